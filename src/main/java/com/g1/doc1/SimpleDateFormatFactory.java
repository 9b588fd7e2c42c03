package com.g1.doc1;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Keeps a prototype <code>SimpleDateFormat</code> and hands out
 * a fresh clone of it on every {@link #newInstance newInstance} call,
 * so that callers in different threads never share one instance.
 *
 * <code>newInstance</code> is synchronized.
 */
public class SimpleDateFormatFactory
{

/**
 * Prototype that newInstance clones. newInstance locks this factory while cloning, so a subclass
 * that changes the prototype should hold the same lock. Later clones pick up the change; earlier
 * ones do not.
 */
protected SimpleDateFormat myFormat;


public SimpleDateFormatFactory()
{
	myFormat = new SimpleDateFormat();
}


public SimpleDateFormatFactory(String aPattern)
{
	myFormat = new SimpleDateFormat(aPattern);
}


public SimpleDateFormatFactory(String aPattern, Locale aLocale)
{
	myFormat = new SimpleDateFormat(aPattern, aLocale);
}


public SimpleDateFormatFactory(String aPattern, DateFormatSymbols aSymbols)
{
	myFormat = new SimpleDateFormat(aPattern, aSymbols);
}


/**
 * Returns a brand new instance.
 */
public synchronized SimpleDateFormat newInstance() 
{ return (SimpleDateFormat) myFormat.clone(); }


}
