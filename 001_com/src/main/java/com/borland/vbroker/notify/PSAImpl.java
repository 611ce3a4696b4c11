/*
 * Turns a subject description into a live notification-channel connection and returns that
 * connection as encoded SubjectConnectDesc bytes. subscribe and publish dispatch on the address
 * scheme, then the delivery scheme, then the interface scheme. On the way they find an admin, get
 * a proxy from it, and connect one of three things to the proxy: an observer reference made in
 * this adapter, a handler reference in a shared handler POA, or nothing. The bytes they return are
 * the handle for the teardown, suspend, resume, pull and lookup methods, which decode them and act
 * on the stored proxy or subject object. The handler POA is a process-wide singleton that is built
 * lazily under a static lock.
 */
package com.borland.vbroker.notify;

import com.borland.vbroker.TypedCallback.PullEventHelper;
import com.mivotro.vbroker.PortableServerExt.InvalidProperties;
import com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc;
import com.mivotro.vbroker.PortableServerExt.InvalidSubjectScheme;
import com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDesc;
import com.mivotro.vbroker.PortableServerExt.PSA;
import com.mivotro.vbroker.PortableServerExt.SubjectAddressScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectInterfaceScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectScheme;
import com.mivotro.vbroker.orb.BufferedEvents;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.VBResponseHandler;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.poa.ServerRequestImpl;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosEventComm.PullConsumerHelper;
import org.omg.CosEventComm.PushConsumer;
import org.omg.CosEventComm.PushConsumerHelper;
import org.omg.CosEventComm.PushSupplierHelper;
import org.omg.CosNotifyChannelAdmin.ClientType;
import org.omg.CosNotifyChannelAdmin.ConsumerAdmin;
import org.omg.CosNotifyChannelAdmin.ConsumerAdminHelper;
import org.omg.CosNotifyChannelAdmin.ConsumerAdminOperations;
import org.omg.CosNotifyChannelAdmin.EventChannelHelper;
import org.omg.CosNotifyChannelAdmin.EventChannelOperations;
import org.omg.CosNotifyChannelAdmin.ProxyConsumer;
import org.omg.CosNotifyChannelAdmin.ProxyPullConsumer;
import org.omg.CosNotifyChannelAdmin.ProxyPullConsumerHelper;
import org.omg.CosNotifyChannelAdmin.ProxyPullSupplier;
import org.omg.CosNotifyChannelAdmin.ProxyPullSupplierHelper;
import org.omg.CosNotifyChannelAdmin.ProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.ProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.ProxyPushSupplier;
import org.omg.CosNotifyChannelAdmin.ProxyPushSupplierHelper;
import org.omg.CosNotifyChannelAdmin.ProxySupplier;
import org.omg.CosNotifyChannelAdmin.ProxySupplierHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPullConsumer;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPullConsumerHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPullConsumerOperations;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplier;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplierHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplier;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplierHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplierOperations;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullConsumer;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullConsumerHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullConsumerOperations;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullSupplier;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullSupplierHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplier;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplierHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplierOperations;
import org.omg.CosNotifyChannelAdmin.SupplierAdmin;
import org.omg.CosNotifyChannelAdmin.SupplierAdminHelper;
import org.omg.CosNotifyComm.PullSupplier;
import org.omg.CosNotifyComm.PullSupplierHelper;
import org.omg.CosNotifyComm.SequencePullConsumer;
import org.omg.CosNotifyComm.SequencePullConsumerHelper;
import org.omg.CosNotifyComm.SequencePullSupplier;
import org.omg.CosNotifyComm.SequencePullSupplierHelper;
import org.omg.CosNotifyComm.SequencePushConsumer;
import org.omg.CosNotifyComm.SequencePushConsumerHelper;
import org.omg.CosNotifyComm.SequencePushSupplier;
import org.omg.CosNotifyComm.SequencePushSupplierHelper;
import org.omg.CosNotifyComm.StructuredPullConsumer;
import org.omg.CosNotifyComm.StructuredPullConsumerHelper;
import org.omg.CosNotifyComm.StructuredPullSupplier;
import org.omg.CosNotifyComm.StructuredPullSupplierHelper;
import org.omg.CosNotifyComm.StructuredPushConsumer;
import org.omg.CosNotifyComm.StructuredPushConsumerHelper;
import org.omg.CosNotifyComm.StructuredPushSupplier;
import org.omg.CosNotifyComm.StructuredPushSupplierHelper;
import org.omg.CosTypedEventComm.TypedPullSupplierOperations;
import org.omg.CosTypedEventComm.TypedPushConsumerOperations;
import org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdmin;
import org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdminHelper;
import org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelHelper;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumer;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumerHelper;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumerOperations;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullSupplier;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullSupplierOperations;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushConsumer;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushSupplier;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushSupplierHelper;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushSupplierOperations;
import org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdmin;
import org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdminHelper;
import org.omg.CosTypedNotifyComm.TypedPullSupplier;
import org.omg.CosTypedNotifyComm.TypedPullSupplierHelper;
import org.omg.CosTypedNotifyComm.TypedPushConsumer;
import org.omg.CosTypedNotifyComm.TypedPushConsumerHelper;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAOperations;
import org.omg.PortableServer.POAPackage.InvalidPolicy;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;

/**
 * This adapter mints observer references with create_reference_with_id inherited from POAImpl, so
 * each observer it connects to a channel is an object of this adapter named by the caller's
 * observer id. State about a connection is not held in fields; it lives entirely in the descriptor
 * bytes handed back to the caller.
 */
public final
class PSAImpl extends POAImpl implements PSA, PSAConstants
{
  /**
   * Read once when the class loads, from a system property that defaults to false. When true, the
   * code traces to stdout and prints the stack trace of each channel exception before that
   * exception is mapped to a CORBA system exception.
   */
  protected static boolean debug = Boolean.valueOf(System.getProperty("vbroker.orb.psa.debug", "false")).booleanValue();

  /**
   * Shared by every instance. It is volatile because _get_handler_poa reads it outside the lock,
   * and the double-checked test needs a thread that sees non-null to also see the fully set-up
   * POA.
   */
  private static volatile POA _poa = null;
  /**
   * Guards the one-time creation of the handler POA. It is static, so concurrent first callers
   * from any instance serialise on the same lock.
   */
  private static Object mutex = new Object();

