// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views;

import java.util.Iterator;
import java.util.List;

public class IlvGraphicEnumeration
{
	private final Iterator it;

	IlvGraphicEnumeration(List list)
	{
		it = list.iterator();
	}

	public boolean hasMoreElements() { return it.hasNext(); }
	public Object nextElement() { return it.next(); }
}
