/*
 * Checks an e-mail address as dot-separated atom runs on each side of one @, with each \p{Atom}
 * placeholder in the pattern text swapped for an atom character class.
 */
package com.g1.doc1;

import com.g1.doc1.regex.Replace;

import java.util.regex.Pattern;

/**
 * Validates an e-mail address.
 */
public class EmailValidation {
  private static final String myAtomChar
  = "[\\p{L}\\p{N}!#$%&'*+/=?^_`{|}~-]"
          ;
  private static final Pattern myAtomTokenPattern
  = Pattern.compile("\\\\p[{]Atom[}]")
          ;
  private static final Replace myAtomTokenReplace 
    = Replace.forPlainString(myAtomChar)
          ;
  /**
   * Static fields initialise in order, so the token pattern and its replacement must stay above
   * this; "a.b@c" matches, "a..b@c" does not.
   */
  private static final Pattern myEmailAddressPattern
    = Pattern.compile(replaceAtomToken(
        "((\\p{Atom}+[.])*\\p{Atom}+)[@](" +
        "(\\p{Atom}+[.])*\\p{Atom}+)"))
          ;

  private static String
  replaceAtomToken
  (final String pattern)
  {
    return myAtomTokenReplace.replaceAll(myAtomTokenPattern.matcher(pattern));
  }

  public static boolean 
  validateEmailAddress
  (final String emailAddress)
  {
    return myEmailAddressPattern.matcher(emailAddress).matches();
  }
  
}
