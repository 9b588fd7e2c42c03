/*
 * Orders environments by their names, ignoring surrounding whitespace, using plain string
 * comparison order.
 */
package com.g1.e2.license;

import java.util.Comparator;

public class EnvironmentNameCompare
implements Comparator{
    public int compare(Object obj1, Object obj2) {
        return ((Environment)obj1).getName().trim().compareTo(((Environment)obj2).getName().trim());
    }
}
