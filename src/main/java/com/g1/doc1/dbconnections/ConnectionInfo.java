/*
 * Holds one database connection's ID, connection string, user description, user ID and password,
 * where myEncrypted records whether myPassword is stored encrypted. Encryption uses
 * LFSRStreamCryptor keyed by the connection ID, so the ID should be set before the password is
 * encrypted; changing it afterwards means decryption runs under a different key. setEncrypted
 * converts the stored password when the flag changes, setPassword(String) encrypts plaintext if
 * the flag is already on, setPassword(String, boolean) stores whichever form the caller gives, and
 * getPlaintextPassword decrypts on read without altering the stored value. Instances sort by their
 * text fields or by user description through the two comparator constants.
 */
package com.g1.doc1.dbconnections;

import com.g1.doc1.crypto.LFSRStreamCryptor;
import com.g1.doc1.dbconnections.dao.ConnectionInfoPK;
import com.g1.doc1.dbconnections.dao.DAOFactory;
import com.g1.doc1.util.CompareToHelper;

/**
 *	Connection information including an ID, string, user and password
 */
public class ConnectionInfo implements Comparable
{
	private String					myConnectionID;
	private String					myConnectionString;
	private String					myUserDesc;
	private String					myUserID;
	private String					myPassword;
	private boolean					myEncrypted;
	
	private DAOFactory				myDAOFactory;
	
	/**
	 * One cryptor per instance is enough because each encrypt or decrypt call reseeds its
	 * registers.
	 */
	private LFSRStreamCryptor		myCryptor = new LFSRStreamCryptor();
	
	//
	//	Constructor
	//
	public ConnectionInfo() {}
	
	//
	//	Constructor
	//
	public ConnectionInfo( DAOFactory pConnectionInfoDAOFactory )
	{
		myDAOFactory = pConnectionInfoDAOFactory;
	}
	
	//
	//	Constructor Copy
	//
	public ConnectionInfo( ConnectionInfo pOther )
	{
		setConnectionID( pOther.getConnectionID() );
		setConnectionString( pOther.getConnectionString() );
		setUserDesc( pOther.getUserDesc() );
		setUserID( pOther.getUserID() );
		// The two-argument setter copies the stored form and flag as-is, so an encrypted password
		// is not encrypted a second time.
		setPassword( pOther.getPassword(), pOther.isEncrypted() );
		myDAOFactory = pOther.myDAOFactory;
	}
	
	//
	//	setter / getter
	//	connection ID
	//
	public void setConnectionID( String pConnectionID )
	{
		myConnectionID = pConnectionID;
	}
	
	public String getConnectionID()
	{
		return myConnectionID;
	}

	//
	//	setter / getter
	//	connection String
	//
	public void setConnectionString( String pConnectionString )
	{
		myConnectionString = pConnectionString;
	}
	
	public String getConnectionString()
	{
		return myConnectionString;
	}

	//
	//	setter / getter
	//	encrypted
	//
	public void setEncrypted( boolean pEncrypted )
	{
		boolean old = myEncrypted;
		myEncrypted = pEncrypted;
		
		// Toggle existing encryption of password
		if( old ^ pEncrypted ) 
		{
			if( pEncrypted )
			{
				encryptPassword();
			}
			else
			{
				decryptPassword();
			}
		}
	}
	
	public boolean isEncrypted()
	{
		return myEncrypted;
	}

	//
	//	Get the CI's primary key
	//
	public ConnectionInfoPK getPK()
	{
		return new ConnectionInfoPK( myConnectionID );
	}
	
	//
	//	setter / getter
	//	password NOTE: assumes currently unencrypted!
	//
	public void setPassword( String pPassword )
	{
		// Encrypts under the current connection ID when the flag is on, so the ID must already be
		// set.
		myPassword = pPassword;
		if( myEncrypted )
		{
			encryptPassword();
		}
	}
	
	public void setPassword( String pPassword, boolean pEncrypted )
	{
		// No conversion happens; the caller states which form pPassword is in.
		myPassword = pPassword;
		myEncrypted = pEncrypted;
	}
	
	public String getPassword()
	{
		return myPassword;
	}
	
	public String getPlaintextPassword()
	{
		return myEncrypted ?
				decryptPassword( myPassword ) :
				myPassword;
	}

	//
	//	getter / setter
	//	user description
	//
	public void setUserDesc( String pUserDesc )
	{
		myUserDesc = pUserDesc;
	}
		
	public String getUserDesc()
	{
		return myUserDesc;
	}
	
	//
	//	getter / setter
	//	user ID
	//
	public void setUserID( String pUserID )
	{
		myUserID = pUserID;
	}
		
	public String getUserID()
	{
		return myUserID;
	}
	
	//
	//	Compare this CI to another
	//	@see java.lang.Comparable#compareTo(java.lang.Object)
	//
	public int compareTo(Object pObject) 
	{

		//
		// check for object identity
		//
		if ( this == pObject )
		{
			return 0;
		}

		//
		// Standard lexical criteria, a null field first
		// 
		ConnectionInfo	other = ( ConnectionInfo ) pObject;
		int				value;

		// Fields are compared in the order ID, connection string, description, user ID, then
		// password in stored form; the encryption flag and DAO factory do not affect the result.
		value = CompareToHelper.compareTo( this.myConnectionID, other.myConnectionID );
		if( value != 0 )
		{
			return value;
		}

		value = CompareToHelper.compareTo( this.myConnectionString, other.myConnectionString );
		if( value != 0 )
		{
			return value;
		}
			
		value = CompareToHelper.compareTo( this.myUserDesc, other.myUserDesc );
		if( value != 0 )
		{
			return value;
		}
					
		value = CompareToHelper.compareTo( this.myUserID, other.myUserID );
		if( value != 0 )
		{
			return value;
		}
					
		value = CompareToHelper.compareTo( this.myPassword, other.myPassword );
		if( value != 0 )
		{
			return value;
		}
		
		//
		// other members are not compared
		// 
		return 0;
	}
	
	//
	//	Default String representation is the user description
	//	@see java.lang.Object#toString()
	//
	public String toString()
	{
		// Lists and combo boxes of these show the user description as their text.
		return myUserDesc;
	}

	//
	//	Decrypt the password
	//
	protected void decryptPassword()
	{
		myPassword = decryptPassword(myPassword);
	}
	
	//
	//	Decrypt a String
	//
	protected String decryptPassword( String pEncryptedPassword )
	{
		if(pEncryptedPassword == null ) 
		{ 
			return null; 
		}
		
		// decryptString returns "" for input that is not valid hex, so a plaintext read can yield
		// "" rather than an error.
		return myCryptor.decryptString( myConnectionID, pEncryptedPassword );
	}
	
	//
	//	Encrypt the password
	//
	protected void encryptPassword()
	{
		myPassword = encryptPassword(myPassword);
	}
	
	//
	//	Encrypt a String
	//
	protected String encryptPassword( String pUnencryptedPassword )
	{
		if( pUnencryptedPassword == null ) 
		{ 
			return null; 
		}
		
		return myCryptor.encryptString( myConnectionID, pUnencryptedPassword );
	}
	
	/**
	 * Both order by user description with null descriptions handled by CompareToHelper; the second
	 * uses compareToIgnoreCase.
	 */
	public static final ConnectionInfoUserDescComparator USER_DESC_ORDER = new ConnectionInfoUserDescComparator( false );
	public static final ConnectionInfoUserDescComparator USER_DESC_CASE_INSENSITIVE_ORDER = new ConnectionInfoUserDescComparator( true );
}
