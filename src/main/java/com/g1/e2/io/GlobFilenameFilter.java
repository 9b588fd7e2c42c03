/*
 * Accepts file names that fully match a glob, which Glob.compile turns into a regular expression
 * once at construction.
 */
package com.g1.e2.io;

import com.g1.doc1.regex.Glob;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class GlobFilenameFilter
implements FilenameFilter {
    Pattern myPattern;
    public GlobFilenameFilter(String glob) {
        myPattern = Glob.compile(glob);
    }
    
    public boolean accept(File directory, String filename) {
        return myPattern.matcher(filename).matches();
    }
}
