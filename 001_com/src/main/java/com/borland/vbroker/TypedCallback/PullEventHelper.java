/*
 * Gives the repository id of the TypedCallback PullEvent interface.
 */
package com.borland.vbroker.TypedCallback;

public final class PullEventHelper {

    private PullEventHelper() { }

    public static String id() {
        return "IDL:borland.com/TypedCallback/PullEvent:1.0";
    }
}
