package com.ibm.eNetwork.ECL;

/**
 * Builds a host graphics object from the structured fields that carry it (class loaded by name).
 */
public interface ObjectCtrlIntf {
	/**
	 * init starts an object from one structured field; later pieces are added by AppendObject.
	 */
	void init(short[] buf, char order, int pos, int length, int count);

	void AppendObject(short[] buf, int start, int length);
}
