package com.ibm.eNetwork.HOD.common.gui;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *  This tree provides access to the jTree class to instantiate a jTree and
 *  all of its associated listeners.
 */
public class HTree extends JTree implements TreeSelectionListener
{
	private DefaultTreeModel treeModel = null;
	private HTreeNode root;
	private HTreeListener owner = null;
	/**
	 * First node ever attached anywhere, kept even if it is later removed or the tree is cleared;
	 * expand() and done() use it.
	 */
	private HTreeNode first = null;

  	/**
  	 * Counts every addNode call, not just root children; expandAll walks this many rows, so it can
  	 * stop short of or run past the visible rows.
  	 */
  	private int iRowCount = 0;

	/**
	 *  constructor.
	 *
	 *  @param listener listener to notify that a node was selected.
	 *  @param rootName name of the root node.
	 */
	public HTree(HTreeListener listener, String rootName)
	{
		super();
		owner = listener;

		// create the root node
		root = new HTreeNode(rootName);

		// create the tree model
		treeModel = new DefaultTreeModel(root);

		// set the tree model on the tree
		this.setModel(treeModel);

		// tree can not edit the names
		this.setEditable(false);

		// remove the icons
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setOpenIcon(null);
		renderer.setClosedIcon(null);
		renderer.setLeafIcon(null);
		this.setCellRenderer(renderer);

		this.putClientProperty("JTree.lineStyle", "Angled");
		this.setRootVisible(true);


		// add the selection listener
		this.getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The tree listens to itself, so every selection change, including those made by
		// setSelectedNode, reaches owner.nodeSelected.
		this.addTreeSelectionListener(this);
	}

	/**
	 *  To the node param, adds a node with the corresponding name.
	 *
	 *  @param HTreeNode node that the attaching to.
	 *  @param String name of the attaching node.
	 *  @return attached node.
	 */
	public HTreeNode addNode(HTreeNode node, String name)
	{

		HTreeNode attachingNode;

		// create attaching node
		attachingNode = new HTreeNode(name);

		// attach to the given node, or to the root if none
		if (node == null)
			root.add(attachingNode);
		else
			node.add(attachingNode);

		// Only the very first attachment sets first; later additions never change it.
		if (null == first)
			first = attachingNode;

		iRowCount++;

		return attachingNode;
	}

	/**
	 *  To the node param, adds an already existing node.
	 *
	 *  @param HTreeNode node that the attaching to.
	 *  @param HTreeNode the attaching node.
	 */
	public void addNode(HTreeNode node, HTreeNode child)
	{
		// attach node
		if (node == null)
			root.add(child);
		else
			node.add(child);

		if (null == first)
			first = child;

		iRowCount++;
	}

	/**
	 *  Removes all the nodes in the tree.
	 */
	public void clear()
	{
		// Clears the children but leaves first and iRowCount as they were.
		root.removeAllChildren();
		treeModel.reload();
	}

	/**
	 * Removes child from node, or from root when node is null; a child that is not there is
	 * ignored, and the model is not reloaded here.
	 */
	public void removeNode(HTreeNode node, HTreeNode child)
	{
		try
		{

			if (child != null)
			{
				if (node == null)
					root.remove(child);
				else
					node.remove(child);
			}
		}
		catch (Exception e)
		{
		 	// passed in wrong info so nothing happens.
		}
	}

	/**
	 *  Expands the nodes up to the first node entered.
	 */
	public void expand()
	{
		// If no node was ever added, first is null and building the path fails.
		this.expandPath(new TreePath(treeModel.getPathToRoot(first)));
	}

	/**
	 *  Expand the nodes up to the node entered.
	 *  @param last_node node to expand up to.
	 */
	public void expandNode(HTreeNode last_node)
	{
		expandPath(new TreePath(treeModel.getPathToRoot(last_node)));
	}

	/**
	 *  Makes the last_node entered visible.
	 */
	public void done(HTreeNode last_node)
	{
		makeVisible(new TreePath(treeModel.getPathToRoot(last_node)));
	}

	/**
	 *  Expands all of the nodes on this tree.
	 */
	public void expandAll()
	{
		// Expanding a row adds rows below it, so row indexes shift as the loop runs; with the
		// count taken from additions this is not a full traversal.
		for (int i = 0; i < iRowCount; i++)
		{
		 	expandRow(i);
		}

	}
	/**
	 *  Makes the first node entered visible.
	 */
	public void done()
	{
		done(first);
	}

