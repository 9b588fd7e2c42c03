/*
 * Loads an Environment from a small XML document of modules and checks how modules are listed,
 * filtered, sorted and looked up by id and version patterns. The sample has a module with wildcard
 * versions, one expiring far ahead, one disabled, one already expired and a second entry reusing
 * id m3, so each filter has something to drop. One test also expects the license validator to
 * reject a made-up license file.
 */
package com.g1.e2.license;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class LicenseTest {

    /**
     * Document order is m2, m1, m3 (Gamma), m4, m3 (Gamma2). Unsorted lists below keep this order.
     */
    static final String ENVIRONMENT =
        "<environment id='env' name='Production' version='1.0'>"
        + "<module id='m2' name='Beta' version='2.*' moduleversion='7.*'/>"
        + "<module id='m1' name='Alpha' version='1.0' expires='2099-12-31'/>"
        + "<module id='m3' name='Gamma' version='1.0' enabled='false'/>"
        + "<module id='m4' name='Delta' version='1.0' expires='2000-01-01'/>"
        + "<module id='m3' name='Gamma2' version='1.0'/>"
        + "</environment>";

    static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    static Environment load(String xml) throws Exception {
        Environment environment = new Environment();
        assertTrue(environment.loadFromElement(parse(xml)));
        return environment;
    }

    /**
     * Casts each element to Module and collects its id, keeping the collection's order.
     */
    static List ids(Collection modules) {
        List result = new ArrayList();
        for (Object module : modules) {
            result.add(((Module) module).getID());
        }
        return result;
    }

    @Test
    void validatorRefuses(@TempDir Path dir) throws Exception {
        Path config = Files.writeString(dir.resolve("config.xml"), ENVIRONMENT);
        Path licence = Files.writeString(dir.resolve("licence.lic"), "licence");
        LicenseImpl license = new LicenseImpl();
        // Any nonzero code counts as a refusal and comes with a message. Which code is returned is
        // not pinned.
        int code = license.validateLicense(config.toString(), licence.toString());
        assertNotEquals(0, code);
        assertFalse(license.getErrorMessage(code).isEmpty());
    }

    @Test
    void modulesAreFilteredAndSorted() throws Exception {
        Environment environment = load(ENVIRONMENT);
        assertEquals("Production", environment.getName());
        // With no filter, all five entries come back in document order. The first flag drops the
        // disabled Gamma entry, and the second flag also drops m4, whose expiry has passed.
        assertEquals(List.of("m2", "m1", "m3", "m4", "m3"), ids(environment.getModules(false, false)));
        assertEquals(List.of("m2", "m1", "m4", "m3"), ids(environment.getModules(true, false)));
        assertEquals(List.of("m2", "m1", "m3"), ids(environment.getModules(true, true)));
        // Sorting by id puts m1 first. Sorting by name orders all five entries when neither filter
        // is on.
        assertEquals(List.of("m1", "m2", "m3"), ids(environment.getSortedModules(true, true, Environment.SORTMODULESBYID)));
        assertEquals(List.of("Alpha", "Beta", "Delta", "Gamma", "Gamma2"),
                List.of(environment.getSortedModules(false, false, Environment.SORTMODULESBYNAME).stream()
                        .map(m -> ((Module) m).getName()).toArray()));
    }

    @Test
    void moduleLookup() throws Exception {
        Environment environment = load(ENVIRONMENT);
        // A pattern such as 2.* matches any value with that prefix, and a null argument skips that
        // check. So 3.0 fails the version and 8.0 fails the module version.
        assertEquals("m2", environment.getModule("m2", "2.5", null, true, true).getID());
        assertEquals("m2", environment.getModule("m2", null, "7.3", true, true).getID());
        assertEquals("m2", environment.getModule("m2", "2.0", "7.1", true, true).getID());
        assertNull(environment.getModule("m2", "3.0", null, true, true));
        assertNull(environment.getModule("m2", "2.0", "8.0", true, true));
        // A blank id, or empty version strings, find nothing.
        assertNull(environment.getModule(" ", "2.5", null, true, true));
        assertNull(environment.getModule("m2", "", "", true, true));
        assertNull(environment.getModule("m9", "1.0", null, false, false));
        // The results show lookup settles on the first m3 entry. With filters on, the disabled
        // Gamma hides Gamma2, even though Gamma2 would pass. Without filters, Gamma is returned.
        assertNull(environment.getModule("m3", "1.0", null, true, true));
        assertEquals("Gamma", environment.getModule("m3", "1.0", null, false, false).getName());
        // m4 exists but has expired, so the filtered lookup gives null.
        assertNull(environment.getModule("m4", "1.0", null, true, true));
        // Loading reports failure for a null element and for an expiry that is not a date.
        assertFalse(new Module().loadFromElement(null));
        assertFalse(new Module().loadFromElement(parse("<module id='m' expires='someday'/>")));
    }
}
