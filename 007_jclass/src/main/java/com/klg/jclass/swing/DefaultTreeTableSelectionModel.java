package com.klg.jclass.swing;

import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultTreeSelectionModel;

/**
 * JCTree's default selection model.
 *
 */
public class DefaultTreeTableSelectionModel extends DefaultTreeSelectionModel
    implements JCTreeTableSelectionModel {

	public DefaultTreeTableSelectionModel() {
	}

	/**
	 * Returns the table selection model. 
	 */
	public ListSelectionModel getListSelectionModel() {
		// listSelectionModel is the table-side model inherited from DefaultTreeSelectionModel, so
		// tree and table selection stay in one object.
		return listSelectionModel;
	}

}
