/*
 * Parses label text that marks its mnemonic with '&' and keeps the cleaned text plus the chosen
 * mnemonic. The String constructor strips the markers, takes the character after the first single
 * '&' as a char mnemonic, and turns "&&" into a literal '&'. The resource-bundle constructor runs
 * that parse on the bundle value, then reads an optional "<key>.mnemonic" entry. That entry may
 * give a single character, a "0x" hexadecimal or decimal integer, or a name resolved through
 * ClassAndMethodFinder. Char and int mnemonics are stored apart, so callers check hasCharMnemonic
 * or hasIntMnemonic before the matching getter.
 */
package com.g1.e2.swing;

import com.g1.e2.reflection.ClassAndMethodFinder;

import java.util.ResourceBundle;
import java.util.regex.Pattern;

/**
 * Helps set the mnemonic for a component to a specified character.
 */
public class MnemonicHelper {

    /**
     * Label text with the consumed '&' markers removed.
     */
    protected String myText;
    /**
     * Null until a char mnemonic is set; both mnemonic fields can be set at once.
     */
    protected Character myCharMnemonic;
    protected Integer myIntMnemonic;

    protected static final Pattern HEXADECIMAL_PATTERN = Pattern.compile("^[0-9a-fA-F]+$");
    protected static final Pattern   DECIMAL_PATTERN   = Pattern.compile("^[0-9]+$");

/*----------------------------------------------------------------------------*/
/* Construction                                                               */
/*----------------------------------------------------------------------------*/

    public MnemonicHelper(String text) {
        // Example: "Save &&As &File" becomes "Save &As &File" with the '&' kept at 5. The search
        // then finds '&' at 9, takes 'F' as the mnemonic and leaves the text "Save &As File".
        int markerIndex = text.indexOf('&');
        // A '&' in the last position ends the loop untouched, so "Save&" keeps its '&' and gets no
        // mnemonic.
        while (markerIndex >= 0 && markerIndex+1 < text.length()) {
            char mnemonic = text.charAt(markerIndex+1);
            StringBuffer buf = new StringBuffer(text.substring(0, markerIndex));
            buf.append(text.substring(markerIndex+1));
            text = buf.toString();
            if (mnemonic == '&') {
                // The kept '&' now sits at markerIndex, so the next search starts just past it.
                markerIndex = text.indexOf('&', markerIndex+1);
                continue;
            } else {
                // Only the first single marker counts; the loop stops here, so "&a &b" becomes "a
                // &b" with mnemonic 'a'.
                setMnemonic(mnemonic);
                break;
            }
        }
        setText(text);
    }

    /**
     * A missing key throws from getString before the try; only failures while reading or parsing
     * the ".mnemonic" entry are swallowed below.
     */
    public MnemonicHelper(ResourceBundle resourceBundle, String key) {
        this(resourceBundle.getString(key));
        try {
            String mnText = resourceBundle.getString(key + ".mnemonic");
            // A one-character entry is always a char mnemonic, so "7" gives the character '7', not
            // the int 7.
            if (mnText.length() == 1) {
                setMnemonic(mnText.charAt(0));
            } else {
                int    base  = 0;// 0 means the value names a constant field
                String value = mnText;
                // "0x41" strips to "41", matches the hex pattern and yields 65. "0xZZ" falls back
                // to the full text and goes to the field lookup.
                if (value.startsWith("0x") && value.length() > 2) {
                    value = value.substring(2);
                    if (HEXADECIMAL_PATTERN.matcher(value).matches()) {
                        base = 16;
                    } else {
                        // Not hexadecimal after all so set our default back.
                        value = mnText;
                    }
                } else if (DECIMAL_PATTERN.matcher(value).matches()) {
                    // "65" yields 65. A decimal too large for an int makes parseInt throw, which
                    // the catch absorbs, leaving the mnemonic unchanged.
                    base = 10;
                }
                if (base > 0) {
                    setMnemonic(Integer.parseInt(value, base));
                } else {
                    // Text that is neither hex nor decimal is treated as a field name; the value
                    // is read with get(null) and cast to Integer. Any failure there also lands in
                    // the catch.
                    ClassAndMethodFinder cmFinder = new ClassAndMethodFinder();
                    setMnemonic(
                        ((Integer) cmFinder.getClassField(mnText).get(null)).intValue());
                }
            }
        } catch (Exception e) {
            // No usable mnemonic resource; keep whatever the text provided.
        }
    }

/*----------------------------------------------------------------------------*/
/* Accessors/Mutators                                                         */
/*----------------------------------------------------------------------------*/

    public String getText() {
        return myText;
    }

    public void setText(String aText) {
        myText = aText;
    }

    public boolean hasCharMnemonic() {
        return myCharMnemonic != null;
    }

    public char getCharMnemonic() {
        // Unboxing throws NullPointerException when no char mnemonic was set.
        return myCharMnemonic.charValue();
    }

    public void setMnemonic(char aMnemonic) {
        myCharMnemonic = new Character(aMnemonic);
    }

    public boolean hasIntMnemonic() {
        return myIntMnemonic != null;
    }

    public int getIntMnemonic() {
        return myIntMnemonic.intValue();
    }

    public void setMnemonic(int aMnemonic) {
        myIntMnemonic = new Integer(aMnemonic);
    }
}
