package com.mivotro.vbroker.CORBA;

/**
 * How an object reference binds: defer the connection to the first call, rebind after a failure.
 */
public final class BindOptions implements org.omg.CORBA.portable.IDLEntity {

    /**
     * Both default to false, meaning bind at once and never rebind.
     */
    public boolean defer_bind;
    public boolean enable_rebind;

    public BindOptions() {
    }

    public BindOptions(boolean defer_bind, boolean enable_rebind) {
        this.defer_bind = defer_bind;
        this.enable_rebind = enable_rebind;
    }
}