	/**
	 *  Provides the updated selected node.
	 *
	 *  @param treeHashtable is the hashtable responsible for the current
	 *			node implementation.
	 *  @param nodeName is the current actual node name.
	 */
	public void setDefaultNode(Hashtable treeHashtable, String nodeName)
	{
		// Keys are tree nodes and values are their names; if several nodes share a name, the one
		// enumerated last wins.
		Enumeration e = treeHashtable.keys();
		HTreeNode treeNode = null;

		while (e.hasMoreElements())
		{
			HTreeNode hashNode = (HTreeNode)e.nextElement();
			String str = (String)treeHashtable.get(hashNode);

			// A null value in the table makes this method throw; with no match nothing is selected.
			if (str.equals(nodeName))
				treeNode = hashNode;
		}

		/* reset the selection to the matching node */
		if (treeNode != null)
			this.setSelectionPath(new TreePath(treeModel.getPathToRoot(treeNode)));

	}

	/**
	 *  Provides the updated selected node.
	 *
	 *  @param treeHashtable is the hashtable responsible for the current
	 *			node implementation.
	 *  @param nodeName is the current actual node name.
	 */
	public void setSelectedNode(Hashtable treeHashtable, String nodeName)
	{
		// Takes the first match in hashtable order, so with duplicate names the chosen node is not
		// predictable.
		HTreeNode treeNode = this.getNode(treeHashtable, nodeName);

		if (treeNode != null)
		{
			TreePath path = new TreePath(treeModel.getPathToRoot(treeNode));
			this.setSelectionPath(path);
			this.scrollPathToVisible(path);
		}
	}

	/**
	 *  Same as setSelectedNode, just takes another param. <p>
	 *  The nodeNames are not necessarily unique, so the parentName is
	 *  supplied and the parent must be equal to the possible selected
	 *  node's parent.
	 *
	 *  @param parentName is the string of the parent name.
	 *  @see HTree#setSelectedNode(Hashtable,String)
	 */
	public void setSelectedNode(Hashtable treeHashtable, String nodeName, String parentName)
	{
		Enumeration e = treeHashtable.keys();
		HTreeNode treeNode = null;

		// A null parent lookup means nothing is ever selected, since the check below requires
		// parentNode.
		HTreeNode parentNode = this.getNode(treeHashtable, parentName);

		while (e.hasMoreElements() && (treeNode == null))
		{
			HTreeNode hashNode = (HTreeNode)e.nextElement();
			String str = (String)treeHashtable.get(hashNode);

			if (str.equals(nodeName))
			{
				// A root entry has no parent, so a name matching the root makes this comparison
				// throw.
				HTreeNode parent = (HTreeNode)hashNode.getParent();

				if ((parentNode != null) && parent.equals(parentNode))
					treeNode = hashNode;
			}
		}

		if (treeNode != null)
		{
			TreePath path = new TreePath(treeModel.getPathToRoot(treeNode));
			this.setSelectionPath(path);
			this.scrollPathToVisible(path);
		}
	}

	/**
	 *  Looks up the node in the hashtable.
	 *
	 *  @param nodeName is the string to look up corresponding to the node.
	 */
	public HTreeNode getNode(Hashtable treeHashtable, String nodeName)
	{
		Enumeration e = treeHashtable.keys();
		HTreeNode treeNode = null;

		while (e.hasMoreElements() && (treeNode == null))
		{
			HTreeNode hashNode = (HTreeNode)e.nextElement();
			String str = (String)treeHashtable.get(hashNode);

			if (str.equals(nodeName))
				treeNode = hashNode;
		}

		return treeNode;
	}

	/**
	 *  Called whenever the value of the selection changes.
	 *
	 *  @param e TreeSelectionEvent the event that characterizes the change.
	 *	@see javax.swing.event.TreeSelectionEvent
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		// Null when the selection is cleared; owner is not notified then.
		HTreeNode node = (HTreeNode)this.getLastSelectedPathComponent();

		if (node == null)
			return;

		// notify owner of change
		owner.nodeSelected(node);
	}
}
