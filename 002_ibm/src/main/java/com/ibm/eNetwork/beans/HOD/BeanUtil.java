/*
 * Validates name strings against allowed character sets and sets or checks bean properties by
 * reflection from string values. getAllMethods builds a table from method name to public method
 * for one prefix. invokeMethod looks up prefix plus the capitalized property name in that table,
 * converts the string for int or boolean parameters, and invokes it. invokeCheckMethod turns a
 * false result or a failed conversion or call into a PropertyVetoException, while a missing check
 * method accepts the value. Callers may pass a prebuilt table, or null to build one from the
 * object's class on each call.
 */
package com.ibm.eNetwork.beans.HOD;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class BeanUtil {
	
  /**
   * These prefixes are joined to the capitalized property name, so "color" maps to setColor and
   * isValidColor.
   */
  private static String setPrefix = "set";
  private static String checkPrefix = "isValid";
	
  public final static String UPPERCASE_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  public final static String LOWERCASE_LETTERS = "abcdefghijklmnopqrstuvwxyz";
  public final static String NUMBERS           = "0123456789";
  public final static String LETTERS           = UPPERCASE_LETTERS + LOWERCASE_LETTERS;

  /**
   * STANDARD_STARTING is meant for the first character of a name and STANDARD_CHARS for the
   * characters after it.
   */
  public final static String STANDARD_STARTING = UPPERCASE_LETTERS + "$@#";

  public final static String STANDARD_CHARS    = STANDARD_STARTING + NUMBERS;
  public final static String SLPSCOPE_CHARS    = LETTERS + NUMBERS + "*=+;\"|?\\<>[]#_-{}()!$@%&?.`~^' ";

 
  /**
   * For example, "A1" with STANDARD_STARTING, STANDARD_CHARS and maxLength 8 passes, while "1A"
   * fails on its first character.
   */
  public static boolean isValidName(String value, String startingChar, String subseqChars, int maxLength, boolean nullOK)
  { if (null == value || maxLength <= 0) 
      return false;
    // A blank or whitespace-only value returns nullOK before the length check, so its length is
    // never tested.
    if (value.trim().length() == 0)
      return nullOK;
    if (value.length() > maxLength)
      return false;
    if (startingChar.indexOf(value.charAt(0)) < 0)
      return false;
    for (int i = 1; i < value.length(); i++)
      if (subseqChars.indexOf(value.charAt(i)) < 0)
        return false;
    return true;
  }


  // Copies every entry of d2 into d1 and returns d1.
  public static Properties combine(Properties d1, Properties d2) {
    // The keys must be Strings or the cast fails, and a key already in d1 is overwritten.
    Enumeration e = d2.keys();
    while (e.hasMoreElements()) {
      String key = (String)e.nextElement();
      d1.put(key, d2.getProperty(key));
    }
    return d1;
  }

  /**
   * Only the first character is changed, so "blinkState" becomes "BlinkState".
   */
  public static String capitalize(String s) {
    if (s.length() == 0) return s;
    String first = s.substring(0,1);
    return first.toUpperCase() + s.substring(1);
  }
  
  public static Hashtable getAllSetMethods(Class c) {
    return getAllMethods(setPrefix, c);
  }

  public static Hashtable getAllCheckMethods(Class c) {
    return getAllMethods(checkPrefix, c);
  }

  protected static Hashtable getAllMethods(String prefix, Class c) {
    Hashtable methods = new Hashtable();
    Method[] allMethods = c.getMethods();
    for (int i=0; i< allMethods.length; i++) {
      // Overloads share a name, so only one is kept, and which one depends on the order getMethods
      // returns.
      if (allMethods[i].getName().startsWith(prefix))
        methods.put(allMethods[i].getName(), allMethods[i]);
    }
      
    return methods;
  }

  /**
   * An absent name gives a NoSuchMethodException with no message, which invokeCheckMethod treats
   * as acceptance.
   */
  private static Method getMethod(String methodName, Hashtable allMethods) throws NoSuchMethodException  {
    Method m = (Method) allMethods.get(methodName);

    if( m == null ) {
      // Method not found
      throw new NoSuchMethodException();
    }
    return m;
  }

  public static void invokeSetMethod(String propName, String propValue, String prevValue, Object obj, Hashtable allSetMethods)
       throws NoSuchMethodException, InvocationTargetException 
  { invokeMethod(setPrefix, propName, propValue, prevValue, obj, allSetMethods);
  }

  public static void invokeCheckMethod(String propName, String propValue, String prevValue, Object obj, Hashtable allCheckMthods, Object src) throws PropertyVetoException 
  { boolean exceptionGenerated = false;
    try
    { if (!((Boolean)invokeMethod(checkPrefix, propName, propValue, prevValue, obj, allCheckMthods)).booleanValue())
        exceptionGenerated = true;
    }
    catch (NoSuchMethodException e)
    { // no check method means the value is accepted
    }
    catch (InvocationTargetException e)
    { exceptionGenerated = true;
    }
    // The veto event carries src, not obj, as its source.
    if (exceptionGenerated)
      throw new PropertyVetoException("", new PropertyChangeEvent(src, propName, prevValue, propValue));
  }
  
  /**
   * The method found must take at least one parameter, since only its first parameter type is
   * read.
   */
  private static Object invokeMethod(String prefix, String propName, String propValue, String prevValue, Object obj, Hashtable allMethods)
       throws NoSuchMethodException, InvocationTargetException
  { Class[] paramClasses     = new Class[1];
    Object[] paramObjects    = new Object[1];
    Method method;
      
    if (allMethods == null) {
      Class c = obj.getClass();
      allMethods = getAllMethods(prefix, c);
    }
    // For example, prefix "set" and property "blinkColor" look up "setBlinkColor".
    method = getMethod(prefix+capitalize(propName), allMethods);
      
    Class[] pT   = method.getParameterTypes();
    paramClasses[0] = pT[0];
    paramObjects[0] = propValue;
    if (pT[0] == int.class) { // convert the string for int parameters
      try {
        paramObjects[0] = Integer.valueOf(propValue);
      }
      catch (NumberFormatException e) {
        // For example, "abc" for an int parameter fails to parse and is reported as a wrapped
        // veto.
        throw new InvocationTargetException(new PropertyVetoException(obj + " Veto " + propName + ":" + propValue, new PropertyChangeEvent(obj, propName, prevValue, propValue)));
      }
    }
    // Only "true" or "false", in any case, are accepted; any other value is vetoed instead of
    // becoming false.
    if (pT[0] == boolean.class) {
      if (!((String)paramObjects[0]).equalsIgnoreCase("TRUE") && !((String)paramObjects[0]).equalsIgnoreCase("FALSE")) 
        throw new InvocationTargetException(new PropertyVetoException(obj + " Veto " + propName + ":" + propValue, new PropertyChangeEvent(obj, propName, prevValue, propValue)));
      paramObjects[0] = Boolean.valueOf(propValue);
    }
    try {
      return method.invoke(obj, paramObjects);
    }
    catch (IllegalAccessException e) {
      return null;
    }
  }

  /**
   * Any failure, whether the class, the constructor or the call, is printed and yields null, so
   * callers must check the result.
   */
  public static Object createInstance(String className, Object[] args, Class[] classes) {
    Object obj = null;

    Class cls = null;
    try {
      cls = Class.forName(className.toString());
      Constructor ctr = cls.getConstructor(classes);
      obj = ctr.newInstance(args);
    }
    catch (Exception e) {
      System.out.println("Fatal error in createInstance :" + e.getMessage());
      System.out.println("Error loading " + className);
      e.printStackTrace();
    }
    return obj;
  }
}
