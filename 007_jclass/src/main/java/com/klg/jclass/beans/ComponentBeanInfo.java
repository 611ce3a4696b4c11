/*
 * Extends JCBeanInfo in two ways: it can append background, foreground and font to the bean's
 * property list, and it adds a shared component bundle as a second source of texts. localize reads
 * bundles in array order and fills only texts that are still missing, so the bean's own bundle
 * comes first and the shared bundle only fills its gaps.
 */
package com.klg.jclass.beans;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * BeanInfo of a Swing component bean. Texts the bean's own bundle lacks come from the shared
 * component bundle (background, foreground, font, container events); with
 * includeComponentProperties, the background, foreground and font properties are listed too.
 */
public class ComponentBeanInfo extends JCBeanInfo {
    public static final String COMPONENT_BUNDLE = "com.klg.jclass.swing.beans.resources.BeanLocaleInfo";
    protected static final String[] COMPONENT_PROPERTIES = { "background", "foreground", "font" };

    protected boolean includeComponentProperties;

    public ComponentBeanInfo(JCPropertyDescriptor[] properties, JCEventSetDescriptor[] events,
                             String localeBundleName, String[] icons) {
        // Component properties are off unless a caller asks for them.
        this(properties, events, localeBundleName, icons, false);
    }

    public ComponentBeanInfo(JCPropertyDescriptor[] properties, JCEventSetDescriptor[] events,
                             String localeBundleName, String[] icons, boolean includeComponentProperties) {
        super(properties, events, localeBundleName, icons);
        this.includeComponentProperties = includeComponentProperties;
        // A null properties array is left as it is, so getPropertyDescriptors still returns null
        // for it.
        if (includeComponentProperties && properties != null) {
            JCPropertyDescriptor[] all = new JCPropertyDescriptor[properties.length + COMPONENT_PROPERTIES.length];
            System.arraycopy(properties, 0, all, 0, properties.length);
            for (int i = 0; i < COMPONENT_PROPERTIES.length; i++) {
                // The appended descriptors name no editor, so tools use their default editor for
                // these types.
                all[properties.length + i] = new JCPropertyDescriptor(COMPONENT_PROPERTIES[i], null);
            }
            this.properties = all;
        }
    }

    protected ResourceBundle[] getLocaleBundles() {
        ResourceBundle[] own = super.getLocaleBundles();
        try {
            // The shared bundle is loaded with the subclass's class loader and the default locale,
            // like the bean's own bundle.
            ResourceBundle shared = ResourceBundle.getBundle(COMPONENT_BUNDLE, java.util.Locale.getDefault(),
                                                             getClass().getClassLoader());
            ResourceBundle[] all = new ResourceBundle[own.length + 1];
            System.arraycopy(own, 0, all, 0, own.length);
            all[own.length] = shared;
            return all;
        } catch (MissingResourceException e) {
            return own;
        }
    }
}
