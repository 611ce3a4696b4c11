package com.ibm.eNetwork.HOD.converters;

/**
 * Unicode to EBCDIC code page 037 (US/Canada), table taken from the JDK's IBM037 charset.
 */
public class CharToByteCp037 extends CharToByteSingleByte {

	public CharToByteCp037() {
		useTable(this, "IBM037");
	}

	public String getCharacterEncoding() {
		return "Cp037";
	}

	/** Fills the two-level table of c (high byte of the char picks a 256-entry block) from a JDK charset. */
	public static void useTable(CharToByteSingleByte c, String charset) {
		char[] toChar = ByteToCharCp037.tableOf(charset);
		c.index1 = new short[256];
		byte[] blocks = new byte[256];
		for (int b = 0; b < 256; b++) {
			// (b + 128) & 0xff undoes tableOf's shift: b = 0 reads entry 128.
			char u = toChar[(b + 128) & 0xff];
			if (u == '\uFFFD')
				continue;
			// Offset 0 is the zero block shared by unmapped high bytes; each new block is appended
			// after it.
			if (c.index1[u >> 8] == 0) {
				c.index1[u >> 8] = (short) blocks.length;
				blocks = java.util.Arrays.copyOf(blocks, blocks.length + 256);
			}
			blocks[c.index1[u >> 8] + (u & 0xff)] = (byte) b;
		}
		c.index2 = blocks;
		c.mask1 = 0xff00;
		c.shift = 8;
		c.mask2 = 0x00ff;
	}
}
