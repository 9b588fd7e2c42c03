package com.g1.doc1.dbconnections.dao.registry;

import com.g1.doc1.dbconnections.ConnectionInfo;
import com.g1.doc1.dbconnections.dao.ConnectionInfoDAO;
import com.g1.doc1.dbconnections.dao.ConnectionInfoDAOException;
import com.g1.doc1.dbconnections.dao.ConnectionInfoPK;
import com.g1.doc1.dbconnections.dao.DAOFactory;
import com.g1.doc1.registry.Key;
import com.g1.doc1.registry.KeyIterator;
import com.g1.doc1.registry.RegistryException;

import java.util.ArrayList;
import java.util.List;

/**
 * The DAO object for the ConnectionInfo entity.
 */
public class ConnectionInfoDAOImpl implements ConnectionInfoDAO {

  /** Factory for accessing DAOs. */
  private DAOFactory myFactory;

  /** The base key in the registry. */
  private Key myBaseKey;

  /**
   * Creates a new copy of this DAO for use with the factory's base registry key.
   * @param factory The DAO factory used to create other objects.
   */
  public ConnectionInfoDAOImpl ( DAOFactoryImpl factory ) {
    myFactory = factory;
    // Each connection is a subkey of this base key. Values stored on the base key itself form the
    // default entry read by findDefault.
    myBaseKey = factory.getBaseKey();
  }

  /**
   * @see com.g1.doc1.dbconnections.dao.ConnectionInfoDAO#delete(com.g1.doc1.dbconnections.dao.ConnectionInfoPK)
   */
  public void delete ( ConnectionInfoPK pk ) throws ConnectionInfoDAOException {
    try {
      // find all subkeys that have this connection ID
      String connectionID = pk.getConnectionID();
      KeyIterator iterator = myBaseKey.keyIterator();
      // Every subkey is checked, so all entries that share this ID are removed, not just the
      // first.
      while (iterator.hasMore()) {
        Key subKey = iterator.nextKey();
        if (subKey.getValue("ConnectionID").getString().equals(connectionID)) {
          // remove the current subkey
          iterator.remove();
        }
      }
    }
    catch (RegistryException e) {
      throw new ConnectionInfoDAOException("ConnectionInfoDAOImpl failed to delete: Registry exception",e);
    }
  }

  /**
   * @see com.g1.doc1.dbconnections.dao.ConnectionInfoDAO#findAll()
   */
  public List findAll ( ) throws ConnectionInfoDAOException {
    try {
      List result = new ArrayList();
      // Each subkey becomes one entry. The base key's own values are not included.
      KeyIterator iterator = myBaseKey.keyIterator();
      while (iterator.hasMore()) {
        Key subKey = iterator.nextKey();
        ConnectionInfo info = new ConnectionInfo();
        read(subKey, info);
        result.add(info);
      }
      return result;
    }
    catch (RegistryException e) {
      throw new ConnectionInfoDAOException("ConnectionInfoDAOImpl failed to findAll: Registry exception",e);
    }
  }

  /**
   * @see com.g1.doc1.dbconnections.dao.ConnectionInfoDAO#findByPK(com.g1.doc1.dbconnections.dao.ConnectionInfoPK)
   */
  public ConnectionInfo findByPK ( ConnectionInfoPK pk ) throws ConnectionInfoDAOException {
    ConnectionInfo result = null;
    // Stops at the first subkey with this ID. If there is no match, the result is null.
    List candidates = findBySingleField("ConnectionID", pk.getConnectionID(), true);
    if ((candidates != null) && (candidates.size() > 0)) {
      result = (ConnectionInfo)candidates.get(0);
    }
    return result;
  }

