package com.g1.doc1.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Provides a class to sequentually write Endian data to an OutputStream.
 **/
public class EndianWriter
{
	/**
	 * Constructs a writer with the specified endianness writing
	 * to the OutputStream.
	 *
	 * @param endian specifies either an Endian.LITTLE_ENDIAN or Endian.BIG_ENDIAN
	 **/
	public EndianWriter(Endian endian, OutputStream out)
	{
		myEndian = endian;
		myOutputStream = out;
	}

	/**
	 * Ensures that anything buffered is actually sent to the stream.
	 * This is empty by default.
	 **/
	public void flush()
	{
	}

	/**
	 * Writes the next byte to the OutputStream.
	 *
	 * @throws IOException
	 **/
	public void putByte(byte b)
		throws IOException
	{
		// write(int) sends the low 8 bits, so negative bytes go out as their two's-complement
		// pattern.
		myOutputStream.write(b);
	}

	/**
	 * Writes a 2-byte signed integer to the OutputStream.
	 *
	 * @throws IOException
	 **/
	public void putShort(short s)
		throws IOException
	{
		// A fresh array is allocated for each value and written in one call.
		myOutputStream.write(myEndian.shortToBytes(s));
	}

	/**
	 * Writes a 4-byte signed integer to the OutputStream.
	 *
	 * @throws IOException
	 **/
	public void putInt(int i)
		throws IOException
	{
		myOutputStream.write(myEndian.intToBytes(i));
	}

	/**
	 * Writes an 8-byte signed integer to the OutputStream.
	 *
	 * @throws IOException
	 **/
	public void putLong(long l)
		throws IOException
	{
		myOutputStream.write(myEndian.longToBytes(l));
	}

	protected Endian myEndian;
	protected OutputStream myOutputStream;
}
