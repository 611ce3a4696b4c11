// Stand-in for the outside collections library (com.objectspace.jgl, served by no registry):
// LessNumber, numeric "less than" on two Numbers.
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.BinaryPredicate;

public class LessNumber implements BinaryPredicate
{
	public boolean execute(Object first, Object second)
	{
		return ((Number) first).doubleValue() < ((Number) second).doubleValue();
	}
}
