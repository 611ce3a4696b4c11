/*
 * Declares the operations of a file-transfer work object. Some give per-host-type defaults for
 * mode, clear flag and option strings. Others wire up a parent frame, an IO provider, a code page
 * and a host type, and others register trace, help and action listeners. The last group converts
 * transfer lists between Properties and Vector forms.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.help.HelpListener;
import com.ibm.eNetwork.beans.HOD.event.CommEvent;
import com.ibm.eNetwork.beans.HOD.trace.TraceListener;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

public interface FTWorkIntf {

	void dispose();
	String getDefaultMode(String hostType);
	boolean getClearValue(String hostType);
	String getOptions(String mode, String hostType, String name);
	void setParentFrame(Frame f);
	void setIOProvider(IOProvider newIOProvider);
	IOProvider getIOProvider();
	void removeIOProvider(IOProvider ioProvider);
	void setHostType(String hostType);
	void setCodePage(String cp);
	void setButtonTextVisible(boolean state);

	/**
	 * This method name matches the CommEvent type it receives, so calls must pass a CommEvent
	 * argument.
	 */
	void CommEvent(CommEvent ce);
	void actionPerformed(ActionEvent ae);
	
	void addTraceListener(TraceListener traceListener);
	void removeTraceListener(TraceListener traceListener);
	void addHelpListener(HelpListener helpListener);
	void removeHelpListener(HelpListener helpListener);
	void buttonBarSetStipes(boolean query);

	void addActionListener(ActionListener al);
	void removeActionListener(ActionListener al);

	/**
	 * extractList reads a Properties and a Vector and returns an int. createTransferList goes the
	 * other way, building Properties from a Vector.
	 */
	int extractList(Properties checkProps, Vector transferList);
	/**
	 * pc2MF is an int argument that selects which entries of transferList go into the returned
	 * Vector.
	 */
	Vector extractOneDirection(Vector transferList, int pc2MF);
	Properties createTransferList(Vector transferList);

	void setBeanEnvironment(boolean environment);
}
