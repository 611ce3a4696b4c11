package com.ibm.eNetwork.ECL;

/**
 * The 3270 file transfer the data stream hands the transfer structured fields to (class loaded
 * by name).
 */
public interface Xfer3270Intf {
	int acceptData(short[] buf, int length, int start, int size);

	void readPartitionWithQueryReceived();

	/**
	 * Asks the transfer to send its last inbound buffer to the host again.
	 */
	void resendInboundDataBufferToHost();
}
