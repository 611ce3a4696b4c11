/*
 * Bundles the action about to run with its action list, the screen it belongs to and its position
 * in that list, plus a flag that a debug listener can clear to skip the action.
 */
package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.beans.HOD.MacroAction;
import com.ibm.eNetwork.beans.HOD.MacroActions;
import com.ibm.eNetwork.beans.HOD.MacroScreen;

/** A macro action is about to run. */
public class MacroDebugActionEvent extends HODEvent
{
   private MacroAction action;
   private MacroActions actions;
   private MacroScreen screen;
   private int actionIndex;

   public MacroDebugActionEvent(Object source, MacroAction action, MacroActions actions, MacroScreen screen, int actionIndex)
   {
      super(source);
      this.action = action;
      this.actions = actions;
      this.screen = screen;
      this.actionIndex = actionIndex;
   }

   public MacroAction getAction()
   {
      return action;
   }

   public MacroActions getActions()
   {
      return actions;
   }

   public MacroScreen getScreen()
   {
      return screen;
   }

   /**
    * Returns the index exactly as given; the code does not check it against the size of actions.
    */
   public int getActionIndex()
   {
      return actionIndex;
   }

   /**
    * Starts true, so an event whose listeners never call setExecuteAction(false) still reports
    * that the action should run.
    */
   private boolean executeAction = true;

   /** A debug listener may stop the action from running. */
   public void setExecuteAction(boolean executeAction) { this.executeAction = executeAction; }
   public boolean isExecuteAction()                    { return executeAction; }
}
