/*
 * Builds a horizontal toolbar whose items sit in one GridBag row inside a clipping viewport, and
 * which scrolls when the items are wider than the bar. Each item's data is kept at the same index
 * across eight parallel vectors: id key, component, text, description, name, param, macro location
 * and image path. Every add or remove call updates all eight together and then re-runs
 * layoutItems. That method adds or removes the left and right scroll buttons and places the item
 * row at scrollOffset. Item buttons record their id through actionPerformed, and a later mouse
 * release or Enter key passes that id on to the registered ActionListeners.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.ButtonBarMgr;
import com.ibm.eNetwork.HOD.HODJVMProperties;
import com.ibm.eNetwork.HOD.awt.ImageButton;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.Tools;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HImageButton;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;
import java.awt.Color;
import java.awt.Graphics;

public class ButtonBar extends HPanel
   implements ComponentListener, ActionListener, FocusListener, MouseListener, KeyListener {

   // Panels
   private ViewPortPanel viewPort;
   /**
    * Row that holds the items with a GridBagLayout; the viewport clips it, and it is moved left by
    * scrollOffset to scroll.
    */
   private HPanel itemBar;
   private ImageButton leftButton;
   private ImageButton rightButton;

   // Layout manager stuff
   private GridBagLayout gridBagLayout = new GridBagLayout();
   /**
    * Shared constraints object reused for every item: placeComponent changes only gridx and insets
    * before applying it.
    */
   private GridBagConstraints constraints;
   /**
    * When true, getMinimumSize reports a width of 1, so a container may shrink the bar below the
    * width of its items.
    */
   private boolean packSmall = false;
   private boolean stripes = false;
   private boolean showText = false;
   private boolean addSpacer = false;
   private final static Insets spacerInsets = new Insets(0, 7, 0, 0);
   private final static Insets noInsets = new Insets(0, 0, 0, 0);
   
   private boolean enabled = true;
   /**
    * True while the scroll buttons are attached to the bar; layoutItems switches it on and off as
    * the width changes.
    */
   private boolean scrolling = false;
   /**
    * Horizontal shift of the item row in pixels; it stays at 0 or below, and more negative values
    * show items further right.
    */
   private int scrollOffset = 0;
   /**
    * Next free GridBag column. It only grows as items are added and is reset by resetGridMaxCol,
    * so removing an item leaves its column empty.
    */
   private int gridMaxCol = 0;     // max column on the gridbag layout position

   // Data vectors
   private Vector components = new Vector(20);
   /**
    * Parallel to components: index i of every data vector describes the same item, so each insert
    * or remove must touch all of them at the same index.
    */
   private Vector keys = new Vector(20);
   private Vector texts = new Vector(20);
   private Vector descriptions = new Vector(20);
   private Vector names = new Vector(20);
   private Vector params = new Vector(20);
   /**
    * Macro locations are stored as decimal strings, with "-1" used when the caller gives no
    * location.
    */
   private Vector macroLocations = new Vector(20);
   private Vector imagePaths = new Vector(20);
   
   /**
    * Id of the last item whose action fired; mouseReleased or an Enter keyRelease delivers it and
    * then resets it to 0.
    */
   private int lastActionId;
   private Vector actionListeners = new Vector(1);
   private Environment env;
   private ButtonBarMgr mgr;
   /**
    * Whether the last mouse press was a popup trigger, so a release that ends a popup gesture does
    * not also fire an action.
    */
   private boolean popupPressed;
   private HODTheme theme;
   
   /**
    * X position of the item that last had focus; adjustViewport measures how far focus moved from
    * it to size the scroll step.
    */
   private int lastButtonX = 0;
   
   /**
    * Items get weighty 100 with vertical fill, so they stretch to the row height, and weightx 0,
    * so they keep their own widths, anchored west.
    */
   public ButtonBar (Environment env) {
      super();
      this.env = env;
      setBackground(SystemColor.control);
      constraints = new GridBagConstraints();
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.fill = constraints.VERTICAL;
      constraints.weightx = 0;
      constraints.weighty = 100;
      constraints.anchor = constraints.WEST;
      setLayout(new BorderLayout());

      // Setup viewport
      viewPort = new ViewPortPanel(this);
      // A null layout means the viewport never resizes or moves the item row; layoutItems sets its
      // size and location by hand.
      viewPort.setLayout(null);
      add(viewPort, "Center");
      
      // Add itemBar to viewport
      itemBar = new HPanel();
      itemBar.setLayout(gridBagLayout);     
      viewPort.add(itemBar);
      this.addComponentListener(this);
      
      // Setup scroll buttons
      leftButton = new ImageButton(this.env.getImage("heleft.gif"), null, null, null, null, 130);
      // The scroll buttons are created here but only added to the bar by layoutItems once the
      // items overflow; the bar listens for their actions and focus.
      rightButton = new ImageButton(this.env.getImage("heright.gif"), null, null, null, null, 130);

      // Setup action listener & focus listener for scroll buttons
      ((HImageButton)leftButton).addActionListener(this);
      ((HImageButton)rightButton).addActionListener(this);
      ((Component)leftButton).addFocusListener(this);
      ((Component)rightButton).addFocusListener(this);
      
      // With a listener on the bar itself, focusGained can hand keyboard focus from the bar on to
      // its parent.
      addFocusListener(this);

   }

   /**
    * Uses the BorderLayout minimum (viewport plus any scroll buttons and stripes), and packSmall
    * reduces only the width.
    */
   public Dimension getMinimumSize() {
      Dimension d = super.getMinimumSize();
      if (packSmall == true) {
         // Width 1 rather than 0, while the height from the layout is kept.
         d.width = 1;
      }
      return d;
   }

   public Dimension getPreferredSize() {
      return getMinimumSize();
   }

   public void setPackSmall( boolean value ) {
      packSmall = value;
   }

   /**
    * Returns early when nothing changes, so stripes are never added twice and removal never takes
    * away the wrong children.
    */
   public void setStripes(boolean value) {
      if (stripes == value) {
         return;
      }
      stripes = value;

      if (stripes) {
         // Inserted at child indexes 0 and 1 so that the else branch can remove them by index.
         add(new Stripe(this, 0), "North", 0);
         add(new Stripe(this, 1), "South", 1);
      } else {
         // Both stripes sit at the front; after removing the first, the second moves to index 0
         remove(0);
         remove(0);
      }
   }

   /**
    * Recomputes scrolling, then invalidates and asks the parent to validate, so the enclosing
    * layout picks up any new size.
    */
   public void updateSize() {
      layoutItems();
      invalidate();
      // Call validate on parent container to cause all layout managers in that
      // container to layout properly.
      if (getParent() != null) {
         getParent().validate();
      }
   }

   /**
    * Compares the bar width with the row's preferred width to decide on scrolling. For example, a
    * 300-wide bar with 500 pixels of items adds both scroll buttons, and widening it to 500
    * removes them and resets the offset to 0. It then sets the row's size and location, lays out
    * the bar and sets whether each scroll button is enabled.
    */
   private final void layoutItems() {

      Dimension d = getSize();  // button bar size
      Dimension p = itemBar.getPreferredSize();  // total itemBar preferred size

      // Layout scrolling parts
      if (d.width < p.width && scrolling == false) { // setup scroll buttons
         // BorderLayout West and East put the buttons on either side of the viewport, which
         // shrinks the visible area.
         add(leftButton, "West");
         add(rightButton, "East");
         scrolling = true;
      } else if (d.width >= p.width && scrolling == true) { // remove scroll buttons
         remove(leftButton);
         remove(rightButton);
         // Without scroll buttons the whole row fits, so any earlier shift must be dropped or
         // items would stay hidden on the left.
         scrollOffset = 0;
         scrolling = false;
      }

      // Set size & location of itemBar
      itemBar.setSize(p);
      // Keeps the right end of the row from leaving a blank gap after a resize. With a 500 row, a
      // 250 viewport and an offset of -400 the right edge would sit at 100, so the offset becomes
      // -(500-250) = -250.
      if (scrollOffset < 0 && (p.width + scrollOffset) < viewPort.getSize().width) {
    	  scrollOffset = Math.min(0, -(p.width - viewPort.getSize().width));
      }
      // The row is always placed at y 0; only the x coordinate scrolls.
      itemBar.setLocation(scrollOffset, 0);
      
      // Do layout on this ButtonBar
      doLayout();

      // Set state of scroll buttons
      if (scrolling) {
         ((HImageButton) leftButton).setEnabled(scrollOffset < 0);
         ((HImageButton) rightButton).setEnabled((viewPort.getSize().width - scrollOffset) < p.width);
      }
   }

   /**
    * Scrolls so that the newly focused item stays visible, using how far focus moved since the
    * last item. Off the left edge: lastButtonX 200, item x 150, width 60, offset -180 gives
    * 150-180 = -30, so the offset becomes -180+50+20 = -110 and the item shows at 40. Off the
    * right edge: bar width 300, offset 0, x 260, width 60 gives 40 < 120, and with lastButtonX 200
    * the offset becomes 0-60-20 = -80.
    */
   public void adjustViewport(ImageButton component) {
	   
	   // An item at x 0 is the first in the row, so scrolling fully back to 0 shows it.
	   if (scrolling && component.getLocation().x == 0) {
		   // Component is on the left edge
		   scrollOffset = 0;
		   itemBar.setLocation(scrollOffset, 0);
		   doLayout();
	   } else if (scrolling && component.getLocation().x > 0 && (component.getLocation().x - -scrollOffset) < 0) {
		   // Component is off the left edge
		   int buttonDiff = lastButtonX - component.getLocation().x;
		   int offset = component.getSize().width / 3;
		   scrollOffset = scrollOffset + buttonDiff + offset;
		   if (scrollOffset > 0)
			   scrollOffset = 0;
		   itemBar.setLocation(scrollOffset, 0);
		   doLayout();
	   } else if (scrolling && getSize().width - scrollOffset - component.getLocation().x < component.getSize().width * 2) {
		   // Component is off the right edge
		   int buttonDiff = component.getLocation().x - lastButtonX;
		   // The right case runs when the item's left edge is within two item widths of the bar's
		   // right edge.
		   int offset = component.getSize().width / 3;
		   scrollOffset = scrollOffset - buttonDiff - offset;
		   itemBar.setLocation(scrollOffset, 0);
		   doLayout();
	   }

	   // Set state of scroll buttons
	   ((HImageButton) leftButton).setEnabled(scrollOffset < 0);
	   ((HImageButton) rightButton).setEnabled((viewPort.getSize().width - scrollOffset) < itemBar.getPreferredSize().width);
	   
	   // Stored after every call, even when nothing scrolled, so the next focus move measures from
	   // this item.
	   lastButtonX = component.getLocation().x;
   }

   /**
    * Returns the fixed marker string when text equals the theme's default label (isLabel) or help
    * text for this key; otherwise it returns text unchanged. A null theme, a null text or a
    * missing theme item throws NullPointerException inside the try, and in those cases the text is
    * kept as given.
    */
   private String resolveText(String text, int key, boolean isLabel) {
      String retVal;
      
      try {
         // The key is cast to short, so ids outside the short range wrap before the theme lookup.
         if (isLabel && text.equals(theme.getThemeItem((short) key).label) ||
             !isLabel && text.equals(theme.getThemeItem((short) key).help)) {
            retVal = "_HOD_DEFAULT_TEXT&DESCRIPTION";
         } else {
            retVal = text;
         }   
      }
      catch (NullPointerException e) {
         // Same result as the non-default branch: the caller's text is stored as is.
         retVal = text;
      }
      
      return retVal;
   }

   // Add component with no name or image path
   public synchronized void addComponent(Component component, int id) {
      // Empty strings go to the name and image-path vectors, so the vectors stay aligned.
      addComponent(component, id, "", "");
   }

   // Add component with no parameter
   public synchronized void addComponent(Component component, int id, String name, String imagePath) {
      // The column is given before the item is added to the row, so GridBagLayout already has its
      // constraints when it lays out.
      placeComponent(component, gridMaxCol);
      gridMaxCol++;

      itemBar.add(component);
      keys.addElement(new Integer(id));
      components.addElement(component);
      
      // The action command carries the id as a decimal string, which actionPerformed parses back
      // into lastActionId.
      if (component instanceof HButton) {
         ((HButton)component).setActionCommand(Integer.toString(id));
         ((HButton)component).addActionListener(this);
         ((HButton)component).addFocusListener(this);
      }
      // Only ImageButtons get mouse and key listeners, which fire actions on release; they also
      // get the current showText setting.
      if (component instanceof ImageButton) {
         ((ImageButton)component).setActionCommand(Integer.toString(id));
         ((ImageButton)component).addActionListener(this);
         ((ImageButton)component).addMouseListener(this);
         ((ImageButton)component).addKeyListener(this);
         ((ImageButton)component).showText(showText);
         ((ImageButton)component).addFocusListener(this);
         // Text and description are read from the button itself and then passed through
         // resolveText, so theme defaults are stored as the marker.
         texts.addElement(resolveText(((ImageButton)component).getLabel(), id, true));
         descriptions.addElement(resolveText(((ImageButton)component).getHelpText(), id, false));
      } else {
         texts.addElement("");
         descriptions.addElement("");
      }
      
      names.addElement(name);
      params.addElement("");
      // No macro location given, so the "-1" placeholder keeps this vector aligned.
      macroLocations.addElement("-1");
      imagePaths.addElement(imagePath);

      layoutItems();
   }

   /**
    * Same steps as the four-argument form, except that the caller's param is stored instead of an
    * empty string.
    */
   public synchronized void addComponent(Component component, int id, String name, String param, String imagePath) {
      placeComponent(component, gridMaxCol);
      gridMaxCol++;
      
      itemBar.add(component);
      keys.addElement(new Integer(id));
      components.addElement(component);
      
      if (component instanceof HButton) {
         ((HButton)component).setActionCommand(Integer.toString(id));
         ((HButton)component).addActionListener(this);
         ((HButton)component).addFocusListener(this);
      }
      if (component instanceof ImageButton) {
         ((ImageButton)component).setActionCommand(Integer.toString(id));
         ((ImageButton)component).addActionListener(this);
         ((ImageButton)component).addMouseListener(this);
         ((ImageButton)component).addKeyListener(this);
         ((ImageButton)component).showText(showText);
         ((ImageButton)component).addFocusListener(this);
         texts.addElement(resolveText(((ImageButton)component).getLabel(), id, true));
         descriptions.addElement(resolveText(((ImageButton)component).getHelpText(), id, false));
      } else {
         texts.addElement("");
         descriptions.addElement("");
      }
      
      names.addElement(name);
      params.addElement(param);
      macroLocations.addElement("-1");
      imagePaths.addElement(imagePath);

      layoutItems();
   }

   /**
    * Same as the five-argument form, and it also stores macroLocation converted to its decimal
    * string.
    */
   public synchronized void addComponent(Component component, int id, String name, String param, int macroLocation, String imagePath) {
      placeComponent(component, gridMaxCol);
      gridMaxCol++;
      
      itemBar.add(component);
      keys.addElement(new Integer(id));
      components.addElement(component);
      
      if (component instanceof HButton) {
         ((HButton)component).setActionCommand(Integer.toString(id));
         ((HButton)component).addActionListener(this);
         ((HButton)component).addFocusListener(this);
      }
      if (component instanceof ImageButton) {
         ((ImageButton)component).setActionCommand(Integer.toString(id));
         ((ImageButton)component).addActionListener(this);
         ((ImageButton)component).addMouseListener(this);
         ((ImageButton)component).addKeyListener(this);
         ((ImageButton)component).showText(showText);
         ((ImageButton)component).addFocusListener(this);
         texts.addElement(resolveText(((ImageButton)component).getLabel(), id, true));
         descriptions.addElement(resolveText(((ImageButton)component).getHelpText(), id, false));
      } else {
         texts.addElement("");
         descriptions.addElement("");
      }
      
      names.addElement(name);
      params.addElement(param);
      // Stored as a string; moveItem parses it back with Integer when it moves an item.
      macroLocations.addElement(String.valueOf(macroLocation));
      imagePaths.addElement(imagePath);

      layoutItems();
   }

   /**
    * Adds a plain item with key 0 and empty data. It gets no action command or action listener, so
    * it never sets lastActionId, but it still forwards mouse and key events.
    */
   public synchronized void addComponent(Component component) {
      placeComponent(component, gridMaxCol);
      gridMaxCol++;
      itemBar.invalidate();
      itemBar.add(component);
      // Key 0 is shared by every item added this way, so id lookups for 0 return the first of
      // them.
      keys.addElement(new Integer(0));
      components.addElement(component);
      names.addElement("");
      params.addElement("");
      macroLocations.addElement("-1");
      texts.addElement("");
      descriptions.addElement("");
      imagePaths.addElement("");
      component.addMouseListener(this);
      component.addKeyListener(this);
      if (component instanceof ImageButton) {
        ((ImageButton) component).showText(showText);
      }
      // updateSize rather than layoutItems alone, so the parent also re-validates for the new
      // item.
      updateSize();
   }

   // Remove a component
   public synchronized void removeComponent(Component component) {
      // Compares by identity and stops at the first match; an unknown component changes nothing.
      for (int i = 0; i < components.size(); i++) {
         if (component == (Component) components.elementAt(i)) {
            keys.removeElementAt(i);
            components.removeElementAt(i);
            texts.removeElementAt(i);
            descriptions.removeElementAt(i);
            names.removeElementAt(i);
            params.removeElementAt(i);
            macroLocations.removeElementAt(i);
            imagePaths.removeElementAt(i);
            itemBar.remove(component);
            layoutItems();
            updateSize();
            break;
         }
      }
   }

   /**
    * Overrides Container.removeAll: only the tracked items leave the row, while stripes, scroll
    * buttons and the viewport stay on the bar. The column counter is reset so new items start
    * again at column 0.
    */
   public synchronized void removeAll() {
      int n = components.size();
      Component c;
      for (int i = 0; i < n; i++) {
         c = (Component) components.elementAt(i);
         itemBar.remove(c);
      }
      
      keys.removeAllElements();
      components.removeAllElements();
      texts.removeAllElements();
      descriptions.removeAllElements();
      names.removeAllElements();
      params.removeAllElements();
      macroLocations.removeAllElements();
      imagePaths.removeAllElements();

      // Must happen before new items are added, or they would be placed after the columns of the
      // items just removed.
      resetGridMaxCol();
      layoutItems();
      updateSize();
   }

   /**
    * Only sets the flag; nothing else in this class reads it.
    */
   public synchronized void addSpacer() {
      addSpacer = true;
   }

   /**
    * Applies the text setting to current ImageButtons and stores it, so items added later get it
    * too, then resizes because label width changes the row width.
    */
   public synchronized void showText(boolean value) {
      showText = value;
      Component c;
      for (Enumeration enumeration = components.elements(); 
           enumeration.hasMoreElements();) {
        c = (Component) enumeration.nextElement();
        if (c instanceof ImageButton) {
          ((ImageButton) c).showText(showText);
        }
      }
      updateSize();
   }

   /**
    * Gives the component its own column with zero insets, reusing the shared constraints;
    * setConstraints stores a copy, so later changes to the shared object do not affect items
    * already placed.
    */
   private final void placeComponent(Component c, int position) {
      constraints.gridx = position;
      constraints.insets = noInsets;
      gridBagLayout.setConstraints(c, constraints);
   }

   /**
    * Removes only the first item with this id; others with the same id stay. Unknown ids return
    * without any layout change.
    */
   public final synchronized void removeComponent(int id) {
      final Integer key = new Integer(id);

      Component removeThis = null;
      int index = getComponentIndexById(key);
      if (index != -1) {
         keys.removeElementAt(index);
         removeThis = (Component) components.elementAt(index);
         components.removeElementAt(index);
         texts.removeElementAt(index);
         descriptions.removeElementAt(index);
         names.removeElementAt(index);
         params.removeElementAt(index);
         macroLocations.removeElementAt(index);
         imagePaths.removeElementAt(index);
      }

      if(removeThis == null)
         return;

      itemBar.remove(removeThis);
      // The row is resized to its new preferred size and laid out first, so layoutItems compares
      // against the width without the removed item.
      itemBar.setSize(itemBar.getPreferredSize());
      itemBar.doLayout();
      layoutItems();
   }

   /**
    * Returns the first item with this id, or null when no key matches.
    */
   public final synchronized Component getComponentById(int id) {
      final Integer key = new Integer(id);

      int index = getComponentIndexById(key);
      if (index != -1) {
         return (Component) components.elementAt(index);
      }
      return null;
   }

   /**
    * Returns an array as long as the whole item list, with matches packed at the front and nulls
    * after them. For keys [5,7,5] and id 5 the result is [item0, item2, null].
    */
   public final synchronized Component[] getComponentArrayById(int id) {
      Component[] array = new Component[components.size()];
      int next = 0;
      int i = 0;
      for (Enumeration e = keys.elements(); e.hasMoreElements();) {
         Integer key = (Integer) e.nextElement();
         int id2 = key.intValue();
         if (id2 == id) {
            array[next] = (Component) components.elementAt(i);
            next++;
         }
         i++;
      }
      return array;
   }

   /**
    * Linear search using Integer.equals, so value equality and not identity; returns the first
    * index or -1.
    */
   protected synchronized int getComponentIndexById(Integer key) {
      for (int i = 0; i < keys.size(); i++) {
         if (key.equals((Integer) keys.elementAt(i))) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Keeps scanning after a match, so it returns the last index holding c, or -1 when c is absent.
    */
   public synchronized int getIndexByComp(Component c) {
      int i = -1;
      for (int j = 0; j < components.size(); j++) {
         Component c2 = (Component) components.elementAt(j);
         if (c == c2) {
            i = j;
         }
      }
      return i;
   }

   public HPanel getViewPort() {
      return viewPort;
   }

   public HPanel getItemBar() {
      return itemBar;
   }

   /**
    * The null check skips the unused tail slots that getComponentArrayById leaves.
    */
   public final void enableComponent(int id, boolean enable) {
      Component[] array = getComponentArrayById(id);
      for (int i = 0; i < array.length; i++) {
         if (array[i] != null) {
            array[i].setEnabled(enable);
         }
      }
   }

   /**
    * Overrides Component.setEnabled so that it applies to the tracked items, with no ids excepted.
    */
   public synchronized void setEnabled(boolean enabled) {
      setEnabled(enabled, null);
   }

   /**
    * Sets every item to enabled and then gives each listed id the opposite state; for example,
    * false with {3} disables everything except items with id 3. If the bar is already in the
    * requested state, it returns before touching anything, the exceptions included.
    */
   public synchronized void setEnabled(boolean enabled, int[] keys) {
      if (this.enabled == enabled) {
         return;
      }

      Component c;
      for (Enumeration e = components.elements(); e.hasMoreElements();) {
         c = (Component) e.nextElement();
         c.setEnabled(enabled);
      }

      // Runs after the loop over all items so that the exceptions win over the blanket setting.
      if (keys != null) {
         for (int i = 0; i < keys.length; i++) {
            enableComponent(keys[i], !enabled);
         }
      }
      this.enabled = enabled;
   }

   public void resetGridMaxCol() {
      gridMaxCol = 0;
   }
     
   /**
    * Lets a caller continue numbering from a chosen column, for example after rebuilding part of
    * the row by hand.
    */
   public void resetGridMaxCol(int gridMaxCol) {
      this.gridMaxCol = gridMaxCol;
   }

   /**
    * Returns a new array in item order; changing the array does not change the bar.
    */
   public final synchronized Component[] getComponentList() {
      Component[] list= new Component[components.size()];      
      int mapping= 0;
      for (Enumeration e = components.elements(); 
           e.hasMoreElements();) {
         list[mapping]= (Component)e.nextElement();
         mapping++;
      }
      return list;
   }

   /**
    * Returns the first ImageButton in item order, or null when there is none.
    */
   public final synchronized Component getFirstImageButton() {
	   for (Enumeration e = components.elements(); e.hasMoreElements();) {
		   Component comp =  (Component)e.nextElement();
		   if (comp instanceof ImageButton)
			   return comp;
	   }
	   return null;
   }
   
   /**
    * These getters return the live vectors and not copies, so changes a caller makes go straight
    * into the bar's data and can break the alignment of the vectors.
    */
   public final synchronized Vector getKeyList() {
      return keys;
   }

   public final synchronized Vector getTextList() {
      return texts;
   }

   public final synchronized Vector getDescripList() {
      return descriptions;
   }

   public final synchronized Vector getNameList() {
      return names;
   }

   public final synchronized Vector getParamList() {
      return params;
   }

   public final synchronized Vector getMacroLocationList() {
      return macroLocations;
   }

   public final synchronized Vector getImageList() {
      return imagePaths;
   }

   /**
    * Index-based getters: an index out of range throws ArrayIndexOutOfBoundsException from
    * Vector.elementAt.
    */
   public final synchronized Integer getKey(int index) {
      return (Integer) keys.elementAt(index);
   }

   public final synchronized String getText(int index) {
      return (String) texts.elementAt(index);
   }

   public final synchronized String getDescrip(int index) {
      return (String) descriptions.elementAt(index);
   }

   public final synchronized String getName(int index) {
      return (String) names.elementAt(index);
   }

   public final synchronized String getParam(int index) {
      return (String) params.elementAt(index);
   }

   public final synchronized String getMacroLocation(int index) {
      return (String) macroLocations.elementAt(index);
   }

   public final synchronized String getImagePath(int index) {
     return (String) imagePaths.elementAt(index);
   }

   /**
    * Finds the item by identity with indexOf. A component that is not in the bar gives index -1,
    * and getKey(-1) then throws ArrayIndexOutOfBoundsException. Param and macro location are reset
    * to their defaults.
    */
   public final synchronized void setButtonInfo(Component component, String text, String description, String name, String imagePath) {
     int index = components.indexOf(component);
     // The id is narrowed to short only for the theme lookup in resolveText.
     short id = (short) getKey(index).intValue();
     texts.setElementAt(resolveText(text, id, true), index);
     descriptions.setElementAt(resolveText(description, id, false), index);
     names.setElementAt(name, index);
     params.setElementAt("", index);
     macroLocations.setElementAt("-1", index);
     imagePaths.setElementAt(imagePath, index);
   }

   public final synchronized void setButtonInfo(Component component, String text, String description, String name, String param, String imagePath) {
     int index = components.indexOf(component);
     short id = (short) getKey(index).intValue();
     texts.setElementAt(resolveText(text, id, true), index);
     descriptions.setElementAt(resolveText(description, id, false), index);
     names.setElementAt(name, index);
     params.setElementAt(param, index);
     macroLocations.setElementAt("-1", index);
     imagePaths.setElementAt(imagePath, index);
   }

   public final synchronized void setButtonInfo(Component component, String text, String description, String name, int macroLocation, String imagePath) {
     int index = components.indexOf(component);
     short id = (short) getKey(index).intValue();
     texts.setElementAt(resolveText(text, id, true), index);
     descriptions.setElementAt(resolveText(description, id, false), index);
     names.setElementAt(name, index);
     params.setElementAt("", index);
     macroLocations.setElementAt(String.valueOf(macroLocation), index);
     imagePaths.setElementAt(imagePath, index);
   }

   /**
    * Inserts an entry into the seven data vectors at index; the components vector and the item row
    * are not touched. An index larger than the current size throws ArrayIndexOutOfBoundsException.
    */
   public synchronized void insertItem(short id, String text, String description,
                                       String name, String imagePath, int index) {
     keys.insertElementAt(new Integer(id), index);
     texts.insertElementAt(resolveText(text, id, true), index);
     descriptions.insertElementAt(resolveText(description, id, false), index);
     names.insertElementAt(name, index);
     params.insertElementAt("", index);
     macroLocations.insertElementAt("-1", index);
     imagePaths.insertElementAt(imagePath, index);
   }

   public synchronized void insertItem(short id, String text, String description,
                                       String name, int macroLocation, String imagePath, int index) {
     keys.insertElementAt(new Integer(id), index);
     texts.insertElementAt(resolveText(text, id, true), index);
     descriptions.insertElementAt(resolveText(description, id, false), index);
     names.insertElementAt(name, index);
     params.insertElementAt("", index);
     macroLocations.insertElementAt(String.valueOf(macroLocation), index);
     imagePaths.insertElementAt(imagePath, index);
   }

   public synchronized void insertItem(short id, String text, String description,
                                       String name, String param, String imagePath, int index) {
     keys.insertElementAt(new Integer(id), index);
     texts.insertElementAt(resolveText(text, id, true), index);
     descriptions.insertElementAt(resolveText(description, id, false), index);
     names.insertElementAt(name, index);
     params.insertElementAt(param, index);
     macroLocations.insertElementAt("-1", index);
     imagePaths.insertElementAt(imagePath, index);
   }

   public synchronized void insertItem(short id, String text, String description,
                                       String name, String param, int macroLocation, String imagePath, int index) {
     keys.insertElementAt(new Integer(id), index);
     texts.insertElementAt(resolveText(text, id, true), index);
     descriptions.insertElementAt(resolveText(description, id, false), index);
     names.insertElementAt(name, index);
     params.insertElementAt(param, index);
     macroLocations.insertElementAt(String.valueOf(macroLocation), index);
     imagePaths.insertElementAt(imagePath, index);
   }

   /**
    * Copies the data of cFrom, removes that item, then inserts the data in front of cTo when it is
    * an ImageButton or HLabel, or appends it otherwise. Indexes are read after the removal, so for
    * items [A,B,C], moving A to C puts A's data at index 1, just before C.
    */
   public void moveItem(Component cFrom, Component cTo) {
      int from = getIndexByComp(cFrom);
      short id = ((Integer) keys.elementAt(from)).shortValue();
      String text = (String)  texts.elementAt(from);
      String description = (String)  descriptions.elementAt(from);
      String name = (String)  names.elementAt(from);
      String param = (String)  params.elementAt(from);
      String macroLocation = (String)  macroLocations.elementAt(from);
      String imagePath = (String)  imagePaths.elementAt(from);

      // remove it
      removeComponent(cFrom);
      // Only these two target types are placed by position; any other target sends the data to the
      // end.
      if (cTo instanceof ImageButton || cTo instanceof HLabel) {
         // getIndexByComp returns -1 when cTo is no longer present, and insertElementAt then
         // throws ArrayIndexOutOfBoundsException.
         int to = getIndexByComp(cTo);
         insertItem (id, text, description, name, param, new Integer (macroLocation).intValue(), imagePath, to);
      } else {
         // The macro location is copied here as the stored string, with no conversion as in the
         // insertItem branch.
         keys.addElement(new Integer(id));
         texts.addElement(text);
         descriptions.addElement(description);
         names.addElement(name);
         params.addElement(param);
         macroLocations.addElement(macroLocation);
         imagePaths.addElement(imagePath);
      }
   }

   /**
    * Listeners are kept in a vector and may be added more than once; no remove method exists here.
    */
   public final synchronized void addActionListener(ActionListener l) {
      actionListeners.addElement(l);
   }

   /**
    * Sends the event to a copy of the listener list, so a listener that adds another listener does
    * not disturb this loop.
    */
   private final void fireActionPerformed(ActionEvent e) {
      Vector l;
      synchronized (this) {
         // Copied while holding the bar's lock; the listeners are then called outside it, so they
         // can call back into synchronized methods.
         l = (Vector) actionListeners.clone();
      }
      // Goes backwards, so the most recently added listener is notified first.
      for (int i = l.size() - 1; i >= 0; i--) {
         ((ActionListener) l.elementAt(i)).actionPerformed(e);
      }
   }

   /**
    * Scroll buttons move the row by a third of the viewport width; with a 240 viewport each click
    * shifts 80 pixels, clamped at 0 on the left and at -(row width - viewport width) on the right.
    * Any other source is an item, whose command holds its id.
    */
   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source == leftButton) {
    	  // Scroll left
    	  scrollOffset = Math.min(0, scrollOffset + viewPort.getSize().width / 3);
    	  // layoutItems applies the new offset and updates which scroll buttons are enabled.
    	  layoutItems();
      } else if (source == rightButton) {
    	  // Scroll right
          scrollOffset = Math.max(-(itemBar.getSize().width - viewPort.getSize().width), scrollOffset - viewPort.getSize().width / 3);
          layoutItems();
      } else {   		
    	  // Only records the id; the listeners are notified later, on mouse release or an Enter
    	  // key release.
    	  lastActionId = Integer.parseInt(e.getActionCommand());
      }
   }

   public void componentMoved (ComponentEvent e) {}
   public void componentShown (ComponentEvent e) {}
   public void componentHidden (ComponentEvent e) {}
   /**
    * Re-checks on every resize whether the scroll buttons are needed, and clamps the offset.
    */
   public void componentResized (ComponentEvent e) {
      layoutItems();
   }

   public void focusLost (FocusEvent e) {}
   /**
    * Scroll buttons are ignored, so clicking them does not move the view again or pass focus away.
    */
   public void focusGained(FocusEvent e) {
	  if (e.getSource() == leftButton || e.getSource() == rightButton) {
		  return;
	  }
	  // A focused ImageButton is scrolled into view; any other source, including the bar itself,
	  // passes focus on to the parent.
	  if (e.getSource() instanceof ImageButton) {
		  adjustViewport((ImageButton) e.getSource());
	  } else if (getParent() != null) {
         // Hand the focus on to the parent container
         getParent().requestFocus();
	  }
   }

   /**
    * Listeners registered on the bar through the overridden addMouseListener; they are not passed
    * to the superclass, so they receive only the item events the bar forwards.
    */
   private MouseListener mouseListener;

   public void addMouseListener(MouseListener l) {
      mouseListener = AWTEventMulticaster.add(mouseListener, l);
   }

   public void removeMouseListener(MouseListener l) {
      mouseListener = AWTEventMulticaster.remove(mouseListener, l);
   }

   public void mouseClicked(MouseEvent e) {
      if (mouseListener != null) {
         mouseListener.mouseClicked(e);
      }
   }

   public void mouseEntered(MouseEvent e) {
      if (mouseListener != null) {
         mouseListener.mouseEntered(e);
      }
   }

   public void mouseExited(MouseEvent e) {
      if (mouseListener != null) {
         mouseListener.mouseExited(e);
      }
   }

   /**
    * Records whether this press starts a popup, so mouseReleased can tell a popup gesture from a
    * click.
    */
   public void mousePressed(MouseEvent e) {
      if (mouseListener != null) {
         mouseListener.mousePressed(e);
      }
      popupPressed = e.isPopupTrigger();
   }

   /**
    * Fires the stored action id only when neither the press nor the release was a popup trigger
    * and the source is an enabled HButton or ImageButton. After a popup gesture the id is cleared
    * without firing.
    */
   public void mouseReleased(MouseEvent e)
   {
      if (mouseListener != null)
         mouseListener.mouseReleased(e);

      if (!e.isPopupTrigger() && !popupPressed &&
          (e.getSource() instanceof HButton ||e.getSource() instanceof ImageButton)) 
      {
         if (e.getSource() instanceof HButton)
         {
            if ((((HButton) e.getSource()).isEnabled() == false))
               return;
         }
         else if (e.getSource() instanceof ImageButton)
         {
            if (((ImageButton) e.getSource()).isEnabled() == false)
               return;
         }
         // lastActionId was set earlier by actionPerformed; it is cleared after firing so it is
         // not sent a second time.
         fireAction(lastActionId);
         lastActionId = 0;
      } else if (e.isPopupTrigger() || popupPressed) {
         lastActionId = 0;
      }

      // Only when HODJVMProperties reports major version 13 is focus sent to the grandparent, and
      // only if that grandparent is a SessionPanel.
      if (HODJVMProperties.getMajorVersion() == 13) {
         Component c = getParent();
         if (c != null) {
            if ((c = c.getParent()) != null) {
               if (Tools.isInstanceOf(c, "com.ibm.eNetwork.HOD.SessionPanel"))
                  c.requestFocus();
            }
         }
      }
   }


   /**
    * Key listeners registered on the bar are stored here; the bar listens to item keys itself and
    * does not forward them to these listeners.
    */
   private KeyListener keyListener;

   public void addKeyListener(KeyListener l)
   {
      keyListener = AWTEventMulticaster.add(keyListener, l);
   }

   public void removeKeyListener(KeyListener l)
   {
      keyListener = AWTEventMulticaster.remove(keyListener, l);
   }

   public void keyTyped(KeyEvent e) {}

   /**
    * Space or Enter acts as a mouse press: the synthetic event is not a popup trigger, so
    * popupPressed becomes false and mouse listeners see a press.
    */
   public void keyPressed(KeyEvent e)
   {
      if (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER)
      {
         // The MouseEvent arguments are source, id, time, modifiers, x, y, clickCount and
         // popupTrigger.
         MouseEvent me = new MouseEvent(this,
                                        MouseEvent.MOUSE_PRESSED,
                                        0, 0, 0, 0, 1, false);
         mousePressed(me);
      }

   }

   /**
    * Space or Enter on an ImageButton tells the manager which button is current. Space then sends
    * the manager a synthetic release, and Enter fires the stored id if the button is enabled. Left
    * and Right arrows click the matching scroll button while it is visible.
    */
   public void keyReleased(KeyEvent e)
   {
      if ((e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER) &&
           (e.getSource() instanceof ImageButton))
      {
         // The manager is optional; with none set, the key is still handled locally.
         if (mgr != null)
            mgr.setCurrComp((Component) e.getSource());
         if (e.getKeyCode() == KeyEvent.VK_SPACE)
         {
            // The synthetic release has x and y 12, one click and the popup-trigger flag true, and
            // it goes only to the manager.
            MouseEvent me = new MouseEvent((ImageButton) e.getSource(),
                                           MouseEvent.MOUSE_RELEASED,
                                           0, 0,
                                           12, 12, 1, true);
            if (mgr != null)
               mgr.mouseReleased(me);
         }
         // Enter on a disabled button leaves lastActionId as it is.
         if (e.getKeyCode() == KeyEvent.VK_ENTER && ((ImageButton) e.getSource()).isEnabled()) {
            fireAction(lastActionId);
            lastActionId = 0;
         }
      }
      // Routed through actionPerformed with the scroll button as source, so arrow keys scroll
      // exactly as a click would.
      if (e.getKeyCode() == KeyEvent.VK_LEFT && ((Component)leftButton).isShowing()) {
    	  actionPerformed(new ActionEvent(leftButton, ActionEvent.ACTION_PERFORMED, 
                                          ((HImageButton)leftButton).getActionCommand()));
      }
      if (e.getKeyCode() == KeyEvent.VK_RIGHT && ((Component)rightButton).isShowing()) {
    	  actionPerformed(new ActionEvent(rightButton, ActionEvent.ACTION_PERFORMED, 
                                          ((HImageButton)rightButton).getActionCommand()));
      }
   }
   /**
    * The manager is told about keyboard activation in keyReleased; it may stay null.
    */
   public void setMgr(ButtonBarMgr mgr)
   {
      this.mgr = mgr;
   }

   /**
    * resolveText compares item text against this theme; until it is set, every text is stored
    * unchanged.
    */
   public void setTheme(HODTheme theme)
   {
      this.theme = theme;
   }

   public int getListSize()
   {
      return components.size();
   }

   /**
    * ActionEvent takes source, id, command and modifiers, so the action id travels in the
    * modifiers field; listeners read it with getModifiers, and the command is empty.
    */
   private void fireAction(int actionId)
   {
   	  ActionEvent ae = null;

      ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "", actionId);
      fireActionPerformed(ae);
   }

   /**
    * Static access to a bar's item row, returning the same panel as getItemBar.
    */
   static HPanel itemBarOf(ButtonBar bar) {
      return bar.itemBar;
   }

