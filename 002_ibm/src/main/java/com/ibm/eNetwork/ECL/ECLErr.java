/*
 * Defines a checked exception that carries a message id, the location that raised it, up to three
 * string arguments and an optional reason code. The constructors only store these fields. The
 * message text is built on the first GetMsgText call through ECLConnection.msgLoader and kept in
 * msgText, so later calls return the same string without another lookup.
 */
package com.ibm.eNetwork.ECL;

import java.util.Vector;

public class ECLErr extends Exception
{
	private String  location;
	private String  msgId;
	/**
	 * Zero means no reason code; GetMsgText appends reason text only when this is nonzero.
	 */
	private int     reasonCode      = 0;
	/**
	 * Stays null for constructors that take no string arguments; GetMsgText picks the getRASMsg
	 * overload from its size.
	 */
	private Vector  args            = null;
	private String  msgText         = null;

	//========================================================
	//  constructor functions
	//=======================================================
	public ECLErr(String location,
			           String msgId)
	{
		this.location = location;
		this.msgId = msgId;

		init();
	}


	public ECLErr(String location,
			           String msgId,
			           String arg1,
			           String arg2,
			           boolean flags)
	{
		this.location = location;
		this.msgId = msgId;
		this.args = new Vector();
		args.addElement(arg1);
		args.addElement(arg2);

		// flags only decides whether init runs; the stored fields are the same as in the
		// four-argument constructor either way.
		if ( flags )
		{
			init();
		}
	}


	public ECLErr(String location,
			           String msgId,
			           String arg1)
	{
		this.location = location;
		this.msgId = msgId;
		this.args = new Vector();
		args.addElement(arg1);

		init();
	}

	public ECLErr(String location,
			           String msgId,
			           String arg1,
			           String arg2)
	{
		this.location = location;
		this.msgId = msgId;
		this.args = new Vector();
		args.addElement(arg1);
		args.addElement(arg2);

		init();
	}


	public ECLErr(String location,
			           String msgId,
			           String arg1,
			           String arg2,
			           String arg3)
	{
		this.location = location;
		this.msgId = msgId;
		this.args = new Vector();
		args.addElement(arg1);
		args.addElement(arg2);
		args.addElement(arg3);
		init();
	}


	public ECLErr(String location,
			           String msgId,
			           int    reasonCode)
	{
		this.location = location;
		this.msgId = msgId;
		this.reasonCode = reasonCode;
		init();
	}

	public ECLErr(String location,
			           String msgId,
			           String arg1,
			           int    reasonCode)
	{
		this.location = location;
		this.msgId = msgId;
		this.reasonCode = reasonCode;
		this.args = new Vector();
		args.addElement(arg1);
		init();
	}


	//=====================================================
	//  GetMsgNumber -
	//  message id is in the form ECLXXXXS where XXXX is
	//  the actual message number
	//=====================================================
	public int GetMsgNumber()
	{
		// Takes the four characters after the first three, so "ECL0123E" gives "0123" and returns
		// 123. A msgId shorter than seven characters, or with non-digits in that range, throws a
		// runtime exception.
		return Integer.parseInt(msgId.substring(3, 7));
	}




	//=====================================================
	//  GetReasonCode
	//=====================================================
	protected int GetReasonCode()
	{
		return reasonCode;
	}




	//====================================================
	//  GetLocation - return the location where message
	//                was generated (i.e. function name)
	//====================================================
	public String GetLocation()
	{
		return location;
	}


	//=====================================================
	//  GetMsgText
	//  return the text of the message that went with the
	//  condition that caused this excpetion.
	//=====================================================
	public String  GetMsgText()
	{
		if ( msgText != null )
		{
			return msgText;
		}

		// An id longer than ten characters is treated as finished text: it is cached and returned
		// without a lookup, arguments or reason text.
		if ( msgId.length() > 10 )
		{
			msgText = msgId;
			return msgText;
		}

		if ( args == null )
		{
			msgText = ECLConnection.msgLoader.getRASMsg(msgId);
		}
		else if (args.size() == 1)
		{
			msgText = ECLConnection.msgLoader.getRASMsg(msgId,            //msgId
							           (String) args.elementAt(0));    //arg1
		}
		else if (args.size() == 2)
		{
			msgText = ECLConnection.msgLoader.getRASMsg(msgId,            //msgId
							           (String) args.elementAt(0),  //arg1
							           (String) args.elementAt(1)); //arg2
		}
		else if (args.size() >= 3)
		{
			// Arguments past the third are ignored.
			msgText = ECLConnection.msgLoader.getRASMsg(msgId,
							           (String) args.elementAt(0), //arg1
							           (String) args.elementAt(1), //arg2
							           (String) args.elementAt(2));//arg3
		}

		// If reason code is specified, then append reason text to msg text
		if ( reasonCode != 0 )
		{
			// A reason code of 42 is padded to "0042", giving the key "ECL0042", and its text is
			// joined after two spaces; because the result is cached, this happens only once.
			String reasonText = ECLConnection.msgLoader.get("ECL" + pad(reasonCode, 4, '0'));
			msgText = msgText + "  " + reasonText;
		}

		return msgText;
	}



	/**
	 * Left-pads num with cpad to width characters, e.g. pad(7, 4, '0') gives "0007"; a number
	 * already at least width long, such as 12345, comes back unchanged.
	 */
	private  String pad( int num, int width, char cpad )
	{
		StringBuffer paddedStr = new StringBuffer( width );
		StringBuffer valStr = new StringBuffer( String.valueOf( num ) );
		int padLen = width - valStr.length();

		if ( padLen <= 0 )
		{
			return valStr.toString();
		}

		paddedStr = new StringBuffer();

		for ( int i = width; i > valStr.length(); i-- )
		{
			paddedStr.append(cpad);
		}

		paddedStr.append( valStr );

		return paddedStr.toString();
	}




	//===================================================
	//  init  initialization area
	//===================================================
	private void init()
	{
	}
}
