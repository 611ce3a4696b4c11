/*
 * Implements a tree of POAs. Each node keeps its children, policies and active objects, and builds
 * references from a lazily made template at the ORB's server engine. The constructor turns the
 * policies into flags, rejects conflicting ones, joins the parent's child list and passes an
 * IORInfoImpl to the POA-creation interceptors. Those interceptors may add components or replace
 * the reference factory, but components can only be added until the template is built. Active
 * objects live in two maps kept in step under the POA's lock; preinvoke and postinvoke set and
 * clear the served record on the thread.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplateImpl;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import java.util.ArrayList;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.*;
import org.omg.PortableServer.POAPackage.*;

/**
 * A portable object adapter: its name, parent, children and manager, and its active objects
 * (the root POA activates servants implicitly), and a default servant for the ids not active under
 * USE_DEFAULT_SERVANT. Its references come from its object reference template (or the factory an
 * IOR interceptor sets), with the components the IOR interceptors add; the keys of a PERSISTENT POA
 * name their objects. Servant managers are not part of this build.
 */
public class POAImpl extends org.omg.CORBA.LocalObject implements POA {

    protected final com.mivotro.vbroker.orb.ORB _orb;
    private final POAImpl _parent;
    private final String _name;
    private final POAManager _manager;
    private final ArrayList _children = new ArrayList();
    private AdapterActivator _activator;
    /**
     * Keys are object ids turned into ISO-8859-1 strings, which map each byte to one char, so ids
     * compare by content where byte arrays would compare by identity. Example: {0x30} and a
     * separate {0x30} both give the key "0".
     */
    private final java.util.HashMap _active = new java.util.HashMap();
    /**
     * Identity keys: each servant object is tracked by reference, even if its class overrides
     * equals.
     */
    private final java.util.IdentityHashMap _servants = new java.util.IdentityHashMap();
    private boolean _implicit;
    private int _nextId;
    private boolean _useDefault;
    private Servant _defaultServant;
    private final Policy[] _policies;
    /**
     * Retention defaults to RETAIN when no retention policy is given; the other flags default to
     * false.
     */
    private boolean _persistent, _userId, _multipleId, _retain = true;
    /**
     * A lock object only under SINGLE_THREAD_MODEL, and ActivationRecord.invoke synchronizes on
     * it; otherwise null.
     */
    private final Object _serial;
    /**
     * Components added by IOR interceptors, copied into the profile when the template is built.
     */
    private com.mivotro.vbroker.IOP.ComponentValue[] _components = new com.mivotro.vbroker.IOP.ComponentValue[0];
    private VisiObjectReferenceTemplateImpl _template;
    /**
     * Set by an interceptor; while it is null, the template itself makes references.
     */
    private org.omg.PortableInterceptor.ObjectReferenceFactory _factory;

    public POAImpl(com.mivotro.vbroker.orb.ORB orb, POAImpl parent, String name, POAManager manager, Policy[] policies)
        throws InvalidPolicy {
        _orb = orb;
        _parent = parent;
        _name = name;
        _manager = manager == null ? new POAManagerImpl(orb) : manager;
        // The root POA activates implicitly unless an ImplicitActivationPolicy turns that off; a
        // child does only if such a policy asks for it.
        _implicit = parent == null;
        _policies = policies == null ? new Policy[0] : policies;
        boolean single = false;
        // Positions of the offending policies, reported in InvalidPolicy; each stays -1 when its
        // setting came from a default.
        short implicitAt = -1, retainAt = -1;
        // A later policy of the same type overrides an earlier one in these flags.
        for (short i = 0; i < _policies.length; i++) {
            Policy p = _policies[i];
            if (p instanceof RequestProcessingPolicy) {
                _useDefault = ((RequestProcessingPolicy) p).value() == RequestProcessingPolicyValue.USE_DEFAULT_SERVANT;
            } else if (p instanceof LifespanPolicy) {
                _persistent = ((LifespanPolicy) p).value() == LifespanPolicyValue.PERSISTENT;
            } else if (p instanceof IdAssignmentPolicy) {
                _userId = ((IdAssignmentPolicy) p).value() == IdAssignmentPolicyValue.USER_ID;
            } else if (p instanceof IdUniquenessPolicy) {
                _multipleId = ((IdUniquenessPolicy) p).value() == IdUniquenessPolicyValue.MULTIPLE_ID;
            } else if (p instanceof ImplicitActivationPolicy) {
                _implicit = ((ImplicitActivationPolicy) p).value() == ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION;
                implicitAt = i;
            } else if (p instanceof ServantRetentionPolicy) {
                _retain = ((ServantRetentionPolicy) p).value() == ServantRetentionPolicyValue.RETAIN;
                retainAt = i;
            } else if (p instanceof ThreadPolicy) {
                single = ((ThreadPolicy) p).value() == ThreadPolicyValue.SINGLE_THREAD_MODEL;
            }
        }
        // without retained servants only a default servant answers; implicit activation needs system ids
        if (!_retain && !_useDefault) throw new InvalidPolicy(retainAt);
        // Example: a root POA given only a USER_ID policy fails with InvalidPolicy(-1), because
        // its implicit activation came from having no parent.
        if (_implicit && (_userId || !_retain)) throw new InvalidPolicy(implicitAt);
        _serial = single ? new Object() : null;
        // The POA joins its parent only after its policies pass, so a rejected POA never shows up
        // as a child.
        if (parent != null) {
            synchronized (parent._children) {
                parent._children.add(this);
            }
        }
        ((com.mivotro.vbroker.InterceptorExt.POACreationInterceptorManager) orb.interceptorManager()
            .get_manager("POACreation")).establish(new IORInfoImpl());
    }

