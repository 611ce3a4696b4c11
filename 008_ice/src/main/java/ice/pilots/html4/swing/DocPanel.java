package ice.pilots.html4.swing;

import ice.debug.Debug;
import ice.pilots.html4.AccessibleHyperPanel;
import ice.pilots.html4.ComponentFactory;
import ice.pilots.html4.Html4DocumentAccess;
import ice.pilots.html4.ObjectBox;
import ice.util.Defs;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

class DocPanel extends JPanel {

  DocView docView; // owning document view
  int sx   = 0;    // current X position of scrolled viewport
  int sy   = 0;    // current Y position of scrolled viewport
  int nsx  = 0;    // new X position of scrolled viewport
  int nsy  = 0;    // new Y position of scrolled viewport

  // Mouse button for selecting text:
  // -1 -- None (mouse button is ignored)
  // 0  -- BUTTON1, or no modifiers
  // 1  -- BUTTON3
  private int selectButton = 0;

  /**
   *  Mouse button for scrolling, whose values map to:
   *  <pre>
   *    -1 -- None
   *    0  -- BUTTON1, or no modifiers
   *    1  -- BUTTON3
   *  </pre>
   */
  private int scrollButton = 1;

  // mouse drag state for SCROLL operations
  private int dragStartX = -1, dragStartY = -1;

  /**
   *  mouse drag state for SELECT operations
   */
  private int selectStartX = -1, selectStartY = -1;

  /**
   * How much to scroll each scroll time select when you've dragged off the
   * screen with the pointer down.
   */
  private int scrollHeight = 14;

  /**
   *  Delay between scrolling selections when you've dragged mouse off screen
   */
  private int scrollTimeout = 100;

  /**
   *  last time we scrolled during selection of mouse off screen
   */
  private long lastScrollTime;

  /**
   * Y position of the last mouse drag event
   */
  private int lastMouseY;

  private boolean canScroll = false;

  DocPanel(DocView docView) {
      this.docView = docView;
      enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK
              | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
      setLayout(null); // no layout
      scrollHeight = Defs.sysPropertyInt
              ("ice.pilots.html4.scrollHeight", scrollHeight);
      scrollTimeout = Defs.sysPropertyInt
              ("ice.pilots.html4.scrollTimeout", scrollTimeout);

      String selectStr = Defs.sysProperty("ice.pilots.html4.selectButton");
      // Disabling text selection forces the select button to "none", which matchesButton never
      // matches.
      if (!docView.enableTextSelection) {
          selectStr = "none";
      }
      selectButton = ComponentFactory.parseButton(selectStr, selectButton);
      scrollButton = ComponentFactory.parseButton
              (Defs.sysProperty("ice.pilots.html4.scrollButton"), scrollButton);
  }


  @Override
  public boolean getFocusTraversalKeysEnabled() {
      // Tab and shift-tab reach the panel as key events instead of moving focus.
      return false;
  }


  @Override
  public boolean isFocusable() {
      return true;
  }


  @Override
  public boolean isFocusTraversable() {
      return true;
  }


  @Override
  public boolean isManagingFocus() {
      return true;
  }


  /**
   *  Reposition lightweight Swing children, if any.
   */
  void scrollLightweightChildren() {
      int n = getComponentCount();
      Component c;
      try {
          for (int i = 0; i < n; i++) {
              c = getComponent(i);

              if (c == null) {
                  continue;
              }

              if (!(c instanceof JComponent)) {
                  continue;
              }

              if (c instanceof Movable) {
                  Movable movable = (Movable) c;

                  ObjectBox box = movable.getBox();

                  if (box != null) {
                      Point p = new Point(0, 0);
                      box.findAbsolutePosition(p);
                      // Children sit in panel coordinates, so absolute document positions are
                      // shifted by the current scroll offset.
                      movable.syncDom(p.x - sx, p.y - sy,
                              box.checkIfVisible());
                  }
              } else {
                  if (!c.isVisible()) {
                      c.setVisible(true);
                  }
              }
          }
      } catch (ArrayIndexOutOfBoundsException e) {
          // component list changed during iteration
      }
  }


