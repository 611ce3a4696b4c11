/*
 * A Swing applet whose add, removeAll and setLayout overloads act on the content pane, so callers
 * can fill it as if it were a plain AWT container. The constraint-taking add overloads and
 * setLayout check the initialized flag: calls made while the superclass is still being constructed
 * see false and go to the applet itself, and every later call goes to the content pane.
 * getCodeBase trims the inherited code base to a directory once and caches the result.
 */
package com.ibm.eNetwork.HOD.common.gui;

import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.Environment;

import java.awt.Component;
import java.awt.LayoutManager;
import java.net.URL;

import javax.swing.JApplet;

public class HApplet extends JApplet
{
    boolean initialized = false;
    private URL goodURL = null;
	public HApplet()
	{
	   initialized = true;
	   Environment.setHOD(true);
	}

	public Component add(Component comp)
	{
	    return (super.getContentPane().add(comp));
	}

	public Component add(Component comp, int index)
	{
	    return (super.getContentPane().add(comp, index));
	}

	public void add(Component comp, Object constraints)
	{
	   if (initialized)
	            super.getContentPane().add(comp,constraints);
	   else
		    super.add(comp,constraints);
	}

	public void add(Component comp, Object constraints, int index)
	{
	   if (initialized)
	            super.getContentPane().add(comp,constraints,index);
	   else
		    super.add(comp,constraints,index);
	}

	public Component add(String str, Component comp)
	{
	    return (super.getContentPane().add(str,comp));
	}

	/**
	 * Swaps the arguments into the name-first add(String, Component), so the string is taken as a
	 * component name, not as a layout constraint.
	 */
	public Component add(Component comp, String str)
	{
	    return (super.getContentPane().add(str,comp));
	}

	public void setLayout(LayoutManager layout)
	{
	   if (initialized)
	           super.getContentPane().setLayout(layout);
	   else
               super.setLayout(layout);
	}

	public void removeAll()
	{
	    super.getContentPane().removeAll();
	}

	public void setAccessDesc(String accDesc) {
		super.getAccessibleContext().setAccessibleDescription(accDesc);	
	}

    // Returns the code base cut back to its last '/', so that a trailing
    // resource name is not part of it. Local URLs are returned unchanged.
    public URL getCodeBase() {
        // Computed on the first call only; later calls return the cached URL.
        if (goodURL == null) {
            URL badURL = super.getCodeBase();
            String strURL = badURL.toString();
            if (BaseEnvironment.isURLLocal(badURL)) {
				goodURL = badURL;
			} else {
                //Remove applet name and resource name
				if (strURL.endsWith("/"))
					goodURL = badURL;
				else {
					String tempStr = null;
					// Keeps everything up to and including the last '/', so "a/b/c" becomes
					// "a/b/". With no '/' at all, lastIndexOf gives -1 and the prefix is empty,
					// which the URL constructor rejects, so the catch below keeps the original
					// URL.
					tempStr = strURL.substring(0, strURL.lastIndexOf("/") + 1);
					try {
						goodURL = new URL(tempStr);
					} catch (Exception mue) {
						goodURL = badURL;
					}
				}
			}
		}
		return goodURL;
	}
}
