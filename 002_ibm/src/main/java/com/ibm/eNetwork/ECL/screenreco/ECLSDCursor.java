package com.ibm.eNetwork.ECL.screenreco;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

import java.util.Hashtable;
import java.util.Vector;

/**
* The <b>ECLSDCursor</b> class represents a cursor screen descriptor.
* A cursor screen descriptor specifies information about the location
* of the terminal cursor that needs to be matched.
* <P>
* At a minimum, when creating a cursor object, a target <b>row</b> and
* <b>column</b> must be specified.  See the {@link ECLSDCursor#SetRow SetRow}
* and {@link ECLSDCursor#SetCol SetCol} methods for more information.
*
* <p>This class also offers methods that are used to construct and
* retrieve the data contained in an ECLSDCursor object.
*/

public class ECLSDCursor extends ECLScreenDescriptor
{
   // Class data members
   private MacroEvaluableIntf row;
   /**
    * Each of row and col may be a fixed integer or an expression that is resolved when read.
    */
   private MacroEvaluableIntf col;
   
   /**
   * Constructs an ECLSDCursor and initializes default values.
   */

   public ECLSDCursor()
   {
      super();
      // Defaults to row 1, column 1, the smallest valid position.
      row = new MacroValueInteger(1);
      col = new MacroValueInteger(1);
   }
   
   /**
   * Constructs an ECLSDCursor with a row and column value as well as
   * a <i>matching flag</i>.
   *
   * @param row the cursor row to set for this object.
   *
   * @param col the cursor column to set for this object.
   *
   * @param invertMatch the logical inversion of the match condition
   *           specified for this screen descriptor.  Set to true to invert
   *           the match, meaning, if evaluates to true, set match
   *           to false; If evaluates to false, set match to true.  Set
   *           to false otherwise.
   *
   * @see com.ibm.eNetwork.ECL.screenreco.ECLSDCursor#SetRow
   * @see com.ibm.eNetwork.ECL.screenreco.ECLSDCursor#SetCol
   */

   public ECLSDCursor(int row, int col, boolean invertMatch)
   {
      super(invertMatch);
      
      this.row = new MacroValueInteger(row);
      this.col = new MacroValueInteger(col);
   }
   
   public String Format(int tabs, boolean fullMode)
   {
      String tag = "<cursor ";
      
      // A raw value of "0" is left out unless fullMode is set; the default 1 is always written.
      if(!row.toRawString().equals("0") || fullMode)
         tag += ("row=\"" + row.toRawString() + "\" ");
      if(!col.toRawString().equals("0") || fullMode)
         tag += ("col=\"" + col.toRawString() + "\" ");
      
      return Format(tabs, fullMode, tag);
   }
   
   /**
   * Returns the cursor row position that needs to be matched.
   *
   * @return the cursor row position currently set for this object.
   */

   public int GetRow()
   {
      // Dynamic values are resolved on each call, so the result can change as variables change.
      return row.toInteger();
   }
   
   /**
   * Returns the cursor row position that needs to be matched.
   *
   * @return the cursor row position currently set, as a String, for this object.
   */

   public String GetRowRaw()
   {
      return row.toRawString();
   }
   
   /**
   * Sets the cursor row position that needs to be matched.
   * This value needs to be greater than or equal to one.
   *
   * @param value the cursor row position to set.  Must be greater than or
   *        equal to one.
   *
   * @see com.ibm.eNetwork.ECL.macrovariable.MacroValues
   */

   public void SetRow(int value)
   {
      row = new MacroValueInteger(value);
   }
   
   /**
   * Sets the cursor row position that needs to be matched.  This value
   * needs to be greater than or equal to one.
   *
   * @param value the cursor row position to set, as a String.  Must be
   *              greater than or equal to one.
   *
   * @see com.ibm.eNetwork.ECL.macrovariable.MacroValues
   */

   public void SetRow(String value)
   {
      // The second argument to createEvaluable is 1 for numeric values, unlike the 0 used for text
      // values such as the custom id.
      row = createEvaluable(value, 1);
   }
   
   /**
   * Sets the cursor row position that needs to be matched.  This value
   * needs to be greater than or equal to one.
   *
   * @param value is a MacroEvaluableIntf representation of the cursor row.
   *              Example MacroEvaluable objects include MacroValueInteger,
   *              MacroValueInteger, etc.
   *
   * @see com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf
   * @see com.ibm.eNetwork.ECL.macrovariable.MacroValues
   */

   public void SetRow(MacroEvaluableIntf value)
   {
      row = value;
   }
   
   /**
   * Returns the cursor column position that needs to be matched.
   *
   * @return the cursor column position currently set for this object.
   */

