package com.ibm.eNetwork.ECL.event;

import com.ibm.eNetwork.ECL.ECLXfer;

/**
* ECLXferEvent provides information on the progress of the file transfer by
* specifying how many bytes have been sent so far.
*/
public class ECLXferEvent extends ECLProgressEvent
	{
	private String sourceFile;
	private String targetFile;
	private boolean receive;

	public ECLXferEvent(Object source, long bytesSent, String sourceFile, String targetFile, boolean receive)
		{
		// A total of -1 means unknown; done never equals -1, so the type is START at 0 bytes and
		// PROGRESS after that.
		this(source, bytesSent, -1, sourceFile, targetFile, receive);
		}

	public ECLXferEvent(Object source, long bytesSent, String sourceFile, String targetFile, boolean receive, int type)
		{
		this(source, bytesSent, -1, sourceFile, targetFile, receive, type);
		}

	public ECLXferEvent(Object source, long bytesSent, long bytesToSend, String sourceFile, String targetFile, boolean receive)
		{
		super(source, bytesSent, bytesToSend);
		this.sourceFile = sourceFile;
		this.targetFile = targetFile;
		this.receive = receive;
		}

	public ECLXferEvent(Object source, long bytesSent, long bytesToSend, String sourceFile, String targetFile, boolean receive, int type)
		{
		super(source, bytesSent, bytesToSend, type);
		this.sourceFile = sourceFile;
		this.targetFile = targetFile;
		this.receive = receive;
		}

	public ECLXfer GetECLXfer()
		{
		// Throws ClassCastException unless the source is an ECLXfer.
		return (ECLXfer)GetSource();
		}

	/**
	* GetSourceFile() method retrieves the source file for the transfer.
	* @see ECLXfer
	*/
	public String GetSourceFile()
		{
		return sourceFile;
		}

	/**
	* GetTargetFile() method retrieves the target file for the transfer.
	*/
	public String GetTargetFile()
		{
		return targetFile;
		}

	/**
	* The GetBytesSent function retrieves the most recent number of bytes which
	* have been sent by this file transfer.
	*/
	public long GetBytesSent()
		{
		return GetUnitsDone();
		}

	/**
	* The GetBytesToSend function retrieves the total number of bytes the file
	* transfer must send.
	*/
	public long GetBytesToSend()
		{
		// Returns -1 when the total size was not given.
		return GetUnitsToDo();
		}

	/**
	* The IsReceive() method returns a boolean value that indicates whether the
	* the file transfer is a receive file operation (true) or a send file operation (false).
	*/
	public boolean IsReceive()
		{
		return receive;
		}

	public String toString()
		{
		return new String(super.toString() + ": " +
						  "\n   type=" + GetType() +
						  "\n   src=" + GetSourceFile() +
						  "\n   targ=" + GetTargetFile() +
						  "\n   bytesSent=" + GetBytesSent() +
						  "\n   bytesToSend=" + GetBytesToSend() +
						  "\n   receive=" + IsReceive());
		}
	}