  public void doLayout() {
      if (docView.isPilotDisposed()) {
          return;
      }

      Dimension size = getSize();
      int panelWidth = size.width;
      int panelHeight = size.height;

      // layout the document
      docView.docLayout(panelWidth, panelHeight);
      // bind the scrollbars

      JScrollBar vertical = docView.vbar;
      JScrollBar horizontal = docView.hbar;

      if (vertical != null && isVisible()) {
          boolean realign = false;

          // Bind the vertical scrollbar
          int oldy = vertical.getValue();
          int canvasHeight = docView.getDocHeight();
          int visibleHeight = panelHeight;
          // When the document is shorter than the panel, the visible extent is the whole document,
          // so the scrollbar range stays consistent.
          if (visibleHeight > canvasHeight) {
              visibleHeight = canvasHeight;
          }
          // Clamp the scroll position when the document shrank or the panel grew, so the viewport
          // never shows past the document end. Example: doc 1000, visible 400, old value 800
          // becomes 600.
          if (oldy + visibleHeight > canvasHeight) {
              oldy = canvasHeight - visibleHeight;
              nsy = oldy;
              sy = oldy;
          }
          vertical.setValues(oldy, visibleHeight, 0, canvasHeight);
          vertical.setBlockIncrement(visibleHeight);
          vertical.setUnitIncrement(20);

          // Bind the horizontal scrollbar
          int oldx = horizontal.getValue();
          // Horizontal bar is assumed non-null whenever the vertical one is.
          int canvasWidth = docView.getDocWidth();
          int visibleWidth = panelWidth;
          if (visibleWidth > canvasWidth) {
              visibleWidth = canvasWidth;
          }
          if (oldx + visibleWidth > canvasWidth) {
              oldx = canvasWidth - visibleWidth;
              nsx = oldx;
              sx = oldx;
          }
          horizontal.setValues(oldx, visibleWidth, 0, canvasWidth);
          horizontal.setBlockIncrement(visibleWidth);
          horizontal.setUnitIncrement(20);

          // show or hide scrollbars as needed; hiding is skipped
          // during nested tree validation
          if (canvasHeight <= visibleHeight) {
              // Hiding is only done at the outer validation level, so a nested validateTree cannot
              // toggle the bar back and forth.
              if (vertical.isVisible() && docView.validateTreeNesting <= 1) {
                  vertical.setVisible(false);
                  realign = true;
              }
          } else {
              if (!vertical.isVisible()) {
                  vertical.setVisible(true);
                  realign = true;
              }
          }
          if (canvasWidth <= visibleWidth) {
              if (horizontal.isVisible() && docView.validateTreeNesting <= 1) {
                  horizontal.setVisible(false);
                  realign = true;
              }
          } else {
              if (!horizontal.isVisible()) {
                  horizontal.setVisible(true);
                  realign = true;
              }
          }

          // Changing scrollbar visibility alters the panel size, so the pane is validated again
          // and this layout pass ends; post-layout work happens on the next pass.
          if (realign) {
              docView._panePanel.validateTree();
              return;
          }
      }

      // Layout: Doc layout and all children, should be done.
      // Synchronize all lightweight Swing children ..
      docView.docPostLayout();
      scrollLightweightChildren();
  }


  void scroll(int newsx, int newsy) {
      if (!docView.canScroll(newsx, newsy)) {
          return;
      }

      nsx = newsx;
      nsy = newsy;
      sx = nsx;
      sy = nsy;
      scrollLightweightChildren();
      repaint();
  }


  /**
   * Gets the AccessibleContext associated with this panel, creating it
   * according to the configured accessibility mode if necessary.
   * 
   * @return the AccessibleContext of this panel, or null if accessibility
   *         is disabled
   */
  @Override
  public AccessibleContext getAccessibleContext() {
      if (!DocView.isAccessible) {
          return null;
      }

      // The context is built once; on later calls the cached one is returned. With an unknown mode
      // it stays null.
      if (this.accessibleContext == null) {
          if (DocView.accessibility.equalsIgnoreCase("java")) {
              AccessibleHypertextPanel a =
                      new AccessibleHypertextPanel(docView, super
                              .getAccessibleContext());
              SwingScreenReaderStatusPanel ss =
                      new SwingScreenReaderStatusPanel();
              // The hidden status panel is added to the enclosing pane, so the screen reader
              // support can report status outside the document area.
              docView._panePanel.add(ss, BorderLayout.NORTH);
              ss.setVisible(false);
              a.setAccessibleStatus(ss);

              accessibleContext = a;
          }

          if (DocView.accessibility.equalsIgnoreCase("jaws")) {
              SwingScreenReaderStatusPanel ss =
                      new SwingScreenReaderStatusPanel();
              docView._panePanel.add(ss, BorderLayout.NORTH);
              ss.setVisible(false);
              accessibleContext =
                      new AccessibleHyperPanel(docView.getPilot(), super
                              .getAccessibleContext(), ss);
          }
      }

      if (Debug.trace) {
          Debug.trace("AccessibleContext <" + DocView.accessibility
                + " > created for " + this);
      }
      return accessibleContext;
  }


