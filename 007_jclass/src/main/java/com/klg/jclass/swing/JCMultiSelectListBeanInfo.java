/*
 * Describes a multi-select list component to bean tools by handing fixed property, event-set and
 * icon tables to ComponentBeanInfo through the constructor. The string constants name the
 * properties, so the table and any caller share one spelling for each.
 */
package com.klg.jclass.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

public class JCMultiSelectListBeanInfo extends ComponentBeanInfo {

	public static final String SELECTION_BACKGROUND	="selectionBackground";
	public static final String SELECTION_FOREGROUND	="selectionForeground";
	public static final String PROTOTYPE_CELL_VALUE	="prototypeCellValue";
	public static final String FIXED_CELL_WIDTH	="fixedCellWidth";	
	public static final String FIXED_CELL_HEIGHT	="fixedCellHeight";
	public static final String MODEL	="model";

	/**
	 * Each descriptor pairs a property name with an editor class name. Only the prototype cell
	 * value and model properties name an editor; the rest pass null.
	 */
	protected final static JCPropertyDescriptor properties[] =
	{
		new JCPropertyDescriptor(SELECTION_BACKGROUND,null),
		new JCPropertyDescriptor(SELECTION_FOREGROUND,null),
		new JCPropertyDescriptor(PROTOTYPE_CELL_VALUE, "com.klg.jclass.util.swing.beans.PrototypeObjectEditor"),
		new JCPropertyDescriptor(FIXED_CELL_WIDTH, null),
		new JCPropertyDescriptor(FIXED_CELL_HEIGHT, null),
		new JCPropertyDescriptor(MODEL, "com.klg.jclass.util.swing.beans.ListModelEditor"),
	};
	/**
	 * Adds a ListSelection event set from javax.swing.event, whose single method is valueChanged,
	 * next to the shared container event set.
	 */
	protected final static JCEventSetDescriptor events[] =
	{
		JCBeanInfo.CONTAINER_EVENTSET,
		new JCEventSetDescriptor("ListSelection", "javax.swing.event",new String[] {"valueChanged"})
	};
	protected final static String[] icons =
	{
		"icons/JCMultiSelectListIcon16.gif",
		"icons/JCMultiSelectListIcon16.gif",
		"icons/JCMultiSelectListIcon32.gif",
		"icons/JCMultiSelectListIcon32.gif"
	};

	public JCMultiSelectListBeanInfo() {
		super(properties, events, "resources.LocaleInfo", icons, true);
	}
}
