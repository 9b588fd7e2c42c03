/*
 * Writes C# declarations (namespaces, using lines, classes, interfaces, constants, fields,
 * constructors, methods and try/catch blocks) as text through the inherited startLine, print and
 * endLine calls. Each start call prints a header ending in an opening brace and raises the indent
 * by four spaces. The matching end call lowers the indent and prints the closing brace, so calls
 * must be paired in nesting order. startClass and startInterface push the type name, endClass and
 * endInterface pop it, and startConstructor reads it through getClassName to name the constructor.
 * The one-call constructor, method and privateMethod forms write header, body and closing brace on
 * a single line.
 */
package com.g1.doc1.codegen;

import java.io.PrintWriter;

public class CSharpCodeGenerator extends OOCStyleCodeGenerator {
  /**
   * Namespace given at construction; startNamespace takes its own argument rather than reading
   * this field.
   */
  protected String myNamespace;

  public final static String KEYWORD_PUBLIC = "public";
  public final static String KEYWORD_PRIVATE = "private";
  public final static String KEYWORD_CLASS = "class";
  public final static String KEYWORD_INTERFACE = "interface";
  public final static String KEYWORD_NAMESPACE = "namespace";
  public final static String KEYWORD_USING = "using";
  public final static String KEYWORD_STATIC = "static";
  public final static String KEYWORD_CONST = "const";
  public final static String KEYWORD_READONLY = "readonly";
  public final static String KEYWORD_OVERRIDE = "override";
  public final static String KEYWORD_TRY = "try";
  public final static String KEYWORD_CATCH = "catch";
  public final static String KEYWORD_VOID = "void";
  public final static String KEYWORD_INT = "int";
  public final static String KEYWORD_BOOL = "bool";
  public final static String KEYWORD_OBJECT = "object";
  public final static String KEYWORD_STRING = "string";
  public final static String INTERFACE_COMPARABLE = "System.IComparable";
  public final static String INTERFACE_LIST = "System.Collections.IList";
  public final static String CLASS_EXCEPTION = "System.Exception";
  public final static String CLASS_INT32 = "System.Int32";

  public CSharpCodeGenerator(String namespace, PrintWriter printWriter) {
     super(printWriter);
     myNamespace = namespace;
  }

  /**
   * Public constant; e.g. constant("MAX", "int", "5") writes `public const int MAX = 5;` on its
   * own indented line.
   */
  public void constant(String constantName, String type, String value) {
    constant(constantName, type, value, false);
  }
  
  public void constant(String constantName, String type, String value, boolean isPrivate) {
    startLine();
    print(isPrivate ? KEYWORD_PRIVATE : KEYWORD_PUBLIC);
    print(SPACE, KEYWORD_CONST, SPACE, type);
    print(SPACE, constantName, SPACE, EQUALS, SPACE);
    // The type decides the delimiters, so a string value abc comes out as "abc" and an int value 5
    // comes out bare.
    literal(type, value);
    print(SEMICOLON);
    endLine();
  }

  public void readonly(String constantName, String type, String value) {
    readonly(constantName, type, value, false, false);
  }

  public void staticReadonly(String constantName, String type, String value) {
    readonly(constantName, type, value, true, false);
  }

  /**
   * Same layout as constant but with readonly, optionally static: readonly("Name", "string", "x",
   * true, true) gives `private static readonly string Name = "x";`.
   */
  public void readonly(String constantName, String type, String value, boolean isStatic, boolean isPrivate) {
    startLine();
    print(isPrivate ? KEYWORD_PRIVATE : KEYWORD_PUBLIC);
    if (isStatic) {
       print(SPACE, KEYWORD_STATIC);
    }
    print(SPACE, KEYWORD_READONLY, SPACE, type);
    print(SPACE, constantName, SPACE, EQUALS, SPACE);
    literal(type, value);
    print(SEMICOLON);
    endLine();
  }

  /**
   * Matches the exact type name: "string" gives a double quote, "char" an apostrophe, and anything
   * else (including "String" or "System.String") no delimiter. A null type throws
   * NullPointerException from equals.
   */
  public String literalDelimiter(String type) {
    String delimiter;
    if (type.equals(KEYWORD_STRING)) {
      delimiter = QUOTE;
    }
    else if (type.equals("char")) {
      delimiter = APOSTROPHE;
    }
    else {
      delimiter = "";
    }
    return delimiter;
  }

  /**
   * The value is printed verbatim between the delimiters, with no escaping of characters inside
   * it.
   */
  public void literal(String type, String value) {
    String delimiter = literalDelimiter(type);
    print(delimiter);
    print(value);
    print(delimiter);
  }
  
  public void privateConstant(String constantName, String type, String value) {
    constant(constantName, type, value, true);
  }

