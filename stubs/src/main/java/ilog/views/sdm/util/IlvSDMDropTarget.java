// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.util;

import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMView;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Collections;

/** Takes an object dragged out of a palette view and copies it into the engine's model where it is dropped. */
public class IlvSDMDropTarget extends DropTarget
{
	private final IlvSDMEngine engine;
	private final IlvManagerView view;

	public IlvSDMDropTarget(IlvSDMEngine engine, IlvManagerView view)
	{
		super(view, DnDConstants.ACTION_COPY, null);
		this.engine = engine;
		this.view = view;
	}

	public IlvSDMEngine getEngine() { return engine; }

	public void drop(DropTargetDropEvent event)
	{
		event.acceptDrop(DnDConstants.ACTION_COPY);
		Object o = IlvSDMView.draggedObject;
		IlvSDMView.draggedObject = null;
		if (o != null)
			engine.getXMLConnector().copyObjects(IlvSDMView.draggedModel, Collections.enumeration(Collections.singletonList(o)),
			    (int)(event.getLocation().x / view.getZoom()), (int)(event.getLocation().y / view.getZoom()));
		event.dropComplete(o != null);
	}
}
