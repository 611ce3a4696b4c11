/*
 * Serves as both the client and the server request info for portable interceptors, and the
 * constructor picks the side. On the client, send_request runs each interceptor in list order.
 * receive then maps the GIOP reply status to a PortableInterceptor status and calls receive_reply,
 * receive_exception or receive_other in reverse order. On the server, received runs first with a
 * null target and then with the activation record, and replying runs the send points once. A
 * ForwardRequest from any interceptor stops the loop and leaves as a RuntimeForwardRequest. Slot
 * reads and writes use the calling thread's PICurrentManager array.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.interceptor.RuntimeForwardRequest;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.poa.ActivationRecord;
import java.util.ArrayList;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.InvalidSlot;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

/**
 * What the portable request interceptors see of one request: on the client, one the ClientRequest
 * manager's connector sends; on the server, one the GIOP adapter received (made with its response
 * handler). The arguments, result and exception values are not kept (NO_RESOURCES); a forward asked
 * for by an interceptor goes on as RuntimeForwardRequest.
 */
public class RequestInfoImpl extends VBIServerRequestInfo
    implements org.omg.PortableInterceptor.ClientRequestInfo, org.omg.PortableInterceptor.ServerRequestInfo {

    private final com.mivotro.vbroker.orb.ORB _orb;
    private final String _operation;
    /**
     * Client interceptors as passed in, or the GlobalServerRequest manager's server interceptors.
     * The array is walked forward for request points and backward for reply points.
     */
    private final Object[] _interceptors;
    /**
     * Contexts of the outgoing or received request plus any that interceptors add.
     */
    private final ArrayList _requestContexts = new ArrayList();
    /**
     * Contexts read from the client's reply, or added by server interceptors for merging into the
     * outgoing reply.
     */
    private final ArrayList _replyContexts = new ArrayList();
    private org.omg.CORBA.Object _target;
    private org.omg.CORBA.Object _forward;
    private com.mivotro.vbroker.GIOP.ProfileBodyValue _profile;
    /**
     * PortableInterceptor reply status; -1 until receive or replying sets it.
     */
    private short _status = -1;
    /**
     * Built from a system exception's class name, or, on the client, read from the start of an
     * exception reply body.
     */
    private String _exceptionId;
    /**
     * Set by received. It is null on the client and during receive_request_service_contexts, which
     * makes the server target accessors fail.
     */
    private ActivationRecord _ar;
    /**
     * Guards replying so the send points run only once per request.
     */
    private boolean _replied;

    /** a request the client sends to target through connector (interceptors called in this order) */
    public RequestInfoImpl(com.mivotro.vbroker.orb.ORB orb, org.omg.CORBA.Object target,
                           com.mivotro.vbroker.GIOP.ProtocolConnector connector, String operation, byte flags,
                           ServiceContext[] contexts, ClientRequestInterceptor[] interceptors) {
        _orb = orb;
        _operation = operation;
        _interceptors = interceptors;
        _target = target;
        _profile = connector.profile();
        request_id = connector.getRequestId();
        response_flags = flags;
        // contexts must be non-null here, unlike the server message's contexts, which may be null.
        for (int i = 0; i < contexts.length; i++) _requestContexts.add(contexts[i]);
    }

    /** a request the server received */
    public RequestInfoImpl(com.mivotro.vbroker.orb.ORB orb, com.mivotro.vbroker.GIOP.RequestMessage message) {
        _orb = orb;
        _operation = message.operation();
        _interceptors = ((com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorManagerExt)
            orb.interceptorManager().get_manager("GlobalServerRequest")).interceptors();
        request_id = message.requestId();
        response_flags = message.responseFlags();
        ServiceContext[] scs = message.serviceContexts();
        for (int i = 0; scs != null && i < scs.length; i++) _requestContexts.add(scs[i]);
    }

    private static RuntimeForwardRequest forward(ForwardRequest e) {
        // RuntimeForwardRequest must be unchecked, because it leaves methods that declare no
        // throws clause.
        return new RuntimeForwardRequest(new org.omg.PortableServer.ForwardRequest(e.forward));
    }

    /** client: send_request of each interceptor; gives the contexts to send, with those they added */
    public ServiceContext[] send_request() {
        try {
            for (int i = 0; i < _interceptors.length; i++) ((ClientRequestInterceptor) _interceptors[i]).send_request(this);
        } catch (ForwardRequest e) {
            throw forward(e);
        }
        return (ServiceContext[]) _requestContexts.toArray(new ServiceContext[_requestContexts.size()]);
    }

    /** client: the reply (null when none is expected) or failure, to the interceptors in reverse order */
    public void receive(com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply, org.omg.CORBA.SystemException failure) {
        // A null reply with no failure counts as GIOP status 0, so a request without a reply ends
        // in receive_reply.
        int giop = reply == null ? 0 : reply.getReplyStatus();
        // GIOP to PortableInterceptor status: 0 maps to 0 SUCCESSFUL, 1 to 2 USER_EXCEPTION, 2 to
        // 1 SYSTEM_EXCEPTION, 3 and 4 to 3 LOCATION_FORWARD, and 5 to 4 TRANSPORT_RETRY. A local
        // failure gives SYSTEM_EXCEPTION.
        _status = failure != null ? org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value : new short[] {0, 2, 1, 3, 3, 4}[giop];
        if (failure != null) {
            // For example, a COMM_FAILURE failure gives IDL:omg.org/CORBA/COMM_FAILURE:1.0.
            _exceptionId = "IDL:omg.org/CORBA/" + failure.getClass().getSimpleName() + ":1.0";
        } else if (giop >= 1 && giop <= 4) {
            // Exception reply bodies begin with the repository id and forward bodies with the new
            // reference, so only that first item is read.
            com.mivotro.vbroker.CORBA.portable.InputStream in = (com.mivotro.vbroker.CORBA.portable.InputStream) reply.messageReader();
            int at = in.offset();
            if (giop <= 2) _exceptionId = in.read_string();
            else _forward = in.read_Object();
            // Puts the reader back so the reply body can still be unmarshalled in full afterwards.
            in.offset(at);
        }
        ServiceContext[] scs = reply == null ? null : reply.getServiceContexts();
        for (int i = 0; scs != null && i < scs.length; i++) _replyContexts.add(scs[i]);
        try {
            // The first interceptor to send is the last to see the reply. Status 0 goes to
            // receive_reply, 1 and 2 to receive_exception, and 3 and 4 to receive_other.
            for (int i = _interceptors.length - 1; i >= 0; i--) {
                ClientRequestInterceptor c = (ClientRequestInterceptor) _interceptors[i];
                if (_status == 0) c.receive_reply(this);
                else if (_status <= 2) c.receive_exception(this);
                else c.receive_other(this);
            }
        } catch (ForwardRequest e) {
            throw forward(e);
        }
    }

    /** server: receive_request_service_contexts (target null, before the object is looked up) or receive_request */
    public void received(ActivationRecord target) {
        // Stored before the loop so receive_request can already use the target accessors.
        _ar = target;
        try {
            for (int i = 0; i < _interceptors.length; i++) {
                ServerRequestInterceptor s = (ServerRequestInterceptor) _interceptors[i];
                if (target == null) s.receive_request_service_contexts(this);
                else s.receive_request(this);
            }
        } catch (ForwardRequest e) {
            throw forward(e);
        }
    }

    /**
     * server: the reply of this GIOP status is being made: send_reply, send_exception or send_other
     * (once, in reverse order); gives contexts with those the interceptors added.
     */
    public ServiceContext[] replying(int giop, Exception exception, ServiceContext[] contexts) {
        if (!_replied) {
            // Set before the interceptors run, so even after a ForwardRequest from them, later
            // calls only merge contexts.
            _replied = true;
            // Uses the same table as receive; for example, GIOP 1 gives 2 and so send_exception.
            _status = new short[] {0, 2, 1, 3, 3, 4}[giop];
            // Only system exceptions set an id here; other exceptions leave _exceptionId
            // unchanged.
            if (exception instanceof org.omg.CORBA.SystemException) {
                _exceptionId = "IDL:omg.org/CORBA/" + exception.getClass().getSimpleName() + ":1.0";
            }
            try {
                for (int i = _interceptors.length - 1; i >= 0; i--) {
                    ServerRequestInterceptor s = (ServerRequestInterceptor) _interceptors[i];
                    if (_status == 0) s.send_reply(this);
                    else if (_status <= 2) s.send_exception(this);
                    else s.send_other(this);
                }
            } catch (ForwardRequest e) {
                throw forward(e);
            }
        }
        // When no interceptor added a reply context, the caller's array comes back unchanged.
        // Otherwise the caller's contexts come first and the added ones follow, and contexts must
        // then be non-null.
        if (_replyContexts.isEmpty()) return contexts;
        ArrayList all = new ArrayList(java.util.Arrays.asList(contexts));
        all.addAll(_replyContexts);
        return (ServiceContext[]) all.toArray(new ServiceContext[all.size()]);
    }

    private ActivationRecord ar() {
        // Minor code 14 with COMPLETED_NO; reached on the client and during
        // receive_request_service_contexts.
        if (_ar == null) throw new BAD_INV_ORDER("The target is not known yet", 14, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        return _ar;
    }

    private org.omg.CORBA.Any[] slots() {
        if (current == null) {
            try {
                // Caches the array the calling thread owns, so set_slot writes go into that
                // thread's PICurrentManager state.
                current = ((PICurrentManager) _orb.resolve_initial_references("PICurrentManager")).getCurrent();
            } catch (org.omg.CORBA.ORBPackage.InvalidName e) {
                // Without a registered PICurrentManager, every slot id counts as invalid.
                current = new org.omg.CORBA.Any[0];
            }
        }
        return current;
    }

    private static org.omg.IOP.ServiceContext find(ArrayList contexts, int id) {
        for (int i = 0; i < contexts.size(); i++) {
            ServiceContext sc = (ServiceContext) contexts.get(i);
            if (sc.context_id == id) return new org.omg.IOP.ServiceContext(id, sc.context_data);
        }
        // Minor 26 when no context in the list has that id; otherwise the first match is returned.
        throw new BAD_PARAM("No service context " + id, 26, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    private static void add(ArrayList contexts, org.omg.IOP.ServiceContext sc, boolean replace) {
        for (int i = 0; i < contexts.size(); i++) {
            if (((ServiceContext) contexts.get(i)).context_id == sc.context_id) {
                // Without replace, a duplicate id is refused with minor 11 and the list is left
                // unchanged.
                if (!replace) throw new BAD_INV_ORDER("Service context " + sc.context_id + " exists", 11,
                                                      org.omg.CORBA.CompletionStatus.COMPLETED_NO);
                // With replace, the old entry is removed and the new one is appended at the end,
                // so its position changes.
                contexts.remove(i);
                break;
            }
        }
        contexts.add(new ServiceContext(sc.context_id, sc.context_data));
    }

    private static NO_RESOURCES notKept() {
        return new NO_RESOURCES("Not available to portable interceptors here", 1, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    // RequestInfo

    public int request_id() { return request_id; }
    public String operation() { return _operation; }
    public org.omg.Dynamic.Parameter[] arguments() { throw notKept(); }
    public org.omg.CORBA.TypeCode[] exceptions() { throw notKept(); }
    public String[] contexts() { throw notKept(); }
    public String[] operation_context() { throw notKept(); }
    public org.omg.CORBA.Any result() { throw notKept(); }
    /**
     * Bit 0 of the GIOP response flags.
     */
    public boolean response_expected() { return (response_flags & 1) != 0; }
    /**
     * Maps GIOP flags to Messaging sync scope: 3 gives 3 SYNC_WITH_TARGET, 1 gives 2
     * SYNC_WITH_SERVER, and anything else, such as 0, gives 1 SYNC_WITH_TRANSPORT.
     */
    public short sync_scope() { return (short) (response_flags == 3 ? 3 : response_flags == 1 ? 2 : 1); }
    public short reply_status() { return _status; }
    /**
     * Null unless receive read a forward reply on the client.
     */
    public org.omg.CORBA.Object forward_reference() { return _forward; }

    public org.omg.CORBA.Any get_slot(int id) throws InvalidSlot {
        if (id < 0 || id >= slots().length) throw new InvalidSlot();
        // An unset slot reads as a new empty Any from the ORB, not null.
        return current[id] != null ? current[id] : _orb.create_any();
    }

    public org.omg.IOP.ServiceContext get_request_service_context(int id) { return find(_requestContexts, id); }
    public org.omg.IOP.ServiceContext get_reply_service_context(int id) { return find(_replyContexts, id); }

    // ClientRequestInfo

    public org.omg.CORBA.Object target() { return _target; }
    /**
     * Forwards are not tracked here, so this is the original target.
     */
    public org.omg.CORBA.Object effective_target() { return _target; }

    public org.omg.IOP.TaggedProfile effective_profile() {
        com.mivotro.vbroker.IOP.TaggedProfile p = _profile.toTaggedProfile();
        return new org.omg.IOP.TaggedProfile(p.tag, p.profile_data);
    }

    public org.omg.CORBA.Any received_exception() { throw notKept(); }
    public String received_exception_id() { return _exceptionId; }

    public org.omg.IOP.TaggedComponent get_effective_component(int id) {
        org.omg.IOP.TaggedComponent[] all = get_effective_components(id);
        // Returns the first match; the no-match case raises the BAD_PARAM from
        // get_effective_components.
        return all[0];
    }

    public org.omg.IOP.TaggedComponent[] get_effective_components(int id) {
        ArrayList found = new ArrayList();
        for (int i = 0; i < _profile.components.length; i++) {
            com.mivotro.vbroker.IOP.TaggedComponent tc = _profile.components[i].toTaggedComponent();
            if (tc.tag == id) found.add(new org.omg.IOP.TaggedComponent(tc.tag, tc.component_data));
        }
        // Minor 25 when the profile has no component with that tag.
        if (found.isEmpty()) throw new BAD_PARAM("No component " + id, 25, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        return (org.omg.IOP.TaggedComponent[]) found.toArray(new org.omg.IOP.TaggedComponent[found.size()]);
    }

    public org.omg.CORBA.Policy get_request_policy(int type) { return _target._get_policy(type); }
    public void add_request_service_context(org.omg.IOP.ServiceContext sc, boolean replace) { add(_requestContexts, sc, replace); }

    // ServerRequestInfo

    public org.omg.CORBA.Any sending_exception() { throw notKept(); }
    public String server_id() { return ar().poa.adapter_template().server_id(); }
    public String orb_id() { return ar().poa.adapter_template().orb_id(); }
    public String[] adapter_name() { return ar().poa.adapter_template().adapter_name(); }
    public byte[] object_id() { return ar().object_id; }
    public byte[] adapter_id() { return ar().poa.id(); }
    /**
     * Takes the first entry of the servant's interface list for this POA and object id; _ar is
     * read directly because ar() has just checked it.
     */
    public String target_most_derived_interface() { return ar().servant._all_interfaces(_ar.poa, _ar.object_id)[0]; }
    public org.omg.CORBA.Policy get_server_policy(int type) { return ar().poa.policy(type); }

    public void set_slot(int id, org.omg.CORBA.Any data) throws InvalidSlot {
        if (id < 0 || id >= slots().length) throw new InvalidSlot();
        // Writes straight into the thread's array cached by slots(), so later get_slot calls see
        // the value.
        current[id] = data;
    }

    public boolean target_is_a(String id) { return ar().servant._is_a(id); }
    public void add_reply_service_context(org.omg.IOP.ServiceContext sc, boolean replace) { add(_replyContexts, sc, replace); }
}
