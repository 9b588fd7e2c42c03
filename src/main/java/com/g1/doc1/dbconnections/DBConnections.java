package com.g1.doc1.dbconnections;

import com.g1.doc1.dbconnections.dao.ConnectionInfoDAOException;
import com.g1.doc1.dbconnections.dao.registry.ConnectionInfoDAOImpl;
import com.g1.doc1.dbconnections.dao.registry.DAOFactoryImpl;
import com.g1.doc1.registry.Key;
import com.g1.doc1.registry.Registry;
import com.g1.doc1.registry.RegistryException;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *	Methods for interacting with database connections
 */
public class DBConnections
{
	//	
	//	Prompt options
	//
	protected static final String[]	myConnectionOptions				= {
		"Login",		// 0
		"Cancel"
	};
	protected static final int		myConnectionOptionLogin			= 0;
	protected static final int		myConnectionOptionCancel		= 1;
	
	//
	//	Registry path where default database connection information is stored
	//
	protected static final String	myDatabaseConnectionRegistryPath	= 
		"SOFTWARE" +														"\\" +
		"Group1" +															"\\" +
		"DOC1 Digital" +													"\\" +
		"Common" +															"\\" +
		"Database";
	
	
	//
	//	Constructor is not public - all methods are static
	//
	private DBConnections() {}
	
	//
	//	Gets the default local connection information
	//
	public static ConnectionInfo getDefaultLocalConnection() throws ConnectionInfoDAOException
	{
		try
		{
			Key                    path              = Registry.HKEY_LOCAL_MACHINE.createKey( myDatabaseConnectionRegistryPath );
			ConnectionInfoDAOImpl  connectionInfoDAO = (ConnectionInfoDAOImpl) new DAOFactoryImpl( path ).getConnectionInfoDAO();
	
			return connectionInfoDAO.findDefault();
		}
		catch( RegistryException e )
		{
			throw new ConnectionInfoDAOException( "DBConnections failed to getDefaultLocalConnection: Registry exception", e );
		}
	}

	//
	//	Get the connection info for the local instance with the given name
	//
	public static ConnectionInfo getLocalConnection( 
		String pName ) 
	throws ConnectionInfoDAOException
	{
		try
		{
			if( pName == null || pName.length() == 0 )
			{
				throw new IllegalArgumentException( "name must not be null or empty" );
			}
			
			Key	path = Registry.HKEY_LOCAL_MACHINE.createKey( myDatabaseConnectionRegistryPath );
	
			ConnectionInfoDAOImpl	connectionInfoDAO = (ConnectionInfoDAOImpl) new DAOFactoryImpl( path ).getConnectionInfoDAO();
	
			return connectionInfoDAO.findByUserDesc( pName );
		}
		catch( RegistryException e )
		{
			throw new ConnectionInfoDAOException( "DBConnections failed to getLocalConnection: Registry exception", e );
		}
	}
	
	//
	// Get a List of connection infos representing all the local connections
	//
	public static List getLocalConnections()
	throws ConnectionInfoDAOException
	{
		try
		{
			Key path = Registry.HKEY_LOCAL_MACHINE.createKey( myDatabaseConnectionRegistryPath );
	
			ConnectionInfoDAOImpl	connectionInfoDAO = (ConnectionInfoDAOImpl) new DAOFactoryImpl( path ).getConnectionInfoDAO();
	
			return connectionInfoDAO.findAll();
		}
		catch( RegistryException e )
		{
			throw new ConnectionInfoDAOException( "DBConnections failed to getLocalConnection: Registry exception", e );
		}
	}
	
	//
	// Get a List of connection infos representing all the shared connections
	//
	public static List getSharedConnections()
	throws ConnectionInfoDAOException
	{
		Connection	connection = openConnection( getDefaultLocalConnection() );
		
		try
		{
			return	( new com.g1.doc1.dbconnections.dao.jdbc.DAOFactoryImpl( connection ) ).getConnectionInfoDAO().findAll();
		}
		finally
		{
			try
			{
				connection.close();
			}
			catch( SQLException e )
			{
				// the list is read; a failed close loses nothing
			}
		}
	}
	
