package com.g1.doc1.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An InputStream that passes through the data of another InputStream
 * and simultaneously copies everything read to an OutputStream.
 * <p>
 * Data passed over by <code>skip()</code> is copied to the
 * OutputStream only if <i>copySkippedData</i> is true; by default
 * it is not copied.
 **/
public class InputStreamTee
  extends InputStream
{
	/**
	 * Create an object to dump data from the incoming InputStream
	 * to the OutputStream.  The <i>copySkippedData</i> property defaults
	 * to false.
	 **/
	public InputStreamTee(InputStream incoming, OutputStream outgoing)
	{
		myInputStream = incoming;
		myOutputStream = outgoing;
		// Without the flag, skip() leaves a gap in the copied output.
		myCopySkippedData = false;
	}

	/**
	 * Create an object to dump data from the incoming InputStream
	 * to the OutputStream.
	 **/
	public InputStreamTee(InputStream incoming,
		OutputStream outgoing, boolean copySkippedData)
	{
		myInputStream = incoming;
		myOutputStream = outgoing;
		myCopySkippedData = copySkippedData;
	}

	/**
	 * Returns the bytes available immediately in the InputStream.
	 **/
	public int available()
		throws IOException
	{
		// available() only reports on the input; it has no effect on the copy.
		return (myInputStream.available());
	}

	/**
	 * Empty method.  Closing the stream is not necessary for
	 * this class.
	 **/
	public void close()
	{
	}

	/**
	 * Empty method.  Marking the InputStream is unimplemented
	 * by this class.
	 **/
	public synchronized void mark(int ignored)
	{
	}

	/**
	 * This feature is unimplmented.
	 * 
	 * @return false
	 **/
	public boolean markSupported()
	{
		return (false);
	}

	/**
	 * Returns the next byte in the InputStream and writes the result
	 * to the OutputStream (unless EOF, in which case the OutputStream
	 * is unaffected).
	 * @throws IOException
	 **/
	public int read()
		throws IOException
	{
		int data;
		data = myInputStream.read();
		// The -1 end marker must not be written, since write(-1) would emit a 0xFF byte.
		if (data >= 0) {
			myOutputStream.write(data);
		}
		return (data);
	}

	/**
	 * Fills a section of the buffer (starting at the given offset
	 * and for the given length) and writes those bytes immediately
	 * out to the OutputStream.
	 * @throws IOException
	 **/
	public int read(byte[] buffer, int offset, int length)
		throws IOException
	{
		int read = myInputStream.read(buffer, offset, length);
		// Only positive counts are copied; 0 and -1 leave the output untouched.
		if (read > 0) {
			myOutputStream.write(buffer, offset, read);
		}
		return (read);
	}

	/**
	 * Fills the buffer and writes what's read out to the OutputStream.
	 * @throws IOException
	 **/
	public int read(byte[] buffer)
		throws IOException
	{
		int read = myInputStream.read(buffer);
		if (read > 0) {
			myOutputStream.write(buffer, 0, read);
		}
		return (read);
	}

	/**
	 * Rewinding isn't really a logical operation to the
	 * target OutputStream; thus, this method always throws an
	 * IOException stating 
	 * that mark/reset is not supported.
	 * @throws IOException
	 **/
	public synchronized void reset()
		throws IOException
	{
		// Always throws, consistent with markSupported() returning false.
		throw (new IOException("mark not supported by InputStreamTee"));
	}

	/**
	 * Skips over ahead the number of bytes.  Depending on
	 * the property <i>copySkippedData</i> passed to the
	 * constructor, the data may be simultaneously dumped
	 * to the target OutputStream.  If this property is
	 * false, then <code>skip()</code> works normally;
	 * conversely, if true, the object performs (in effect)
	 * <code>read()</code>'s of the data and dumps them
	 * to <code>OutputStream</code>, all the while keeping
	 * track and a final "successful skip count" to return
	 * to the caller.
	 * @throws IOException
	 **/
	public long skip(long desired)
		throws IOException
	{
		long skipped;
		if (myCopySkippedData) {
			// Skipping through this.read copies the skipped bytes. Chunks are at most 2048 bytes,
			// so skipping 5000 reads 2048, 2048 and then 904.
			byte[] buffer = new byte[2048];
			skipped = 0;
			// A desired count of 0 or less returns 0 without reading.
			while (skipped < desired) {
				int len = read(buffer, 0,
					(int)Math.min(buffer.length, desired - skipped));
				// At end of stream the loop stops and returns fewer bytes than desired.
				if (len < 0) break;
				skipped += len;
			}
		} else {
			// Skipped bytes bypass the output entirely.
			skipped = myInputStream.skip(desired);
		}

		return skipped;
	}

	/**
	 * Callers may want the actual stream that feeds in and
	 * out of this object (and you can only set these at
	 * constructor time).
	 **/
	public InputStream getInputStream()
	{
		return myInputStream;
	}

	/**
	 * Has the same purpose as <code>getInputStream()</code> for the
	 * output flavor.
	 **/
	public OutputStream getOutputStream()
	{
		return myOutputStream;
	}

	protected InputStream myInputStream;
	protected OutputStream myOutputStream;
	protected boolean myCopySkippedData;
}
