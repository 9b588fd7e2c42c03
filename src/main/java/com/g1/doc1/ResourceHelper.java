package com.g1.doc1;

import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

public class ResourceHelper
{
	private static final Class THIS_CLASS = ResourceHelper.class;

	/** A cache of loaded ImageIcons, keyed by resource path. */
	public static Map imageIconCache = new TreeMap();

	/** Used to extract the file extension from file names. */
	protected static final Pattern FILE_EXTENSION_PATTERN = Pattern.compile( "([.][^.]*)$" );

	/**
	 * Returns a stream from which to read the contents of the specified resource.
	 * The class loader of the given class is tried first. If it cannot find the resource,
	 * the last path segment of the class's code source location is replaced by the
	 * resource name and that location is opened instead.
	 *
	 * @param packageClass the class whose class loader and code source are used
	 * @param resourceName the resource name
	 * @return a stream for reading the resource, or null if it could not be found
	 */
	public static InputStream getResourceAsStream(
		Class packageClass
	,	String resourceName
	)
	{
		InputStream resourceStream = packageClass.getClassLoader().getResourceAsStream(
			resourceName
		);
		if( resourceStream == null )
		{
			// try to find the resource using the protected domain
			try
			{
				java.security.CodeSource codeSource = packageClass.getProtectionDomain().getCodeSource();
				URL classPathURL = codeSource.getLocation();

				String
					classPath = classPathURL.getPath()
				,	classPathArray[] = classPath.split( "/" )
				,	classPathAndPackage;
				// Fallback example: with a code source path ending in lib/app.jar and resourceName
				// icons/a.gif, the location opened is lib/icons/a.gif beside the jar, using the
				// code source's protocol, host and port. Any failure here leaves the result null.
				classPathArray[ classPathArray.length - 1 ] = resourceName;
				classPathAndPackage = StringJoiner.join( "/", classPathArray );

				URL packageURL = new URL(
					classPathURL.getProtocol()
				,	classPathURL.getHost()
				,	classPathURL.getPort()
				,	classPathAndPackage
				);

				resourceStream = packageURL.openStream();
			}
			catch( java.lang.Exception e )
			{
				// couldn't get resource for whatever reason...it's probably not there
			}
		}
		return resourceStream;
	}

	/**
	 * Retrieve a resource string specified by the "key" in the string resource bundle.
	 * @param stringResource to retrieve from
	 * @param keyToFormat to retrieve
	 * @param defaultValue value returned when the key is missing
	 * @return ~ the retrieved resource
	 */
	public static String getString(
		ResourceBundle stringResource
	,	String keyToFormat
	,	String defaultValue
	)
	{
		String formatString;
		try
		{
			formatString = stringResource.getString( keyToFormat );
		}
		catch( MissingResourceException e )
		{
			// resource doesn't actually exist
			// report it and use the default value instead
			System.err.println(
				StringFormatter.format(
					RESOURCES
				,	"error.missing-resource"
				,	new Object[]
					{
						keyToFormat
					,	stringResource.getLocale()
					}
				)
			);
			formatString = defaultValue;
		}

		return formatString;
	}
	public static String getString(
		ResourceBundle stringResource
	,	String keyToFormat
	)
	{
		// The key doubles as the default, so a missing entry shows the key text itself.
		return getString( stringResource, keyToFormat, keyToFormat );
	}

	/**
	 * Returns an icon used in the application.  If the existing icon cannot be found, null is
	 * returned.
	 * Uses the resource path to find the icon files, using the cache to maintain previously loaded icons.
	 * @param requestingObject whose class's package contains the icon
	 * @param iconResourceFile name of the icon file within that package
	 * @return ~ the icon
	 */
	public static ImageIcon getImageIcon(
		Object requestingObject
	,	String iconResourceFile
	)
	{
		return getImageIcon(
				requestingObject.getClass()
			,	iconResourceFile
			);
	}
	public static ImageIcon getImageIcon(
		Class packageClass
	,	String iconResourceFile
	)
	{
		// The whole lookup holds the cache lock, so two threads asking for the same icon create
		// only one ImageIcon. Keys are package paths such as com/g1/doc1/open.gif.
		synchronized( imageIconCache ) {
			String iconURL = buildPackagePath(
					packageClass.getPackage()
				,	iconResourceFile
				);
			ImageIcon icon = (ImageIcon)imageIconCache.get( iconURL );
	
			// if not already in the cache, then create and add
			if( icon == null ) {
				// Lookup uses the default locale's fallback order, so open_fr.gif is preferred
				// over open.gif.
				URL url = getResource(
						packageClass.getClassLoader()
					,	iconURL
					);
				if( url == null ) {
					System.err.println(
						StringFormatter.format(
							RESOURCES
						,	"error.missing-icon"
						,	iconResourceFile
						)
					);
				} else {
					icon = new ImageIcon( url );
				}
				imageIconCache.put( iconURL, icon );
			}
	
			return icon;
		}
	}

