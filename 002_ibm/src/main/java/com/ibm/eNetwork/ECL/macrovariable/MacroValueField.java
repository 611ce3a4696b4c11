package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLField;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

/**
 * A field variable: it is given a screen position "row,col" and its value is the text of the
 * host field at that position in the presentation space it was last given.
 */
public class MacroValueField extends MacroValue
{
   private String position = "";
   private ECLPS ps;

   public MacroValueField()
   {
   }

   public void setPS(ECLPS ps)
   {
      this.ps = ps;
   }

   int getType()
   {
      return 4;
   }

   public void update(MacroEvaluableIntf value)
   {
      // Assigning stores the value's text as the position; nothing is written to the screen.
      position = value.toStr().trim();
   }

   public String toRawString()
   {
      return position;
   }

   /** @throws VariableException when the position is not "row,col" or no field is there */
   public Object getValue()
   {
      // With no PS or no position the value is empty, as it is when no field is at the position.
      if (ps == null || position.length() == 0)
         return "";
      // With no comma, substring throws and is reported as not a field position, as is a
      // non-numeric row or column.
      int comma = position.indexOf(',');
      try
      {
         ECLField f = ps.GetFieldList().FindField(Integer.parseInt(position.substring(0, comma).trim()),
                                                  Integer.parseInt(position.substring(comma + 1).trim()));
         return f == null ? "" : f.getString();
      }
      catch (ECLErr e)
      {
         throw new VariableException(e.getMessage());
      }
      catch (RuntimeException e)
      {
         throw new VariableException("not a field position: " + position);
      }
   }
}
