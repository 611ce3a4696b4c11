package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.gui.HTree;
import com.ibm.eNetwork.HOD.common.gui.HTreeListener;

import java.awt.Component;

/**
 * The tree of sections of a host print session panel.
 */
class DataPanelHPrintSessionClosure extends HTree
{
    /**
     * The listener gets the node selections; rootName names the root, which the session panels
     * hide.
     */
    DataPanelHPrintSessionClosure(Component owner, HTreeListener listener, String rootName)
    {
        super(listener, rootName);
    }
}
