// Stand-in for the outside collections library (com.objectspace.jgl, served by no registry):
// OrderedSet, elements kept in the order of a BinaryPredicate.
package com.objectspace.jgl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class OrderedSet
{
	private final ArrayList list = new ArrayList();
	private final BinaryPredicate comparator;
	private final boolean allowDuplicates;

	public OrderedSet(BinaryPredicate comparator, boolean allowDuplicates)
	{
		this.comparator = comparator;
		this.allowDuplicates = allowDuplicates;
	}

	/**
	 * Inserts object after the elements not greater than it. Without duplicates, an object
	 * equivalent under the predicate to one already held (neither is less) is not added.
	 */
	public void add(Object object)
	{
		int low = 0;
		int high = list.size();
		while (low < high)
		{
			int mid = (low + high) >>> 1;
			if (comparator.execute(object, list.get(mid)))
				high = mid;
			else
				low = mid + 1;
		}
		if (!allowDuplicates && low > 0 && !comparator.execute(list.get(low - 1), object))
			return;
		list.add(low, object);
	}

	/** The elements in predicate order. */
	public Enumeration elements()
	{
		return Collections.enumeration(list);
	}
}
