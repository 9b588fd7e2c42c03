/*
 * Buffers an HTTP response (status, headers and body bytes) until write sends it. Handlers write
 * the body into the stream from getOutputStream and add headers through setHeader, which appends,
 * so a repeated name produces several header lines. write emits the status line, a computed
 * Content-Length, the headers sorted by name and a blank line, then the body; when the version is
 * not above 0.9, only the body goes out. toString gives just the version and code unless complete
 * output is requested.
 */
package com.g1.e2.http;

import com.g1.e2.Rfc1123DateFormat;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpResponse {

	// Configurable instance variables
	// None.

	// Non configurable instance variables
	// the response data
	private HttpVersion myVersion;

	private HttpStatusCode myCode;

	/**
	 * This map is sorted, so headers go out in name order after Content-Length.
	 */
	private Map myHeaders = new TreeMap();

	/**
	 * Nothing reaches the client until write; getOutputStream hands out this buffer itself.
	 */
	private ByteArrayOutputStream myBody = new ByteArrayOutputStream();

	// Constants
	private static final String CRLF = "\r\n";

	// Constant Strings
	// None.

	// Constant objects
	private static final Rfc1123DateFormat HTTP_DATE_FORMAT = new Rfc1123DateFormat();

	public HttpResponse(HttpVersion version) {
		this(version, HttpStatusCode.OK);
	}

	public HttpResponse(HttpVersion version, HttpStatusCode code) {
		myVersion = version;
		myCode = code;
	}

	/**
	 * @return HttpStatusCode
	 */
	public HttpStatusCode getCode() {
		return myCode;
	}

	public void setCode(HttpStatusCode code) {
		myCode = code;
	}

	/**
	 * @return OutputStream
	 */
	public OutputStream getOutputStream() {
		return myBody;
	}

	public void setHeader(String name, int value) {
		setHeader(name, Integer.toString(value));
	}

	public void setHeader(String name, String value) {
		// Headers are never replaced: setHeader("X", "a") then setHeader("X", "b") stores [a, b]
		// and writes two X lines.
		List values = (List)myHeaders.get(name);
		if(values == null) {
			values = new ArrayList();
			myHeaders.put(name, values);
		}
		values.add(value);
	}

	public void setHeader(String name, Date dt) {
		setHeader(name, HTTP_DATE_FORMAT.format(dt));
	}

	public void setExpires(Date dt) {
		setHeader("Expires", dt);
	}

	public void setImmediateExpiration() {
		// Expires is set to the current moment, so the response counts as expired once received.
		setExpires(new Date());
	}

	public void setLocation(String location) {
		setHeader("Location", location);
	}

	public void redirect(String location) {
		redirect(location, false);
	}

	public void redirect(String location, boolean permanently) {
		HttpStatusCode code;
		if(permanently) {
			code = HttpStatusCode.MOVED_PERMANENTLY;
		}
		else {
			code = HttpStatusCode.MOVED_TEMPORARILY;
		}

		// Only the code and Location change; any body already written is kept and sent as well.
		setCode(code);
		setLocation(location);
	}

	public void write(OutputStream out) throws IOException {
		// body first so we can get the correct size
		byte[] bytebody = myBody.toByteArray();

		// HTTP 0.9 doesnt have any headers or status lines
		if(myVersion.compareTo(HttpVersion.V_0_9) > 0) {
			// The status must be first
			PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(out)));
			writeStatusLine(writer);

			// Always set the Content-Length
			writeHeader(writer, "Content-Length", Integer.toString(bytebody.length));

			// Must be 2nd
			for(Iterator ei = myHeaders.entrySet().iterator(); ei.hasNext();) {
				// Content-Length added through setHeader would appear as a second line, since the
				// computed one above is always written.
				Map.Entry e = (Map.Entry)ei.next();
				writeHeaders(writer, e.getKey().toString(), (Collection)e.getValue());
			}

			// signifies the end of the headers
			writer.print(CRLF);
			// Flushing before out.write keeps the header text ahead of the body, because the body
			// bytes bypass this writer's buffer.
			writer.flush();
		}

		// now write the body
		out.write(bytebody);
	}

	protected void writeStatusLine(PrintWriter writer) {
		writer.print(myVersion.toString());
		writer.print(" ");
		writer.print(myCode.toString());
		writer.print(CRLF);
	}

	protected void writeHeaders(PrintWriter writer, String name, Collection values) {
		Iterator i = values.iterator();
		while(i.hasNext()) {
			writeHeader(writer, name, i.next().toString());
		}
	}

	protected void writeHeader(PrintWriter writer, String name, String value) {
		writer.print(name);
		writer.print(": ");
		writer.print(value);
		writer.print(CRLF);
	}

	public String toString() {
		return toString(false);
	}

	public String toString(boolean complete) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {
			if(complete) {
				// Complete mode runs the full write into memory, so the 0.9 rule and the computed
				// Content-Length apply here too.
				write(out);
			}
			else {
				// The short form is version and code without a CRLF, which is what HttpConnection
				// prints in debug mode.
				PrintWriter writer = new PrintWriter(out);
				writer.print(myVersion.toString());
				writer.print(" ");
				writer.print(myCode.toString());
				writer.flush();
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		}

		return out.toString();
	}

}
