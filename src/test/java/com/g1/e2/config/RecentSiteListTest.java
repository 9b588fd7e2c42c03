/*
 * Checks that RecentSiteList keeps a bounded, newest-first list of sites in a properties file, so
 * a second instance opened on the same file sees the same entries in the same order.
 */
package com.g1.e2.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecentSiteListTest {

    @Test
    void keepsRecentSitesInAFile(@TempDir Path dir) {
        File file = dir.resolve("recent.properties").toFile();
        RecentSiteList sites = new RecentSiteList(file, 3);
        sites.addSite("/a");
        sites.addSite("/b");
        sites.addSite("/c");
        // Trace with a limit of 3: after /a, /b, /c the list is c, b, a. Adding /A drops /a, which
        // differs only in case, giving A, c, b. Adding /d pushes out /b, giving d, A, c.
        sites.addSite("/A");
        sites.addSite("/d");
        assertEquals("/d", sites.getMostRecentSite());
        assertEquals(3, sites.size());
        // Index 3 is past the three kept entries and yields null, not an exception.
        assertNull(sites.getSite(3));

        RecentSiteList reloaded = new RecentSiteList(file, 3);
        assertEquals(3, reloaded.size());
        assertEquals("/d", reloaded.getSite(0));
        assertEquals("/A", reloaded.getSite(1));
        assertEquals("/c", reloaded.getSite(2));

        // A limit below 1 is refused and the entries are left alone. Lowering the limit to 2 trims
        // what is stored, since a fresh instance allowing 5 finds only 2.
        assertThrows(IllegalArgumentException.class, () -> reloaded.setMaximumEntries(0));
        assertThrows(IllegalArgumentException.class, () -> reloaded.setMaximumEntries(-1));
        assertEquals(3, reloaded.size());
        reloaded.setMaximumEntries(2);
        assertEquals(2, new RecentSiteList(file, 5).size());
        assertThrows(IllegalArgumentException.class, () -> new RecentSiteList(file, 0));
    }

    @Test
    void addSiteRemovesEveryEarlierSpelling(@TempDir Path dir) throws Exception {
        File file = dir.resolve("recent.properties").toFile();
        // The seeded file holds two spellings of /x. Adding /x removes both and puts /x first,
        // leaving /x and /y.
        Files.writeString(file.toPath(), "recent.sites.0=/x\nrecent.sites.1=/X\nrecent.sites.2=/y\n");
        RecentSiteList sites = new RecentSiteList(file, 5);
        sites.addSite("/x");
        assertEquals("/x", sites.getSite(0));
        assertEquals("/y", sites.getSite(1));
        assertEquals(2, sites.size());
    }
}
