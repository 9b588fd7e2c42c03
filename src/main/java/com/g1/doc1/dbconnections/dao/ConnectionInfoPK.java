package com.g1.doc1.dbconnections.dao;

/**
 * The ConnectionInfo primary key for the ConnectionInfoDAO and other modules
 */
public class ConnectionInfoPK {

  /** The ID that uniquely identifies this connection. */
  private String myConnectionID;

  /**
   * Construct this key with a connectionID.
   * @param connectionID The ID that uniquely identifies this connection.
   */
  public ConnectionInfoPK ( String connectionID ) {
    myConnectionID = connectionID;
  }

  /** @return The ID that uniquely identifies this connection. */
  public String getConnectionID ( ) {
    return myConnectionID;
  }

  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals ( Object other ) {
    boolean result = false;
    // Any other type, and null, compares unequal.
    if (other instanceof ConnectionInfoPK) {
      result = equals( (ConnectionInfoPK)other );
    }
    return result;
  }

  /**
   * @param other Another ConnectionInfoPK to compare this to.
   * @return True if the connectionID for each object is equal.
   */
  public boolean equals ( ConnectionInfoPK other ) {
    // Compares connection IDs only. Throws NullPointerException if this key's ID is null or if
    // other is null.
    return myConnectionID.equals( other.myConnectionID );
  }
}
