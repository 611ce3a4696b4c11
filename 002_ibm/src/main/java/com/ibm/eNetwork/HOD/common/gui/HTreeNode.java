package com.ibm.eNetwork.HOD.common.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of an HTree, shown by its name.
 */
public class HTreeNode extends DefaultMutableTreeNode
{
	public HTreeNode(String name)
	{
		// The name is the user object, so the tree shows it via toString.
		super(name);
	}
}
