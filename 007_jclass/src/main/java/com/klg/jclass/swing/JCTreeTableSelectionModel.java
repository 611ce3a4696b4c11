package com.klg.jclass.swing;

import javax.swing.ListSelectionModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree selection model that also supplies a list selection model, so row-based and path-based
 * selection can be read together.
 */
public interface JCTreeTableSelectionModel extends TreeSelectionModel {

    /** Returns the list selection model that goes with this tree selection model. **/
    public ListSelectionModel getListSelectionModel();
}
