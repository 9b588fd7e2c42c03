/*
 * STAND-IN for a SQL Server, which cannot be had here. A JDBC driver that accepts the
 * jdbc:jtds:sqlserver://host:port/catalog;name=value;... URLs that ADOConnectionStringTranslator
 * builds and hands each on to an in-memory H2 database named after the catalog, kept for the
 * life of the process. The user and password are passed through, so H2 checks them; the first
 * connection to a catalog sets them. The host in the URL is never contacted. Chosen by setting the
 * system property com.g1.doc1.dbconnections.ADOConnectionStringTranslator.SQLServerDriver to this
 * class's name.
 */
package com.g1.doc1.dbconnections;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Collections;
import java.util.Properties;
import java.util.logging.Logger;

public class SQLServerStandInDriver implements Driver
{
	private static final String URL_PREFIX = "jdbc:jtds:sqlserver://";

	static
	{
		try
		{
			Driver standIn = new SQLServerStandInDriver();
			DriverManager.registerDriver( standIn );
			// DriverManager asks every driver of a URL until one connects: once the stand-in is
			// chosen, any other driver of these URLs (jTDS) is taken out, so no server is contacted.
			for( Driver driver : Collections.list( DriverManager.getDrivers() ) )
			{
				if( driver != standIn && driver.acceptsURL( URL_PREFIX ) )
				{
					DriverManager.deregisterDriver( driver );
				}
			}
		}
		catch( SQLException e )
		{
			throw new ExceptionInInitializerError( e );
		}
	}

	public Connection connect( String url, Properties info ) throws SQLException
	{
		if( !acceptsURL( url ) )
		{
			return null;
		}
		// the catalog is the path after host:port, up to the first property
		String rest = url.substring( URL_PREFIX.length() ).split( ";", 2 )[ 0 ];
		int slash = rest.indexOf( '/' );
		String catalog = slash < 0 ? "" : rest.substring( slash + 1 );
		return new org.h2.Driver().connect( "jdbc:h2:mem:" + catalog + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1", info );
	}

	public boolean acceptsURL( String url )
	{
		return url != null && url.startsWith( URL_PREFIX );
	}

	public DriverPropertyInfo[] getPropertyInfo( String url, Properties info )
	{
		return new DriverPropertyInfo[ 0 ];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
