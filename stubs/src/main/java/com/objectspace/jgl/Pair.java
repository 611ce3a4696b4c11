// Stand-in for the outside collections library (com.objectspace.jgl, served by no registry):
// Pair, two objects held together.
package com.objectspace.jgl;

public class Pair
{
	public Object first;
	public Object second;

	public Pair(Object first, Object second)
	{
		this.first = first;
		this.second = second;
	}

	public Pair(Pair pair)
	{
		this(pair.first, pair.second);
	}
}
