package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODRightPane;
import com.ibm.eNetwork.HOD.common.gui.HScrollPane;
import com.ibm.eNetwork.HOD.common.gui.HSplitPane;
import com.ibm.eNetwork.HOD.common.gui.HTree;
import com.ibm.eNetwork.HOD.common.gui.HTreeListener;
import com.ibm.eNetwork.HOD.common.gui.HTreeNode;

import java.awt.BorderLayout;
import java.awt.Container;
import java.beans.PropertyVetoException;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JSplitPane;

/**
 * This class is the container for the File Transfer pane components
 */
public class DataPanelFT extends DataPanel implements HTreeListener{
	private DataPanelFTDefaults defaultsPanel;
	private DataPanelFTOptions mvsPanel, vmPanel, cicsPanel;
	private HODRightPane rightPane = new HODRightPane();
	private Hashtable labelsByNode = new Hashtable();
	private HTreeNode node = null;
	private HTree tree;
	private String label;
	private String defaultNode = "";
	private DataPanelFTOptions dpOS400;
	private int helpIndex = 0;
	private String sessionType;


	/**
	 * @param parameter:  sessionType The session type that is being configured
	 * @param parameter:  environment Used to obtain the translated message strings
	 * @param parameter:  codePageEnabled Is the code page panel enabled
	 * @param parameter:  pauseEnabled Is the pause variable enabled
	 */
	public DataPanelFT(String sessionType, Environment environment, boolean codePageEnabled, boolean pauseEnabled){
		super(environment);
		this.sessionType = sessionType;

		setLayout(new BorderLayout());

		tree = new DataPanelFTClosure(this, this, environment.getMessage("filex","KEY_DEFAULTS"));

		this.defaultsPanel = new DataPanelFTDefaults(sessionType, environment, codePageEnabled, pauseEnabled);
		// Session type "2" builds only the OS/400 options panel; any other value builds the
		// MVS/TSO, VM/CMS and CICS panels instead, so exactly one of these two groups is non-null
		// and every later method null-checks all four.
		if(sessionType.equals(ECLSession.SESSION_TYPE_5250_STR)){
		dpOS400 = new DataPanelFTOptions("OS/400", environment);
		}
		else{
		this.mvsPanel = new DataPanelFTOptions("MVS/TSO", environment);
		this.vmPanel = new DataPanelFTOptions("VM/CMS", environment);
		this.cicsPanel = new DataPanelFTOptions("CICS", environment);
		}

		// Each tree node is mapped to its translated label, and that same label names the card in
		// the right pane, so selecting a node can show its panel by label alone.
		label = environment.getMessage("filex","KEY_GENERAL");
		node = this.tree.addNode(null, label);
		labelsByNode.put(node, label);
		rightPane.add(label, defaultsPanel);
		if(sessionType.equals(ECLSession.SESSION_TYPE_5250_STR)){
			label = environment.getMessage("filex","KEY_OS400");
			node = this.tree.addNode(null, label);
			labelsByNode.put(node, label);
			rightPane.add(label, dpOS400);
		}
		else{
		label = environment.getMessage("filex","KEY_MVS/TSO");
		node = this.tree.addNode(null, label);
		labelsByNode.put(node, label);
		rightPane.add(label, mvsPanel);

		label = environment.getMessage("filex","KEY_VM/CMS");
		node = this.tree.addNode(null, label);
		labelsByNode.put(node, label);
		rightPane.add(label, vmPanel);

		label = environment.getMessage("filex","KEY_CICS");
		node = this.tree.addNode(null, label);
		labelsByNode.put(node, label);
		rightPane.add(label, cicsPanel);
		}

		HScrollPane rightScroller = new HScrollPane(this.tree, HScrollPane.SCROLLBARS_AS_NEEDED);

		HSplitPane splitPane = new HSplitPane(JSplitPane.HORIZONTAL_SPLIT,rightScroller,rightPane);
		add(splitPane,BorderLayout.CENTER);

		// done() runs after all nodes exist, because it expands the whole tree and sets the
		// default node from the label map.
		done();
		// defaultNode is empty and never reassigned, so the right pane is asked to show a card
		// named by the empty string.
		rightPane.show(defaultNode);
	}


