package ice.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URL;

/**
 * An Authentication holds detailed information about who
 * is to be authenticated
 */

public class Authentication implements Serializable {
    private int type;
	/**
	 * This field is transient, so readObject sets it back to true rather than leaving the false
	 * default.
	 */
	private transient boolean digestEnabled = true;
    private String realm;
    private URL location;
    private String nonce;
    private boolean isConfirmed;
    private String userName = null;
    private String password = null;
    private boolean giveUpNow = false;
    private String method = null;

    private boolean isProxyAuth = false;

    public Authentication(URL theLocation) {
		location = theLocation;
    }

    protected void setDigestEnabled(boolean value) {
		digestEnabled = value;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		digestEnabled = true;
    }


    /* Whether this authentication has already been accepted */
    public boolean isConfirmed() {
    	return isConfirmed;
    }
    /* Mark/unmark whether this authentication has already been
       accepted
       */
    public void setConfirmed(boolean conf) {
		isConfirmed = conf;
    }

   public void setIsProxyAuth(boolean b){
       isProxyAuth = b;
   }

   public boolean isProxyAuth(){
       return isProxyAuth;
   }


    public String getAuthString() {
		String result = "Basic ";
		// Type 0 is Basic. setType turns every value except 1 into 0.
		if (type == 0) {			
			// A null user name or password appears here as the text "null".
			String req = "" + userName + ":" + password;
			result = result + Htuu.encode(req);
		} else {
			if (!digestEnabled) {
				return "Digest disabled";
			}
			// The response is MD5(MD5(user:realm:password) ":" nonce ":" MD5(method:uri)), with
			// each inner hash taken from the digest object's text form.
			String a1Str = "" + userName + ":" + realm + ":" + password;
			String a2Str = "" + method + ":" + location.getFile();
			MyDigest cd1=null,cd2=null,cd3=null;
			try {
				// The class is loaded by name so that this class still loads when the digest class
				// is absent.
				Class mdc = Class.forName("ice.net.MyMessageDigest");
				cd1 = (MyDigest)mdc.newInstance();
				cd2 = (MyDigest)mdc.newInstance();
				cd3 = (MyDigest)mdc.newInstance();
				cd1 = cd1.getInstance("MD5");
				cd2 = cd2.getInstance("MD5");
				cd3 = cd3.getInstance("MD5");
			} catch (Throwable t) {
			}
			cd1.update(a1Str.getBytes());
			cd2.update(a2Str.getBytes());
			cd1.digest();
			cd2.digest();

			String a1A = stripBrackets(cd1.toString());
			String a2A = stripBrackets(cd2.toString());

			String a3Str = "" + a1A + ":" + nonce + ":" + a2A;
			cd3.update(a3Str.getBytes());
			cd3.digest();
			String responseBracketed = cd3.toString();
			String responseStr = stripBrackets(responseBracketed);

			result = "Digest realm=\"" + realm + "\"," + "username=\"" + userName + "\"," + "uri=\"" + location.getFile() + "\"," + "nonce=\"" + nonce + "\"," + "response=\"" + responseStr + "\"";
		}
		return result;
    }
    // The digest value is the text between '<' and '>'
    private String stripBrackets(String in) {
	
		return in.substring(in.indexOf("<")+1,in.indexOf(">"));
    }


    public String getType() {
		return((type == 0) ? "Basic" : "Digest");
    }

    public String getLocation() {
	if(location == null) {
	    return null;
	} else {
	    return location.toString();
	}
    }

    public String getRealm() {
		return realm;
    }

    /**
       Report the user name returned
     */
    public String getUserName() {
    	return userName;
    }

    /**
       Report the password returned
     */
    public String getPassword() {
    	return password;
    }


    protected String getNonce()  {
		if (nonce==null) return "";
		return nonce;
    }


    protected String getMethod()  {
		return method;
    }


    /**
			Find out whether you should give up with this authentication.
     */
   public boolean giveUp()  {
   	return giveUpNow;
   }
   /**
      Mark that the client should stop asking for this authentication
     */
    public void setGiveUp(boolean init)  {
		giveUpNow = init;
    }

    /**
      Sets the realm or authentication domain for this
      authentication
     */
    public void setRealm(String init) {
    	realm=init;
    }

    /**
       Sets the hint for the method type.
     */
    public void setMethod(String init) {
    	method=init;
    }

    protected void setType(int init) {
		// Only 0 and 1 are kept; for example, 2 or -1 become 0 (Basic).
		if (init>1)init = 0;
		if (init<0)init = 0;
		type = init;
    }


    /**
       Sets the nonce for this authentication
     */
    protected void setNonce(String init)  {
		nonce=init;
    }

    /**
       Sets the userName for this authentication
     */
    public void setUserName(String init) {
    	userName=init;
    }
    /**
     Sets the password for this authentication
     */
    public void setPassword(String init) {
    	password=init;
    }

    public String toString() {
		return new String("").concat("Authentication "+realm+" "+location+" "+userName);
    }

}
