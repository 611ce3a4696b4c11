/*
 * Implements a CORBA ORB. It is set up through set_parameters and initialize, which load
 * properties, build the interceptor managers, register protocol-engine factories and URL
 * resolvers, install services and ORBInitializers, and then run the portable-interceptor
 * pre_init/post_init sequence. Object references convert to and from "IOR:" text as lowercase hex
 * of a CDR encapsulation; other strings go through the URL resolver chain. Initial references are
 * resolved from user registrations, initRef strings, defaultInitRef and finally the
 * ServiceResolver interceptor manager. Managers and caches are created lazily under double-checked
 * locks on this ORB. shutdown tears everything down and nulls the fields, after which nearly every
 * public operation throws BAD_INV_ORDER.
 */
package com.mivotro.vbroker.orb;

import com.borland.enterprise.license.LicenseManager;
import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.BindOptions;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.CORBA.portable.Skeleton;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IIOP.CorbaLocResolver;
import com.mivotro.vbroker.IIOP.IIOPLocResolver;
import com.mivotro.vbroker.IIOP.IIOPNameResolver;
import com.mivotro.vbroker.IIOP.ServerProtocolAdapter;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.EntityRegistryImpl;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.InterceptorExt.ObjectKeyAliasInterceptorManager;
import com.mivotro.vbroker.InterceptorExt.POACreationInterceptor;
import com.mivotro.vbroker.InterceptorExt.PolicyInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.ServiceResolverInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.URLInterceptorManager;
import com.mivotro.vbroker.Logging.LogUtil;
import com.mivotro.vbroker.Logging.SimpleLogger;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoImpl;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoImplExt;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;
import com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplateDefaultFactory;
import com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplateHelper;
import com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceTemplateDefaultFactory;
import com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceTemplateHelper;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManagerFactory;
import com.mivotro.vbroker.ProtocolEngine.DispatcherFactory;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ManagerImpl;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.RequestDispatcher;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManagerFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.URLNaming.CommFailure;
import com.mivotro.vbroker.URLNaming.InvalidURL;
import com.mivotro.vbroker.URLNaming.ReqFailure;
import com.mivotro.vbroker.URLNaming.Resolver;
import com.mivotro.vbroker.URLNaming.ResolverHelper;
import com.mivotro.vbroker.URLNaming.URLInterceptorAdapter;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.BindInterceptorManagerExt;
import com.mivotro.vbroker.interceptor.Init;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.InterceptorManagerImpl;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.poa.ActivationRecordHolder;
import com.mivotro.vbroker.poa.AdapterManager;
import com.mivotro.vbroker.poa.POABidder;
import com.mivotro.vbroker.poa.ServantDelegate;
import com.mivotro.vbroker.properties.CommandLineProcessor;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.qos.DeferBindPolicyImpl;
import com.mivotro.vbroker.qos.PolicyContainer;
import com.mivotro.vbroker.qos.RebindPolicyImpl;
import com.mivotro.vbroker.rmi.CORBA.ComponentImpl;
import com.mivotro.vbroker.rmi.CORBA.ValueHandlerImpl;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedVector;
import com.mivotro.vbroker.util.Version;

import java.applet.Applet;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Contained;
import org.omg.CORBA.ContainedOperations;
import org.omg.CORBA.ContainerOperations;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Current;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INTF_REPOS;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefHelper;
import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.OperationDefHelper;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.OperationDescriptionHelper;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.ParameterMode;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.CORBA.Repository;
import org.omg.CORBA.RepositoryHelper;
import org.omg.CORBA.RepositoryOperations;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServiceInformationHolder;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ValueFactory;
import org.omg.PortableInterceptor.ORBInitializer;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAOperations;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;

/**
 * One instance per ORBid, recorded in the static orbRegistry. Most public operations first check
 * _shutdown and then call checkInitValid, so they fail on an instance that never went through
 * set_parameters.
 */
public class ORB extends ORBSingleton implements com.mivotro.vbroker.PortableInterceptor.ORB {

    /**
     * Filled once by the static initializer from the license manager and shared by every ORB in
     * the JVM; incrConnectionCount compares against iiopConnectionLimit.
     */
    public static boolean isIiopLimited;

    public static int iiopConnectionLimit;


    /**
     * Live IIOP connection count. It is read and changed only while holding _iiopConnMon, and
     * stays between 0 and iiopConnectionLimit.
     */
    private int _iiopConnectionCount = 0;


    private Object _iiopConnMon = new Object();

    static {

        // Runs when the class loads, before any ORB exists: if the license check fails, the JVM
        // exits with status 1 after printing the version error.
        if (!LicenseManager.isAtLeastVisiBrokerEditionClient()) {
            Version.showErrorMessage();
            System.exit(1);
        }

        isIiopLimited = LicenseManager.isIiopLimited();
        iiopConnectionLimit = LicenseManager.getIiopConnectionNumber();
    }


    /**
     * These three are written by PropertyHandler, which initialize registers as owner of
     * vbroker.orb.debug, vbroker.orb.warn and vbroker.orb.logLevel; logLevel gates messages (3 for
     * errors, 6 for info in this class).
     */
    public boolean debug;
    public int warn;
    public int logLevel;
    private int _procId;
    private String _dynamicLibs;
    protected boolean _sendLocate;
    protected int _fragmentSize;
    protected int _bufferCacheTimeout;
    protected int _keyIdCacheMax;
    protected int _keyIdCacheMin;
    protected boolean _enableKeyId;
    /**
     * Captured from the ORBInitInfo after every ORBInitializer's post_init has run; it stays null
     * when no initializers were installed.
     */
    protected IntMap _policy_factories_map;

    /**
     * Main-thread dispatch state: adapters that may hold queued work, the count of pending items,
     * the monitor guarding both, and the ThreadLocal of the thread currently allowed to dispatch
     * in perform_work.
     */
    public UnGuardedVector _mtProtocolAdapters = new UnGuardedVector();
    public int _mtWorkPendingCount = 0;
    public Object _mtMonitor = new Object();
    public ThreadLocal _mtmThreadLocal = null;
    /**
     * Incremented by get_shuffle_index only.
     */
    private int _shuffleIndex = 0;

    /**
     * Set as soon as shutdown is requested and used to wake and stop the run loop; _shutdown below
     * becomes true only at the very end of _shutdown(). Both are volatile so the run loop and
     * callers see changes without locking.
     */
    public volatile boolean _shutDownCalled = false;

    public volatile boolean _shutdown = false;

    public static final String OBJECT_ID = "IDL:omg.org/CORBA/Object:1.0";

    public static final String ORB_PREFIX = "vbroker.orb.";

    public static final String DEFAULT_ENCODING = "8859_1";

    public final int DEFAULT_OSAGENT_PORT = 14000;
    public final int DEFAULT_GATEKEEPER_PORT = 15000;

    public final byte[] EMPTY_OBJECT_KEY = new byte[0];

    /**
     * Maps each ORBid to its ORB. initialize puts the entry, so a second ORB with the same id
     * replaces the first; destroy removes it.
     */
    public static final Hashtable orbRegistry = new Hashtable();

    private PrintWriter _debugStream;

    protected PropertyManager _propertyManager;
    private String[] _argsCmd;

    /**
     * True only after a set_parameters overload ran; checkInitValid throws NO_IMPLEMENT while it
     * is false.
     */
    private boolean initValid = false;

    public String banner() {
        return getVersion();
    }

    private String _localHost;
    private BindOptions _default_bind_options;

    private BOA _boa;

    /**
     * Fully qualified names of installed services and initializers, so installServiceCollection
     * skips a name listed twice; Init is added by initialize.
     */
    private Set _services = new HashSet();
    private List _serviceLoaders = new ArrayList();
    private List _orbInitializers = new ArrayList();

    private ORBInitInfoExt _orbInfo = null;

    private InterceptorManagerControl _interceptorManager;
    private BindInterceptor _bindInterceptor;
    /**
     * True only while updateBindInterceptor is replacing the cached chain.
     */
    private boolean _bindInterceptorNeedsUpdate = false;
    private ServiceResolverInterceptorManagerExt _serviceResolver;
    private PolicyInterceptorManagerExt _policyCreator;

    /**
     * Volatile lazily computed values: a racing first call may build them twice, and the last
     * write is kept.
     */
    private volatile PolicyContainer _defaultPolicies = null;
    private volatile PolicyManager _orbPolicyManager = null;

    private URLManager _urlResolver;

    private ServerRequestInterceptorManagerExt _globalServerInterceptorManager;
    private PICurrentManager _pi_current_manager;

    /**
     * Copy-on-write map from Thread to its ThreadLocal: readers use it without locking and realloc
     * swaps in a new copy.
     */
    private Dictionary _threadLocalTable = new UnGuardedHashtable();

    private GarbageCollector _garbageCollector;
    private AdapterManager _adapterManager;

    /**
     * Requests sent by send_multiple_requests_deferred that get_next_response has not yet handed
     * back.
     */
    private Vector _requests = new Vector();

    private Context _default_context;

    private GiopBufferManager _giopBufferManager = null;
    private CDRBufferManager _CDRBufferManager = null;

    /**
     * Maps repository id to ClassInfo, which holds a registered value factory; created lazily.
     */
    private UnGuardedHashtable _repIdToClassMap = null;
    private UnGuardedHashtable _methodsTable = null;
    /**
     * These parameter-type arrays fill the static Class caches on first use; _writeParams keeps
     * slot 1 empty until get_write_method stores the value class in it.
     */
    private final Class[] _readParams = {inputStreamClass == null ? inputStreamClass = classForName("org.omg.CORBA.portable.InputStream") : inputStreamClass};
    private final Class[] _writeParams = {outputStreamClass == null ? outputStreamClass = classForName("org.omg.CORBA.portable.OutputStream") : outputStreamClass, null};
    private final Class[] _singleDelegateParams = {delegateClass == null ? delegateClass = classForName("org.omg.CORBA.portable.Delegate") : delegateClass};


    private PropertyHandler _ph;

    private SimpleLogger _simpleLogger;

    private EntityRegistry _iopRegistry;

    private EngineManager _protocolManager;

    private UnGuardedHashtable _userReferences = new UnGuardedHashtable();
    /**
     * Service names from vbroker.orb.internalServices: registration under these names is refused
     * and defaultInitRef is never applied to them.
     */
    private UnGuardedHashtable _internalServices;

    /**
     * Cached value of vbroker.orb.defaultInitRef, read on the first resolve_initial_references
     * that needs it; the empty string means none.
     */
    private String _orbDefaultInitRef;

    private BiDirListenpointTable _listenpointTable;

    private String _orbId;

