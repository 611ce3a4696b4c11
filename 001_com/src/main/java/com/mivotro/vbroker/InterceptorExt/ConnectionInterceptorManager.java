/*
 * A CORBA object interface whose only operation is close.
 */
package com.mivotro.vbroker.InterceptorExt;

public interface ConnectionInterceptorManager extends org.omg.CORBA.Object {

    void close();
}
