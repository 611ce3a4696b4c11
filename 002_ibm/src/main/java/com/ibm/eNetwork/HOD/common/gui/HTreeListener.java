package com.ibm.eNetwork.HOD.common.gui;

/**
 * Told by an HTree which node was selected.
 */
public interface HTreeListener
{
	/**
	 * Called with the node that became selected in the HTree.
	 */
	public void nodeSelected(HTreeNode node);
}
