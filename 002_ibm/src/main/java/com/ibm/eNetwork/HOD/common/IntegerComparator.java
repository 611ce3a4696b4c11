package com.ibm.eNetwork.HOD.common;

/**
 * Orders values numerically when both parse as integers, otherwise by their string form.
 * Nulls sort last.
 */

public class IntegerComparator implements Comparator {
    /**
     * Constructor for IntegerComparator.
     */
    public IntegerComparator() {
        super();
    }

    /**
     * @see Comparator#compare(Object, Object)
     */
    public int compare(Object a, Object b) { 
        //guard against bad data
        if (a == null || b == null)
            return a == b ? 0 : (a == null ? 1 : -1);
            
        //two ints?
        try {
            int aa = Integer.valueOf(a.toString().trim()).intValue();
            int bb = Integer.valueOf(b.toString().trim()).intValue();
            return (aa < bb ? -1 : (aa > bb ? 1 : 0));
        }
        catch (NumberFormatException nfe) {
            // If either value is not an integer, both are compared as strings, so "10" sorts
            // before "9" once a non-numeric value is involved.
            return a.toString().compareTo(b.toString());
        }
    }
}
