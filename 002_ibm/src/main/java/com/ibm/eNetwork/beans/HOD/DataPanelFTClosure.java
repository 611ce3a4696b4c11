package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.gui.HTree;
import com.ibm.eNetwork.HOD.common.gui.HTreeListener;

/**
 * The tree of the file transfer panels (defaults and one per host type).
 */
class DataPanelFTClosure extends HTree {
	/**
	 * The listener is told of selections in the tree; rootName names the root node.
	 */
	DataPanelFTClosure(DataPanelFT owner, HTreeListener listener, String rootName) {
		super(listener, rootName);
	}
}
