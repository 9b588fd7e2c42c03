/*
 * Base writer that sends text to a PrintWriter while tracking an indent prefix and a set of keyed
 * identifier stacks. Callers frame each line with startLine, which prints the current prefix, then
 * any number of print calls, then endLine, which ends the line. Every print and endLine flushes
 * the writer, so output appears as it is produced. indent and outdent grow and shrink the prefix,
 * and pushIdentifier, popIdentifier and getIdentifier keep a separate stack of names for each key.
 */
package com.g1.doc1.codegen;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class CodeGenerator {
  private PrintWriter myPrintWriter;
  private String myIndent;
  /**
   * Number of prefix characters startLine prints; indent and outdent keep it equal to myIndent's
   * length.
   */
  private int myIndentLevel;
  /**
   * Stacks are created lazily per key. TreeMap needs mutually comparable keys, so mixing key
   * classes throws ClassCastException.
   */
  private Map myIdentifierStacks;

  public CodeGenerator(PrintWriter printWriter) {
    myIdentifierStacks = new TreeMap();
    myPrintWriter = printWriter;
    myIndent = "";
    myIndentLevel = 0;
  }

  /**
   * Returns the top of the stack without removing it; an empty or new stack throws
   * IndexOutOfBoundsException.
   */
  public String getIdentifier(Object type) {
    List identifierStack = getStack(type);
    return (String)identifierStack.get(identifierStack.size()-1);
  }

  /**
   * Stores a new empty stack on first use, so later lookups for that key return the same list.
   */
  public List getStack(Object type) {
    List identifierStack = (List)(myIdentifierStacks.get(type));
    if (identifierStack == null) {
      identifierStack = new ArrayList(5);
      myIdentifierStacks.put(type, identifierStack);
    }
    return identifierStack;
  }

  public void close() {
    myPrintWriter.close();
  }

  public abstract void comment(String comment);

  /**
   * Flushing here makes each finished line reach the writer at once.
   */
  public void endLine() {
    myPrintWriter.println();
    myPrintWriter.flush();
  }

  public void indent(String indent) {
    myIndent = myIndent +indent;
    myIndentLevel += indent.length();
  }

  /**
   * Appends count copies of indentChar; e.g. from level 4, indent(' ', 2) gives a six-space
   * prefix.
   */
  public void indent(char indentChar, int count) {
    myIndentLevel += count;
    StringBuffer output = new StringBuffer(myIndentLevel);
    output.append(myIndent);
    for (int index = 0; index < count; index++) {
      output.append(indentChar);
    }
    myIndent = output.toString();
  }

  public void line(String line) {
    startLine();
    print(line);
    endLine();
  }

  /**
   * Cuts the prefix back to the new level, clamping at zero: an eight-space prefix with outdent(4)
   * leaves four, and outdent(10) on four leaves none instead of throwing.
   */
  public void outdent(int count) {
    myIndentLevel -= count;
    if (myIndentLevel < 0) {
      myIndentLevel = 0;
    }
    myIndent = myIndent.substring(0, myIndentLevel);
  }

  /**
   * Removes the top entry; popping an empty stack throws IndexOutOfBoundsException.
   */
  public void popIdentifier(Object type) {
    List identifierStack = getStack(type);
    identifierStack.remove(identifierStack.size()-1);
  }
    
  public void print(String string1) {
    myPrintWriter.print(string1);
    myPrintWriter.flush();
  }

  public void print(String string1, String string2) {
    myPrintWriter.print(string1);
    myPrintWriter.print(string2);
    myPrintWriter.flush();
  }

  public void print(String string1, String string2, String string3) {
    myPrintWriter.print(string1);
    myPrintWriter.print(string2);
    myPrintWriter.print(string3);
    myPrintWriter.flush();
  }

  public void print(String string1, String string2, String string3, String string4) {
    myPrintWriter.print(string1);
    myPrintWriter.print(string2);
    myPrintWriter.print(string3);
    myPrintWriter.print(string4);
    myPrintWriter.flush();
  }

  public void print(String string1, String string2, String string3, String string4, String string5) {
    myPrintWriter.print(string1);
    myPrintWriter.print(string2);
    myPrintWriter.print(string3);
    myPrintWriter.print(string4);
    myPrintWriter.print(string5);
    myPrintWriter.flush();
  }

  public void print(String string1, String string2, String string3, String string4, String string5, String string6) {
    myPrintWriter.print(string1);
    myPrintWriter.print(string2);
    myPrintWriter.print(string3);
    myPrintWriter.print(string4);
    myPrintWriter.print(string5);
    myPrintWriter.print(string6);
    myPrintWriter.flush();
  }

  public void print(String string1, String string2, String string3, String string4, String string5, String string6, String string7) {
    myPrintWriter.print(string1);
    myPrintWriter.print(string2);
    myPrintWriter.print(string3);
    myPrintWriter.print(string4);
    myPrintWriter.print(string5);
    myPrintWriter.print(string6);
    myPrintWriter.print(string7);
    myPrintWriter.flush();
  }

  public void pushIdentifier(Object type, String identifier) {
    List identifierStack = getStack(type);
    identifierStack.add(identifier);
  }

  /**
   * Prints the first myIndentLevel characters of the prefix, or all of it when the level is not
   * smaller; nothing is printed at level zero.
   */
  public void startLine() {
    if ((myIndentLevel > 0) ) {
      if (myIndentLevel < myIndent.length())
        print(myIndent.substring(0, myIndentLevel));
      else
        print(myIndent);
    }
  }
}
