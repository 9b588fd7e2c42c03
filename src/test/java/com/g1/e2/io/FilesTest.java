/*
 * Exercises FileUtil in a temporary directory. The operations covered are creating files along
 * with their parent directories, writing and reading text, finding files by a glob pattern and
 * deleting a tree. ZipOutputStream is also checked writing a directory tree with entry names
 * relative to a base.
 */
package com.g1.e2.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest {

    @Test
    void touchWriteReadGlobAndDelete(@TempDir Path dir) throws Exception {
        File file = dir.resolve("a/b/notes.txt").toFile();
        // Creates the missing directories a and b along with the empty file.
        FileUtil.touchFile(file);
        assertTrue(file.isFile());
        FileUtil.writeFile(file, "text");
        // Touching a file that already exists keeps its contents.
        FileUtil.touchFile(file);
        assertEquals("text", FileUtil.readFile(file));
        FileUtil.touchFile(dir.resolve("a/b/other.log").toFile());
        FileUtil.touchFile(dir.resolve("a/b/more.txt").toFile());

        // The *.txt part matches names in a/b only, so other.log is left out. The order of results
        // is not relied on, hence the sort.
        File[] found = FileUtil.globFiles(dir.toFile(), "a/b/*.txt");
        Arrays.sort(found);
        assertArrayEquals(new File[] {dir.resolve("a/b/more.txt").toFile(), file}, found);
        // A directory that does not exist gives an empty array, not null.
        assertEquals(0, FileUtil.globFiles(dir.toFile(), "a/none/*.txt").length);
        // ? matches exactly one character, and * must match through to the end of the name, so
        // notes.txt.log fails *.txt.
        assertTrue(new GlobFilenameFilter("n?tes.*").accept(null, "notes.txt"));
        assertFalse(new GlobFilenameFilter("*.txt").accept(null, "notes.txt.log"));

        FileUtil.recursiveDeleteFile(dir.resolve("a").toFile());
        assertFalse(dir.resolve("a").toFile().exists());
        // Deleting a path that is already gone is expected not to throw.
        FileUtil.recursiveDeleteFile(dir.resolve("a").toFile());
    }

    @Test
    void zipsATreeRelativeToABase(@TempDir Path dir) throws Exception {
        File base = dir.resolve("base").toFile();
        FileUtil.touchFile(new File(base, "x/y.txt"));
        FileUtil.writeFile(new File(base, "x/y.txt"), "why");
        FileUtil.writeFile(new File(base, "z.txt"), "zed");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Adding base against itself writes every file below it under forward-slash names
            // relative to base. The entries read back show no directory entries.
            zip.putNextFile(base, base);
            // A file that does not lie inside the given base directory is refused.
            assertThrows(IllegalArgumentException.class, () -> zip.putNextFile(new File(base, "x"), new File(base, "z.txt")));
        }
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                entries.put(entry.getName(), new String(in.readAllBytes()));
            }
        }
        assertEquals(Map.of("x/y.txt", "why", "z.txt", "zed"), entries);
    }
}
