/*
 * User exception for a URL that java.net.URL rejects as malformed.
 */
package com.mivotro.vbroker.URLNaming;

public class InvalidURL extends org.omg.CORBA.UserException {

    public InvalidURL() {
    }

    public InvalidURL(String reason) {
        super(reason);
    }
}
