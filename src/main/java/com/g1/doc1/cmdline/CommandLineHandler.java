package com.g1.doc1.cmdline;

import com.g1.doc1.StringFormatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * This class helps handling command lines. Just set the option handlers and
 * call the parse method. The handler objects will be called in the order and
 * with the values the corresponding literals appear on the command line.
 */
public class CommandLineHandler
{
    /** The Class which represents this class. */
    private static final Class THIS_CLASS = CommandLineHandler.class;

    /** The program name. This will be displayed when usage is printed out. */
    protected String myName;

    /** All supported named options, mapped to their names. */
    protected Map myOptions = new TreeMap();

    /** All supported positional arguments, in the order to expect them. */
    protected List myArguments = new ArrayList();

    /** All supported positional arguments, mapped to their names. */
    protected Map myArgumentsByName = new TreeMap();

    /**
     * The logger for encountered errors. It is also used to log warnings
     * should some property resource can not be read.
     */
    protected Logger myLogger;

    /** The resource or file name for getting additional properties. */
    protected String myPropResourceName;

    /** Additional properties to pass into option parsing. */
    protected Properties myProperties;

    /** The internal text resources. */
    protected static final ResourceBundle RESOURCES
        = ResourceBundle.getBundle(THIS_CLASS.getName());

    /**
     * Characters which by default indicate that the subsequent text is an
     * option when they are encountered as first character of an argument.
     */
    protected static final String myOptionPrefixes
        = RESOURCES.getString("option.prefixes");

    /**
     * Characters which by default indicate where the option literal ends and
     * the value starts.
     */
    protected static final String myOptionSeparators
        = RESOURCES.getString("option.separators");

    /**
     * Constructs a new command line handler with no properties and a default
     * logger which uses the console, uses INFO as level for logging and prints
     * out the bare message. To change this, use the more sophisticated
     * {@link #CommandLineHandler(String, String, java.util.logging.Logger)}
     * constructor.
     * @param aName The program name.
     */
    public CommandLineHandler(
        String aName)
    {
        this(aName, null, getDefaultLogger());
    }

    /**
     * Constructs a new command line handler with additional properties read
     * from the named resource or the named file. The default logger uses the
     * console, uses INFO as level for logging and prints out the bare message.
     * To change this, use the
     * {@link #CommandLineHandler(String, String, java.util.logging.Logger)}
     * constructor and pass in a logger which meets your needs.
     * @param aName The program name.
     * @param aPropResourceName The resource or file name for additional
     * properties.
     */
    public CommandLineHandler(
        String aName,
        String aPropResourceName)
    {
        this(aName, aPropResourceName, getDefaultLogger());
    }

    /**
     * Constructs a new command line handler with no properties and a specific
     * logger.
     * @param aName The program name.
     * @param aLogger The logger to use.
     */
    public CommandLineHandler(
        String aName,
        Logger aLogger)
    {
        this(aName, null, aLogger);
    }

    /**
     * Constructs a new command line handler with additional properties from the
     * resource or file name and a specific logger. This tries to find the
     * specified properties from the class loader first, before consulting the
     * host's file system.
     * @param aName The program name.
     * @param aPropResourceName The resource or file name for additional
     * properties.
     * @param aLogger The logger to use.
     */
    public CommandLineHandler(
        String aName,
        String aPropResourceName,
        Logger aLogger)
    {
        myName = aName;
        myLogger = aLogger;
        myPropResourceName = aPropResourceName;
        if (aPropResourceName != null)
        {
            // Properties are read only once, here. They are applied at the start of every parse
            // call, before the command line arguments.
            myProperties = findProperties(aPropResourceName);
        }
        // Every handler gets a help option that takes no value. Its exception carries no message
        // and is a usage error, so parse logs only the usage text and returns false. Adding an
        // option with the same name replaces it.
        addOptionHandler(
            RESOURCES.getString("option.help.name"),
            RESOURCES.getString("option.help.desc"),
            false,
            new OptionArgumentHandler()
            {
                public void handle(
                    String aValue)
                    throws CommandLineException
                {
                    throw new CommandLineException();
                }
            });
    }

