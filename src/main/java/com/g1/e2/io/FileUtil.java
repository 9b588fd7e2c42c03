package com.g1.e2.io;

import com.g1.doc1.io.IOPump;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;

/**
 * Static helpers for creating, reading, writing, deleting and globbing files.
 */
public class FileUtil {

    /**
       Create the {@link File} and any intermediate directories if
       necessary.
    */
    public static void touchFile(File file)
    throws IOException {
        // Parent directories must exist first, or createNewFile throws IOException.
        touchContainingDir(file);

        // An existing file is left as it is, so its contents are never truncated.
        if(!file.exists()) {
            file.createNewFile();
        }
    }
    
    /**
       Create the {@link File} as a directory including all the
       intermediate directories if necessary.
     */
    public static void touchDir(File dir) {
        // The result of mkdirs is ignored, so a directory that cannot be created is not reported.
        dir.mkdirs();
    }

    /**
       Create the parent directory (ala `mkdir -p`).
       
       @param file will have it's parentDirectory created
    */
    public static void touchContainingDir(File file) {
        File parent = file.getParentFile();
        // a bare file name has no parent directory to create
        if (parent != null) {
            touchDir(parent);
        }
    }

    /**
     * Overwrites any existing file. Text is encoded with the platform default charset.
     */
    public static void writeFile(File file, String body)
    throws IOException {
        OutputStream dataOut = new FileOutputStream(file);
        try {
            PrintWriter writer = new PrintWriter(dataOut);
            writer.print(body);
            // PrintWriter buffers characters, and only the underlying stream is closed, so without
            // this flush the text could be lost.
            writer.flush();
        } finally {
            dataOut.close();
        }
    }

    /**
     * Reads the whole file into memory and decodes it with the platform default charset.
     */
    public static String readFile(File file)
    throws IOException {
        InputStream dataIn = new FileInputStream(file);
        ByteArrayOutputStream dataOut = new ByteArrayOutputStream();
        try {
            IOPump.pump(dataIn, dataOut);
        } finally {
            dataIn.close();
        }
        return dataOut.toString();
    }
    
    /**

       @param files will have each file in recursively deleted
    */
    public static void recursiveDeleteFiles(Collection files) {
        // Every element must be a File, or the cast throws ClassCastException.
        for (Iterator iter = files.iterator();iter.hasNext();) {
            File file = (File) iter.next();
            recursiveDeleteFile(file);
        }
    }

    /**
       @see #recursiveDeleteFiles(Collection)
    */
    public static void recursiveDeleteFiles(File[] files) {
        // listFiles returns null for a non-directory or on an I/O error, so null means nothing to
        // delete.
        if (files != null) {
            for (int i=0;i < files.length; i++) {
                recursiveDeleteFile(files[i]);
            }
        }
    }

    /**
       If it is a directory its contains will be recursively deleted
       before the directory is deleted.  For the safe version of this
       method deleteFile(File)
       
       @param file will be deleted (if it exists) including its
       contents if it is a directory
       
       @see #deleteFile(File)
    */
    public static void recursiveDeleteFile(File file) {
        // Children go first because File.delete fails on a directory that is not empty.
        if (file.isDirectory()) {
            recursiveDeleteFiles(file.listFiles());
        }
        deleteFile(file);
    }

    /**
     * A missing file is a no-op. A failed delete is only logged to stderr and never thrown.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            if (!file.delete()) {
                System.err.println("Failed to delete: " + file);
            }
        }
    }

    /**
       @param baseDirectory from which glob starts searching

       @return the files matched by the glob expression or a zero
       length array if no files matched

       @see com.g1.doc1.regex.Glob
    */
    public static File[] globFiles(File baseDirectory, String glob) {
        File globFile = new File(baseDirectory, glob);
        File directory = globFile.getParentFile();
        String filenameGlob = globFile.getName();
        GlobFilenameFilter globFilter = new GlobFilenameFilter(filenameGlob);
        // listFiles returns null when the directory does not exist
        File[] files = directory.listFiles(globFilter);
        return files == null ? new File[0] : files;
    }
}
