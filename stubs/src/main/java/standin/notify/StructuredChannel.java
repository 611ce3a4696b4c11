// Stand-in for a CosNotification event channel (the notification service the publish/subscribe
// adapter talks to): structured events only, served on the ORB that -Dorg.omg.CORBA.ORBClass names,
// with the operations the adapter calls; each event pushed in goes to every connected push consumer
// and pull queue. Typed events are operations with one string argument, handed on to every typed
// consumer. main starts it and prints the channel's IOR.
package standin.notify;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotification.StructuredEventHelper;
import org.omg.CosNotifyChannelAdmin.ClientType;
import org.omg.CosNotifyChannelAdmin.ClientTypeHelper;
import org.omg.CosNotifyComm.StructuredPushConsumer;
import org.omg.CosNotifyComm.StructuredPushConsumerHelper;
import org.omg.PortableServer.POA;

public class StructuredChannel {

    private final POA _poa;
    private final List<StructuredPushConsumer> _pushed = new ArrayList<>();
    private final List<LinkedList<StructuredEvent>> _queues = new ArrayList<>();
    private final List<org.omg.CORBA.Object> _typed = new ArrayList<>();
    private int _proxies;
    public final org.omg.CORBA.Object channel, consumerAdmin, supplierAdmin;

    /** the channel's objects are activated on poa */
    public StructuredChannel(POA poa) throws Exception {
        _poa = poa;
        channel = ref(new Node("IDL:omg.org/CosNotifyChannelAdmin/EventChannel:1.0",
                               "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedEventChannel:1.0"));
        consumerAdmin = ref(new Node("IDL:omg.org/CosNotifyChannelAdmin/ConsumerAdmin:1.0",
                                     "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedConsumerAdmin:1.0"));
        supplierAdmin = ref(new Node("IDL:omg.org/CosNotifyChannelAdmin/SupplierAdmin:1.0",
                                     "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedSupplierAdmin:1.0"));
    }

    private org.omg.CORBA.Object ref(Node n) throws Exception {
        return _poa.servant_to_reference(n);
    }

    private static void structuredOnly(ClientType t) {
        // A real notification channel also serves ANY_EVENT and SEQUENCE_EVENT proxies, while this
        // stub refuses every client type but STRUCTURED_EVENT with NO_IMPLEMENT.
        if (t.value() != ClientType._STRUCTURED_EVENT) throw new org.omg.CORBA.NO_IMPLEMENT("structured events only");
    }

    /** one object of the channel: answers the operations by name */
    private class Node extends org.omg.PortableServer.Servant implements InvokeHandler {
        private final String[] _ids;
        StructuredPushConsumer pushTo;
        org.omg.CORBA.Object typedTo;
        boolean forwarder;
        LinkedList<StructuredEvent> queue;

        Node(String... ids) {
            _ids = ids;
        }

        public String[] _all_interfaces(POA poa, byte[] id) {
            return _ids;
        }

        public OutputStream _invoke(String op, InputStream in, ResponseHandler rh) {
            try {
                return invoke(op, in, rh);
            } catch (org.omg.CORBA.SystemException e) {
                throw e;
            } catch (Exception e) {
                throw new org.omg.CORBA.INTERNAL(e.toString());
            }
        }

