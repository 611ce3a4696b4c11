// Stands in for com.ms.security.PermissionID of the old Microsoft JVM (no longer served anywhere):
// the permission kinds the host-access code asks for before file, network, property, UI,
// printing and process access.
package com.ms.security;

public final class PermissionID {
    public static final PermissionID FILEIO = new PermissionID("FILEIO");
    public static final PermissionID NETIO = new PermissionID("NETIO");
    public static final PermissionID PROPERTY = new PermissionID("PROPERTY");
    public static final PermissionID UI = new PermissionID("UI");
    public static final PermissionID PRINTING = new PermissionID("PRINTING");
    public static final PermissionID EXEC = new PermissionID("EXEC");

    private final String name;

    private PermissionID(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
