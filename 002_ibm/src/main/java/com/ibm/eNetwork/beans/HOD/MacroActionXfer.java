package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This class is used by the macro processor for file transfer macro actions.
 * The attributes read from the macro are: direction, hostfile and pcfile (required),
 * options, clear, timeout, pccodepage, hostorientation, pcorientation, pcfiletype,
 * lamalefexpansion, lamalefcompression, symswap, numerals, roundtrip and mtusize.
 */
public class MacroActionXfer extends MacroAction implements Serializable {

	/**
	 * Direction constant for sending a file.
	 */
	public static final int DIRECTION_SEND    = 1;
	/**
	 * Direction constant for receiving a file.
	 */
	public static final int DIRECTION_RECEIVE = 2;

	private FTStatusIntf            mXfer;

	private ECLSession              eclSess;

	private int                     mDirection;
	private MacroEvaluableIntf      direction;
	private MacroEvaluableIntf      mClear;
	private MacroEvaluableIntf      mTimeout;
	private MacroEvaluableIntf      mPCCodePage;
	private MacroEvaluableIntf      mHostOrient;
	private MacroEvaluableIntf      mPCOrient;
	private MacroEvaluableIntf      mPCFType;
	private MacroEvaluableIntf      mLamAlefExpansion;
	private MacroEvaluableIntf      mLamAlefCompression;
	private MacroEvaluableIntf      mSymSwap;
	private MacroEvaluableIntf      mNumerals;
	private MacroEvaluableIntf      mRoundTrip;

	private MacroEvaluableIntf      mHostFile;
	private MacroEvaluableIntf      mPCFile;
	private MacroEvaluableIntf      mOptions;
	private MacroEvaluableIntf      mMTUSize;

	// Cached ECLSession class used to build the file transfer object
	static Class eclSessionClass;

	/**
	 *  Basic constructor.
	 *  Initializes default values.
	 */
	public MacroActionXfer() {
		// Initialize file xfer variables
		direction           = new MacroValueString("send");
		mDirection          = DIRECTION_SEND;
		mClear              = new MacroValueBoolean(true);
		// The default timeout is 10000 ms. The default MTU size below is 2500.
		mTimeout            = new MacroValueInteger(10000);
		// The default code page is the first entry FileTransfer lists for the locale-based code
		// page. setAttributes() repeats this when pccodepage is absent.
		mPCCodePage         = new MacroValueString(
			(String)FileTransfer.listPCCodePages(
				CodePage.getLocaleBasedCodePage(
				String.valueOf("1"))
		).nextElement());
		mHostOrient         = null;
		mPCOrient           = null;
		mPCFType            = null;
		mLamAlefExpansion   = null;
		mLamAlefCompression = null;
		mHostFile           = null;
		mPCFile             = null;
		mOptions            = null;
		mSymSwap            = null;
		mNumerals           = null;
		mRoundTrip          = null;
		mMTUSize			= new MacroValueInteger(Integer.parseInt(
			"2500"));

		// Override MTU Size with the value stored in the session configuration
		if (super.mECLSession != null) {
			String mtuSizeStr = super.mECLSession.getProperties().getProperty(
				"SESSION_MTU_SIZE");

			if (mtuSizeStr != null) {
				this.setMTUSize(mtuSizeStr);
			}
		}
	}

	public MacroActionXfer(int direction,
					String hostFile,
					String pcFile,
					String options,
					boolean clear,
					int timeout,
	                String pcCodePage,
	                String hostorientation,
	                String pcorientation,
	                String pcFileType,
	                String lamaleFExpansion,
	                String lamaleFCompression) {
		// With no symSwap, numerals or roundTrip given, those stay null and are omitted from
		// format() and execute(). The MTU size falls back to 2500.
		this(direction, hostFile, pcFile, options, clear, timeout,
			 pcCodePage, hostorientation, pcorientation,
			 pcFileType, lamaleFExpansion, lamaleFCompression, null, null, null, Integer.parseInt(
			"2500"));
	}

	public MacroActionXfer(int direction,
					String hostFile,
					String pcFile,
					String options,
					boolean clear,
					int timeout,
	                String pcCodePage,
	                String hostorientation,
	                String pcorientation,
	                String pcFileType,
	                String lamaleFExpansion,
	                String lamaleFCompression,
					String symSwap,
					String numerals,
					String roundTrip) {
		this(direction, hostFile, pcFile, options, clear, timeout,
			 pcCodePage, hostorientation, pcorientation,
			 pcFileType, lamaleFExpansion, lamaleFCompression, symSwap,
			 numerals, roundTrip, Integer.parseInt(
			"2500"));
	}