    /**
     * Changes the option flag to the given value. This can be done for
     * arguments which are already defined but can not be parsed until the
     * program gains more insight into its runtime behavior. For instance
     * this might have been an optional flag before but become computationally
     * necessary now.
     * @param aName The name of the argument to change.
     * @param aRequired The new requirement status for the argument. This can
     * either be flag or requirement.
     */
    public void setArgumentHandlerRequired(
        String aName,
        boolean aRequired)
    {
        OptionArgument opArg;

        opArg = (OptionArgument) myArgumentsByName.get(aName);
        if (opArg != null)
        {
            // For positional arguments the flag means "required", and checkRequired reads it after
            // parsing.
            opArg.flag = aRequired;
        }
        else
        {
            // An unknown name is a programming error, so it raises IllegalArgumentException, not
            // CommandLineException.
            throw new IllegalArgumentException(
                RESOURCES.getString("error.no-arg-match"));
        }
    }

    /**
     * Adds a positional argument to the list.
     * @param aName The name of this argument.
     * @param aDescription A description for this argument.
     * @param aRequired <code>true</code> if the argument is mandatory.
     * @param aHandler The handler to process values.
     */
    public void addArgumentHandler(
        String aName,
        String aDescription,
        boolean aRequired,
        OptionArgumentHandler aHandler)
    {
        OptionArgument opArg;

        opArg = new OptionArgument(aName, aDescription, aRequired, aHandler);
        // The list fixes the order in which command line values are assigned. A repeated name adds
        // a second list entry, but the map keeps only the last one.
        myArguments.add(opArg);
        myArgumentsByName.put(aName, opArg);
    }

    /**
     * Adds an optional option to the list. All options should be added using
     * this method. The method will consider the flag on whether the argument
     * will be optionally followed by a value.
     * @param aName The name of this argument.
     * @param aDescription A description for this argument.
     * @param aFlag <code>true</code> if the argument is a value flag.
     * @param aHandler The handler to process values.
     */
    public void addOptionHandler(
        String aName,
        String aDescription,
        boolean aFlag,
        OptionArgumentHandler aHandler)
    {
        // Options are keyed by name without prefix in a TreeMap. A repeated name replaces the
        // earlier option, and usage and property loading visit options alphabetically.
        myOptions.put(
            aName,
            new OptionArgument(aName, aDescription, aFlag, aHandler));
    }

    /**
     * Finds all the properties which might be related to this handler. The
     * first found matching resource takes priority over files with the same
     * name. There is no attempt to mix more than one properties into one -
     * The first found (or a warning for the proper name, if none could be
     * found) will be returned.
     * @param aPropResourceName The name to with which to search for.
     * @return The Properties object which has been generated from the
     *  resource or file. Warnings will be printed if they could not be
     *  read both from resources and as files.
     */
    public Properties findProperties(
        String aPropResourceName)
    {
        // A class-path resource wins over a file of the same name. The result is null when neither
        // exists.
        Properties result = findPropertiesResource(aPropResourceName);
        if (result == null)
        {
            result = findPropertiesFile(new File(aPropResourceName));
        }
        return result;
    }

    /**
     * Finds the file and opens it for reading. The file will be
     * read as property file.
     * @param aFile The file to read.
     * @return The Properties object which has been generated from the
     *  file, or <code>null</code> if the file does not exist. A warning will
     *  be logged if it could not be read.
     */
    public Properties findPropertiesFile(
        File aFile)
    {
        Properties result = null;
        InputStream
            in;

        // A missing file yields null without a warning.
        if (aFile.exists())
        {
            try
            {
                in = new FileInputStream(aFile);
                result = new Properties();
                try (in)
                {
                    result.load(in);
                }
            }
            catch(IOException e)
            {
                // If loading fails part-way, the warning is logged and the partly filled
                // Properties object is still returned, not null.
                myLogger.log(
                    Level.WARNING,
                    StringFormatter.format(
                        RESOURCES,
                        "warning.prop-load",
                        aFile.getAbsolutePath()));
            }
        }
        return result;
    }

    /**
     * Finds the named resource and opens it for reading. The resource
     * will be read as property file.
     * @param aPropResourceName The name of the properties resource.
     * @return The Properties object which has been generated from the
     *  resource. Warnings might be written if anything goes wrong.
     */
    public Properties findPropertiesResource(
        String aPropResourceName)
    {
        Properties result = null;
        InputStream
            in;

        in = this.getClass().getResourceAsStream(aPropResourceName);
        if (in != null)
        {
            try (in)
            {
                result = new Properties();
                result.load(in);
            }
            catch(IOException e)
            {
                myLogger.log(
                    Level.WARNING,
                    StringFormatter.format(
                        RESOURCES,
                        "warning.prop-load",
                        aPropResourceName));
            }
        }
        return result;
    }

