/*
 * Starts ORBs with the security initializer registered through the ORB initializer property and
 * reads back the policy overrides it installs. Each test that builds an ORB does so from key and
 * value pairs and destroys it in finally. One test checks that a missing provider makes ORB.init
 * fail with INITIALIZE, and another checks how the configuration root follows two system
 * properties.
 */
package com.borland.security.core;

import static org.junit.jupiter.api.Assertions.*;

import com.borland.security.csiv2.ClientQoPPolicyImpl;
import com.borland.security.csiv2.ServerQoPPolicyImpl;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.PolicyManagerHelper;

/** The security service start-up through the ORB initializer property, security disabled. */
@Timeout(value = 20, unit = TimeUnit.SECONDS)
class SecurityInitTest {

    private static ORB init(String... props) {
        Properties p = new Properties();
        // The initializer is picked up from the property name; its value is left empty.
        p.setProperty("org.omg.PortableInterceptor.ORBInitializerClass.com.borland.security.core.Init", "");
        // props is read in pairs, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < props.length; i += 2) p.setProperty(props[i], props[i + 1]);
        return ORB.init(new String[0], p);
    }

    private static Policy override(ORB orb, int type) throws Exception {
        PolicyManager pm = PolicyManagerHelper.narrow(orb.resolve_initial_references("ORBPolicyManager"));
        Policy[] set = pm.get_policy_overrides(new int[] { type });
        // null means that no override of that type was installed.
        return set.length == 0 ? null : set[0];
    }

    @Test
    void disabledInstallsFactoriesAndQoPPoliciesFromProperties() throws Exception {
        ORB orb = init("vbroker.security.alwaysSecure", "true",
                       "vbroker.security.server.transport", "ALL",
                       "vbroker.security.peerAuthenticationMode", "require_and_trust",
                       "vbroker.security.requireAuthentication", "true");
        try {
            ClientQoPPolicyImpl client = (ClientQoPPolicyImpl) override(orb, 1447646097);
            assertEquals(1, client.value().transport);
            assertTrue(client.value().trustInTarget);
            ServerQoPPolicyImpl server = (ServerQoPPolicyImpl) override(orb, 1447646098);
            assertEquals(3, server.value().transport);
            assertTrue(server.value().trustInClient);
            assertEquals(4, server.value().requiredIdentityType);
            // This override is present with this test's properties, while the defaults test
            // expects none.
            assertNotNull(override(orb, 1447646096));
            // the factories answer orb.create_policy
            org.omg.CORBA.Any any = orb.create_any();
            any.insert_string("none");
            // create_policy answers with a policy of the requested type, which requires a factory
            // for that type to be registered.
            assertEquals(1447646096, orb.create_policy(1447646096, any).policy_type());
        } finally {
            orb.destroy();
        }
    }

    @Test
    void defaultsGiveLooseClientAndNoPeerPolicy() throws Exception {
        ORB orb = init("vbroker.security.secureTransport", "false");
        try {
            assertEquals(2, ((ClientQoPPolicyImpl) override(orb, 1447646097)).value().transport);
            ServerQoPPolicyImpl server = (ServerQoPPolicyImpl) override(orb, 1447646098);
            assertEquals(0, server.value().transport);
            assertFalse(server.value().trustInClient);
            assertNull(override(orb, 1447646096));
        } finally {
            orb.destroy();
        }
    }

    @Test
    void enabledWithoutAProviderFailsInit() {
        // With security enabled, the unknown provider class makes ORB.init itself throw.
        org.omg.CORBA.INITIALIZE e = assertThrows(org.omg.CORBA.INITIALIZE.class,
            () -> init("vbroker.security.disable", "false", "vbroker.security.provider", "no.such.Provider"));
        assertTrue(e.getMessage().contains("Error initializing Security Provider no.such.Provider"), e.getMessage());
    }

    @Test
    void configRootFromSystemProperties() {
        Init init = new Init();
        String root = System.getProperty("server.instance.root"), part = System.getProperty("partition.name");
        // Both system properties are saved and restored in finally; clearProperty is needed when a
        // property was absent, because setProperty rejects a null value.
        try {
            System.clearProperty("server.instance.root");
            System.clearProperty("partition.name");
            // With neither property set, the root is the current directory.
            assertEquals(".", init.getConfigRoot());
            System.setProperty("server.instance.root", "/x");
            assertEquals("/x", init.getConfigRoot());
            System.setProperty("partition.name", "p");
            // A partition name extends the root with adm, properties, partitions and the name,
            // joined by the platform separator: on Unix this gives /x/adm/properties/partitions/p.
            assertEquals(String.join(java.io.File.separator, "/x", "adm", "properties", "partitions", "p"),
                         init.getConfigRoot());
        } finally {
            if (root == null) System.clearProperty("server.instance.root"); else System.setProperty("server.instance.root", root);
            if (part == null) System.clearProperty("partition.name"); else System.setProperty("partition.name", part);
        }
    }
}
