/*
 * Builds a customizer panel with a navigation tree on the left and a switching right pane, where
 * each tree node opens one settings panel. Every node added is recorded in nodeMap against the
 * localized label under which its panel was registered in rightPane, and nodeSelected uses that
 * label to bring the panel forward. The constructor creates the tree, adds the Preferences node
 * and the Screen node with its Screen font child, wraps the tree in a split pane, and only then
 * calls done() to finalize the tree. setObject links a Screen bean to the Screen data panel and
 * makes this customizer listen to the bean's property changes.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODRightPane;
import com.ibm.eNetwork.HOD.common.gui.HScrollPane;
import com.ibm.eNetwork.HOD.common.gui.HSplitPane;
import com.ibm.eNetwork.HOD.common.gui.HTree;
import com.ibm.eNetwork.HOD.common.gui.HTreeListener;
import com.ibm.eNetwork.HOD.common.gui.HTreeNode;

import java.util.Hashtable;

public class ScreenCustomizer extends HODCustomizer implements HTreeListener {
   private HODRightPane  rightPane = new HODRightPane();
   /**
    * Keyed by tree node, valued by the label string that rightPane uses to find the matching
    * panel.
    */
   private Hashtable nodeMap = new Hashtable();
   private HTree tree;
   private DataPanelScreen dpscreen;
   private HTreeNode treeNode = null;
   private Environment env;
   private String label;
   private String defaultKey = "";
   private DataPanelScreenFont dpsf;
   private DataBoolean fixedFontSizeData;
   private DataPanelPreferences dppref;
   private HTreeNode fontNode = null;

   public ScreenCustomizer() {
      env = com.ibm.eNetwork.HOD.common.Environment.createEnvironment();
      setLayout(new java.awt.BorderLayout());
      tree = new ScreenCustomizerClosure(this, this, "");
      
      // Both add methods must run before done(), because done() picks the default node from
      // nodeMap and expands the finished tree.
      addPreferences();
      addScreen();
      HScrollPane sp = new HScrollPane(tree, HScrollPane.SCROLLBARS_AS_NEEDED);
      add(new HSplitPane(1, sp, rightPane), java.awt.BorderLayout.CENTER);
      done();
      rightPane.show(defaultKey);
   }

   /**
    * The bean must be a Screen, or the cast throws ClassCastException; only the Screen data panel
    * receives it, not the preferences or font panels.
    */
   public void setObject(Object bean) {
      Screen screen = (Screen)bean;
      screen.addPropertyChangeListener(this);
      ((DataPanel)dpscreen).setObject(bean);
   }

	public void addPreferences() {
		dppref = new DataPanelPreferences("1",env);
		label = env.nls("KEY_PREFERENCES");
		treeNode = tree.addNode(null, label);
		nodeMap.put(treeNode, label);
		rightPane.add(label, dppref);
	}

   /**
    * The Screen node is added at the top level and the font node as its child; the shared label
    * field is reassigned each time, so afterwards it holds the font label.
    */
   public void addScreen() {
      dpscreen = new DataPanelScreen("1", env);
      label = env.nls("KEY_SCREEN");
      treeNode = tree.addNode(null, label);
      nodeMap.put(treeNode, label);
      rightPane.add(label, dpscreen);
      dpsf = new DataPanelScreenFont(env,null);
      label = env.nls("KEY_SCREEN_FONT");
      fontNode = tree.addNode(treeNode, label);
      nodeMap.put(fontNode, label);
      rightPane.add(label, dpsf);
      // Listen for changes to the fixed font size setting
      fixedFontSizeData = (DataBoolean)((DataPanel)dpsf).getDataObject("fixedFontSize");
      // getDataObject can yield null when the font panel has no fixedFontSize entry; the listener
      // is registered only when the entry exists.
      if (fixedFontSizeData != null) {
         ((Data)fixedFontSizeData).addPropertyChangeListener(this);
      }
   }

   /**
    * Selecting a node with no map entry does nothing, so the right pane keeps its current panel.
    */
   public void nodeSelected(HTreeNode node) {
      if (node == null) return;
      String name = (String)nodeMap.get(node);
      if (name != null) rightPane.show(name);
   }

   public void done() {
      tree.done();
      tree.setDefaultNode(nodeMap, defaultKey);
      tree.setRootVisible(false);
      tree.setShowsRootHandles(true);
      tree.expandAll();
      tree.updateUI();
  }
}