  public void paintComponent(Graphics g) {
      if (docView.isPilotDisposed()) {
          return;
      }

      long s1 = System.currentTimeMillis();

      Rectangle r = g.getClipBounds();
      // Without a clip, painting falls back to the whole panel.
      if (r == null) {
          g.setClip(0, 0, getSize().width, getSize().height);
          r = g.getClipBounds();
      }
      paintDoc(g, r);
      scrollLightweightChildren();
      long elapsed = System.currentTimeMillis() - s1;
  }


  /**
   * Paint the document translated to the scroll position sx,sy, then the
   * fixed content in panel coordinates.
   */
  private void paintDoc(Graphics g, Rectangle r) {
      g.setColor(Color.white);
      g.fillRect(r.x, r.y, r.width, r.height);
      // paint the document in doc coords sx, sy
      g.translate(-sx, -sy);
      // Clip is moved into document coordinates to match the translation, so docPaint only draws
      // the exposed region.
      g.setClip(r.x + sx, r.y + sy, r.width, r.height);
      docView.docPaint(g);
      // Fixed content is painted after undoing the translation, so it stays put while the document
      // scrolls.
      g.translate(sx, sy); // undo doc translation
      docView.docPaintFixed(g);
  }

  // Events

  private void handleDrag(MouseEvent e) {
      lastMouseY = e.getY();
      if (matchesButton(scrollButton, e)) {
          int incx = 0;
          int incy = 0;
          // Scrolling only starts on the second drag event; the first one just records the anchor,
          // because dragStartX is -1 after press, release or exit.
          if (dragStartX >= 0) {
              // Dragging content down scrolls up, so the delta is start minus current. Example:
              // start y 100, now y 130 gives incy -30, moving the view 30 pixels up.
              incx = dragStartX - e.getX();
              incy = dragStartY - e.getY();
              // we only want up/down or right/left
              // translation, not both
              if (Math.abs(incx) > Math.abs(incy)) {
                  incy = 0;
              } else {
                  incx = 0;
              }
              docView.setScrollPosition(sx + incx, sy + incy);
          }
          dragStartX = e.getX();
          dragStartY = e.getY();
      } else if (matchesButton(selectButton, e)) {
          // The first select drag event only records the anchor; later ones extend the selection.
          if (selectStartX >= 0) {
              // autoscroll when off screen
              int delta = 0;
              // Autoscroll only runs while the pointer is above or below the panel; inside it
              // delta is 0 and the selection just follows the pointer.
              if (e.getY() > getSize().height) {
                  delta = scrollHeight;
              } else if (e.getY() < 0) {
                  delta = -scrollHeight;
              }
              autoScroll(delta, e.getX(), e.getY());
          } else {
              selectStartX = e.getX(); // (0,0) is top left
              selectStartY = e.getY();
          }
      }
  }


  /**
   *  Scroll by delta and extend selection range to (x,y)+delta offset;
   */
  private void autoScroll(int delta, int x, int y) {
      if (delta != 0) {
          long now = System.currentTimeMillis();

          // Throttles autoscroll to at most one step per scrollTimeout milliseconds, whether
          // driven by drag events or by DelayedScroll.
          if (now - lastScrollTime > scrollTimeout) {
              int iMax = docView.vbar.getMaximum();
              int vis = docView.vbar.getVisibleAmount();
              int iVal = docView.vbar.getValue();
              // Stop at either end of the vertical range, so repeated timers do not keep pushing
              // past the document edge.
              if (delta > 0 && iVal + vis == iMax) {
                  return; // no more scrolling down
              } else if (delta < 0 && iVal == 0) {
                  return; // no more scrolling up
              }
              docView.setScrollPosition(sx, sy + delta);
              lastScrollTime = now;
              // Selection coordinates are in panel space, so the anchor moves opposite to the
              // scroll. Example: delta 14 turns a start y of 200 into 186.
              selectStartY -= delta; // keep selection start in sync with the scroll
          }

          // A new timer is queued on each call with a nonzero delta, even when the throttle
          // skipped this step; onDelayedScroll drops it once the mouse moves or the button is
          // released.
          Runnable runnable = new DelayedScroll(this, x, y, delta);
          // autoscroll again in timeout milliseconds.
          docView.getPilot().getStorm().runOnEventThreadLater(runnable,
                  scrollTimeout + 10);
      }
      // Selection end is extended by delta so it runs past the visible edge the user is dragging
      // toward.
      docView.docSetSelection(selectStartX, selectStartY, x, y + delta);
  }


