/*
 * Checks that ClassAndMethodFinder resolves short class names against a given set of packages and
 * reads static fields written as Class.FIELD. It also checks that methods and constructors are
 * found by their parameter types, with null returned where none fits.
 */
package com.g1.e2.reflection;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ClassAndMethodFinderTest {

    @Test
    void resolvesClassesFieldsMethodsAndConstructors() throws Exception {
        ClassAndMethodFinder finder = new ClassAndMethodFinder(Set.of("java.util", "java.awt.event"));
        // Map is found through java.util in the package set, and a full name resolves directly. A
        // null name falls back to the class passed as the second argument.
        assertSame(Map.class, finder.getClass("Map"));
        assertSame(String.class, finder.getClass("java.lang.String"));
        assertSame(Map.class, finder.getClass(null, Map.class));
        assertEquals(KeyEvent.VK_F, finder.getClassField("KeyEvent.VK_F").getInt(null));

        assertEquals("indexOf", ClassAndMethodFinder.getMethod(String.class, "indexOf", String.class).getName());
        // The trailing true asks for a static method: valueOf qualifies, but the instance method
        // indexOf does not. No indexOf takes a Map, so that lookup gives null.
        assertNotNull(ClassAndMethodFinder.getMethod(String.class, "valueOf", Object.class, true));
        assertNull(ClassAndMethodFinder.getMethod(String.class, "indexOf", String.class, true));
        assertNull(ClassAndMethodFinder.getMethod(String.class, "indexOf", Map.class));
        assertEquals(1, ClassAndMethodFinder.getConstructor(StringBuilder.class, String.class).getParameterCount());
        // Math offers no accessible no-argument constructor, so this lookup gives null.
        assertNull(ClassAndMethodFinder.getConstructor(Math.class));

        // An unknown name throws with the name quoted in the message. An empty name, or a field
        // reference with no class part, is refused as an illegal argument.
        ClassNotFoundException e = assertThrows(ClassNotFoundException.class, () -> finder.getClass("NoSuchClass"));
        assertEquals("Class \"NoSuchClass\" not found.", e.getMessage());
        assertThrows(IllegalArgumentException.class, () -> finder.getClass(""));
        assertThrows(IllegalArgumentException.class, () -> finder.getClassField("VK_F"));
    }
}
