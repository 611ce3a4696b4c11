// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;
import ilog.views.sdm.graphic.IlvGeneralLink;
import ilog.views.sdm.model.IlvDefaultSDMModel;
import ilog.views.sdm.util.IlvXMLConnector;

import java.awt.Color;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Keeps a grapher in step with a model: one graphic per model object, placed and styled from its properties. */
public class IlvSDMEngine implements SDMModelListener, SDMPropertyChangeListener
{
	private IlvSDMModel model;
	private final IlvGrapher grapher = new IlvGrapher();
	private final Map<Object, IlvGraphic> graphics = new IdentityHashMap<Object, IlvGraphic>();
	private IlvXMLConnector connector;
	private Map<String, Map<String, String>> styles = new HashMap<String, Map<String, String>>();
	private boolean opaqueMove;

	public IlvSDMEngine()
	{
		setModel(new IlvDefaultSDMModel());
	}

	public IlvSDMModel getModel() { return model; }
	public IlvGrapher getGrapher() { return grapher; }
	/**
	 * The flag is only stored and nothing in this stub reads it, so a moved object looks the same
	 * whichever value is set, whereas in the library it chooses whether the object is drawn in
	 * full while it moves.
	 */
	public void setOpaqueMove(boolean opaqueMove) { this.opaqueMove = opaqueMove; }
	public Enumeration getAllObjects() { return model.getObjects(); }

	public IlvXMLConnector getXMLConnector()
	{
		if (connector == null)
			setXMLConnector(new IlvXMLConnector());
		return connector;
	}

	public void setXMLConnector(IlvXMLConnector connector)
	{
		this.connector = connector;
		connector.setEngine(this);
	}

	/** Style rules by CSS class name, each a map of declarations. */
	public void setStyleSheet(Map<String, Map<String, String>> styles)
	{
		this.styles = styles;
		for (Object o : graphics.keySet())
			update(o);
		grapher.fireChanged();
	}

	public void setModel(IlvSDMModel newModel)
	{
		if (model != null)
		{
			model.removeSDMModelListener(this);
			model.removeSDMPropertyChangeListener(this);
			for (IlvGraphic g : new ArrayList<IlvGraphic>(graphics.values()))
				grapher.removeObject(g);
			graphics.clear();
		}
		model = newModel;
		model.addSDMModelListener(this);
		model.addSDMPropertyChangeListener(this);
		List links = new ArrayList();
		for (Enumeration e = model.getObjects(); e.hasMoreElements(); )
		{
			Object o = e.nextElement();
			if (model.isLink(o))
				links.add(o);
			else
				getGraphic(o, true);
		}
		for (Object o : links)
			getGraphic(o, true);
	}

	public IlvGraphic getGraphic(Object object, boolean create)
	{
		IlvGraphic g = graphics.get(object);
		if (g == null && create && (!model.isLink(object) || model.getFrom(object) != null && model.getTo(object) != null))
		{
			g = model.isLink(object)
				? new IlvGeneralLink(getGraphic(model.getFrom(object), true), getGraphic(model.getTo(object), true))
				: new IlvGraphic();
			graphics.put(object, g);
			update(object);
			grapher.addObject(g);
		}
		return g;
	}

	public Object getObject(IlvGraphic graphic)
	{
		for (Map.Entry<Object, IlvGraphic> e : graphics.entrySet())
			if (e.getValue() == graphic)
				return e.getKey();
		return null;
	}

	public void setSelected(Object object, boolean selected)
	{
		IlvGraphic g = graphics.get(object);
		if (g != null)
		{
			g.setSelected(selected);
			grapher.fireChanged();
		}
	}

	public List getSelectedObjects()
	{
		List list = new ArrayList();
		for (Map.Entry<Object, IlvGraphic> e : graphics.entrySet())
			if (e.getValue().isSelected())
				list.add(e.getKey());
		return list;
	}

	/** Places the nodes in columns by their distance from the nodes no link enters. */
	public void performNodeLayout()
	{
		Map<Object, Integer> depth = new IdentityHashMap<Object, Integer>();
		List nodes = new ArrayList(), links = new ArrayList();
		for (Enumeration e = model.getObjects(); e.hasMoreElements(); )
		{
			Object o = e.nextElement();
			(model.isLink(o) ? links : nodes).add(o);
		}
		for (Object n : nodes)
			depth.put(n, 0);
		for (int pass = 0; pass < nodes.size(); pass++)
			for (Object l : links)
			{
				Integer d = depth.get(model.getFrom(l));
				Object to = model.getTo(l);
				if (d != null && depth.containsKey(to) && depth.get(to) < d + 1 && d + 1 < nodes.size())
					depth.put(to, d + 1);
			}
		Map<Integer, Integer> rows = new HashMap<Integer, Integer>();
		for (Object n : nodes)
		{
			int d = depth.get(n);
			int row = rows.containsKey(d) ? rows.get(d) : 0;
			rows.put(d, row + 1);
			model.setObjectProperty(n, "x", String.valueOf(40 + d * 240));
			model.setObjectProperty(n, "y", String.valueOf(40 + row * 100));
		}
	}

	void update(Object o)
	{
		IlvGraphic g = graphics.get(o);
		if (g == null)
			return;
		if (!model.isLink(o))
		{
			g.getBounds().setLocation(number(model.getObjectProperty(o, "x")), number(model.getObjectProperty(o, "y")));
			Object icon = model.getObjectProperty(o, "Icon");
			g.setIcon(icon instanceof URL ? Toolkit.getDefaultToolkit().getImage((URL)icon) : null);
		}
		Object name = model.getObjectProperty(o, model.isLink(o) ? "condition" : "name");
		g.setLabel(name instanceof String ? (String)name : "");
		Object classes = model.getObjectProperty(o, "CSSclass");
		if (classes instanceof String)
			for (String c : ((String)classes).split("\\s+"))
			{
				Map<String, String> rule = styles.get(c);
				if (rule != null && rule.containsKey("fill"))
					g.setFill(color(rule.get("fill")));
				if (rule != null && rule.containsKey("size"))
					g.getBounds().setSize(number(rule.get("size")), number(rule.get("size")));
			}
	}

	static int number(Object o)
	{
		try { return (int)Double.parseDouble(String.valueOf(o)); }
		catch (NumberFormatException e) { return 0; }
	}

	static Color color(String s)
	{
		try { return s.startsWith("#") ? Color.decode(s) : (Color)Color.class.getField(s).get(null); }
		catch (Exception e) { return Color.white; }
	}

	public void objectAdded(SDMModelEvent event)
	{
		getGraphic(event.getObject(), true);
	}

	public void objectRemoved(SDMModelEvent event)
	{
		IlvGraphic g = graphics.remove(event.getObject());
		if (g != null)
			grapher.removeObject(g);
	}

	public void propertyChanged(SDMPropertyChangeEvent event)
	{
		getGraphic(event.getObject(), true);
		update(event.getObject());
		grapher.fireChanged();
	}
}
