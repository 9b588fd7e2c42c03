package com.g1.doc1.dom;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Provides a means to iterate over (non-recursively by default) all
 * the child elements of a parent.  Optionally only elements with
 * specific names are matched.  Removal (of the current element) is
 * supported.
 **/
public class ChildElementIterator
  implements Iterator
{
	/**
	 * Constructs an iterator over all child elements of the parent
	 * (non-recursively).
	 **/
	public ChildElementIterator(Node parent)
	{
		// The constructors differ only in recursion and name filter; an empty name set means every
		// element child matches.
		myParent = parent;
		// A TreeSet collapses duplicate names, so passing the same name twice filters on that one
		// name.
		myMatchNodeNames = new TreeSet();
		myInitialNext = true;
		myNeedPrepare = true;
		myRecursive = false;
	}

	/**
	 * Constructs an iterator over all child elements of the parent
	 * (recursively if <i>recursive</i> is true).
	 **/
	public ChildElementIterator(Node parent, boolean recursive)
	{
		myParent = parent;
		myMatchNodeNames = new TreeSet();
		myInitialNext = true;
		myNeedPrepare = true;
		myRecursive = recursive;
	}

	/**
	 * Constructs an iterator over all child elements of the parent
	 * having the specified element name (non-recursively).
	 **/
	public ChildElementIterator(Node parent, String matchNodeName)
	{
		myParent = parent;
		myMatchNodeNames = new TreeSet();
		myInitialNext = true;
		myNeedPrepare = true;
		myRecursive = false;
		myMatchNodeNames.add(matchNodeName);
	}

	/**
	 * Constructs an iterator over all child elements of the parent
	 * having the specified element name
	 * (recursively if <i>recursive</i> is true).
	 **/
	public ChildElementIterator(
		Node parent, String matchNodeName, boolean recursive)
	{
		myParent = parent;
		myMatchNodeNames = new TreeSet();
		myInitialNext = true;
		myNeedPrepare = true;
		myRecursive = recursive;
		myMatchNodeNames.add(matchNodeName);
	}

	/**
	 * Constructs an iterator over all child elements of the parent
	 * having either of the two specified element names (non-recursively).
	 **/
	public ChildElementIterator(
		Node parent, String matchNodeName, String otherNodeName)
	{
		myParent = parent;
		myMatchNodeNames = new TreeSet();
		myInitialNext = true;
		myNeedPrepare = true;
		myRecursive = false;
		myMatchNodeNames.add(matchNodeName);
		myMatchNodeNames.add(otherNodeName);
	}

	/**
	 * Constructs an iterator over all child elements of the parent
	 * having either of the two specified element names
	 * (recursively if <i>recursive</i> is true).
	 **/
	public ChildElementIterator(
		Node parent, String matchNodeName, String otherNodeName,
		boolean recursive)
	{
		myParent = parent;
		myMatchNodeNames = new TreeSet();
		myInitialNext = true;
		myNeedPrepare = true;
		myRecursive = recursive;
		myMatchNodeNames.add(matchNodeName);
		myMatchNodeNames.add(otherNodeName);
	}

	/**
	 * Constructs an iterator over all child elements of the parent
	 * having any of the specified element names (non-recursively).
	 **/
	public ChildElementIterator(Node parent, Set matchNodeNames)
	{
		myParent = parent;
		myMatchNodeNames = new TreeSet();
		myInitialNext = true;
		myNeedPrepare = true;
		myRecursive = false;
		myMatchNodeNames.addAll(matchNodeNames);
	}

	/**
	 * Constructs an iterator over all child elements of the parent
	 * having any of the specified element names
	 * (recursively if <i>recursive</i> is true).
	 **/
	public ChildElementIterator(
		Node parent, Set matchNodeNames, boolean recursive)
	{
		myParent = parent;
		myMatchNodeNames = new TreeSet();
		myInitialNext = true;
		myNeedPrepare = true;
		myRecursive = recursive;
		myMatchNodeNames.addAll(matchNodeNames);
	}

	public Set getMatchNodeNames()
	{
		return (myMatchNodeNames);
	}

	/**
	 * Returns true if there are more children elements to iterate over.
	 **/
	public boolean hasNext()
	{
		// Calling hasNext repeatedly is harmless; prepareNext advances at most once per next().
		prepareNext();
		return (myNextNode != null);
	}

	/**
	 * Returns the next child element, or null when there are no more
	 * child elements.
	 **/
	public Object next()
	{
		prepareNext();
		// Keeping the returned node lets remove() detach it even after hasNext has moved
		// myNextNode further on.
		myPreviousNode = myNextNode;
		Node result = myNextNode;
		// Forces the following prepareNext to step past the node just returned. When nothing is
		// left, next() returns null rather than throwing.
		myNeedPrepare = true;
		return (result);
	}

	/**
	 * A type-safe version of next(), which simply casts the result to Node.
	 **/
	public Node nextNode()
	{
		return ((Node)next());
	}

	/**
	 * A type-safe version of next(), which simply casts the result to Element.
	 **/
	public Element nextElement()
	{
		return ((Element)next());
	}

	/**
	 * Removes the last node iterated by next() from its parent.
	 **/
	public void remove()
	{
		// remove() is allowed once per next(); a second call throws because myPreviousNode was
		// cleared.
		if (myPreviousNode == null) throw (new IllegalStateException());
		// Step past the node before detaching it, or the next step would start from a detached
		// node. Its subtree goes with it, so a recursive step goes on from its last descendant.
		while (myNeedPrepare && myRecursive && myNextNode.getLastChild() != null) {
			myNextNode = myNextNode.getLastChild();
		}
		prepareNext();
		myPreviousNode.getParentNode().removeChild(myPreviousNode);
		myPreviousNode = null;
	}

	protected void prepareNext()
	{
		if (myNeedPrepare) {
			myNeedPrepare = false;
			// A null next node means either not started or exhausted; myInitialNext tells them
			// apart, so an exhausted iterator stays exhausted.
			if (myNextNode == null) {
				if (myInitialNext) {
					myInitialNext = false;
					myNextNode = myParent.getFirstChild();
				}
			} else {
				getNextCandidateNode();
			}
			// Skips text, comment and other non-element nodes and, when names are given, elements
			// with other names. getNodeName includes any prefix, so "a:b" does not match "b".
			while (myNextNode != null &&
			(myNextNode.getNodeType() != Node.ELEMENT_NODE ||
			(!myMatchNodeNames.isEmpty() &&
			!myMatchNodeNames.contains(myNextNode.getNodeName())) )) {
				getNextCandidateNode();
			}
		}
	}

	protected void getNextCandidateNode()
	{
		// Depth-first pre-order: descend to the first child, else take the next sibling, else
		// climb until an ancestor has a sibling.
		if (myRecursive) {
			Node current = myNextNode;
			myNextNode = current.getFirstChild();
			if (myNextNode == null) {
				myNextNode = current.getNextSibling();
				while (myNextNode == null) {
					current = current.getParentNode();
					// Climbing past the document root without meeting myParent leaves myNextNode
					// null, which ends the iteration.
					if (current == null) {
						return;
					} else if (current == myParent) {
						// Back at the parent: the subtree is exhausted.
						myNextNode = null;
						return;
					} else {
						myNextNode = current.getNextSibling();
					}
				}
			}
		} else {
			// The non-recursive mode only ever visits direct children.
			myNextNode = myNextNode.getNextSibling();
		}
	}

	protected Node myParent;
	protected boolean myRecursive;
	protected boolean myInitialNext;
	protected boolean myNeedPrepare;
	protected Node myNextNode;
	protected Node myPreviousNode;
	protected Set myMatchNodeNames;
}