  /**
   * Find a ConnectionInfo data by user description.
   */
  public ConnectionInfo findByUserDesc ( String userDesc )
    throws ConnectionInfoDAOException
  {
    try {
      ConnectionInfo result = null;
      // The subkey name is the user description, so this is a direct lookup rather than a scan. A
      // null subkey means there is no entry, and the result is null.
      Key subKey = myBaseKey.openSubKey(userDesc);
      if (subKey != null) {
        result = new ConnectionInfo();
        read(subKey, result);
        // a key opened by name carries no name of its own, so read leaves UserDesc unset
        result.setUserDesc(userDesc);
      }
      return result;
    }
    catch (RegistryException e) {
      throw new ConnectionInfoDAOException("ConnectionInfoDAOImpl failed to findByUserDesc: Registry exception",e);
    }
  }

  /**
   * Find the default ConnectionInfo.  In the registry implementation, this is the information
   * stored directly on the base key rather than in one of its subkeys.
   * @return The default ConnectionInfo.
   * @throws ConnectionInfoDAOException
   */
  public ConnectionInfo findDefault ( ) throws ConnectionInfoDAOException {
    ConnectionInfo result = new ConnectionInfo();
    // The base key's name becomes UserDesc, because read takes UserDesc from the key name.
    read(myBaseKey, result);
    return result;
  }

  
  /**
   * @see com.g1.doc1.dbconnections.dao.ConnectionInfoDAO#insert(com.g1.doc1.dbconnections.ConnectionInfo)
   */
  public ConnectionInfoPK insert ( ConnectionInfo connection ) throws ConnectionInfoDAOException {
    try {
      String userDesc = connection.getUserDesc();
      // The description becomes the subkey name, so null or empty is rejected before anything is
      // written.
      if ((userDesc == null) || (userDesc.length() == 0)) {
        throw new ConnectionInfoDAOException("Insert to registry requires UserDesc");
      }
      Key subKey = myBaseKey.createSubKey(userDesc);
      write(subKey, connection);
      return connection.getPK();
    }
    catch (RegistryException e) {
      throw new ConnectionInfoDAOException("ConnectionInfoDAOImpl failed to insert: Registry exception",e);
    }
  }

  /**
   * @see com.g1.doc1.dbconnections.dao.ConnectionInfoDAO#update(com.g1.doc1.dbconnections.dao.ConnectionInfoPK, com.g1.doc1.dbconnections.ConnectionInfo)
   */
  public ConnectionInfoPK update ( ConnectionInfoPK pk, ConnectionInfo connection ) throws ConnectionInfoDAOException {
    try {
      // get original connection info
      ConnectionInfo oldConnection = findByPK(pk);
      if (oldConnection == null) {
        throw new ConnectionInfoDAOException("ConnectionInfoDAOImpl failed to update: no connection " + pk.getConnectionID());
      }
      // Update in place only while the description, and so the subkey name, stays the same.
      // Otherwise the entry has to move to a new subkey.
      if (oldConnection.getUserDesc().equals(connection.getUserDesc())) {
        // same user desc update info in place
        String connectionID = pk.getConnectionID();
        KeyIterator iterator = myBaseKey.keyIterator();
        while (iterator.hasMore()) {
          Key subKey = iterator.nextKey();
          // Every subkey with the old ID is overwritten, and its ConnectionID value may change to
          // the new one.
          if (subKey.getValue("ConnectionID").getString().equals(connectionID)) {
            write(subKey, connection);
          }
        }
      }
      else {
        // different user desc delete old, insert new
        delete(pk);
        insert(connection);
      }
      return connection.getPK();
    }
    catch (RegistryException e) {
      throw new ConnectionInfoDAOException("ConnectionInfoDAOImpl failed to update: Registry exception",e);
    }
  }

  /**
   * Look up all of the ConnectionInfo objects that have a specific value for a specific field.
   * For each result, read the data into a ConnectionInfo and return the list of info.
   * @param fieldName The name of the field to match.
   * @param fieldValue The value that the field must match.
   * @return A list containing a ConnectionInfo object for each match.
   * @throws ConnectionInfoDAOException
   */
  protected List findBySingleField ( String fieldName, String fieldValue )
    throws ConnectionInfoDAOException
  {
    // The two-argument form collects every match.
    return findBySingleField(fieldName, fieldValue, false);
  }
  
