/*
 * Defines HTTP status codes as shared constants, each with a reason phrase and an HttpVersion, and
 * keeps the registered ones in a static map keyed by numeric code. A constructor call with a
 * non-null version adds the instance to that map. As a result, getByCode returns the same object
 * for any registered code, and getAll lists them in ascending code order. Codes missing from the
 * map get a fresh, unregistered instance whose description comes from HttpStatusCodeCategory, so
 * lookups also depend on that class's registry.
 */
package com.g1.e2.http;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class HttpStatusCode
{
	public int getCode()
	{
		return myCode;
	}
	
	public String getDescription()
	{
		return myDescription;
	}
	
	/**
	 * Null for instances built by getByCode for unregistered codes, because only constants built
	 * with a version are stored.
	 */
	public HttpVersion getHttpVersion()
	{
		return myHttpVersion;
	}
	
	/**
	 * Prints the code, a space, then the description; NOT_FOUND gives "404 Not Found".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getCode());
		sb.append(" ");
		sb.append(getDescription());
		return sb.toString();
	}
	
	public static HttpStatusCode getByCode(int code)
	{
		// The fallback description comes from the code's hundreds category. For example, 418 is
		// unregistered, maps to category 400, and yields a new instance that prints "418 Client
		// Error". A code whose category is not registered, such as 600 or 99, makes
		// HttpStatusCodeCategory.getByCode throw IllegalArgumentException before this map is
		// consulted.
		return getByCode(code, HttpStatusCodeCategory.getByCode(code).getDescription());
	}
	
	/**
	 * A registered code returns its shared constant and ignores description. Otherwise each call
	 * builds a new instance with a null version, which the constructor does not register. Repeated
	 * calls for the same unknown code therefore return distinct objects, and the map never grows
	 * here.
	 */
	public static HttpStatusCode getByCode(int code, String description)
	{
		// Uses the same lock as the constructor's put, so a lookup never sees the map while it is
		// being changed.
		synchronized (myValues)
		{
			HttpStatusCode statusCode = (HttpStatusCode)myValues.get(new Integer(code));
			if (statusCode == null)
			{
				statusCode = new HttpStatusCode(code, description, null);			
			}
			return statusCode;
		}
	}
	
	public static HttpStatusCode[] getAll()
	{
		synchronized (myValues)
		{
			// Holding the lock keeps the array size in step with the iterator; the TreeMap yields
			// values in ascending code order, from 100 to 505.
			HttpStatusCode[] all = new HttpStatusCode[myValues.size()];
			Iterator it = myValues.values().iterator();
			for (int ix = 0; ix < all.length; ++ix)
			{
				all[ix] = (HttpStatusCode)it.next();
			}
			return all;
		}
	}	
	
	// Must be initialized before the constants below, whose constructors register in it
	protected static Map myValues = new TreeMap();
			
	/**
	 * Registration happens in declaration order, but the map sorts by code, so grouping these
	 * constants by version does not affect lookup or getAll order.
	 */
	public static final HttpStatusCode OK = new HttpStatusCode(200, "OK", HttpVersion.V_0_9);
	public static final HttpStatusCode CREATED = new HttpStatusCode(201, "Created", HttpVersion.V_0_9);
	public static final HttpStatusCode ACCEPTED = new HttpStatusCode(202, "Accepted", HttpVersion.V_0_9);
	public static final HttpStatusCode NO_CONTENT = new HttpStatusCode(204, "No Content", HttpVersion.V_0_9);
	public static final HttpStatusCode MOVED_PERMANENTLY = new HttpStatusCode(301, "Moved Permanently", HttpVersion.V_0_9);
	public static final HttpStatusCode MOVED_TEMPORARILY = new HttpStatusCode(302, "Moved Temporarily", HttpVersion.V_0_9);
	public static final HttpStatusCode NOT_MODIFIED = new HttpStatusCode(304, "Not Modified", HttpVersion.V_0_9);
	public static final HttpStatusCode BAD_REQUEST = new HttpStatusCode(400, "Bad Request", HttpVersion.V_0_9);
	public static final HttpStatusCode UNAUTHORIZED = new HttpStatusCode(401, "Unauthorized", HttpVersion.V_0_9);
	public static final HttpStatusCode FORBIDDEN = new HttpStatusCode(403, "Forbidden", HttpVersion.V_0_9);
	public static final HttpStatusCode NOT_FOUND = new HttpStatusCode(404, "Not Found", HttpVersion.V_0_9);
	public static final HttpStatusCode INTERNAL_ERROR = new HttpStatusCode(500, "Internal Server Error", HttpVersion.V_0_9);
	public static final HttpStatusCode NOT_IMPLEMENTED = new HttpStatusCode(501, "Not Implemented", HttpVersion.V_0_9);
	public static final HttpStatusCode BAD_GATEWAY = new HttpStatusCode(502, "Bad Gateway", HttpVersion.V_0_9);
	public static final HttpStatusCode UNAVAILABLE = new HttpStatusCode(503, "Service Unavailable", HttpVersion.V_0_9); 
	
	public static final HttpStatusCode CONTINUE = new HttpStatusCode(100, "Continue", HttpVersion.V_1_1);
	public static final HttpStatusCode SWITCHING = new HttpStatusCode(101, "Switching", HttpVersion.V_1_1);
	public static final HttpStatusCode NON_AUTHORITATIVE = new HttpStatusCode(203, "Non-Authoritative", HttpVersion.V_1_1);
	public static final HttpStatusCode RESET_CONTENT = new HttpStatusCode(205, "Reset Content", HttpVersion.V_1_1);
	public static final HttpStatusCode PARTIAL_CONTENT = new HttpStatusCode(206, "Partial Content", HttpVersion.V_1_1);
	public static final HttpStatusCode MULTIPLE_CHOICES = new HttpStatusCode(300, "Multiple Choices", HttpVersion.V_1_1);
	public static final HttpStatusCode SEE_OTHER = new HttpStatusCode(303, "See Other", HttpVersion.V_1_1);
	public static final HttpStatusCode USE_PROXY = new HttpStatusCode(305, "Use Proxy", HttpVersion.V_1_1);
	public static final HttpStatusCode TEMPORARY_REDIRECT = new HttpStatusCode(307, "Temporary Redirect", HttpVersion.V_1_1);
	public static final HttpStatusCode PAYMENT_REQUIRED = new HttpStatusCode(402, "Payment Required", HttpVersion.V_1_1);
	public static final HttpStatusCode METHOD_NOT_ALLOWED = new HttpStatusCode(405, "Method Not Allowed", HttpVersion.V_1_1);
	public static final HttpStatusCode NOT_ACCEPTABLE = new HttpStatusCode(406, "Not Acceptable", HttpVersion.V_1_1);
	public static final HttpStatusCode PROXY_AUTH_REQUIRED = new HttpStatusCode(407, "Proxy Authorization Required", HttpVersion.V_1_1);
	public static final HttpStatusCode REQUEST_TIMEOUT = new HttpStatusCode(408, "Request Timeout", HttpVersion.V_1_1);
	public static final HttpStatusCode CONFLICT = new HttpStatusCode(409, "Conflict", HttpVersion.V_1_1);
	public static final HttpStatusCode GONE = new HttpStatusCode(410, "Gone", HttpVersion.V_1_1);
	public static final HttpStatusCode LENGTH_REQUIRED = new HttpStatusCode(411, "Length Required", HttpVersion.V_1_1);
	public static final HttpStatusCode PRECONDITION_FAILED = new HttpStatusCode(412, "Precondition Failed", HttpVersion.V_1_1);
	public static final HttpStatusCode REQUEST_ENTITY_TOO_LARGE = new HttpStatusCode(413, "Request Entity Too Large", HttpVersion.V_1_1);
	public static final HttpStatusCode REQUEST_URI_TOO_LARGE = new HttpStatusCode(414, "Request URI Too Large", HttpVersion.V_1_1);
	public static final HttpStatusCode UNSUPPORTED_MEDIA_TYPE = new HttpStatusCode(415, "Unsupported Media Type", HttpVersion.V_1_1);
	public static final HttpStatusCode REQUESTED_RANGE_NOT_SATISFIABLE = new HttpStatusCode(416, "Requested Range Not Satisfiable", HttpVersion.V_1_1);
	public static final HttpStatusCode EXPECTATION_FAILED = new HttpStatusCode(417, "Expectation Failed", HttpVersion.V_1_1);
	public static final HttpStatusCode GATEWAY_TIMEOUT = new HttpStatusCode(504, "Gateway Timeout", HttpVersion.V_1_1);
	public static final HttpStatusCode HTTP_VERSION_NOT_SUPPORTED = new HttpStatusCode(505, "HTTP Version Not Supported", HttpVersion.V_1_1);
	
	/**
	 * Only a non-null version triggers registration. A later instance with the same code, for
	 * example from a subclass, would replace the earlier one in the map.
	 */
	protected HttpStatusCode(int code, String description, HttpVersion httpVersion)
	{
		myCode = code;
		myDescription = description;
		myHttpVersion = httpVersion;
		if (httpVersion != null)
		{
			synchronized (myValues)
			{
				myValues.put(new Integer(code), this);
			}
		}
	}
	
	/**
	 * Assigned once in the constructor; nothing in this class changes these fields afterwards.
	 */
	protected int myCode;
	protected String myDescription;
	protected HttpVersion myHttpVersion;
	
}
