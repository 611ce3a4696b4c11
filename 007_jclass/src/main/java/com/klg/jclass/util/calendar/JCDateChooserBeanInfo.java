/*
 * Bean information for the date chooser. It lists four properties, each paired with an editor
 * class given by fully qualified name, one action event set, and four icon resource paths. These
 * arrays go to the ComponentBeanInfo constructor together with a resource name.
 */
package com.klg.jclass.util.calendar;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

/**
 * A bean information class for the JCDateChooser Bean
 */
public class JCDateChooserBeanInfo extends ComponentBeanInfo {
    /**
     * Property names used by the descriptors below; the three date-valued properties share one
     * editor class, while chooserType uses ChooserTypeEditor.
     */
    public static final String VALUE            = "value";
    public static final String MINIMUM_DATE     = "minimumDate";
    public static final String MAXIMUM_DATE     = "maximumDate";
    public static final String CHOOSER_TYPE     = "chooserType";

    /**
     * The event set name, listed with the java.awt.event package and its single method
     * actionPerformed.
     */
    public static final String ACTION           = "Action";

    protected static final JCPropertyDescriptor[] properties = {
        new JCPropertyDescriptor(VALUE,
                        "com.klg.jclass.util.swing.beans.DateChooserEditor"),
        new JCPropertyDescriptor(MINIMUM_DATE,
                        "com.klg.jclass.util.swing.beans.DateChooserEditor"),
        new JCPropertyDescriptor(MAXIMUM_DATE,
                        "com.klg.jclass.util.swing.beans.DateChooserEditor"),
        new JCPropertyDescriptor(CHOOSER_TYPE,
                        "com.klg.jclass.util.calendar.ChooserTypeEditor"),
    };

    protected static final JCEventSetDescriptor[] events = {
        new JCEventSetDescriptor(
                        ACTION, "java.awt.event",
                        new String[] { "actionPerformed"}),
    };

    /**
     * Two 16-pixel paths followed by two 32-pixel paths, with the same image given twice for each
     * size.
     */
    protected static final String[] icons = {
        "/com/klg/jclass/util/swing/icons/JCDateChooserIcon16.gif",
        "/com/klg/jclass/util/swing/icons/JCDateChooserIcon16.gif",
        "/com/klg/jclass/util/swing/icons/JCDateChooserIcon32.gif",
        "/com/klg/jclass/util/swing/icons/JCDateChooserIcon32.gif"
    };


    /**
    * Constructor.
    */
    public JCDateChooserBeanInfo() {
        // The three arrays are static, so every instance passes the same arrays.
        super(properties, events, "resources.LocaleInfo", icons);
    }
}
