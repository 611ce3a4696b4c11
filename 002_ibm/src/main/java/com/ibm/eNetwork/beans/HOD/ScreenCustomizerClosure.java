package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.gui.HTree;
import com.ibm.eNetwork.HOD.common.gui.HTreeListener;

/**
 * The tree of the screen customizer's panels; a node selected goes to the listener.
 */
class ScreenCustomizerClosure extends HTree {
	ScreenCustomizerClosure(ScreenCustomizer customizer, HTreeListener listener, String rootName) {
		// HTree builds the tree with the root named rootName and reports selected nodes to
		// listener.
		super(listener, rootName);
	}
}
