package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.HOD.common.HODThread;

class ECLConnection$1 extends HODThread {
    private final ECLConnection connection;

    ECLConnection$1(ECLConnection paramECLConnection) {
	this.connection = paramECLConnection;
    }

    public void run() {
	// Interruption or any other exception ends the thread silently, without calling
	// StopCommunication.
	try {
	    // wait the configured number of seconds, then stop communication if the connection state calls for it
	    Thread.sleep(ECLConnection.ą(this.connection) * 1000);

	    if ((!ECLConnection.Ć(this.connection)) && (ECLConnection.ć(this.connection))) {
		this.connection.StopCommunication();
		ECLConnection.Ĉ(this.connection);
	    }
	} catch (Exception localException) {
	}
    }
}
