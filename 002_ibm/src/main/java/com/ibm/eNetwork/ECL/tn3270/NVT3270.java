/*
 * Turns outbound host data into 3270 screen updates for a session. When option slots 0 and 25 both
 * hold 9, the session is flagged and the data goes unchanged to the base NVT handler. Otherwise
 * the presentation space is put in NVT mode, and the data is framed as a Write with a buffer
 * address built from the cursor position, then Insert Cursor and an end-of-record.
 */
package com.ibm.eNetwork.ECL.tn3270;

import com.ibm.eNetwork.ECL.DataStream;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.NVT;

public class NVT3270 extends NVT
{
	ECLSession session;

	//
	// TRACE
 	//
	public static final short 
		FUNCTION_TRACE = 0x1, 			
		DEBUG_TRACE = 0x2; 			

	//
	//	Constructor.
	//
	public NVT3270(String host_name, ECLSession mySession, ECLPS aps, DataStream ads)
	{
		super(host_name, mySession, aps, ads);

		session = mySession;
	}


	//
	//	Override Process_outbound() - Work with 32705250
	//
	protected void process_outbound(short[] LDS, int start, int length)
	{
		if( (optstate[0] == 9) &&
		    (optstate[25] == 9) )
		{
			//
			// 32705250 is possible to work now.
			//
			session.set32705250DataCome(true);

			super.process_outbound(LDS, start, length);
		}
		else
		{
			// The screen is cleared only on the first switch into NVT mode, not on every block.
			if(aPS.isNVTmode() == false)
			{
				aPS.setNVTmode(true);
				aPS.clearScreen();
			}

			NVT_initialize_outbound();			
			NVT_process_outbound(LDS, start, length);
			NVT_terminate_outbound();

			process_EOR(true);
		}
	}


	protected void NVT_initialize_outbound()
	{
		StatusDisplay(FUNCTION_TRACE, "NVT_initialize_outbound Entry");

		int count = 0;
		short [] rt_order = new short[5];
	
		rt_order[count++] = 0xF1;		// WRITE
		rt_order[count++] = 0x2;		// WCC
		rt_order[count++] = 0x11;		// set buffer address
		// The address is CursorPos split into high and low bytes; a cursor of 300 gives 0x01 then
		// 0x2C.
		rt_order[count++] = address1st();
		rt_order[count++] = address2nd();
		
		SendToDS(rt_order, 0, count);
		
		StatusDisplay(FUNCTION_TRACE, "NVT_initialize_outbound Exit");
	}


	//
	//	Override - Setcursor before EOR.
	//
	protected void NVT_terminate_outbound()
	{
		StatusDisplay(FUNCTION_TRACE, "NVT_terminate_outbound Entry");

		int count = 0;
		short [] rt_order = new short[1];

		rt_order[count++] = 0x13;		// Insert Cursor
		SendToDS(rt_order, 0, count);
		
		// Wraps the cursor back into the screen; with 24 rows and 80 columns, 1925 becomes 5.
		CursorPos = CursorPos % (base_rows * base_cols);

		StatusDisplay(FUNCTION_TRACE, "NVT_terminate_outbound Exit");
	}


	protected short address1st()
	{
		return ((short)((CursorPos >> 8) & 0xFF));
	}

	protected short address2nd()
	{
		return ((short)(CursorPos & 0xFF));
	}

	protected void SendToDS(short[] rt_order, int start, int count)
	{
		// Orders go into the data stream's receive path, as if they came from the host.
		aDS.receive(rt_order, start, count);
	}

	public void StatusDisplay(int state, String status)
	{
	}

}