   public int GetCol()
   {
      return col.toInteger();
   }
   
   /**
   * Returns the cursor column position that needs to be matched.
   *
   * @return the cursor column position currently set, as a String, for this object.
   */

   public String GetColRaw()
   {
      return col.toRawString();
   }
   
   /**
   * Sets the cursor column position that needs to be matched.  This value
   * needs to be greater than or equal to one.
   *
   * @param value the cursor column position to set.  Must be greater than
   *              or equal to one.
   *
   * @see com.ibm.eNetwork.ECL.macrovariable.MacroValues
   */

   public void SetCol(int value)
   {
      col = new MacroValueInteger(value);
   }
   
   /**
   * Sets the cursor column position that needs to be matched.  This value
   * needs to be greater than or equal to one.
   *
   * @param value the cursor column position to set, as a String. Must be
   *              greater than or equal to one.
   *
   * @see com.ibm.eNetwork.ECL.macrovariable.MacroValues
   */

   public void SetCol(String value)
   {
      col = createEvaluable(value, 1);
   }
   
   /**
   * Sets the cursor column position that needs to be matched.  This value
   * needs to be greater than or equal to one.
   *
   * @param value is a MacroEvaluableIntf representation of the cursor column.
   *              Example MacroEvaluable objects include MacroValueInteger,
   *              MacroValueInteger, etc.
   *
   * @see com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf
   * @see com.ibm.eNetwork.ECL.macrovariable.MacroValues
   */

   public void SetCol(MacroEvaluableIntf value)
   {
      col = value;
   }
   
   public Vector Create(Hashtable ht)
   {
      String value = (String)ht.get("row");
      
      if(value != null)
      {
         try
         {
            // Values that hold variables cannot be checked until run time, so only static values
            // are checked as numbers here.
            row = createEvaluable(value, 1);
            
            if(!row.isDynamic())
            {
               try
               {
                  // Called only to check the value; a non-numeric literal such as "abc" raises
                  // NumberFormatException and is reported as an error.
                  row.toInteger();
               }
               catch(NumberFormatException e)
               {
                  SetError(nls.get("KEY_ERROR")
                           + " -- " + nls.get("KEY_INVALID_PARM") + ": <description> -> <cursor> -> row -> " + nls.get("KEY_MP_HOD_NFE"));
               }
            }
         }
         catch(VariableException ve)
         {
            SetError( nls.get("KEY_ERROR")
                      + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <description> -> <cursor> -> row -> " + ve.getMessage() );
         }
      }
      else
         SetError(nls.get("KEY_ERROR")
                  + " -- " + nls.get("KEY_REQ_PARM") + ": <description> -> <cursor> -> row");
      
      // Col is checked even when row has failed, so one Create call can record both errors.
      value = (String)ht.get("col");
      
      if(value != null)
      {
         try
         {
            col = createEvaluable(value, 1);
            
            if(!col.isDynamic())
            {
               try
               {
                  col.toInteger();
               }
               catch(NumberFormatException e)
               {
                  SetError(nls.get("KEY_ERROR")
                           + " -- " + nls.get("KEY_INVALID_PARM") + ": <description> -> <cursor> -> col -> " + nls.get("KEY_MP_HOD_NFE"));
               }
            }
         }
         catch(VariableException ve)
         {
            SetError( nls.get("KEY_ERROR")
                      + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <description> -> <cursor> -> col -> " + ve.getMessage() );
         }
      }
      else
         SetError(nls.get("KEY_ERROR")
                  + " -- " + nls.get("KEY_REQ_PARM") + ": <description> -> <cursor> -> col");
      
      // Errors are recorded with SetError rather than thrown, so the superclass still reads its
      // shared attributes.
      return super.Create(ht);
   }
   
   public void associateAttributes()
   {
      SetOptional(IsOptionalRaw());
      SetInvertMatch(IsInvertMatchRaw());
      // Rebuilds each value from its raw text so expressions are parsed again with the variables
      // now in effect.
      SetRow(GetRowRaw());
      SetCol(GetColRaw());
   }
   
   public Object clone()
   {
      ECLSDCursor newScrDesc = new ECLSDCursor();
      
      newScrDesc.SetOptional(optional);
      newScrDesc.SetMatch(match);
      newScrDesc.SetInvertMatch(invert);
      newScrDesc.SetVariables(macVars, chainedVars);
      
      if(macComments != null)
         newScrDesc.SetComments((MacroComments)macComments.clone());
      
      newScrDesc.smartVars = smartVars;
      // The clone shares the row and col objects with this descriptor; they are not copied.
      newScrDesc.SetRow(row);
      newScrDesc.SetCol(col);
      
      return newScrDesc;
   }
}
