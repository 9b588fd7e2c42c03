package com.g1.doc1.cmdline;

import com.g1.doc1.util.CompareToHelper;

/**
 * This is a wrapper for option arguments which groups the arguments.
 */
class OptionArgument
    implements Comparable
{
    /** The name of the option without arguments. */
    String name;
    /** The description of this option to be displayed o the console. */
    String description;
    /**
     * Whether the argument is mandatory (positional arguments) or whether a
     * value follows the name (options).
     */
    boolean flag;
    /**
     * The handler that processes the value of the option. The value will
     * be the part of the argument that follows the first occurence of any of
     * the stop characters.
     */
    OptionArgumentHandler handler;

    /**
     * Constructs an option argument. The given values will be stored.
     * @param aName The name of the option argument.
     * @param aDescription The description of the function of this option.
     * @param aFlag Whether the argument is mandatory if it was a positional
     * argument and whether the handler can expect a value to follow the name
     * if it was an option argument.
     * @param aHandler The handler for the value of the argument.
     */
    public OptionArgument(
        String aName,
        String aDescription,
        boolean aFlag,
        OptionArgumentHandler aHandler)
    {
        this.name = aName;
        this.description = aDescription;
        // The meaning of flag depends on the collection holding this object: "required" for
        // positional arguments, "takes a value" for options.
        this.flag = aFlag;
        this.handler = aHandler;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object aRef)
    {
        // Ordering is by name, then description, then flag. The handler is ignored, so two entries
        // differing only in handler compare as equal, and a TreeSet keeps only one of them.
        OptionArgument ref = (OptionArgument) aRef;
        int result = CompareToHelper.compareTo(name, ref.name);
        if (result == 0)
        {
            result = CompareToHelper.compareTo(description, ref.description);
            if (result == 0)
            {
                result = CompareToHelper.compareTo(flag, ref.flag);
            }
        }
        return result;
    }

}
