/*
 * Serves one accepted socket. run parses a request from the socket's input, lets the first
 * matching handler in the shared registry fill a response, writes that response back and closes
 * the socket. If no handler matches, the not-found handler is used; if any exception is thrown, an
 * internal-error response is sent instead, and the socket is closed either way.
 */
package com.g1.e2.http;

import com.g1.doc1.WorkerTask;

import java.io.IOException;
import java.net.Socket;

public class HttpConnection extends WorkerTask {

	// Configurable instance variables
	private Socket mySocket;

	private HttpRequestHandlerRegistry myHandlerRegistry;

	private HttpRequestHandler myNotFoundHandler = new NotFoundHttpRequestHandler();

	private boolean myDebug;

	// Non configurable instance variables
	// None.

	// Constants

	private static final HttpVersion myVersion = HttpVersion.V_1_0;

	// Constant Strings
	// None.

	// Constant objects
	// None.

	public HttpConnection(Socket socket, HttpRequestHandlerRegistry handlerRegistry) {
		this(socket, handlerRegistry, false);
	}

	public HttpConnection(Socket socket, HttpRequestHandlerRegistry handlerRegistry, boolean debug) {
		mySocket = socket;
		myHandlerRegistry = handlerRegistry;
		myDebug = debug;
	}

	public void run() {
		try {
			// read the request
			HttpRequest request = new HttpRequest(mySocket.getInputStream());

			// determine the lowest common version
			HttpVersion v = HttpVersion.min(myVersion, request.getVersion());
			HttpResponse response = new HttpResponse(v);

			// get the registered handler
			HttpRequestHandler handler = myHandlerRegistry.getHandler(request);
			// getHandler returns null when no matcher accepts the request, so this connection's
			// not-found handler fills the response instead.
			if(handler == null) {
				handler = myNotFoundHandler;
			}
			// call the handler
			handler.handleRequest(request, response);

			// write the response
			sendResponse(response);

			// debug output
			if(myDebug) {
				System.out.println("HTTP Request: " + request.toString());
				System.out.println("    Response: " + response.toString());
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			// The fixed version is used here because the failure may have come from parsing,
			// before any request version was known.
			sendResponse(HttpStatusCode.INTERNAL_ERROR);
		}
		finally {
			// close the socket
			tryCloseSocket();
		}
	}

	protected void sendResponse(HttpStatusCode statusCode) {
		HttpResponse response = new HttpResponse(myVersion, statusCode);
		sendResponse(response);
	}

	protected void sendResponse(HttpResponse response) {
		try {
			// I/O failures are printed and swallowed, so neither call in run throws from here;
			// run's finally block still closes the socket afterwards.
			response.write(mySocket.getOutputStream());
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}

	protected void tryCloseSocket() {
		try {
			mySocket.close();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}
}
