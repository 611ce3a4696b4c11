/*
 * Captures one keystroke and shows its description in a bordered, centred label. Each filter in a
 * chain is registered as the key listener of the one before it: ModifierFixFilter, then
 * InputLabelFilter, then TypematicFilter, and finally this label. InputLabelFilter writes the
 * key's text into the label and consumes the event. keyPressed stores the event and notifies
 * action listeners with the current text. Focus handling either sends focus to a chosen target or
 * resets the text when focus is lost for good.
 */
package com.ibm.eNetwork.beans.HOD.keyremap.ui;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.LabelPanel;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.gui.HCanvas;
import com.ibm.eNetwork.beans.HOD.keyremap.Data;
import com.ibm.eNetwork.beans.HOD.keyremap.KeyFilter;
import com.ibm.eNetwork.beans.HOD.keyremap.ModifierFixFilter;
import com.ibm.eNetwork.beans.HOD.keyremap.TypematicFilter;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * This class contains a simple label which is used to read in keyboard
 * information, such as that used in display a single key map, etc.
 */
public class InputLabel extends HCanvas implements FocusListener, KeyListener
{

  private BaseEnvironment environment;
  /**
   * Holds the last event that reached keyPressed and stays null until the first key arrives.
   */
  private KeyEvent         keyEvent;
  private ActionListener   actionListener;
  private Insets           insets;
  private String           text;
  private String           lostFocusText;
  private Component        focusComponent;
  /**
   * setFocusComponent also stores its target here, but setObject can replace it independently.
   */
  private Object           object;

  public InputLabel(BaseEnvironment environment, Data data)
  {
    this.environment = environment;

    KeyFilter modifierFilter = new ModifierFixFilter();
    KeyFilter inputLabelFilter = new InputLabelFilter(this);
    KeyFilter typematicFilter = new TypematicFilter(data);

    addKeyListener(modifierFilter);
    modifierFilter.addKeyListener(inputLabelFilter);
    inputLabelFilter.addKeyListener(typematicFilter);
    typematicFilter.addKeyListener(this);

    // The label starts as a single space, and lostFocusText starts empty, so a permanent focus
    // loss blanks the display unless setLostFocusText was called.
    text = " ";
    lostFocusText = "";
  }

  public void requestFocus(Component target)
  {
    setFocusComponent(target);
    requestFocus();
  }

  public boolean isManagingFocus()
  {
    return true;
  }

  public void setFocusComponent(Component target)
  {
    this.focusComponent = target;
    setObject(target);
  }

  public void setObject(Object o)
  {
    this.object = o;
  }

  public Object getObject()
  {
    return this.object;
  }

  /**
   * When a focus target is set, focus goes straight to it rather than to the next component in
   * traversal order.
   */
  public void transferFocus()
  {
    if (focusComponent != null)
    {
      focusComponent.requestFocus();
    }
    else
    {
      super.transferFocus();
    }

  }

  /**
   * Set the text to be displayed.
   */
  public void setText(String text)
  {
    this.text = text;
    // The label only grows here: if it is narrower than the preferred width it is resized and
    // revalidated, otherwise it is just repainted, so a shorter text never shrinks it.
    if (getSize().width < getPreferredSize().width)
    {
      setSize(getPreferredSize());
      AWTUtil.validateComponent(this, true);
    }
    else
      repaint();
  }

  /**
   * Set the text to be displayed if and when the input label loses focus
   */
  public void setLostFocusText(String text)
  {
    // A null argument is stored as an empty string, so focusLost never passes null to setText.
    if (text == null)
      lostFocusText = "";
    else
      lostFocusText = text;
  }

  /**
   * Add notify init.
   */
  public void addNotify()
  {
    super.addNotify();
    Font font = getFont();
    FontMetrics metrics = getFontMetrics(font);
    // The insets come from the font height and are set only here, and getPreferredSize uses them,
    // so sizing works only after addNotify. The focus-loss reset also depends on this call,
    // because the focus listener is registered here.
    insets = LabelPanel.getInsets(metrics.getHeight(), true, null);
    setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
    addFocusListener(this);
  }

  /**
   * Return preferred label size.
   */
  public Dimension getPreferredSize()
  {
    FontMetrics metrics = getFontMetrics(getFont());
    // The text width is padded to at least 300. For example, with insets of 8 on each side, a
    // 120-pixel text gives 316 and a 400-pixel text gives 416.
    return new Dimension(insets.left + Math.max(300, metrics.stringWidth(text)) + insets.right, insets.top
            + metrics.getHeight() + insets.bottom);
  }

  /**
   * Return minimum label size.
   */
  public Dimension getMiniumSize()
  {
    return getPreferredSize();
  }

  /**
   * Repaint the label.
   */
  protected void myPaint(Graphics g)
  {
    Dimension size = this.getSize();
    FontMetrics metrics = g.getFontMetrics();
    LabelPanel.drawGroupLabel(g, new Rectangle(new Point(0, 0), new Dimension(size.width, size.height)), null, 1, true);
    int x = (size.width - metrics.stringWidth(text)) / 2;
    // Baseline centring: with height 30, font height 16 and descent 4, y = (30 + 16) / 2 - 4 = 19.
    int y = (size.height + metrics.getHeight()) / 2 - metrics.getDescent();
    g.setColor(SystemColor.textText);
    g.drawString(text, x, y);
  }

  /**
   * Fetch current text.
   */
  public String getText()
  {
    return text;
  }

  /**
   * Remove the current message.
   */
  public void eraseMessage()
  {
    setText("");
  }

  /**
   * Retrieve the last key event seen.
   */
  public KeyEvent getKeyEvent()
  {
    return keyEvent;
  }

  /**
   * Perform action.
   */
  private void fireAction()
  {
    if (actionListener != null)
    {
      // The action command is the current text, which InputLabelFilter has already set to the
      // pressed key's description whenever it forwarded the event here.
      actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, text));
    }
  }

  /**
   * Register interest in user's action.
   */
  public void addActionListener(ActionListener listener)
  {
    actionListener = AWTEventMulticaster.add(actionListener, listener);
  }

  /**
   * Unregister for action events.
   */
  public void removeActionListener(ActionListener listener)
  {
    actionListener = AWTEventMulticaster.remove(actionListener, listener);
  }

  public void focusGained(FocusEvent evt)
  {
  }

  /**
   * Reset display.
   */
  public void focusLost(FocusEvent evt)
  {
    // A temporary focus loss, such as switching windows, keeps the displayed key, while a
    // permanent one replaces it with lostFocusText.
    if (!evt.isTemporary())
    {
      setText(lostFocusText);
    }
  }

  /**
   * Save the key event and notify the action listeners.
   */
  public void keyPressed(KeyEvent evt)
  {
    // The event is stored before listeners are notified, so they can read it through getKeyEvent
    // during the callback.
    keyEvent = evt;
    fireAction();
  }

  public void keyTyped(KeyEvent evt)
  {
  }

  public void keyReleased(KeyEvent evt)
  {
  }

  /**
   * Method to access the environment variable from an associated
   * KeyFilter
   */
  static BaseEnvironment getEnvironment(InputLabel inputLabel)
  {
    // This package-level static accessor lets InputLabelFilter reach the environment for
    // Data.getText without adding a public getter.
    return inputLabel.environment;
  }

}
