package com.ibm.eNetwork.HOD.common;

/**
 * Helpers for checking an object's type by class name.
 *
 *
 */

public class Tools {

	public final static boolean isInstanceOf(Object o, String name)
	{
		if (o == null)
			return false;
		else
			return hasSupertype(o.getClass(), name);
	}

	// checks the class, its interfaces and its superclasses for the given name
	private final static boolean hasSupertype(Class subClass, String superName)
	{
		// The recursion ends when getSuperclass or the interface walk reaches null.
		if (subClass == null || superName == null)
			return false;

		// Matches on the exact fully qualified class name, so no class needs to be loaded for the
		// test.
		if (superName.compareTo(subClass.getName()) == 0)
			return true;
		// Interfaces are searched recursively, so inherited super-interfaces also match.
		Class[] interfaces = subClass.getInterfaces();
		for (int i = 0; i < interfaces.length; i++)
		{
			if (hasSupertype(interfaces[i], superName))
				return true;
		}
		return hasSupertype(subClass.getSuperclass(), superName);
	}
	
}
