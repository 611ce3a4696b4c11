package com.klg.jclass.field.validate;

/**
 *  JCPopupListener is an interface that defines a listener for
 *  popup commit events.
 */

public interface JCPopupListener  
{	
  /**
   * Called when a popup commits its value.
   */
  void commit(JCPopupEvent e);
}
