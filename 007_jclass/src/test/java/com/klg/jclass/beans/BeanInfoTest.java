/*
 * Checks the JavaBeans metadata of the library's components, both through java.beans.Introspector
 * and by calling BeanInfo classes directly: property counts, editor classes, descriptions, bound
 * flags, event sets and icons. The props helper turns the introspected descriptors of a class into
 * a map keyed by property name, which the tests then look up by name. One test also drives an
 * enumeration-style property editor through the PropertyEditor interface, and another checks a
 * BeanInfo whose accessors all answer null.
 */
package com.klg.jclass.beans;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.klg.jclass.swing.JCMDIFrameBeanInfo;
import com.klg.jclass.swing.JCMDIPane;
import com.klg.jclass.swing.JCMDIPaneBeanInfo;
import com.klg.jclass.swing.JCMultiSelectList;
import com.klg.jclass.swing.JCTreeTableBeanInfo;
import com.klg.jclass.swing.beans.MDIPaneManipulationEditor;
import com.klg.jclass.swing.gauge.beans.CircularNeedleStyleEditor;
import com.klg.jclass.swing.gauge.beans.JCCircularGaugeBean;
import com.klg.jclass.swing.gauge.beans.JCCircularGaugeBeanBeanInfo;

class BeanInfoTest {

    /**
     * Keys each descriptor by its name; Collectors.toMap throws IllegalStateException if two
     * descriptors ever share a name.
     */
    static Map<String, PropertyDescriptor> props(Class c) throws Exception {
        return Arrays.stream(Introspector.getBeanInfo(c).getPropertyDescriptors())
            .collect(Collectors.toMap(PropertyDescriptor::getName, Function.identity()));
    }

    @Test
    void gaugeBeanInfoAndEnumEditors() throws Exception {
        Map<String, PropertyDescriptor> p = props(JCCircularGaugeBean.class);
        // The count pins the whole property set, so adding or dropping a property in the bean or
        // its BeanInfo breaks this line.
        assertEquals(38, p.size());
        assertEquals(CircularNeedleStyleEditor.class, p.get("needleStyle").getPropertyEditorClass());
        // The display name is expected to be the property name itself, with no separate label.
        assertEquals("centerRadius", p.get("centerRadius").getDisplayName());
        assertNotNull(p.get("snapToValue").getReadMethod());
        // A null icon here would mean the BeanInfo gives no image for the 32x32 colour kind.
        assertNotNull(new JCCircularGaugeBeanBeanInfo().getIcon(BeanInfo.ICON_COLOR_32x32));

        PropertyEditor e = new CircularNeedleStyleEditor();
        // The editor maps each tag to its int constant: NEEDLE_ARROW becomes 4, and the
        // initialization string is the fully qualified constant, as generated code would write it.
        assertEquals(7, e.getTags().length);
        e.setAsText("NEEDLE_ARROW");
        assertEquals(4, e.getValue());
        assertEquals("com.klg.jclass.swing.gauge.beans.JCCircularGaugeBean.NEEDLE_ARROW",
                     e.getJavaInitializationString());
        assertThrows(IllegalArgumentException.class, () -> e.setAsText("NO_SUCH_STYLE"));
        // A value that matches no tag has no text form, so getAsText answers null, as the
        // PropertyEditor contract allows.
        e.setValue(99);
        assertNull(e.getAsText());

        // The editor is built reflectively through its no-argument constructor, as a builder tool
        // would.
        PropertyEditor about = (PropertyEditor)p.get("about").getPropertyEditorClass().getDeclaredConstructor().newInstance();
        assertTrue(about.getAsText().endsWith("5.0.0"));
    }

    @Test
    void swingBeanMetadata() throws Exception {
        PropertyDescriptor style = props(JCMDIPane.class).get("frameManipulationStyle");
        assertEquals(MDIPaneManipulationEditor.class, style.getPropertyEditorClass());
        assertTrue(style.getShortDescription().startsWith("Property that controls"));
        BeanInfo pane = new JCMDIPaneBeanInfo();
        // Index 0 relies on the order of the event sets the BeanInfo returns.
        assertEquals("Container", pane.getEventSetDescriptors()[0].getName());
        assertNotNull(pane.getIcon(BeanInfo.ICON_MONO_16x16));

        // These descriptors come straight from the BeanInfo rather than from Introspector, so only
        // what that class declares is present.
        Map<String, PropertyDescriptor> frame = Arrays.stream(new JCMDIFrameBeanInfo().getPropertyDescriptors())
            .collect(Collectors.toMap(PropertyDescriptor::getName, Function.identity()));
        assertTrue(frame.get("closable").isBound());
        assertFalse(frame.get("mDIMenuBar").isBound());
        // Index 1 again depends on the BeanInfo's ordering of event sets.
        EventSetDescriptor internal = new JCMDIFrameBeanInfo().getEventSetDescriptors()[1];
        assertEquals(7, internal.getListenerMethods().length);

        // the multi-select list adds the component properties, described by the shared bundle;
        // editors that are not present are left out
        Map<String, PropertyDescriptor> list = props(JCMultiSelectList.class);
        assertEquals("Component font", list.get("font").getShortDescription());
        assertEquals("Selection background", list.get("selectionBackground").getShortDescription());
        // A property whose editor class is null leaves the choice of editor to the tool.
        assertNull(list.get("model").getPropertyEditorClass());
    }

    @Test
    void beanInfoOfAbsentBeanGivesNothing() {
        // Under the BeanInfo contract, null from these accessors makes Introspector analyse the
        // class by reflection instead.
        JCTreeTableBeanInfo info = new JCTreeTableBeanInfo();
        assertNull(info.getBeanDescriptor());
        assertNull(info.getPropertyDescriptors());
        assertNull(info.getEventSetDescriptors());
    }
}