    /**
     * Lowercase hex digits indexed by nibble value, used when stringifying IORs.
     */
    private final static char[] OCTET_TO_CHAR =
            {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private Repository _ir;


    /**
     * Returns the ORB's cached BOA, creating it on first call with the OAid property (default
     * "TPool") and no extra properties.
     */
    public BOA BOA_init() {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("com.mivotro.vbroker.CORBA.ORB.BOA_init");
        if (_boa == null) {
            synchronized (this) {
                if (_boa == null) {
                    _boa = BOA_init(_propertyManager.getString("OAid", "TPool"), null);
                }
            }
        }
        return _boa;
    }


    /**
     * The first BOA created, whichever overload made it, becomes the cached _boa. Later calls
     * still create through the adapter manager, but the result is not cached.
     */
    public BOA BOA_init(String oaId, Properties props) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("com.mivotro.vbroker.CORBA.ORB.BOA_init");
        if (_boa == null) {
            synchronized (this) {
                if (_boa == null)
                    return _boa = adapterManager().BOA_init(oaId, props);
            }
        }
        return adapterManager().BOA_init(oaId, props);
    }


    /**
     * Blocks the calling thread as the main dispatch thread until shutdown completes. It starts
     * the server engine and claims _mtmThreadLocal, so the perform_work calls below keep ownership
     * instead of releasing it after each call.
     */
    public void run() {

        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        // the server listens from here on, also one that only forwards initRef keys
        adapterManager().serverEngine();
        if (_mtmThreadLocal == null) {
            synchronized (_mtMonitor) {
                if (_mtmThreadLocal == null)
                    _mtmThreadLocal = getThreadLocalObject();
            }
        }

        try {
            while (!_shutdown) {
                for (; work_pending(); )
                    perform_work();

                // Waits when shutdown was requested, or when nothing is pending; shutdown's
                // notifyAll wakes it, and the outer loop exits once _shutdown is true. An
                // interrupt ends run quietly.
                synchronized (this) {
                    if (!_shutdown && (_shutDownCalled || (
                            (_shutDownCalled == false) && (work_pending() == false)))) {
                        wait();
                    }
                }
            }
        } catch (InterruptedException e) {
        }
    }


    /**
     * Returns a lazily created writer on System.out, while print and println below write to
     * System.err and flush each time.
     */
    public PrintWriter printStream() {
        return defaultPrintStream();
    }


    private final PrintWriter defaultPrintStream() {
        if (_debugStream == null) {
            synchronized (this) {
                _debugStream = new PrintWriter(System.out);
            }
        }
        return _debugStream;
    }


    public void print(Object o) {
        System.err.print(o);
        System.err.flush();
    }


    public void println(Object o) {
        System.err.println(o);
        System.err.flush();
    }


    public void println() {
        System.err.println();
        System.err.flush();
    }


