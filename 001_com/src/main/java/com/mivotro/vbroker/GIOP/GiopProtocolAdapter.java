/*
 * Serves one server-side GIOP connection. readMessage pulls each incoming message, and
 * dispatchMessage counts it and routes it: requests go to doRequest, locate requests to
 * doLocateRequest, cancels to the connection, and close messages close the connection. doRequest
 * first reads the request's service contexts into the per-connection stream configuration. It then
 * resolves the object key, going through the compact key-id table filled by oid2kid and read by
 * kid2oid, and runs server-engine preinvoke and the activation record's invoke. It sends the
 * reply, turning any failure into a forward, addressing-mode or system-exception reply. The
 * in-flight message count is shared between dispatchMessage and close, which waits on this object
 * for it to reach zero while the ORB shuts down.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CONV_FRAME.CodeSetContext;
import com.mivotro.vbroker.CONV_FRAME.CodeSetContextHelper;
import com.mivotro.vbroker.CONV_FRAME.CodeSetMapping;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.InterceptorExt.ConnectionInterceptorManager;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.orb.ImmutableStreamConfigImpl;
import com.mivotro.vbroker.orb.KeyId;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SE;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.StreamConfigImpl;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.poa.AdapterManager;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.CODESET_INCOMPATIBLE;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.Environment;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.ForwardRequest;
import org.omg.SendingContext.CodeBase;
import org.omg.SendingContext.CodeBaseHelper;

/**
 * Implementation of ProtocolAdapter for GIOP protocol messages.
 */