	/**
	 * Returns an image used in the application.  If the existing image cannot be found, null is
	 * returned.
	 * Uses the resource path to find the image files, using the cache to maintain previously loaded icons.
	 * @param requestingObject whose class's package contains the icon
	 * @param iconResourceFile name of the icon file within that package
	 * @return ~ the Image backing the requested icon
	 */
	public static Image getImage(
		Object requestingObject
	,	String iconResourceFile
	)
	{
		return getImage(
				requestingObject.getClass()
			,	iconResourceFile
			);
	}
	public static Image getImage(
		Class packageClass
	,	String iconResourceFile
	)
	{
		ImageIcon imageIcon = getImageIcon(
				packageClass
			,	iconResourceFile
			);
		return imageIcon == null ?
			null :
			imageIcon.getImage();
	}

	/**
	 * Retrieve a resource file's URL through this class's class loader,
	 * using the system default locale to find the best match.
	 * @param resourceFileNameWithExtension full resource path of the file
	 * @return ~ the best match resource file's URL
	 */
	public static URL getResource(
		String resourceFileNameWithExtension
	)
	{
		// This class's loader is used, so the name is a full resource path, not one relative to a
		// package.
		return getResource(
			THIS_CLASS.getClassLoader()
		,	resourceFileNameWithExtension
		,	Locale.getDefault()
		);
	}
	/**
	 * Retrieve a resource file's URL, using the system default locale to find the best match.
	 * @param resourcePackageClass to use for default
	 * @param resourceFileNameWithExtension for presumed class's package
	 * @return ~ the best match resource file's URL
	 */
	public static URL getResource(
		Class resourcePackageClass
	,	String resourceFileNameWithExtension
	)
	{
		return getResource(
				resourcePackageClass.getClassLoader()
			,	buildPackagePath(
					resourcePackageClass.getPackage()
				,	resourceFileNameWithExtension
				)
			,	Locale.getDefault()
			);
	}
	/**
	 * Retrieve a resource file's URL, using the system default locale to find the best match.
	 * @param resourceClassLoader to use for default
	 * @param resourceFileName with extension
	 * @return ~ the best match resource file's URL
	 */
	public static URL getResource(
		ClassLoader resourceClassLoader
	,	String resourceFileName
	)
	{
		return getResource(
				resourceClassLoader
			,	resourceFileName
			,	Locale.getDefault()
			);
	}

