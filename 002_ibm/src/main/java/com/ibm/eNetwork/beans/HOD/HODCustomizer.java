package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.gui.HPanel;

import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Base of the bean customizers: a panel that listens to the bean it customizes and passes each
 * property change on to the customizer's own listeners, as java.beans.Customizer asks.
 */
public abstract class HODCustomizer extends HPanel implements Customizer, PropertyChangeListener
{
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Same property name with the bean's old and new values; Component.firePropertyChange sends
    // nothing when they are equal and non-null.
    firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
  }
}
