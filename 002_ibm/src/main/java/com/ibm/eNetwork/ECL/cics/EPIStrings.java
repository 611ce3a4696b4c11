package com.ibm.eNetwork.ECL.cics;

/**
 * Readable forms of the EPI return codes, event types and end reasons, for traces. The event
 * names are those CicsEpiTp handles; other values are shown as numbers.
 */
class EPIStrings {
	/**
	 * Indexed by event value. Slot 0 is never returned, since getStringEvent accepts only 1 to 5.
	 */
	private static final String[] EVENT = { null, "EPI_EVENT_SEND", "EPI_EVENT_CONVERSE",
		"EPI_EVENT_END_TRAN", "EPI_EVENT_START_ATI", "EPI_EVENT_END_TERM" };

	static String getStringRC(int rc) {
		return rc == 0 ? "OK" : "RC " + rc;
	}

	static String getStringEvent(int event) {
		return event > 0 && event < EVENT.length ? EVENT[event] : "EVENT " + event;
	}

	static String getStringEndReason(int reason) {
		return "END_REASON " + reason;
	}
}
