// Stand-in for the sign-in (credential mapper) client: there is no credential mapper here, so
// every credential request is refused.
package com.ibm.eNetwork.security.sso;

import com.ibm.eNetwork.ECL.ECLSession;

/**
 * The connection of a session to the credential mapper. This build has none: every request
 * answers the status NO_MAPPER with an error string, and no credentials.
 */
public class SSOConnection
{
   /** The status of a refused request whose cause the connection's error string tells. */
   public static final int NO_MAPPER = 18;

   private ECLSession session;
   private String hostApplID;
   private String errorString;

   public SSOConnection(ECLSession session)
   {
      this.session = session;
   }

   public void setHostApplID(String hostApplID)
   {
      this.hostApplID = hostApplID;
   }

   /**
    * Every call refuses: the status is always NO_MAPPER and both credential parts of the response
    * are null.
    */
   public CMResponse getUserCredentials()
   {
      // Set before returning, so getErrorString explains this refusal; hostApplID reads as "null"
      // if setHostApplID was never called.
      errorString = "no credential mapper for host application " + hostApplID;
      return new CMResponse(NO_MAPPER, null, null);
   }

   public String getErrorString()
   {
      return errorString;
   }

   public static String getErrorStringFromInt(int status)
   {
      return status == NO_MAPPER ? "credential mapper not available" : "credential request failed (" + status + ")";
   }

   public static String getErrorStringFromInt(int status, String detail)
   {
      return getErrorStringFromInt(status) + ": " + detail;
   }
}
