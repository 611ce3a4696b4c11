/*
 * CORBA user exception with an optional reason, declared by Resolver.locate.
 */
package com.mivotro.vbroker.URLNaming;

public class ReqFailure extends org.omg.CORBA.UserException {

    public ReqFailure() {
    }

    public ReqFailure(String reason) {
        super(reason);
    }
}
