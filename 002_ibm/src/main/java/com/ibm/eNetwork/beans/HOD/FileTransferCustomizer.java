/*
 * Lets the user switch a FileTransfer bean between a 3270 and a 5250 host, using two radio buttons
 * that each show their own DataPanelFT card. setObject reads the bean's hostType to pick the first
 * card. Each radio event then calls the bean's hostType setter through BeanUtil reflection and
 * updates the tracked host and session fields. An Enter key pressed in any child is re-dispatched
 * as an event from the customizer itself.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HCheckboxGroup;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HRadioButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 *   This class provides a Customizer for the FileTransfer Bean.
 */
public class FileTransferCustomizer extends HODCustomizer implements ItemListener, KeyListener {

  private Environment env = Environment.createEnvironment();
  private CardLayout cardLayout = new CardLayout();
  private HPanel dataPanel = new HPanel();
  private HCheckboxGroup checkboxGroup = new HCheckboxGroup();
  /**
   * Both radio buttons share checkboxGroup, so selecting one clears the other.
   */
  private HRadioButton cb3270 = new HRadioButton(env.nls("KEY_3270"), checkboxGroup, false);
  private HRadioButton cb5250;
  private DataPanelFT dp3270;
  private DataPanelFT dp5250;
  private Object object;
  /**
   * Holds "1" for 3270 and "2" for 5250, the same ids the two data panels are built with.
   */
  private String sessionType;
  private String hostType;
  /**
   * Passed as the old value to the reflective hostType setter.
   */
  private String previousHostType;
  private Hashtable setMethods;

  /**
   *  This is the default FileTransferCustomizer constructor.
   */
  public FileTransferCustomizer() {
    cb3270.addKeyListener(this);
    cb5250 = new HRadioButton(env.nls("KEY_5250"), checkboxGroup, false);
    cb5250.addKeyListener(this);
    dp3270 = new DataPanelFT("1", env, true, true);
    dp3270.addKeyListener(this);
    dp5250 = new DataPanelFT("2", env, true, true);
    dp5250.addKeyListener(this);

    cb3270.addItemListener(this);
    cb5250.addItemListener(this);

    HPanel northPanel = new HPanel();
    northPanel.add(cb3270);
    northPanel.add(cb5250);

    dataPanel.setLayout(cardLayout);
    // These card names are the keys that cardLayout.show uses in setObject and itemStateChanged.
    dataPanel.add("3270", dp3270);
    dataPanel.add("5250", dp5250);

    setLayout(new BorderLayout(0, 0));
    add("North", northPanel);
    add("Center", dataPanel);
  }

  /**
   *  Sets the Object to be customized.
   *  @param object the Object to be customized.
   */
  public void setObject(Object object) {
    this.object = object;
    // The setter table is looked up once here and reused for every later hostType change.
    setMethods = BeanUtil.getAllSetMethods(object.getClass());
    ((FileTransfer)object).addPropertyChangeListener(this);
    hostType = ((FileTransfer)object).getHostType();
    previousHostType = hostType;
    // Only "OS/400" selects the 5250 card, and every other host type falls to 3270. Only the panel
    // that is shown receives the object.
    if (((FileTransfer)object).getHostType().equals("OS/400")) {
     dp5250.setObject(object);
     cb5250.setState(true);
     cardLayout.show(dataPanel, "5250");
     sessionType = "2";
    } else { //default to 3270
      dp3270.setObject(object);
      cb3270.setState(true);
      cardLayout.show(dataPanel, "3270");
      sessionType = "1";
    }
  }

  /************************************************************************
   * KeyListener interface methods
   ************************************************************************/
  /**
   * This method is required of KeyListeners
   */
  public void keyTyped(KeyEvent keyEvent) {
  }

  /**
   * This method is required of KeyListeners
   */
  public void keyPressed(KeyEvent keyEvent) {

    // forward <enter> to this customizer
    if(keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
        // A new event with this customizer as source is processed, so listeners registered on the
        // customizer see Enter pressed in any child.
        processEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER));
    }
  }

  /**
   * This method is required of KeyListeners
   */
  public void keyReleased(KeyEvent keyEvent) {
  }

  /************************************************************************
   * ItemListener interface methods - handle the 3270/5250 check box events
   ************************************************************************/

  /**
   * Called when a status change  occurs with the 3270 or 5250 check box.
   */
  public void itemStateChanged(ItemEvent itemEvent) {
   try {
    if (itemEvent.getSource() == cb3270) {
        // If the reflective call throws, the catch at the end swallows it and the rest of this
        // branch is skipped, so the card does not switch.
        BeanUtil.invokeSetMethod("hostType", "MVS/TSO", previousHostType, object, setMethods);
       dp3270.setObject(object);
       cardLayout.show(dataPanel, "3270");
       sessionType = "1";
       // For example, starting from "OS/400", choosing 3270 leaves previousHostType as "OS/400"
       // and hostType as "MVS/TSO".
       previousHostType = hostType;
       hostType = "MVS/TSO";
      }

     // This check is separate from the one above, not an else branch, so each event is matched on
     // its source alone.
     if (itemEvent.getSource() == cb5250) {
        BeanUtil.invokeSetMethod("hostType", "OS/400", previousHostType, object, setMethods);
       dp5250.setObject(object);
       cardLayout.show(dataPanel, "5250");
       sessionType = "2";
       previousHostType = hostType;
       hostType = "OS/400";
      }
     } catch (NoSuchMethodException | InvocationTargetException e) { }
  }
}
