package com.g1.doc1.sax;

import java.io.IOException;
import java.util.EmptyStackException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML constructs can be nested. This is eaiser for the parser to handle if the
 * creation of the sub-component is done by a separate handler. However, the
 * parent element's handler can register a sub-handler with the parent hanlder
 * in order to control the creation of the sub-component. In order to accomplish
 * this, the element name needs to be known before the characters are received
 * for the child elements. This handler maintains a list of the elements being
 * parsed, and knows the handler right away.
 */
public class HelperDefaultHandler extends DefaultHandler {

    /**
     * Holds the queue of element names.
     */
    private List myElements = new LinkedList();

    /**
     * Holds the queue of parsing delegates.
     */
    private List myHandlers = new LinkedList();

    /**
     * Holds the map from an element name to a parsing delegate.
     */
    private Map mySubHandlers = new TreeMap();

    /**
	 * Creates an instance of HelperDefaultHandler.
	 */
    public HelperDefaultHandler() {
        // The bottom handler is a plain DefaultHandler, so events outside any mapped element are
        // accepted and ignored. popElement never removes it, so getCurrentHandler always has an
        // entry to return.
        myHandlers.add(new DefaultHandler());
    }

    /**
	 * Gets the handler that is currently parsing.
	 * @return DefaultHandler
	 */
    public DefaultHandler getCurrentHandler() {
        // Index 0 is the head of the list. pushElement inserts at 0, so the most recently pushed
        // handler is the current one.
        return (DefaultHandler) myHandlers.get(0);
    }

    /**
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(Locator)
	 */
    public void setDocumentLocator(Locator locator) {
        // Only the handler that is current at this moment receives the locator. Handlers pushed
        // later do not get it from this class.
        getCurrentHandler().setDocumentLocator(locator);
    }

    /**
	 * Adds a sub-handler for the specified element.
	 * @param element is the element name to which the sub-handler is mapped.
	 * @param subHandler is the DefaultHandler instance to submap.
	 */
    public void addSubHandler(String element, DefaultHandler subHandler) {
        // A second registration for the same element name replaces the first. The TreeMap uses
        // natural String ordering, so a null name throws NullPointerException.
        mySubHandlers.put(element, subHandler);
    }

    /* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
    public void characters(char[] ch, int start, int length) throws SAXException {
        getCurrentHandler().characters(ch, start, length);
    }

    /**
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
    public void endDocument() throws SAXException {
        getCurrentHandler().endDocument();
    }

    /**
	 * @see org.xml.sax.ContentHandler#endElement(String, String, String)
	 */
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        // The element's own handler gets endElement before it is popped, so the handler that
        // received startElement also receives the matching endElement.
        getCurrentHandler().endElement(namespaceURI, localName, qName);
        popElement();
    }

    /**
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(String)
	 */
    public void endPrefixMapping(String prefix) throws SAXException {
        getCurrentHandler().endPrefixMapping(prefix);
    }

    /**
	 * @see org.xml.sax.ErrorHandler#error(SAXParseException)
	 */
    public void error(SAXParseException exception) throws SAXException {
        getCurrentHandler().error(exception);
    }

    /**
	 * @see org.xml.sax.ErrorHandler#fatalError(SAXParseException)
	 */
    public void fatalError(SAXParseException exception) throws SAXException {
        getCurrentHandler().fatalError(exception);
    }

    /**
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        getCurrentHandler().ignorableWhitespace(ch, start, length);
    }

    /**
	 * @see org.xml.sax.DTDHandler#notationDecl(String, String, String)
	 */
    public void notationDecl(String name, String publicId, String systemId) throws SAXException {
        getCurrentHandler().notationDecl(name, publicId, systemId);
    }

    /**
	 * Pops the element name from the head of the list, and pops the delegated
	 * handler.
	 * @exception EmptyStackException if there are no more elements to pop.
	 */
    public void popElement() {
        // The size check keeps the bottom handler in place. An unmatched endElement therefore
        // throws EmptyStackException instead of emptying the list. myElements always holds one
        // entry fewer than myHandlers.
        if (myHandlers.size() > 1) {
            myHandlers.remove(0);
            myElements.remove(0);
        } else {
            throw new EmptyStackException();
        }
    }

    /**
	 * @see org.xml.sax.ContentHandler#processingInstruction(String, String)
	 */
    public void processingInstruction(String target, String data) throws SAXException {
        getCurrentHandler().processingInstruction(target, data);
    }

    /**
	 * Pushes a new element name to the head of the list, and pushes the
	 * delegated handler. The default delegated handler has the same element
	 * name as its parent, so pushElement is called by startElement(). If a sub
	 * delegated handler is mapped, the this method must be called before
	 * startElement() to ensure that the sub-delegation actually takes place.
	 * @param element is the element to submap. This is typically the
	 *        localName.
	 */
    public void pushElement(String element) {
        // An unmapped element inherits the current handler. A sub-handler therefore keeps
        // receiving events for all descendants until its own element is popped.
        DefaultHandler subHandler = (DefaultHandler) mySubHandlers.get(element);
        if (subHandler == null) {
            subHandler = getCurrentHandler();
        }
        // Both lists are pushed together and popped together, so their heads stay in step.
        myElements.add(0, element);
        myHandlers.add(0, subHandler);
    }

    /**
	 * @see org.xml.sax.EntityResolver#resolveEntity(String, String)
	 */
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        try {
            return getCurrentHandler().resolveEntity(publicId, systemId);
        } catch (IOException exception) {
            // passes the IOException on unchanged without declaring it
            throw sneakyThrow(exception);
        }
    }

    /**
	 * @see org.xml.sax.ContentHandler#skippedEntity(String)
	 */
    public void skippedEntity(String name) throws SAXException {
        getCurrentHandler().skippedEntity(name);
    }

    /**
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
    public void startDocument() throws SAXException {
        getCurrentHandler().startDocument();
    }

    /**
     * @see org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
     */
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        // The lookup is keyed by qName, so a sub-handler must be registered under the qualified
        // name, prefix included. The push comes before delegation so that a handler mapped to this
        // element receives the element's own startElement.
        pushElement(qName);
        getCurrentHandler().startElement(namespaceURI, localName, qName, atts);
    }

    /**
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(String, String)
	 */
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        getCurrentHandler().startPrefixMapping(prefix, uri);
    }

    /**
	 * @see org.xml.sax.DTDHandler#unparsedEntityDecl(String, String, String,
	 *      String)
	 */
    public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) throws SAXException {
        getCurrentHandler().unparsedEntityDecl(name, publicId, systemId, notationName);
    }

    /**
	 * @see org.xml.sax.ErrorHandler#warning(SAXParseException)
	 */
    public void warning(SAXParseException exception) throws SAXException {
        getCurrentHandler().warning(exception);
    }

    /**
     * The cast to T is unchecked, so the Throwable is rethrown unchanged without a throws clause
     * for checked exceptions. The RuntimeException return type only lets callers write "throw
     * sneakyThrow(...)". Nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
