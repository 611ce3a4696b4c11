/*
 * Lets the user pick a 3270, 5250 or VT session type, plus CICS when package capability 4 is
 * present, with radio buttons, and shows the matching DataPanelSession card below them. It works
 * in one of two modes. setObject binds a live HostTerminal or Session and pushes type changes
 * through that bean's reflected setter. setProperties binds a Properties table and writes the type
 * there instead. The current code in sessionType decides which panel setData commits and which
 * panel getProperties refreshes.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.awt.LabelPanel;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.PkgCapability;
import com.ibm.eNetwork.HOD.common.gui.HCheckboxGroup;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HRadioButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * SessionCustomizer allows the editing of a Session property
 *</p>
 * Get a SessionCustomizer object by specifying the following code:</p>
 * <blockquote>
 *   SessionCustomizer sessionCustomizer = new SessionCustomizer();
 *   sessionCustomizer.setObject(session);
 * </blockquote>
 *
 * @see         com.ibm.eNetwork.beans.HOD.Session
 *
 */
public class SessionCustomizer extends HODCustomizer implements ItemListener, KeyListener {

  /**
   * Supplies the localized labels for every radio button and data panel.
   */
  protected Environment env = Environment.createEnvironment();
  private CardLayout cardLayout = new CardLayout();
  /**
   * Holds one card per session type; the names added in the constructor are the ones later passed
   * to cardLayout.show.
   */
  protected HPanel dataPanel = new HPanel();    // container panel of the data panel
  protected HPanel checkboxPanel;
  private HCheckboxGroup checkboxGroup = new HCheckboxGroup(); // keep the HCheckbox in the same group
  protected HRadioButton cb3270 = new HRadioButton(env.nls("KEY_3270"), checkboxGroup, false);
  protected HRadioButton cb5250;
  protected HRadioButton cbvt;
  /**
   * cbcics and dpcics are only created when PkgCapability.hasSupport(4) is true, and stay null
   * otherwise.
   */
  protected HRadioButton cbcics;
  protected DataPanelSession dp3270;
  protected DataPanelSession dp5250;
  protected DataPanelSession dpvt;
  protected DataPanelSession dpcics;
  /**
   * itemStateChanged stores "1" to "4" here, while setObject and setProperties load the value from
   * the bound bean or table.
   */
  protected String sessionType;			 // keep the current session type
  private String previousSessionType; 	 // keep the previous session type

  /**
   * Set-method table for the bound bean's class, built in setObject and handed to
   * BeanUtil.invokeSetMethod.
   */
  private Hashtable setMethods;
  /**
   * When non-null, type changes go to this bean; when null, they go to properties.
   */
  protected Object object;
  protected Properties properties;

  /**
   * The SessionCustomizer constructor initialization
   *
   */
  public SessionCustomizer() {
    cb3270.addKeyListener(this);
    cb5250 = new HRadioButton(env.nls("KEY_5250"), checkboxGroup, false);
    cb5250.addKeyListener(this);
    cbvt = new HRadioButton(env.nls("KEY_VT"), checkboxGroup, false);
    cbvt.addKeyListener(this);
    // Capability 4 gates every CICS component, and each later use in the constructor repeats the
    // same check.
    if(PkgCapability.hasSupport(4)){
    	cbcics = new HRadioButton(env.nls("KEY_CICS"), checkboxGroup, false);
    	cbcics.addKeyListener(this);
    }

    // Each panel's second argument is the same code that itemStateChanged writes for that type.
    dp3270 = new DataPanelSession(env.nls("KEY_3270"), "1", env, null, true);
    dp3270.addKeyListener(this);
    dp5250 = new DataPanelSession(env.nls("KEY_5250"), "2", env, null, true);
    dp5250.addKeyListener(this);
    dpvt   = new DataPanelSession(env.nls("KEY_VT" ),  "3", env, null, true);
    dpvt.addKeyListener(this);
    if(PkgCapability.hasSupport(4)){
    	dpcics = new DataPanelSession(env.nls("KEY_CICS" ), "4", env, null, true);
    	dpcics.addKeyListener(this);
    }

    cb3270.addItemListener(this);
    cb5250.addItemListener(this);
    cbvt.addItemListener(this);
    if(PkgCapability.hasSupport(4)){
    	cbcics.addItemListener(this);
    }

    checkboxPanel = new HPanel();
    checkboxPanel.add(cb3270);
    checkboxPanel.add(cb5250);
    checkboxPanel.add(cbvt);
    if(PkgCapability.hasSupport(4)){
    	checkboxPanel.add(cbcics);
    }

    // If a name passed to cardLayout.show matches no card added here, CardLayout leaves the
    // current card showing.
    dataPanel.setLayout(cardLayout);
    dataPanel.add("3270", dp3270);
    dataPanel.add("5250", dp5250);
    dataPanel.add("VT", dpvt);
    if(PkgCapability.hasSupport(4)){
    	 dataPanel.add("CICS", dpcics);
    }

    setLayout(new BorderLayout(0, 0));

    add("North" , checkboxPanel);
    add("Center" , dataPanel);
  }