    /** the lock all requests of a SINGLE_THREAD_MODEL POA hold, else null */
    public Object serial() {
        return _serial;
    }

    /** the policy of this type the POA was created with, or null */
    public Policy policy(int type) {
        // Returns the first policy of that type in the order given.
        for (int i = 0; i < _policies.length; i++) {
            if (_policies[i].policy_type() == type) return _policies[i];
        }
        return null;
    }

    private static void require(boolean policy) throws WrongPolicy {
        if (!policy) throw new WrongPolicy();
    }

    /** the template of this POA's references: the ORB's listener, with the IOR interceptors' components */
    public synchronized VisiObjectReferenceTemplateImpl adapter_template() {
        // Built once, on first need, and then fixed. From then on add_ior_component fails, so
        // interceptors must add their components before the first reference is made or
        // adapter_template is called.
        if (_template == null) {
            // Starts the server engine if it is not running yet, so the template carries its real
            // host and port.
            com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl se = _orb.adapterManager().serverEngine();
            // A GIOP 1.2 profile with an empty object key and the components collected so far.
            com.mivotro.vbroker.IIOP.ProfileBodyValue profile = new com.mivotro.vbroker.IIOP.ProfileBodyValue(_orb,
                new com.mivotro.vbroker.GIOP.Version((byte) 1, (byte) 2), se.host(), (short) se.port(),
                new ObjectId(new byte[0]), _components);
            String full = the_full_name();
            _template = new VisiObjectReferenceTemplateImpl(_orb,
                _orb.getPropertyManager().getString("vbroker.orb.serverId", ""), _orb.getPropertyManager().getString("ORBid", ""),
                full.equals("/") ? new String[0] : full.substring(1).split("/"));
            _template.ior_template = new com.mivotro.vbroker.IOP.IORValueImpl("",
                new com.mivotro.vbroker.IOP.ProfileValue[] {profile}).toIOR();
            _template.full_poa_name = full;
            _template.key_type = _persistent ? VisiObjectReferenceTemplateImpl.PERSISTENT
                                             : VisiObjectReferenceTemplateImpl.SERVICE;
        }
        return _template;
    }

