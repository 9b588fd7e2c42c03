package com.g1.doc1.cmdline;

/**
 * This class represents an error arising from an attempt to parse a
 * command line argument.
 */
public class CommandLineException
    extends com.g1.doc1.Exception
{
    private boolean myUsageError;

    /**
     * Constructs a new exception with no detail message. The part of the
     * message which prints the original error cause will be suppressed
     * (i.e. {@link #isUsageError} will return <code>true</code>).
     */
    public CommandLineException()
    {
        // With no message and the usage flag set, the handler logs nothing at SEVERE and only
        // prints usage. The built-in help option relies on this.
        myUsageError = true;
    }

    /**
     * Constructs a new exception with the specified detail message. The part
     * of the message which prints the original error cause will be suppressed
     * (i.e. {@link #isUsageError} will return <code>true</code>).
     * @param aMessage The detail message.
     */
    public CommandLineException(
        String aMessage)
    {
        this(aMessage, true);
    }

    /**
     * Constructs a new exception with the specified detail message.
     * The part of the message which prints the original error cause can
     * be suppressed by setting <code>aUsageError</code> to <code>true</code>).
     * @param aMessage The detail message.
     * @param aUsageError Set to true if only help summary must be shown instead
     *  of original cause.
     */
    public CommandLineException(
        String aMessage,
        boolean aUsageError)
    {
        super(aMessage);
        // Passing false keeps the message but suppresses the usage print-out, as the file
        // validation errors do.
        myUsageError = aUsageError;
    }

    /**
     * Constructs a new exception with the specified detail message and cause.
     * @param aMessage The detail message.
     * @param aCause The original error.
     */
    public CommandLineException(
        String aMessage,
        Throwable aCause)
    {
        super(aMessage, aCause);
        // A wrapped cause always means a real error rather than a usage error, so no usage text is
        // printed for it.
        myUsageError = false;
    }

    /**
     * Constructs a new exception with the specified cause.
     * @param aCause The original error.
     */
    public CommandLineException(
        Throwable aCause)
    {
        super(aCause);
        myUsageError = false;
    }

    /**
     * Returns whether only a usage print-out should be performed. In this case,
     * the message is probably not set nor the error cause present.
     * @return Whether only a usage print-out should be performed.
     */
    public boolean isUsageError()
    {
        // This flag decides whether handleCommandLineException appends the usage print-out to the
        // log.
        return myUsageError;
    }
}
