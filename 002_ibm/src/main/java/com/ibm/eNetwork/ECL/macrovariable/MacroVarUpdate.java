/*
 * Holds one variable assignment of a macro: a target name, and value text parsed into an evaluable
 * against the macro's variables. The text is parsed when set and again whenever setVariables
 * supplies a variable set, so its references bind to those variables. update then evaluates the
 * expression and hands it to the target's own update, which converts it to the variable's type.
 * Create fills name and value from element attributes, and Format writes them back.
 */
package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroValueIntf;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Sets a macro variable to the value of an expression: <varupdate name="$x$" value="..." />.
 */
public class MacroVarUpdate
{
   private String name = "";
   private String valueText = "";
   private MacroEvaluableIntf value;
   private MacroVariables vars;
   private Vector chainedVars;
   private NCoDMsgLoader nls;
   private ECLPS ps;

   public void setNLS(NCoDMsgLoader nls)
   {
      this.nls = nls;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }

   public void setValue(String text)
   {
      valueText = text;
      // Type 0: in literal mode the whole text becomes a string value, which the target's update
      // then converts.
      value = new MacroExpressionParser(vars, text, 0, chainedVars).createEvaluable();
   }

   public void setValue(MacroEvaluableIntf value)
   {
      this.value = value;
      // Keeping the raw text lets Format write it back and setVariables parse it again.
      valueText = value.toRawString();
   }

   public String getValue()
   {
      return valueText;
   }

   /** The type of the variable's current value: integer, double, boolean or string. */
   public String getType()
   {
      // No variable set yet, or an undefined name, reports string.
      Object v = vars == null || vars.get(name) == null ? null : ((MacroEvaluableIntf) vars.get(name)).getValue();
      if (v instanceof Integer)
         return "integer";
      if (v instanceof Double)
         return "double";
      if (v instanceof Boolean)
         return "boolean";
      return "string";
   }

   public void setVariables(MacroVariables vars, Vector chainedVars)
   {
      this.vars = vars;
      this.chainedVars = chainedVars;
      // Parses the stored text again against the new set so its references point at these
      // variables; empty text keeps the current value object.
      if (valueText.length() > 0)
         setValue(valueText);
   }

   public void associateWithMacro(MacroVariables vars)
   {
      setVariables(vars, chainedVars);
   }

   public void setPS(ECLPS ps)
   {
      this.ps = ps;
   }

   /** Stores the value, evaluated now, in the variable (a field variable reads this PS). */
   public void update()
   {
      // Needs vars set by setVariables or associateWithMacro first; an undefined name throws
      // VariableException.
      MacroValueIntf var = (MacroValueIntf) vars.get(name);
      if (var == null)
         throw new VariableException("undefined variable: " + name);
      // A field target gets this PS, so later reads of it look at this screen.
      if (var instanceof MacroValueField)
         ((MacroValueField) var).setPS(ps);
      var.update(value);
   }

   public String Format(int tabs, boolean fullMode)
   {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < tabs; ++i)
         sb.append(' ');
      return sb.append("<varupdate name=\"").append(name).append("\" value=\"").append(MacroVariables.escape(valueText)).append("\" />").toString();
   }

   /** Reads name and value from the element's attributes; returns the errors found. */
   public Vector Create(Hashtable ht)
   {
      Vector errors = new Vector();
      String n = (String) ht.get("name");
      String v = (String) ht.get("value");
      // A missing attribute adds a message, which needs nls set, and leaves that member unchanged;
      // both attributes are checked, so up to two errors come back.
      if (n == null)
         errors.addElement(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") + ": <description> -> <varupdate> -> name");
      else
         setName(n);
      if (v == null)
         errors.addElement(nls.get("KEY_ERROR") + " -- " + nls.get("KEY_REQ_PARM") + ": <description> -> <varupdate> -> value");
      else
         setValue(v);
      return errors;
   }
}
