/*
 * Static helpers behind ECLBean's reflective property handling. combine merges two Properties
 * tables, and getAllMethods indexes a class's public methods by name prefix. invokeMethod finds
 * set or isValid plus the capitalized property name, converts the string value to the parameter
 * type and calls the method. invokeSetMethod reports a missing setter as NoSuchMethodException and
 * a failed conversion as an InvocationTargetException wrapping a PropertyVetoException, while
 * invokeCheckMethod turns a false result or a thrown check into a veto. isValidName and the
 * character-set constants serve name validation.
 */
package com.ibm.eNetwork.ECL;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class ECLBeanUtil {
    private static String setPrefix = "set";

    private static String checkPrefix = "isValid";

    public static final String UPPERCASE_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static final String LOWERCASE_LETTERS = "abcdefghijklmnopqrstuvwxyz";

    public static final String NUMBERS = "0123456789";

    public static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /**
     * Allowed character sets for isValidName, for example STANDARD_STARTING for the first
     * character and STANDARD_CHARS for the rest.
     */
    public static final String STANDARD_STARTING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ$@#";

    public static final String STANDARD_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ$@#0123456789";

    public static final String SLPSCOPE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789*=+;\"|?\\<>[]#_-{}()!$@%&?.`~^' ";

    /**
     * The arguments are the name, the allowed first characters, the allowed later characters, the
     * maximum length and the result for a blank name. A null name or a maximum of zero or less
     * gives false. A blank name returns paramBoolean before any length check, and otherwise the
     * untrimmed length may not exceed the maximum. Example: "A1B" with STANDARD_STARTING,
     * STANDARD_CHARS and 8 is true, while "1AB" fails on its first character.
     */
    public static boolean isValidName(String paramString1, String paramString2, String paramString3, int paramInt, boolean paramBoolean) {
	if ((null == paramString1) || (paramInt <= 0))
	    return false;

	if (paramString1.trim().length() == 0) {
	    return paramBoolean;
	}
	if (paramString1.length() > paramInt)
	    return false;
	if (paramString2.indexOf(paramString1.charAt(0)) < 0)
	    return false;
	for (int i = 1; i < paramString1.length(); i++) {
	    if (paramString3.indexOf(paramString1.charAt(i)) < 0)
		return false;
	}
	return true;
    }

    /**
     * Copies each direct entry of the second table into the first, overwriting equal keys, and
     * returns the first table, which is changed in place.
     */
    public static Properties combine(Properties paramProperties1, Properties paramProperties2) {
	for (Enumeration localEnumeration = paramProperties2.keys(); localEnumeration.hasMoreElements();) {
	    Object localObject = (String) localEnumeration.nextElement();
	    paramProperties1.put(localObject, paramProperties2.getProperty((String) localObject));
	}
	return paramProperties1;
    }

   /**
    * Upper-cases only the first character, so "codePage" becomes "CodePage" and the lookup name
    * becomes setCodePage.
    */
   public static String capitalize(String paramString) {
	if (paramString.length() == 0)
	    return paramString;

	String str = paramString.substring(0, 1);
	return new StringBuffer().append(str.toUpperCase()).append(paramString.substring(1)).toString();
    }

    public static Hashtable getAllSetMethods(Class paramClass) {
	return getAllMethods(setPrefix, paramClass);
    }

    public static Hashtable getAllCheckMethods(Class paramClass) {
	return getAllMethods(checkPrefix, paramClass);
    }

    /**
     * Covers public methods, inherited ones included. The table is keyed by name alone, so among
     * overloads only the last one returned by getMethods is kept.
     */
    protected static Hashtable getAllMethods(String paramString, Class paramClass) {
	Hashtable localHashtable = new Hashtable();
	Method[] arrayOfMethod = paramClass.getMethods();
	for (int i = 0; i < arrayOfMethod.length; i++) {
	    if (arrayOfMethod[i].getName().startsWith(paramString))
		localHashtable.put(arrayOfMethod[i].getName(), arrayOfMethod[i]);
	}
	return localHashtable;
    }

   private static Method findMethod(String paramString, Hashtable paramHashtable) throws NoSuchMethodException {
	Method localMethod = (Method) paramHashtable.get(paramString);
	if (localMethod != null)
	    return localMethod;
	throw new NoSuchMethodException();
    }

   public static void invokeSetMethod(String paramString1, String paramString2, String paramString3, Object paramObject, Hashtable paramHashtable) throws NoSuchMethodException,
	InvocationTargetException {
	invokeMethod(setPrefix, paramString1, paramString2, paramString3, paramObject, paramHashtable);
    }

   /**
    * paramObject1 is the target of the call and paramObject2 is the source of the event. A missing
    * isValid method means the value is accepted. A check that returns false or throws, or a value
    * that fails conversion, raises a veto with an empty message.
    */
   public static void invokeCheckMethod(String paramString1, String paramString2, String paramString3, Object paramObject1, Hashtable paramHashtable, Object paramObject2) throws PropertyVetoException {
	boolean paramBoolean = true;
	try {
	    paramBoolean = ((Boolean) invokeMethod(checkPrefix, paramString1, paramString2, paramString3, paramObject1, paramHashtable)).booleanValue();
	    paramBoolean = !paramBoolean;
	} catch (NoSuchMethodException localNoSuchMethodException) {
	    paramBoolean = false;
	} catch (InvocationTargetException localInvocationTargetException) {
	    paramBoolean = true;
	}
	if (paramBoolean)
	    throw new PropertyVetoException("", new PropertyChangeEvent(paramObject2, paramString1, paramString3, paramString2));
    }

    /**
     * The prefix plus the capitalized name picks the method; without a cached table the class is
     * scanned on every call. The first parameter type drives conversion: int is parsed, boolean
     * accepts only "true" or "false" in any case, and any other type receives the string. Example:
     * setTraceLevel(int) with "2" is called with 2, while "x" becomes a wrapped veto carrying
     * paramString4 as the old value. An IllegalAccessException yields null.
     */
    private static Object invokeMethod(String paramString1, String paramString2, String paramString3, String paramString4, Object paramObject, Hashtable paramHashtable)
	throws NoSuchMethodException, InvocationTargetException {
	Method localMethod;
	Class[] arrayOfClass = new Class[1];
	Object[] arrayOfObject = new Object[1];

	Class localClass2 = paramObject.getClass();
	if (paramHashtable == null) {
	    localMethod = findMethod(new StringBuffer().append(paramString1).append(capitalize(paramString2)).toString(),
		getAllMethods(paramString1, localClass2));
	} else
	    localMethod = findMethod(new StringBuffer().append(paramString1).append(capitalize(paramString2)).toString(), paramHashtable);

	Class localClass1 = localMethod.getParameterTypes()[0];

	// convert the string value to the parameter type of the method
	arrayOfClass[0] = localClass1;
	arrayOfObject[0] = paramString3;
	if (localClass1 == Integer.TYPE) {
	    try {
		arrayOfObject[0] = Integer.valueOf(paramString3);
	    } catch (NumberFormatException localNumberFormatException) {
		throw new InvocationTargetException(new PropertyVetoException(new StringBuffer().append(paramObject).append(" Veto ").append(paramString2).append(":")
		    .append(paramString3).toString(), new PropertyChangeEvent(paramObject, paramString2, paramString4, paramString3)));
	    }
	}
	if (localClass1 == Boolean.TYPE) {
	    if ((((String) arrayOfObject[0]).equalsIgnoreCase("TRUE")) || (((String) arrayOfObject[0]).equalsIgnoreCase("FALSE"))) {
		arrayOfObject[0] = Boolean.valueOf(paramString3);
	    } else {
		throw new InvocationTargetException(new PropertyVetoException(
		    new StringBuffer().append(paramObject).append(" Veto ").append(paramString2).append(":").append(paramString3).toString(), new PropertyChangeEvent(
		    paramObject, paramString2, paramString4, paramString3)));
	    }
	}
	try {
	    return localMethod.invoke(paramObject, arrayOfObject);
	} catch (IllegalAccessException localIllegalAccessException) {
	}
	return null;
    }

    /**
     * Loads the named class and calls its public constructor with the given types and arguments;
     * any failure is printed and null is returned.
     */
    public static Object createInstance(String paramString, Object[] paramArrayOfObject, Class[] paramArrayOfClass) {
	Object localObject = null;
	Properties localProperties = null;
	try {
	    Class localClass = Class.forName(paramString.toString());

	    Constructor localConstructor = localClass.getConstructor(paramArrayOfClass);
	    localObject = localConstructor.newInstance(paramArrayOfObject);
	} catch (Exception localException) {
	    System.out.println(new StringBuffer().append("Fatal error in createInstance :").append(localException.getMessage()).toString());
	    System.out.println(new StringBuffer().append("Error loading ").append(paramString).toString());
	    localException.printStackTrace();
	}
	return localObject;
    }
}