	public MacroActionXfer(int direction,
					String hostFile,
					String pcFile,
					String options,
					boolean clear,
					int timeout,
	                String pcCodePage,
	                String hostorientation,
	                String pcorientation,
	                String pcFileType,
	                String lamaleFExpansion,
	                String lamaleFCompression,
					String symSwap,
					String numerals,
					String roundTrip,
					int mtuSize) {

		// Create Evaluable objects from the parameters
		if (hostFile != null) {
			this.mHostFile = createEvaluable(hostFile,
											 0);
		} else {
			this.mHostFile = null;
		}
		if (pcFile != null) {
			this.mPCFile   = createEvaluable(pcFile,
											 0);
		} else {
			this.mPCFile = null;
		}

		if (options != null) {
			this.mOptions  = createEvaluable(options,
											 0);
		} else {
			this.mOptions = null;
		}

		// The int direction and its name are kept in step. An unknown int is named "send" but
		// keeps its numeric value in mDirection.
		this.mDirection = direction;
		this.direction  = new MacroValueString(directionName(direction));
		this.mClear                 = new MacroValueBoolean(clear);
		this.mTimeout               = new MacroValueInteger(timeout);
		// Unlike the optional attributes, pcCodePage is passed to createEvaluable without a null
		// check.
		this.mPCCodePage			= createEvaluable(pcCodePage,
												0);
		if (hostorientation != null) {
			this.mHostOrient            = createEvaluable(hostorientation,
														0);
		} else {
			this.mHostOrient = null;
		}
		if (pcorientation != null){
			this.mPCOrient              = createEvaluable(pcorientation,
													  0);
		} else {
			this.mPCOrient = null;
		}
		if (pcFileType != null){
			this.mPCFType               = createEvaluable(pcFileType,
												0);
		} else {
			this.mPCFType = null;
		}
		if (lamaleFExpansion != null){
			this.mLamAlefExpansion      = createEvaluable(lamaleFExpansion,
													0);
		} else {
			this.mLamAlefExpansion = null;
		}
		if (lamaleFCompression != null) {
			this.mLamAlefCompression    = createEvaluable(lamaleFCompression,
													0);
		} else {
			this.mLamAlefCompression = null;
		}
		if (symSwap != null) {
			this.mSymSwap               = createEvaluable(symSwap,
												0);
		} else {
			this.mSymSwap = null;
		}
		if (numerals != null) {
			this.mNumerals              = createEvaluable(numerals,
												0);
		} else {
			this.mNumerals = null;
		}
		if (roundTrip != null) {
			this.mRoundTrip             = createEvaluable(roundTrip,
												0);
		} else {
			this.mRoundTrip = null;
		}
		if (mtuSize != -1) {
			this.mMTUSize				= new MacroValueInteger(mtuSize);
		} else {
			this.mMTUSize				= new MacroValueInteger(Integer.parseInt(
			"2500"));
		}
	}

	/**
	 * Returns the XML representation of the macro action.
	 * @param indent The indentation level (not used).
	 * @param fullNPE If true, clear and timeout are written even when they hold their default values.
	 */
	public String format(int indent, boolean fullNPE) {
		// Return the XML format of this object
		String msg = "<filexfer ";

		// Direction
		msg += "direction=\"" + this.direction.toRawString() + "\" ";

		// Define default values	
		String hostfileValue = "";
		String pcfileValue   = "";
		String optionValue   = "";
		
		if (this.mHostFile != null) {
			hostfileValue = this.mHostFile.toRawString();
		} 

		// hostfile is required
		hostfileValue = MacroAction.escapeChars(hostfileValue);
		msg += "hostfile=\"" + hostfileValue + "\" ";
		if (this.mPCFile != null) {
			pcfileValue = this.mPCFile.toRawString();
		} 

		// pcfile is required
		pcfileValue = MacroAction.escapeChars(pcfileValue);
		msg += "pcfile=\"" + pcfileValue + "\" ";

		if (this.mOptions != null) {
			optionValue = this.mOptions.toRawString();
		} 
		
		// Options may be an empty string
		msg += "options=\"" + optionValue + "\" ";

		// Clear is written unless it is true (the default), or when full output is requested
		if (!this.mClear.toRawString().equalsIgnoreCase("true") ||
			fullNPE) {
			msg += "clear=\"" + this.mClear.toRawString() + "\" ";
		}

		// Timeout is written unless it is 10000 (the default), or when full output is requested
		if (!this.mTimeout.toRawString().equals("10000") ||
			fullNPE) {
			msg += "timeout=\"" + this.mTimeout.toRawString() + "\" ";
		}

		// pccodePage is required
		msg += "pccodepage=\"" + this.mPCCodePage.toRawString() + "\" ";

		// Host file orientation
		if (this.mHostOrient != null &&
			!this.mHostOrient.toRawString().equals("")) {
			msg += "hostorientation=\"" + this.mHostOrient.toRawString() + "\" ";
		}

		// PC file orientation
		if (this.mPCOrient != null &&
			!this.mPCOrient.toRawString().equals("")) {
			msg += "pcorientation=\"" + this.mPCOrient.toRawString() + "\" ";
		}

		// PC file type
		if (this.mPCFType != null &&
			!this.mPCFType.toRawString().equals("")) {
				msg += "pcfiletype=\"" + this.mPCFType.toRawString() + "\" ";
		}

		// Lam-Alef Expansion
		if (this.mLamAlefExpansion != null &&
			!this.mLamAlefExpansion.toRawString().equals("")) {
			msg += "lamalefexpansion=\"" + this.mLamAlefExpansion.toRawString() + "\" ";
		}

		// Lam-Alef Compression
		if (this.mLamAlefCompression != null &&
			!this.mLamAlefCompression.toRawString().equals("")) {
			msg += "lamalefcompression=\"" + this.mLamAlefCompression.toRawString() + "\" ";
		}

		// Symmetric swapping
		if (this.mSymSwap != null &&
			!this.mSymSwap.toRawString().equals("")) {
			msg += "symswap=\"" + this.mSymSwap.toRawString() + "\" ";
		}

		// Numerals
		if (this.mNumerals != null &&
			!this.mNumerals.toRawString().equals("")) {
			msg += "numerals=\"" + this.mNumerals.toRawString() + "\" ";
		}

		// Round trip
		if (this.mRoundTrip != null &&
			!this.mRoundTrip.toRawString().equals("")) {
			msg += "roundtrip=\"" + this.mRoundTrip.toRawString() + "\" ";
		}

		// MTU Size
		if (!this.mMTUSize.toRawString().equals("")) {
			msg += "mtusize=\"" + this.mMTUSize.toRawString() + "\" ";
		}

		// Close out the macro action XML statement
		msg += " />";

		return msg;
	}

