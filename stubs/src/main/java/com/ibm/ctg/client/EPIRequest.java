// Stands in for com.ibm.ctg.client.EPIRequest of the CICS Transaction Gateway client (not served
// by any registry): one External Presentation Interface request (add/delete terminal, start a
// transaction, get an event, send a reply) and the fields its answer fills, to be sent with
// JavaGateway.flow().
package com.ibm.ctg.client;

public class EPIRequest {
    public int Cics_Rc;
    public int termIndex;
    public byte[] data;
    public int size;
    public int event;
    public int endReason;
    public String endReturnCode;
    public String Transid;

    String call;
    String server, netName, password;
    int waitMode;

    private EPIRequest(String call) {
        this.call = call;
    }

    public static EPIRequest addTerminal(String server, String netName, String password) {
        EPIRequest r = new EPIRequest("ADD_TERMINAL");
        r.server = server;
        r.netName = netName;
        r.password = password;
        return r;
    }

    public void delTerminal() {
        call = "DEL_TERMINAL";
    }

    public void startTran(String transid, byte[] data, int size) {
        call = "START_TRAN";
        Transid = transid;
        this.data = data;
        this.size = size;
    }

    public void getEvent(int waitMode, int bufferSize) {
        call = "GET_EVENT";
        this.waitMode = waitMode;
        data = new byte[bufferSize];
        size = 0;
    }

    public void sendReply(byte[] data, int size) {
        call = "SEND_REPLY";
        this.data = data;
        this.size = size;
    }
}
