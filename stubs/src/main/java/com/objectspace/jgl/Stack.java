// Stand-in for the outside collections library (com.objectspace.jgl, served by no registry):
// Stack, last in first out; hands the work on to java.util.ArrayList.
package com.objectspace.jgl;

import java.util.ArrayList;

public class Stack
{
	private final ArrayList list = new ArrayList();

	public void push(Object object)
	{
		list.add(object);
	}

	/** Removes and returns the top element. */
	public Object pop()
	{
		return list.remove(list.size() - 1);
	}

	public int size()
	{
		return list.size();
	}
}
