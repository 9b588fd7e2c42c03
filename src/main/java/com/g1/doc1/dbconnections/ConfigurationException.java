package com.g1.doc1.dbconnections;

/**
 * Indicates that the database connection classes are not properly configured, such as a driver
 * or translator class that cannot be found or instantiated.
 */
public class ConfigurationException extends com.g1.doc1.Exception
{
  public ConfigurationException ( String message ) {
    super( message );
  }

  public ConfigurationException ( String message, Throwable base ) {
    super( message, base );
  }

}
