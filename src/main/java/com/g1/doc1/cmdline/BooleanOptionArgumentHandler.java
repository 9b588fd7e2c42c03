package com.g1.doc1.cmdline;

import com.g1.doc1.StringFormatter;
import com.g1.doc1.StringSplitter;

import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class serves as the base class for all option argument handlers which
 * set some boolean configuration based on the value provided. It translates the
 * value and determines whether the value was true or false.
 */
public abstract class BooleanOptionArgumentHandler
    implements OptionArgumentHandler
{
    /** The Class which represents this class. */
    private static final Class THIS_CLASS = BooleanOptionArgumentHandler.class;

    /** The internal text resources. */
    private static final ResourceBundle RESOURCES
        = ResourceBundle.getBundle(THIS_CLASS.getName());

    /** The set of all values that are treated as boolean value TRUE. */
    private static final Set TRUE_VALUES = getValues("values.true");

    /** The set of all values that are treated as boolean value FALSE. */
    private static final Set FALSE_VALUES = getValues("values.false");

    /**
     * See {@link com.g1.doc1.cmdline.OptionArgumentHandler
     * OptionArgumentHandler}.
     * @param aValue The value of the option as String.
     * @throws CommandLineException If an error occurs while agreeing on a
     *  boolean value.
     */
    public void handle(
        String aValue)
        throws CommandLineException
    {
        boolean isTrue;
        // Matching is case-insensitive only on the input side: entries in the resource lists are
        // compared exactly, so they must be lowercase to ever match. A null value fails here.
        String value = aValue.toLowerCase();
        isTrue = TRUE_VALUES.contains(value);
        // A value is accepted only if it is in exactly one of the two sets. A value in both sets,
        // or in neither, is rejected. When accepted, isTrue is true exactly when the value came
        // from the true set.
        if (isTrue ^ FALSE_VALUES.contains(value))
        {
            handle(isTrue);
        }
        else
        {
            throw new CommandLineException(
                StringFormatter.format(RESOURCES,"error.inv-value", aValue));
        }
    }

    /**
     * Processes the translated boolean value.
     * @param aFlag The boolean value of the option.
     * @throws CommandLineException If the value cannot be processed.
     */
    public abstract void handle(
        boolean aFlag)
        throws CommandLineException;

    /**
     * Returns the set of boolean values associated with boolean value true or
     * false.
     * @param aType The String by which the value string must be preceeded
     *  in the resource to get the list.
     * @return The values, as a Set object.
     */
    protected static Set getValues(String aType)
    {
        StringSplitter splitter;

        splitter = StringSplitter.split(RESOURCES.getString(aType), ",");
        // The TreeSet drops duplicate entries. Lookups compare whole strings as the splitter
        // returns them.
        return new TreeSet(splitter.asCollection());
    }
}