  /**
   * startConstructor with printNewline false leaves the line open after the brace, the body
   * follows between spaces, and endConstructor(false) puts the closing brace on that same line,
   * e.g. `public Foo( int x ) { y = x; }`; a null body gives `public Foo() {}`.
   */
  public void constructor(ArgumentDeclarationList arguments, String body) {
     startConstructor(arguments, null, false);
     if (body != null) {
       print(SPACE, body, SPACE);
     }
     endConstructor(false);
  }
  
  /**
   * Same single-line form, with the initializer list handed to the inherited initializerList call
   * right after the argument list.
   */
  public void constructor(ArgumentDeclarationList arguments, InitializerList baseConstructorInitializerList, String body) {
     startConstructor(arguments, baseConstructorInitializerList, false);
     if (body != null) {
       print(SPACE, body, SPACE);
     }
     endConstructor(false);
  }

  /**
   * Fields are always private; this form writes no initializer.
   */
  public void dataMember(String name, String type) {
    startLine();
    print(KEYWORD_PRIVATE, SPACE, type, SPACE, name, SEMICOLON);
    endLine();
  }

  /**
   * Goes through literal, so dataMember("name", "string", "x") gives `private string name = "x";`.
   */
  public void dataMember(String name, String type, String value) {
    startLine();
    print(KEYWORD_PRIVATE, SPACE, type, SPACE, name);
    print(SPACE, EQUALS, SPACE);
    literal(type, value);
    print(SEMICOLON);
    endLine();
  }

  /**
   * Must follow a startClass: outdent undoes that call's indent before the brace is printed, and
   * popClassName removes the name it pushed.
   */
  public void endClass() {
    outdent();
    startLine();
    print(CLOSE_BRACE);
    endLine();
    popClassName();
  }

  public void endConstructor() {
    endConstructor(true);
  }

  /**
   * The single-line forms pass false, so the brace follows the body on the already open line; true
   * starts a fresh line at the outer level. Outdent runs first so the brace lines up with the
   * header.
   */
  public void endConstructor(boolean closeBraceStartsLine) {
    outdent();
    if (closeBraceStartsLine) {
      startLine();
    }
    print(CLOSE_BRACE);
    endLine();
  }

  /**
   * Pairs with startInterface, undoing its indent and popping the name it pushed.
   */
  public void endInterface() {
    outdent();
    startLine();
    print(CLOSE_BRACE);
    endLine();
    popClassName();
  }

  public void endMethod() {
    endMethod(true);
  }

  public void endMethod(boolean closeBraceStartsLine) {
    outdent();
    if (closeBraceStartsLine) {
      startLine();
    }
    print(CLOSE_BRACE);
    endLine();
  }

  /**
   * Closes the last block of a startTry/startCatch sequence at the try's own level.
   */
  public void endTry() {
    outdent();
    startLine();
    print(CLOSE_BRACE);
    endLine();
  }

  /**
   * importClass and importNamespace write the same `using X;` line.
   */
  public void importClass(String projectClassName) {
    startLine();
    print(KEYWORD_USING, SPACE, projectClassName, SEMICOLON);
    endLine();
  }

  public void importNamespace(String namespace) {
    startLine();
    print(KEYWORD_USING, SPACE, namespace, SEMICOLON);
    endLine();
  }

  /**
   * Four spaces per level; outdent() removes four characters, so the two amounts must change
   * together.
   */
  public void indent() {
     indent("    ");
  }

  /**
   * A body-less signature with no access modifier, ending in a semicolon, e.g. `void Run( int x
   * );`.
   */
  public void interfaceMethod(String methodName, String returnType, ArgumentDeclarationList arguments) {
    startLine();
    print(returnType, SPACE, methodName);
    functionArgumentDeclarationList(arguments);
    print(SEMICOLON);
    endLine();
  }
  
  /**
   * Single-line public, non-override method, built the same way as the one-call constructor.
   */
  public void method(String methodName, String returnType, ArgumentDeclarationList arguments, String body) {
     startMethod(methodName, returnType, arguments, false, false);
     if (body != null) {
       print(SPACE, body, SPACE);
     }
     endMethod(false);
  }

  public void privateMethod(String methodName, String returnType, ArgumentDeclarationList arguments, String body) {
     startPrivateMethod(methodName, returnType, arguments, false);
     if (body != null) {
       print(SPACE, body, SPACE);
     }
     endMethod(false);
  }

  /**
   * The base clamps the level at zero, so an extra outdent does not throw.
   */
  public void outdent() {
     outdent(4);
  }


  /**
   * Used inside a try block. The outdent comes before the line so `} catch ( Exception e ) {` sits
   * at the try's level, closing the try and opening the catch on one line; the indent afterwards
   * sets up the catch body.
   */
  public void startCatch(String exceptionType, String exceptionVariableName) {
    outdent();
    startLine();
    print(CLOSE_BRACE, SPACE, KEYWORD_CATCH, SPACE, OPEN_PAREN, SPACE, exceptionType);
    print(SPACE, exceptionVariableName, SPACE, CLOSE_PAREN, SPACE, OPEN_BRACE);
    endLine();
    indent();
  }

