package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLEvent;

/**
 * An immutable-by-convention record of one OIA change. newState is the full bit set and
 * changedMask lists the bits that this event reports.
 */
public class ECLOIAEvent extends ECLEvent
{
	/** OIA state information.*/
	public long newState;
	/** State changed mask.*/
	public long changedMask;
	/** Reason for change in OIA.*/
	public String data;

	/** ECLOIAEvent constructor.
	 * @param source Source of the OIA event.
	 * @param newState State information
	 * @param changedMask State changed mask
	 * @param data Reason for OIA change.
	 * @see ECLOIANotify
	 * @see ECLOIANotifyEx
	 */
	public ECLOIAEvent(Object source, long newState, long changedMask, String data) {
		super(source);
		this.newState = newState;
		this.changedMask = changedMask;
		this.data = data;
	}

	/** Prints a string containing OIA state and mask information.
	 * @return result OIA event information
	 */
	public String toString() {
		String result;

		// Hex output is used so the mask and state line up with the STATE_ constants.
		result = new String("ECLOIAEvent: changedMask=0x" + (Long.toHexString(changedMask)) + ", newState=0x" + (Long.toHexString(newState)) + ", data= " + data);
		return result;
	}
}
