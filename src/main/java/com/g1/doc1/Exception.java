/*
 * Checked exception whose cause constructors fold the cause's message into its own, using the
 * cause's class name when that message is null or empty.
 */
package com.g1.doc1;

public class Exception
        extends java.lang.Exception {

  public
  Exception
  ()
  {
    super();
  }

  public
  Exception
  (final String message)
  {
    super(message);
  }

  public
  Exception
  (final Throwable cause)
  {
    super(getMessage(cause), cause);
  }

  public
  Exception
  (final String message,
   final Throwable cause)
  {
    // With "Load failed" and an IOException lacking a message, this gives "Load failed:
    // java.io.IOException".
    super(buildDescription(message, cause), cause);
  }

  public static String
  getMessage
  (final Throwable cause)
  {
    String message = cause.getMessage();
    if (message == null || message.length() == 0)
      message = cause.getClass().getName();
    return message;
  }

  public static String
  buildDescription
  (final String description,
   final Throwable cause)
  {
    return new StringBuffer().append(description).append(": ").append(getMessage(cause)).toString();
  }

  
}