	/**
	 * This routine is used to execute the action.
	 */
	public void execute() {

		try {

			// Get the params.
			int dir = getDirection();
			boolean clear = this.mClear.toBoolean();
			int timeout = this.mTimeout.toInteger();
			int mtuSize = this.mMTUSize.toInteger();
			String pcCodePage = null;
			String hostOrient = null;
			String pcOrient = null;
			String pcFType = null;
			String lamEx = null;
			String lamComp = null;
			String symSwap = null;
			String numerals = null;
			String roundTrip = null;
			String hostFile = null;
			String PCFile = null;
			String options = null;

			// All expressions are evaluated here, at run time, so macro variables hold their
			// current values. A null field stays null and its setter is skipped below.
			if (this.mPCCodePage != null){
				pcCodePage = this.mPCCodePage.toStr();
			}
			if (this.mHostOrient != null){
				hostOrient = this.mHostOrient.toStr();
			}
			if (this.mPCOrient != null){
				pcOrient = this.mPCOrient.toStr();
			}
			if (this.mPCFType != null){
				pcFType = this.mPCFType.toStr();
			}
			if (this.mLamAlefExpansion != null){
				lamEx = this.mLamAlefExpansion.toStr();
			}
			if (this.mLamAlefCompression != null){
				lamComp = this.mLamAlefCompression.toStr();
			}
			if (this.mSymSwap != null){
				symSwap = this.mSymSwap.toStr();
			}
			if (this.mNumerals != null){
				numerals = this.mNumerals.toStr();
			}
			if (this.mRoundTrip != null) {
				roundTrip = this.mRoundTrip.toStr();
			}
			if (this.mHostFile != null) {
				hostFile = this.mHostFile.toStr();
			}
			if (this.mPCFile != null) {
				PCFile = this.mPCFile.toStr();
			}
			if (this.mOptions !=null){
				options = this.mOptions.toStr();
			}

			// mXfer is disposed and set to null at the end of every execute(), so each run builds
			// a fresh transfer object bound to the current session.
			if (this.mXfer == null) {
				// Instantiate a file transfer object if we never have before
				Object[]        cons = new Object[1];
				// The ECLSession class is looked up once and cached in the static field. The
				// one-element parameter type array must match cons, so FileTransferStatus is built
				// through its single-argument ECLSession constructor.
				Class[]         consc = { (eclSessionClass != null) ? eclSessionClass : (eclSessionClass = classForName("com.ibm.eNetwork.ECL.ECLSession")) };
				cons[0] = super.mECLSession;
				mXfer = (FTStatusIntf)BeanUtil.createInstance(
					"com.ibm.eNetwork.beans.HOD.ft.FileTransferStatus",
					cons,
					consc);
			}

			// Set the timeout and the pccodePage.
			mXfer.setTimeout(timeout);
			mXfer.setPCCodePage(pcCodePage);

			// Set clear option
			mXfer.setClear(clear);

			// set the MTU Size
			mXfer.setMTUSize(mtuSize);

			if (hostOrient != null){
				mXfer.setHostFileOrientation( hostOrient);
			}

			if (pcOrient != null){
				mXfer.setPCFileOrientation(pcOrient);
			}
			if (pcFType != null){
				mXfer.setPCFileType(pcFType);
			}
			if (lamEx != null){
				mXfer.setLam_AlefExpansion(lamEx);
			}
			if (lamComp != null){
				mXfer.setLam_AlefCompression(lamComp);
			}
			if (symSwap != null){
				mXfer.setSym_Swap(symSwap);
			}
			if (numerals != null){
				mXfer.setNumerals(numerals);
			}
			if (roundTrip != null){
				mXfer.setRound_Trip(roundTrip);
			}

			// Transfer in the requested direction
			if (dir == MacroActionXfer.DIRECTION_SEND) {
				// sendFile takes the PC file first and receiveFile takes the host file first. Keep
				// the argument order tied to the direction.
				mXfer.sendFile(PCFile, hostFile, options);
			} else {
				mXfer.receiveFile(hostFile, PCFile, options);
			}

		} catch (ECLErr err) {
			// An ECLErr is logged at level 8 and the macro is put into state 2. No exception
			// leaves execute(), so the caller learns of the failure only through the macro state.
			mMacro.logExceptionEntry("MacroActionXfer.execute(): " + mMacro.nls.get("KEY_M_INTERAL_ERR"), err, 8);
			mMacro.setState(2);
		}

		// This runs after the try, whether the transfer finished or failed with ECLErr. The
		// transfer object therefore never outlives one execute() call.
		if (mXfer != null) {
			mXfer.dispose();
			mXfer = null;
		}
	}

	/**
	 * This method would be called by a macro on another thread to halt
	 * execution in the middle of a wait.
	 */
	public void halt() {
		// do nothing to halt for a non-waiting action
	}

	// Setters/getters

	/**
	 * Set the direction of the file transfer: DIRECTION_SEND or DIRECTION RECEIVE.
	 * @param dir Direction value.
	 */
	public void setDirection(int dir) {
		this.mDirection = dir;
		this.direction = new MacroValueString(directionName(mDirection));
	}

	/**
	 * Set the direction of the file transfer: send or receive.
	 * @param dirLit String literal direction value.
	 */
	public void setDirection(String dirLit) {
		// Literal "send" and "receive" are matched case-insensitively. They are stored in lower
		// case, so format() writes them normalized.
		if (dirLit.equalsIgnoreCase("send")) {
			this.direction = new MacroValueString("send");
			this.mDirection = DIRECTION_SEND;
		} else if (dirLit.equalsIgnoreCase("receive")) {
			this.direction = new MacroValueString("receive");
			this.mDirection = DIRECTION_RECEIVE;
		} else { // assume a variable expression, resolved when the action runs
			this.direction = createEvaluable(dirLit, 0);
			// -9999 is the sentinel getDirection() checks to evaluate the expression at run time
			// instead of using a fixed constant.
			this.mDirection = -9999;
		}
	}

	/**
	 * This replaces only the evaluable and leaves mDirection untouched. If mDirection is a
	 * constant, getDirection() ignores this value.
	 */
	public void setDirection(MacroEvaluableIntf direction) {
		this.direction = direction;
	}

