package candle.fw.pres.dialogs.workflow;

import java.util.StringTokenizer;

class wsPair {
	public String key;
	public String value;
	wsPair(String s) {
		// Needs a "key=value" text; a string with no "=" or with nothing after it throws
		// NoSuchElementException, and a value with another "=" keeps only the part up to it.
		StringTokenizer st = new StringTokenizer(s,"=");
		key=st.nextToken();
		value = st.nextToken();
	}
}
