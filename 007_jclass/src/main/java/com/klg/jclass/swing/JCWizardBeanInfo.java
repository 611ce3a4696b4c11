/*
 * Registers a wizard component with bean tools. It gives ComponentBeanInfo only the event table,
 * the resource name and the icon paths, with null for properties.
 */
package com.klg.jclass.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

public class JCWizardBeanInfo extends ComponentBeanInfo {
	// event names
	public static final String WIZARD		="JCWizard";
	public static final String WIZARD_EVENT	="JCWizardEvent";

	protected final static JCPropertyDescriptor properties[] =
	{
	};
	/**
	 * The single event set ties the JCWizardEvent name to the JCWizardListener interface in
	 * com.klg.jclass.swing. Its seven method names match that interface's seven methods, so the
	 * two lists have to be kept in step.
	 */
	protected final static JCEventSetDescriptor events[] =
	{
		new JCEventSetDescriptor(WIZARD_EVENT, "com.klg.jclass.swing", 
				"com.klg.jclass.swing", 
				"JCWizardListener", WIZARD, 
				new String[] {
					"nextBegin",
					"nextComplete",
					"previousBegin",
					"previousComplete",
					"finished",
					"canceled",
					"help"
				}),
	};
	protected final static String[] icons =
	{
		"icons/JCWizardIcon16.gif",
		"icons/JCWizardIcon16.gif",
		"icons/JCWizardIcon32.gif",
		"icons/JCWizardIcon32.gif"
	};

	public JCWizardBeanInfo() {
		super(null, events, "resources.LocaleInfo", icons);
	}
}
