package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.trace.ECLLogInterface;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.beans.HOD.BeanUtil;

import org.ohio.iOhioOIA;
import org.ohio.iOhioOIAListener;

/**
 * The ECLOIA class instance may be obtained for an ECLSession object by
 * calling the GetOIA method on the ECLSession object.
 * <P>
 * The ECLOIA object provides interfaces to:
 * <UL>
 * <LI>Query the status of the Operator Information Area (OIA)
 * <LI>Obtain notification of changes to the OIA that can indicate
 *     events of interest to the client programmer or application
 * </UL>
 * @see ECLOIANotify
 * @see ECLOIANotifyEx
 */
public class ECLOIA implements iOhioOIA
{
	/**
	 * Parent session; supplies the presentation space for the cursor checks, the code page that
	 * picks the subclass, and the contention resolution setting.
	 */
	private ECLSession session;

	//----------- Interfaces and data elements of lesser interest begin here.
	protected EventDispatcher dispatcher;
	/**
	 * OIA bit set built from the STATE_ constants. It is a long because STATE_DOC_MODE and
	 * STATE_WORDWRAP lie above bit 31.
	 */
	protected long state;
	/**
	 * Value of state just before the most recent change. Each mutator sets it before it alters
	 * state.
	 */
	protected long previousState;
	/**
	 * Text sent with the last change. The get...CheckCode methods parse it as an int, so it must
	 * hold digits or be null.
	 */
	private String statusData;

	// Class name for tracing.
	protected String className = this.getClass().getName();
	// Set if automation is registered.
	protected static boolean registered = false;
	protected static boolean trace = false;
	protected ECLLogInterface logRASObj = null;

	/**
	 * Delay last passed to the dispatcher. It is forced to 0 while the session is in contention
	 * resolution mode.
	 */
	private long delayIfNotInContentionResolutionMode = 0;

	protected static int traceLevel;

	/**
	 * The session is not inhibited.
	 */
	public static final int INHIBIT_NOTINHIBITED = 0;

	public static final int INHIBIT_SYSTEMWAIT = 1;

	public static final int INHIBIT_COMMCHECK = 2;

	public static final int INHIBIT_PROGCHECK = 3;

	public static final int INHIBIT_MACHCHECK = 4;

	public static final int INHIBIT_OTHERINHIBIT = 5;

	/**
	 * There was no change.
	 */
	public static final int STATE_NO_CHANGE = 0x0000;

	/**
	 * The device controller is ready for commands from
	 * the operator and the host system.
	 */
	public static final int STATE_CONTROLLER_READY = 0x0001;

	/**
	 * Has the same value as STATE_A_ONLINE, so either name tests the same bit.
	 */
	public static final int STATE_ONLINE = 0x0002;

	/**
	 * The session is not connected to its partner.
	 */
	public static final int STATE_A_ONLINE = 0x0002;

	/**
	 * The session is owned.
	 */
	public static final int STATE_MY_JOB = 0x0004;

	/**
	 * The system is becoming availble.
	 */
	public static final int STATE_OP_SYS = 0x0008;

	/**
	 * The session is not owned.
	 */
	public static final int STATE_UNOWNED = 0x0010;

	/**
	 * Waiting.
	 */
	public static final int STATE_TIME = 0x0020;

	/**
	 * Part of STATE_DO_NOT_ENTER. InputInhibited reports it as INHIBIT_SYSTEMWAIT, the same as
	 * STATE_TIME.
	 */
	public static final int STATE_SYS_LOCK = 0x0040;

	public static final int STATE_COMM_CHECK = 0x0080;

	public static final int STATE_PROG_CHECK = 0x0100;

	/**
	 * The session is owned by another program/emulator.
	 */
	public static final int STATE_ELSEWHERE = 0x0200;

	/**
	 * A negative numeric field was detected.
	 */
	public static final int STATE_FN_MINUS = 0x0400;

	/**
	 * The "WHAT" key was pressed.
	 */
	public static final int STATE_WHAT_KEY = 0x0800;

	/**
	 * The "MORE THAN" key (**>) was pressed.
	 */
	public static final int STATE_MORE_THAN = 0x1000;

	/**
	 * A negative numeric field was detected.
	 */
	public static final int STATE_SYM_MINUS = 0x2000;

	/**
	 * An input error has occurred.
	 */
	public static final int STATE_INPUT_ERROR = 0x4000;

	/**
	 * The client programmer has turned off the OIA window.
	 */
	public static final int STATE_OIA_SUPPRESS = 0x8000;

	/**
	 * The next three values equal STATE_UPSHIFT, STATE_APL and STATE_GR_CURSOR. These three are
	 * only sent as event states and never stored in state.
	 */
	public static final int STATE_HOST_CONTROL = 0x10000;

	public static final int STATE_HOST_WRITE = 0x20000;

	public static final int STATE_HOD_CONTROL = 0x40000;

