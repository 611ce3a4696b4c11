package com.mivotro.vbroker.InterceptorExt;

public interface POACreationInterceptorManager extends org.omg.CORBA.Object {

    void add(POACreationInterceptor interceptor);
}
