// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.model;

public interface IlvMutableSDMLink
{
	void setFrom(IlvDefaultSDMNode from);
	void setTo(IlvDefaultSDMNode to);
}
