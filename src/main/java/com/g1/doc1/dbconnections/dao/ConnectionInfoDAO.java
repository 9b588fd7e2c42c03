/*
 * Declares create, read, update and delete operations on ConnectionInfo records keyed by
 * ConnectionInfoPK; failures surface as ConnectionInfoDAOException.
 */
package com.g1.doc1.dbconnections.dao;

import com.g1.doc1.dbconnections.ConnectionInfo;

import java.util.List;

public interface ConnectionInfoDAO {
  public ConnectionInfoPK insert ( ConnectionInfo connection ) throws ConnectionInfoDAOException;
  public ConnectionInfoPK update ( ConnectionInfoPK pk, ConnectionInfo connection ) throws ConnectionInfoDAOException;
  public void delete ( ConnectionInfoPK pk ) throws ConnectionInfoDAOException;
  /**
   * Both shown implementations return null when no record matches.
   */
  public ConnectionInfo findByPK ( ConnectionInfoPK pk ) throws ConnectionInfoDAOException;
  public List findAll ( ) throws ConnectionInfoDAOException;
}
