/*
 * Resolves classes, public fields, public constructors and public methods through reflection. A
 * class name is tried first as given and then under each package prefix in the import set. Each
 * success is cached per finder under the name it was asked for, and getClassField and the
 * two-argument getClass build on that lookup. The constructor and method finders are static, use
 * no instance state, and return null instead of throwing when nothing fits.
 */
package com.g1.e2.reflection;

import com.g1.doc1.StringFormatter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class ClassAndMethodFinder
{
    private static final Class THIS_CLASS = ClassAndMethodFinder.class;
    /**
     * Package prefixes are tried in sorted order because the set is a TreeSet, and the first
     * prefix that yields a class wins.
     */
    protected Set myImports = new TreeSet();
    /**
     * Maps each requested name to its resolved Class; only successes are stored, so a name that
     * failed is looked up again on every call.
     */
    protected Map myClassCache = new TreeMap();

    private static final Class[] NO_ARGUMENTS = new Class[0];
    /**
     * Bundle named after this class, supplying the texts for the error messages thrown below.
     */
    private static final ResourceBundle RESOURCES = ResourceBundle.getBundle(THIS_CLASS.getName());

    public ClassAndMethodFinder()
    {
        super();
    }

    public ClassAndMethodFinder(Set imports)
    {
        this();
        myImports.addAll(imports);
    }

    public Set imports()
    {
        // Returns the live set rather than a copy, so prefixes added through it apply to later
        // lookups, though names already cached keep their earlier result.
        return myImports;
    }

    public static Constructor getConstructor(Class clazz)
    {
        return getConstructor(clazz, NO_ARGUMENTS);
    }

    public static Constructor getConstructor(Class clazz, Class type)
    {
        return getConstructor(clazz, new Class[] { type });
    }

    public static Constructor getConstructor(Class clazz, Class[] types)
    {
        Constructor constructor = null;

        try
        {
            // Class.getConstructor matches parameter types exactly and sees only public
            // constructors; either caught failure leaves constructor null.
            constructor = clazz.getConstructor(types);
        }
        catch (SecurityException e)
        {
            // Fall through...
        }
        catch (NoSuchMethodException e)
        {
            // Fall through...
        }

        return constructor;
    }

    public Field getClassField(String className)
            throws SecurityException, NoSuchFieldException, ClassNotFoundException
    {
        // Splits at the last dot, so "java.lang.Integer.MAX_VALUE" gives class "java.lang.Integer"
        // and field "MAX_VALUE"; a name with no dot, or whose only dot is its first character, is
        // rejected.
        int index = className.lastIndexOf('.');

        if (index > 0)
        {
            String fieldName = className.substring(index + 1);
            className = className.substring(0, index);

            return getClass(className).getField(fieldName);
        }
        else
        {
            throw new IllegalArgumentException(StringFormatter.format(RESOURCES, "error.invalid-field-name", className));
        }
    }

    public Class getClass(String className, Class container) throws ClassNotFoundException
    {
        Class clazz = container;

        // Resolves by name whenever a non-empty name is given or there is no container; only a
        // null or empty name with a non-null container returns the container, and a null container
        // with an empty name throws IllegalArgumentException in getClass.
        if ((clazz == null) || ((className != null) && (className.length() > 0)))
        {
            clazz = getClass(className);
        }

        return clazz;
    }

    public Class getClass(String className) throws ClassNotFoundException
    {
        if (className == null || className.length() == 0)
        {
            throw new IllegalArgumentException(RESOURCES.getString("error.no-class-name"));
        }
        
        Class clazz = (Class) myClassCache.get(className);

        if (clazz == null)
        {
            try
            {
                clazz = Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                // Fall through...
            }

            if (clazz == null)
            {
                // With imports {"java.util"} and "List", Class.forName("List") has already failed,
                // so "java.util.List" is tried next and, on success, ends the loop.
                Iterator iterator = myImports.iterator();

                while ((clazz == null) && iterator.hasNext())
                {
                    String importLine = (String) iterator.next();

                    try
                    {
                        StringBuffer sb = new StringBuffer();
                        sb.append(importLine);
                        sb.append('.');
                        sb.append(className);
                        clazz = Class.forName(sb.toString());
                    }
                    catch (ClassNotFoundException e)
                    {
                        // Fall through...
                    }
                }
                
                if (clazz == null)
                {
                    throw new ClassNotFoundException(StringFormatter.format(RESOURCES, "error.class-not-found", className));
                }
            }

            // The key is the name as asked, so "List" and "java.util.List" become separate cache
            // entries for the same class.
            myClassCache.put(className, clazz);
        }

        return clazz;
    }

    public static Method getMethod(Class clazz, String methodName, Class parameter, boolean isStatic)
    {
        return getMethod(clazz, methodName, new Class[] { parameter }, isStatic);
    }

    public static Method getMethod(Class clazz, String methodName, Class parameter)
    {
        return getMethod(clazz, methodName, new Class[] { parameter });
    }

    public static Method getMethod(Class clazz, String methodName, Class[] parameters, boolean isStatic)
    {
        Method method = getMethod(clazz, methodName, parameters);

        if (method != null)
        {
            // Compares the method's static flag with the requested one; on a mismatch the result
            // is null and no other candidate is examined.
            if (((method.getModifiers() & Modifier.STATIC) != 0) != isStatic)
            {
                method = null;
            }
        }

        return method;
    }

    public static Method getMethod(Class clazz, String methodName, Class[] types)
    {
        // getMethods includes inherited public methods and returns them in no particular order, so
        // when several overloads accept the given types, which one is returned is not fixed.
        Method[] methods = clazz.getMethods();
        Method returnMethod = null;
        boolean found = false;

        for (int i = 0; (i < methods.length) && !found; i++)
        {
            Method method = methods[i];
            Class[] parameterTypes = method.getParameterTypes();
            boolean matches = method.getName().equals(methodName);

            if (matches)
            {
                matches = (parameterTypes.length == types.length);

                for (int j = 0; (j < types.length) && matches; j++)
                {
                    // A parameter matches when its declared type is the given type or a supertype
                    // of it; for example, Integer matches a declared Number or Object parameter.
                    if (!parameterTypes[j].isAssignableFrom(types[j]))
                    {
                        matches = false;
                    }
                }

                if (matches)
                {
                    returnMethod = method;
                    found = true;
                }
            }
        }

        return returnMethod;
    }
}
