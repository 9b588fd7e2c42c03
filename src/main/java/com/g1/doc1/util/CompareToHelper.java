package com.g1.doc1.util;

/**
 * This class helps implement the compareTo() method of Comparable, and
 * compare() of Comparator.
 */
public class CompareToHelper {

    /**
     * Compares two possibly null Comparable objects. A null value sorts
     * before any non-null value.
     * @param source is the object being compared.
     * @param target is the object received to compare.
     * @return int the result of the comparison.
     */
    public static int compareTo(Comparable source, Comparable target) {
        int result = 0;
        // The reference check makes two nulls, or the same instance, compare as 0 without calling
        // compareTo.
        if (source != target) {
            if (source == null) {
                // Null sorts first: compareTo(null, "a") is -1 and compareTo("a", null) is 1.
                result = -1;
            } else if (target == null) {
                result = 1;
            } else {
                // Reached only when both are non-null. Anything the object's compareTo throws
                // propagates to the caller.
                result = source.compareTo(target);
            }
        }
        return result;
    }

    /**
     * This method helps implement compareTo() of Object and Compartor by
     * comparing primitive boolean type.
     * @param source is the value being compared, or source field of a composite
     *        object.
     * @param target is the value received to compare.
     * @return int the result of the comparison.
     */
    public static int compareTo(boolean source, boolean target) {
        // false maps to 0 and true to 1, so false sorts before true.
        return compareTo(source ? 1 : 0, target ? 1 : 0);
    }

    /**
     * This method helps implement compareTo() of Object and Compartor by
     * comparing primitive byte type.
     * @param source is the value being compared, or source field of a composite
     *        object.
     * @param target is the value received to compare.
     * @return int the result of the comparison.
     */
    public static int compareTo(byte source, byte target) {
        return (source > target) ? 1 : (source < target) ? -1 : 0;
    }

    /**
     * This method helps implement compareTo() of Object and Compartor by
     * comparing primitive short type.
     * @param source is the value being compared, or source field of a composite
     *        object.
     * @param target is the value received to compare.
     * @return int the result of the comparison.
     */
    public static int compareTo(short source, short target) {
        return (source > target) ? 1 : (source < target) ? -1 : 0;
    }

    /**
     * This method helps implement compareTo() of Object and Compartor by
     * comparing primitive int type.
     * @param source is the value being compared, or source field of a composite
     *        object.
     * @param target is the value received to compare.
     * @return int the result of the comparison.
     */
    public static int compareTo(int source, int target) {
        // Comparisons are used instead of subtraction because subtraction can overflow.
        // Integer.MIN_VALUE - 1 wraps to a positive number and would give the wrong sign. Results
        // are only -1, 0 or 1.
        return (source > target) ? 1 : (source < target) ? -1 : 0;
    }

    /**
     * This method helps implement compareTo() of Object and Compartor by
     * comparing primitive float type.
     * @param source is the value being compared, or source field of a composite
     *        object.
     * @param target is the value received to compare.
     * @return int the result of the comparison.
     */
    public static int compareTo(float source, float target) {
        // Float.compare is used instead of < and >. It orders NaN above positive infinity and
        // equal to itself, and puts -0.0f below 0.0f, so every value gets a consistent place.
        return Float.compare(source, target);
    }

    /**
     * This method helps implement compareTo() of Object and Compartor by
     * comparing primitive long type.
     * @param source is the value being compared, or source field of a composite
     *        object.
     * @param target is the value received to compare.
     * @return int the result of the comparison.
     */
    public static int compareTo(long source, long target) {
        return (source > target) ? 1 : (source < target) ? -1 : 0;
    }

    /**
     * This method helps implement compareTo() of Object and Compartor by
     * comparing primitive double type.
     * @param source is the value being compared, or source field of a composite
     *        object.
     * @param target is the value received to compare.
     * @return int the result of the comparison.
     */
    public static int compareTo(double source, double target) {
        // Same ordering as the float case: NaN equals NaN, and -0.0 sorts below 0.0.
        return Double.compare(source, target);
    }
}
