/*
 * Hashes the text with the password's toString() appended, using SHA-1 over platform-default
 * bytes, and returns the digest Base64-encoded; if SHA is unavailable it returns a fixed string
 * instead.
 */
package com.g1.doc1.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class EncryptSHA1 {
	
	public String encrypt(String pUnencrypted, Object pPassword) {
		try
		{
			String text = pUnencrypted + pPassword.toString();
			MessageDigest md = MessageDigest.getInstance("SHA");
			md.update(text.getBytes());
			byte raw[] = md.digest();
			return new String(Base64.encodeBase64(raw));
		}
		catch(NoSuchAlgorithmException ex)
		{
			return "DEADBEEF";
		}
	}

}
