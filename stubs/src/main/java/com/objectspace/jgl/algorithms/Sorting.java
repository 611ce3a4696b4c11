// Stand-in for the outside collections library (com.objectspace.jgl, served by no registry):
// Sorting, in-place sort of an Array by a BinaryPredicate; hands the work on to java.util.Arrays.
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;

public final class Sorting
{
	private Sorting()
	{
	}

	public static void sort(Array array, BinaryPredicate predicate)
	{
		Object[] values = new Object[array.size()];
		array.copyTo(values);
		java.util.Arrays.sort(values,
			(a, b) -> predicate.execute(a, b) ? -1 : predicate.execute(b, a) ? 1 : 0);
		array.clear();
		for (Object value : values)
			array.add(value);
	}
}
