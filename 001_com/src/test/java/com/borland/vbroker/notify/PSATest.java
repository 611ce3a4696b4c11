package com.borland.vbroker.notify;

import static org.junit.jupiter.api.Assertions.*;

import com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDesc;
import com.mivotro.vbroker.PortableServerExt.SubjectAddressScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectInterfaceScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectScheme;
import com.mivotro.vbroker.poa.POAImpl;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.omg.CORBA.BooleanHolder;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullSupplierHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumerHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import standin.notify.StructuredChannel;

/** The publish/subscribe adapter over a structured notification channel on 127.0.0.1. */
@Timeout(value = 30, unit = TimeUnit.SECONDS)
class PSATest {

    /**
     * channelOrb hosts the channel; orb is the side the adapter and observers run on.
     */
    static org.omg.CORBA.ORB channelOrb, orb;
    static StructuredChannel channel;
    static PSAImpl psa;

    /** the observer: keeps what the channel pushes */
    static class Observer extends org.omg.CosNotifyComm.StructuredPushConsumerPOA {
        /**
         * A blocking queue lets the test thread wait with a timeout for events that the ORB
         * delivers on its own threads.
         */
        final LinkedBlockingQueue<StructuredEvent> got = new LinkedBlockingQueue<>();

        public void push_structured_event(StructuredEvent e) {
            got.add(e);
        }

        public void disconnect_structured_push_consumer() {
        }

        public void offer_change(EventType[] added, EventType[] removed) {
        }
    }

    @BeforeAll
    static void start() throws Exception {
        // One Properties object is reused: dynamicLibs is added only after channelOrb has been
        // created, so only orb loads notify.Init.
        Properties p = new Properties();
        p.setProperty("vbroker.se.iiop.host", "127.0.0.1");
        channelOrb = org.omg.CORBA.ORB.init(new String[0], p);
        POA croot = POAHelper.narrow(channelOrb.resolve_initial_references("RootPOA"));
        croot.the_POAManager().activate();
        channel = new StructuredChannel(croot);

        p.setProperty("vbroker.orb.dynamicLibs", "com.borland.vbroker.notify.Init");
        orb = org.omg.CORBA.ORB.init(new String[] {"-ORBInitRef",
            "NotificationService=" + channelOrb.object_to_string(channel.channel)}, p);
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        // The adapter uses the root POA manager, which is already active, so servants activated on
        // it are reachable at once.
        psa = new PSAImpl((com.mivotro.vbroker.orb.ORB) orb, (POAImpl) root, "PSA", root.the_POAManager(),
                          new org.omg.CORBA.Policy[0]);
    }

    @AfterAll
    static void stop() {
        // The adapter's ORB is destroyed before the ORB that serves the channel.
        orb.destroy();
        channelOrb.destroy();
    }

    static SubjectScheme scheme(SubjectDeliveryScheme delivery) {
        // A structured subject addressed by channel, with an empty repository id.
        return new SubjectScheme(SubjectInterfaceScheme.STRUCTURED_SUBJECT, delivery, SubjectAddressScheme.CHANNEL_ADDR, "");
    }

    static StructuredEvent event(String name, String body) {
        org.omg.CORBA.Any any = orb.create_any();
        any.insert_string(body);
        // Every test event has domain "test" and type "news", no variable header or filterable
        // data, and a string body.
        return new StructuredEvent(new EventHeader(new FixedEventHeader(new EventType("test", "news"), name),
            new Property[0]), new Property[0], any);
    }

    @Test
    void pushAndPullSubscribersGetOnePublishedEvent() throws Exception {
        Observer observer = new Observer();
        byte[] oid = "observer".getBytes();
        // The observer must be active under this id before subscribe names it by the same id.
        psa.activate_object_with_id(oid, observer);
        // the channel as -ORBInitRef names it
        org.omg.CORBA.Object ch = orb.resolve_initial_references("NotificationService");
        // Each subscribe or publish returns a byte-array descriptor, which the_subject_addr and
        // unsubscribe take later.
        byte[] pushed = psa.subscribe(scheme(SubjectDeliveryScheme.PUSH_EVENT), ch, oid, null);
        // "puller" is never activated: a pull subscription gives a proxy pull supplier that the
        // test drains itself.
        byte[] pulled = psa.subscribe(scheme(SubjectDeliveryScheme.PULL_EVENT), ch, "puller".getBytes(), null);
        byte[] published = psa.publish(scheme(SubjectDeliveryScheme.PUSH_EVENT), ch, "publisher".getBytes(), null);

        // A push-event publication's subject address is a structured proxy push consumer on the
        // channel.
        StructuredProxyPushConsumerHelper.narrow(psa.the_subject_addr(published)).push_structured_event(event("e1", "hello"));

        // Delivery is asynchronous, so the test waits up to 10 seconds.
        StructuredEvent e = observer.got.poll(10, TimeUnit.SECONDS);
        assertNotNull(e);
        assertEquals("e1", e.header.fixed_header.event_name);
        assertEquals("hello", e.remainder_of_body.extract_string());
        BooleanHolder has = new BooleanHolder();
        // try_pull does not block; has.value tells whether an event came back, so the first pull
        // finds the event and the second finds nothing.
        StructuredEvent p = StructuredProxyPullSupplierHelper.narrow(psa.the_subject_addr(pulled)).try_pull_structured_event(has);
        assertTrue(has.value);
        assertEquals("hello", p.remainder_of_body.extract_string());
        StructuredProxyPullSupplierHelper.narrow(psa.the_subject_addr(pulled)).try_pull_structured_event(has);
        assertFalse(has.value);
        // The short wait shows the push observer got the event only once.
        assertNull(observer.got.poll(200, TimeUnit.MILLISECONDS));

        // after unsubscribing, the observer gets no more
        psa.unsubscribe(pushed);
        StructuredProxyPushConsumerHelper.narrow(psa.the_subject_addr(published)).push_structured_event(event("e2", "again"));
        // No delivery within 200 ms is taken to mean the unsubscribed observer is no longer
        // reached.
        assertNull(observer.got.poll(200, TimeUnit.MILLISECONDS));
        psa.unpublish(published);
    }

