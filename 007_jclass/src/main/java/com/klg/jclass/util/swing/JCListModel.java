package com.klg.jclass.util.swing;

import javax.swing.DefaultListModel;

/**
 * The list model of the library's pick lists.
 */
public class JCListModel extends DefaultListModel {
    /**
     * An empty list model, the same as DefaultListModel.
     */
    public JCListModel() {
        super();
    }
}
