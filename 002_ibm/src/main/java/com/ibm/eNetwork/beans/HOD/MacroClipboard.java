package com.ibm.eNetwork.beans.HOD;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**A static macros clipboard supporting copy, cut and paste functions.*/
public class MacroClipboard {
	/**
	 * One clipboard for the whole JVM, shared by every instance.
	 */
	static Vector clipboard = null;
	/**
	 * -1 means the last entry was copied rather than cut; every copy resets it.
	 */
	static int cutLocation = -1;

	/**Creates the clipboard.*/
	public MacroClipboard() {
		// Creating an instance resets the cut position but keeps existing clipboard content.
		cutLocation = -1;
		if(clipboard == null) {
			clipboard = new Vector();
		}
	}

	public static synchronized void create() {
		if(clipboard == null) {
			cutLocation = -1;
			clipboard = new Vector();
		}
	}

	/**Adds a macro to the clipboard.
	 *@param		macroProps		The Properties of a macro to add to the clipboard.
	 */
	public static synchronized void copy(Properties macroProps) {
		cutLocation = -1;
		if(clipboard == null) {
			clipboard = new Vector();
		}
		// Entries accumulate; copying does not replace earlier entries.
		clipboard.addElement(macroProps);
	}
	/**
	 *Paste of the macros from the clipboard.
	 *NOTE: This is a copy not the actual object itself.
	 */
	public static synchronized Vector paste() {
		if(clipboard == null) {
			return null;
		}
		// A shallow copy: callers get their own Vector, but the Properties objects are shared.
		return (Vector)clipboard.clone();
	}
	/**
	 *Adds a cut macro to the clipboard and remembers where it was cut from.
	 *@param		macroProps		The Properties of a macro to add to the clipboard.
	 *@param		cutFromPos	The position in the ExplorerTree the macro to cut
	 *								was located.
	 */
	public static synchronized void cut(Properties macroProps, int cutFromPos) {
		// Only the latest cut position is kept, even when several entries were cut.
		cutLocation = cutFromPos;
		if(clipboard == null) {
			clipboard = new Vector();
		}
		clipboard.addElement(macroProps);
	}

	/** Remove all items from the clipboard. */
	public static synchronized void clear() {
		if(clipboard != null) {
			clipboard.removeAllElements();
			clipboard.trimToSize();
		}
	}

	/**
	 *After a paste operation, a user may want to take action on the cut entry.
	 *@return		Pos of the entry cut by the system.
	 */
	public static synchronized int getCutLocation() {
		return cutLocation;
	}

	/**
	 *Return the state as far as the clipboard is considered.
	 *@return		True if empty; false otherwise.
	 */
	public static synchronized boolean isEmpty() {
		if(clipboard == null) {
			return true;
		}
		return clipboard.isEmpty();
	}

	public static synchronized void displayInfo() {
		if(clipboard == null || clipboard.isEmpty()) {
			System.out.println("Macro Clipboard Empty.");
		}
		else {
			//got something to display
			Hashtable macroProp;
			String name;
			String filename;
			for(int i = 0; i < clipboard.size(); i++) {
				macroProp = (Properties)clipboard.elementAt(i);
				name = (String)macroProp.get("macroName");
				filename = (String)macroProp.get("macroFilename");
				System.out.println("name = " + name + ", file name = " + filename);
			}
		}
	}
}
