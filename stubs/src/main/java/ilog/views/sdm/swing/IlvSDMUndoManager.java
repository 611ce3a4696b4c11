// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.swing;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.Enumeration;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;

/** Undo/redo of the changes made through an UndoSDMModel. */
public class IlvSDMUndoManager extends UndoManager
{
	/** A model that passes every call to the filtered model and records the changes as undoable edits. */
	public static class UndoSDMModel implements IlvSDMModel
	{
		private final IlvSDMModel model;
		private final IlvSDMUndoManager undo;
		private boolean adjusting;

		public UndoSDMModel(IlvSDMModel model, IlvSDMUndoManager undo)
		{
			this.model = model;
			this.undo = undo;
		}

		public IlvSDMModel getFilteredModel() { return model; }
		public boolean isAdjusting() { return adjusting; }
		public void setAdjusting(boolean adjusting) { this.adjusting = adjusting; }

		private void record(AbstractUndoableEdit edit)
		{
			if (!adjusting && undo != null)
				undo.addEdit(edit);
		}

		public void setObjectProperty(final Object o, final String name, final Object value)
		{
			final Object old = model.getObjectProperty(o, name);
			model.setObjectProperty(o, name, value);
			record(new AbstractUndoableEdit() {
				public void undo() { super.undo(); model.setObjectProperty(o, name, old); }
				public void redo() { super.redo(); model.setObjectProperty(o, name, value); }
			});
		}

		public void addObject(final Object o, final Object parent, final Object before)
		{
			model.addObject(o, parent, before);
			record(new AbstractUndoableEdit() {
				public void undo() { super.undo(); model.removeObject(o); }
				public void redo() { super.redo(); model.addObject(o, parent, before); }
			});
		}

		public void removeObject(final Object o)
		{
			model.removeObject(o);
			record(new AbstractUndoableEdit() {
				public void undo() { super.undo(); model.addObject(o, null, null); }
				public void redo() { super.redo(); model.removeObject(o); }
			});
		}

		public Enumeration getObjects() { return model.getObjects(); }
		public Object getObject(String id) { return model.getObject(id); }
		public String getID(Object o) { return model.getID(o); }
		public String getTag(Object o) { return model.getTag(o); }
		public boolean isLink(Object o) { return model.isLink(o); }
		public Object getFrom(Object link) { return model.getFrom(link); }
		public Object getTo(Object link) { return model.getTo(link); }
		public void setFrom(Object link, Object from) { model.setFrom(link, from); }
		public void setTo(Object link, Object to) { model.setTo(link, to); }
		public Enumeration getChildren(Object o) { return model.getChildren(o); }
		public Object getObjectProperty(Object o, String name) { return model.getObjectProperty(o, name); }
		public String[] getObjectPropertyNames(Object o) { return model.getObjectPropertyNames(o); }
		public Object createNode(String tag) { return model.createNode(tag); }
		public boolean isEditable() { return model.isEditable(); }
		public void addSDMModelListener(SDMModelListener l) { model.addSDMModelListener(l); }
		public void removeSDMModelListener(SDMModelListener l) { model.removeSDMModelListener(l); }
		public void addSDMPropertyChangeListener(SDMPropertyChangeListener l) { model.addSDMPropertyChangeListener(l); }
		public void removeSDMPropertyChangeListener(SDMPropertyChangeListener l) { model.removeSDMPropertyChangeListener(l); }
	}
}
