/*
 * Encrypts to hex and decrypts back through a fresh LFSRStreamCryptor per call, keyed by the
 * password's toString().
 */
package com.g1.doc1.crypto;

public class EncryptLFSR {

	public String encrypt(String pUnencrypted, Object pPassword) {
		return (new LFSRStreamCryptor()).encryptString(pPassword.toString(), pUnencrypted);
	}
	
	public String decrypt(String pEncrypted, Object pPassword) {
		return (new LFSRStreamCryptor()).decryptString(pPassword.toString(), pEncrypted);
	}

}
