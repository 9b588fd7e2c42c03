package com.g1.doc1.util;

/**
 * This class helps implement the equals() method of Object.
 */
public class EqualsHelper {

    /**
     * This method helps implement equals() of Object by comparing two
     * possibly null objects.
     * @param source is the object being checked, or source field of a composite
     *        object.
     * @param target is the object received to check.
     * @return boolean true if both are equal.
     */
    public static boolean equals(Object source, Object target) {
        boolean result = true;
        // The same reference, including two nulls, is equal without calling equals.
        if (source != target) {
            if (source == null) {
                // A null source never equals a non-null target.
                result = false;
            } else {
                // A non-null source with a null target is decided by source.equals(null), which
                // the Object contract requires to be false.
                result = source.equals(target);
            }
        }
        return result;
    }

    /**
     * This method helps implement equals() of Object by comparing primitive
     * boolean type.
     * @param source is the value being checked, or source field of a composite
     *        object.
     * @param target is the value received to check.
     * @return boolean true if both are equal.
     */
    public static boolean equals(boolean source, boolean target) {
        return (source == target);
    }

    /**
     * This method helps implement equals() of Object by comparing primitive
     * byte type.
     * @param source is the value being checked, or source field of a composite
     *        object.
     * @param target is the value received to check.
     * @return boolean true if both are equal.
     */
    public static boolean equals(byte source, byte target) {
        return (source == target);
    }

    /**
     * This method helps implement equals() of Object by comparing primitive
     * char type.
     * @param source is the value being checked, or source field of a composite
     *        object.
     * @param target is the value received to check.
     * @return boolean true if both are equal.
     */
    public static boolean equals(char source, char target) {
        return (source == target);
    }

    /**
     * This method helps implement equals() of Object by comparing primitive
     * short type.
     * @param source is the value being checked, or source field of a composite
     *        object.
     * @param target is the value received to check.
     * @return boolean true if both are equal.
     */
    public static boolean equals(short source, short target) {
        return (source == target);
    }

    /**
     * This method helps implement equals() of Object by comparing primitive int
     * type.
     * @param source is the value being checked, or source field of a composite
     *        object.
     * @param target is the value received to check.
     * @return boolean true if both are equal.
     */
    public static boolean equals(int source, int target) {
        return (source == target);
    }

    /**
     * This method helps implement equals() of Object by comparing primitive
     * float type.
     * @param source is the value being checked, or source field of a composite
     *        object.
     * @param target is the value received to check.
     * @return boolean true if both are equal.
     */
    public static boolean equals(float source, float target) {
        // Bit comparison differs from ==: NaN equals NaN, and 0.0f does not equal -0.0f. This
        // matches Float.equals and Float.compare, so it agrees with CompareToHelper and with the
        // float hash in HashCodeHelper.
        return Float.floatToIntBits(source) == Float.floatToIntBits(target);
    }

    /**
     * This method helps implement equals() of Object by comparing primitive
     * long type.
     * @param source is the value being checked, or source field of a composite
     *        object.
     * @param target is the value received to check.
     * @return boolean true if both are equal.
     */
    public static boolean equals(long source, long target) {
        return (source == target);
    }

    /**
     * This method helps implement equals() of Object by comparing primitive
     * double type.
     * @param source is the value being checked, or source field of a composite
     *        object.
     * @param target is the value received to check.
     * @return boolean true if both are equal.
     */
    public static boolean equals(double source, double target) {
        // Same bit comparison as the float case, so it is consistent with Double.compare and with
        // the double hash in HashCodeHelper.
        return Double.doubleToLongBits(source) == Double.doubleToLongBits(target);
    }
}
