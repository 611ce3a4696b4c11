package com.ibm.eNetwork.HOD.common;

/**
 * This is an abstract class providing the framework for creating a suite of sorting algorithms
 * that share the same set of methods for use 
 * @name Sorter
 *
 */

public abstract class Sorter {

	/** 
	 * set the order attribute to ascending
	 */

	public static final int ASCENDING	= 0;

	/** 
	 * set the order attribute to descending
	 */

	public static final int DESCENDING	= 1;

	/** 
	 * set the order attribute to the ascending constant
	 */
	
	public static final int DEFAULT_ORDER = ASCENDING;

	/** 
	 * holds an object of type <I>StringComparator</I> used to compare objects for sorting.
	 */
	
	public static final Comparator DEFAULT_COMPARATOR	= new StringComparator();


	/**
	 * Only ASCENDING or DESCENDING is ever stored here, so the "unknown" branch in toString is
	 * reached only by a subclass changing the field.
	 */
	private int sortOrder = DEFAULT_ORDER;
	private Comparator comparator = DEFAULT_COMPARATOR;

	/**
	 *	This method must be implemented in subclasses, and should do the actual sorting of the elements.
	 *	
	 *	@param elements The array of objects to be sorted
	 *	@return an array of indices that will map the sorted items to their original location
	 */

	public abstract int[] sort(Object[] elements);

	/**
	 * This method sets the sortOrder attribute
	 * @param order value of the <I>order</I> attribute
	 */

	public Sorter setSortOrder(int order)
	{
		// Any value other than ASCENDING, including an unknown constant, selects descending order.
		if (order == ASCENDING)
			sortOrder = ASCENDING;
		else
			sortOrder = DESCENDING;
		// Returning this lets calls chain, for example new
		// QuickSorter().setSortOrder(DESCENDING).setComparator(c).
		return this;
	}

	/**
	 * This method gets the order attribute
	 * @return int of the sortOrder attribute (ASCENDING or DESCENDING)
	 */

	public int getSortOrder()
	{
		return sortOrder;
	}

	/**
	 * This method sets the comparator attribute
	 * @param comparator Value of the <I>comparator</I> attribute
	 */

	public Sorter setComparator(Comparator comparator)
	{
		// A null comparator is stored as is; the sort then fails when it first compares two items.
		this.comparator = comparator;
		return this;
	}

	/**
	 * This method gets the comparator attribute
	 * @return Object of type Comparator used to compare objects for sorting
	 */

	public Comparator getComparator()
	{
		return comparator;
	}



   /**
	 * returns a string represenation of the sorter object
	 *
	 * @return	a string representation of the Sorter object
	 */

	public String toString()
	{
		StringBuffer buf = new StringBuffer(getClass().getName());

		buf.append("[");
		buf.append("order=");
		switch (sortOrder)
		{
		case ASCENDING :
			buf.append("ASCENDING");
			break;
		case DESCENDING :
			buf.append("DESCENDING");
			break;
		default:
			buf.append("unknown");
			break;
		}
		// The comparator is shown through its own toString.
		buf.append(","+"comparator="+comparator);
		buf.append("]");

		return buf.toString();
	}

}
