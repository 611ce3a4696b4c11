/*
 * Parses the trimmed editor text as a Float, also taking "infinity" in any letter case as positive
 * infinity. getCellEditorValue returns null for empty or bad text, and stopCellEditing reports the
 * result and validity through fireValidated.
 */
package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.validate.JCValidateEvent;

/**
* The leaf size editor class for Float type data values.
*/
public class JCFloatCellEditor extends BaseCellEditor
{

  /**
   * {@inheritDoc}
   */
  public Object getCellEditorValue()
  {
    String val = getText();
    Float res = null;
    if (val.length() == 0)
      return res;
    try
    {
      // Float.valueOf accepts only the exact spelling "Infinity", so this check also lets
      // "INFINITY" or "infinity" through.
      if (val.trim().equalsIgnoreCase("infinity"))
	res = new Float(Float.POSITIVE_INFINITY);
      else
  	res = Float.valueOf(val.trim());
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
    Float res = null;
    boolean valid = true;
    if (val.length() == 0)
      valid = true;
    else
    try
    {
      if (val.trim().equalsIgnoreCase("infinity"))
	res = new Float(Float.POSITIVE_INFINITY);
      else
  	res = Float.valueOf(val.trim());
    }
    catch (Exception e)
    {
      valid = false;
    }
    return fireValidated(new JCValidateEvent(this, data, res, valid));
  }
  

}
