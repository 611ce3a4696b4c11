/*
 * Describes JCMDIPane to bean tools by handing its property descriptors, event sets, locale
 * resource name and icon paths to ComponentBeanInfo.
 */
package com.klg.jclass.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

/**
 * The bean info for the JCMDIPane
 *<P>
 *
 */
public class JCMDIPaneBeanInfo extends ComponentBeanInfo {

	/**
	 * The property id for the frameManipulationStyle property.
	 */
	public static final String FRAME_MANIPULATION_PROP = "frameManipulationStyle";

	/**
	 * Same ids as in JCMDIFrameBeanInfo, so both beans expose the menu bar and toolbar under
	 * matching names.
	 */
	public static final String MDIMENUBAR = "mDIMenuBar";
	public static final String MDITOOLBAR = "mDIToolBar";

	/**
	 * Only frameManipulationStyle names a custom editor class; the other two pass null.
	 */
	protected static final JCPropertyDescriptor[] properties = {
		new JCPropertyDescriptor(FRAME_MANIPULATION_PROP, "com.klg.jclass.swing.beans.MDIPaneManipulationEditor"),
		new JCPropertyDescriptor(MDIMENUBAR, null),
        new JCPropertyDescriptor(MDITOOLBAR, null)
	};
	
	protected static final JCEventSetDescriptor[] events = {
		JCBeanInfo.CONTAINER_EVENTSET
	};
	
	/**
	 * Two 16-pixel entries followed by two 32-pixel entries, the same layout JCMDIFrameBeanInfo
	 * uses.
	 */
	protected static final String icons[] = new String[]{
		"icons/JCMDIPaneIcon16.gif",	
		"icons/JCMDIPaneIcon16.gif",	
		"icons/JCMDIPaneIcon32.gif",	
		"icons/JCMDIPaneIcon32.gif"	
	};
	
	public JCMDIPaneBeanInfo() {
		// The static arrays are shared by every instance, not copied per instance.
		super(properties, events, "resources.LocaleInfo", icons);
	}

}
