package com.ibm.eNetwork.ECL.bidi;

import java.text.Bidi;
import java.text.Normalizer;

/**
 * Reorders BIDI text between logical and visual order (with the JDK's Unicode BIDI algorithm).
 */
public class HODbidiOrder {

	/** Reorders text in place from the layout in to the layout out. */
	public void order(HODbidiAttribute in, HODbidiAttribute out, char[] text) {
		// Nothing to do when both layouts have the same order or the text is empty.
		if (in.isLogical() == out.isLogical() || text.length == 0)
			return;
		// The base direction is forced left to right, whatever the first strong character is.
		Bidi bidi = new Bidi(text, 0, null, 0, text.length, Bidi.DIRECTION_LEFT_TO_RIGHT);
		// A copy, because text is overwritten while it is read.
		char[] logical = text.clone();
		int n = bidi.getRunCount();
		byte[] levels = new byte[n];
		Integer[] runs = new Integer[n];
		for (int i = 0; i < n; i++) {
			levels[i] = (byte) bidi.getRunLevel(i);
			runs[i] = i;
		}
		// Turns the run indices into display order according to their levels.
		Bidi.reorderVisually(levels, 0, runs, 0, n);
		int pos = 0;
		for (int k = 0; k < n; k++) {
			int r = runs[k], start = bidi.getRunStart(r), limit = bidi.getRunLimit(r);
			// Runs of odd level are right to left and are copied backwards, so a level-1 run "abc"
			// becomes "cba".
			for (int j = 0; j < limit - start; j++)
				text[pos++] = (levels[r] & 1) != 0 ? logical[limit - 1 - j] : logical[start + j];
		}
	}

	/** Replaces Arabic presentation forms (U+FExx) by their base letters (U+06xx), in place. */
	public void ConvertFEto06(char[] text) {
		for (int i = 0; i < text.length; i++) {
			if (text[i] >= '\uFE70' && text[i] <= '\uFEFF') {
				// A result longer than one char, as for a ligature, leaves the character
				// unchanged.
				String base = Normalizer.normalize(String.valueOf(text[i]), Normalizer.Form.NFKC);
				if (base.length() == 1)
					text[i] = base.charAt(0);
			}
		}
	}
}
