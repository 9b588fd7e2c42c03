/*
 * Checks ChildElementIterator over parsed XML. The iterator yields only element children and skips
 * text. It can also walk all descendants in document order, optionally filtered by tag name. It
 * supports removing the element it just returned. The parse helper is shared with XmlTest and
 * builds namespace-aware documents.
 */
package com.g1.doc1.dom;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class DomTest {

    static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the prefixed XPath in XmlTest.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    static List names(ChildElementIterator it) {
        List result = new ArrayList();
        while (it.hasNext()) {
            result.add(it.nextElement().getTagName());
        }
        return result;
    }

    @Test
    void childElementIteratorRemoves() throws Exception {
        Element root = parse("<r><x/>text<x/><x/><y/></r>").getDocumentElement();
        ChildElementIterator it = new ChildElementIterator(root);
        List seen = new ArrayList();
        while (it.hasNext()) {
            Element e = it.nextElement();
            seen.add(e.getTagName());
            if (e.getTagName().equals("x")) {
                it.remove();
                // A second remove without a new nextElement throws IllegalStateException.
                assertThrows(IllegalStateException.class, it::remove);
            }
        }
        // Removing an x does not skip its neighbour: all three x elements and the y are still
        // visited.
        assertEquals(List.of("x", "x", "x", "y"), seen);
        assertEquals(List.of("y"), names(new ChildElementIterator(root)));

        Element tree = parse("<r><a><b><c/></b></a><d/><a/></r>").getDocumentElement();
        assertEquals(List.of("a", "b", "c", "d", "a"), names(new ChildElementIterator(tree, true)));
        assertEquals(List.of("a", "a"), names(new ChildElementIterator(tree, "a", true)));
        it = new ChildElementIterator(tree, true);
        seen.clear();
        while (it.hasNext()) {
            Element e = it.nextElement();
            seen.add(e.getTagName());
            if (e.getTagName().equals("b")) {
                // Removing b drops its subtree as well: c is never visited, and later walks lack
                // both.
                it.remove();
            }
        }
        assertEquals(List.of("a", "b", "d", "a"), seen);
        assertEquals(List.of("a", "d", "a"), names(new ChildElementIterator(tree, true)));
    }
}
