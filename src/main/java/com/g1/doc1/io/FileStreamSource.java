package com.g1.doc1.io;

import java.io.File;

import javax.xml.transform.stream.StreamSource;

/**
 * A StreamSource that keeps the File it was created from and gives
 * access to it.
 **/
public class FileStreamSource
	extends StreamSource
{
	public FileStreamSource(File file)
	{
		super(file);
		// The StreamSource superclass keeps only a system id, so the File itself is kept here for
		// getFile.
		myFile = file;
	}

	public File getFile()
	{
		return (myFile);
	}

	protected File myFile;
}
