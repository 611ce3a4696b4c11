package com.ibm.eNetwork.ECL.util.dbcs;

/**
 * This class is  for China UDC mapping.
 */
public class UDCChina extends UDCDbcs {

	// Here is for China DBCS
	public static final int[] PcToHostTableIndexChina = { 
		0xAAA0, 0xAAB0, 0xAAC0, 0xAAD0, 0xAAE0, 0xAAF0,
		0xABA0, 0xABB0, 0xABC0, 0xABD0, 0xABE0, 0xABF0,
		0xACA0, 0xACB0, 0xACC0, 0xACD0, 0xACE0, 0xACF0,
		0xADA0, 0xADB0, 0xADC0, 0xADD0, 0xADE0, 0xADF0,
		0xAEA0, 0xAEB0, 0xAEC0, 0xAED0, 0xAEE0, 0xAEF0,
		0xAFA0, 0xAFB0, 0xAFC0, 0xAFD0, 0xAFE0, 0xAFF0,
		0xF8A0, 0xF8B0, 0xF8C0, 0xF8D0, 0xF8E0, 0xF8F0,
		0xF9A0, 0xF9B0, 0xF9C0, 0xF9D0, 0xF9E0, 0xF9F0,
		0xFAA0, 0xFAB0, 0xFAC0, 0xFAD0, 0xFAE0, 0xFAF0,
		0xFBA0, 0xFBB0, 0xFBC0, 0xFBD0, 0xFBE0, 0xFBF0,
		0xFCA0, 0xFCB0, 0xFCC0, 0xFCD0, 0xFCE0, 0xFCF0,
		0xFDA0, 0xFDB0, 0xFDC0, 0xFDD0, 0xFDE0, 0xFDF0,
		0xFEA0, 0xFEB0, 0xFEC0, 0xFED0, 0xFEE0, 0xFEF0,
		0xA140, 0xA150, 0xA160, 0xA170, 0xA180, 0xA190, 0xA1A0,
		0xA240, 0xA250, 0xA260, 0xA270, 0xA280, 0xA290, 0xA2A0,
		0xA340, 0xA350, 0xA360, 0xA370, 0xA380, 0xA390, 0xA3A0,
		0xA440, 0xA450, 0xA460, 0xA470, 0xA480, 0xA490, 0xA4A0,
		0xA540, 0xA550, 0xA560, 0xA570, 0xA580, 0xA590, 0xA5A0,
		0xA640, 0xA650, 0xA660, 0xA670, 0xA680, 0xA690, 0xA6A0,
		0xA740, 0xA750, 0xA760, 0xA770, 0xA780, 0xA790, 0xA7A0 };

	/**
	 * Each entry is the base of a 16-code row; row i, column j maps to HostToPcTableIndex[i] + j.
	 */
	public static final int[] HostToPcTableIndexChina = {
		0x7640, 0x7650, 0x7660, 0x7670, 0x7680, 0x7690, 0x76A0, 0x76B0, 0x76C0, 0x76D0, 0x76E0, 0x76F0,
		0x7740, 0x7750, 0x7760, 0x7770, 0x7780, 0x7790, 0x77A0, 0x77B0, 0x77C0, 0x77D0, 0x77E0, 0x77F0,
		0x7840, 0x7850, 0x7860, 0x7870, 0x7880, 0x7890, 0x78A0, 0x78B0, 0x78C0, 0x78D0, 0x78E0, 0x78F0,
		0x7940, 0x7950, 0x7960, 0x7970, 0x7980, 0x7990, 0x79A0, 0x79B0, 0x79C0, 0x79D0, 0x79E0, 0x79F0,
		0x7A40, 0x7A50, 0x7A60, 0x7A70, 0x7A80, 0x7A90, 0x7AA0, 0x7AB0, 0x7AC0, 0x7AD0, 0x7AE0, 0x7AF0,
		0x7B40, 0x7B50, 0x7B60, 0x7B70, 0x7B80, 0x7B90, 0x7BA0, 0x7BB0, 0x7BC0, 0x7BD0, 0x7BE0, 0x7BF0,
		0x7C40, 0x7C50, 0x7C60, 0x7C70, 0x7C80, 0x7C90, 0x7CA0, 0x7CB0, 0x7CC0, 0x7CD0, 0x7CE0, 0x7CF0,
		0x7D40, 0x7D50, 0x7D60, 0x7D70, 0x7D80, 0x7D90, 0x7DA0, 0x7DB0, 0x7DC0, 0x7DD0, 0x7DE0, 0x7DF0,
		0x7E40, 0x7E50, 0x7E60, 0x7E70, 0x7E80, 0x7E90, 0x7EA0, 0x7EB0, 0x7EC0, 0x7ED0, 0x7EE0, 0x7EF0,
		0x7F40, 0x7F50, 0x7F60, 0x7F70, 0x7F80, 0x7F90, 0x7FA0, 0x7FB0, 0x7FC0, 0x7FD0, 0x7FE0, 0x7FF0,
		0x8040 };

