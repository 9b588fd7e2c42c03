/*
 * Wraps another TransformerFactory and forwards each overridden call to it unchanged. Every method
 * overridden here is synchronized on the wrapper, so callers sharing one wrapper reach the wrapped
 * factory one thread at a time. Settings such as attributes, features, the error listener and the
 * URI resolver live only in the wrapped factory, so values set through the wrapper are read back
 * from there. Transformers and Templates returned come straight from the wrapped factory and are
 * not wrapped.
 */
package com.g1.doc1.transform;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;

/**
 * A tread-safe TransformerFactory impl.
 */
public class TransformerFactoryTS extends TransformerFactory {

    /**
	 * Holds the wrapped factory.
	 */
    protected TransformerFactory myTransformerFactory;

    /**
	 * Creates an instance of TransformerFactoryTS.
	 * @param transformerFactory
	 */
    public TransformerFactoryTS(TransformerFactory transformerFactory) {
        // The reference is stored without a check, so a null factory makes each later call fail
        // with a NullPointerException rather than failing here.
        myTransformerFactory = transformerFactory;
    }

    /**
     * @see javax.xml.transform.TransformerFactory#getAssociatedStylesheet(Source, String, String, String)
     */
    public synchronized Source getAssociatedStylesheet(Source source, String media, String title, String charset) throws TransformerConfigurationException {
        return myTransformerFactory.getAssociatedStylesheet(source, media, title, charset);
    }

    /**
     * @see javax.xml.transform.TransformerFactory#setAttribute(String, Object)
     */
    public synchronized void setAttribute(String name, Object value) throws IllegalArgumentException {
        // Attributes are kept by the wrapped factory, so a value set here is what getAttribute
        // later returns for the same name.
        myTransformerFactory.setAttribute(name, value);
    }

    /**
     * @see javax.xml.transform.TransformerFactory#getAttribute(String)
     */
    public synchronized Object getAttribute(String name) throws IllegalArgumentException {
        return myTransformerFactory.getAttribute(name);
    }

    /**
     * @see javax.xml.transform.TransformerFactory#setErrorListener(ErrorListener)
     */
    public synchronized void setErrorListener(ErrorListener listener) throws IllegalArgumentException {
        // The listener is held by the wrapped factory, which is where getErrorListener reads it
        // back.
        myTransformerFactory.setErrorListener(listener);
    }

    /**
     * @see javax.xml.transform.TransformerFactory#getErrorListener()
     */
    public synchronized ErrorListener getErrorListener() {
        return myTransformerFactory.getErrorListener();
    }

    /**
     * @see javax.xml.transform.TransformerFactory#getFeature(String)
     */
    public synchronized boolean getFeature(String name) {
        return myTransformerFactory.getFeature(name);
    }

    /**
     * @see javax.xml.transform.TransformerFactory#setFeature(String, boolean)
     */
    public synchronized void setFeature(String name, boolean value) throws TransformerConfigurationException {
        myTransformerFactory.setFeature(name, value);
    }

    /**
     * @see javax.xml.transform.TransformerFactory#setURIResolver(URIResolver)
     */
    public synchronized void setURIResolver(URIResolver resolver) {
        // The resolver set here is the one getURIResolver returns, since both read and write the
        // wrapped factory.
        myTransformerFactory.setURIResolver(resolver);
    }

    /**
     * @see javax.xml.transform.TransformerFactory#getURIResolver()
     */
    public synchronized URIResolver getURIResolver() {
        return myTransformerFactory.getURIResolver();
    }

    /**
     * @see javax.xml.transform.TransformerFactory#newTemplates(Source)
     */
    public synchronized Templates newTemplates(Source source) throws TransformerConfigurationException {
        // The lock covers only building the Templates; calls made later on the returned object are
        // not guarded by this wrapper.
        return myTransformerFactory.newTemplates(source);
    }

    /**
     * @see javax.xml.transform.TransformerFactory#newTransformer()
     */
    public synchronized Transformer newTransformer() throws TransformerConfigurationException {
        return myTransformerFactory.newTransformer();
    }

    /**
     * @see javax.xml.transform.TransformerFactory#newTransformer(Source)
     */
    public synchronized Transformer newTransformer(Source source) throws TransformerConfigurationException {
        // As with the no-argument form, only creation is synchronized; the returned Transformer is
        // used outside this lock.
        return myTransformerFactory.newTransformer(source);
    }
}