	/**
	 * Combination of the do not enter conditions to inhibit both user and programmatic input.
	 */
	public static final int STATE_DO_NOT_ENTER = 0x7FE0;

	/**
	 * Mask to use to clear the do not enter conditions.
	 */
	public static final int STATE_CLEAR_DO_NOT_ENTER = ~STATE_DO_NOT_ENTER;

	/** Insert mode from the OIA indicator area. */
	public static final int STATE_INSERT = 0x8000;

	/**
	 * STATE_INSERT and the mode bits after it reuse values that sit above the do-not-enter range.
	 * STATE_INSERT has the same value as STATE_OIA_SUPPRESS.
	 */
	protected static final int STATE_UPSHIFT = 0x10000;

	/** APL mode state.  */
	public static final int STATE_APL = 0x20000;

	/** Graphic Cursor mode state. */
	public static final int STATE_GR_CURSOR = 0x40000;

	/** Caps Lock indicator state.  */
	protected static final int STATE_CAPSLOCK = 0x80000;
	/**
	 * STATE_COLUMNHEAD equals STATE_CURSOR_DIRECTION, and STATE_PUSH, STATE_TEXT_MODE and
	 * STATE_B_ONLINE all share 0x40000000, so a test on any one of these names cannot tell it
	 * apart from the others.
	 */
	protected static final int STATE_NUMLOCK = 0x100000;
	public static final int STATE_COMM_ERR_REM = 0x200000;
	public static final int STATE_MSG_WAITING = 0x400000;

	/** Screen reverse indicator state. */
	public static final int STATE_SCREEN_REVERSE = 0x800000;

	/** current Language Layer indicator state.*/
	public static final int STATE_LANGUAGE_LAYER = 0x1000000;

	/** Internal state to show on-screen the real state of the host cursor 
	  * direction.*/
	public static final int STATE_CURSOR_DIRECTION = 0x2000000;

	/** Autoreverse on-off indicator state.*/
	public static final int STATE_AUTOREVERSE = 0x4000000;

	/** Number field indicator state. */
	public static final int STATE_NUMFIELD = 0x8000000;

	/** Autopush on-off indicator state. */
	public static final int STATE_AUTOPUSH = 0x10000000;

	/** Autoshape on-off indicator state.*/
	public static final int STATE_AUTOSHAPE = 0x20000000;

	/** Push/Pop indicator, true=Push*/
	public static final int STATE_PUSH = 0x40000000;

	/** Text mode indicator state.*/
	public static final int STATE_TEXT_MODE = 0x40000000;

	/** OIA column header enable state.*/
	public static final int STATE_COLUMNHEAD = 0x2000000;

	/** Mask to test PC appid system B session */
	public static final int STATE_B_ONLINE = 0x40000000;

	/** Mask to test Encrypt display. */
	public static final int STATE_ENCRYPT = 0x80000000;

	/** Indicates doc mode has been turned on or off.  */
	public static final long STATE_DOC_MODE = 0x100000000L;

	/** Indicates word wrap has been turned on or off.  */
	public static final long STATE_WORDWRAP = 0x200000000L;

	/**
	 * This OIA function determines if the character under the host
	 * cursor is an alphanumeric character.
	 * <P>
	 * Note: For the benefit of people porting code from previous versions
	 * of this toolkit, a method with the same name and syntax but which
	 * has different behavior is provided.  It is deprecated but will continue
	 * to work.  The new method is isAlphanumeric(), which is Java-standard.
	 *
	 * @return <em>true</em> if the character under the host cursor is
	 *         an alphanumeric character
	 * @return <em>false</em> if the character under the host cursor is
	 *         not an alphanumeric character
	 * @see #isAlphanumeric
	 */

	public boolean IsAlphanumeric() {
		ECLPS ps = session.GetPS();

		// The cursor position is taken as 1-based and is shifted to the 0-based index that the PS
		// field query expects.
		return ps.IsAlphanumericField(ps.GetCursorPos() - 1);
	}

	/**
	 * This OIA function determines if the character
	 * under the host cursor is from a double-byte character set.
	 *
	 * @return <em>true</em> if the character under the host cursor is from
	 *         a double-byte character set
	 * @return <em>false</em> if the character under the host cursor is not
	 *         from a double-byte character set
	 */

	public boolean IsDBCS() {
		ECLPS ps = session.GetPS();

		return ps.IsDBCSChar(ps.GetCursorPos() - 1);
	}

	/**
	 * This OIA function determines if the character
	 * under the host cursor is a numeric character.
	 *
	 * @return <em>true</em> if the character under the host cursor is
	 *         a numeric character
	 * @return <em>false</em> if the character under the host cursor is
	 *         not a numeric character
	 * @see #isNumeric
	 */

	public boolean IsNumeric() {
		ECLPS ps = session.GetPS();

		return ps.IsNumericField(ps.GetCursorPos() - 1);
	}

