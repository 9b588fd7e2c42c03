package com.g1.doc1.dbconnections.dao;

/**
 * Indicates an error with the DAO layer
 */
public class ConnectionInfoDAOException extends DAOException
{
  /** This constructor throws no exception and does nothing. */
  public ConnectionInfoDAOException ( ) {
  }

  /**
   * Thrown by both the JDBC and the registry DAOs; pass the cause when there is one so it stays
   * chained.
   */
  public ConnectionInfoDAOException ( String message ) {
    super( message );
  }

  public ConnectionInfoDAOException ( Throwable base ) {
    super( base );
  }

  public ConnectionInfoDAOException ( String message, Throwable base ) {
    super( message, base );
  }

}
