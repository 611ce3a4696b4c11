// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.util;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Copies objects into the engine's model through an XML document, as the clipboard and drag and drop do:
 * buildDOM writes the source objects, and each element read back becomes a new object handed to addObject.
 * A property value of the form tag:id:name stands for a value that is not a string.
 */
public class IlvXMLConnector
{
	public static final int LOOSE_FORMAT = 0;
	public static final int STRICT_FORMAT = 1;

	private IlvSDMEngine engine;

	public void setEngine(IlvSDMEngine engine) { this.engine = engine; }
	public IlvSDMModel getModel() { return engine.getModel(); }
	public String getRootElementTag() { return "SDM"; }
	public int getOutputFormat() { return LOOSE_FORMAT; }

	protected void buildDOM(Document d, IlvSDMModel m, Enumeration e)
	{
		Element root = d.createElement(getRootElementTag());
		d.appendChild(root);
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			Element child = d.createElement(m.getTag(o));
			if (m.isLink(o))
			{
				child.setAttribute("islink", "true");
				child.setAttribute("from", m.getID(m.getFrom(o)));
				child.setAttribute("to", m.getID(m.getTo(o)));
			}
			child.setAttribute("id", m.getID(o));
			for (String name : m.getObjectPropertyNames(o))
			{
				Object value = m.getObjectProperty(o, name);
				Element p = d.createElement("property");
				p.setAttribute("name", name);
				p.appendChild(d.createTextNode(value instanceof String ? (String)value : m.getTag(o) + ":" + m.getID(o) + ":" + name));
				child.appendChild(p);
			}
			root.appendChild(child);
		}
	}

	protected void addObject(Object object, Object parent)
	{
		getModel().addObject(object, parent, null);
	}

	protected Object getNonStringValueFromClipboard(Object node, String propName, String text)
	{
		return text;
	}

	/** Copies the objects of the source model, moving the nodes so the first lands at x, y. */
	public void copyObjects(IlvSDMModel source, Enumeration objects, int x, int y)
	{
		try
		{
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			buildDOM(d, source, objects);
			readDOM(d, x, y);
		}
		catch (javax.xml.parsers.ParserConfigurationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	void readDOM(Document d, int x, int y)
	{
		Map<String, Object> made = new HashMap<String, Object>();
		NodeList list = d.getDocumentElement().getChildNodes();
		Integer dx = null, dy = null;
		for (int pass = 0; pass < 2; pass++)
			for (int i = 0; i < list.getLength(); i++)
			{
				Element el = (Element)list.item(i);
				boolean isLink = getOutputFormat() == LOOSE_FORMAT ? "true".equals(el.getAttribute("islink")) : "link".equals(el.getTagName());
				if (isLink != (pass == 1))
					continue;
				String tag = getOutputFormat() == LOOSE_FORMAT ? el.getTagName() : el.getAttribute("type");
				IlvDefaultSDMNode node;
				if (isLink)
				{
					Object from = made.get(el.getAttribute("from")), to = made.get(el.getAttribute("to"));
					if (from == null || to == null)
						continue;
					node = new IlvDefaultSDMLink(tag);
					((IlvDefaultSDMLink)node).setFrom((IlvDefaultSDMNode)from);
					((IlvDefaultSDMLink)node).setTo((IlvDefaultSDMNode)to);
				}
				else
					node = (IlvDefaultSDMNode)getModel().createNode(tag);
				node.setID(el.getAttribute("id"));
				NodeList props = el.getElementsByTagName("property");
				for (int p = 0; p < props.getLength(); p++)
				{
					Element prop = (Element)props.item(p);
					String name = prop.getAttribute("name"), text = prop.getTextContent();
					Object value = text.startsWith(tag + ":") && text.endsWith(":" + name) ? getNonStringValueFromClipboard(node, name, text) : text;
					if (value != null)
						node.setProperty(name, value);
				}
				if (!isLink)
				{
					int nx = number(node.getProperty("x")), ny = number(node.getProperty("y"));
					if (dx == null)
					{
						dx = x - nx;
						dy = y - ny;
					}
					node.setProperty("x", String.valueOf(nx + dx));
					node.setProperty("y", String.valueOf(ny + dy));
				}
				int before = count();
				addObject(node, null);
				if (count() > before)
					made.put(el.getAttribute("id"), node);
			}
	}

	private int count()
	{
		int n = 0;
		for (Enumeration e = getModel().getObjects(); e.hasMoreElements(); e.nextElement())
			n++;
		return n;
	}

	private static int number(Object o)
	{
		try { return (int)Double.parseDouble(String.valueOf(o)); }
		catch (NumberFormatException e) { return 0; }
	}
}
