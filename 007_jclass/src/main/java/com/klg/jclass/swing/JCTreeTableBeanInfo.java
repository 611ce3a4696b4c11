/*
 * Describes a tree table component to bean tools. The string constants give the property and event
 * names, and the properties table pairs each property with an editor class name or null. The
 * constructor hands that table, the resource name and the icon paths to ComponentBeanInfo, passing
 * null for events.
 */
package com.klg.jclass.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

public class JCTreeTableBeanInfo extends ComponentBeanInfo {
	// property names
	public static final String SORTABLE    = "Sortable";    
	public static final String VIEW        = "View";
	public static final String SHOW_NODE_LINES	= "ShowNodeLines";
	public static final String SCROLLS_ON_EXPAND	= "ScrollsOnExpand";
	public static final String ROOT_VISIBLE	= "RootVisible";
	public static final String SHOWS_ROOT_HANDLES	= "ShowsRootHandles";
	public static final String AUTO_SORT    = "AutoSort";
	public static final String TREE_EXPANSION	= "TreeExpansion";
	public static final String TREE_WILL_EXPAND	= "TreeWillExpand";
	public static final String VALUE		= "Value";

	public static final String SWITCH_POLICY    = "SwitchPolicy";

	/**
	 * The view, node-line and switch-policy properties name editor classes in
	 * com.klg.jclass.swing.beans. The six-argument form used for Sortable, RootVisible and one
	 * AutoSort entry repeats the constant as the name and as both further strings, with true and 0
	 * before a null editor.
	 */
	protected final static JCPropertyDescriptor properties[] =
	{
		new JCPropertyDescriptor(SORTABLE, SORTABLE, SORTABLE, true,0,null),
		new JCPropertyDescriptor(VIEW, "com.klg.jclass.swing.beans.TreeTableViewEditor"),
		new JCPropertyDescriptor(SHOW_NODE_LINES, "com.klg.jclass.swing.beans.TreeTableLinesEditor"),
		new JCPropertyDescriptor(SCROLLS_ON_EXPAND, null),
		new JCPropertyDescriptor(ROOT_VISIBLE, ROOT_VISIBLE, ROOT_VISIBLE, true,0,null),
		new JCPropertyDescriptor(SHOWS_ROOT_HANDLES, null),
		new JCPropertyDescriptor(AUTO_SORT, null),
		new JCPropertyDescriptor(AUTO_SORT, AUTO_SORT, AUTO_SORT, true,0,null),
		new JCPropertyDescriptor(SWITCH_POLICY, "com.klg.jclass.swing.beans.TreeTableSwitchPolicyEditor")
	};
	/**
	 * Each event set lists the javax.swing.event listener method names, for collapse and expand,
	 * and for will-collapse and will-expand.
	 */
	protected final static JCEventSetDescriptor events[] =
	{
		new JCEventSetDescriptor(TREE_EXPANSION, "javax.swing.event", 
				new String[] {
					"treeCollapsed", 
					"treeExpanded"}
				),
		new JCEventSetDescriptor(TREE_WILL_EXPAND, "javax.swing.event", 
				new String[] {
					"treeWillCollapse", 
					"treeWillExpand"}
				),
	};

	protected final static String[] icons =
	{
		"icons/JCTreeTableIcon16.gif",
		"icons/JCTreeTableIcon16.gif",
		"icons/JCTreeTableIcon32.gif",
		"icons/JCTreeTableIcon32.gif"
	};

	public JCTreeTableBeanInfo() {
		super(properties, null, "resources.LocaleInfo", icons);
	}
}
