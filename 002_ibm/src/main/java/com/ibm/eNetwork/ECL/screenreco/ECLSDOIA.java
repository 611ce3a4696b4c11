package com.ibm.eNetwork.ECL.screenreco;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

import java.util.Hashtable;
import java.util.Vector;

/**
* The <b>ECLSDOIA</b> class represents an Operator Information
* Area (OIA) screen descriptor.  This class provides detail
* about the operator area of the host screen.
* <P>
* When creating an OIA screen descriptor object, an <b>oiaType</b>
* must be specified. See the {@link ECLSDOIA#SetOIAType SetOIAType}
* method for more information.
*
* <p>This class also offers methods that are used to construct and
* retrieve the data contained in an ECLSDOIA object.
*/

public class ECLSDOIA extends ECLScreenDescriptor
{
   // Class constants
   /**
   * Indicates that this descriptor does not care about the OIA type of a screen.
   */
   public static final int OIA_DONTCARE     = 0;
   /**
   * Indicates that this descriptor matches only screens that are not input inhibited.
   */
   public static final int OIA_NOTINHIBITED = 1;
   
   // Class data members
   private int oiaType;
   /**
    * oiaType is -9999 when the status is an expression; oiaValue then holds that expression, and
    * its text at other times.
    */
   private MacroEvaluableIntf oiaValue;
   
   /**
   * Constructs a default ECLSDOIA object and defaults the OIA
   * status type as OIA_NOTINHIBITED.  This value indicates that the
   * screen needs to have a status of not input inhibited.
   */

   public ECLSDOIA()
   {
      super();
      oiaType = OIA_NOTINHIBITED;
      // Keeps the text form in step with the type so GetOIATypeRaw and associateAttributes see
      // "NOTINHIBITED".
      oiaValue = new MacroValueString(type2String(oiaType));
   }
   
   /**
   * Constructs an ECLSDOIA object with an OIA type and an invertMatch value.
   *
   * @param oiaType the oia type to bet set for this object.
   * @param invertMatch the logical inversion of the match condition
   *                    specified for this screen descriptor.  Set
   *                    to true to invert the match, meaning, if
   *                    evaluates to true, set match to false; If
   *                    evaluates to false, set match to true.
   *                    Set to false otherwise.
   */

   public ECLSDOIA(int oiaType, boolean invertMatch)
   {
      super(invertMatch);
      this.oiaType = oiaType;
      this.oiaValue = new MacroValueString(type2String(oiaType));
   }
   
   /**
   * Constructs an ECLSDOIA object with an oiaType and an attributes string.
   *
   * @param oiaType the oia type to bet set for this object.
   * @param attributes a String containing the attributes of this screen
   *        descriptor.
   */

   public ECLSDOIA(String oiaType, String attributes)
   {
      super(attributes);
      
      this.oiaType = string2Type(oiaType);
      
      // A known keyword is stored in upper case; anything else is treated as an expression,
      // resolved when read.
      if(this.oiaType != -9999)
         this.oiaValue = new MacroValueString(oiaType.toUpperCase());
      else
         this.oiaValue = createEvaluable(oiaType, 0);
   }
   
   public String Format(int tabs, boolean fullMode)
   {
      String tag = "<oia ", strVal = "";
      
      // For an unknown type other than -9999 the status attribute is written empty.
      if(oiaType == OIA_DONTCARE)
         strVal = "DONTCARE";
      else if(oiaType == OIA_NOTINHIBITED)
         strVal = "NOTINHIBITED";
      else if(oiaType == -9999)
         strVal = oiaValue.toRawString();
      
      return Format(tabs, fullMode, (tag + "status=\"" + strVal + "\" "));
   }
   
   /**
   * Returns the OIA type that will be matched by this screen descriptor.
   *
   * @return the OIA type currently defined for this object.  This value should
   *         be one of:
   *    <ul>
   *       <li> ECLSDOIA.OIA_DONTCARE (this means that we don't care about the status of the screen)
   *       <li> ECLSDOIA.OIA_NOTINHIBITED (this means that the status of the screen must be: not input inhibited)
   *    </ul>
   */

   public int GetOIAType()
   {
      int result = oiaType;
      
      // An expression is resolved now; if it gives neither keyword, -9999 is returned as it is.
      if(result == -9999)
      {
         String strOIA = oiaValue.toStr();
         
         if(strOIA.equalsIgnoreCase("NOTINHIBITED"))
            result = OIA_NOTINHIBITED;
         else if(strOIA.equalsIgnoreCase("DONTCARE"))
            result = OIA_DONTCARE;
         
      }
      
      return result;
   }
   
