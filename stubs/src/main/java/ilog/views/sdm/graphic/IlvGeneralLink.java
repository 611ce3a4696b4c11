// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;

public class IlvGeneralLink extends IlvLinkImage
{
	public IlvGeneralLink(IlvGraphic from, IlvGraphic to)
	{
		super(from, to);
	}
}
