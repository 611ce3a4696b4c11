/*
 * Sets up the security layer of an ORB at startup. In pre_init it reads security properties,
 * registers policy factories and installs default peer-authentication, client QoP and server QoP
 * overrides. Unless the disable property is false, it stops there. Otherwise it loads a provider
 * class and builds the context and current. It then installs interceptors, component factories,
 * the SSL connector and listeners, the vault, login, the cipher list and a POA-creation hook. The
 * provider, context, security current and IOR interceptor are kept in fields only until post_init
 * hands each its final call and clears them.
 */
package com.borland.security.core;

import com.borland.security.csiv2.Bidder;
import com.borland.security.csiv2.CSIV2ClientRequestInterceptor;
import com.borland.security.csiv2.CSIV2IORInterceptor;
import com.borland.security.csiv2.ClientQoPConfig;
import com.borland.security.csiv2.ClientQoPConfigDefaultFactory;
import com.borland.security.csiv2.ClientQoPConfigHelper;
import com.borland.security.csiv2.ClientQoPPolicyImpl;
import com.borland.security.csiv2.SSLLPConverter;
import com.borland.security.csiv2.SSLTransport;
import com.borland.security.csiv2.ServerQoPConfig;
import com.borland.security.csiv2.ServerQoPConfigDefaultFactory;
import com.borland.security.csiv2.ServerQoPConfigHelper;
import com.borland.security.csiv2.ServerQoPPolicyImpl;
import com.borland.security.shared.Current;
import com.borland.security.shared.SecurityServiceProvider;
import com.borland.security.support.gatekeeper.Initializer;
import com.mivotro.security.CORBAsec.PeerAuthenticationPolicyFactory;
import com.mivotro.security.CORBAsec.SecurityCurrentImpl;
import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.InterceptorExt.POACreationInterceptorManager;
import com.mivotro.vbroker.Logging.LogUtil;
import com.mivotro.vbroker.Logging.SimpleLogger;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.InterceptorManagerControlHelper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.security.auth.callback.CallbackHandler;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.CORBA.PolicyManagerOperations;
import org.omg.IOP.CodecFactory;
import org.omg.IOP.Encoding;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitializer;
import org.omg.PortableInterceptor.PolicyFactory;

/**
 * Acts both as the ORB initializer and as an SSLTransport; it passes itself to each component
 * factory closure, the SSL listener closure and the POA pre-create interceptor it registers.
 */
public class Init extends LocalObject implements ORBInitializer, SSLTransport
{

    public Init()
    {
    }

