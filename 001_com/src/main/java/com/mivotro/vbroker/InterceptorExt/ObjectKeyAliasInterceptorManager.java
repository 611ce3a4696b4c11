package com.mivotro.vbroker.InterceptorExt;

/**
 * Object keys that stand for another reference (e.g. "NameService").
 */
public interface ObjectKeyAliasInterceptorManager extends org.omg.CORBA.Object {

    /**
     * The reference given here is what the key stands for; getAlias looks it up by the same key.
     */
    void addAlias(byte[] key, String reference);

    String getAlias(byte[] key);
}
