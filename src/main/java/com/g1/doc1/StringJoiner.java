package com.g1.doc1;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * Joins strings with a separator. 
 */
public class StringJoiner
{


/**
 * Concatenates all the strings in <code>someStrings</code>,
 * putting <code>aSeparator</code> between them.
 * For example, with separator ", ":
 * <pre>
 * ["hello", "world", "sir"] => "hello, world, sir"
 * </pre>
 *
 * @throws NullPointerException if <code>someStrings</code> is null
 */
public static String join(String aSeparator, String[] someStrings)
{ return join(aSeparator, Arrays.asList(someStrings)) ; }


/**
 * Concatenates all the strings in <code>someStrings</code>,
 * putting <code>aSeparator</code> between them.
 * For example, with separator ", ":
 * <pre>
 * ["hello", "world", "sir"] => "hello, world, sir"
 * </pre>
 *
 * @throws NullPointerException if <code>someStrings</code> is null
 */
public static String join(String aSeparator, Collection someStrings)
{
	String result ;
	
	// An empty collection gives "" and never touches the separator.
	if (someStrings.size() == 0) { result = "" ; }
	else
	{
		Iterator iter = someStrings.iterator() ;
		// The first element is cast to String, so a non-String first element throws
		// ClassCastException. Elements and the separator are appended as text, with null
		// appearing as "null".
		StringBuffer sb = new StringBuffer().append((String) iter.next()) ;
		
		while (iter.hasNext())
		{
			sb.append(aSeparator).append(iter.next()) ;
		}
		
		result = sb.toString() ;
	}
	
	return result ;
}


}
