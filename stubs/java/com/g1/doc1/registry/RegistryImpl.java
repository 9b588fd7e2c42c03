/*
 * STAND-IN for the Windows registry, which cannot be had off Windows. It keeps an in-memory tree
 * of keys and values for the running process, one root per predefined hive handle, shared by
 * every RegistryImpl. Nothing is written to disk. It answers Registry, Key, KeyIterator,
 * ValueIterator and RegistryException as the registry API would, with Win32 error codes.
 */
package com.g1.doc1.registry;

import com.g1.doc1.ByRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RegistryImpl {
    private static final int ERROR_FILE_NOT_FOUND = 2;
    private static final int ERROR_ACCESS_DENIED = 5;
    private static final int ERROR_INVALID_HANDLE = 6;
    private static final int ERROR_NO_MORE_ITEMS = 259;

    /** Type code of a string value. */
    private static final int REG_SZ = 7;

    private static final long[] HIVES = {
        -2147483648L, -2147483647L, -2147483646L, -2147483645L, -2147483644L,
        -2147483568L, -2147483552L, -2147483643L, -2147483642L
    };

    /** Open handles, the hive handles among them, to their keys. Guarded by the class. */
    private static final Map myHandles = new HashMap();
    private static long myNextHandle = 1;

    static {
        for (int i = 0; i < HIVES.length; ++i) {
            myHandles.put(new Long(HIVES[i]), new Node());
        }
    }

    private long   myLastErrorCode;
    private String myLastErrorDescription = "";

    /** A key: sub-keys and values by name, ignoring case. Values are Object[] {type, data}. */
    private static class Node {
        final TreeMap subKeys = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        final TreeMap values = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    }

    public boolean openKey(long hkey, String path, ByRef rHKEY) {
        return findKey(hkey, path, false, rHKEY);
    }

    public boolean createKey(long hkey, String path, ByRef rHKEY) {
        return findKey(hkey, path, true, rHKEY);
    }

    public boolean closeKey(long hkey) {
        synchronized (RegistryImpl.class) {
            if (hkey < 0) {
                return succeed(); // predefined hive handles stay open
            }
            return myHandles.remove(new Long(hkey)) != null ? succeed() : fail(ERROR_INVALID_HANDLE);
        }
    }

    public boolean setValue(long hkey, String name, int type, Object data) {
        synchronized (RegistryImpl.class) {
            Node node = node(hkey);
            if (node == null) {
                return false;
            }
            if (type == REG_SZ && data instanceof byte[]) {
                data = new String((byte[]) data);
            }
            node.values.put(name, new Object[] {new Integer(type), data});
            return succeed();
        }
    }

    public boolean queryValue(long hkey, String name, ByRef rType, ByRef rData) {
        synchronized (RegistryImpl.class) {
            Node node = node(hkey);
            if (node == null) {
                return false;
            }
            Object[] value = (Object[]) node.values.get(name);
            if (value == null) {
                return fail(ERROR_FILE_NOT_FOUND);
            }
            rType.set(value[0]);
            rData.set(value[1]);
            return succeed();
        }
    }

    /**
     * Counts and longest lengths of the sub-keys and values; any output may be null.
     * rLastWriteTime is not kept and stays unset.
     */
    public boolean queryKeyInfo(long hkey, ByRef rSubKeyCount, ByRef rMaxSubKeyLen,
            ByRef rValueCount, ByRef rMaxValueNameLen, ByRef rMaxValueLen, ByRef rLastWriteTime) {
        synchronized (RegistryImpl.class) {
            Node node = node(hkey);
            if (node == null) {
                return false;
            }
            int maxSubKeyLen = 0;
            int maxValueNameLen = 0;
            int maxValueLen = 0;
            for (Object name : node.subKeys.keySet()) {
                maxSubKeyLen = Math.max(maxSubKeyLen, ((String) name).length());
            }
            for (Object entry : node.values.entrySet()) {
                Map.Entry value = (Map.Entry) entry;
                maxValueNameLen = Math.max(maxValueNameLen, ((String) value.getKey()).length());
                maxValueLen = Math.max(maxValueLen, String.valueOf(((Object[]) value.getValue())[1]).length());
            }
            put(rSubKeyCount, node.subKeys.size());
            put(rMaxSubKeyLen, maxSubKeyLen);
            put(rValueCount, node.values.size());
            put(rMaxValueNameLen, maxValueNameLen);
            put(rMaxValueLen, maxValueLen);
            return succeed();
        }
    }

    /** The name of the sub-key at index; the length hint is not needed here. */
    public boolean enumKeyWithHint(long hkey, int index, ByRef rName, int maxNameLen) {
        synchronized (RegistryImpl.class) {
            Node node = node(hkey);
            if (node == null) {
                return false;
            }
            List names = new ArrayList(node.subKeys.keySet());
            if (index < 0 || index >= names.size()) {
                return fail(ERROR_NO_MORE_ITEMS);
            }
            rName.set(names.get(index));
            return succeed();
        }
    }

    /** The name, type and data of the value at index; the length hints are not needed here. */
    public boolean enumValueWithHint(long hkey, int index, ByRef rName, int maxNameLen,
            ByRef rType, ByRef rData, int maxValueLen) {
        synchronized (RegistryImpl.class) {
            Node node = node(hkey);
            if (node == null) {
                return false;
            }
            List values = new ArrayList(node.values.entrySet());
            if (index < 0 || index >= values.size()) {
                return fail(ERROR_NO_MORE_ITEMS);
            }
            Map.Entry value = (Map.Entry) values.get(index);
            rName.set(value.getKey());
            rType.set(((Object[]) value.getValue())[0]);
            rData.set(((Object[]) value.getValue())[1]);
            return succeed();
        }
    }

    /** Removes a direct sub-key; with its own sub-keys only when recursive. */
    public boolean deleteKey(long hkey, String name, boolean recursive) {
        synchronized (RegistryImpl.class) {
            Node node = node(hkey);
            if (node == null) {
                return false;
            }
            Node subKey = (Node) node.subKeys.get(name);
            if (subKey == null) {
                return fail(ERROR_FILE_NOT_FOUND);
            }
            if (!recursive && !subKey.subKeys.isEmpty()) {
                return fail(ERROR_ACCESS_DENIED);
            }
            node.subKeys.remove(name);
            return succeed();
        }
    }

    public boolean deleteValue(long hkey, String name) {
        synchronized (RegistryImpl.class) {
            Node node = node(hkey);
            if (node == null) {
                return false;
            }
            return node.values.remove(name) != null ? succeed() : fail(ERROR_FILE_NOT_FOUND);
        }
    }

    public long getLastErrorCode() {
        return myLastErrorCode;
    }

    public String getLastErrorDescription() {
        return myLastErrorDescription;
    }

    /** Walks the backslash-separated path from hkey, creating missing keys when asked to. */
    private boolean findKey(long hkey, String path, boolean create, ByRef rHKEY) {
        synchronized (RegistryImpl.class) {
            Node node = node(hkey);
            if (node == null) {
                return false;
            }
            String[] names = path.split("\\\\");
            for (int i = 0; i < names.length; ++i) {
                if (names[i].length() == 0) {
                    continue;
                }
                Node subKey = (Node) node.subKeys.get(names[i]);
                if (subKey == null) {
                    if (!create) {
                        return fail(ERROR_FILE_NOT_FOUND);
                    }
                    subKey = new Node();
                    node.subKeys.put(names[i], subKey);
                }
                node = subKey;
            }
            Long handle = new Long(myNextHandle++);
            myHandles.put(handle, node);
            rHKEY.set(handle);
            return succeed();
        }
    }

    /** The key behind an open handle, or null with ERROR_INVALID_HANDLE. */
    private Node node(long hkey) {
        Node node = (Node) myHandles.get(new Long(hkey));
        if (node == null) {
            fail(ERROR_INVALID_HANDLE);
        }
        return node;
    }

    private static void put(ByRef out, int value) {
        if (out != null) {
            out.set(new Integer(value));
        }
    }

    private boolean succeed() {
        myLastErrorCode = 0;
        myLastErrorDescription = "The operation completed successfully.";
        return true;
    }

    private boolean fail(int code) {
        myLastErrorCode = code;
        switch (code) {
            case ERROR_FILE_NOT_FOUND: myLastErrorDescription = "The system cannot find the file specified."; break;
            case ERROR_ACCESS_DENIED:  myLastErrorDescription = "Access is denied."; break;
            case ERROR_INVALID_HANDLE: myLastErrorDescription = "The handle is invalid."; break;
            default:                   myLastErrorDescription = "No more data is available."; break;
        }
        return false;
    }
}
