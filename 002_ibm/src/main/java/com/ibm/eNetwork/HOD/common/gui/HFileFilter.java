package com.ibm.eNetwork.HOD.common.gui;

// implementation of FileFilter for compatibility with AWT versions
public class HFileFilter extends javax.swing.filechooser.FileFilter 
{

	// nothing else than filter's extensions
	java.util.Vector extensions = new java.util.Vector();

	// and its descriptive part
	String description = "";

	public HFileFilter(String description)
	{
		super();

		// parsing the wildcard extensions
		java.util.StringTokenizer delim = new java.util.StringTokenizer(description, ";*.");
		while (delim.hasMoreTokens())
		{
			String str = delim.nextToken();
			extensions.addElement(str);
		}

		this.description = description; // leaving the raw description
	}


	// bridging
	public boolean accept(java.io.File f)
	{
		if (f.isDirectory()) 	// allowing browsing of directories
			return true;
		if (!f.isFile())
			return false;

		// No tokens, e.g. "*" or "*.*", accept every file.
		if (extensions.size() == 0)	// no filter, accepting all files
			return true;

		String ext = getExtension(f);
		boolean retval = false;

		// The file's extension is lowercased but tokens are compared as given, so only lowercase
		// tokens can match.
		if (ext != null)
		{
			for (int k = 0; k < extensions.size(); k++)
				if (ext.equals(extensions.elementAt(k)))
					retval = true;
		}

		return retval;
	}


	// bridging
	public String getDescription()
	{
		return description;
	}	
	

	// auxiliary functions

	private String getExtension(java.io.File f)
	{
		String s = null;

		String fname = f.getName();
		int i = fname.lastIndexOf('.');

		// ok, there is a '.' in fname,
		// i > 0 is necessary - Windows allows it !
		if ((i > 0) && (i < fname.length() - 1))
			s = fname.substring(i + 1).toLowerCase();

		return s;
	}	

};
