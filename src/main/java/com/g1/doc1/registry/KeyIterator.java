package com.g1.doc1.registry;

import com.g1.doc1.ByRef;

import java.util.NoSuchElementException;

/**
 * An instance of this class will be returned by the keyIterator
 * method of the Key class.  Instances of this class can be used to iterate
 * over all the child keys of a particular key and delete ones that you are done
 * with.
 *
 */
public class KeyIterator {
    protected RegistryImpl myRegistryImpl;
    protected long         myHKEY;
    protected int          myIndex;
    /**
     * The count and the longest name length are read once here, so later changes to the key are
     * not seen.
     */
    protected int          myCount;
    protected String       myLastSubKey;
    protected int          myMaxSubKeyLen;
    
    // clients should create these by asking the Key to create one...
    protected KeyIterator( RegistryImpl impl, long hkey ) throws RegistryException {
        boolean    success;
        ByRef      rSubKeyCount = new ByRef();        
        ByRef      rMaxSubKeyLen = new ByRef();        

        myRegistryImpl = impl;
        myHKEY = hkey;
        
        success = myRegistryImpl.queryKeyInfo(myHKEY,
                                  /*out*/rSubKeyCount,
                                  /*out*/rMaxSubKeyLen,
                                  null, null, null, null);
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
        
        myIndex = 0;
        myCount = rSubKeyCount.getInteger();
        myMaxSubKeyLen = rMaxSubKeyLen.getInteger();
    }
    
    /**
     * Return true if there are more objects available in this iterator.
     */
    public boolean hasMore() {
        return myIndex < myCount;
    }
    
    /**
     * Return the next Key in the collection.
     */
    public Key nextKey() throws RegistryException {
        boolean  success;
        ByRef    rSubKeyName = new ByRef();
        ByRef    rHKEY = new ByRef();

        // The index advances before the result is checked, so a failed call still moves past that
        // position.
        success = myRegistryImpl.enumKeyWithHint(myHKEY, myIndex++, rSubKeyName, myMaxSubKeyLen);
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
        
        // remembered so that remove can delete this sub-key
        myLastSubKey = rSubKeyName.getString();        
        
        success = myRegistryImpl.openKey(myHKEY, myLastSubKey, rHKEY);
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
        
        // The returned Key carries the sub-key name and owns its own handle.
        return new Key(myRegistryImpl, rHKEY.getLong().longValue(), myLastSubKey);        
    }
    
    /**
     * Remove the key that was returned by the last nextKey call.
     */
    public void remove() throws RegistryException {
        boolean success;
        // Also thrown before the first nextKey or after a second remove, since a successful remove
        // clears the name.
        if ( myLastSubKey == null ) {
            throw new NoSuchElementException("Failed to remove: no such element");
        }
        
        success = myRegistryImpl.deleteKey(myHKEY, myLastSubKey, true);
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
        
        myLastSubKey = null;
        // The following sub-keys move down one place: step back so that none is skipped, and keep
        // hasMore in step with one fewer subkey.
        --myIndex;
        --myCount;
    }

}
