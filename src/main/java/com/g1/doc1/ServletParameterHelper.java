package com.g1.doc1;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;

/**
 * Static utility methods used in configuration and request parameter retrieval.
 */
public class ServletParameterHelper
{

	/**
	 * Parse a String configuration value from the Servlet config.
	 * @param servletConfig ~ a Servlet Config reference
	 * @param configPropertyName ~ the name of the configuration parameter to extract
	 * @return a property
	 * @exception javax.servlet.ServletException : there was no such property
	 */
	public static String getInitParameter(
		ServletConfig servletConfig
	,	String configPropertyName
	)
	throws ServletException
	{
		// A present but empty value is returned as is; only an absent parameter throws.
		String stringConfigValue = servletConfig.getInitParameter(
			configPropertyName
		);
		if( stringConfigValue == null )
		{
			throw new ServletException(
				"Configuration error: missing "
				+
				configPropertyName
			);
		}
		return stringConfigValue;
	}
	/**
	 * Parse a String configuration value from the Servlet config.
	 * @param servletConfig ~ a Servlet Config reference
	 * @param configPropertyName ~ the name of the configuration parameter to extract
	 * @param defaultValue for when configPropertyName does not exist in the servletConfig
	 * @return a property
	 */
	public static String getInitParameter(
		ServletConfig servletConfig
	,	String configPropertyName
	,	String defaultValue
	)
	{
		String stringConfigValue = servletConfig.getInitParameter(
			configPropertyName
		);
		// An empty string counts as present, so it overrides defaultValue.
		return stringConfigValue == null ?
			defaultValue :
			stringConfigValue;
	}

	/**
	 * Parse a boolean configuration value from the Servlet config.
	 * @param servletConfig ~ a Servlet Config reference
	 * @param configPropertyName ~ the name of the configuration parameter to extract
	 * @return a boolean property
	 * @exception javax.servlet.ServletException : there was no such property
	 */
	public static boolean getInitParameterBool(
		ServletConfig servletConfig
	,	String configPropertyName
	)
	throws ServletException
	{
		try
		{
			// Boolean.valueOf yields true only for "true" in any letter case; any other present
			// value, such as yes or 1, gives false rather than an error.
			return Boolean.valueOf(
				getInitParameter(
					servletConfig
				,	configPropertyName
				)
			).booleanValue();
		}
		catch( NumberFormatException e )
		{
			throw new ServletException(
				"Configuration error: invalid "
				+
				configPropertyName
			,	e
			);
		}
	}
	/**
	 * Parse a boolean configuration value from the Servlet config.
	 * @param servletConfig ~ a Servlet Config reference
	 * @param configPropertyName ~ the name of the configuration parameter to extract
	 * @param defaultValue for when configPropertyName does not exist in the servletConfig
	 * @return a boolean property
	 * @exception javax.servlet.ServletException : the property was invalid
	 */
	public static boolean getInitParameterBool(
		ServletConfig servletConfig
	,	String configPropertyName
	,	boolean defaultValue
	)
	throws ServletException
	{
		try
		{
			String
				stringConfigValue = servletConfig.getInitParameter(
					configPropertyName
				);
			return stringConfigValue == null ?
				defaultValue :
				Boolean.valueOf( stringConfigValue ).booleanValue();
		}
		catch( NumberFormatException e )
		{
			throw new ServletException(
				"Configuration error: invalid "
				+
				configPropertyName
			,	e
			);
		}
	}

	/**
	 * Parse an integer configuration value from the Servlet config.
	 * @param servletConfig ~ a Servlet Config reference
	 * @param configPropertyName ~ the name of the configuration parameter to extract
	 * @return an integer property
	 * @exception javax.servlet.ServletException : there was no such property or it was invalid
	 */
	public static int getInitParameterInt(
		ServletConfig servletConfig
	,	String configPropertyName
	)
	throws ServletException
	{
		try
		{
			// Integer.parseInt accepts an optional sign and decimal digits only. Spaces, an empty
			// value or a number outside the int range make it throw, reported as a
			// ServletException naming the parameter.
			return Integer.parseInt(
				getInitParameter(
					servletConfig
				,	configPropertyName
				)
			);
		}
		catch( NumberFormatException e )
		{
			throw new ServletException(
				"Configuration error: invalid "
				+
				configPropertyName
			,	e
			);
		}
	}
	/**
	 * Parse an integer configuration value from the Servlet config.
	 * @param servletConfig ~ a Servlet Config reference, may be null
	 * @param configPropertyName ~ the name of the configuration parameter to extract
	 * @param defaultValue for when configPropertyName does not exist in the servletConfig
	 * @return an integer property
	 * @exception javax.servlet.ServletException : the property was invalid
	 */
	public static int getInitParameterInt(
		ServletConfig servletConfig
	,	String configPropertyName
	,	int defaultValue
	)
	throws ServletException
	{
		try
		{
			// Only this overload accepts a null servletConfig; it then returns defaultValue.
			String stringConfigValue = servletConfig == null ?
				null :
				servletConfig.getInitParameter( configPropertyName );
			return stringConfigValue == null ?
				defaultValue :
				Integer.parseInt( stringConfigValue );
		}
		catch( NumberFormatException e )
		{
			throw new ServletException(
				"Configuration error: invalid "
				+
				configPropertyName
			,	e
			);
		}
	}

