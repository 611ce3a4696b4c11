/*
 * Collects what ORB initializers register during start-up: client, server and IOR interceptors in
 * registration order, policy factories keyed by policy type, and a running count of
 * PortableInterceptor::Current slots. Initial references pass straight through to the ORB. After
 * set_invalid, every method that calls check raises OBJECT_NOT_EXIST. get_slot_count,
 * get_policy_factories_map and destroy stay usable, so the collected results can still be read or
 * dropped.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.util.IntMap;
import java.util.ArrayList;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.IOP.CodecFactory;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.IORInterceptor;
import org.omg.PortableInterceptor.PolicyFactory;
import org.omg.PortableInterceptor.ServerRequestInterceptor;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;

/**
 * What ORB initializers register: interceptors, policy factories, initial references, slots.
 */
public class ORBInitInfoImpl extends org.omg.CORBA.LocalObject implements org.omg.PortableInterceptor.ORBInitInfo {

    protected final com.mivotro.vbroker.orb.ORB _orb;
    /**
     * Defaults to an empty array; callers assign the start-up arguments directly.
     */
    public String[] arguments = new String[0];
    private final IntMap _policyFactories = new IntMap();
    protected final ArrayList _clientInterceptors = new ArrayList();
    protected final ArrayList _serverInterceptors = new ArrayList();
    protected final ArrayList _iorInterceptors = new ArrayList();
    /**
     * Next slot id to hand out, which also equals the number of slots allocated so far.
     */
    private int _slots;
    private boolean _invalid;

    public ORBInitInfoImpl(com.mivotro.vbroker.orb.ORB orb) {
        _orb = orb;
    }

    private void check() {
        if (_invalid) throw new org.omg.CORBA.OBJECT_NOT_EXIST("ORB initialization is over");
    }

    /**
     * Drops only the collected interceptors; policy factories and the slot count are kept.
     */
    public void destroy() {
        _clientInterceptors.clear();
        _serverInterceptors.clear();
        _iorInterceptors.clear();
    }

    public void set_invalid() {
        _invalid = true;
    }

    public IntMap get_policy_factories_map() {
        return _policyFactories;
    }

    public String[] arguments() {
        check();
        return arguments;
    }

    public String orb_id() {
        check();
        // Reads the ORBid property, with an empty default when it is not set.
        return _orb.getPropertyManager().getString("ORBid", "");
    }

    public CodecFactory codec_factory() {
        check();
        throw new org.omg.CORBA.NO_IMPLEMENT("CodecFactory");
    }

    public void register_initial_reference(String id, org.omg.CORBA.Object obj) throws InvalidName {
        check();
        try {
            _orb.register_initial_reference(id, obj);
        } catch (org.omg.CORBA.ORBPackage.InvalidName e) {
            // The ORB's own InvalidName is rethrown as the ORBInitInfo variant this interface
            // declares.
            throw new InvalidName();
        }
    }

    public org.omg.CORBA.Object resolve_initial_references(String id) throws InvalidName {
        check();
        try {
            return _orb.resolve_initial_references(id);
        } catch (org.omg.CORBA.ORBPackage.InvalidName e) {
            throw new InvalidName();
        }
    }

    public void add_client_request_interceptor(ClientRequestInterceptor i) throws DuplicateName {
        check();
        _clientInterceptors.add(i);
    }

    public void add_server_request_interceptor(ServerRequestInterceptor i) throws DuplicateName {
        check();
        _serverInterceptors.add(i);
    }

    public void add_ior_interceptor(IORInterceptor i) throws DuplicateName {
        check();
        _iorInterceptors.add(i);
    }

    public int allocate_slot_id() {
        check();
        // Ids run 0, 1, 2 in allocation order, so after three calls get_slot_count returns 3.
        return _slots++;
    }

    public int get_slot_count() {
        return _slots;
    }

    /** also offered to ORB.create_policy */
    public void register_policy_factory(int type, PolicyFactory factory) {
        check();
        // A second factory for a policy type already present is refused with BAD_INV_ORDER before
        // anything is stored, so the map and the PolicyCreation manager stay in step.
        if (_policyFactories.containsKey(type)) throw new BAD_INV_ORDER("Policy factory for type " + type + " exists");
        // Kept here for get_policy_factories_map as well as in the PolicyCreation manager.
        _policyFactories.put(type, factory);
        ((com.mivotro.vbroker.InterceptorExt.PolicyInterceptorManagerExt)
            _orb.interceptorManager().get_manager("PolicyCreation")).add(type, factory);
    }
}
