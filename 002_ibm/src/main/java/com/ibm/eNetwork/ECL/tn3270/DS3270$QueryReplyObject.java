package com.ibm.eNetwork.ECL.tn3270;

import java.awt.Toolkit;

	/**
	 *  The object can be built up internally when the order Query Reply is issued
	 *  from host.
	 */
	public class DS3270$QueryReplyObject
	{
		private final DS3270 ds;

		private StringBuffer reply;
		private StringBuffer trailer;
		//
		// reply[] stores a collection of query replies.
		//
	
	    /** creates a query reply object for the given data stream
	     */    
		public DS3270$QueryReplyObject(DS3270 ds)
		{
			this.ds = ds;
			reply = new StringBuffer((ds.lu_type == 1) ? "" : "");
			trailer = new StringBuffer("");
	    }

		
		/**
		 *  Add a replyID to the object thus updating the object.
		 */
		public void addReply(String aReply)
		{
			String R;
			// Rebuild the replyID
	  		if(aReply == "")
				R = this.buildDeviceInfo(aReply);
			else if(aReply == "")
				R = this.buildCodepageInfo(aReply);
			else if(aReply == "")
				R = this.buildCodepageInfo(aReply);
			else if(aReply == "")
				R = this.buildAltSizeInfo(aReply);
			else if(aReply == "")
				R = this.buildFlagInfo(aReply);
			else if(aReply == "")
				R = this.buildCharSizeInfo(aReply);
			else if(aReply == "")
				R = this.buildCharSizeInfo(aReply);
			else
				R = aReply;
			
			int c = trailer.charAt(1);
			c++;
			trailer.setCharAt(1, (char)c); 	//adjust the reply count to be sent.
			trailer.append(R.charAt(3));		//adjust the field length accordingly.
			reply.append(R);					//to query reply[] stored in this object.
			
		}

		/**
		 *  Add a replyID to the object thus updating the object.
		 */
		public void addReplyNew(String aReply)
		{
			String R;

			// Rebuild the replyID
	  		if(aReply == "")
				R = this.buildDeviceInfo(aReply);
			else if(aReply == "")
				R = this.buildCodepageInfo(aReply);
			else if(aReply == "")
				R = this.buildCodepageInfo(aReply);
			else if(aReply == "")
				R = this.buildAltSizeInfo(aReply);
			else if(aReply == "")
				R = this.buildFlagInfo(aReply);
			else if(aReply == "")
				R = this.buildCharSizeInfo(aReply);
			else if(aReply == "")
				R = this.buildCharSizeInfo(aReply);
			else
				R = aReply;

			
			reply.append(R);					//to query reply[] stored in this object.
			
		}

		
		
		/**
		 * return the String to byte[] data from current reply[]
		 */
		public byte[] getBytes()
		{
			reply.append(trailer);				//trailer could change because of QueryReply
			return ds.getBytesFromString(reply.toString()); //return a byte array 
		}

		/**
		 * return the String to byte[] data from current reply[]
		 */
		public byte[] getBytesNew()
		{
			return ds.getBytesFromString(reply.toString()); //return a byte array 
		}

	
		 
		/**
		 *  Fills in the device information of the reply.
		 */
		private String buildDeviceInfo(String aReply)
		{
	   		StringBuffer R = new StringBuffer(aReply);
	   		
			if(ds.lu_type == 2) {
				int resolution;
				if(ds.graphics) {
					setByte(R, 4, (byte)3);
					resolution = Toolkit.getDefaultToolkit().getScreenResolution();
				} else {
					setByte(R, 4, (byte)1);
					resolution = 96;    // Assume 96 dots/inch
				}
				setShort(R, 6, (short)ds.cols);
				setShort(R, 8, (short)ds.rows);
				setShort(R, 21, (short)(ds.cols * ds.rows) ); 
				if(ds.codepage.IsDBCSsession() == true) {
					setShort(R, 10, (short)1);
				}
				else {
					setShort(R, 10, (short)0);				
				}
						
				setInt(R, 11, 0x00010060);
				setByte(R, 14, (byte)resolution);
	
				setInt(R, 15, 0x00010060);
				setByte(R, 18, (byte)resolution);
					
				int [] CS = ds.ps.getQueryCharacterSize();
				setByte(R, 19, (byte)CS[0]);
				setByte(R, 20, (byte)CS[1]);
				
			} else if(ds.lu_type == 3) {
				setByte(R, 4, (byte)0x11);
				setShort(R, 6, (short)0);
				setShort(R, 8, (short)0);
				setShort(R, 10, (short)0);
				setShort(R, 21, (short)(ds.cols * ds.rows) ); 
			
				if(ds.codepage.IsDBCSsession() == true) {
					setInt(R, 11, 0x000100B4);
	
					setInt(R, 15, 0x000100B4);
						
					setByte(R, 19, (byte)0x0F);
					setByte(R, 20, (byte)0x18);
	
				}
				else {
					setInt(R, 11, 0x00010078);
					setInt(R, 15, 0x00010048);
					setByte(R, 19, (byte)0x0D);
					setByte(R, 20, (byte)0x1C);
				}
	
	
			} else {
				setByte(R, 4, (byte)0x1F);
				setInt(R, 6, ds.psnvt3270pintf.getUsableAreaQueryReplyData());
				
				setShort(R, 10, (short)0);
				setShort(R, 21, (short)(0) ); 

				if(ds.codepage.IsDBCSsession() == true) {
					setInt(R, 11, 0x000100B4);
	
					setInt(R, 15, 0x000100B4);
					
					setByte(R, 19, (byte)0x0F);
					setByte(R, 20, (byte)0x18);
				} else {
					setInt(R, 11, 0x00010078);
					setInt(R, 15, 0x00010048);
					setByte(R, 19, (byte)0x0D);
					setByte(R, 20, (byte)0x1C);
				}
				
			}
			
			return R.toString();  
		}

	 	/**
		 *  Info pertaining to double byte characters
		 */
		private String buildCodepageInfo(String aReply)
		{
	   		StringBuffer R = new StringBuffer(aReply);
	   		byte []sbgid = new byte[4];
	   		
	   		sbgid = ds.codepage.getSBGID();
	   		if(ds.codepage.IsDBCSsession() == true) {
				//	Single Byte Codeset
	   			setByte(R, 20, sbgid[0]);
				setByte(R, 21, sbgid[1]);
				setByte(R, 22, sbgid[2]);
				setByte(R, 23, sbgid[3]);
						//	Double Byte SubSet
				byte DBCSSection[] = new byte[2];
				DBCSSection = ds.codepage.getDBCSSection();
				setByte(R, 29, DBCSSection[0]);
				setByte(R, 30, DBCSSection[1]); 
						// Double Byte CodeSet
				byte []dbgid = new byte[4];
				dbgid = ds.codepage.getDBGID();
				setByte(R, 31, dbgid[0]);
				setByte(R, 32, dbgid[1]);
				setByte(R, 33, dbgid[2]);
				setByte(R, 34, dbgid[3]); 
				if(ds.lu_type == 2) {
				
					int [] CS = ds.ps.getQueryCharacterSize();
					setByte(R, 6, (byte)CS[0]);
					setByte(R, 27, (byte)(CS[0]*2) );

					setByte(R, 7, (byte)CS[1]);
					setByte(R, 28, (byte)CS[1]);
					
				} else {
				
					setByte(R, 6, (byte)0x0F);
					setByte(R, 27, (byte)0x1E);
	
					setByte(R, 7, (byte)0x18);
					setByte(R, 28, (byte)0x18);
				}
			} else {
				setByte(R, 16, sbgid[0]);	//SBCS element begins here
				setByte(R, 17, sbgid[1]);
				setByte(R, 18, sbgid[2]);
				setByte(R, 19, sbgid[3]);
			
				if(ds.lu_type == 2) {
					int [] CS = ds.ps.getQueryCharacterSize();
					setByte(R, 6, (byte)CS[0]);
					setByte(R, 7, (byte)CS[1]);
				} else {
					setByte(R, 6, (byte)0x09);
					setByte(R, 7, (byte)0x0E);
				}
					
			}
			
			return R.toString();  
		}


	 	/**
		 *  Fills in the base and alternate screen sizes.
		 */
		private String buildAltSizeInfo(String aReply)
		{
	   		StringBuffer R = new StringBuffer(aReply);

	   		if(ds.lu_type == 2) {
	   			setByte(R, 7, (byte)1);
				setShort(R, 9, (short)ds.baseCols );
				setShort(R, 11, (short)ds.baseRows );
				setShort(R, 13, (short)ds.altcols );
				setShort(R, 15, (short)ds.altrows );
			}
	
			else {
	   			setByte(R, 7, (byte)3);
				setShort(R, 9, (short)0 );
				setShort(R, 11, (short)(ds.baseCols * ds.baseRows) );
				setShort(R, 13, (short)0 );
				setShort(R, 15, (short)(ds.altcols * ds.altrows) );

			}
			
			return R.toString();  
		}

	 	/**
		 *  Updates the flag byte reply[6] of the implicit partition reply.
		 */
		private String buildFlagInfo(String aReply)
		{
	   		StringBuffer R = new StringBuffer(aReply);

	   		if(ds.lu_type == 1 || ds.lu_type == 3) {
	   			setByte(R, 6, (byte)6);
			}
			
			return R.toString();  
		}
	

	 	/**
		 *  Fills in the character cell sizes and character set ids.
		 */
	 	private String buildCharSizeInfo(String aReply)
	 	{
	   		StringBuffer R = new StringBuffer(aReply);

	   		byte []sbgid = new byte[4];
	   		sbgid = ds.codepage.getSBGID();
			int [] CS = ds.ps.getQueryCharacterSize();
	
	
			setByte(R, 6, (byte)CS[0]);
			setByte(R, 24, (byte)CS[0]); 
	
			setByte(R, 7, (byte)CS[1]);
			setByte(R, 25, (byte)CS[1]);

			setByte(R, 27, sbgid[0]);	//SBCS element begins here
			setByte(R, 28, sbgid[1]);
			setByte(R, 29, sbgid[2]);
			setByte(R, 30, sbgid[3]);
			
			if(ds.codepage.IsDBCSsession() == true) {
	
				setByte(R, 42, (byte)(CS[0]*2) ); 
				setByte(R, 43, (byte)CS[1]);
	
				byte []dbgid = new byte[4];
				dbgid = ds.codepage.getDBGID();
				setByte(R, 45, dbgid[0]);	//DBCS element begins here
				setByte(R, 46, dbgid[1]);
				setByte(R, 47, dbgid[2]);
				setByte(R, 48, dbgid[3]);
				
			}
	 		return R.toString();  
	 	}
	
	

	 	/**
		 *  Fills in the usable area of the reply.
		 */
	 	private String buildUsableAreaInfo(String aReply, int UA)
	 	{
	   		StringBuffer R = new StringBuffer(aReply);
			
	   		setShort(R, 6, (short)UA);
			setShort(R, 8, (short)UA);
	
			return R.toString();  
	 	}

		/**
		 *  Gives DS3270 access to the usable area reply builder.
		 */
		static String usableAreaInfo(DS3270$QueryReplyObject replyObject, String aReply, int UA)
		{
			return replyObject.buildUsableAreaInfo(aReply, UA);
		}

	
	 	/**
		 *  private functions.
		 */

		private void setByte(StringBuffer data, int idx, byte aValue)
		{
			data.setCharAt(idx, (char)(aValue&0xff));
		}


		private void setShort(StringBuffer data, int idx, short aValue)
		{  
			data.setCharAt(idx, (char)((aValue & 0xff00)>>8));
			data.setCharAt(idx+1, (char)(aValue & 0xff));
		}

		private void setInt(StringBuffer data, int idx, int aValue)
		{  
			data.setCharAt(idx, (char)((aValue & 0xff000000)>>24));
			data.setCharAt(idx+1, (char)((aValue & 0x00ff0000)>>16));
			data.setCharAt(idx+2, (char)((aValue & 0x0000ff00)>>8));
			data.setCharAt(idx+3, (char)(aValue & 0x000000ff));
		}
	}
