package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLXferListener;

/**
 * Operations for sending and receiving files with a host session, with event listeners, codepage
 * settings, a timeout and an MTU size.
 */
public interface XferWorkIntf
{
    /**
     * Function name: SendFile
     * Parameters: local file path, remote file path
     * Description: Send a local file (client on this PC) to the remote
     */
    public void     SendFile(String localPath, String remotePath, String options) throws ECLErr;

    /**
     * Function name: ReceiveFile
     * Parameters: local file path, remote file path
     * Description: Receive the remote file to a local path (client on this PC) 
     */
    public void     ReceiveFile(String localFile, String remoteFile, String options) throws ECLErr;

    /**
     * Function name: Cancel
     * Description: Stop the upload or download process
     */
    public void     Cancel();

    /** 
     * Function name: RegisterXferEvent
     * Parameters: ECLXferListener instance
     * Description: Add a listener to the send/receive file process
     */
    public void     RegisterXferEvent(ECLXferListener listener);

    /** 
     * Function name: UnregisterXferEvent
     * Parameters: ECLXferListener instance
     * Description: Withdraw a listener to the send/receive file process
     */
    public void     UnregisterXferEvent(ECLXferListener listener);

    /**
     * Function name: SetXferHostUsrPwd
     * Description: Set string parameters which will be used to form a host URL
     */
    public void     SetXferHostUsrPwd(String protocol,
                                                String hostname, 
                                                String username, 
                                                String password, 
                                                int port);

    /** 
     * Function name: getTraceLevel
     * Description: To return the trace level being used
     */
    public Integer  getTraceLevel();

    /**
     *  To remove element from all the data structures that maintain
     *  a reference to this object
     */
    public void     dispose();


    /**
     *  Function:   SetCodePage
     *  Parameter:  codepage ID
     *  Return:     void
     *  Description: 
     *              Set code page information. The ID can be found by calling ListCodePage()
     */
    public void     SetCodePage(String alpha);

    /** 
     *  Function:   GetCodePage
     *  Parameter:  none
     *  Return:     String (codepage ID)
     *  Description: 
     *              Get the host codepage being used
     */
    public String   GetCodePage();

    /** 
     *  Function:   ListCodePages
     *  Parameter:  none
     *  Return:     String[] (available codepages)
     *  Description: 
     *              List the codepages available
     */
    public String[] ListCodePages();

     /** 
     *  Function:   SetPCCodePage
     *  Parameter:  codepage ID
     *  Return:     void
     *  Description: 
     *              Set PC codepage information. The ID can be found by calling ListCodePage()
     */
    public void     SetPCCodePage(String alpha);

    /** 
     *  Function:   GetPCCodePage
     *  Parameter:  none
     *  Return:     String (codepage ID)
     *  Description: 
     *              Get the PC codepage being used
     */
    public String   GetPCCodePage();

     /** 
     *  Function:   ListPCCodePages
     *  Parameter:  none
     *  Return:     String[] (available codepages)
     *  Description: 
     *              List the PC codepages available
     */
    public String[] ListPCCodePages();

    /**
     *  SetTimeout
     *  Sets the timeout for the send/receive commands
     */
    public void     SetTimeout(int timeout);

    /**
     *  GetTimeout
     *  Gets the timeout for the send/receive commands
     */
    public int      GetTimeout();
    
    /** 
     * SetMTUSize
     */
   public void SetMTUSize(int size);
   
   /**
    * GetMTUSize
    */
   public int GetMTUSize();

    /**
     *  SetClear
     */
    public void     SetClear(boolean clear);
    
    /**
     * Returns the flag set by SetClear.
     */
    public boolean      IsClear();

    /** 
     *  GetParent
     *  Returns the session object
     */
    public ECLSession GetParent();

    /** 
     *  GetECLXferBIDIServices
     *  Returns the BIDI services object
     */
    public ECLXferBIDIServices GetECLXferBIDIServices();

}
