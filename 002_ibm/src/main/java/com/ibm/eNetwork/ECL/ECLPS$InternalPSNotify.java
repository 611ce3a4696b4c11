package com.ibm.eNetwork.ECL;

/*
 * A "PS Notify" class so you can WaitForScreen() and such.
 * This is for internal use only by ECLPS and others classes in this package.
 */

class ECLPS$InternalPSNotify implements ECLPSNotify {
	private final int TYPE_SCREEN_MATCH = 1;
	private final int TYPE_CHAR_AT = 2;
	private final int TYPE_TEXT_AT = 3;
	private final int TYPE_TEXT_IN_RECT = 4;
	private final int TYPE_CURSOR = 5;

	public boolean waitCondMet;
	public boolean waitPSActive;
	private ECLScreenDesc desc;
	private ECLPS ps;
	private boolean waitForMatch;
	private int row;
	private int col;
	private String text;
	private char ch;
	private int attribute;
	private int cursorRow;
	private int cursorCol;
	private int endRow;
	private int endCol;
	private boolean caseSensitive;
	private int type;
	private final ECLPS parent;

    private ECLPS$InternalPSNotify$OIANotify oiaNotify;

	//Waiting for a screen match
	public ECLPS$InternalPSNotify(ECLPS parent, ECLPS psSess, ECLScreenDesc screenDesc, boolean wfMatch) {
		this.parent = parent;
		waitCondMet = false;
		waitPSActive = false;

		desc = screenDesc;
		ps = psSess;
		waitForMatch = wfMatch;
		type = TYPE_SCREEN_MATCH;

        // Only a screen-match wait listens to OIA events, since a match can depend on OIA state.
        // This constructor registers the listener and checkIt removes it once the condition is
        // met.
        oiaNotify = new ECLPS$InternalPSNotify$OIANotify(this);
        ps.session.GetOIA().RegisterOIAEvent(oiaNotify);
	}
	
    //Waiting for a single character
	public ECLPS$InternalPSNotify(ECLPS parent, ECLPS psSess, int r, int c, char cc, int a, boolean wfMatch) {
		this.parent = parent;
		waitCondMet = false;
		waitPSActive = false;

		ps = psSess;
		row = r;
		col = c;
		ch = cc;
		attribute = a;
		waitForMatch = wfMatch;
		type = TYPE_CHAR_AT;
	}

	//Text located at a specific row/col
	public ECLPS$InternalPSNotify(ECLPS parent, ECLPS psSess, String string, int r, int c, boolean caseSens, boolean wfMatch) {
		this.parent = parent;
		waitCondMet = false;
		waitPSActive = false;

		ps = psSess;
		text = string;
		row = r;
		col = c;
		caseSensitive = caseSens;
		waitForMatch = wfMatch;
		type = TYPE_TEXT_AT;
	}

	//Text located within a rectangle
	public ECLPS$InternalPSNotify(ECLPS parent, ECLPS psSess, String string, int r1, int c1, int r2, int c2, boolean caseSens, boolean wfMatch) {
		this.parent = parent;
		waitCondMet = false;
		waitPSActive = false;

		ps = psSess;
		text = string;
		row = r1;
		col = c1;
		endRow = r2;
		endCol = c2;
		caseSensitive = caseSens;
		waitForMatch = wfMatch;
		type = TYPE_TEXT_IN_RECT;
	}

	//Waiting for a cursor position
	public ECLPS$InternalPSNotify(ECLPS parent, ECLPS psSess, int r, int c, boolean wfMatch) {
		this.parent = parent;
		waitCondMet = false;
		waitPSActive = false;

		ps = psSess;
		cursorRow = r;
		cursorCol = c;
		waitForMatch = wfMatch;
		type = TYPE_CURSOR;
	}
	 
	public void checkIt() {
		// Lock order is first the PS, then this notifier. Other code that takes both locks must
		// use the same order to avoid deadlock.
		synchronized (ps) {
            synchronized (this) {
				try {
					boolean compareRc;
					boolean isMatch;
					switch (type) {
						case TYPE_SCREEN_MATCH:
							isMatch = ECLScreenReco.IsMatch(ps, desc);
							// waitForMatch=false waits for the screen to stop matching. The other
							// types follow the same rule.
							if ((waitForMatch == true) && (isMatch == true)) {
								waitCondMet = true;
								waitPSActive = false;

                                // The OIA listener is removed only on success. If the wait ends
                                // any other way, it stays registered.
                                ps.session.GetOIA().UnregisterOIAEvent(oiaNotify);
								
							}
							else if ((waitForMatch == false) && (isMatch == false)) {
								waitCondMet = true;
								waitPSActive = false;

                                ps.session.GetOIA().UnregisterOIAEvent(oiaNotify);
							}
							break;

						case TYPE_CHAR_AT:
							char[] chr1 = new char[1];
							// Reads one character at row and col. The attribute value is passed
							// through as given.
							ps.GetScreen(chr1, 1, row, col,1, attribute);
							char chr = chr1[0];
							if ((waitForMatch == true) && (chr == ch)) {
								waitCondMet = true;
								waitPSActive = false;
							}
							else if ((waitForMatch == false) && (chr != ch)) {
								waitCondMet = true;
								waitPSActive = false;
							}
							break;

						case TYPE_TEXT_AT:
							compareRc = ECLScreenReco.compareTextAt(ps, text, row, col, caseSensitive);
							if ((waitForMatch == true) && (compareRc == true)) {
								waitCondMet = true;
								waitPSActive = false;
							}
							else if ((waitForMatch == false) && (compareRc == false)) {
								waitCondMet = true;
								waitPSActive = false;
							}
							break;

						case TYPE_TEXT_IN_RECT:
							compareRc = ECLScreenReco.compareTextInRect(ps, text, row, col, endRow, endCol, caseSensitive);
							if ((waitForMatch == true) && (compareRc == true)) {
								waitCondMet = true;
								waitPSActive = false;
							}
							else if ((waitForMatch == false) && (compareRc == false)) {
								waitCondMet = true;
								waitPSActive = false;
							}
							break;

						case TYPE_CURSOR:
							// Matching needs both row and column to be equal. Waiting for no match
							// is satisfied when either one differs.
							if ((waitForMatch == true) && (cursorRow == ps.GetCursorRow()) && (cursorCol == ps.GetCursorCol())) {
								waitCondMet = true;
								waitPSActive = false;
							}
							else if ((waitForMatch == false) && ((cursorRow != ps.GetCursorRow()) || (cursorCol != ps.GetCursorCol()))) {
								waitCondMet = true;
								waitPSActive = false;
							}
							break;
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	///////////////////////////////////////////////////////////////////////
	// ECLPSNotify interface
	public void NotifyEvent(ECLPS eclPS) {
		if (eclPS != ps)
			return;
		// Skips the check once the condition has been met, which avoids extra screen reads.
		if (waitCondMet == false)
			checkIt();
	}

	public void NotifyStop(ECLPS eclPS, int reason) {
		if (eclPS != ps)
			return;
	}

	public void NotifyError(ECLPS eclPS, ECLErr error) {
		if (eclPS != ps)
			return;
		// Leaves waitCondMet false, so the waiter sees a failure and not a match.
		error.printStackTrace();

		// Break out of wait..
		waitPSActive = false;
	}
}
