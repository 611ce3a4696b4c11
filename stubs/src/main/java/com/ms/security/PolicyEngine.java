// Stands in for com.ms.security.PolicyEngine of the old Microsoft JVM (no longer served anywhere).
// On a standard JVM there is no such policy engine, so asserting a permission grants nothing
// extra and returns; the JDK's own security checks still apply.
package com.ms.security;

public final class PolicyEngine {
    private PolicyEngine() {
    }

    public static void assertPermission(PermissionID id) {
    }
}