	/**
	 * This OIA function determines if the session is in insert mode.
	 *
	 * @return <em>true</em> if the session is in insert mode
	 * @return <em>false</em> if the session is not in insert mode
	 */

	public boolean IsInsertMode() {
		// STATE_INSERT has the same value as STATE_OIA_SUPPRESS, but only setMode ever sets this
		// bit in state.
		return (state & STATE_INSERT) == STATE_INSERT;
	}

	/**
	 * This OIA function determines communications error reminder state.
	 *
	 * @return <em>true</em> if the communications error reminder state
	 * @return <em>false</em> if the communications error reminder state
	 */

	public boolean IsCommErrorReminder() {
		return (state & STATE_COMM_ERR_REM) == STATE_COMM_ERR_REM;
	}

	/**
	 * This OIA function determines whether a message is waiting.
	 *
	 * @return <em>true</em> if a message is waiting
	 * @return <em>false</em> if a message is not waiting
	 */

	public boolean IsMessageWaiting() {
		return (state & STATE_MSG_WAITING) == STATE_MSG_WAITING;
	}

	/**
	 * This OIA function determines if user input is inhibited.
	 * <P>
	 * Input may be inhibited because:
	 * <UL>
	 * <LI>A system wait or locked state
	 * <LI>A communications check
	 * <LI>A program check
	 * <LI>Programmatic or user input inhibition
	 * </UL>
	 *
	 * @return INHIBIT_NOTINHIBITED if user input is not inhibited
	 * @return INHIBIT_SYSTEMWAIT if input is inhibited by a system wait or locked state
	 * @return INHIBIT_COMMCHECK  if input is inhibited by communications check
	 * @return INHIBIT_PROGCHECK  if input is inhibited by program check
	 * @return INHIBIT_OTHERINHIBIT if input is inhibited for some other reason
	 * @see #getInputInhibited
	 */

	public int InputInhibited() {
		int doNotEnterResult = INHIBIT_NOTINHIBITED;
		// The checks run in priority order. System wait or lock wins over comm check, comm check
		// wins over program check, and any other do-not-enter bit counts as OTHERINHIBIT.
		// INHIBIT_MACHCHECK is never returned.
		if (((state & STATE_TIME) == STATE_TIME) || ((state & STATE_SYS_LOCK) == STATE_SYS_LOCK))
			doNotEnterResult = INHIBIT_SYSTEMWAIT;
		else if ((state & STATE_COMM_CHECK) == STATE_COMM_CHECK)
			doNotEnterResult = INHIBIT_COMMCHECK;
		else if ((state & STATE_PROG_CHECK) == STATE_PROG_CHECK)
			doNotEnterResult = INHIBIT_PROGCHECK;
		else if ((state & STATE_DO_NOT_ENTER) != 0)
			doNotEnterResult = INHIBIT_OTHERINHIBIT;

		return doNotEnterResult;
	}

	/**
	 * Gets a copy of the internal status flags.
	 * <P>
	 * <b>Note:</b> This function may be removed in a future release of HOD.
	 * New code should be written using the other APIs.  The minor loss of
	 * performance caused by using the newer APIs is more than offset by the increased
	 * code readability achieved by using separate methods instead of testing
	 * individual bits in an integer.
	 * <P>
	 *
	 * @return The current internal OIA state bits.
	 */
	public int GetStatusFlags() {
		// Only the low 32 bits are kept, so STATE_DOC_MODE and STATE_WORDWRAP are lost, and
		// STATE_ENCRYPT shows up as a negative int.
		return (new Long(state)).intValue();
	}

	/**
	 * Gets a copy of the internal status flags as a long.
	 * <P>
	 * @return The current internal OIA state bits, as_a 64-bit quanity.
	 */
	public long GetStatusFlagsEx() {
		return state;
	}

	/**
	 * Waits for user data entry to be allowed.
	 * <P>
	 * This will wake up if the condition state
	 * changes from "blocked waiting on user input"
	 * to "user input allowed".
	 * <P>
	 * @return <em>true</em> if user input was allowed (typically because it was OK on entry).
	 * @return <em>false</em> if this function ever returns false then an error condition
	 *         is in effect and the return is not due to the state change.
	 * @see #WaitForInput(long)
 	 */
	// Returns true if it becomes true, returns false if error.
	public boolean WaitForInput() {
		return WaitForInput(-1);
	}

