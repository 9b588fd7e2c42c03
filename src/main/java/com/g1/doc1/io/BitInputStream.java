package com.g1.doc1.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapts an InputStream to allow for read of specific numbers of bits
 * regardless of byte boundaries.
 * In effect, the InputStream passed is treated as though it were
 * in Little-Endian order.
 **/
public class BitInputStream
{
	/**
	 * Constructs a BitInputStream that reads bits from the InputStream.
	 **/
	public BitInputStream(InputStream in)
	{
		myInputStream = in;
		myBuffer = 0;
		myBits = 0;
	}

	/**
	 * Peeks at the next count number of bits from the stream (which can be
	 * between 1 and 32 inclusive).
	 **/
	public int peek(int count)
		throws IOException
	{
		if (count < 1 || count > 32) throw (new IllegalArgumentException());
		ensureBitsAvailable(count);

		// Take the bottom count bits of the buffer for the result.
		int result = (int)(myBuffer & ((1L << count) - 1L));
		return (result);
	}

	/**
	 * Reads a count number of bits from the stream (which can be between
	 * 1 and 32 inclusive).
	 **/
	public int read(int count)
		throws IOException
	{
		int result = peek(count);

		// We've found the result, remove that many bits from the buffer.
		myBits -= count;
		// An unsigned shift keeps the remaining bits from picking up sign bits.
		myBuffer >>>= count;
		return (result);
	}

	protected void ensureBitsAvailable(int need)
		throws IOException
	{
		if (need < 1 || need > 32) throw (new IllegalArgumentException());

		// Ensure that we have enough bits in the buffer.
		while (myBits < need) {
			int datum = myInputStream.read();
			// End of stream in the middle of a value throws. Bits already buffered remain.
			if (datum < 0) throw (new EndianReader.EndOfStreamException());
			myBuffer |= (datum & 0xFFL) << myBits;
			myBits += 8;
		}
	}

	private InputStream myInputStream;
	private long myBuffer;
	private int myBits;
}
