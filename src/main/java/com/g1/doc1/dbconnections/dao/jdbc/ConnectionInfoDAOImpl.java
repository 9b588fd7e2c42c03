package com.g1.doc1.dbconnections.dao.jdbc;

import com.g1.doc1.dbconnections.ConnectionInfo;
import com.g1.doc1.dbconnections.dao.ConnectionInfoDAO;
import com.g1.doc1.dbconnections.dao.ConnectionInfoDAOException;
import com.g1.doc1.dbconnections.dao.ConnectionInfoPK;
import com.g1.doc1.dbconnections.dao.DAOFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * The DAO object for the ConnectionInfo entity for the JDBC implementation.
 */
public class ConnectionInfoDAOImpl
  implements ConnectionInfoDAO
{
  /** Factory for accessing DAOs */
  private DAOFactory myFactory;

  /** Connection to the database */
  private Connection myConnection;

  /** Find SQL */
  private static final String myFind =
    "SELECT * FROM ConnectionInfo";

  /**
   * Creates a new copy of this DAO for use
   * with the factory's Connection.
   * @param factory The factory supplying the connection to reuse.
   */
  public ConnectionInfoDAOImpl ( DAOFactoryImpl factory ) {
    myFactory = factory;
    // Takes DAOFactoryImpl rather than DAOFactory because it needs getConnection. Every DAO from
    // one factory shares that Connection, and this class never closes it.
    myConnection = factory.getConnection();
  }

  /**
   * @see com.g1.doc1.dbconnections.dao.ConnectionInfoDAO#delete(com.g1.doc1.dbconnections.dao.ConnectionInfoPK)
   */
  public void delete ( ConnectionInfoPK pk )
    throws ConnectionInfoDAOException
  {
    // remove the row
    try (PreparedStatement statement = myConnection.prepareStatement(
        "DELETE FROM ConnectionInfo WHERE ConnectionID = ?")) {
      // A missing ID deletes nothing and raises no error, because the update count is ignored.
      statement.setString(1, pk.getConnectionID());
      statement.executeUpdate();
    }
    catch (SQLException e) {
      throw new ConnectionInfoDAOException("Failed to delete", e);
    }
  }

  /**
   * @see com.g1.doc1.dbconnections.dao.ConnectionInfoDAO#findAll()
   */
  public List findAll ( ) throws ConnectionInfoDAOException {
    try (PreparedStatement statement =
        myConnection.prepareStatement(myFind)) {
      // getFindResults runs the query and reads every row; closing the statement closes its rows.
      return getFindResults(statement);
    }
    catch (SQLException e) {
      throw new ConnectionInfoDAOException("Failed to find", e);
    }
  }

  /**
   * @see com.g1.doc1.dbconnections.dao.ConnectionInfoDAO#findByPK(com.g1.doc1.dbconnections.dao.ConnectionInfoPK)
   */
  public ConnectionInfo findByPK ( ConnectionInfoPK pk )
    throws ConnectionInfoDAOException
  {
    try (PreparedStatement statement = myConnection.prepareStatement(
        myFind + " WHERE ConnectionID = ?")) {
      statement.setString(1, pk.getConnectionID());
      // A limit of 1 makes a second row with this key throw this message instead of quietly
      // returning the first row.
      List result = getFindResults(statement, 1,
        "Found more than one row for primary key");
      // No matching row yields null, not an exception.
      return (result.size() == 0) ? null : (ConnectionInfo)result.get(0);
    }
    catch (SQLException e) {
      throw new ConnectionInfoDAOException("Failed to find", e);
    }
  }

  /**
   * @see com.g1.doc1.dbconnections.dao.ConnectionInfoDAO#insert(com.g1.doc1.dbconnections.ConnectionInfo)
   */
  public ConnectionInfoPK insert ( ConnectionInfo info )
    throws ConnectionInfoDAOException
  {
    try (PreparedStatement statement = myConnection.prepareStatement(
        "INSERT INTO ConnectionInfo ( ConnectionID, ConnectionString, UserDesc, UserID )" +
        " VALUES ( ?, ?, ?, ? )", PreparedStatement.NO_GENERATED_KEYS)) {
      statement.setString(1, info.getConnectionID());
      statement.setString(2, info.getConnectionString());
      statement.setString(3, info.getUserDesc());
      statement.setString(4, info.getUserID());
      statement.executeUpdate();
      // The key comes from info, not from the database, so no generated key is read back.
      return info.getPK();
    }
    catch (SQLException e) {
      throw new ConnectionInfoDAOException("Failed to insert", e);
    }
  }

  /**
   * @see com.g1.doc1.dbconnections.dao.ConnectionInfoDAO#update(com.g1.doc1.dbconnections.dao.ConnectionInfoPK, com.g1.doc1.dbconnections.ConnectionInfo)
   */
  public ConnectionInfoPK update ( ConnectionInfoPK pk, ConnectionInfo info )
    throws ConnectionInfoDAOException
  {
    // SET ConnectionID takes the new value while WHERE matches the old key, so an update can
    // change the row's ID.
    try (PreparedStatement statement = myConnection.prepareStatement(
		  "UPDATE ConnectionInfo SET ConnectionID = ?, ConnectionString = ?, UserDesc = ?, UserID = ? " +
		  "WHERE ConnectionID = ?", PreparedStatement.RETURN_GENERATED_KEYS)) {
      statement.setString(1, info.getConnectionID());
      statement.setString(2, info.getConnectionString());
      statement.setString(3, info.getUserDesc());
      statement.setString(4, info.getUserID());
      statement.setString(5, pk.getConnectionID());
      // A count of zero matched rows is not treated as an error, and the returned key is always
      // info's key.
      statement.executeUpdate();
    }
    catch (SQLException e) {
      throw new ConnectionInfoDAOException("Failed to update", e);
    }
    // return the pk of the updated info
    return info.getPK();
  }

  /**
   * Given a prepared statement that returns ConnectionInfo rows, execute the
   * query and return ConnectionInfo objects for the returned rows.
   * @param statement A prepared statement that returns ConnectionInfo rows.
   * @return A list of ConnectionInfo objects for the returned rows.
   * @throws SQLException if an SQL operation fails when reading results.
   * @throws ConnectionInfoDAOException if the query returns more rows than specified.
   */
  private List getFindResults ( PreparedStatement statement )
    throws SQLException, ConnectionInfoDAOException
  {
    // Integer.MAX_VALUE works as no limit, so the null errorMessage is never used.
    return getFindResults(statement, Integer.MAX_VALUE, null);
  }

  /**
   * Given a prepared statement that returns ConnectionInfo rows, execute the
   * query and return up to maxResults ConnectionInfo objects.
   * @param statement A prepared statement that returns ConnectionInfo rows.
   * @param maxResults The maximum number of rows to read.
   * @param errorMessage A message passed as part of the ConnectionInfoDAOException thrown.
   * @return A list of ConnectionInfo objects for the returned rows.
   * @throws SQLException if an SQL operation fails when reading results.
   * @throws ConnectionInfoDAOException if the query returns more rows than specified.
   */
  private List getFindResults ( PreparedStatement statement, int maxResults, String errorMessage )
    throws SQLException, ConnectionInfoDAOException
  {
    List result = new LinkedList();
    ResultSet rs = statement.executeQuery();
    while (rs.next()) {
      // if we have found too many rows, throw an exception
      if (result.size() >= maxResults) {
        // The check runs before a row is added, so the list never holds more than maxResults. With
        // maxResults 1, the first row passes and the second throws.
        throw new ConnectionInfoDAOException(errorMessage);
      }
      // populate the next ConnectionInfo object from the row
      ConnectionInfo connection = new ConnectionInfo(myFactory);
      populate(connection, rs);
      // Rows keep the order the ResultSet returns them in.
      result.add(connection);
    }
    // the caller closes the query
    return (result);
  }

  /**
   * Using the current row of a result set, read data from the row
   * into a ConnectionInfo object. This method is used for reading
   * ConnectionInfo rows where the information consists only of
   * data from the ConnectionInfo table.
   * @param connection The ConnectionInfo object to populate with information.
   * @param rs The ResultSet supplying the information
   * @throws SQLException If the ResultSet returns an error.
   */
  private void populate ( ConnectionInfo connection, ResultSet rs )
    throws SQLException
  {
    // Columns are read by name, so the SELECT * in myFind must return these four names. This class
    // never reads or writes a password column.
    connection.setConnectionID(rs.getString("ConnectionID"));
    connection.setConnectionString(rs.getString("ConnectionString"));
    connection.setUserDesc(rs.getString("UserDesc"));
    connection.setUserID(rs.getString("UserID"));
  }

}
