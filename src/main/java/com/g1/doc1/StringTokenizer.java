package com.g1.doc1;

import java.util.NoSuchElementException;

/**
 * Allows user to throw exceptions or not when extracting
 * tokens and no more are left, or return <code>null</code>.
 */
public class StringTokenizer extends java.util.StringTokenizer
{

/**
 * Constructors without the flag set it to true. When false, the next methods return null instead
 * of throwing NoSuchElementException.
 */
protected boolean myThrowExceptionOnGetWhenOutOfTokens ;


/**
 * aRegEx is handed to java.util.StringTokenizer as a set of delimiter characters, not a regular
 * expression. aFlag makes the delimiters themselves come back as tokens.
 */
public StringTokenizer(String aName, String aRegEx, boolean aFlag)
{
	super(aName, aRegEx, aFlag) ;
	
	myThrowExceptionOnGetWhenOutOfTokens = true ;
}


public StringTokenizer(String aName, String aRegEx)
{
	super(aName, aRegEx) ;
	
	myThrowExceptionOnGetWhenOutOfTokens = true ;
}


public StringTokenizer(String aName)
{
	super(aName) ;
	
	myThrowExceptionOnGetWhenOutOfTokens = true ;
}


public StringTokenizer(String aName, String aRegEx, boolean aFlag, boolean someTokensLeftThrowsException)
{
	super(aName, aRegEx, aFlag) ;
	
	myThrowExceptionOnGetWhenOutOfTokens = someTokensLeftThrowsException ;
}


public StringTokenizer(String aName, boolean someTokensLeftThrowsException)
{
	super(aName) ;
	
	myThrowExceptionOnGetWhenOutOfTokens = someTokensLeftThrowsException ;
}


public boolean throwExceptionOnGetWhenOutOfTokens()
{ return myThrowExceptionOnGetWhenOutOfTokens ; }


public void throwExceptionOnGetWhenOutOfTokens(boolean someTokensLeftThrowsException)
{ myThrowExceptionOnGetWhenOutOfTokens = someTokensLeftThrowsException ; }


public Object nextElement()
{
	try	{	return super.nextElement() ; }
	catch (NoSuchElementException e) 
	{ 
		if (myThrowExceptionOnGetWhenOutOfTokens) 
		{ throw e ; }
		else
		{ return null ;}
	}
}


public String nextToken()
{
	try	{	return super.nextToken() ; }
	catch (NoSuchElementException e) 
	{ 
		if (myThrowExceptionOnGetWhenOutOfTokens) 
		{ throw e ; }
		else
		{ return null ;}
	}
}


public String nextToken(String aRegEx)
{
	// The new delimiter set stays in effect for later calls, even when this returns null.
	try	{	return super.nextToken(aRegEx) ; }
	catch (NoSuchElementException e) 
	{ 
		if (myThrowExceptionOnGetWhenOutOfTokens) 
		{ throw e ; }
		else
		{ return null ;}
	}
}


}
