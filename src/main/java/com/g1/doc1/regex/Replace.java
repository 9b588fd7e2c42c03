package com.g1.doc1.regex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class can be used to perform substitutions in regular expressions where
 * the substitution string is specially formatted (i.e. Perl-like).
 *
 * <p>This class provides functionality to the regular expression Pattern class
 * but isn't tied to the Pattern class.  It should be possible to use with
 * any matcher that supports the replacement protocol.
 */
public class Replace {
    /**
     * Literal String pieces and Integer group numbers, kept in output order.
     */
    protected List myPieces = new ArrayList();
    
    // this class is constructed via the static factory methods only:
    protected Replace() {
    }

    /**
     * An optional non-backslash character, a backslash, then digits captured as group 1. In "\\1"
     * the first backslash stays literal and the second starts a group reference.
     */
    protected static final Pattern REPLACEMENT_PATTERN =
        Pattern.compile("(?:[^\\\\]?\\\\)(\\d+)");

    protected static final Pattern BACKSLASH_PATTERN =
        Pattern.compile("\\\\");
    
    /**
     * Contains no digits, so it compiles to one literal piece of four backslashes.
     */
    protected static final Replace BACKSLASH_QUOTE = compile("\\\\\\\\");
    
    /**
     * Replace the groups of the specified Matcher. Note that this does not
     * modify the Matcher, the translated string is returned.
     *
     * <p>This method does not handle the appendReplacement nor the appendTail.
     * </p>
     *
     * <p>See also replaceAll.</p>
     *
     * @see #replaceAll
     */
    public String replace(Matcher m) {
        StringBuffer sb = new StringBuffer();
        replace(m, sb);
        return sb.toString();
    }

    /**
     * This is a convenience method that does the appendReplacement for you
     * in a simple loop.  The Matcher still gets reset before exiting this
     * method.
     *
     * <p>This provides a simple method for determing the effect of this 
     * replacement string on the specified matcher.</p>
     *
     * <p>See replace for more details.</p>
     *
     * @see java.util.regex.Pattern#matcher
     * @see java.util.regex.Matcher#find
     */
    public String replaceAll(Matcher m) {
        StringBuffer sb = new StringBuffer();
        
        // Reset first so that an earlier find on this matcher does not make the loop skip matches.
        m.reset();
        
        while( m.find() ) {
            // The empty replacement copies only the text since the previous match, so Matcher
            // never interprets $ or backslashes in the pieces.
            m.appendReplacement(sb, "");
            replace(m, sb);
        }
        
        m.appendTail(sb);
        m.reset();

        return sb.toString();
    }
    
    protected void replace(Matcher m, StringBuffer sb) {
        for( int i = 0; i < myPieces.size(); ++i ) {
            String substituted = replacePiece(m, i);
            sb.append(substituted);
        }
    }
    
    protected String replacePiece(Matcher m, int index) {
        String
                 result;
        Object   piece = myPieces.get(index);

        result = "";
        if ( piece instanceof Integer ) {
            // A group that did not take part in the match yields null and contributes nothing.
            String s = m.group(((Integer)piece).intValue());
            if ( s != null ) {
                result = s;
            }
        } else {
            result = piece.toString();
        }
        
        return result;
    }
    
    /**
     * Construct a Replace that does not do any replacements.
     */
    public static Replace forPlainString(String manifest) {
        // The manifest is never parsed, so backslashes and digits stay literal.
        Replace result = new Replace();
        result.addPiece(manifest);
        return result;
    }
    
    /**
     * Compile the specified replacement string (part of a regular expression).
     *
     * <p>Replacement strings can contain backslashed digits that provide group
     * substitution data.</p>
     */
    public static Replace compile(String manifest) {
        return new Replace().compileInternal(manifest);
    }
    
    /**
     * Replace every backslash with four backslashes.
     */    
    public static String quote(String s) {
        
        return BACKSLASH_QUOTE.replaceAll(BACKSLASH_PATTERN.matcher(s));
    }

    protected Replace compileInternal(String manifest) {
        Matcher      m;
        int          literalStart;

        m = REPLACEMENT_PATTERN.matcher(manifest);
        literalStart = 0;
        while ( m.find() ) {
            int begin;
            int end;
            begin = m.start();
            end = m.end();

            // skip the optional character matched before the backslash
            if ( manifest.charAt(begin) != '\\' ) {
                // That character was matched only as context and stays in the literal text before
                // the reference.
                ++begin;
            }
            
            if ( begin >= literalStart ) {
                // This can add an empty piece, for example when the manifest starts with a
                // reference; an empty piece appends nothing.
                addPiece(manifest.substring(literalStart, begin));
            }
            try {
                // \d matches ASCII digits only, so parsing fails only on overflow, for example
                // "\99999999999".
                Integer groupNumber = Integer.valueOf(m.group(1));
                addPiece(groupNumber);
                literalStart = end;
            }
            catch( NumberFormatException ex ) {
                throw new PatternSyntaxException(
                               "invalid group identifier '"
                             + m.group(0)
                             + "' at character "
                             + begin
                             + ": "
                             + manifest
                       );
            }
        }
        
        // add the last bit:
        if ( literalStart < manifest.length() ) {
            addPiece(manifest.substring(literalStart));
        }
        
        return this;
    }
    
    protected void addPiece(Object piece) {
        myPieces.add(piece);
    }
    
    public static class PatternSyntaxException
    extends IllegalArgumentException {
        PatternSyntaxException( String message ) {
            super( message );
        }
    }
}
