package com.g1.e2.http;

import com.g1.doc1.WorkerTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class HttpServer extends WorkerTask {

	// Configurable instance variables
	private ServerSocket myServerSocket;

	private int myPort;

	// Non configurable instance variables
	private volatile boolean myShutdownRequested;

	private boolean myInitializationComplete;

	private HttpRequestHandlerRegistry myHandlerRegistry = new HttpRequestHandlerRegistry();

	private boolean myDebug;

	// Constants
	// None.

	// Constant Strings
	// None.

	// Constant objects
	// None.

	public HttpServer() {
		this(0);
	}

	public HttpServer(boolean debug) {
		this(0, debug);
	}

	public HttpServer(int port) {
		this(port, false);
	}

	public HttpServer(int port, boolean debug) {
		myPort = port;
		myDebug = debug;
	}

	/**
	 * Blocks until run has bound the socket, so getPort is valid afterwards, or has ended without
	 * binding it.
	 */
	public synchronized void waitForInitialization() {
		if(myInitializationComplete == false) {
			try {
				wait();
			}
			catch(InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void run() {
		try {
			// bind to the server socket
			myServerSocket = new ServerSocket(myPort, 0, InetAddress.getByName("127.0.0.1"));
			// Read back after binding, so getPort reports the real port once initialization has
			// been signalled.
			myPort = myServerSocket.getLocalPort();

			// notify any listeners
			synchronized(this) {
				myInitializationComplete = true;
				notifyAll();
			}

			// start listening
			while(!myShutdownRequested) {
				Socket socket;
				try {
					socket = myServerSocket.accept();
				}
				catch(IOException e) {
					// Closing the socket in shutdown makes accept throw; the flag tells that case
					// apart from a real failure.
					if(myShutdownRequested) {
						// no big deal, the server was shutdown
						break;
					}

					// something bad happened so rethrow the excpetion
					throw e;
				}

				// handle the connection on its own task
				new HttpConnection(socket, myHandlerRegistry, myDebug).start();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				if(myServerSocket != null) {
					myServerSocket.close();
				}
			}
			catch(IOException e) {
				e.printStackTrace();
			}

			// release any waiter, also when binding failed
			synchronized(this) {
				myInitializationComplete = true;
				notifyAll();
			}
		}
	}

	/**
	 * Requests a shutdown and closes the server socket so that no further connections are accepted.
	 */
	public void shutdown() {
		try {
			myShutdownRequested = true;
			myServerSocket.close();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}

	public int getPort() {
		return myPort;
	}

	/**
	 * This registry is shared by all connections. Handlers added later apply to later requests.
	 */
	public HttpRequestHandlerRegistry getHandlerRegistry() {
		return myHandlerRegistry;
	}
}
