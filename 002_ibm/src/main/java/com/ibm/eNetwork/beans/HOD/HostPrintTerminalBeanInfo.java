/*
 * Describes the print terminal bean to JavaBeans introspection by reusing a
 * HostPrintSessionBeanInfo: methods and events come straight from it, and properties are its list
 * plus four on/off entries. Class objects are looked up by name once and cached in static fields.
 * setClass keeps this object and the inner session info bound to the same bean class.
 */
package com.ibm.eNetwork.beans.HOD;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

public class HostPrintTerminalBeanInfo extends HostPrintSessionBeanInfo {

    /**
     * Initialised after the super constructor returns and before the constructor body runs, so the
     * setClass call there can forward to it.
     */
    HostPrintSessionBeanInfo sessionBeanInfo = new HostPrintSessionBeanInfo();
    static Class hostPrintTerminalClass;
	static Class customizerClass;
	static Class onOffEditorClass;

    public HostPrintTerminalBeanInfo()
    {
        // Each class is resolved on first use and then reused from the static field; a missing
        // class surfaces as NoClassDefFoundError from classForName.
        super(hostPrintTerminalClass != null ? hostPrintTerminalClass : (hostPrintTerminalClass = classForName("com.ibm.eNetwork.beans.HOD.HostPrintTerminal")),
              customizerClass != null ? customizerClass : (customizerClass = classForName("com.ibm.eNetwork.beans.HOD.HostPrintSessionCustomizer")));
        setClass(hostPrintTerminalClass != null ? hostPrintTerminalClass : (hostPrintTerminalClass = classForName("com.ibm.eNetwork.beans.HOD.HostPrintTerminal")));
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Entries 45 to 48 of the session property-name table are added, each edited with
            // OnOffEditor and labelled from the "hod" message set.
            PropertyDescriptor printerProps[] = { 
                property(HostPrintSession.HostPrintSessionProperties[45], env.getMessage("hod", "KEY_PRINT_SHOW_PA1"), 
                    onOffEditorClass != null ? onOffEditorClass : (onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor"))), 
                property(HostPrintSession.HostPrintSessionProperties[46], env.getMessage("hod", "KEY_PRINT_SHOW_PA2"), 
                    onOffEditorClass != null ? onOffEditorClass : (onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor"))), 
                property(HostPrintSession.HostPrintSessionProperties[47], env.getMessage("hod", "KEY_HPRINT_GRAPHICS_VISIBLE"), 
                    onOffEditorClass != null ? onOffEditorClass : (onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor"))), 
                property(HostPrintSession.HostPrintSessionProperties[48], env.getMessage("hod", "KEY_OIA_VISIBLE"), 
                    onOffEditorClass != null ? onOffEditorClass : (onOffEditorClass = classForName("com.ibm.eNetwork.beans.HOD.editors.OnOffEditor")))
            };
            return (PropertyDescriptor[])HODBeanInfo.arrayJoin(sessionBeanInfo.getPropertyDescriptors(), printerProps);
        }
        catch(IntrospectionException e)
        {
            // On IntrospectionException the trace is printed and null is returned, so callers must
            // cope with a missing descriptor array.
            System.out.println("getPrinterPropertyDescriptors EXCEPTION");
            e.printStackTrace();
        }
        return null;
    }

    public MethodDescriptor[] getMethodDescriptors()
    {
        return sessionBeanInfo.getMethodDescriptors();
    }

    public EventSetDescriptor[] getEventSetDescriptors()
    {
        return sessionBeanInfo.getEventSetDescriptors();
    }

    public String getImage16()
    {
        return "prterminal16.gif";
    }

    public String getImage32()
    {
        return "prterminal32.gif";
    }

    public void setClass(Class class1)
    {
        super.setClass(class1);
        sessionBeanInfo.setClass(class1);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so the lookup can sit inside the
     * super(...) arguments of a constructor that declares no checked exception.
     */
    static Class classForName(String s) 
    {
        try 
        {
            return Class.forName(s);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
