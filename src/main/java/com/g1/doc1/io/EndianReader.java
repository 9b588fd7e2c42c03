package com.g1.doc1.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides a class to sequentually read Endian data from an InputStream.
 **/
public class EndianReader
{
	/**
	 * Signifies that there is no remaining data in the stream.
	 **/
	public static class EndOfStreamException
		extends IOException
	{
	}


	/**
	 * Constructs a reader with the specified endianness reading
	 * from the InputStream.
	 *
	 * @param endian specifies either an Endian.LITTLE_ENDIAN or Endian.BIG_ENDIAN
	 **/
	public EndianReader(Endian endian, InputStream in)
	{
		myEndian = endian;
		myInputStream = in;
	}

	/**
	 * Returns the next byte from the InputStream.
	 **/
	public byte getByte()
		throws IOException, EndOfStreamException
	{
		int b = myInputStream.read();
		// Turning -1 into an exception lets getShort and the others report a truncated value
		// instead of returning garbage.
		if (b < 0) throw (new EndOfStreamException());
		return ((byte)b);
	}

	/**
	 * Returns a 2-byte signed integer from the InputStream.
	 **/
	public short getShort()
		throws IOException
	{
		return ((short)getValue(2));
	}

	/**
	 * Returns a 2-byte unsigned integer from the InputStream.
	 **/
	public int getUShort()
		throws IOException
	{
		// Masking gives 0 to 65535 instead of a sign-extended short.
		return ((int)(getValue(2) & 0xFFFF));
	}

	/**
	 * Returns a 4-byte signed integer from the InputStream.
	 **/
	public int getInt()
		throws IOException
	{
		return ((int)getValue(4));
	}

	/**
	 * Returns a 4-byte unsigned integer from the InputStream.
	 **/
	public long getUInt()
		throws IOException
	{
		// Masking gives 0 to 4294967295 as a non-negative long.
		return (getValue(4) & 0xffffffffL);
	}

	/**
	 * Returns an 8-byte signed integer from the InputStream.
	 **/
	public long getLong()
		throws IOException
	{
		return (getValue(8));
	}


	protected long getValue(int bytes)
		throws IOException
	{
		// Bytes are gathered in stream order and then interpreted by the endianness. If the stream
		// ends partway, the bytes already read are consumed and lost.
		byte[] temp = new byte[bytes];
		for (int i = 0; i < bytes; i++) {
			temp[i] = getByte();
		}
		return (myEndian.bytesToLong(temp, 0, bytes));
	}

	protected Endian myEndian;
	protected InputStream myInputStream;
}
