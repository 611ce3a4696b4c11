/*
 * Shows and parses Date values with the default date-time DateFormat. initData writes the stored
 * Date as text, getCellEditorValue parses that text back or returns null, and stopCellEditing
 * reports the parse result and validity through fireValidated.
 */
package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.validate.JCValidateEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
* The leaf size editor class for Date type data values.
*/
public class JCDateCellEditor extends BaseCellEditor
{

  /**
   * {@inheritDoc}
   */
  public Object getCellEditorValue()
  {
    String val = getText();
    Date res = null;
    if (val.length() == 0)
      return res;
    try
    {
      // Only ParseException is caught here, while the numeric editors catch any Exception.
      res = DateFormat.getDateTimeInstance().parse(val.trim());
    }
    catch (ParseException e)
    {
      return null;
    }
    return res;
  }
  
  
  public void initData()
  {
    // Null or non-Date data falls back to the base class display.
    if (data == null || !(data instanceof Date))
      super.initData();
    else
      setText(DateFormat.getDateTimeInstance().format((Date)data)); 
  }
  
  
  /**
   * {@inheritDoc}
   */
  public boolean stopCellEditing()
  {
    String val = getText();
    Date res = null;
    boolean valid = true;
    if (val.length() == 0)
      valid = true;
    else
    try
    {
      res = DateFormat.getDateTimeInstance().parse(val.trim());
    }
    catch (ParseException e)
    {
      // A failed parse leaves res null, so the event carries null with valid false.
      valid = false;
    }
    return fireValidated(new JCValidateEvent(this, data, res, valid));
  }
  
 

}
