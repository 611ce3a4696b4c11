// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui;

import ilog.views.sdm.gui.event.IlvSDMActiveDocumentViewListener;
import ilog.views.sdm.gui.util.IlvSDMMessages;

import java.awt.AWTEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/** A tool bar of the controller's actions; an action's description goes to the message listeners while the mouse is on it. */
public class IlvSDMToolBar extends JToolBar implements IlvSDMActiveDocumentViewListener
{
	private final IlvSDMDocumentController controller;
	private final ButtonGroup interactors = new ButtonGroup();
	private final List<IlvSDMStatusBar> messageListeners = new ArrayList<IlvSDMStatusBar>();

	public IlvSDMToolBar(IlvSDMDocumentController controller)
	{
		this.controller = controller;
		setFloatable(false);
	}

	public IlvSDMDocumentController getDocumentController() { return controller; }
	public void addMessageListener(IlvSDMStatusBar l) { messageListeners.add(l); }
	public void removeMessageListener(IlvSDMStatusBar l) { messageListeners.remove(l); }

	public void addActionCommand(Action action)
	{
		if (action != null)
			track(add(action), action);
	}

	public void addActionInteractor(Action action)
	{
		if (action == null)
			return;
		JToggleButton b = new JToggleButton(action);
		if (b.getIcon() != null)
			b.setText(null);
		interactors.add(b);
		add(b);
		track(b, action);
	}

	private void track(AbstractButton b, final Action action)
	{
		b.setToolTipText((String)action.getValue(Action.SHORT_DESCRIPTION));
		b.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) { message((String)action.getValue(Action.SHORT_DESCRIPTION)); }
			public void mouseExited(MouseEvent e) { message(null); }
		});
	}

	private void message(String text)
	{
		for (IlvSDMStatusBar l : messageListeners)
			l.showMessage(text);
	}

	private void add(String name)
	{
		addActionCommand(controller.getAction(IlvSDMMessages.getMessage(name)));
	}

	public void createEditToolsButtons(boolean readOnly)
	{
		add(IlvSDMMessages.ACTION_copyActionName);
		if (!readOnly)
		{
			add(IlvSDMMessages.ACTION_cutActionName);
			add(IlvSDMMessages.ACTION_pasteActionName);
			add(IlvSDMMessages.ACTION_deleteActionName);
			add(IlvSDMMessages.ACTION_undoActionName);
			add(IlvSDMMessages.ACTION_redoActionName);
		}
	}

	public void createSDMToolsButtons(boolean readOnly)
	{
		addActionInteractor(controller.getAction(IlvSDMMessages.getMessage(IlvSDMMessages.ACTION_selectActionName)));
		if (!readOnly)
			add(IlvSDMMessages.ACTION_nodeLayoutActionName);
	}

	public void createViewToolsButtons()
	{
		add(IlvSDMMessages.ACTION_zoomInitActionName);
		add(IlvSDMMessages.ACTION_fitToContentsActionName);
		add(IlvSDMMessages.ACTION_zoomInActionName);
		add(IlvSDMMessages.ACTION_zoomOutActionName);
	}

	public void activeDocumentViewChanged(AWTEvent event)
	{
		repaint();
	}
}
