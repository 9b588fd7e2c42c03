package com.g1.doc1.registry;

import com.g1.doc1.ByRef;

import java.util.Map;
import java.util.TreeMap;

/**
 * The Registry class provides access to the contents of the Windows Registry.
 *
 * <p>This class provides the following Windows registry access functionality
 * in Java:
 * <ul>
 		<li>listing and modifying subkeys under a key.</li>
        <li>reading and writing key values.</li>
        <li>creating new keys under existing ones.</li>
    </ul>
 * </p>
 *
 * <p>The registry class contains static instances for accessing the top level
 * keys under Windows.  Note that this class does not let you create these 
 * values on your own.
 */
public class Registry {
    private long         myHKEY;
    /**
     * Each hive has its own RegistryImpl, so the last error that RegistryException reads is shared
     * by every Key opened from that hive.
     */
    private RegistryImpl myImpl = new RegistryImpl();
    
    /**
     * Signed 32-bit forms of the predefined Win32 handles; for example, -2147483648 is 0x80000000.
     */
    public static final Registry HKEY_CLASSES_ROOT      =
            new Registry(-2147483648L);
    public static final Registry HKEY_CURRENT_USER      =
            new Registry(-2147483647L);
    public static final Registry HKEY_LOCAL_MACHINE     =
            new Registry(-2147483646L);
    public static final Registry HKEY_USERS             =
            new Registry(-2147483645L);
    public static final Registry HKEY_PERFORMANCE_DATA  =
            new Registry(-2147483644L);
            
    public static final Registry HKEY_PERFORMANCE_TEXT  =
            new Registry(-2147483568L);
    
    public static final Registry HKEY_PERFORMANCE_NLSTEXT  =
            new Registry(-2147483552L);
            
    public static final Registry HKEY_CURRENT_CONFIG    =
            new Registry(-2147483643L);
    public static final Registry HKEY_DYN_DATA          =
            new Registry(-2147483642L);
    
    /**
     * Keys are exact, case-sensitive hive names, so "hkey_users" is rejected.
     */
    private static Map           myRegistryHives = new TreeMap();
    
    static {
        // Static initializers run in textual order, so the constants and the map already exist
        // here.
        myRegistryHives.put("HKEY_CLASSES_ROOT",        HKEY_CLASSES_ROOT);
        myRegistryHives.put("HKEY_CURRENT_USER",        HKEY_CURRENT_USER);
        myRegistryHives.put("HKEY_LOCAL_MACHINE",       HKEY_LOCAL_MACHINE);
        myRegistryHives.put("HKEY_USERS",               HKEY_USERS);
        myRegistryHives.put("HKEY_PERFORMANCE_DATA",    HKEY_PERFORMANCE_DATA);
        myRegistryHives.put("HKEY_PERFORMANCE_TEXT",    HKEY_PERFORMANCE_TEXT);
        myRegistryHives.put("HKEY_PERFORMANCE_NLSTEXT", HKEY_PERFORMANCE_NLSTEXT);
        myRegistryHives.put("HKEY_CURRENT_CONFIG",      HKEY_CURRENT_CONFIG);
        myRegistryHives.put("HKEY_DYN_DATA",            HKEY_DYN_DATA);
    }
    
    // can't create these except in here
    private Registry( long hkey ) {
        myHKEY = hkey;
    }
    
    /**
     * Create a Key instance representing the specified path in the registry.
     */
    public static Key openRootKey( String path ) throws RegistryException {
        String  hive;
        Registry    root;
        int         pos;

        // find the name of the 1st portion of the key; IE the "root identifier"...
        hive = path;
        // Only the first backslash splits the path: "HKEY_CURRENT_USER\Software\X" gives the hive
        // "HKEY_CURRENT_USER" and the sub-path "Software\X".
        pos = hive.indexOf("\\");
        if ( pos >= 0 ) {
            hive = hive.substring(0, pos);
        }
        
        // given a root name, try and open the root:

        root = (Registry)myRegistryHives.get(hive);
        
        // An unknown or empty hive name, such as the one a leading backslash produces, throws
        // IllegalArgumentException rather than RegistryException.
        if ( root == null ) {
            throw new IllegalArgumentException(
                      "invalid registry hive name:" + hive);
        }
        // a bare hive name opens the hive itself
        return root.openKey(pos >= 0 ? path.substring(pos + 1) : "");
    }

    /**
     * Create a Key instance representing a sub-key of this hive.
     */
    public Key openKey( String path ) throws RegistryException {
        boolean success;
        ByRef   rHKEY   = new ByRef();
        
        success = myImpl.openKey(myHKEY, path, rHKEY);
        if ( !success ) {
            throw new RegistryException(myImpl);
        }
        
        // Keys opened here have no name, so getName returns null.
        return new Key(myImpl, rHKEY.getLong().longValue());
    }
    
    /**
     * Create a key in the registry.
     */
    public Key createKey(String path) throws RegistryException {
        boolean success;
        ByRef   rHKEY = new ByRef();
        
        success = myImpl.createKey(myHKEY, path, rHKEY);
        if ( !success ) {
            throw new RegistryException(myImpl);
        }
        
        return new Key(myImpl, rHKEY.getLong().longValue());
    }
    
    /**
     * Return the implementation class used by this Registry.
     */
    protected RegistryImpl getImplementation() {
        return myImpl;
    }
}
