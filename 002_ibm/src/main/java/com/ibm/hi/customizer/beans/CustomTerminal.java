// Stands in for com.ibm.hi.customizer.beans.CustomTerminal, another product's terminal bean that a
// Macro can take its session from (Macro checks for it by class name). It is here rather than in
// stubs/ because it hands back this part's Session bean.
package com.ibm.hi.customizer.beans;

import com.ibm.eNetwork.beans.HOD.Session;

/**
 * Holds the Session bean given at construction; getSession hands back that same reference, null
 * included.
 */
public class CustomTerminal
{
   private Session session;

   public CustomTerminal(Session session)
   {
      this.session = session;
   }

   public Session getSession()
   {
      return session;
   }
}
