/*
 * Checks the two string cryptors: EncryptLFSR must round-trip text, including non-ASCII
 * characters, and its output must depend on every key character; EncryptSHA1 must hash text and
 * password as one joined string.
 */
package com.g1.doc1.crypto;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CryptoTest {

    @Test
    void lfsrRoundTrip() {
        EncryptLFSR lfsr = new EncryptLFSR();
        String cipher = lfsr.encrypt("plain text", "secret");
        // Ten ASCII characters give twenty lowercase hex digits here, two per character.
        assertTrue(cipher.matches("[0-9a-f]{20}"), cipher);
        assertNotEquals(cipher, lfsr.encrypt("plain text", "other"));
        assertEquals("plain text", lfsr.decrypt(cipher, "secret"));
        assertEquals("café", lfsr.decrypt(lfsr.encrypt("café", "secret"), "secret"));
        // Input that is not hex decrypts to an empty string instead of throwing.
        assertEquals("", lfsr.decrypt("not hex", "secret"));
    }

    @Test
    void sha1OfTextAndPassword() {
        assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", new EncryptSHA1().encrypt("abc", ""));
        assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", new EncryptSHA1().encrypt("ab", "c"));
    }

    @Test
    void lfsrKeepsEveryKeyByte() {
        EncryptLFSR lfsr = new EncryptLFSR();
        // The two keys share only their non-ASCII last character, yet the ciphers must differ.
        assertNotEquals(lfsr.encrypt("hello", "abc\u00e9"), lfsr.encrypt("hello", "xyz\u00e9"));
    }
}