  public void startClass(String className, String extendsClassName, String[] interfaceNames) {
     pushClassName(className);
     startLine();
     print(KEYWORD_PUBLIC, SPACE, KEYWORD_CLASS, SPACE, className);
     // Records whether the ` : ` separator is already written, so the first of base class and
     // interfaces gets the colon and each later one a comma.
     boolean pastColon = false;
     if (extendsClassName != null) {
       print(SPACE, COLON, SPACE, extendsClassName);
       pastColon = true;
     }
     // E.g. ("Foo", "Bar", {"IA", "IB"}) gives `public class Foo : Bar, IA, IB {`, and with a null
     // base `public class Foo : IA, IB {`.
     if (interfaceNames != null) {
       for (int index = 0; index < interfaceNames.length; index++) {
         if (pastColon) {
           print(COMMA, SPACE);
         }
         else {
           print(SPACE, COLON, SPACE);
         }
         print(interfaceNames[index]);
         pastColon = true;
       }
     }
     print(SPACE, OPEN_BRACE);
     endLine();
     indent();
  }

  public void startConstructor(ArgumentDeclarationList arguments) {
    startConstructor(arguments, null, true);
  }

  public void startConstructor(ArgumentDeclarationList arguments, InitializerList baseConstructorInitializerList) {
    startConstructor(arguments, baseConstructorInitializerList, true);
  }

  /**
   * startLine runs before indent, so the header uses the outer level while later lines get the
   * deeper one. printNewline false keeps the line open for an inline body. The name comes from
   * getClassName, so a startClass must be open.
   */
  public void startConstructor(ArgumentDeclarationList arguments, InitializerList initializerList, boolean printNewline) {
    startLine();
    indent();
    print(KEYWORD_PUBLIC, SPACE, getClassName());
    functionArgumentDeclarationList(arguments);
    initializerList(initializerList);
    print(SPACE, OPEN_BRACE);
    if (printNewline) {
      endLine();
    }
  }

  /**
   * The indent comes after startLine has already printed the prefix, so the header keeps the outer
   * level.
   */
  public void startInterface(String className) {
     pushClassName(className);
     startLine();
     indent();
     print(KEYWORD_PUBLIC, SPACE, KEYWORD_INTERFACE, SPACE, className, SPACE, OPEN_BRACE);
     endLine();
  }

  /**
   * override inserts the keyword after public; startOverrideMethod("ToString", "string", null)
   * gives `public override string ToString() {`.
   */
  public void startMethod(String methodName, String returnType, ArgumentDeclarationList arguments, boolean printNewline, boolean override) {
    startLine();
    indent();
    print(KEYWORD_PUBLIC, SPACE);
    if (override) {
      print(KEYWORD_OVERRIDE, SPACE);
    }
    print(returnType, SPACE, methodName);
    functionArgumentDeclarationList(arguments);
    print(SPACE, OPEN_BRACE);
    if (printNewline) {
      endLine();
    }
  }

  public void startMethod(String methodName, String returnType, ArgumentDeclarationList arguments) {
    startMethod(methodName, returnType, arguments, true, false);
  }

  public void startOverrideMethod(String methodName, String returnType, ArgumentDeclarationList arguments) {
    startMethod(methodName, returnType, arguments, true, true);
  }

  /**
   * Opens a namespace block and indents; endNamespace closes it.
   */
  public void startNamespace(String namespace) {
     startLine();
     print(KEYWORD_NAMESPACE, SPACE, namespace, SPACE, OPEN_BRACE);
     endLine();
     indent();
  }

  public void endNamespace() {
     outdent();
     startLine();
     print(CLOSE_BRACE);
     endLine();
  }

  /**
   * Private counterpart of startMethod, without an override option.
   */
  public void startPrivateMethod(String methodName, String returnType, ArgumentDeclarationList arguments, boolean printNewline) {
    startLine();
    indent();
    print(KEYWORD_PRIVATE, SPACE, returnType, SPACE, methodName);
    functionArgumentDeclarationList(arguments);
    print(SPACE, OPEN_BRACE);
    if (printNewline) {
      endLine();
    }
  }

  public void startPrivateMethod(String methodName, String returnType, ArgumentDeclarationList arguments) {
    startPrivateMethod(methodName, returnType, arguments, true);
  }


  /**
   * Writes `try {` and indents; follow with startCatch for each handler and endTry to close the
   * last block.
   */
  public void startTry() {
    startLine();
    print(KEYWORD_TRY, SPACE, OPEN_BRACE);
    endLine();
    indent();
  }

}
