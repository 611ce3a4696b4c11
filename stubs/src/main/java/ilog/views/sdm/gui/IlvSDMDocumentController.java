// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.gui.action.ActionStateChangedEvent;
import ilog.views.sdm.gui.action.IlvSDMAction;
import ilog.views.sdm.gui.action.IlvSDMNotifiedAction;
import ilog.views.sdm.gui.event.IlvSDMActiveDocumentViewListener;

import java.awt.AWTEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

/**
 * Keeps the documents of an application, which view is active, the clipboard and the actions. An action
 * registered for a class is enabled only while an object of that class (application, document, view) is active.
 */
public class IlvSDMDocumentController
{
	private final IlvSDMApplicationInterface application;
	private final List<IlvSDMDocument> documents = new ArrayList<IlvSDMDocument>();
	private final Map<String, IlvSDMAction> actions = new LinkedHashMap<String, IlvSDMAction>();
	private final Map<IlvSDMAction, Class> actionClasses = new LinkedHashMap<IlvSDMAction, Class>();
	private final List<Object> viewListeners = new ArrayList<Object>();
	private final List<IlvSDMStatusBar> messageListeners = new ArrayList<IlvSDMStatusBar>();
	private IlvSDMGrapherDocumentViewInterface activeView;
	private IlvSDMModel clipboardModel;
	private List clipboard = new ArrayList();

	public IlvSDMDocumentController(IlvSDMApplicationInterface application)
	{
		this.application = application;
	}

	public IlvSDMApplicationInterface getApplication() { return application; }

	/**
	 * This stub registers no actions here, so every action must come through addAction, whereas
	 * the library's controller creates its built-in actions in this method.
	 */
	public void initActions()
	{
	}

	public void addAction(IlvSDMAction action, Class activeClass)
	{
		actions.put((String)action.getValue(Action.NAME), action);
		actionClasses.put(action, activeClass);
		updateAction(action);
	}

	public IlvSDMAction getAction(String name) { return actions.get(name); }

	void addDocument(IlvSDMDocument doc) { documents.add(doc); }

	public void removeDocument(IlvSDMDocument doc)
	{
		documents.remove(doc);
		if (activeView != null && activeView.getDocument() == doc)
			setActiveDocumentView(null);
	}

	public IlvSDMDocument[] getAllDocuments() { return documents.toArray(new IlvSDMDocument[0]); }

	public boolean areDocumentsChanged()
	{
		for (IlvSDMDocument d : documents)
			if (d.isDocumentChanged())
				return true;
		return false;
	}

	public IlvSDMGrapherDocumentViewInterface getActiveDocumentView() { return activeView; }
	public IlvSDMDocument getActiveDocument() { return activeView == null ? null : activeView.getDocument(); }

	public IlvSDMEngine getActiveDocumentViewEngine()
	{
		return activeView == null ? null : activeView.getView().getSDMEngine();
	}

	public void setActiveDocumentView(IlvSDMGrapherDocumentViewInterface view)
	{
		if (view != activeView)
		{
			activeView = view;
			fireActiveDocumentViewChanged(null);
		}
	}

	public void addActiveDocumentViewListener(Object l) { viewListeners.add(l); }
	public void removeActiveDocumentViewListener(Object l) { viewListeners.remove(l); }
	public void addMessageListener(IlvSDMStatusBar l) { messageListeners.add(l); }
	public void removeMessageListener(IlvSDMStatusBar l) { messageListeners.remove(l); }

	public void showMessage(String message)
	{
		for (IlvSDMStatusBar l : messageListeners)
			l.showMessage(message);
	}

	public void fireActiveDocumentViewChanged(AWTEvent event)
	{
		for (Object l : new ArrayList<Object>(viewListeners))
			if (l instanceof IlvSDMActiveDocumentViewListener)
				((IlvSDMActiveDocumentViewListener)l).activeDocumentViewChanged(event);
		fireActionStateChangedEvent();
	}

	public void fireActionStateChangedEvent()
	{
		for (IlvSDMAction a : actionClasses.keySet())
			updateAction(a);
	}

	private void updateAction(IlvSDMAction a)
	{
		if (a instanceof IlvSDMNotifiedAction)
			((IlvSDMNotifiedAction)a).updateState(new ActionStateChangedEvent(this));
		else
		{
			Class c = actionClasses.get(a);
			Object active = c.isInstance(application) ? application : c.isInstance(getActiveDocument()) ? getActiveDocument() : activeView;
			a.setEnabled(c.isInstance(active) && a.isActionEnabled());
		}
	}

	public void setClipboard(IlvSDMModel model, List objects)
	{
		clipboardModel = model;
		clipboard = new ArrayList(objects);
		fireActionStateChangedEvent();
	}

	public IlvSDMModel getClipboardModel() { return clipboardModel; }
	public List getClipboard() { return clipboard; }
}
