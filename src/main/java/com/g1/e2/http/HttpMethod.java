/*
 * Defines HTTP methods as shared instances. Each constructor call registers its instance by name
 * in one static sorted map, and getByName and getAll read that map under its lock.
 */
package com.g1.e2.http;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class HttpMethod {

	// Configurable instance variables
	// None.

	// Non configurable instance variables
	protected String myName;

	// Constants
	protected static Map myValues = new TreeMap();

	public static final HttpMethod GET = new HttpMethod("GET");
	public static final HttpMethod HEAD = new HttpMethod("HEAD");
	public static final HttpMethod POST = new HttpMethod("POST");

	// Constant Strings
	// None.

	// Constant objects
	// None.

	protected HttpMethod(String name) {
		myName = name;
		// myValues is declared above the constants, so static initialization creates it before
		// GET, HEAD and POST register here.
		synchronized(myValues) {
			myValues.put(myName, this);
		}
	}

	public String getName() {
		return myName;
	}

	public String toString() {
		return getName();
	}

	public static HttpMethod getByName(String name) {
		HttpMethod method;

		synchronized(myValues) {
			method = (HttpMethod)myValues.get(name);

			if(method == null) {
				// The lookup uses the exact name as the key, so "get" fails where "GET" succeeds.
				throw new IllegalArgumentException("not a supported HTTP method: " + name);
			}
		}

		return method;
	}

	public static HttpMethod[] getAll() {
		HttpMethod[] methods;
		synchronized(myValues) {
			methods = new HttpMethod[myValues.size()];
			// Values come out in the map's name order, so the three constants above give GET,
			// HEAD, POST.
			Iterator i = myValues.values().iterator();
			for(int j = 0; j < methods.length; j++) {
				methods[j] = (HttpMethod)i.next();
			}
		}
		return methods;
	}
}
