// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui;

import ilog.views.sdm.IlvSDMView;

import javax.swing.JScrollPane;

/** A document shown in a grapher view inside a frame. */
public class IlvSDMGrapherView implements IlvSDMGrapherDocumentViewInterface
{
	private final IlvSDMDocument document;
	private final IlvSDMInternalFrame frame;
	private final IlvSDMView view;

	public IlvSDMGrapherView(IlvSDMDocument document, IlvSDMInternalFrame frame)
	{
		this.document = document;
		this.frame = frame;
		view = new IlvSDMView(document.getEngine());
		view.setBackground(java.awt.Color.white);
		frame.setDocumentView(this);
		frame.setTitle(document.getFilename());
		frame.getContentPane().add(new JScrollPane(view));
		frame.setSize(400, 300);
		document.addDocumentView(this);
		selectInteractor();
	}

	public IlvSDMDocument getDocument() { return document; }
	public IlvSDMFrameInterface getFrame() { return frame; }
	public IlvSDMView getView() { return view; }

	public void selectInteractor()
	{
		view.setDefaultInteractor(document.getDocumentController().getApplication().createSelectInteractor());
	}
}
