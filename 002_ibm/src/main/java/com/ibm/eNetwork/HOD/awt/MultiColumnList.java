package com.ibm.eNetwork.HOD.awt;

import com.ibm.eNetwork.HOD.common.gui.HMultiColumnList;

/**
 * The multi-column list under its AWT-package name; its users cast it to HMultiColumnList.
 */
public class MultiColumnList extends HMultiColumnList {
}
