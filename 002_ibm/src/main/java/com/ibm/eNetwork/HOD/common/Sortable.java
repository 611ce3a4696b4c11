package com.ibm.eNetwork.HOD.common;

/**
 * This interface is designed to allow an object (presumably some form of array) to be sorted.
 *
 * @name Sortable
 */



public interface Sortable {

	/**
	 * This method swaps the two array objects indicated by <I>n1</I> and <I>n2</I>
	 * @param n1 The first object in the array to be swapped.
	 * @param n2 The second object in the array to be swapped.
	 */

	public void exchange(int n1, int n2);

	
}