   /**
   * Returns the OIA type that will be matched by this screen descriptor.
   *
   * @return the OIA type currently defined for this object, as a String value.
   *         This value should be one of:
   *    <ul>
   *       <li> "DONTCARE" (this means that we don't care about the status of the screen)
   *       <li> "NOTINHIBITED" (this means that the status of the screen must be: not input inhibited)
   *    </ul>
   */

   public String GetOIATypeRaw()
   {
      return oiaValue.toRawString();
   }
   
   /**
   * Sets the OIA type that will be matched by this screen descriptor.
   *
   * @param value the OIA type.  This value should be one of:
   *    <ul>
   *       <li> ECLSDOIA.OIA_DONTCARE (this means that we don't care about the status of the screen)
   *       <li> ECLSDOIA.OIA_NOTINHIBITED (this means that the status of the screen must be: not input inhibited)
   *    </ul>
   */

   public void SetOIAType(int value)
   {
      oiaType = value;
      // type2String maps every value other than OIA_DONTCARE to "NOTINHIBITED", so an out-of-range
      // type is stored as that text.
      oiaValue = new MacroValueString(type2String(value));
   }
   
   /**
    * Private; used by clone to copy the exact value, including an expression, after the int setter
    * has set the type.
    */
   private void SetOIAType(MacroEvaluableIntf value)
   {
      oiaValue = value;
   }
   
   /**
   * Sets the OIA type that will be matched by this screen descriptor.
   *
   * @param value the OIA type, as a String value.  This value should be one of:
   *    <ul>
   *       <li> "DONTCARE" (this means that we don't care about the status of the screen)
   *       <li> "NOTINHIBITED" (this means that the status of the screen must be: not input inhibited)
   *    </ul>
   */

   public void SetOIAType(String value)
   {
      oiaType = string2Type(value);
      
      if(oiaType != -9999)
         oiaValue = new MacroValueString(value.toUpperCase());
      else
         oiaValue = createEvaluable(value, 0);
   }
   
   public static String type2String(int value)
   {
      // Any value other than OIA_DONTCARE maps to "NOTINHIBITED".
      String result = "NOTINHIBITED";
      
      if(value == OIA_DONTCARE)
         result = "DONTCARE";
         
      return result;
   }
   
   // Returns -9999 for a value that is neither DONTCARE nor NOTINHIBITED
   public static int string2Type(String value)
   {
      int result = -9999;
      
      // The match ignores case, so "dontcare" is accepted; callers store it in upper case.
      if(value.equalsIgnoreCase("DONTCARE"))
         result = OIA_DONTCARE;
      else if(value.equalsIgnoreCase("NOTINHIBITED"))
         result = OIA_NOTINHIBITED;
         
      return result;
   }
   
   public Vector Create(Hashtable ht)
   {
      String value = (String)ht.get("status");
      
      if(value == null)
         SetError( nls.get("KEY_ERROR")
                   + " -- " + nls.get("KEY_REQ_PARM") + ": <description> -> <oia> -> status" );
      else
      {
         oiaType = string2Type(value);
         
         if(oiaType != -9999)
            oiaValue = new MacroValueString(value.toUpperCase());
         else
         {
            try
            {
               oiaValue = createEvaluable(value, 0);
               
               // A static value that is not a keyword is an error; a dynamic one is checked only
               // when it is resolved.
               if(!oiaValue.isDynamic())
               {
                  int temp = string2Type(oiaValue.toStr());
                  
                  if(temp == -9999)
                     SetError(nls.get("KEY_ERROR")
                              + " -- " + nls.get("KEY_INVALID_PARM") + ": <description> -> <oia> -> status -> " + nls.get("KEY_MP_OIATE"));
               }
            }
            catch(VariableException ve)
            {
               SetError( nls.get("KEY_ERROR")
                         + " -- " + nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <description> -> <oia> -> status -> " + ve.getMessage() );
            }
         }
      }
      
      return super.Create(ht);
   }
   
   public void associateAttributes()
   {
      SetOptional(IsOptionalRaw());
      SetInvertMatch(IsInvertMatchRaw());
      SetOIAType(GetOIATypeRaw());
   }
   
   public Object clone()
   {
      ECLSDOIA newScrDesc = new ECLSDOIA();
      
      newScrDesc.SetOptional(optional);
      newScrDesc.SetMatch(match);
      newScrDesc.SetInvertMatch(invert);
      newScrDesc.SetVariables(macVars, chainedVars);
      
      if(macComments != null)
         newScrDesc.SetComments((MacroComments)macComments.clone());
         
      newScrDesc.smartVars = smartVars;
      
      // Order matters: the int setter also overwrites oiaValue, so the next line has to restore
      // the original value, which may be an expression.
      newScrDesc.SetOIAType(oiaType);
      newScrDesc.SetOIAType(oiaValue);
      
      return newScrDesc;
   }
}
