package com.ibm.eNetwork.HOD.msg;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Hashtable;

/**
 * NCoD Message Loader.
 * This class will get a message based on a key.
 */
public
class NCoDMsgLoader implements Serializable {   

    /**
     * The hash table used to hold the key words and their values
     */
    private Hashtable msgs = new Hashtable();
    private URL codebase;
    
    private String msgFile = null;

    /**
     * Only need one load the message table.
     */
    private static MessageTable messageTable = null;

	/**
	 * Creates an instance of the loader object and will retrieve the string names.
	 * msgFile is the name of the messages file with no .properties.
	 * it must stay the same for this file to be associated with a 
	 * specific language.
	 */
    public NCoDMsgLoader(String msgFile)
    {
	super();

	// The shared MessageTable is created lazily without locking; loadMessages itself is
	// synchronized.
	if (messageTable == null) 
	    messageTable = new MessageTable();

 	this.msgFile = msgFile;
	//A local loader.
	msgs = messageTable.loadMessages(msgFile, null);
    }

	/**
	 * Creates an instance of the loader object and will retrieve the string names.
	 * msgFile is the name of the messages file with no .properties.
	 * it must stay the same for this file to be associated with a 
	 * specific language.
	 */
    public NCoDMsgLoader(URL codeBase, String msgFile)
    {
	super();

	if (messageTable == null)
	    messageTable = new MessageTable();

	this.codebase = codeBase;
 	this.msgFile = msgFile;
	msgs = messageTable.loadMessages(msgFile, codebase);
    }

	/**
	 *  Retrieves a string from the messages file
	 */

    public String get(String s)
    {
	// msgs is never null here, because loadMessages returns an empty table when nothing was found.
	String value = (String)msgs.get(s);
		
	// Missing keys return the key itself, untrimmed, so callers always get a non-null string.
	if(value == null) {	// If we can't get text for the RAS Message Code
	    return s;		// then just return the Message Code.
	}

	return value.trim();
    }

    /**
     * Retrieves a string for get and substitutes the Strings in the arguments
     * array for parameters in the the retrieved text. For example if the
     * retrieved text was This is a %1 %2 and the string arguments contained
     * ("test","message") then the final String returned would be
     * This is a test message.
     */
    public String get(String s, String []args)
    {
        return substitute(get(s), args);
    }

    // Takes as argument a RAS Message Code and prepends it to the
    // Message text. Example is EECA0032KM: Failed to execute.
    public String getRASMsg(String s)
    {
        return (s+": "+get(s));  
    }

    public String getRASMsg(String s, String []args)
    {
        return substitute(getRASMsg(s), args);
    }
	
    /**
     *  Retrieves a string from the messages file, and replace %1 with arg1.
     */
    public String get(String s, String arg1) 
    {
        String [] args = new String[] {arg1};
        return get(s, args);
    }    

    public String getRASMsg(String s, String arg1)
    {
        String [] args = new String[] {arg1};
        return getRASMsg(s, args);
    }

    /**
     *  Retrieves a string from the messages file, and replace %1 with arg1
     *  and %2 with arg2.
     */
    public String get(String s, String arg1, String arg2) 
    {
        String [] args = new String[] {arg1, arg2};
        return get(s, args);
    }

    public String getRASMsg(String s, String arg1, String arg2) 
    {
        String [] args = new String[] {arg1, arg2};
        return getRASMsg(s, args);
    }
	
    /**
     *  Retrieves a string from the messages file, and replace %1 with arg1,
     *	%2 with arg2, and %3 with arg3.
     */
    public String get(String s, String arg1, String arg2, String arg3) 
    {
        String [] args = new String[] {arg1, arg2, arg3};
        return get(s , args);
    }
	 
    public String getRASMsg(String s, String arg1, String arg2, String arg3) 
    {
        String [] args = new String[] {arg1, arg2, arg3};
        
        return getRASMsg(s, args);
    }

    private String substitute(String msg, String[] args) {
        // Only the first occurrence of each %n is replaced. Placeholders are filled in order, so
        // with 10 or more args "%1" also matches the start of "%10".
        for (int i=0; i<args.length; i++) {
            String sub = "%" + String.valueOf(i+1);
            int indx = msg.indexOf(sub);
            
            if (indx != -1) {
                // A null argument is inserted as the text "null".
                msg = msg.substring(0, indx) + args[i]
                    + msg.substring(indx+sub.length());
            }
        }
        
        return msg;
    }

    private void writeObject(ObjectOutputStream out) 
        throws IOException {
	
        // The field order written here must match the order in readObject exactly.
        out.writeObject(msgFile);
        // A flag is written ahead of the codebase so the reader knows whether a URL follows.
        out.writeObject(new Boolean(codebase != null));
        if (codebase != null)
            out.writeObject(codebase);
        out.writeObject(msgs);
    }

    private void readObject(ObjectInputStream in)
        throws IOException {

        try {
            msgFile = (String)in.readObject();
            codebase = null;
            boolean cb = ((Boolean)in.readObject()).booleanValue();
            if (cb)
                codebase = (URL)in.readObject();

            // The message table is restored from the stream rather than reloaded, so the object
            // works without access to the message files.
            msgs = (Hashtable)in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e.getMessage());
        }
    }
}
