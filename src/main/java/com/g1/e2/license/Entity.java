/*
 * Holds one entity's id, name, version and enabled flag, read from the attributes of an XML
 * element. It also checks a presented version against the stored version pattern, in which each
 * asterisk is a wildcard.
 */
package com.g1.e2.license;

import org.w3c.dom.Element;

public class Entity
implements Comparable{
    private String myID;
    private String myName;
    private String myVersion;
    private Boolean myEnabled; //defaults to true when the attribute is absent

    private static String ID="id";
    private static String NAME="name";
    private static String VERSION="version";
    private static String ENABLED="enabled";

    public int compareTo(Object object) {
        return ((Entity)object).getName().trim().compareTo(myID.trim());
    }

    public String getID() {
        return myID;
    }

    public String getName() {
        return myName;
    }

    public String getVersion() {
        return myVersion;
    }

    public Boolean getEnabled() {
        return myEnabled;
    }

    public Boolean getVersionMatches(String version) {
        return getVersionMatches(myVersion, version);
    }

    /**
     * The matching rule of getVersionMatches, for a given pattern that may contain wildcards.
     */
    protected static Boolean getVersionMatches(String pattern, String version) {
        //test the presented version against the entity version that may contain wildcards
        if (pattern == null ||
            pattern.length() < 1) {
            // A missing or empty pattern accepts every version.
            return new Boolean(true);
        }
        
        // Quoting the pattern with \Q and turning each * into \E.*\Q keeps every other character
        // literal, so pattern 1.* yields \Q1.\E.*\Q\E and matches 1.5.
        String regex=("\\Q" + pattern.trim()).replaceAll("\\*","\\\\E.*\\\\Q");
        String completewildcard=regex + "\\E";
        
        //test for complete match
        if (version.trim().matches(completewildcard)) {
            return new Boolean(true);
        } else {
            // The lazy form appends a literal dot and a wildcard, so pattern 1.2 also accepts
            // 1.2.7 but not 1.20.
            regex=("\\Q" + pattern.trim() + ".*").replaceAll("\\*","\\\\E.*\\\\Q");
            String lazywildcard=regex + "\\E";
            //test for lazy match
            return new Boolean(version.trim().matches(lazywildcard));
        }
    }

    /**
     * Returns false only for a null element; by the DOM standard, a missing attribute comes back
     * from getAttribute as an empty string.
     */
    public boolean loadFromElement(Element element) {
        boolean success=false;

        if (element != null) {
            success=true;
            myID=element.getAttribute(ID);
            myName=element.getAttribute(NAME);
            myVersion=element.getAttribute(VERSION);
            String enabledString=element.getAttribute(ENABLED);
            if (enabledString != null &&
                enabledString.length() > 0) {
                // Boolean.valueOf gives true only for the text true in any letter case, so any
                // other non-empty text disables the entity.
                myEnabled=Boolean.valueOf(enabledString.trim());
            } else {
                myEnabled=new Boolean(true);
            }
        }
        
        return success;
    }
}