	/**
	 * Waits for user data entry to be allowed for at most a specified number of ms.
	 * <P>
	 * Wake only when the condition state changes from "blocked or time out".
	 * Whichever comes first.
	 *
	 * @param timeoutMilliseconds - The number of milliseconds to wait before this
	 *            function times out, or -1 to wait forever.
	 *
	 * @return <em>true</em> if user input was allowed (typically because it was OK on entry).
	 * @return <em>false</em>
	 * <ul>
	 * <li>The wait timed out;
	 * <li>You called it on a session that was not ready or had no PS.
	 * <li>Any error occurred
	 * </ul>
	 * @see #WaitForInput()
 	 */
	// Returns true if it becomes true, returns false if error.
	public boolean WaitForInput(long timeoutMilliseconds) {
		// Returns at once without registering a listener when input is already allowed.
		if (InputInhibited() == INHIBIT_NOTINHIBITED)
			return true; //OK on entry

		// Only INHIBIT_CHANGE has a check in InternalOIANotify. The SYS_AVAIL, APP_AVAIL and
		// TRANSITION waits below never set waitCondMet, so they end by timeout and return false.
		ECLOIAInternalOIANotify Nocl = new ECLOIAInternalOIANotify(this, this, ECLOIAInternalOIANotify.INHIBIT_CHANGE);
		return waitOnOIA(Nocl, timeoutMilliseconds);
	}

	/**
	 * Waits for the connection
	 * with the host application or system to be available.
	 * <P>
     * <b>Note</b>: The use of this method is not recommended.
     * Applications using this method may not be as stable as
     * those not using it.</i>
     * <P>
	 * @return <em>true</em> if the system was available or returned available.
	 * @return <em>false</em>
	 * <ul>
	 * <li>The session has no PS or is not ready.
	 * <li>An error occurred.
	 * </ul>
	 * @see #WaitForSysAvailable(long)
	 */
	public boolean WaitForSysAvailable() {
		return WaitForSysAvailable(-1);
	}

	/**
	 * Waits at most so many milliseconds for the connection
	 * with the host application or system to be available.
	 * <P>
	 * @param timeoutMilliseconds - The number of milliseconds
	 *            to wait before this function times out, or -1
	 *            to wait forever.
     * <P>
     * <b>Note</b>: The use of this method is not recommended.
     * Applications using this method may not be as stable as
     * those not using it.</i>
     * <P>
	 * @return <em>true</em>
	 * if the system was available or returned available.
	 * @return <em>false</em>
	 * <ul>
	 * <li>The wait timed out.
	 * <li>The session has no PS or is not ready.
	 * <li>An error occurred.
	 * </ul>
	 * @see #WaitForSysAvailable()
	 */

	public boolean WaitForSysAvailable(long timeoutMilliseconds) {
		ECLOIAInternalOIANotify Nocl = new ECLOIAInternalOIANotify(this, this, ECLOIAInternalOIANotify.SYS_AVAIL);
		return waitOnOIA(Nocl, timeoutMilliseconds);
	}

	/**
	 * Waits for the connection with the
	 * host application or system to be available.
	 * <P>
     * <b>Note</b>: The use of this method is not recommended.
     * Applications using this method may not be as stable as
     * those not using it.</i>
     * <P>
	 * @return <em>true</em> if the application was available or returned available.
	 * @return <em>false</em>
	 * <ul>
	 * <li>The session has no PS or is not ready.
	 * <li>An error occurred.
	 * </ul>
	 * @see #WaitForAppAvailable(long)
	 */

	public boolean WaitForAppAvailable() {
		return WaitForAppAvailable(-1);
	}

	/**
	 * Waits at most so many milliseconds for the connection with
	 * the host application or system to be available.
	 * <P>
     * <b>Note</b>: The use of this method is not recommended.
     * Applications using this method may not be as stable as
     * those not using it.</i>
     * <P>
	 * @param timeoutMilliseconds - The number of milliseconds to
	 *            wait before this function times out, or -1 to
	 *            wait forever.
	 * @return <em>true</em> if the application was available or returned available.
	 * @return <em>false</em>
	 * <ul>
	 * <li>The wait timed out.
	 * <li>The session has no PS or is not ready.
	 * <li>An error occurred.
	 * </ul>
	 * @see #WaitForAppAvailable()
	 */

	public boolean WaitForAppAvailable(long timeoutMilliseconds) {
		ECLOIAInternalOIANotify Nocl = new ECLOIAInternalOIANotify(this, this, ECLOIAInternalOIANotify.APP_AVAIL);
		return waitOnOIA(Nocl, timeoutMilliseconds);
	}

	/**
	 * Waits for a transition in the OIA status.
	 * <P>
	 * @return <em>true</em> if the wait condition was met.
	 * @return <em>false</em> otherwise
	 */
	public boolean WaitForTransition() {
		return WaitForTransition(-1);
	}

	/**
	 * Waits for a transition in the OIA status for at most a
	 * specified number of milliseconds.
	 *
	 * @param timeoutMilliseconds Wait that many milliseconds before timing out..
	 *
	 * @return <em>true</em> if the wait condition was met
	 * @return <em>false</em>
	 * <ul>
	 * <li>The wait timed out
	 * <li>An error occurred
	 * </ul>
	 */
	public boolean WaitForTransition(long timeoutMilliseconds) {
		ECLOIAInternalOIANotify Nocl = new ECLOIAInternalOIANotify(this, this, ECLOIAInternalOIANotify.TRANSITION);
		return waitOnOIA(Nocl, timeoutMilliseconds);
	}

