package com.g1.doc1.io;

import com.g1.doc1.WorkerTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Dumps all data from one stream to the other.
 **/
public class IOPump
  extends WorkerTask
{
	/**
	 * Create a thing to pump data from incoming to outgoing.
	 **/
	public IOPump(InputStream incoming, OutputStream outgoing)
	{
		myInputStream = incoming;
		myOutputStream = outgoing;
	}

	/**
	 * Runs the pump as a task, reporting any failure to System.err.
	 **/
	public void run()
	{
		try {
			// Failures are reported and swallowed, so the task ends normally either way. Neither
			// stream is closed here.
			pump(myInputStream, myOutputStream);
		} catch (IOException e) {
			System.err.println(
				"IOPump failed: " + e.getMessage());
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Core method that does the dirty work of moving one
	 * stream to the other until end-of-file.
	 **/
	public static void pump(InputStream incoming, OutputStream outgoing)
		throws IOException
	{
		byte[] buffer = new byte[4096];
		int read;
		for (;;) {
			read = incoming.read(buffer);
			// Only -1 ends the loop; a read of 0 bytes just loops again.
			if (read < 0) break;
			outgoing.write(buffer, 0, read);
		}
		// Flushes but never closes; the streams belong to the caller.
		outgoing.flush();
	}

	private InputStream myInputStream;
	private OutputStream myOutputStream;
}
