/*
 * Extends java.util.StringTokenizer so that asking for a token after the last one can return null
 * instead of throwing NoSuchElementException. A flag governs this: the three JDK-style
 * constructors set it to true, and the setter can change it at any time.
 */
package com.g1.doc1;

import java.util.NoSuchElementException;

/**
 * Allows user to throw exceptions or not when extracting
 * tokens and no more are left, or return <code>null</code>.
 */
public class StringTokenizer extends java.util.StringTokenizer
{

/**
 * When true, the next-token methods rethrow NoSuchElementException; when false, they return null.
 */
protected boolean myThrowExceptionOnGetWhenOutOfTokens ;


public StringTokenizer(String aString, String someDelimiters, boolean aReturnDelimiters)
{
	super(aString, someDelimiters, aReturnDelimiters) ;
	
	myThrowExceptionOnGetWhenOutOfTokens = true ;
}


public StringTokenizer(String aString, String someDelimiters)
{
	super(aString, someDelimiters) ;
	
	myThrowExceptionOnGetWhenOutOfTokens = true ;
}


public StringTokenizer(String aString)
{
	super(aString) ;
	
	myThrowExceptionOnGetWhenOutOfTokens = true ;
}


/**
 * Only these two constructors let the caller choose the flag at creation.
 */
public StringTokenizer(String aString, String someDelimiters, boolean aReturnDelimiters, boolean aThrowExceptionOnGetWhenOutOfTokens)
{
	super(aString, someDelimiters, aReturnDelimiters) ;
	
	myThrowExceptionOnGetWhenOutOfTokens = aThrowExceptionOnGetWhenOutOfTokens ;
}


public StringTokenizer(String aString, boolean aThrowExceptionOnGetWhenOutOfTokens)
{
	super(aString) ;
	
	myThrowExceptionOnGetWhenOutOfTokens = aThrowExceptionOnGetWhenOutOfTokens ;
}


public boolean throwExceptionOnGetWhenOutOfTokens()
{ return myThrowExceptionOnGetWhenOutOfTokens ; }


/**
 * Takes effect on the next call, even partway through tokenizing.
 */
public void throwExceptionOnGetWhenOutOfTokens(boolean aThrowExceptionOnGetWhenOutOfTokens)
{ myThrowExceptionOnGetWhenOutOfTokens = aThrowExceptionOnGetWhenOutOfTokens ; }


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


public String nextToken(String someDelimiters)
{
	// The JDK method installs the new delimiters before reading, so they stay in effect even when
	// this returns null.
	try	{	return super.nextToken(someDelimiters) ; }
	catch (NoSuchElementException e) 
	{ 
		if (myThrowExceptionOnGetWhenOutOfTokens) 
		{ throw e ; }
		else
		{ return null ;}
	}
}


}