        private OutputStream invoke(String op, InputStream in, ResponseHandler rh) throws Exception {
            OutputStream out;
            switch (op) {
                case "_get_default_consumer_admin":
                    out = rh.createReply();
                    out.write_Object(consumerAdmin);
                    return out;
                case "_get_default_supplier_admin":
                    out = rh.createReply();
                    out.write_Object(supplierAdmin);
                    return out;
                case "obtain_notification_push_supplier":
                case "obtain_notification_pull_supplier":
                case "obtain_notification_push_consumer": {
                    structuredOnly(ClientTypeHelper.read(in));
                    String kind = op.endsWith("push_supplier") ? "PushSupplier"
                        : op.endsWith("pull_supplier") ? "PullSupplier" : "PushConsumer";
                    Node proxy = new Node("IDL:omg.org/CosNotifyChannelAdmin/StructuredProxy" + kind + ":1.0",
                                          "IDL:omg.org/CosNotifyComm/Structured" + kind + ":1.0");
                    int id;
                    synchronized (StructuredChannel.this) {
                        id = ++_proxies;
                    }
                    out = rh.createReply();
                    out.write_Object(ref(proxy));
                    out.write_long(id);
                    return out;
                }
                case "obtain_typed_notification_push_supplier":
                case "obtain_typed_notification_push_consumer": {
                    String key = in.read_string();
                    boolean supplier = op.endsWith("supplier");
                    Node proxy = supplier
                        ? new Node("IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPushSupplier:1.0",
                                   "IDL:omg.org/CosEventComm/PushSupplier:1.0")
                        : new Node("IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPushConsumer:1.0",
                                   "IDL:omg.org/CosEventComm/PushConsumer:1.0", key);
                    out = rh.createReply();
                    out.write_Object(ref(proxy));
                    // Every typed proxy gets the proxy id 0 here, where a real channel hands out a
                    // distinct ProxyID for each proxy.
                    out.write_long(0);
                    return out;
                }
                case "connect_typed_push_consumer":
                    typedTo = org.omg.CosTypedEventComm.TypedPushConsumerHelper.unchecked_narrow(in.read_Object()).get_typed_consumer();
                    synchronized (StructuredChannel.this) {
                        _typed.add(typedTo);
                    }
                    return rh.createReply();
                case "get_typed_consumer": {
                    Node typed = new Node(_ids[2]);
                    typed.forwarder = true;
                    out = rh.createReply();
                    out.write_Object(ref(typed));
                    return out;
                }
                case "connect_structured_push_consumer":
                    // A real proxy refuses a second connect with AlreadyConnected, but here each
                    // connect registers again, and a later disconnect removes only the consumer
                    // remembered last.
                    pushTo = StructuredPushConsumerHelper.unchecked_narrow(in.read_Object());
                    synchronized (StructuredChannel.this) {
                        _pushed.add(pushTo);
                    }
                    return rh.createReply();
                case "connect_structured_pull_consumer":
                    // The consumer passed in is read and dropped, so unlike a real channel the
                    // stub keeps no reference to call back when the proxy goes away.
                    in.read_Object();
                    queue = new LinkedList<>();
                    synchronized (StructuredChannel.this) {
                        _queues.add(queue);
                    }
                    return rh.createReply();
                case "connect_structured_push_supplier":
                    // The supplier reference is likewise ignored.
                    in.read_Object();
                    return rh.createReply();
                case "disconnect_push_supplier":
                case "disconnect_push_consumer":
                case "disconnect_structured_push_supplier":
                case "disconnect_structured_pull_supplier":
                case "disconnect_structured_push_consumer":
                    synchronized (StructuredChannel.this) {
                        _pushed.remove(pushTo);
                        _typed.remove(typedTo);
                        _queues.remove(queue);
                    }
                    _poa.deactivate_object(_poa.servant_to_id(this));
                    return rh.createReply();
                case "push_structured_event": {
                    StructuredEvent e = StructuredEventHelper.read(in);
                    List<StructuredPushConsumer> to;
                    synchronized (StructuredChannel.this) {
                        to = new ArrayList<>(_pushed);
                        for (LinkedList<StructuredEvent> q : _queues) q.add(e);
                    }
                    // Delivery runs inside the supplier's own call, one consumer after another, so
                    // a slow consumer delays the push and a system exception from one reaches the
                    // supplier, whereas a real channel decouples suppliers from consumers.
                    for (StructuredPushConsumer c : to) c.push_structured_event(e);
                    return rh.createReply();
                }
                case "try_pull_structured_event": {
                    StructuredEvent e;
                    synchronized (StructuredChannel.this) {
                        e = queue.poll();
                    }
                    out = rh.createReply();
                    StructuredEventHelper.write(out, e != null ? e : empty());
                    out.write_boolean(e != null);
                    return out;
                }
                default:
                    // Unlisted operations end here in BAD_OPERATION unless the node forwards typed
                    // events, including the blocking pull_structured_event that a real structured
                    // pull proxy serves.
                    if (!forwarder) throw new org.omg.CORBA.BAD_OPERATION(op);
                    String text = in.read_string();
                    List<org.omg.CORBA.Object> to;
                    synchronized (StructuredChannel.this) {
                        to = new ArrayList<>(_typed);
                    }
                    for (org.omg.CORBA.Object c : to) {
                        org.omg.CORBA.Request r = c._request(op);
                        r.add_in_arg().insert_string(text);
                        r.invoke();
                    }
                    return rh.createReply();
            }
        }
    }

    /** StructuredChannel [-ORB... options]: serves a channel on the root POA and prints its IOR */
    public static void main(String[] args) throws Exception {
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args, null);
        POA root = org.omg.PortableServer.POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        System.out.println(orb.object_to_string(new StructuredChannel(root).channel));
        orb.run();
    }

    /** an event with no content, for a pull that finds none */
    static StructuredEvent empty() {
        org.omg.CORBA.Any body = org.omg.CORBA.ORB.init().create_any();
        return new StructuredEvent(new org.omg.CosNotification.EventHeader(
            new org.omg.CosNotification.FixedEventHeader(new org.omg.CosNotification.EventType("", ""), ""),
            new org.omg.CosNotification.Property[0]), new org.omg.CosNotification.Property[0], body);
    }
}