	//
	//	Open a database connection
	//
	public static Connection openConnection
	( 
		ConnectionInfo	pConnectionInfo 
	)
	 throws ConnectionInfoDAOException
	{
		try
		{
			return translateConnectionInfo( pConnectionInfo ).open();
		}
		catch( ConfigurationException e )
		{
			throw new ConnectionInfoDAOException( "ADOConnectionStringTranslator not properly configured", e );
		}
		catch( SQLException e )
		{
			throw new ConnectionInfoDAOException( "Error opening connection", e );
		}
	}
	
	//
	//	Translate ADOStyle connection info into JDBC style
	//
	public static ConnectionInfoJDBC translateConnectionInfo( 
		ConnectionInfo pConnectionInfo ) 
	throws ConfigurationException
	{
		return	ADOConnectionStringTranslator.newInstance().translate( pConnectionInfo );
	}
	
	//
	//	Prompt the user for a connection
	//
	public static Connection promptUserForConnection()
	{
		List sharedConnectionInfoList;
		
		try
		{
			sharedConnectionInfoList = getSharedConnections();
		}
		catch( ConnectionInfoDAOException e )
		{
			JOptionPane.showMessageDialog( 
				null, 
				"Could not access the connection table.\n" + e.getMessage(), 
				"Error", 
				JOptionPane.ERROR_MESSAGE );
				
			return null;
		}
		
		Connection connection = null;
		
		Collections.sort( sharedConnectionInfoList, ConnectionInfo.USER_DESC_CASE_INSENSITIVE_ORDER );
		
		//
		//	User GUI panel structure
		//

					JComboBox	connectionChoice = new JComboBox( sharedConnectionInfoList.toArray() );

					//
					//	Connection and Password on separate lines
					//
					JPanel	promptInputPanel = new JPanel( false );
					promptInputPanel.setLayout( new BorderLayout( 4, 4 ) );
	
						//
						//	Password on the next line
						//
						JTextField	password = new JPasswordField( "" );

					promptInputPanel.add( connectionChoice, BorderLayout.NORTH );
					promptInputPanel.add(		password, BorderLayout.SOUTH );
				
			//
			//	Separate prompts on separate lines at the left
			//
			JPanel	promptInputLabelPanel = new JPanel( false );
			promptInputLabelPanel.setLayout( new BorderLayout( 4, 4 ) );
	
				JLabel	labelConnection	= new JLabel( "Database:   ", SwingConstants.RIGHT );
				JLabel	labelPassword	= new JLabel( "Password:   ", SwingConstants.RIGHT );
				
			promptInputLabelPanel.add( labelConnection, BorderLayout.NORTH );
			promptInputLabelPanel.add( labelPassword, BorderLayout.SOUTH );
			
		JPanel	promptInputMainPanel = new JPanel( false );
		promptInputMainPanel.setLayout( new BorderLayout( 4, 4 ) );
		
		promptInputMainPanel.add(     promptInputLabelPanel, BorderLayout.WEST );
		promptInputMainPanel.add( promptInputPanel, BorderLayout.CENTER );
			
		
		
		//
		//	Keep prompting until we get a connection or the user hits the cancel key or closes the dialog
		//
		while( connection == null )
		{
			if( myConnectionOptionLogin != 
				JOptionPane.showOptionDialog( 
					null, 								// parent frame
					promptInputMainPanel,				// input fields
					"Database Login", 					// title
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.INFORMATION_MESSAGE, 
					null, 
					myConnectionOptions,
					myConnectionOptions[ myConnectionOptionLogin ]
				) )
			{
				break;
			}
			
			try
			{
				//
				//	Get the password and set it on the selected connection info.
				//
				ConnectionInfo connectionInfo = (ConnectionInfo) connectionChoice.getSelectedItem();
				
				if( connectionInfo == null )
				{
					throw new ConnectionInfoDAOException( "No connection selected" );
				}
				
				connectionInfo.setPassword( password.getText() );
				
				//
				// Try using the connection
				//
				connection = openConnection( connectionInfo );
			}
			catch( ConnectionInfoDAOException e )
			{
				int resp = JOptionPane.showOptionDialog( 
					null, 
					"Could not connect to the database with the information given.\nWould you like to try again?", 
					"Error", 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.ERROR_MESSAGE,
					null,
					null,
					null );
				if( resp == JOptionPane.NO_OPTION )
				{
					break;
				}
			}
		}
		
		return connection;
	}
	
}
