// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui.util;

/** The names of the standard actions; getMessage gives the name an action is registered under. */
public class IlvSDMMessages
{
	public static final String ACTION_copyActionName = "Copy";
	public static final String ACTION_cutActionName = "Cut";
	public static final String ACTION_deleteActionName = "Delete";
	public static final String ACTION_fitToContentsActionName = "Fit to Contents";
	public static final String ACTION_nodeLayoutActionName = "Node Layout";
	public static final String ACTION_panActionName = "Pan";
	public static final String ACTION_pasteActionName = "Paste";
	public static final String ACTION_redoActionName = "Redo";
	public static final String ACTION_selectActionName = "Select";
	public static final String ACTION_undoActionName = "Undo";
	public static final String ACTION_zoomBoxActionName = "Zoom Box";
	public static final String ACTION_zoomInActionName = "Zoom In";
	public static final String ACTION_zoomInitActionName = "Zoom Reset";
	public static final String ACTION_zoomOutActionName = "Zoom Out";

	public static String getMessage(String key)
	{
		return key;
	}
}
