/*
 * Checks Replace and ReplaceMimicCase, which expand backslash group references in a replacement
 * against Java matchers. Also checks PatternHelper.quote and Glob. Glob turns wildcard patterns
 * into whole-string matchers where * and ? are wildcards and the other characters tested match
 * literally.
 */
package com.g1.doc1.regex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class RegexTest {

    @Test
    void replaceWithGroups() {
        Pattern pair = Pattern.compile("(\\w+)=(\\w+)");
        // \2:\1 swaps each pair's groups, so a=b becomes b:a.
        assertEquals("b:a, d:c", Replace.compile("\\2:\\1").replaceAll(pair.matcher("a=b, c=d")));
        Matcher single = pair.matcher("a=b");
        assertTrue(single.find());
        assertEquals("[b]", Replace.compile("[\\2]").replace(single));
        // A group that took no part in the match, here group 3, expands to nothing.
        assertEquals("<>", Replace.compile("<\\3>").replaceAll(Pattern.compile("(a)|(b)|(c)").matcher("a")));
        // forPlainString treats backslashes literally.
        assertEquals("x\\1", Replace.forPlainString("x\\1").replaceAll(Pattern.compile("y").matcher("y")));
        // A single backslash comes out as four: quote escapes it for both the replacement syntax
        // and the Java pattern.
        assertEquals("a\\\\\\\\b", Replace.quote("a\\b"));
    }

    @Test
    void replaceMimicsCase() {
        Pattern dog = Pattern.compile("dog", Pattern.CASE_INSENSITIVE);
        // Each replacement copies the case of the text it replaces: lower, capitalised, upper, and
        // the mixed dOg gives lowercase cat.
        assertEquals("cat Cat CAT cat", ReplaceMimicCase.forPlainString("cat").replaceAll(dog.matcher("dog Dog DOG dOg")));
        // Case follows the whole match DX, so the expanded cat-x is upper-cased.
        assertEquals("CAT-X", ReplaceMimicCase.compile("cat-\\1").replaceAll(Pattern.compile("D(x)", Pattern.CASE_INSENSITIVE).matcher("DX")));
    }

    @Test
    void quoteAndGlob() {
        String special = "a.b*c+d?e[f]{g}(h)|i^j$k\\l";
        assertTrue(Pattern.matches(PatternHelper.quote(special), special));
        assertFalse(Pattern.matches(PatternHelper.quote("a.b"), "axb"));

        assertTrue(Glob.compile("*.txt").matcher("notes.txt").matches());
        assertFalse(Glob.compile("*.txt").matcher("notes.txt.bak").matches());
        assertFalse(Glob.compile("*.txt").matcher("notesXtxt").matches());
        assertTrue(Glob.compile("file?.log").matcher("file1.log").matches());
        // ? matches zero or one character here, so file.log matches but file12.log does not.
        assertTrue(Glob.compile("file?.log").matcher("file.log").matches());
        assertFalse(Glob.compile("file?.log").matcher("file12.log").matches());
        assertTrue(Glob.compile("a+(b)[c]$").matcher("a+(b)[c]$").matches());
        // + is literal, not a repeat.
        assertFalse(Glob.compile("a+b").matcher("aab").matches());
    }

    @Test
    void globKeepsEndQuoteText() {
        // The \E in \Exports must match literally; the second path, with no E after the backslash,
        // must not match.
        assertTrue(Glob.compile("C:\\Exports\\*.csv").matcher("C:\\Exports\\a.csv").matches());
        assertFalse(Glob.compile("C:\\Exports\\*.csv").matcher("C:\\xports\\E.csv").matches());
    }
}
