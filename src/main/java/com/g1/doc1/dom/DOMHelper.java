package com.g1.doc1.dom;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Provides helper functions for processing DOM Elements and Nodes.
 *
 * @see ChildElementIterator
 **/
public class DOMHelper
{
	/**
	 * Finds the first child element with the specified name and
	 * returns it.
	 *
	 * @return <code>null</code> if no matching child element found
	 **/
	public static Element getChildElement(Element parent,
			String matchElementName)
	{
		Element result = null;
		if (parent != null) {
			// Non-recursive, so only direct children are searched, and only the first match is
			// taken.
			ChildElementIterator iter = new ChildElementIterator(
					parent, matchElementName);
			if (iter.hasNext()) {
				result = iter.nextElement();
			}
		}
		return (result);
	}

	/**
	 * Finds the first child element with the specified name and
	 * returns its text.
	 **/
	public static String getChildElementText(Element parent,
			String matchElementName)
	{
		Element e;
		e = getChildElement(parent, matchElementName);
		// A missing child gives an empty string, not null.
		return (getNodeText(e));
	}

	/**
	 * Finds the first child element with the specified name and
	 * with an attribute matching the given value and returns it.
	 *
	 * @return <code>null</code> if no matching child element found
	 **/
	public static Element getChildElementWithAttr(Element parent,
			String matchElementName, String attrName, String attrValue)
	{
		Element result = null;
		if (parent != null) {
			ChildElementIterator iter = new ChildElementIterator(
				parent, matchElementName);
			while (iter.hasNext()) {
				Element e = iter.nextElement();
				// DOM getAttribute returns an empty string for an absent attribute, so an empty
				// attrValue also matches elements lacking the attribute.
				String value = e.getAttribute(attrName);
				if (value != null && value.equals(attrValue)) {
					result = e;
					break;
				}
			}
		}
		return (result);
	}

	/**
	 * Returns the concatenated text of all the text
	 * sub-nodes of the specified node.
	 **/
	public static String getNodeText(Node node)
	{
		// A null node yields an empty string.
		StringBuffer buffer = new StringBuffer();
		if (node != null) {
			getNodeText(node, buffer);
		}
		return (buffer.toString());
	}

	/**
	 * Creates a new element with the specified element name
	 * that contains the specified text, and appends it to the
	 * parent.
	 **/
	public static void appendChildTextElement(Document doc,
				 Element parent, String elementName, String text)
	{
		Element child = doc.createElement(elementName);
		// A null text still creates an empty text node, so the child always has exactly one text
		// child.
		child.appendChild(doc.createTextNode((text == null) ? "" : text));
		parent.appendChild(child);
	}

	protected static void getNodeText(Node node, StringBuffer buffer)
	{
		// Only TEXT_NODE values are collected; other nodes contribute only through their children,
		// so a CDATA section adds nothing.
		if (node.getNodeType() == Node.TEXT_NODE) {
			buffer.append(node.getNodeValue());
		} else {
			NodeList list = node.getChildNodes();
			int len = list.getLength();
			for (int i = 0; i < len; i++) {
				getNodeText(list.item(i), buffer);
			}
		}
	}
}
