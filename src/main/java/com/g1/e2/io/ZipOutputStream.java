/*
 * Adds files to a zip stream, walking directories depth-first and naming each entry by its path
 * relative to a base directory. Each file's bytes are pumped into the stream right after its entry
 * is opened.
 */
package com.g1.e2.io;

import com.g1.doc1.io.IOPump;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;

public class ZipOutputStream
extends java.util.zip.ZipOutputStream{

    public ZipOutputStream(OutputStream out) {
        super(out);
    }

    public void putNextFile(File basePathnameFile, File file)
    throws IOException {

        // Directories produce no entries of their own; only the regular files inside them are
        // written.
        if(file.isDirectory()) {
            File[] files=file.listFiles();
            for(int index=0;index <files.length; index++) {
                putNextFile(basePathnameFile, files[index]);
            }
        } else {
            String baseDirPathname=basePathnameFile.getAbsolutePath() +
                File.separator;
            String filenamePath=file.getAbsolutePath();
            // The trailing separator makes base /a/b reject /a/bc/x while still accepting /a/b/x.
            if(!filenamePath.startsWith(baseDirPathname)) {
                throw new IllegalArgumentException(
                    "base not ancestor of file");
            }

            // For base /a/b and file /a/b/c/d.txt the entry name is c/d.txt.
            String zipEntryName=filenamePath.substring(baseDirPathname.length());
            
            while(zipEntryName.charAt(0) == File.separatorChar) {
                zipEntryName = zipEntryName.substring(1);
            }

            ZipEntry entry = new ZipEntry(zipEntryName);

            putNextEntry(entry);            

            FileInputStream dataIn =
                new FileInputStream(file)
                ;

            try {
                IOPump.pump(dataIn, this);
            } finally {
                dataIn.close();
            }
        }
    }
    
}
