package com.ibm.eNetwork.ECL.tn3270;

	/**
	 * QueryReply list definition.
	 */
	public class DS3270$qr_elem
	{
		private final DS3270 ds;
		
	    public byte    qr_type;         /* query reply type                  */
	    public byte    qr_send_flag;    /* need to send out on every reset?  */

	    /**
		 * Object creator
		 * @param [in] type    is type of query reply
		 * @param [in] send    indicates if the query reply will be sent every reset
		 */
		DS3270$qr_elem(DS3270 ds, int type, int send)
		{
			qr_type	 	   =   (byte)type;
			qr_send_flag  =  (byte)send;
			this.ds				 = ds; 		//set reference
		}
		
	}
