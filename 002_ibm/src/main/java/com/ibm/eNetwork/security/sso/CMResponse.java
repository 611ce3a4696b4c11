// Stand-in for the sign-in (credential mapper) client: the answer of a credential request.
package com.ibm.eNetwork.security.sso;

/**
 * The answer of the credential mapper: a status (0 when credentials were found) and, then, the
 * user ID and password.
 */
public class CMResponse
{
   private int status;
   private String id, password;

   /**
    * This constructor is package-private, so only the sso package creates responses.
    */
   CMResponse(int status, String id, String password)
   {
      this.status = status;
      this.id = id;
      this.password = password;
   }

   public int getStatus() { return status; }

   /**
    * The ID and password carry credentials only when the status is 0.
    */
   public String getIDasString() { return id; }

   public String getPasswordasString() { return password; }
}