	// This is for China DBCS PC code range
	public static final String[] sPcCodeRangeChina = {
		"AAA1 - AFFE", "F8A1 - FEFE", "A140 - A7A0"	};
	
	/**
	 * Inclusive lead/trail pairs parallel to the strings in sPcCodeRangeChina; the copy in
	 * initTable assumes every pair has the length of the first.
	 */
	public static final int[][] PcCodeRangeSetChina = { 
		{ 0xAAA1, 0xAFFE }, { 0xF8A1, 0xFEFE }, { 0xA140, 0xA7A0 } };
	
	// Here is for China DBCS Host code range
	public static final String[] sHostCodeRangeChina = { "7641 - 804E"	};
	
	public static final int[][] HostCodeRangeSetChina = { { 0x7641, 0x804E } };

	public int posX;
	public int posY;
	
	/**
	 * Default constructor for this class.
	 *
	 */
	public UDCChina() {
		super();
		// Must be set before initTable, which the subclass fills in per code page.
		codePageId = 2;
		initTable();
		// Bounds are taken from the ranges, so initTable must run first.
		setPcCodeBounds();
		setHostCodeBounds();
	}
	
	/**
	 * To create the codeset between PC codeset and Host codeset. Also
	 * generate the table between PC codeset and Unicode.
	 */
	public void initTable() {
		
		// Here is for China codeset.
		sPcCodeRange = new String[sPcCodeRangeChina.length];
		System.arraycopy(sPcCodeRangeChina, 0, sPcCodeRange, 0, 
			sPcCodeRangeChina.length);
		PcCodeRangeSet = new int[PcCodeRangeSetChina.length][];
		for (int i=0;i<PcCodeRangeSetChina.length;i++)
			PcCodeRangeSet[i] = new int[PcCodeRangeSetChina[0].length];
		for (int i=0;i<PcCodeRangeSetChina.length;i++)
			System.arraycopy(PcCodeRangeSetChina[i], 0, PcCodeRangeSet[i], 
				0, PcCodeRangeSetChina[0].length);
		
		sHostCodeRange = new String[sHostCodeRangeChina.length];
		System.arraycopy(sHostCodeRangeChina, 0, sHostCodeRange, 0,	
			sHostCodeRangeChina.length);
		HostCodeRangeSet = new int[HostCodeRangeSetChina.length][];
		for (int i=0;i<HostCodeRangeSetChina.length;i++)
 			HostCodeRangeSet[i] = new int[HostCodeRangeSetChina[0].length];
		for (int i=0;i<HostCodeRangeSetChina.length;i++)
			System.arraycopy(HostCodeRangeSetChina[i], 0, HostCodeRangeSet[i], 
				0,HostCodeRangeSetChina[0].length);
		
		pcIndexLength = PcToHostTableIndexChina.length;
		hostIndexLength = HostToPcTableIndexChina.length;

		PcToHostTableIndex = new int[pcIndexLength];
		HostToPcTableIndex = new int[hostIndexLength];
		System.arraycopy(PcToHostTableIndexChina, 0, PcToHostTableIndex, 0, 
			pcIndexLength);
		System.arraycopy(HostToPcTableIndexChina, 0, HostToPcTableIndex, 0,
			hostIndexLength);

		PcToHostTable = new int[pcIndexLength][];
		// Each row holds the 16 codes sharing one index base.
		for (int i=0; i<pcIndexLength;i++) 
			PcToHostTable[i] = new int[16];
		PcToUniTable = new int[pcIndexLength][];
		for (int i=0; i<pcIndexLength;i++)
			PcToUniTable[i] = new int[16];
		HostToPcTable = new int[hostIndexLength][];
		for (int i=0; i<hostIndexLength;i++)
			HostToPcTable[i] = new int[16];

		// Init the position for feasible range.
		posX = 0;
		posY = 0;
		// Runs through valid host codes in ascending order, pairing each with the next valid PC
		// code; the Unicode slot is just a running count of pairs made.
		int uni_index=0;
		for(int i = 0; i < hostIndexLength; i++)
		for(int j = 0; j < 16; j++) {
			int host_code = HostToPcTableIndex[i] + j;
			if(!isValidHostCode(host_code)) {
				// Invalid host cells stay 0 and use up no PC code, so the pairing depends only on
				// the valid codes.
				HostToPcTable[i][j] = 0x0000;
			} else {
				int pc_code = EnumeratePCcode();
				HostToPcTable[i][j] = pc_code;
				FillPcToUniTable(pc_code, uni_index, PcToUniTable);
				++uni_index;
				FillPcToHostTable(pc_code, host_code, PcToHostTable);
			}
		}

	}

