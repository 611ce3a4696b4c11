// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views;

import java.awt.geom.Point2D;

public class IlvPoint extends Point2D.Float
{
	public IlvPoint(int x, int y)
	{
		super(x, y);
	}
}
