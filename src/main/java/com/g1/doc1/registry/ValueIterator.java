package com.g1.doc1.registry;

import com.g1.doc1.ByRef;

import java.util.NoSuchElementException;

/**
 * An instance of this class will be returned by the valueIterator method of
 * the Key class.  This class allows iteration over the values associated
 * with a particular registry key.
 *
 */
public class ValueIterator {
    protected RegistryImpl myRegistryImpl;
    protected long         myHKEY;
    protected int          myIndex;
    protected int          myCount;
    protected Value        myLastValue;
    protected int          myMaxValueNameLen;
    /**
     * The count and the longest name and data lengths are read once and serve as size hints for
     * each enumeration.
     */
    protected int          myMaxValueLen;
    
    // create an iterator for the values associated with the given key
    protected ValueIterator( RegistryImpl impl, long hkey ) throws RegistryException {
        boolean    success;
        ByRef      rValueCount = new ByRef();        
        ByRef      rMaxValueNameLen = new ByRef();        
        ByRef      rMaxValueLen = new ByRef();        

        myRegistryImpl = impl;
        myHKEY = hkey;
        
        // The subkey outputs are passed as null, so only value information is requested.
        success = myRegistryImpl.queryKeyInfo(myHKEY,
                                  null, null,
                                  rValueCount,
                                  rMaxValueNameLen,
                                  rMaxValueLen,
                                  null
                );
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
        
        myIndex = 0;
        myCount = rValueCount.getInteger();
        myMaxValueNameLen = rMaxValueNameLen.getInteger();
        myMaxValueLen = rMaxValueLen.getInteger();
    }

    /**
     * Returns true if there are more values in the iterator.
     */
    public boolean hasMore() {
        return myIndex < myCount;
    }

    /**
     * Return the next Value in the collection.
     */
    public Value nextValue() throws RegistryException {
        boolean  success;
        ByRef    rValueName = new ByRef();
        ByRef    rValueType = new ByRef();
        ByRef    rValueData = new ByRef();

        // The index is incremented even when the call fails, so a retry reads the next position.
        success = myRegistryImpl.enumValueWithHint(
                                    myHKEY, 
                                    myIndex++, 
                                    rValueName, 
                                    myMaxValueNameLen,
                                    rValueType,
                                    rValueData,
                                    myMaxValueLen
                );
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
        // Remembered so that remove can delete this value by name.
        myLastValue = new Value(
                rValueName.getString(), 
                rValueType.getInteger().intValue(), 
                rValueData.get());
        
        return myLastValue;
    }
    /**
     * Remove the value that was returned by the last nextValue call.
     */

    public void remove() throws RegistryException {
        boolean success;
        // Also thrown before the first nextValue or after a second remove, since a successful
        // remove clears the last value.
        if ( myLastValue == null ) {
            throw new NoSuchElementException("Failed to remove: no such element");
        }
        
        success = myRegistryImpl.deleteValue(myHKEY, myLastValue.getName());
        if ( !success ) {
            throw new RegistryException(myRegistryImpl);
        }
        
        myLastValue = null;
        // The following values move down one place: step back so that none is skipped. hasMore
        // then reflects one fewer value.
        --myIndex;
        --myCount;
    }
}