	/**
	 * Judge a code is valid Host code.
	 * @param hostCode The Code to judge.
	 * @return <b>true</b> if the code is valid, otherwise it is not.
	 */
	public boolean isValidHostCode(int hostCode) {
		int lead = (hostCode & 0xff00) >> 8;
		int trail = hostCode & 0x00ff;
		// Valid trail bytes are 0x41..0xFD but not 0x80; lead 0x76..0x7F is fully allowed, and
		// lead 0x80 only up to trail 0x4E, matching range 7641 - 804E.
		if((trail > 0x40) && (trail <= 0xFD) && (trail != 0x80))
			if((lead >= 0x76) && (lead <= 0x7F))
				return true;
			else if((trail <= 0x4E) && (lead == 0x80))
				return true;
		return false;
	}

	/**
	 * Get the valid PC code, which is used for CHINA.
	 * @return PC Code	Return the valid PC code.
	 */
	public int EnumeratePCcode() {
		// posY is left at 16 by the previous call's final increment, so move to the next row
		// before reading.
		if (posY == 16) {
			posY = 0;
			posX++;
		}
		int pc;
		while (true) {
			// No bound check on posX: this needs as many valid PC codes as valid host codes, or
			// the index walks off PcToHostTableIndex.
			pc = PcToHostTableIndex[posX] + posY;
			if (isValidPcCode(pc))
				break;
            posY++;
            if(posY == 16) {
            	posY = 0;
                posX++;
            }
		}
		// Moves past the returned code so the next call starts after it.
		posY++;
		return pc;
	}
	
	/**
	 * Judge a code is valid PC code.
	 * @param pcCode The Code to judge.
	 * @return <b>true</b> if the code is valid, otherwise it is not.
	 */
	public boolean isValidPcCode(int pcCode) {
        int lead = (pcCode & 0xff00) >> 8;
        int trail = pcCode & 0x00ff;
		if (lead >= 0xAA && lead <= 0xAF) {
			if (trail >= 0xA1 && trail <= 0xFE)
				return true;
			else
				return false;
		}
		else if (lead >= 0xF8 && lead <= 0xFE) {
			if (trail >= 0xA1 && trail <= 0xFE)
				return true;
			else
				return false;
		}
		else if (lead >= 0xA1 && lead <= 0xA7) {
			// Lead 0xA1..0xA7 allows trails 0x40..0x7E and 0x80..0xA0, skipping 0x7F.
			if ((trail >= 0x40 && trail <= 0x7E)
				|| (trail >= 0x80 && trail <= 0xA0))
				return true;
			else
				return false;
		}			
		return false;
	}
}