    /** the typed observer: keeps the texts of news(in string text) */
    static class NewsObserver extends org.omg.PortableServer.DynamicImplementation {
        final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<>();
        volatile org.omg.CORBA.Object dispatcher;

        public String[] _all_interfaces(POA poa, byte[] id) {
            return new String[] {"IDL:test/News:1.0"};
        }

        public void invoke(org.omg.CORBA.ServerRequest req) {
            org.omg.CORBA.NVList args = orb.create_list(1);
            org.omg.CORBA.Any text = orb.create_any();
            text.type(orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            args.add_value("text", text, org.omg.CORBA.ARG_IN.value);
            req.arguments(args);
            try {
                // Captures VISEventDispatcher while a request is running; InvalidName is ignored
                // and leaves the field null.
                dispatcher = orb.resolve_initial_references("VISEventDispatcher");
            } catch (org.omg.CORBA.ORBPackage.InvalidName e) {
            }
            got.add(req.operation() + ": " + text.extract_string());
        }
    }

    @Test
    void typedSubscriberGetsThePublishedCallThroughTheSubjectHandler() throws Exception {
        NewsObserver observer = new NewsObserver();
        psa.activate_object_with_id("news-observer".getBytes(), observer);
        SubjectScheme typed = new SubjectScheme(SubjectInterfaceScheme.TYPED_SUBJECT, SubjectDeliveryScheme.PUSH_EVENT,
                                                SubjectAddressScheme.CHANNEL_ADDR, "IDL:test/News:1.0");
        // Passes the channel's reference directly rather than the initial reference the first test
        // resolves.
        byte[] sub = psa.subscribe(typed, channel.channel, "news-observer".getBytes(), null);
        byte[] pub = psa.publish(typed, channel.channel, "news-publisher".getBytes(), null);
        // A DII request for operation "news" on the typed publisher's subject address; invoke is
        // synchronous.
        org.omg.CORBA.Request r = psa.the_subject_addr(pub)._request("news");
        r.add_in_arg().insert_string("hello");
        r.invoke();
        assertEquals("news: hello", observer.got.poll(10, TimeUnit.SECONDS));
        // A second poll shows the call arrived exactly once.
        assertNull(observer.got.poll(200, TimeUnit.MILLISECONDS));
        psa.unsubscribe(sub);
        // notify.Init answers VISEventDispatcher inside a request with the handler's reference
        com.mivotro.vbroker.IOP.IORValue d = ((com.mivotro.vbroker.orb.ORB) orb).objectToIor(observer.dispatcher);
        // The reference captured inside the request must carry this tag on its last profile.
        assertEquals(1447645955, d.profiles[d.profiles.length - 1].tag());
        // Outside a request the same name fails with INTERNAL instead of returning a reference.
        assertThrows(org.omg.CORBA.INTERNAL.class, () -> orb.resolve_initial_references("VISEventDispatcher"));
    }

