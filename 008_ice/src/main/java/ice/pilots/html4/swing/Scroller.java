/*
 * Hosts a scrollable region of the document as a Swing panel, with scroll bars on the south and
 * east edges and an inner panel without a layout manager in the centre. Layout sizes the scroll
 * box to the inner panel and fits both bars to its scrollable extent. Each bar adjustment pushes
 * the offset into the scroll box, moves the child components and repaints. The inner panel paints
 * the scroll box shifted by the current offset and lets the document view see its events first.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.CSSAttribs;
import ice.pilots.html4.DAttr;
import ice.pilots.html4.DElement;
import ice.pilots.html4.ObjectBox;
import ice.pilots.html4.ObjectPainter;
import ice.pilots.html4.ScrollBox;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

class Scroller extends JPanel implements AdjustmentListener, ObjectPainter, Movable {

	private DocView docView;
	private ObjectBox box;
	private JScrollBar horizontalBar;
	private JScrollBar verticalBar;
	private View view;

	Scroller(DocView docView) {
		this.docView = docView;
		setLayout(new BorderLayout());
		horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);
		verticalBar = new JScrollBar(JScrollBar.VERTICAL);
		view = new View(this, docView);
		add(horizontalBar, BorderLayout.SOUTH);
		add(verticalBar, BorderLayout.EAST);
		add(view, BorderLayout.CENTER);
		horizontalBar.addAdjustmentListener(this);
		verticalBar.addAdjustmentListener(this);
		setOpaque(false);
	}

	Container getView() {
		return view;
	}

	public void dispose() {
		Container parent = getParent();
		if (parent != null)
			parent.remove(this);
	}

	public boolean getFocusTraversalKeysEnabled() {
		return false;
	}

	public boolean isFocusable() {
		return true;
	}

	public boolean isFocusTraversable() {
		return false;
	}

	public void doLayout() {
		super.doLayout();
		ScrollBox scrollBox = getScrollBox();
		if (scrollBox != null) {
			Dimension dim = view.getSize();
			scrollBox.layoutScrollable(dim.width, dim.height);
			int w = scrollBox.getScrollableWidth();
			int h = scrollBox.getScrollableHeight();
			// Each layout resets both bars to offset 0, using the visible size as extent and the
			// scrollable size as maximum. For example, a 200 px tall view over 500 px of content
			// scrolls from 0 to 300.
			horizontalBar.setValues(0, dim.width, 0, w);
			verticalBar.setValues(0, dim.height, 0, h);
		}
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		ScrollBox scrollBox = getScrollBox();
		// The scroll box only learns the offset here. Children are still moved and repainted
		// without one, since their positions use the bar values directly.
		if (scrollBox != null)
			scrollBox.setScrollPosition(getScrollX(), getScrollY());
		view.syncChildren();
		view.repaint();
	}

	ScrollBox getScrollBox() {
		ObjectBox box = getBox();
		return box != null ? box.getScrollBox() : null;
	}

	int getScrollX() {
		return horizontalBar.getValue();
	}

	int getScrollY() {
		return verticalBar.getValue();
	}

	public void setBox(ObjectBox box) {
		this.box = box;
		// The document view is told about the new box together with this component.
		docView.checkAwtTree(box, this);
	}

	public ObjectBox getBox() {
		return box;
	}

	public int getPrefWidth() {
		return getPreferredSize().width;
	}

	public int getPrefHeight() {
		return getPreferredSize().height;
	}

	public void setPainterSize(int width, int height) {
		setSize(width, height);
	}

	public void draw(Graphics g) {

	}

	public void syncDom(int x, int y, boolean visible) {
		setLocation(x, y);
		setVisible(visible);
	}

	public void onElementAttrChange(DElement e, DAttr a) {

	}

	public void setBorderVisible(boolean visible) {

	}

	public void setFontHints(CSSAttribs a) {

	}


	private static class View extends JPanel {

		private Scroller scroller;
		private DocView docView;

		View(Scroller sc, DocView docView) {
			scroller = sc;
			this.docView = docView;
			setLayout(null);
			// Enabling these masks makes focus, key and mouse events reach processEvent without
			// registered listeners, so the document view gets to see them.
			enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
			setOpaque(false);
		}

		public void doLayout() {
			super.doLayout();
			syncChildren();
		}

		void syncChildren() {
			// Holding the tree lock keeps the child list stable while it is walked.
			synchronized (getTreeLock()) {
				int count = getComponentCount();
				for (int i = 0; i < count; i++) {
					Component c = getComponent(i);
					if (c instanceof Movable) {
						Movable movable = (Movable) c;
						ObjectBox box = movable.getBox();
						if (box != null) {
							Point p = new Point(0, 0);
							// Absolute box positions become panel coordinates by subtracting the
							// scroll offset. A box at (100, 300) with offsets (0, 120) is placed
							// at (100, 180).
							box.findAbsolutePosition(p);
							movable.syncDom(p.x - scroller.getScrollX(), p.y - scroller.getScrollY(), box.checkIfVisible());
						}
					}
				}
			}
		}

		public void paintComponent(Graphics g) {
			ScrollBox scrollBox = scroller.getScrollBox();
			if (scrollBox != null) {
				int x = scroller.getScrollX();
				int y = scroller.getScrollY();
				// The translation is undone after painting, so later drawing on the same Graphics
				// is not shifted.
				g.translate(-x, -y);
				scrollBox.paintScrollable(g);
				g.translate(x, y);
			}
		}

		protected void processEvent(AWTEvent e) {
			// Default processing runs only when the document view accepts the event.
			if (docView.onComponentEvent(this, e))
				super.processEvent(e);
		}

	}


}
