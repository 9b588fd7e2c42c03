/*
 * Checks the registry wrapper: creating nested keys, and writing string, int, long and boolean
 * values. These are read back through a root path in different letter case. Subkeys and values are
 * iterated while entries are removed.
 */
package com.g1.doc1.registry;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class RegistryTest {

    @Test
    void writesReadsIteratesAndRemoves() throws Exception {
        // createSubKey accepts a backslash path and creates both levels.
        Key key = Registry.HKEY_LOCAL_MACHINE.createKey("SOFTWARE").createSubKey("RegistryTest\\Job");
        key.setValue("Name", "value");
        key.setValue("Count", 42);
        key.setValue("Big", 1L << 40);
        key.setValue("Flag", true);
        key.createSubKey("A");
        key.createSubKey("B");
        key.createSubKey("C");

        // Lookup ignores case in every path segment.
        Key same = Registry.openRootKey("HKEY_LOCAL_MACHINE\\software\\registrytest\\JOB");
        // Value names are case-insensitive too.
        assertEquals("value", same.getValue("name").getString());
        assertEquals(7, same.getValue("Name").getType());
        assertEquals(Integer.valueOf(42), same.getValue("Count").getInteger());
        // A long is kept as a Long and returned by getData.
        assertEquals(Long.valueOf(1L << 40), same.getValue("Big").getData());
        assertTrue(same.getValue("Flag").getBoolean());
        assertTrue(same.valueExists("Count"));
        assertFalse(same.valueExists("Missing"));

        List seen = new ArrayList();
        KeyIterator keys = same.keyIterator();
        while (keys.hasMore()) {
            String name = keys.nextKey().getName();
            seen.add(name);
            if (name.equals("A")) {
                keys.remove();
                // A second remove for one nextKey throws NoSuchElementException, unlike
                // ChildElementIterator's IllegalStateException.
                assertThrows(NoSuchElementException.class, keys::remove);
            }
        }
        // Removing A during the walk does not skip B or C.
        assertEquals(List.of("A", "B", "C"), seen);

        seen.clear();
        ValueIterator values = same.valueIterator();
        while (values.hasMore()) {
            Value value = values.nextValue();
            seen.add(value.getName());
            if (value.getName().equals("Big")) {
                values.remove();
            }
        }
        // Values come back in name order, Big, Count, Flag, Name, not in the order they were set.
        assertEquals(List.of("Big", "Count", "Flag", "Name"), seen);

        assertFalse(same.valueExists("Big"));
        // Only B and C remain after the removal.
        KeyIterator left = same.keyIterator();
        assertEquals("B", left.nextKey().getName());
        assertEquals("C", left.nextKey().getName());
        assertFalse(left.hasMore());
    }

    @Test
    void missingKeyFailsWithFileNotFound() {
        RegistryException e = assertThrows(RegistryException.class,
                () -> Registry.openRootKey("HKEY_CURRENT_USER\\No\\Such\\Key"));
        // The error code is appended in parentheses at the end of the message.
        assertTrue(e.getMessage().endsWith("(2)"), e.getMessage());
        // An unknown root name is an argument error rather than a RegistryException.
        assertThrows(IllegalArgumentException.class, () -> Registry.openRootKey("HKEY_NOWHERE\\X"));
    }
}
