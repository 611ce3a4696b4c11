// Stand-in for the outside collections library (com.objectspace.jgl, served by no registry):
// BinaryPredicate, a test on two objects (the ordering rule of sorted containers).
package com.objectspace.jgl;

public interface BinaryPredicate
{
	boolean execute(Object first, Object second);
}
