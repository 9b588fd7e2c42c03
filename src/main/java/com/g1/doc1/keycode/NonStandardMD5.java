package com.g1.doc1.keycode;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The 16-byte digest that Keycode XORs with a keycode, computed as MD5.
 */
class NonStandardMD5
{
    private MessageDigest myDigest;

    NonStandardMD5()
    {
        try
        {
            myDigest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException("MD5 not supported");
        }
    }

    void update(byte[] aBuffer)
    {
        myDigest.update(aBuffer);
    }

    byte[] digest()
    {
        return myDigest.digest();
    }
}