  public void setObject(Object object) {
    this.object = object;
    // The table must exist before any radio change, because itemStateChanged passes it to
    // invokeSetMethod.
    this.setMethods = BeanUtil.getAllSetMethods(object.getClass());
    // A bean that is not a HostTerminal makes this cast throw ClassCastException and is then
    // handled as a Session; either way this customizer registers as its property change listener.
    try {
      ((HostTerminal)object).addPropertyChangeListener(this);
      sessionType = ((HostTerminal)object).getSessionType();
    } catch (ClassCastException e) {
      ((Session)object).addPropertyChangeListener(this);
      sessionType = ((Session)object).getSessionType();
    }
    // Current and previous start out equal, so the first radio change reports the loaded type as
    // the old value.
    previousSessionType = sessionType;

    // Only the card that matches the loaded type is bound to the bean, selected and shown; a type
    // equal to none of the four constants leaves every panel unbound.
    if (sessionType.equals(ECLSession.SESSION_TYPE_3270_STR)) {
      dp3270.setObject(object);
      cb3270.setState(true);
      cardLayout.show(dataPanel, "3270");
    }
    if (sessionType.equals(ECLSession.SESSION_TYPE_5250_STR)) {
      dp5250.setObject(object);
      cb5250.setState(true);
      cardLayout.show(dataPanel, "5250");
    }
    if (sessionType.equals(ECLSession.SESSION_TYPE_VT_STR)) {
      dpvt.setObject(object);
      cbvt.setState(true);
      cardLayout.show(dataPanel, "VT");
    }
    if (sessionType.equals(ECLSession.SESSION_TYPE_CICS_STR)) {
      dpcics.setObject(object);
      cbcics.setState(true);
      cardLayout.show(dataPanel, "CICS");
    }
  }

/**
  *  KeyListener
  */
  public void keyTyped(KeyEvent e) {
  }

/**
  *  KeyListener
  */
  public void keyPressed(KeyEvent e) {
    // An Enter pressed in any radio button or data panel is reissued as a new key event whose
    // source is this customizer, so listeners on the customizer itself receive it.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
     KeyEvent evt =
       new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER);
     this.processEvent(evt);
    }
  }

/**
  *  KeyListener
  */
  public void keyReleased(KeyEvent e) {

  }

