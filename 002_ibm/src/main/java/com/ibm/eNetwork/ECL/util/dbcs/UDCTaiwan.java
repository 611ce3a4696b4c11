package com.ibm.eNetwork.ECL.util.dbcs;

/**
 * This class is for Taiwan UDC mapping: the valid host codes under lead bytes 0xD0-0xDD
 * (second byte 0x41-0xFD except 0x80) are paired in order with the PC user-defined codes
 * under lead bytes 0xFA-0xFE, then 0x8E-0xA0 (second byte 0x40-0x7E or 0xA1-0xFE).
 */
public class UDCTaiwan extends UDCDbcs {

	public static final int[] PcLeadsTaiwan = {
		0xFA, 0xFB, 0xFC, 0xFD, 0xFE,
		0x8E, 0x8F, 0x90, 0x91, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97,
		0x98, 0x99, 0x9A, 0x9B, 0x9C, 0x9D, 0x9E, 0x9F, 0xA0 };

	public static final String[] sPcCodeRangeTaiwan = { "FA40 - FEFE", "8E40 - A0FE" };

	public static final int[][] PcCodeRangeSetTaiwan = { { 0xFA40, 0xFEFE }, { 0x8E40, 0xA0FE } };

	public static final String[] sHostCodeRangeTaiwan = { "D041 - DDFD" };

	public static final int[][] HostCodeRangeSetTaiwan = { { 0xD041, 0xDDFD } };

	public int posX;
	public int posY;

	public UDCTaiwan() {
		super();
		codePageId = 3;
		initTable();
		setPcCodeBounds();
		setHostCodeBounds();
	}

	public void initTable() {
		sPcCodeRange = sPcCodeRangeTaiwan.clone();
		PcCodeRangeSet = new int[PcCodeRangeSetTaiwan.length][];
		for (int i = 0; i < PcCodeRangeSetTaiwan.length; i++)
			PcCodeRangeSet[i] = PcCodeRangeSetTaiwan[i].clone();
		sHostCodeRange = sHostCodeRangeTaiwan.clone();
		HostCodeRangeSet = new int[HostCodeRangeSetTaiwan.length][];
		for (int i = 0; i < HostCodeRangeSetTaiwan.length; i++)
			HostCodeRangeSet[i] = HostCodeRangeSetTaiwan[i].clone();

		// 12 rows of 16 codes (second bytes 0x40-0xFF) per lead byte.
		pcIndexLength = PcLeadsTaiwan.length * 12;
		PcToHostTableIndex = new int[pcIndexLength];
		for (int i = 0; i < pcIndexLength; i++)
			PcToHostTableIndex[i] = (PcLeadsTaiwan[i / 12] << 8) + 0x40 + (i % 12) * 16;
		// Host lead bytes 0xD0-0xDD are 14 leads, so 168 rows.
		hostIndexLength = (0xDD - 0xD0 + 1) * 12;
		HostToPcTableIndex = new int[hostIndexLength];
		for (int i = 0; i < hostIndexLength; i++)
			HostToPcTableIndex[i] = ((0xD0 + i / 12) << 8) + 0x40 + (i % 12) * 16;

		// A table row matches an index row; the column is the low four bits of the code.
		PcToHostTable = new int[pcIndexLength][16];
		PcToUniTable = new int[pcIndexLength][16];
		HostToPcTable = new int[hostIndexLength][16];

		// EnumeratePCcode continues from posX/posY, so they must be reset before pairing starts.
		posX = 0;
		posY = 0;
		int uni_index = 0;
		// Host codes are walked in ascending order, so the n-th valid host code gets the n-th
		// valid PC code. There are 14 × 188 = 2632 host codes against 24 × 157 = 3768 PC codes, so
		// the enumeration never runs past PcToHostTableIndex.
		for (int i = 0; i < hostIndexLength; i++)
			for (int j = 0; j < 16; j++) {
				int host_code = HostToPcTableIndex[i] + j;
				if (isValidHostCode(host_code)) {
					int pc_code = EnumeratePCcode();
					HostToPcTable[i][j] = pc_code;
					// uni_index counts only mapped codes, so it rises by one per valid pair.
					FillPcToUniTable(pc_code, uni_index++, PcToUniTable);
					FillPcToHostTable(pc_code, host_code, PcToHostTable);
				}
			}
	}

	public boolean isValidHostCode(int hostCode) {
		int lead = (hostCode & 0xff00) >> 8;
		int trail = hostCode & 0x00ff;
		// Example: 0xD080 fails on the trail byte; 0xD040 fails as below 0x41.
		return lead >= 0xD0 && lead <= 0xDD && trail >= 0x41 && trail <= 0xFD && trail != 0x80;
	}

	/**
	 * The next valid PC code after the one last returned, in PcToHostTableIndex order.
	 */
	public int EnumeratePCcode() {
		int pc;
		while (true) {
			// After the 16th column, move to the next index row.
			if (posY == 16) {
				posY = 0;
				posX++;
			}
			pc = PcToHostTableIndex[posX] + posY++;
			if (isValidPcCode(pc))
				return pc;
		}
	}

	public boolean isValidPcCode(int pcCode) {
		int lead = (pcCode & 0xff00) >> 8;
		int trail = pcCode & 0x00ff;
		// These lead ranges are the same leads as in PcLeadsTaiwan.
		if ((lead >= 0xFA && lead <= 0xFE) || (lead >= 0x8E && lead <= 0xA0))
			return (trail >= 0x40 && trail <= 0x7E) || (trail >= 0xA1 && trail <= 0xFE);
		return false;
	}
}
