/*
 * Emits Java source text through the inherited print, startLine and endLine helpers: package and
 * import lines, class and interface headers, constants, fields, constructors, methods and
 * try/catch blocks. Each start method that opens a brace calls indent() and the matching end
 * method calls outdent(), both four columns, so calls must be paired in nesting order to keep
 * indentation balanced. Class and interface names are pushed on a name stack when they start and
 * popped when they end, and constructors take their name from the top of that stack. The one-shot
 * helpers such as method and constructor pass newline false, so a header, its body string and the
 * closing brace share one line.
 */
package com.g1.doc1.codegen;

import java.io.PrintWriter;

public class JavaCodeGenerator
    extends OOCStyleCodeGenerator
{
    protected String myPackage;

    /**
     * Keyword and type-name spellings used when printing; of these, only CLASS_STRING is compared
     * against input, in literalDelimiter.
     */
    public static final String KEYWORD_PUBLIC = "public";

    public static final String KEYWORD_PRIVATE = "private";

    public static final String KEYWORD_PROTECTED = "protected";

    public static final String KEYWORD_CLASS = "class";

    public static final String KEYWORD_PACKAGE = "package";

    public static final String KEYWORD_EXTENDS = "extends";

    public static final String KEYWORD_IMPLEMENTS = "implements";

    public static final String KEYWORD_INTERFACE = "interface";

    public static final String KEYWORD_IMPORT = "import";

    public static final String KEYWORD_THROWS = "throws";

    public static final String KEYWORD_STATIC = "static";

    public static final String KEYWORD_FINAL = "final";

    public static final String KEYWORD_TRY = "try";

    public static final String KEYWORD_CATCH = "catch";

    public static final String KEYWORD_VOID = "void";

    public static final String KEYWORD_INT = "int";

    public static final String KEYWORD_BOOLEAN = "boolean";

    public static final String CLASS_OBJECT = "Object";

    public static final String CLASS_LIST = "List";

    public static final String CLASS_STRING = "String";

    public static final String CLASS_INTEGER = "Integer";

    public static final String CLASS_SET = "Set";

    public JavaCodeGenerator(String packageName, PrintWriter out)
    {
        super(out);
        myPackage = packageName;

    }// End of constructor JavaCodeGenerator

    /**
     * Writes a public constant, e.g. constant("MAX", "int", "10") yields public static final int
     * MAX = 10;
     */
    public void constant(String name,
                         String type,
                         String value)
    {
        constant(name, type, value, false);

    }// End of method constant

    /**
     * accessibilityPrivate selects private over public, and the value goes through literal, so
     * ("NAME", "String", "abc", true) yields private static final String NAME = "abc";
     */
    public void constant(String name,
                         String type,
                         String value,
                         boolean accessibilityPrivate)
    {
        startLine();
        print(((accessibilityPrivate) ? KEYWORD_PRIVATE : KEYWORD_PUBLIC));
        print(" ", KEYWORD_STATIC, " ", KEYWORD_FINAL, " ", type);
        print(" ", name, " ", "=", " ");
        literal(type, value);
        print(";");
        endLine();

    }// End of method constant

    /**
     * Returns the quote character that surrounds a literal of the given type,
     * or an empty string if the type needs none.
     */
    public String literalDelimiter(String type)
    {
        String delimiter;
        // The comparison is exact and case-sensitive: only "String" and "char" get delimiters, so
        // "java.lang.String" or "Character" get none, and a null type throws NullPointerException.
        if (type.equals(CLASS_STRING))
        {
            delimiter = "\"";
        }
        else if (type.equals("char"))
        {
            delimiter = "'";
        }
        else
        {
            delimiter = "";
        }
        return delimiter;

    }// End of method literalDelimiter

    /**
     * Prints value unchanged between the delimiters, so any quote or backslash inside it is copied
     * as is; e.g. ("char", "x") prints 'x' and ("int", "3") prints 3.
     */
    public void literal(String type,
                        String value)
    {
        String delimiter = literalDelimiter(type);
        print(delimiter);
        print(value);
        print(delimiter);

    }// End of method literal

    public void privateConstant(String name,
                                String type,
                                String value)
    {
        constant(name, type, value, true);

    }// End of method privateConstant

    /**
     * Single-line constructor: startConstructor with newline false leaves the header line open,
     * the body follows padded by spaces, and endConstructor(false) closes on that same line; a
     * null body gives public Name( ... ) {}.
     */
    public void constructor(CStyleCodeGenerator.ArgumentDeclarationList arg,
                            String body)
    {
        startConstructor(arg, null, false);
        if (body != null)
        {
            print(" ", body, " ");
        }
        endConstructor(false);
    }

    /**
     * Fields are always private; this form has no initializer.
     */
    public void dataMember(String name,
                           String type)
    {
        startLine();
        print(KEYWORD_PRIVATE, " ", type, " ", name, ";");
        endLine();
    }

    /**
     * The initializer goes through literal, so a String field gets its value quoted and other
     * types get it bare.
     */
    public void dataMember(String name,
                           String type,
                           String value)
    {
        startLine();
        print(KEYWORD_PRIVATE, " ", type, " ", name);
        print(" ", "=", " ");
        literal(type, value);
        print(";");
        endLine();
    }

    /**
     * Outdents before printing the brace so it lines up with the header, then pops the name pushed
     * by startClass or startStaticClass.
     */
    public void endClass()
    {
        outdent();
        startLine();
        print("}");
        endLine();
        popClassName();
    }

    public void endConstructor()
    {
        endConstructor(true);
    }

    /**
     * newline false is for a header left open on the current line: the brace is appended there
     * instead of on a fresh line, while the outdent still balances the indent from
     * startConstructor.
     */
    public void endConstructor(boolean newline)
    {
        outdent();
        if (newline)
        {
            startLine();
        }
        print("}");
        endLine();
    }

    /**
     * Pairs with startInterface: undoes its indent and pops the name it pushed.
     */
    public void endInterface()
    {
        outdent();
        startLine();
        print("}");
        endLine();
        popClassName();
    }

    public void endMethod()
    {
        endMethod(true);
    }

    /**
     * Mirrors endConstructor(boolean) and undoes the indent done by every startMethod,
     * startPrivateMethod and startProtectedMethod variant.
     */
    public void endMethod(boolean newline)
    {
        outdent();
        if (newline)
        {
            startLine();
        }
        print("}");
        endLine();
    }

    /**
     * Closes the block opened by startTry or by the most recent startCatch.
     */
    public void endTry()
    {
        outdent();
        startLine();
        print("}");
        endLine();
    }

    public void importClass(String name)
    {
        startLine();
        print(KEYWORD_IMPORT, " ", name, ";");
        endLine();
    }

    /**
     * e.g. importPackage("java.util") prints import java.util.*;
     */
    public void importPackage(String name)
    {
        startLine();
        print(KEYWORD_IMPORT, " ", name, ".", "*", ";");
        endLine();
    }

    /**
     * Four spaces per level, matching outdent(4) below; the two widths must change together or
     * indentation drifts.
     */
    public void indent()
    {
        indent("    ");
    }

    /**
     * Declaration with no modifier and no body, ending in a semicolon, as used inside an
     * interface.
     */
    public void interfaceMethod(String name,
                                String type,
                                CStyleCodeGenerator.ArgumentDeclarationList arg,
                                String exceptions[])
    {
        startLine();
        print(type, " ", name);
        functionArgumentDeclarationList(arg);
        throwsExceptions(exceptions);
        print(";");
        endLine();
    }

    /**
     * One-line public method: header, optional body and closing brace go on the current line, and
     * the indent from startMethod is undone by endMethod(false).
     */
    public void method(String name,
                       String type,
                       CStyleCodeGenerator.ArgumentDeclarationList arg,
                       String exceptions[],
                       String body)
    {
        startMethod(name, type, arg, exceptions, false);
        if (body != null)
        {
            print(" ", body, " ");
        }
        endMethod(false);
    }

    public void privateMethod(String name,
                              String type,
                              CStyleCodeGenerator.ArgumentDeclarationList arg,
                              String exceptions[],
                              String body)
    {
        startPrivateMethod(name, type, arg, exceptions, false);
        if (body != null)
        {
            print(" ", body, " ");
        }
        endMethod(false);
    }

    public void protectedMethod(String name,
                                String type,
                                CStyleCodeGenerator.ArgumentDeclarationList arg,
                                String exceptions[],
                                String body)
    {
        startProtectedMethod(name, type, arg, exceptions, false);
        if (body != null)
        {
            print(" ", body, " ");
        }
        endMethod(false);
    }

    public void outdent()
    {
        outdent(4);
    }

    /**
     * Closes the try or previous catch block and opens a catch on the same line, e.g.
     * ("IOException", "e") prints } catch ( IOException e ) {; the outdent and indent pair leaves
     * the nesting level unchanged.
     */
    public void startCatch(String type,
                           String name)
    {
        outdent();
        startLine();
        print("}", " ", KEYWORD_CATCH, " ", "(", " ", type);
        print(" ", name, " ", ")", " ", "{");
        endLine();
        indent();
    }

    public void startClass(String name,
                           String extend,
                           String interfaces[])
    {
        startClass(name, extend, interfaces, false);
    }

    public void startClass(String name,
                           String extend,
                           String interfaces[],
                           boolean staticClass)
    {
        // Pushed before printing so getClassName returns this name for constructors written until
        // endClass pops it.
        pushClassName(name);
        startLine();
        print(KEYWORD_PUBLIC, " ");
        if (staticClass)
        {
            print(KEYWORD_STATIC, " ");
        }
        print(KEYWORD_CLASS, " ", name);
        // A null extend or null interfaces array omits that clause, and an empty array prints
        // nothing because the loop never runs; e.g. ("Foo", "Bar", {"I", "J"}) gives public class
        // Foo extends Bar implements I, J {
        if (extend != null)
        {
            print(" ", KEYWORD_EXTENDS, " ", extend);
        }
        if (interfaces != null)
        {
            for (int index = 0; index < interfaces.length; index++)
            {
                // one "implements" clause, interfaces separated by commas
                if (index == 0)
                {
                    print(" ", KEYWORD_IMPLEMENTS, " ");
                }
                else
                {
                    print(",", " ");
                }
                print(interfaces[index]);
            }

        }
        print(" ", "{");
        endLine();
        indent();
    }

    public void startConstructor(CStyleCodeGenerator.ArgumentDeclarationList arg)
    {
        startConstructor(arg, null, true);
    }

    public void startConstructor(CStyleCodeGenerator.ArgumentDeclarationList arg,
                                 String exceptions[])
    {
        startConstructor(arg, exceptions, true);
    }

    /**
     * Unlike startClass, indent is called right after startLine rather than after the header line
     * ends. The name comes from getClassName, so a class must have been started first.
     */
    public void startConstructor(CStyleCodeGenerator.ArgumentDeclarationList arg,
                                 String exceptions[],
                                 boolean newline)
    {
        startLine();
        indent();
        print(KEYWORD_PUBLIC, " ", getClassName());
        functionArgumentDeclarationList(arg);
        throwsExceptions(exceptions);
        print(" ", "{");
        if (newline)
        {
            endLine();
        }
    }

    /**
     * Pushes the name as startClass does; endInterface outdents and pops it.
     */
    public void startInterface(String name)
    {
        pushClassName(name);
        startLine();
        indent();
        print(KEYWORD_PUBLIC, " ", KEYWORD_INTERFACE, " ", name, " ", "{");
        endLine();
    }

    /**
     * newline false leaves the line open after " {" so a body can be printed inline, as method
     * does.
     */
    public void startMethod(String name,
                            String type,
                            CStyleCodeGenerator.ArgumentDeclarationList arg,
                            String exceptions[],
                            boolean newline)
    {
        startLine();
        indent();
        print(KEYWORD_PUBLIC, " ", type, " ", name);
        functionArgumentDeclarationList(arg);
        throwsExceptions(exceptions);
        print(" ", "{");
        if (newline)
        {
            endLine();
        }
    }

    public void startMethod(String name,
                            String type,
                            CStyleCodeGenerator.ArgumentDeclarationList arg,
                            String exceptions[])
    {
        startMethod(name, type, arg, exceptions, true);
    }

    /**
     * e.g. startPackage("a.b") prints package a.b;
     */
    public void startPackage(String name)
    {
        startLine();
        print(KEYWORD_PACKAGE, " ", name, ";");
        endLine();
    }

    /**
     * Same as startMethod except for the private keyword.
     */
    public void startPrivateMethod(String name,
                                   String type,
                                   CStyleCodeGenerator.ArgumentDeclarationList arg,
                                   String exceptions[],
                                   boolean newline)
    {
        startLine();
        indent();
        print(KEYWORD_PRIVATE, " ", type, " ", name);
        functionArgumentDeclarationList(arg);
        throwsExceptions(exceptions);
        print(" ", "{");
        if (newline)
        {
            endLine();
        }
    }

    /**
     * Same as startMethod except for the protected keyword.
     */
    public void startProtectedMethod(String name,
                                     String type,
                                     CStyleCodeGenerator.ArgumentDeclarationList arg,
                                     String exceptions[],
                                     boolean newline)
    {
        startLine();
        indent();
        print(KEYWORD_PROTECTED, " ", type, " ", name);
        functionArgumentDeclarationList(arg);
        throwsExceptions(exceptions);
        print(" ", "{");
        if (newline)
        {
            endLine();
        }
    }

    public void startPrivateMethod(String name,
                                   String type,
                                   CStyleCodeGenerator.ArgumentDeclarationList arg,
                                   String exceptions[])
    {
        startPrivateMethod(name, type, arg, exceptions, true);
    }

    public void startProtectedMethod(String name,
                                     String type,
                                     CStyleCodeGenerator.ArgumentDeclarationList arg,
                                     String exceptions[])
    {
        startProtectedMethod(name, type, arg, exceptions, true);
    }

    /**
     * Adds static after public, which Java accepts only for a nested class.
     */
    public void startStaticClass(String name,
                                 String extend,
                                 String interfaces[])
    {
        startClass(name, extend, interfaces, true);
    }

    /**
     * Indents after the line, so statements printed before startCatch or endTry sit one level
     * deeper.
     */
    public void startTry()
    {
        startLine();
        print(KEYWORD_TRY, " ", "{");
        endLine();
        indent();
    }

    public void throwsExceptions(String[] exceptions)
    {
        // Null and empty arrays print nothing; {"IOException", "Exception"} prints " throws
        // IOException, Exception", with the leading space letting it follow the argument list
        // directly.
        if (exceptions != null && exceptions.length > 0)
        {
            print(" ", KEYWORD_THROWS, " ");
            boolean firstException = true;
            for (int index = 0; index < exceptions.length; index++)
            {
                if (!firstException)
                {
                    print(",", " ");
                }
                firstException = false;
                print(exceptions[index]);
            }
        }
    }
}