/**
  *  ItemListener
  *  Switches the session type and the shown data panel for the selected
  *  radio button. <br>
  *  Send out an event specified by the JavaBeans property editor support
  */
  public void itemStateChanged(ItemEvent e) {
     // A branch runs only when the event source is that radio button, and a null cbcics never
     // matches. If invokeSetMethod throws NoSuchMethodException or InvocationTargetException, the
     // rest of that branch (card switch and type update) is skipped and the event is dropped
     // without notice.
     try{
       if (e.getSource() == cb3270) {
         // In bean mode the panel is rebound after the setter call, so it reads the changed bean.
         // In properties mode only the table entry is written, so setObject or setProperties must
         // have run before this.
         if (object != null) {
            // send event through java reflection
            BeanUtil.invokeSetMethod("sessionType", "1", previousSessionType, object, setMethods);
            dp3270.setObject(object);
         } else {
            properties.put("sessionType", "1");
         }

         cardLayout.show(dataPanel, "3270");
         previousSessionType = sessionType;
         sessionType = "1";
       }
       if (e.getSource() == cb5250) {
         if (object != null) {
            // send event through java reflection
            BeanUtil.invokeSetMethod("sessionType", "2", previousSessionType, object, setMethods);
            dp5250.setObject(object);
         } else {
            properties.put("sessionType", "2");
         }

         cardLayout.show(dataPanel, "5250");
         // The old current code moves to previousSessionType before sessionType takes the new
         // code: with sessionType "1", choosing 5250 leaves previousSessionType "1" and
         // sessionType "2".
         previousSessionType = sessionType;
         sessionType = "2";
       }

       if (e.getSource() == cbvt) {
         if (object != null) {
            // send event through java reflection
            BeanUtil.invokeSetMethod("sessionType", "3", previousSessionType, object, setMethods);
            dpvt.setObject(object);
         } else {
            properties.put("sessionType", "3");
         }

         cardLayout.show(dataPanel, "VT");
         previousSessionType = sessionType;
         sessionType = "3";
       }

       if (e.getSource() == cbcics) {
         if (object != null) {
            // send event through java reflection
            BeanUtil.invokeSetMethod("sessionType", "4", previousSessionType, object, setMethods);
            dpcics.setObject(object);
         } else {
            properties.put("sessionType", "4");
         }

         cardLayout.show(dataPanel, "CICS");
         previousSessionType = sessionType;
         sessionType = "4";
       }
     } catch (NoSuchMethodException ex) {
     } catch (InvocationTargetException i) {
     }
  }

  /**
   * Add the screen settings to each data panel.
   */
  void addScreen() {
    // Every panel gets the screen settings, not only the one shown.
    dp3270.addScreen(); 
    dp5250.addScreen(); 
    dpvt.addScreen();
    if(PkgCapability.hasSupport(4)){
    	dpcics.addScreen();
    }
  }

  void addPreferences() {
    dp3270.addPreferences(); 
    dp5250.addPreferences(); 
    dpvt.addPreferences();
    
    if(PkgCapability.hasSupport(4)){
    	dpcics.addPreferences();
    }  
  }

  /**
   * Commit any pending edits from the GUI into the underlying object
   *
   */
  public void setData() throws PropertyVetoException {
    // Only the panel for the current session type commits; pending edits in hidden panels are not
    // written.
    if (sessionType.equals(ECLSession.SESSION_TYPE_3270_STR)) {
      dp3270.setData();
    }
    if (sessionType.equals(ECLSession.SESSION_TYPE_5250_STR)) {
      dp5250.setData();
    }
    if (sessionType.equals(ECLSession.SESSION_TYPE_VT_STR)) {
      dpvt.setData();
    }
    if (sessionType.equals(ECLSession.SESSION_TYPE_CICS_STR)) {
      dpcics.setData();
    }
  }

  /**
   * Callback from parent customizer to subsidiary tabs
   *
   * @param prop
   */
  protected void setProperties(Properties prop) {
    // Every panel receives the same table, and dpcics only when it was created.
    dp3270.setProperties(prop);
    dp5250.setProperties(prop);
    dpvt.setProperties(prop);
    if(dpcics != null)
    	dpcics.setProperties(prop);
    this.properties = prop;
    // prop must carry a sessionType entry, because getProperty returns null for a missing key and
    // the equals calls below are made on that value.
    sessionType = prop.getProperty("sessionType");
    previousSessionType = sessionType;

    // Selects the radio button and card for the loaded type without binding any panel to a bean,
    // since this mode has none.
    if (sessionType.equals(ECLSession.SESSION_TYPE_3270_STR)) {
      cb3270.setState(true);
      cardLayout.show(dataPanel, "3270");
    }
    if (sessionType.equals(ECLSession.SESSION_TYPE_5250_STR)) {
      cb5250.setState(true);
      cardLayout.show(dataPanel, "5250");
    }
    if (sessionType.equals(ECLSession.SESSION_TYPE_VT_STR)) {
      cbvt.setState(true);
      cardLayout.show(dataPanel, "VT");
    }
    if (sessionType.equals(ECLSession.SESSION_TYPE_CICS_STR)) {
      cbcics.setState(true);
      cardLayout.show(dataPanel, "CICS");
    }
  }

  protected Properties getProperties() {
    Properties prop = null;
    // Bean mode reads the table from the bound bean, checking HODPanelBean before HODBean;
    // properties mode uses the stored table.
    if (object != null) {
      if (object instanceof HODPanelBean) {
        prop = ((HODPanelBean)object).getProperties();
      } else if (object instanceof HODBean) {
        prop = ((HODBean)object).getProperties();
      }
    } else {
      prop = properties;
    }

    // The property must hold an integer string, or parseInt throws NumberFormatException. Type 3
    // has its own case, so the VT panel's getProperties is called here.
    switch (Integer.parseInt(prop.getProperty("sessionType"))) {
      // A sessionType of "2" makes only dp5250 refresh; a value outside 1 to 4 calls no panel, and
      // prop is returned either way.
      case 1:
        dp3270.getProperties();
        break;
      case 2:
        dp5250.getProperties();
        break;
      case 3:
        dpvt.getProperties();
        break;
      case 4:
       dpcics.getProperties();
       break;
    }

    return prop;
  }


  /**
   * Need to override super to calculate the preferred size
   */
  public Dimension getPreferredSize() {

    // Only the height changes. The top and bottom label-panel insets for the data panel (sized
    // from dp3270's font height) and for the radio row are added, and the width is kept.
    Dimension size = super.getPreferredSize();
    Insets dataPanelInsets = LabelPanel.getInsets(((Component)dp3270).getFontMetrics(((DataPanel)dp3270).getFont()).getHeight(),
                                            true, "text");

    Font cbFont = checkboxPanel.getFont();

    // If the component doesn't have a font, then use the default "dialog"
    if (cbFont == null) {
      cbFont = new Font("dialog", Font.PLAIN, 9);
    }

    Insets cbpInsets = LabelPanel.getInsets(checkboxPanel.getFontMetrics(cbFont).getHeight(),
                                            true, "text");

    // A superclass height of 300 with insets of 10 and 5 on both panels gives 300 + 15 + 15 = 330;
    // if either lookup returns null, the superclass size is returned unchanged.
    if ((dataPanelInsets != null) && (cbpInsets != null)) {
      int newHeight = size.height + dataPanelInsets.top + dataPanelInsets.bottom + 
                      cbpInsets.top + cbpInsets.bottom;
      return new Dimension(size.width, newHeight); 
    } else {
      return size;
    }
  }
}
