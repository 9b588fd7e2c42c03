package com.g1.doc1.cmdline;

import com.g1.doc1.StringFormatter;

import java.io.File;
import java.util.ResourceBundle;

/**
 * This class allows easy validation of files. Note that the file
 * must exist before the validation starts in order to properties like
 * isDirectory() or isFile() to be valid. Thus it should be usual to check
 * for the existence if possible. The validation will be done using the
 * provided properties: If a file must exist but doesn't, a
 * {@link CommandLineException} will be thrown. If no such precondition exists
 * and the file doesn't exist, no further checks are made.
 */
public abstract class FileOptionArgumentHandler
    implements OptionArgumentHandler
{
    /** The Class which represents this class. */
    private static final Class THIS_CLASS = FileOptionArgumentHandler.class;

    /** The flag that indicates that a file <em>must</em> exist. */
    public static final int MUST_EXIST = 1;

    /** The flag that indicates that the file <em>must not</em> be a directory. */
    public static final int MUST_BE_PLAIN_FILE = MUST_EXIST * 2;

    /** The flag that indicates that the file <em>must</em> be a directory. */
    public static final int MUST_BE_DIRECTORY = MUST_BE_PLAIN_FILE * 2;

    /** The flags that indicates the requirements. */
    protected int myFlags;

    /** The internal text resources. */
    private static final ResourceBundle RESOURCES
        = ResourceBundle.getBundle(THIS_CLASS.getName());

    /**
     * Constructs a handler that validates files according to the given flags.
     * @param aFlags Describes how the file is validated.
     */
    public FileOptionArgumentHandler(
        int aFlags)
    {
        // Flags are bit values 1, 2 and 4 combined with "|". For example, MUST_EXIST |
        // MUST_BE_DIRECTORY is 5.
        myFlags = aFlags;
    }

    /**
     * Processes the given file in whatever way needed.
     *
     * @param aFile The file to process. Besides throwing CommandLineExceptions,
     * it is save to assume that the file satisfies all requirements provided in
     * the constructor.
     * @throws CommandLineException If the file does not match the requirements.
     * Note that if you add further validation, you must flag these errors for
     * command line printout by calling the corresponding constructor.
     */
    public abstract void handle(
        File aFile)
        throws CommandLineException;

    /**
     * See {@link com.g1.doc1.cmdline.OptionArgumentHandler
     * OptionArgumentHandler}.
     * @param aValue The String value which contains the file.
     * @throws CommandLineException If the provided file does not meet the
     * requirements. These exceptions will <em>not</em> mark command line errors
     * for command line printout.
     */
    public void handle(
        String aValue)
        throws CommandLineException
    {
        File file = new File(aValue);
        // Validation runs first, so the abstract handle(File) only ever receives files that meet
        // the flags.
        validateFile(file);
        handle(file);
    }

    /**
     * Validates the file by checking if all the required properties exist, i.e.
     * if <code>exists()</code> returns <code>true</code> and optionally also
     * <code>isFile()</code> or <code>isDirectory()</code>.
     *
     * @param aFile The file to check.
     * @throws CommandLineException If the flags requested for a certain file
     * and the existence do not match, this file will cause an exception.
     * Further, if a file is requested to exist but does not, this also stands
     * in this category and causes an exception to be thrown.
     */
    protected void validateFile(
        File aFile)
        throws CommandLineException
    {
        boolean exists = aFile.exists();
        if (exists)
        {
            // The false argument marks these as non-usage errors, so no usage print-out follows.
            // Setting both type flags rejects every existing file or directory.
            if (aFile.isDirectory() && isFlagSet(MUST_BE_PLAIN_FILE))
            {
                throw new CommandLineException(
                    StringFormatter.format(
                        RESOURCES,
                        "error.not-plain-file",
                        aFile),
                    false);
            }
            if (aFile.isFile() && isFlagSet(MUST_BE_DIRECTORY))
            {
                throw new CommandLineException(
                    StringFormatter.format(
                        RESOURCES,
                        "error.not-directory",
                        aFile),
                    false);
            }
        }
        else if (isFlagSet(MUST_EXIST))
        {
            throw new CommandLineException(
                StringFormatter.format(
                    RESOURCES,
                    "error.not-exist",
                    aFile),
                false);
        }
    }

    /**
     * Returns whether a certain parameter is present in the flags.
     * @param aParam The parameter to query.
     * @return <code>true</code> if the parameter is present.
     */
    protected boolean isFlagSet(
        int aParam)
    {
        // Every bit of aParam must be set. With flags 5, isFlagSet(1) is true, isFlagSet(2) is
        // false, and isFlagSet(3) is false.
        return (myFlags & aParam) == aParam;
    }
}
