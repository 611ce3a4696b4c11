package com.ibm.eNetwork.ECL;

import com.ibm.websphere.socket.NativeSocket;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * A HODNativeSocket is a NativeSocket that keeps a reference to its Job.
 */

public class HODNativeSocket extends NativeSocket {


    /**
     * The Job this socket belongs to. It is assigned before the connection is opened.
     */
    Job job;

    public HODNativeSocket(Job job, String host, int port) throws UnknownHostException, IOException {
        this.job = job;
        // init runs after job is set, so the job is already present when the connection is made.
        super.init(host, port);
    }

}
