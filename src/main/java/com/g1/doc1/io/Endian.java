package com.g1.doc1.io;

/**
 * Provides means for converting between Big-Endian and Little-Endian
 * data.
 **/
public class Endian
{
	/**
	 * Represents the Big-Endian format.
	 * <p>
	 * <BR>E.g.: <code>BIG_ENDIAN.bytesToLong(myBytes, 0)</code>
	 **/
	public static final Endian BIG_ENDIAN = new Endian(false);

	/**
	 * Represents the Little-Endian format.
	 * <p>
	 * <BR>E.g.: <code>LITTLE_ENDIAN.bytesToLong(myBytes, 0)</code>
	 **/
	public static final Endian LITTLE_ENDIAN = new Endian(true);


	/**
	 * Protected; BIG_ENDIAN and LITTLE_ENDIAN are the instances meant for use.
	 */
	protected Endian(boolean isLittleEndian)
	{
		myLittleEndian = isLittleEndian;
	}

	/**
	 * Converts two bytes to a signed 16-bit integer.
	 **/
	public short bytesToShort(byte[] bytes, int offset)
	{
		// The cast keeps the low 16 bits, so big-endian bytes FF FE give -2.
		return ((short)bytesToLong(bytes, offset, 2, myLittleEndian));
	}

	/**
	 * Converts two bytes to an unsigned 16-bit integer.
	 **/
	public int bytesToUShort(byte[] bytes, int offset)
	{
		// Masking makes the same bytes FF FE give 65534.
		return ((int)(bytesToLong(bytes, offset, 2, myLittleEndian) &
			0xFFFF));
	}

	/**
	 * Converts four bytes to a signed 32-bit integer.
	 **/
	public int bytesToInt(byte[] bytes, int offset)
	{
		return ((int)bytesToLong(bytes, offset, 4, myLittleEndian));
	}

	/**
	 * Converts four bytes to an unsigned 32-bit integer.
	 **/
	public long bytesToUInt(byte[] bytes, int offset)
	{
		return (bytesToLong(bytes, offset, 4, myLittleEndian)
			& 0xFFFFFFFFL);
	}

	/**
	 * Converts eight bytes to a signed 64-bit integer.
	 **/
	public long bytesToLong(byte[] bytes, int offset)
	{
		return (bytesToLong(bytes, offset, 8, myLittleEndian));
	}

	/**
	 * Converts the specified number of bytes to a signed integer (up to 64 bits long).
	 **/
	public long bytesToLong(byte[] bytes, int offset, int length)
	{
		return (bytesToLong(bytes, offset, length, myLittleEndian));
	}

	/**
	 * Converts a signed 16-bit integer to two bytes.
	 **/
	public void shortToBytes(short value, byte[] bytes, int offset)
	{
		longToBytes(value, bytes, offset, 2, myLittleEndian);
	}

	/**
	 * Converts a signed 16-bit integer to two bytes.
	 **/
	public byte[] shortToBytes(short value)
	{
		byte[] bytes = new byte[2];
		shortToBytes(value, bytes, 0);
		return (bytes);
	}

	/**
	 * Converts a signed 32-bit integer to four bytes.
	 **/
	public void intToBytes(int value, byte[] bytes, int offset)
	{
		longToBytes(value, bytes, offset, 4, myLittleEndian);
	}

	/**
	 * Converts a signed 32-bit integer to four bytes.
	 **/
	public byte[] intToBytes(int value)
	{
		byte[] bytes = new byte[4];
		intToBytes(value, bytes, 0);
		return (bytes);
	}

	/**
	 * Converts a signed 64-bit integer to eight bytes.
	 **/
	public void longToBytes(long value, byte[] bytes, int offset)
	{
		longToBytes(value, bytes, offset, 8, myLittleEndian);
	}

	/**
	 * Converts a signed 64-bit integer to eight bytes.
	 **/
	public byte[] longToBytes(long value)
	{
		byte[] bytes = new byte[8];
		longToBytes(value, bytes, 0);
		return (bytes);
	}


	protected static long bytesToLong(byte[] bytes, int offset, int length,
					 boolean isLittleEndian)
	{
		long result = 0;
		// Bytes are consumed most significant first, so little-endian starts at the last byte and
		// walks back. For example, little-endian {0x34, 0x12} gives 0x1234.
		int index = offset + (isLittleEndian ? (length - 1) : 0);
		int end = offset + length;
		// A length of 0 returns 0. For lengths under 8 the result is zero-extended; signed results
		// come only from the callers' narrowing casts.
		while (index >= offset && index < end) {
			int lowOrderByte = bytes[index];
			// Java bytes are signed, so 0xFF must add 255, not -1.
			if (lowOrderByte < 0) lowOrderByte &= 0xFF;
			result = (result << 8) + lowOrderByte;
			index += (isLittleEndian ? -1 : 1);
		}
		return (result);
	}

	protected static void longToBytes(long l, byte[] buffer, int offset,
					 int length, boolean isLittleEndian)
	{
		// The least significant byte is stored first for little-endian and last for big-endian.
		int index = offset + (isLittleEndian ? 0 : length - 1);
		int end = offset + length;
		while (index >= offset && index < end) {
			buffer[index] = (byte)(l & 0xFF);
			// Only the low 8 bits are stored at each step, so the sign-extending shift does not
			// affect the output.
			l >>= 8;
			index += (isLittleEndian ? 1 : -1);
		}
	}

	protected boolean myLittleEndian;
}
