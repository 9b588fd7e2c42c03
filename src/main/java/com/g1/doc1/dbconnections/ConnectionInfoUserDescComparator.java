package com.g1.doc1.dbconnections;

import com.g1.doc1.util.CompareToHelper;

import java.util.Comparator;

/**
 *	Compare two connection info objects by user description
 */
public class ConnectionInfoUserDescComparator implements Comparator
{
	//
	//	Flag for case-insensitivity
	//
	private	boolean	myCaseInsensitive	= false;
	
	//
	//	Constructor
	//
	public ConnectionInfoUserDescComparator( 
		boolean	pCaseInsensitive )
	{
		myCaseInsensitive = pCaseInsensitive;	
	}
	
	public int compare( 
		Object pCI1,
		Object pCI2 )
	{
		ConnectionInfo	v1		= (ConnectionInfo) pCI1;	
		ConnectionInfo	v2		= (ConnectionInfo) pCI2;
		String			d1		= v1.getUserDesc();
		String			d2		= v2.getUserDesc();
		
		//
		//	No description first, then case-matters or not?
		//
		return	( d1 == null || d2 == null )	?
						CompareToHelper.compareTo( d1, d2 )	:
				( myCaseInsensitive )	?
						d1.compareToIgnoreCase( d2 )	:
						d1.compareTo( d2 );
	}
}
