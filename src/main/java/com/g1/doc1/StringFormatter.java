/*
 * Substitutes values into message templates using one shared regular expression. Doubled braces
 * become single literal braces, and each {...} group is replaced either by a positional argument
 * (format and formatTo) or by a named parameter from a ParameterLookup (formatXSL). Every overload
 * funnels into the four-argument formatTo or into formatXSL(String, ParameterLookup), and the
 * ResourceBundle variants only fetch the template first. Text outside matches is copied unchanged,
 * so a lone } or an unclosed { passes through as written.
 */
package com.g1.doc1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Simple string formatter. Replaces <code>{n}</code> with the
 * n-th argument (or nothing if there is no such argument);
 * <code>{{</code> and <code>}}</code> produce literal braces.
 */
public class StringFormatter
{

/**
 * Alternatives are tried left to right at each position, so {{ wins over {...}: "{{{1}}}" with 3
 * as argument 1 gives "{3}". Group 4 is the brace content, which may be empty.
 */
private static final Pattern myReplacementPattern = Pattern.compile("([{][{])|([}][}])|([{]([^}]*)[}])") ;

/**
 * Group 1 is the name without the leading $, and it must start with a letter or underscore.
 */
private static final Pattern myNamedVariable = Pattern.compile("[$]((\\p{L}|_)(\\p{L}|\\p{N}|.|-|_|\\p{M})*)") ;


private StringFormatter()
{}


public static String format(String aMessage, Object aOnlyArg)
{
	// The argument is wrapped in a one-element list, so a null argument still occupies index 0 and
	// renders as empty text.
	List args = new ArrayList(1) ;
	args.add(aOnlyArg) ;
	
	return format(aMessage, args) ;
}


public static String format(String aMessage, Object[] someArgs)
{ return format(aMessage, Arrays.asList(someArgs)) ; }


public static String format(String aMessage, List someArgs)
{
	StringBuffer sb = new StringBuffer(aMessage.length()) ;
	formatTo(sb, aMessage, someArgs) ;
	return sb.toString() ;
}


public static String format(ResourceBundle aResources, String aKey, Object aOnlyArg)
{
	// getString throws MissingResourceException when the key is absent.
	String message = aResources.getString(aKey) ;
	
	return format(message, aOnlyArg) ;
}


public static String format(ResourceBundle aResources, String aKey, Object[] someArgs)
{
	String message = aResources.getString(aKey) ;
	
	return format(message, someArgs) ;
}


public static String format(ResourceBundle aResources, String aKey, List someArgs)
{
	String message = aResources.getString(aKey) ;
	
	return format(message, someArgs) ;
}


public static String formatResource(ResourceBundle aResources, String aKey, Object[] someArgs)
{
	String message = aResources.getString(aKey) ;
	return format(message, someArgs) ;
}


public static String formatResource(ResourceBundle aResources, String aKey, List someArgs)
{
	String message = aResources.getString(aKey) ;
	return format(message, someArgs) ;
}


public static void formatTo(StringBuffer aStringBuffer, String aMessage, Object[] someArgs)
{ formatTo(aStringBuffer, aMessage, Arrays.asList(someArgs)) ; }


public static void formatTo(StringBuffer aStringBuffer, String aMessage, List someArgs)
{ formatTo(aStringBuffer, aMessage, someArgs, null) ; }


/**
 * This method allows to retrieve the {x} values
 * that were used during formatting pass.
 */
public static void formatTo(StringBuffer aStringBuffer, String aMessage, Object[] someArgs, Set someUsedIndexes)
{ formatTo(aStringBuffer, aMessage, Arrays.asList(someArgs), someUsedIndexes) ; }


/**
 * This method allows to retrieve the {x} values
 * that were used during formatting pass.
 * The indexes added to <code>someUsedIndexes</code> are
 * all <code>java.lang.Integer</code>s.
 */
public static void formatTo(StringBuffer aStringBuffer, String aMessage, List someArgs, Set someUsedIndexes)
{
	Matcher matches = myReplacementPattern.matcher(aMessage) ;
	
	// Each appendReplacement copies the text before the match and then the replacement, and
	// appendTail after the loop adds whatever follows the last match.
	while (matches.find())
	{
		String openingBrace = matches.group(1) ;
		String closingBrace = matches.group(2) ;
		// Content that is not an integer, including the empty {}, makes the later parseInt throw
		// NumberFormatException.
		String index = matches.group(4) ;
		
		if (openingBrace != null) 
		{
			// a quoted opening {
			//
			matches.appendReplacement(aStringBuffer, "{") ;
		}
		else if (closingBrace != null)
		{
			// a quoted closing }
			//
			matches.appendReplacement(aStringBuffer, "}") ;
		}
		else
		{
			// a normal {x} replacement pattern
			//
			int intIndex = Integer.parseInt(index) ;
			Object argument = null ;
			
			// An index at or past the list size leaves the argument null, so {5} with two
			// arguments produces empty text, as does a null element.
			if (intIndex < someArgs.size()) { argument = someArgs.get(intIndex) ; }
			
			String argumentString = (argument == null ? "" : argument.toString()) ;
			// quoteReplacement keeps $ and \ in the argument text literal instead of being read as
			// group references.
			matches.appendReplacement(aStringBuffer, Matcher.quoteReplacement(argumentString)) ;
			
			// Every parsed index is recorded, even one with no matching argument, and the Set
			// collapses repeats.
			if (someUsedIndexes != null) { someUsedIndexes.add(new Integer(intIndex)) ; }
		}
	}
	
	matches.appendTail(aStringBuffer) ;
}


/**
 * Format the given string using xsl-like parameters.
 */
public static String formatXSL(String aFormat, Map someParameters)
{ return formatXSL(aFormat, new MapParameterLookup(someParameters)) ; }


/**
 * Format the given string using xsl-like parameters.
 */
public static String formatXSL(String aFormat, ParameterLookup anEnv)
{
	Matcher matches = myReplacementPattern.matcher(aFormat) ;
	StringBuffer sb = new StringBuffer(aFormat.length()) ;
	
	while (matches.find())
	{
		String openingBrace = matches.group(1) ;
		String closingBrace = matches.group(2) ;
		String expression = matches.group(4) ;
		
		if (openingBrace != null) 
		{
			// a quoted opening {
			//
			matches.appendReplacement(sb, "{") ;
		}
		else if (closingBrace != null)
		{
			// a quoted closing }
			//
			matches.appendReplacement(sb, "}") ;
		}
		else
		{
			// a {$name} parameter reference
			//
			Matcher expMatches = myNamedVariable.matcher(expression) ;
			
			// The whole brace content must be a $name reference, so {} or {name} without $ throws.
			if (!expMatches.matches()) { throw new IllegalArgumentException("unsupported expression: " + expression) ; }
			
			String argumentString = anEnv.getParameter(expMatches.group(1)) ;
			// An unknown or null-valued parameter yields empty text.
			argumentString = (argumentString == null ? "" : argumentString) ;
			matches.appendReplacement(sb, Matcher.quoteReplacement(argumentString)) ;
		}
	}
	
	matches.appendTail(sb) ;
	
	return sb.toString() ;
}


/**
 * Adapts a Map to ParameterLookup, converting values with toString.
 */
public static class MapParameterLookup implements ParameterLookup
{
	private Map myParameters ;
	
	public MapParameterLookup(Map someParameters)
	{ myParameters = someParameters ; }
	
	public String getParameter(String aName)
	{
		String result = null ;
		Object value = myParameters.get(aName) ;
		
		// A missing key and a key mapped to null both give null.
		if (value != null) { result = value.toString() ; }
		
		return result ;
	}
}


public static interface ParameterLookup
{
	/**
	 * Returns null when the name has no value, and formatXSL then substitutes empty text.
	 */
	public String getParameter(String aName) ;
}


}