public
class
GiopProtocolAdapter
implements
    ProtocolAdapter,
    Constants
{
    protected ORB _orb;
    protected GiopConnection _connection;
    /**
     * Volatile because close sets it while dispatching threads test it without a lock; once set,
     * dispatchMessage drops every new message and close returns at once.
     */
    protected volatile boolean _shuttingDown = false;

    private AdapterManager _adapterManager;
    private ActivationRecord _ar;

    /**
     * These counters are incremented only in dispatchMessage, without locking; _totalRequests also
     * gates codeset negotiation in processServiceContexts.
     */
    private long _totalRequests;
    private long _totalLocateRequests;
    private long _totalCancelRequests;
    /**
     * Refreshed on every dispatched message and read through the synchronized lastUsed.
     */
    private long _lastUsed = System.currentTimeMillis();
    /**
     * Number of messages currently inside dispatchMessage; changed under this object's lock, and
     * close waits on this object until it reaches zero during ORB shutdown.
     */
    private short _currentRequestCount = 0;
    private long _closeConnectionTimeout = 0;
	/**
	 * These three fields hold one pending message and its thread state between setWorkAvailable
	 * and dispatchOnMainThread.
	 */
	private boolean work_available = false;
	private com.mivotro.vbroker.ProtocolEngine.Message message;
	private com.mivotro.vbroker.orb.ThreadLocal tls;
    private boolean _enableKeyIdOptimization;
    /**
     * Key-id table: slot i holds the full object key for key id i of the current table; allocated
     * only when key-id optimization is on, starting at the configured minimum size.
     */
    private byte[][] _objectKeys = null;
    /**
     * Next free slot in _objectKeys; oid2kid advances it under this object's lock.
     */
    private int _indexInTable = 0;
    /**
     * Table generation; oid2kid increments it when it replaces a full table at maximum size, so
     * kid2oid rejects ids issued from the old table.
     */
    private int _tableId = 0;
    private ConnectionInterceptorManager _cim;
    private ServerEngineImpl _se;
    private CodeBase _peercodebase;
    /**
     * Allocated only when vbroker.orb.checkCodeBaseImplURL is true; handed to the stream config
     * with each codebase received.
     */
    private HashMap _peerCBUrlMap;
    /**
     * Multiplexing is decided once, from the first request's contexts while RTSC is enabled;
     * checkedConnMultiplex marks that the check has run.
     */
    private boolean checkedConnMultiplex = false;
    private boolean _connMultiplexed;
    private boolean _createKeyId;
    /**
     * Stream configuration shared by every message on this connection: dispatchMessage installs it
     * on each reader, and processServiceContexts updates its codesets, codebase and capabilities.
     */
    private StreamConfigImpl _config;
    /**
     * Stays true until a client-capabilities context arrives; while true, doRequest chooses the
     * capabilities itself.
     */
    private boolean _noClientCapabilities;
    private boolean _enableVB4backcompat;
    private boolean _visibrokerClient;
    private PICurrentManager _pi_current_manager = null;
    /**
     * Ensures doRequest disables capability bits 64 and 32 at most once per connection.
     */
    private boolean disabledOptBits = false;

    /**
     * Version number written into the session acknowledgement context built by createSessionAckSC.
     */
    private static final short SESSION_VERSION = 1;



    /**
     * Reads the ORB properties that govern this connection and builds its default stream
     * configuration; if resolving PICurrentManager throws, the failure is swallowed and the field
     * stays null.
     */
    public GiopProtocolAdapter(ORB orb,
                               ProtocolConnection connection,
                               ServerEngine serverEngine) {
        _orb = orb;
        _adapterManager = _orb.adapterManager();
        PropertyManager pInfo = _orb.getPropertyManager();

	if (pInfo.getBoolean("vbroker.orb.checkCodeBaseImplURL", false)) {
	    _peerCBUrlMap = new HashMap();
	}

        _se = (ServerEngineImpl) serverEngine;
        // Assumed until a request's service contexts show otherwise.
        _noClientCapabilities = true;

        _enableVB4backcompat=pInfo.getBoolean("vbroker.orb.enableVB4backcompat");

        _closeConnectionTimeout =
            pInfo.getInt("vbroker.orb.closeConnTimeout", 0);

        _cim = (ConnectionInterceptorManager)
            _orb.interceptorManager().get_manager("Connection");

        _connection = (GiopConnection) connection;

        // The key-id table starts at the configured minimum size; oid2kid grows it as keys are
        // added.
        _enableKeyIdOptimization = _orb.propertyHandler().getEnableKeyId();
        if(_enableKeyIdOptimization) {
            _objectKeys = new byte[_orb.propertyHandler().getKeyIdCacheMin()][];
        }

        Capabilities cap = Capabilities.createDefaultCapabilities();

        // Without embedCodeset, capability 2 is disabled before the config is built from the
        // capabilities; both branches then set the same default transmission codesets.
        if (pInfo.getBoolean("vbroker.orb.embedCodeset")) {
            _config = new StreamConfigImpl(cap, pInfo);
            _config.setTCSC(0x00010001); // ISO 8859-1
            _config.setTCSW(0x00010109); // UTF-16
        } else {
            if (!cap.isDisabled(2)) {
                cap.disable(2);
            }

            _config = new StreamConfigImpl(cap, pInfo);
            // set default codesets: ISO 8859-1 and UTF-16
            _config.setTCSC(0x00010001);
            _config.setTCSW(0x00010109);
        }

	try {
	    _pi_current_manager = (PICurrentManager)
		_orb.resolve_initial_references("PICurrentManager");
	} catch(Exception ex) {
	}
    }



    /**
     * Creates the adapter over a generic connection.
     */
    public
    GiopProtocolAdapter(ORB orb,
                        Connection connection,
                        ServerEngine serverEngine)
    {
        // Runs the main constructor with a null protocol connection so all property setup happens
        // once, then replaces _connection with the wrapper from the overridable createConnection.
        this(orb, (ProtocolConnection) null, serverEngine);
        // wrap the generic connection
        _connection = createConnection(orb, connection, serverEngine);
        _noClientCapabilities = true;
    }



    /**
     * Subclasses may override if desired.
     */
    protected
    GiopConnection
    createConnection(ORB orb,
                     Connection connection,
                     ServerEngine serverEngine)
    {
        return new GiopConnection(orb, connection);
    }

    /**
     * Maps a received object key back to the full key stored by oid2kid. Only a 12-byte key with
     * 'V', 'B', 3 in bytes 1 to 3 counts as a key id: byte 0 chooses byte order (0 means big
     * endian), bytes 4 to 7 give the table id and bytes 8 to 11 the slot index. Any other key
     * comes back unchanged.
     */
    protected byte[] kid2oid(byte[] oid)
    {
        if ((oid.length == 12) &&
            (oid[1] == 'V') && (oid[2] == 'B') && (oid[3] == 3))
        {
            // Example: with oid[0] == 0, table bytes 00 00 00 02 give offset 2; in little endian
            // the same value is stored as 02 00 00 00.
            int offset = 0,
                b = 0;

            ///////////////////////
            // TABLE ID
            if (oid[0] == 0)
            {
                // BIG ENDIAN //
                offset  = oid[4] & 0xff;
                offset <<= 8;
                offset += oid[5] & 0xff;
                offset <<= 8;
                offset += oid[6] & 0xff;
                offset <<= 8;
                offset += oid[7] & 0xff;
            }
            else
            {
                // LITTLE ENDIAN //
                offset = oid[4] & 0xff;
                b = oid[5] & 0xff;
                b <<= 8;
                offset += b;
                b = oid[6] & 0xff;
                b <<= 16;
                offset += b;
                b = oid[7] & 0xff;
                b <<= 24;
                offset += b;
            }

            // A table id other than the current one means the key id came from a replaced table;
            // doRequest turns this exception into a NEEDS_ADDRESSING_MODE reply asking for mode 0.
            if (offset != _tableId) {
                // key id from another table - ask the client for the object key
                throw new AddressingModeRequest((short)0);
            }

            //////////////////
            // KEY ID INDEX
            int index = oid[8] & 0xff;
            index <<= 8;
            index += oid[9] & 0xff;
            index <<= 8;
            index += oid[10] & 0xff;
            index <<= 8;
            index += oid[11] & 0xff;

            if (oid[0] != 0)
            {
                // reverse for LITTLE ENDIAN
                index = oid[8] & 0xff;
                b = oid[9] & 0xff;
                b <<= 8;
                index += b;
                b = oid[10] & 0xff;
                b <<= 16;
                index += b;
                b = oid[11] & 0xff;
                b <<= 24;
                index += b;
            }

            // An out-of-range or empty slot is only logged, and the 12-byte key is passed on as it
            // arrived.
            if ((index >= _objectKeys.length) ||
                (_objectKeys[index] == null))
            {
                if (_orb.debug) _orb.println("Obtained an invalid Key-Id with index = " + index);
            }
            else
            {
                // we found it!
                oid = _objectKeys[index];
                if (_orb.debug) {
                    String s = "Got a keyId:  KeyId[tableId=" + offset +
                        ",indexInTable=" + index + "]";
                    _orb.println(s);
                }
            }
        }
        return oid;
    }

    /**
     * Stores a full object key in the next free slot of the key-id table and returns a KeyId
     * naming the table id and slot. The whole update runs under this object's lock, so concurrent
     * callers get distinct slots.
     */
    private final KeyId oid2kid(byte[] oid)
    {
        KeyId kid = null;
        synchronized (this)
        {
            ///////////////////////////
            // INCREASE THE TABLE SIZE
            if (_indexInTable == _objectKeys.length)
            {
                if (_objectKeys.length >= _orb.propertyHandler().
                    getKeyIdCacheMax())
                {
                    _tableId++;
                    _indexInTable = 0;
                    _objectKeys = new byte[_objectKeys.length][];
                }
                else
                {
                    if (_orb.debug)
                        _orb.println("Growing Key-Id array from " +
                                     _objectKeys.length + " to " + _objectKeys.length * 2);

                    byte[][] newtab = new byte[_objectKeys.length * 2][];
                    System.arraycopy(_objectKeys,
                                     0,
                                     newtab,
                                     0,
                                     _objectKeys.length);
                    _objectKeys = newtab;
                }
            }

            ///////////////////////////
            // CREATE THE KEY ID OBJECT
            _objectKeys[_indexInTable] = oid;

            kid = new KeyId(_orb, _tableId, _indexInTable);


            if (_orb.debug) {
                String s = "Generated Key-Id is = " + kid;
                _orb.println(s);
            }


            ++_indexInTable;
        }

        return kid;
    }


    /**
     * Answers a LocateRequest by running server-engine preinvoke for a _non_existent request on
     * the target. The LocateReply status follows from the outcome: 1 when an activation record was
     * found, 2 with the forward IOR when preinvoke threw ForwardRequest, and 0 on any system
     * exception.
     */
    protected
    void
    doLocateRequest(LocateRequestMessage message,
                    ServerThreadInfo threadInfo)
    {
        IOR forward_ior = null;
        int status = 0;

        try
        {
            /*
             * preinvoke a _non_existent request to locate the servant
             */
            RequestMessage locateRequest = new RequestMessage(
			  _orb, message.byteOrder(), message.version(),
			  0, "_non_existent", (byte)0x03,
			  new ServiceContext[0], message.target());
            // kid2oid turns a key id back into the full object key before preinvoke sees it.
            _se.preinvoke(kid2oid(extractObjectKey(message.target())),
			locateRequest,
			threadInfo);
            locateRequest.release();
            // is it our server?
            if (threadInfo.getAR() == null)
                throw new OBJECT_NOT_EXIST();

            status = 1; // OBJECT_HERE
        }
        catch (ForwardRequest forward)
        {
            status = 2; // OBJECT_FORWARD
            forward_ior = _orb.getDelegate(forward.forward_reference)
                .ior(forward.forward_reference);
        }
        catch (SystemException exception)
        {
            status = 0; // UNKNOWN_OBJECT
        }
        finally
        {
            // postinvoke runs whenever preinvoke left an activation record, and its failures are
            // ignored so the reply is still sent.
            try
            {
                if (threadInfo.getAR() != null) {
                    threadInfo.getAR().postinvoke(threadInfo);
                }
            } catch (Exception ex) {
            }
        }


        Message reply = new LocateReplyMessage(_orb,
                                               message.byteOrder(),
                                               message.version(),
                                               message.requestId(),
                                               status);
        // Only the forward status carries a body, the forward target's IOR.
        if (status == 2)
            IORHelper.write(reply.messageWriter(), forward_ior);
        _connection.send_message(reply, false, 0);
        reply.release();
    }



    /**
     * Any service context with id 1447645964 marks the connection as multiplexed.
     */
    private boolean checkConnMultiplex(ServiceContext s[])
    {
        for(int i = 0; i < s.length; i++) {
            if (s[i].context_id == 1447645964) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the request's service contexts into the connection's stream configuration and sets
     * needSession.value when the reply should carry a session acknowledgement. Each recognised
     * context is an encapsulation whose leading boolean sets the byte order. Any throwable that
     * escapes the loop is printed and otherwise ignored, so a bad context never fails the request.
     */
    protected void processServiceContexts(RequestMessage message, BooleanHolder needSession)
    {
	    try {
        ServiceContext context[] = message.serviceContexts();

        if (!checkedConnMultiplex && ImmutableStreamConfigImpl.isRTSCEnabled()) {
            _connMultiplexed = checkConnMultiplex(context);
            checkedConnMultiplex = true;
        }

        for (int i = 0; i < context.length; ++i)
        {
            switch (context[i].context_id)
            {
                // Marks the peer as a key-id capable client, and as a recognised client when the
                // message version is 258, that is 0x0102.
                case 1447645955:
                    _createKeyId = true;

                    // a GIOP 1.2 client sending this context is a VisiBroker client
                    if ((message._version == 258)) {
                        _visibrokerClient = true;
                    }

                    break;

                // Codesets are accepted only while _totalRequests is at most 1 and the message is
                // version 1.1 or later. dispatchMessage increments the counter before doRequest,
                // so in effect only the first request on the connection can set them.
                case 1: // CodeSets
                    if ((_totalRequests > 1) || (!message.isAtLeastVersion((short)0x0101)))
                        break;

                    InputStream natStr =
                        _orb.create_input_stream(context[i].context_data);
                    natStr.byteOrder(natStr.read_boolean());
                    try
                    {
                        CodeSetContext csc = CodeSetContextHelper.read(natStr);
                        // Unsupported codesets raise CODESET_INCOMPATIBLE, which the catch below
                        // only logs, so the codesets already in effect stay.
                        if (!CodeSetMapping.validate(csc.char_data) ||
                            !CodeSetMapping.validate(csc.wchar_data))
                        {
                            if (_orb.logLevel >=3)
                                _orb.logger().err(
                                    "ProtocolAdapter.processServiceContexts()",
                                    "Client negociated unsupported codeset information: {0}",
                                    new Object[]{csc.toString()});

                            throw new CODESET_INCOMPATIBLE();
                        }
                        _config.setTCSC(csc.char_data);
                        _config.setTCSW(csc.wchar_data);
                    }
                    catch (Throwable t) {
                        if (_orb.logLevel >=3)
                            _orb.logger().err(
                                "ProtocolAdapter.processServiceContexts()",
                                "Cannot extract CodeSet information: {0}",
                                new Object[]{t.toString()});

                    }
                    finally {
                        natStr.destroy();
                    }
                    break;

                // The codebase is read only for version 1.2 or later with RTSC enabled. A
                // non-multiplexed connection reads it only until one is stored in _peercodebase,
                // while a multiplexed connection reads it on every request without storing it
                // there.
                case 6: // SendingContextRunTime
                    if (((_peercodebase != null) && !_connMultiplexed) ||
                        (!message.isAtLeastVersion((short)0x0102)) ||
                        (!ImmutableStreamConfigImpl.isRTSCEnabled()))
                        break;

                    InputStream codeStr =
                        _orb.create_input_stream(context[i].context_data);
                    codeStr.byteOrder(codeStr.read_boolean());
                    try
                    {
                        CodeBase codeBase = CodeBaseHelper.narrow(codeStr.read_Object());
                        if (_connMultiplexed == false)
                            _peercodebase = codeBase;
                        _config.setCodeBase(codeBase);
                        _config.setPeerCodeBaseUrlMap(_peerCBUrlMap);
                    }
                    catch (Throwable t) {
                        if (_orb.logLevel >=3)
                            _orb.logger().err(
                                "ProtocolAdapter.processServiceContexts()",
                                "Cannot extract codebase information: {0}",
                                new Object[]{t.toString()});
                    }
                    codeStr.destroy();
                    // On a non-multiplexed connection with RTSC, this context makes doRequest add
                    // a session acknowledgement to the reply.
                    if ((_connMultiplexed == false) &&
                        ImmutableStreamConfigImpl.isRTSCEnabled()) {
                        needSession.value = true;
                        break;
                    }
		    break;

		// Clearing _noClientCapabilities makes doRequest keep the client's capabilities rather
		// than pick defaults.
		case 1447645958: // client capabilities
		    _noClientCapabilities = false;

                    InputStream capStr = null;
                    capStr =
                        _orb.create_input_stream(context[i].context_data);
                    capStr.byteOrder(capStr.read_boolean());

                    Capabilities capa = Capabilities.read(capStr);
                    _config.setCapabilities(capa);

		    capStr.destroy();

                    break;

                // Unrecognised context ids are skipped.
                default:
                    continue;
            }
        }
	    } catch (Throwable t) {
		    t.printStackTrace();
	    }

    }

    /**
     * Only the request id is used; the connection handles the cancellation.
     */
    private void
    doCancelRequest(CancelRequestMessage message, ServerThreadInfo threadInfo)
    {
        _connection.cancel_request(message.requestId(), 0);
    }

    /**
     * Builds the session acknowledgement context with id 1447645963: an encapsulation holding
     * byte-order flag false, SESSION_VERSION and this adapter's hash code. Any failure returns
     * null, and the reply then goes out without the acknowledgement.
     */
    private ServiceContext createSessionAckSC() {
        try {
            OutputStream out = (OutputStream)_orb.create_output_stream();
            out.write_boolean(false); // byte order
            out.write_short(SESSION_VERSION);
            out.write_long(this.hashCode());

            ServiceContext s = new ServiceContext(1447645963,
                                                  out.toByteArray());
            return s;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Handles one Request from start to end: service contexts, capability choice, preinvoke, the
     * early oneway reply, invocation, mapping errors to replies, cleanup and sending the reply.
     * abortedInvoke decides which finally block runs postinvoke and releases the message. The
     * inner block does it when the invocation did not fail, and the outer block does it after a
     * failed invocation, once rh.reply holds the error reply.
     */
    protected
    void
    doRequest(RequestMessage message,
              ServerThreadInfo threadInfo)
    {
	if (_orb.logLevel >= 6) {
	    _orb.logger().info(
		"orb.request_received",
		"Processing new request {0}",
		new Object[] { message.operation() });
	}

        /*
         * in VB4 compatibility mode capabilities must come from this request
         */
        if (_enableVB4backcompat) {
            _noClientCapabilities = true;
        }

	BooleanHolder needSession = new BooleanHolder();
        processServiceContexts(message, needSession);
        ServiceContext sessionAckSC = null;
        // The acknowledgement context is built only when a codebase context asked for a session.
        if (needSession.value && ImmutableStreamConfigImpl.isRTSCEnabled())
            sessionAckSC = createSessionAckSC();

        // Without client capabilities, a recognised client, compatibility mode or any pre-1.2
        // message gets empty capabilities. Otherwise bits 64 and 32 of the defaults are disabled,
        // once per connection.
        if (_noClientCapabilities) {
            if (isVisiBrokerORB() || (message._version < 0x0102)) {
                _config.setCapabilities(Capabilities.createEmptyCapabilities());

                if (_orb.debug) _orb.println("Found No VisiBroker Client Capabilities: Capabilities is " +_config.getCapabilities());
            } else {
                if (!disabledOptBits) {
                    _config.getCapabilities().disable(64);
                    _config.getCapabilities().disable(32);

                    disabledOptBits = true;
                }
            }
        }

        message.messageReader();
        ActivationRecord retActivationRecord = null;

        // set once the invocation failed; cleanup then happens in the outer finally
        boolean abortedInvoke = false;
        // The response handler carries the activation record, request, reply and exception state
        // shared by invocation, error handling and reply sending.
        ResponseHandlerImpl rh = new ResponseHandlerImpl(this,
						  message,
						  threadInfo,
                                                  needSession.value,
                                                  sessionAckSC);
	rh.getClass().getClassLoader();


        // Capability 1 decides oneway handling (response flags 1): with it, the request gets an
        // early reply and no final reply; without it, it is answered like a two-way request.
        boolean clientSupportsNoResponse =
            _config.getCapabilities().isEnabled(1);



        try {

	    try {
		byte[] objectKey = extractObjectKey(message.target());
		// Failures from extractObjectKey, kid2oid or preinvoke happen before the inner try, so
		// they go straight to the outer catch with abortedInvoke still false.
		retActivationRecord =
		    rh.ar = _se.preinvoke(kid2oid(objectKey), message, threadInfo, rh);

		// response flags: 1 = oneway, 3 = reply expected
		if (message.responseFlags() == 1 &&
		    clientSupportsNoResponse)
		{
		    if (_orb.debug)
			_orb.println("Sending early reply for oneway request");

			// An empty reply with status 0 (NO_EXCEPTION) is sent before the servant is invoked,
			// so the client's answer does not wait for the invocation.
			ReplyMessage early = new ReplyMessage(
				_orb,
				message.byteOrder(),
				message.version(),
				message.request_id(),
				Constants.EMPTY_SERVICE_CONTEXT_LIST,
				0);

			_connection.send_message(early, false, 0L);
			early.release();
		}

		try {
		    retActivationRecord.invoke(threadInfo, message, rh);
		    // rh.ar is non-null once preinvoke returned. If invoke produced no reply, send_reply
		    // produces one, and requests that expect a reply go through postinvoke_premarshal
		    // first.
		    if (rh.ar != null) {
			rh.request.current = _pi_current_manager.getCurrent();
			if (rh.reply == null) {
			    if (message.responseFlags() == 3 ||
				((!clientSupportsNoResponse) &&
				 message.responseFlags() ==
				 1)) {

				rh.ar.postinvoke_premarshal(rh.request);
			    }
			    rh.ar.send_reply(rh.request);

			}
			// a forward set on the request is rethrown
			Environment env = rh.request.environment();
			if (env != null) {
			    Exception exception = env.exception();
			    if (exception instanceof ForwardRequest) {
				abortedInvoke = true;
				throw (ForwardRequest) exception;
			    }
			}

		    }
		} catch (Throwable t) {
		    // A throwable raised after abortedInvoke was set passes through untouched. Otherwise
		    // the PI current is captured, and a ForwardRequest stored in the environment replaces
		    // the original throwable.
		    if (abortedInvoke) {
			throw t;
		    }
		    abortedInvoke = true;
		    if (rh.ar != null) {
			rh.request.current = _pi_current_manager.getCurrent();

			Environment env = rh.request.environment();
			if (env != null) {
			    Exception exception = env.exception();
			    if (exception instanceof ForwardRequest) {
				throw (ForwardRequest) exception;
			    }

			}
			if (rh.first) {
			    rh.thrown = true;
			}
		    }
		    throw t;
		} finally {

		    if (!abortedInvoke) {
			if (rh.ar == null) {
			    // unmarshal not started yet
			    retActivationRecord.postinvoke(threadInfo);

			} else {
			    // end with return path
			    retActivationRecord.postinvoke(rh.request);

			    // stop PICurrentManager thread local processing
			    _pi_current_manager.removeTSCurrent();
			}
			message.release();
		    }
		}
	    } catch (Throwable t) {

		// Turns any failure into an error reply held in rh.reply. buildReply may replace
		// rh.exception, so the loop repeats with the replacement until it writes a reply of the
		// matching kind.
		Throwable excp = t;
		if (rh.first) {
		    rh.thrown = true;
		}

		UnknownException originalUE = null;

		if (rh.ar != null) {
		    rh.request.current = _pi_current_manager.getCurrent();
		}

		boolean done = false;
		while (! done) {

		    // The handler always receives an Exception: a non-Exception throwable is wrapped in
		    // UnknownException. For an Error other than OutOfMemoryError, the wrapper is also kept
		    // in originalUE so stack-trace contexts are sent later.
		    if (excp instanceof Exception) {
			rh.setException((Exception)excp);
		    } else {
			if (excp instanceof OutOfMemoryError) {
			    rh.setException(new UnknownException(excp));
			} else {
			    if (excp instanceof Error) {

				originalUE = new UnknownException(excp);
				rh.setException(originalUE);

				if (_orb.debug) {
				    _orb.println("VisiBroker caught serious Java runtime error");
				}
			    } else {
				rh.setException(new UnknownException(excp));
			    }
			}
		    }

		    // A forward gets reply status 3 with the target IOR as body. For a oneway already
		    // answered early, this reply is sent right here, because the final send at the end
		    // skips such requests.
		    if (excp instanceof ForwardRequest) {

			// if building the reply replaced the exception,
			// process the new one in the next round

			ForwardRequest fr = (ForwardRequest)excp;
			rh.buildReply(3, Constants.EMPTY_SERVICE_CONTEXT_LIST); // LOCATION_FORWARD

			if (! (rh.exception instanceof ForwardRequest)) {
			    excp = rh.exception;
			} else {
			    done = true;
			    Delegate forward_d = _orb.getDelegate(fr.forward_reference);
			    IORHelper.write(rh.reply.messageWriter(),
					    forward_d.ior(fr.forward_reference));
			    if (message.responseFlags() == 1 &&
				clientSupportsNoResponse) {
				_connection.send_message(rh.reply, false, 0L);
			    }
			}

		    } else {
			// Status 5 reply whose body is the addressing mode the exception asks for; kid2oid
			// always asks for mode 0.
			if (excp instanceof AddressingModeRequest) {

			    AddressingModeRequest re = (AddressingModeRequest)excp;

			    rh.buildReply(5, Constants.EMPTY_SERVICE_CONTEXT_LIST); // NEEDS_ADDRESSING_MODE

			    if (! (rh.exception instanceof AddressingModeRequest)) {
				excp = rh.exception;
			    } else {
				done = true;
				AddressingDispositionHelper.write(rh.reply.messageWriter(),
								  re.requested_mode);
			    }

			} else {
			    // Any other type of exception: build a
			    // system exception reply (sent below)
			    //
			    ServiceContext sc[] = null;

			    if (!(excp instanceof UnknownException) &&
				originalUE == null) {
				/**
				 * Exceptions other than system exceptions
				 * are reported as UNKNOWN, or NO_RESOURCES
				 * when memory ran out.
				 */
				if (!(excp instanceof SystemException)) {
				    if (_orb.warn > 0) {
					_orb.println("VisiBroker for Java runtime caught exception:");
					excp.printStackTrace();
				    }
				    if (excp instanceof OutOfMemoryError) {
					excp.printStackTrace();
					System.gc();
					excp = new NO_RESOURCES();
				    } else {
					excp = new UNKNOWN();
				    }
				} else {
				    if (_orb.warn > 1) {
					_orb.println("Sending exception to client: " + excp);
					excp.printStackTrace();
				    }
				}

				rh.buildReply(2, // SYSTEM_EXCEPTION
					      Constants.EMPTY_SERVICE_CONTEXT_LIST);
				// When the handler marked the failure as thrown and holds a system exception, that
				// exception is written instead of excp.
				if (rh.thrown && rh.exception != null &&
				    rh.exception instanceof SystemException) {
				    excp = rh.exception;
				}
				done = true;
				SE.write(rh.reply.messageWriter(), (SystemException) excp);

			    } else {

				//
				// failures while building the service
				// contexts are ignored
				//
				sc = new ServiceContext[2];
				int scCnt = 0;

				try {
				    Throwable original;
				    if (originalUE != null) {
					original = originalUE.originalEx;
				    }
				    else {
					original = ((UnknownException)excp).originalEx;
				    }

				    //
				    // Create Unknown Exception ServiceContext
				    //
				    sc[scCnt] = new ServiceContext();
				    sc[scCnt].context_id = 9; // UnknownExceptionInfo

				    OutputStream out =
					_orb.create_cdr_output_stream();

				    // Encoding uses a clone forced to UTF-16 wide characters, so the connection's
				    // own config is left unchanged.
				    StreamConfigImpl sconf = (StreamConfigImpl) _config.clone();
				    sconf.setTCSW(0x00010109); // UTF-16
				    ((CDROutputStream)out).setStreamConfig(sconf);
				    out.setVersion(CDROutputStream.VERSION_1_2);
				    if (sconf.getCapabilities().isEnabled(4)) {
					out.write_boolean(false);
				    }
				    out.byteOrder(false);
				    out.write_value(original);

				    sc[scCnt].context_data = out.toByteArray();
				    out.destroy();
				    scCnt++;

				    // stack trace of the original exception
				    sc[scCnt] = new ServiceContext();
				    StringWriter strWriter = new StringWriter();

				    PrintWriter printWriter = new PrintWriter(strWriter);

				    original.printStackTrace(printWriter);

				    sc[scCnt].context_id = 1447645957;

				    OutputStream traceOut =
					_orb.create_cdr_output_stream();

				    out.byteOrder(false);

				    traceOut.write_long(2);

				    traceOut.write_string(strWriter.toString());

				    traceOut.write_string(excp.getMessage());

				    sc[scCnt].context_data = traceOut.toByteArray();
				    traceOut.destroy();

				    if (_orb.warn > 0) {
					_orb.println("VisiBroker for Java runtime caught exception:");
					original.printStackTrace();
				    }
				}
				catch(Exception e2) {
				    if (scCnt > 0)
					sc = new ServiceContext[] { sc[0] };
				    else
					sc = Constants.EMPTY_SERVICE_CONTEXT_LIST;
				}

				rh.buildReply(2, sc); // SYSTEM_EXCEPTION

				done = true;
				SE.write(rh.reply.messageWriter(), new UNKNOWN());
			    }
			}
		    }
		}
	    } // catch

	} finally {

	    // Runs only after a failed invocation. The reply writer is handed to the thread info
	    // before postinvoke cleans up transaction and security state.
	    if (abortedInvoke) {
		threadInfo.setOutputStream(rh.reply.messageWriter());

		//////////////////////////////////////////////////////////
		// clean up transaction and security information
		if (rh.ar == null) {
		    // unmarshal not started yet
		    retActivationRecord.postinvoke(threadInfo);
		} else {
		    // end with return path
		    retActivationRecord.postinvoke(rh.request);

		    // stop PICurrentManager thread local processing
		    _pi_current_manager.removeTSCurrent();
		}

		message.release();
	    }
	} // finally


        //////////////////////////////
        // SEND THE REPLY

	if ((message.responseFlags() == 1 &&
	    !clientSupportsNoResponse) || message.responseFlags() == 3) {
	    if ((rh.reply == null) && !rh.asyncIO) {
		rh.first = false;
		rh.buildReply(0, Constants.EMPTY_SERVICE_CONTEXT_LIST); // NO_EXCEPTION
		if (_orb.debug) {
		    _orb.println("Sending regular reply for oneway request");
		}
	    }
	    if (rh.reply != null) {
		_connection.send_message(rh.reply, false, 0);
		rh.reply.release();
	    }
	}

	// detach the request from its handler
	rh.request.handler(null);
	rh.request = null;
    }


    /**
     * Entry point for each received message. It installs the connection's stream config on the
     * reader, counts the message as in flight, publishes the connection and adapter on the thread
     * info, and routes by GIOP message type. Exceptions are printed only in debug mode. The
     * finally block decrements the count, wakes waiting close calls during ORB shutdown, clears
     * the thread info and releases the message.
     */
    public void dispatchMessage(com.mivotro.vbroker.ProtocolEngine.Message message,
                                com.mivotro.vbroker.orb.ThreadLocal tls)
    {
        if (_shuttingDown) return;
        RequestMessage req = null;
        ServerThreadInfo threadInfo = (ServerThreadInfo) tls;
        _lastUsed = System.currentTimeMillis();

        Message giopMessage = (Message) message;

        ((CDRInputStream) giopMessage.messageReader()).setStreamConfig(_config);

        try
        {
            synchronized (this)
            {
                ++_currentRequestCount;
            }

            threadInfo.setConnection(_connection.getConnection());
            threadInfo.setProtocolAdapter(this);

            switch (giopMessage.messageType())
            {
                case 0: // Request

                    ++_totalRequests;
                    req = (RequestMessage) giopMessage;
                    doRequest(req, threadInfo);
                    break;

                case 3: // LocateRequest
                    ++_totalLocateRequests;
                    doLocateRequest((LocateRequestMessage) giopMessage,
                                    threadInfo);
                    break;

                case 2: // CancelRequest
                    ++_totalCancelRequests;
                    doCancelRequest((CancelRequestMessage) giopMessage,
                                    threadInfo);
                    break;

                case 5: // CloseConnection
                    _connection.close();
                    break;

                default:
                  // Any other type raises MARSHAL, which the catch below swallows like every other
                  // exception.
                  throw new MARSHAL("Invalid message type: ");
            }
        }
        catch (Exception exception)
        {
	    if (_orb.debug) {
		exception.printStackTrace();
		_orb.println("GiopProtocolAdapter: exception during dispatch: " +
                         exception);
	    }
        }
        finally
        {
            synchronized (this)
            {
                --_currentRequestCount;
            }

            // During ORB shutdown, the message that brings the count to zero or below wakes any
            // close call waiting on this object.
            if (_orb._shutDownCalled && _currentRequestCount <= 0)
            {
                synchronized(this)
                {
                    this.notifyAll();

                }
            }


            threadInfo.setProtocolAdapter(null);
            threadInfo.setConnection(null);
            threadInfo.setVBIServerInfo(null);
            giopMessage.release();
        }
    }


    /**
     * Blocks on the connection for the next message; a COMM_FAILURE is logged in debug mode and
     * rethrown to the caller.
     */
    public
    com.mivotro.vbroker.ProtocolEngine.Message
    readMessage(com.mivotro.vbroker.orb.ThreadLocal tls)
    {
        try
        {
            return _connection.receive_message(0);
        }
        catch (COMM_FAILURE ce)
        {
            if (_orb.debug)
	          _orb.println("Client aborted connection: " + this);
            throw ce;
        }
    }



    /**
     * True while any message is inside dispatchMessage; the count is read without the lock.
     */
    public boolean inUse()
    {
        return (_currentRequestCount > 0);
    }



    synchronized public long lastUsed()
    {
        return _lastUsed;
    }



    /**
     * Outside ORB shutdown, returns false without closing while messages are in flight, or else
     * sets _shuttingDown. During shutdown it waits on this object until dispatchMessage brings the
     * count to zero. It then sends a GIOP 1.0 CloseConnection message, ignoring system exceptions,
     * closes the connection interceptors, and returns the connection's close result, or true if
     * closing throws.
     */
    public boolean close()
    {
        if (_shuttingDown) return true;

        if (_orb._shutDownCalled)
        {
            synchronized(this)
            {
                if (_currentRequestCount > 0)
                {

                    while (_currentRequestCount > 0)
                    {
                      try
                      {
                        this.wait();
                      }
                      catch (Exception exception) {}

                    }
                }
            }
        }
        else
        {
            if (_currentRequestCount > 0) return false;

        	_shuttingDown = true;
        }

        if (_orb.debug) System.err.println("Closing connection");

        // send a CloseConnection message, then close the socket

        try
        {
            _ar = null;
            CloseConnectionMessage closeConnection =
                new CloseConnectionMessage(_orb, false, (short) 0x0100);

	    if (_closeConnectionTimeout > 0) {
		_closeConnectionTimeout *= 10000;

	    }
            _connection.send_message(closeConnection, false, _closeConnectionTimeout);
        }
        catch (SystemException e) // ignored, the connection is closed anyway
        {
        }

		_cim.close();
        try
        {

            return _connection.close();

        }
        catch (Exception ce)
        {
        }

        return true;
    }



    /**
     * Drops the connection without a CloseConnection message: clears the activation record, closes
     * the interceptors and closes the connection, ignoring any failure.
     */
    public void reject()
    {
        _ar = null;
    	_cim.close();
        try
        {
            _connection.close();
        }
        catch (Exception ex)
        {
        }
    }



    public long getTotalLocateRequests()
    {
        return _totalLocateRequests;
    }



    public long getTotalRequests()
    {
        return _totalRequests;
    }



    public long getTotalCancelRequests()
    {
        return _totalCancelRequests;
    }



    public String toString()
    {
        return getClass().getName() + "[connection=" + _connection + "]";
    }



    public Connection getConnection()
    {
        return _connection.getConnection();
    }


    public ProtocolConnection getProtocolConnection()
    {
        return _connection;
    }

    /**
     * Extracting the object key, whatever the addressing form of the target, is left to
     * TargetAddressUtil.
     */
    private byte[] extractObjectKey(TargetAddress target) {
	return TargetAddressUtil.extractObjectKey(_orb, target);
    }

    /**
     * True for a peer recognised in processServiceContexts, or whenever compatibility mode is on.
     */
    private boolean isVisiBrokerORB() {
        if (_visibrokerClient)
            return _visibrokerClient;
        else
            return (_enableVB4backcompat);
    }

	public final boolean isWorkAvailable() {
		return work_available;
	}

	/**
	 * Stores a message and its thread state so that dispatchOnMainThread can dispatch them later
	 * on the calling thread; work_available is only recorded and reported back.
	 */
	public final void setWorkAvailable(boolean work_available,
			com.mivotro.vbroker.ProtocolEngine.Message message,
			com.mivotro.vbroker.orb.ThreadLocal tls) {
		this.work_available = work_available;
		this.tls = tls;
		this.message = message;

	}

	/**
	 * Dispatches the message last stored by setWorkAvailable; the stored fields are not cleared
	 * afterwards, so another call dispatches the same message again.
	 */
	public final void dispatchOnMainThread() {
		dispatchMessage(message, tls);
	}

}
