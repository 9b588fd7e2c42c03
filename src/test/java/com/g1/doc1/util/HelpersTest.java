/*
 * Pins how CompareToHelper, EqualsHelper and HashCodeHelper treat null and edge values. Null sorts
 * before any value and equals only null. NaN equals itself and compares equal to itself. Negative
 * zero stays apart from zero in ordering, equality and hashing, as Double.compare and
 * Double.equals treat them.
 */
package com.g1.doc1.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HelpersTest {

    @Test
    void nullsAndFloatingEdgeValues() {
        assertEquals(0, CompareToHelper.compareTo((Comparable) null, null));
        assertEquals(-1, CompareToHelper.compareTo(null, "a"));
        assertEquals(1, CompareToHelper.compareTo("a", null));
        assertTrue(CompareToHelper.compareTo("a", "b") < 0);
        // Results here are expected to be exactly -1, 0 or 1 rather than any sign, and false
        // orders before true.
        assertEquals(1, CompareToHelper.compareTo(Integer.MIN_VALUE + 1, Integer.MIN_VALUE));
        assertEquals(-1, CompareToHelper.compareTo(false, true));
        assertEquals(0, CompareToHelper.compareTo(Double.NaN, Double.NaN));
        assertEquals(-1, CompareToHelper.compareTo(-0.0, 0.0));
        assertEquals(1, CompareToHelper.compareTo(Float.NaN, Float.POSITIVE_INFINITY));

        assertTrue(EqualsHelper.equals((Object) null, null));
        assertFalse(EqualsHelper.equals(null, "a"));
        assertFalse(EqualsHelper.equals("a", null));
        assertTrue(EqualsHelper.equals(new String("a"), "a"));
        assertTrue(EqualsHelper.equals(Double.NaN, Double.NaN));
        assertFalse(EqualsHelper.equals(0.0, -0.0));
        assertTrue(EqualsHelper.equals(Float.NaN, Float.NaN));
        assertFalse(EqualsHelper.equals(0.0f, -0.0f));

        // The hash is expected to be the seed XOR the value's hash. Null adds nothing, and true
        // counts as 1. A long folds its high word into its low one, so 1L << 32 contributes 1.
        int seed = HashCodeHelper.SEED;
        assertEquals(seed, HashCodeHelper.hashCode(seed, (Object) null));
        assertEquals(seed ^ "a".hashCode(), HashCodeHelper.hashCode(seed, "a"));
        assertEquals(seed ^ 1, HashCodeHelper.hashCode(seed, 1L << 32));
        assertEquals(seed ^ 1, HashCodeHelper.hashCode(seed, true));
        // Two NaNs produced in different ways must hash alike.
        assertEquals(HashCodeHelper.hashCode(seed, Double.NaN), HashCodeHelper.hashCode(seed, 0.0 / 0.0));
        assertNotEquals(HashCodeHelper.hashCode(seed, 0.0), HashCodeHelper.hashCode(seed, -0.0));
        assertNotEquals(HashCodeHelper.hashCode(seed, 0.0f), HashCodeHelper.hashCode(seed, -0.0f));
    }
}
