package com.g1.e2.http;

/**
 * Implementations fill in the response, and the caller writes it afterwards.
 */
public interface HttpRequestHandler {

	// Configurable instance variables
	// None.

	// Non configurable instance variables
	// None.

	// Constants
	// None.

	// Constant Strings
	// None.

	// Constant objects
	// None.

	public void handleRequest(HttpRequest request, HttpResponse response);
}
