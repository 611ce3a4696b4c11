package candle.fw.pres.dialogs.workflow;

import java.util.StringTokenizer;

class wsPair {
	public String key;
	public String value;
	wsPair(String s) {
		// Needs a "key=value" text; a string with no "=" throws NoSuchElementException. The value
		// is all the text after the first "=", so it may hold "=" or be empty.
		StringTokenizer st = new StringTokenizer(s,"=");
		key=st.nextToken();
		value = st.nextToken("").substring(1);
	}
}
