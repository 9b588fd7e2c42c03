/*
 * Holds one JDBC Connection and creates ConnectionInfo DAOs that run their statements on it, so
 * DAOs from one factory share it.
 */
package com.g1.doc1.dbconnections.dao.jdbc;

import com.g1.doc1.dbconnections.dao.ConnectionInfoDAO;
import com.g1.doc1.dbconnections.dao.DAOFactory;

import java.sql.Connection;

public class DAOFactoryImpl
  implements DAOFactory
{
  private Connection myConnection;

  public DAOFactoryImpl ( Connection connection ) {
    myConnection = connection;
  }

  /**
   * @return Returns the connection.
   */
  public Connection getConnection ( ) {
    return myConnection;
  }

  /**
   * @see com.g1.doc1.dbconnections.dao.DAOFactory#getConnectionInfoDAO()
   */
  public ConnectionInfoDAO getConnectionInfoDAO() {
    // A new DAO per call, reading the connection once at construction.
    return new ConnectionInfoDAOImpl(this);
  }
}
