package com.ibm.eNetwork.ECL.event;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLXfer;

/**
* The ECLXferListener interface allows a user to receive event notification
* and error messages for ECLXfer.
* 
*
*/
public interface ECLXferListener
	{
	/**
	* Notification of an event sent from ECLXfer.
	*
	* <p>
	* @param event the ECLXferEvent
	 *  @see ECLXfer
	 *  @see ECLXferEvent
	*/
	public void XferNotifyEvent(ECLXferEvent event);

	/**
	* Notification of the stop of a transfer.
	*
	* <p>
	* @param xfer the transfer object sending the notification
	* @param completionCode the completion code of the transfer
	 *  @see ECLXfer
	*/
	public void XferNotifyStop(ECLXfer xfer, int completionCode);

	/**
	* Notification of a error sent from ECLXfer.
	*
	* <p>
	* @param xfer the transfer object sending the notification
	* @param eclerr the ECLErr
	 *  @see ECLXfer
	 *  @see ECLErr
	*/
	public void XferNotifyError(ECLXfer xfer, ECLErr eclerr);
	}
