/*
 * Represents the three supported HTTP protocol versions as shared constants, registered in a
 * static map under their wire names such as "HTTP/1.1". Each version packs its major and minor
 * numbers into one int. compareTo orders versions by that int, and min uses the ordering to pick
 * the lower of two versions. getByName maps a parsed name back to its constant.
 */
package com.g1.e2.http;

import com.g1.doc1.util.CompareToHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class HttpVersion implements Comparable
{
	public String getName()
	{
		return myName;
	}
	
	public String toString()
	{
		return getName();
	}
	
	public int compareTo(Object o)
	{
		HttpVersion other = (HttpVersion)o;
		return CompareToHelper.compareTo(myVersion, other.myVersion);
	}
	
	public static HttpVersion min(HttpVersion v1, HttpVersion v2)
	{
		HttpVersion hv = v1;
		// On a tie v1 is returned.
		if (v1.compareTo(v2) > 0)
		{
			hv = v2;
		}
		return hv;
	}
	
	public static HttpVersion getByName(String name)
	{
		// A missing name is treated as HTTP/0.9 rather than rejected.
		if (name == null)
		{
			return V_0_9;
		}
		
		synchronized (myValues)
		{
			// Matches the exact, case-sensitive registered name, so "http/1.1" is rejected.
			HttpVersion httpVersion = (HttpVersion)myValues.get(name);
			if (httpVersion == null)
			{			
				throw new IllegalArgumentException("not a supported HTTP version: " + name);
			}
			return httpVersion;
		}
	}
	
	public static HttpVersion[] getAll()
	{
		synchronized (myValues)
		{
			// Ordered by name string, which for the three constants matches version order.
			HttpVersion[] all = new HttpVersion[myValues.size()];
			Iterator it = myValues.values().iterator();
			for (int ix = 0; ix < all.length; ++ix)
			{
				all[ix] = (HttpVersion)it.next();
			}
			return all;
		}
	}	
	
	// Must be initialized before the constants below, whose constructors register in it
	protected static Map myValues = new TreeMap();
			
	public static final HttpVersion V_0_9 = new HttpVersion("HTTP/0.9", 0, 9);
	public static final HttpVersion V_1_0 = new HttpVersion("HTTP/1.0", 1, 0);
	public static final HttpVersion V_1_1 = new HttpVersion("HTTP/1.1", 1, 1);
	
	protected HttpVersion(String name, int major, int minor)
	{
		myName = name;
		// Major sits in the upper 16 bits, so it outweighs any minor below 65536. For example, 1.1
		// packs to 65537, 1.0 to 65536 and 0.9 to 9.
		myVersion = (major << 16) | minor;
		synchronized (myValues)
		{
			myValues.put(name, this);
		}
	}
	
	protected String myName;
	protected int myVersion;
	
}