    /**
     * Strings starting with "IOR:" are decoded directly; anything else goes through the URL
     * resolver chain. A string neither path can handle raises INV_OBJREF.
     */
    public org.omg.CORBA.Object string_to_object(String str) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.string_to_object");
        return iorToObject(string_to_ior(str));
    }


    /**
     * The prefix test is case-sensitive, so "ior:..." is handed to the URL resolvers. A null
     * result from them becomes INV_OBJREF carrying the input text.
     */
    public IORValue string_to_ior(String str) {
        if (str.startsWith("IOR:")) {
            return parseIOR(str);
        } else {
            IORValue ior = _urlResolver.resolve(str);
            if (ior != null) {
                return ior;
            }

            throw new INV_OBJREF(str);
        }
    }


    /**
     * Reads the object key from the first profile only, which must be a GIOP ProfileBodyValue; an
     * IOR with no profiles fails with an array index exception.
     */
    public String string_to_poa_name(String str) {
        ObjectId oid = ((ProfileBodyValue) string_to_ior(str).profiles[0]).object_key;
        return oid.poa_name();
    }


    public String string_to_object_name(String str) {
        ObjectId oid = ((ProfileBodyValue) string_to_ior(str).profiles[0]).object_key;
        return oid.objectName();
    }


    public byte[] string_to_id(String str) {
        ObjectId oid = ((ProfileBodyValue) string_to_ior(str).profiles[0]).object_key;
        return oid.id();
    }


    /**
     * Round-trips through a stub object, so the text is what write_Object produces for that
     * reference.
     */
    public String ior_to_string(IORValue ior) {
        return object_to_string(iorToObject(ior));
    }

    /**
     * Decodes hex pairs after the four-character prefix into bytes, then reads an IOR from them as
     * a CDR encapsulation. One trailing "\n" and then one "\r" are dropped, so "\r\n" endings are
     * accepted. Any bad character, odd digit count or decode failure surfaces as INV_OBJREF.
     */
    private final IORValue parseIOR(String str) {

        IORValue val = null;

        try {
            int n = 0, i = 0, j = 0;
            byte[] ior = null;
            int arrayLength = str.length();
            char[] str_array = str.toCharArray();

            if (str_array[arrayLength - 1] == '\n') {
                arrayLength--;
            }
            if (str_array[arrayLength - 1] == '\r') {
                arrayLength--;
            }

            // Two hex digits per byte: "IOR:0A1b" gives (8-4)/2 = 2 bytes, 0x0A and 0x1B. With an
            // odd digit count the last pair reads past the data, and the resulting exception ends
            // as INV_OBJREF.
            ior = new byte[(arrayLength - 4) / 2];

            byte[] nibbles = new byte[2];
            for (i = 4; i < arrayLength; ) {
                for (n = 0; n < 2; n++) {
                    char c = str_array[i++];
                    switch (c) {
                        case '0':
                            nibbles[n] = 0;
                            break;
                        case '1':
                            nibbles[n] = 1;
                            break;
                        case '2':
                            nibbles[n] = 2;
                            break;
                        case '3':
                            nibbles[n] = 3;
                            break;
                        case '4':
                            nibbles[n] = 4;
                            break;
                        case '5':
                            nibbles[n] = 5;
                            break;
                        case '6':
                            nibbles[n] = 6;
                            break;
                        case '7':
                            nibbles[n] = 7;
                            break;
                        case '8':
                            nibbles[n] = 8;
                            break;
                        case '9':
                            nibbles[n] = 9;
                            break;
                        case 'A':
                        case 'a':
                            nibbles[n] = 0xa;
                            break;
                        case 'B':
                        case 'b':
                            nibbles[n] = 0xb;
                            break;
                        case 'C':
                        case 'c':
                            nibbles[n] = 0xc;
                            break;
                        case 'D':
                        case 'd':
                            nibbles[n] = 0xd;
                            break;
                        case 'E':
                        case 'e':
                            nibbles[n] = 0xe;
                            break;
                        case 'F':
                        case 'f':
                            nibbles[n] = 0xf;
                            break;
                        default:
                            throw new MARSHAL("Invalid IOR character: " + (int) c);
                    }
                    // Written after each nibble: the first write uses a stale low nibble, and the
                    // second overwrites it with the finished byte, so only the value after both
                    // nibbles survives.
                    ior[j] = (byte) (nibbles[0] << 4 | nibbles[1]);
                }
                j++;
            }

            // The first octet of an encapsulation is its byte-order flag, so it is read as a
            // boolean and applied before the IOR struct is read.
            InputStream is = create_input_stream(ior);
            is.byteOrder(is.read_boolean());
            IOR iorStruct = IORHelper.read(is);
            is.destroy();
            is = null;
            val = new IORValueImpl(this, iorStruct);
        } catch (org.omg.CORBA.MARSHAL ex) {
            throw new INV_OBJREF(ex.toString());
        } catch (COMM_FAILURE ex) {
            throw new INV_OBJREF(ex.toString());
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new INV_OBJREF(ex.toString());
        }

        return val;
    }


    /**
     * Writes a false byte-order flag, then the IOR, and emits each octet as two lowercase hex
     * digits. For example, byte 0xA7 (-89) gives (b >> 4) & 0x0f = 0xa and b & 0x0f = 7, so "a7";
     * the mask removes the sign extension.
     */
    public String iorToString(IOR ior) {
        OutputStream os = (OutputStream) create_output_stream();
        os.write_boolean(false);
        IORHelper.write(os, ior);
        byte[] data = os.toByteArray();
        os.destroy();
        os = null;

        char[] str = new char[4 + (2 * data.length)];
        int index = 0;

        str[index++] = 'I';
        str[index++] = 'O';
        str[index++] = 'R';
        str[index++] = ':';

        for (int i = 0; i < data.length; i++) {
            byte b = data[i];
            str[index++] = OCTET_TO_CHAR[(b >> 4) & 0x0f];
            str[index++] = OCTET_TO_CHAR[b & 0x0f];
        }

        return new String(str);
    }


    /**
     * Produces the same format as iorToString, but from an object reference through write_Object.
     * Local objects cannot be marshalled, so they are refused with MARSHAL.
     */
    public String object_to_string(org.omg.CORBA.Object obj) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.object_to_string");
        if (obj instanceof LocalObject
                ||
                obj instanceof LocalInterface) {
            throw new MARSHAL(
                    "Cannot marshal data of type local object/interface",
                    1330446340,
                    CompletionStatus.COMPLETED_MAYBE
            );
        }
        OutputStream os = (OutputStream) create_output_stream();
        os.write_boolean(false);
        os.write_Object(obj);
        byte[] data = os.toByteArray();
        os.destroy();
        os = null;

        char[] str = new char[4 + (2 * data.length)];
        int index = 0;

        str[index++] = 'I';
        str[index++] = 'O';
        str[index++] = 'R';
        str[index++] = ':';

        for (int i = 0; i < data.length; i++) {
            byte b = data[i];
            str[index++] = OCTET_TO_CHAR[(b >> 4) & 0x0f];
            str[index++] = OCTET_TO_CHAR[b & 0x0f];
        }

        return new String(str);
    }


    /**
     * Goes through BOA_init(), so connecting or disconnecting creates the default BOA on first
     * use.
     */
    public void connect(org.omg.CORBA.Object impl) {

        BOA_init().obj_is_ready(impl);
    }


    public void disconnect(org.omg.CORBA.Object impl) {

        BOA_init().deactivate_obj(impl);
    }


    /**
     * Tests whether the adapter manager exists. initialize creates it, so this is true on an
     * initialized ORB until shutdown clears it.
     */
    public boolean boaInitialized() {
        return _adapterManager != null;
    }


    public String getLocalHost() {
        if (_localHost == null) {
            _localHost = _propertyManager.getString(ORB_PREFIX + "localhost", "");
            if (_localHost.equals("")) {
                try {
                    _localHost = InetAddress.getLocalHost().getHostAddress();
                } catch (Exception e) {
                    if (debug)
                        println("ORB.getLocalHost exception: " + e);
                    _localHost = "127.0.0.1";
                }
            }

            if (debug)
                println("ORB.getLocalHost: " + _localHost);

        }
        return _localHost;
    }


    public NVList create_list(int count) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.create_list");
        return new NVListImpl(this);
    }


    public ExceptionList create_exception_list() {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.create_exception_list");
        return new ExceptionListImpl();
    }


    public ContextList create_context_list() {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.create_context_list");
        return new ContextListImpl();
    }


    /**
     * Maps interface-repository parameter modes to the ARG_IN/ARG_OUT/ARG_INOUT flags used in
     * NVLists; any other value is BAD_PARAM.
     */
    private static final int parModeToArgMode(ParameterMode mode) {
        switch (mode.value()) {
            case ParameterMode._PARAM_IN:
                return org.omg.CORBA.ARG_IN.value;
            case ParameterMode._PARAM_OUT:
                return org.omg.CORBA.ARG_OUT.value;
            case ParameterMode._PARAM_INOUT:
                return org.omg.CORBA.ARG_INOUT.value;
            default:
                throw new org.omg.CORBA.BAD_PARAM();
        }
    }


    /**
     * Builds an NVList from an IR operation definition. Each parameter gets an Any typed with the
     * parameter's TypeCode but no value, flagged by its mode, in declaration order. A reference
     * that does not narrow to an OperationDef is BAD_PARAM.
     */
    public NVList create_operation_list(org.omg.CORBA.Object oper) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        ContainedOperations operDef = OperationDefHelper.narrow(oper);

        if (operDef == null) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        NVList list = create_list(0);
        OperationDescription desc = OperationDescriptionHelper.extract(
                operDef.describe().value);
        for (int i = 0; i < desc.parameters.length; i++) {
            ParameterDescription param = desc.parameters[i];
            Any any = create_any();
            any.type(param.type);
            list.add_value(param.name, any, parModeToArgMode(param.mode));
        }
        return list;
    }


    public NamedValue create_named_value(String name, Any value, int flags) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.create_named_value");
        return new NamedValueImpl(name, value, flags);
    }


    /**
     * Created on first request and reused afterwards.
     */
    public Context get_default_context() {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.get_default_context");
        if (_default_context == null) {

            _default_context = new ContextImpl(this);
        }
        return _default_context;
    }


    /**
     * Builds a context read from the given stream; unlike the other factories it does no shutdown
     * or init check.
     */
    public Context create_context(org.omg.CORBA.portable.InputStream in) {
        return new ContextImpl(this, in);
    }


    public Environment create_environment() {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.create_environment");
        return new EnvironmentImpl();
    }


    public void send_multiple_requests_oneway(Request[] reqs) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.send_multiple_requests_oneway");
        for (int i = 0; i < reqs.length; i++) {
            reqs[i].send_oneway();
        }
    }


    /**
     * Each request is recorded before it is sent, inside the list's lock, so poll_next_response
     * and get_next_response can already see it.
     */
    public void send_multiple_requests_deferred(Request[] reqs) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.send_multiple_requests_deferred");
        synchronized (_requests) {
            for (int i = 0; i < reqs.length; i++) {
                _requests.addElement(reqs[i]);
                reqs[i].send_deferred();
            }
        }
    }


    /**
     * Reports whether any outstanding deferred request has a reply, without removing it; with none
     * outstanding it throws BAD_INV_ORDER.
     */
    public boolean poll_next_response() {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.poll_next_response");
        synchronized (_requests) {
            if (_requests.isEmpty())
                throw new BAD_INV_ORDER(
                        "No outstanding requests",
                        1330446347,
                        CompletionStatus.COMPLETED_NO
                );

            Enumeration e = _requests.elements();
            Request req;

            while (e.hasMoreElements()) {
                req = (Request) e.nextElement();
                if (req.poll_response())
                    return true;
            }

            return false;
        }
    }


    /**
     * Polls the outstanding requests every 10 ms until one has a reply, removes it and returns it.
     * The list is scanned in send order, so an earlier-sent ready request wins. The list lock is
     * held the whole time, so other users of the list block meanwhile.
     */
    public Request get_next_response() {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.get_next_response");
        synchronized (_requests) {
            for (; ; ) {
                if (_requests.isEmpty())
                    throw new BAD_INV_ORDER(
                            "No outstanding requests",
                            1330446347,
                            CompletionStatus.COMPLETED_NO
                    );

                Enumeration e = _requests.elements();
                Request req;

                while (e.hasMoreElements()) {
                    req = (Request) e.nextElement();
                    if (req.poll_response()) {
                        _requests.removeElement(req);
                        return req;
                    }
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                }
            }
        }
    }


    public BindOptions default_bind_options() {
        return _default_bind_options;
    }


    public void default_bind_options(BindOptions val) {
        _default_bind_options = val;
    }


    private static Class repositoryClass;

    /**
     * Resolves "InterfaceRepository" once, locking on the Repository class object; any failure is
     * rethrown as INTF_REPOS.
     */
    private final Repository interface_repository() {
        if (_ir == null) {
            synchronized (repositoryClass == null ? repositoryClass = classForName("org.omg.CORBA.Repository") : repositoryClass) {
                if (_ir == null) {
                    try {
                        _ir = RepositoryHelper.narrow(resolve_initial_references("InterfaceRepository"));
                    } catch (Exception e) {
                        throw new INTF_REPOS("Could not locate the interface repository: " + e);
                    }
                }
            }
        }

        return _ir;
    }


    /**
     * Looks the id up as a repository id first and then as a name in the repository; if both miss
     * it throws INTF_REPOS.
     */
    public InterfaceDef get_interface(String id) {
        if (debug) {
            println("Looking up id: " + id);
        }

        Contained contained = ((RepositoryOperations) interface_repository()).lookup_id(id);

        if (contained == null) {
            contained = ((ContainerOperations) interface_repository()).lookup(id);
            if (contained == null) {
                throw new INTF_REPOS("The id is undefined: " + id);
            }
        }

        return InterfaceDefHelper.narrow(contained);
    }


    /**
     * Same two-step lookup as get_interface, but returns the Contained without narrowing it to
     * InterfaceDef.
     */
    public org.omg.CORBA.Object get_interface_def(String id) {
        if (debug) {
            println("Looking up id: " + id);
        }

        Contained contained = ((RepositoryOperations) interface_repository()).lookup_id(id);

        if (contained == null) {
            contained = ((ContainerOperations) interface_repository()).lookup(id);
            if (contained == null) {
                throw new INTF_REPOS("The id is undefined: " + id);
            }
        }

        return contained;
    }


    /**
     * Only Servants receive a new ServantDelegate bound to this ORB; other objects are left as
     * they are.
     */
    public void set_delegate(Object wrapper) {

        if (wrapper instanceof Servant) {
            ((Servant) wrapper)._set_delegate(new ServantDelegate(this));
        }

    }


    /**
     * Policy creation is delegated to the PolicyCreation interceptor manager. A null result or a
     * BAD_TYPECODE both become PolicyError with reason 2.
     */
    public org.omg.CORBA.Policy create_policy(int type, org.omg.CORBA.Any val)
            throws org.omg.CORBA.PolicyError {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        try {
            org.omg.CORBA.Policy policy = _policyCreator.create_policy(type, val);
            if (policy == null) {
                throw new PolicyError((short) 2);
            }
            return policy;
        } catch (BAD_TYPECODE e) {
            throw new org.omg.CORBA.PolicyError((short) 2);
        }
    }


    /**
     * Merges names: the resolver's names not overridden by a user reference, followed by every
     * user-reference key (including initRef entries). For example, resolver [A, B] with user keys
     * {B, C} gives A followed by B and C in hashtable order.
     */
    public String[] list_initial_services() {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.list_initial_services");
        String[] services = _serviceResolver.list();
        UnGuardedVector list;

        if (_userReferences.size() == 0)
            return services;

        list = new UnGuardedVector(_userReferences.size() + 10);
        for (int i = 0; i < services.length; i++)
            if (!_userReferences.containsKey(services[i]))
                list.addElement(services[i]);

        Enumeration e = _userReferences.keys();
        while (e.hasMoreElements())
            list.addElement(e.nextElement());

        services = new String[list.size()];
        list.copyInto(services);

        return services;
    }


    /**
     * Refuses an empty or null id, a null object, internal service names, ids already registered
     * or set by initRef, and ids the service resolver can resolve; each case throws InvalidName.
     */
    public void register_initial_reference(String id, org.omg.CORBA.Object obj)
            throws InvalidName {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.register_initial_reference");
        if (id == null || id.length() == 0 || obj == null) {
            throw new InvalidName();
        }
        if (_internalServices != null && _internalServices.containsKey(id)) {
            throw new InvalidName();
        }
        if (_userReferences.containsKey(id)
                ||
                _serviceResolver.resolve(id) != null) {
            throw new InvalidName();
        }
        _userReferences.put(id, obj);
    }


    /**
     * Resolution order: the built-in "VBPropertyManager" and "VBLogger" ids, then user-registered
     * objects, then initRef strings, then vbroker.orb.defaultInitRef with "/" plus the id, and
     * finally the ServiceResolver interceptor manager. When vbroker.naming.anyServiceOrder is set,
     * NameService lookups carry a BalanceProfiles thread attribute that is cleared on success.
     */
    public org.omg.CORBA.Object resolve_initial_references(String identifier)
            throws InvalidName {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA.ORB.resolve_initial_references");
        org.omg.CORBA.Object obj;

        boolean balanceSet = false;

        if ("NameService".intern().equals(identifier.intern()) && getPropertyManager().getBoolean("vbroker.naming.anyServiceOrder", false)) {
            if (debug) {
                println("setting BalanceProfiles attr to thread local ...");
            }

            ClientThreadInfo.instance(this).setAttribute("BalanceProfiles".intern(), Boolean.TRUE);
            balanceSet = true;
        }


        if (identifier.length() > 2
                &&
                identifier.charAt(0) == 'V'
                &&
                identifier.charAt(1) == 'B') {
            switch (identifier.charAt(2)) {
                case 'P':
                    if (identifier.equals("VBPropertyManager")) {
                        return _propertyManager;
                    }
                    break;
                case 'L':
                    if (identifier.equals("VBLogger")) {
                        return logger();
                    }
                    break;
            }
        }

        // _userReferences holds both object references and initRef URL strings, so a string entry
        // makes the cast fail and lookup falls through to the string path below.
        if (_userReferences.size() > 0) {
            obj = null;
            try {
                obj = (org.omg.CORBA.Object) _userReferences.get(identifier);
            } catch (java.lang.ClassCastException e) {
            }
            if (obj != null) {
                return obj;
            }
        }

        String ior = null;


        ior = (String) _userReferences.get(identifier);
        if (ior == null) {
            if (_orbDefaultInitRef == null) {

                _orbDefaultInitRef = _propertyManager.getString(ORB.ORB_PREFIX + "defaultInitRef", "");
            }
            // Built once from the comma-separated vbroker.orb.internalServices list; the table is
            // used only for key lookups.
            if (_internalServices == null) {
                UnGuardedHashtable table = new UnGuardedHashtable();
                StringTokenizer tk = new StringTokenizer(_propertyManager.getString(ORB_PREFIX + "internalServices", ""), ",");
                String tmp;
                while (tk.hasMoreTokens()) {
                    tmp = tk.nextToken();
                    table.put(tmp, tmp);
                }
                _internalServices = table;
            }
            // With defaultInitRef set to D and an id X that is not internal, the reference text
            // becomes "D/X" and is parsed like any other string.
            if (!"".equals(_orbDefaultInitRef)) {
                if (!_internalServices.containsKey(identifier)) {
                    ior = _orbDefaultInitRef + "/" + identifier;
                }
            }
        }

        obj = null;

        // Any failure to turn the reference text into an object is reported as InvalidName, with
        // the stack trace printed only in debug mode.
        if (ior != null) {
            try {
                obj = string_to_object(ior);
            } catch (Exception e) {
                if (debug)
                    e.printStackTrace();
                throw new InvalidName();
            }
        } else {
            obj = _serviceResolver.resolve(identifier);
        }

        if (obj != null) {
            if (balanceSet) {
                if (debug) {
                    println("unsetting BalanceProfiles attr to thread local ...");
                }

                ClientThreadInfo.instance(this).setAttribute("BalanceProfiles".intern(), Boolean.FALSE);
            }

            return obj;
        } else {
            throw new InvalidName();
        }
    }


    /**
     * Returns null for a null id or an id with no registered ORB.
     */
    public static org.omg.CORBA.ORB get_orb_by_id(String id) {
        if (id != null) {
            return (org.omg.CORBA.ORB) ORB.orbRegistry.get(id);
        } else {
            return null;
        }
    }


    private static final void put_orb_by_id(String id,
                                            org.omg.CORBA.ORB orb) {

        ORB.orbRegistry.put(id, orb);
    }

    /**
     * Order matters here. Properties come first, then interceptor managers and protocol factories,
     * then services, ORBInitializers and initRef aliases. The adapter manager follows, then the
     * interceptor init sequence, stream settings, and finally the services' init_complete.
     */
    protected void initialize(Properties props, String systemLibs) {


        // When the AIXJDKBug property is "1", initialization pauses one second before doing
        // anything else.
        if ("1".equals(_propertyManager.getString("AIXJDKBug", ""))) {
            try {
                Thread.currentThread();
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        }


        if (props != null) {
            CommandLineProcessor.migrateList(props);
            /**
             * Workaround for gatekeeper
             * 1. put the gatekeeper IOR to locator.ior if it's not set
             * 2. alwaysProxy is true
             */
            String gatekeeperIor = props.getProperty(ORB_PREFIX + "gatekeeper.ior");
            // The literal string "null" is treated as unset for both the gatekeeper and locator
            // IOR properties.
            if (gatekeeperIor != null && !gatekeeperIor.equals("null")) {
                String locatorIor = props.getProperty("vbroker.locator.ior");
                if (locatorIor == null || locatorIor.equals("null") || locatorIor.equals("")) {
                    props.put("vbroker.locator.ior", gatekeeperIor);
                }

                /**
                 *  all clients calls go to gatekeeper
                 */
                props.put(ORB_PREFIX + "alwaysProxy", "true");
            }

            // Caller properties are added first, then the ORB.properties resource found next to
            // this class as the "Default" source.
            _propertyManager.addProperties(props, "ORB init");
        }

        _propertyManager.addProperties(this.getClass(), "ORB.properties", "Default");

        CommandLineProcessor.addPropStorage(_propertyManager);
        // The ORBid defaults to the empty string, so ORBs created without one share a single
        // registry slot.
        _orbId = _propertyManager.getString("ORBid", "");
        put_orb_by_id(_orbId, this);
        PropertyHandler ph = propertyHandler();
        // Makes the PropertyHandler inner class the owner of these vbroker.orb properties; the
        // handler's getters and setters map them onto the ORB's fields.
        _propertyManager.registerOwner(ph, "vbroker.orb.debug", (short) 0);
        _propertyManager.registerOwner(ph, "vbroker.orb.logLevel", (short) 0);
        _propertyManager.registerOwner(ph, "vbroker.orb.warn", (short) 0);
        _propertyManager.registerOwner(ph, "vbroker.orb.procId", (short) 1);
        _propertyManager.registerOwner(ph, "vbroker.orb.sendLocate", (short) 0);
        _propertyManager.registerOwner(ph, "vbroker.orb.fragmentSize", (short) 0);
        _propertyManager.registerOwner(ph, "vbroker.orb.bufferCacheTimeout", (short) 0);
        _propertyManager.registerOwner(ph, "vbroker.orb.bufferDebug", (short) 0);

        _propertyManager.registerOwner(ph, "vbroker.orb.enableKeyId", (short) 0);
        _propertyManager.registerOwner(ph, "vbroker.orb.keyIdCacheMax", (short) 0);
        _propertyManager.registerOwner(ph, "vbroker.orb.keyIdCacheMin", (short) 0);


        // Init builds the root interceptor control; the ServiceResolver and PolicyCreation
        // managers are fetched from it at once, because resolve_initial_references and
        // create_policy use them. Init's own name is recorded so it is never installed again as a
        // service.
        Init init = new Init();

        init.init(this);
        _interceptorManager = init.getRootControl();
        _serviceResolver = (ServiceResolverInterceptorManagerExt) _interceptorManager.get_manager("ServiceResolver");
        _policyCreator = (PolicyInterceptorManagerExt) _interceptorManager.get_manager("PolicyCreation");
        _services.add("com.mivotro.vbroker.interceptor.Init");

        // Registers named protocol-engine parts: a locator bidder, the "normal" server engine
        // factory, three request dispatchers, a client connection pool and a socket server
        // connection manager. Each factory closure creates its object bound to this ORB.
        protocolManager().addCE("locator", new LocatorBidder());
        protocolManager().addFactory("normal",
                (short) 5,
                new ServerEngineFactory() {

                    public final ServerEngine create(String address) {

                        return new ServerEngineImpl(ORB.this, protocolManager(), address);
                    }
                });
        protocolManager().addDispatcher("ThreadPool",
                new DispatcherFactory() {

                    public final RequestDispatcher create(ServerConnectionManager csm,
                                                          String key) {

                        return new TPDispatcherImpl(ORB.this, csm, key);
                    }
                });
        protocolManager().addDispatcher("ThreadSession",
                new DispatcherFactory() {

                    public final RequestDispatcher create(ServerConnectionManager csm,
                                                          String key) {

                        return new TSDispatcherImpl(ORB.this, csm);
                    }
                });
        protocolManager().addDispatcher("MainThread",
                new DispatcherFactory() {

                    public final RequestDispatcher create(ServerConnectionManager csm,
                                                          String key) {

                        return new MTDispatcherImpl(ORB.this, csm);
                    }
                });
        protocolManager().addCCM("Pool",
                new ClientConnectionManagerFactory() {

                    public final ClientConnectionManager create(String key) {

                        return new ConnectionPool(ORB.this, key);
                    }
                });
        protocolManager().addSCM("Socket",
                new ServerConnectionManagerFactory() {

                    public final ServerConnectionManager create(ServerEngine protocol,
                                                                String key) {

                        return new SocketSCM(ORB.this, protocol, key);
                    }
                });

        // string_to_ior relies on this manager for every non-"IOR:" string. The four resolvers are
        // added to it here in this order.
        _urlResolver = (URLManager) _interceptorManager.get_manager("URL");

        URLInterceptorManager manager = (URLInterceptorManager) _interceptorManager.get_manager("URL");
        manager.add(new IIOPLocResolver(this));
        manager.add(new IIOPNameResolver(this));
        manager.add(new CorbaLocResolver(this));
        manager.add(new URLInterceptorAdapter(this));
        // Goes through the public registration path, which needs initValid already true; an
        // InvalidName here is ignored.
        try {
            register_initial_reference(
                    "PeerConnectionCurrent", new PeerConnectionCurrentImpl(this));
        } catch (InvalidName ex) {
        }

        // First the required system library list named by the caller is installed, then every
        // optional vbroker.orb.dynamicLibs entry. The ServiceLoaders' init runs before any
        // ORBInitializer is installed.
        installServices(systemLibs, false);

        installServices(ORB_PREFIX + "dynamicLibs", true);
        initializeServices();
        // install the ORBInitializers now; pre_init and post_init
        // interceptors are called later
        installORBInitializers("org.omg.PortableInterceptor.ORBInitializerClass");


        // vbroker.orb.initRef has the form "Name=URL;Name2=URL2", split at the first "=" so URLs
        // may contain "=". For example "A=B" stores the string "B" under key "A" and registers
        // "A"'s bytes as an object-key alias for "B"; an entry with no "=" is BAD_PARAM.
        String refs = _propertyManager.getString(ORB.ORB_PREFIX + "initRef", "");
        StringTokenizer st = new StringTokenizer(refs, ";");
        int i;
        String ref, key, val;
        ObjectKeyAliasInterceptorManager omanager = (ObjectKeyAliasInterceptorManager)
                _interceptorManager.get_manager("ObjectKeyAliasing");
        while (st.hasMoreTokens()) {
            ref = st.nextToken();
            i = ref.indexOf('=');
            if (i == -1) {
                throw new BAD_PARAM("Invalid initRef " + ref);
            }
            key = ref.substring(0, i);
            val = ref.substring(i + 1);
            _userReferences.put(key, val);
            omanager.addAlias(key.getBytes(), val);
        }

        adapterManager();  // Initialize the AdapterManager after initRef

        protocolManager().addCE("poa", new POABidder(this));

        register_value_factory(VisiObjectReferenceTemplateHelper.id(), new VisiObjectReferenceTemplateDefaultFactory(this));

        register_value_factory(VisiTransientObjectReferenceTemplateHelper.id(), new VisiTransientObjectReferenceTemplateDefaultFactory(this));

        // call the remaining interceptors and ORBInitializers
        // set the ServerRequestInterceptors as invalid now
        if (_orbInitializers.size() > 0) {
            _globalServerInterceptorManager = (ServerRequestInterceptorManagerExt) _interceptorManager.get_manager("GlobalServerRequest");
            _globalServerInterceptorManager.set_invalid_flag(true);

            _orbInfo = new ORBInitInfoImplExt(this);
            ((ORBInitInfoImplExt) _orbInfo).arguments = _argsCmd;
            try {
                _pi_current_manager = (PICurrentManager) resolve_initial_references("PICurrentManager");
            } catch (InvalidName e) {
            }
            _pi_current_manager.invalid(true);
            // call the pre_init() of each ORBInitializer
            for (Iterator j = _orbInitializers.iterator(); j.hasNext(); ) {
                ((ORBInitializer) j.next()).pre_init(_orbInfo);
            }

            // call the post_init() of each ORBInitializer
            for (Iterator j = _orbInitializers.iterator(); j.hasNext(); ) {
                ((ORBInitializer) j.next()).post_init(_orbInfo);
            }
            _policy_factories_map = ((ORBInitInfoImpl) _orbInfo).get_policy_factories_map();
            // set the ORB Initialization Info as invalid
            ((ORBInitInfoImpl) _orbInfo).set_invalid();
            _pi_current_manager.invalid(false);
            _pi_current_manager.set_slot_count(((ORBInitInfoImplExt) _orbInfo).get_slot_count());
            _orbInfo.init_completed();
            // enable ServerRequestInterceptors now
            _orbInfo.add_server_request_interceptors(_globalServerInterceptorManager);
            _globalServerInterceptorManager.set_invalid_flag(false);
        }
        // Stream encoding settings come from properties with the defaults shown: tcIndirection,
        // setStreamCapabilities and RTSC support are on unless disabled.
        ImmutableStreamConfigImpl.setBackCompatPadding(_propertyManager.getBoolean(ORB_PREFIX + "backCompatAlign", false));
        ImmutableStreamConfigImpl.setStreamConfigProperties(
                _propertyManager.getBoolean(ORB_PREFIX + "enableNullString", false),
                _propertyManager.getBoolean(ORB_PREFIX + "autoLocateStubs", false),
                _propertyManager.getBoolean(ORB_PREFIX + "tcIndirection", true),
                _propertyManager.getBoolean(ORB_PREFIX + "tc3xAlignment", false));
        StreamConfigImpl.setStreamCapabilities(
                _propertyManager.getBoolean(ORB_PREFIX + "setStreamCapabilities", true));

        ImmutableStreamConfigImpl.isRTSCEnabled(
                _propertyManager.getBoolean("vbroker.rmi.supportRTSC", true));
        // A chain fetched during initialization is rebuilt here, so later bind calls use a chain
        // fetched after the initializers ran.
        if (_bindInterceptor != null) {
            updateBindInterceptor();
        }

        // call the init_complete method on the services
        completeInitializingServices();
        // At log level 6 or higher, the version banner and the Java and platform descriptions are
        // logged once.
        if (logLevel >= 6) {
            StringBuffer tmp = new StringBuffer(banner());
            tmp.append("\nSample Vendor: http://www.vendor.example/");
            tmp.append("\nLocal Environment:");
            tmp.append("\n\t").append(com.mivotro.vbroker.util.Version.java());
            tmp.append("\n\t").append(com.mivotro.vbroker.util.Version.platform());
            logger().info("orb.version_info", tmp.toString());
        }

    }


    /**
     * Three modes. Plain reads one comma-separated property. Optional splits the value of every
     * property name returned for serviceProp. Gather returns the property names with the prefix
     * and one separator removed, e.g. "org.omg.PortableInterceptor.ORBInitializerClass.x.Init"
     * gives "x.Init".
     */
    private final Collection getServices(String serviceProp,
                                         boolean optional,
                                         boolean gather) {
        List list = new ArrayList();
        if (optional || gather) {
            Enumeration props = _propertyManager.propertyNames(serviceProp);
            int length = 0;
            if (gather)
                length = serviceProp.length() + 1;
            while (props.hasMoreElements()) {
                if (gather)
                    list.add(((String) props.nextElement()).substring(length));
                else {
                    String service = (String) props.nextElement();
                    StringFunctions.split(list,
                            _propertyManager.getString(service), ",");
                }
            }
        } else
            StringFunctions.split(list, _propertyManager.getString(serviceProp), ",");
        return list;
    }


    private static Class serviceLoaderClass;
    private static Class orbInitializerClass;

    /**
     * Loads each named class, skipping names already installed, and files it as a ServiceLoader or
     * an ORBInitializer depending on which interface it implements. When loading is not required
     * and the class is missing, it retries with ".Init" appended. Any failure, including a class
     * that implements neither interface, becomes INITIALIZE.
     */
    private final void installServiceCollection(Collection services,
                                                boolean loadRequired) {
        Object service;
        Class service_class = null;
        Class loader_class;
        Class initializer_class;
        Iterator it;

        loader_class =
                serviceLoaderClass == null ?
                        serviceLoaderClass = classForName("com.mivotro.vbroker.interceptor.ServiceLoader")
                        :
                        serviceLoaderClass;

        initializer_class =
                orbInitializerClass == null ?
                        orbInitializerClass = classForName("org.omg.PortableInterceptor.ORBInitializer")
                        :
                        orbInitializerClass;

        it = services.iterator();
        while (it.hasNext()) {
            try {
                service_class = null;
                String service_name = (String) it.next();
                if (_services.contains(service_name)) {
                    continue;
                }
                try {
                    service_class = Class.forName(service_name);
                } catch (ClassNotFoundException e) {
                    if (loadRequired) {
                        throw e;
                    }
                    service_class = Class.forName(service_name + ".Init");
                }
                if (loader_class.isAssignableFrom(service_class)) {
                    service = service_class.newInstance();
                    _services.add(service_name);
                    _serviceLoaders.add(service);
                } else if (initializer_class.isAssignableFrom(service_class)) {
                    service = service_class.newInstance();
                    _services.add(service_name);
                    _orbInitializers.add(service);
                } else {
                    throw new org.omg.CORBA.BAD_PARAM(service_name + " does not implement "
                            + (loadRequired ? loader_class : initializer_class));
                }
            } catch (Exception e) {
                if (debug)
                    e.printStackTrace();
                throw new INITIALIZE(e.toString());
            }
        }
    }


    private final void installORBInitializers(String prop_name) {
        installServiceCollection(getServices(prop_name, false, true), true);
    }


    private final void installServices(String prop_name, boolean optional) {
        installServiceCollection(getServices(prop_name, optional, false), false);
    }


    /**
     * Calls shutdown on every ServiceLoader in install order, skipping null entries.
     */
    private final void shutdownServices() {
        Iterator it;

        it = _serviceLoaders.iterator();
        while (it.hasNext()) {
            ServiceLoader loader = (ServiceLoader) it.next();
            if (loader != null)
                loader.shutdown(this);
        }
    }


    /**
     * ServiceLoaders receive init in install order; initialize calls this before installing
     * ORBInitializers.
     */
    private final void initializeServices() {
        Iterator it;

        it = _serviceLoaders.iterator();
        while (it.hasNext()) {
            ServiceLoader loader = (ServiceLoader) it.next();
            if (loader != null)
                loader.init(this);
        }
    }


    /**
     * Second phase for the ServiceLoaders, called at the end of initialize after the interceptor
     * init sequence.
     */
    private final void completeInitializingServices() {
        Iterator it;

        it = _serviceLoaders.iterator();
        while (it.hasNext()) {
            ServiceLoader loader = (ServiceLoader) it.next();
            if (loader != null)
                loader.init_complete(this);
        }
    }


    /**
     * initValid must be set before initialize, because initialization itself calls methods that
     * check it. Command-line arguments are processed into the property manager before the caller's
     * properties are added.
     */
    protected void set_parameters(String[] args, Properties props) {
        _argsCmd = args;
        initValid = true;
        _propertyManager = new PropertyManager(this);
        CommandLineProcessor.process(_propertyManager, args);

        initialize(props, "vbroker.orb.systemLibs.application");
    }


    /**
     * Applet variant: the code base comes from the applet, parameters are read from it, and the
     * applet system library list is used.
     */
    protected void set_parameters(Applet applet, Properties props) {
        _propertyManager = new PropertyManager(this);
        initValid = true;

        if (applet != null)
            _propertyManager.setCodeBase(applet.getCodeBase());

        CommandLineProcessor.process(_propertyManager, applet);
        initialize(props, "vbroker.orb.systemLibs.applet");
    }

    public PropertyManager getPropertyManager() {
        return _propertyManager;
    }


    /**
     * Fetched lazily from the "Bind" interceptor manager and cached until updateBindInterceptor
     * replaces it.
     */
    public BindInterceptor bindInterceptor() {
        if (_bindInterceptor == null) {
            synchronized (this) {
                if (_bindInterceptor == null) {
                    _bindInterceptor =
                            ((BindInterceptorManagerExt) interceptorManager().get_manager("Bind")).getChain();
                }
            }
        }

        return _bindInterceptor;
    }


    public boolean bindInterceptorNeedsUpdate() {
        return _bindInterceptorNeedsUpdate;
    }

    /**
     * Clears and re-fetches the chain under the ORB lock; bindInterceptorNeedsUpdate reports true
     * only during that window.
     */
    private void updateBindInterceptor() {
        synchronized (this) {
            if (_bindInterceptor != null) {
                _bindInterceptorNeedsUpdate = true;
                _bindInterceptor = null;
                _bindInterceptor = bindInterceptor();
                _bindInterceptorNeedsUpdate = false;
            }
        }
    }

    /**
     * initialize normally sets the field from Init, so this fallback creates a bare
     * InterceptorManagerImpl only if it is called earlier.
     */
    public InterceptorManagerControl interceptorManager() {
        if (_interceptorManager == null) {
            synchronized (this) {
                if (_interceptorManager == null) {
                    _interceptorManager = new InterceptorManagerImpl(this);
                }
            }
        }

        return _interceptorManager;
    }


    final Dictionary threadLocalTable() {
        return _threadLocalTable;
    }

    /**
     * Lock-free lookup. On a miss, realloc adds an entry for the calling thread, and only that
     * thread ever adds its own key.
     */
    public final ThreadLocal getThreadLocalObject() {
        Thread curr = Thread.currentThread();
        ThreadLocal tl = (ThreadLocal) _threadLocalTable.get(curr);

        if (tl == null) {
            tl = realloc(curr);
        }
        return tl;
    }

    /**
     * The clone and swap happen under the table lock, so two threads registering at once do not
     * lose each other's entries.
     */
    private ThreadLocal realloc(Thread curr) {
        ThreadLocal retVal;

        synchronized (_threadLocalTable) {
            // copy-on-write: readers use the table without locking
            UnGuardedHashtable temp = (UnGuardedHashtable) ((UnGuardedHashtable) _threadLocalTable).clone();
            retVal = new ThreadLocal(this);
            temp.put(curr, retVal);
            _threadLocalTable = temp;
        }
        return retVal;
    }


    public EntityRegistry getEntityRegistry() {
        if (_iopRegistry == null) {
            synchronized (this) {
                if (_iopRegistry == null) {
                    _iopRegistry = new EntityRegistryImpl();
                }
            }
        }

        return _iopRegistry;
    }


    /**
     * Same double-checked lazy creation on the ORB lock as the other manager getters below.
     */
    public GiopBufferManager giopBufferManager() {
        if (_giopBufferManager == null) {
            synchronized (this) {
                if (_giopBufferManager == null) {
                    _giopBufferManager = new GiopBufferManager(this);
                }
            }
        }

        return _giopBufferManager;
    }


    final CDRBufferManager cdrBufferManager() {
        if (_CDRBufferManager == null) {
            synchronized (this) {
                if (_CDRBufferManager == null) {
                    _CDRBufferManager = new CDRBufferManager(this);
                }
            }
        }

        return _CDRBufferManager;
    }


    /**
     * The first call, made from initialize, creates the engine manager that all protocol factories
     * are registered on.
     */
    public EngineManager protocolManager() {
        if (_protocolManager == null) {
            synchronized (this) {
                if (_protocolManager == null) {
                    _protocolManager = new ManagerImpl(this);
                }
            }
        }

        return _protocolManager;
    }


    public GarbageCollector garbageCollector() {
        if (_garbageCollector == null) {
            synchronized (this) {
                if (_garbageCollector == null) {
                    _garbageCollector = new GarbageCollector(this);
                }
            }
        }

        return _garbageCollector;
    }


    /**
     * Creating the adapter manager is what makes boaInitialized return true; _shutdown() calls
     * shutdown on it and then clears the field.
     */
    public AdapterManager adapterManager() {
        if (_adapterManager == null) {
            synchronized (this) {
                if (_adapterManager == null) {
                    _adapterManager = new AdapterManager(this);
                }
            }
        }

        return _adapterManager;
    }

    private Resolver _resolver;


    /**
     * The resolver comes from the "URLNamingResolver" initial reference and is cached after the
     * first success. Its three failure types map to BAD_PARAM, INV_OBJREF and COMM_FAILURE.
     */
    public org.omg.CORBA.Object resolve_web_name(String url) {

        if (_resolver == null) {
            try {
                _resolver = ResolverHelper.narrow(resolve_initial_references("URLNamingResolver"));
            } catch (InvalidName ex) {
                throw new INITIALIZE("Cannot used URL object name: URLNaming not installed.");
            }
        }

        try {
            return _resolver.locate(url);
        } catch (InvalidURL e) {
            throw new BAD_PARAM("Bad URL format passed in URL object name: " + e);
        } catch (ReqFailure e) {
            throw new INV_OBJREF("Invalid object ref returned by URL resolver: " + e);
        } catch (CommFailure e) {
            throw new COMM_FAILURE("Http-server communication problem: " + e);
        }
    }


    /**
     * A host containing ":" after the first character is tried as a stringified reference first,
     * and errors there are ignored. Otherwise a one-profile locator IOR is built and bound at
     * once, unless defer_bind asks for a DeferBind override. If enable_rebind is false, a Rebind
     * policy override with value 0 is added; with no options at all, neither override applies.
     */
    public org.omg.CORBA.Object bind(String repository_id, String host,
                                     String poa_name, BindOptions options) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("com.mivotro.vbroker.CORBA.ORB.bind");
        if (host == null)
            host = "";
        else if (host.indexOf(':') > 0) {
            try {
                org.omg.CORBA.Object tmp = string_to_object(host);
                if (tmp != null)
                    return tmp;
            } catch (Exception ex) {
            }
        }

        if (poa_name == null) {
            poa_name = "";
        }
        if (options == null) {
            options = default_bind_options();
        }

        ProfileValue[] profiles = new ProfileValue[1];
        profiles[0] = new LocatorProfile(host, poa_name);
        IORValue ior = new IORValueImpl(repository_id, profiles);

        ObjectImpl objimpl = new ObjectImpl();
        DelegateImpl deleg = new DelegateImpl(this, ior);
        objimpl._set_delegate(deleg);

        if (options != null && options.defer_bind) {
            org.omg.CORBA.Policy[] override_policy = new org.omg.CORBA.Policy[1];
            override_policy[0] = new DeferBindPolicyImpl(true);
            deleg.policyHelper().set_policy_overrides(override_policy, org.omg.CORBA.SetOverrideType.ADD_OVERRIDE);
        } else
            objimpl._bind();

        if (options != null && !options.enable_rebind) {
            org.omg.CORBA.Policy[] override_policy = new org.omg.CORBA.Policy[1];
            override_policy[0] = new RebindPolicyImpl((short) 0);
            deleg.policyHelper().set_policy_overrides(override_policy, org.omg.CORBA.SetOverrideType.ADD_OVERRIDE);
        }

        return objimpl;
    }


    /**
     * Variant in which the locator profile carries the repository id and the byte POA name, and
     * the IOR's type id is "*"; host text is never tried as a reference here.
     */
    public org.omg.CORBA.Object bind(String repository_id, byte[] poa_name,
                                     String host, BindOptions options) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("com.mivotro.vbroker.CORBA.ORB.bind");
        if (host == null)
            host = "";

        if (options == null) {
            options = default_bind_options();
        }

        ProfileValue[] profiles = new ProfileValue[1];
        profiles[0] = new LocatorProfile(repository_id, poa_name, host);
        IORValue ior = new IORValueImpl("*", profiles);

        ObjectImpl objimpl = new ObjectImpl();
        DelegateImpl deleg = new DelegateImpl(this, ior);
        objimpl._set_delegate(deleg);

        if (options != null && options.defer_bind) {
            org.omg.CORBA.Policy[] override_policy = new org.omg.CORBA.Policy[1];
            override_policy[0] = new DeferBindPolicyImpl(true);
            deleg.policyHelper().set_policy_overrides(override_policy, org.omg.CORBA.SetOverrideType.ADD_OVERRIDE);
        } else
            objimpl._bind();

        if (options != null && !options.enable_rebind) {
            org.omg.CORBA.Policy[] override_policy = new org.omg.CORBA.Policy[1];
            override_policy[0] = new RebindPolicyImpl((short) 0);
            deleg.policyHelper().set_policy_overrides(override_policy, org.omg.CORBA.SetOverrideType.ADD_OVERRIDE);
        }

        return objimpl;
    }


    /**
     * An IOR with no profiles yields null instead of a stub.
     */
    final org.omg.CORBA.portable.ObjectImpl createStub(Class stubClass,
                                                       IORValue ior,
                                                       Delegate dg) {
        if (debug) {
            println("IOR:" + ior);
        }

        if (ior.profiles == null || ior.profiles.length == 0) {
            return null;
        }

        return createStub(stubClass, dg);
    }


    /**
     * Tries the stub's no-argument constructor and sets the delegate. On InstantiationException it
     * uses a constructor that takes a Delegate. Any other failure is logged at level 3 or more and
     * rethrown as INTERNAL.
     */
    final org.omg.CORBA.portable.ObjectImpl createStub(Class stubClass,
                                                       Delegate dg) {

        try {
            try {
                org.omg.CORBA.portable.ObjectImpl objimpl =
                        (org.omg.CORBA.portable.ObjectImpl) stubClass.newInstance();
                objimpl._set_delegate(dg);
                return objimpl;
            } catch (InstantiationException e) {
                return (org.omg.CORBA.portable.ObjectImpl)
                        stubClass.getDeclaredConstructor(_singleDelegateParams).newInstance(dg);
            }
        } catch (Exception e) {
            if (logLevel >= 3) {
                logger().err(null, null, null, e);
            }

            throw new INTERNAL(e.toString());
        }
    }

    /**
     *
     * @param profiles array containing the list of profiles
     * @return the source of events if found, null otherwise
     */
    private String containsEventDispatcher(ProfileValue[] profiles) {
        for (int i = profiles.length - 1; i >= 0; i--) {
            if (profiles[i].tag() == 1447645955) {
                /* need check the length here */
                TaggedProfile profile = profiles[i].toTaggedProfile();
                if (profile.profile_data.length > 0) {
                    return new String(profile.profile_data, 0, profile.profile_data.length - 1);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     *
     * @param profiles array containing the list of profiles
     * @return the source of events if found, null otherwise
     */
    private String containsEventDispatcher(TaggedProfile[] profiles) {
        for (int i = profiles.length - 1; i >= 0; i--) {
            if (profiles[i].tag == 1447645955) {
                /* need check the length here */
                if (profiles[i].profile_data.length > 0) {
                    return new String(profiles[i].profile_data, 0, profiles[i].profile_data.length - 1);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    private static Class objectImplClass;
    private static Class delegateClass;

    /**
     * When vbroker.orb.supplier.eventBatch is on (the default) and the IOR has an event-source
     * profile, the stub gets an event-batching delegate and the shared BufferTimer is started if
     * it never started or has stopped. Otherwise it gets a plain DelegateImpl.
     */
    public org.omg.CORBA.Object iorToObject(Class stubClass,
                                            IORValue ior) {

        Delegate dg = null;
        String eventSource = null;
        if (_propertyManager.getBoolean("vbroker.orb.supplier.eventBatch", true)) {
            eventSource = containsEventDispatcher(ior.profiles);
            if (eventSource != null) {
                dg = new EventBatchDelegateImpl(this, ior, eventSource);
                if (EventBatchDelegateImpl.BufferTimer.instance()._started == false
                        || EventBatchDelegateImpl.BufferTimer.instance()._stopped) {
                    EventBatchDelegateImpl.BufferTimer.instance().start();
                }
            }
        }

        if (eventSource == null) {
            dg = new DelegateImpl(this, ior);
        }

        // may come with constructor with Delegate argument, which
        // means we haven't use CodeGen to generated the stub.
        return createStub(stubClass,
                ior,
                dg);
    }

    /**
     * Same delegate choice as above, but always builds an ObjectImpl stub.
     */
    public org.omg.CORBA.Object iorToObject(IORValue ior) {

        Delegate dg = null;
        String eventSource = null;
        if (_propertyManager.getBoolean("vbroker.orb.supplier.eventBatch", true)) {
            eventSource = containsEventDispatcher(ior.profiles);
            if (eventSource != null) {
                dg = new EventBatchDelegateImpl(this, ior, eventSource);
                if (EventBatchDelegateImpl.BufferTimer.instance()._started == false
                        || EventBatchDelegateImpl.BufferTimer.instance()._stopped) {
                    EventBatchDelegateImpl.BufferTimer.instance().start();
                }
            }
        }

        if (eventSource == null) {
            dg = new DelegateImpl(this, ior);
        }

        if(objectImplClass == null) {
            objectImplClass = classForName("com.mivotro.vbroker.orb.ObjectImpl");
        }

        return createStub(objectImplClass, ior, dg);
    }

    /**
     * Takes the raw IOR struct and skips the empty-profile check, so a stub is created even with
     * no profiles.
     */
    public org.omg.CORBA.Object iorToObject(Class stubClass, IOR ior) {
        Delegate dg = null;
        String eventSource = null;
        if (_propertyManager.getBoolean("vbroker.orb.supplier.eventBatch", true)) {
            eventSource = containsEventDispatcher(ior.profiles);
            if (eventSource != null) {
                dg = new EventBatchDelegateImpl(this, ior, eventSource);
                if (EventBatchDelegateImpl.BufferTimer.instance()._started == false
                        || EventBatchDelegateImpl.BufferTimer.instance()._stopped) {
                    EventBatchDelegateImpl.BufferTimer.instance().start();
                }
            }
        }

        if (eventSource == null) {
            dg = new DelegateImpl(this, ior);
        }

        return createStub(stubClass, dg);
    }

    /**
     * Always uses a plain delegate built from the activation record, with the recreate flag passed
     * through.
     */
    public org.omg.CORBA.Object iorToObject(ActivationRecordHolder arh,
                                            boolean recreate) {

        return createStub(objectImplClass == null ? objectImplClass = classForName("com.mivotro.vbroker.orb.ObjectImpl") : objectImplClass,
                arh.ar.ior,
                new DelegateImpl(this, arh, recreate));
    }


    /**
     * Returns the codebase from the first matching component of the first IIOP profile that has
     * one, or null when none exists.
     */
    public String getCodebase(IORValue ior) {
        int i, j;

        for (i = 0; i < ior.profiles.length; i++) {
            // IIOP profile
            if (ior.profiles[i].tag() == 0) {
                com.mivotro.vbroker.IIOP.ProfileBodyValue body =
                        (com.mivotro.vbroker.IIOP.ProfileBodyValue) ior.profiles[i];
                for (j = 0; j < body.components.length; j++) {
                    // Java codebase component
                    if (body.components[j].tag()
                            ==
                            25) {
                        return ((ComponentImpl) body.components[j]).codebase();
                    }
                }
            }
        }

        return null;
    }


    public IORValue objectToIor(org.omg.CORBA.Object obj) {
        return getDelegate(obj).ior_value(obj);
    }


    /**
     * A Skeleton or DynamicImplementation that is not connected yet throws BAD_OPERATION from
     * _get_delegate; connecting it to the BOA supplies a delegate, so the second read succeeds.
     * Any other object rethrows the error.
     */
    public com.mivotro.vbroker.CORBA.portable.Delegate
    getDelegate(org.omg.CORBA.Object obj) {
        try {
            return (com.mivotro.vbroker.CORBA.portable.Delegate)
                    ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
        } catch (BAD_OPERATION e) {
            if (obj instanceof Skeleton || obj instanceof DynamicImplementation) {
                connect(obj);
                return (com.mivotro.vbroker.CORBA.portable.Delegate)
                        ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
            } else
                throw e;
        }
    }


    /**
     * Runs a blocking shutdown unless one was already requested, then drops this ORB from the
     * registry.
     */
    public void destroy() {
        if (_shutDownCalled == false)
            shutdown(true);
        orbRegistry.remove(_orbId);

    }


    /**
     * A call made while shutdown is in progress returns quietly, and a call after it finished
     * throws BAD_INV_ORDER. Setting _shutDownCalled and notifying wakes run(). Without waiting, a
     * non-daemon "OrbShutdownThread" does the work. With waiting, it refuses from a thread that is
     * serving a request.
     */
    public void shutdown(boolean wait_for_completion) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        if (_shutDownCalled)
            return;
        synchronized (this) {
            // its all right to set _shutDownCalled here even if wait is true.
            // no more operation is allowed other than destroy.
            _shutDownCalled = true;
            this.notifyAll();
        }
        synchronized (this) {
            if (_shutdown) {
                throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
            }
            if (!wait_for_completion) {
                // Must start a new thread
                // for shutdown, and the current
                // thread just returns
                Thread thrd = new Thread(new Shutdown(this, this),
                        "OrbShutdownThread");
                thrd.setDaemon(false);
                thrd.start();
            } else {
                // getAR succeeding means the caller is inside a request, so it throws minor code
                // 3. The flag is reset so a later shutdown from another thread can still proceed.
                try {
                    ServerThreadInfo stp = ServerThreadInfo.instance(this);
                    stp.getAR();
                    throw new org.omg.CORBA.BAD_INV_ORDER(3, CompletionStatus.COMPLETED_NO);
                } catch (org.omg.CORBA.BAD_INV_ORDER i) {
                    _shutDownCalled = false;
                    throw i;
                } catch (Exception ex) {
                    // no activation record on this thread, so it is not
                    // serving a request and shutdown can continue
                }
                _shutdown();
                synchronized (this) {
                    this.notifyAll();
                }
            }
        }
    }


    /**
     * Order: POAs, then services, then the protocol manager, then PI state, then all references
     * are dropped. _shutdown becomes true last, so operations checked during teardown still pass;
     * exceptions from stopping the garbage collector are ignored.
     */
    private void _shutdown() {
        _adapterManager.shutdown();
        if (logLevel >= 6)
            logger().info("orb.poas_shutdown", "POAs shutdown");
        shutdownServices();
        if (logLevel >= 6)
            logger().info("orb.service_shutdown", "Services shutdown");
        protocolManager().shutdown();
        if (logLevel >= 6)
            logger().info("orb.proto_shutdown", "ProtocolManager shutdown");
        if (_orbInfo != null) {
            ((ORBInitInfoImpl) _orbInfo).destroy();
            _orbInfo = null;
        }
        if (_pi_current_manager != null) {
            _pi_current_manager.clear();
            _pi_current_manager = null;
        }
        _propertyManager = null;
        _services = null;
        _orbInitializers = null;
        _serviceLoaders = null;
        _interceptorManager = null;
        _bindInterceptor = null;
        _serviceResolver = null;
        _policyCreator = null;
        _urlResolver = null;
        try {
            _garbageCollector.stop();
        } catch (Exception ex) {
        }
        _garbageCollector = null;
        _adapterManager = null;
        _ph = null;
        _simpleLogger = null;
        _threadLocalTable = null;
        _default_context = null;
        _requests = null;
        _giopBufferManager = null;
        _CDRBufferManager = null;
        _repIdToClassMap = null;
        _iopRegistry = null;
        _protocolManager = null;
        _userReferences = null;
        _internalServices = null;
        _listenpointTable = null;
        _shutdown = true;
    }


    /**
     * True while main-thread dispatch work is queued; callers after shutdown get BAD_INV_ORDER.
     */
    public boolean work_pending() {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        return _mtWorkPendingCount > 0;
    }


    /**
     * Only the thread owning _mtmThreadLocal dispatches; any other thread returns at once, and the
     * first caller claims ownership. For each adapter with work, it runs the request on this
     * thread, decrements the pending count, clears the adapter's flag and notifies the adapter's
     * monitor. Ownership claimed here is released at the end when vbroker.orb.mtmPerCall is true
     * (the default).
     */
    public void perform_work() {
        ProtocolAdapter prot = null;
        Object mon = null;
        boolean newThreadLocal = false;

        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        synchronized (_mtMonitor) {
            if (_mtmThreadLocal == null) {
                newThreadLocal = true;
                _mtmThreadLocal = getThreadLocalObject();
            } else {
                ThreadLocal curr = getThreadLocalObject();
                if (_mtmThreadLocal != curr)
                    return;
            }
        }

        // The size is read outside the lock, so an index past the end means the list shrank and
        // ends the pass, and a null entry is skipped.
        for (int n = 0; n < _mtProtocolAdapters.size(); n++) {
            try {
                synchronized (_mtMonitor) {
                    prot = (ProtocolAdapter) _mtProtocolAdapters.elementAt(n);
                    mon = ((ServerProtocolAdapter) prot).Monitor;
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                return;
            } catch (NullPointerException ex) {
                continue;
            }

            if (prot.isWorkAvailable() && !_shutDownCalled) {
                prot.dispatchOnMainThread();
                synchronized (_mtMonitor) {
                    _mtWorkPendingCount--;
                    prot.setWorkAvailable(false, null, null);
                }
                synchronized (mon) {
                    mon.notify();
                }
            }
        }

        if (newThreadLocal == true) {
            if (getPropertyManager().getBoolean("vbroker.orb.mtmPerCall", true))
                synchronized (_mtMonitor) {
                    _mtmThreadLocal = null;
                }
        }
    }


    public static String getVersion() {
        return Version.getVersion(ORBstamp.getStampString());
    }


    public String[] getCmdArgs() {
        return _argsCmd;
    }


    /**
     * One ClassInfo per repository id; the value-factory methods below read and write it while
     * holding the table's lock.
     */
    final UnGuardedHashtable getRepIdToClassMap() {
        if (_repIdToClassMap == null) {
            synchronized (this) {
                if (_repIdToClassMap == null) {
                    _repIdToClassMap = new UnGuardedHashtable();
                }
            }
        }

        return _repIdToClassMap;
    }


    /**
     * After the shutdown check it always reports false and leaves the holder unchanged.
     */
    public boolean get_service_information(
            short service_type,
            ServiceInformationHolder service_information) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        return false;
    }

    /**
     * Synchronized, so each caller gets a distinct value: 1, 2, 3 and so on, wrapping to negative
     * after Integer.MAX_VALUE.
     */
    public synchronized int get_shuffle_index() {
        return ++_shuffleIndex;
    }



    // Implementation of
    // org.omg.CORBA_2_3.ORB

    public Current get_current() {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        throw new NO_IMPLEMENT();
    }


    /**
     * Stores the factory under the id, creating the ClassInfo entry if needed, and returns the
     * factory it replaced or null.
     */
    public ValueFactory register_value_factory(
            String id,
            ValueFactory factory) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA_2_3.ORB.register_value_factory");
        UnGuardedHashtable tbl = getRepIdToClassMap();
        ClassInfo classInfo;
        ValueFactory valueFactoryPrev = null;

        synchronized (tbl) {
            if ((classInfo = (ClassInfo) tbl.get(id)) != null) {
                valueFactoryPrev = classInfo._valueFactory;
            } else {
                tbl.put(id, classInfo = new ClassInfo());
            }
            classInfo._valueFactory = factory;
        }

        return valueFactoryPrev;
    }


    /**
     * Clears the factory but keeps the entry, so unregistering the same id again also succeeds; an
     * id never registered throws BAD_PARAM.
     */
    public void unregister_value_factory(String id) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA_2_3.ORB.unregister_value_factory");
        UnGuardedHashtable tbl = getRepIdToClassMap();
        ClassInfo classInfo;


        synchronized (tbl) {
            if ((classInfo = (ClassInfo) tbl.get(id)) != null) {
                classInfo._valueFactory = null;
                return;
            }
        }
        throw new org.omg.CORBA.BAD_PARAM("No such factory", 1330446337, CompletionStatus.COMPLETED_MAYBE);
    }


    /**
     * Returns a registered factory first. Otherwise it instantiates the class whose name
     * RepIdFunctions.fromRepId derives from the id, plus "DefaultFactory"; that instance is not
     * cached. Any failure on that path ends as BAD_PARAM.
     */
    public ValueFactory lookup_value_factory(String id) {
        if (_shutdown) {
            throw new org.omg.CORBA.BAD_INV_ORDER("ORB has shutdown already", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        checkInitValid("org.omg.CORBA_2_3.ORB.lookup_value_factory");
        UnGuardedHashtable tbl = getRepIdToClassMap();
        ClassInfo classInfo;

        synchronized (tbl) {
            if ((classInfo = (ClassInfo) tbl.get(id)) != null) {
                if (classInfo._valueFactory != null) {
                    return classInfo._valueFactory;
                }
            }
        }

        try {
            String default_className = RepIdFunctions.fromRepId(id) + "DefaultFactory";
            Class t = Class.forName(default_className);
            ValueFactory vf = (ValueFactory) t.newInstance();
            if (vf != null) {
                return vf;
            }
        } catch (Exception ex) {
        }

        throw new org.omg.CORBA.BAD_PARAM("No such factory for repository id = " + id, 1330446337, CompletionStatus.COMPLETED_MAYBE);
    }


    private final UnGuardedHashtable getMethodsTable() {
        if (_methodsTable == null) {
            synchronized (this) {
                if (_methodsTable == null) {
                    _methodsTable = new UnGuardedHashtable();
                }
            }
        }

        return _methodsTable;
    }


    /**
     * Caches, per value class, the static read(InputStream) method of the helper class that
     * ClassMethods identifies; reflection errors reach the caller.
     */
    final Method get_read_method(Class cls) throws java.lang.ClassNotFoundException,
            java.lang.NoSuchMethodException, java.lang.SecurityException {
        UnGuardedHashtable tbl = getMethodsTable();
        ClassMethods classMethods;

        synchronized (tbl) {
            if ((classMethods = (ClassMethods) tbl.get(cls)) == null) {
                tbl.put(cls, classMethods = new ClassMethods(this, cls));

                classMethods._readMethod = classMethods._helperClass.getMethod("read",
                        _readParams);
            } else if (classMethods._readMethod == null) {
                classMethods._readMethod = classMethods._helperClass.getMethod("read",
                        _readParams);
            }
            return classMethods._readMethod;
        }
    }


    /**
     * The shared _writeParams array gets cls in slot 1 just before the lookup, so the method
     * sought is write(OutputStream, cls); this happens under the table lock.
     */
    final Method get_write_method(Class cls) throws java.lang.ClassNotFoundException,
            java.lang.NoSuchMethodException, java.lang.SecurityException {
        UnGuardedHashtable tbl = getMethodsTable();
        ClassMethods classMethods;

        synchronized (tbl) {
            if ((classMethods = (ClassMethods) tbl.get(cls)) == null) {
                tbl.put(cls, classMethods = new ClassMethods(this, cls));
                _writeParams[1] = cls;
                classMethods._writeMethod = classMethods._helperClass.getMethod("write",
                        _writeParams);
            } else if (classMethods._writeMethod == null) {
                _writeParams[1] = cls;
                classMethods._writeMethod = classMethods._helperClass.getMethod("write",
                        _writeParams);
            }
            return classMethods._writeMethod;
        }
    }


    public Object create_new_instance(Class cls) throws InstantiationException,
            IllegalAccessException {
        return cls.newInstance();
    }


    public BiDirListenpointTable listenpointTable() {
        if (_listenpointTable == null) {
            synchronized (this) {
                if (_listenpointTable == null) {
                    _listenpointTable = new BiDirListenpointTable(this);
                }
            }
        }
        return _listenpointTable;
    }


    /**
     * Created on first use with the vbroker.orb.logger.output and logger.catalog properties, so it
     * needs the property manager to still exist.
     */
    public SimpleLogger logger() {
        if (_simpleLogger == null) {
            synchronized (this) {
                if (_simpleLogger == null) {
                    _simpleLogger =
                            new SimpleLogger(this,
                                    _propertyManager.getString(ORB_PREFIX + "logger.output"),
                                    _propertyManager.getString(ORB_PREFIX + "logger.catalog"));
                }
            }
        }

        return _simpleLogger;
    }


    public POACreationInterceptor getPOACreationInterceptor() {
        return (POACreationInterceptor) interceptorManager().get_manager("POACreation");
    }


    public IntMap get_policy_factories_map() {
        return _policy_factories_map;
    }


    public PropertyHandler propertyHandler() {
        if (_ph == null)
            _ph = new PropertyHandler();
        return _ph;

    }


    /**
     * Bridges property-manager ownership to the ORB's fields: each registered property maps to a
     * getter and setter pair here.
     */
    public class PropertyHandler {

        public boolean getDebug() {
            return debug;
        }


        public void setDebug(boolean val) {
            debug = val;
        }


        public int getFragmentSize() {
            return _fragmentSize;
        }


        public void setFragmentSize(int val) {
            _fragmentSize = val;
        }


        public int getBufferCacheTimeout() {
            return _bufferCacheTimeout;
        }


        public void setBufferCacheTimeout(int val) {
            _bufferCacheTimeout = val;
        }


        public boolean getBufferDebug() {
            return CDRConstants.bufferDebug;
        }


        public void setBufferDebug(boolean val) {
            CDRConstants.bufferDebug = val;
        }


        public int getWarn() {
            return warn;
        }


        public void setWarn(int val) {
            warn = val;
        }


        /**
         * The log level is stored as a number and exchanged as text through LogUtil's conversions.
         */
        public String getLogLevel() {
            return LogUtil.NumberToString(logLevel);
        }


        public void setLogLevel(String val) {
            logLevel = LogUtil.StringToNumber(val);
        }


        public int getProcId() {
            return _procId;
        }


        public void setProcId(int val) {
            _procId = val;
        }


        public String getDynamicLibs() {
            return _dynamicLibs;
        }


        /**
         * The literal string "null" is stored as a real null.
         */
        public void setDynamicLibs(String val) {
            if (val != null && val.equals("null"))
                val = null;
            _dynamicLibs = val;
        }


        public boolean getSendLocate() {
            return _sendLocate;
        }


        public void setSendLocate(boolean val) {
            _sendLocate = val;
        }


        public boolean getEnableKeyId() {
            return _enableKeyId;
        }


        public void setEnableKeyId(boolean val) {
            _enableKeyId = val;

        }

        public int getKeyIdCacheMax() {
            return _keyIdCacheMax;
        }


        public void setKeyIdCacheMax(int val) {
            _keyIdCacheMax = val;
        }


        public int getKeyIdCacheMin() {
            return _keyIdCacheMin;
        }


        /**
         * The minimum must be at least 1 and no larger than the current maximum, so the maximum
         * must be raised first. For example, with keyIdCacheMax 10, setting 20 throws BAD_PARAM.
         */
        public void setKeyIdCacheMin(int val) {

            if (val <= 0) {
                throw new BAD_PARAM("keyIdCacheMin can not be set to 0");
            }

            if (val > _keyIdCacheMax) {
                throw new BAD_PARAM("keyIdCacheMin can not be greater than keyIdCacheMax");
            }

            _keyIdCacheMin = val;
        }

    }


    /**
     * Names the calling operation in the NO_IMPLEMENT message when the ORB was not set up with
     * parameters.
     */
    public void checkInitValid(String method) {

        if (initValid == false)
            throw new org.omg.CORBA.NO_IMPLEMENT("Operation " +
                    method +
                    "() not supported on Singleton ORB.");
    }


    /**
     * Built lazily from the PolicyCreation manager's defaults as a SET_OVERRIDE; this needs
     * initialize to have fetched that manager.
     */
    public PolicyContainer getDefaultPolicies() {
        if (_defaultPolicies == null) {
            // create the default policies for the ORB
            PolicyContainer policies = new PolicyContainer();
            policies.set_policy_overrides(_policyCreator.getDefaultPolicies(), SetOverrideType.SET_OVERRIDE);
            _defaultPolicies = policies;
        }

        return _defaultPolicies;
    }


    /**
     * Resolved from "ORBPolicyManager". If that name is unknown it returns null and tries again on
     * the next call.
     */
    public org.omg.CORBA.PolicyManager getORBPolicyManager() {
        if (_orbPolicyManager == null) {
            try {
                _orbPolicyManager = PolicyManagerHelper.narrow(resolve_initial_references("ORBPolicyManager"));
            } catch (InvalidName e) {
            }
        }

        return _orbPolicyManager;
    }


    /**
     * Reserves one slot under the monitor, returning false once the limit is reached. For example,
     * with a limit of 2, the first two calls return true and the third returns false.
     */
    public boolean incrConnectionCount() {

        synchronized (_iiopConnMon) {
            if (_iiopConnectionCount >= iiopConnectionLimit) {
                return false;
            }
            _iiopConnectionCount++;
        }

        return true;
    }


    /**
     * Never lets the count drop below zero.
     */
    public void decrConnectionCount() {
        synchronized (_iiopConnMon) {
            if (_iiopConnectionCount > 0)
                _iiopConnectionCount--;
        }
    }

    private ServiceContext _scrCtx;
    private Object _lock = new Object();

    /**
     * Builds once, on demand, the service context that carries a reference to the runtime
     * CodeBase. It creates an "SCRCodeBase" POA under RootPOA with the value handler's delegate as
     * default servant, activates the RootPOA manager, and marshals the reference as an
     * encapsulation. On any failure the field stays null and the next call tries again.
     */
    public ServiceContext getSCRCodeBaseSC() {

        if (_scrCtx == null) {
            synchronized (_lock) {
                if (_scrCtx == null) {
                    try {
                        // Try to create and activate SCRCodeBase POA
                        Servant servant = (Servant) ((ValueHandlerImpl) Util.createValueHandler()).getRunTimeCodeBaseDelegate();

                        POAOperations poa = POAHelper.narrow(resolve_initial_references("RootPOA"));
                        Any anyObj = create_any();
                        anyObj.insert_short((short) 1);
                        Policy[] policies =
                                {create_policy(
                                        37,
                                        anyObj),
                                        poa.create_request_processing_policy(
                                                RequestProcessingPolicyValue.USE_DEFAULT_SERVANT),
                                        poa.create_id_uniqueness_policy(
                                                IdUniquenessPolicyValue.MULTIPLE_ID)};

                        POAOperations scrPOA =
                                poa.create_POA("SCRCodeBase", poa.the_POAManager(), policies);

                        scrPOA.set_servant(servant);
                        // The object id is the current time in milliseconds as decimal text.
                        byte[] oid = (Long.toString(System.currentTimeMillis())).getBytes();

                        poa.the_POAManager().activate();

                        // Return object reference for the SCRCodeBase activated POA
                        org.omg.CORBA.Object obj = scrPOA.create_reference_with_id(
                                oid, "IDL:omg.org/SendingContext/CodeBase:1.0");

                        OutputStream os = (OutputStream) create_output_stream();
                        os.write_boolean(false);
                        os.write_Object(obj);

                        _scrCtx = new ServiceContext(org.omg.IOP.SendingContextRunTime.value,
                                os.toByteArray());
                        os = null;
                    } catch (Exception e) {
                        if (debug) {
                            println("Warning: RunTimeCodeBase service context not created");
                        }
                    }
                }
            }
        }

        return _scrCtx;
    }


    static Class inputStreamClass;
    static Class outputStreamClass;

    /**
     * Used to fill the static Class caches; a missing class becomes NoClassDefFoundError, so
     * callers need no checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
