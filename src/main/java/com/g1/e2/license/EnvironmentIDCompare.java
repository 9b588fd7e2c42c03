/*
 * Orders environments by their ids, ignoring surrounding whitespace, using plain string
 * comparison.
 */
package com.g1.e2.license;

import java.util.Comparator;

public class EnvironmentIDCompare
implements Comparator{
    public int compare(Object obj1, Object obj2) {
        return ((Environment)obj1).getID().trim().compareTo(((Environment)obj2).getID().trim());
    }
}
