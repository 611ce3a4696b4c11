package com.ibm.eNetwork.HOD.converters;

import com.ibm.eNetwork.HOD.common.HODCharConversionException;
import com.ibm.eNetwork.HOD.common.HODCharToByteConverter;

/**
 * Unicode to mixed single/double-byte EBCDIC: double-byte codes are written between shift out
 * (0x0E) and shift in (0x0F). The subclass supplies the two-level table (index1/index2, as in
 * ByteToCharDBCS_EBCDIC) giving the host code of each char: below 0x100 single byte, else a
 * double-byte pair.
 */
public class CharToByteDBCS_EBCDIC extends HODCharToByteConverter {
	private boolean shiftOut = false;

	protected short[] index1;
	protected String index2;
	protected int mask1;
	protected int mask2;
	protected int shift;

	public String getCharacterEncoding() {
		// Text after ".CharToByte" (11 chars): a class named CharToByteCp1388 gives Cp1388.
		return getClass().getName().substring(getClass().getName().lastIndexOf(".CharToByte") + 11);
	}

	public int getMaxBytesPerChar() {
		return 4;
	}

	protected int getNative(char c) throws HODCharConversionException {
		if (index1 == null) // no table: a subclass whose tables are hidden, blank strings (Cp1388)
			throw new HODCharConversionException(getCharacterEncoding());
		// The high part picks the block offset, the low part the entry within it.
		return index2.charAt(index1[(c & mask1) >> shift] + (c & mask2));
	}

	public int convert(char[] input, int inStart, int inEnd, byte[] output, int outStart, int outEnd)
		throws HODCharConversionException {
		charOff = inStart;
		byteOff = outStart;
		while (charOff < inEnd) {
			char c = input[charOff];
			int code = getNative(c);
			byte[] out;
			boolean next;
			// Code 0 means unmapped, except for the char U+0000 itself.
			if (code == 0 && c != 0) {
				if (!subMode) {
					badInputLength = 1;
					throw new HODCharConversionException();
				}
				// A substitute inside a double-byte run first ends the run with shift in.
				out = shiftOut ? new byte[] { 0x0F, subBytes[0] } : subBytes;
				next = false;
			} else if (code < 0x100) {
				out = shiftOut ? new byte[] { 0x0F, (byte) code } : new byte[] { (byte) code };
				next = false;
			} else {
				out = shiftOut ? new byte[] { (byte) (code >> 8), (byte) code }
					: new byte[] { 0x0E, (byte) (code >> 8), (byte) code };
				next = true;
			}
			// Checked before writing or changing state, so a full buffer leaves charOff at this
			// char to retry.
			if (byteOff + out.length > outEnd)
				throw new HODCharConversionException();
			shiftOut = next;
			for (int i = 0; i < out.length; i++)
				output[byteOff++] = out[i];
			charOff++;
		}
		return byteOff - outStart;
	}

	public int flush(byte[] output, int outStart, int outEnd) throws HODCharConversionException {
		int n = 0;
		// Ends an open double-byte run so the output closes in single-byte mode.
		if (shiftOut) {
			if (outStart >= outEnd)
				throw new HODCharConversionException();
			output[outStart] = 0x0F;
			n = 1;
		}
		// Every flush also clears the shift state and positions.
		reset();
		return n;
	}

	public void reset() {
		charOff = byteOff = 0;
		shiftOut = false;
	}
}
