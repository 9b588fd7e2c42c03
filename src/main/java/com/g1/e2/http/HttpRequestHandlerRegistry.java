/*
 * Maps requests to handlers by trying matchers in the order they were added; getHandler returns
 * the handler of the first matcher that accepts the request, or null. A URI string becomes a
 * prefix matcher by default or an exact matcher, and a regular expression becomes a pattern
 * matcher; every matcher is stored with its handler as a pair in one list guarded by the
 * registry's lock. A prefix match also records its prefix on the request as the base URI, so the
 * chosen handler can read the relative URI.
 */
package com.g1.e2.http;

import com.g1.doc1.util.EqualsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class HttpRequestHandlerRegistry {

	// Configurable instance variables
	// None.

	// Non configurable instance variables
	private List myHandlerMatchers = new ArrayList();

	// Constants
	// None.

	// Constant Strings
	// None.

	// Constant objects
	// None.

	public HttpRequestHandlerRegistry() {
	}

	public void addHandler(String uri, HttpRequestHandler handler) {
		// Prefix matching is the default, so "/a" also takes "/ab" and "/a/x".
		addHandler(uri, handler, true);
	}

	public void addHandler(String uri, HttpRequestHandler handler, boolean isPrefix) {
		// parameter validation
		if(!uri.startsWith("/")) {
			throw new IllegalArgumentException("URI must start with slash (/): " + uri);
		}

		Matcher matcher;
		if(isPrefix) {
			matcher = new StringPrefixMatcher(uri);
		}
		else {
			matcher = new StringMatcher(uri);
		}

		// setup the new handler
		addHandler(matcher, handler);
	}

	public void addHandler(Pattern pattern, HttpRequestHandler handler) {
		addHandler(new PatternMatcher(pattern), handler);
	}

	public synchronized void addHandler(Matcher matcher, HttpRequestHandler handler) {
		myHandlerMatchers.add(new MatcherHandlerPair(matcher, handler));
	}

	/**
	 * @return the handler of the first matcher that accepts the request, or null
	 */
	public synchronized HttpRequestHandler getHandler(HttpRequest request) {
		HttpRequestHandler handler = null;

		// Match the handler
		for(Iterator i = myHandlerMatchers.iterator(); i.hasNext();) {
			MatcherHandlerPair pair = (MatcherHandlerPair)i.next();

			if(pair.matcher.matches(request)) {
				// found a match
				handler = pair.handler;

				// done
				break;
			}
		}

		return handler;
	}

	public static class EverythingMatcher implements Matcher {

		public boolean matches(HttpRequest request) {
			return true;
		}
	}

	public static class PatternMatcher implements Matcher {

		private Pattern myPattern;

		public PatternMatcher(Pattern pattern) {
			myPattern = pattern;
		}

		public boolean matches(HttpRequest request) {
			String uri = request.getURI();
			// find accepts a match anywhere in the URI, so an unanchored pattern "img" also
			// matches "/x/img/a"; ^ and $ are needed to require the whole URI.
			return myPattern.matcher(uri).find();
		}
	}

	public static class StringPrefixMatcher implements Matcher {

		private String myPrefix;

		public StringPrefixMatcher(String prefix) {
			myPrefix = prefix;
		}

		public boolean matches(HttpRequest request) {
			String uri = request.getURI();
			boolean result = (uri != null && uri.startsWith(myPrefix));
			if(result) {
				// This runs during getHandler, before the handler is called; prefix "/app" with
				// URI "/app/x" gives relative URI "/x".
				request.setBaseURI(myPrefix);
			}
			return result;
		}
	}

	public static class StringMatcher implements Matcher {
		private String myExactMatch;

		public StringMatcher(String exactMatch) {
			myExactMatch = exactMatch;
		}

		public boolean matches(HttpRequest request) {
			// The URI compared here excludes the query string, so a request for "/a?x=1" matches
			// "/a".
			return EqualsHelper.equals(request.getURI(), myExactMatch);
		}
	}

	public static interface Matcher {

		public boolean matches(HttpRequest request);
	}

	protected static class MatcherHandlerPair {

		public Matcher matcher;

		public HttpRequestHandler handler;

		public MatcherHandlerPair(Matcher matcher, HttpRequestHandler callback) {
			this.matcher = matcher;
			this.handler = callback;
		}
	}

}
