package com.ibm.eNetwork.ECL.tn5250;

import com.ibm.eNetwork.ECL.ECLSession;

/**
 * The presentation space a 5250 display session loads by name (ECLSession.loadPS).
 */
public class PSNVT5250 extends PS5250
{
	public PSNVT5250(ECLSession mySession)
	{
		super(mySession);
	}
}
