/*
 * Checks locale-aware resource lookup, icon loading with caching, and bundle strings with
 * fallbacks, each resolved against this test class.
 */
package com.g1.doc1;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class ResourceHelperTest {

    /**
     * Reads the whole resource as text and closes the stream afterwards.
     */
    static String read(URL url) throws java.lang.Exception {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    void findsLocaleSpecificResources() throws java.lang.Exception {
        // The most specific locale name is tried first: fr_CA has its own variant, fr_FR falls
        // back to fr, German to the plain file, and a name with no file gives null.
        assertEquals("fr_CA", read(ResourceHelper.getResource(ResourceHelperTest.class, "sample.txt", Locale.CANADA_FRENCH)));
        assertEquals("fr", read(ResourceHelper.getResource(ResourceHelperTest.class, "sample.txt", Locale.FRANCE)));
        assertEquals("plain", read(ResourceHelper.getResource(ResourceHelperTest.class, "sample.txt", Locale.GERMAN)));
        assertNull(ResourceHelper.getResource(ResourceHelperTest.class, "missing.txt", Locale.FRANCE));
        // This path starts at the classpath root, while getResource names are relative to the
        // class's package.
        try (InputStream in = ResourceHelper.getResourceAsStream(ResourceHelperTest.class, "com/g1/doc1/sample.txt")) {
            assertEquals("plain", new String(in.readAllBytes()));
        }
    }

    @Test
    void loadsAndCachesIcons() {
        ImageIcon icon = ResourceHelper.getImageIcon(ResourceHelperTest.class, "dot.gif");
        assertEquals(1, icon.getIconWidth());
        // Asking through an object instead of its class returns the same icon, so icons are
        // cached, and getImage returns that icon's image.
        assertSame(icon, ResourceHelper.getImageIcon(this, "dot.gif"));
        assertSame(icon.getImage(), ResourceHelper.getImage(ResourceHelperTest.class, "dot.gif"));
        assertNull(ResourceHelper.getImageIcon(ResourceHelperTest.class, "missing.gif"));
        assertNull(ResourceHelper.getImage(this, "missing.gif"));
    }

    @Test
    void bundleStringsFallBack() throws java.lang.Exception {
        ResourceBundle bundle = new PropertyResourceBundle(new StringReader("greeting=Hello"));
        assertEquals("Hello", ResourceHelper.getString(bundle, "greeting"));
        // A key missing from the bundle returns the key itself unless a default is given.
        assertEquals("farewell", ResourceHelper.getString(bundle, "farewell"));
        assertEquals("Bye", ResourceHelper.getString(bundle, "farewell", "Bye"));
    }

    @Test
    void localeIsCutOnePartAtATime() throws java.lang.Exception {
        // The variant is cut off first, so fr_CA_Montreal reaches the fr_CA file before fr.
        assertEquals("fr_CA", read(ResourceHelper.getResource(ResourceHelperTest.class, "sample.txt", new Locale("fr", "CA", "Montreal"))));
    }
}
