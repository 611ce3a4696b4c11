// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.event.InteractorChangedEvent;
import ilog.views.event.InteractorListener;
import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.interactor.IlvSelectInteractor;
import ilog.views.sdm.interactor.IlvMakeSDMLinkInteractor;
import ilog.views.sdm.interactor.IlvMakeSDMNodeInteractor;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMNode;
import ilog.views.sdm.util.IlvSDMUtilitiesFactory;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * A view of an engine's grapher. With a target view set it acts as a palette: a click on a node arms the
 * target to make a copy of it, a click on a link arms the target to draw such a link, and a node can be
 * dragged onto the target.
 */
public class IlvSDMView extends IlvManagerView implements ManagerContentChangedListener
{
	/** The object being dragged out of a palette, read by the drop target. */
	public static Object draggedObject;
	public static IlvSDMModel draggedModel;

	private final IlvSDMEngine engine;
	private IlvSDMUtilitiesFactory factory = new IlvSDMUtilitiesFactory();
	private IlvManagerViewInteractor interactor;
	private IlvManagerViewInteractor defaultInteractor = new IlvSelectInteractor();
	private final List<InteractorListener> listeners = new ArrayList<InteractorListener>();
	private IlvSDMView target;
	private boolean linkReconnection = true;
	private boolean dragEnabled;

	public IlvSDMView(IlvSDMEngine engine)
	{
		super(engine.getGrapher());
		this.engine = engine;
		grapher.addManagerContentChangedListener(this);
		setInteractor(defaultInteractor);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) { arm(e); }
		});
	}

	public IlvSDMEngine getSDMEngine() { return engine; }
	public IlvSDMModel getModel() { return engine.getModel(); }
	public IlvSDMUtilitiesFactory getUtilitiesFactory() { return factory; }
	public void setUtilitiesFactory(IlvSDMUtilitiesFactory factory) { this.factory = factory; }
	public void setTargetView(IlvSDMView target) { this.target = target; }
	public void setLinkReconnectionEnabled(boolean enabled) { linkReconnection = enabled; }
	public void addInteractorListener(InteractorListener l) { listeners.add(l); }
	public IlvManagerViewInteractor getInteractor() { return interactor; }
	public IlvManagerViewInteractor getDefaultInteractor() { return defaultInteractor; }

	public void setDefaultInteractor(IlvManagerViewInteractor i)
	{
		defaultInteractor = i;
		setInteractor(i);
	}

	public void setInteractor(IlvManagerViewInteractor i)
	{
		IlvManagerViewInteractor old = interactor;
		if (old != null)
			old.detach();
		interactor = i;
		if (i != null)
			i.attach(this);
		for (InteractorListener l : new ArrayList<InteractorListener>(listeners))
			l.interactorChanged(new InteractorChangedEvent(this, old, i));
	}

	/** Whether its nodes are dragged out of the view rather than moved in it. */
	public boolean isDragEnabled() { return dragEnabled; }

	public void setDragEnabled(boolean enabled)
	{
		dragEnabled = enabled;
		if (enabled)
			DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, new DragGestureListener() {
				public void dragGestureRecognized(DragGestureEvent e)
				{
					IlvGraphic g = grapher.getObject(new IlvPoint(e.getDragOrigin().x, e.getDragOrigin().y), IlvSDMView.this);
					Object o = g == null ? null : engine.getObject(g);
					if (target == null || o == null || getModel().isLink(o))
						return;
					draggedObject = o;
					draggedModel = getModel();
					e.startDrag(null, new StringSelection(getModel().getID(o)));
				}
			});
	}

	public void setDropEnabled(boolean enabled)
	{
		if (enabled)
			factory.createDropTarget(engine, this);
		else
			setDropTarget(null);
	}

	void arm(MouseEvent e)
	{
		IlvGraphic g = grapher.getObject(new IlvPoint(e.getX(), e.getY()), this);
		Object o = g == null ? null : engine.getObject(g);
		if (target == null || o == null || !target.getModel().isEditable())
			return;
		IlvSDMUtilitiesFactory f = target.getUtilitiesFactory();
		if (getModel().isLink(o))
		{
			IlvMakeSDMLinkInteractor i = f.createMakeSDMLinkInteractor(target.getSDMEngine(), target);
			IlvDefaultSDMLink link = new IlvDefaultSDMLink(getModel().getTag(o));
			for (String name : ((IlvDefaultSDMNode)o).getPropertyNames())
				link.setProperty(name, ((IlvDefaultSDMNode)o).getProperty(name));
			i.setPrototypeObject(link);
			target.setInteractor(i);
		}
		else
		{
			IlvMakeSDMNodeInteractor i = f.createMakeSDMNodeInteractor(target.getSDMEngine(), target);
			i.setPrototypeObject(o);
			target.setInteractor(i);
		}
	}

	public void contentsChanged(ManagerContentChangedEvent event)
	{
		revalidate();
		repaint();
	}
}
