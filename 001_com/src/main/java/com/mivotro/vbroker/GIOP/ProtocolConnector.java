/*
 * Sends GIOP client requests to one target profile over a connection obtained from a connection
 * manager, and post-processes the replies. The constructor fixes the GIOP version and addressing
 * mode, then reconnect gets a connection and reads the profile's tagged components to set code
 * sets and capabilities in the shared StreamConfigImpl. Every request path passes its service
 * contexts through doServiceContext, which appends short-key, code-set, capabilities,
 * bidirectional and code-base contexts according to per-connector flags, then builds a message
 * whose writer carries that config. invoke sends the message, waits for the reply by request id
 * and hands it to postInvoke. postInvoke learns the short key, records the code-base exchange,
 * stops the one-shot contexts and resends when the server asks for another addressing mode. Those
 * flags are plain instance fields that successive calls read and flip, so the order of requests
 * and replies decides what each message carries.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CONV_FRAME.CodeSetComponent;
import com.mivotro.vbroker.CONV_FRAME.CodeSetComponentInfo;
import com.mivotro.vbroker.CONV_FRAME.CodeSetContext;
import com.mivotro.vbroker.CONV_FRAME.CodeSetContextHelper;
import com.mivotro.vbroker.CONV_FRAME.CodeSetRegistryTable;
import com.mivotro.vbroker.CONV_FRAME.CodeSetsComponentImpl;
import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.CapabilitiesComponentImpl;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.firewall.ProxyBid;
import com.mivotro.vbroker.interceptor.RequestInfo;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.orb.ImmutableStreamConfigImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.StreamConfig;
import com.mivotro.vbroker.orb.StreamConfigImpl;

import java.util.HashMap;

import org.omg.BiDirPolicy.BidirectionalPolicyHelper;
import org.omg.CORBA.CODESET_INCOMPATIBLE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TIMEOUT;
import org.omg.SendingContext.CodeBase;
import org.omg.SendingContext.CodeBaseHelper;

public class ProtocolConnector implements GIOPProtocolConnector, MessageProtocolConnector, Constants {
    protected final ORB _orb;
    /**
     * Set by reconnect from the connection manager; every send, receive, request id and cancel
     * goes through it, and finalize releases it.
     */
    protected GIOPProtocolConnection _connection;
    protected ProfileBodyValue _profile;
    protected IORValue _iorValue;
    /**
     * Position of this profile inside the IOR, sent with the whole IOR when the addressing
     * disposition is 2 (ReferenceAddr).
     */
    protected int _profileIndex;
    protected ManagedClientEngineBid _bid;
    protected ClientConnectionManager _connManager;
    /**
     * Shares the object passed to version(Version), so capping the minor number there also changes
     * the profile's own version object.
     */
    protected Version _version;
    /**
     * Packed GIOP version written into message headers: major * 256 + minor, so GIOP 1.2 gives
     * 258.
     */
    protected short _mversion;
    // Are we requesting short key protocol
    protected boolean _requestShortKey;
    // Expect short key in reply
    protected boolean _expectShortKey;

    /**
     * Addressing info for the profile's real target, rebuilt by setAddressingMode whenever the
     * disposition or version changes.
     */
    protected TargetAddress _target = new TargetAddress();
    /**
     * When non-null, every request is sent here instead of _target; it is filled from a short-key
     * reply or a needs-addressing-mode retry, and reconnect clears it.
     */
    protected TargetAddress _forward_target;
    /**
     * Built lazily by getTaggedProfile and then reused for ProfileAddr addressing.
     */
    protected TaggedProfile _taggedProfile;
    /**
     * 0 KeyAddr, 1 ProfileAddr, 2 ReferenceAddr, as used by setAddressingMode; any other value
     * makes setAddressingMode throw MARSHAL, and version(Version) forces 0 below GIOP 1.2.
     */
    protected short _addressingDisposition = 0;
    /**
     * Read from a property in the constructor; together with _firstTime it makes invoke send a
     * single locate request before the first real request.
     */
    private boolean _sendLocate = false;
    // 1447645955: short key forward request context
    private static ServiceContext[] FORWARD_SERVICE_CONTEXT = { new ServiceContext(1447645955,new byte[0]) };

    /**
     * Cleared by the first invoke that sends the locate request, so the locate is sent at most
     * once per connector.
     */
    private boolean _firstTime = true;
    
    // control flag for exchanging the CodeSet information
    private boolean hasCodeSetComponent = false;
    // Runtime Type System
    // used to send the orb's code base url
    private ServiceContext _codeBaseContext;
    // control flag for sending the orb's code base url
    private boolean _peerReceivedRTCB = false;
    //control flag for reading the peer code base url
    private boolean _receivedPeerRTCB = false;
    // store the peer code base url
    private HashMap _peerCBUrlMap;

    //Codeset service context for all requests
    private ServiceContext _codesetContext;
    /**
     * Built when the profile carries the capabilities component; it is appended to requests until
     * postInvoke or a fromVis request sets it back to null.
     */
    private ServiceContext _capabilitiesContext;
    
    /**
     * Shared by every message writer and reply reader this connector creates, so changes to code
     * sets or capabilities affect all later marshalling.
     */
    protected StreamConfigImpl _config;

    /**
     * Char code sets offered in preference order; selectCodeSet returns the first one the peer
     * accepts and falls back to element 0 when only registry compatibility holds.
     */
    private static final int[] myTCSC = { 0x00010001 /* ISO 8859-1 */ };
    /**
     * Wide-char counterpart of myTCSC, negotiated against the peer's wchar component.
     */
    private static final int[] myTCSW = { 0x00010109 /* ISO 10646 UCS-Transform Format 16bit */ };

    /**
     * Leaves the connection, profile, bid and config null, so a subclass using this constructor
     * has to set them before any request path runs.
     */
    protected ProtocolConnector(ORB orb){
	_orb = orb;
    }
    public ProtocolConnector(ORB orb,
			     ClientConnectionManager connmanager,
			     ManagedClientEngineBid bid,
			     IORValue iorValue,
			     ProfileBodyValue profile,
			     int profileIndex,
			     long timeoutms)
    {
	_orb = orb;
	_connManager = connmanager;
        _bid = bid;
	_iorValue = iorValue;
	_profile = profile;
	_profileIndex = profileIndex;
	// Must be read before version(...) runs, because version calls setAddressingMode and may also
	// reset this to 0 for GIOP 1.0 and 1.1.
	_addressingDisposition = (short)_orb.getPropertyManager().getInt("vbroker.orb.defAddrMode", 0);
	_sendLocate = _orb.getPropertyManager().getBoolean("vbroker.orb.sendLocate", false);
	// version validates the major number and builds _target, which needs _profile, _iorValue and
	// _profileIndex already assigned above.
	version(profile.version);
	setAddressingMode();
	// Starts from the default capabilities; processComponent may narrow them to the server's, and
	// reconnect may replace them with an empty set.
	_config = new StreamConfigImpl(Capabilities.createDefaultCapabilities(), orb.getPropertyManager());
	// Assumed until processComponent meets the capabilities component, which sets it to false;
	// reconnect uses it to choose its code-set and capability defaults.
	_noServerCapabilities = true;
	// Without this property the map stays null, and postInvoke passes that null on to
	// setPeerCodeBaseUrlMap.
	if (orb.getPropertyManager().getBoolean("vbroker.orb.checkCodeBaseImplURL",false)) {
		_peerCBUrlMap = new HashMap();
		if (_orb.debug)
			System.out.println("checkCodeBaseImplURL = true");
	}
	// Runs last, after every field it reads has been set, and may block for up to timeoutms while
	// connecting.
	reconnect(timeoutms);
    }

    /**
     * Connects to the target and sets up code sets and capabilities
     * from the profile components.
     */
    public void reconnect(long timeoutms)
    {
      // The code-base context is fetched once and kept across reconnects; it is appended by
      // doServiceContext until the peer acknowledges it.
      if(ImmutableStreamConfigImpl.isRTSCEnabled()) {
          if (_codeBaseContext == null) {
              _codeBaseContext = _orb.getSCRCodeBaseSC(); 
          }
      }
      // A short key learned over the old connection is dropped, so requests fall back to _target
      // until a new one arrives.
      _forward_target = null;
      _connection = (GIOPProtocolConnection)_connManager.connect(_bid,timeoutms);
      // Re-arms the one-time short-key request for the new connection.
      _requestShortKey = requestShortKey();
      // process the components
      processComponents(((ProfileImpl)_profile).components);
      boolean visiBrokerORB = true;
      if(_noServerCapabilities) {
          //If the server does not support the Capabilities component disable 
          //stream level capabilities
          Capabilities.disableStreamLevelCapabilities();
          // When the server sent no capabilities, the object-key marker check in isVisiBrokerORB
          // decides between the two default setups below.
          visiBrokerORB = isVisiBrokerORB();
          if(visiBrokerORB) {
              _capabilitiesContext = null;
              // Marker found: capabilities are emptied, no capabilities context is sent and both
              // code sets are fixed to the values in myTCSC and myTCSW.
              _config.setCapabilities(Capabilities.createEmptyCapabilities());
              _config.setTCSC(0x00010001);
              _config.setTCSW(0x00010109);
              if(_orb.debug){
                  _orb.println("Found No VisiBroker Server Capabilities: Capabilities is " + _config.getCapabilities());
              }
          }
          else {
              // Marker absent: the server keeps the default capabilities except for the bits 64
              // and 32.
              _config.getCapabilities().disable(64);
              _config.getCapabilities().disable(32);
          }
      }
      else if(!hasCodeSetComponent && !_noServerCapabilities) {
          // The server sent capabilities but no code-set component, so the code sets are fixed to
          // the first entries of myTCSC and myTCSW.
          _config.setTCSC(0x00010001);
          _config.setTCSW(0x00010109);
      }
      // Last fallback when nothing above chose a code set and capability bit 2 is off; for the
      // marker case only the char code set is filled in, leaving wchar at 0.
      if(_config.getTCSC() == 0 && _config.getTCSW() == 0 && !_config.getCapabilities().isEnabled(2)) {
          _config.setTCSC(0x00010001);
          //Only do default wchar code set for non VisiBroker ORBs
          if(!visiBrokerORB)
              _config.setTCSW(0x00010109);
      }
    }

    /**
     * Returns the first entry of codeSets equal to the peer's native code set or listed among its
     * conversion sets. Failing that, it returns codeSets[0] if the registry reports the peer's
     * native set compatible with it, and otherwise throws CODESET_INCOMPATIBLE. Example: a peer
     * with a different native set but 0x00010001 among its conversions gets 0x00010001 from the
     * inner loop.
     */
    protected int selectCodeSet(CodeSetComponent cset, int[] codeSets){
	// pick the first of our code sets that the peer supports natively or by conversion
	for(int i = 0; i < codeSets.length; i++){
	    int myRegistryId = codeSets[i];
            if(cset.native_code_set == myRegistryId)
                return myRegistryId;
            else{
                for(int n = 0; n < cset.conversion_code_sets.length; n++){
    		    if(cset.conversion_code_sets[n] == myRegistryId)
        		return myRegistryId;
                }
            }
	}
	// try to find a compatible code set
        if (CodeSetRegistryTable.isCompatible(cset.native_code_set,codeSets[0])) {
            return codeSets[0];
        }
	throw new CODESET_INCOMPATIBLE("can't find my native char set "+codeSets+
	                               "in CodeSetComponent "+cset);
    }

    /**
     * Applies each tagged component in order; a later component of the same tag overwrites what an
     * earlier one set.
     */
    protected void processComponents(ComponentValue[] components){
	for(int i = 0; i < components.length; i++)
	    processComponent(components[i]);
    }

    protected void processComponent(ComponentValue component){
	switch ( component.tag() )
	    {
	    case 1 : // code sets component
		// Code-set negotiation happens only for GIOP 1.1 and later profiles; a 1.0 profile leaves
		// the code sets to reconnect's defaults.
		if(_profile.version.minor > 0){
		    CodeSetComponentInfo info = ((CodeSetsComponentImpl)component).value();
		    hasCodeSetComponent = true;
		    // Either call can throw CODESET_INCOMPATIBLE, which propagates out of reconnect and
		    // the constructor.
		    int expectedTCSC = selectCodeSet(info.ForCharData,myTCSC);
		    int expectedTCSW = selectCodeSet(info.ForWcharData,myTCSW);

		    com.mivotro.vbroker.CORBA.portable.OutputStream out =
			    (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_output_stream();
		    // Leading boolean is the CDR encapsulation byte-order flag; false marks the
		    // encapsulated context as big-endian.
		    out.write_boolean(false);
		    CodeSetContextHelper.write(out,new CodeSetContext(expectedTCSC,expectedTCSW));
		    // Context id 1 carries the chosen char and wchar code sets; doServiceContext appends
		    // it to requests until postInvoke clears it.
		    _codesetContext = new ServiceContext(1,out.toByteArray());
		    out.destroy();
		    // Later streams marshal with the negotiated code sets, not only the request that
		    // carries the context.
		    _config.setTCSC(expectedTCSC);
		    _config.setTCSW(expectedTCSW);
		}
		break;
	    case 1447645955 : // VisiBroker capabilities component
		{
		// Marks that the server supports capabilities, which stops reconnect from applying its
		// no-capabilities defaults.
		_noServerCapabilities = false;
		//update our Capabilities with the servers
		_config.setCapabilities(((CapabilitiesComponentImpl)component).value().intersect(_config.getCapabilities()));
		//if IV is not enabled disable stream level Capabilities
		if(_config.getCapabilities().isDisabled(64)){
		    Capabilities.disableStreamLevelCapabilities();
		}
		// The capabilities kept after the intersection are encoded as a big-endian encapsulation
		// under context id 1447645958, so the server learns what both sides enable.
		com.mivotro.vbroker.CORBA.portable.OutputStream out =
			(com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_output_stream();
		out.write_boolean(false);
		_config.getCapabilities().write(out);
		_capabilitiesContext = new ServiceContext(1447645958,out.toByteArray());
		out.destroy();
		break;
		}
	    default :
		break;
	    }
    }

    /**
     * Returns the live shared config, not a copy, so callers see later negotiation results.
     */
    public StreamConfig streamConfig(){
	return _config;
    }

    /**
     * Fixed at true here; reconnect and handleNeedsAddressingMode use it to re-arm the short-key
     * request, so a subclass returning false disables it.
     */
    protected boolean requestShortKey()
    {
      return true;
    }

    /**
     * Returns the ProtocolConnection for this protocol connector.
     */
    public ProtocolConnection getConnection()
    {
	return _connection;
    }

    public ManagedClientEngineBid getBid() {
	return _bid;
    }

    /**
     * Releases the connection only when the object is finalized by the garbage collector.
     */
    public void finalize()
    {
	if (_connection != null)
	    _connection.release();
    }

    public Version version()
    {
	return _version;
    }

    /**
     * Rejects any major version but 1 with INV_OBJREF and caps the minor at 2. Example: a 1.3
     * profile becomes 1.2 and _mversion 258, while a 1.1 profile keeps minor 1 and forces KeyAddr.
     */
    public void version(Version version)
    {
	_version = version;
	if (_version.major != 1)
	    throw new INV_OBJREF("Only support GIOP 1.x");
	if (_version.minor > 2)
	    // We don't support anything higher than 1.2
	    _version.minor = 2;
	
	_mversion = (short)(_version.major * 256 + _version.minor);
	// addressing modes other than KeyAddr need GIOP 1.2
	if (_version.minor < 2)
	    _addressingDisposition = 0;
	setAddressingMode();
    }

    /**
     * Fills exactly one variant of _target from the current disposition; called again whenever the
     * version or disposition changes so the two stay in step.
     */
    protected void setAddressingMode()
    {
	switch (_addressingDisposition) {
	case 0: // KeyAddr
	    _target.object_key(_profile.object_key.toOctetSequence());
	    break;
	case 1: // ProfileAddr
	    _target.profile(getTaggedProfile());
	    break;
	case 2: // ReferenceAddr
	    // ReferenceAddr sends the whole IOR together with this profile's index in it.
	    _target.ior(new IORAddressingInfo(_profileIndex, _iorValue.toIOR()));
	    break;
	default:
	    throw new MARSHAL("Invalid value for AddressingDisposition: " + _addressingDisposition);
	}
    }

    /**
     * The object argument is not used; the same underlying connection serves every object reached
     * through this connector.
     */
    public Connection connection(org.omg.CORBA.Object object)
    {
	return _connection.getConnection();
    }

    /**
     * The connection is added only in debug mode.
     */
    public String toString(org.omg.CORBA.Object object)
    {
	String str = getClass().getName() + "[profile=" + _profile;
	if (_orb.debug)
	    str += ",connection=" + _connection;
	return str + "]";
    }

    public com.mivotro.vbroker.ProtocolEngine.RequestMessage createLocateRequest() {
	TargetAddress target = (_forward_target == null) ? _target : _forward_target;
	// Takes a fresh id from the connection, and the writer gets _config so the locate request is
	// encoded with the negotiated settings.
	LocateRequestMessage msg = new LocateRequestMessage(_orb, false, _mversion,
                                                      getRequestId(), _target);
	((CDROutputStream)msg.messageWriter()).setStreamConfig(_config);
	return msg;
    }

    public com.mivotro.vbroker.ProtocolEngine.RequestMessage request(RequestInfo req,
						 String operation,
						 ServiceContext[] serviceContexts)
    {
	// check is false, so the short-key context is appended without scanning for an existing one.
	serviceContexts = doServiceContext(serviceContexts, false);

	// Reuses the interceptor's request id instead of drawing a new one, so the id seen by
	// interceptors matches the message.
	TargetAddress target = (_forward_target == null) ? _target : _forward_target;
	return createRequestMessage(req.request_id,
				    operation,
				    req.response_flags,
				    serviceContexts,
				    target);
    }

    public com.mivotro.vbroker.ProtocolEngine.RequestMessage request(String operation,
                                                                     byte responseFlag,
                                                                     ServiceContext[] serviceContexts
                                                                    )
    {
        // Same path as above but with a fresh id from the connection.
        serviceContexts = doServiceContext(serviceContexts, false);

        TargetAddress target = (_forward_target == null) ? _target : _forward_target;
        return createRequestMessage(getRequestId(),
                                    operation,
                                    responseFlag,
                                    serviceContexts,
                                    target);
    }

    public com.mivotro.vbroker.ProtocolEngine.RequestMessage request(boolean littleEndian,
    								 String operation,
    								 byte responseFlag,
    								 ServiceContext[] serviceContexts,
    								 byte[] requestingPrincipal
    								)
    {
        // fromVis is true here, so the code-set and capabilities contexts are not appended and are
        // cleared for all later requests.
        serviceContexts = doServiceContext(serviceContexts, false, true);

        TargetAddress target = (_forward_target == null) ? _target : _forward_target;
        // GIOP 1.2 messages carry byte response flags and a target address; older ones carry a
        // boolean and the raw object key plus principal, so flags 3 become true and 0 becomes
        // false.
        if (version().minor >= 2)
            return createRequestMessage(littleEndian,
                                        getRequestId(),
                                        operation,
                                        responseFlag,
                                        serviceContexts,
                                        target);

        return createRequestMessage(littleEndian,
                                    getRequestId(),
                                    operation,
                                    responseFlag > (byte)0,
                                    serviceContexts,
                                    target.object_key(),
                                    requestingPrincipal);
    }



    /**
     * check false skips the duplicate scans; only the resend after a needs-addressing-mode reply
     * passes true.
     */
    protected ServiceContext[] doServiceContext(ServiceContext[] serviceContexts, boolean check)
    {
        return doServiceContext(serviceContexts, check, false);
    }

    /**
     * Builds the context list for one outgoing request and never writes into the caller's array:
     * each addition copies into a new, longer array.
     */
    protected ServiceContext[] doServiceContext(ServiceContext[] serviceContexts, boolean check, boolean fromVis)
    {
      // Add the short key request once
      // Add codesets and capabilities while they are pending
      if (_requestShortKey && _orb.propertyHandler().getEnableKeyId()) {

	// The shared static array is returned as is; no later step writes into it, because each
	// addition makes a new array.
	if (serviceContexts.length == 0)
	  serviceContexts = FORWARD_SERVICE_CONTEXT;
	else {
	  // check for duplicates
	  boolean forward_exists = false;

	  // Only the resend path asks for this scan, since its contexts may already hold the short-key
	  // request from the first send.
	  if (check) {
	    for (int i=0; i < serviceContexts.length; i++) {
	      if (serviceContexts[i].context_id == 1447645955) {
		forward_exists = true;
		break;
	      }
	    }
	  }

	  if (!forward_exists) {
	    ServiceContext[] scs = new ServiceContext[serviceContexts.length+1];
	    
	    System.arraycopy(serviceContexts, 0, scs, 0, serviceContexts.length);
	    scs[serviceContexts.length] = FORWARD_SERVICE_CONTEXT[0];
	    serviceContexts = scs;
	  }
	}
	if (_orb.debug) _orb.println("requesting short key");

        // Flipping both flags makes the short key requested once per connection, and postInvoke
        // looks for the reply context only after this.
        _requestShortKey = false;
	_expectShortKey = true;
      }


      if (!fromVis)
      {
        // Both contexts ride on every request until postInvoke clears them. Example: 2 caller
        // contexts with both pending give 4 entries, code sets before capabilities.
        if((_codesetContext != null || _capabilitiesContext != null)){
          int nSC = serviceContexts.length;

          if(_codesetContext != null)
            ++nSC;
          if(_capabilitiesContext != null)   
            ++nSC;

          if(nSC > serviceContexts.length){
            ServiceContext[] scs = new ServiceContext[nSC];
            int index = serviceContexts.length;
            System.arraycopy(serviceContexts, 0, scs, 0, index);
            if(_codesetContext != null)
                scs[index++] = _codesetContext;
            if (_capabilitiesContext != null)
                scs[index] = _capabilitiesContext;
            serviceContexts = scs;
          }
        }
      }
      else
      {
          // Requests on this path drop both contexts for good, not just for this message.
          _codesetContext = null;    
          _capabilitiesContext = null;
      }

      

      // extract IIOP endpoints from the listenpoint table
      // if it is enabled by the policy override in the ior
      //
      if (this.version().minor >= 2) {
	ServiceContext sc = null;
	
	// 37: bidirectional policy type, 1: BOTH
	if (BidirectionalPolicyHelper.narrow(_bid.target()._get_policy(37)).value() == 1) {
	  // The listen-point utility is shared per transport, so registering this connection and
	  // reading the endpoints happen under one lock to keep them consistent.
	  BiDirListenpointTable.ListenPointUtil util = 
	    _orb.listenpointTable().util(_bid.transport()); 
	  synchronized(util) {
	    util.clientToSCM(_connection);
	    sc = util.endPoints();
	  }
	}

	if (sc != null) {
	  if (serviceContexts.length == 0) {
	    serviceContexts = new ServiceContext[1];
	    serviceContexts[0] = sc;
	  }
	  else {
	    // check for duplicates
	    boolean sc_exists = false;
	    
	    // Without check, the endpoint context is appended even if the caller already supplied one
	    // with the same id.
	    if (check) {
	      for (int i=0; i < serviceContexts.length; i++) {
		if (serviceContexts[i].context_id == sc.context_id) {
		  sc_exists = true;
		  break;
		}
	      }
	    }
	    if (!sc_exists) {
	      ServiceContext[] oldScs = serviceContexts;
	      serviceContexts = new ServiceContext[oldScs.length+1];
	      System.arraycopy(oldScs,0,serviceContexts,0,oldScs.length);
	      serviceContexts[serviceContexts.length - 1] = sc;
	    }
	  }
	  if (_orb.debug) _orb.println("requesting bi-directional GIOP");
	}
      }

      // Runtime Type System
      if(_peerReceivedRTCB == false && _codeBaseContext != null &&  ImmutableStreamConfigImpl.isRTSCEnabled()) {
          ServiceContext[] scs = new ServiceContext[serviceContexts.length + 1];
          System.arraycopy(serviceContexts, 0, scs, 0, serviceContexts.length);
          scs[serviceContexts.length] = _codeBaseContext;
          serviceContexts  = scs;
      }
      return serviceContexts;
    }

    /**
     * Each createRequestMessage variant attaches _config to the message writer so the body is
     * marshalled with the negotiated code sets and capabilities; this one is big-endian with a
     * GIOP 1.2 target address.
     */
    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage(int requestId,
				       String operation,
				       byte responseFlags,
				       ServiceContext[] serviceContexts,
				       TargetAddress target)
    {
	RequestMessage msg = new RequestMessage(_orb,
						false,
						_mversion,
						requestId,
						operation,
						responseFlags,
						serviceContexts,
						target);
	((CDROutputStream)msg.messageWriter()).setStreamConfig(_config);
	return msg;
    }

    /**
     * As above but with the byte order chosen by the caller.
     */
    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage(boolean littleEndian,
 						       int requestId,
						String operation,
						byte responseFlags, 
						ServiceContext[] serviceContexts,
						TargetAddress target)
    {
        RequestMessage msg = new RequestMessage(_orb,
						littleEndian,
						_mversion,
                                                requestId,
                                                operation,
                                                responseFlags,
                                                serviceContexts,
                                                target);
	((CDROutputStream)msg.messageWriter()).setStreamConfig(_config);
	return msg;
    }

    /**
     * Pre-1.2 form, addressing the target by raw object key and carrying the requesting principal.
     */
    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage(boolean littleEndian,
                                                       int requestId,
                                                       String operation,
                                                       boolean responseFlag, 
                                                       ServiceContext[] serviceContexts,
                                                       byte[] objectKey,
                                                       byte[] requestingPrincipal)
    {
        RequestMessage msg = new RequestMessage(_orb,
						littleEndian,
						_mversion,
                                                requestId,
                                                operation,
                                                responseFlag,
                                                serviceContexts,
                                                objectKey,
                                                requestingPrincipal);
	((CDROutputStream)msg.messageWriter()).setStreamConfig(_config);
	return msg;
    }

    /**
     * Big-endian variant of the pre-1.2 form.
     */
    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage(int requestId,
						       String operation,
						       boolean responseFlag, 
						       ServiceContext[] serviceContexts,
						       byte[] objectKey,
						       byte[] requestingPrincipal)
    {
	RequestMessage msg = new RequestMessage(_orb,
						false,
						_mversion,
						requestId,
						operation,
						responseFlag,
						serviceContexts,
						objectKey,
						requestingPrincipal);
	((CDROutputStream)msg.messageWriter()).setStreamConfig(_config);
	return msg;
    }

    /**
     * Returns the next request id of the connection.
     */
    public int getRequestId () 
    {
	return _connection.nextId();
    }

    public ProfileBodyValue profile()
    {
	return _profile;
    }

    /**
     * Converted from the profile body on first use and cached.
     */
    protected TaggedProfile getTaggedProfile()
    {
	if (_taggedProfile == null)
	    _taggedProfile = _profile.toTaggedProfile();
	return _taggedProfile;
    }

    protected com.mivotro.vbroker.ProtocolEngine.ReplyMessage postInvoke(com.mivotro.vbroker.ProtocolEngine.RequestMessage request,
    							 com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply, 
    							 long timeoutms, 
    							 long timeoutns) {
	// The first reply after a short-key request is searched for context 1447645956; its data
	// becomes the object key of _forward_target, so later requests use that key instead of the
	// full one.
	if (_expectShortKey){
	    ServiceContext[] scs = reply.getServiceContexts();

	    for (int i=0;i < scs.length;i++) {
		// 1447645956: short key reply context
		if (scs[i].context_id == 1447645956) {
		    if (_forward_target == null) _forward_target = new TargetAddress();
		    _forward_target.object_key(scs[i].context_data);
		    break;
		}
	    }
	    // Cleared whether or not the context was found, so only one reply is ever inspected.
	    _expectShortKey = false;
	}
        
        //Check whether the peer has received our code base
        if(_peerReceivedRTCB == false) {
            ServiceContext[] sconts = reply.getServiceContexts();
            if(ImmutableStreamConfigImpl.isRTSCEnabled()) {
                for(int i = 0; i < sconts.length; i++) {
                    if(sconts[i].context_id == 1447645963) {
                        _peerReceivedRTCB = true;
                        break;
                    }   
                }
            }
        }

        // The first reply that has any service contexts sets the peer code base, which is null
        // when no context id 6 is present, and marks it received; replies without contexts leave
        // it pending.
        if (_receivedPeerRTCB == false && reply.getServiceContexts().length > 0 && ImmutableStreamConfigImpl.isRTSCEnabled()) {
              ServiceContext[] sconts = reply.getServiceContexts();
              CodeBase cb = getCodeBase(sconts);
              _config.setCodeBase(cb);
              _config.setPeerCodeBaseUrlMap(_peerCBUrlMap);
              _receivedPeerRTCB = true;    
        }
        
        
        ((CDRInputStream)reply.messageReader()).setStreamConfig(_config);
	switch (reply.getReplyStatus()) {
	case 0: // no exception
	case 1: // user exception
	    break;
	// The server wants another addressing mode: a Request is resent in the new mode, a
	// LocateRequest is re-located, and any other message type throws INTERNAL.
	case 5: // needs addressing mode
    Message replyMsg = (Message)reply;
    Message requestMsg = (Message)request;
    	    if (requestMsg.messageType() == 0) // Request
    		reply = handleNeedsAddressingMode((RequestMessage)request,
						  reply,
						  timeoutms,
						  timeoutns);
	    else if (requestMsg.messageType() == 3) // LocateRequest
		reply = handleNeedsAddressingMode(replyMsg, timeoutms, timeoutns);
	    else
		throw new INTERNAL();
	    break;
	// These statuses return at once, so the code-set and capabilities contexts stay pending for
	// the next request.
	case 2: // exception was a system exception
	case 3: // reply indicates forward
	default:
	    return reply;
	}
	//codeset and capabilities contexts are no longer sent once a reply has arrived
	if(((Message)reply).messageType() == 1 && !(_bid instanceof ProxyBid)) {
	    _codesetContext = null;    
            _capabilitiesContext = null;
	}
	return reply;
    }
    
    /**
     * Reads the new disposition from the reply body and keeps it: _forward_target is set to the
     * rebuilt _target, so all later requests use the new mode. Under KeyAddr the short key is
     * requested again, with a duplicate scan since the old contexts may already hold it.
     */
    private com.mivotro.vbroker.ProtocolEngine.ReplyMessage handleNeedsAddressingMode(RequestMessage request,
							 com.mivotro.vbroker.ProtocolEngine.ReplyMessage inReply,
							 long timeoutms,
							 long timeoutns) {
	com.mivotro.vbroker.ProtocolEngine.RequestMessage newRequest;
	CDROutputStream os, newos;
	_addressingDisposition = AddressingDispositionHelper.read(inReply.messageReader());

	if (_addressingDisposition == 0) {
	    _requestShortKey = requestShortKey();
	    if (_requestShortKey)
		request.setServiceContexts(doServiceContext(request.serviceContexts(), true));
	}
	setAddressingMode();
	_forward_target = _target;
	// resend the request body with the new target address
	os = (OutputStream)request.messageWriter();
	newRequest = 
	    request(request.byteOrder(),
		    request.operation(),
		    request.responseFlags(),
		    request.serviceContexts(),
		    request.requestingPrincipal());
	newos = (OutputStream)newRequest.messageWriter();
	newos.copyAndDestroy(os, os.dataOffset());
	newos.offset(newos.length());

	// Sent through invoke again, so a further needs-addressing-mode reply resends once more.
	return invoke(newRequest, timeoutms, timeoutns);
    }
    
    /**
     * The new disposition applies only to this one locate request; the finally block restores the
     * old mode even if invoke throws.
     */
    private com.mivotro.vbroker.ProtocolEngine.ReplyMessage handleNeedsAddressingMode(Message inReply, long timeoutms, long timeoutns){
	com.mivotro.vbroker.ProtocolEngine.RequestMessage newRequest;
	com.mivotro.vbroker.ProtocolEngine.ReplyMessage resultReply;
	// to avoid infinite recursion
	short savedAddrDisposition = _addressingDisposition;
	_addressingDisposition = AddressingDispositionHelper.read(inReply.messageReader());
	setAddressingMode();
	try{
	    // Uses the byte order and GIOP version of the reply that asked for the change.
	    newRequest = new LocateRequestMessage(_orb, inReply.byteOrder(),
						  inReply.version(),
						  getRequestId(), _target);
	    resultReply = invoke(newRequest,timeoutms, timeoutns);
	} finally {
	    _addressingDisposition = savedAddrDisposition;
	    setAddressingMode();
	}
	return resultReply;
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage invoke(com.mivotro.vbroker.ProtocolEngine.RequestMessage request,
    					  long timeoutms, 
    					  long timeoutns) {
        com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply=null;
        //the first time through send a locate request to make sure the target exists and is reachable
        if(_firstTime && _sendLocate){
            _firstTime = false;
            com.mivotro.vbroker.ProtocolEngine.RequestMessage locateReq = createLocateRequest();
            // The locate goes out with zero timeouts; if its status is not 1 the locate reply is
            // returned to the caller and the real request is not sent.
            reply = invoke(locateReq,0,0);
        }
        // 1: object here
        if(reply != null && ((LocateReplyMessage)reply)._locate_status != 1)
            return reply;
	ProtocolConnection conn = _connection;
	
    	long timeBeforeMS = 0;
    	// When a nanosecond budget is given, the time spent sending is deducted from it, and
    	// TIMEOUT with COMPLETED_NO is thrown once it runs out.
    	if (timeoutns > 0)
    	    timeBeforeMS = System.currentTimeMillis();
    	conn.send_message(request, request.responseExpected(), timeoutms);

	// A oneway request ends here with a null reply.
	if (!request.responseExpected()) {
	    return null;
	}

    	if (timeoutns > 0) {
    	    long timeAfterMS = System.currentTimeMillis();
    	    long timeDiffNS = (timeAfterMS-timeBeforeMS)*10000;
    	    timeoutns = timeoutns - timeDiffNS;
    	    if (timeoutns <= 0) {
		throw new TIMEOUT("Time out after sending",
		    1330446336,
		    CompletionStatus.COMPLETED_NO);
    	    }
    	}

	try{
	    // Waits on the connection for the reply matching this request id, with whatever nanosecond
	    // budget is left.
	    reply = (com.mivotro.vbroker.ProtocolEngine.ReplyMessage)conn.receive_reply(request.requestId(), timeoutns);
            if(_orb.debug)
                _orb.println("Read: "+reply);
	    // postInvoke may itself resend through invoke, so the returned reply can belong to a later
	    // message.
	    com.mivotro.vbroker.ProtocolEngine.ReplyMessage returnReply = postInvoke(request, reply, timeoutms, timeoutns);
	    // By the time we reach this location, the message has been read out and 
	    // such it can be released back to the pool
	    ((Message) request).release();
	    return returnReply;
	}
        catch (TIMEOUT e) {
                    // On timeout a CancelRequest is sent for this id and the request is released
                    // before the exception is rethrown.
                    cancel_request(request,timeoutms);
                    ((Message)request).release();
                throw e;
        }
    }
    
    /**
     * Asynchronous path: the reply handler is registered before the message is sent, and the
     * request is released right after sending.
     */
    public void send_message(com.mivotro.vbroker.ProtocolEngine.RequestMessage request, ReplyHandler handler){
      RequestMessage rq = (RequestMessage)request;
      _connection.addReplyHandler(rq, handler);
      _connection.send_message(rq, false, 0);
      rq.release();
    }

    /**
     * Builds a request with response flags 3 and no caller contexts, then wires its writer to this
     * connector, the message, the GIOP version and the config; callers write any arguments and
     * take the message back from the stream.
     */
    private OutputStream pseudoRequest(String pname)
    {
	com.mivotro.vbroker.ProtocolEngine.RequestMessage pseudoRequest;
	OutputStream _output_stream;
	pseudoRequest = request(pname, (byte)3, EMPTY_SERVICE_CONTEXT_LIST);

	_output_stream = (OutputStream)pseudoRequest.messageWriter();
	_output_stream.connector(this);
	_output_stream.message(pseudoRequest);
	_output_stream.setVersion(_mversion);
	_output_stream.setStreamConfig(_config);

	return _output_stream;
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_domain_managers(org.omg.CORBA.Object object) {
	// Zero timeouts pass 0 to the send and reply waits and skip invoke's elapsed-time check; the
	// other convenience overloads below do the same.
	return get_domain_managers(object, 0,0);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_domain_managers(org.omg.CORBA.Object object,
    						   long timeoutms, 
    						   long timeoutns)
    {
	OutputStream _output_stream = pseudoRequest("_get_domain_managers");
	com.mivotro.vbroker.ProtocolEngine.RequestMessage msg = _output_stream.message();
	return invoke(msg,timeoutms, timeoutns);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_interface(org.omg.CORBA.Object object) {
	return get_interface(object, 0, 0);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_interface(org.omg.CORBA.Object object,
    					 long timeoutms, 
    					 long timeoutns)
    {
	OutputStream _output_stream = pseudoRequest("_interface");
	com.mivotro.vbroker.ProtocolEngine.RequestMessage msg = _output_stream.message();
	return invoke(msg,timeoutms, timeoutns);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage resolve_reference(org.omg.CORBA.Object object, String repository_id) {
	return resolve_reference(object, repository_id, 0, 0);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage resolve_reference(org.omg.CORBA.Object object,
    						 String repository_id,
						 long timeoutms,
						 long timeoutns) {
	OutputStream _output_stream = pseudoRequest("_resolve_reference");
	// The repository id is the only argument marshalled after the pseudo-operation header.
	_output_stream.write_string(repository_id);
	com.mivotro.vbroker.ProtocolEngine.RequestMessage msg = _output_stream.message();
	return invoke(msg, timeoutms,timeoutns);
    }


    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage is_a(org.omg.CORBA.Object object, String repository_id) {
	return is_a(object, repository_id, 0, 0);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage is_a(org.omg.CORBA.Object object, 
    				String repository_id,
    				long timeoutms, 
    				long timeoutns)
    {
	OutputStream _output_stream = pseudoRequest("_is_a");
	_output_stream.write_string(repository_id);
	com.mivotro.vbroker.ProtocolEngine.RequestMessage msg = _output_stream.message();
	return invoke(msg,timeoutms, timeoutns);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage non_existent(org.omg.CORBA.Object object)
    {
	return non_existent(object, 0,0);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage non_existent(org.omg.CORBA.Object object, 
    					    long timeoutms,
    					    long timeoutns)
    {
	OutputStream _output_stream = pseudoRequest("_non_existent");
	com.mivotro.vbroker.ProtocolEngine.RequestMessage msg = _output_stream.message();
	return invoke(msg, timeoutms, timeoutns);
    }

    public boolean isLocal()
    {
	// Always remote: every call through this connector goes over the connection.
	return false;
    }

    public void send_message(com.mivotro.vbroker.ProtocolEngine.RequestMessage request, long timeoutms)
    {
	// This connector works only through invoke and the handler-based send_message; the direct
	// send, receive and poll entry points throw INTERNAL.
	throw new INTERNAL();
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage receive_reply(com.mivotro.vbroker.ProtocolEngine.RequestMessage request,
						 long timeoutms)
    {
	throw new INTERNAL();
    }

    public void cancel_request(com.mivotro.vbroker.ProtocolEngine.RequestMessage request, long timeoutms)
    {
	// The version is packed the same way as _mversion; the cancel expects no reply.
	CancelRequestMessage srm = new CancelRequestMessage(_orb,false,(short)(_version.major*256+_version.minor),request.requestId());
	_connection.send_message(srm, false, timeoutms);
    }

    public boolean poll_reply(com.mivotro.vbroker.ProtocolEngine.RequestMessage request)
    {
	throw new INTERNAL();
    }

    /**
     * Decodes the code base from the first context with id 6: the encapsulation's leading
     * byte-order boolean is read and applied before the object reference. Returns null when the
     * array is null or has no such context.
     */
    protected CodeBase getCodeBase(ServiceContext[] _sconts)
    {
        CodeBase cb = null;  
        for(int i=0; _sconts != null && i < _sconts.length; i++) {
            // 6: SendingContextRunTime
            if(_sconts[i].context_id == 6) {
                com.mivotro.vbroker.CORBA.portable.InputStream _in = _orb.create_input_stream(_sconts[i].context_data);
                boolean littleEndian = _in.read_boolean();
                _in.byteOrder(littleEndian);
                cb = CodeBaseHelper.narrow(_in.read_Object());
                _in.destroy();
                break;
            }   
        }
        
        return cb;
    }

    //if we are talking to a VisiBroker ORB we want no indirection tables
    private boolean _noServerCapabilities;
    /**
     * Looks for fixed ASCII markers at byte offsets 1 and 2, or 1 to 3, of the object key; keys
     * shorter than 4 bytes or null give false. Example: a key whose bytes 1 and 2 are 'V' and 'B'
     * gives true.
     */
    private boolean isVisiBrokerORB(){
	byte[] oKey = ((ProfileImpl)_profile).object_key.toOctetSequence();
	if(oKey == null || oKey.length < 4)
	    return false;

	if((char)oKey[1] == 'V' && (char)oKey[2] == 'B' ||
	   (char)oKey[1] == 'P' && (char)oKey[2] == 'M' && (char)oKey[3] == 'C')
	    return true;
	else
	    return false;
    }
}
