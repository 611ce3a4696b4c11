package com.ibm.eNetwork.ECL.tn3270;

import com.ibm.eNetwork.ECL.ECLSession;

//
// Advises:
//	Avoid to write Java code on this file. 
//	Please add a new functions in PS3270 by PSNVT3270PIntf pattern.
//
public class PSNVT3270 extends PS3270
{
	//
	// Constructor.
	//
	public PSNVT3270(ECLSession mySession)
	{
		super(mySession);
	}

	//
	// KeyDown() - Key event handler.
	//
	protected boolean keyDown(int key, boolean keyok)
	{
		boolean HOT = false;
		byte [] buf = new byte[3];

		if(NVTmode)
		{
			if(keyok) // non special key
			{
				buf[0] = ((byte)(key & 0xFF));
				aDS.send(buf, 1); 
			}
			else // special key
			{
				switch(key)
				{
					case Backspace_Key:			// backspace
						buf[0] = 0x8;
						aDS.send(buf, 1); 
						break;
					case Enter_Key:		// enter, sent as CR LF
						buf[0] = 0xD;
						buf[1] = 0xA;
						aDS.send(buf, 2); 
						break;
					case ContinuePJob_Key:
					case RetryPrint_Key:
					case FormFeed_Key:
					case CancelPJob_Key:
					case PrTestPage_Key:
						processHostPrintKeys(key);
						break;
					default: 
						break;
				}
			}
			HOT = true;
		}
		else
			HOT = super.keyDown(key, keyok);	
		return HOT;
	}
	
}
