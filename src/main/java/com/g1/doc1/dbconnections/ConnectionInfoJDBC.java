/*
 * Holds a JDBC driver class name, URL, user and password, and each open() call loads the driver
 * class and then asks DriverManager for a new connection with those values.
 */
package com.g1.doc1.dbconnections;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionInfoJDBC
{
	protected String myDriver;
	protected String myURL;
	protected String myUser;
	protected String myPass;
	
	public ConnectionInfoJDBC( String pDriver, String pURL, String pUser, String pPass )
	{
		myDriver = pDriver;
		myURL = pURL;
		myUser = pUser;
		myPass = pPass;
	}
	
	/**
	 *	Creates a new JDBC connection with the stored connection info
	 */
	public Connection open() throws ConfigurationException, SQLException
	{
		try
		{
			// Loading the class lets a JDBC driver register itself with DriverManager before the
			// lookup.
			Class.forName( myDriver );
			
			return DriverManager.getConnection( myURL, myUser, myPass );
		}
		catch( ClassNotFoundException e )
		{
			// The exception message carries the class name that could not be loaded.
			throw new ConfigurationException( "JDBC driver class " + e.getMessage() + " not found" );
		}
	}
	
	public String getDriver()
	{
		return myDriver;
	}
	
}
