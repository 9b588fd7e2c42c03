package com.g1.doc1.dbconnections.dao;

/**
 * Indicates an error with the DAO layer
 */
public class DAOException extends com.g1.doc1.Exception
{
  /** This constructor throws no exception and does nothing. */
  public DAOException ( ) {
  }

  /**
   * Parent of ConnectionInfoDAOException; extends the project's com.g1.doc1.Exception rather than
   * java.lang.Exception.
   */
  public DAOException ( String message ) {
    super( message );
  }

  public DAOException ( Throwable base ) {
    super( base );
  }

  public DAOException ( String message, Throwable base ) {
    super( message, base );
  }

}
