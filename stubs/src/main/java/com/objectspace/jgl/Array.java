// Stand-in for the outside collections library (com.objectspace.jgl, served by no registry):
// Array, a growable indexed sequence; hands the work on to java.util.ArrayList.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class Array implements Sequence, Serializable
{
	private final ArrayList list;

	public Array()
	{
		list = new ArrayList();
	}

	/** An array of size copies of value. */
	public Array(int size, Object value)
	{
		list = new ArrayList(Collections.nCopies(size, value));
	}

	public Array(Object[] values)
	{
		list = new ArrayList(java.util.Arrays.asList(values));
	}

	public Array(Array array)
	{
		list = new ArrayList(array.list);
	}

	public void add(Object object)
	{
		list.add(object);
	}

	public void pushBack(Object object)
	{
		list.add(object);
	}

	/** Removes and returns the first element. */
	public Object popFront()
	{
		return list.remove(0);
	}

	public Object at(int index)
	{
		return list.get(index);
	}

	/** Removes every element equal to object; returns how many were removed. */
	public int remove(Object object)
	{
		int before = list.size();
		list.removeAll(Collections.singleton(object));
		return before - list.size();
	}

	public boolean contains(Object object)
	{
		return list.contains(object);
	}

	public int size()
	{
		return list.size();
	}

	public boolean isEmpty()
	{
		return list.isEmpty();
	}

	public void clear()
	{
		list.clear();
	}

	/** Copies the elements into the front of target. */
	public void copyTo(Object[] target)
	{
		for (int i = 0; i < list.size(); i++)
			target[i] = list.get(i);
	}

	public Enumeration elements()
	{
		return Collections.enumeration(list);
	}

	/** An iterator positioned at the first element. */
	public ArrayIterator begin()
	{
		return new ArrayIterator(this, 0);
	}

	public String toString()
	{
		return list.toString();
	}
}