    /** what the IOR interceptors see of this POA as it is created */
    final class IORInfoImpl extends org.omg.CORBA.LocalObject
        implements com.mivotro.vbroker.PortableInterceptor.IORInfoExt {

        public Policy get_effective_policy(int type) {
            return policy(type);
        }

        public void add_ior_component(org.omg.IOP.TaggedComponent tc) {
            synchronized (POAImpl.this) {
                // Minor code 14, COMPLETED_NO.
                if (_template != null) throw new org.omg.CORBA.BAD_INV_ORDER("The template is made", 14,
                                                                              org.omg.CORBA.CompletionStatus.COMPLETED_NO);
                // Grows the array by one, keeping the earlier components in order.
                com.mivotro.vbroker.IOP.ComponentValue[] all =
                    new com.mivotro.vbroker.IOP.ComponentValue[_components.length + 1];
                System.arraycopy(_components, 0, all, 0, _components.length);
                // Decoded through the entity registry into the ORB's component form.
                all[_components.length] = com.mivotro.vbroker.IOP.EntityRegistryImpl.decode(_orb,
                    new com.mivotro.vbroker.IOP.TaggedComponent(tc.tag, tc.component_data));
                _components = all;
            }
        }

        /** the references have only an IIOP profile */
        public void add_ior_component_to_profile(org.omg.IOP.TaggedComponent tc, int profile) {
            // Only TAG_INTERNET_IOP is accepted, and the component then goes to the single
            // profile, as with add_ior_component.
            if (profile != org.omg.IOP.TAG_INTERNET_IOP.value) {
                throw new org.omg.CORBA.BAD_PARAM("No profile " + profile, 29, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
            }
            add_ior_component(tc);
        }

        public org.omg.PortableInterceptor.ObjectReferenceTemplate adapter_template() {
            return POAImpl.this.adapter_template();
        }

        public org.omg.PortableInterceptor.ObjectReferenceFactory current_factory() {
            synchronized (POAImpl.this) {
                // Read under the POA's lock, so it sees a factory set from another thread.
                return _factory != null ? _factory : POAImpl.this.adapter_template();
            }
        }

        public void current_factory(org.omg.PortableInterceptor.ObjectReferenceFactory factory) {
            synchronized (POAImpl.this) {
                _factory = factory;
            }
        }
    }

    private static NO_IMPLEMENT none() {
        return new NO_IMPLEMENT("object activation");
    }

    /** "/" for the root POA, else "/a/b" */
    public String the_full_name() {
        // Example: root "/", child "a" gives "/a", and its child "b" gives "/a/b". The root's "/"
        // is dropped before joining, so no "//" appears.
        if (_parent == null) return "/";
        String p = _parent.the_full_name();
        return (p.equals("/") ? "" : p) + "/" + _name;
    }

    /** the POA with this full name below this one */
    public POAImpl find_recursive_POA(String fullName, boolean activate) throws AdapterNonExistent {
        // The leading "/" is stripped and empty segments are skipped, so "/" or "" returns this
        // POA. Example: "/a/b" finds child a, then a's child b. A missing name throws
        // AdapterNonExistent, unless activate lets the activator create it.
        String[] names = fullName.startsWith("/") ? fullName.substring(1).split("/") : fullName.split("/");
        POAImpl poa = this;
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 0) poa = (POAImpl) poa.find_POA(names[i], activate);
        }
        return poa;
    }

    /** the key of an object of this POA */
    public ObjectId buildObjectId(String typeId, byte[] id) {
        // Persistent keys carry the type id and the id as an ISO-8859-1 string; all other keys are
        // service keys.
        if (_persistent) {
            return new com.mivotro.vbroker.orb.PersistentId(_orb, typeId,
                new String(id, java.nio.charset.StandardCharsets.ISO_8859_1), the_full_name());
        }
        return new com.mivotro.vbroker.orb.ServiceId(_orb, the_full_name(), id);
    }

    public synchronized ActivationRecord get_activation_record(byte[] id) {
        ActivationRecord ar = (ActivationRecord) _active.get(new String(id, java.nio.charset.StandardCharsets.ISO_8859_1));
        // Under USE_DEFAULT_SERVANT, an id with no active object gets a fresh record for the
        // default servant. That record is not stored, so deactivate_object and servant_to_id never
        // see it.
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
        org.omg.PortableInterceptor.ObjectReferenceFactory factory;
        synchronized (this) {
            factory = _factory != null ? _factory : adapter_template();
        }
        return factory.make_object(repId, id);
    }

    org.omg.CORBA.Object reference(ActivationRecord ar) {
        // Uses the first of the servant's interfaces as the reference's type id.
        return reference(ar.servant._all_interfaces(this, ar.object_id)[0], ar.object_id);
    }

    private synchronized byte[] newId() {
        // A decimal counter in bytes: the first ids are "0", "1" and "2". It is per POA, and ids
        // are not reused after deactivation.
        return ("" + _nextId++).getBytes();
    }

    public void postinvoke(ServerThreadInfo thread) {
        thread.setAR(null);
    }

    public POA create_POA(String name, POAManager manager, Policy[] policies) throws AdapterAlreadyExists, InvalidPolicy {
        // Names must be unique among one POA's children, and the comparison is case-sensitive.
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
        // After the activator reports success, the search is retried once without activation, so
        // the activator is asked at most once per call.
        if (activate && _activator != null && _activator.unknown_adapter(this, name)) return find_POA(name, false);
        throw new AdapterNonExistent();
    }

    public void destroy(boolean etherealize, boolean wait) {
        // Children are destroyed first, depth-first, working from a copy of the list because each
        // child removes itself from it.
        POA[] children = the_children();
        for (int i = 0; i < children.length; i++) children[i].destroy(etherealize, wait);
        synchronized (this) {
            // Both maps are cleared together under the lock.
            _active.clear();
            _servants.clear();
        }
        if (_parent != null) {
            synchronized (_parent._children) {
                _parent._children.remove(this);
            }
        }
    }

    /**
     * Each policy factory returns a local policy whose copy is itself, since its value never
     * changes.
     */
    public ThreadPolicy create_thread_policy(final ThreadPolicyValue v) {
        class Impl extends org.omg.CORBA.LocalObject implements ThreadPolicy {
            public ThreadPolicyValue value() { return v; }
            public int policy_type() { return THREAD_POLICY_ID.value; }
            public Policy copy() { return this; }
            public void destroy() { }
        }
        return new Impl();
    }
    public LifespanPolicy create_lifespan_policy(final LifespanPolicyValue v) {
        class Impl extends org.omg.CORBA.LocalObject implements LifespanPolicy {
            public LifespanPolicyValue value() { return v; }
            public int policy_type() { return LIFESPAN_POLICY_ID.value; }
            public Policy copy() { return this; }
            public void destroy() { }
        }
        return new Impl();
    }
    public IdUniquenessPolicy create_id_uniqueness_policy(final IdUniquenessPolicyValue v) {
        class Impl extends org.omg.CORBA.LocalObject implements IdUniquenessPolicy {
            public IdUniquenessPolicyValue value() { return v; }
            public int policy_type() { return ID_UNIQUENESS_POLICY_ID.value; }
            public Policy copy() { return this; }
            public void destroy() { }
        }
        return new Impl();
    }
    public IdAssignmentPolicy create_id_assignment_policy(final IdAssignmentPolicyValue v) {
        class Impl extends org.omg.CORBA.LocalObject implements IdAssignmentPolicy {
            public IdAssignmentPolicyValue value() { return v; }
            public int policy_type() { return ID_ASSIGNMENT_POLICY_ID.value; }
            public Policy copy() { return this; }
            public void destroy() { }
        }
        return new Impl();
    }
    public ImplicitActivationPolicy create_implicit_activation_policy(final ImplicitActivationPolicyValue v) {
        class Impl extends org.omg.CORBA.LocalObject implements ImplicitActivationPolicy {
            public ImplicitActivationPolicyValue value() { return v; }
            public int policy_type() { return IMPLICIT_ACTIVATION_POLICY_ID.value; }
            public Policy copy() { return this; }
            public void destroy() { }
        }
        return new Impl();
    }
    public ServantRetentionPolicy create_servant_retention_policy(final ServantRetentionPolicyValue v) {
        class Impl extends org.omg.CORBA.LocalObject implements ServantRetentionPolicy {
            public ServantRetentionPolicyValue value() { return v; }
            public int policy_type() { return SERVANT_RETENTION_POLICY_ID.value; }
            public Policy copy() { return this; }
            public void destroy() { }
        }
        return new Impl();
    }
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
    /**
     * Needs USE_DEFAULT_SERVANT; throws NoServant while none has been set.
     */
    public Servant get_servant() throws NoServant, WrongPolicy {
        if (!_useDefault) throw new WrongPolicy();
        if (_defaultServant == null) throw new NoServant();
        return _defaultServant;
    }

    public void set_servant(Servant s) throws WrongPolicy {
        if (!_useDefault) throw new WrongPolicy();
        // The default servant's delegate carries no activation record.
        s._set_delegate(new ServantDelegate(_orb));
        synchronized (this) {
            _defaultServant = s;
        }
    }
    /**
     * Needs system ids and RETAIN. An id collision surfaces as INTERNAL; it can arise only if
     * activate_object_with_id was earlier given an id in the counter's decimal form.
     */
    public byte[] activate_object(Servant s) throws ServantAlreadyActive, WrongPolicy {
        require(!_userId && _retain);
        byte[] id = newId();
        try {
            activate_object_with_id(id, s);
        } catch (ObjectAlreadyActive e) {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
        return id;
    }

    /**
     * Synchronized, so the two maps and the delegate change together.
     */
    public synchronized void activate_object_with_id(byte[] id, Servant s) throws ServantAlreadyActive, ObjectAlreadyActive, WrongPolicy {
        require(_retain);
        // Both checks run before any state changes, so a failure leaves the POA as it was.
        if (_active.containsKey(new String(id, java.nio.charset.StandardCharsets.ISO_8859_1))) throw new ObjectAlreadyActive();
        if (!_multipleId && _servants.containsKey(s)) throw new ServantAlreadyActive();
        ActivationRecord ar = new ActivationRecord();
        ar.poa = this;
        ar.object_id = id;
        ar.servant = s;
        // The servant's delegate points at its record, and deactivate_object clears that link
        // again.
        ServantDelegate d = new ServantDelegate(_orb);
        d.ar = ar;
        s._set_delegate(d);
        _active.put(new String(id, java.nio.charset.StandardCharsets.ISO_8859_1), ar);
        _servants.put(s, ar);
    }

    public synchronized void deactivate_object(byte[] id) throws ObjectNotActive, WrongPolicy {
        require(_retain);
        ActivationRecord ar = (ActivationRecord) _active.remove(new String(id, java.nio.charset.StandardCharsets.ISO_8859_1));
        if (ar == null) throw new ObjectNotActive();
        _servants.remove(ar.servant);
        ((ServantDelegate) ar.servant._get_delegate()).ar = null;
    }

    public org.omg.CORBA.Object create_reference(String repId) throws WrongPolicy {
        // Needs system ids; takes the next counter id without activating anything.
        require(!_userId);
        return reference(repId, newId());
    }
    /**
     * No policy check: any id and type id are accepted, and nothing is activated.
     */
    public org.omg.CORBA.Object create_reference_with_id(byte[] id, String repId) { return reference(repId, id); }

    public byte[] servant_to_id(Servant s) throws ServantNotActive, WrongPolicy {
        // Needs RETAIN, and either unique ids or implicit activation.
        require(_retain && (!_multipleId || _implicit));
        ActivationRecord ar;
        synchronized (this) {
            ar = (ActivationRecord) _servants.get(s);
        }
        // Under UNIQUE_ID, an active servant answers with its one id.
        if (ar != null && !_multipleId) return ar.object_id;
        if (!_implicit) throw new ServantNotActive();
        try {
            // Under MULTIPLE_ID with implicit activation, every call activates the servant again
            // under a new id. If another thread activated it in the meantime, ServantAlreadyActive
            // sends the call round once more, and the lookup then finds it.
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
            // Uses the first GIOP profile body. The POA path in its key must equal this POA's full
            // name, or WrongAdapter is thrown, as it also is when no such profile exists.
            if (ior.profiles[i] instanceof com.mivotro.vbroker.GIOP.ProfileBodyValue) {
                ObjectId key = ((com.mivotro.vbroker.GIOP.ProfileBodyValue) ior.profiles[i]).object_key;
                if (!the_full_name().equals(key.poa_name())) throw new WrongAdapter();
                return key.id();
            }
        }
        throw new WrongAdapter();
    }

    public Servant id_to_servant(byte[] id) throws ObjectNotActive, WrongPolicy {
        // Goes through get_activation_record, so under USE_DEFAULT_SERVANT an unknown id returns
        // the default servant.
        ActivationRecord ar = get_activation_record(id);
        if (ar == null) throw new ObjectNotActive();
        return ar.servant;
    }

    public org.omg.CORBA.Object id_to_reference(byte[] id) throws ObjectNotActive, WrongPolicy {
        // Only under RETAIN, and the reference's type id comes from the servant as in
        // reference(ActivationRecord).
        require(_retain);
        ActivationRecord ar = get_activation_record(id);
        if (ar == null) throw new ObjectNotActive();
        return reference(ar);
    }
}
