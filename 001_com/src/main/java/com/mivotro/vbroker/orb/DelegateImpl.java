/*
 * Client-side delegate behind CORBA stubs: it holds the target reference, binds it to a protocol
 * connector, builds and sends requests, and turns replies into streams, exceptions or retries. The
 * bit mask _state tracks progress through binding, forwarding and failure, and is shared between
 * callers under this object's monitor. request() calls verifyConnection, which binds through
 * _bind, and packs the connector and message into the returned stream. invoke() reads them back
 * from that stream and hands the reply to handleReply or the failure to handleException. Location
 * forwards replace _current_ior and make the stub remarshal, so the next verifyConnection binds to
 * the new target; repeated forwards are counted to stop loops.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.BindOptions;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.GIOP.LocateReplyMessage;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorManagerExt;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.LocalConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.QoSExt.DeferBindPolicy;
import com.mivotro.vbroker.QoSExt.RebindForwardPolicy;
import com.mivotro.vbroker.QoSExt.RelativeConnectionTimeoutPolicy;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.ClientInterceptorManagerImpl;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.RuntimeForwardRequest;
import com.mivotro.vbroker.interceptor.VBIClientRequestInfo;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.poa.ActivationRecordHolder;
import com.mivotro.vbroker.poa.VBServantObject;
import com.mivotro.vbroker.qos.PolicyHelper;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.SimpleStringBuffer;

import java.lang.reflect.Field;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.DomainManager;
import org.omg.CORBA.DomainManagerListHelper;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.REBIND;
import org.omg.CORBA.Request;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.UnknownException;
import org.omg.Messaging.RebindPolicy;
import org.omg.Messaging.RelativeRequestTimeoutPolicy;
import org.omg.Messaging.RelativeRoundtripTimeoutPolicy;
import org.omg.Messaging.SyncScopePolicy;
import org.omg.PortableServer.ForwardRequest;

public class DelegateImpl extends Delegate implements com.mivotro.vbroker.IOP.Constants {
    /**
     * Returned by boa(); no method here assigns it.
     */
    public BOA        _boa;
    /**
     * Cached wire form handed out by ior(). _bind clears it so the next ior() marshals the newly
     * bound _current_ior, and dirty() refreshes it on request.
     */
    protected IOR     _marshaledIOR;
    /**
     * Reference the stub was made for. _bind starts from it unless forwarding; after the first
     * bind it is replaced by the bound reference when its first profile is a locator profile.
     */
    protected IORValue _ior;
    /**
     * Reference currently bound or being forwarded to; set by a successful bind and by forward
     * handling, and used for marshaling, ids and equivalence.
     */
    protected IORValue _current_ior;
    protected final ORB _orb;
    /**
     * Connector used for requests, possibly wrapped by the interceptor manager; _realConnector
     * keeps the unwrapped one for reconnects and stream settings.
     */
    protected ProtocolConnector _connector;
    protected ProtocolConnector _realConnector;
    protected BindInterceptor _interceptor;
    protected ClientInterceptorManagerImpl _control;
    protected ClientRequestInterceptorManagerExt _manager;
    /**
     * Bit mask built from the constants below; volatile so the fast path in verifyConnection can
     * read it without the lock. A new delegate holds 1|4|256 = 261; after a first bind it holds
     * 1|2|128 = 131, then 3 once INCOMPLETE is cleared.
     */
    protected volatile int _state;
    protected boolean _local = false;
    private ActivationRecordHolder _arh;
    private boolean _localityConstrained;
    private PolicyHelper _policyHelper;
    protected static final int INITIAL = 1;
    protected static final int BOUND = 2;
    protected static final int UNBOUND = 4;
    protected static final int REBOUND = 8;
    protected static final int FORWARD = 16;
    /**
     * COMM_FAILURE and TRANSIENT share their names with imported exception classes: as an
     * expression such as _state & COMM_FAILURE the name means this int, while after new,
     * instanceof or catch it means the class.
     */
    protected static final int COMM_FAILURE = 32;
    protected static final int TRANSIENT = 64;
    protected static final int INCOMPLETE = 128;
    protected static final int FIRST_BIND = 256;
    protected static final int BIND_INTERCEPTOR = 512;
    /**
     * Always true, so the connect loop in _bind runs at least once.
     */
    private static final boolean RebindOnFailure = true;
    /**
     * Number of location forwards followed since the last successful reply; handleForward raises
     * it and handleReply or verifyConnection reset it to 0.
     */
    private int _forward = 0;
    /**
     * Previous and latest forward targets; verifyConnection treats them being equal after two or
     * more forwards as a forwarding loop.
     */
    private IORValue _forwardIOR = null;
    private IORValue _forwardIORlatest = null;
    /**
     * Set by setLocatorBind and only read back through getLocatorBind in this class.
     */
    private boolean _usingLocator = false;
    private String _codebase;
    /**
     * True once _codebase holds a decided value, even when that value is null.
     */
    private boolean _codebaseCached;
    /**
     * Marshaled reference waiting for conversion; unmarshalIOR turns it into _ior and _current_ior
     * once and then sets it to null.
     */
    private IOR _initialIOR;

    public DelegateImpl(ORB orb, ActivationRecordHolder arh, boolean localityConstrained) {
	// Binds the delegate to the reference from the activation record and keeps the holder for
	// getARH().
	this(orb,arh.ar.ior);
	_arh = arh;
        _localityConstrained = localityConstrained;
    }

    public void localityConstrained(boolean c) {
        _localityConstrained = c;
    }
    public boolean localityConstrained() {
        return _localityConstrained;
    }

    public DelegateImpl(boolean localityConstrained) {
        // Sets only the locality flag: _orb stays null and no reference, interceptors or state
        // bits are set.
        _orb = null;
        _localityConstrained = localityConstrained;
    }

    public DelegateImpl(ORB orb, IORValue ior) {
	_orb              = orb;
	_ior              = ior;
	_current_ior      = ior;
	// Each delegate gets its own client interceptor manager; its request manager later wraps the
	// bound connector in _bind.
	_interceptor      = _orb.bindInterceptor();
	_control          = new ClientInterceptorManagerImpl(_orb);
        _manager          = (ClientRequestInterceptorManagerExt)
                              _control.get_manager("ClientRequest");
        // 261: never bound, no connector yet, first bind pending.
        _state            = INITIAL | UNBOUND | FIRST_BIND;
    }

    public DelegateImpl(ORB orb, IOR ior) {
	_orb              = orb;
        // Conversion is deferred: the IOR is held both as the pending value and as the cached wire
        // form, so ior() can return it unchanged until a bind clears the cache.
        _initialIOR       = ior;
        _marshaledIOR     = ior;
	_interceptor      = _orb.bindInterceptor();
	_control          = new ClientInterceptorManagerImpl(_orb);
        _manager          = (ClientRequestInterceptorManagerExt)
                              _control.get_manager("ClientRequest");
        _state            = INITIAL | UNBOUND | FIRST_BIND;
    }

    public ActivationRecordHolder getARH() {
	return _arh;
    }
	public void setLocatorBind(){
            _usingLocator = true;
	}
    	public boolean getLocatorBind(){
            return _usingLocator;
	}

    private final int rebindMode() {
        // Each accessor below reads the effective client policy of one type through policyHelper()
        // and casts it to the interface it expects; numeric type ids are used as they stand.
        return ((RebindPolicy)get_client_policy(null, org.omg.Messaging.REBIND_POLICY_TYPE.value)).rebind_mode();
    }

    private final boolean deferBind() {
        return ((DeferBindPolicy)get_client_policy(null, com.mivotro.vbroker.qos.DeferBindPolicyImpl.TYPE)).value();
    }

    private final short syncScope() {
        return ((SyncScopePolicy)get_client_policy(null, org.omg.Messaging.SYNC_SCOPE_POLICY_TYPE.value)).synchronization();
    }

    private final int rebindForwardLimit() {
        return ((RebindForwardPolicy)get_client_policy(null, 1447645972)).forward_count();
    }

    private final long send_timeout() {
        return ((RelativeRequestTimeoutPolicy)get_client_policy(null, org.omg.Messaging.RELATIVE_REQ_TIMEOUT_POLICY_TYPE.value)).relative_expiry();
    }

    private final long reply_timeout() {
        return ((RelativeRoundtripTimeoutPolicy)get_client_policy(null, org.omg.Messaging.RELATIVE_RT_TIMEOUT_POLICY_TYPE.value)).relative_expiry();
    }

    private final long connectionTimeout() {
        // Reads through get_policy, which goes to the same helper lookup as get_client_policy.
        return ((RelativeConnectionTimeoutPolicy)get_policy(null, 1447645956)).relative_expiry();
    }

    public synchronized void _vis_rebind(org.omg.CORBA.Object self, boolean shuffle) {
	// Drops every bound, forward and failure bit and returns to the fresh state 261 before binding
	// again.
	_state = INITIAL | UNBOUND | FIRST_BIND;
	if(shuffle) {
	    // Profile shuffling is a per-thread flag and is only switched on, never off, here.
	    ThreadLocal tl = _orb.getThreadLocalObject();
	    if(!tl.shuffleProfiles())
	        tl.shuffleProfiles(true);
	}
	_bind(self, true);
    }

    public synchronized void bind(org.omg.CORBA.Object self) {
        // Binds at once only if not already bound and the defer-bind policy is false; otherwise
        // the first verifyConnection does the bind.
        if((_state & (BOUND | REBOUND)) == 0 && !deferBind())
            _bind(self, true);
    }

    private final void _bind(org.omg.CORBA.Object self, boolean doRebind) {
        // Callers may reach here before any accessor, so the pending marshaled IOR is converted
        // first.
        unmarshalIOR();
        Closure closure = null;
        // While forwarding, the forward target in _current_ior is bound; otherwise binding starts
        // again from the original _ior.
        IORValue ior = ((_state & FORWARD) == 0) ? _ior : _current_ior;
        ProtocolConnector connector = null;
        // The bind interceptor is consulted only for non-forward binds. BIND_INTERCEPTOR stays set
        // during the callback so verifyConnection can reject a nested bind with BAD_INV_ORDER, and
        // finally clears it even when the interceptor throws.
        if(_interceptor != null && (_state & FORWARD)==0) {
            closure = new Closure();
            boolean firstBind = (_state & FIRST_BIND) == 0;
            _state |= BIND_INTERCEPTOR;
            try {
                IORValue p = _interceptor.bind(ior, self, firstBind, closure);
                // A non-null result replaces the reference to bind; null keeps the current one.
                if(p != null) ior = p;
            }
            finally {
                _state &= ~BIND_INTERCEPTOR;
            }
        }
        boolean rebind = RebindOnFailure;
        EngineManager protocol = _orb.protocolManager();
        // Both policies are read once before the loop; rebindMode is read again after each
        // failure.
        long connTO = connectionTimeout();
        int rebindMode = rebindMode();
        while(rebind) {
            rebind = false;
            try {
                if(_orb.logLevel >= 6)
                    _orb.logger().info("DelegateImpl._bind", 
                        "trying to bind to {0}", new Object[] {ior.toString()});
                // A null connector is turned into OBJECT_NOT_EXIST so it goes through the same
                // failure handling as a thrown exception.
                connector = protocol.getConnector(self, ior, connTO);
                if(connector == null)
                    throw new OBJECT_NOT_EXIST();
            }catch(SystemException exp) {
                rebindMode = rebindMode();
                // While forwarding with rebind mode -1235 the failure is rethrown at once, without
                // asking the interceptor for another reference.
                if((_state & FORWARD) != 0 && rebindMode == -1235) {
                    _state = (_state & INITIAL) | UNBOUND;
                    throw exp;
                }
                // Any failure drops bound, forward and failure bits and keeps only INITIAL, plus
                // UNBOUND.
                _state = (_state & INITIAL) | UNBOUND;
                if(_interceptor != null) {
                    if(closure == null)
                        closure = new Closure();
                    _state |= BIND_INTERCEPTOR;
                    // bind_failed may offer another reference; the loop retries with it only when
                    // the caller allowed rebinding.
                    IORValue rit = _interceptor.bind_failed(ior, self, closure);
                    _state &= ~BIND_INTERCEPTOR;
                    if(rit != null) {
                        ior = rit;
                        rebind = doRebind;
                    }
                }
                // NO_RESOURCES and TIMEOUT are never retried, even when the interceptor offered
                // another reference.
                if(!rebind || (exp instanceof NO_RESOURCES) || (exp instanceof TIMEOUT))
                    throw exp;
            }
        }
        _local = connector.isLocal();
	if(_orb.logLevel >= 6)
           _orb.logger().info("DelegateImpl._bind", "connected to {0}", 
                                   new Object[] {ior.toString()});
        // Success: the bound reference becomes current and the cached wire form is cleared so
        // ior() marshals it afresh.
        _current_ior    = ior;
        _marshaledIOR   = null;
	_realConnector  = connector;
	_connector      = connector;
        // A forward bind keeps INITIAL, sets BOUND and skips bind_succeeded.
        if((_state & FORWARD) > 0)
            _state = (_state & INITIAL) | BOUND;
        else {
            if((_state & INITIAL) > 0) {
                // First bind: INITIAL stays set until a reply arrives, so later failure paths can
                // still tell that no call has yet succeeded.
                _state = INITIAL | BOUND | INCOMPLETE;
                if(_ior.profiles[0].tag() == LocatorProfileBodyValue.TAG)
                    _ior = ior; // remember the IOR used for the first bind
            }
            else
                _state = REBOUND | INCOMPLETE;
            // bind_succeeded is called only when REBOUND is not set, so rebinds after the first
            // bind do not report to the interceptor.
            if(_interceptor != null && (_state & REBOUND) == 0)
                _interceptor.bind_succeeded(ior, self, 0, _control, closure);
        }
	// INCOMPLETE is cleared only after the wrap, so until then the unlocked fast path in
	// verifyConnection falls through to the locked check.
	_connector = _manager.wrapProtocolConnector(self, connector);
        _state &= ~INCOMPLETE;
    }

    private final void verifyConnection(org.omg.CORBA.Object self, boolean doRebind) {
        // Fast path without the lock: a finished bind needs no work.
        if((_state & (BOUND|REBOUND)) > 0 && (_state & INCOMPLETE)==0)
	    return;
        int rebindMode = rebindMode();
        synchronized(this) {
            // Rechecked under the lock because another thread may have bound meanwhile; here
            // INCOMPLETE is ignored.
            if((_state & (BOUND|REBOUND)) > 0)
	        return;
            else if((_state & (COMM_FAILURE|TRANSIENT)) > 0) {
                // After a COMM_FAILURE or TRANSIENT the same raw connector is reconnected, unless
                // rebind mode is 2, which raises REBIND instead.
                if(rebindMode != 2) {
                    try {
                        long connTO = connectionTimeout();
                        if(_orb.logLevel >= 6)
                            _orb.logger().info("DelegateImpl.verifyConnection", 
                               "trying to reconnect..");
                        _realConnector.reconnect(connTO);
                        if(_orb.logLevel >= 6)
                            _orb.logger().info("DelegateImpl.verifyConnection",
                                                    "reconnected");
                        // Reconnected: the failure bit is replaced by BOUND and INITIAL is kept.
                        _state = (_state & INITIAL) | BOUND;
                        return;
                    }catch(NO_RESOURCES exp) {
                        // NO_RESOURCES is passed on without any rebind attempt.
                        throw exp;
                    }catch(SystemException exp) {
                        // Reconnect failed. With rebinding allowed and mode -1235 or -1236 a full
                        // _bind is tried; its failure is reported as COMM_FAILURE or TRANSIENT
                        // according to the bit then in _state. Without rebinding the method
                        // returns and leaves the failure state in place.
                        if(doRebind) {
                            if(rebindMode == -1235 ||
                               rebindMode == -1236) {
                                try {
                                    _bind(self, true);
                                    return;
                                }catch(Exception exp2) {
                                    if((_state & COMM_FAILURE) > 0)
                                        throw new COMM_FAILURE();
                                    else
                                        throw new TRANSIENT();
                                }
                                // tries to rebind, if exception occurs
                                // and rebind mode is set to allow or 
                                // rebind policy has not been set 
                            }
                            else
                                throw exp; // rebind mode does not allow rebinding
                        }
                        else
                            return;
                    }
                }
                else {
                    throw new REBIND();
                }
            }
            // When no rebind is wanted and a first call has already succeeded, the delegate stays
            // unbound and the caller checks _state itself, as non_existent does.
            if(!doRebind && (_state & INITIAL)==0)
                return;
            // A bind requested from inside a bind interceptor callback while unbound would
            // recurse, so it is refused.
            if((_state & BIND_INTERCEPTOR) > 0 && (_state & UNBOUND) > 0)
               throw new BAD_INV_ORDER();
            
            // Binding is done when unbound with mode -1235 or -1236, when forwarding with any mode
            // but 2, or while still INITIAL; any other unbound state raises COMM_FAILURE or
            // TRANSIENT at the else branch.
            if(((_state & UNBOUND) > 0 && 
                (rebindMode==-1235 || rebindMode==-1236)) ||
                ((_state & FORWARD) > 0 && rebindMode != 2)   ||
                ((_state & INITIAL) > 0)) {
                // connection is unbound
                // _bind required to reconnect
                try {
                    // A failed _bind has already cleared FORWARD, so a later bind attempt starts
                    // again from the original _ior.
                    _bind(self, doRebind);
                } catch (SystemException exp) {
                    // Note: if exception occurs, we CAN NOT immediately throw it.
                    // We are actually going to try to rebind to the source 
                    // object unless after several iterations!
                    if (_orb.logLevel >= 7) {
                        String flagIORsReapted;
                        if ( _forwardIORlatest == null ) {
                            flagIORsReapted = "_forwardIORlatest is null";
                        } else {
                            flagIORsReapted = String.valueOf(_forwardIORlatest.equals(_forwardIOR));
                        }
                        _orb.logger().info("DelegateImpl.verifyConnection",
                                                "SystemException ocurred. forward count=" +
                                                _forward + 
                                                " iors repeat=" +
                                                flagIORsReapted);
                    }
                    // Gives up when no forward was followed, when the forward count reached a
                    // non-zero limit, or when two forwards in a row gave the same target. With
                    // limit 3 and _forward 3 it gives up; with limit 0 there is no cap. Otherwise
                    // the exception is dropped and the method returns with _state unbound.
                    int rebindForwardLimit = rebindForwardLimit();
                    // Test, whether we should rebind to source object
                    if ( (_forward <= 0) || 
                         // If no redirections have been followed, no rebind
                         // is possible.
                         (_forward >= rebindForwardLimit &&
                          rebindForwardLimit != 0) ||
                         // If we have reached our rebind policy limit, and
                         // the rebind limit isn't 0, we shall
                         // give up and send exception to client.
                         (_forward >= 2 && _forwardIORlatest.equals(_forwardIOR))
                       ) {
                         // If we have got the same reference, twice, and there haven't
                         // successful rebinds between, we have a loop and can't do
                         // anything about this.
                         _forward = 0;
                         // Counters are reset before rethrowing so the next call starts counting
                         // from zero.
                         _forwardIOR = null;
                         _forwardIORlatest = null;
                         throw exp;
                    } else {
                        // Yes, we should rebind to the source object.
                        if (_orb.logLevel >= 6) {
                            _orb.logger().info("DelegateImpl.verifyConnection",
                            "rebinding to the source object. forward count=" + _forward);
                        }
                    }
                }
            }
            else {
                // Unbound in a state that does not allow binding: the failure kind recorded in
                // _state decides the exception.
                if((_state & COMM_FAILURE) > 0)
                     throw new COMM_FAILURE();
                else
                     throw new TRANSIENT();
            }
        }
    }

    protected final void unmarshalIOR() {
        // Converts the marshaled IOR only once and drops it; this runs without the lock.
        if(_initialIOR != null) {
            _ior = new IORValueImpl(_orb, _initialIOR);
            _current_ior = _ior;
            _initialIOR = null;
        }
    }

    public void dirty() {
        // Recomputes the cached wire form from the current reference.
        _marshaledIOR = _current_ior.toIOR();
    }

    public IOR ior(org.omg.CORBA.Object self) {

        // Locality-constrained references never leave the process, so marshaling them fails at
        // once.
        if(_localityConstrained)
            throw new MARSHAL("Locality constrained objects can not be marshaled");
        // Uses the cached form when present, otherwise marshals _current_ior once and keeps it.
        if(_marshaledIOR == null)
            _marshaledIOR = _current_ior.toIOR();
        return _marshaledIOR;
    }

    public ObjectId object_id(org.omg.CORBA.Object self) {
        // Returns the object key of the first ProfileBodyValue in the current reference; INTERNAL
        // when none exists, which toString relies on to fall back to the locator description.
        unmarshalIOR();
        for(int i = 0; i < _current_ior.profiles.length; i++) {
            if(_current_ior.profiles[i] instanceof ProfileBodyValue)
               return ((ProfileBodyValue)_current_ior.profiles[i]).object_key;
        }
        throw new INTERNAL();
    }


    public String locator_profile_id(
			org.omg.CORBA.Object self) {
        // Describes the first locator profile by its byPOA, name and host fields; INTERNAL when
        // the current reference has no locator profile.
        unmarshalIOR();
        for(int i = 0; i < _current_ior.profiles.length; i++) {
            if(_current_ior.profiles[i] instanceof LocatorProfileBodyValue) {
            	LocatorProfileBodyValue body = (LocatorProfileBodyValue)
            				_current_ior.profiles[i]; 
            	StringBuffer buf = new StringBuffer("com.mivotro.vbroker.orb.LocatorProfileBodyValue {");
            	buf.append("byPOA="+body.byPOA);
            	buf.append(","+"name="+body.name);
            	buf.append(","+"host="+body.host);
               	buf.append(","+"}");
               	return buf.toString();
            }
        }
        throw new INTERNAL();
    }
    
    public IORValue ior_value(org.omg.CORBA.Object self) {
        unmarshalIOR();
        return _current_ior;
    }

    public org.omg.CORBA.ORB orb(org.omg.CORBA.Object self) {
	return _orb;
    }

    public String repository_id(org.omg.CORBA.Object self)
	{
            unmarshalIOR();
            return _current_ior.type_id;
	}

    public boolean is_bound(org.omg.CORBA.Object self) {
        // True when either BOUND or REBOUND is set; forward or failure states count as unbound.
        return (_state & (BOUND|REBOUND)) > 0;
    }

    public BindOptions bind_options(org.omg.CORBA.Object self) {
	// This delegate has no bind options or connection object: these three accessors always throw
	// INTERNAL.
	throw new INTERNAL();
    }

    public void bind_options(org.omg.CORBA.Object self, BindOptions bopts) {
	throw new INTERNAL();
    }

    public Connection connection(org.omg.CORBA.Object self) {
	throw new INTERNAL();
    }

    public BOA boa(org.omg.CORBA.Object self) {
        return _boa;
    }

    public org.omg.CORBA.Object duplicate(org.omg.CORBA.Object self) {
	// References are not counted here: duplicate returns the same object and release does nothing.
	return self;
    }

    public void release(org.omg.CORBA.Object self) {
    }

    public boolean is_persistent(org.omg.CORBA.Object self) {
    	// Both answers are read from the object key, so they throw INTERNAL when the reference has
    	// no key profile.
    	ObjectId id = object_id(self);
    	return id.isPersistent();
    }

    public String object_name(org.omg.CORBA.Object self) {
    	ObjectId id = object_id(self);
    	return id.objectName();
    }

    public boolean is_local(org.omg.CORBA.Object self) {
        // Binds first when needed, because locality is only known from the connector; if binding
        // leaves the delegate unbound the answer is false.
        if((_state & (BOUND|REBOUND)) == 0) {
            verifyConnection(self, true);
            if((_state & (BOUND|REBOUND)) == 0)
	        return false;
        }
	return _local;
    }

	public int hash(org.omg.CORBA.Object self, int maximum) {
		// The result lies in 0 to maximum-1, taken from the hash of the original reference in
		// _ior. For a hash of -7 and maximum 5: -7 % 5 = -2 and Math.abs gives 2; the remainder is
		// always smaller than maximum in size, so Math.abs cannot overflow.
		if (maximum <= 0) {
			throw new BAD_PARAM("Invalid maximum given to hash function");
		}
		else {
			int value = ior().hashCode();
			return Math.abs(value % maximum);
		}
	}

    public synchronized ProtocolConnector connector(org.omg.CORBA.Object self) {
        // Both accessors bind first if needed; connector returns the possibly wrapped connector,
        // realConnector the raw one.
        verifyConnection(self, true);
        return _connector;
    }

    public synchronized ProtocolConnector realConnector(org.omg.CORBA.Object self) {
        verifyConnection(self, true);
        return _realConnector;
    }

    public OutputStream request(org.omg.CORBA.Object self, String operation, boolean responseExpected) {

        // Local objects have no remote target, so no request stream can be made for them.
        if(self instanceof LocalObject)
            throw new NO_IMPLEMENT("Cannot create request of type " + 
                                     "local object", 0x4f4d0004, 
                                     CompletionStatus.COMPLETED_MAYBE);

        byte roundtrip;
        do {
            verifyConnection(self, true); // check connection
            // The connector is read once so the stream, its message and invoke all use the same
            // connector even if another thread rebinds.
            ProtocolConnector connector = _connector;
            // Two-way calls always use mode 3. For oneway calls the sync scope policy picks the
            // mode: 0 or 1 give 0, 2 gives 1, 3 gives 3, any other value is INTERNAL.
            roundtrip = 3; // guarantee reliable
            if(!responseExpected) {
                int syncScope = syncScope();
                switch(syncScope) {
                    case 0:   // fall-through
                    case 1:  roundtrip = 0; break;
                    case 2: roundtrip = 1; break;
                    case 3: roundtrip = 3; break;
                    default: throw new INTERNAL(); 
                }
            }
            RequestMessage message = null;
            try {
                message = connector.request(operation, roundtrip, 
                          com.mivotro.vbroker.IOP.Constants.EMPTY_SERVICE_CONTEXT_LIST);
            } catch(RuntimeForwardRequest exp) {
                ForwardRequest forward = exp.forward();
                handleForwardRequest(forward);
                continue; //recreate request
            }
            com.mivotro.vbroker.CORBA.portable.OutputStream os = 
                                        message.messageWriter();
            // invoke reads the connector and message back from this stream, so both must be stored
            // before it is returned.
            RequestOutputStream cos = (RequestOutputStream) os;
            cos.connector(connector);
            cos.message(message);
            return os;
        }while(true);
    }

    public InputStream invoke(org.omg.CORBA.Object self, OutputStream output_stream)
	    throws ApplicationException, RemarshalException {
        // The stub's class loader is later used to resolve repository ids of values in the reply.
        ClassLoader cl = self.getClass().getClassLoader();
        com.mivotro.vbroker.ProtocolEngine.ReplyMessage message = null;
        RequestOutputStream cos = (RequestOutputStream) output_stream;
        ProtocolConnector connector = cos.connector();
        RequestMessage request = cos.message();
        try {
            // Send timeout is the roundtrip timeout when that is set and the send timeout is unset
            // or longer. Send 0 and reply 5000 give 5000; send 3000 gives 3000; send 8000 gives
            // 5000; reply 0 keeps send as given.
            long send = send_timeout(), reply = reply_timeout();
            message = connector.invoke(request,
                   (reply > 0 && (send == 0 || send > reply)) 
                   ? reply : send, reply);
        }catch(TIMEOUT exp) {
            // TIMEOUT and NO_PERMISSION go straight to the caller without touching _state;
            // fillInStackTrace sets the trace to this point.
            exp.fillInStackTrace();
            throw exp;
        }catch(NO_PERMISSION exp) {
            exp.fillInStackTrace();
            throw exp;
        }catch(SystemException exp) {
            if(_orb.logLevel >= 6)
                    _orb.logger().info("DelegateImpl.invoke", 
                    "communication exception during invokation: ", new Object[0], exp);
            // handleException always ends by throwing, so the following return only satisfies the
            // compiler.
            handleException(exp);
            return null;
        }
        // A locate reply either returns for status 1 or throws, before the reply is read as a
        // normal one.
        if(message instanceof LocateReplyMessage)
            handleLocateReply(message);
        return handleReply(message, cl);
    }

    protected void handleException(SystemException exp)
        throws RemarshalException {
        boolean retry = false;
        if(exp instanceof COMM_FAILURE) {
            // The failure bit replaces every other bit except INITIAL, so the next
            // verifyConnection tries a reconnect instead of using the old connector.
            _state = COMM_FAILURE | (_state & INITIAL);
            retry = true;
        }else if(exp instanceof TRANSIENT) {
            _state = TRANSIENT | (_state & INITIAL);
            retry = true;
        }
        if(retry) {
            // check the rebind policy
            int rebindMode = rebindMode();
            // Modes -1235 and -1234 ask the stub to remarshal; for minor 1447166752 mode 2 raises
            // REBIND and other modes remarshal; otherwise the original exception is rethrown.
            if(rebindMode == -1235  || rebindMode == -1234)
                throw new RemarshalException();
            else if(exp.minor == 1447166752) {
                if(rebindMode == 2)
                    throw new REBIND();
                else
                    throw new RemarshalException();
            }
        }
        exp.fillInStackTrace();
        throw exp;
    }

    protected void handleLocateReply(com.mivotro.vbroker.ProtocolEngine.ReplyMessage message)
            throws RemarshalException {
        try {
            // The delegate's own class loader, not the stub's, is registered for reading forward
            // or exception data.
            ClassLoader loader = getClass().getClassLoader();
            RepIdFunctions.setClassLoader(loader);
            switch(message.getReplyStatus()) {
	    case 1:
                // the object is at the current location
                _state &= ~INITIAL;
	        return;
            case 3:
            case 2:
	        com.mivotro.vbroker.CORBA.portable.InputStream fin =
                 (com.mivotro.vbroker.CORBA.portable.InputStream)
                             message.messageReader();
		fin.setClassLoader(loader);
		// handleForward always throws, so the break after it is never reached.
		handleForward(fin);
                break;
            case 0: 
                throw new OBJECT_NOT_EXIST();
            case 4:
	    	com.mivotro.vbroker.CORBA.portable.InputStream cin =
                 (com.mivotro.vbroker.CORBA.portable.InputStream)
                             message.messageReader();
		cin.setClassLoader(loader);
                // The system exception in the body is read and thrown to the caller.
                SystemException exp = SE.read(cin);
                if(exp instanceof INTERNAL && _orb.debug)
                    exp.printStackTrace();
		throw exp;
            default:
                throw new INTERNAL();
            }
        }catch(Throwable exp) {
             // Passes any exception on unchanged, checked ones included, through the unchecked
             // rethrow helper.
             throw rethrow(exp);
        }
    }

    protected InputStream handleReply(com.mivotro.vbroker.ProtocolEngine.ReplyMessage message, ClassLoader loader)
        throws ApplicationException, RemarshalException {
        if(message != null) {
            // Registers the caller's class loader for values in the reply body; releaseReply
            // removes it again.
            RepIdFunctions.setClassLoader(loader);
            switch(message.getReplyStatus()) {
            case 1: // user exception
                _state &= ~INITIAL;
               	com.mivotro.vbroker.CORBA.portable.InputStream fin =
                    (com.mivotro.vbroker.CORBA.portable.InputStream)
                        message.messageReader();
                fin.setClassLoader(loader);
                // The repository id is peeked and the stream rewound, so ApplicationException
                // hands the stub a stream that still starts at the id.
                int offset = fin.offset();
                String what = fin.read_string();
                fin.offset(offset);
                throw new ApplicationException(what, fin);
            case 2: // system exception
	        com.mivotro.vbroker.CORBA.portable.InputStream cin =
                        (com.mivotro.vbroker.CORBA.portable.InputStream)
                            message.messageReader();
                cin.setClassLoader(loader);
	        SystemException exp = SE.read(cin);
                if(exp instanceof INTERNAL && _orb.debug)
                    exp.printStackTrace();
                // An UNKNOWN exception may carry extra detail in service contexts: a serialized
                // Throwable and a message text.
                if(exp instanceof UNKNOWN) {
                    ServiceContext[] scl =  message.getServiceContexts();
                    if(scl != null) {
                        Throwable stacktrace = null;
                        String msg = "";
                        for(int i = 0; i < scl.length; i ++) {
                            switch(scl[i].context_id) {
                            // Context 9 holds a Throwable encoded as a value, read only when the
                            // real connector is a GIOP connector.
                            case 9:
                                com.mivotro.vbroker.CORBA.portable.InputStream strace =
                                        _orb.create_cdr_input_stream(scl[i].context_data);
                                // reset TCSW to avoid fragmented values from being
                                // read in using partial values handling code
                                if(_realConnector instanceof com.mivotro.vbroker.GIOP.ProtocolConnector) {
                                    // The connector's stream settings are cloned, so setting TCSW
                                    // and the version changes only this stream.
                                    StreamConfigImpl sc = (StreamConfigImpl) 
                                        ((com.mivotro.vbroker.GIOP.ProtocolConnector)_realConnector).
                                           streamConfig().clone();
                                    sc.setTCSW(65801);
                                    ((CDRInputStream)strace).setStreamConfig(sc);
                                    strace.setVersion(CDRInputStream.VERSION_1_2);

                                    // read value instance tag - if not, go to next
                                    // item in the service context list
                                    int valueOffset = strace.offset();
                                    // The first octet sets the byte order, or, when it is 0x7f, is
                                    // put back so read_value sees it as a value tag; any other
                                    // octet skips this context.
                                    switch (strace.read_octet()) {
                                    case 0x00:
                                       strace.byteOrder(false); break;
                                    case 0x01:
                                       strace.byteOrder(true); break;
                                    case 0x7f: strace.offset(valueOffset); break;
                                    // continue applies to the enclosing for loop, so the rest of
                                    // this context is skipped.
                                    default  : continue;
                                    }
                                    stacktrace = (Throwable) strace.read_value();
                                    try {
                                        //Better to fill the stackTrace of the
                                        //exception, than nothing! Actually the stack
                                        //is still from the deserialization code.
                                        stacktrace = stacktrace.fillInStackTrace();
                                    } catch (Exception e) {
                                    } finally {
                                       strace.destroy();
                                    }
                                }
                                break;
                            case 1447645957:
                                com.mivotro.vbroker.CORBA.portable.InputStream stream =
        _orb.create_cdr_input_stream(scl[i].context_data);
                                // Reads a count followed by that many strings, joined without
                                // separators into msg.
                                int length = stream.read_long();
                                String rid[] = new String[length];
                                SimpleStringBuffer buf = new SimpleStringBuffer();
                                for(int k = 0; k < rid.length; k++)
                                    buf.append(stream.read_string());
                                msg =  buf.toString();
                                stream.destroy();
                                break;
                            }
                        }
                        if(stacktrace != null) {
                            try {
                                // The Throwable from context 9 becomes the cause; reflection then
                                // sets the detailMessage field, found among Throwable's declared
                                // fields, on the new UnknownException to msg. Any reflection
                                // failure keeps a plain UnknownException.
                                exp = new UnknownException(stacktrace);
                                //The type of the public field originalEx is java.lang.Throwable;
                                //navigate through its declared fields and when reaching
                                //"detailMessage", modify its value.
                            		Field[] f = exp.getClass().getField("originalEx").getType().getDeclaredFields();
                            		// Scans the fields until one name ends in detailMessage; the
                            		// post-increment leaves idx one past it, hence the decrement
                            		// below.
                            		int idx = 0; while(!f[idx++].toString().endsWith("detailMessage"));
                            		f[--idx].setAccessible(true);
                            		f[idx].set(exp, msg);				
                            } catch(IllegalAccessException e) {
                                exp = new UnknownException(stacktrace);
                            } catch(NoSuchFieldException e) {
                                exp = new UnknownException(stacktrace);
                            } catch(java.lang.Error e) {
                                exp = new UnknownException(stacktrace);
                            }
                        }
                    }
                }
                if(exp instanceof TRANSIENT) {
                    // TRANSIENT under modes -1235 or -1234 makes the stub remarshal rather than
                    // fail.
                    int rebindMode = rebindMode();
                    if(rebindMode == -1235 ||
                       rebindMode == -1234)
                        throw new RemarshalException();
                }
                else if (exp instanceof COMM_FAILURE && exp.minor == 1330446338) {
                    // For this COMM_FAILURE minor, the same two modes first rebind this delegate
                    // through validate_connection on the current reference and then remarshal.
                    int rebindMode = rebindMode();
                    if(rebindMode == -1235 ||
                       rebindMode == -1234) {
                        // check if the object will be still responding
                        validate_connection(_orb.iorToObject(_current_ior), null);
                        throw new RemarshalException();
                    }
                }
                throw exp;
            case 4:
            case 3: // location forward
        	com.mivotro.vbroker.CORBA.portable.InputStream cis =
                        (com.mivotro.vbroker.CORBA.portable.InputStream)
                            message.messageReader();
                cis.setClassLoader(loader);
                // handleForward records the new target and always throws REBIND or
                // RemarshalException, so the fall-through below is not taken.
                handleForward(cis);
            case 0: // no exception
                // After a successful reply the forward counters are reset under the lock, so a
                // later failure counts forwards from zero.
                if(_forward != 0) {
                    synchronized(this) {
                        _state &= ~INITIAL;
                        // the reply succeeded, reset the forward tracking
                        _forward = 0;
                        _forwardIOR = null;
                        _forwardIORlatest = null;
                    }
                }
                else
                    _state &= ~INITIAL;
	            com.mivotro.vbroker.CORBA.portable.InputStream nin =
                     (com.mivotro.vbroker.CORBA.portable.InputStream)
                                 message.messageReader();
                nin.setClassLoader(loader);
            	return nin;
            default:
            	throw new MARSHAL("Invalid reply: " + message);
            }
        }
        // A null reply message yields a null stream, but still clears INITIAL.
        _state = _state & ~INITIAL;
	return null;
    }

    protected InputStream handleForward(com.mivotro.vbroker.CORBA.portable.InputStream cis)
        throws RemarshalException {
        synchronized(this) {
            // The new target replaces the current one, and the last target moves into _forwardIOR
            // so verifyConnection can detect a repeat.
            _current_ior = new IORValueImpl(_orb, IORHelper.read(cis));
            // maintain previous ior
            _forwardIOR = _forwardIORlatest;
            _forwardIORlatest = _current_ior;
            _forward++;
            // FORWARD replaces the bound bits, so the next verifyConnection binds to the forward
            // target.
            _state = FORWARD | (_state & INITIAL);
        }
        if(_orb.logLevel >= 6)
            _orb.logger().info("DelegateImpl.invoke",
                                    "received LOCATION_FORWARD to {0}", 
                                     new Object[] {_current_ior.toString()});
        int rebindMode = rebindMode();
        // Once a first call has succeeded, modes 2 and -1234 refuse to follow the forward and
        // raise REBIND; otherwise the stub remarshals to the new target.
        if((_state & INITIAL) == 0 && (rebindMode == 2 || 
                                       rebindMode == -1234))
            throw new REBIND();
        else
            throw new RemarshalException();
    }

    public Request request(org.omg.CORBA.Object self, String operation)
    {
        // Builds a dynamic request with no context, arguments, result, exception or context lists.
        return create_request(self,null,operation,null,null,null,null);
    }

    public Request create_request(org.omg.CORBA.Object self,
        Context ctx, String operation, NVList params,
        NamedValue result)
    {
        return create_request(self,ctx,operation,params,result,null,null);
    }

    public boolean is_equivalent(org.omg.CORBA.Object self, org.omg.CORBA.Object other) {
	// Equal when it is the same object or shares this delegate; otherwise the current references
	// are compared.
	if(other == self)
            return true;
	if(other == null)
            return false;
        org.omg.CORBA.portable.Delegate target = 
                  ((org.omg.CORBA.portable.ObjectImpl)other)._get_delegate();
        if(target == this)
            return true; // referencing the same delegate
	// A delegate of another type is swapped for one of this ORB's by turning the object into a
	// string and back.
	if(!(target instanceof Delegate)) { // is a proxy
	    other = _orb.string_to_object(_orb.object_to_string(other));
            target    = ((org.omg.CORBA.portable.ObjectImpl)other)._get_delegate();
        }
        unmarshalIOR();
	IORValue otarget = ((Delegate)target).ior_value(other);
	return _current_ior.equals(otarget);
    }

    public boolean is_a(org.omg.CORBA.Object self, String logical_type_id) {
        try {
            // The stub's own repository id and its _ids() list are checked first, so no remote
            // call is made when either matches.
            if(logical_type_id.equals(repository_id(self)))
                return true;
            String ids[] = ((org.omg.CORBA.portable.ObjectImpl)self)._ids();
            for(int i = 0; i < ids.length; i++)
                if(logical_type_id.equals(ids[i]))
                    return true;
            com.mivotro.vbroker.ProtocolEngine.ReplyMessage message = null;
            do {
                verifyConnection(self, true); // check connection
                // An unbound delegate makes the loop call verifyConnection again.
                if((_state & (BOUND|REBOUND)) == 0)
                    continue;
                ProtocolConnector connector = _connector;
                try {
                    // A collocated target answers directly through the local connector.
                    if(connector.isLocal()) {
                        LocalConnector local = (LocalConnector) connector;
                        return local.local_is_a(self, logical_type_id);
                    }
                    long send = send_timeout();
                    long reply = reply_timeout();
                    if(connector instanceof com.mivotro.vbroker.GIOP.ProtocolConnector)
                        message = ((com.mivotro.vbroker.GIOP.ProtocolConnector)connector).
                            is_a(self, logical_type_id, send, reply);
                    else
                        message = connector.is_a(self, logical_type_id);
                    if(message instanceof LocateReplyMessage)
                        handleLocateReply(message);
                    InputStream cis
                        = handleReply(message, self.getClass().getClassLoader());
                    return cis.read_boolean();
                } catch(TIMEOUT exp) {
                    exp.fillInStackTrace();
                    throw exp;
                } catch(ForwardRequest exp) {
                    handleForwardRequest(exp);
                } catch(RemarshalException exp) {
                } catch(ApplicationException exp) {
                } catch(SystemException sys) {
                    try {
                        handleException(sys);
                    } catch(RemarshalException exp) {
                    }
                } finally {
                    // Each reply message is destroyed once this attempt is done, whatever its
                    // outcome.
                    if(message != null) ((Destroyable) message).destroy();
                }
            }while(true);
        }catch(Throwable exp) {
            throw rethrow(exp);
        }
    }

    public boolean non_existent(org.omg.CORBA.Object self) {
        try {
	    com.mivotro.vbroker.ProtocolEngine.ReplyMessage message = null;
            try {
	        do {
                    // Called with rebinding off, so an unbound delegate past its first call is
                    // reported here instead of rebound.
                    verifyConnection(self, false); // check connection
                    ProtocolConnector connector = _connector;
		    if((_state & (BOUND|REBOUND)) == 0) { //unbound connection
                        // When vbroker.orb.compliantExceptions is true (the default) an unbound
                        // delegate raises TRANSIENT; otherwise the object counts as non-existent.
                        if(_orb.getPropertyManager().getBoolean("vbroker.orb.compliantExceptions", true))
		    	    throw new TRANSIENT();
                        else 
                            return true;
                    }
		    try {
			if(connector.isLocal()) {
			    LocalConnector local = (LocalConnector) connector;
			    return local.local_non_existent(self);
			}
			long reply = reply_timeout();
			long send  = send_timeout();
			if(connector instanceof com.mivotro.vbroker.GIOP.ProtocolConnector)
			   message = ((com.mivotro.vbroker.GIOP.ProtocolConnector)connector).
                                non_existent(self, send, reply);
			else
			   message = connector.non_existent(self);
			if(message instanceof LocateReplyMessage)
                           handleLocateReply(message);
			InputStream cin =
                         handleReply(message, self.getClass().getClassLoader());
			return cin.read_boolean();
		    } catch(TIMEOUT exp) {
		        exp.fillInStackTrace();
		        throw exp;
		    } catch(ForwardRequest exp) {
		        handleForwardRequest(exp);
		    } catch(RemarshalException exp) {
		    } catch(ApplicationException exp) {
	                // not GIOP 1.2 specified, asume that the server
			// throws UNKNOWN
		        throw new UNKNOWN("Unexpected User Exception: " +
                                   exp.getId());
		    } catch(COMM_FAILURE exp) {
		        // COMM_FAILURE puts the delegate in the failure state so the next verifyConnection
		        // tries a reconnect; other system exceptions leave the loop.
		        _state = COMM_FAILURE | (_state & INITIAL);
		    } finally {
                        if(message != null) ((Destroyable) message).destroy();
                    }
		}while(true);
            } catch(OBJ_ADAPTER exp) {
                // treat OBJ_ADAPTER as a non-existent object
                return true;
            }catch(OBJECT_NOT_EXIST exp) {
                if(exp.minor == 1447165953 &&
                    _orb.getPropertyManager().getBoolean("vbroker.orb.compliantExceptions", true))
                    throw new TRANSIENT();
            }
            return true;
        }catch(Throwable exp) {
            throw rethrow(exp);
        }
    }

    public org.omg.CORBA.Object get_interface_def(org.omg.CORBA.Object self) {
        try {
	    com.mivotro.vbroker.ProtocolEngine.ReplyMessage message = null;
	    do {
                verifyConnection(self, true); // check connection
                ProtocolConnector connector = _connector;
	        try {
		    if(connector.isLocal()) {
			LocalConnector local = (LocalConnector) connector;
		        return local.local_get_interface_def(self);
		    }
                    long send  = send_timeout();
                    long reply = reply_timeout();
		    if(connector instanceof com.mivotro.vbroker.GIOP.ProtocolConnector)
		   	    message = ((com.mivotro.vbroker.GIOP.ProtocolConnector)connector).
                             get_interface(self, send, reply);
		    else
		   	    message = connector.get_interface(self);
		    if(message instanceof LocateReplyMessage)
			   handleLocateReply(message);
		    InterfaceDef iface = (InterfaceDef)
		                          handleReply(message, self.getClass().getClassLoader())
		                              .read_Object(classForName("org.omg.CORBA._InterfaceDefStub"));
		    return iface;
	        } catch(TIMEOUT exp) {
	            exp.fillInStackTrace();
	            throw exp;
	        } catch(ForwardRequest exp) {
	            handleForwardRequest(exp);
	        } catch(RemarshalException exp) {
	        } catch(ApplicationException exp) {
	        } catch(SystemException exp) {
	            try {
	                handleException(exp);
	            } catch(RemarshalException exp2) {
	            }
                } finally {
		    if(message != null) ((Destroyable) message).destroy();
                }
	    }while(true);
        }catch(Throwable exp) {
            throw rethrow(exp);
        }
    }

    public DomainManager[] get_domain_managers(org.omg.CORBA.Object self) {
        try {
	    // Same retry loop as get_interface_def, but the reply is read as a list of domain
	    // managers.
	    com.mivotro.vbroker.ProtocolEngine.ReplyMessage message = null;
            do {
	        verifyConnection(self, true); // check connection
	        ProtocolConnector connector = _connector;
	        try {
		    if(connector.isLocal()) {
			LocalConnector local = (LocalConnector) connector;
		        return local.local_get_domain_managers(self);
		    }

                    long send = send_timeout();
                    long reply = reply_timeout();
		    if(_connector instanceof com.mivotro.vbroker.GIOP.ProtocolConnector)
			   message = ((com.mivotro.vbroker.GIOP.ProtocolConnector)_connector).
			      get_domain_managers(self, send, reply);
		    else
		           message = _connector.get_domain_managers(self);
		    if(message instanceof LocateReplyMessage)
		           handleLocateReply(message);
		    return DomainManagerListHelper.read(handleReply(message,
		                        self.getClass().getClassLoader()));
	        }catch(TIMEOUT exp) {
	            exp.fillInStackTrace();
	            throw exp;
	        }catch(ForwardRequest exp) {
	            handleForwardRequest(exp);
	        }catch(RemarshalException exp) {
	        }catch(ApplicationException exp) {
                }catch(SystemException exp) {
	            try {
	                handleException(exp);
	            } catch(RemarshalException exp2) {
	            }
		} finally {
                    if(message != null) ((Destroyable) message).destroy();
                }
	    }while(true);
        }catch(Throwable exp) {
            throw rethrow(exp);
        }
    }

    public org.omg.CORBA.Object resolve_reference(
                           org.omg.CORBA.Object self,
                           String identifier) {
        try {
	    // Same retry loop, reading the reply as one object reference for the given identifier; no
	    // forward catch is present here.
	    com.mivotro.vbroker.ProtocolEngine.ReplyMessage message = null;
            do {
	        verifyConnection(self, true);// connection check
	        ProtocolConnector connector = _connector;
	        try {
                    if(connector.isLocal()) {
			LocalConnector local = (LocalConnector) connector;
		        return local.local_resolve_reference(self, identifier);
		    }
                    long send = send_timeout();
                    long reply = reply_timeout();
		    if(_connector instanceof com.mivotro.vbroker.GIOP.ProtocolConnector)
			   message = ((com.mivotro.vbroker.GIOP.ProtocolConnector)_connector).
			       resolve_reference(self, identifier, send, reply);
		    else
		           message = _connector.resolve_reference(self, identifier);
                    if(message instanceof LocateReplyMessage)
	                   handleLocateReply(message);
	            return handleReply(message,self.getClass().getClassLoader()).read_Object();
	        }catch(TIMEOUT exp) {
	            exp.fillInStackTrace();
	            throw exp;
	        }catch(RemarshalException exp) {
	        }catch(ApplicationException exp) {
	        }catch(SystemException exp) {
	            try {
	                handleException(exp);
	            } catch(RemarshalException exp2) {
	            }
		} finally {
                    if(message != null) ((Destroyable) message).destroy();
                }
	    }while(true);
        }catch(Throwable exp) {
            throw rethrow(exp);
        }
    }

    public org.omg.CORBA.Request create_request(org.omg.CORBA.Object self,
                                 org.omg.CORBA.Context context, String operation, org.omg.CORBA.NVList arguments,
                                 org.omg.CORBA.NamedValue result, org.omg.CORBA.ExceptionList exceptions,
                                 org.omg.CORBA.ContextList contexts)
    {
        // Dynamic requests need a remote target, so local objects are refused with the same error
        // as request().
        if(self instanceof LocalObject)
            throw new NO_IMPLEMENT("Cannot create request of type " + 
                                     "local object", 0x4f4d0004, 
                                     CompletionStatus.COMPLETED_MAYBE);

        return new RequestImpl((org.omg.CORBA.portable.ObjectImpl) self, context, 
                                    operation, arguments, result, exceptions, contexts);
    }

    public ServantObject servant_preinvoke(
                           org.omg.CORBA.Object self,
                           String operation,
                           Class expectedType) {
        // Binds only when no connector exists yet; an existing connector is used as it is.
        if(_connector == null)
            verifyConnection(self, true);
        ProtocolConnector connector = _connector;
        // A local connector returns a servant object for a direct call; a remote one returns null,
        // and a forward is recorded and also returns null, so the stub takes the remote path.
        if(connector.isLocal()) {
            try {
                LocalConnector lc = (LocalConnector) connector;
                return lc.preinvoke(operation);
            }catch(ForwardRequest exp) {
                handleForwardRequest(exp);
            }
        }
        return null;
    }

    private synchronized void handleForwardRequest(ForwardRequest exp) {
        // Unlike handleForward, this records the new target and the FORWARD state without raising
        // the forward count or its loop tracking.
        _current_ior = ((com.mivotro.vbroker.CORBA.Object) 
                   (exp.forward_reference))._ior_value();
        _state = FORWARD | (_state & INITIAL);
        if(_orb.logLevel >= 6)
            _orb.logger().info("DelegateImpl.invoke",
                             "received LOCATION_FORWARD to {0}", 
                               new Object[] {_current_ior.toString()});

    }

    public void servant_postinvoke(
                           org.omg.CORBA.Object self,
                           ServantObject servant) {
        VBServantObject vservant = (VBServantObject) servant;
        VBIServerRequestInfo info = (VBIServerRequestInfo) vservant.serverInfo();
        VBIClientRequestInfo cinfo = (VBIClientRequestInfo) vservant.clientInfo();
	// The server side is finished first; then the client side, when present, gets the server's
	// environment before its own postinvoke.
	vservant.connector().postinvoke(info);
        LocalConnector lc = vservant.clientConnector();
        if(lc != null) {
            cinfo.environment(info.environment());
            lc.postinvoke(cinfo);
            // References to the request infos are dropped so the servant object no longer holds
            // them after the call.
            vservant.serverInfo.info = null;
            vservant.serverInfo  = null;
            vservant.clientInfo = null;
        }
    }

    public void releaseReply(
                           org.omg.CORBA.Object self,
                           InputStream input) {
        if(input != null)
            ((com.mivotro.vbroker.CORBA.portable.InputStream)input).destroy();
        RepIdFunctions.removeClassLoader(Thread.currentThread());
    }

    public Policy get_policy(org.omg.CORBA.Object self, int type) {
        // Both lookups go to the same helper method, so object-level and client-level policies
        // give the same answer here.
        return policyHelper().get_client_policy(type);
    }

    public Policy get_client_policy(org.omg.CORBA.Object self, int type) {
        return policyHelper().get_client_policy(type);
    }

    public org.omg.CORBA.Object set_policy_override(org.omg.CORBA.Object self,
                                     Policy[] policies, SetOverrideType type) {
        return set_policy_overrides(self, policies, type);
    }

    public org.omg.CORBA.Object set_policy_overrides(
                                     org.omg.CORBA.Object self,
                                     Policy[] policies,
                                     SetOverrideType type) {
        // The override copy is built from the original _ior, not the current forward target, with
        // a new delegate of its own.
        unmarshalIOR();
        return set_policy_overrides(self,
                                    policies,
                                    type,
                                    new DelegateImpl(_orb, _ior));
    }

    protected IORValue ior() {
        unmarshalIOR();
        return _ior;
    }

    protected org.omg.CORBA.Object set_policy_overrides(org.omg.CORBA.Object self,
                                                        Policy[] pl,
                                                        SetOverrideType type,
                                                        Delegate target) {
        // A new stub of the same class shares the original reference but uses the new delegate.
        org.omg.CORBA.Object obj = _orb.createStub(self.getClass(),
                                                _ior,
                                                target);
        PolicyHelper policyHelper = ((DelegateImpl)target).policyHelper();
        // For ADD_OVERRIDE the current overrides are first copied into the new helper, so the
        // added policies extend them rather than replace them.
        if(type == SetOverrideType.ADD_OVERRIDE)
            policyHelper.set_policy_overrides(
                get_policy_overrides(self, new int[0]),
                SetOverrideType.SET_OVERRIDE);
        policyHelper.set_policy_overrides(pl,type);
        // The copy binds at once unless its own defer-bind policy says otherwise.
        if(!((DelegateImpl)target).deferBind())
           target.bind(obj);
        return obj;
    }

    public Policy[] get_policy_overrides(
                                          org.omg.CORBA.Object self,
                                          int[] ids) {
        return policyHelper().get_policy_overrides(ids);
    }

    public synchronized boolean validate_connection(org.omg.CORBA.Object self,
                                                    PolicyListHolder inconsistent) {
        // A bound delegate is forced to unbound so _bind connects again; REBOUND is left as it is.
        if((_state & BOUND) > 0)
                _state = UNBOUND | (_state & INITIAL);
        _bind(self, true);
        // _bind throws on failure, so a normal return reflects the state after a successful bind.
        return (_state & (BOUND|REBOUND)) > 0;
    }

    public PolicyHelper policyHelper() {
        // Created lazily with double-checked locking, so concurrent first calls create a single
        // helper.
        if(_policyHelper == null)
            synchronized(this) {
                if(_policyHelper == null)
                    _policyHelper = new PolicyHelper(_orb);
            }
        return _policyHelper;
    }

    public String toString(org.omg.CORBA.Object self) {
        // Shows the object key, or the locator description when the reference has no key profile.
        String ret = "Stub[repository_id=" + repository_id(self) + ",key=";
        try{
            ret += object_id(self);
        }catch (INTERNAL e) {
            ret += locator_profile_id(self);
        }

        // Internal references and the connector are only shown in debug mode.
        if(_orb.debug) {
            unmarshalIOR();
            ret += ",ior=" + _ior;
            ret += ",current_ior=" + _current_ior;
            ret += ",connector=" + _connector;
        }
        ret += ",codebase=" + get_codebase(self);
        ret += "]";
        return ret;
    }
    /**
     * All stubs, both preloaded and dynamic carry codebase that might be
     * needed to load other valuetypes.
     */
    public String get_codebase (org.omg.CORBA.Object obj)
    {
        // The ORB's codebase for the original reference is tried first, then the one for the
        // stub's class; whatever results, null included, is cached.
        if (_codebaseCached == false) {
            unmarshalIOR();
            _codebase = _orb.getCodebase(_ior);
            if (_codebase == null){
                _codebase = Util.getCodebase(obj.getClass());
            }
            _codebaseCached = true;
        }
        return _codebase;
    }
    /**
     * Sets the codebase and marks it as cached.
     */
    public void set_codebase(String codebase)
    {
        // An explicit codebase wins over any later lookup because it also marks the value as
        // cached.
        _codebase = codebase;
        _codebaseCached = true;
    }

    static Class classForName(String name) {
        try {
            // Turns a missing class into an unchecked NoClassDefFoundError so callers need not
            // declare it.
            return Class.forName(name);
        }catch(ClassNotFoundException exp) {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable exp) throws T {
         // The cast to T is erased, so any Throwable, checked ones included, is thrown unchanged
         // without being declared; the RuntimeException return type lets callers write throw
         // rethrow(exp).
         throw (T) exp;
    }

}
