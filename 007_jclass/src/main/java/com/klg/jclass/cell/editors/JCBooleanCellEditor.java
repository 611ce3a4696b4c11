/*
 * Reads the editor's text as a Boolean, accepting true, t, false and f in any letter case.
 * getCellEditorValue returns null for empty or other text, and stopCellEditing reports the same
 * result with a validity flag through fireValidated.
 */
package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.validate.JCValidateEvent;

/**
* The leaf size editor class for Boolean type data values.
*/
public class JCBooleanCellEditor extends BaseCellEditor
{

  /**
   * {@inheritDoc}
   */
  public Object getCellEditorValue()
  {
    String val = getText();
    Boolean res = null;
    if (val.length() == 0)
      return res;
    
    // The text is not trimmed here, unlike in the numeric editors, so " true" matches neither
    // branch and yields null.
    if (val.equalsIgnoreCase("false") || val.equalsIgnoreCase("f"))
    {
      res = new Boolean(false);
    }
    else if (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("t"))
    {
      res = new Boolean(true);
    }
    else
      return null;

    return res;
  }
  
 
  /**
   * {@inheritDoc}
   */
  public boolean stopCellEditing()
  {
    String val = getText();
    Boolean res = null;
    boolean valid = true;
    if (val.length() == 0)
      valid = true;
    else
    {
      if (val.equalsIgnoreCase("false") || val.equalsIgnoreCase("f"))
      {
        res = new Boolean(false);
      }
      else if (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("t"))
      {
        res = new Boolean(true);
      }
      else
        valid = false;
    }
    return fireValidated(new JCValidateEvent(this, data, res, valid));
  }
 

}
