package com.g1.e2;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * A ResourceBundle proxy for a list of properties.
 */
public class PropertiesResourceBundle extends ResourceBundle {

    /**
     * Holds the properties list.
     */
    protected Properties myProperties;

    /**
     * Creates an instance of PropertiesResourceBundle.
     * @param properties is the properties to wrap as a ResourceBundle.
     */
    public PropertiesResourceBundle(Properties properties) {
        myProperties = properties;
    }

    /**
     * @see java.util.ResourceBundle#getKeys()
     */
    public Enumeration getKeys() {
        // Uses Hashtable keys(), so entries that exist only in the Properties defaults are not
        // listed. Keys of a parent bundle are not included here.
        return myProperties.keys();
    }

    /**
     * @see java.util.ResourceBundle#handleGetObject(String)
     */
    protected Object handleGetObject(String key) {
        // A missing key yields null, which lets ResourceBundle try a parent bundle or throw
        // MissingResourceException. Every lookup, hit or miss, is printed to standard output.
        Object value = myProperties.get(key);
        System.out.println("PropertiesResourceBundle: [" + key + "]=[" + value + "]");
        return value;
    }
}
