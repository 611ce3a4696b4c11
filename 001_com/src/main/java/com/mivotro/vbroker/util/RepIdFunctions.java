/*
 * Maps CORBA repository IDs in the "IDL:" and "RMI:" forms to Java class names, derives the names
 * of generated stub, helper and tie classes, and loads those classes. IDL ids go through
 * fromStdRepId: the scheme and version are dropped, '/' becomes '.', and a leading "omg.org" is
 * rewritten to "org.omg". RMI ids keep the text between the scheme and the next colon. The stub,
 * helper and tie lookups all share nameFromName, which checks fixed override tables and, for RMI
 * names in listed packages, moves them to another package root. Class loading tries an explicit
 * loader first, then one registered for the current thread, then Class.forName; only the
 * thread-loader table is changed after static initialization.
 */
package com.mivotro.vbroker.util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public class RepIdFunctions {

    private RepIdFunctions() { }    // can't be instatiated.
	
    public static final String OBJECT_ID       = "IDL:omg.org/CORBA/Object:1.0";
    public static final String ABSTRACTBASE_ID = "IDL:omg.org/CORBA/AbstractBase:1.0";
    public static final String LOCALBASE_ID    = "IDL:omg.org/CORBA/LocalInterface:1.0";
    public static final String VALUEBASE_ID    = "IDL:omg.org/CORBA/ValueBase:1.0";


    /**
     * Maps a dotted-name prefix to a Java package prefix; prefixToPackage takes the first key in
     * enumeration order that the name starts with.
     */
    private static final UnGuardedHashtable _prefixToPackageMap = new UnGuardedHashtable();

    /**
     * Keyed by Thread; an entry stays until removeClassLoader is called with that same Thread
     * object.
     */
    private static final Hashtable _classLoaders = new Hashtable();

    /**
     * Keys are "IDL:" or "RMI:" plus a dotted Java class name; on a match nameFromName returns the
     * value for every kind, so stub, helper and tie names are all the same class.
     */
    private static final HashMap _classToStubMap = new HashMap();

    /**
     * Package to replacement root for RMI names; getSealedPkgDest matches the nearest enclosing
     * package, so "java.util" falls back to the "java" entry.
     */
    private static final HashMap _sealedMap = new HashMap();

    /**
     * Whole repository ids checked before any parsing, in fromStdRepId here and in helperFromRepId
     * for _specialHelperMapping.
     */
    private static final HashMap _specialMappingMap = new HashMap();

    private static final HashMap _specialHelperMapping = new HashMap();

    // kinds of generated class names built by nameFromName()
    private static final short STUB   = 0;
    private static final short HELPER = 1;
    private static final short TIE    = 2;

    static {
        _prefixToPackageMap.put("omg.org", "org.omg");

        _classToStubMap.put("IDL:org.omg.CORBA.Object", 
                            "com.mivotro.vbroker.orb.ObjectImpl");
        _classToStubMap.put("RMI:org.omg.CORBA.Object",
                            "com.mivotro.vbroker.rmi.CORBA.ObjectImpl");

        _sealedMap.put("javax.ejb", "com.mivotro.ejb");
        _sealedMap.put("java", "com.borland");

	_specialMappingMap.put("IDL:omg.org/CORBA/WStringValue:1.0",
			       "java.lang.String");
	_specialHelperMapping.put("IDL:omg.org/CORBA/WStringValue:1.0",
			       "org.omg.CORBA.WStringValueHelper");
	_specialMappingMap.put("IDL:omg.org/CORBA/StringValue:1.0",
			       "java.lang.String");
	_specialHelperMapping.put("IDL:omg.org/CORBA/StringValue:1.0",
			       "org.omg.CORBA.StringValueHelper");

    } // static

    /**
     * A null loader is ignored; otherwise it replaces any loader the calling thread registered
     * before, and later loadClass calls on this thread use it when no loader is passed.
     */
    public static final void setClassLoader(ClassLoader cl) {
        if (cl != null) {
            Thread t = Thread.currentThread();
            _classLoaders.put(t, cl);
        }
    } // setClassLoader()

    /**
     * The key must be the Thread that called setClassLoader, which is why the parameter is an
     * Object rather than a ClassLoader.
     */
    public static final void removeClassLoader(Object reference) {
        if (reference != null) {
            _classLoaders.remove(reference);
        }
    } // removeClassLoader()

    /**
     * Returns null when no loader is registered for the thread.
     */
    public static final ClassLoader getClassLoader(Thread t) {
        if (t == null) {
            t = Thread.currentThread();
        }
        return (ClassLoader) _classLoaders.get(t);
    } // getClassLoader()

    public static final Class loadClass(String name)
        throws ClassNotFoundException {
        return loadClass(name, null);
    } // loadClass()

    /**
     * Exceptions from whichever loader is chosen propagate unchanged.
     */
    public static final Class loadClass(String name, ClassLoader cl)
        throws ClassNotFoundException {
        Class result;

        if (cl != null) {
            result = cl.loadClass(name);
        } else {
            ClassLoader alternate = 
                (ClassLoader) _classLoaders.get(Thread.currentThread());
            if (alternate != null) {
                result = alternate.loadClass(name);
            } else {
                result = Class.forName(name);
            }
        }

        return result;
    }  // loadClass()

    /**
     * For example "omg.org.CosNaming.NamingContext" matches "omg.org" and becomes "org.omg" +
     * ".CosNaming.NamingContext"; a name with no matching prefix is returned unchanged.
     */
    private static final String prefixToPackage(String className) {
        String prefix;
        String simpleName;
        Enumeration en = _prefixToPackageMap.keys();

        while (en.hasMoreElements()) {
            prefix = (String) en.nextElement();
            if (className.startsWith(prefix)) {
                simpleName = (String) _prefixToPackageMap.get(prefix);
                simpleName = new StringBuffer()
                    .append(simpleName)
                    .append(className.substring(prefix.length()))
                    .toString();
                return simpleName;
            }
        }

        return simpleName = className;
    }

    /**
     * For example "IDL:omg.org/CosNaming/NamingContext:1.0" gives
     * "omg.org/CosNaming/NamingContext" between the first and last colons, then
     * "omg.org.CosNaming.NamingContext", then "org.omg.CosNaming.NamingContext".
     */
    public static final String fromStdRepId(String repId) {
        if (_specialMappingMap.containsKey(repId)) {
	    return (String)_specialMappingMap.get(repId);
	}

        int index1 = repId.indexOf(':');
        int index2 = repId.lastIndexOf(':');

        if (index1 > index2) {
            return null;
        }

        String className;

        // A string with no colon is not a repository id.
        if (index1 == -1) {
            return null;
        }

        // With only one colon there is no version part, so "IDL:a/B" yields "a.B".
        if (index2 == -1 || index1 == index2) {
            className = repId.substring(index1 + 1);
        } else {
            className = repId.substring(index1 + 1, index2);
        }

        // swap out '/' for '.'.
        className = className.replace('/', '.');

        return prefixToPackage(className);
    }

    /**
     * Requires a four-character scheme and a colon after the class name, as in
     * "RMI:java.util.Vector:hash" giving "java.util.Vector"; without that colon substring throws
     * StringIndexOutOfBoundsException.
     */
    public static final String fromRmiRepId(String repId) {
        String className = repId.substring(4, repId.indexOf(":", 4));
        return className;
    }

    /**
     * Ids with any other scheme yield null.
     */
    public static final String fromRepId(String repId) {
        String className = null;

        if (repId.startsWith("IDL:")) {
            className = fromStdRepId(repId);
        } else if (repId.startsWith("RMI:")) {
            className = fromRmiRepId(repId);
        }

        if (className != null) {
            return className;
        }

        return null;
    }

    /**
     * Walks from the full package toward shorter parents; for example "javax.ejb.spi" misses, then
     * "javax.ejb" hits and returns "com.mivotro.ejb." with a trailing dot. Null or blank input
     * returns null.
     */
    private static String getSealedPkgDest(String packageName) {
        if (packageName == null || packageName.trim().equals("")) return null;

        do {
            String destination = (String)_sealedMap.get(packageName);
            if (destination != null) {
                return new StringBuffer().append(destination).append(".").toString();
            }

            int index = packageName.lastIndexOf('.');
            if (index != -1) {
                packageName = packageName.substring(0, index);
            } else {
                packageName = null;
            }
        } while (packageName != null);

        return null;
    }

    private static final String nameFromName(String className, boolean isRmi, short kind) {
        String stripu;
        String simpleName, methodName;

        // A fixed override wins before any name mangling or package handling.
        Object o = _classToStubMap.get(new StringBuffer().append(isRmi ? "RMI:" : "IDL:").append(className).toString());
        if (o != null) return (String)o;

        // Nested-class names such as "a.Outer$Inner" become "a.Outer__Inner" before the simple
        // name is taken.
        stripu = StringFunctions.replaceString(className, "$", "__");

        String packageName = null;
        int lastDot = stripu.lastIndexOf('.');
        if ( lastDot != -1) {
            packageName = stripu.substring(0, lastDot);
            simpleName = stripu.substring(lastDot + 1);
            // Only a name with a package has its simple name passed through TypeDescriptor.mangle;
            // a name without a dot is used as is.
            simpleName = TypeDescriptor.mangle(simpleName);
        } else {
            simpleName = stripu;
        }

        String packageInfo = null;
        if (packageName != null) {
            // For RMI names in a listed package, stubs go under "org.omg.stub." plus the original
            // package, while helpers and ties go under the replacement root; for "java.util" with
            // simple name S that gives "org.omg.stub.java.util._S_Stub" and
            // "com.borland.java.util.SHelper".
            if (isRmi) {
                String destination = getSealedPkgDest(packageName);
                if (destination != null) {
                    switch (kind) {
                    case STUB:
                        packageInfo = new StringBuffer().append("org.omg.stub.").append(packageName).append(".").toString();
                        break;
                    case HELPER:
                    case TIE:
                    default:
                        packageInfo = new StringBuffer().append(destination).append(packageName)
                            .append(".").toString();
                    }
                } else {
                    packageInfo = new StringBuffer().append(packageName).append(".").toString();
                }
            } else { // isRmi == false
                packageInfo = new StringBuffer().append(packageName).append(".").toString();
            }
        } else {
            packageInfo = "";
        }

        // For package p and simple name S: a stub is "p._SStub" for IDL or "p._S_Stub" for RMI, a
        // helper is "p.SHelper" in both cases, a tie is "p.SPOATie" for IDL or "p._S_Tie" for RMI;
        // any other kind yields null.
        switch (kind) {
        case STUB:
            methodName = new StringBuffer().append(packageInfo).append('_').append(simpleName).append((isRmi ? "_Stub" : "Stub")).toString();
            break;
        case HELPER:
            methodName = new StringBuffer().append(packageInfo).append(simpleName).append("Helper").toString();
            break;
        case TIE:
            methodName = new StringBuffer().append(packageInfo).append(isRmi ? new StringBuffer().append("_").append(simpleName).append("_Tie").toString() : new StringBuffer().append(simpleName).append("POATie").toString()).toString();
            break;
        default:
            methodName = null;
            break;
        }

        return methodName;
    }

    /**
     * Takes a dotted Java class name, not a repository id.
     */
    public static final String stubFromClassName(String className, boolean isRmi) {
        return nameFromName(className, isRmi, STUB);
    }

    /**
     * Anything not starting with "RMI:" is parsed as an IDL id, whatever its scheme.
     */
    public static final String stubFromRepId(String repId) {
        boolean isRmi = repId.startsWith("RMI:");
        String className = null;
        if (isRmi) {
            className = RepIdFunctions.fromRmiRepId(repId);
        } else {
            className = RepIdFunctions.fromStdRepId(repId);
        }

        if (className == null) return null;

        return stubFromClassName(className, isRmi);
    }

    public static final String helperFromClassName(String className, boolean isRmi) {
        return nameFromName(className, isRmi, HELPER);
    }

    /**
     * The special table is consulted first, so the StringValue ids get their fixed helpers instead
     * of a helper derived from java.lang.String.
     */
    public static final String helperFromRepId(String repId) {
        String helper = (String)_specialHelperMapping.get(repId);
	if (helper != null)
	    return helper;

        boolean isRmi = repId.startsWith("RMI:");
        String className = null;
        if (isRmi) {
            className = RepIdFunctions.fromRmiRepId(repId);
        } else {
            className = RepIdFunctions.fromStdRepId(repId);
        }

        if (className == null) return null;

        return helperFromClassName(className, isRmi);
    }

    public static final String tieFromClassName(String className, boolean isRmi) {
        return nameFromName(className, isRmi, TIE);
    }

    public static final String tieFromRepId(String repId) {
        boolean isRmi = repId.startsWith("RMI:");
        String className = null;
        if (isRmi) {
            className = RepIdFunctions.fromRmiRepId(repId);
        } else {
            className = RepIdFunctions.fromStdRepId(repId);
        }

        if (className == null) return null;

        return tieFromClassName(className, isRmi);
    }

    /**
     * Returns null for ids whose scheme is neither "IDL:" nor "RMI:"; otherwise loads through the
     * current thread's registered loader or Class.forName.
     */
    public static final Class classFromRepId(String repId)
	throws ClassNotFoundException {
        String result = fromRepId(repId);
	if (result == null)
	    return null;
	return loadClass(result);
    }

    public static final Class classFromRepId(String repId, ClassLoader cl)
	throws ClassNotFoundException {
        String className = fromRepId(repId);
	if (className == null)
	    return null;
        return loadClass(className, cl);
    }

    public static final Class getHelperClass(String rep) 
	throws ClassNotFoundException {
	String helper = helperFromRepId(rep);
	if (helper == null)
            return null;
	return loadClass(helper);
    } // getHelperClass()

    public static final Class getHelperClass(String rep, ClassLoader cl) 
	throws ClassNotFoundException {
	String helper = helperFromRepId(rep);
	if (helper == null)
	    return null;
	return loadClass(helper, cl);
    }

    /**
     * Always derives an IDL-style helper name and loads it through the class's own loader; a null
     * loader there makes loadClass fall back to the thread loader or Class.forName.
     */
    public static final Class getHelperClass(Class c) 
	throws ClassNotFoundException {
        return loadClass(helperFromClassName(c.getName(), false),
			 c.getClassLoader());
    }

    /**
     * Assumes a four-character scheme; the hash is the field after the class name, up to the next
     * colon or the end, so "RMI:Foo:1A2B:9" gives "1A2B", compared without regard to case.
     */
    public static final boolean verifyStructHash(String repId, String hashString) {
        int colon1 = repId.indexOf(":", 4);
        int colon2 = repId.indexOf(":", colon1 + 1);
        String descHash = null;
        if (colon2 > 0) {
            descHash = repId.substring(colon1 + 1, colon2);
        } else {
            descHash = repId.substring(colon1 + 1);
        }

	return descHash.equalsIgnoreCase(hashString);
    } // verifyStructHash()


    public static final boolean verifyClass(Class c, String repId, TypeDescriptor tdesc) {
        int colon1 = repId.indexOf(":", 4);
        int colon2 = repId.indexOf(":", colon1 + 1);
        String descHash = null;
        if (colon2 > 0) {
            descHash = repId.substring(colon1 + 1, colon2);
        } else {
            descHash = repId.substring(colon1 + 1);
        }

	// The hash is printed as hex, and ids match whether or not they pad the hash with zeros to
	// 16 digits.
	String hash = Long.toHexString(tdesc._structuralHash);
	// Long.toHexString yields at most 16 digits, so the substring is never negative; a hash of
	// "abc" keeps 13 zeros, giving a 16-digit string.
	String padded = "0000000000000000".substring(hash.length()) + hash;
	return descHash.equalsIgnoreCase(hash) || descHash.equalsIgnoreCase(padded);
    } // verifyClass()

    /**
     * Caches the String class for main, filled on first use through classLiteral.
     */
    static Class stringClass;

    /**
       just used for testing
    */
    public static final void main(String[] args) throws ClassNotFoundException {
	if (true) {
	    Class[] test = new Class[4];
	    int[][] iv = new int[4][5];
	    test[0] = (stringClass == null) ? (stringClass = classLiteral("java.lang.String")) : stringClass;
	    // Array classes are named in JVM descriptor form, covering object, primitive and
	    // multi-dimensional cases.
	    test[1] = Class.forName("[[[[Ljava.lang.String;");
	    test[2] = Class.forName("[[[[B");
	    test[3] = iv.getClass();
	
	    for (int i = 0; i < test.length; i++) {
		TypeDescriptor tdesc = TypeDescriptor.get(test[i], false);
		String repId = tdesc._repId;
		System.out.println("Class = " + test[i].getName() );
		System.out.println("repId = " + repId);
		// Round trip from class to repository id and back to a loaded class.
		System.out.println("fromRepId = " + classFromRepId(repId).getName());
	    }
	}

	// Full "RMI:" arguments are treated as repository ids; any other argument loses its first four
	// characters and the rest is treated as a class name, counted as RMI if it starts with "RMI".
	for (int i = 0; i < args.length; i++) {
	    boolean isRmi = args[i].startsWith("RMI:");
	    String className = null;
	    if (isRmi) {
		className = RepIdFunctions.fromRepId(args[i]);
		System.out.println("Class = " + className);
		System.out.println("Helper = " + RepIdFunctions.helperFromRepId(args[i]));
		System.out.println("Stub = " + RepIdFunctions.stubFromRepId(args[i]));
		System.out.println("Tie = " + RepIdFunctions.tieFromRepId(args[i]));
	    } else {
		isRmi = args[i].startsWith("RMI");
		className = args[i].substring(4);
		System.out.println("Class = " + className);
		System.out.println("Helper = " + RepIdFunctions.helperFromClassName(className, isRmi));
		System.out.println("Stub = " + RepIdFunctions.stubFromClassName(className, isRmi));
		System.out.println("Tie = " + RepIdFunctions.tieFromClassName(className, isRmi));
	    }
	}
    } // main

    // act like ldc("java.lang.String").
    static Class classLiteral(String name) {
	// Turns the checked ClassNotFoundException into an error, so callers such as main need no
	// handler for it.
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }


} // RepIdFunctions
