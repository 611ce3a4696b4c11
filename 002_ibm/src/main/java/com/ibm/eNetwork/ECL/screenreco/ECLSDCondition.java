package com.ibm.eNetwork.ECL.screenreco;

import com.ibm.eNetwork.ECL.ParseException;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.ConditionalClause;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionParser;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionTokenMgrError;

import java.util.Hashtable;
import java.util.Vector;

/**
* The <b>ECLSDCondition</b> class represents a Condition Screen
* Descriptor. A condition screen descriptor specifies information
* about the interpreted result of a given macro expression.
* <P>
* When creating a condition screen descriptor, a <b>condition</b> must be
* specified.  See the {@link ECLSDCondition#SetCondition SetCondition}
* method for more information.<P>
* This class also offers methods that are used to construct and
* retrieve the data contained in an ECLSDCondition object.
*/

public class ECLSDCondition extends ECLScreenDescriptor
{
   // Class data members
   private ConditionalClause clause;
   /**
    * Holds the text exactly as given, so an empty or blank condition stays empty here while the
    * parsed clause is built from "true".
    */
   private String condition;
   
   /**
   * Constructs an ECLSDCondition object and initializes the default values.
   */

   public ECLSDCondition()
   {
      super();
      // Left empty and not parsed, so clause stays null until SetCondition, Create or
      // associateAttributes runs; Evaluate before then fails.
      condition = new String("");
   }
   
   /**
   * Constructs an ECLSDCondition object with a macro expression specifying
   * a <i>condition</i> and a <i>matching flag</i>.
   *
   * @param condition the macro expression to be evaluated.
   * @param invertMatch the logical inversion of the match condition
   *           specified for this screen descriptor.  Set to
   *           true to invert the match, meaning, if evaluates
   *           to true, set <i>match</i> to false; If evaluates
   *           to false, set <i>match</i> to true. Set to false
   *           otherwise.
   * @see com.ibm.eNetwork.ECL.screenreco.ECLSDCondition#SetCondition
   */

   public ECLSDCondition(String condition, boolean invertMatch)
   {
      super(invertMatch);
      
      // Parsing here needs macVars and chainedVars as the superclass constructor left them.
      SetCondition(condition);
   }
   
   public String Format(int tabs, boolean fullMode)
   {
      // The condition is escaped because it sits inside a quoted XML attribute value.
      StringBuffer tag = (new StringBuffer("<condition value=\"")).append(escapeChars(condition));
      
      tag.append("\" ");
      
      return Format(tabs, fullMode, tag.toString());
   }

   /**
   * Returns the macro expression associated with this condition
   * description.
   *
   * @return the current macro expression in effect for this object.
   */

   public String GetCondition()
   {
      return condition;
   }
   
   /**
   * Sets the macro expression to be evaluated.  The expression
   * should result in a boolean (true or false) value.  Evaluation
   * of this attribute is performed using the same syntax as an
   * ECL macro expression.
   *
   * @param value a String containing the desired macro expression.
   *
   * @exception VariableException invalid condition format
   */

   public void SetCondition(String value) throws VariableException
   {
      try
      {
         // A blank expression is parsed as "true", so an empty condition always matches, while the
         // stored text is reset to "" so Format writes it back empty.
         if(value.trim().equals(""))
         {
            parseCondition("true");
            condition = new String("");
         }
         else
            parseCondition(value);
      }
      catch(ParseException pe)
      {
         // Only ParseException is turned into a VariableException; other errors from the parser
         // pass through to the caller.
         throw new VariableException("ECLSDCondition.setCondition() - " + nls.get("MACRO_VAR_INVALID_CONDITION"));
      }
   }
   
   private void parseCondition(String value) throws ParseException
   {
      // A new parser is built on each call so it sees the current variable tables.
      MacroExpressionParser parser = new MacroExpressionParser(macVars, value, -1, chainedVars);
      
      ConditionalClause tempEvaluable[] = new ConditionalClause[1];
      
      // setClause returns its result through the one-element array; a parse failure throws before
      // clause is overwritten.
      parser.setClause(value, tempEvaluable);
      
      clause = tempEvaluable[0];
      // Variables are bound to the clause, and its smart variables are added to this descriptor's
      // set.
      clause.setVariables(macVars, chainedVars);
      updateSmartVars(clause.getSmartVars());
      // Set only after a successful parse, so a failed parse leaves the previous text and clause
      // in place.
      condition = value;
   }
   
   /**
   * Used to evaluate the condition expression, and should result in a
   * boolean value (true or false).
   *
   * @return <b>true</b> if the conditional expression evaluates to true.
   *         <b>false</b> otherwise.
   */

   public boolean Evaluate()
   {
      // Throws if no condition has been parsed yet.
      return clause.evaluate();
   }
   
   public Vector Create(Hashtable ht)
   {
      String value = (String)ht.get("value");
      
      if(value == null)
         SetError( nls.get("KEY_ERROR")
                   + " -- " + nls.get("KEY_REQ_PARM") + ": <description> -> <condition> -> value" );
      else
      {
         // Stored before parsing, so when parsing fails the raw text is still kept for Format and
         // the error report.
         condition = new String(value);
         
         try
         {
            // Same rule as SetCondition: a blank value matches always but is stored as "".
            if(value.trim().equals(""))
            {
               parseCondition("true");
               condition = new String("");
            }
            else
               parseCondition(value);
         }
         catch(ParseException pe)
         {
            SetError( nls.get("KEY_ERROR")
                      + " -- " + nls.get("KEY_INVALID_PARM") + ": <description> -> <condition> -> value -> " + nls.get("MACRO_VAR_INVALID_CONDITION") );
         }
         catch(MacroExpressionTokenMgrError mee)
         {
            SetError( nls.get("KEY_ERROR")
                      + " -- " + nls.get("KEY_INVALID_PARM") + ": <description> -> <condition> -> value -> " + nls.get("MACRO_VAR_INVALID_CONDITION_TOK") );
         }
         catch(VariableException ve)
         {
            SetError( nls.get("KEY_ERROR")
                      + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <description> -> <condition> -> value -> " + ve.getMessage() );
         }
      }
      
      // Errors are recorded with SetError rather than thrown, so the superclass still reads its
      // shared attributes even when the value is bad.
      return super.Create(ht);
   }
   
   public void associateAttributes()
   {
      try
      {
         // Parses again with the variables now in effect; a failure is only printed, so the
         // earlier clause stays in use.
         parseCondition(GetCondition());
      }
      catch(ParseException pe)
      {
         System.out.println( "ECLSDCondition ParseException in Condition: " + pe );
      }
   }
   
   public Object clone()
   {
      ECLSDCondition newScrDesc = new ECLSDCondition();
      
      newScrDesc.SetOptional(optional);
      newScrDesc.SetMatch(match);
      newScrDesc.SetInvertMatch(invert);
      newScrDesc.SetVariables(macVars, chainedVars);
      
      if(macComments != null)
         newScrDesc.SetComments((MacroComments)macComments.clone());
      
      newScrDesc.smartVars = smartVars;
      // The clone shares the parsed clause and the smart-variable collection with this object
      // instead of copying them.
      newScrDesc.clause = clause;
      newScrDesc.condition = condition;
      
      return newScrDesc;
   }
}
