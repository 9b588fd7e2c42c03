/*
 * Endless enumeration of the current time: each nextElement returns a new java.sql.Timestamp from
 * System.currentTimeMillis, and hasMoreElements is always true.
 */
package com.g1.doc1;

import java.sql.Timestamp;
import java.util.Enumeration;

public class GenerateTimestamp
implements Enumeration
{
  public GenerateTimestamp
  ()
  {
  }
  
  public boolean 
  hasMoreElements()
  {
    return true;
  }
  
  public Object 
  nextElement()
  {
    return currentTimestamp();
  }
  
  public static Timestamp
  currentTimestamp
  ()
  {
    return new Timestamp(System.currentTimeMillis());
  }
  
}
