package candle.fw.pres.dialogs.workflow;

class XMLSyntaxHelper {
	private String _meaning=null, _syntax=null;
	public XMLSyntaxHelper(String meaning, String syntax) {
		_meaning = meaning;
		_syntax = syntax;
	}
	public String toString() {
		return _meaning;
	}
	public String syntax() {
		// Null when no syntax was given; the meaning is display text, never tag syntax.
		return _syntax;
	}
	/**
	 * Equal to a String matching the meaning; the reverse, String.equals(helper), is false, and
	 * hashCode is not overridden to match.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof String) {
			if (((String)obj).equals(_meaning)) {
				return true;
			}
		}
		return super.equals(obj);
	}
}
