package com.g1.doc1;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* ************************************************************************
The American Banking Association (ABA) Routing Number can be validated for
authenticity using its checksum digit.

 * A routing number is a valid ABA routing number if and only if all of
 * the following conditions are met:
 * <ul>
 * <li>The routing number is nine decimal digits in length</li>
 * <li>The first two digits of the routing number (prefix zero if necessary) are
 * within the range 00-12 or 21-32 inclusive</li>
 * <li>The check digit of the routing number is correct (determined by
 * calculation). The check digit is the ninth digit number of the routing number.
 * The correct check digit is determined by the following formula:</li>
 * <li>d9 = (10 - (3*(d1+d4+d7) + 7*(d2+d5+d8) + (d3+d6)) mod 10) mod 10</li>
 * </ul>
*************************************************************************/

public class ACHValidation {
  // String of 9 decimal characters.
  private static final Pattern myRoutingNumberPattern = Pattern.compile("^[0-9]{9}$");
  /**
   * Weights for the first eight digits, repeating 3, 7, 1. The ninth digit is the check digit and
   * has no weight.
   */
  private static final int myWeights[] = { 3, 7, 1, 3, 7, 1, 3, 7 };

  public static boolean 
  validateRoutingNumber
  (final String routingNumber) 
  {
	// The pattern needs exactly nine ASCII digits. A null argument throws NullPointerException
	// here rather than returning false.
	Matcher m = myRoutingNumberPattern.matcher(routingNumber); 
	if (!m.matches()) {
      return false;
    }
    // This runs only after the pattern check, so substring(0,2) always has two digit characters.
    if (!validateRoutingNumberDistrict(routingNumber.substring(0,2))) {
      return false;
    }
    return verifyCheckDigit(routingNumber);
  }

  protected static boolean
  validateRoutingNumberDistrict
  (final String routingNumberDistrict)
  {
    // Both strings are two digits, so string order matches numeric order. The "00" bound always
    // holds.
    return 
      routingNumberDistrict.compareTo("00") >= 0 &&
      (routingNumberDistrict.compareTo("12") <= 0 || routingNumberDistrict.compareTo("21") >= 0) &&
      routingNumberDistrict.compareTo("32") <= 0
      ;
  }

  protected static boolean
  verifyCheckDigit
  (final String routingNumber)
  {
    // Compares characters, so getCheckDigit must return the digit character, not its numeric
    // value.
    return 
      getCheckDigit(routingNumber) == routingNumber.charAt(8)
      ;
  }

  protected static char
  getCheckDigit
  (final String routingNumber)
  {
    int sum = 0;
    // Example "091000019": 0*3+9*7+1*1+0+0+0+0*3+1*7 = 71.
    for (int i = 0;i < 8;++i) {
      sum += (routingNumber.charAt(i) - '0') * myWeights[i];
    }
     // With sum 71, 71 % 10 is 1 and 10 - 1 gives check digit 9. A remainder of 0 gives 10 here,
     // which is mapped to 0.
     sum = 10 - (sum % 10);
     if (sum == 10)
         sum = 0;
    return (char) (sum + '0');
  }
  
} // ACHValidation