  /**
   * Scheduled by "autoScroll". If a selection drag is still active and the
   * mouse has not moved vertically since, auto-scroll again and extend the
   * selection to x,y+delta.
   */
  private void onDelayedScroll(DelayedScroll dscroll) {
      // Only scroll while a selection drag is in progress
      if (selectStartX != -1) {
          // A differing y means a newer drag event arrived and already handled scrolling, so this
          // stale timer does nothing.
          if (dscroll.y == lastMouseY) {
              autoScroll(dscroll.delta, dscroll.x, dscroll.y);
          }
      }
  }


  private void mousePressed(MouseEvent e) {
      requestFocus();
      // A press with the select button clears any old selection before a new drag starts.
      if (matchesButton(selectButton, e)) {
          docView.docClearSelection();
      }
  }


  private void mouseReleased(MouseEvent e) {
      dragStartX = -1;
      // Releasing ends both drag modes; selectStartX -1 also cancels pending DelayedScroll runs.
      selectStartX = -1;
  }


  private void mouseExited(MouseEvent e) {
      dragStartX = -1;
  }


  private void handleClick(MouseEvent e) {
      if (matchesButton(selectButton, e)) {
          int clicks = e.getClickCount();
          int x = e.getX(), y = e.getY();
          Html4DocumentAccess docAccess =
                  new Html4DocumentAccess(docView.getPilot());

          switch (clicks) {

              // Double click and quadruple click pass different selection modes; other click
              // counts do nothing here.
              case 2:
                  docAccess.setSelection(2, x, y);
                  break;

              case 4:
                  docAccess.setSelection(0, x, y);
                  break;
          }
      }
  }


  /**
   *  Check whether mouse event matches a button on Panel.
   *  @param button one of the button values:
   *      -1 -- None (always false)
   *      0  -- BUTTON1, or no modifiers
   *      1  -- BUTTON3
   *      any other value never matches
   */
  private boolean matchesButton(int button, InputEvent e) {
      if (button < 0) {
          return false; // shortcut
      }

      int mods = e.getModifiers();

      // No modifiers counts as button 1, so events that carry no button bits still select.
      if (button == 0 && ((mods == 0) || ((mods & InputEvent.BUTTON1_MASK) != 0))) {
          return true;
      }

      if (button == 1 && ((mods & InputEvent.BUTTON3_MASK) != 0)) {
          return true;
      }
      return false;
  }


  @Override
  protected void processEvent(AWTEvent e) {
      // Events are handled only when the view accepts them; otherwise even the default Swing
      // processing is skipped.
      if (docView.onComponentEvent(this, e)) {
          super.processEvent(e);
          switch (e.getID()) {

          case MouseEvent.MOUSE_CLICKED:
              handleClick((MouseEvent) e);
              break;

          case MouseEvent.MOUSE_PRESSED:
              mousePressed((MouseEvent) e);
              break;

          case MouseEvent.MOUSE_RELEASED:
              mouseReleased((MouseEvent) e);
              break;

          case MouseEvent.MOUSE_EXITED:
              mouseExited((MouseEvent) e);
              break;

          case MouseEvent.MOUSE_DRAGGED:
              handleDrag((MouseEvent) e);
              break;
          }

      }
  }

  /**
   * Timer task that posts back to the panel, carrying the pointer position and scroll step from
   * when it was scheduled.
   */
  private static class DelayedScroll implements Runnable {

      private final DocPanel panel;

      private final int y;

      private final int x;

      private final int delta;


      DelayedScroll(DocPanel panel, int x, int y, int delta) {
        this.panel = panel;
          this.y = y;
          this.delta = delta;
          this.x = x;
      }


      public void run() {
          panel.onDelayedScroll(this);
      }
  }
}
