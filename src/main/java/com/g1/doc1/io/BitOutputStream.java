package com.g1.doc1.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Adapts an OutputStream to allow for write of specific numbers of bits
 * regardless of byte boundaries.
 * In effect, the OutputStream passed will be written to as though it
 * were in Little-Endian order.
 **/
public class BitOutputStream
{
	/**
	 * Constructs a BitOutputStream that writes bits to the OutputStream.
	 **/
	public BitOutputStream(OutputStream out)
	{
		myOutputStream = out;
		myBuffer = 0;
		myBits = 0;
	}

	/**
	 * Writes a count number of bits to the stream (which can be between
	 * 1 and 32 inclusive).
	 **/
	public void write(int data, int count)
		throws IOException
	{
		if (count < 1 || count > 32) throw (new IllegalArgumentException());

		// Send as many bytes as possible to the stream.
		while (count >= 8) {
			writeSmall(data & 0xFF, 8);
			count -= 8;
			// An unsigned shift, so negative data does not bring in sign bits.
			data >>>= 8;
		}

		// Handle the less than 8 leftovers bits.
		if (count > 0) {
			writeSmall(data & ((1 << count) - 1), count);
		}
	}

	protected void writeSmall(int data, int count)
		throws IOException
	{
		if (count < 1 || count > 8 || data > 0xFF) {
			throw (new IllegalArgumentException());
		}

		// Merge the data into the buffer.
		myBuffer |= ((data << myBits) & 0xFFFF);

		// Adjust the number of buffered bits.
		myBits += count;

		// Write out a datum and adjust the bit count if necessary.
		if (myBits >= 8) {
			// OutputStream.write(int) sends only the low 8 bits; the rest stay buffered for the
			// next byte.
			myOutputStream.write(myBuffer);
			myBuffer >>= 8;
			myBits -= 8;
		}
	}

	/**
	 * Ensures that anything buffered is written to the stream.
	 **/
	public void flush()
		throws IOException
	{
		// Send out the final byte.
		if (myBits > 0) {
			// The last partial byte goes out with its unused high bits zero.
			myOutputStream.write(myBuffer);
			myBits = 0;
		}
		myBuffer = 0;

		// Cascade!
		myOutputStream.flush();
	}

	private OutputStream myOutputStream;
	private short myBuffer;
	private int myBits;
}
