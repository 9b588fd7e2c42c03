package com.g1.e2.license;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

public class Module
extends Entity{
    private String myModuleVersion;
    private Date myExpires; //null when the attribute is absent: the module never expires

    private static String MODULEVERSION="moduleversion";
    private static String EXPIRES="expires";
    private static String EXPIRESFORMAT="yyyy-MM-dd";

    public String getModuleVersion() {
        return myModuleVersion;
    }

    /**
     * moduleVersion must not be null. Matched by the same wildcard rule as the entity version.
     */
    public Boolean getModuleVersionMatches(String moduleVersion) {
        return getVersionMatches(myModuleVersion, moduleVersion);
    }

    /**
     * True once the expiry date has been reached.
     */
    public boolean getExpired() {
        return myExpires != null &&
               myExpires.getTime() <= System.currentTimeMillis();
    }

    /**
     * Returns false for a null element or an expiry date that is not yyyy-MM-dd.
     */
    public boolean loadFromElement(Element element) {
        if (!super.loadFromElement(element)) {
            return false;
        }
        myModuleVersion=element.getAttribute(MODULEVERSION);
        String expiresString=element.getAttribute(EXPIRES);
        if (expiresString != null &&
            expiresString.length() > 0) {
            try {
                myExpires=new SimpleDateFormat(EXPIRESFORMAT).parse(expiresString.trim());
            } catch (ParseException e) {
                return false;
            }
        }
        return true;
    }
}
