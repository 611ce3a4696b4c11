/*
 * Defines a macro action that places the cursor at a screen row and column, both held as evaluable
 * integers that can come from variable expressions. setAttributes builds them from a <mouseclick>
 * element and checks literal values up front. execute evaluates them and moves the cursor through
 * mPS, and format writes the raw text back out. Without row or col attributes the position stays
 * at row 1, column 1.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;

import java.util.Hashtable;

public class MacroActionMouseClick extends MacroAction
{
    /**
     * Evaluated with toInteger when the action runs; toRawString keeps the source text for format
     * and associateAttributes.
     */
    private MacroEvaluableIntf row, col;
    
    public MacroActionMouseClick()
    {
        this.row  =  new MacroValueInteger(1);
        this.col  =  new MacroValueInteger(1);
    }
    
        
    public MacroActionMouseClick(int row, int col)
    {
        // Runs the default constructor first, then replaces both default values.
        this();
        this.col  =  new MacroValueInteger(col);
        this.row  =  new MacroValueInteger(row);
    }
    
        
    public int getRow()
    {
        return this.row.toInteger();
    }
    
        
    public String getRowRaw()
    {
        return this.row.toRawString();
    }
    
        
    public void setRow(int num)
    {
        this.row  =  new MacroValueInteger(num);
    }
    
        
    public void setRow(String val)
    {
        // Builds the value from text that may hold an expression, whereas setRow(int) stores a
        // fixed value directly.
        this.row  =  createEvaluable(val, 1);
    }
    
    
        
    public void setRow(MacroEvaluableIntf val)
    {
        this.row  =  val;
    }
    
        
    public int getCol()
    {
        return this.col.toInteger();
    }
    
        
    public String getColRaw()
    {
        return this.col.toRawString();
    }
    
        
    public void setCol(int num)
    {
        this.col  =  new MacroValueInteger(num);
    }
    
        
    public void setCol(String val)
    {
        // Same as setRow(String): the text may hold an expression, while setCol(int) stores a
        // fixed value.
        this.col  =  createEvaluable(val, 1);
    }
    
    
        
    public void setCol(MacroEvaluableIntf val)
    {
        this.col  =  val;
    }
    
        
    /**
     * Does nothing when mPS is absent. An exception from evaluating row or col or from moving the
     * cursor is logged through the owning macro and not rethrown, so execute returns normally.
     */
    public void execute()
    {
        if (super.mPS  ==  null)
            return;
        try
        {
            super.mPS.SetCursorPos(row.toInteger(), col.toInteger());
        }
        catch (Exception e)
        {
            super.mMacro.logExceptionEntry("MacroActionMouseClick.mouseEvent(ScreenMouseEvent): " + super.nls.get("KEY_M_INTERAL_ERR") , e, 9);
        }
    }
    
    
        
    /**
     * Row and col are written in their raw form, without escaping.
     */
    public String format(int level, boolean includeComments)
    {
        String attrStr;
        String ret  =  "<mouseclick ";
        attrStr  =  "row=\"" + row.toRawString() + "\" ";
        ret  =  ret + attrStr;
        attrStr  =  "col=\"" + col.toRawString() + "\" ";
        ret  =  ret + attrStr;

        ret  =  ret + "/>";
        return ret;
    }
    
    
        
    public MacroParseEvent setAttributes(Hashtable attrs) throws MacroException
    {
        String temp;

        temp  =  (String) attrs.get("value");

                // A missing row or col attribute leaves the current value, which is 1 by default.
                temp  =  (String) attrs.get("row");
        if (temp != null)
        {
            try
            {
                this.row  =  createEvaluable(temp, 1);
                        // Only static values are tested now. For a literal such as "abc",
                        // toInteger throws NumberFormatException, which becomes a recorded error.
                        // Dynamic values are left to be evaluated when execute runs.
                        if( !this.row.isDynamic() )
                                {
                                        try
                                        {
                                                this.row.toInteger();
                                        }
                                        catch (NumberFormatException e)
                                        {
                                                setError(super.nls.get("KEY_ERROR") + " -- " + super.nls.get("KEY_INVALID_PARM") + ": <actions> -> <mouseclick> -> row -> " + super.nls.get("KEY_MP_HOD_NFE"));
                                        }
                                }
            }
            catch (VariableException ve)
            {
                setError(super.nls.get("KEY_ERROR") + " -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <mouseclick> -> row -> " + ve.getMessage());
            }
        }

        temp  =  (String) attrs.get("col");
        if (temp != null)
        {
            try
            {
                this.col  =  createEvaluable(temp, 1);
                        if( !this.col.isDynamic() )
                                {
                                    try
                                    {
                                        this.col.toInteger();
                                    }
                                    catch (NumberFormatException e)
                                    {
                                        setError(super.nls.get("KEY_ERROR") + " -- " + super.nls.get("KEY_INVALID_PARM") + ": <actions> -> <mouseclick> -> col -> " + super.nls.get("KEY_MP_HOD_NFE"));
                                    }
                                }
            }
            catch (VariableException ve)
            {
                setError(super.nls.get("KEY_ERROR") + " -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <mouseclick> -> col -> " + ve.getMessage());
            }
        }
        return super.mPE;
    }
    
    
        
    /**
     * Rebuilds row and col from their raw text through the string setters.
     */
    public void associateAttributes()
    {
        setRow(this.getRowRaw());
        setCol(this.getColRaw());
    }
    
     /**
      * Copies the base settings and clones the comments; the row and col evaluables and the smart
      * variables are shared with the original by reference.
      */
     public Object clone()
     {
        MacroActionMouseClick copy  =  new MacroActionMouseClick();
        copy.setLineNum(super.mLineNum);
        copy.setRuntimeListeners(super.mRuntimeListeners);
        copy.setECLSession(super.mECLSession);
        copy.setOwner(super.mMacro);
        if (super.macComments != null)
            copy.setComments((MacroComments) super.macComments.clone());
        copy.setVariables(super.macVars, super.chainedVars);
        copy.smartVars = super.smartVars;
        copy.setRow(this.row);
        copy.setCol(this.col);
        return copy;
    }
}
