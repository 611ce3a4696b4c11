/*
 * Supplies bean info for a tree explorer component that declares no properties or events. It
 * passes null for both and gives ComponentBeanInfo only the resource name and the icon paths.
 */
package com.klg.jclass.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCPropertyDescriptor;

public class JCTreeExplorerBeanInfo extends ComponentBeanInfo {

	protected final static JCPropertyDescriptor properties[] =
	{
	};

	protected final static String[] icons =
	{
		"icons/JCTreeExplorerIcon16.gif",
		"icons/JCTreeExplorerIcon16.gif",
		"icons/JCTreeExplorerIcon32.gif",
		"icons/JCTreeExplorerIcon32.gif"
	};

	public JCTreeExplorerBeanInfo() {
		super(null, null, "resources.LocaleInfo", icons);
	}
}
