package com.g1.e2;

import java.util.Enumeration;

/**
 * Chains two enumerations together.
 */
public class EnumerationPatch implements Enumeration {

    /**
     * Holds the first enumeration.
     */
    Enumeration myFirst;

    /**
     * Holds the second enumeration.
     */
    Enumeration mySecond;

    /**
     * Creates an instance of EnumerationPatch.
     * @param first is the first enumeration to use.
     * @param second is the second enumeration to use.
     */
    public EnumerationPatch(Enumeration first, Enumeration second) {
        myFirst = first;
        mySecond = second;
    }

    /**
     * @see java.util.Enumeration#hasMoreElements()
     */
    public boolean hasMoreElements() {
        // Neither enumeration may be null.
        return myFirst.hasMoreElements() || mySecond.hasMoreElements();
    }

    /**
     * @see java.util.Enumeration#nextElement()
     */
    public Object nextElement() {
        // The first enumeration is drained fully before the second is touched. Once both are
        // exhausted, the second one's nextElement decides what is thrown.
        return myFirst.hasMoreElements() ? myFirst.nextElement() : mySecond.nextElement();
    }
}
