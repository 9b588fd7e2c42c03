package com.g1.doc1.registry;

/**
 * The RegistryException class indicates that some sort of registry related
 * error has occured.  The message provided by this exception is obtained from
 * the registry implementation's last error code and description.
 *
 */
public class RegistryException extends com.g1.doc1.Exception {
    public RegistryException(RegistryImpl myImpl) {
        // Reads the implementation's last error at construction, so build this right after the
        // failing call.
        this(myImpl.getLastErrorCode()
        		, myImpl.getLastErrorDescription());
    }
    
    public RegistryException(long errorCode, String message) {
    	// For example, the message "x" with code 5 gives "x (5)".
    	super(message + " (" + errorCode + ")");
    }
}
