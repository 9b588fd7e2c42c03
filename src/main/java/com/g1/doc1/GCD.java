package com.g1.doc1;

/**
 * Utility class which computes the greatest common divisor.
 */
public class GCD {
  private GCD() {
  }

  /**
   * Compute the greatest common divisor.
   * 
   * @param numerator The numerator.
   * @param denominator The denominator.
   * @return the greatest common divisor, or 1 if the denominator is 0.
   */
  public static int
          perform(int numerator, int denominator) {
    // Any zero denominator returns 1, including perform(0, 0).
    if (denominator == 0)
      return 1;
    int remainder = numerator % denominator;
    if (remainder == 0)
      return denominator;

    // Euclid's step: perform(12, 18) goes to (18, 12), then (12, 6), and returns 6. Negative
    // inputs can give a negative result: perform(4, -6) returns -2.
    return perform(denominator, remainder);
  }
}
