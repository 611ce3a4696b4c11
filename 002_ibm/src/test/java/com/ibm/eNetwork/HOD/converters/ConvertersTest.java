/*
 * Checks the EBCDIC converters in both directions. It covers StringX decoding and encoding for
 * five base code pages and their euro counterparts, and the Converter3252 and ConverterCicsGW host
 * converters after fakeConstructor. It also covers a double-byte converter that resumes after
 * running out of output room, and the exceptions raised for an unknown code page, an unmappable
 * char and an output buffer that is too small. Each test builds its own converters, so no state
 * carries from one test to another.
 */
package com.ibm.eNetwork.HOD.converters;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.HOD.common.ConverterCicsGW;
import com.ibm.eNetwork.HOD.common.Converter3252;
import com.ibm.eNetwork.HOD.common.HODByteToCharConverter;
import com.ibm.eNetwork.HOD.common.HODCharConversionException;
import com.ibm.eNetwork.HOD.common.HODCharToByteConverter;
import com.ibm.eNetwork.HOD.common.HODUnsupportedCodepageException;
import com.ibm.eNetwork.HOD.common.StringX;
import org.junit.jupiter.api.Test;

class ConvertersTest {

	/** Cp1140 0x9F is the euro sign and 0xC1 is A, and back. */
	@Test
	void cp1140EuroAndLetterBothWays() throws Exception {
		assertArrayEquals(new char[] { '\u20ac', 'A' },
			new StringX(new byte[] { (byte) 0x9f, (byte) 0xc1 }, "Cp1140").toCharArray());
		assertArrayEquals(new byte[] { (byte) 0x9f, (byte) 0xc1 }, new StringX("\u20acA").getBytes("Cp1140"));
	}

	@Test
	void everyCodePageConvertsBothWays() throws Exception {
		// The two arrays are paired by index, so euro[i] is the euro counterpart of plain[i];
		// adding a page means adding its partner at the same position.
		String[] plain = { "Cp037", "Cp273", "Cp280", "Cp284", "Cp297" };
		String[] euro = { "Cp1140", "Cp1141", "Cp1144", "Cp1145", "Cp1147" };
		for (int i = 0; i < plain.length; i++) {
			for (String cp : new String[] { plain[i], euro[i] }) {
				// The converter looked up by name reports that same name back.
				assertEquals(cp, HODByteToCharConverter.getConverter(cp).getCharacterEncoding());
				assertEquals("A1", new String(new StringX(new byte[] { (byte) 0xc1, (byte) 0xf1 }, cp).toCharArray()), cp);
				assertArrayEquals(new byte[] { (byte) 0xc1, (byte) 0xf1 }, new StringX("A1").getBytes(cp), cp);
			}
			// the euro code pages put the euro where their base page has the currency sign
			assertEquals('\u00a4', new StringX(new byte[] { (byte) 0x9f }, plain[i]).charAt(0), plain[i]);
			assertEquals('\u20ac', new StringX(new byte[] { (byte) 0x9f }, euro[i]).charAt(0), euro[i]);
			assertArrayEquals(new byte[] { (byte) 0x9f }, new StringX("\u20ac").getBytes(euro[i]), euro[i]);
			// A base page has no euro, so with default substitution the char comes out as the
			// single byte 0x3F instead of throwing.
			assertArrayEquals(new byte[] { 0x3f }, new StringX("\u20ac").getBytes(plain[i]), plain[i]);
		}
	}

