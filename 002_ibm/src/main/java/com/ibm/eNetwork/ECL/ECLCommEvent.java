/*
 * An event that carries whether a connection is up, fixed when it is built and read back through
 * connected().
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLEvent;

class ECLCommEvent extends ECLEvent {
    boolean connectedState;

    public ECLCommEvent(Object paramObject, boolean paramBoolean) {
	super(paramObject);
	this.connectedState = paramBoolean;
    }

    public boolean connected() {
	return this.connectedState;
    }
}
