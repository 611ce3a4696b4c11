package com.klg.jclass.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

/**
 * The bean info for the JCMDIFrame
 *<P>
 *
 */
public class JCMDIFrameBeanInfo extends ComponentBeanInfo {

	/**
	 * The event id for an internal frame.
	 */
	public static final String INTERNAL_FRAME_EVENT = "InternalFrame";

	/**
	 * The property id for the mDIToolBar property.
	 */
	public static final String MDITOOLBAR = "mDIToolBar";

	/**
	 * The property id for the mDIMenuBar property.
	 */
	public static final String MDIMENUBAR = "mDIMenuBar";	
	
	/**
	 * The property id for the frame resizable property.
	 */
	public static final String RESIZABLE = "resizable";

	/**
	 * The property id for the frame closable property.
	 */
	public static final String CLOSABLE = "closable";
	
	/**
	 * The property id for the frame maximizable property.
	 */
	public static final String MAXIMIZABLE = "maximizable";
	
	/**
	 * The property id for the frame iconifiable property.
	 */
	public static final String ICONIFIABLE = "iconifiable";
		
	/**
	 * Menu and tool bar descriptors have no property editor; the four boolean window flags pass
	 * true as a third argument.
	 */
	protected static final JCPropertyDescriptor[] properties = {
		new JCPropertyDescriptor(MDITOOLBAR, null),
		new JCPropertyDescriptor(MDIMENUBAR, null),
		new JCPropertyDescriptor(RESIZABLE, null, true),
		new JCPropertyDescriptor(CLOSABLE, null, true),
		new JCPropertyDescriptor(MAXIMIZABLE, null, true),
		new JCPropertyDescriptor(ICONIFIABLE, null, true)
	};
	
	/**
	 * Method names must match javax.swing.event.InternalFrameListener, since the event set is
	 * looked up by name in that package.
	 */
	protected static final JCEventSetDescriptor[] events = {
		JCBeanInfo.CONTAINER_EVENTSET,
		new JCEventSetDescriptor(INTERNAL_FRAME_EVENT, "javax.swing.event", 
			new String[]{
				"internalFrameActivated",
				"internalFrameClosed",
				"internalFrameClosing",
				"internalFrameDeactivated",
				"internalFrameDeiconified",
				"internalFrameIconified",
				"internalFrameOpened"
		})
	};

	/**
	 * Four entries pairing two 16-pixel and two 32-pixel images, in the order ComponentBeanInfo
	 * expects them.
	 */
	protected static final String[] icons = {
		"icons/JCMDIFrameIcon16.gif",	
		"icons/JCMDIFrameIcon16.gif",	
		"icons/JCMDIFrameIcon32.gif",	
		"icons/JCMDIFrameIcon32.gif"	
	};


	public JCMDIFrameBeanInfo() {
		// Property names, event names and icon paths are resolved against the
		// "resources.LocaleInfo" bundle.
		super(properties, events, "resources.LocaleInfo", icons);
	}

}
