/*
 * Wraps a Swing file chooser behind an AWT-style file dialog: callers set mode, title, file and
 * directory, call setVisible(true) or show(), then read getFile() and getDirectory(). The chooser
 * is shown over a hidden HDialog, and the return code of that showing is kept in retVal, which
 * gates both getters. Packing, modality and window listeners are passed on to that same hidden
 * dialog.
 */
package com.ibm.eNetwork.HOD.common.gui;

import javax.swing.JFileChooser;

// base class extending Swing's File Chooser
public class HFileDialog extends javax.swing.JFileChooser 
{

	// constants, Dialog's Types
	public static final int LOAD = 0;  	// dialog with "open file" semantics
	public static final int SAVE = 1;  	// dialog with "save file" semantics

	/**
	 * Differs from JFileChooser.APPROVE_OPTION, so getFile() and getDirectory() return null until
	 * a showing is approved.
	 */
	private static final int DIALOGNOTOPENED = 1281; 	// unknown dialog return code

	// defining fields
	private int mode = LOAD; 					// default mode
	private int retVal = DIALOGNOTOPENED; 
	private java.awt.Frame frame = null; 			// parent frame
	private HDialog dialog;

	public HFileDialog(java.awt.Frame parent)
	{
		this(parent, "");		// default Title, mode = load
	}

	public HFileDialog(java.awt.Frame parent, String title)
	{
		this(parent, title, LOAD);		// mode = load, just a new constructor
		frame = parent;
	}

	public HFileDialog(java.awt.Frame parent, String title, int mode)
	{
		super();

		this.mode = mode;
		frame = parent;

		dialog = new HDialog(parent, true); // modal dialog
		dialog.setVisible(false);			// not visible
		this.setDialogTitle(title);			// set dialog's title
	}


	public void setVisible(boolean b)
	{
		// Passing false does nothing. A mode other than LOAD or SAVE leaves retVal as it was, so
		// the previous result still stands.
		if (b)
		{
			if (this.mode == LOAD)
			{
				this.retVal = super.showOpenDialog(dialog);
			}
			else if (this.mode == SAVE)
			{
				this.retVal = super.showSaveDialog(dialog);
			}
		}
	}	

	
	public String getFile()
	{
		String fName = null;
		if (retVal == JFileChooser.APPROVE_OPTION)
			fName = super.getSelectedFile().getName();

		return fName;
	}


	public java.lang.String getDirectory()
	{
		java.lang.String path = null;
		if (retVal == JFileChooser.APPROVE_OPTION)
		{
			path = super.getSelectedFile().getParent();
			// Ensures a trailing separator so callers can append getFile() directly: a parent of
			// "/home/u" becomes "/home/u/", while "/" stays unchanged.
			if (path.charAt(path.length() - 1) != java.io.File.separatorChar)
					path += (java.io.File.separator);
		}

		return path;
	}


	public void setFile(java.lang.String filename)
	{
		// A name containing '*' is treated as a pattern such as "*.txt;*.log". An existing filter
		// with the same description is reused, otherwise a new HFileFilter is made, and the
		// pattern itself is still set as the selected file.
		if (filename.indexOf("*") != -1)
		{
			boolean filefilteradded = false;
			javax.swing.filechooser.FileFilter[] filters = super.getChoosableFileFilters();
			for (int k = 0; k < filters.length; k++)
			{
				if (filename.equals(filters[k].getDescription()))
				{
					filefilteradded = true;
					super.setFileFilter(filters[k]);
					break;
				}
			}
			if (!filefilteradded)
				super.setFileFilter(new HFileFilter(filename));
		}
		super.setSelectedFile(new java.io.File(filename));
	}

	public void setDirectory(java.lang.String path)
	{
		super.setCurrentDirectory((path == null) ? null : new java.io.File(path));
	}

	public void show()
	{
		this.setVisible(true);
	}

	public void pack()
	{
		dialog.pack();
	}	

	public void addWindowListener(java.awt.event.WindowListener listener)
	{
		dialog.addWindowListener(listener);
	}

	public void removeWindowListener(java.awt.event.WindowListener listener)
	{
		dialog.removeWindowListener(listener);
	}	

	// additional (non compatible with AWT versions) functions below

	public int setMode(int mode)
	{
		// Returns the previous mode so a caller can restore it after a temporary switch.
		int oldMode = this.mode;
		this.mode = mode;
		return oldMode;
	}

	public int getMode()
	{
		return this.mode;
	}

	public void setTitle(String title)
	{
		super.setDialogTitle(title);
	}
	
	public String getTitle()
	{
		return super.getDialogTitle();
	}

	public java.awt.Frame getFrame()
	{
		return this.frame;
	}

	public int getShowRC()
	{
		// Raw chooser return code, or the sentinel if no showing has set it.
		return this.retVal;
	}

	public java.awt.Window getDialogWindow()
	{
		return this.dialog;
	}

	public void setModal(boolean bModal)
	{
		this.dialog.setModal(bModal);	
	}

	// FilenameFilter instances need to be replaced by some of FileFilter implementations
	public void setFilenameFilter(Object filter)
	{
		// Any non-null filter is only reported on standard output and is never applied.
		if (filter == null)
			return; // make this compatible version happy

		System.out.println("HFileDialog.setFilenameFilter not implemented");
	}


	// testing
	public static void main(String[] args)
	{
		String d = null;
		String f = null;

		java.awt.Frame frame = new java.awt.Frame();
		// The first argument becomes the title, and a second is passed to setFile as an initial
		// name or pattern.
		HFileDialog dialog = (args.length == 0) ? new HFileDialog(frame) : new HFileDialog(frame, args[0]);
		
		if (args.length == 2)
			dialog.setFile(args[1]);

		dialog.setVisible(true);

		// get the results
		d = dialog.getDirectory();
		System.out.println("Directory:" + d);

		f = dialog.getFile();
		System.out.println("File:" + f);
	}	

};
