/*
 * Checks three things: the licence queries give their unlicensed defaults when no licence
 * directory is configured, only two named services may start, and the ORB's IIOP connection
 * counter refuses increments past its static limit.
 */
package com.borland.enterprise.license;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** With no licence file everything asks for a licence, and connections are counted. */
class LicenseManagerTest {

    @Test
    void noLicenceFileMeansUnlicensed() {
        // The remaining assertions hold only when the licence directory property is unset, so the
        // test checks that first.
        assertNull(System.getProperty("borland.enterprise.licenseDir"));
        assertFalse(LicenseManager.licenseExists());
        assertEquals("Unlicensed", LicenseManager.getEditionTypeDescription());
        assertEquals("Unlicensed", LicenseManager.getFunctionSetDescription());
        assertFalse(LicenseManager.isIiopLimited());
        assertFalse(LicenseManager.isAtLeastVisiBrokerEditionServer());
        assertTrue(LicenseManager.isAtLeastVisiBrokerEditionClient());
        assertEquals(0, LicenseManager.getDaysLeft());
    }

    @Test
    void onlyTheAgentAndManagerServicesMayStart() {
        assertTrue(LicenseManager.isServiceAllowedToStart("com.mivotro.server.services.osagent.OsAgentService"));
        assertTrue(LicenseManager.isServiceAllowedToStart("com.mivotro.server.services.servermanager.ServerManagerService"));
        assertFalse(LicenseManager.isServiceAllowedToStart("com.mivotro.server.services.ejb.EjbService"));
    }

    @Test
    void connectionCountStopsAtTheLimit() {
        // The limit is a static shared by every ORB, so it is saved here and restored in finally
        // for other tests.
        int old = com.mivotro.vbroker.orb.ORB.iiopConnectionLimit;
        com.mivotro.vbroker.orb.ORB.iiopConnectionLimit = 2;
        try {
            com.mivotro.vbroker.orb.ORB orb = new com.mivotro.vbroker.orb.ORB();
            assertTrue(orb.incrConnectionCount());
            assertTrue(orb.incrConnectionCount());
            // With a limit of 2 the third increment fails; freeing one slot lets the next
            // increment succeed.
            assertFalse(orb.incrConnectionCount());
            orb.decrConnectionCount();
            assertTrue(orb.incrConnectionCount());
        } finally {
            com.mivotro.vbroker.orb.ORB.iiopConnectionLimit = old;
        }
    }
}
