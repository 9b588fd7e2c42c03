package com.g1.doc1;

import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Class which represents an Accept-Language element.
 */
public class AcceptLanguage implements Comparable {
  protected String myName;
  protected double myQuality;
  protected int myOrder;
  
  /**
   * Construct a new AcceptLanguage instance.
   * 
   * @param name The name of the language (may be null).
   * @param q    The quality of the language preference.
   * @param order The order of the element in the original accept-language header.
   * 
   * @see #parseAcceptLanguages(String)
   */
  public AcceptLanguage
  (final String name,
   final double q,
   final int order)
  {
    myName = name;
    myQuality = q;
    myOrder = order;
  }

  /**
   * Parse the accept-language header.  This returns a sorted set of
   * elements which can be processed.
   * 
   * @param header The Accept-Language header string.
   * 
   * @return a sorted set of AcceptLanguage elements contained in the header.
   */
  public static SortedSet 
  parseAcceptLanguages
  (final String header)
  {
    SortedSet acceptLanguages =
      new TreeSet();

    if (header != null && header.length() > 0) {
      // Splits the header into elements on commas.
      StringTokenizer tokenizer = new StringTokenizer(header, ",");
      int order = 0;

      // Process each token.
      while (tokenizer.hasMoreTokens()) {
        String langName = null;
        double langQuality = 1.0d;
        // Order starts at 1 and counts elements in header order. It breaks quality ties in
        // compareTo.
        ++order;
        
        // Process property list of current token.
        StringTokenizer propTokenizer = new StringTokenizer(tokenizer.nextToken(), "; ");
        while (propTokenizer.hasMoreTokens()) {
          String cur = propTokenizer.nextToken();
          // A part containing '=' is a parameter and only q is kept. The last part without '='
          // becomes the name, and the name stays null if there is none.
          if (cur.indexOf('=') >= 0) {
            StringTokenizer langPropTokenizer = new StringTokenizer(cur, "= ");
            String propName = langPropTokenizer.nextToken();
            // "q=" with no value throws NoSuchElementException. A non-numeric value makes
            // parseDouble throw NumberFormatException.
            String propVal = langPropTokenizer.nextToken();
            
            if (propName != null && propName.equalsIgnoreCase("q"))
              langQuality = Double.parseDouble(propVal);
          }
          else 
            langName = cur;
        }

        // Add language to list.
        acceptLanguages.add(new AcceptLanguage(langName, langQuality, order));
      }
    }

    return acceptLanguages;
  }
  
  /**
   * Sorts by quality descending, then header order ascending. "fr;q=0.5,en" yields en (1.0) before
   * fr (0.5).
   */
  public int 
  compareTo
  (final Object o  /* AcceptLanguage */)
  {
    AcceptLanguage other = (AcceptLanguage) o;
    int res = 
      (myQuality < other.myQuality) ? 1
      : (myQuality == other.myQuality) ? 0
      : -1;
    if (res == 0) {
      // If quality is the same, the one specified first comes first.
      res = myOrder - other.myOrder;
    }
    return res;
  }

  /**
   * Get the name of the language (may be null).
   * 
   * @return the name of the language (may be null).
   */
  public String
  name
  ()
  {
    return myName;
  }
  
  /**
   * Get the quality of the language preference.
   * 
   * @return The quality of the language preference.
   */
  public double 
  quality
  ()
  {
    return myQuality; 
  }
  
} // AcceptLanguage
