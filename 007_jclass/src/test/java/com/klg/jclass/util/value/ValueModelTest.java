/*
 * This test checks that a value model tells its listeners before and after each change. It also
 * checks that an equal value fires nothing unless the check is turned off, and that a listener may
 * refuse a new value or replace it. The value class each model reports is checked along the way.
 */
package com.klg.jclass.util.value;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.util.JCIPAddress;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class ValueModelTest {

    @Test
    void valueModelsNotifyTheirListeners() {
        // Times in milliseconds since the epoch; only their difference matters.
        Date d1 = new Date(1000), d2 = new Date(2000);
        DateValueModel m = new DateValueModel(d1);
        assertEquals(Date.class, m.getValueClass());
        List<String> seen = new ArrayList<>();
        m.addValueListener(new JCValueListener() {
            public void valueChanging(JCValueEvent e) { seen.add("changing " + e.getOldValue() + "->" + e.getNewValue()); }
            public void valueChanged(JCValueEvent e) { seen.add("changed"); }
        });
        m.setValue(d2);
        // valueChanging comes first and carries both the old and new dates, then valueChanged
        // follows.
        assertEquals(List.of("changing " + d1 + "->" + d2, "changed"), seen);
        seen.clear();
        m.setValue(new Date(2000));
        // A separate but equal Date instance counts as no change.
        assertEquals(List.of(), seen, "an equal value changes nothing");
        // The false argument skips the equality check, so both events fire again.
        m.setValue(new Date(2000), false);
        assertEquals(2, seen.size(), "unless the check is off");

        IPAddressValueModel ip = new IPAddressValueModel();
        assertEquals(JCIPAddress.class, ip.getValueClass());
        ip.addValueListener(new JCValueListener() {
            public void valueChanging(JCValueEvent e) {
                // Addresses whose first byte is 0 are refused, and any other address is replaced.
                if (((JCIPAddress)e.getNewValue()).getIPAddress()[0] == 0) e.setAllowChange(false);
                else e.setNewValue(new JCIPAddress("10.0.0.9"));
            }
            public void valueChanged(JCValueEvent e) { }
        });
        ip.setValue(new JCIPAddress("0.1.2.3"));
        // A refused change leaves the model's initial null value.
        assertNull(ip.getValue(), "refused");
        ip.setValue(new JCIPAddress("1.2.3.4"));
        // The model stores the listener's replacement, not the value passed in.
        assertEquals(new JCIPAddress("10.0.0.9"), ip.getValue(), "altered by a listener");
        assertEquals(java.sql.Timestamp.class, new SqlTimestampValueModel().getValueClass());
    }
}
