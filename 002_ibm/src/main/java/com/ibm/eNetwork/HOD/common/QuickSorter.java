package com.ibm.eNetwork.HOD.common;

/** 
 * This class implements Quicksort.
 * @name QuickSorter 
 */

public class QuickSorter extends Sorter
{
	private Object[] items;
	private int[] order;


	/**
	 *	This method performs the sort.
	 *	This method initializes the internal structures for this sort and then calls the internal <I>qs</I> method
	 *	
	 *	@param items The array of objects to be sorted
	 *	@return order an array of indices that will map the sorted items to their original location
	 */
	public int[] sort(Object[] items)
	{
		// The caller's array is sorted in place; order[k] gives the original index of the item now
		// at position k.
		this.items = items;
		order = new int[items.length];
		for (int idx=0; idx<items.length; idx++)
			order[idx] = idx;
		// An empty array calls qs(0,-1), which returns at once, so the result is an empty order
		// array.
		qs(0,items.length-1); 
		return(order);
	}


	/**
	 *	This <I>private</I> method actually does the recursive sort
	 *	This method will recursively sort the contents of the <I>items</I> array
	 *	
	 *	@param left The array index to start the sort from
	 *	@param right The array index at which to end the sort
	 *	@see #sort
	 */
	private void qs(int left, int right)
	{
		// Ranges of zero or one element are already sorted.
		if(right<=left)
			return;
		int pivot = partition(left, right);
		qs(left, pivot-1);
		qs(pivot+1, right); 
	}

	/**
	 *	This <I>private</I> method does the actual partitioning in the sort
	 *	This method uses the object at the <I>right</I> index as a pivot, then partitions
	 *	the values to the left and right of the pivot into two sets of items, based
	 *	on their value as compared to the pivot.
	 *	
	 *	@param left The array index to start the partition from
	 *	@param right The array index at which to end the partition
	 *	@return the final index of the pivot
	 *	@see #sort
	 */
	private int partition(int left, int right)
	{
		// ltemp starts one before left and rtemp at right because both loops pre-step their index
		// before comparing.
		int ltemp=left-1;
		int rtemp=right; 
		Object pivot = items[right]; // index of pivot is right
		while(true) {
			// Scans right for an item not strictly before the pivot; stopping at right keeps the
			// scan inside the range.
			while(++ltemp<right && ((getSortOrder()==ASCENDING)
				? getComparator().compare(items[ltemp], pivot)<0
				: getComparator().compare(items[ltemp], pivot)>0));
			// Scans left for an item not strictly after the pivot; items equal to the pivot stop
			// both scans and get swapped, which keeps runs of duplicates split near the middle.
			while(--rtemp>ltemp && ((getSortOrder()==ASCENDING)
				? getComparator().compare(items[rtemp], pivot)>0
				: getComparator().compare(items[rtemp], pivot)<0));
			if(ltemp >= rtemp)
				break;
			exchange(ltemp, rtemp); 
		}
		// Moves the pivot into its final slot; everything left of ltemp now sorts before it and
		// everything right after it.
		exchange(ltemp, right);
		return ltemp;
	}

	
	/**
	 *	This method swaps the items at indices <I>i</I> and <I>j</I>, together with
	 *	their entries in the order array.
	 *	
	 *	@param i The index of the first item
	 *	@param j The index of the second item
	 */
	public void exchange(int i, int j)
	{
		// Each swap of items is mirrored in order so the index map stays aligned with the items.
		try {
			Object temp = items[i];
			items[i] = items[j];
			items[j] = temp;
			int itemp = order[i];
			order[i] = order[j];
			order[j] = itemp;
		}
		catch (Exception e) {
			System.out.println("Exception :" + e);
		}
	}
}
