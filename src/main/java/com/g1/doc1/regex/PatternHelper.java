package com.g1.doc1.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides some useful functionality that isn't provided by the
 * regex Pattern class.
 *
 */
public class PatternHelper {
    /**
     * Group 1 captures a single backslash or regex metacharacter.
     */
    protected final static Pattern CHARS_TO_QUOTE =
        Pattern.compile("([\\\\\\[\\]\\.\\^\\$\\*\\+\\?\\{\\}\\|\\(\\)])");
        
    /**
     * Compiles to a literal backslash followed by group 1, so "a.b" becomes "a\.b".
     */
    protected final static Replace QUOTE_CHAR = Replace.compile("\\\\1");
    
    /**
     * Quote a specified string.
     *
     * <p>Usage:</p>
     * <code>
     * import com.g1.doc1.regex.PatternHelper;
     * ...
     * String quotedString = PatternHelper.quote(nonQuotedString);
     * </code>
     */
    public static String quote(String s) {
        Matcher m = CHARS_TO_QUOTE.matcher(s);
        // replaceAll resets the matcher, and input with no metacharacters comes back unchanged.
        return QUOTE_CHAR.replaceAll(m);
    }
    
    /**
     *  @see Replace#replaceAll
     */
    public static String replaceAll(String s, Pattern p, Replace r) {
        return r.replaceAll(p.matcher(s));
    }
}