/**
 * Thin 4-pixel line component that setStripes places above (position 0) or below (any other value)
 * the bar.
 */
static class Stripe extends Component {

   private int position;
   private final ButtonBar bar;


   public Stripe(ButtonBar bar, int position) {

      this.bar = bar;
      setBackground(Color.red);
      this.position = position;
   }


   /**
    * Zero width lets BorderLayout stretch the stripe across the bar while its height stays 4.
    */
   public Dimension getMinimumSize() {

      return new Dimension(0,4);
   }


   public Dimension getPreferredSize() {

      return getMinimumSize();
   }



   /**
    * Position 0 draws a gray line on the top row and a white line just below it; any other
    * position draws one gray line on the bottom row.
    */
   public void paint(Graphics g) {

      if (position == 0) {      // top line

          g.setColor(Color.gray);
	  g.drawLine(0,0,getSize().width-1,0);

         g.setColor(Color.white);   
         g.drawLine(0,1,getSize().width-1,1);

      } else {				     // bottom line
         g.setColor(Color.gray);   
         g.drawLine(0,getSize().height-1,getSize().width-1,getSize().height-1);   
      }
   }

}

/**
 * This class wraps the button panel to get minimum
 * size from the layout manager.
 *
 */

static class ViewPortPanel extends HPanel {
   /**
    * The viewport sizes itself from this bar's item row, because its own null layout cannot give a
    * size.
    */
   private final ButtonBar bar;
   public ViewPortPanel(ButtonBar bar) {
      this.bar = bar;
   }

   /**
    * Uses the row's GridBag minimum size, so the bar's BorderLayout reserves enough height for the
    * items even though the viewport clips their width.
    */
   public Dimension getMinimumSize() {
      return bar.getItemBar().getLayout().minimumLayoutSize(bar.getItemBar());
   }


   public Dimension getPreferredSize() {

      return getMinimumSize();
   }

}
}
