/*
 * Gives graphics support code access to a session: it caches the session's presentation space at
 * construction and forwards cell size, mouse and graphics cursor calls to the session and that
 * space.
 */
package com.ibm.eNetwork.ECL;

public class PS3179GBase
{
 protected ECLSession 		session;
 protected ECLPS 		ps;
 
 public PS3179GBase (ECLSession mySession)
 {
   session = mySession;
   ps = session.GetPS();
 }
 
 protected int getGraphicsCellSize ()
 {
   return (session.getGraphicsCellSize());
 }


  protected void mousePressed (char[] data)
  {
    ps.mousePressed (data);
  }

  protected void setGraphicsCursor (boolean cursorOn, int rule)
  {
    ps.setGraphicsCursor (cursorOn, rule);
  }
}
