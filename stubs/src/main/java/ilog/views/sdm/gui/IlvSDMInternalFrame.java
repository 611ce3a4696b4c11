// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/** The frame of one document view; closing it asks the document first. */
public class IlvSDMInternalFrame extends JInternalFrame implements IlvSDMFrameInterface
{
	private IlvSDMDocumentViewInterface view;
	private boolean asking;

	public IlvSDMInternalFrame()
	{
		super("", true, true, true, true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	public IlvSDMDocumentViewInterface getDocumentView() { return view; }
	public void setDocumentView(IlvSDMDocumentViewInterface view) { this.view = view; }

	public void setClosed(boolean closed)
	{
		try
		{
			setClosed2(closed);
		}
		catch (PropertyVetoException e)
		{
		}
	}

	/** Closes the frame if the document accepts it. The document is asked once: the closing
		event that JInternalFrame.setClosed fires on the way comes back here and is let pass. */
	public void setClosed2(boolean closed) throws PropertyVetoException
	{
		if (asking || closed == isClosed())
			return;
		asking = true;
		try
		{
			if (!closed || view.getDocument().acceptClose(this))
				super.setClosed(closed);
		}
		finally
		{
			asking = false;
		}
	}
}
