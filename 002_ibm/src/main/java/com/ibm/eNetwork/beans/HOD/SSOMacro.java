package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.MacroEnvironment;
import com.ibm.eNetwork.ECL.MacroVariableAccessViolation;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.security.sso.CMResponse;
import com.ibm.eNetwork.security.sso.SSOConnection;

import java.util.Properties;

/**
 * The SSOMacro uses the HOD SSO package to retrieve the user credentials
 * for a host application.
 * <pre>
 *   You can change the host Identifier by calling setHostApplication().
 *   This method also resets any cached information.
 *   Local variables are used to save the results of <code>getUserID</code> and
 *   <code>getPassword</code>.  If the cached values are non-null, they are returned
 *   rather than retrieving the credentials again.
 * </pre>
 */
public class SSOMacro {

  private SSOConnection connection;
  private String userID = null;
  private String password = null;

  /**
   * The constructor
   *
   * @param macro a MacroEnvironment object for the current session
   */
  public SSOMacro(MacroEnvironment macro)
  {
    ECLSession eclSession = null;
    try {
        // The session comes from the macro variable "$_ECLSession_$".
        eclSession = (ECLSession)macro.get("$_ECLSession_$");
    } catch (MacroVariableAccessViolation mvave)
    {
    }

    Properties sessionProps = eclSession.getProperties();
    // Boolean.valueOf gives true only for "true" in any letter case. A missing property counts as
    // false, and the constructor throws.
    Boolean ssoEnabled = Boolean.valueOf(sessionProps.getProperty("ssoEnabled"));
    if (!ssoEnabled.booleanValue())
       throw new RuntimeException(Environment.createEnvironment().getMessage("hod", "KEY_SSO_NOT_ENABLED"));

    connection = new SSOConnection(eclSession);
  }

  /**
   * Sets the current HostApplicationID and clears the cached credentials
   *
   * @param hostAppID the host Application Identifier for SSO
   */
  public void setHostApplication(String hostAppID) {
    connection.setHostApplID(hostAppID);
    // Clearing both fields makes the next getter fetch again for the new host application.
    userID = null;
    password = null;
  }

  /**
   * Retrieves the userID for the current HostApplicationID and registry
   */
  public String getUserID() {
    // One fetch fills both userID and password, so a single call serves both getters.
    if (userID == null)
      fetchCredentials();
    return userID;
  }

  /**
   * Retrieves the password for the current HostApplicationID and registry
   */
  public String getPassword() {
    if (password == null)
      fetchCredentials();
    return password;
  }


  /**
   * Used internally to retrieve credentials via the SSO Java implementation.
   */
  private void fetchCredentials() {

    CMResponse credentials = connection.getUserCredentials();
    // Any nonzero status throws and leaves the cached values as they were.
    if (credentials.getStatus() != 0) {
      // status 18 carries an additional error string from the connection
      if (credentials.getStatus() == 18) {
        throw new RuntimeException(Environment.createEnvironment().getMessage("hod", "KEY_NEL_FAILED",  SSOConnection.getErrorStringFromInt(credentials.getStatus(), connection.getErrorString())));
      }
      else {
        throw new RuntimeException(Environment.createEnvironment().getMessage("hod", "KEY_NEL_FAILED", SSOConnection.getErrorStringFromInt(credentials.getStatus())));
      }
    }
    userID = credentials.getIDasString();
    password = credentials.getPasswordasString();
  }
}
