/*
 * Checks that HelperDefaultHandler passes SAX events on to sub-handlers registered by element
 * name. One recorder is registered for item and another for note, a short document is parsed, and
 * each recorder's list must hold the events inside its own elements and nothing else.
 */
package com.g1.doc1.sax;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

class HelperDefaultHandlerTest {

    /**
     * Records a start tag as "<name", an end tag as "name>" and each character chunk as its text,
     * so one list shows the order in which events arrived.
     */
    static class Recorder extends DefaultHandler {
        final List<String> events = new ArrayList<>();
        public void startElement(String uri, String local, String qName, Attributes atts) { events.add("<" + qName); }
        public void endElement(String uri, String local, String qName) { events.add(qName + ">"); }
        public void characters(char[] ch, int start, int length) { events.add(new String(ch, start, length)); }
    }

    @Test
    void subHandlerGetsExactlyItsElementsEvents() throws Exception {
        Recorder items = new Recorder();
        Recorder notes = new Recorder();
        HelperDefaultHandler handler = new HelperDefaultHandler();
        handler.addSubHandler("item", items);
        handler.addSubHandler("note", notes);
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
                "<root>a<item>b<sub>c</sub></item>d<note>e</note><item>f</item></root>")), handler);
        // The text a and d, outside any item, and everything inside note never reach the items
        // recorder. The nested sub element does reach it, and both item elements feed the same
        // recorder.
        assertEquals(List.of("<item", "b", "<sub", "c", "sub>", "item>", "<item", "f", "item>"), items.events);
        assertEquals(List.of("<note", "e", "note>"), notes.events);
        // Once root has closed, the handler's element stack is expected to be empty, so popping
        // throws.
        assertThrows(java.util.EmptyStackException.class, handler::popElement);
    }
}
