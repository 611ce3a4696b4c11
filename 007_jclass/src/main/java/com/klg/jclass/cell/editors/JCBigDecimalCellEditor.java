/*
 * Parses the editor's text as a BigDecimal. getCellEditorValue yields null for empty or unparsable
 * text, and stopCellEditing passes the old data, the parsed result and a validity flag to
 * fireValidated.
 */
package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.validate.JCValidateEvent;

import java.math.BigDecimal;

/**
 * The leaf size editor class for BigDecimal type data values.
 */
public class JCBigDecimalCellEditor extends BaseCellEditor
{

  /**
   * {@inheritDoc}
   */
  public Object getCellEditorValue()
  {
    String val = getText();
    BigDecimal res = null;
    if (val.length() == 0)
      return res;
    try
    {
      res = new BigDecimal(val.trim());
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
    BigDecimal res = null;
    boolean valid = true;
    // Only a fully empty string is valid with a null result; blank text such as "  " trims to ""
    // and fails to parse.
    if (val.length() == 0)
      valid = true;
    else
    try
    {
      res = new BigDecimal(val.trim());
    }
    catch (Exception e)
    {
      valid = false;
    }
    return fireValidated(new JCValidateEvent(this, data, res, valid));
  }


}
