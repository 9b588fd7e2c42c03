package com.g1.doc1.regex;

import java.util.regex.Pattern;

/**
 * This class provides pattern matching similar to the Regular Expression class
 * but instead uses a common subset of "globbing": "*" matches any sequence of
 * characters including the empty string. "?" matches zero or one character.
 * ALL other characters are literal characters.
 */
public class Glob {
    protected static Pattern matchOperators = Pattern.compile("(\\*|\\?)");
    /**
     * Compiles to the pieces "\E.", group 1 and "\Q", so each operator closes the quote, emits "."
     * plus the operator, and reopens the quote.
     */
    protected static Replace quoteOperator = Replace.compile("\\E.\\1\\Q");
    
    // occurrences of \E in the glob and their replacement
    protected static Pattern matchEndQuote = Pattern.compile("\\\\E");
    protected static Replace replaceEndQuote = Replace.compile("\\E\\\\E\\Q");

    /**
     * Create a regular expression pattern to match a glob pattern.
     */
    public static Pattern compile(String glob) {
        // handle \E sequences in the glob before wrapping it in \Q...\E
        String result = PatternHelper.replaceAll(glob, matchEndQuote, replaceEndQuote);
        
        // room for the glob plus the leading \Q and trailing \E
        StringBuffer sb = new StringBuffer(result.length() + 4);
        sb.append("\\Q");   // quote everything to start with.
        
        // unquote each operator so it becomes a regex wildcard
        sb.append(PatternHelper.replaceAll(result, matchOperators, quoteOperator));

        sb.append("\\E"); // stop quoting.

        // Example: "a*b" gives \Qa\E.*\Qb\E. No anchors are added, so callers choose matches() or
        // find().
        return Pattern.compile(sb.toString());
    }
}
