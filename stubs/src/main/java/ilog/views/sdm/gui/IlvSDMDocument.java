// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;
import ilog.views.sdm.gui.util.IlvSDMUtils;
import ilog.views.sdm.swing.IlvSDMUndoManager;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/** One diagram: its engine, its views, its undo history and whether it has changed since it was saved. */
public class IlvSDMDocument implements SDMModelListener, SDMPropertyChangeListener
{
	protected boolean isDocumentChanged;
	private final IlvSDMDocumentController controller;
	private final IlvSDMEngine engine = new IlvSDMEngine();
	private final Vector views = new Vector();
	private final IlvSDMUndoManager undo = new IlvSDMUndoManager();
	private String filename;
	private boolean editable = true;

	public IlvSDMDocument(IlvSDMDocumentController controller, URL url)
	{
		this.controller = controller;
		try
		{
			IlvSDMUtils.openCSS(controller.getApplication().getDefaultStylesheet(), engine, getClass(), url);
		}
		catch (java.io.IOException e)
		{
			// the objects are drawn unstyled
		}
		controller.addDocument(this);
	}

	public IlvSDMDocumentController getDocumentController() { return controller; }
	public IlvSDMEngine getEngine() { return engine; }
	public Vector getDocumentViews() { return views; }
	public IlvSDMUndoManager getUndoManager() { return undo; }
	public String getFilename() { return filename; }
	public boolean isEditable() { return editable; }
	public void setEditable(boolean editable) { this.editable = editable; }
	public boolean isDocumentChanged() { return isDocumentChanged; }
	public boolean isSaveXMLEnabled() { return isDocumentChanged; }

	public void setFilename(String filename)
	{
		this.filename = filename;
		for (Object v : views)
			((javax.swing.JInternalFrame)((IlvSDMDocumentViewInterface)v).getFrame()).setTitle(filename);
	}

	public IlvSDMDocumentViewInterface getMainDocumentView()
	{
		return views.isEmpty() ? null : (IlvSDMDocumentViewInterface)views.get(0);
	}

	void addDocumentView(IlvSDMDocumentViewInterface view) { views.add(view); }

	public void removeDocumentView(IlvSDMDocumentViewInterface view)
	{
		views.remove(view);
	}

	public void dataChanged(Object object)
	{
		isDocumentChanged = true;
		controller.fireActionStateChangedEvent();
	}

	/** Nothing is written by the library itself; subclasses save. */
	public void saveXML()
	{
		isDocumentChanged = false;
		controller.fireActionStateChangedEvent();
	}

	public void copy()
	{
		controller.setClipboard(engine.getModel(), engine.getSelectedObjects());
	}

	public void delete()
	{
		for (Object o : engine.getSelectedObjects())
			engine.getModel().removeObject(o);
	}

	public void cut()
	{
		copy();
		delete();
	}

	/** Copies the clipboard objects into this document, a little below and right of where they were. */
	public void paste()
	{
		List objects = controller.getClipboard();
		if (objects.isEmpty())
			return;
		Object first = objects.get(0);
		int x = number(controller.getClipboardModel().getObjectProperty(first, "x")) + 20;
		int y = number(controller.getClipboardModel().getObjectProperty(first, "y")) + 20;
		engine.getXMLConnector().copyObjects(controller.getClipboardModel(), Collections.enumeration(objects), x, y);
	}

	private static int number(Object o)
	{
		try { return (int)Double.parseDouble(String.valueOf(o)); }
		catch (NumberFormatException e) { return 0; }
	}

	public boolean acceptClose(IlvSDMFrameInterface frame)
	{
		if (frame.getDocumentView() == getMainDocumentView())
			controller.removeDocument(this);
		return true;
	}

	public void objectAdded(SDMModelEvent event) { dataChanged(event.getObject()); }
	public void objectRemoved(SDMModelEvent event) { dataChanged(event.getObject()); }
	public void propertyChanged(SDMPropertyChangeEvent event) { dataChanged(event.getObject()); }
}
