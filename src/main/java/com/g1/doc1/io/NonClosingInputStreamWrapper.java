package com.g1.doc1.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Returns an InputStream that looks and acts like
 * the real InputStream, with the exception that it can't be
 * closed.
 **/
public class NonClosingInputStreamWrapper
	extends InputStream
{
	public NonClosingInputStreamWrapper(InputStream in)
	{
		myInputStream = in;
	}

	/**
	 * Close does nothing, so the wrapped stream stays open for its owner to close.
	 */
	public void close()
	{
	}

	/**
	 * Only single-byte read is overridden, so InputStream's array reads fetch the data through
	 * this method one byte at a time.
	 */
	public int read()
		throws IOException
	{
		return (myInputStream.read());
	}

	private InputStream myInputStream;
}
