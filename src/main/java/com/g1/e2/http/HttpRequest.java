package com.g1.e2.http;

import com.g1.doc1.StringSplitter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a request received from an HTTP client.
 */
public class HttpRequest {

	// Configurable instance variables
	// None.

	// Non configurable instance variables
	private HttpMethod myMethod = HttpMethod.GET;

	// the URI as received from the client, without the query string
	private String myURI;

	// the full URI and parameters in one string
	private String myFullURI;

	// if set with setBaseURI() this is the base URL found in the registry
	private String myBaseURI;

	// if set with setBaseURI() this is the relative URL based on myBaseURI
	private String myRelativeURI;

	// parameters parsed from the URL, see HttpRequest(InputStream)
	private Map myParams = new TreeMap();

	/**
	 * Stays 0.9 if the stream ends before a request line arrives.
	 */
	private HttpVersion myVersion = HttpVersion.V_0_9;

	// Constants
	private static final Pattern STARTS_WITH_WHITESPACE = Pattern.compile("[ \t]+(.*)");

	public HttpRequest(InputStream in) throws IOException {
		// read the http headers from the stream
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		// first line is the RequestLine
		// Request-Line = Method SP Request-URI SP HTTP-Version CRLF
		String requestLine = reader.readLine();
		// On an empty stream the method stays GET, the version stays 0.9 and the URI stays null.
		if(requestLine != null) {
			// The line is split into at most three pieces, so anything after the second space
			// stays in the version piece.
			StringSplitter splitter = StringSplitter.split(requestLine.trim(), " ", 3);
			myMethod = HttpMethod.getByName(splitter.nextPiece());
			myURI = splitter.nextPiece();

			// Keeps the query string for toString; myURI loses it further down.
			myFullURI = myURI;

			String version = splitter.nextPiece();
			myVersion = HttpVersion.getByName(version);

			// Get the _rest_ of the http headers, if necessary.
			if(!myVersion.equals(HttpVersion.V_0_9)) {
				// headers
				// 'lines' must be stored as one to deal with continuation lines
				List lines = new ArrayList();
				for(String line = reader.readLine(); line != null && line.length() > 0; line = reader.readLine()) {
					// Header lines may be broken up using continuation lines;
					// combine split lines into a single string.
					Matcher m = STARTS_WITH_WHITESPACE.matcher(line);

					// A line starting with spaces or tabs continues the previous header. Its
					// leading whitespace is dropped before joining.
					if(m.matches()) {
						// conjoin this continuation line with the last
						int k = lines.size() - 1;
						String oldline = (String)lines.get(k);
						line = oldline + m.group(1);
						lines.set(k, line);
					}
					else {
						// a new header, just append onto the ArrayList
						lines.add(line);
					}
				}
			}

			// The URI may contain a '?' followed by a list of query parameters.
			if(myURI != null && myURI.length() > 0) {
				// Names and values are kept as received; no percent-decoding is done here.
				// Example: "/a?x=1&x=2" gives URI "/a" and x → ["1", "2"].
				StringSplitter uriSplitter = StringSplitter.split(myURI, "\\?", 2);
				myURI = uriSplitter.nextPiece();
				if(uriSplitter.hasMorePieces()) {
					StringSplitter paramSplitter = StringSplitter.split(uriSplitter.nextPiece(), "&");
					while(paramSplitter.hasMorePieces()) {
						StringSplitter nvSplitter = StringSplitter.split(paramSplitter.nextPiece(), "=", 2);
						// the name is the first piece, then the value
						String name = nvSplitter.nextPiece();
						if(name != null) {
							String value = nvSplitter.nextPiece();
							addParam(name, value);
						}
					}
				}
			}
		}
	}

	public HttpMethod getMethod() {
		return myMethod;
	}

	public String getURI() {
		return myURI;
	}

	public String getBaseURI() {
		return myBaseURI;
	}

	/**
	 * Precondition: the URI must start with baseURI. Example: "/files/a.txt" with base "/files"
	 * gives relative URI "/a.txt".
	 */
	public void setBaseURI(String baseURI) {
		if(!myURI.startsWith(baseURI)) {
			throw new IllegalArgumentException("Invalid base URI: " + baseURI);
		}
		myBaseURI = baseURI;
		myRelativeURI = myURI.substring(baseURI.length());
	}

	public Map getParams() {
		return myParams;
	}

	/**
	 * For a repeated name, returns the first value; returns null if the name is absent.
	 */
	public String getParam(String name) {
		String str = null;
		List list = (List)myParams.get(name);
		if(list != null && list.size() > 0) {
			str = (String)list.get(0);
		}
		return str;
	}

	/**
	 * A repeated name keeps every value, in arrival order.
	 */
	protected void addParam(String name, String value) {
		List list = (List)myParams.get(name);
		if(list == null) {
			list = new LinkedList();
			myParams.put(name, list);
		}
		list.add(value);
	}

	/**
	 * Retrieves the URI without the base, if setBaseURI() has been called.
	 */
	public String getRelativeURI() {
		return myRelativeURI;
	}

	public HttpVersion getVersion() {
		return myVersion;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(myMethod);
		buf.append(" ");
		buf.append(myFullURI);
		buf.append(" ");
		buf.append(myVersion);
		return buf.toString();
	}
}
