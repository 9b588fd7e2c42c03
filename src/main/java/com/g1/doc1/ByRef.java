package com.g1.doc1;

/**
 * Mutable holder for a single object of any type, read back through typed getters.
 */
public class ByRef {
  protected Object myObject;

  /**
   * Default constructor.  Construct an empty ByRef.
   */
  public
  ByRef
  ()
  {
    myObject = null;
  }
  
  /**
   * Construct a ByRef containing the supplied object.
   */
  public
  ByRef
  (final Object object)
  {
    myObject = object;
  }

  /**
   * Retrieve the contents of the reference as a byte[].
   * @return the contents as a byte[].
   */
  public byte[] 
  getByteArray
  ()
  {
    // Throws ClassCastException if the stored object is not a byte[]. A null content returns null,
    // as do the other typed getters.
    return (byte[]) myObject;
  }
  
  /**
   * Retrieve the contents of the reference as an Integer.
   * @return The contents as an Integer.
   */
  public Integer 
  getInteger
  ()
  {
    return (Integer) myObject;
  }

  
  /**
   * Retrieve the contents of the reference as a Long.
   * @return The contents as a Long.
   */
  public Long
  getLong
  ()
  {
    return (Long) myObject;
  }
  
  /**
   * Retrieve the contents of the reference as a String.
   * @return The contents as a String.
   */
  public String
  getString
  ()
  {
    return (String) myObject;
  }
  
  
  /**
   * Retrieve the contents of the reference.
   */
  public Object 
  get
  ()
  {
    return myObject;
  }

  /**
   * Set the contents of the reference to the supplied object.
   */
  public void 
  set
  (final Object object)
  {
    myObject = object;
  }
  
}
