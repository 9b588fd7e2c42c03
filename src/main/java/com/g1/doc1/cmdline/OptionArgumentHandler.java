package com.g1.doc1.cmdline;

/**
 * This handler is invoked for the value of an argument supplied at the
 * command line. This interface abstracts the processing of an argument and
 * allows the subclasses to take appropriate actions.
 */
public interface OptionArgumentHandler
{
    /**
     * Processes the given value in whatever way needed.
     * @param aValue The value of the option which was supplied at the
     * command line.
     * @throws CommandLineException If the value cannot be processed.
     * This will typically happen when the value is invalid.
     */
    public void handle(
        String aValue)
        throws CommandLineException;

}
