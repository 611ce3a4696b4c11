package com.ibm.eNetwork.HOD.common.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/** The HScrollPane provides the functionality of the
*   java.awt.ScrollPane class in a lightweight component. 
*/
public class HScrollPane extends JScrollPane implements AdjustmentListener {
  
  /**
   * These values follow the java.awt.ScrollPane constant names but are mapped to JScrollPane
   * policies in the constructors. The fields are not final, so they can be reassigned.
   */
  public static int SCROLLBARS_ALWAYS = 1;
	public static int SCROLLBARS_AS_NEEDED = 0;
	public static int SCROLLBARS_NEVER = 2;

  private boolean firstRun = true;
  private boolean mac141 = false;

  /** Constructs a new HScrollPane
  */
	public HScrollPane() {
    super();
    // Listening on both scrollbars lets adjustmentValueChanged force a repaint on the affected
    // platform.
    getVerticalScrollBar().addAdjustmentListener(this);
    getHorizontalScrollBar().addAdjustmentListener(this);
  }

  /** Constructs a new HScrollPane
  */
	public HScrollPane(int scrollbarsPolicy) {
    super();
    
    if (scrollbarsPolicy == SCROLLBARS_ALWAYS){
      super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      super.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    }
    else
    if (scrollbarsPolicy == SCROLLBARS_AS_NEEDED){
      super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      super.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }
    else
    if (scrollbarsPolicy == SCROLLBARS_NEVER){
      super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      super.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }
    getVerticalScrollBar().addAdjustmentListener(this);
    getHorizontalScrollBar().addAdjustmentListener(this);

  }
	
  /** Constructs a new HScrollPane with the specified component
  */
	public HScrollPane(Component comp) {
    super(comp);
    getVerticalScrollBar().addAdjustmentListener(this);
    getHorizontalScrollBar().addAdjustmentListener(this);
  }

	/** Constructs a new HScrollPane with the specified component
  */
	public HScrollPane(Component comp, int scrollbarsPolicy) {
    super(comp);
    
    if (scrollbarsPolicy == SCROLLBARS_ALWAYS){
      super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      super.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    }
    else
    if (scrollbarsPolicy == SCROLLBARS_AS_NEEDED){
      super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      super.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }
    else
    if (scrollbarsPolicy == SCROLLBARS_NEVER){
      super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      super.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }
    getVerticalScrollBar().addAdjustmentListener(this);
    getHorizontalScrollBar().addAdjustmentListener(this);

  }
    
    
  /** Adds the specified component into this viewport
  */
	public Component add(Component viewComp) {
    setViewportView(viewComp);
    return viewComp;
  }
  
  /** Removes the specified component from this viewport
  */
	public void remove(Component viewComp) {
    setViewportView(null);
  }
    
  /** Gets the current size of this viewport
  */
	public Dimension getViewportSize(){
    return super.getViewport().getSize();
  }
    
  /** Gets the height of the horizontal scrollbar
  */
	public int getHScrollbarHeight() {
    return super.getHorizontalScrollBar().getSize().height;
  }
    
  /** Gets the width of the vertical scrollbar
  */
	public int getVScrollbarWidth() {
    return super.getVerticalScrollBar().getSize().width;
  }

  /** Returns the scroll position
  */
	public java.awt.Point getScrollPosition() {
    return getViewport().getViewPosition(); 
  }
    
  /** Sets the specified scroll postion
  */
	public void setScrollPosition(int x, int y) {
    getViewport().setViewPosition(new Point(x,y));
  }
  
  /** Sets the description of the accessible. This is the RI text that is spoken to the user
  */
	public void setAccessDesc(String desc){
  		super.getAccessibleContext().setAccessibleDescription(desc);
	}	
  

  /** Forces a repaint when a scrollbar value changes on Mac OS
  *   with a 1.4 Java runtime.
  */
  public void adjustmentValueChanged(AdjustmentEvent event){
    // The check runs on every scrollbar change, so the result is cached after the first call.
    if (isMac141())
      repaint();
  }

  /** Tests the OS and Java runtime, to find if they are a Mac OS
  *   system with a Java version starting with 1.4.
  */
  private boolean isMac141(){
    //Reason for first run to prevent excess prop checking.
    if (firstRun){
      // The properties are read only once per instance. Later calls return the stored result, so a
      // change to the properties at runtime is not seen.
      String macOSname = "Mac OS";
      String java141 = "1.4";
      // A NullPointerException is thrown here if either property is not set.
      boolean mac = System.getProperty("os.name").startsWith(macOSname);
      boolean java = System.getProperty("java.version").startsWith(java141);
      mac141 = mac && java;
      firstRun = false;
      return mac141;
    }
    return mac141;
  }
}