    /**
     * Runs the parsing of option values on some properties object, so the
     * handlers will be called for their respective values, where this is
     * possible.
     * @param aProperties The Properties object to process.
     * @throws CommandLineException in case of parse errors.
     */
    public void loadProperties(
        Properties aProperties)
        throws CommandLineException
    {
        // The key is declared outside the try so the error message can name the option whose
        // handler failed.
        String key = null;
        if (aProperties != null)
        {
            Map.Entry entry;
            String value;
            Iterator ix;
            try
            {
                // Only named options are read from properties, keyed by the bare option name.
                // Positional arguments are never filled from properties.
                ix = myOptions.entrySet().iterator();
                while (ix.hasNext())
                {
                    entry = (Map.Entry) ix.next();
                    key = entry.getKey().toString();
                    value = aProperties.getProperty(key);
                    // The property value goes to the handler as is, even for options that take no
                    // value on the command line.
                    if (value != null)
                    {
                        ((OptionArgument)entry.getValue()).handler.handle(value);
                    }
                }
            }
            catch(CommandLineException e)
            {
                // Wrapping with a cause makes this a non-usage error, so no usage text is printed
                // for property failures.
                throw new CommandLineException(
                    StringFormatter.format(
                        RESOURCES,
                        "error.prop-handle",
                        key),
                    e);
            }
        }
    }

    /**
     * Parses the given arguments and calls the corresponding handlers for
     * them. Also triggers the reading of properties if that was requested
     * in the constructor - but these have lower precedence than command line
     * parameters.
     * @param args The arguments to parse.
     * @return <code>true</code> if all arguments were recognised. This will be
     *  false if an invalid argument is detected.
     */
    public boolean parse(
        String[] args)
    {
        OptionArgument opArg;
        boolean result = true;
        Set foundArg = new TreeSet();
        try
        {
            // Properties are handled before the arguments, so a handler called again from the
            // command line overrides the property value.
            loadProperties(myProperties);
            boolean posArgs = false;
            int posArgCount = 0;
            int i, j, k; // counts indices of characters and command line items
            for (i = 0; i < args.length; i++)
            {
                String name = args[i];
                String value = null;
                // The first argument that does not start with a prefix character, an empty one
                // too, switches to positional mode for all remaining arguments. With "-v a -x",
                // "-x" becomes the second positional value.
                if (!posArgs && (name.length() == 0 || myOptionPrefixes.indexOf(name.charAt(0)) < 0))
                {
                    posArgs = true;
                }
                if (posArgs)
                {
                    if (posArgCount < myArguments.size())
                    {
                        k = posArgCount++;
                        opArg = (OptionArgument) myArguments.get(k);
                        if (opArg != null)
                        {
                            value = name;
                        }
                        else
                        {
                            throw new CommandLineException(
                                StringFormatter.format(
                                    RESOURCES,
                                    "error.arg-not-supp",
                                    Integer.toString(k)));
                        }
                    }
                    else
                    {
                        // More positional values than declared arguments is an error, not silently
                        // ignored.
                        throw new CommandLineException(
                            RESOURCES.getString("error.too-many-args"));
                    }
                }
                else
                {
                    j = -1;
                    // Separators are tried in the order of the separator string, and the first one
                    // present anywhere in the argument wins. With separators "=:", "-a:b=c" gives
                    // name "-a:b" and value "c".
                    for (k = 0; j < 0 && k < myOptionSeparators.length(); k++)
                    {
                        j = name.indexOf(myOptionSeparators.charAt(k));
                    }
                    if (j >= 0)
                    {
                        // "-o=" yields an empty value, not null, so a value-taking option does not
                        // consume the next argument.
                        value = name.substring(j + 1);
                        name = name.substring(0, j);
                    }
                    // Exactly one prefix character is stripped, so "--x" looks up the option "-x".
                    opArg = (OptionArgument) myOptions.get(name.substring(1));
                    if (opArg != null)
                    {
                        if (value == null)
                        {
                            // The next argument is taken verbatim, even if it starts with a prefix
                            // character. Options that take no value get null.
                            if (opArg.flag)
                            {
                                if (i < args.length - 1)
                                {
                                    value = args[++i];
                                }
                                else
                                {
                                    // A value-taking option in last position has nothing to
                                    // consume.
                                    throw new CommandLineException(
                                        StringFormatter.format(
                                            RESOURCES,
                                            "error.missing-value",
                                            name));
                                }
                            }
                        }
                    }
                    else
                    {
                        throw new CommandLineException(
                            StringFormatter.format(
                                RESOURCES,
                                "error.no-such-opt",
                                name));
                    }
                }
                // A repeated option calls its handler each time. The set records it once, and only
                // for checkRequired.
                foundArg.add(opArg);
                // Handlers run immediately, in command line order. After an error, the handlers
                // already called have taken effect.
                opArg.handler.handle(value);
            }
            // Only positional arguments can be required. Options are never checked here.
            checkRequired(foundArg);
        }
        catch(CommandLineException e)
        {
            // Errors are logged rather than rethrown, so callers see only the false return.
            handleCommandLineException(e);
            result = false;
        }
        return result;
    }

