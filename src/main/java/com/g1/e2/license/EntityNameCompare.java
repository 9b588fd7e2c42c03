/*
 * Orders entities by their names, ignoring surrounding whitespace, using plain string comparison.
 */
package com.g1.e2.license;

import java.util.Comparator;

public class EntityNameCompare
implements Comparator{
    public int compare(Object obj1, Object obj2) {
        return ((Entity)obj1).getName().trim().compareTo(((Entity)obj2).getName().trim());
    }
}
