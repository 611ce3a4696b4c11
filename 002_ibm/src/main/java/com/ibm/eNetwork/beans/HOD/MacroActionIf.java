/*
 * Represents a conditional branch in a macro. A condition string is parsed into a
 * ConditionalClause bound to the macro's variables, and two MacroActions lists hold the actions
 * for the true and false outcomes. Executing the action does nothing; instead getActions evaluates
 * the clause at call time and hands back one branch's actions for the caller to run. format writes
 * the branch back out as an <if> element with an optional <else>, and the comment fields keep
 * comments found around the branch tags. When the variable set changes, associateWithMacro rebinds
 * both branches and then either re-associates smart variables or re-parses the condition.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ParseException;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.ConditionalClause;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionParser;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionTokenMgrError;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Vector;

public class MacroActionIf extends MacroAction
{
    /**
     * Every constructor creates both lists, so getActions, clone and associateWithMacro use them
     * without null checks.
     */
    private MacroActions ifActions, elseActions;
    /**
     * Parsed form of conditionText; getActions evaluates it again on every call rather than
     * caching a result.
     */
    private ConditionalClause conditionalClause;
    /**
     * Comments placed before </if>, before <else> and before </else>; format writes each one only
     * when it is non-null.
     */
    private MacroComments endIfComments, startElseComments, endElseComments;
    /**
     * Source text of the condition, kept apart from the parsed clause so format can write it out
     * and associateAttributes can parse it again. A blank condition is stored as an empty string
     * while the clause is parsed from "true".
     */
    private String conditionText;
     
    public MacroActionIf()
    {
        // Default branch: the condition is "true" with empty text, so getActions returns the if
        // actions until a condition is set.
        this.ifActions  =  new MacroActions();
        this.elseActions  =  new MacroActions();
        try
        {
            // Parsing a literal true is not expected to fail, so the exception is ignored.
            // applyCondition stores "true" as the text, which the next line replaces with an empty
            // string so format writes condition="".
            applyCondition("true");
        }
        catch (ParseException ig)
        {
        }
        this.conditionText  =  new String("");
    }
        
    
        
    public MacroActionIf(String cond, 
                      Vector ifActions, 
                      Vector elseActions) throws MacroException
    {
            // The condition is parsed before the lists are built, using whatever variables the
            // base class holds at this point; a parse failure surfaces as MacroException and no
            // object is created.
            setCondition(cond);
            this.ifActions  =  new MacroActions(ifActions);
                        this.ifActions.setVariables(super.macVars);
            this.elseActions  =  new MacroActions(elseActions);
                        this.elseActions.setVariables(super.macVars);
    }
    
        
    
    public String getCondition()
    {
        return conditionText;
    }
    
        
    
    public void setCondition( String sm ) throws MacroException
    {
        try
        {
            // Blank or whitespace-only input such as "  " is parsed as "true" but leaves the
            // stored text empty, matching the default constructor.
            if (sm.trim().equals(""))
            {
                applyCondition("true");
                this.conditionText  =  new String("");
            }
            else
            {
                applyCondition( sm );
            }
        }
        catch (ParseException ig)
        {
                        // Only ParseException is translated here; any other error from the parser
                        // reaches the caller unchanged.
                        throw new MacroException( "MacroActionIf.setCondition() - " + super.nls.get("MACRO_VAR_INVALID_CONDITION") );
        }
    }
    
        
    
    /**
     * Builds a fresh parser over the macro and chained variables, and setClause fills the
     * one-element array, which is how the parsed clause comes back. The clause is then bound to
     * the same variables and its smart variables are registered with the base class. conditionText
     * is updated last, so a failed parse leaves the previous clause and text in place.
     */
    private void applyCondition(String sm ) throws ParseException
    {
        MacroExpressionParser p  =  new MacroExpressionParser(super.macVars, sm, -1 , super.chainedVars);
        ConditionalClause [] cls  =  new ConditionalClause[1 ];
        p.setClause(sm, cls);
        this.conditionalClause  =  cls[ 0 ];
        this.conditionalClause.setVariables(super.macVars, super.chainedVars);
        updateSmartVars(this.conditionalClause.getSmartVars());
        this.conditionText  =  sm;
    }
    
        
        public void execute()
    {
          //NOOP
    }
    
    /**
     * Picks the branch at call time by evaluating the clause once. For example, a false condition
     * returns the else actions, which may be an empty list when no else branch was given.
     */
    public Vector getActions()
    {
        if (this.conditionalClause.evaluate())
            return ifActions.getActions();
        else
            return elseActions.getActions();
    }
    
    /**
     * Replaces the branch with a new wrapper and binds it through associateWithMacro, whereas the
     * Vector constructor binds with setVariables.
     */
    public void setIfActions(Vector ifActions)
    {
        this.ifActions  =  new MacroActions(ifActions);
        this.ifActions.associateWithMacro(super.macVars);
    }

    public void setElseActions(Vector elseActions)
    {
        this.elseActions  =  new MacroActions(elseActions);
        this.elseActions.associateWithMacro(super.macVars);
    }
    
    public MacroActions getIfMacroActions()
    {
        return ifActions;
    }
    
    public MacroActions getElseMacroActions()
    {
        return elseActions;
    }
    
    public Vector getIfActions()
    {
        return ifActions.getActions();
    }

    public Vector getElseActions()
    {
        return elseActions.getActions();
    }
    
    /**
     * Writes the branch as markup using fixed indentation strings; level and includeComments are
     * only passed on to the child actions and comment blocks. Each child's own comments are
     * written just above it.
     */
    public String format(int level, boolean includeComments)
    {
        StringWriter strBuf  =  new StringWriter();
        PrintWriter out  =  new PrintWriter(strBuf);

        // The condition text goes through escapeChars before it is placed inside the quoted
        // attribute.
        out.println("<if condition=\"" + escapeChars(conditionText) + "\" >");
                if (ifActions != null)
        {
            for(int i  =  0; i < ifActions.size(); i++)
            {
                MacroAction action  =  ifActions.get(i);
                if (action.hasComments())
                    out.println(action.formatComments(level, "                  "));
                out.println("                  " + action.format(level, includeComments));
            }

            MacroComments comments  =  ifActions.getEndComments();
            if (comments != null)
                out.println(comments.format(level, "            "));

        }

        if (endIfComments != null)
            out.println(endIfComments.format(level, "            "));
        // Uses print rather than println, so the element ends without a newline; the else part
        // below starts with its own line break.
        out.print("            </if>");

        // An else branch with no actions is left out entirely, together with startElseComments and
        // endElseComments.
        if ((elseActions != null) && (elseActions.size() > 0))
        {
            out.println("");

            if (startElseComments != null)
                out.println(startElseComments.format(level, "            "));
            out.println("            <else>");
            for(int i  =  0; i < elseActions.size(); i++)
            {
                MacroAction action  =  elseActions.get(i);
                if (action.hasComments())
                    out.println(action.formatComments(level, "                  "));
                out.println("                  " + action.format(level, includeComments));
            }

            MacroComments comments  =  elseActions.getEndComments();
            if (comments != null)
                out.println(comments.format(level, "            "));

            if (endElseComments != null)
                out.println(endElseComments.format(level, "            "));
            out.print("            </else>");
        }

        out.close();
        return strBuf.toString();
    }
    

         
    /**
     * Reads the required condition attribute. A missing attribute records an error and leaves the
     * previous condition in place. Parse, token and variable errors are recorded through setError
     * instead of being thrown, and the accumulated parse event is returned.
     */
    public MacroParseEvent setAttributes(Hashtable attrs) throws MacroException
    {
        String cond  =  (String) attrs.get("condition");
        if (cond  ==  null)
        {
            setError(super.nls.get("KEY_ERROR") + " -- " + super.nls.get("KEY_REQ_PARM") + ": <actions> -> <if> -> condition" );
        }
        else
        {
            // The raw text is stored first, so even if parsing fails below, conditionText keeps
            // what was written and format can reproduce it.
            this.conditionText  =  new String(cond);
            try
            {
                if (cond.trim().equals(""))
                {
                    applyCondition("true");
                    this.conditionText  =  new String("");
                }
                else
                {
                    applyCondition(cond);
                }
            }
            catch (ParseException e)
            {
                setError(super.nls.get("KEY_ERROR") + " -- " + super.nls.get("KEY_INVALID_PARM") + ": <actions> -> <if> -> condition -> " + super.nls.get("MACRO_VAR_INVALID_CONDITION"));
            }
            catch (MacroExpressionTokenMgrError e)
            {
                setError(super.nls.get("KEY_ERROR") + " -- " + super.nls.get("KEY_INVALID_PARM") + ": <actions> -> <if> -> condition -> " + super.nls.get("MACRO_VAR_INVALID_CONDITION_TOK"));
            }
            catch (VariableException ve)
            {
                setError(super.nls.get("KEY_ERROR") + " -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") + ": <actions> -> <if> -> condition -> " + ve.getMessage());
            }
        }
        return super.mPE;
    }
    
        
    /**
     * Adds no branch-specific checks; the comparison is whatever the base class does.
     */
    boolean equals(MacroActionIf s, PrintWriter out)
    {
      return super.equals(s, out);
    }
    
        
    public void setEndIfComments(MacroComments comments)
    {
        endIfComments  =  comments;
    }
    
        
    /**
     * Merges into any existing block instead of replacing it, so several runs of comments before
     * </if> build up in order.
     */
    public void addEndIfComments(MacroComments comments)
    {
        if (endIfComments  ==  null)
        {
            endIfComments  =  comments;
        }
        else
        {
            endIfComments.addComments(comments);
        }
    }
    
        
    public void setStartElseComments(MacroComments comments)
    {
        startElseComments  =  comments;
    }
    
        
    public void setEndElseComments(MacroComments comments)
    {
        endElseComments  =  comments;
    }
    
        
    public void addEndElseComments(MacroComments comments)
    {
        if (endElseComments  ==  null)
        {
            endElseComments  =  comments;
        }
        else
        {
            endElseComments.addComments(comments);
        }
    }
    
            /**
             * Copies the line number, listeners, session, owner and variables, and clones the
             * comments and both action lists. The parsed clause and the smart variable collection
             * are shared with the original by reference.
             */
            public Object clone()
    {
        MacroActionIf newMAI  =  new MacroActionIf();
        newMAI.setLineNum(super.mLineNum);
        newMAI.setRuntimeListeners(super.mRuntimeListeners);
        newMAI.setECLSession(super.mECLSession);
        newMAI.setOwner(super.mMacro);
        newMAI.setVariables(super.macVars, super.chainedVars);
        if (super.macComments != null)
            newMAI.setComments((MacroComments)super.macComments.clone());
        if (this.endIfComments != null)
            newMAI.endIfComments = (MacroComments) endIfComments.clone();
        if (this.startElseComments != null)
            newMAI.startElseComments = (MacroComments) startElseComments.clone();
        if (this.endElseComments != null)
            newMAI.endElseComments = (MacroComments) endElseComments.clone();
        newMAI.smartVars = super.smartVars;
        newMAI.ifActions = (MacroActions) this.ifActions.clone();
        newMAI.elseActions = (MacroActions) this.elseActions.clone();
        newMAI.conditionalClause = this.conditionalClause;
        newMAI.conditionText = this.conditionText;
        return newMAI;
    }
    
        
    /**
     * Re-parses conditionText against the variables now set on the base class; on failure the
     * error is printed and the previous clause stays in effect.
     */
    public void associateAttributes()
    {
        try
        {
            applyCondition(getCondition());
        }
        catch (ParseException ig)
        {
            System.out.println("MacroActionIf ParseException in Condition: " + ig);
        }
    }
    
    /**
     * Passes the conversion down to every child action in both branches; the condition text itself
     * is not converted.
     */
    public void convertForVariables()
    {
        if (this.ifActions != null)
        {
            for(int i  =  0; i < this.ifActions.size(); i++)
                this.ifActions.get(i).convertForVariables();
        }
        if ((this.elseActions != null) && (this.elseActions.size() > 0))
        {
            for(int i  =  0; i < this.elseActions.size(); i++)
                this.elseActions.get(i).convertForVariables();
        }
    }
    

    /**
     * Does nothing when these variables are already set or when the new set is empty. Past those
     * checks, both branches are rebound first. If the current variables are in use, only the smart
     * variables are re-associated with the new set; otherwise the condition is re-parsed against
     * it through associateAttributes.
     */
    public void associateWithMacro(MacroVariables Mvars)
    {
        if (super.macVars  ==  Mvars)
            return;

                if ( Mvars.size() == 0 )
                        return;

        ifActions.associateWithMacro(Mvars);
        elseActions.associateWithMacro(Mvars);
        if (super.macVars.isUseVars() )
        {
            super.macVars  =  Mvars;
            if (super.smartVars != null)
            {
                for( int i  =  0; i < super.smartVars.size(); i++ )
                {
                    SmartMacroVariable sm  =  (SmartMacroVariable)super.smartVars.elementAt( i );
                    sm.associate(super.macVars);
                }
            }
        }
        else
        {
            super.macVars  =  Mvars;
            associateAttributes();
        }
    }

    
    }