	/**
	 * @return index for the help topic
	 */
	public int getHelpIndex(){
		return helpIndex;
	}

	/**
	 * @param parameter: o Object containing session properties
	 */
	public void setObject(Object o){
		this.defaultsPanel.setObject(o);
		if(dpOS400 != null)
			dpOS400.setObject(o);
		if(mvsPanel != null)
			this.mvsPanel.setObject(o);
		if(vmPanel != null)
			this.vmPanel.setObject(o);
		if(cicsPanel != null)
			this.cicsPanel.setObject(o);
		// A FileTransfer bean's values are shown in the panels.
		if(o instanceof FileTransfer)
			setProperties(((FileTransfer)o).getProperties());
	}


	/**
	 * Set all managed bean properties values into visual beans.
	 */
	public void setData() throws PropertyVetoException{
		this.defaultsPanel.setData();
		if(dpOS400 != null)
			dpOS400.setData();
		if(mvsPanel != null)
			this.mvsPanel.setData();
		if(vmPanel != null)
			this.vmPanel.setData();
		if(cicsPanel != null)
			this.cicsPanel.setData();
	}


	/**
	 * Set the original persisted data and 'get' the data from the GUI components.
	 * @param parameter:  props Session properties
	 */
	public void setProperties(Properties props){
		// The shared Properties object is kept so that getProperties can return the same instance
		// after every sub-panel has written its values into it.
		super.properties = props;
		this.defaultsPanel.setProperties(props);
		if(dpOS400 != null)
			dpOS400.setProperties(props);
		if(mvsPanel != null)
			mvsPanel.setProperties(props);
		if(vmPanel != null)
			vmPanel.setProperties(props);
		if(cicsPanel != null)
			cicsPanel.setProperties(props);
	}


	/**
	 * Set the modified data the user enters on the GUI
	 * @return properties Session properties
	 */
	public Properties getProperties(){
		this.defaultsPanel.getProperties();
		if(dpOS400 != null)
			dpOS400.getProperties();
		if(mvsPanel != null)
			this.mvsPanel.getProperties();
		if(vmPanel != null)
			this.vmPanel.getProperties();
		if(cicsPanel != null)
			this.cicsPanel.getProperties();
		// OS/400 sessions have no host type choice in the defaults panel, so the host type is
		// forced here on every save.
		if(sessionType.equals(ECLSession.SESSION_TYPE_5250_STR))
			super.properties.put("hostType", "OS/400");

		return super.properties;
	}


	/**
	 * Set the new panel when a tree node has been selected
	 * @param parameter:  node Selected tree node
	 */
	public void nodeSelected(HTreeNode node){
		// Nodes without a label in the map, such as the hidden root, are ignored and the current
		// panel stays.
		if(node == null)
			return;

		//Set the right components...
		String label = (String)labelsByNode.get(node);
		if(label!=null){
			// Labels are compared against freshly translated messages, so help index and panel
			// follow the current language. OS/400 and MVS/TSO both map to help index 1.
			if(label.equalsIgnoreCase(super.env.getMessage("filex","KEY_GENERAL")))
				helpIndex = 0;
			else if(label.equalsIgnoreCase(super.env.getMessage("filex","KEY_OS400")))
				helpIndex = 1;
			else if(label.equalsIgnoreCase(super.env.getMessage("filex","KEY_MVS/TSO")))
				helpIndex = 1;
			else if(label.equalsIgnoreCase(super.env.getMessage("filex","KEY_VM/CMS")))
				helpIndex = 2;
			else if(label.equalsIgnoreCase(super.env.getMessage("filex","KEY_CICS")))
				helpIndex = 3;

			rightPane.show(label);
		}
	}


	/**
	 * Finishes the properties panel UI
	 */
	public void done(){
		tree.done();
		tree.setDefaultNode(labelsByNode, defaultNode);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.expandAll();
		tree.updateUI();
	}
}
