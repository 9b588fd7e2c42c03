/*
 * Checks the XML helpers on small parsed documents: DOMHelper's child lookups and text reading,
 * XPathHelper with a namespace prefix that only the document itself declares, and
 * TransformerFactoryTS wrapping the platform factory for features and compiled templates.
 */
package com.g1.doc1.dom;

import static org.junit.jupiter.api.Assertions.*;

import com.g1.doc1.transform.TransformerFactoryTS;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.xpath.XPathResult;

class XmlTest {

    @Test
    void domHelper() throws Exception {
        Document doc = DomTest.parse("<r><a id='1'>one</a><b>two<c>three</c></b><a id='2'>four</a></r>");
        Element root = doc.getDocumentElement();
        // getChildElement returns the first matching child, the a whose text is one.
        assertEquals("one", DOMHelper.getChildElement(root, "a").getTextContent());
        assertEquals("four", DOMHelper.getChildElementWithAttr(root, "a", "id", "2").getTextContent());
        assertNull(DOMHelper.getChildElementWithAttr(root, "a", "id", "3"));
        // A null parent gives null rather than an exception.
        assertNull(DOMHelper.getChildElement(null, "a"));
        // Element text includes descendants' text, so b yields twothree.
        assertEquals("twothree", DOMHelper.getChildElementText(root, "b"));
        // A missing child gives an empty string, not null.
        assertEquals("", DOMHelper.getChildElementText(root, "missing"));
        // A null text still appends an element d, which then reads as empty.
        DOMHelper.appendChildTextElement(doc, root, "d", null);
        DOMHelper.appendChildTextElement(doc, root, "e", "five");
        assertEquals("onetwothreefourfive", DOMHelper.getNodeText(root));
        assertEquals("", DOMHelper.getChildElementText(root, "d"));
    }

    @Test
    void xpathWithNamespacePrefix() throws Exception {
        Document doc = DomTest.parse("<r xmlns:p='urn:p'><p:a>1</p:a><a>9</a><p:a>2</p:a></r>");
        // //p:a[2] counts only the prefixed a elements, so the unprefixed a holding 9 is skipped
        // and the second match holds 2.
        XPathResult node = XPathHelper.getXPathNode(doc, "//p:a[2]", XPathResult.FIRST_ORDERED_NODE_TYPE);
        assertEquals("2", node.getSingleNodeValue().getTextContent());
        XPathResult count = XPathHelper.getXPathNode(doc, "count(//p:a)", XPathResult.NUMBER_TYPE);
        assertEquals(2.0, count.getNumberValue());
    }

    @Test
    void transformerFactoryWrapper() throws Exception {
        TransformerFactoryTS factory = new TransformerFactoryTS(TransformerFactory.newInstance());
        // The wrapper reports back the feature value set on it.
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        assertTrue(factory.getFeature(XMLConstants.FEATURE_SECURE_PROCESSING));
        String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:output method='text'/><xsl:template match='/'>Hello <xsl:value-of select='/name'/></xsl:template>"
                + "</xsl:stylesheet>";
        StringWriter out = new StringWriter();
        factory.newTemplates(new StreamSource(new StringReader(xsl))).newTransformer()
                .transform(new StreamSource(new StringReader("<name>World</name>")), new StreamResult(out));
        // The text output method keeps the literal Hello and its trailing space before the
        // selected value.
        assertEquals("Hello World", out.toString());
    }
}
