package com.borland.vbroker.notify;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.InterceptorExt.ObjectKeyAliasInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.poa.POAImpl;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.PortableServer.CurrentHelper;
import org.omg.PortableServer.CurrentOperations;

/**
 * the Notification service resolver. this resolver handles two services,
 * "NotificationService" and "VISEventDispatcher", the latter returning a
 * reference to the event dispatching mechanism. this service's implementation
 * should be considered private and should not be utilized or relied upon in any way.
 */

public final class Init implements ServiceLoader, ServiceResolverInterceptor, PSAConstants {
  /**
   * Order matters: index 0 is the notification service and index 1 the event dispatcher. init and
   * resolve both refer to the names by index.
   */
  private String[] _serviceNames = {
    "NotificationService",
    "VISEventDispatcher"
  };

  private ORB _orb;
  private ObjectKeyAliasInterceptorManager _keyManager;
  private boolean _registered;
  private org.omg.CORBA.Object    _serviceObject;  // cached service reference

  static Class classObjectImpl;

  /**
   * initialization
   *
   * @param   orb the ORB
   */

  public final void init(org.omg.CORBA.ORB orb) {
    // The cast requires the com.mivotro.vbroker.orb.ORB implementation. Any other ORB fails here
    // with ClassCastException.
    _orb = (ORB) orb;

    InterceptorManagerControl intmgr = _orb.interceptorManager();

    ServiceResolverInterceptorManager resolverManager = (ServiceResolverInterceptorManager) intmgr.get_manager("ServiceResolver");
    // The same instance answers both names, and resolve tells them apart.
    resolverManager.add(_serviceNames[0], this);
    resolverManager.add(_serviceNames[1], this);

    _keyManager = (ObjectKeyAliasInterceptorManager) intmgr.get_manager("ObjectKeyAliasing");

    if (_orb.debug)
      _orb.println("Notification service initialized.");
  }

  /**
   * initialization complete
   *
   * @param   orb the ORB
   */

  public final void init_complete(org.omg.CORBA.ORB orb) {
  }

  /**
   * shutdown
   */

  public void shutdown(org.omg.CORBA.ORB orb) {
    _keyManager = null;
    _serviceObject = null;
    _orb = null;
  }

  /** Resolve one of the services handled by this resolver. Returns
    * null for any other service name.<br>
    * <br>
    *
    * @return an CORBA object which supports the requested
    * interface.
    */
  public final org.omg.CORBA.Object resolve(String identifier) {
    // identifier must not be null. Names other than the two registered ones yield null.
    if (identifier.equals(_serviceNames[0]))
      return resolveNotificationService(identifier);
    else if (identifier.equals(_serviceNames[1])) {
      return resolveEventDispatcher(identifier);
    }
    else
      return null;
  }

  /**
   * returns an object reference pointing to the CosNotification's dispatch mechanism
   *
   * @return  an Object reference to the above service.
   */
  private org.omg.CORBA.Object resolveEventDispatcher(String identifier) {
    try {
      // if the batch property is not-set, this resolve should throw an exception
      if(!_orb.getPropertyManager().getBoolean("vbroker.orb.consumer.eventBatch", true)) {
      	throw new NO_IMPLEMENT();
      }

      // POACurrent only has a POA and object id inside a request. This resolve therefore works
      // only while a servant is handling an invocation. Otherwise get_POA fails and the caller
      // sees INTERNAL.
      CurrentOperations poa_current = CurrentHelper.narrow(_orb.resolve_initial_references("POACurrent"));

      // construct the magic object reference.
      CDROutputStream os = (CDROutputStream) _orb.create_output_stream();
      // Object id layout parsed back by SubjectHandlerServantImpl._push_events: "VBI", a
      // byte-order flag, long 2, the POA full name, the id length and the id bytes. 2 is the magic
      // value that _push_events requires.
      os.write_octet_array(("V" + "B" + "I").getBytes(), 0, 3);
      os.write_boolean(false); // big-endian
      os.write_long(2); // magic number = 2
      os.write_string(((POAImpl) poa_current.get_POA()).the_full_name());
      byte[] oid_big = poa_current.get_object_id();
      os.write_long(oid_big.length);
      os.write_octet_array(oid_big, 0, oid_big.length);

      org.omg.CORBA.Object ref = PSAImpl._get_handler_poa(_orb).create_reference_with_id(os.toByteArray(), "IDL:omg.org/CORBA/Object:1.0");

      // cleanup
      os.destroy();

      // append an extra tagged profile to the object reference.
      TaggedProfile vbiProfile = new TaggedProfile(1447645955, new byte[] {0});
      IOR ior = _orb.objectToIor(ref).toIOR();
      TaggedProfile[] old_profile_array = ior.profiles;
      // The loop leaves k equal to the old profile count. The extra profile therefore lands in the
      // last slot, and the existing profiles keep their order.
      TaggedProfile[] new_profile_array = new TaggedProfile[ior.profiles.length + 1];

      int k;
      for(k=0; k<ior.profiles.length; k++) {
        new_profile_array[k] = ior.profiles[k];
      }
      new_profile_array[k] = vbiProfile;
      ior.profiles = new_profile_array;

      // The class is looked up on first use and kept in a static field for later calls.
      return _orb.iorToObject(classObjectImpl == null ?
        (classObjectImpl = classForName("com.mivotro.vbroker.orb.ObjectImpl")) :
        classObjectImpl,
                          ior);
    }
    catch (Exception e) {
      // Every failure reaches the caller as INTERNAL, including the NO_IMPLEMENT raised above.
      throw new org.omg.CORBA.INTERNAL();
    }
  }

  /**
   * this method retrieves a NotificationSubject object reference
   */
  private org.omg.CORBA.Object resolveNotificationService(String identifier) {
	  if (_orb.debug)
		  _orb.println("com.borland.vbroker.notify.Init.resolve entered.");

    if (!identifier.equals(_serviceNames[0]))
      return null;

    // look up the service and check cache
    if (_serviceObject == null) {
		_serviceObject = findNotificationService();
		// register it
		if (!_registered && _serviceObject != null) {  // register only once a reference is found
			// The alias maps the service name bytes to the stringified reference. _registered
			// keeps it from being added twice.
			_keyManager.addAlias(_serviceNames[0].getBytes(), _orb.object_to_string(_serviceObject));
			_registered = true;
		}
    }

    return _serviceObject;
  }

  /**
   * Looking up the notification service is not supported.
   */
  private org.omg.CORBA.Object findNotificationService() {
	  throw new NO_IMPLEMENT();
  }

  /**
   * Turns a missing class into an Error, so callers need no checked-exception handling.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
