/*
 * Orders entities by their ids, ignoring surrounding whitespace, using plain string comparison.
 */
package com.g1.e2.license;

import java.util.Comparator;

public class EntityIDCompare
implements Comparator{
    public int compare(Object obj1, Object obj2) {
        return ((Entity)obj1).getID().trim().compareTo(((Entity)obj2).getID().trim());
    }
}
