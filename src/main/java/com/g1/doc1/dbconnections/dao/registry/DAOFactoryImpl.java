package com.g1.doc1.dbconnections.dao.registry;

import com.g1.doc1.dbconnections.dao.ConnectionInfoDAO;
import com.g1.doc1.dbconnections.dao.DAOFactory;
import com.g1.doc1.registry.Key;

/**
 * Hands every DAO it creates the same registry base key, under which the entries live.
 */
public class DAOFactoryImpl
  implements DAOFactory
{
  private Key myBaseKey;

  public DAOFactoryImpl ( Key baseKey ) {
    myBaseKey = baseKey;
  }

  /**
   * @return Returns the base key.
   */
  public Key getBaseKey ( ) {
    return myBaseKey;
  }

  /**
   * @see com.g1.doc1.dbconnections.dao.DAOFactory#getConnectionInfoDAO()
   */
  public ConnectionInfoDAO getConnectionInfoDAO() {
    return new ConnectionInfoDAOImpl(this);
  }
}
