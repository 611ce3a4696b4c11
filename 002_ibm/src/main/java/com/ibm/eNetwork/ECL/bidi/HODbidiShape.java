package com.ibm.eNetwork.ECL.bidi;

import java.text.Normalizer;

/**
 * Arabic shaping helpers. Only the Lam-Alef expansion is done (JDK normalization); contextual
 * shaping and Lam-Alef compression leave the text as it is.
 */
public class HODbidiShape {

	/** Shapes text in place from the layout in to the layout out. */
	public void shape(HODbidiAttribute in, HODbidiAttribute out, char[] text) {
	}

	/** Replaces each Lam-Alef ligature (U+FEF5..U+FEFC) by its two letters. */
	public char[] ExpandLamAlef(char[] text) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length; i++)
			sb.append(text[i] >= '\uFEF5' && text[i] <= '\uFEFC'
				? Normalizer.normalize(String.valueOf(text[i]), Normalizer.Form.NFKC) : String.valueOf(text[i]));
		// A new array, one char longer for each ligature expanded: three chars holding one
		// ligature give four.
		return sb.toString().toCharArray();
	}

	public char[] CompressLamAlef(char[] text) {
		return text;
	}

	public char[] CompressLamAlef(char[] text, int length, boolean rtl) {
		return text;
	}
}