	/**
	 * Get the direction of the file transfer, DIRECTION_SEND or DIRECTION_RECEIVE.
	 * @return Direction value.
	 */
	public int getDirection() {
		// -9999 marks a direction given as an expression. It is resolved on every call by
		// evaluating it. A result other than "send" or "receive" (case ignored) is returned
		// unchanged as -9999.
		int dir = this.mDirection;
		if (dir == -9999) {
			String dirStr = this.direction.toStr();
			if (dirStr.equalsIgnoreCase("receive")) {
				dir = MacroActionXfer.DIRECTION_RECEIVE;
			} else if (dirStr.equalsIgnoreCase("send")) {
				dir = MacroActionXfer.DIRECTION_SEND;
			}
		}
		return dir;
	}

	/**
	 * Get the direction of the file transfer as a String. This is the raw mechanism.
	 * @return Direction value.
	 */
	public String getDirectionRaw() {
		return this.direction.toRawString();
	}

	/**
	 * Set the clear variable.
	 * @param cl Clear variable.
	 */
	public void setClear(boolean cl) {
		this.mClear = new MacroValueBoolean(cl);
	}

	public void setClear(MacroEvaluableIntf clear) {
		mClear = clear;
	}

	/**
	 * This method sets the clear variable to a boolean expression built from the received parameter.
	 */
	public void setClear(String cl) {
		// Type code 3 gives a boolean expression. A value that cannot be parsed raises
		// VariableException to the caller.
		this.mClear = createEvaluable(cl, 3);
	}

	/**
	 * Get the clear variable.
	 * @return Clear variable.
	 */
	public boolean getClear() {
		return this.mClear.toBoolean();
	}

	/**
	 * Get the clear variable.
	 * This is the raw mechanism.
	 * @return Clear variable.
	 */
	public String getClearRaw() {
		return this.mClear.toRawString();
	}

	/**
	 * Set the timeout value.
	 * @param timeout Timeout value in milliseconds.
	 */
	public void setTimeout(int timeout) {
		this.mTimeout = new MacroValueInteger(timeout);
	}

	public void setTimeout(MacroEvaluableIntf timeout) {
		this.mTimeout = timeout;
	}

	/**
	 * This method sets the timeout variable to an integer expression built from the received parameter.
	 */
	public void setTimeout(String to) {
		// Type code 1 gives an integer expression in milliseconds.
		this.mTimeout = createEvaluable(to, 1);
	}

	/**
	 * Get the timeout value in milliseconds.
	 * @return Timeout value.
	 */
	public int getTimeout() {
		return this.mTimeout.toInteger();
	}

	/**
	 * Get the timeout value in milliseconds.
	 * This is the raw mechanism.
	 * @return mTimeout value.
	 */
	public String getTimeoutRaw() {
		return this.mTimeout.toRawString();
	}

	/**
	 * Set the mtu size value.
	 * @param mtuSize MTUSize value.
	 */
	public void setMTUSize(int mtuSize) {
		this.mMTUSize = new MacroValueInteger(mtuSize);
	}

	public void setMTUSize(MacroEvaluableIntf mtuSize) {
		this.mMTUSize = mtuSize;
	}

	/**
	 * This method sets the mMTUSize variable to an integer expression built from the received parameter.
	 */
	public void setMTUSize(String mtuSize) {
		// Type code 1 gives an integer expression. Both the constructor's session override and
		// setAttributes() go through this path.
		this.mMTUSize = createEvaluable(mtuSize, 1);
	}

	/**
	 * Get the mtu size value.
	 * @return MTUSize value.
	 */
	public int getMTUSize() {
		return this.mMTUSize.toInteger();
	}

	/**
	 * Get the mtu size value.
	 * This is the raw mechanism.
	 * @return MTUSize value.
	 */
	public String getMTUSizeRaw() {
		return this.mMTUSize.toRawString();
	}

	/**
	 * Set the host file parameter.
	 * @param value Host file.
	 */
	public void setHostFile(String value) {
		this.mHostFile = createEvaluable(value, 0);
	}

	public void setHostFile(MacroEvaluableIntf hostFile) {
		this.mHostFile = hostFile;
	}

	/**
	 * Get the host file parameter.
	 * @return Host file.
	 */
	public String getHostFile() {
		// The plain getters evaluate the expression and return null when unset. The Raw getters
		// return the unevaluated text, or "" when unset.
		String val = null;
		if (this.mHostFile != null) {
			val = this.mHostFile.toStr();
		}
			return val;
	}

	/**
	 * 	Get the host file parameter.
	 * 	This is the raw mechanism.
	 * 	@return Host file.
	 */
	public String getHostFileRaw() {
		// This returns "" rather than null, so associateAttributes() always has text to rebuild
		// from.
		String val = "";
		if (this.mHostFile != null) {
			val = this.mHostFile.toRawString();
		}
			return val;
	}

	public void setPCFile(String value) {
		this.mPCFile = createEvaluable(value, 0);
	}

	public void setPCFile(MacroEvaluableIntf PCFile) {
		this.mPCFile = PCFile;
	}

	/**
	 * Get the PC file parameter.
	 * @return File Path.
	 */
	public String getPCFile() {
		String val = null;
		if (this.mPCFile != null) {
			val = this.mPCFile.toStr();
		}
			return val;
	}

	/**
	 * 	Get the PC file parameter.
	 * 	This is the raw mechanism.
	 * 	@return File Path.
	 */
	public String getPCFileRaw() {
		String val = "";
		if (this.mPCFile != null) {
			val = this.mPCFile.toRawString();
		}
			return val;
	}

	public void setOptions(String value) {
		this.mOptions = createEvaluable(value, 0);
	}

	public void setOptions(MacroEvaluableIntf options) {
		this.mOptions = options;
	}

