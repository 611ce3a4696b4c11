package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import java.util.ArrayList;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.*;
import org.omg.PortableServer.POAPackage.*;

/**
 * A portable object adapter: its name, parent, children and manager, and its active objects
 * (system ids; the root POA activates servants implicitly), and a default servant for the
 * ids not active under USE_DEFAULT_SERVANT. Of the policies, only the request processing and id
 * uniqueness ones can be created.
 */
public class POAImpl extends org.omg.CORBA.LocalObject implements POA {

    protected final com.mivotro.vbroker.orb.ORB _orb;
    private final POAImpl _parent;
    private final String _name;
    private final POAManager _manager;
    private final ArrayList _children = new ArrayList();
    private AdapterActivator _activator;
    private final java.util.HashMap _active = new java.util.HashMap();
    private final java.util.IdentityHashMap _servants = new java.util.IdentityHashMap();
    private final boolean _implicit;
    private int _nextId;
    private boolean _useDefault;
    private Servant _defaultServant;

    public POAImpl(com.mivotro.vbroker.orb.ORB orb, POAImpl parent, String name, POAManager manager, Policy[] policies)
        throws InvalidPolicy {
        _orb = orb;
        _parent = parent;
        _name = name;
        _manager = manager == null ? new POAManagerImpl() : manager;
        _implicit = parent == null;
        for (int i = 0; policies != null && i < policies.length; i++) {
            if (policies[i] instanceof RequestProcessingPolicy
                && ((RequestProcessingPolicy) policies[i]).value() == RequestProcessingPolicyValue.USE_DEFAULT_SERVANT) {
                _useDefault = true;
            }
        }
        if (parent != null) {
            synchronized (parent._children) {
                parent._children.add(this);
            }
        }
    }

    private static NO_IMPLEMENT none() {
        return new NO_IMPLEMENT("object activation");
    }

    /** "/" for the root POA, else "/a/b" */
    public String the_full_name() {
        if (_parent == null) return "/";
        String p = _parent.the_full_name();
        return (p.equals("/") ? "" : p) + "/" + _name;
    }

