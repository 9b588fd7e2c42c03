/*
 * Produces endless 32-character upper-case hex identifiers: each nextGUID fills 256 bytes from
 * SecureRandom, hashes them with a clone of one shared MD5 digest, and hex-encodes the 16-byte
 * result. The enumeration methods only wrap nextGUID, and failures surface as the nested unchecked
 * exception.
 */
package com.g1.doc1;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Enumeration;

import org.apache.commons.codec.binary.Hex;

/* ************************************************************************
 * 
 * Generate a GUID.
 * 
 ***************************************************************************/
public class GenerateGUID 
implements Enumeration
{
  protected MessageDigest myMD5;
  protected SecureRandom myRandom;
  
  public 
  GenerateGUID 
  () 
  {
    try {
      myMD5 = MessageDigest.getInstance("MD5");
      myRandom = new SecureRandom();
      // The copy is discarded; cloning once here makes a digest that cannot be cloned fail at
      // construction rather than on each nextGUID.
      myMD5.clone();
    }
    catch (NoSuchAlgorithmException ex) {
      throw new GenerateGUID.RuntimeException(this, "GenerateGUID encountered an unexpected exception: No such algorithm", ex);
    } 
    catch (CloneNotSupportedException ex) {
      throw new GenerateGUID.RuntimeException(this, "GenerateGUID encountered an unexpected exception: Clone not supported", ex);
    }
  }

  public boolean 
  hasMoreElements() 
  {
    // The enumeration never runs out, so callers must decide when to stop.
    return true;
  }

  public Object 
  nextElement() 
  { 
    return nextGUID(); 
  }

  public String 
  nextGUID() 
  {
    try {
      byte[] bytes = new byte[256];
      MessageDigest messageDigest;
      // The lock covers only the random fill and the clone, so the shared digest is never updated
      // and hashing runs outside it on a private copy.
      synchronized (this) {
        myRandom.nextBytes(bytes);
        messageDigest = (MessageDigest) myMD5.clone();
      }
      messageDigest.update(bytes);
      String guid = new String(Hex.encodeHex(messageDigest.digest()));
      return guid.toUpperCase();
    } 
    catch (CloneNotSupportedException ex) {
      throw new GenerateGUID.RuntimeException(this, "GenerateGUID encountered an unexpected exception: Clone not supported", ex);
    } 
  }  
  
  public static class RuntimeException extends java.lang.RuntimeException {
    private final GenerateGUID guid;
    
    public RuntimeException(GenerateGUID guid) {
      super();
      this.guid = guid;
    }
    public RuntimeException(GenerateGUID guid, String message) {
      super(message);
      this.guid = guid;
    }
    public RuntimeException(GenerateGUID guid, Throwable cause) {
      super(cause);
      this.guid = guid;
    }
    public RuntimeException(GenerateGUID guid, String message, Throwable cause) {
      super(message, cause);
      this.guid = guid;
    }
  } // RuntimeException
       
} // GenerateGUID
