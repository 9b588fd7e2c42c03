/*
 * Supplies DAO instances; the JDBC version backs each with its shared Connection.
 */
package com.g1.doc1.dbconnections.dao;

public interface DAOFactory {
  public ConnectionInfoDAO getConnectionInfoDAO ( );
}
