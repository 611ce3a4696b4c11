/*
 * Declares the calls the 5250 processor makes into a TN5250E extension: structured-field orders,
 * ENPTUI window and selection-field state, cursor navigation, erase handling, mouse and
 * programmable-mouse-button events, and tracing. processWSFOrder is the only method that throws
 * Extension5250Exception, while the four mouse handlers throw ECLErr. Several methods take the
 * caller's PS5250 or Field5250 objects as arguments.
 */
package com.ibm.eNetwork.ECL.tn5250;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.trace.ECLLogInterface;

import java.util.Vector;

/**
 * The interface that process5250 uses to talk to
 * the TN5250E extension
 */

public interface Extension5250Interface
{
	/**
	 * processWSFOrder. Processes a structured field order in the datastream buffer.
	 */
	public int processWSFOrder(int pos, short data[],int dataLength)
					throws Extension5250Exception;


	public void clearENPTUIConstructs();

	public void removeAllENPTUIConstructs();

	public boolean isENPTUIWindowOnPS();

	/**
	 * Position checks take either a single linear index or a separate row and column pair.
	 */
	public boolean isPositionAtBorderAttributes(int fcaPosition);

	public void unrestrictWindowCursor();

	public boolean checkInBounds(int fcaRow, int fcaColumn);

	public short [] getENPTUIFieldContents(int startRow);

	//Key Processing
	public int processKeysInSelectionField(int display_buffer_index,
										boolean esData, int fca, Field5250 byte_field5250 );

	public int processENPTUISelectionCursor(int fieldindex, FFT5250 fft, int mode );

	public int processCursorMoveInWindow(int fcaRow,int fcaColumn, boolean focus, PS5250 lv_ps);

	/**
	 * Each choice-text and input-position move takes a Field5250 and, except for
	 * getLastChoiceTextPosition, an int position, and returns an int.
	 */
	public int backtabToChoiceText(Field5250 field5250, int psFieldStartPos);

	public int tabToChoiceText(Field5250 field5250, int psFieldStartPos);

	public int newlineToChoiceText(Field5250 field5250, int fca_i);

	public int getLastChoiceTextPosition(Field5250 field5250);

	public int moveCursorToNextInputPosition(Field5250 field5250, int psFieldStartPos);

	public int moveCursorToPreviousInputPosition(Field5250 field5250, int psFieldStartPos);

	public void restorePS( PS5250 lv_ps);

	public void  deselectAllChoiceTexts();

	public void processEraseInputKey(PS5250 psBuf, int ps_idx);

	public void  resetSlider();

	/**
	 * Programmable mouse button support: test whether one exists, send a queued AID, fetch inbound
	 * data as a short array, and clear the button.
	 */
	public boolean programmableMouseButtonExists();

	public void resetMarkerBox();

	public void sendQueuedProgrammableMouseAID();

	public short [] getPMBInboundData();

	public void clearProgrammableMouseButton();

	/**
	 * Each mouse handler receives row and column separately, reports with a boolean and may throw
	 * ECLErr.
	 */
	public boolean processMouseClicked(int fcaRow, int fcaColumn,
									int clicks, int modifaers) throws ECLErr;

	public boolean processMousePressed(int fcaRow, int fcaColumn, int modifaers) throws ECLErr;

	public boolean processMouseDragged(int fcaRow, int fcaColumn, int colum,
				boolean clicks, boolean modifaers) throws ECLErr;

	public boolean processMouseReleased(int fcaRow, int fcaColumn, int modifaers) throws ECLErr;


	//Tracing interfaces
	public void setTraceInfo(ECLLogInterface log, int connId);


	public void mergeGridBuffer();

	/**
	 * The setter pairs with getPMBEventList, and both use a raw Vector.
	 */
	public void setPMBEventList(Vector list);


	/**
	 * Gets the programmable mouse button event list
	 */
	 public Vector getPMBEventList();


}
