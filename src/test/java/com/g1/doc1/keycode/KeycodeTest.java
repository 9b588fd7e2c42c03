/*
 * Checks three things about Keycode. It refuses bad input with a status code and is then invalid.
 * fetchAndDecode reads the product keycode from a Licenses subkey and the company from UserInfo
 * under a registry path. The count is limited to an unsigned 16-bit value.
 */
package com.g1.doc1.keycode;

import static org.junit.jupiter.api.Assertions.*;

import com.g1.doc1.registry.Key;
import com.g1.doc1.registry.Registry;
import com.g1.doc1.registry.RegistryException;

import org.junit.jupiter.api.Test;

class KeycodeTest {

    /**
     * Structurally well-formed keycode body with no prefix; tests prepend one.
     */
    static final String WELL_FORMED = "-0123-4567-89AB-CDEF-0123-4567-89AB-CDEF";

    /**
     * A refused keycode has its status, is not valid, and has no expiry to ask about, so isExpired
     * throws.
     */
    static void assertRefused(Keycode keycode, int status) {
        assertEquals(status, keycode.getStatus());
        assertFalse(keycode.isValid());
        assertThrows(IllegalStateException.class, keycode::isExpired);
    }

    @Test
    void decodeRefusesBadKeycodes() {
        assertRefused(Keycode.decode(Keycode.PRODUCT_ADF, "Company", "not a keycode"), Keycode.STATUS_BAD_KEYCODE_TEXT);
        // For PRODUCT_ADF the FN prefix is rejected, while AN passes the prefix check and fails
        // only at the checksum.
        assertRefused(Keycode.decode(Keycode.PRODUCT_ADF, "Company", "FN" + WELL_FORMED), Keycode.STATUS_BAD_PREFIX);
        assertRefused(Keycode.decode(Keycode.PRODUCT_ADF, "Company", "AN" + WELL_FORMED), Keycode.STATUS_BAD_CHECKSUM);
        // An empty product or company is an argument error, not a status.
        assertThrows(IllegalArgumentException.class, () -> Keycode.decode("", "Company", "AN" + WELL_FORMED));
        assertThrows(IllegalArgumentException.class, () -> Keycode.decode(Keycode.PRODUCT_ADF, "", "AN" + WELL_FORMED));
    }

    @Test
    void fetchesFromTheRegistryFirst() throws Exception {
        Key root = Registry.HKEY_LOCAL_MACHINE.createKey("SOFTWARE\\KeycodeTest");
        root.createSubKey("Licenses").setValue(Keycode.PRODUCT_WEB, "WN" + WELL_FORMED);
        root.createSubKey("UserInfo").setValue("Company Name", "Company");

        // The root is given as one path string; the keycode stored there is read and checked,
        // failing at the checksum.
        assertRefused(Keycode.fetchAndDecode("HKEY_LOCAL_MACHINE\\SOFTWARE\\KeycodeTest", Keycode.PRODUCT_WEB),
                Keycode.STATUS_BAD_CHECKSUM);
        // A path with no such key throws from the lookup instead of returning a status.
        assertThrows(RegistryException.class,
                () -> Keycode.fetchAndDecode("HKEY_LOCAL_MACHINE\\SOFTWARE\\NoLicences", Keycode.PRODUCT_WEB));
    }

    @Test
    void countIsAnUnsignedShort() {
        Keycode keycode = Keycode.decode(Keycode.PRODUCT_ADF, "Company", "not a keycode");
        keycode.setCount(0xffff);
        assertEquals(0xffff, keycode.getCount());
        // 0xffff is the largest count accepted; 0x10000 is refused.
        assertThrows(IllegalArgumentException.class, () -> keycode.setCount(0x10000));
        assertFalse(keycode.isValid());
    }
}
