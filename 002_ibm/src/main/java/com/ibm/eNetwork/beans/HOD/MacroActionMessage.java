/*
 * Defines a macro action that shows a message. The message text and title are held as evaluable
 * values that may contain variable expressions. Execution notifies the registered runtime
 * listeners with the current evaluated strings. setAttributes builds the values from a parsed
 * <message> element, and format writes them back using their raw, unevaluated text.
 * associateAttributes rebuilds both values from that raw text, and convertForVariables turns them
 * into plain strings.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.beans.HOD.event.MacroMessageEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroRuntimeListener;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

public class MacroActionMessage extends MacroAction
{
    /**
     * Read with toStr for display and listener events, and with toRawString for markup output and
     * rebuilding.
     */
    private MacroEvaluableIntf messageEvaluable;
    private MacroEvaluableIntf titleEvaluable;
    
    public MacroActionMessage()
    {
        // Both values start as empty strings, so a freshly built action formats and fires without
        // null checks.
        this.messageEvaluable  =  new MacroValueString("");
        this.titleEvaluable  =  new MacroValueString("");
    }
    
        
    public MacroActionMessage(String message, String title)
    {
        this.messageEvaluable  =  createEvaluable(message, 0);
        this.titleEvaluable  =  createEvaluable(title, 0);
    }
    
            public void execute()
    {
        fireMessageEvent();
    }
    
        
    public String getMessage()
    {
        return this.messageEvaluable.toStr();
    }
    
        
    public String getMessageRaw()
    {
        return this.messageEvaluable.toRawString();
    }
    
        
    public void setMessage(String message)
    {
        this.messageEvaluable  =  createEvaluable(message, 0);
    }
    
        
    public void setMessage(MacroEvaluableIntf message)
    {
        this.messageEvaluable  =  message;
    }

        
    public String getTitle()
    {
        return this.titleEvaluable.toStr();
    }
    
        
    public String getTitleRaw()
    {
        return this.titleEvaluable.toRawString();
    }
    
        
    public void setTitle(String title)
    {
        this.titleEvaluable  =  createEvaluable(title, 0);
    }
    
        
    public void setTitle(MacroEvaluableIntf title)
    {
        this.titleEvaluable  =  title;
    }
    
        
    /**
     * Copies the listener vector while holding a lock on this action, then loops over the copy, so
     * changes to the listener list during callbacks do not disturb the loop. Listeners are called
     * from the end of the vector to the start, with the macro paused before each callback and
     * played after it. The message and title are evaluated again for each listener.
     */
    private void fireMessageEvent()
    {
        if (super.mRuntimeListeners  ==  null)
            return;
        Vector listeners;

        
        synchronized(this)
        {
            listeners  =  (Vector) mRuntimeListeners.clone();
        }
        MacroRuntimeListener t;

        for (int i  =  listeners.size() - 1; i >= 0; i--)
        {
            t  =  (MacroRuntimeListener) listeners.elementAt(i);
            super.mMacro.pause();
            t.macroMessageEvent(new MacroMessageEvent(this.mMacro, this.messageEvaluable.toStr(),
                                                                           this.titleEvaluable.toStr() ) );
            super.mMacro.play();
        }
    }
    
        
    public String format(int level, boolean includeComments)
    {
        return new String("<message title=\"" + escapeChars(this.titleEvaluable.toRawString()) + "\" value=\""
            + escapeChars(this.messageEvaluable.toRawString()) + "\" />");
    }
    
        
    /**
     * A missing value records a required-parameter error and falls back to an empty message. A
     * missing title is allowed and becomes empty. An invalid expression is recorded through
     * setError and leaves that field as it was.
     */
    public MacroParseEvent setAttributes( Hashtable attrs ) throws MacroException
    {
        String msg  =  (String) attrs.get("value");
        if (msg  ==  null)
        {
            this.messageEvaluable  =  new MacroValueString("");
            setError(super.nls.get("KEY_ERROR") + " -- " + super.nls.get("KEY_REQ_PARM") + ": <actions> -> <message> -> value" );
        }
        else
        {
            try
            {
                this.messageEvaluable  =  createEvaluable(msg, 0);
            }
            catch (VariableException ve)
            {
                setError( super.nls.get("KEY_ERROR") + " -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <message> -> value -> " + ve.getMessage());
            }
        }
        String title  =  (String) attrs.get("title");
        if (title  ==  null)
        {
            this.titleEvaluable  =  new MacroValueString("");
        }
        else
        {
            try
            {
                this.titleEvaluable  =  createEvaluable(title, 0);
            }
            catch (VariableException ve)
            {
                setError( super.nls.get("KEY_ERROR") + " -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <message> -> title ->" + ve.getMessage());
            }
        }
        return super.mPE;
    }
    

            boolean equals(MacroActionMessage s, PrintWriter out)
    {
        return super.equals(s, out);
    }
    
        
    /**
     * Rebuilds both values from their raw text through the string setters.
     */
    public void associateAttributes()
    {
        setMessage(this.getMessageRaw());
        setTitle(this.getTitleRaw());
    }
    
    /**
     * Evaluates the current text, passes it through MacroVariables.doConvertForVars, and stores
     * the results as plain string values in place of the previous evaluables.
     */
    public void convertForVariables()
    {
        this.titleEvaluable  =  new MacroValueString(MacroVariables.doConvertForVars(titleEvaluable.toStr()));
        this.messageEvaluable  =  new MacroValueString(MacroVariables.doConvertForVars(messageEvaluable.toStr()));
    }
    
     /**
      * Copies the base settings and clones the comments; the message and title evaluables and the
      * smart variables are shared with the original by reference.
      */
     public Object clone()
     {
        MacroActionMessage copy  =  new MacroActionMessage();
        copy.setLineNum(super.mLineNum);
        copy.setRuntimeListeners(super.mRuntimeListeners);
        copy.setECLSession(super.mECLSession);
        copy.setOwner(super.mMacro);
        if (super.macComments != null)
            copy.setComments((MacroComments) super.macComments.clone());
        copy.setVariables(super.macVars, super.chainedVars);
        copy.smartVars = super.smartVars;
        copy.setMessage(this.messageEvaluable);
        copy.setTitle(this.titleEvaluable);
        return copy;
    }
}
