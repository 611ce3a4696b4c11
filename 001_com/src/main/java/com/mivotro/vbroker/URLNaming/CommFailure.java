/*
 * User exception thrown by URLInterceptorAdapter when reading the URL fails with an IOException.
 */
package com.mivotro.vbroker.URLNaming;

public class CommFailure extends org.omg.CORBA.UserException {

    public CommFailure() {
    }

    public CommFailure(String reason) {
        super(reason);
    }
}