	/**
	 * Parse a host address string into a valid InetAddress reference from a Servlet config value.
	 * @param servletConfig ~ a Servlet Config reference
	 * @param configPropertyName ~ the name of the configuration parameter to extract
	 * @return an InetAddress property
	 * @exception javax.servlet.ServletException : there was no such property or it could not be resolved
	 */
	public static InetAddress getInitParameterInetAddr(
		ServletConfig servletConfig
	,	String configPropertyName
	)
	throws ServletException
	{
		try
		{
			// InetAddress.getByName may do a DNS lookup and so can block; a literal IP address is
			// parsed without one.
			return InetAddress.getByName(
				getInitParameter(
					servletConfig
				,	configPropertyName
				)
			);
		}
		catch( UnknownHostException e )
		{
			throw new ServletException(
				"Configuration error: error resolving "
				+
				configPropertyName
			,	e
			);
		}
	}
	/**
	 * Parse a host address string into a valid InetAddress reference from a Servlet config value.
	 * @param servletConfig ~ a Servlet Config reference
	 * @param configPropertyName ~ the name of the configuration parameter to extract
	 * @param defaultValue host name for when configPropertyName does not exist in the servletConfig
	 * @return an InetAddress property
	 * @exception javax.servlet.ServletException : the host could not be resolved
	 */
	public static InetAddress getInitParameterInetAddr(
		ServletConfig servletConfig
	,	String configPropertyName
	,	String defaultValue
	)
	throws ServletException
	{
		try
		{
			String stringConfigValue = getInitParameter(
				servletConfig
			,	configPropertyName
			,	defaultValue
			);
			// The default host name goes through the same resolution as a configured one. If the
			// parameter is missing and the default is null, InetAddress.getByName returns the
			// loopback address.
			return InetAddress.getByName(
				stringConfigValue
			);
		}
		catch( UnknownHostException e )
		{
			throw new ServletException(
				Exception.buildDescription(
					"Configuration error: error resolving "
					+
					configPropertyName
				,	e
				)
			,	e
			);
		}
	}
	/**
	 * Parse a host address string into a valid InetAddress reference from a Servlet config value.
	 * @param servletConfig ~ a Servlet Config reference
	 * @param configPropertyName ~ the name of the configuration parameter to extract
	 * @param defaultHostAddr for when configPropertyName does not exist in the servletConfig
	 * @return an InetAddress property
	 * @exception javax.servlet.ServletException : the host could not be resolved
	 */
	public static InetAddress getInitParameterInetAddr(
		ServletConfig servletConfig
	,	String configPropertyName
	,	InetAddress defaultHostAddr
	)
	throws ServletException
	{
		try
		{
			String
				stringConfigValue = servletConfig.getInitParameter(
					configPropertyName
				);
			// The InetAddress default is returned as given, with no resolution.
			return stringConfigValue == null ?
				defaultHostAddr :
				InetAddress.getByName(
					stringConfigValue
				);
		}
		catch( UnknownHostException e )
		{
			throw new ServletException(
				Exception.buildDescription(
					"Configuration error: error resolving "
					+
					configPropertyName
				,	e
				)
			,	e
			);
		}
	}

