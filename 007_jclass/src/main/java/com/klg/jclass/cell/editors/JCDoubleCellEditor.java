/*
 * Parses the trimmed editor text as a Double, also accepting "infinity" in any letter case as
 * positive infinity. getCellEditorValue returns null for empty or bad text, and stopCellEditing
 * reports the result and validity through fireValidated.
 */
package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.validate.JCValidateEvent;

/**
* The leaf size editor class for Double type data values.
*/
public class JCDoubleCellEditor extends BaseCellEditor
{

  /**
   * {@inheritDoc}
   */
  public Object getCellEditorValue()
  {
    String val = getText();
    Double res = null;
    if (val.length() == 0)
      return res;
    try
    {
      // Double.valueOf accepts only the exact spelling "Infinity", so this check also lets
      // "INFINITY" or "infinity" through.
      if (val.trim().equalsIgnoreCase("infinity"))
	res = new Double(Double.POSITIVE_INFINITY);
      else
  	res = Double.valueOf(val.trim());
    }
    catch (Exception e)
    {
      return null;
    }
    return res;
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean stopCellEditing()
  {
    String val = getText();
    Double res = null;
    boolean valid = true;
    if (val.length() == 0)
      valid = true;
    else
    try
    {
      if (val.trim().equalsIgnoreCase("infinity"))
	res = new Double(Double.POSITIVE_INFINITY);
      else
      	res = Double.valueOf(val.trim());
    }
    catch (Exception e)
    {
      valid = false;
    }
    return fireValidated(new JCValidateEvent(this, data, res, valid));
  }
  
  

}
