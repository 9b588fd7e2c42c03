/*
 * Groups HTTP status codes by their hundreds digit into five fixed categories, each registered at
 * construction in a static map keyed by its base code, 100 to 500. getByCode reduces any code to
 * its base with getCategory and looks that base up, throwing for any base outside the five.
 * HttpStatusCode relies on this lookup to describe codes it does not register.
 */
package com.g1.e2.http;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class HttpStatusCodeCategory
{
	public int getCode()
	{
		return myCode;
	}
	
	public String getDescription()
	{
		return myDescription;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getCode());
		sb.append(" ");
		sb.append(getDescription());
		return sb.toString();
	}
	
	public static int getCategory(final int code)
	{
		// Integer division drops the last two digits: 404 gives 4, then 400; 99 and -5 both give
		// 0, which has no category.
		return (code / 100) * 100;
	}
	
	public static HttpStatusCodeCategory getByCode(int code)
	{
		synchronized (myValues)
		{
			HttpStatusCodeCategory category = (HttpStatusCodeCategory)myValues.get(new Integer(getCategory(code)));
			if (category == null)
			{			
				// Reached for codes below 100 or from 600 up, since only bases 100, 200, 300, 400
				// and 500 are registered.
				throw new IllegalArgumentException("not a supported HTTP code category: " + code);
			}
			return category;
		}
	}
	
	public static HttpStatusCodeCategory[] getAll()
	{
		synchronized (myValues)
		{
			// Returned in ascending base order, because the map is a TreeMap keyed by Integer.
			HttpStatusCodeCategory[] all = new HttpStatusCodeCategory[myValues.size()];
			Iterator it = myValues.values().iterator();
			for (int ix = 0; ix < all.length; ++ix)
			{
				all[ix] = (HttpStatusCodeCategory)it.next();
			}
			return all;
		}
	}	
	
	// Must be initialized before the constants below, whose constructors register in it
	protected static Map myValues = new TreeMap();
			
	public static final HttpStatusCodeCategory INFORMATION = new HttpStatusCodeCategory(100, "Information");
	public static final HttpStatusCodeCategory SUCCESS = new HttpStatusCodeCategory(200, "Success");
	public static final HttpStatusCodeCategory REDIRECT = new HttpStatusCodeCategory(300, "Redirect");
	public static final HttpStatusCodeCategory CLIENT_ERROR = new HttpStatusCodeCategory(400, "Client Error");
	public static final HttpStatusCodeCategory SERVER_ERROR = new HttpStatusCodeCategory(500, "Server Error");
	
	/**
	 * Unlike HttpStatusCode, every instance registers itself, so a subclass instance with an
	 * existing base would replace that entry.
	 */
	protected HttpStatusCodeCategory(int code, String description)
	{
		myCode = code;
		myDescription = description;
		synchronized (myValues)
		{
			myValues.put(new Integer(code), this);
		}
	}
	
	protected int myCode;
	protected String myDescription;
	
}
