/*
 * Parses the trimmed editor text with Byte.valueOf. getCellEditorValue returns null for empty or
 * unparsable text, and stopCellEditing passes the old data, the result and validity to
 * fireValidated.
 */
package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.validate.JCValidateEvent;

/**
* The leaf size editor class for Byte type data values.
*/
public class JCByteCellEditor extends BaseCellEditor
{
  /**
   * {@inheritDoc}
   */
  public Object getCellEditorValue()
  {
    String val = getText();
    Byte res = null;
    if (val.length() == 0)
      return res;
    try
    {
      // Values outside -128..127, such as "200", throw NumberFormatException and give null.
      res = Byte.valueOf(val.trim());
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
    Byte res = null;
    boolean valid = true;
    if (val.length() == 0)
      valid = true;
    else
    try
    {
      res = Byte.valueOf(val.trim());
    }
    catch (Exception e)
    {
      valid = false;
    }
    return fireValidated(new JCValidateEvent(this, data, res, valid));
  }
  

}