    /**
     * Prints out some basic information about the program and all supported
     * options and arguments. This is done by separating the two categories,
     * generating an intro which lists all positional arguments and printing
     * out the description of the arguments and options in the order
     * provided.
     * @param aWriter The stream to which to write the usage print-out to.
     */
    public void usage(
        PrintStream aWriter)
    {
        aWriter.print(RESOURCES.getString("text.usage-header"));
        aWriter.print(myName);
        if (myOptions.size() > 0)
        {
            aWriter.print(RESOURCES.getString("text.opt-suffix"));
        }
        listArgNames(aWriter, myArguments);
        aWriter.println();
        if (myOptions.size() > 0)
        {
            aWriter.println(RESOURCES.getString("text.opt-desc"));
            // Options come out in alphabetical order, and positional arguments in declaration
            // order.
            listOpArgs(aWriter, myOptions.values(), true);
        }
        if (myArguments.size() > 0)
        {
            aWriter.println(RESOURCES.getString("text.arg-header"));
            listOpArgs(aWriter, myArguments, false);
        }
        aWriter.flush();
    }

    /**
     * Returns a default logger with which message appear on the console. The
     * default level is set to INFO and the output is a bare message followed
     * by a newline character.
     * @return The configured logger.
     */
    protected static Logger getDefaultLogger()
    {
        Handler handler;
        Handler[] handlers;

        handler = new ConsoleHandler();
        handler.setFormatter(new ExtremelySimpleFormatter());
        // The handler level is set, but the logger's own level is left as inherited.
        handler.setLevel(Level.INFO);
        // getLogger returns one shared logger per name. Every call strips and replaces its
        // handlers, which avoids doubled output and affects all handlers built with the default
        // logger.
        Logger result = Logger.getLogger(THIS_CLASS.getName());
        handlers = result.getHandlers();
        for (int i = 0; i < handlers.length; i++)
        {
            result.removeHandler(handlers[i]);
        }
        result.addHandler(handler);
        // Without this, parent handlers would print each message a second time in their own
        // format.
        result.setUseParentHandlers(false);
        return result;
    }

    /**
     * Matches all arguments against the found arguments and makes sure that all
     * mandatory ones were supplied. If no exception is thrown, you can be sure
     * that all required arguments were supplied.
     * @param aList All the options and arguments that were found on the command
     * line.
     * @throws CommandLineException If a mandatory argument is missing.
     */
    protected void checkRequired(
        Set aList)
        throws CommandLineException
    {
        OptionArgument oa;
        Iterator ix = myArguments.iterator();
        while (ix.hasNext())
        {
            oa = (OptionArgument) ix.next();
            if (oa.flag)
            {
                if (!aList.contains(oa))
                {
                    // Only the first missing required argument is reported.
                    throw new CommandLineException(
                        StringFormatter.format(
                            RESOURCES,
                            "error.missing-arg",
                            oa.name));
                }
            }
        }
    }

