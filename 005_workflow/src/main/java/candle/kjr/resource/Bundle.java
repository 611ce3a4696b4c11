package candle.kjr.resource;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**	Bundle gives the resources of one package: strings from its
	<name>.properties, images named there (found under images/), and panels
	built from the definitions panels/<id>.xml.
	<P>
	A panel definition is an element tree: the root names the handler class
	and its layout; each other element is a Swing component by class name
	(javax.swing classes by their short name), with the attributes name (the
	name the handler looks it up by), text (a string key), title (a string
	key for a titled border), columns of a text
	field, layout (border,
	flow, gridbag, x or y), at (its place in a border layout), orientation of a split
	pane and group of a radio button. A scroll pane shows its one child and
	a split pane its two.
*/
public class Bundle {
	private String base;
	private ResourceBundle strings;

	public Bundle(String base) {
		this.base = base;
		strings = ResourceBundle.getBundle(base);
	}
	/**	The string of the key, or the key itself when there is none. */
	public String getString(String key) {
		try {
			return strings.getString(key);
		}
		catch (MissingResourceException e) {
			return key;
		}
	}
	/**	The string of the key, or null when there is none. */
	String findString(String key) {
		// containsKey also searches parent bundles, as getString does, so no
		// MissingResourceException is caught here.
		return strings.containsKey(key) ? strings.getString(key) : null;
	}
	/**	The image the key names, or null when there is none. */
	public Image getImage(String key) {
		String file = findString(key);
		// Images resolve against the base name's package, e.g. base candle.fw.resources.kfw and
		// file a.gif give /candle/fw/resources/images/a.gif.
		URL url = file == null ? null : getClass().getResource(folder() + "images/" + file);
		return url == null ? null : new ImageIcon(url).getImage();
	}
	private String folder() {
		// Keeps everything up to and including the last dot; a base without a dot gives "/".
		return "/" + base.substring(0, base.lastIndexOf('.') + 1).replace('.', '/');
	}
	/**
	 * Null when no definition exists. Any parse, class or build failure becomes an
	 * IllegalStateException naming the panel id.
	 */
	public CPanel getPanel(String id, boolean cached) {
		try {
			InputStream in = getClass().getResourceAsStream(folder() + "panels/" + id + ".xml");
			if ( in == null )
				return null;
			Element root;
			try {
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			}
			finally {
				// Closed in finally so the stream is released even when parsing fails.
				in.close();
			}
			String handlerClass = root.getAttribute("handler");
			// An empty handler attribute means no handler. Otherwise the class needs an accessible
			// no-argument constructor and must extend CPanelBaseHandler.
			CPanelBaseHandler handler = handlerClass.length() == 0 ? null
				: (CPanelBaseHandler) Class.forName(handlerClass).getDeclaredConstructor().newInstance();
			// Runs before CPanel ties the handler to the panel, so tPanel is still null inside
			// beforePanelBuilt.
			if ( handler != null )
				handler.beforePanelBuilt(new CPanelDialog(id, handlerClass));
			CPanel panel = new CPanel(handler);
			// One groups table serves the whole tree, so radio buttons sharing a group name are
			// grouped across containers.
			build(panel, root, panel, new Hashtable());
			// Runs only after every named component has been registered.
			if ( handler != null )
				handler.afterPanelBuilt();
			return panel;
		}
		catch (Exception e) {
			throw new IllegalStateException("panel " + id + ": " + e, e);
		}
	}
	private void build(CPanel panel, Element el, Container c, Hashtable groups) throws Exception {
		// A missing or unknown layout leaves the container's default layout.
		String layout = el.getAttribute("layout");
		if ( layout.equals("border") )
			c.setLayout(new BorderLayout());
		else if ( layout.equals("flow") )
			c.setLayout(new FlowLayout(FlowLayout.LEFT));
		else if ( layout.equals("gridbag") )
			c.setLayout(new java.awt.GridBagLayout());
		else if ( layout.equals("x") || layout.equals("y") )
			c.setLayout(new BoxLayout(c, layout.equals("x") ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
		// A split pane takes at most two element children: the first goes left or top, the second
		// right or bottom.
		Component[] children = new Component[2];
		int n = 0;
		NodeList nodes = el.getChildNodes();
		for ( int i = 0; i < nodes.getLength(); i++ ) {
			// Text and comment nodes are skipped.
			if ( nodes.item(i).getNodeType() != Node.ELEMENT_NODE )
				continue;
			Element child = (Element) nodes.item(i);
			String type = child.getTagName();
			// A tag without a dot is a javax.swing class, e.g. JButton gives javax.swing.JButton.
			// Every tag needs an accessible no-argument constructor.
			Component comp = (Component) Class.forName(type.indexOf('.') < 0 ? "javax.swing." + type : type)
				.getDeclaredConstructor().newInstance();
			String text = child.getAttribute("text");
			if ( text.length() > 0 ) {
				// Text is applied only to buttons, labels and text components; other components
				// ignore it.
				if ( comp instanceof AbstractButton )
					((AbstractButton) comp).setText(getString(text));
				else if ( comp instanceof JLabel )
					((JLabel) comp).setText(getString(text));
				else if ( comp instanceof JTextComponent )
					((JTextComponent) comp).setText(getString(text));
			}
			// title needs a JComponent, columns a JTextField and group an AbstractButton;
			// otherwise the cast fails and getPanel reports it.
			if ( child.getAttribute("title").length() > 0 )
				((javax.swing.JComponent) comp).setBorder(javax.swing.BorderFactory.createTitledBorder(
					getString(child.getAttribute("title"))));
			if ( child.getAttribute("columns").length() > 0 )
				((javax.swing.JTextField) comp).setColumns(Integer.parseInt(child.getAttribute("columns")));
			if ( child.getAttribute("group").length() > 0 ) {
				ButtonGroup group = (ButtonGroup) groups.get(child.getAttribute("group"));
				if ( group == null )
					groups.put(child.getAttribute("group"), group = new ButtonGroup());
				group.add((AbstractButton) comp);
			}
			// Only "vertical" gives a vertical split; anything else, or no attribute, gives a
			// horizontal split.
			if ( comp instanceof JSplitPane )
				((JSplitPane) comp).setOrientation(child.getAttribute("orientation").equals("vertical")
					? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
			if ( child.getAttribute("name").length() > 0 ) {
				comp.setName(child.getAttribute("name"));
				panel.putComponent(child.getAttribute("name"), comp);
			}
			// The child's own layout and contents are built before it is added. Every tag must
			// name a Container, as all Swing JComponents are.
			build(panel, child, (Container) comp, groups);
			// A later child of a scroll pane replaces the earlier one as its view.
			if ( c instanceof JScrollPane )
				((JScrollPane) c).setViewportView(comp);
			else if ( c instanceof JSplitPane )
				children[n++] = comp;
			else if ( child.getAttribute("at").length() > 0 )
				c.add(comp, child.getAttribute("at"));
			else
				c.add(comp);
		}
		// With fewer than two children, the missing side is set to null.
		if ( c instanceof JSplitPane ) {
			((JSplitPane) c).setLeftComponent(children[0]);
			((JSplitPane) c).setRightComponent(children[1]);
		}
	}
}
