/*
 * Adds C-family punctuation constants and shared helpers on top of the base writer: line comments,
 * parenthesised argument declarations and double-quoted string literals. The nested Argument and
 * ArgumentDeclaration classes hold name/value and type/name string pairs. ArgumentList and
 * ArgumentDeclarationList collect them, and functionArgumentDeclarationList walks the latter when
 * a subclass writes a signature.
 */
package com.g1.doc1.codegen;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CStyleCodeGenerator extends CodeGenerator {
  public final static String OPEN_PAREN = "(";
  public final static String CLOSE_PAREN = ")";
  public final static String OPEN_BRACE = "{";
  public final static String CLOSE_BRACE = "}";
  public final static String COMMA = ",";
  public final static String SEMICOLON = ";";
  public final static String SPACE = " ";
  public final static String DOT = ".";
  public final static String STAR = "*";
  public final static String LINE_COMMENT = "//";
  public final static String EQUALS = "=";
  public final static String QUOTE = "\"";
  public final static String APOSTROPHE = "'";
  public final static String COLON = ":";
  public final static String BACKSLASH = "\\";



  public CStyleCodeGenerator(PrintWriter printWriter) {
     super(printWriter);
  }

  public void comment(String text) {
    startLine();
    print(LINE_COMMENT, SPACE, text);
    endLine();
  }

  /**
   * Writes `()` for a null or empty list and otherwise pads inside the parentheses: [int a, string
   * b] gives `( int a, string b )`. justOpened chooses a leading space over a comma, and
   * wroteSomething adds the closing pad only when an item was written.
   */
  public void functionArgumentDeclarationList(ArgumentDeclarationList arguments) {
    print(OPEN_PAREN);
    boolean justOpened = true;
    boolean wroteSomething = false;
    if (arguments != null) { 
      Iterator argumentsIter = arguments.iterator();
      while (argumentsIter.hasNext()) {
        ArgumentDeclaration argument = (ArgumentDeclaration)argumentsIter.next();
        if (justOpened) {
          print(SPACE);
        }
        else {
          print(COMMA, SPACE);
        }
        justOpened = false;
        wroteSomething = true;
        print(argument.getType(), SPACE, argument.getName());
      }
    }
    if (wroteSomething) {
      print(SPACE);
    }
    print(CLOSE_PAREN);
  }


  /**
   * Wraps the text in double quotes and puts a backslash before each double quote inside it; all
   * other characters, backslashes included, are copied unchanged, so a"b becomes "a\"b".
   */
  public String quoteStringLiteral(String string) {
    int valueLength = string.length();
    StringBuffer result = new StringBuffer(valueLength+2);
    result.append(QUOTE);
    char quoteChar = QUOTE.charAt(0);
    for (int index = 0; index < valueLength; index++) {
      char ch = string.charAt(index);
      if (ch == quoteChar) {
        result.append(BACKSLASH);
      }
      result.append(ch);
    }
    result.append(QUOTE);
    return result.toString();
  }



  /**
   * Immutable name/value pair.
   */
  public static class Argument {
    private String myName;
    private String myValue;
    public Argument(String name, String value) {
      myName = name;
      myValue = value;
    }
  
    public String getName() {
      return myName;
    }

    public String getValue() {
      return myValue;
    }
  }

  public static class ArgumentDeclaration {
    private String myName;
    private String myType;
    /**
     * Parameters are type first, then name, matching the {type, name} rows that addAll reads.
     */
    public ArgumentDeclaration(String type, String name) {
       myName = name;
       myType = type;
    }
  
    public String getName() {
      return myName;
    }

    public String getType() {
      return myType;
    }
  }



  /**
   * Raw list of Argument objects; each row of values is {name, value}, and a row with fewer than
   * two entries throws ArrayIndexOutOfBoundsException.
   */
  public static class ArgumentList extends ArrayList {
    public ArgumentList(int expectedSize) {
      super(expectedSize);
    }

    public ArgumentList(String[][] values) {
      super(values.length);
      for (int index = 0; index < values.length; index++) {
        this.add(new Argument(values[index][0], values[index][1]));
      }
    }
  }

  /**
   * Its API adds only ArgumentDeclaration items to the private list. iterator returns the backing
   * list's own iterator, so removing through it changes this list.
   */
  public static class ArgumentDeclarationList 
  {		

    protected List myList;

    public ArgumentDeclarationList(int expectedSize) {
      myList = new ArrayList(expectedSize);
    }

    public ArgumentDeclarationList(String[][] values) {
      myList = new ArrayList(values.length);
      addAll(values);
    }

    public ArgumentDeclarationList(ArgumentDeclarationList list) {
      // Shallow copy
      myList = new ArrayList(list.myList);
    }

    public void add(ArgumentDeclaration item) {
      myList.add(item);
    }

    /**
     * Each row is {type, name}, read in array order.
     */
    public void addAll(String[][] values) {
      for (int index = 0; index < values.length; index++) {
        this.add(new ArgumentDeclaration(values[index][0], values[index][1]));
      }
    }

    public void addAll(ArgumentDeclarationList argumentList) {
      myList.addAll(argumentList.myList);
    }

    public ArgumentDeclaration remove(int index) {
      return (ArgumentDeclaration)myList.remove(index);
    }

    public int size() {
      return myList.size();
    }

    /**
     * The new instance has its own ArrayList but holds the same ArgumentDeclaration objects.
     */
    public Object clone() {
      return new ArgumentDeclarationList(this);
    }

    public Iterator iterator() {
      return myList.iterator();
    }


  }

}