  /**
   * Look up all or one of the ConnectionInfo objects that have a specific value for a specific field.
   * For each result, read the data into a ConnectionInfo and return the list of info.
   * @param fieldName The name of the field to match.
   * @param fieldValue The value that the field must match.
   * @param returnFirstMatch If true, then look for the first match only, not all matches.
   * @return A list containing a ConnectionInfo object for each match.
   * @throws ConnectionInfoDAOException
   */
  protected List findBySingleField ( String fieldName, String fieldValue, boolean returnFirstMatch )
    throws ConnectionInfoDAOException
  {
    List result = new ArrayList();
    try {
      KeyIterator iterator = myBaseKey.keyIterator();
      while (iterator.hasMore()) {
        Key subKey = iterator.nextKey();
        // Matches only on exact string equality of the stored value.
        if (subKey.getValue(fieldName).getString().equals(fieldValue)) {
          ConnectionInfo info = new ConnectionInfo();
          read(subKey, info);
          result.add(info);
          // if we're returning the first match, we're done, return now
          if (returnFirstMatch) {
            // Returning early leaves the remaining subkeys unread.
            return result;
          }
        }
      }
      return result;
    }
    catch (RegistryException e) {
      throw new ConnectionInfoDAOException("Registry exception",e);
    }
  }

  /**
   * Given a subkey of a connection, read the information into the
   * ConnectionInfo object.
   * @param subKey The subkey in the registry.
   * @param connection The ConnectionInfo object to read into.
   * @throws ConnectionInfoDAOException
   */
  protected void read ( Key subKey, ConnectionInfo connection ) throws ConnectionInfoDAOException {
    try {
      connection.setConnectionID(subKey.getValue("ConnectionID").getString());
      // The value is named "ConnectString", not "ConnectionString". write uses the same name, so
      // the two must change together.
      connection.setConnectionString(subKey.getValue("ConnectString").getString());
      // UserDesc is never stored as a value; it always comes from the subkey name.
      connection.setUserDesc(subKey.getName());
      connection.setUserID(subKey.getValue("UserID").getString());
      // The password and its Encrypted flag are passed together in one call; write stores both.
      connection.setPassword(
        subKey.getValue("Password").getString(),
        subKey.getValue("Encrypted").getBoolean());
    }
    catch (ClassCastException e) {
      // A stored value of the wrong type shows up as ClassCastException and is turned into this
      // exception.
      throw new ConnectionInfoDAOException("Unexpected registry value type when reading");
    }
    catch (RegistryException e) {
      throw new ConnectionInfoDAOException("ConnectionInfoDAOImpl failed to findAll: Registry exception",e);
    }
  }

  /**
   * Write the data from the ConnectionInfo object to the key.
   * @param subKey The registry subkey that represents a connection.
   * @param connection The ConnectionInfo object to write to the registry.
   * @throws ConnectionInfoDAOException
   */
  protected void write ( Key subKey, ConnectionInfo connection ) throws ConnectionInfoDAOException {
    try {
      subKey.setValue("ConnectionID", connection.getConnectionID());
      subKey.setValue("ConnectString", connection.getConnectionString());
      // UserDesc is not written here; it lives in the subkey name that insert chose.
      subKey.setValue("UserID", connection.getUserID());
      // Encrypted describes the Password value written next, because read hands both to
      // setPassword together.
      subKey.setValue("Encrypted", connection.isEncrypted());
      subKey.setValue("Password", connection.getPassword());
    }
    catch (ClassCastException e) {
      throw new ConnectionInfoDAOException("Unexpected registry value type when writing");
    }
    catch (RegistryException e) {
      throw new ConnectionInfoDAOException("ConnectionInfoDAOImpl failed to findAll: Registry exception",e);
    }
  }
}