	/**
	 * Registers a handler for the ECL OIA notify.
	 * <P>
	 * You may register as many OIA observers as you wish.
	 * You must pass in a notify handler to which OIA events will be delivered
	 * as they occur.
	 * <P>
	 * Note that the event may contain flags indicating that several different
	 * things have changed since the last event.
	 *
	 * @param notify Your handler to respond to these events.
	 * Events will be delivered to that notify handler as screen events occur.
	 */
	public void RegisterOIAEvent(ECLOIANotify notify) {
		dispatcher.addListener(notify);
	}

	/**
	 * Removes a registered ECLOIANotify handler previously registered
	 * with the RegisterOIAEvent method.
	 *
	 * @param notify The handler previously registered
	 * to respond to OIA events.
	 */
	public void UnregisterOIAEvent(ECLOIANotify notify) {
		dispatcher.removeListener(notify);
	}

	/**
	 * Indicates a change in the connection state.
	 * <P>
	 * @param connection The type of connection
	 * @param data Status data passed with the event
	 */
	public synchronized void setReadyConnect(int connection, String data) {

		// A zero mask means the connection code is not recognised, and the call then does nothing.
		long cmask = 0;

		switch (connection) {
			case 1:
				cmask = ECLOIA.STATE_CONTROLLER_READY;
				break;
			case 2:
				cmask = ECLOIA.STATE_A_ONLINE;
				break;
			case 3:
				// STATE_B_ONLINE is the int 0x40000000, which is positive, so widening it to long
				// needs no masking.
				cmask = ECLOIA.STATE_B_ONLINE;
				break;
			case 4:
				cmask = ECLOIA.STATE_MY_JOB;
				break;
			case 5:
				cmask = ECLOIA.STATE_OP_SYS;
				break;
			case 6:
				cmask = ECLOIA.STATE_UNOWNED;
				break;
			case 69:
				// STATE_ENCRYPT without sign extension
				cmask = 0x80000000L;
				break;
		}

		if (cmask != 0) {
			previousState = state;
			// Ownership is exclusive: MY_JOB, OP_SYS and UNOWNED are all cleared before the new
			// bit is set. The other connection bits pile up and nothing here clears them.
			state &= ~(ECLOIA.STATE_MY_JOB | ECLOIA.STATE_OP_SYS | ECLOIA.STATE_UNOWNED);
			state |= cmask;
			statusData = data;

			dispatcher.dispatchEvent(new ECLOIAEvent(this, state, cmask, statusData));
		}
	}

	/**
	 * Indicates a change in the do not enter state.
	 * <P>
	 * @param doNotEnterReason The reason why input is not allowed.
	 * @param commCheckCode The communications check code.
 	 */
	public synchronized void setDoNotEnter(int doNotEnterReason, int commCheckCode) {
		// Reason codes that are not listed leave state untouched and send no event.
		long cmask = 0;

		switch (doNotEnterReason) {
			case 7:
				cmask = ECLOIA.STATE_TIME;
				break;
			case 8:
				cmask = ECLOIA.STATE_SYS_LOCK;
				break;
			case 9:
				// A comm check also sets the reminder bit. Because the reminder lies outside
				// STATE_DO_NOT_ENTER, the next setDoNotEnter does not clear it; only
				// clearDoNotEnter does.
				cmask = ECLOIA.STATE_COMM_CHECK | ECLOIA.STATE_COMM_ERR_REM;
				break;
			case 10:
				cmask = ECLOIA.STATE_PROG_CHECK;
				break;
			case 11:
				cmask = ECLOIA.STATE_WHAT_KEY;
				break;
			case 12:
				cmask = ECLOIA.STATE_FN_MINUS;
				break;
			case 13:
				cmask = ECLOIA.STATE_ELSEWHERE;
				break;
			case 14:
				cmask = ECLOIA.STATE_MORE_THAN;
				break;
			case 15:
				cmask = ECLOIA.STATE_SYM_MINUS;
				break;
			case 55:
				cmask = ECLOIA.STATE_INPUT_ERROR;
				break;
		}

		if (cmask != 0) {
			previousState = state;
			// Only one do-not-enter reason is held at a time. A new reason replaces the old one
			// instead of adding to it.
			state &= ~STATE_DO_NOT_ENTER;
			state |= cmask;
			// The code is kept as decimal text so that the check-code getters can parse it back.
			statusData = String.valueOf(commCheckCode);
			dispatcher.dispatchEvent(new ECLOIAEvent(this, state, cmask, statusData));
		}
	}

