package com.g1.doc1.registry;

import com.g1.doc1.ByRef;

/**
 * The Key class provides access to Windows registry keys and values.  An
 * instance of this class is obtained from the Registry class.  To access
 * a value corresponding to some key in Java you must obtain an instance
 * of <code>Key</code> for that key.
 *
 * <p>This class essentially wraps all the Win32 API calls related to the
 * registry that work on a specific key.</p>
 *
 * <p>This class does not provide strict synchronization.</p>
 *
 */
public class Key {
    protected RegistryImpl myRegistryImpl;
    /**
     * Native handle owned by this Key and closed only in finalize.
     */
    protected long         myHKEY;
    protected String       myName;
    
    // not for public consumption
    protected Key( RegistryImpl impl, long hkey ) {
        myRegistryImpl   = impl;
        myHKEY           = hkey;
    }
    
    // not for public consumption
    protected Key( RegistryImpl impl, long hkey, String subKey ) {
        myRegistryImpl   = impl;
        myHKEY           = hkey;
        myName           = subKey;
    }
    
    /**
     * Will return the name of this key or null if it is unknown.
     */
    public String getName() {
        // Only keys returned by KeyIterator.nextKey carry a name.
        return myName;
    }
    
    /**
     * Set the specified value.
     *
     * @see Value
     */
    public void setValue(Value data) throws RegistryException {
        boolean success;

        // The type and data from the Value are passed unchanged; no conversion happens here.
        success = myRegistryImpl.setValue(myHKEY, data.getName(), data.getType(), data.getData());
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
    }
    
    /**
     * Set the value of a string.
     */
    public void setValue(String title, String data) throws RegistryException {
        boolean success;

        // Sends the platform default charset bytes of data under type code 7. Value(String,
        // String) uses the same code but keeps the String itself.
        success = myRegistryImpl.setValue(myHKEY, title, 7, data.getBytes());
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
    }
    
    /**
     * Set the value of an integer.
     */
    public void setValue(String title, Integer data) throws RegistryException {
        boolean success;

        success = myRegistryImpl.setValue(myHKEY, title, 2, data);
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
    }
    
    /**
     * Set the value of an integer.  Note that this is the same as setValue
     * with an instance of Integer.
     */
    public void setValue(String title, int data) throws RegistryException {
        // Delegates so that every integer path uses type code 2.
        setValue(title, new Integer(data));
    }
    
    /**
     * Set the value of a long.
     */
    public void setValue(String title, Long data) throws RegistryException {
        boolean success;

        success = myRegistryImpl.setValue(myHKEY, title, 6, data);
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
    }
    
    /**
     * Set the value of a long.  Note that this is the same as passing an
     * instance of Long to setValue.
     */
    public void setValue(String title, long data) throws RegistryException {
        setValue(title, new Long(data));
    }
    
    /**
     * Set the value of a boolean.
     */
    public void setValue(String title, Boolean data) throws RegistryException {
        // Booleans are written as the Integer 1 or 0, so they read back through Value.getBoolean.
        setValue(title, new Integer(data.booleanValue() ? 1 : 0));
    }
    
    /**
     * Set the value of a boolean.  Note that this is the same as calling
     * setValue with an instance of Boolean.
     */
    public void setValue(String title, boolean data) throws RegistryException {
        setValue(title, new Integer(data ? 1 : 0));
    }

    public boolean valueExists(String name) throws RegistryException {
        ByRef rType = new ByRef();
        ByRef rData = new ByRef();
        boolean success = myRegistryImpl.queryValue(myHKEY, name, rType, rData);
        // Returns false only when the lookup fails with code 2; any other failure throws.
        if (
                    !success
                &&  myRegistryImpl.getLastErrorCode() != 2
                /* ERROR_FILE_NOT_FOUND */
        ) {
            throw new RegistryException(myRegistryImpl);
        }
        return success;
    }
    
    /**
     * Obtain the current data stored in the value identified by the specified
     * name in this key.
     */
    public Value getValue(String name) throws RegistryException {
        boolean success;
        ByRef   rType  = new ByRef();
        ByRef   rData  = new ByRef();

        success = myRegistryImpl.queryValue(myHKEY, name, rType, rData);
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
        
        // rType must hold an Integer; the data object is passed on as it was returned.
        return new Value(name, rType.getInteger().intValue(), rData.get());
    }
    
    /**
     * Create a subkey of the current key.  The name specified will be the name
     * of the subkey and the Key returned will describe the new key.  The new key
     * can be used to set some values.
     */
    public Key createSubKey(String name) throws RegistryException {
        ByRef rHKEY    = new ByRef();
        boolean success; 
        
        success = myRegistryImpl.createKey(myHKEY, name, rHKEY);
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
        
        // The new Key owns a separate handle and has no name, so its getName returns null.
        return new Key(myRegistryImpl, rHKEY.getLong().longValue());
    }
    
    /**
     * Create a KeyIterator that can be used to iterate over sub-keys.
     */
    public KeyIterator keyIterator() throws RegistryException {
        // The iterator uses this key's handle without holding the Key, and finalize closes that
        // handle, so keep the Key reachable while iterating.
        return new KeyIterator(myRegistryImpl, myHKEY);
    }
    
    /**
     * Open the specified child key of the current key.
     */
    public Key openSubKey(String name) throws RegistryException {
        ByRef rHKEY = new ByRef();
        boolean success = myRegistryImpl.openKey(myHKEY, name, rHKEY);
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
        
        return new Key(myRegistryImpl, rHKEY.getLong().longValue());
    }
    
    /**
     * Create a ValueIterator that can be used to iterate over each of the 
     * values associated with this Key.
     */
    public ValueIterator valueIterator() throws RegistryException {
        return new ValueIterator(myRegistryImpl, myHKEY);
    }

    /**
     * Release the associated registry key.
     */
    protected void finalize() throws Throwable {
        try {
            // Handles stay open until the Key is collected, because no other method here closes
            // them.
            myRegistryImpl.closeKey(myHKEY);
        } finally {
            super.finalize();
        }
    }
}
