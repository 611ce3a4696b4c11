/*
 * Builds java.beans descriptors for a bean from lighter descriptors that hold only names.
 * getBeanClass finds the bean class, and getPropertyDescriptors and getEventSetDescriptors resolve
 * each entry against it. Each resolved descriptor gets its display name and description from
 * localize, which uses the descriptor's own texts first and then the bundles from getLocaleBundles
 * in order. An entry that fails to resolve is logged and left out, so the arrays returned can be
 * shorter than the inputs.
 */
package com.klg.jclass.beans;

import com.klg.jclass.util.JCDebug;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * BeanInfo built from JCPropertyDescriptors and JCEventSetDescriptors. The bean is the class
 * named like the subclass without "BeanInfo". Names and descriptions missing from a descriptor
 * come from the locale bundle named relative to the bean's package; the four icons (16 and 32
 * pixel colour, 16 and 32 pixel mono) are loaded relative to the subclass.
 */
public class JCBeanInfo extends SimpleBeanInfo {

    /** Container events (child added or removed), shared by the component beans. */
    public static JCEventSetDescriptor CONTAINER_EVENTSET =
        new JCEventSetDescriptor("Container", "java.awt.event",
                                 new String[] { "componentAdded", "componentRemoved" });

    /**
     * Subclasses may replace this array after construction, as ComponentBeanInfo does when it
     * appends component properties.
     */
    protected JCPropertyDescriptor[] properties;
    protected JCEventSetDescriptor[] events;
    protected String localeBundleName;
    protected String[] icons;

    public JCBeanInfo(JCPropertyDescriptor[] properties, JCEventSetDescriptor[] events,
                      String localeBundleName, String[] icons) {
        this.properties = properties;
        this.events = events;
        this.localeBundleName = localeBundleName;
        this.icons = icons;
    }

    /** The bean class, or null when it is not present. */
    public Class getBeanClass() {
        String name = getClass().getName();
        // For example, a subclass named com.x.FooBeanInfo gives the bean class com.x.Foo; any
        // other name gives no bean class.
        if (!name.endsWith("BeanInfo")) return null;
        try {
            // Passing false loads the class without initializing it.
            return Class.forName(name.substring(0, name.length() - "BeanInfo".length()), false,
                                 getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            JCDebug.println("beans", "no bean class for " + name);
            return null;
        }
    }

    public BeanDescriptor getBeanDescriptor() {
        Class bean = getBeanClass();
        return bean == null ? null : new BeanDescriptor(bean);
    }

    /** The bundles searched for texts, in order. */
    protected ResourceBundle[] getLocaleBundles() {
        // With no bundle name there are no bundles, so localize keeps only the texts the
        // descriptor holds.
        if (localeBundleName == null) return new ResourceBundle[0];
        // The bundle name is resolved relative to the subclass's package; a bundle name "res.Info"
        // in package com.x loads com.x.res.Info.
        String pkg = getClass().getPackage().getName();
        try {
            return new ResourceBundle[] {
                ResourceBundle.getBundle(pkg + "." + localeBundleName, java.util.Locale.getDefault(),
                                         getClass().getClassLoader()) };
        } catch (MissingResourceException e) {
            return new ResourceBundle[0];
        }
    }

    /** Gives f the display name and description stored for key, unless it has its own. */
    protected void localize(FeatureDescriptor f, String key, String displayName, String description,
                            ResourceBundle[] bundles) {
        // The loop ends early once both texts are known, so an earlier bundle beats a later one
        // and the descriptor's own texts beat all bundles.
        for (int i = 0; i < bundles.length && (displayName == null || description == null); i++) {
            if (!bundles[i].containsKey(key)) continue;
            Object o = bundles[i].getObject(key);
            if (o instanceof AbstractBeanLocaleInfo.Item) {
                AbstractBeanLocaleInfo.Item item = (AbstractBeanLocaleInfo.Item)o;
                if (displayName == null) displayName = item.getDisplayName();
                if (description == null) description = item.getDescription();
            } else if (o instanceof String && displayName == null) {
                displayName = (String)o;
            }
        }
        // A text still null here is not set, so the descriptor keeps the default that java.beans
        // gave it.
        if (displayName != null) f.setDisplayName(displayName);
        if (description != null) f.setShortDescription(description);
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        Class bean = getBeanClass();
        // Null tells bean tools to fall back to introspection for properties.
        if (bean == null || properties == null) return null;
        ResourceBundle[] bundles = getLocaleBundles();
        Vector v = new Vector();
        for (int i = 0; i < properties.length; i++) {
            JCPropertyDescriptor p = properties[i];
            try {
                // This throws IntrospectionException when the bean has no matching accessors; the
                // property is then logged and left out.
                PropertyDescriptor pd = new PropertyDescriptor(p.getPropertyName(), bean);
                localize(pd, p.getPropertyName(), p.getDisplayName(), p.getDescription(), bundles);
                pd.setExpert(p.isExpert());
                pd.setBound(p.isBound());
                if (p.getEditorClassName() != null) {
                    try {
                        pd.setPropertyEditorClass(Class.forName(p.getEditorClassName(), false,
                                                                getClass().getClassLoader()));
                    } catch (ClassNotFoundException e) {
                        // the editor is not present: tools use their default editor
                        JCDebug.println("beans", "no editor " + p.getEditorClassName());
                    }
                }
                v.addElement(pd);
            } catch (IntrospectionException e) {
                JCDebug.println("beans", bean.getName() + ": " + e.getMessage());
            }
        }
        // The array is sized to the properties that resolved, not to the input length.
        PropertyDescriptor[] result = new PropertyDescriptor[v.size()];
        v.copyInto(result);
        return result;
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
        Class bean = getBeanClass();
        if (bean == null || events == null) return null;
        ResourceBundle[] bundles = getLocaleBundles();
        Vector v = new Vector();
        for (int i = 0; i < events.length; i++) {
            JCEventSetDescriptor e = events[i];
            try {
                // A listener interface that cannot be found skips only this event set.
                Class listener = Class.forName(e.getListenerClassName(), false, getClass().getClassLoader());
                // For CONTAINER_EVENTSET this is java.awt.event.ContainerListener, with
                // addContainerListener, removeContainerListener, componentAdded and
                // componentRemoved.
                EventSetDescriptor ed = new EventSetDescriptor(bean, e.getName(), listener,
                        e.getListenerMethods(), e.getAddMethodName(), e.getRemoveMethodName());
                // Event sets pass no description, so any description comes from the bundles.
                localize(ed, e.getName(), e.getDisplayName(), null, bundles);
                v.addElement(ed);
            } catch (ClassNotFoundException | IntrospectionException ex) {
                JCDebug.println("beans", bean.getName() + ": " + ex.getMessage());
            }
        }
        EventSetDescriptor[] result = new EventSetDescriptor[v.size()];
        v.copyInto(result);
        return result;
    }

    public Image getIcon(int kind) {
        if (icons == null) return null;
        int index;
        // icons is read in the order colour 16, mono 16, colour 32, mono 32; any other kind gives
        // no icon.
        switch (kind) {
        case ICON_COLOR_16x16: index = 0; break;
        case ICON_MONO_16x16:  index = 1; break;
        case ICON_COLOR_32x32: index = 2; break;
        case ICON_MONO_32x32:  index = 3; break;
        default: return null;
        }
        // A short array or a null entry gives null instead of an exception; loadImage resolves the
        // path relative to this class.
        return index < icons.length && icons[index] != null ? loadImage(icons[index]) : null;
    }
}
