/*
 * Adds object-oriented pieces on top of the C-style generator: a stack of enclosing class names,
 * argument lists printed with or without types, and member initializer lists. Class names live
 * under the CLASS_STACK key through the inherited identifier-stack calls, so a subclass pushes on
 * entering a class and pops on leaving it. The argument and initializer printers share one spacing
 * scheme: an empty list gives "()", otherwise items are padded as "( a, b )".
 */
package com.g1.doc1.codegen;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OOCStyleCodeGenerator
    extends CStyleCodeGenerator
{
    /**
     * Pairs a member or base name with the list of values passed to it in an initializer list.
     */
    public static class Initializer
    {
        private String myName;

        private List myValues;

        public Initializer(String name, List values)
        {
            myName = name;
            myValues = values;

        }// End of constructor Initializer

        public String getName()
        {
            return myName;

        }// End of method getName

        public List getValues()
        {
            return myValues;

        }// End of method getValues

    }// End of member class Initializer

    /**
     * List of initializers; each row of the array constructor holds the
     * initializer name followed by its values.
     */
    public static class InitializerList
        extends ArrayList
    {
        public InitializerList(int capacity)
        {
            super(capacity);
        }

        /**
         * Row values[i][0] is the name and the rest are its values, e.g. {{"base", "a", "b"}}
         * gives one Initializer named base with values a, b. A zero-length row makes the capacity
         * -1, which ArrayList rejects with IllegalArgumentException.
         */
        public InitializerList(String[][] values)
        {
            super(values.length);
            for (int i = 0; i < values.length; i++)
            {
                ArrayList args = new ArrayList(values[i].length - 1);
                for (int ii = 1; ii < values[i].length; ii++)
                {
                    args.add(values[i][ii]);
                }
                add(new Initializer(values[i][0], args));
            }
        }
    }

    public OOCStyleCodeGenerator(PrintWriter out)
    {
        super(out);
    }

    /**
     * Key object for the class-name stack; getClassName, pushClassName and popClassName all pass
     * this same instance.
     */
    private static Integer CLASS_STACK = new Integer(791637);

    public String getClassName()
    {
        return getIdentifier(CLASS_STACK);

    }// End of method getClassName

    public void popClassName()
    {
        popIdentifier(CLASS_STACK);

    }// End of method popClassName

    public void pushClassName(String name)
    {
        pushIdentifier(CLASS_STACK, name);

    }// End of method pushClassName

    /**
     * Prints types and names, e.g. int a and String b give "( int a, String b )"; a null or empty
     * list gives "()" because hadOne stays false. Each element must be an ArgumentDeclaration or
     * the cast throws.
     */
    public void functionArgumentDeclarationList(ArgumentDeclarationList args)
    {
        print("(");
        boolean first = true;
        boolean hadOne = false;

        if (args != null)
        {
            for (Iterator iter = args.iterator(); iter.hasNext();)
            {
                ArgumentDeclaration argdec = (ArgumentDeclaration)iter.next();

                if (first)
                {
                    print(" ");
                }
                else
                {
                    print(",", " ");
                }

                first = false;
                hadOne = true;
                print(argdec.getType(), " ", argdec.getName());
            }
        }
        if (hadOne)
        {
            print(" ");
        }
        print(")");
    }

    /**
     * Names only, e.g. "( a, b )"; the fragment's return value decides whether the closing pad
     * space is printed.
     */
    public void functionArgumentList(ArgumentDeclarationList args)
    {
        print("(");
        if (functionArgumentListFragment(args, true))
        {
            print(" ");
        }
        print(")");
    }

    /**
     * Passing first as false makes the first name start with ", ", so a caller can append these
     * names to arguments it already printed; returns true only if at least one name was printed.
     */
    public boolean functionArgumentListFragment(ArgumentDeclarationList args,
                                                boolean first)
    {
        boolean hadOne = false;
        if (args != null)
        {
            for (Iterator iter = args.iterator(); iter.hasNext();)
            {
                ArgumentDeclaration current = (ArgumentDeclaration)iter.next();

                if (first)
                {
                    print(" ");
                }
                else
                {
                    print(",", " ");
                }

                first = false;
                hadOne = true;
                print(current.getName());
            }
        }
        return hadOne;
    }

    /**
     * Null or empty prints nothing; otherwise e.g. " : base( a, b ), x( c )". Values must be
     * Strings, or the cast throws ClassCastException.
     */
    public void initializerList(InitializerList list)
    {
        // A null list is treated as empty, so no colon is printed.
        Iterator iter = (list == null) ? null : list.iterator();

        if ((iter != null) && (iter.hasNext()))
        {
            print(" ", ":", " ");
            while (iter.hasNext())
            {
                Initializer current = (Initializer)iter.next();

                print(current.getName());
                print("(");
                List args = current.getValues();

                // Same padding as the argument lists: values give "( a, b )", none or a null list
                // gives "()".
                boolean first = true;
                boolean hadOne = false;
                if (args != null)
                {
                    for (Iterator valueIter = args.iterator(); valueIter.hasNext();)
                    {
                        String value = (String)valueIter.next();
                        if (first)
                        {
                            print(" ");
                        }
                        else
                        {
                            print(",", " ");
                        }
                        first = false;
                        hadOne = true;
                        print(value);
                    }
                }
                if (hadOne)
                {
                    print(" ");
                }
                print(")");
                // Comma only between initializers, never after the last.
                if (iter.hasNext())
                {
                    print(",", " ");
                }
            }
        }
    }
}// End of class OOCStyleCodeGenerator
