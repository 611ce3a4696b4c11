/*
 * Checks the version string given when no manifest supplies one.
 */
package com.klg.jclass.swing;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VersionTest {
    @Test
    void versionWithoutManifest() {
        assertEquals("com.klg.jclass.swing 5.0.0", JCVersion.getVersionString());
    }
}