	/**
	 * Indicates that all do not enter state has been cleared.
	 *
 	 */
	public synchronized void clearDoNotEnter() {
		long cmask = 0;

		// This is true only when some do-not-enter bit is set, so no event is sent when nothing
		// was set.
		if ((state & STATE_CLEAR_DO_NOT_ENTER) != state) {
			previousState = state;
			// The event mask lists exactly the bits that were cleared.
			cmask = (state & STATE_DO_NOT_ENTER);
			state &= ~cmask;
			statusData = null;
			dispatcher.dispatchEvent(new ECLOIAEvent(this, state, cmask, statusData));

		}

		// Runs even when no do-not-enter bit was set. setState sends a second event only if the
		// reminder bit actually changes.
		setState(ECLOIA.STATE_COMM_ERR_REM, false);
	}

	/**
	 * Indicates that a message is waiting.
	 *
 	 */
	public synchronized void setMsgWaiting(boolean msgWaiting) {
		if (msgWaiting) {
			setState(ECLOIA.STATE_MSG_WAITING, true);
		}
		else {
			setState(ECLOIA.STATE_MSG_WAITING, false);
		}

	}

	/**
	 * Indicates a change in the specified mode settings.
	 * <P>
	 * @param mode The mode type.
	 * @param modeSet State of a mode (on/off, true/false).
 	 */
	public synchronized void setMode(int mode, boolean modeSet) {
		long cmask = 0;

		switch (mode) {
			case 17 :
				cmask = STATE_UPSHIFT;
				break;
			case 18 :
				cmask = STATE_INSERT;
				break;
			case 19 :
				cmask = STATE_APL;
				break;
			case 21 :
				cmask = STATE_CAPSLOCK;
				break;
			case 22 :
				cmask = STATE_NUMLOCK;
				break;
			case 23 :
				cmask = STATE_DOC_MODE;
				break;
			case 24 :
				cmask = STATE_WORDWRAP;
				break;
			case 49 :
				cmask = STATE_GR_CURSOR;
				break;
		}

		// Mode codes that are not listed, such as 20, are ignored.
		if (cmask != 0) {
			setState(cmask, modeSet);

		}
	}

	// Sets the STATE_ flag to the new setting, and notifies callbacks.
	protected final void setState(long stateBit, boolean newSetting) {
		setState(stateBit, newSetting, null);
	}

	// Sets the STATE_ flag to the new setting, and notifies callbacks.
	private void setState(long stateBit, boolean newSetting, String sData) {
		boolean doIt = false;
		// The bit counts as set only when every bit of stateBit is set. With a single-bit argument
		// this simply tests that bit.
		if ((state & stateBit) != stateBit) {
			if (newSetting == true) {
				doIt = true;
			}
		}
		else {
			if (newSetting == false) {
				doIt = true;
			}
		}
		// An event is sent only when the value really changes, so repeated calls with the same
		// setting are silent.
		if (doIt == true) {
			previousState = state;
			if (newSetting == true) {
				state |= stateBit;
			}
			else {
				state &= (~stateBit);
			}
			statusData = sData;
			dispatcher.dispatchEvent(new ECLOIAEvent(this, state, stateBit, statusData));

		}
	}

	static Class sessionClass;

