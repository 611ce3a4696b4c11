// Stand-in for the outside collections library (com.objectspace.jgl, served by no registry):
// ArrayIterator, a position in an Array.
package com.objectspace.jgl;

public class ArrayIterator
{
	private final Array array;
	private int index;

	ArrayIterator(Array array, int index)
	{
		this.array = array;
		this.index = index;
	}

	public boolean atEnd()
	{
		return index >= array.size();
	}

	public void advance()
	{
		index++;
	}

	public Object get()
	{
		return array.at(index);
	}
}