	/**
	 * Parse a URL string into a valid URL reference from a Servlet config value.
	 * @param servletConfig ~ a Servlet Config reference
	 * @param configPropertyName ~ the name of the configuration parameter to extract
	 * @return a URL property
	 * @exception javax.servlet.ServletException : there was no such property or it was not a valid URL
	 */
	public static URL getInitParameterURL(
		ServletConfig servletConfig
	,	String configPropertyName
	)
	throws ServletException
	{
		try
		{
			// new URL checks only syntax and a known protocol; it does not connect.
			return new URL(
				getInitParameter(
					servletConfig
				,	configPropertyName
				)
			);
		}
		catch( MalformedURLException e )
		{
			throw new ServletException(
				"Configuration error: bad URL "
				+
				configPropertyName
			,	e
			);
		}
	}
	/**
	 * Parse a URL string into a valid URL reference from a Servlet config value.
	 * @param servletConfig ~ a Servlet Config reference
	 * @param configPropertyName ~ the name of the configuration parameter to extract
	 * @param defaultValue URL string for when configPropertyName does not exist in the servletConfig
	 * @return a URL property
	 * @exception javax.servlet.ServletException : the value was not a valid URL
	 */
	public static URL getInitParameterURL(
		ServletConfig servletConfig
	,	String configPropertyName
	,	String defaultValue
	)
	throws ServletException
	{
		try
		{
			String stringConfigValue = getInitParameter(
				servletConfig
			,	configPropertyName
			,	defaultValue
			);
			// A string default is parsed too, so a malformed default fails with the same message
			// as a malformed configured value.
			return new URL(
				stringConfigValue
			);
		}
		catch( MalformedURLException e )
		{
			throw new ServletException(
				"Configuration error: bad URL "
				+
				configPropertyName
			,	e
			);
		}
	}
	/**
	 * Parse a URL string into a valid URL reference from a Servlet config value.
	 * @param servletConfig ~ a Servlet Config reference
	 * @param configPropertyName ~ the name of the configuration parameter to extract
	 * @param defaultValue for when configPropertyName does not exist in the servletConfig
	 * @return a URL property
	 * @exception javax.servlet.ServletException : the value was not a valid URL
	 */
	public static URL getInitParameterURL(
		ServletConfig servletConfig
	,	String configPropertyName
	,	URL defaultValue
	)
	throws ServletException
	{
		try
		{
			String
				stringConfigValue = servletConfig.getInitParameter(
					configPropertyName
				);
			// The URL default is returned as given; only a configured string is parsed.
			return stringConfigValue == null ?
				defaultValue :
				new URL(
					stringConfigValue
				);
		}
		catch( MalformedURLException e )
		{
			throw new ServletException(
				Exception.buildDescription(
					"Configuration error: error resolving "
					+
					configPropertyName
				,	e
				)
			,	e
			);
		}
	}

	/**
	 * Parse a string property from a Servlet request.
	 * @param servletRequest ~ a Servlet Request reference
	 * @param servletRequestParameterName ~ the name of the request parameter to extract
	 * @return a String property
	 * @exception javax.servlet.ServletException : there was no such property
	 */
	public static String getParameter(
		ServletRequest servletRequest
	,	String servletRequestParameterName
	)
	throws ServletException
	{
		// For a parameter sent several times, ServletRequest.getParameter returns the first value.
		// An empty value is returned, not treated as missing.
		String stringValue = servletRequest.getParameter(
			servletRequestParameterName
		);
		if( stringValue == null )
		{
			throw new ServletException(
				"Missing parameter: "
				+
				servletRequestParameterName
			);
		}
		return stringValue;
	}
	/**
	 * Parse a string property from a Servlet request.
	 * @param servletRequest ~ a Servlet Request reference
	 * @param servletRequestParameterName ~ the name of the request parameter to extract
	 * @param defaultValue for when servletRequestParameterName does not exist in the servletRequest
	 * @return a String property
	 */
	public static String getParameter(
		ServletRequest servletRequest
	,	String servletRequestParameterName
	,	String defaultValue
	)
	{
		String stringValue = servletRequest.getParameter(
			servletRequestParameterName
		);
		return stringValue == null ?
			defaultValue :
			stringValue;
	}

	/**
	 * Parse an integer property from a Servlet request.
	 * @param servletRequest ~ a Servlet Request reference
	 * @param servletRequestParameterName ~ the name of the request parameter to extract
	 * @return an integer property
	 * @exception javax.servlet.ServletException : there was no such property or it was invalid
	 */
	public static int getParameterInt(
		ServletRequest servletRequest
	,	String servletRequestParameterName
	)
	throws ServletException
	{
		try
		{
			return Integer.parseInt(
				getParameter(
					servletRequest
				,	servletRequestParameterName
				)
			);
		}
		catch( NumberFormatException e )
		{
			throw new ServletException(
				"Configuration error: invalid "
				+
				servletRequestParameterName
			,	e
			);
		}
	}
	/**
	 * Parse an integer property from a Servlet request.
	 * @param servletRequest ~ a Servlet Request reference
	 * @param servletRequestParameterName ~ the name of the request parameter to extract
	 * @param defaultValue for when servletRequestParameterName does not exist in the servletRequest
	 * @return an integer property
	 * @exception javax.servlet.ServletException : the property was invalid
	 */
	public static int getParameterInt(
		ServletRequest servletRequest
	,	String servletRequestParameterName
	,	int defaultValue
	)
	throws ServletException
	{
		try
		{
			String
				stringValue = servletRequest.getParameter(
					servletRequestParameterName
				);
			// Only an absent parameter takes the default; an empty one fails parsing and raises
			// ServletException.
			return stringValue == null ?
				defaultValue :
				Integer.parseInt( stringValue );
		}
		catch( NumberFormatException e )
		{
			throw new ServletException(
				"Configuration error: invalid "
				+
				servletRequestParameterName
			,	e
			);
		}
	}
}