    /**
     * Writes the exception down. Creates a proper formatting and
     * prepares the text for internationalization.
     * @param aThrowable The exception to be formatted and logged.
     */
    public void handleCommandLineException(
        CommandLineException aThrowable)
    {
        String msg;
        ByteArrayOutputStream out;
        PrintStream pw;

        msg = aThrowable.getMessage();
        // Messages that are null or empty, as from the help option, produce no SEVERE line.
        if (msg != null && msg.length() > 0)
        {
            myLogger.log(
                Level.SEVERE,
                StringFormatter.format(RESOURCES, "error.format", msg));
        }
        if (aThrowable.isUsageError())
        {
            // Usage is built only when INFO is loggable, but it is logged at WARNING.
            if (myLogger.isLoggable(Level.INFO))
            {
                out = new ByteArrayOutputStream();
                pw = new PrintStream(out);
                pw.println();
                usage(pw);
                pw.flush();
                myLogger.log(Level.WARNING, out.toString());
            }
        }
    }

    /**
     * Prints out the names of the arguments, each enclosed in the name
     * brackets. The optional section is opened before the first optional
     * argument and closed at the end.
     * @param aWriter The sink for the generated string.
     * @param aArgList The arguments to process.
     */
    protected void listArgNames(
        PrintStream aWriter,
        Collection aArgList)
    {
        OptionArgument opArg;
        boolean optionalStarted = false;

        Iterator ix = aArgList.iterator();
        while (ix.hasNext())
        {
            opArg = (OptionArgument) ix.next();
            // Everything after the first optional argument goes inside the optional section, even
            // required ones. So the order of adding arguments shapes this line.
            if (opArg.flag || optionalStarted)
            {
                aWriter.print(RESOURCES.getString("text.argname-open"));
                aWriter.print(opArg.name);
                aWriter.print(RESOURCES.getString("text.argname-close"));
            }
            else
            {
                optionalStarted = true;
                aWriter.print(RESOURCES.getString("text.args-optstart"));
                aWriter.print(RESOURCES.getString("text.argname-open"));
                aWriter.print(opArg.name);
                aWriter.print(RESOURCES.getString("text.argname-close"));
            }
        }
        if (optionalStarted)
        {
            aWriter.print(RESOURCES.getString("text.args-optend"));
        }
    }

    /**
     * Prints out tabulated entries of text: an indent, the option sign for
     * options, the name (with the value marker for options taking a value),
     * one or two tabs, the separator and the description.
     * @param aWriter The sink for the generated string.
     * @param aOpArgs The OptionArgument elements to process.
     * @param aOption Set to <code>true</code> if option list is to be printed.
     */
    protected void listOpArgs(
        PrintStream aWriter,
        Collection aOpArgs,
        boolean aOption)
    {
        OptionArgument opArg;
        Iterator ix = aOpArgs.iterator();
        while (ix.hasNext())
        {
            opArg = (OptionArgument) ix.next();
            aWriter.print("    ");
            if (aOption)
            {
                aWriter.print(myOptionPrefixes.charAt(0));
            }
            String name = opArg.name;
            if (aOption && opArg.flag)
            {
                name += RESOURCES.getString("text.option-value");
            }
            aWriter.print(name);
            // Short names get a second tab to keep descriptions aligned. Options count one fewer
            // because the prefix character is printed too. For example, "-v" gets two tabs and
            // "-verbose" gets one.
            if (name.length() < (aOption ? 3 : 4))
            {
                aWriter.print("\t");
            }
            aWriter.print("\t");
            aWriter.print(RESOURCES.getString("text.separator"));
            aWriter.println(opArg.description);
        }
        // This note follows each printed list, so it appears twice when both options and arguments
        // exist.
        if (myPropResourceName != null)
        {
            aWriter.print(
                StringFormatter.format(
                    RESOURCES,
                    "text.res-file-desc",
                    myPropResourceName));
        }
    }

    /**
     * This serves solely the purpose of passing in a shorter format.
     */
    protected static class ExtremelySimpleFormatter
        extends Formatter
    {
        /**
         * Formats the record passed in by appending the message to the
         * StringBuffer with a newline character and no additional info.
         */
        public String format(
            LogRecord aLogRecord)
        {
            // Record parameters are not substituted, so callers pass messages already formatted
            // with StringFormatter.
            StringBuffer sb = new StringBuffer(aLogRecord.getMessage());
            sb.append("\n");

            return sb.toString();
        }
    }
}
