package candle.kjr.panel;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JPanel;

/**	CPanel is a panel built from a panel definition: it knows its components
	by name and hands data and events on to its handler.
*/
public class CPanel extends JPanel {
	private Hashtable components = new Hashtable();
	private CPanelBaseHandler handler;

	/**
	 * The handler is tied to this panel here; with a null handler every forwarding method below
	 * does nothing.
	 */
	public CPanel(CPanelBaseHandler handler) {
		this.handler = handler;
		if ( handler != null )
			handler.setPanel(this);
	}
	public void putComponent(String name, Component component) {
		components.put(name, component);
	}
	public Component getComponent(String name) {
		return (Component) components.get(name);
	}
	public Object getClassHandler() {
		return handler;
	}
	public void setData(Object data) {
		if ( handler != null )
			handler.setData(data);
	}
	public void getData() {
		if ( handler != null )
			handler.getData();
	}
	public void afterDataLoaded() {
		if ( handler != null )
			handler.afterDataLoaded();
	}
	/**
	 * The field is cleared before the handler's cleanup runs, so a second call, even one made from
	 * inside that cleanup, does nothing.
	 */
	public void cleanup() {
		CPanelBaseHandler h = handler;
		handler = null;
		if ( h != null )
			h.cleanup();
	}
}