	/**
	 * Get the options parameter.
	 * @return options.
	 */
	public String getOptions() {
		String val = null;
		if (this.mOptions != null) {
			val = this.mOptions.toStr();
		}
		return val;
	}

	/**
	 * 	Get the options parameter.
	 * 	This is the raw mechanism.
	 * 	@return options.
	 */
	public String getOptionsRaw() {
		String val = "";
		if (this.mOptions != null) {
			val = this.mOptions.toRawString();
		}
			return val;
	}

	public void setPCCodePage(String value) {
		this.mPCCodePage = createEvaluable(value, 0);
	}

	public void setPCCodePage(MacroEvaluableIntf PCCodePage) {
		this.mPCCodePage= PCCodePage;
	}

	/**
	 * Get the PCCodePage.
	 * @return PCCodePage.
	 */
	public String getPCCodePage() {
		String val = null;
		if (this.mPCCodePage != null) {
			val = this.mPCCodePage.toStr();
		}
		return val;
	}

	/**
	 *	 Get the PCCodePage.
	 *	 This is the raw mechanism.
	 *	 @return PCCodePage.
	 */
	public String getPCCodePageRaw() {
		String val = "";
		if (this.mPCCodePage != null) {
			val = this.mPCCodePage.toRawString();
		}
			return val;
	}

	public void setHostOrientation(String value) {
		this.mHostOrient= createEvaluable(value, 0);
	}

	public void setHostOrientation(MacroEvaluableIntf HostOrient) {
		this.mHostOrient= HostOrient;
	}

	/**
	 * Get the Host Orientation.
	 * @return Host Orientation.
	 */
	public String getHostOrientation() {
		String val = null;
		if (this.mHostOrient != null) {
			val = this.mHostOrient.toStr();
		}
		return val;
	}

	/**
	 *	  Get the Host Orientation.
	 *	  This is the raw mechanism.
	 *	  @return Host Orientation.
	 */
	public String getHostOrientationRaw() {
		String val = "";
		if (this.mHostOrient != null) {
			val = this.mHostOrient.toRawString();
		}
			return val;
	}

	// PCOrient

	public void setPCOrientation(String value) {
		this.mPCOrient = createEvaluable(value, 0);
	}

	public void setPCOrientation(MacroEvaluableIntf PCOrient) {
		this.mPCOrient = PCOrient;
	}

	/**
	 * Get the PC Orientation.
	 * @return PC Orientation.
	 */
	public String getPCOrientation() {
		String val = null;
		if (this.mPCOrient != null) {
			val = this.mPCOrient.toStr();
		}
		return val;
	}

	/**
	 *    Get the PC Orientation.
	 *    This is the raw mechanism.
	 *	@return PC Orientation.
	 */
	public String getPCOrientationRaw() {
		String val = "";
		if (this.mPCOrient != null) {
			val = this.mPCOrient.toRawString();
		}
			return val;
	}

	// PCFile Type

	public void setPCFileType(String value) {
		this.mPCFType = createEvaluable(value, 0);
	}

	public void setPCFileType(MacroEvaluableIntf PCFType) {
		this.mPCFType = PCFType;
	}

	/**
	 * Get the PC File Type.
	 * @return PC File Type.
	 */
	public String getPCFileType() {
		String val = null;
		if (this.mPCFType != null) {
			val = this.mPCFType.toStr();
		}
		return val;
	}

	/**
	 * 	Get the PC File Type.
	 * 	This is the raw mechanism.
	 * 	@return PC File Type.
	 */
	public String getPCFileTypeRaw() {
		String val = "";
		if (this.mPCFType != null) {
			val = this.mPCFType.toRawString();
		}
			return val;
	}

	// LamAlefExpansion

	public void setLam_AlefExpansion(String value) {
		this.mLamAlefExpansion = createEvaluable(value, 0);
	}

	public void setLam_AlefExpansion(MacroEvaluableIntf LamAlefExpansion) {
		this.mLamAlefExpansion = LamAlefExpansion;
	}
	/**
	 * Get the Lam-Alef Expansion.
	 * @return Lam-Alef Expansion.
	 */
	public String getLam_AlefExpansion() {
		String val = null;
		if (this.mLamAlefExpansion != null) {
			val = this.mLamAlefExpansion.toStr();
		}
		return val;
	}

	/**
	 * 	Get the Lam-Alef Expansion.
	 * 	This is the raw mechanism.
	 * 	@return Lam-Alef Expansion.
	 */
	public String getLam_AlefExpansionRaw() {
		String val = "";
		if (this.mLamAlefExpansion != null) {
			val = this.mLamAlefExpansion.toRawString();
		}
			return val;
	}

	// LamAlefCompression

	public void setLam_AlefCompression(String value) {
		this.mLamAlefCompression = createEvaluable(value, 0);
	}

	public void setLam_AlefCompression(MacroEvaluableIntf LamAlefCompression) {
		this.mLamAlefCompression = LamAlefCompression;
	}

	/**
	 * Get the Lam-Alef Compression.
	 * @return Lam-Alef Compression.
	 */
	public String getLam_AlefCompression() {
		String val = null;
		if (this.mLamAlefCompression != null) {
			val = this.mLamAlefCompression.toStr();
		}
		return val;
	}

	/**
	 *       Get the Lam-Alef Compression.
	 *       This is the raw mechanism.
	 *	   @return Lam-Alef Compression.
	 */
	public String getLam_AlefCompressionRaw() {
		String val = "";
		if (this.mLamAlefCompression != null) {
			val = this.mLamAlefCompression.toRawString();
		}
			return val;
	}

	// SymSwap

	public void setSym_Swap(String value) {
		this.mSymSwap = createEvaluable(value, 0);
	}

	public void setSym_Swap(MacroEvaluableIntf SymSwap) {
		this.mSymSwap= SymSwap;
	}

