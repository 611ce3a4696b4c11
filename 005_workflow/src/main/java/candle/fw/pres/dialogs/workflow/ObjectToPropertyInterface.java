package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

/**
 * Conversion of an object into properties.
 **/

interface ObjectToPropertyInterface
{
  /**
   * Writes the object's state into p under key and reports whether it did.
   */
  public boolean ObjToProp(PropertySet p, String key);

  /**
   * Resets state after a save.
   */
  public void ResetAfterSave();
}