	/**
	 * Retrieve a resource file's URL, where the resource file is in the same package
	 * as the given class, using the specified locale to find the best match.
	 * See getResource( ClassLoader, String, Locale ) for the lookup order.
	 *
	 * @param resourcePackageClass whose package contains the resource
	 * @param resourceName name of the resource within that package
	 * @param resourceLocale locale to match
	 * @return ~ the resource reference
	 */
	public static URL getResource(
		Class resourcePackageClass
	,	String resourceName
	,	Locale resourceLocale
	)
	{
		return getResource(
				resourcePackageClass.getClassLoader()
			,	buildPackagePath(
					resourcePackageClass.getPackage()
				,	resourceName
				)
			,	resourceLocale
			);
	}
	/**
	 * Retrieve a resource file's URL, using the specified locale to find the best match.
	 * Uses ClassLoader to retrieve a file with a matching name along with the full
	 * locale suffix.  If that cannot be found, the locale's last part is cut off
	 * and it is tried again.  If no match exists, use the default
	 * name (one without any locale extension information).
	 *
	 * ex. loading resource file "myResource.xls" using "fr_CA_Montreal" Locale
	 *  -look for (with decreasing specificity):
	 *    myResource_fr_CA_Montreal.xls
	 *    myResource_fr_CA.xls
	 *    myResource_fr.xls
	 *    myResource.xls
	 *
	 * @param resourceClassLoader to load the resource with
	 * @param resourceName full resource path
	 * @param resourceLocale locale to match
	 * @return ~ the resource reference, or null if none was found
	 */
	public static URL getResource(
		ClassLoader resourceClassLoader
	,	String resourceName
	,	Locale resourceLocale
	)
	{
		// Example: locale fr_CA and images/a.gif are looked up as images/a_fr_CA.gif, then
		// images/a_fr.gif, then images/a.gif. Each cut drops the part after the last underscore,
		// so a three-part suffix tries every level. An empty locale string skips
		// the loop, because the first lookup already uses the plain name.
		String localeSuffix = resourceLocale.toString();
		URL resourceURL = resourceClassLoader.getResource(
				buildLocaleSpecificName(
					resourceName
				,	localeSuffix
				)
			);
		while(
			resourceURL == null
			&&
			localeSuffix.length() > 0
		)
		{
			int nextUnderScoreIndex = localeSuffix.lastIndexOf( '_' );
			if( nextUnderScoreIndex < 0 )
			{
				// no shorter locale suffix left
				// use defaults
				resourceURL = resourceClassLoader.getResource( resourceName );
				break;
			}
		
			// didn't find resource using current localeSuffix
			// trim off the next portion and keep looking
			localeSuffix = localeSuffix.substring( 0, nextUnderScoreIndex );
       	resourceURL = resourceClassLoader.getResource(
				buildLocaleSpecificName(
					resourceName
				,	localeSuffix
				)
			);
		}
		return resourceURL;
	}


	private static final ResourceBundle RESOURCES;
	/**
	 * The bundle's base name is this class's fully qualified name. If no such bundle exists,
	 * getBundle throws MissingResourceException and initialization of this class fails.
	 */
	static
	{
		// load this class's own message bundle
		RESOURCES = ResourceBundle.getBundle(
			THIS_CLASS.getName()
		);
	}

	/** Converts a package name to a slash-delimited path and appends the resource name. */
	protected static String buildPackagePath(
		java.lang.Package resultPackage
	,	String resourceName
	)
	{
		// Example: package com.g1.doc1 and open.gif give com/g1/doc1/open.gif, with no leading
		// slash, since ClassLoader.getResource takes names without one.
		StringBuffer resourcePath = new StringBuffer();
		StringSplitter packageMembers = StringSplitter.split(
				resultPackage.getName()
			,	"[.]"
			);

		// no delimiter at start of name...trust package tokens to provide it
		while( packageMembers.hasMorePieces() )
		{
			resourcePath.append( packageMembers.nextPiece() );
			resourcePath.append( "/" );
		}
		resourcePath.append( resourceName );

		return resourcePath.toString();
	}

	/**
	 * Utility method for file resource suffix loading.
	 * Build a file name with the locale inserted before the extension.
	 * @param originalName to modify
	 * @param localeSuffix to apply
	 * @return ~ the modified resource file name
	 */
	protected static String buildLocaleSpecificName(
		String originalName
	,	String localeSuffix
	)
	{
		if(
			localeSuffix.length() <= 0
		)
		{
			// no suffix to change to...return original name
			return originalName;
		}

		// locale appears before the file extension
		// find the file extension
		Matcher fileExtensionMatcher = FILE_EXTENSION_PATTERN.matcher( originalName );
		// The match runs from the last dot to the end, so report.tar.gz becomes report.tar_fr.gz.
		// A name with no dot is returned unchanged, so every locale lookup asks for the same name.
		if( !fileExtensionMatcher.find() )
		{
			// if no period, then there is no file extension...
			return originalName;
		}

		// build a new name using the file name
		// followed by an underscore
		// followed by the locale suffix
		// followed by the file extension
		StringBuffer newName = new StringBuffer();
		newName.append( originalName.substring( 0, fileExtensionMatcher.start() ) );
		newName.append( '_' );
		newName.append( localeSuffix );
		newName.append( fileExtensionMatcher.group() );

		return newName.toString();
	}
}