	/**
	 * A BIDI, Thai or Hindi code page loads a language-specific subclass by name, checked in that
	 * order. Every other code page gets a plain ECLOIA.
	 */
	static ECLOIA createInstance(ECLSession sess) {
		if (CodePage.isBIDICodePage(String.valueOf(sess.GetCodePage())))
			return (ECLOIA) BeanUtil.createInstance("com.ibm.eNetwork.ECL.bidi.ECLOIABIDI", new Object[] { sess }, new Class[] {
				(sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.ibm.eNetwork.ECL.ECLSession")) });
		else if (CodePage.isTHAICodePage(String.valueOf(sess.GetCodePage())))
			return (ECLOIA) BeanUtil.createInstance("com.ibm.eNetwork.ECL.thai.ECLOIATHAI", new Object[] { sess }, new Class[] {
				(sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.ibm.eNetwork.ECL.ECLSession")) });
		else if (CodePage.isHindiCodePage(String.valueOf(sess.GetCodePage())))
			return (ECLOIA) BeanUtil.createInstance("com.ibm.eNetwork.ECL.hindi.ECLOIAHindi", new Object[] { sess }, new Class[] {
				(sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.ibm.eNetwork.ECL.ECLSession")) });
		return new ECLOIA(sess);
	}

	//----------- Interfaces and data elements of lesser interest end here.

	/**
	 * Sets the trace level.
	 * <P>
	 * This method has no effect.
	 * <P>
	 * @param traceOnOff Turn tracing on or off.
	 */
	public static void setTraceLevel(int traceOnOff) {
	}

	/**
	 * Get a fully qualified trace level.
	 *<br>
	 * This is not part of the GDClient interface.
	 * <P>
	 * @return a non-negative trace level. 0 means no tracing.
	 */
	public static int getTraceLevel() {
		return traceLevel;
	}

	/**
	 * This ECL function returns the parent ECLSession object of the OIA object.  Use
	 * the ECLSession object to call functions, at the session level.  See the ECLSession
	 * class documentation for more information.
	 * <P>
	 * @return The parent ECLSession object of the OIA object.
	 *
	 */
	public ECLSession GetParent() {
		return session;
	}

	/**
	 * This ECL function causes an OIA event caused by a change in the session
	 * state to be delayed by the indicated number of milliseconds when the
	 * session is not in the contention resolution mode.
	 * <P> In the contention resolution mode the delay is set to zero.
	 * <P>
	 *
	 * @param milliSeconds The number of milliSeconds to delay.
	 * @see #getOIAEventDelay
	 */
	public void setOIAEventDelay(long milliSeconds) {
		// The contention resolution flag is read only here, so changing it later does not reset a
		// delay that was already applied.
		if (session.getContentionResolution())
			delayIfNotInContentionResolutionMode = 0;
		else
			delayIfNotInContentionResolutionMode = milliSeconds;

		dispatcher.setOIAEventDelay(delayIfNotInContentionResolutionMode);
	}

	/**
	 * This ECL function returns the current number of milliseconds specified
	 * by calling the setOIAEventDelay method.
	 * <P>
	 *
	 * @return The current number of milliseconds specified by
	 * calling the setOIAEventDelay method.
	 * @see #setOIAEventDelay
	 */
	public long getOIAEventDelay() {
		return delayIfNotInContentionResolutionMode;
	}

	/**
	 * This OIA function determines if the user cursor is on an
	 *  alphanumeric field.
	 *
	 * @return <em>true</em> if the cursor is on an alphanumeric field
	 * @return <em>false</em> if the cursor is not on an alphanumeric field
 	 */
	public boolean isAlphanumeric() {
		return IsAlphanumeric();
	}

	/**
	 * This OIA function returns the communications check code.
	 *
	 * @return The communications check code if the status is in a Communications
	 *          Check state.
	 * @see #getMachineCheckCode
	 * @see #getProgCheckCode
	 */
	public int getCommCheckCode() {
		if (statusData == null)
			return 0;
		// Throws NumberFormatException if statusData is not numeric. All three check-code getters
		// read the same shared statusData, whichever event set it last.
		return Integer.parseInt(statusData);
	}

	/**
	 * This OIA function determines if user input is inhibited.
	 * <P>
	 * Input may be inhibited because:
	 * <UL>
	 * <LI>A system wait or locked state
	 * <LI>A communications check
	 * <LI>A program check
	 * <LI>Programmatic or user input inhibition
	 * </UL>
	 *
	 * @return INHIBIT_NOTINHIBITED if user input is not inhibited
	 * @return INHIBIT_SYSTEMWAIT if input is inhibited by a system wait or locked state
	 * @return INHIBIT_COMMCHECK  if input is inhibited by communications check
	 * @return INHIBIT_PROGCHECK  if input is inhibited by program check
	 * @return INHIBIT_OTHERINHIBIT  if input is inhibited for some other reason
 	 */
	public int getInputInhibited() {
		return InputInhibited();
	}

	/**
	 * This OIA function returns the machine check code.
	 *
	 * @return The machine check code if the status is in the machine
	 *          check state.
	 * @see #getCommCheckCode
	 * @see #getProgCheckCode
	 */

	public int getMachineCheckCode() {
		if (statusData == null)
			return 0;
		return Integer.parseInt(statusData);
	}

	/**
	 * This OIA function determines if the character under the host
	 * cursor is a numeric character.
	 *
	 * @return <em>true</em> if the character under the host cursor is
	 *         a numeric character
	 * @return <em>false</em> if the character under the host cursor is
	 *         not a numeric character
	 */

	public boolean isNumeric() {
		return IsNumeric();
	}

	/**
	 * This OIA function determines the owner of the session.
	 *
	 * @return An int denoting which status a session has:
	 *          <UL>
	 *          <LI>1 - The session is owned by this emulator program.
	 *          <LI>3 - The session is not owned.
	 *          <LI>0 - Otherwise.
	 *          </UL>
 	 */
	public int getOwner() {
		int rv = 0;
		// MY_JOB is tested before UNOWNED; setReadyConnect keeps these two exclusive.
		if ((state & STATE_MY_JOB) == STATE_MY_JOB)
			return 1;
		else if ((state & STATE_UNOWNED) == STATE_UNOWNED) return 3;
		return rv;
	}

	/**
	 * This OIA function returns the program check code.
	 *
	 * @return The program check code if the status is in the program
	 *          check state.
	 * @see #getCommCheckCode
	 * @see #getMachineCheckCode
	 */

	public int getProgCheckCode() {
		if (statusData == null)
			return 0;
		return Integer.parseInt(statusData);
	}

	/**
	 * Not implemented; use RegisterOIAEvent instead.
	 * <P>
	 * @param l the listener, ignored.
	 */
	// OHIO methods

	public void addOIAListener(iOhioOIAListener l) {
		//Not implemented for ohio
	}

	/**
	 * Not implemented; use UnregisterOIAEvent instead.
	 * <P>
	 * @param l the listener, ignored.
	 */
	public void removeOIAListener(iOhioOIAListener l) {
		//Not implemented for ohio
	}

	/**
	 * Gets the OHIO version.
	 * <p>
	 * This method gets the OHIO version.
	 *
	 */

	public String getOhioVersion() {
		return "OHIO 1.0";
	}

	/**
	 * Gets the vendor name.
	 * <p> The method returns a string containing useful identification
	 * information for this vendor.
	 */

	public String getVendorName() {
		return "IBM";
	}

	/**
	 * Gets the version of the product.
	 * <p> The method returns a string containing useful
	 * information to identify the vendor's product and version.
	 *
	 */

	public String getVendorProductVersion() {
		return "Host On-Demand 4.0";
	}

	/**
	 *
	 * @return this object
 	 */
	public Object getVendorObject() {
		return this;
	}

	protected ECLOIA(ECLSession session) {
		this.session = session;
		// Events are sent through the dispatcher with the OIA as source, using the delay set by
		// setOIAEventDelay.
		dispatcher = new EventDispatcher(this, "ECLOIAEvent", this.session);
	}

	// Runs you out of the wait.
	protected synchronized void wakeUp() {
		// Wakes one thread that is blocked in waitOnOIA on this monitor. The caller must not need
		// a particular waiter to be chosen.
		notify();
	}

	// Returns true if it happened, returns false if timeout or error.
	protected synchronized boolean waitOnOIA(
		ECLOIAInternalOIANotify nObj,
		long timeoutMilliseconds) {
			// The method is synchronized, so waiting releases this monitor. That lets the
			// synchronized mutators run and send the events that end the wait.
			boolean Return = true;
		try {
			nObj.setWaitOIAActive(true);
			RegisterOIAEvent(nObj);
			// Check the condition once before waiting.
			nObj.NotifyEvent(this, 0L, 0L, "");

			int i = 0;
			// -1 waits until the condition is met. Any other negative value skips both loops and
			// returns at once.
			if (timeoutMilliseconds == -1) {
				while (nObj.waitActive == true) {
					wait(1000);
				}
			}
			else {
				// The wait is split into one-second slices so waitActive is re-checked each
				// second. For example, 2500 ms becomes two 1000 ms waits and one 500 ms wait. A
				// notify cuts a slice short, but the loop still counts it as a full slice.
				long quotient = timeoutMilliseconds / 1000;
				long remainder = timeoutMilliseconds % 1000;
				for (long i1 = 0; (i1 < quotient); i1++) {
					if (nObj.waitActive == true) {
						wait(1000);
					}
				}
				if (nObj.waitActive == true) {
					if (remainder > 0) wait(remainder);
				}
			}
		}
		catch (Exception e) {
			// Ends the wait on an exception, for example an interrupt; the stack trace is printed.
			nObj.waitActive = false;
			e.printStackTrace();
		}
		// The listener is always removed, including after a timeout or an exception.
		UnregisterOIAEvent(nObj);

		if (nObj.waitCondMet == false) {
			Return = false;
		}
		return Return;
	}

	/**
	 * Makes the OIA invisible.
	 * <P>
	 * This OIA function dispatches an event with the OIA suppress state.
	 */
	public synchronized void setOiaInvisible() {
		// Sends a single event with STATE_OIA_SUPPRESS as its state and a zero mask. Stored state
		// is not changed.
		dispatcher.dispatchEvent(new ECLOIAEvent(this,  STATE_OIA_SUPPRESS, 0, null));
	}

	/**
	 * Sets the HOD status control.
	 * <P>
	 * This OIA function sets the flag indicating that control of
	 * the OIA is in Host On-Demand.
	 */
	public synchronized void setOiaHODControl() {
		dispatcher.dispatchEvent(new ECLOIAEvent(this,  ECLOIA.STATE_HOD_CONTROL, 0, null));
	}

	/**
	 * Sets the OIA to HOST control.
	 * <P>
	 * This OIA function sets the flag indicating that control of
	 * the OIA is in the host system.
	 */
	public synchronized void setOiaHostControl() {
		dispatcher.dispatchEvent(new ECLOIAEvent(this,  ECLOIA.STATE_HOST_CONTROL, 0, null));
	}

	/**
	 * Writes the contents of a string to the OIA.
	 * <P>
	 * This OIA function displays the provided string
	 * in the OIA status area.
	 * @param oiaString The data that will be placed in the OIA.
	 */
	public synchronized void writeToOIA(String oiaString) {
		dispatcher.dispatchEvent(new ECLOIAEvent(this,  ECLOIA.STATE_HOST_WRITE, 0, oiaString));

	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error so it can be used inside the field
			// initialiser expressions in createInstance.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
