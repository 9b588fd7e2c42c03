/*
 * Exercises three small utilities. EnumerationPatch joins two Enumerations,
 * PropertiesResourceBundle serves keys from a Properties object, and Rfc1123DateFormat parses and
 * formats HTTP-style dates.
 */
package com.g1.e2;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class E2Test {

    @Test
    void enumerationPatchJoinsTwoInOrder() {
        EnumerationPatch patch = new EnumerationPatch(new Vector<>(List.of("a", "b")).elements(),
                new Vector<>(List.of("c")).elements());
        // Every element of the first enumeration comes before the second. Once both are drained,
        // nextElement throws, as the Enumeration contract requires.
        assertEquals(List.of("a", "b", "c"), Collections.list(patch));
        assertFalse(patch.hasMoreElements());
        assertThrows(NoSuchElementException.class, patch::nextElement);
    }

    @Test
    void propertiesResourceBundle() {
        Properties properties = new Properties();
        properties.setProperty("greeting", "Hello");
        PropertiesResourceBundle bundle = new PropertiesResourceBundle(properties);
        assertEquals("Hello", bundle.getString("greeting"));
        assertThrows(MissingResourceException.class, () -> bundle.getString("missing"));
        assertEquals(List.of("greeting"), Collections.list(bundle.getKeys()));
    }

    @Test
    void rfc1123Dates() throws Exception {
        Rfc1123DateFormat format = new Rfc1123DateFormat();
        // The GMT text must parse to a fixed millisecond count. The round trip below checks only
        // the shape of the formatted text, whose zone part is left open, and that it parses back
        // to the same instant.
        assertEquals(784111777000L, format.parse("Sun, 06 Nov 1994 08:49:37 GMT").getTime());
        Date date = new Date(1700000000000L);
        String text = format.format(date);
        assertTrue(text.matches("\\w{3}, \\d{1,2} \\w{3} \\d{4} \\d\\d:\\d\\d:\\d\\d .+"), text);
        assertEquals(date, format.parse(text));
        // Text in a different layout is rejected with a ParseException rather than a null result.
        assertThrows(java.text.ParseException.class, () -> format.parse("06/11/1994"));
    }
}
