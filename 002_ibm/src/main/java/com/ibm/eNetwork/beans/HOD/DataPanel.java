package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.awt.LabelPanel;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HPanel;

import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * A panel of Data items, laid out by DataPanelLayout as label / field (/ lock) rows, with groups
 * boxed. It reads and writes the items' values as Properties; setObject loads the bean's values, and
 * they are written back to it all at once with setData, or each change at once while auto update is on.
 */
public class DataPanel extends HPanel implements PropertyChangeListener, FocusListener
{
    /**
     * Shared by every panel. It decides whether lock boxes are added, removed and shown.
     */
    private static boolean admin = false;
    /**
     * Shared by every panel. While off, field changes reach the bean only through setData.
     */
    private static boolean autoUpdate = true;

    protected Environment env;
    protected Properties properties = new Properties();
    public Object bean;
    private Vector dataObjects = new Vector();
    private Vector groups = new Vector();
    private PropertyChangeListener updater = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e)
        {
            try
            {
                // Events without a name or with a null new value are not written. A vetoed change
                // is ignored here, so the field keeps the new value.
                if (autoUpdate && bean != null && e.getPropertyName() != null && e.getNewValue() != null)
                    setBeanProperty(e.getPropertyName(), e.getNewValue().toString());
            }
            catch (PropertyVetoException x) { }
        }
    };

    public DataPanel(Environment env)
    {
        this(env, true);
    }

    /** @param useDataLayout false for a panel that lays out other panels itself */
    public DataPanel(Environment env, boolean useDataLayout)
    {
        this.env = env;
        if (useDataLayout)
            setLayout(new DataPanelLayout(this));
    }

    public static boolean isAdmin()
    {
        return admin;
    }

    public static boolean isAutoUpdate()
    {
        return autoUpdate;
    }

    public static void setAutoUpdate(boolean update)
    {
        autoUpdate = update;
    }

    public void addData(Data data)
    {
        // Components go in per item as label, field and, on admin panels, lock, in the order the
        // items are added.
        dataObjects.addElement(data);
        add(data.getLabelField());
        add(data.getDataField());
        if (admin)
            add(data.getAdminFieldComponent());
        // The panel listens to every item so that changes can be pushed to the bean.
        data.addPropertyChangeListener(updater);
    }

    public void addData(Data data, String description)
    {
        addData(data);
        data.setAccessDesc(description);
    }

    public void removeData(Data data)
    {
        // Removing an item that is not in the panel does nothing.
        if (!dataObjects.removeElement(data))
            return;
        remove(data.getLabelField());
        remove(data.getDataField());
        if (admin)
            remove(data.getAdminFieldComponent());
        data.removePropertyChangeListener(updater);
    }

    public void addGroup(DataGroup group)
    {
        groups.addElement(group);
    }

    public Vector getGroups()
    {
        return groups;
    }

    public Vector getDataObjects()
    {
        return dataObjects;
    }

    /** The item holding the named property, or null. */
    public Data getDataObject(String propertyName)
    {
        for (int i = 0; i < dataObjects.size(); i++)
        {
            Data data = (Data)dataObjects.elementAt(i);
            // The first item with the name wins. Buttons added without a name all share "".
            if (data.getPropertyName().equals(propertyName))
                return data;
        }
        return null;
    }

    public void setProperties(Properties properties)
    {
        // Every item gets the same object, so items that write into their own properties write
        // into the panel's.
        this.properties = properties;
        for (int i = 0; i < dataObjects.size(); i++)
            ((Data)dataObjects.elementAt(i)).setProperties(properties);
    }

    public Properties getProperties()
    {
        for (int i = 0; i < dataObjects.size(); i++)
        {
            Properties p = ((Data)dataObjects.elementAt(i)).getProperties();
            // Items sharing the panel's object have already written into it. Only items holding
            // another object are merged, and later items overwrite earlier keys of the same name.
            if (p != properties)
                properties.putAll(p);
        }
        return properties;
    }

    /** Takes the bean and shows its values (a copy of its properties) in the items. */
    public void setObject(Object bean)
    {
        this.bean = bean;
        if (bean instanceof Session)
            setProperties((Properties)((Session)bean).getProperties().clone());
        else if (bean instanceof HODPanelBean)
            setProperties(((HODPanelBean)bean).getProperties());
    }

    /** Writes every item's value to the bean. */
    public void setData() throws PropertyVetoException
    {
        if (bean == null)
            return;
        Properties p = getProperties();
        for (int i = 0; i < dataObjects.size(); i++)
        {
            String name = ((Data)dataObjects.elementAt(i)).getPropertyName();
            // Items whose property is absent are skipped. Every present one is written, changed or
            // not.
            if (p.getProperty(name) != null)
                setBeanProperty(name, p.getProperty(name));
        }
    }

    /** Sets one bean property through its setter, turning the text into the setter's type. */
    private void setBeanProperty(String name, String value) throws PropertyVetoException
    {
        try
        {
            // Uses only the get/set methods found by reflection and ignores any BeanInfo classes.
            BeanInfo info = Introspector.getBeanInfo(bean.getClass(), Introspector.IGNORE_ALL_BEANINFO);
            PropertyDescriptor[] pds = info.getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++)
            {
                Method setter = pds[i].getWriteMethod();
                // Names are matched ignoring case; e.g. "hostPrintTransform" matches the property
                // of setHostPrintTransform.
                if (setter == null || !pds[i].getName().equalsIgnoreCase(name))
                    continue;
                Class type = pds[i].getPropertyType();
                Object arg = value;
                // Boolean.valueOf gives true only for "true" in any case; "yes" gives false.
                if (type == boolean.class || type == Boolean.class)
                    arg = Boolean.valueOf(value);
                else if (type == int.class || type == Integer.class)
                    arg = Integer.valueOf(value.trim());
                else if (type != String.class)
                    continue;
                setter.invoke(bean, new Object[] { arg });
                // Only the first writable property with a matching type is set.
                return;
            }
        }
        catch (NumberFormatException e) { }
        catch (java.beans.IntrospectionException e) { }
        catch (IllegalAccessException e) { }
        catch (InvocationTargetException e)
        {
            // Only a veto reaches the caller. Other setter failures are swallowed.
            if (e.getTargetException() instanceof PropertyVetoException)
                throw (PropertyVetoException)e.getTargetException();
        }
    }

    /** Subclasses that listen to their items extend this; the base has nothing to do. */
    public void propertyChange(PropertyChangeEvent e)
    {
    }

    /** Panels that react to getting the focus override these; the base has nothing to do. */
    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
    }

    public void paint(Graphics g)
    {
        // Group labels are drawn after the children, so they appear over them. Groups without
        // bounds get no label.
        super.paint(g);
        for (Enumeration e = groups.elements(); e.hasMoreElements(); )
        {
            DataGroup group = (DataGroup)e.nextElement();
            if (group.bounds != null)
                LabelPanel.drawGroupLabel(g, group.bounds, group.name, 1, true);
        }
    }
}
