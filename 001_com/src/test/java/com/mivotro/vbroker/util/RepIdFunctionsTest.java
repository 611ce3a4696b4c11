/*
 * Tests RepIdFunctions by capturing what main prints for an RMI repository id, by mapping IDL ids
 * under omg.org to org.omg class, stub and Class names, and by checking how malformed ids are
 * rejected: some give null, others throw.
 */
package com.mivotro.vbroker.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

/** Repository ids to class, helper, stub and tie names. */
class RepIdFunctionsTest {

    @Test
    void mainPrintsNamesForAnRmiId() throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so that main's printed lines can be read back as a
        // string.
        PrintStream old = System.out;
        System.setOut(new PrintStream(buf, true));
        try {
            RepIdFunctions.main(new String[] { "RMI:a.B:0" });
        } finally {
            // Restoring System.out in finally keeps the later tests printing normally even when
            // main throws.
            System.setOut(old);
        }
        String out = buf.toString();
        assertTrue(out.contains("repId = RMI:[[[[Ljava.lang.String;:071DA8BE7F971128:A0F0A4387A3BB342"), out);
        assertTrue(out.contains("Class = a.B\nHelper = a.BHelper\nStub = a._B_Stub\nTie = a._B_Tie"), out);
    }

    @Test
    void idlIdsMapToOmgPackages() throws Exception {
        assertEquals("org.omg.CORBA.Any", RepIdFunctions.fromRepId("IDL:omg.org/CORBA/Any:1.0"));
        assertEquals("org.omg.CORBA._AnyStub", RepIdFunctions.stubFromRepId("IDL:omg.org/CORBA/Any:1.0"));
        assertEquals(String.class, RepIdFunctions.classFromRepId("IDL:omg.org/CORBA/WStringValue:1.0"));
    }

    @Test
    void badRepositoryIdsAreRejected() {
        assertNull(RepIdFunctions.fromRepId("XYZ:a.B:1.0"));
        // An id with no colon at all gives null rather than an exception.
        assertNull(RepIdFunctions.fromStdRepId("IDL"));
        // An RMI id that lacks its hash part throws instead of returning null.
        assertThrows(StringIndexOutOfBoundsException.class, () -> RepIdFunctions.fromRmiRepId("RMI:a.B"));
        // classFromRepId loads the class, so an unknown IDL name surfaces as
        // ClassNotFoundException.
        assertThrows(ClassNotFoundException.class, () -> RepIdFunctions.classFromRepId("IDL:no/such/Type:1.0"));
    }
}
