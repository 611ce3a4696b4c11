/*
 * Declares a portable object adapter's operations. These cover making and finding child adapters,
 * making the policy objects that create_POA takes, setting the default servant and the servant
 * manager, activating and deactivating objects, and converting among servants, object ids and
 * references. Object ids travel as byte arrays. Each checked exception names one way a call can
 * fail, and WrongPolicy means the adapter's policies rule the operation out.
 */
package org.omg.PortableServer;

/**
 * POA operations in the shape the JDK had: create_reference_with_id throws no WrongPolicy (the API
 * jar's version still declares it).
 */
public interface POAOperations {

    /**
     * The policies are built by the create_*_policy methods below; AdapterAlreadyExists reports a
     * child name already in use, and InvalidPolicy reports a policy list the adapter cannot
     * accept.
     */
    org.omg.PortableServer.POA create_POA(java.lang.String name, org.omg.PortableServer.POAManager manager, org.omg.CORBA.Policy[] policies) throws org.omg.PortableServer.POAPackage.AdapterAlreadyExists, org.omg.PortableServer.POAPackage.InvalidPolicy;

    /**
     * With activate true, the adapter activator may create a missing child before
     * AdapterNonExistent is reported.
     */
    org.omg.PortableServer.POA find_POA(java.lang.String name, boolean activate) throws org.omg.PortableServer.POAPackage.AdapterNonExistent;

    /**
     * etherealize asks for active objects to be etherealized through the servant manager; wait
     * makes the call block until pending requests and etherealization finish.
     */
    void destroy(boolean etherealize, boolean wait);

    org.omg.PortableServer.ThreadPolicy create_thread_policy(org.omg.PortableServer.ThreadPolicyValue value);

    org.omg.PortableServer.LifespanPolicy create_lifespan_policy(org.omg.PortableServer.LifespanPolicyValue value);

    org.omg.PortableServer.IdUniquenessPolicy create_id_uniqueness_policy(org.omg.PortableServer.IdUniquenessPolicyValue value);

    org.omg.PortableServer.IdAssignmentPolicy create_id_assignment_policy(org.omg.PortableServer.IdAssignmentPolicyValue value);

    org.omg.PortableServer.ImplicitActivationPolicy create_implicit_activation_policy(org.omg.PortableServer.ImplicitActivationPolicyValue value);

    org.omg.PortableServer.ServantRetentionPolicy create_servant_retention_policy(org.omg.PortableServer.ServantRetentionPolicyValue value);

    org.omg.PortableServer.RequestProcessingPolicy create_request_processing_policy(org.omg.PortableServer.RequestProcessingPolicyValue value);

    java.lang.String the_name();

    org.omg.PortableServer.POA the_parent();

    org.omg.PortableServer.POA[] the_children();

    org.omg.PortableServer.POAManager the_POAManager();

    org.omg.PortableServer.AdapterActivator the_activator();

    /**
     * Setter overload of the_activator; the two differ only in whether they take or return the
     * activator.
     */
    void the_activator(org.omg.PortableServer.AdapterActivator activator);

    org.omg.PortableServer.ServantManager get_servant_manager() throws org.omg.PortableServer.POAPackage.WrongPolicy;

    void set_servant_manager(org.omg.PortableServer.ServantManager manager) throws org.omg.PortableServer.POAPackage.WrongPolicy;

    org.omg.PortableServer.Servant get_servant() throws org.omg.PortableServer.POAPackage.NoServant, org.omg.PortableServer.POAPackage.WrongPolicy;

    void set_servant(org.omg.PortableServer.Servant servant) throws org.omg.PortableServer.POAPackage.WrongPolicy;

    /**
     * Returns the object id that the adapter assigned to the newly activated servant.
     */
    byte[] activate_object(org.omg.PortableServer.Servant servant) throws org.omg.PortableServer.POAPackage.ServantAlreadyActive, org.omg.PortableServer.POAPackage.WrongPolicy;

    void activate_object_with_id(byte[] id, org.omg.PortableServer.Servant servant) throws org.omg.PortableServer.POAPackage.ServantAlreadyActive, org.omg.PortableServer.POAPackage.ObjectAlreadyActive, org.omg.PortableServer.POAPackage.WrongPolicy;

    void deactivate_object(byte[] id) throws org.omg.PortableServer.POAPackage.ObjectNotActive, org.omg.PortableServer.POAPackage.WrongPolicy;

    org.omg.CORBA.Object create_reference(java.lang.String repId) throws org.omg.PortableServer.POAPackage.WrongPolicy;

    /**
     * Declares no checked exception, so an implementation here cannot throw WrongPolicy and
     * callers need not catch it.
     */
    org.omg.CORBA.Object create_reference_with_id(byte[] id, java.lang.String repId);

    byte[] servant_to_id(org.omg.PortableServer.Servant servant) throws org.omg.PortableServer.POAPackage.ServantNotActive, org.omg.PortableServer.POAPackage.WrongPolicy;

    org.omg.CORBA.Object servant_to_reference(org.omg.PortableServer.Servant servant) throws org.omg.PortableServer.POAPackage.ServantNotActive, org.omg.PortableServer.POAPackage.WrongPolicy;

    org.omg.PortableServer.Servant reference_to_servant(org.omg.CORBA.Object reference) throws org.omg.PortableServer.POAPackage.WrongAdapter, org.omg.PortableServer.POAPackage.ObjectNotActive, org.omg.PortableServer.POAPackage.WrongPolicy;

    /**
     * WrongAdapter reports a reference that this adapter did not create.
     */
    byte[] reference_to_id(org.omg.CORBA.Object reference) throws org.omg.PortableServer.POAPackage.WrongAdapter, org.omg.PortableServer.POAPackage.WrongPolicy;

    /**
     * Fails with ObjectNotActive when no servant is active for the id.
     */
    org.omg.PortableServer.Servant id_to_servant(byte[] id) throws org.omg.PortableServer.POAPackage.ObjectNotActive, org.omg.PortableServer.POAPackage.WrongPolicy;

    org.omg.CORBA.Object id_to_reference(byte[] id) throws org.omg.PortableServer.POAPackage.ObjectNotActive, org.omg.PortableServer.POAPackage.WrongPolicy;

    byte[] id();

    org.omg.PortableServer.POAManagerFactory the_POAManagerFactory();
}