	/**
	 * Get the Symmetric Swapping.
	 * @return Symmetric Swapping.
	 */
	public String getSym_Swap() {
		String val = null;
		if (this.mSymSwap != null) {
			val = this.mSymSwap.toStr();
		}
		return val;
	}

	/**
	 * 	Get the Symmetric Swapping.
	 * 	This is the raw mechanism.
	 * 	@return Symmetric Swapping.
	 */
	public String getSym_SwapRaw() {
		String val = "";
		if (this.mSymSwap != null) {
			val = this.mSymSwap.toRawString();
		}
			return val;
	}

	// Numerals

	public void setNumerals(String value) {
		this.mNumerals = createEvaluable(value, 0);
	}

	public void setNumerals(MacroEvaluableIntf Numerals) {
		this.mNumerals = Numerals;
	}

	/**
	 * Get the Numerals.
	 * @return Numerals.
	 */
	public String getNumerals() {
		String val = null;
		if (this.mNumerals != null) {
			val = this.mNumerals.toStr();
		}
		return val;
	}

	/**
	 * 	Get the Numerals.
	 * 	This is the raw mechanism.
	 * 	@return Numerals.
	 */
	public String getNumeralsRaw() {
		String val = "";
		if (this.mNumerals != null) {
			val = this.mNumerals.toRawString();
		}
			return val;
	}

	// RoundTrip

	public void setRound_Trip(String value) {
		this.mRoundTrip = createEvaluable(value, 0);
	}

	public void setRound_Trip(MacroEvaluableIntf RoundTrip) {
		this.mRoundTrip = RoundTrip;
	}

	/**
	 * Get the Round Trip.
	 * @return Round Trip.
	 */
	public String getRound_Trip() {
		String val = null;
		if (this.mRoundTrip != null) {
			val = this.mRoundTrip.toStr();
		}
		return val;
	}

	/**
	 *	Get the Round Trip.
	 *	This is the raw mechanism.
	 * 	@return Round Trip.
	 */
	public String getRound_TripRaw() {
		String val = "";
		if (this.mRoundTrip != null) {
			val = this.mRoundTrip.toRawString();
		}
			return val;
	}



	/**
	 * Any value other than DIRECTION_RECEIVE, including -9999, yields "send".
	 */
	private static String directionName(int direction) {

		String dirName = "send";

		if (direction == MacroActionXfer.DIRECTION_RECEIVE) {
			dirName = "receive";
		}
		return dirName;
	}

	/**
	 * This method associates the attributes just parsed with the variable processor, which will be responsible for evaluating later expressions.
	 */
	public MacroParseEvent       setAttributes(Hashtable attrs) throws MacroException {
		// Each problem is reported through setError and parsing continues. One call can record
		// several errors, and the fields that did parse keep their new values.
		String tmpVal;

		// Direction attribute
		tmpVal = (String)attrs.get("direction");
		if (tmpVal != null) {
			if (tmpVal.equalsIgnoreCase("send")) {
				this.direction = new MacroValueString("send");
				this.mDirection = DIRECTION_SEND;
			} else if (tmpVal.equalsIgnoreCase("receive")) {
				this.direction = new MacroValueString("receive");
				this.mDirection = DIRECTION_RECEIVE;
			} else {
				// A direction other than a literal is taken as an expression. A static value is
				// checked against send/receive now, and a dynamic one only when getDirection()
				// runs.
				try {
					this.direction = createEvaluable(tmpVal, 0);
					
				// Validate the value if it is static
				if ( !this.direction.isDynamic() ) {
					String staticValue = this.direction.toStr();

					if (!(staticValue.equalsIgnoreCase("send")
						|| staticValue.equalsIgnoreCase("receive"))) {
							setError(super.nls.get("KEY_ERROR") + " -- " + super.nls.get("KEY_INVALID_PARM")
											+ ": <actions> -> <xfer> -> direction -> " + mMacro.nls.get("KEY_MP_XFER_DIR_INV"));				
							}
					}
				} catch (VariableException ve) {
					setError(super.nls.get("KEY_ERROR") + " -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION")
										+ ": <actions> -> <xfer> -> direction -> " + ve.getMessage());					
				}
				// The sentinel is set even when the expression failed to parse or validate, so
				// mDirection is never left at a constant that conflicts with the evaluable.
				this.mDirection = -9999;
			}
		} else {
			// Direction is required
			setError(super.nls.get("KEY_ERROR") +
					" -- " + super.nls.get("KEY_INVALID_PARM") +
					": <actions> -> <xfer> -> " + mMacro.nls.get("KEY_MP_XFER_DIR_NEED"));
		}

		// Clear attribute
		tmpVal = (String)attrs.get("clear");
		if (tmpVal != null) {
			try {
				// Type code 3 is the code used for boolean attributes here. Only a static value is
				// checked, and it must be "true" or "false" case-insensitively.
				this.mClear = createEvaluable(tmpVal, 3);

			// Validate the value if it is static
			if ( !this.mClear.isDynamic() ) {
				String staticValue = this.mClear.toStr();

				if (!(staticValue.equalsIgnoreCase("true") ||
					  staticValue.equalsIgnoreCase("false"))) {
							setError(super.nls.get("KEY_ERROR") +
							" -- " + super.nls.get("KEY_INVALID_PARM") +
							": <actions> -> <xfer> -> clear -> " + mMacro.nls.get("KEY_MP_XFER_CLEAR_INV"));
					}
				}
			} catch(VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> clear -> " + ve.getMessage());					
			}
		}

