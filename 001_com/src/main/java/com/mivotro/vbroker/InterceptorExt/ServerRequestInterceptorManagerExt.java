package com.mivotro.vbroker.InterceptorExt;

public interface ServerRequestInterceptorManagerExt extends org.omg.CORBA.Object {

    void set_invalid_flag(boolean invalid);
}
