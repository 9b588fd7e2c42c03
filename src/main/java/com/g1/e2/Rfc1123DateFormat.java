package com.g1.e2;

import com.g1.doc1.SimpleDateFormatFactory;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

/**
 * Parses and formats dates in RFC 1123 format. This is also known as HTTP date
 * format.
 */
public class Rfc1123DateFormat extends DateFormat {

    /**
     * Holds the date format for RFC 1123.
     */
    final protected SimpleDateFormatFactory myFormatFactory;

    /**
     * Creates an instance of Rfc1123DateFormat.
     */
    public Rfc1123DateFormat() {
        super();
        // Locale.US fixes English day and month names, so output and parsing do not depend on the
        // default locale.
        myFormatFactory = new SimpleDateFormatFactory("EEE, d MMM yyyy HH:mm:ss zzz", Locale.US);
    }

    /**
     * @see java.text.DateFormat#parse(String, ParsePosition)
     */
    public Date parse(String text, ParsePosition pos) {
        // Each call gets its formatter from the factory instead of holding one SimpleDateFormat in
        // a field.
        return myFormatFactory.newInstance().parse(text, pos);
    }

    /**
     * @see java.text.DateFormat#format(Date, StringBuffer, FieldPosition)
     */
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        return myFormatFactory.newInstance().format(date, toAppendTo, fieldPosition);
    }
}