		// Timeout attribute
		tmpVal = (String)attrs.get("timeout");
		if (tmpVal != null) {
			try {
				// Type code 1 is the code used for integer attributes. A static value is
				// test-converted now, so "abc" is rejected at parse time. A dynamic value can
				// still fail when it is evaluated.
				this.mTimeout = createEvaluable(tmpVal, 1);

				// Validate the integer value if static
				try {
					if ( !this.mTimeout.isDynamic() ) {
						// Try to convert the integer value
						this.mTimeout.toInteger();
					}
				} catch (NumberFormatException nfe) {
					setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("KEY_INVALID_PARM") +
						": <actions> -> <xfer> -> timeout -> " + mMacro.nls.get("KEY_MP_XFER_TIMEOUT_INV"));					

				}
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> timeout -> " + ve.getMessage());					
			}
		}

		// MTUSize attribute
		tmpVal = (String)attrs.get("mtusize");
		if (tmpVal != null) {
			try {
				// The same integer check applies as for timeout. An absent mtusize keeps the value
				// set by the constructor.
				this.mMTUSize = createEvaluable(tmpVal, 1);

				// Validate the integer value if static
				try {
					if ( !this.mMTUSize.isDynamic() ) {
						// Try to convert the integer value
						this.mMTUSize.toInteger();
					}
				} catch (NumberFormatException nfe) {
					setError(super.nls.get("KEY_ERROR") +
							" -- " + super.nls.get("KEY_INVALID_PARM") +
									": <actions> -> <xfer> -> mtusize -> " + mMacro.nls.get("KEY_MP_HOD_NFE"));
				}
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> mtusize -> " + ve.getMessage());					
			}
		}

		// Host file is required
		tmpVal = (String)attrs.get("hostfile");
		// The required hostfile and pcfile only record an error when absent. The field keeps its
		// previous value, which is null from the no-argument constructor.
		if (tmpVal == null) {
			setError(super.nls.get("KEY_ERROR") +
					" -- " + super.nls.get("KEY_INVALID_PARM") +
					": <actions> -> <xfer> -> " + mMacro.nls.get("KEY_MP_XFER_HOSTF_NEED"));
		} else {
			try{
				this.mHostFile = createEvaluable(tmpVal, 0);
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> hostfile -> " + ve.getMessage());					
			}			
		}

		// PC File is required
		tmpVal = (String)attrs.get("pcfile");
		if ( tmpVal == null ) {
			setError(super.nls.get("KEY_ERROR") +
					" -- " + super.nls.get("KEY_INVALID_PARM") +
					": <actions> -> <xfer> -> " + mMacro.nls.get("KEY_MP_XFER_PCF_NEED"));
		} else {
			try {
                this.mPCFile = createEvaluable(tmpVal, 0);
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> pcfile -> " + ve.getMessage());					
			}
		}


		// Options parameter is not required.
		tmpVal = (String)attrs.get("options");
		// A missing options attribute becomes an empty string, not null. execute() therefore
		// passes "" rather than null to the transfer call.
		if ( tmpVal == null ) {
			this.setOptions("");
		} else {
			try {
                this.mOptions = createEvaluable(tmpVal, 0);
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> options -> " + ve.getMessage());
			}
		}

		tmpVal = (String)attrs.get("pccodepage");
		// A missing pccodepage gets the same locale-based default as the constructor, overwriting
		// any earlier value.
		if ( tmpVal == null ) {
			this.mPCCodePage = new MacroValueString(
				(String)FileTransfer.listPCCodePages(
				CodePage.getLocaleBasedCodePage(
				String.valueOf("1"))
			).nextElement());
		} else {
			try {
                this.mPCCodePage = createEvaluable(tmpVal, 0);
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> pccodepage -> " + ve.getMessage());
			}
		}

		// The remaining attributes are optional. When one is absent, the field keeps its prior
		// value, usually null.
		tmpVal = (String)attrs.get("hostorientation");
		if(tmpVal != null) {
			try {
                this.mHostOrient = createEvaluable(tmpVal, 0);
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> hostorientation -> " + ve.getMessage());
			}
		}

		tmpVal = (String)attrs.get("pcorientation");
		if(tmpVal != null) {
			try {
                this.mPCOrient = createEvaluable(tmpVal, 0);
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> pcorientation -> " + ve.getMessage());
			}
		}

		tmpVal = (String)attrs.get("pcfiletype");
		if(tmpVal != null) {
			try {
                this.mPCFType = createEvaluable(tmpVal, 0);
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> pcfiletype -> " + ve.getMessage());
			}
		}

		tmpVal = (String)attrs.get("lamalefexpansion");
		if (tmpVal != null) {
			try {
                this.mLamAlefExpansion = createEvaluable(tmpVal, 0);
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> lamalefexpansion -> " + ve.getMessage());
			}
		}

		tmpVal = (String)attrs.get("lamalefcompression");
		if (tmpVal != null) {
			try {
                this.mLamAlefCompression = createEvaluable(tmpVal, 0);
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> lamalefcompression -> " + ve.getMessage());
			}
		}

		tmpVal = (String)attrs.get("symswap");
		if (tmpVal != null) {
			try {
                this.mSymSwap = createEvaluable(tmpVal, 0);
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> symswap -> " + ve.getMessage());
			}
		}

		tmpVal = (String)attrs.get("numerals");
		if (tmpVal != null) {
			try {
                this.mNumerals = createEvaluable(tmpVal, 0);
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> numerals -> " + ve.getMessage());
			}
		}

		tmpVal = (String)attrs.get("roundtrip");
		if (tmpVal != null) {
			try {
                this.mRoundTrip = createEvaluable(tmpVal, 0);
			} catch (VariableException ve) {
				setError(super.nls.get("KEY_ERROR") +
						" -- " + super.nls.get("MACRO_VAR_INVALID_EXPRESSION") +
						": <actions> -> <xfer> -> roundtrip -> " + ve.getMessage());
			}
		}

		//
		// Return the parse event
		//
		return super.mPE;
	}

	/**
	 * This method is call between the creation of the action macro and the surrounding variable management.
	 * It allows the action to coordinate the attributes with the variable management of the overall macro
	 * action before its execution
	 */
	public void associateAttributes() {

		// Timeout attribute
		this.setTimeout( this.getTimeoutRaw() );

		// Clear attribute
		this.setClear( this.getClearRaw() );

		// pccodePage attribute
		this.setPCCodePage( this.getPCCodePageRaw() );

		// Direction attribute
		this.setDirection(this.getDirectionRaw() );

		//PCFile attribute
		this.setPCFile(this.getPCFileRaw());

		//PCOrient attribute
		this.setPCOrientation(this.getPCOrientationRaw());

		//PCFile Type attribute
		this.setPCFileType(this.getPCFileTypeRaw());

		//Host orientation attribute
		this.setHostOrientation(this.getHostOrientationRaw());

		//FTP Options
		this.setOptions(this.getOptionsRaw());

		//HostFile attribute
		this.setHostFile(this.getHostFileRaw());
		
		//LAMALEFEXpansion attribute
		this.setLam_AlefExpansion(this.getLam_AlefExpansionRaw());

		//LamAlefCompression attribute
		this.setLam_AlefCompression(this.getLam_AlefCompressionRaw());

		//Symswap attribute
		this.setSym_Swap(this.getSym_SwapRaw());

		//Numerals attribute
		this.setNumerals(this.getNumeralsRaw());

		//RoundTrip attribute
		this.setRound_Trip(this.getRound_TripRaw());
	}

	/**
	 * This method is call between the creation of the action macro and the surrounding variable management.
	 * It allows the action to coordinate the attributes with the variable management of the overall macro action before its execution. The variable will be converted to the display format for evaluation.
	 */
	public void convertForVariables() {
		// Convert pcfile attribute
		if (this.mPCFile != null)
			this.mPCFile   = new MacroValueString(MacroVariables.doConvertForVars(this.mPCFile.toStr()));

		// Convert hostfile attribute
		if (this.mHostFile != null)
			this.mHostFile = new MacroValueString(MacroVariables.doConvertForVars(this.mHostFile.toStr()));

		// Convert options attribute
		if (this.mOptions != null)
			this.mOptions = new MacroValueString(MacroVariables.doConvertForVars(this.mOptions.toStr()));

		// Convert pccodepage attribute
		if (this.mPCCodePage != null)
			this.mPCCodePage = new MacroValueString(MacroVariables.doConvertForVars(this.mPCCodePage.toStr()));

		// Convert host orientation attribute
		if (this.mHostOrient != null)
			this.mHostOrient = new MacroValueString(MacroVariables.doConvertForVars(this.mHostOrient.toStr()));

		// convert pc orientation attribute
		if (this.mPCOrient != null)
			this.mPCOrient = new MacroValueString(MacroVariables.doConvertForVars(this.mPCOrient.toStr()));

		// convert pc file type attribute
		if (this.mPCFType != null)
			this.mPCFType = new MacroValueString(MacroVariables.doConvertForVars(this.mPCFType.toStr()));

		// convert Lam-Alef Expansion attribute
		if (this.mLamAlefExpansion != null)
			this.mLamAlefExpansion = new MacroValueString(MacroVariables.doConvertForVars(this.mLamAlefExpansion.toStr()));

		// convert Lam-Alef Compression Attribute
		if (this.mLamAlefCompression != null)
			this.mLamAlefCompression = new MacroValueString(MacroVariables.doConvertForVars(this.mLamAlefCompression.toStr()));

		// Convert Symmetric Swapping
		if (this.mSymSwap != null)
			this.mSymSwap = new MacroValueString(MacroVariables.doConvertForVars(this.mSymSwap.toStr()));

		// Convert Numerals attribute
		if (this.mNumerals != null)
			this.mNumerals = new MacroValueString(MacroVariables.doConvertForVars(this.mNumerals.toStr()));

		// Convert Round trip attribute
		if (this.mRoundTrip != null)
			this.mRoundTrip = new MacroValueString(MacroVariables.doConvertForVars(this.mRoundTrip.toStr()));
	}

	/**
	 Clone the macro action. This will create an exact copy of this object.
	 */
	public Object clone() {

		// The no-argument constructor supplies defaults, and every field is then overwritten from
		// this object.
		MacroActionXfer clon = new MacroActionXfer();

		clon.setVariables(this.macVars, this.chainedVars);

		if (this.macComments != null) {
			clon.setComments(
				(MacroComments)this.macComments.clone());
		}

		clon.smartVars = this.smartVars;

		// The evaluables are shared with the original, not copied. Only the comments are
		// deep-cloned, and smartVars is shared as well.
		clon.setTimeout(this.mTimeout);
		clon.setClear(this.mClear);
		clon.setPCCodePage(this.mPCCodePage);
		// The order matters. setDirection(int) copies mDirection but rebuilds direction from the
		// name, and -9999 maps to "send". The next call then puts back the real evaluable, so an
		// expression direction survives the copy.
		clon.setDirection(this.mDirection);
		clon.setDirection(this.direction); // also copy the evaluable direction
		clon.setPCFile(this.mPCFile);
		clon.setPCOrientation(this.mPCOrient);
		clon.setPCFileType(this.mPCFType);
		clon.setHostOrientation(this.mHostOrient);
		clon.setOptions(this.mOptions);
		clon.setHostFile(this.mHostFile);

		clon.setLam_AlefExpansion(this.mLamAlefExpansion);
		clon.setLam_AlefCompression(this.mLamAlefCompression);
		clon.setSym_Swap(this.mSymSwap);
		clon.setNumerals(this.mNumerals);
		clon.setRound_Trip(this.mRoundTrip);
		clon.setMTUSize(this.mMTUSize);


		return clon;
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an Error rather than a checked exception.
	 * This lets the lookup sit inline in the array initializer in execute() without a try block.
	 * The class name is fixed there, so failure means the ECL library is not on the classpath.
	 */
	static Class classForName(String  className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
