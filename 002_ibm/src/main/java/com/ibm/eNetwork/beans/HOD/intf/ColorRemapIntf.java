package com.ibm.eNetwork.beans.HOD.intf;

import com.ibm.eNetwork.beans.HOD.ColorRemapModel;
import com.ibm.eNetwork.beans.HOD.event.ColorRemapListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseListener;

import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Properties;

/**
 * Implementations also receive screen mouse events, through ScreenMouseListener.
 */
public interface ColorRemapIntf extends ScreenMouseListener
{
  /**
    * Load the color map properties into the internal model.
    * @param properties The new properties
    * @exception PropertyVetoException If any exception occurs.
    */
  public void setProperties(Properties properties) throws PropertyVetoException;

  /**
    * Retrieves the current internal properties.
    * @return Returns the current internal properties.
    */
  public Properties getCurProperties();

  /**
    * Returns the mapped type.
    * @return Returns the mapped type.
    */
  public long getMappedType();

  /**
    * Retrieves the requested element value.
    * @param row The row number
    * @param element The element value
    * @return Returns the requested element value.
    */
  public long getElementValue(int row, short element);

  /**
    * Add a color remap listener.
    * @param listener The ColorRemapListener to add
    */
  public void addColorRemapListener(ColorRemapListener listener);

  /**
    * Add a property change listener.
    * @param listener The PropertyChangeListener to add
    */
  public void addPropertyChangeListener(PropertyChangeListener listener);

  /**
    * Sets the frame.
    * @param frame Frame
    */
  public void setFrame(Frame frame);

  /**
    * Removes a color remap listener.
    * @param listener The ColorRemapListener to remove
    */
  public void removeColorRemapListener(ColorRemapListener listener);

  /**
    * Closes the color remap requestor and accepts the changes.
    */

  public void accept();

  /**
    * Cancels out of the color remap requestor, reverting back to original settings.
    */
  public void cancel();

  /**
    * Returns whether the model has been modified.
    * @return Returns whether the model has been modified.
    */
  public boolean isModified();

  /**
    * Undoes the last action performed.
    */
  public void undo();

  /**
    * Resets to the default state.
    */
  public void reset();

  /**
    * Disposes resources.
    */
  public void dispose();

  /**
    * Sets whether the properties have been migrated.
    * @param migrated  True, if the properties have been migrated; False otherwise
    */
  public void setMigrated(boolean migrated);

  /**
    * Returns whether the properties have been migrated.
    * @return Whether the properties have been migrated.
    */
  public boolean isMigrated();

  /**
    * Retrieves the internal model.
    * @return Returns the internal model.
    */
  public ColorRemapModel getColorRemapModel();

  /**
    * Resets the focus to the dialog.
    */
  public void resetFocus();
}
