package com.g1.doc1.regex;

import java.util.regex.Matcher;

/**
 * This class can be used to perform substitutions in regular expressions where
 * the substitution string is specially formatted.  This class also supports
 * mimicing case.  The Replace class provides functionality to the regular
 * expression Pattern class but isn't tied to the Pattern class.  It should be
 * possible to use with any matcher that supports the replacement protocol.
 *
 * <p>The Replace class makes some assumptions regarding the use of backslashes
 * in its replacement string.  This class is similar except that it supports
 * case mimicing behaviors.</p>
 *
 * <p>See also: Replace</p>
 *
 * @see Replace
 *
 */
public class ReplaceMimicCase extends Replace {
    // case types returned by determineCaseType
    protected static final int
            UNKNOWN = 0, 
            ALL_UPPER = 1, 
            TITLE = 2, 
            ALL_LOWER = 3;
    
    protected ReplaceMimicCase() {
    }
    
    /**
     * Hides Replace.compile; calling compile through Replace yields a plain Replace without case
     * mimicry.
     */
    public static Replace compile(String manifest) {
        ReplaceMimicCase mc = new ReplaceMimicCase();
        mc.compileInternal(manifest);
        return mc;
    }
    
    public static Replace forPlainString(String manifest) {
        ReplaceMimicCase mc = new ReplaceMimicCase();
        mc.addPiece(manifest);
        return mc;
    }

    
    protected String replacePiece
    ( 
        Matcher m, 
        int index
    ) {
        // The case of the whole match applies to every piece, including literal text. Replacing
        // "cat" with "dog" turns "Cat" into "Dog" and "CAT" into "DOG".
        int caseType = determineCaseType(m.group(0));
        
        return applyCaseType(super.replacePiece(m, index), caseType);
    }
    
    /**
     * TITLE uppercases only the first character of each piece and leaves the rest as they are;
     * UNKNOWN returns s unchanged.
     */
    protected static String applyCaseType(String s, int caseType) {
        int length = s.length();
        StringBuffer sb = new StringBuffer(length);
        for( int i = 0; i < length; ++i ) {
            char ch = s.charAt(i);
            if ( 
                        ( i == 0 && caseType == TITLE )
                    ||  caseType == ALL_UPPER 
            ) {
                ch = Character.toUpperCase(ch);
            }
            else
            if ( caseType == ALL_LOWER ) {
                ch = Character.toLowerCase(ch);
            }
            
            sb.append(ch);
        }
        return sb.toString();
    }
    
    protected static int determineCaseType(String text) {
        int titleCase = 0;
        int lower   = 0;
        int upper   = 0;
        int length  = text.length();
        
        for( int i = 0; i < length; ++i ) {
            char ch = text.charAt(i);
            if ( Character.isUpperCase(ch) ) {
                upper = 1;
                if ( i == 0 ) {
                    titleCase = 1;
                }
            } else
            if ( Character.isLowerCase(ch) ) {
                lower = 1;
            }
        }
        
        // Empty text or text without letters stays UNKNOWN.
        int result = UNKNOWN;
        if ( titleCase != 0 ) {
            result = TITLE;
            
        }
        
        // mixed case keeps the TITLE or UNKNOWN result from above
        if ( lower != 0 ) {
            if ( upper == 0 ) {
                result = ALL_LOWER;
            }
        } else if ( upper != 0 ) {
            // This overrides TITLE, so a single "A" counts as ALL_UPPER.
            result = ALL_UPPER;
        }
        
        
        return result;
    }
}