    // find or create the singleton handler POA...
    protected static POA _get_handler_poa(ORB orb) {
        // Fast path with no locking once the POA exists. Because the field is static, the POA is
        // built with the ORB of the first caller that succeeds, and later callers get that same
        // POA whatever ORB they pass.
        if (_poa == null) {
            synchronized (mutex) {
                // Second check inside the lock, so two threads that both saw null in the fast path
                // do not each create a SubjectHandler POA.
                if (_poa == null) {
                    POA poa = null;
                    try {
                        // The root POA is found through an initial reference, and the new POA is
                        // created as its child so that it shares the root's POA manager.
                        POAOperations rootPOA=POAHelper.narrow(orb.resolve_initial_references("VBRootPOA"));
                        // With USE_DEFAULT_SERVANT, one servant answers for every object id on
                        // this POA. With MULTIPLE_ID, that one servant may sit behind many ids.
                        // Together they let the handler methods mint any number of ids without
                        // activating objects.
                        Policy[] policies = new Policy[] {
                            rootPOA.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT),
                            rootPOA.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID)
                        };
                        // The name is fixed. This creation step must run only once per process,
                        // which the surrounding lock and the null checks ensure.
                        poa = rootPOA.create_POA("SubjectHandler",rootPOA.the_POAManager(),policies);
                        // The default servant has to be installed before any reference from this
                        // POA is used, because no per-id servants are ever activated.
                        poa.set_servant(new SubjectHandlerServantImpl(orb));
                        // Activating the shared manager lets requests to the new POA, and to the
                        // root POA, be dispatched rather than held.
                        rootPOA.the_POAManager().activate();
                        _poa = poa;
                    } catch (Exception ex) {
                        if (((com.mivotro.vbroker.orb.ORB)orb).debug)
                            ex.printStackTrace();
                        // Any setup failure is reported as INTERNAL. _poa is assigned only after
                        // set_servant and activate succeed, and a partly built POA is destroyed,
                        // so the next call retries the setup.
                        if (poa != null)
                            poa.destroy(false, false);
                        throw new org.omg.CORBA.INTERNAL(ex.toString());
                    }
                }
            }
        }
        // After a successful setup this is non-null. Every failure path throws instead of
        // returning null.
        return _poa;
    }

    /**
     * Passes straight to POAImpl. Policy checking and registration under the parent are left to
     * the superclass, which may throw InvalidPolicy.
     */
    public PSAImpl(com.mivotro.vbroker.orb.ORB orb, POAImpl parent, String name, POAManager manager, Policy[] policies) throws InvalidPolicy {
        super(orb, parent,name,manager,policies);
    }

    /**
     * Finds the consumer admin behind a subject address, for the SUBJECT_ADDR path. For an untyped
     * scheme, the address must be a ProxySupplier reference: the code walks to its admin, then to
     * that admin's channel, and returns the channel's default consumer admin. For TYPED_SUBJECT it
     * returns null, which the caller turns into InvalidSubjectScheme. Any other scheme throws at
     * once.
     */
    private static org.omg.CORBA.Object _get_subscribe_admin(SubjectScheme the_subject,
                                                            org.omg.CORBA.Object the_subject_addr) 
        throws InvalidSubjectScheme
    {
        if (debug) {
            System.out.println("Entered PSAImpl._get_subscribe_admin : ");
            System.out.println("SubjectScheme = " + the_subject.toString()); 
        }
        
        switch (the_subject.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
            return null;
        case SubjectInterfaceScheme._ANY_SUBJECT:
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            // The cast to EventChannelOperations works because the stub that MyChannel returns
            // also implements the operations interface. Note the result is the channel's default
            // admin, not necessarily the admin that created the given proxy.
            return ((EventChannelOperations)ProxySupplierHelper.narrow(the_subject_addr).
                MyAdmin().MyChannel()).default_consumer_admin();
        default:
            throw new InvalidSubjectScheme();
        }
    }

    
    /**
     * Builds a handler reference that the channel can push typed events to. First it makes an
     * observer reference in this adapter, using the observer id and the subject's interface id. It
     * then serialises that reference inside a CDR buffer and uses the buffer bytes as an object id
     * in the shared handler POA. Requests on the returned reference therefore reach the handler
     * POA's default servant, carrying these bytes as the id.
     */
    private org.omg.CORBA.Object _add_typed_consumer_handler(byte[] the_observer_id,
                                                            String intf_id,
							    IntHolder cookie) throws InvalidSubjectScheme
    {
	// The cookie goes out through the holder and is also written into the key. It is always 0
	// here.
	cookie.value = 0;
        
        org.omg.CORBA.Object obr =
            create_reference_with_id(the_observer_id,intf_id);

	// Fixed key layout, in this order: a three-byte marker, a byte-order flag, a handler kind (0
	// here), the observer reference, an int of 0, and the cookie. Whoever reads these keys depends
	// on this exact order.
	CDROutputStream buf = (CDROutputStream)_orb.create_output_stream();
	buf.write_octet_array("VBI".getBytes(),0,"VBI".length()); 
       	buf.write_boolean(false); // big endian
       	buf.write_long(0); // HANDLER_ID
       	buf.write_Object(obr);
	// This slot holds an int 0 here. The pull-handler key puts the interface id string in the same
	// position instead, so the two layouts differ after the object.
	buf.write_long(0);
	buf.write_long(cookie.value); // cookie
	
	byte[] kid = buf.toByteArray();
        // The reference is typed as a TypedPushConsumer no matter what intf_id is, because that is
        // what connect_typed_push_consumer expects.
        return _get_handler_poa(_orb).
	    create_reference_with_id(kid,"IDL:omg.org/CosTypedNotifyComm/TypedPushConsumer:1.0");
    }

    /**
     * Subscribes a push observer to a typed subject. It obtains a typed proxy push supplier for
     * the interface id from the typed consumer admin. It connects the handler reference from
     * _add_typed_consumer_handler as that proxy's consumer. Finally it encodes a subscribe
     * descriptor that holds the proxy, so unsubscribe, suspend and resume can reach it later.
     */
    private byte[] _subscribe_typed_push_consumer(String the_subject_addr, 
                                                  org.omg.CORBA.Object the_admin, 
                                                  byte[] the_observer_id,
                                                  NameValuePair[] the_properties) throws InvalidSubjectScheme
    {
        // Only null is rejected here. An empty interface id is passed on to the admin, unlike in
        // the typed pull and typed publish paths, which reject it too.
        if (the_subject_addr == null) {
            throw new InvalidSubjectScheme();
        }
        try {            
            TypedConsumerAdmin ca = TypedConsumerAdminHelper.narrow(the_admin);
            // The proxy id the admin writes into the new IntHolder is not kept. The descriptor
            // identifies the proxy by reference instead.
            TypedProxyPushSupplier ps = 
               ca.obtain_typed_notification_push_supplier(the_subject_addr,new IntHolder());

            // connect the handler to the supplier proxy
            TypedPushConsumer th = 
                TypedPushConsumerHelper.narrow(_add_typed_consumer_handler(the_observer_id,the_subject_addr,new IntHolder()));

            ((TypedProxyPushSupplierOperations)ps).connect_typed_push_consumer(th);
            // A first argument of 0 marks a subscribe descriptor. unsubscribe, suspend, resume and
            // pull_and_visit all test that value after decoding. The activation date is the
            // current time in milliseconds cast to int, so only its low 32 bits are kept.
            SubjectConnectDesc scd = new SubjectConnectDesc(0,
							    (int)System.currentTimeMillis(), // activation_date
							    SubjectInterfaceScheme.TYPED_SUBJECT,
							    SubjectDeliveryScheme.PUSH_EVENT,
							    ps);// proxy object == supplier
	    return scd.encode(_orb);
	} catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded ex) {
            // Each checked channel exception becomes a CORBA system exception, so callers see only
            // InvalidSubjectScheme as a checked failure. The mapping is: AdminLimitExceeded to
            // IMP_LIMIT, AlreadyConnected to BAD_INV_ORDER, NoSuchImplementation to UNKNOWN, and
            // TypeError to INTERNAL.
            if (debug)
                ex.printStackTrace();
	    throw new org.omg.CORBA.IMP_LIMIT(ex.toString());
	} catch (org.omg.CosEventChannelAdmin.AlreadyConnected ex) {
            if (debug)
                ex.printStackTrace();
	    throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
	} catch (org.omg.CosTypedEventChannelAdmin.NoSuchImplementation ex) {
            if (debug)
                ex.printStackTrace();
	    throw new org.omg.CORBA.UNKNOWN(ex.toString());
	} catch (org.omg.CosEventChannelAdmin.TypeError ex) {
            if (debug)
                ex.printStackTrace();
	    throw new org.omg.CORBA.INTERNAL(ex.toString());
	}
    }

    /**
     * Subscribes a push observer to an untyped subject. For each of the three client types it
     * obtains a matching proxy push supplier. It then makes a reference in this adapter for the
     * observer id with the matching consumer interface and connects that reference, so the channel
     * pushes events straight to the observer object. The proxy supplier is what goes into the
     * descriptor.
     */
    private byte[] _subscribe_notification_push_consumer(SubjectInterfaceScheme the_scheme,
                                                         org.omg.CORBA.Object the_admin, 
                                                         byte[] the_observer_id,
                                                         NameValuePair[] the_properties) throws InvalidSubjectScheme
    {
        ProxySupplier proxySupplier = null;
        IntHolder proxySupplier_id = new IntHolder();
        if (debug) {
            System.out.println("Entered PSAImpl._subscribe_notification_push_consumer:"); 
            System.out.println("SubjectInterfaceScheme = " + the_scheme.toString());
            System.out.println("admin_object = " + _orb.object_to_string(the_admin));
            System.out.println("the_observer_id = " + the_observer_id);
        }
        try {
            // A narrow failure here is a system exception and is not caught by the handlers below,
            // which deal only with the channel's user exceptions.
            ConsumerAdminOperations cns = ConsumerAdminHelper.narrow(the_admin);

            switch (the_scheme.value()) {
            case SubjectInterfaceScheme._ANY_SUBJECT:
                ProxySupplier ps = 
                    cns.obtain_notification_push_supplier(ClientType.ANY_EVENT,proxySupplier_id);
                if (debug) {
                    System.out.println("Got ProxySupplier: " + _orb.object_to_string(ps));
                }
                ProxyPushSupplier pps = ProxyPushSupplierHelper.narrow(ps);
                if (debug) {
                    System.out.println("Got ProxyPushSupplier: " + _orb.object_to_string(pps));
                }
                // The observer is not activated here. The reference only names the caller's id
                // under this adapter, so whatever servant this adapter resolves for that id
                // receives the pushes.
                org.omg.CORBA.Object obr = create_reference_with_id(the_observer_id,
                                                                    "IDL:omg.org/CosNotifyComm/PushConsumer:1.0");
                if (debug) {
                    System.out.println("Created observer reference: " +_orb.object_to_string(obr));
                }
                PushConsumer pc = PushConsumerHelper.narrow(obr); 
                pps.connect_any_push_consumer(pc);
                // The generic ProxySupplier is kept rather than the narrowed proxy, so all three
                // branches leave the same type for the descriptor.
                proxySupplier = ps;
                if (debug) {
                    System.out.println("Connected observer to ProxyPushSupplier ");
                }
                break;
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
                ProxySupplier ps1 = 
                    cns.obtain_notification_push_supplier(ClientType.STRUCTURED_EVENT,proxySupplier_id);
                if (debug) {
                    System.out.println("Got ProxySupplier: " + _orb.object_to_string(ps1));
                }
                StructuredProxyPushSupplier pps1 = StructuredProxyPushSupplierHelper.narrow(ps1);
                if (debug) {
                    System.out.println("Got StructuredProxyPushSupplier: " + _orb.object_to_string(pps1));
                }                
                // The repository id has to match the consumer kind: a structured proxy calls
                // push_structured_event, so the reference must be narrowable to
                // StructuredPushConsumer.
                org.omg.CORBA.Object obr1 = create_reference_with_id(the_observer_id,
                                                                     "IDL:omg.org/CosNotifyComm/StructuredPushConsumer:1.0");
                if (debug) {
                    System.out.println("Created observer reference: " +_orb.object_to_string(obr1));
                }                
                StructuredPushConsumer spc = StructuredPushConsumerHelper.narrow(obr1);
                ((StructuredProxyPushSupplierOperations)pps1).connect_structured_push_consumer(spc);
                proxySupplier = ps1;
                if (debug) {
                    System.out.println("Connected observer to StructuredProxyPushSupplier ");
                }
                break;
            // Same steps as the other two branches, but with no debug tracing.
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
                ProxySupplier ps2 = 
                    cns.obtain_notification_push_supplier(ClientType.SEQUENCE_EVENT,proxySupplier_id);
                SequenceProxyPushSupplier pps2 = SequenceProxyPushSupplierHelper.narrow(ps2);
                org.omg.CORBA.Object obr2 = create_reference_with_id(the_observer_id,
                                                                     "IDL:omg.org/CosNotifyComm/SequencePushConsumer:1.0");
                SequencePushConsumer spc1 = SequencePushConsumerHelper.narrow(obr2);
                ((SequenceProxyPushSupplierOperations)pps2).connect_sequence_push_consumer(spc1);
                proxySupplier=ps2;
                break;
            default:
                // _subscribe_push_consumer forwards only the three untyped schemes, so this null
                // return is reached only by a direct call with some other scheme.
                return null;
            }
            SubjectConnectDesc scd =   new SubjectConnectDesc(0,
							      (int)System.currentTimeMillis(), // activation date
							      the_scheme,
							      SubjectDeliveryScheme.PUSH_EVENT,
							      proxySupplier);// proxy supplier

	    return scd.encode(_orb);
	} catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded ex) {
            if (debug)
                ex.printStackTrace();
	    throw new org.omg.CORBA.IMP_LIMIT(ex.toString());
	} catch (org.omg.CosEventChannelAdmin.AlreadyConnected ex) {
            if (debug)
                ex.printStackTrace();
	    throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
        } catch (org.omg.CosEventChannelAdmin.TypeError ex) {
            if (debug)
                ex.printStackTrace();
	    throw new org.omg.CORBA.INTERNAL(ex.toString());
        }
    }

    /**
     * Chooses between the typed and the untyped push path. The typed path is given the scheme's
     * interface_id as its subject string, and the untyped path is given the interface scheme enum,
     * which selects the client type.
     */
    private byte[] _subscribe_push_consumer(SubjectScheme the_subject_sheme, 
                                            org.omg.CORBA.Object the_admin, 
                                            byte[] the_observer_id,
                                            NameValuePair[] the_properties
                                            ) throws InvalidSubjectScheme
    {
        if (debug) {
            System.out.println("Entered PSAImpl._subscribe_push_consumer");
            System.out.println("SubjectScheme = " + the_subject_sheme.toString()); 
            System.out.println("the_admin = " + _orb.object_to_string(the_admin));
            System.out.println("the_observer_id = " + the_observer_id);
        }
        
        switch (the_subject_sheme.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
            return _subscribe_typed_push_consumer(the_subject_sheme.interface_id,
                                                  the_admin,
                                                  the_observer_id,
                                                  the_properties);
        case SubjectInterfaceScheme._ANY_SUBJECT:
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            return _subscribe_notification_push_consumer(the_subject_sheme.interface_scheme,
                                                         the_admin,
                                                         the_observer_id,
                                                         the_properties);
        default:
            throw new InvalidSubjectScheme();
        }
    }

    /**
     * Subscribes a pull observer to a typed subject. Nothing is connected as consumer. Instead the
     * descriptor records the typed supplier object, and pull_and_visit later invokes the pull
     * operations on it. Both null and empty interface ids are rejected.
     */
    private byte[] _subscribe_typed_pull_consumer(String the_subject_addr, 
                                                  org.omg.CORBA.Object the_admin, 
                                                  byte[] the_observer_id,
                                                  NameValuePair[] the_properties) throws InvalidSubjectScheme
    {
        if (the_subject_addr == null || the_subject_addr.equals("")) {
            throw new InvalidSubjectScheme();
	}
        try {
            // obtain a typed pull supplier proxy from the admin and connect to it
            TypedConsumerAdmin ca = TypedConsumerAdminHelper.narrow(the_admin);
            TypedProxyPullSupplier ips = 
                ca.obtain_typed_notification_pull_supplier(the_subject_addr,new IntHolder());  
            ((TypedProxyPullSupplierOperations)ips).connect_typed_pull_consumer(null);
            // This is the object whose pull_typed_event and try_pull_typed_event are called by
            // _invoke_pull_typed_event. The proxy itself is stored separately, for teardown and
            // suspend.
            org.omg.CORBA.Object the_supplier = ((TypedPullSupplierOperations)ips).get_typed_supplier();
            SubjectConnectDesc _scd =
                new SubjectConnectDesc(0,
                                       (int)System.currentTimeMillis(), // activation date
                                       SubjectInterfaceScheme.TYPED_SUBJECT,
                                       SubjectDeliveryScheme.PULL_EVENT,
                                       ips); // proxy == supplier
            // the_subject_addr returns this field for a typed pull subscription, and
            // pull_and_visit reads it to find where to pull from.
            _scd.typed_subject = the_supplier;		// pull supplier
            // the object id built from the subject and the observer
            _scd.object_key = buildObjectId(the_subject_addr,the_observer_id).bytes();
	    // The channel exceptions thrown above are mapped as follows: InterfaceNotSupported to
	    // NO_IMPLEMENT, AdminLimitExceeded to IMP_LIMIT, and AlreadyConnected to BAD_INV_ORDER.
	    return _scd.encode(_orb);
	} catch (org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported ex) {
            if (debug)
                ex.printStackTrace();
	    throw new org.omg.CORBA.NO_IMPLEMENT(ex.toString());
	} catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded ex) {
            if (debug)
                ex.printStackTrace();
	    throw new org.omg.CORBA.IMP_LIMIT(ex.toString());
	} catch (org.omg.CosEventChannelAdmin.AlreadyConnected ex) {
            if (debug)
                ex.printStackTrace();		
	    throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
	}
    }

    /**
     * Subscribes a pull observer to an untyped subject. It obtains a pull supplier proxy of the
     * matching client type, connects it with a null consumer, and records the proxy in the
     * descriptor. The observer id is not used, because nothing calls back into this adapter. The
     * caller pulls from the proxy, which the_subject_addr returns for a pull subscription.
     */
    private byte[] _subscribe_notification_pull_consumer(SubjectInterfaceScheme the_scheme, 
                                                         org.omg.CORBA.Object the_admin, 
                                                         byte[] the_observer_id,
                                                         NameValuePair[] the_properties)
    {
        ProxySupplier _ps = null;
        // The narrow happens outside the try, so a bad admin reference fails with a system
        // exception before any proxy is obtained.
        ConsumerAdmin ca = ConsumerAdminHelper.narrow(the_admin); 
        IntHolder id = new IntHolder();
        try {
            switch (the_scheme.value()) {
            case SubjectInterfaceScheme._ANY_SUBJECT:
                _ps = ca.obtain_notification_pull_supplier(ClientType.ANY_EVENT,id);
                ProxyPullSupplier pps = ProxyPullSupplierHelper.narrow(_ps);
                pps.connect_any_pull_consumer(null);
                break;
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
                _ps = ca.obtain_notification_pull_supplier(ClientType.STRUCTURED_EVENT,id);
                StructuredProxyPullSupplier spps = StructuredProxyPullSupplierHelper.narrow(_ps);
                spps.connect_structured_pull_consumer(null);
                break;
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
                _ps = ca.obtain_notification_pull_supplier(ClientType.SEQUENCE_EVENT,id);
                SequenceProxyPullSupplier sps = SequenceProxyPullSupplierHelper.narrow(_ps);
                sps.connect_sequence_pull_consumer(null);
                break;
            default:
                // Reached only on a direct call with a scheme other than the three untyped ones;
                // _subscribe_pull_consumer never forwards one.
                return null;
            }
            SubjectConnectDesc scd =   
                new SubjectConnectDesc(0,
				       (int)System.currentTimeMillis(), // activation_date
				       the_scheme,
				       SubjectDeliveryScheme.PULL_EVENT,
				       _ps);// proxy supplier
	    return scd.encode(_orb);
	} catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded ex) {
            if (debug)
                ex.printStackTrace();
	    throw new org.omg.CORBA.IMP_LIMIT(ex.toString());
	} catch (org.omg.CosEventChannelAdmin.AlreadyConnected ex) {
            if (debug)
                ex.printStackTrace();		
	    throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
	}
    }

    /**
     * The same typed/untyped split as the push dispatcher. Only the typed branch declares
     * InvalidSubjectScheme, because the untyped pull method signals an unknown scheme by returning
     * null.
     */
    private byte[] _subscribe_pull_consumer(SubjectScheme the_subject_sheme, 
                                            org.omg.CORBA.Object the_admin, 
                                            byte[] the_observer_id,
                                            NameValuePair[] the_properties) throws InvalidSubjectScheme
    {
        switch (the_subject_sheme.interface_scheme.value ()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
            return _subscribe_typed_pull_consumer(the_subject_sheme.interface_id,
                                                  the_admin,
                                                  the_observer_id,
                                                  the_properties);
        case SubjectInterfaceScheme._ANY_SUBJECT:
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            return _subscribe_notification_pull_consumer(the_subject_sheme.interface_scheme,
                                                         the_admin,
                                                         the_observer_id,
                                                         the_properties);
        default:
            throw new InvalidSubjectScheme();
        }
    }

    /**
     * This is the shared lower step of every subscribe path: the channel and subject-address paths
     * rebuild the scheme and end up here. From this point the_admin must already be a consumer
     * admin of the right kind, typed or untyped.
     */
    private byte[] _subscribe_thro_admin(SubjectScheme the_subject, 
                                         org.omg.CORBA.Object the_admin, 
                                         byte[] the_observer_id,
                                         NameValuePair[] the_properties) throws InvalidSubjectScheme
    {
        if (debug) {
            System.out.println("Entered PSAImpl._subscribe_thro_admin");
            System.out.println("SubjectScheme = " + the_subject.toString()); 
            System.out.println("the_admin = " + _orb.object_to_string(the_admin));
            System.out.println("the_observer_id = " + the_observer_id);
        }
        
        switch (the_subject.delivery_scheme.value()) {
        case SubjectDeliveryScheme._PUSH_EVENT:
            return _subscribe_push_consumer(the_subject,
                                            the_admin,
                                            the_observer_id,
                                            the_properties);
        case SubjectDeliveryScheme._PULL_EVENT:
            return _subscribe_pull_consumer(the_subject,
                                            the_admin,
                                            the_observer_id,
                                            the_properties);
        default:
            throw new InvalidSubjectScheme();
        }
    }

    /**
     * Resolves a channel reference to the channel's default consumer admin and then subscribes
     * through it. A typed scheme narrows to a typed event channel and an untyped one to an
     * ordinary event channel, so the address has to match the interface scheme or the narrow
     * fails.
     */
    private byte[] _subscribe_thro_channel(SubjectScheme the_subject_sheme, 
                                           org.omg.CORBA.Object the_subject_addr,
                                           byte[] the_observer_id,
                                           NameValuePair[] the_properties) throws InvalidSubjectScheme
    {
        if (debug) {
            System.out.println("Entered PSAImpl._subscribe_thro_channel");
            System.out.println("SubjectScheme = " + the_subject_sheme.toString()); 
            System.out.println("the_subject = " + _orb.object_to_string(the_subject_addr));
            System.out.println("the_observer_id = " + the_observer_id);
        }
        
        org.omg.CORBA.Object p_admin = null;

        switch (the_subject_sheme.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
            p_admin = TypedEventChannelHelper.
                narrow(the_subject_addr).default_consumer_admin();
            break;
        case SubjectInterfaceScheme._ANY_SUBJECT:
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            p_admin = ((EventChannelOperations)EventChannelHelper.
                narrow(the_subject_addr)).default_consumer_admin();
            break;
        default:
            throw new InvalidSubjectScheme();
        }
        // A fresh scheme is built so the caller's SubjectScheme is not changed. Only the address
        // scheme is replaced, with SUBSCRIBE_ADMIN_ADDR, to show that an admin is now in hand.
        // _subscribe_thro_admin never reads the address scheme, so the field only keeps the record
        // consistent.
        SubjectScheme sc = new SubjectScheme();
        sc.address_scheme = SubjectAddressScheme.SUBSCRIBE_ADMIN_ADDR;
        sc.interface_scheme = the_subject_sheme.interface_scheme;
        sc.interface_id = the_subject_sheme.interface_id;
        sc.delivery_scheme = the_subject_sheme.delivery_scheme;
        return _subscribe_thro_admin(sc,
                                     p_admin,
                                     the_observer_id,
                                     the_properties);
    }    

    /**
     * Subscribes through an existing proxy supplier reference by finding its channel's default
     * consumer admin. Typed subjects cannot take this route: _get_subscribe_admin returns null for
     * them, and the null check below turns that into InvalidSubjectScheme.
     */
    private byte[] _subscribe_thro_subject_addr(SubjectScheme the_subject_sheme, 
                                                org.omg.CORBA.Object the_subject_addr, 
                                                byte[] the_observer_id,
                                                NameValuePair[] the_properties) throws InvalidSubjectScheme
    {
        if (debug) {
            System.out.println("Entered PSAImpl._subscribe_thro_subject_addr");
            System.out.println("SubjectScheme = " + the_subject_sheme.toString()); 
            System.out.println("the_subject = " + _orb.object_to_string(the_subject_addr));
            System.out.println("the_observer_id = " + the_observer_id);
        }
        
        org.omg.CORBA.Object p_sub = _get_subscribe_admin(the_subject_sheme,
                                                          the_subject_addr);
        if (p_sub == null) {
            throw new InvalidSubjectScheme();
        }
        SubjectScheme sc = new SubjectScheme();
        sc.address_scheme = SubjectAddressScheme.SUBSCRIBE_ADMIN_ADDR;
        sc.interface_scheme = the_subject_sheme.interface_scheme;
        sc.interface_id = the_subject_sheme.interface_id;
        sc.delivery_scheme = the_subject_sheme.delivery_scheme;
        return _subscribe_thro_admin(sc,
                                     p_sub,
                                     the_observer_id,
                                     the_properties);
    }

    /**
     * Public entry point for subscribing. For example, with CHANNEL_ADDR, STRUCTURED_SUBJECT and
     * PUSH_EVENT, the call goes to _subscribe_thro_channel, which gets the default consumer admin,
     * then to _subscribe_thro_admin and _subscribe_push_consumer, and finally to
     * _subscribe_notification_push_consumer. There a structured proxy push supplier is connected
     * to the observer reference, and the method returns a descriptor whose type is 0.
     * InvalidProperties is declared, but no path shown here throws it.
     */
    public final byte[] subscribe(SubjectScheme the_subject_sheme, 
                                  org.omg.CORBA.Object the_subject_addr, 
                                  byte[] the_observer_id,
                                  NameValuePair[] the_properties
                                  ) throws InvalidSubjectScheme, InvalidProperties
    {
        if (debug) {
            System.out.println("Entered PSAImpl.subscribe");
            System.out.println("SubjectScheme = " + the_subject_sheme.toString()); 
            System.out.println("the_subject = " + _orb.object_to_string(the_subject_addr));
            System.out.println("the_observer_id = " + the_observer_id);
        }
        
        switch (the_subject_sheme.address_scheme.value ()) {
        case SubjectAddressScheme._SUBSCRIBE_ADMIN_ADDR:
            return _subscribe_thro_admin(the_subject_sheme, 
                                         the_subject_addr, 
                                         the_observer_id,
                                         the_properties);
        case SubjectAddressScheme._CHANNEL_ADDR:
            return _subscribe_thro_channel(the_subject_sheme, 
                                           the_subject_addr, 
                                           the_observer_id,
                                           the_properties);
        case SubjectAddressScheme._SUBJECT_ADDR:
            return _subscribe_thro_subject_addr(the_subject_sheme, 
                                                the_subject_addr, 
                                                the_observer_id,
                                                the_properties);
        default:
            throw new InvalidSubjectScheme();
        }
    }

    /**
     * Publishes as a typed push supplier. It obtains a typed proxy push consumer for the interface
     * id and asks it for the typed consumer object that the publisher will invoke. Both are
     * encoded: the proxy goes in as proxy, and the typed consumer goes in as typed_subject, which
     * the_subject_addr returns for a push publication.
     */
    private byte[] _publish_typed_push_supplier(String the_subject_addr, 
                                                org.omg.CORBA.Object the_admin, 
                                                byte[] the_observer_id,
                                                NameValuePair[] the_properties) throws InvalidSubjectScheme, InvalidProperties
    {   
        if (the_subject_addr == null || the_subject_addr.equals("")) {
            throw new InvalidSubjectScheme();
	}
	try {
            org.omg.CORBA.Object the_obj = null;
    
	    TypedProxyPushConsumer ipc = 
                TypedSupplierAdminHelper.
                narrow(the_admin).obtain_typed_notification_push_consumer(the_subject_addr,new IntHolder());
            
	    the_obj = ((TypedPushConsumerOperations)ipc).get_typed_consumer();
	    // A first argument of 1 marks a publish descriptor. unpublish, suspend, resume and
	    // the_subject_addr check for that value.
	    SubjectConnectDesc sd = 
                new SubjectConnectDesc(1,// _isPublish
                                       (int)System.currentTimeMillis(),
				       SubjectInterfaceScheme.TYPED_SUBJECT,
				       SubjectDeliveryScheme.PUSH_EVENT,
				       ipc);
	    sd.typed_subject = the_obj;
	    return sd.encode(_orb);
	} catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded ex) {
            if (debug)
                ex.printStackTrace();  
	    throw new org.omg.CORBA.IMP_LIMIT(ex.toString());
	} catch (org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported ex) {
            if (debug)
                ex.printStackTrace();  
	    throw new org.omg.CORBA.NO_IMPLEMENT(ex.toString());
        }
    }
    
    /**
     * Publishes as an untyped push supplier. A proxy push consumer of the matching client type is
     * obtained and connected with a null supplier, so the channel has nothing to call back on
     * disconnect. The publisher pushes into the proxy itself, which is stored in the descriptor
     * and returned by the_subject_addr for a push publication.
     */
    private byte[] _publish_notification_push_supplier(SubjectInterfaceScheme the_scheme, 
                                                       org.omg.CORBA.Object the_admin, 
                                                       byte[] the_observer_id,
                                                       NameValuePair[] the_properties) throws InvalidSubjectScheme, InvalidProperties
    {
        try {
            SupplierAdmin sa = SupplierAdminHelper.narrow(the_admin);
            
            IntHolder ih = new IntHolder();
            ProxyConsumer pc = null;
            switch (the_scheme.value()) {
            case SubjectInterfaceScheme._ANY_SUBJECT:
                pc = sa.obtain_notification_push_consumer(ClientType.ANY_EVENT,ih);
                ProxyPushConsumer ppc = ProxyPushConsumerHelper.narrow(pc);
                ppc.connect_any_push_supplier(null);
                break;
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
                pc = sa.obtain_notification_push_consumer(ClientType.STRUCTURED_EVENT,ih);
                StructuredProxyPushConsumer spc = StructuredProxyPushConsumerHelper.narrow(pc);
                spc.connect_structured_push_supplier(null);
                break;
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
                pc = sa.obtain_notification_push_consumer(ClientType.SEQUENCE_EVENT,ih);
                SequenceProxyPushConsumer spc1 = SequenceProxyPushConsumerHelper.narrow(pc);
                
                spc1.connect_sequence_push_supplier(null);
                break;
            default:
                // As with the other untyped workers, the dispatcher never forwards an unknown
                // scheme, so this null return appears only on a direct call.
                return null;
            }
            SubjectConnectDesc scd =   
                new SubjectConnectDesc(1, // _is_Publish
                                       (int)System.currentTimeMillis(),
                                       the_scheme,
                                       SubjectDeliveryScheme.PUSH_EVENT,
                                       pc);// proxy consumer
	    return scd.encode(_orb);
	} catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded ex) {
            if (debug)
                ex.printStackTrace();  
	    throw new org.omg.CORBA.IMP_LIMIT(ex.toString());
	} catch (org.omg.CosEventChannelAdmin.AlreadyConnected ex) {
            if (debug)
                ex.printStackTrace();  
	    throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
        }
    }

    /**
     * The typed/untyped split for push publishers. The typed worker gets the interface id string,
     * and the untyped worker gets the interface scheme that picks the client type.
     */
    private byte[] _publish_push_supplier(SubjectScheme the_subject_sheme, 
                                          org.omg.CORBA.Object the_admin, 
                                          byte[] the_observer_id,
                                          NameValuePair[] the_properties) throws InvalidSubjectScheme, InvalidProperties
    {
        switch (the_subject_sheme.interface_scheme.value ()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
            return _publish_typed_push_supplier(the_subject_sheme.interface_id,
                                                  the_admin,
                                                  the_observer_id,
                                                  the_properties);
        case SubjectInterfaceScheme._ANY_SUBJECT:
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            return _publish_notification_push_supplier(the_subject_sheme.interface_scheme,
                                                       the_admin,
                                                       the_observer_id,
                                                       the_properties);
        default:
            throw new InvalidSubjectScheme();
        }
    }

    /**
     * Builds a handler reference the channel can pull typed events from. It follows the same
     * pattern as the consumer handler, but the inner observer reference carries the pull-event
     * helper's repository id, and the key records the handler kind as 1. The key also carries the
     * interface id string, so the handler-side servant gets the subject interface as part of the
     * object id.
     */
    private org.omg.CORBA.Object _add_typed_supplier_handler(byte[] the_observer_id,
                                                            String intf_id,
                                                            IntHolder cookie)
    {
	cookie.value = 0;

        org.omg.CORBA.Object obr =
            create_reference_with_id(the_observer_id,PullEventHelper.id());
	CDROutputStream buf = (CDROutputStream)_orb.create_output_stream();

	buf.write_octet_array("VBI".getBytes(),0,"VBI".length()); 
       	buf.write_boolean(false); // big endian
       	buf.write_long(1); // PULL_HANDLER_ID
       	buf.write_Object(obr);
	// For the same key this slot is an int 0 in the consumer-handler layout. Readers have to
	// branch on the handler kind written two fields earlier before they parse this field.
	buf.write_string(intf_id); // interface id
	buf.write_long(cookie.value); // cookie
	
	byte[] kid = buf.toByteArray();
        return _get_handler_poa(_orb).create_reference_with_id(kid, 
                                                               "IDL:omg.org/CosTypedNotifyComm/TypedPullSupplier:1.0");
    }

    /**
     * Publishes as a typed pull supplier. It obtains a typed proxy pull consumer, then connects
     * the handler reference from _add_typed_supplier_handler as its supplier, so the channel pulls
     * typed events through the shared handler POA. The proxy consumer goes into the descriptor for
     * unpublish, suspend and resume. Null and empty interface ids are rejected.
     */
    private byte[] _publish_typed_pull_supplier(String the_subject_addr,
                                               org.omg.CORBA.Object the_admin, 
                                               byte[] the_observer_id,
                                               NameValuePair[] the_properties
                                               ) throws InvalidSubjectScheme, InvalidProperties
    {
        if (the_subject_addr == null || the_subject_addr.equals("")) {
            throw new InvalidSubjectScheme();
	}
        try {
            // obtain a typed pull consumer proxy and connect the handler to it
            TypedSupplierAdmin sa = TypedSupplierAdminHelper.narrow(the_admin);
            TypedProxyPullConsumer ppc = 
                sa.obtain_typed_notification_pull_consumer(the_subject_addr,new IntHolder());
            // The handler reference has to be narrowed to TypedPullSupplier, because that is the
            // type that connect_typed_pull_supplier accepts. The reference was created with that
            // repository id.
            TypedPullSupplier ps = 
                TypedPullSupplierHelper.narrow
                (_add_typed_supplier_handler(the_observer_id,the_subject_addr,new IntHolder()));
            ((TypedProxyPullConsumerOperations)ppc).connect_typed_pull_supplier(ps);
            SubjectConnectDesc scd =    
                new SubjectConnectDesc(1, // _is_Publish
				       (int)System.currentTimeMillis(),
				       SubjectInterfaceScheme.TYPED_SUBJECT,
				       SubjectDeliveryScheme.PULL_EVENT,
				       ppc);// proxy consumer
	    // The channel exceptions are mapped here as follows: NoSuchImplementation to UNKNOWN,
	    // AdminLimitExceeded to IMP_LIMIT, AlreadyConnected to BAD_INV_ORDER, and TypeError to
	    // INTERNAL.
	    return scd.encode(_orb);
        } catch (org.omg.CosTypedEventChannelAdmin.NoSuchImplementation ex) {
            if (debug)
                ex.printStackTrace();  
	    throw new org.omg.CORBA.UNKNOWN(ex.toString());
	} catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded ex) {
            if (debug)
                ex.printStackTrace();  
	    throw new org.omg.CORBA.IMP_LIMIT(ex.toString());
	} catch (org.omg.CosEventChannelAdmin.AlreadyConnected ex) {
            if (debug)
                ex.printStackTrace();  
	    throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
	} catch (org.omg.CosEventChannelAdmin.TypeError ex) {
            if (debug)
                ex.printStackTrace();  
	    throw new org.omg.CORBA.INTERNAL(ex.toString());
        }
    }



    /**
     * Publishes as an untyped pull supplier. A proxy pull consumer of the matching client type is
     * connected to an observer reference in this adapter, built from the observer id with the
     * matching supplier interface, so the channel pulls events from the observer object. The proxy
     * consumer is stored for suspend, resume and unpublish.
     */
    private byte[] _publish_notification_pull_supplier(SubjectInterfaceScheme the_scheme, 
                                                      org.omg.CORBA.Object the_admin, 
                                                      byte[] the_observer_id,
                                                      NameValuePair[] the_properties
                                                      ) throws InvalidSubjectScheme, InvalidProperties
    {
        // This narrow runs before the try block, so a reference that is not a SupplierAdmin fails
        // with a system exception rather than a mapped one.
        SupplierAdmin sa = SupplierAdminHelper.narrow(the_admin);
        
        IntHolder ih = new IntHolder();
        try {
            ProxyConsumer pc = null;
            switch (the_scheme.value()) {
            case SubjectInterfaceScheme._ANY_SUBJECT:
                pc = sa.obtain_notification_pull_consumer(ClientType.ANY_EVENT,ih);
                ProxyPullConsumer ppc = ProxyPullConsumerHelper.narrow(pc);
                // The repository id has to match the proxy kind. For example, a structured proxy
                // pull consumer calls pull_structured_event, so that branch uses the
                // StructuredPullSupplier id.
                org.omg.CORBA.Object obr = create_reference_with_id(the_observer_id,
                                                                    "IDL:omg.org/CosNotifyComm/PullSupplier:1.0");
                PullSupplier ps = PullSupplierHelper.narrow(obr); 
                ppc.connect_any_pull_supplier(ps);
                break;
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
                pc = sa.obtain_notification_pull_consumer(ClientType.STRUCTURED_EVENT,ih);
                StructuredProxyPullConsumer spc = StructuredProxyPullConsumerHelper.narrow(pc);
                org.omg.CORBA.Object obr1 = create_reference_with_id(the_observer_id,
                                                                     "IDL:omg.org/CosNotifyComm/StructuredPullSupplier:1.0");
                StructuredPullSupplier sps = StructuredPullSupplierHelper.narrow(obr1); 
                spc.connect_structured_pull_supplier(sps);
                break;
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
                pc = sa.obtain_notification_pull_consumer(ClientType.SEQUENCE_EVENT,ih);
                SequenceProxyPullConsumer spc1 = SequenceProxyPullConsumerHelper.narrow(pc);
                org.omg.CORBA.Object obr2 = create_reference_with_id(the_observer_id,
                                                                     "IDL:omg.org/CosNotifyComm/SequencePullSupplier:1.0");
                SequencePullSupplier ps1 = SequencePullSupplierHelper.narrow(obr2); 
                spc1.connect_sequence_pull_supplier(ps1);
                break;
            default:
                return null;
            }

            SubjectConnectDesc scd =   
                new SubjectConnectDesc(1, // _is_Publish
				       (int)System.currentTimeMillis(), // activation date
				       the_scheme,
				       SubjectDeliveryScheme.PULL_EVENT,
				       pc);// proxy consumer
	    return scd.encode(_orb);
	} catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded ex) {
            if (debug)
                ex.printStackTrace();  
	    throw new org.omg.CORBA.IMP_LIMIT(ex.toString());
	} catch (org.omg.CosEventChannelAdmin.AlreadyConnected ex) {
            if (debug)
                ex.printStackTrace();  
	    throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
	} catch (org.omg.CosEventChannelAdmin.TypeError ex) {
            if (debug)
                ex.printStackTrace();  
	    throw new org.omg.CORBA.INTERNAL(ex.toString());
        }
    }

    /**
     * The typed/untyped split for pull publishers, in the same shape as _publish_push_supplier.
     */
    private byte[] _publish_pull_supplier(SubjectScheme the_subject_sheme, 
                                          org.omg.CORBA.Object the_admin, 
                                          byte[] the_observer_id,
                                          NameValuePair[] the_properties) throws InvalidSubjectScheme, InvalidProperties
    {
        switch (the_subject_sheme.interface_scheme.value ()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
            return _publish_typed_pull_supplier(the_subject_sheme.interface_id,
                                                  the_admin,
                                                  the_observer_id,
                                                  the_properties);
        case SubjectInterfaceScheme._ANY_SUBJECT:
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            return _publish_notification_pull_supplier(the_subject_sheme.interface_scheme,
                                                       the_admin,
                                                       the_observer_id,
                                                       the_properties);
        default:
            throw new InvalidSubjectScheme();
        }
    }

    /**
     * This is the shared lower step of every admin-based publish path. the_admin must be a
     * supplier admin, typed or untyped to match the interface scheme. Its only job is to choose
     * push or pull.
     */
    private byte[] _publish_thro_admin(SubjectScheme the_subject, 
                                       org.omg.CORBA.Object the_admin, 
                                       byte[] the_observer_id,
                                       NameValuePair[] the_properties
                                       ) throws InvalidSubjectScheme, InvalidProperties
    {
        switch (the_subject.delivery_scheme.value()) {
        case SubjectDeliveryScheme._PUSH_EVENT:
            return _publish_push_supplier(the_subject,
                                          the_admin,
                                          the_observer_id,
                                          the_properties);
        case SubjectDeliveryScheme._PULL_EVENT:
            return _publish_pull_supplier(the_subject,
                                          the_admin,
                                          the_observer_id,
                                          the_properties);
        default:
            throw new InvalidSubjectScheme();
        }
    }

    /**
     * Resolves a channel reference to its default supplier admin and then publishes through it.
     * Apart from using the supplier side, it mirrors _subscribe_thro_channel, and it marks the
     * rebuilt scheme with PUBLISH_ADMIN_ADDR.
     */
    private byte[] _publish_thro_channel(SubjectScheme the_subject_sheme, 
                                         org.omg.CORBA.Object the_subject_addr,
                                         byte[] the_observer_id,
                                         NameValuePair[] the_properties
                                         ) throws InvalidSubjectScheme, InvalidProperties
    {
        org.omg.CORBA.Object p_admin = null;

        switch (the_subject_sheme.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
            p_admin = TypedEventChannelHelper.
                narrow(the_subject_addr).default_supplier_admin();
            break;
        case SubjectInterfaceScheme._ANY_SUBJECT:
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            p_admin = ((EventChannelOperations)EventChannelHelper.
                narrow(the_subject_addr)).default_supplier_admin();
            break;
        default:
            throw new InvalidSubjectScheme();
        }
        SubjectScheme sc = new SubjectScheme();
        sc.address_scheme = SubjectAddressScheme.PUBLISH_ADMIN_ADDR;
        sc.interface_scheme = the_subject_sheme.interface_scheme;
        sc.interface_id = the_subject_sheme.interface_id;
        sc.delivery_scheme = the_subject_sheme.delivery_scheme;
        return _publish_thro_admin(sc, 
                                   p_admin,
                                   the_observer_id,
                                   the_properties);
    }    

    /**
     * Publishes straight to a given subject object, without contacting any admin or proxy: the
     * descriptor just wraps the object that was passed in. Because nothing is connected, unpublish
     * has nothing to disconnect when the proxy field is null (see its null check), and suspend and
     * resume do nothing for a push publication.
     */
    private byte[] _publish_thro_subject_addr(SubjectScheme the_subject_sheme, 
                                              org.omg.CORBA.Object typed_subject, 
                                              byte[] the_observer_id,
                                              NameValuePair[] the_properties
                                              ) throws InvalidSubjectScheme, InvalidProperties
    {   
        // A delivery scheme whose value is 1 is rejected. Any other value, even one that no
        // dispatcher accepts, is copied into the descriptor without further checks.
        if (the_subject_sheme.delivery_scheme.value() == 1) { // pull
            throw new InvalidSubjectScheme();
        }

        SubjectConnectDesc sd = 
            new SubjectConnectDesc(1, // _is_Publish
                                   (int)System.currentTimeMillis(),
                                   the_subject_sheme.interface_scheme,
                                   the_subject_sheme.delivery_scheme,
                                   null);
        // A typed subject goes into typed_subject and leaves proxy null, so the_proxy_addr throws
        // for such a descriptor. An untyped subject goes into proxy. In both cases
        // the_subject_addr returns the object, because the descriptor is a push publication.
        switch (the_subject_sheme.interface_scheme.value ()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
            sd.typed_subject = typed_subject;
            break;
        case SubjectInterfaceScheme._ANY_SUBJECT:
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            sd.proxy = typed_subject;
            break;
        default:
            throw new InvalidSubjectScheme();
        }
        return sd.encode(_orb);
    }    

    /**
     * Public entry point for publishing. It mirrors subscribe but returns descriptors whose type
     * is 1, and it accepts PUBLISH_ADMIN_ADDR in place of SUBSCRIBE_ADMIN_ADDR. A subscribe-admin
     * scheme passed here falls through to InvalidSubjectScheme.
     */
    public final byte[] publish(SubjectScheme the_subject, 
                                org.omg.CORBA.Object the_subject_addr, 
                                byte[] the_observer_id,
                                NameValuePair[] the_properties
                                ) throws InvalidSubjectScheme, InvalidProperties
    {
        // The admin address here is the publish-admin one; subscribe takes the subscribe-admin
        // address instead.
        switch (the_subject.address_scheme.value ()) {
        case SubjectAddressScheme._PUBLISH_ADMIN_ADDR:
            return _publish_thro_admin(the_subject, 
                                       the_subject_addr, 
                                       the_observer_id,
                                       the_properties);
        case SubjectAddressScheme._CHANNEL_ADDR:
            return _publish_thro_channel(the_subject, 
                                         the_subject_addr, 
                                         the_observer_id,
                                         the_properties);
        case SubjectAddressScheme._SUBJECT_ADDR:
            return _publish_thro_subject_addr(the_subject, 
                                              the_subject_addr, 
                                              the_observer_id,
                                              the_properties);
        default:
            throw new InvalidSubjectScheme();
        }
    }
    
    /**
     * Disconnects a subscription by decoding its descriptor and calling the matching supplier-side
     * disconnect on the stored proxy. Bytes that cannot be decoded, or a publish descriptor (type
     * other than 0), both give InvalidSubscribeDesc. Typed and ANY subscriptions share the untyped
     * event-service disconnect, which works because typed proxy suppliers can also be narrowed to
     * those interfaces.
     */
    public final void unsubscribe(byte[] the_observer_id) throws InvalidSubscribeDesc
    {
        SubjectConnectDesc scd = new SubjectConnectDesc();
        try { 
            scd.decode(_orb,the_observer_id); 
        } catch (org.omg.CORBA.BAD_PARAM ex) {
            throw new InvalidSubscribeDesc();
        }
        // This check is what stops a publish handle being used to unsubscribe. Without it, the
        // proxy consumer in a publish descriptor would be narrowed to a supplier interface.
        if (scd.visDescType != 0) 
            throw new InvalidSubscribeDesc();

        switch (scd.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
        case SubjectInterfaceScheme._ANY_SUBJECT:
            // A delivery scheme other than PUSH_EVENT is treated as pull. The subscribe paths
            // produce only push or pull, so the else branch covers the pull case.
            if (scd.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
		org.omg.CosEventComm.PushSupplier ps =
		    PushSupplierHelper.narrow(scd.proxy);
                ps.disconnect_push_supplier();
            } else {
		org.omg.CosEventComm.PullSupplier pps =
		    org.omg.CosEventComm.PullSupplierHelper.narrow(scd.proxy);
                pps.disconnect_pull_supplier();
            }
            break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
            if (scd.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
		StructuredPushSupplier sps = StructuredPushSupplierHelper.narrow(scd.proxy);
                sps.disconnect_structured_push_supplier();
            } else {
		StructuredPullSupplier spps = StructuredPullSupplierHelper.narrow(scd.proxy);
                spps.disconnect_structured_pull_supplier();
            }
            break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            if (scd.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
		SequencePushSupplier sps = SequencePushSupplierHelper.narrow(scd.proxy);
                sps.disconnect_sequence_push_supplier();
            } else {
		SequencePullSupplier spps = SequencePullSupplierHelper.narrow(scd.proxy);
                spps.disconnect_sequence_pull_supplier();
            }
            break;            
        default:
            throw new InvalidSubscribeDesc();
	}
    }

    /**
     * Disconnects a publication. It first tries to flush buffered events and ignores any exception
     * from that, so a flush failure never blocks the disconnect. It then decodes the descriptor,
     * requires type 1, and calls the consumer-side disconnect that matches the scheme.
     */
    public final void unpublish(byte[] the_observer_id) throws InvalidPublishDesc
    {
        try {
            BufferedEvents.flush();
        } catch (Exception ex) {}
	SubjectConnectDesc scd = new SubjectConnectDesc();
        
        try {
            // Unlike unsubscribe, the type check sits inside the try. InvalidPublishDesc is not a
            // BAD_PARAM, so it propagates past the catch unchanged.
            scd.decode(_orb,the_observer_id); 
            if (scd.visDescType != 1) 
                throw new InvalidPublishDesc();
        } catch (org.omg.CORBA.BAD_PARAM ex) {
            throw new InvalidPublishDesc();
        }
        
        switch (scd.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
        case SubjectInterfaceScheme._ANY_SUBJECT:
            if (scd.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
                // A push publication made through a subject address, with a typed subject, stores
                // no proxy. This check skips the disconnect in that case, so unpublish on such a
                // handle only flushes and returns.
                if (scd.proxy != null) {
                    PushConsumer pc = PushConsumerHelper.narrow(scd.proxy);
                    pc.disconnect_push_consumer();
                }
            } else {
                org.omg.CosEventComm.PullConsumer ppc = PullConsumerHelper.narrow(scd.proxy);
                ppc.disconnect_pull_consumer();
            }
            break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
            if (scd.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
                StructuredPushConsumer pc = StructuredPushConsumerHelper.narrow(scd.proxy);
                pc.disconnect_structured_push_consumer();
            } else {
                StructuredPullConsumer ppc = StructuredPullConsumerHelper.narrow(scd.proxy);
                ppc.disconnect_structured_pull_consumer();
            }
            break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            if (scd.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
                SequencePushConsumer pc = SequencePushConsumerHelper.narrow(scd.proxy);
                pc.disconnect_sequence_push_consumer();
            } else {
                SequencePullConsumer ppc = SequencePullConsumerHelper.narrow(scd.proxy);
                ppc.disconnect_sequence_pull_consumer();
            }
            break;            
        default:
            throw new InvalidPublishDesc();
	}
    }

    /**
     * Suspends a pull publication, so the channel stops pulling from the connected supplier. A
     * proxy that is already inactive is ignored, so repeated suspends are harmless. A proxy that
     * is not connected gives BAD_INV_ORDER. An unrecognised interface scheme does nothing.
     */
    private void suspend_pull_publish(SubjectConnectDesc the_descr)
    {
        switch (the_descr.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
            try {
                TypedProxyPullConsumer ppc = TypedProxyPullConsumerHelper.narrow(the_descr.proxy);
                ((TypedProxyPullConsumerOperations)ppc).suspend_connection();
            } catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive ex) {
                if (debug)
                    ex.printStackTrace();              
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace();              
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }
            break;
        case SubjectInterfaceScheme._ANY_SUBJECT:
            try {
                ProxyPullConsumer ppc = ProxyPullConsumerHelper.narrow(the_descr.proxy);
                ppc.suspend_connection();
            } catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive ex) {
                if (debug)
                    ex.printStackTrace();
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace();              
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }
            break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
            try {
                StructuredProxyPullConsumer ppc = StructuredProxyPullConsumerHelper.narrow(the_descr.proxy);
                ((StructuredProxyPullConsumerOperations)ppc).suspend_connection();
            } catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive ex) {
                if (debug)
                    ex.printStackTrace();
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace(); 
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }
            break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            try {
                SequenceProxyPullConsumer ppc = SequenceProxyPullConsumerHelper.narrow(the_descr.proxy);
                ((SequenceProxyPullConsumerOperations)ppc).suspend_connection();
            } catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive ex) {
                if (debug)
                    ex.printStackTrace();
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace();  
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }
            break;            
        default:
	}
    }

    /**
     * Suspends a push subscription, so the channel stops pushing to the observer. It uses the same
     * exception policy as suspend_pull_publish, but narrows the stored proxy to the supplier-side
     * proxy type for each scheme.
     */
    private void suspend_push_subscribe(SubjectConnectDesc the_descr)
    {
        switch (the_descr.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
            try {
                TypedProxyPushSupplier ips = 
                    TypedProxyPushSupplierHelper.narrow(the_descr.proxy);
                ((TypedProxyPushSupplierOperations)ips).suspend_connection();
            }  catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive ex) {
                if (debug)
                    ex.printStackTrace(); 
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace();  
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }    
            break;
        case SubjectInterfaceScheme._ANY_SUBJECT:
            try {
                ProxyPushSupplier ps = 
                    ProxyPushSupplierHelper.narrow(the_descr.proxy);
                ps.suspend_connection();
            }  catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive ex) {
                if (debug)
                    ex.printStackTrace(); 
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace();  
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }    
            break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
            try {
                StructuredProxyPushSupplier ps = StructuredProxyPushSupplierHelper.narrow(the_descr.proxy);
                ((StructuredProxyPushSupplierOperations)ps).suspend_connection();
            } catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive ex) {
                if (debug)
                    ex.printStackTrace();
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace(); 
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }
            break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            try {
                SequenceProxyPushSupplier ps = SequenceProxyPushSupplierHelper.narrow(the_descr.proxy);
                ((SequenceProxyPushSupplierOperations)ps).suspend_connection();
            }catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive ex) {
                if (debug)
                    ex.printStackTrace();
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace();
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }
            break;            
        default:
	}
    }

    /**
     * Only a pull publication or a push subscription can be suspended, because in those cases the
     * channel drives delivery. Any other descriptor returns without effect. Decode failures are
     * not caught and reach the caller as whatever decode throws.
     */
    public final void  suspend(byte[]  the_observer_id)
    {
	SubjectConnectDesc  scd = new SubjectConnectDesc();
 
	scd.decode(_orb,the_observer_id);
	if (scd.visDescType == 1 &&
            scd.delivery_scheme  == SubjectDeliveryScheme.PULL_EVENT) {
            suspend_pull_publish(scd);
	} else if(scd.visDescType == 0 &&
		  scd.delivery_scheme  == SubjectDeliveryScheme.PUSH_EVENT) {
            suspend_push_subscribe(scd);
	}
    }

    /**
     * Reverses suspend_pull_publish. ConnectionAlreadyActive is ignored, so a resume on a running
     * connection is harmless. NotConnected gives BAD_INV_ORDER.
     */
    private void resume_pull_publish(SubjectConnectDesc the_descr)
    {
        switch (the_descr.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
            try {
                TypedProxyPullConsumer ppc = 
                    TypedProxyPullConsumerHelper.narrow(the_descr.proxy);
                ((TypedProxyPullConsumerOperations)ppc).resume_connection();
            }  catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive ex) {
                if (debug)
                    ex.printStackTrace(); 
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace();  
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }
            break;
        case SubjectInterfaceScheme._ANY_SUBJECT:
            try {
                ProxyPullConsumer ppc = ProxyPullConsumerHelper.narrow(the_descr.proxy);
                ppc.resume_connection();
            }  catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive ex) {
                if (debug)
                    ex.printStackTrace();
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace();  
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }            
            break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
            try {
                StructuredProxyPullConsumer ppc = StructuredProxyPullConsumerHelper.narrow(the_descr.proxy);
                ((StructuredProxyPullConsumerOperations)ppc).resume_connection();
            }  catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive ex) {
                if (debug)
                    ex.printStackTrace();
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace();  
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }            
            break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            try {
                SequenceProxyPullConsumer ppc = SequenceProxyPullConsumerHelper.narrow(the_descr.proxy);
                ((SequenceProxyPullConsumerOperations)ppc).resume_connection();
            }  catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive ex) {
                if (debug)
                    ex.printStackTrace(); 
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace();  
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }            
            break;            
        default:
	}
    }

    /**
     * Reverses suspend_push_subscribe, with the same exception policy as resume_pull_publish.
     */
    private void resume_push_subscribe(SubjectConnectDesc the_descr)
    {
        switch (the_descr.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
            try {
                TypedProxyPushSupplier ips = 
                    TypedProxyPushSupplierHelper.narrow(the_descr.proxy);
                ((TypedProxyPushSupplierOperations)ips).resume_connection();
            }  catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive ex) {
                if (debug)
                    ex.printStackTrace();
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace();  
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }            
            break;
        case SubjectInterfaceScheme._ANY_SUBJECT:
            try {
                ProxyPushSupplier ps = ProxyPushSupplierHelper.narrow(the_descr.proxy);
                ps.resume_connection();
            }  catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive ex) {
                if (debug)
                    ex.printStackTrace();
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace();  
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }            
            break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
            try {
                StructuredProxyPushSupplier ps = StructuredProxyPushSupplierHelper.narrow(the_descr.proxy);
                ((StructuredProxyPushSupplierOperations)ps).resume_connection();
            }  catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive ex) {
                if (debug)
                    ex.printStackTrace(); 
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace();  
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }            
            break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
            try {
                SequenceProxyPushSupplier ps = SequenceProxyPushSupplierHelper.narrow(the_descr.proxy);
                ((SequenceProxyPushSupplierOperations)ps).resume_connection();
            }  catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive ex) {
                if (debug)
                    ex.printStackTrace();
            } catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) {
                if (debug)
                    ex.printStackTrace(); 
                throw new org.omg.CORBA.BAD_INV_ORDER(ex.toString());
            }            
            break;            
        default:
	}
    }
    
    /**
     * Same selection rules as suspend, so a handle that suspend ignores is also ignored here.
     */
    public final void  resume(byte[] the_observer_id)
    {
        SubjectConnectDesc scd = new SubjectConnectDesc();

        scd.decode(_orb,the_observer_id);
        if (scd.visDescType == 1 &&
            scd.delivery_scheme  == SubjectDeliveryScheme.PULL_EVENT) {
            resume_pull_publish(scd);
	} else if(scd.visDescType == 0 &&
		  scd.delivery_scheme  == SubjectDeliveryScheme.PUSH_EVENT) {
            resume_push_subscribe(scd);
        }
    }

    /**
     * Sends one typed pull request to the supplier object and returns the raw reply stream for the
     * caller to unmarshal. The blocking flag chooses the operation: pull_typed_event waits for an
     * event, and try_pull_typed_event returns at once with a flag saying whether an event came
     * back. A user exception is reported as UNKNOWN together with its repository id.
     */
    private CDRInputStream _invoke_pull_typed_event(org.omg.CORBA.Object subject, boolean blocking)
    {
        ObjectImpl impl = (ObjectImpl)subject;
        String pull_op = new String("pull_typed_event");
        String trypull_op = new String("try_pull_typed_event");
        
        while (true) {
            try {
                // The request has no arguments and is sent with a response expected, because the
                // reply body carries the event.
                OutputStream os = impl._request((blocking)?pull_op:trypull_op, true);
                return (CDRInputStream)impl._invoke(os);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                ex.getInputStream();
                String id=ex.getId();
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // The ORB asks for remarshalling when the request has to be sent again, for
                // example after a forward, so the loop rebuilds and resends it.
                continue;
            }
        }
    }

    /**
     * Pulls up to limit typed events from a typed pull subscription and dispatches each one as an
     * incoming call on the given servant. The return value is the number of events handled. It
     * returns limit if every pull produced an event, or fewer if a non-reliable try_pull came back
     * empty. For example, with limit 5 and the third try_pull empty, it returns 2.
     */
    public final int pull_and_visit(byte[] the_observer_id, int limit, boolean reliable, Servant serv)
        throws InvalidSubscribeDesc, InvalidSubjectScheme
    {
        int rt;
        // Returning before decoding means a limit of 0 is accepted even when the handle is
        // invalid. A negative limit decodes the handle but skips the loop and returns 0.
        if (limit == 0) {
            // optimization
            return 0;
        }
        SubjectConnectDesc scd = new SubjectConnectDesc();
        try {                 
            scd.decode(_orb,the_observer_id);
        } catch (Exception ex) {
            throw new InvalidSubscribeDesc();
        }
        // Only a subscription descriptor (type 0) for typed pull has a typed_subject to pull from.
        // Every other combination is InvalidSubjectScheme.
        if (scd.visDescType == 0 &&
            scd.delivery_scheme == SubjectDeliveryScheme.PULL_EVENT &&
            scd.interface_scheme == SubjectInterfaceScheme.TYPED_SUBJECT) {

            // use a single reply/OutputStream in the event-loop
            CDROutputStream reply = new CDROutputStream(_orb);
	
            for (rt = 0;rt < limit;rt++) {
                CDRInputStream request = _invoke_pull_typed_event(scd.typed_subject, reliable);
                // In reliable mode the blocking pull always has an event, and no flag is read.
                // Otherwise the reply starts with a boolean, and false means try_pull found
                // nothing. The order matters: the short-circuit keeps read_boolean from consuming
                // bytes in reliable mode.
                if (reliable || request.read_boolean() != false) {
                    // The event body is an operation name followed by a length l and then l bytes,
                    // which are skipped. For example, with l = 8 the offset moves forward by 8,
                    // and the servant's _invoke reads its arguments from that point.
                    String op = request.read_string();
                    int    l  = request.read_long();
                    // leave the InputStream buffer pos at beginning of args
                    // and pass the InputStream for unmarshalling the args
                    if (l != 0)
                        request.offset(request.offset() + l);
                        
                    // The one reply stream, created before the loop, serves as both the normal and
                    // the exception stream of each response handler, so any reply data the servant
                    // writes goes into the same buffer on every iteration.
                    VBResponseHandler rh =
                        VBResponseHandler.getResponseHandler(reply, reply);
                    
                    InvokeHandler serverImpl = null;
                    // A servant that is neither an InvokeHandler nor a DynamicImplementation gets
                    // BAD_PARAM. This is checked only after an event has been pulled, so that
                    // event has already been consumed.
                    if (serv instanceof InvokeHandler) {
                        serverImpl = (InvokeHandler) serv;
                    } else if (serv instanceof DynamicImplementation) {
                        serverImpl = new ServerRequestImpl((DynamicImplementation)serv);
                    } else
                        throw new org.omg.CORBA.BAD_PARAM();

                    // The event is dispatched to the servant synchronously, as if it were a
                    // request with operation op, and the next pull does not start until _invoke
                    // returns.
                    serverImpl._invoke(op, request, rh);
                } else
                    return rt; // nothing was pulled
            }
            reply.destroy();
        } else {
            throw new InvalidSubjectScheme();
        }
        return rt;
    }

    public final int pull_and_dispatch(byte[] the_observer_id,
                                       int limit,
                                       boolean reliable,
                                       boolean dispatch)
        throws InvalidSubscribeDesc, InvalidSubjectScheme
    {
        // Every call ends here with NO_IMPLEMENT, whatever the arguments.
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }


    // returns the subject address, or null when the descriptor carries none
    public final org.omg.CORBA.Object the_subject_addr(byte[] the_observer_id) throws InvalidSubjectScheme
    {
        // Descriptor decode errors are not caught here, so they reach the caller as thrown by
        // decode.
        SubjectConnectDesc scd = new SubjectConnectDesc();
        scd.decode(_orb,the_observer_id);
        org.omg.CORBA.Object o = null;
        // Because && binds tighter than ||, this reads as a push publication or a pull
        // subscription. These are the two cases where the caller, not the channel, drives
        // delivery, so the caller needs the object to talk to. Any other combination returns null.
        if (scd.visDescType == 1 &&
            scd.delivery_scheme  == SubjectDeliveryScheme.PUSH_EVENT ||
            scd.visDescType == 0 &&
            scd.delivery_scheme  == SubjectDeliveryScheme.PULL_EVENT) {
            switch (scd.interface_scheme.value()){
            case SubjectInterfaceScheme._TYPED_SUBJECT:
                o = scd.typed_subject;
                break;
            case SubjectInterfaceScheme._ANY_SUBJECT:
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
                o = scd.proxy;
                break;
            default:
                throw new InvalidSubjectScheme();
            }
        }
        return o;
    }

    /**
     * Returns the proxy stored in any decoded descriptor, whether subscribe or publish. A
     * descriptor without one, such as a typed publication made through a subject address, gives
     * InvalidSubjectScheme.
     */
    public final org.omg.CORBA.Object the_proxy_addr(byte[] the_observer_id) throws InvalidSubjectScheme
    {
        SubjectConnectDesc scd = new SubjectConnectDesc();
        scd.decode(_orb,the_observer_id);
        if (scd.proxy == null) 
            throw new InvalidSubjectScheme();
        return scd.proxy;
    }    
}
