package com.ibm.eNetwork.HOD.common;

/**
 * Orders two objects for the Sorter classes: negative, zero or positive.
 */
public interface Comparator {
	/**
	 * Negative when o1 sorts before o2, zero when equal, positive after.
	 */
	int compare(Object o1, Object o2);
}