    /** the POA with this full name below this one */
    public POAImpl find_recursive_POA(String fullName, boolean activate) throws AdapterNonExistent {
        String[] names = fullName.startsWith("/") ? fullName.substring(1).split("/") : fullName.split("/");
        POAImpl poa = this;
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 0) poa = (POAImpl) poa.find_POA(names[i], activate);
        }
        return poa;
    }

    /** the key of an object of this POA */
    public ObjectId buildObjectId(String typeId, byte[] id) {
        return new com.mivotro.vbroker.orb.ServiceId(_orb, the_full_name(), id);
    }

    public synchronized ActivationRecord get_activation_record(byte[] id) {
        ActivationRecord ar = (ActivationRecord) _active.get(new String(id, java.nio.charset.StandardCharsets.ISO_8859_1));
        if (ar == null && _defaultServant != null) {
            ar = new ActivationRecord();
            ar.poa = this;
            ar.object_id = id;
            ar.servant = _defaultServant;
        }
        return ar;
    }

    public void preinvoke(ActivationRecord ar, String operation, ServerThreadInfo thread) throws ForwardRequest {
        ((POAManagerImpl) _manager).checkRequest();
        thread.setAR(ar);
    }

    /** the reference of an object of this POA: one IIOP 1.2 profile at the ORB's listener */
    org.omg.CORBA.Object reference(String repId, byte[] id) {
        com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl se = _orb.adapterManager().serverEngine();
        com.mivotro.vbroker.IIOP.ProfileBodyValue profile = new com.mivotro.vbroker.IIOP.ProfileBodyValue(_orb,
            new com.mivotro.vbroker.GIOP.Version((byte) 1, (byte) 2), se.host(), (short) se.port(),
            buildObjectId(repId, id), new com.mivotro.vbroker.IOP.ComponentValue[0]);
        return _orb.iorToObject(new com.mivotro.vbroker.IOP.IORValueImpl(repId,
            new com.mivotro.vbroker.IOP.ProfileValue[] {profile.copy()}));
    }

    org.omg.CORBA.Object reference(ActivationRecord ar) {
        return reference(ar.servant._all_interfaces(this, ar.object_id)[0], ar.object_id);
    }

    private synchronized byte[] newId() {
        return ("" + _nextId++).getBytes();
    }

    public void postinvoke(ServerThreadInfo thread) {
        thread.setAR(null);
    }

    public POA create_POA(String name, POAManager manager, Policy[] policies) throws AdapterAlreadyExists, InvalidPolicy {
        synchronized (_children) {
            for (int i = 0; i < _children.size(); i++) {
                if (((POAImpl) _children.get(i))._name.equals(name)) throw new AdapterAlreadyExists();
            }
        }
        return new POAImpl(_orb, this, name, manager, policies);
    }

    public POA find_POA(String name, boolean activate) throws AdapterNonExistent {
        synchronized (_children) {
            for (int i = 0; i < _children.size(); i++) {
                if (((POAImpl) _children.get(i))._name.equals(name)) return (POA) _children.get(i);
            }
        }
        throw new AdapterNonExistent();
    }

    public void destroy(boolean etherealize, boolean wait) {
        POA[] children = the_children();
        for (int i = 0; i < children.length; i++) children[i].destroy(etherealize, wait);
        synchronized (this) {
            _active.clear();
            _servants.clear();
        }
        if (_parent != null) {
            synchronized (_parent._children) {
                _parent._children.remove(this);
            }
        }
    }

    public ThreadPolicy create_thread_policy(ThreadPolicyValue v) { throw none(); }
    public LifespanPolicy create_lifespan_policy(LifespanPolicyValue v) { throw none(); }
    public IdUniquenessPolicy create_id_uniqueness_policy(final IdUniquenessPolicyValue v) {
        class Impl extends org.omg.CORBA.LocalObject implements IdUniquenessPolicy {
            public IdUniquenessPolicyValue value() { return v; }
            public int policy_type() { return ID_UNIQUENESS_POLICY_ID.value; }
            public Policy copy() { return this; }
            public void destroy() { }
        }
        return new Impl();
    }
    public IdAssignmentPolicy create_id_assignment_policy(IdAssignmentPolicyValue v) { throw none(); }
    public ImplicitActivationPolicy create_implicit_activation_policy(ImplicitActivationPolicyValue v) { throw none(); }
    public ServantRetentionPolicy create_servant_retention_policy(ServantRetentionPolicyValue v) { throw none(); }
    public RequestProcessingPolicy create_request_processing_policy(final RequestProcessingPolicyValue v) {
        class Impl extends org.omg.CORBA.LocalObject implements RequestProcessingPolicy {
            public RequestProcessingPolicyValue value() { return v; }
            public int policy_type() { return REQUEST_PROCESSING_POLICY_ID.value; }
            public Policy copy() { return this; }
            public void destroy() { }
        }
        return new Impl();
    }

    public String the_name() { return _name; }
    public POA the_parent() { return _parent; }

    public POA[] the_children() {
        synchronized (_children) {
            return (POA[]) _children.toArray(new POA[_children.size()]);
        }
    }

    public POAManager the_POAManager() { return _manager; }
    public AdapterActivator the_activator() { return _activator; }
    public void the_activator(AdapterActivator a) { _activator = a; }
    public POAManagerFactory the_POAManagerFactory() { throw none(); }
    public byte[] id() { return the_full_name().getBytes(); }

    public ServantManager get_servant_manager() throws WrongPolicy { throw none(); }
    public void set_servant_manager(ServantManager m) throws WrongPolicy { throw none(); }
    public Servant get_servant() throws NoServant, WrongPolicy {
        if (!_useDefault) throw new WrongPolicy();
        if (_defaultServant == null) throw new NoServant();
        return _defaultServant;
    }

    public void set_servant(Servant s) throws WrongPolicy {
        if (!_useDefault) throw new WrongPolicy();
        s._set_delegate(new ServantDelegate(_orb));
        synchronized (this) {
            _defaultServant = s;
        }
    }
    public byte[] activate_object(Servant s) throws ServantAlreadyActive, WrongPolicy {
        byte[] id = newId();
        try {
            activate_object_with_id(id, s);
        } catch (ObjectAlreadyActive e) {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
        return id;
    }

    public synchronized void activate_object_with_id(byte[] id, Servant s) throws ServantAlreadyActive, ObjectAlreadyActive, WrongPolicy {
        if (_active.containsKey(new String(id, java.nio.charset.StandardCharsets.ISO_8859_1))) throw new ObjectAlreadyActive();
        if (_servants.containsKey(s)) throw new ServantAlreadyActive();
        ActivationRecord ar = new ActivationRecord();
        ar.poa = this;
        ar.object_id = id;
        ar.servant = s;
        ServantDelegate d = new ServantDelegate(_orb);
        d.ar = ar;
        s._set_delegate(d);
        _active.put(new String(id, java.nio.charset.StandardCharsets.ISO_8859_1), ar);
        _servants.put(s, ar);
    }

    public synchronized void deactivate_object(byte[] id) throws ObjectNotActive, WrongPolicy {
        ActivationRecord ar = (ActivationRecord) _active.remove(new String(id, java.nio.charset.StandardCharsets.ISO_8859_1));
        if (ar == null) throw new ObjectNotActive();
        _servants.remove(ar.servant);
        ((ServantDelegate) ar.servant._get_delegate()).ar = null;
    }

    public org.omg.CORBA.Object create_reference(String repId) throws WrongPolicy { return reference(repId, newId()); }
    public org.omg.CORBA.Object create_reference_with_id(byte[] id, String repId) { return reference(repId, id); }

    public byte[] servant_to_id(Servant s) throws ServantNotActive, WrongPolicy {
        ActivationRecord ar;
        synchronized (this) {
            ar = (ActivationRecord) _servants.get(s);
        }
        if (ar != null) return ar.object_id;
        if (!_implicit) throw new ServantNotActive();
        try {
            return activate_object(s);
        } catch (ServantAlreadyActive e) {
            return servant_to_id(s);
        }
    }

    public org.omg.CORBA.Object servant_to_reference(Servant s) throws ServantNotActive, WrongPolicy {
        return reference(get_activation_record(servant_to_id(s)));
    }

    public Servant reference_to_servant(org.omg.CORBA.Object o) throws WrongAdapter, ObjectNotActive, WrongPolicy {
        return id_to_servant(reference_to_id(o));
    }

    public byte[] reference_to_id(org.omg.CORBA.Object o) throws WrongAdapter, WrongPolicy {
        com.mivotro.vbroker.IOP.IORValue ior = _orb.objectToIor(o);
        for (int i = 0; i < ior.profiles.length; i++) {
            if (ior.profiles[i] instanceof com.mivotro.vbroker.GIOP.ProfileBodyValue) {
                ObjectId key = ((com.mivotro.vbroker.GIOP.ProfileBodyValue) ior.profiles[i]).object_key;
                if (!the_full_name().equals(key.poa_name())) throw new WrongAdapter();
                return key.id();
            }
        }
        throw new WrongAdapter();
    }

    public Servant id_to_servant(byte[] id) throws ObjectNotActive, WrongPolicy {
        ActivationRecord ar = get_activation_record(id);
        if (ar == null) throw new ObjectNotActive();
        return ar.servant;
    }

    public org.omg.CORBA.Object id_to_reference(byte[] id) throws ObjectNotActive, WrongPolicy {
        ActivationRecord ar = get_activation_record(id);
        if (ar == null) throw new ObjectNotActive();
        return reference(ar);
    }
}
