/*
 * Holds an environment read from an XML element, together with the modules parsed from its module
 * child elements, and answers queries over those modules. loadFromElement must run first to fill
 * the list. getModules filters it by enabled and expiry state, getSortedModules sorts that
 * filtered copy with the entity comparators, and getModule looks up a single module by id and
 * optional version patterns. Every query returns null rather than an empty result when there are
 * no stored modules.
 */
package com.g1.e2.license;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Environment
implements Comparable{
    public static String SORTMODULESBYNAME = "SortByName";
    public static String SORTMODULESBYID = "SortByID";

    /**
     * Filled only by loadFromElement, in document order; finalize sets it to null, which the
     * queries treat as empty.
     */
    private Collection myModules=new ArrayList();
    private String myID;
    private String myName;
    private String myVersion;
    private boolean myEnabled;
    
    private static String ID="id";
    private static String NAME="name";
    private static String VERSION="version";
    private static String ENABLED="enabled";
    private static String MODULE="module";

    public int compareTo(Object object) {
        return ((Environment)object).getName().trim().compareTo(myID.trim());
    }

    /**
     * After this runs, every query sees a null list and returns null.
     */
    public void finalize() {
        myModules.clear();
        myModules=null;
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

    public boolean getEnabled() {
        return myEnabled;
    }

    /**
     * Returns null when there are no modules or none pass the filters; an unrecognized
     * sortingMethod leaves the modules in document order.
     */
    public List getSortedModules(boolean enabledOnly, boolean activeOnly, String sortingMethod) {
        if (myModules == null ||
            myModules.isEmpty()) {
            return null;
        }
        LinkedList sorted=null;
        
        Collection modules=getModules(enabledOnly, activeOnly);
        if (modules != null &&
            modules.size() > 0) {
            sorted=new LinkedList();
            sorted.addAll(modules);
            
            // Matching is by exact comparison of the trimmed argument with the constants above.
            if (sortingMethod.trim().equals(SORTMODULESBYNAME)) {
                Collections.sort(sorted, new EntityNameCompare());
            } else if (sortingMethod.trim().equals(SORTMODULESBYID)) {
                Collections.sort(sorted, new EntityIDCompare());
            }
        }

        return sorted;
    }

    /**
     * Returns a new list, so callers may change it without touching the stored modules; it can be
     * empty when every module is filtered out.
     */
    public Collection getModules(boolean enabledOnly, boolean activeOnly) {
        if (myModules == null ||
            myModules.size() < 1) {
            return null;
        }
        
        Collection selected=new ArrayList();

        Iterator iterator=myModules.iterator();
        if (!iterator.hasNext()) {
            return null;
        }
        
        // The hasNext check at the end of the loop stops it after the last module, which the
        // earlier check guarantees exists.
        while (true) {
            Module module=(Module)iterator.next();
            if ((!enabledOnly || module.getEnabled()) &&
                (!activeOnly || !module.getExpired())) {
                selected.add(module);
            }
            if (!iterator.hasNext()) {
                break;
            }
        }

        return selected;
    }

    public Collection getModules() {
        return myModules;
    }

    /**
     * At least one of version and moduleVersion must be non-empty, or no search happens.
     */
    public Module getModule(String id, String version, String moduleVersion, boolean enabledOnly, boolean activeOnly) {
        if ((version == null ||
             version.length() < 1) &&
            (moduleVersion == null ||
             moduleVersion.length() < 1)) {
            return null;
        }
        
        if (myModules == null ||
            myModules.size() < 1) {
            return null;
        }

        Iterator iterator=myModules.iterator();
        if (!iterator.hasNext()) {
            return null;
        }
        
        while (true) {
            Module module=(Module)iterator.next();
            boolean idMatch=false;
            boolean versionMatch=false;
            boolean moduleVersionMatch=false;
            // A null or empty id ends the search with null at the first module.
            if (id != null &&
                id.trim().length() > 0) {
                if (module.getID().trim().equals(id.trim())) {
                    idMatch=true;
                } else {
                    if (!iterator.hasNext()) {
                         break;
                    } else {
                        continue;
                    }
                }                
                if (version != null &&
                    version.trim().length() > 0) {
                    // A module without a version accepts any requested version; the same holds for
                    // moduleVersion below.
                    if (module.getVersion() != null) {
                        if (module.getVersionMatches(version.trim())) {
                            versionMatch=true;
                        } else {
                            if (!iterator.hasNext()) {
                                break;
                            } else {
                                continue;
                            }
                        }
                    } else {
                        versionMatch=true;
                    }
                } else {
                    versionMatch=true;
                }
                if (moduleVersion != null &&
                    moduleVersion.trim().length() > 0) {
                    if (module.getModuleVersion() != null) {
                        if (module.getModuleVersionMatches(moduleVersion.trim())) {
                            moduleVersionMatch=true;
                        } else {
                            if (!iterator.hasNext()) {
                                break;
                            } else {
                                continue;
                            }
                        }
                    } else {
                        moduleVersionMatch=true;
                    }
                } else {
                    moduleVersionMatch=true;
                }
                // Modules are tried in document order, so with duplicate ids the first one whose
                // versions match wins, even if it is disabled or expired and a later one is not.
                if (idMatch &&
                    versionMatch &&
                    moduleVersionMatch) {
                    // the first matching module decides the result
                    if (enabledOnly &&
                        !module.getEnabled()) {
                        return null;
                    }
                    if (activeOnly &&
                        module.getExpired()) {
                        return null;
                    }
                    return module;
                }
            } else {
                return null;
            }
        }

        return null;
    }

    public boolean loadFromElement(Element element) {
        boolean success=true;
        if (element == null) {
            // A null element counts as success but leaves every field unset, including enabled,
            // which stays false.
            return success;
        }

        myID=element.getAttribute(ID);
        myName=element.getAttribute(NAME);
        myVersion=element.getAttribute(VERSION);

        String enabledString=element.getAttribute(ENABLED);

        if (enabledString != null &&
            enabledString.length() > 0 ) {
            // Only the text true, in any letter case, enables the environment; any other non-empty
            // text disables it.
            myEnabled=Boolean.valueOf(enabledString.trim()).booleanValue();
        } else {
            myEnabled=true;
        }

        // Only direct children named module are read; text, comments and other elements are
        // skipped.
        Node node=element.getFirstChild();

        while (node != null) {
            if (node.getNodeType() == Node.ELEMENT_NODE &&
                node.getNodeName().equals(MODULE)) {
                Module module=new Module();
                if (module != null) {
                    if (module.loadFromElement((Element)node) &&
                        myModules.add(module)) {
                        module=null;
                    } else {
                        // A module that fails to load stops parsing with false, keeping the
                        // modules already added.
                        return false;
                    }
                } else {
                     return false;
                }
            }

            node=node.getNextSibling();
        }
        
        return success;
    }
}