    /** events for a POA that is gone: each preinvoke fails, and the dispatcher's own request is left as it was */
    @Test
    void eventsWhosePOAIsGoneLeaveTheDispatcherRequest() throws Exception {
        com.mivotro.vbroker.orb.ORB vorb = (com.mivotro.vbroker.orb.ORB) orb;
        // cacheServant is false only while this handler is built and is set back to true for
        // handlers built later on the shared ORB.
        vorb.getPropertyManager().setProperty("vbroker.psa.handler.cacheServant", "false");
        SubjectHandlerServantImpl handler = new SubjectHandlerServantImpl(orb);
        vorb.getPropertyManager().setProperty("vbroker.psa.handler.cacheServant", "true");
        // the dispatcher's id as notify.Init builds it, for object "x" of POA "/gone"
        com.mivotro.vbroker.orb.CDROutputStream id = (com.mivotro.vbroker.orb.CDROutputStream) orb.create_output_stream();
        id.write_octet_array("VBI".getBytes(), 0, 3);
        id.write_boolean(false);
        id.write_long(2);
        id.write_string("/gone");
        // The long before the object id bytes is their length: 1 for "x", as 9 is for "truncated"
        // in the next test.
        id.write_long(1);
        id.write_octet((byte) 'x');
        com.mivotro.vbroker.poa.ActivationRecord dispatcher = new com.mivotro.vbroker.poa.ActivationRecord();
        // The dispatcher's record points at the root POA, a different POA from "/gone" named in
        // the id.
        dispatcher.poa = (POAImpl) POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        dispatcher.object_id = id.toByteArray();
        // two events of operation "news" with no arguments
        org.omg.CORBA.portable.OutputStream events = orb.create_output_stream();
        // The event count comes first; each event is an operation string, a false boolean and two
        // longs, and the second event's operation is empty.
        events.write_long(2);
        for (String op : new String[] {"news", ""}) {
            events.write_string(op);
            events.write_boolean(false);
            events.write_long(0);
            events.write_long(0);
        }
        // A one-element array lets the lambda hand its result back to the test thread.
        Object[] got = new Object[1];
        Thread t = new Thread(() -> {
            // ServerThreadInfo is attached to a fresh thread, so setAR affects only that thread.
            com.mivotro.vbroker.orb.ServerThreadInfo sti = com.mivotro.vbroker.orb.ServerThreadInfo.attach(vorb);
            sti.setAR(dispatcher);
            try {
                got[0] = handler._invoke("push_events", events.create_input_stream(), null);
                // Reached only if _invoke returns; a RuntimeException leaves the exception in
                // got[0], which then fails assertSame.
                got[0] = sti.getAR();
            } catch (RuntimeException e) {
                got[0] = e;
            }
        });
        t.start();
        t.join();
        // The record set before the call must still be the same object afterwards.
        assertSame(dispatcher, got[0]);
    }

    /** a batch that ends before its second event: the first event reaches the observer, and the observer's preinvoke is released */
    @Test
    void truncatedBatchReleasesTheServant() throws Exception {
        com.mivotro.vbroker.orb.ORB vorb = (com.mivotro.vbroker.orb.ORB) orb;
        SubjectHandlerServantImpl handler = new SubjectHandlerServantImpl(orb);
        NewsObserver observer = new NewsObserver();
        psa.activate_object_with_id("truncated".getBytes(), observer);
        com.mivotro.vbroker.orb.CDROutputStream id = (com.mivotro.vbroker.orb.CDROutputStream) orb.create_output_stream();
        id.write_octet_array("VBI".getBytes(), 0, 3);
        id.write_boolean(false);
        id.write_long(2);
        // This id names the adapter's own POA by its full name and the object "truncated", 9 bytes
        // long.
        id.write_string(psa.the_full_name());
        id.write_long(9);
        id.write_octet_array("truncated".getBytes(), 0, 9);
        com.mivotro.vbroker.poa.ActivationRecord dispatcher = new com.mivotro.vbroker.poa.ActivationRecord();
        dispatcher.object_id = id.toByteArray();
        // two events announced, one sent: news("hello")
        org.omg.CORBA.portable.OutputStream events = orb.create_output_stream();
        events.write_long(2);
        events.write_string("news");
        events.write_boolean(false);
        events.write_long(0);
        // Two events are announced but only one is written, so the stream ends where the second
        // would begin.
        events.write_long(10);
        events.write_string("hello");
        // got[0] starts as the dispatcher and is overwritten only if _invoke returns, so the null
        // check also fails if the call throws.
        Object[] got = {dispatcher};
        Thread t = new Thread(() -> {
            com.mivotro.vbroker.orb.ServerThreadInfo sti = com.mivotro.vbroker.orb.ServerThreadInfo.attach(vorb);
            sti.setAR(dispatcher);
            handler._invoke("push_events", events.create_input_stream(), null);
            got[0] = sti.getAR();
        });
        t.start();
        t.join();
        // poll(0) does not wait: the event was delivered on thread t, which has already been
        // joined.
        assertEquals("news: hello", observer.got.poll(0, TimeUnit.SECONDS));
        // The thread's activation record ends null instead of the dispatcher record it was given.
        assertNull(got[0]);
    }

    @Test
    void badDescriptorsAreRefused() throws Exception {
        // Three arbitrary bytes are not a descriptor.
        assertThrows(InvalidSubscribeDesc.class, () -> psa.unsubscribe(new byte[] { 1, 2, 3 }));
        byte[] published = psa.publish(scheme(SubjectDeliveryScheme.PUSH_EVENT), channel.channel, "p2".getBytes(), null);
        // A publish descriptor cannot be used to unsubscribe.
        assertThrows(InvalidSubscribeDesc.class, () -> psa.unsubscribe(published));
        // subscribe refuses a publish-admin address scheme.
        assertThrows(com.mivotro.vbroker.PortableServerExt.InvalidSubjectScheme.class,
            () -> psa.subscribe(new SubjectScheme(SubjectInterfaceScheme.STRUCTURED_SUBJECT, SubjectDeliveryScheme.PUSH_EVENT,
                SubjectAddressScheme.PUBLISH_ADMIN_ADDR, ""), channel.channel, "x".getBytes(), null));
    }
}
