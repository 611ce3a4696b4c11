/*
 * Maps function names to policy strings such as ENABLE, DISABLE or INHERIT, using synchronized
 * wrappers around a Hashtable. The boolean constructor fills the table with ENABLE for each name
 * HODFunctionID lists from id 1 up. clone gives the copy its own table, so changes to either side
 * stay separate. Serialization writes and reads the table through the default mechanism.
 */
package com.ibm.eNetwork.HOD.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class Policy extends Object implements Serializable, Cloneable
{
    public static final String DISABLE = "Disable";
    public static final String ENABLE = "Enable";
    public static final String INHERIT = "Inherit";
    public static final String IDISABLE = "IDisable"; // Individual Disable
    public static final String IENABLE = "IEnable"; // Individual Enable
    public static final String ENABLEALL = "EnableAll";
    public static final String DISABLEALL = "DisableAll";
    public static final String INHERITALL = "InheritAll";

    static final long serialVersionUID = -9005061865144241166L;
        
    /**
     * Keys are function names and values are policy strings, although put accepts any String.
     * Hashtable rejects null keys and values with NullPointerException.
     */
    private Hashtable hashtable = new Hashtable();

    /**
     * Creates an empty instance of this class
     */
    public Policy()
    {
    }
    /**
     * Creates an instance of this class where all entries are set to ENABLE
     * @param setToEnable boolean stating whether entries are to be enable
     */
    public Policy(boolean setToEnable)
    {
        if (setToEnable)
        {
            // The loop starts at 1, so the name for id 0 gets no entry.
            for(int i=1; i<HODFunctionID.FunctionTable.length; i++)
                put(HODFunctionID.IDtoString(i), Policy.ENABLE);    
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
    }

    public synchronized Object put(String s, String b)
    {
        // Returns the value previously stored under the name, or null if there was none.
        return hashtable.put(s, b);
    }
    
    public synchronized Object get(String s)
    {
        return hashtable.get(s);
    }


    public synchronized Object remove(String s)
    {
        return hashtable.remove(s);
    }

    public synchronized void clear()
    {
        hashtable.clear();
    }

    public synchronized boolean containsKey(Object s)
    {
        return hashtable.containsKey(s);
    }

    public synchronized Object clone()
    {
        try
        {
        	// Object.clone would share the table, so the copy gets its own table below. The
        	// strings inside are shared, but strings cannot change.
        	Policy newCopy = (Policy)super.clone();
            if (hashtable != null)
        	{
    	    	newCopy.hashtable = (Hashtable)hashtable.clone();
        	}
        	else
        	{
        		newCopy.hashtable = new Hashtable();
        	}
            return newCopy;
        }
		catch(Exception e)
		{
		}
		// Reached only after an exception is caught, so the caller gets null rather than an
		// exception.
		return null;    	
    }

    public synchronized boolean isEmpty()
    {
        return hashtable.isEmpty();
    }
    
    public String toString()
    {
        return hashtable.toString();
    }

    public synchronized Enumeration keys()
    {
        return hashtable.keys();
    }
}
