package com.g1.doc1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * String splitter that takes the result of
 * <code>String.split</code> calls and returns each split
 * element bit by bit. Similar to {@link StringTokenizer StringTokenizer}.
 * A convenience {@link #split split} method is provided that
 * wraps the array result in this class.
 *
 * Implements <code>Enumeration</code> to provide backwards
 * compatibility
 */
public class StringSplitter implements Enumeration
{

private String[] myArray ;

/**
 * Stays between 0 and myArray.length and only ever increases.
 */
private int myPosition ;


protected StringSplitter(String[] someSplits)
{
	myArray = someSplits ;
	myPosition = 0 ;
}


/**
 * Identical to {@link #hasMorePieces hasMorePieces}
 */
public boolean hasMoreElements()
{ return hasMorePieces() ; }


/**
 * @return true if {@link #nextPiece()} or {@link #nextElement()}
 *  will return a non-null value
 */
public boolean hasMorePieces()
{ return myPosition < myArray.length ; }


/**
 * Identical to {@link #nextPiece()} except that if there are no
 * more pieces, it will throw a <code>NoSuchElementException</code>.
 * This method exists to make this class compatible with
 * <code>Enumeration</code>.
 * 
 * @throws NoSuchElementException if no more pieces
 */
public Object nextElement()
{
	if (!hasMoreElements() ) { throw new NoSuchElementException("out of elements") ; }
	return nextPiece() ;
}


/**
 * Gets the next piece. If none, returns <code>null</code>
 */
public String nextPiece()
{
	String result = null ;
	
	// At the end this returns null without moving. Pieces from String.split are never null, so
	// null reliably marks the end.
	if (myPosition < myArray.length) { result = myArray[myPosition++] ; }
	
	return result ;
}


/**
 * From the current piece index to the end of the
 * internal array of string pieces.
 * Returns a valid <code>Collection</code>, even when
 * <code>hasMorePieces()</code> returns false
 */
public Collection asCollection()
{
	// Copies the remaining pieces without advancing, so iteration can continue afterwards.
	Collection result = new ArrayList(myArray.length - myPosition) ;
	for (int i = myPosition ; i < myArray.length ; i++) { result.add(myArray[i]) ; }
	return result ;
}


public static StringSplitter split(String aSource, String aRegEx)
{ return new StringSplitter(aSource == null ? new String[0] : aSource.split(aRegEx)) ; }


public static StringSplitter split(String aSource, String aRegEx, int aLimit)
{ return new StringSplitter(aSource == null ? new String[0] : aSource.split(aRegEx, aLimit)) ; }


/**
 * Returns the very last split element, or <code>null</code>
 * if there are none.
 */
public static String last(String aSource, String aRegEx)
{
	StringSplitter splitter = split(aSource, aRegEx) ;
	String result = null, tmp = null ;
	
	// result lags one piece behind tmp, so when tmp turns null, result holds the last piece. A
	// null source returns null.
	do
	{
		result = tmp ;
		tmp = splitter.nextPiece() ;
	}
	while (tmp != null) ;
	
	return result ;
}


/**
 * Returns the very last dotted split element. 
 * Uses {@link #last last}
 */
public static String lastDotted(String aSource)
{ return last(aSource, "[.]") ; }


}