    /**
     * Any Throwable raised inside, including the INITIALIZE and INTERNAL exceptions thrown on
     * specific failures, ends in the outer catch and is rethrown as one INITIALIZE. The default
     * policies are installed before the disable check, so they take effect even when the rest of
     * the setup is skipped.
     */
    public void pre_init(ORBInitInfo info)
    {
        try
        {
            // The cast requires the ORB's extended init info; a ClassCastException here is turned
            // into INITIALIZE by the outer catch.
            ORB orb = (ORB)((ORBInitInfoExt)info).orb();

            PropertyManager pManager = null;
            try
            {
                // The property manager and logger must both resolve before anything else, because
                // every later step reads properties or checks _logLevel against the logger.
                pManager = (PropertyManager)info.resolve_initial_references("VBPropertyManager");
                _logger =  (SimpleLogger) info.resolve_initial_references("VBLogger");
                // The level string defaults to "EMERG" and is converted by LogUtil; later checks
                // use 1 for the disabled notice, 5 for debug, 6 for info and 7 for stack traces.
                _logLevel = LogUtil.StringToNumber(pManager.getString("vbroker.security.logLevel", "EMERG"));
            }
            catch (org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName e)
            {
                 System.err.println("Could not resolve property manager or logger!!");
                 throw new org.omg.CORBA.INTERNAL("Could not resolve property manager or logger");
            }

            if(_logLevel >= 6)
            {
                _logger.info(null, "Initializing Security Service");
            }

            try
            {
                // Creating the temp directory is best effort: any failure, including a missing
                // property, is swallowed and startup continues.
                String tmpDir = System.getProperty ("java.io.tmpdir");
                if (tmpDir != null)
                {
                    File file = new File(tmpDir);
                    if (!file.exists ())
                      file.mkdirs (); // make sure the tmp dir exists
                }
            }
            catch (Throwable t) { }

            // Resolved now but used only when the overrides are applied after all three policies
            // are built.
            PolicyManagerOperations pm = PolicyManagerHelper.narrow( orb.resolve_initial_references("ORBPolicyManager"));

            // First, we register our policy factories.

            info.register_policy_factory(
                1447646096,
                new PeerAuthenticationPolicyFactory());

            // One factory instance is registered for both QoP policy types; its create_policy
            // switches on the type id.
            PolicyFactory factory = new CSIV2PolicyFactory();

            info.register_policy_factory(
                1447646097,
                factory);

            info.register_policy_factory(
                1447646098,
                factory);


            // Now, we create and activate some default policies

            Any any;

            // 1. peer authentication policy

            String peerAuthenticationMode = pManager.getString("vbroker.security.peerAuthenticationMode",null);

            // Stays null when the peer authentication mode property is absent, so the override
            // list then holds only the two QoP policies.
            Policy secureLevel1Policy = null;

            if (peerAuthenticationMode != null)
            {
                any = orb.create_any();
                any.insert_string(peerAuthenticationMode);
                secureLevel1Policy = orb.create_policy(1447646096, any);
            }

            // 2. client QoP policy

            ClientQoPConfigDefaultFactory clientQoPConfigFactory = new ClientQoPConfigDefaultFactory();

            // Starts from factory defaults; transport and trustInTarget are overwritten just
            // below.
            ClientQoPConfig clientQoPConfig =
                clientQoPConfigFactory.create(
                (short) 2,
                false);

            boolean secureTransport = pManager.getBoolean("vbroker.security.secureTransport",true);
            boolean alwaysSecure = pManager.getBoolean("vbroker.security.alwaysSecure",false);

            // Client transport is 1 only when secure transport (default true) and always-secure
            // (default false) are both on; with default properties this gives 2.
            if (secureTransport && alwaysSecure)
            {
                clientQoPConfig.transport = 1;
            }
            else
            {
                clientQoPConfig.transport = 2;
            }

            // Example: mode "None" gives false because of the case-insensitive compare, a missing
            // mode gives false, and any other value such as "mutual" gives true.
            clientQoPConfig.trustInTarget =
                (peerAuthenticationMode != null
                    && !peerAuthenticationMode.equalsIgnoreCase("none"));

            any = orb.create_any();
            ClientQoPConfigHelper.insert(any, clientQoPConfig);

            Policy clientQoPPolicy = orb.create_policy(1447646097, any);

            // 3. server QoP policy

            ServerQoPConfigDefaultFactory serverQoPConfigFactory =
                        new ServerQoPConfigDefaultFactory();

            // Server defaults from the factory; supportIdentityAssertion, transport, trustInClient
            // and possibly requiredIdentityType are overwritten below.
            ServerQoPConfig serverQoPConfig =
                serverQoPConfigFactory.createConfig(
                false, (short) 1,
                (short) 3,
                true, null, null);

            boolean supportIdentityAssertion = pManager.getBoolean("vbroker.security.supportIdentityAssertion",true);

            serverQoPConfig.supportIdentityAssertion = supportIdentityAssertion;

            // With secure transport off the server transport is 0 whatever the server transport
            // property says; with it on, SECURE_ONLY, CLEAR_ONLY and ALL map to 1, 0 and 3, and
            // any other value keeps 1.
            if (secureTransport)
            {
                // vbroker.security.server.transport determines the server's
                // transport behavior.
                serverQoPConfig.transport = 1;

                String transport = pManager.getString("vbroker.security.server.transport",null);
                if (transport != null) {
                    if (transport.equalsIgnoreCase("SECURE_ONLY"))
                        serverQoPConfig.transport = 1;
                    else if (transport.equalsIgnoreCase("CLEAR_ONLY"))
                        serverQoPConfig.transport = 0;
                    else if (transport.equalsIgnoreCase("ALL"))
                        serverQoPConfig.transport = 3;
                }
            }
            else
            {
                serverQoPConfig.transport = 0;
            }

            serverQoPConfig.trustInClient = pManager.getBoolean("vbroker.security.requireAuthentication", false);

            // requiredIdentityType becomes 4 only when authentication is required and a peer
            // authentication mode other than "none" is set; otherwise the factory value stays.
            if (serverQoPConfig.trustInClient
                && (peerAuthenticationMode != null
                    && !peerAuthenticationMode.equalsIgnoreCase("none")))
            {
                serverQoPConfig.requiredIdentityType = 4;
            }

            // By default, don't set an access_manager.

            serverQoPConfig.access_manager = null;

            any = orb.create_any();
            ServerQoPConfigHelper.insert(any, serverQoPConfig);

            Policy serverQoPPolicy = orb.create_policy(1447646098, any);

            // Apply the newly created policies
            if (secureLevel1Policy != null)
            {
                // SET_OVERRIDE replaces the ORB-level overrides with exactly the policies in this
                // array.
                pm.set_policy_overrides(
                    new Policy[] { secureLevel1Policy, clientQoPPolicy, serverQoPPolicy },
                    org.omg.CORBA.SetOverrideType.SET_OVERRIDE);
            }
            else
            {
                pm.set_policy_overrides(
                    new Policy[] { clientQoPPolicy, serverQoPPolicy },
                    org.omg.CORBA.SetOverrideType.SET_OVERRIDE);
            }


            // The property defaults to true, so the remaining setup runs only when it is set to
            // false explicitly. Returning here leaves _context null, which makes post_init do
            // nothing.
            if (pManager.getBoolean("vbroker.security.disable", true))
            {
                // The notice is logged if either the security log level or the ORB's own level is
                // at least 1.
                if (_logLevel >= 1 || orb.logLevel >= 1)
                {
                    _logger.log(1, null, "Security Service disabled", null, null);
                }
                return;
            }

            // minimum log level
            if (_logLevel < 4)
                _logLevel = 4;

            // read default VBSecurity properties

            pManager.addProperties(getClass(), "security.properties");

            // set the security config root
            String rootPath = getConfigRoot();

            if (rootPath != null)
            {
                // When addProperty throws BAD_PARAM, the same value is written with setProperty
                // instead, so the config root is stored either way.
                try
                {
                    pManager.addProperty("vbroker.security.config.root", rootPath);
                }
                catch (BAD_PARAM e)
                {
                    pManager.setProperty("vbroker.security.config.root", rootPath);
                }
            }

            if (_logLevel >= 5)
            {
                _logger.debug("Initializing Security Service...");
            }

            // Create a CallbackHandler
            String callbackHandler = pManager.getString("vbroker.security.authentication.callbackHandler",null);
            CallbackHandler callHandler = null;
            // The handler class is loaded by name and built with its no-argument constructor; any
            // failure aborts startup with the class name. It is attached only after the context
            // exists.
            if (callbackHandler != null)
            {
                try
                {
                    Class handler = Class.forName(callbackHandler);
                    callHandler = (CallbackHandler) handler.newInstance();
                }
                catch (Exception e)
                {
                    throw new org.omg.CORBA.INITIALIZE("Could not load callback handler " + callbackHandler);
                }
            }

            if (_logLevel >= 5)
            {
                _logger.debug("Initializing Security Provider...");
            }

            // Create an instance of our security provider
            String provider = pManager.getString("vbroker.security.provider","com.borland.security.provider.VisiProvider");
            // Throwable is caught so that linkage errors such as a missing class also become
            // INITIALIZE naming the provider class.
            try
            {
                Class providerCls = Class.forName(provider);
                _provider = (SecurityServiceProvider)providerCls.newInstance();
            }
            catch (Throwable ex)
            {
                if (_logLevel >= 7)
                {
                    ex.printStackTrace();
                }
                throw new org.omg.CORBA.INITIALIZE("Error initializing Security Provider " + provider);
            }

            // Create the Context
            _context = new ContextImpl(info,_provider);

            // Create the current
            new CurrentImpl(_context, info, _provider);


            // Set the Call Back Handler
            if (callHandler != null)
            {
                // This must follow context creation because the handler is stored on the context.
                _context.setCallbackHandler(callHandler);
            }

            // Call our underlying security provider
            try
            {
                // The provider's own pre_init runs only after the context and current are built on
                // top of it.
                _provider.pre_init(info);
            }
            catch (Throwable ex)
            {
                if (_logLevel >= 7)
                {
                    ex.printStackTrace();
                }
                throw new org.omg.CORBA.INITIALIZE("Security Provider " + _provider.getClass().getName() + "failed to initialize " + ex.getMessage());
            }

            // Install Interceptors

            CodecFactory cf = info.codec_factory();
            Encoding enc = new Encoding(
                (short)0,
                (byte)1,
                (byte)2
                );
            cf.create_codec(enc);

            // Kept in a field so post_init can hand it the provider later.
            _iorInterceptor = new CSIV2IORInterceptor(info, cf, _provider);
            info.add_ior_interceptor(_iorInterceptor);

            info.add_client_request_interceptor(new CSIV2ClientRequestInterceptor(info, cf, _provider));

            EntityRegistry entityREg = orb.getEntityRegistry();

            // Register the tagged component factories
            entityREg.registerComponentFactory(20, new InitClosure(this, orb, entityREg));
            // Each tag gets its own closure bound to this initializer; the tag ids are used as
            // given.
            entityREg.registerComponentFactory(33, new InitClosure2(this, orb, entityREg));
            entityREg.registerComponentFactory(36, new InitClosure3(this, orb, entityREg));
            entityREg.registerComponentFactory(34, new InitClosure4(this));


            // Add a Bidder CE to the protocol manager
            EngineManager protocolMgr = orb.protocolManager ();

            Bidder connector;

            // This single Bidder is added as the "ssl" connection engine, registered in the
            // listenpoint table and passed to the gatekeeper Initializer, so all three use the
            // same object.
            connector = new Bidder (
                orb, protocolMgr,  _provider);

            protocolMgr.addCE ("ssl", connector);

            protocolMgr.addListener("SSL", new InitClosure5(this, orb));

            // Now register our listener and transport with the BiDir listenpoint table...
            BiDirListenpointTable listenTable = orb.listenpointTable ();
            // Two factories are registered under the same "ssl" key: this listener closure first,
            // then the Bidder.
            listenTable.registerFactory ("ssl", new InitClosure6(this, orb));

            // Now add our bidder object to the transport table
            listenTable.registerFactory ("ssl", connector);

            // Now register the converter object for use on server side
            listenTable.registerConverter ("ssl", new SSLLPConverter (orb, _logLevel, _logger));

            // Now create the SecurityCurrentImpl
            Current secCurrent = (Current) info.resolve_initial_references("VBSharedSecurityCurrent");
            // getConfigRoot is evaluated again here rather than reusing rootPath; both calls
            // compute the same path from the same system properties.
            _secCurrent = new SecurityCurrentImpl(info,secCurrent,_context, _logger, _logLevel, getConfigRoot());


            // Call our SecurityCurrentImpl; failures here are not fatal
            try
            {
                // Failures of the security current's pre_init are not fatal; they are shown as
                // stack traces only at level 7, and startup continues.
                _secCurrent.pre_init(info);
            }
            catch (Throwable ex)
            {
                if (_logLevel >= 7)
                {
                    ex.printStackTrace();
                }
            }


            //  first call complete_init on the provider
            _provider.complete_init(info);

            // then any other components
            _context.complete_init(info);
            // complete_init order is the provider, then the context, then the security current.
            _secCurrent.complete_init(info);

            // If there is a vault...load it
            String vaultPath = pManager.getString("vbroker.security.vault",null);

            // Resolution tries three forms in turn: the path as a URL, then a file: URL, then a
            // plain file. Relative paths are joined to the config root. Example: "vault.dat" with
            // root "." becomes "file:./vault.dat", then "./vault.dat" on Unix.
            if (vaultPath != null)
            {

                if (_logLevel >= 6)
                {
                    _logger.info(null, "Loading vault " + vaultPath);
                }
                InputStream is = null;

                try
                {

                    // Only MalformedURLException leads to the fallbacks; an I/O error from
                    // openStream on a well-formed URL goes to the outer catch.
                    URL vaultURL = new URL(vaultPath);
                    is = vaultURL.openStream();

                    if (_logLevel >= 6)
                    {
                        _logger.info(null, "Vault file loading from " + vaultPath);
                    }
                }
                catch (MalformedURLException e1)
                {
                    //local value not specified as a URL
                    try
                    {
                        String fullPath;
                        if (new File(vaultPath).isAbsolute())
                        {
                            fullPath = "file:" + vaultPath;
                        }
                        else
                        {
                            fullPath = "file:" + getConfigRoot() + File.separator + vaultPath;
                        }

                        URL vaultURL = new URL(fullPath);
                        is = vaultURL.openStream();

                        if (_logLevel >= 6)
                        {
                            _logger.info(null, "Vault file loading from " + fullPath);
                        }
                    }
                    catch (Exception e2)
                    {
                        // Reached on any failure of the file: URL attempt; only
                        // FileNotFoundException from this last attempt yields the vault-specific
                        // error.
                        String fullPath;
                        if (new File(vaultPath).isAbsolute())
                        {
                            fullPath = vaultPath;
                        }
                        else
                        {
                            fullPath = getConfigRoot() + File.separator + vaultPath;
                        }

                        try
                        {
                            is = new FileInputStream(fullPath);

                            if (_logLevel >= 6)
                            {
                                _logger.info(null, "Vault file loading from " + fullPath);
                            }
                        }
                        catch (FileNotFoundException e3)
                        {
                            throw new org.omg.CORBA.INITIALIZE("Could not load vault " + vaultPath);
                        }
                    }
                }

                // The stream comes from whichever of the three attempts succeeded; the second
                // argument is passed as null.
                _context.loadVault( is, null );
            }
            // Login runs only when the login property is true (default false), after any vault has
            // been loaded.
            if (pManager.getBoolean("vbroker.security.login",false))
            {
                _context.login();
            }

            // The gatekeeper initializer receives the same Bidder that was registered for "ssl".
            Initializer keymgrInit = new Initializer(connector);
            keymgrInit.pre_init(info);

            // "DEFAULT" in any case keeps the provider's suites. Otherwise the list is split on
            // commas only, tokens are not trimmed and empty ones are skipped: "A, B,,C" gives
            // ["A", " B", "C"].
            String ciphers = pManager.getString("vbroker.security.cipherList",null);
            if (ciphers != null) {
                ciphers = ciphers.trim();
                if (!ciphers.equalsIgnoreCase("DEFAULT")) {
                    StringTokenizer st = new StringTokenizer(ciphers,",",false);
                    String[] cipherarray = new String[st.countTokens()];
                    for (int index=0; index<cipherarray.length; index++) {
                        cipherarray[index] = st.nextToken();
                    }
                    _context.enableCipherSuites(cipherarray);
                }
            }

            // The hook is installed last; failing to resolve the control object, narrow it or cast
            // the "POACreation" manager aborts startup.
            try {
              // initializing POACreationInterceptor
              org.omg.CORBA.Object rawInterceptorControl =
                info.resolve_initial_references ("VisiBrokerInterceptorControl");

              InterceptorManagerControl interceptorControl =
                InterceptorManagerControlHelper.narrow (rawInterceptorControl);

              POACreationInterceptorManager creationManager = (POACreationInterceptorManager)
                interceptorControl.get_manager ("POACreation");

              // The interceptor gets this initializer, the ORB and the property manager so it can
              // act on each new POA.
              creationManager.add (new PreCreateInt(this, orb, pManager));
            } catch (Exception ex)
            {
              throw new org.omg.CORBA.INITIALIZE("Could not install pre_create Manager: " + ex);
            }

        }
        catch (Throwable ex)
        {
            if (_logLevel >= 7)
            {
                ex.printStackTrace();
            }
            // INITIALIZE thrown inside is wrapped again, so the message reads "Could not
            // initialize " followed by the inner message.
            throw new org.omg.CORBA.INITIALIZE("Could not initialize " + ex.getMessage());
        }

    }

