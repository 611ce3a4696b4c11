/*
 * Round-trips Java serializable values through a CDROutputStream and the input stream it creates,
 * which calls the value handler that Util.createValueHandler returns. The cases are a class with
 * custom writeObject and readObject, transient and superclass fields and a self reference, a JDK
 * class, fields put and read by name, and a RemoteException under the alternative mapping. That
 * mapping is switched on through static and per-stream flags, and the static one is restored in a
 * finally block.
 */
package com.mivotro.vbroker.rmi.CORBA;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import javax.rmi.CORBA.Util;
import javax.rmi.CORBA.ValueHandler;
import org.junit.jupiter.api.Test;
import com.mivotro.vbroker.orb.CDROutputStream;

/** ValueHandlerImpl writes and reads serializable Java values (as CDR streams call it). */
class ValueHandlerTest {

    /**
     * Fields of a serializable superclass travel with the subclass's value.
     */
    static class Base implements Serializable {
        int id;
        String label;
    }

    static class Item extends Base {
        long[] counts;
        Item other;
        /**
         * Being transient, scratch comes back as 0, not its initializer 9.
         */
        transient int scratch = 9;
        private int extra;

        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            // extra is written doubled and halved on read, 21 to 42 to 21, so the test shows
            // custom data passes through.
            out.writeInt(extra * 2);
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            extra = in.readInt() / 2;
        }
    }

    @Test
    void serializableValueComesBack() {
        ValueHandler vh = Util.createValueHandler();
        assertTrue(vh instanceof ValueHandlerImpl);
        Item item = new Item();
        item.id = 7;
        item.label = "seven";
        item.counts = new long[] { 1, 2 };
        item.extra = 21;
        item.other = item;
        // Item counts as custom marshaled because it defines writeObject.
        assertTrue(vh.isCustomMarshaled(Item.class));
        String repId = vh.getRMIRepositoryID(Item.class);
        // Only the prefix with the binary class name is checked, not the part after the final
        // colon.
        assertTrue(repId.startsWith("RMI:com.mivotro.vbroker.rmi.CORBA.ValueHandlerTest$Item:"), repId);

        CDROutputStream out = new CDROutputStream((com.mivotro.vbroker.CORBA.ORB) org.omg.CORBA.ORB.init());
        out.write_value(item);
        Item back = (Item) ((org.omg.CORBA_2_3.portable.InputStream) out.create_input_stream()).read_value();
        assertEquals(7, back.id);
        assertEquals("seven", back.label);
        assertArrayEquals(new long[] { 1, 2 }, back.counts);
        assertEquals(21, back.extra);
        assertEquals(0, back.scratch);
        assertSame(back, back.other);
    }

    @Test
    void jdkValueComesBack() {
        java.util.Date date = new java.util.Date(123456789L);
        CDROutputStream out = new CDROutputStream((com.mivotro.vbroker.CORBA.ORB) org.omg.CORBA.ORB.init());
        out.write_value(date);
        assertEquals(date, ((org.omg.CORBA_2_3.portable.InputStream) out.create_input_stream()).read_value());
    }

    /** fields put and read by name (ObjectOutputStream.putFields / ObjectInputStream.readFields) */
    static class Named implements Serializable {
        int count;
        String name;
        /**
         * unset is a serial field that is never put, so it is written as 0 and read back as 0, not
         * as the 7L fallback or the initializer 5.
         */
        long unset = 5;

        private void writeObject(ObjectOutputStream out) throws IOException {
            ObjectOutputStream.PutField f = out.putFields();
            // count is written plus one, so 3 comes back as 4.
            f.put("count", count + 1);
            f.put("name", name);
            out.writeFields();
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            ObjectInputStream.GetField f = in.readFields();
            count = f.get("count", 0);
            name = (String) f.get("name", null);
            unset = f.get("unset", 7L);
            // An unknown field name and a type mismatch (the int count read as long) both throw
            // IllegalArgumentException inside readObject.
            assertThrows(IllegalArgumentException.class, () -> f.get("none", 0));
            assertThrows(IllegalArgumentException.class, () -> f.get("count", 0L));
        }
    }

    @Test
    void valuesWithNamedFieldsComeBack() {
        java.util.HashMap<String, Integer> map = new java.util.HashMap<>();
        map.put("a", 1);
        map.put("b", 2);
        Named n = new Named();
        n.count = 3;
        n.name = "three";
        CDROutputStream out = new CDROutputStream((com.mivotro.vbroker.CORBA.ORB) org.omg.CORBA.ORB.init());
        // Both values share one stream and must be read back in the order they were written.
        out.write_value(map);
        out.write_value(n);
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) out.create_input_stream();
        assertEquals(map, in.read_value());
        Named back = (Named) in.read_value();
        assertEquals(4, back.count);
        assertEquals("three", back.name);
        assertEquals(0, back.unset);
    }

    /** with the alternative mapping, an exception goes as Java-serialized bytes, its cause and CORBA members with it */
    @Test
    void exceptionComesBackWithTheAlternativeMapping() {
        // A static switch that every stream sees; the finally block turns it off again for other
        // tests.
        UtilImpl._alternativeMarshall = true;
        try {
            CDROutputStream out = new CDROutputStream((com.mivotro.vbroker.CORBA.ORB) org.omg.CORBA.ORB.init());
            // Setting both flags forces the alternative mapping on this stream without any
            // detection.
            out._alternativeMappingBitChecked = out._alternativeMappingBitOn = true;
            out.write_value(new java.rmi.RemoteException("failed", new org.omg.CORBA.MARSHAL("bad", 3, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE)));
            com.mivotro.vbroker.orb.CDRInputStream in = (com.mivotro.vbroker.orb.CDRInputStream) out.create_input_stream();
            in._alternativeMappingBitChecked = in._alternativeMappingBitOn = true;
            java.rmi.RemoteException back = (java.rmi.RemoteException) in.read_value();
            // Only the first six characters are compared, because RemoteException.getMessage
            // appends the cause's description.
            assertEquals("failed", back.getMessage().substring(0, 6));
            org.omg.CORBA.MARSHAL cause = (org.omg.CORBA.MARSHAL) back.getCause();
            // The cause's minor code and completion status survive the round trip.
            assertEquals(3, cause.minor);
            assertEquals(org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE, cause.completed);
        } finally {
            UtilImpl._alternativeMarshall = false;
        }
    }
}