	@Test
	void hostConvertersOfCommonConvertBothWays() {
		Converter3252 c = new Converter3252();
		c.fakeConstructor("Cp1140");
		assertEquals(0x20ac, c.convSB2UNI((short) 0x9f));
		assertEquals(0x9f, c.convUNI2SB((short) 0x20ac));
		assertArrayEquals(new char[] { 'A', 'b' }, c.convBuffByte2Char(new byte[] { (byte) 0xc1, (byte) 0x82 }, 0, 2));
		// the alt view decodes with the alt code page chosen last
		c.setAltViewCodePage("Cp1147");
		assertEquals(0x20ac, c.convSB2UNI((short) 0x9f));
		c.setAltViewCodePage("Cp037");
		assertEquals(0xa4, c.convSB2UNI((short) 0x9f));
		c.setAltViewCodePage("Cp1140");
		assertEquals(0x20ac, c.convSB2UNI((short) 0x9f));
		ConverterCicsGW g = new ConverterCicsGW();
		g.fakeConstructor("Cp1147");
		assertEquals('A', g.convSB2UNI((short) 0xc1));
		assertEquals(0xc1, g.convUNI2SB((short) 'A'));
		// a code page without a converter gives the double-byte blank
		ConverterCicsGW none = new ConverterCicsGW();
		none.fakeConstructor("Cp9999");
		assertArrayEquals(new byte[] { 0x40, 0x40 }, none.convUNI2DB((short) 0x4e00));
	}

	/** A double-byte char that did not fit is written with its shift out when retried with more room. */
	@Test
	void dbcsCharRetriedAfterOverflowKeepsItsShiftOut() throws Exception {
		// The instance initializer fills the protected tables so that 'A' maps to the single byte
		// 0xC1 and U+4E00 to the pair 0x4C 0x41, as the expected output below shows.
		CharToByteDBCS_EBCDIC ctb = new CharToByteDBCS_EBCDIC() {
			{
				index1 = new short[256];
				index1[0x4e] = 256;
				char[] table = new char[512];
				table['A'] = 0xc1;
				table[256] = 0x4c41; // U+4E00
				index2 = new String(table);
				mask1 = 0xff00;
				shift = 8;
				mask2 = 0xff;
			}
		};
		char[] in = { 'A', '\u4e00' };
		byte[] out = new byte[8];
		// Output room is 2 bytes, so 'A' takes one, and U+4E00 needs shift out plus two bytes,
		// which do not fit; the converter stops at char index 1.
		assertThrows(HODCharConversionException.class, () -> ctb.convert(in, 0, 2, out, 0, 2));
		assertEquals(1, ctb.nextCharIndex());
		// Resuming at char 1 and byte 1 writes 0x0E 0x4C 0x41 (n=3), and flush adds the closing
		// 0x0F (n=4), so bytes 0 to 4 are compared.
		int n = ctb.convert(in, 1, 2, out, 1, 8);
		n += ctb.flush(out, 1 + n, 8);
		assertArrayEquals(new byte[] { (byte) 0xc1, 0x0e, 0x4c, 0x41, 0x0f }, java.util.Arrays.copyOf(out, 1 + n));
	}

	@Test
	void errorsAreReported() throws Exception {
		assertThrows(HODUnsupportedCodepageException.class, () -> HODByteToCharConverter.getConverter("Cp9999"));
		HODCharToByteConverter ctb = HODCharToByteConverter.getConverter("Cp037");
		byte[] out = new byte[4];
		ctb.setSubstitutionMode(false);
		// With substitution off, the euro at index 1 cannot be mapped in Cp037, so conversion
		// throws after writing only 'A'.
		assertThrows(HODCharConversionException.class, () -> ctb.convert(new char[] { 'A', '\u20ac' }, 0, 2, out, 0, 4));
		assertEquals(1, ctb.nextCharIndex());
		// Clears the state left by the failed call, so the next call starts fresh.
		ctb.reset();
		// Only 1 byte of output room is given for two chars, so 'B' overflows.
		assertThrows(HODCharConversionException.class, () -> ctb.convert(new char[] { 'A', 'B' }, 0, 2, out, 0, 1));
		HODByteToCharConverter btc = HODByteToCharConverter.getConverter("Cp1140");
		// Two input bytes but room for only one char: the output overflows.
		assertThrows(HODCharConversionException.class, () -> btc.convert(new byte[] { 1, 2 }, 0, 2, new char[1], 0, 1));
		// Cp1388's tables are hidden, blank strings: nothing converts, and the converter says so
		HODCharToByteConverter gbk = HODCharToByteConverter.getConverter("Cp1388");
		assertThrows(HODCharConversionException.class, () -> gbk.convert(new char[] { 'A' }, 0, 1, out, 0, 4));
	}
}
