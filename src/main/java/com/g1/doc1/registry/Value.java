package com.g1.doc1.registry;

/**
 * This class allows key value information to be managed easily.  It is
 * not actually tied to any given Key.
 * 
 * <p>The type of the value is set when the constructor is called.  You
 * must pass the correct class to enforce the correct setting.  No type
 * conversions are performed.</p>
 *
 */
public class Value {
    protected String myName;
    protected int    myType;
    /**
     * Nothing ties the data class to the type code, and the getters cast without conversion.
     */
    protected Object myValue;
    
    /**
     * Create a value with an explicit registry type.
     */
    public Value(String name, int type, Object data) {
        myName = name;
        myType = type;
        myValue = data;
    }
    
    /**
     * Create a value whose data is a string.
     */
    public Value(String name, String data) {
        myName = name;
        // Type code 7 with the String kept as is, whereas Key.setValue(String, String) sends
        // bytes.
        myType = 7;
        myValue = data;
    }
    
    /**
     * Create a value whose data is a boolean (0 or 1).
     */
    public Value(String name, boolean data) {
        myName = name;
        myType = 2;
        // Stored exactly like an int, so getType cannot tell a boolean from an integer.
        myValue = new Integer(data ? 1 : 0);
    }
    
    /**
     * Create a value whose data is an integer.
     */
    public Value(String name, int data) {
        myName = name;
        myType = 2;
        myValue = new Integer(data);
    }
    
    /**
     * Create a value whose data is an integer.  Note that this is the same
     * type as passing in an instance of Integer.
     */
    public Value(String name, Integer data) {
        myName = name;
        myType = 2;
        myValue = data;
    }
    
    /**
     * Create a value whose data is a long.
     */
    public Value(String name, long data) {
        myName = name;
        myType = 6;
        myValue = new Long(data);
    }
    
    /**
     * Create a value whose data is a long.  Note that this is the same
     * type as passing in an instance of Long.
     */
    public Value(String name, Long data) {
        myName = name;
        myType = 6;
        myValue = data;
    }

    /**
     * Returns the data for this value as a boolean.  Will implicitly convert
     * an integer to a boolean.
     */
    public boolean getBoolean() {
        // Any non-zero integer is true; data of another class throws ClassCastException.
        return getInteger().intValue() != 0;
    }
    
    /**
     * Returns the data for this value as a generic object.
     */
    public Object getData() {
        return myValue;
    }
    
    /**
     * Returns the data of this value as an integer.  No conversion will be
     * performed.  This method is appropriate for REG_DWORD values.
     *
     * @exception ClassCastException
     *                  if the data doesn't match the appropriate class.
     */
    public Integer getInteger() {
        return (Integer)myValue;
    }
    
    /**
     * Return the name of this value.
     */
    public String getName() {
        return myName;
    }
    
    /**
     * Returns the data of this value as a String, using the data's
     * toString.
     */
    public String getString() {
        // Same text as toString, so null data throws NullPointerException.
        return toString();
    }
    
    /**
     * Returns the type of data this value object represents.
     */
    public int getType() {
        return myType;
    }
    
    /**
     * String representation of this value's data.
     */
    public String toString() {
        return myValue.toString();
    }
}
