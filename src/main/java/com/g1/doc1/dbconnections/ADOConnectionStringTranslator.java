/*
 * Turns connection info whose connection string holds semicolon-separated key=value pairs into a
 * driver class name and a jTDS SQL Server URL. newInstance lets a system property substitute a
 * subclass, and getSQLServerDriver lets another property replace the default jTDS driver class.
 * translate reads Initial Catalog and Data Source, splits Data Source at a backslash into host and
 * instance, and builds the URL on port 1433 with sorted extra properties, keeping the user and the
 * decrypted password.
 */
package com.g1.doc1.dbconnections;

import com.g1.doc1.StringTokenizer;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 *	Translates DB Connection Strings from ADO format to JDBC format.
 */
public class ADOConnectionStringTranslator
{
	//
	//	Return the name of the SQLServerDriver to use
	//
	public static String getSQLServerDriver()
	{
		// An unset or empty property falls back to the jTDS driver.
		String driverClassName = System.getProperty( "com.g1.doc1.dbconnections.ADOConnectionStringTranslator.SQLServerDriver" );
		
		if( driverClassName == null || driverClassName.length() == 0 )
		{
			driverClassName = "net.sourceforge.jtds.jdbc.Driver";
		}
		
		return driverClassName;
	}
	
	//
	//	Factory
	//
	public static ADOConnectionStringTranslator newInstance() throws ConfigurationException
	{
		//
		//	Default to this class, which may be over-ridden by the system property
		//
		Class translatorClass = ADOConnectionStringTranslator.class;
		
		// The named class must be an ADOConnectionStringTranslator subclass with an accessible
		// no-argument constructor, or one of the ConfigurationExceptions below is thrown.
		String translatorClassName = System.getProperty( "com.g1.doc1.dbconnections.ADOConnectionStringTranslator" );
		
		if( translatorClassName != null && translatorClassName.length() > 0 )
		{
			try
			{
				translatorClass = Class.forName( translatorClassName );
			}
			catch( ClassNotFoundException e )
			{
				throw new ConfigurationException( "ADOConnectionStringTranslator class " + e.getMessage() + " not found" );
			}
		}
		
		try
		{
			return (ADOConnectionStringTranslator) translatorClass.newInstance();
		}
		catch( InstantiationException e )
		{
			throw new ConfigurationException( "ADOConnectionStringTranslator class " + translatorClass.getName() + " could not be instantiated", e );
		}
		catch( IllegalAccessException e )
		{
			throw new ConfigurationException( "ADOConnectionStringTranslator class " + translatorClass.getName() + " instantiation encountered illegal access", e );
		}
		catch( ClassCastException e )
		{
			throw new ConfigurationException( "ADOConnectionStringTranslator class " + translatorClass.getName() + " is not of the correct type", e );
		}
	}

	//
	//	Translate the given CI into a JDBC format
	//
	public ConnectionInfoJDBC translate( ConnectionInfo pCI )
	{
		String driver = getSQLServerDriver();
		String catalog = null;
		String userName = pCI.getUserID();
		// The password is decrypted here, so the JDBC info always carries plaintext.
		String password = pCI.getPlaintextPassword();
		String hostname = null;
		
		// A TreeMap keeps properties in key order, so "instance" is always appended before
		// "sendStringParametersAsUnicode".
		Map urlProperties = new TreeMap();
		
		//
		// 	Extract the Initial Catalog and Data Source properties from the Connection String
		//
		StringTokenizer propertyTokenizer = new StringTokenizer( pCI.getConnectionString(), ";" );
		
		while( propertyTokenizer.hasMoreTokens() )
		{
			StringTokenizer propertyValueTokenizer = new StringTokenizer( propertyTokenizer.nextToken(), "=", false, false );
			
			String key = propertyValueTokenizer.nextToken();
			String value = propertyValueTokenizer.nextToken();
			
			// Pairs for which the tokenizer yields no key are skipped.
			if( key == null ) { continue; }
			
			// Keys match case-insensitively, so "initial catalog" also sets the catalog.
			if( key.equalsIgnoreCase( "Initial Catalog" ) )
			{
				catalog = value;
			}
			else if( key.equalsIgnoreCase( "Data Source" ) )
			{
				// For example "SRV\INST1" gives hostname SRV and property instance=INST1; with no
				// backslash only the hostname is set.
				StringTokenizer serverInstanceTokenizer = new StringTokenizer( value, "\\", false, false );
				
				hostname = serverInstanceTokenizer.nextToken();
				
				String instance = serverInstanceTokenizer.nextToken();
				
				if( instance != null )
				{
					urlProperties.put( "instance", instance );
				}
			}

		}
		
		//
		//	String parameters are not sent to the DB as Unicode
		//
		urlProperties.put( "sendStringParametersAsUnicode", "false" );
		
		//
		//	If we could not properly parse the data source, default to local host.
		//
		if( hostname == null || hostname.length() == 0 || hostname.equals( "(local)" ))
		{
			hostname = "localhost";
		}
		
		StringBuffer url = new StringBuffer();
		
		url.append( "jdbc:jtds:sqlserver://" );
		url.append( hostname );
		url.append( ":1433/" );
		url.append( catalog );
		
		for( Iterator entryIterator = urlProperties.entrySet().iterator();
			 entryIterator.hasNext(); )
		{
			Map.Entry entry = (Map.Entry) entryIterator.next();
			
			url.append( ';' );
			url.append( entry.getKey() );
			url.append( '=' );
			url.append( entry.getValue() );
		}

		return new ConnectionInfoJDBC( driver, url.toString(), userName, password );
	}
}
