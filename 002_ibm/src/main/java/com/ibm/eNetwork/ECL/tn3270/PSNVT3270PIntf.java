package com.ibm.eNetwork.ECL.tn3270;

// 
// Please add the pattern Intf if you need more pattern.
//
public interface PSNVT3270PIntf {
	//
	// Get the usable area query reply data
	//
	public int getUsableAreaQueryReplyData();
}
