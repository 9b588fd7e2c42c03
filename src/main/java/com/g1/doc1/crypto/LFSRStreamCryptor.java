/*
 * Builds a keystream from three 32-bit shift registers seeded by a key and XORs it into data, so
 * running the same key over the output restores the input. encryptString and decryptString map
 * strings to one byte per char, call transformBytes, and hex-encode or hex-decode the cipher side.
 * transformBytes calls setKey to reseed the registers and then runs transformByte over each byte
 * in order. The registers are instance state that every transformByte call advances, so output
 * depends on byte order and on the reseed happening first.
 */
package com.g1.doc1.crypto;

import org.apache.commons.codec.binary.Hex;

public class LFSRStreamCryptor
{
	private byte [] myKey;
	
	private int myLFSRegisterA = 0x13579bdf;
	private int myLFSRegisterB = 0x2468ace0;
	private int myLFSRegisterC = 0xfdb97531;
	
	private int myMaskA = 0x80000062;
	private int myMaskB = 0x40000020;
	private int myMaskC = 0x10000002;
	
	private int myRot0A = 0x7fffffff;
	private int myRot0B = 0x3fffffff;
	private int myRot0C = 0x0fffffff;
	
	private int myRot1A = 0x80000000;
	private int myRot1B = 0xc0000000;
	private int myRot1C = 0xf0000000;
	
	public void setKey( byte [] pKey )
	{
		myKey = pKey;
		
		byte [] seed = myKey;
		
		if( 0 == seed.length ){ seed = "Default Seed".getBytes(); }
		
		// Doubles the seed until indices 0 to 11 exist; for example key "ab" grows to 4, 8, then
		// 16 bytes of "abab...", and a 5-byte key grows to 10, then 20.
		while( seed.length < 12 )
		{
			byte [] tmpSeed = new byte[ seed.length * 2 ];
			
			for( int i = 0; i < seed.length; i++ )
			{
				tmpSeed[ i ] = seed[ i ];
				tmpSeed[ i + seed.length ] = seed[ i ];
			}
			
			seed = tmpSeed;
		}
		
		// Use 4 bytes of the repeating key to set each LFSR register
		for( int i = 0; i < 4; i++ )
		{
			// Make room for the next byte, and copy it into place.
			myLFSRegisterA <<= 8;
			// The mask stops a negative byte from sign-extending into the upper bits; four 8-bit
			// shifts push out every earlier bit, so each register ends as exactly four seed bytes.
			myLFSRegisterA |= seed[0 + i] & 0xff;
			myLFSRegisterB <<= 8;
			myLFSRegisterB |= seed[4 + i] & 0xff;
			myLFSRegisterC <<= 8;
			myLFSRegisterC |= seed[8 + i] & 0xff;
		}
		
		// Keep the registers non-zero, or they will stay zero
		if (0 == myLFSRegisterA) { myLFSRegisterA = 0x13579bdf; }
		if (0 == myLFSRegisterB) { myLFSRegisterB = 0x2468ace0; }
		if (0 == myLFSRegisterC) { myLFSRegisterC = 0xfdb97531; }
	}
	
	/**
	 * For each of 8 output bits, A's low bit chooses whether B or C steps, and the stepped
	 * register's low bit before the step is recorded; the output bit is the XOR of the last
	 * recorded B and C bits, gathered most significant first.
	 */
	public byte transformByte( byte pByte )
	{
		byte result = 0;
		int lastBitB, lastBitC;
		
		// Starts from the current low bits so a register that does not step in the first round
		// still contributes a defined bit.
		lastBitB = myLFSRegisterB & 0x00000001;
		lastBitC = myLFSRegisterC & 0x00000001;
		
		for ( int i = 0; i < 8; i++ )
		{
			if ( 0 != ( myLFSRegisterA & 1 ) )
			{
				myLFSRegisterA ^= myMaskA;
				// Java's >> copies the sign bit, so the OR sets the top bit as the feedback bit;
				// the else branch masks it off instead.
				myLFSRegisterA >>= 1;
				myLFSRegisterA |= myRot1A;
				
				if ( 0 != ( myLFSRegisterB & 1 ) )
				{
					myLFSRegisterB ^= myMaskB;
					myLFSRegisterB >>= 1;
					myLFSRegisterB |= myRot1B;
					
					lastBitB = 1;
				}
				else
				{
					myLFSRegisterB >>= 1;
					myLFSRegisterB &= myRot0B;
					
					lastBitB = 0;
				}
			}
			else
			{
				myLFSRegisterA >>= 1;
				myLFSRegisterA &= myRot0A;
				
				if ( 0 != ( myLFSRegisterC & 1 ) )
				{
					myLFSRegisterC ^= myMaskC;
					myLFSRegisterC >>= 1;
					myLFSRegisterC |= myRot1C;
					
					lastBitC = 1;
				}
				else
				{
					myLFSRegisterC >>= 1;
					myLFSRegisterC &= myRot0C;
					
					lastBitC = 0;
				}
			}
			
			// result is a byte, so each shift drops the top bit, and after 8 rounds the first bit
			// produced sits in bit 7.
			result <<= 1;
			
			result |= ( lastBitB ^ lastBitC );
		}
		
		return (byte) ( pByte ^ result );
	}
	
	public String encryptString( String pKey, String pString)
	{
		byte [] key = stringToBytes( pKey );
		byte [] data = stringToBytes( pString );
		
		byte [] encrypted = transformBytes(key, data);

		return new String ( Hex.encodeHex( encrypted ) );
	}
	
	/**
	 * Any failure, such as odd-length or non-hex input, returns "" rather than throwing.
	 */
	public String decryptString( String pKey, String pString)
	{
		try
		{
			byte [] key = stringToBytes( pKey );
			byte [] data = Hex.decodeHex( pString.toCharArray() );
			
			byte [] decrypted = transformBytes(key, data);
	
			return bytesToString( decrypted );
		}
		catch( Exception e )
		{
			return "";
		}
	}
	
	public byte [] transformBytes( byte [] pKey, byte [] pSourceBytes )
	{
		byte[] results = new byte[ pSourceBytes.length ];
		
		setKey( pKey );
		
		for( int i = 0; i < pSourceBytes.length; i++ )
		{
			results[ i ] = transformByte( pSourceBytes[ i ] );
		}
		
		return results;
	}
	
	private static byte [] stringToBytes( String pString )
	{
		int source_length = pString.length();
		
		byte[] results = new byte[ source_length ];
		
		for( int i = 0; i < source_length; i++ )
		{
			results[ i ] = (byte) pString.charAt( i );
		}
		
		return results;
	}
	
	private static String bytesToString( byte [] pBytes )
	{
		StringBuffer results = new StringBuffer( pBytes.length );
		
		for( int i = 0; i < pBytes.length; i++ )
		{
			results.append( (char) ( pBytes[ i ] & 0xff ) );
		}
		
		return results.toString();
	}
}
