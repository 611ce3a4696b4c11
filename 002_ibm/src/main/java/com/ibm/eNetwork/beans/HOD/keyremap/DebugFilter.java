/*
 * Logs each key event through the panel bean's trace output, prefixed by its label, then passes
 * the same event on through fireKeyEvent.
 */
package com.ibm.eNetwork.beans.HOD.keyremap;

import com.ibm.eNetwork.beans.HOD.HODPanelBean;

import java.awt.event.KeyEvent;

public class DebugFilter extends KeyFilter {
    private String traceLabel;
    private HODPanelBean mBean;

    public DebugFilter(String traceLabel, HODPanelBean bean) {
	this.traceLabel = traceLabel;
	mBean = bean;
    }

    public void processKeyEvent(KeyEvent ke) {
	mBean.traceMessage(" "+traceLabel+" "+ke);
	// Tracing runs before forwarding, so the message is logged even if forwarding throws.
	fireKeyEvent(ke);
    }

}
