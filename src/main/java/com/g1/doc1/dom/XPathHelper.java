package com.g1.doc1.dom;

import org.apache.xpath.domapi.XPathEvaluatorImpl;
import org.w3c.dom.Document;
import org.w3c.dom.xpath.XPathEvaluator;
import org.w3c.dom.xpath.XPathNSResolver;
import org.w3c.dom.xpath.XPathResult;

/**
 * Provides helper functions for using XPath expressions.
 **/
public class XPathHelper
{
	/**
	 * Returns an XPathResult on a DOM document, given an XPath expression.
	 * <p>
	 * Example:<br>
	 * <code>
	 * Document doc = ...;<br>
	 * String xpathExpr = "/dzc:confirmation[@confirmationCode='12345']";<br>
	 * XPathResult result = XPathHelper.getXPathNode(doc, xpathExpr,
	 *                                              XPathResult.ANY_TYPE);<br>
	 * </code>
	 *
	 * @param document is the XML DOM Document that contains the data.
	 * @param xpathExpr is the XPath expression.
	 * @param resultType is the type of XPathResult desired.
	 *
	 * @return the evaluated XPath expresion as an XPathResult.
	 **/
	public static XPathResult getXPathNode(Document document,
					 String xpathExpr, short resultType)
	{
		XPathEvaluator evaluator = new XPathEvaluatorImpl(document);
		// Prefixes in the expression resolve only against namespace declarations in scope on the
		// document element.
		XPathNSResolver resolver =
			evaluator.createNSResolver(document.getDocumentElement());
		XPathResult result =
			(XPathResult)evaluator.evaluate(xpathExpr,
				document.getDocumentElement(), resolver, resultType, null);
		return (result);
	}
}
