/*
 * Answers every request by setting the 404 Not Found status and nothing else on the response.
 */
package com.g1.e2.http;

public class NotFoundHttpRequestHandler implements HttpRequestHandler
{
	public void handleRequest(final HttpRequest request, final HttpResponse response)
	{
		response.setCode(HttpStatusCode.NOT_FOUND);
	}
}
