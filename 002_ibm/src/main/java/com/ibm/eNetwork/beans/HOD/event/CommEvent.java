package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.ECL.ECLConnection;
import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.SessionInterface;

/** 
 * This class is passed in Communications events.
 **/

public class CommEvent extends HODEvent 
{
   /**
    * The value of the commStatus field indicates the
    * one of several communication states. The value stored in this field
    * can be retrieved by using the <code>getCommStatus()</code> method.
    * 
    */
  int commStatus;

  // Error data object.
  ECLErr eclErr = null;

   /**
    * Constructor accepting two arguments.
    * @param source Object that originated the event.
    * @param commStatusValue This value, stored in the
    * <CODE>commStatus</CODE> field of the event, describes the current
    * communication state of the connection.
    */

  public CommEvent(Object source, int commStatusValue)
  {
     // The source must implement SessionInterface, because every connection accessor casts it to
     // that type and would throw ClassCastException otherwise.
     super(source);

     // Load the communication status value into the event object,
     // so that it can be retrieved by the consumer later using
     // the <code>getCommStatus()</code> method.

     commStatus = commStatusValue;
     // Clearing the error here keeps getECLErr() returning null for events that carry no error.
     eclErr = null;
  }

   /**
    * Constructor accepting three arguments.
    * @param source Object that originated the event.
    * @param commStatusValue This value, stored in the <CODE>commStatus</CODE> field of the event,
    * describes the current communication state of the connection.
    * @param err An ECLErr error during connection.
    */

  public CommEvent(Object source, int commStatusValue, ECLErr err)
  {
     // The error may be null, in which case getECLErr() returns null just as with the two-argument
     // constructor.
     super(source);

     // Load the communication status value into the event object,
     // so that it can be retrieved by the consumer later using
     // the <code>getCommStatus()</code> method.

     commStatus = commStatusValue;

     // Store object.

     eclErr = err;
  }

   /**
    * Returns the current communication state.
    * @return The communication state value stored in this event.
    */

  public int getCommStatus()
  {
     // Return the value in the commStatus field to use.

     return commStatus;
  }

   /**
    * Checks to see if connection is ready
    * @return true if the connection is ready, false otherwise
    */

  public boolean isCommReady()
  {
     // Status value 5 means the connection is ready.

     if (commStatus == 5)
        return true;
     else
        return false;
  }

   /**
    * Checks to see if IP device name is ready.
    * @return true if the device name is ready, false otherwise
    */

  public boolean isDeviceNameReady()
  {
     boolean devNameReady = false;

     // The session returned is used as an ECLConnection. If there is no session, the method
     // reports not ready instead of throwing.
     ECLConnection conn = eclSession();
     if (conn != null)
        devNameReady = conn.IsDeviceNameReady();

     return devNameReady;
  }

   /**
    * Returns the name of the IP device
    * @return The name of the IP device
    */

  public String getDeviceName()
  {
     // The result stays null when the source has no session.
     String devName = null;

     ECLConnection conn = eclSession();
     if (conn != null)
        devName = conn.GetDeviceName();

     return devName;
  }

   /**
    * Returns the host name of the SLP
    * @return The host name of the SLP
    */

  public String getSLPHost()
  {
     // The result stays null when the source has no session.
     String hostName = null;

     ECLConnection conn = eclSession();
     if (conn != null)
        hostName = conn.GetHost();

     return hostName;
  }

   /**
    * Returns the port number of the SLP
    * @return The port number of the SLP
    */

  public int getSLPPort()
  {
     // Zero stands for "no port" when the source has no session. Callers cannot tell it apart from
     // a real zero port.
     int port = 0;

     ECLConnection conn = eclSession();
     if (conn != null)
        port = conn.GetPort();

     return port;
  }

   /**
    * Checks to see if a LU name is ready.
    * @return true if the LU name is ready; false otherwise
    */

  public boolean isWorkstationIDReady()
  {
     // Returns true, if a LU name is ready; otherwise, return false.

     boolean wsId = false;

     // If there is no session, the LU name is reported as not ready.
     ECLConnection conn = eclSession();
     if (conn != null)
        wsId = conn.IsWorkstationIDReady();

     return wsId;
  }

   /**
    * Returns the LU name for the session.
    * @return the LU name, or null if there is no session
    */

  public String getWorkstationID()
  {
     // The result stays null when the source has no session, as the javadoc states.
     String id = null;

     ECLConnection conn = eclSession();
     if (conn != null)
        id = conn.GetWorkstationID();

     return id;
  }

   /**
    * Returns the reference to the current eclErr object
    * @return the ECLErr stored in this event, or null
    */

  public ECLErr getECLErr()
  {
     // May be null for events built without an error.
     return this.eclErr;
  }

   /**
    * return the ECLSession reference for the source object
    * @return the ECLSession reference for the source object
    */
  private ECLSession eclSession()
  {
     // This cast throws ClassCastException if the source was not a SessionInterface. It is
     // evaluated again on every call, so a later setSource changes the session that is read.
     return ((SessionInterface)source).getECLSession();
  }
}
