// Stand-in for the outside collections library (com.objectspace.jgl, served by no registry):
// LessCollator, "less than" on the text of two objects by the default locale's java.text.Collator.
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.BinaryPredicate;
import java.text.Collator;

public class LessCollator implements BinaryPredicate
{
	private final Collator collator = Collator.getInstance();

	public boolean execute(Object first, Object second)
	{
		return collator.compare(first.toString(), second.toString()) < 0;
	}
}
