/*
 * Links a session to its presentation space. Outbound bytes pass through send, inbound data
 * through receiveHeader and receive, and endOfData closes a record. The protocol hooks here are
 * empty: sendData, receiveHeaderData, endOfRecord and setToInitState do nothing, and receiveData
 * returns its start index unchanged. State kept across calls is the unlock_pending flag plus the
 * host transfer state and interface.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.trace.ECLLogInterface;

public class DataStream {
	static final String LICENSE = "Licensed Materials - Property of Northwind Systems\n"
		    + "5648-D70\n"
		    + "(C)Copyright Northwind Systems. 1996, 2002.  All Rights Reserved\n"
		    + "US Government Users Restricted Rights - Use, duplication\n"
		    + "or disclosure restricted by GSA ADP Schedule Contract with\n"
		    + "Northwind Systems.\n\n";

  private ECLPS ps;
  protected Transport aTransport; 
  protected ECLSession session;
  public boolean unlock_pending;
  protected Xfer3270Intf hftp;
  protected int iHostTransferState;

  protected static String termtab[] = { "DUMB",
					"DUMB",
					"IBM-3278-2-E",
					"IBM-3278-3-E",
					"IBM-3278-4-E",
					"IBM-3278-5-E" };

  protected static boolean trace = false;
  private static int CLASS_ID = 0;
  private static String CLASS_NAME = "DataStream";

  public String className = getClass().getName();

  protected ECLLogInterface logRASObj = null;
  protected static int traceLevel = 0;

  public DataStream(ECLSession session, ECLPS ps ) {
    this.session = session;
    this.ps = ps;
  }

  public ECLPS getPS() {
    return ps;
  }

  public PSEventDispatcher getPSDispatcher() {
    return ps.dispatcher;
  }

  public static boolean debugOn() {
      return trace;
  }

  protected void dispose() {
  }

    protected void terminate() {
	ps.terminate();
    }

  public void setToInitState() {
  }

  public boolean unlockPending() {
    return unlock_pending;
  }

  /**
   * With no transport listener on the session, the bytes go straight to the transport; otherwise
   * sendData gets them with acquired set to false.
   */
  public void send( byte[] bytes, int size ) {
    if ( session.tListener == null ) {
      aTransport.send( bytes, size );
    } else {
      boolean orig = false;
      sendData( orig, bytes, size );
    }
  }

  protected void sendData(boolean acquired, byte[] bytes, int size) {
  }

  /**
   * Stores the transfer interface before the state setter runs, so hftp is already in place when
   * the state is recorded.
   */
  public void setHostTransferState(int state, Xfer3270Intf hftp) {
    this.hftp = hftp;
    setHostTransferState( state );
  }

  public void setHostTransferState( int state ) {
    iHostTransferState = state;
  }

  public void setScrSizetoDefault(boolean sendScrSzToHost) {
  }

  public void connectionReset() {
  }

  public void receiveHeader( short printer_code, short printer_length,
                             short data_count, int host_lu ) {
    receiveHeaderData( printer_code, printer_length, data_count, host_lu );
  }

  protected void receiveHeaderData( short sdtdata, short len_lo, short len_hi, int luid ) {
  } 

  /**
   * Returns the index after the consumed data, as given by receiveData; in this class that equals
   * the start index.
   */
  public int receive(short[] ebcd_data, int index, int max_index) {
    int j = index;
    index = receiveData( ebcd_data, index, max_index );
    return index;
  }

  protected int receiveData(short[] ebcd_data, int index, int max_index) {
    return index;
  }

  /**
   * State is reset and the presentation space ends its record before unlock_pending is set, and
   * endOfRecord runs last; after the check the flag is always true.
   */
  public void endOfData() {
    setToInitState();
    ps.endOfRecord(); 

    if ( ! unlockPending() ) {
      unlock_pending = true;	
    }
    endOfRecord();
  }

  public void endOfRecord() {
  }

  public static void setTraceLevel(int level) {
  }

  public static int getTraceLevel() {
    return traceLevel;
  }

  /**
   * Keeps only the low 8 bits of each char, one byte per char: 'A' (0x41) gives 0x41, while a char
   * above 0xFF loses its high byte.
   */
  public byte[] getBytesFromString( String string ) {
    byte by[] = new byte[string.length()];
    int i;

    for ( i = 0; i < string.length(); i++ ) {
      by[i] = (byte) string.charAt(i);
    }

    return by;
  }

  public void sendMouseAid ( int clickCount, char[] attr, int response_index) {
    return;
  }

}
