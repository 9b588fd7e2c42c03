package com.g1.doc1.util;

/**
 * This class helps create hash-encoding from multiple fields.
 */
public class HashCodeHelper {

    /**
     * This is the starting value for a chain of calls, for example hashCode(hashCode(SEED, name),
     * count).
     */
    public static final int SEED = 23;

    /**
     * This method helps implement Object.hashCode().
     * @param seed is the hash code accumulated so far.
     * @param source is the object being hashed, or source field of a composite
     *        object.
     * @return int the integer result of this hash code.
     */
    public static int hashCode(int seed, Object source) {
        // A null field contributes 0, leaving the accumulated hash unchanged.
        return seed ^ ((source == null) ? 0 : source.hashCode());
    }

    /**
     * This method helps implement Object.hashCode().
     * @param seed is the hash code accumulated so far.
     * @param source is the object being hashed, or source field of a composite
     *        object.
     * @return int the integer result of this hash code.
     */
    public static int hashCode(int seed, boolean source) {
        // true contributes 1. false contributes 0 and leaves the hash unchanged.
        return hashCode(seed, source ? 1 : 0);
    }

    /**
     * This method helps implement Object.hashCode().
     * @param seed is the hash code accumulated so far.
     * @param source is the object being hashed, or source field of a composite
     *        object.
     * @return int the integer result of this hash code.
     */
    public static int hashCode(int seed, byte source) {
        // The byte is sign-extended before the XOR, so hashCode(0, (byte) -1) is -1. Because XOR
        // ignores order and cancels repeats, hashCode(hashCode(SEED, 5), 5) == SEED.
        return seed ^ source;
    }

    /**
     * This method helps implement Object.hashCode().
     * @param seed is the hash code accumulated so far.
     * @param source is the object being hashed, or source field of a composite
     *        object.
     * @return int the integer result of this hash code.
     */
    public static int hashCode(int seed, short source) {
        return seed ^ source;
    }

    /**
     * This method helps implement Object.hashCode().
     * @param seed is the hash code accumulated so far.
     * @param source is the object being hashed, or source field of a composite
     *        object.
     * @return int the integer result of this hash code.
     */
    public static int hashCode(int seed, int source) {
        return seed ^ source;
    }

    /**
     * This method helps implement Object.hashCode().
     * @param seed is the hash code accumulated so far.
     * @param source is the object being hashed, or source field of a composite
     *        object.
     * @return int the integer result of this hash code.
     */
    public static int hashCode(int seed, float source) {
        // The hash uses the same bits as EqualsHelper.equals(float, float), so values that are
        // equal there, NaN included, hash the same.
        return hashCode(seed, Float.floatToIntBits(source));
    }

    /**
     * This method helps implement Object.hashCode().
     * @param seed is the hash code accumulated so far.
     * @param source is the object being hashed, or source field of a composite
     *        object.
     * @return int the integer result of this hash code.
     */
    public static int hashCode(int seed, long source) {
        // The upper 32 bits are folded onto the lower before the int cast. For example, source =
        // 1L << 32 gives seed ^ 1.
        return (int) (seed ^ (source & 0xFFFFFFFF) ^ (source >> 32));
    }

    /**
     * This method helps implement Object.hashCode().
     * @param seed is the hash code accumulated so far.
     * @param source is the object being hashed, or source field of a composite
     *        object.
     * @return int the integer result of this hash code.
     */
    public static int hashCode(int seed, double source) {
        return hashCode(seed, Double.doubleToLongBits(source));
    }
}