    /**
     * Does work only when pre_init got past context creation; since pre_init either completes or
     * throws, the other three fields are then set too. Clearing them makes a second call a no-op.
     */
    public void post_init(ORBInitInfo info)
    {
        if (_context != null)
        {
            _context.post_init(info);
            _context = null;

            _secCurrent.post_init(info);
            _secCurrent = null;

            _provider.post_init(info);
            // Must run before _provider is cleared, since the provider is passed in.
            _iorInterceptor.post_init(_provider);
            _provider = null;
            _iorInterceptor = null;
        }
    }


    // Local class to provide a PolicyFactory for the following policy ids:

    // 0x56495391            client QoP policy
    // 0x56495392            server QoP policy

    private class CSIV2PolicyFactory extends LocalObject implements PolicyFactory
    {
        public CSIV2PolicyFactory()
        {
            super();
        }

        /**
         * Only the two QoP ids are registered with this factory, so the default branch is reached
         * only on a direct call with some other type.
         */
        public org.omg.CORBA.Policy create_policy(int type, org.omg.CORBA.Any value)
        throws org.omg.CORBA.PolicyError
        {

            switch (type)
            {
            case 1447646097:
                return new ClientQoPPolicyImpl (value);

            case 1447646098:
                return new ServerQoPPolicyImpl (value);

            default:

                throw new org.omg.CORBA.PolicyError(
                    "Unrecognized policy type : " + type,
                    (short) 4);
            }
        }

    }
    /**
     * Never returns null. Both properties set gives
     * instanceBase/adm/properties/partitions/partitionName, e.g. "/srv" and "p1" give
     * "/srv/adm/properties/partitions/p1". Only the instance root set gives that root. Otherwise
     * the result is ".". A SecurityException from getProperty is swallowed and ".".
     */
    public String getConfigRoot()
    {
        String rootPath = ".";

        try
        {
            String instanceBase = System.getProperty("server.instance.root",null);

            String partitionName = System.getProperty("partition.name",null);

            if (instanceBase != null && partitionName != null)
            {
                rootPath = instanceBase + File.separator +
                           "adm" + File.separator +
                           "properties" + File.separator +
                           "partitions" + File.separator +
                           partitionName;
            }
            else if (instanceBase != null)
            {
                rootPath = instanceBase;
            }

        }
        catch (Exception e)
        {
        }

        return rootPath;
    }


    /**
     * Overwritten from properties in pre_init and raised to at least 4 once the disable check
     * passes.
     */
    private int _logLevel = 4;

    /**
     * The provider is held from pre_init until post_init forwards to it and clears it.
     */
    SecurityServiceProvider _provider = null;

    /**
     * A null context is the signal post_init uses to skip all forwarding.
     */
    ContextImpl _context = null;

    SecurityCurrentImpl _secCurrent = null;

    /**
     * Kept only so post_init can pass the provider to it.
     */
    CSIV2IORInterceptor _iorInterceptor = null;

    /**
     * Resolved in pre_init and shared with the SSL listenpoint converter.
     */
    private SimpleLogger _logger = null;

}
