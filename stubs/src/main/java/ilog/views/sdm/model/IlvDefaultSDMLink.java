// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.model;

/** A diagram link from one node to another. */
public class IlvDefaultSDMLink extends IlvDefaultSDMNode implements IlvMutableSDMLink
{
	private IlvDefaultSDMNode from, to;

	public IlvDefaultSDMLink(String tag)
	{
		super(tag);
	}

	public IlvDefaultSDMNode getFrom() { return from; }
	public IlvDefaultSDMNode getTo() { return to; }
	public void setFrom(IlvDefaultSDMNode from) { this.from = from; }
	public void setTo(IlvDefaultSDMNode to) { this.to = to; }
}
