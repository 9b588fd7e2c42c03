/*
 * Specializes ObjectPool so its pooled objects are JDBC connections opened from a
 * ConnectionInfoJDBC and closed when destroyed. The inner creation policy reads the outer
 * myConnectionInfo, so initialize stores it and installs the policy before calling the base
 * initialize, which declares PoolObjectCreationException and so may open connections.
 * getNextAvailableConnection casts whatever the pool hands out to Connection.
 */
package com.g1.doc1.dbconnections;

import com.g1.doc1.ObjectPool;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Pool of JDBC database connections.
 */
public class DBConnectionPool extends ObjectPool
{
	protected ConnectionInfoJDBC		myConnectionInfo;

	/** Create Pool with no capacity */
	public DBConnectionPool()
	{
		super();
	}

	/** Create Pool with set capacity */
	public DBConnectionPool( 
		int pInitialSize, 
		int pMaximumSize, 
		int pExpireSeconds )
		throws PoolObjectCreationException
	{
		super( pInitialSize, pMaximumSize, pExpireSeconds );
	}
		
	/** Create Pool with set capacity */
	public DBConnectionPool( 
		ConnectionInfoJDBC	pConnectionInfo, 
		int					pInitialSize, 
		int					pMaximumSize, 
		int					pExpireSeconds )
		throws PoolObjectCreationException
	{
		// Calls the empty base constructor and then initialize, rather than passing sizes to
		// super, so the connection info and policy exist before any connection is created.
		super();

		initialize
		( 
			pConnectionInfo,
			pInitialSize, 
			pMaximumSize, 
			pExpireSeconds 
		);
	}
	
	public void initialize
	( 
		ConnectionInfoJDBC	pConnectionInfo, 
		int					pInitialSize, 
		int					pMaximumSize, 
		int					pExpireSeconds 
	)
	throws PoolObjectCreationException
	{
		myConnectionInfo = pConnectionInfo;
		setPoolObjectCreationPolicy( new DBConnectionPoolObjectCreationPolicy() );
		super.initialize( pInitialSize, pMaximumSize, pExpireSeconds );
	}
	
	public Connection getNextAvailableConnection() throws PoolObjectCreationException
	{
		return (Connection) getNextAvailable();
	}
	
	protected class DBConnectionPoolObjectCreationPolicy implements PoolObjectCreationPolicy
	{
		public Object createPoolObject() throws PoolObjectCreationException
		{
			try
			{
				// Each call opens a new connection; open and database failures are wrapped as
				// PoolObjectCreationException with the cause kept.
				return myConnectionInfo.open();
			}
			catch( ConfigurationException e )
			{
				throw new PoolObjectCreationException( "Database connection pool unable to open connection: Configuration exception", e );
			}
			catch( SQLException e )
			{
				throw new PoolObjectCreationException( "Database connection pool unable to open connection: Database exception", e );
			}
		}
		
		//
		// close the object to destroy it
		//
		public void destroyPoolObject(Object object) {
			// A failed close is logged to standard error rather than thrown, so destroying an
			// object does not raise an exception.
			try {
				((Connection)object).close();
			} catch (SQLException sqle) {
				System.err.println(DBConnectionPool.class.getName() + " unable to close connection: Database exception: " + sqle.getMessage());
			}
		}
		
	}
}
