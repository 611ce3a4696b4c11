/*
 * Builds the same kind of host-to-PC code tables for a second code page. Host codes with lead
 * bytes 0xD4–0xDD are paired in ascending order with PC codes drawn from three blocks: lead byte
 * 0xC9, then 0xFE, then 0x8F–0xA0. initTable copies the range definitions into inherited fields.
 * It then walks each valid host code, asks EnumeratePCcode for the next valid PC code, and stores
 * both directions through inherited fill helpers. Both sides hold 1880 valid codes, so the pairing
 * is one to one.
 */
package com.ibm.eNetwork.ECL.util.dbcs;

public class UDCKorea
  extends UDCDbcs
{
  /**
   * Row bases in walk order: the 0xC9A0 rows, then 0xFEA0, then 0x8FA0 up to 0xA0F0. This order,
   * not numeric order, decides which PC block gets the first host codes.
   */
  public static final int[] PcToHostTableIndexKorea = { 51616, 51632, 51648, 51664, 51680, 51696, 65184, 65200, 65216, 65232, 65248, 65264, 36768, 36784, 36800, 36816, 36832, 36848, 37024, 37040, 37056, 37072, 37088, 37104, 37280, 37296, 37312, 37328, 37344, 37360, 37536, 37552, 37568, 37584, 37600, 37616, 37792, 37808, 37824, 37840, 37856, 37872, 38048, 38064, 38080, 38096, 38112, 38128, 38304, 38320, 38336, 38352, 38368, 38384, 38560, 38576, 38592, 38608, 38624, 38640, 38816, 38832, 38848, 38864, 38880, 38896, 39072, 39088, 39104, 39120, 39136, 39152, 39328, 39344, 39360, 39376, 39392, 39408, 39584, 39600, 39616, 39632, 39648, 39664, 39840, 39856, 39872, 39888, 39904, 39920, 40096, 40112, 40128, 40144, 40160, 40176, 40352, 40368, 40384, 40400, 40416, 40432, 40608, 40624, 40640, 40656, 40672, 40688, 40864, 40880, 40896, 40912, 40928, 40944, 41120, 41136, 41152, 41168, 41184, 41200 };
  
  /**
   * Host row bases from 0xD440, 12 rows of 16 codes per lead byte, visited in ascending order by
   * initTable.
   */
  public static final int[] HostToPcTableIndexKorea = { 54336, 54352, 54368, 54384, 54400, 54416, 54432, 54448, 54464, 54480, 54496, 54512, 54592, 54608, 54624, 54640, 54656, 54672, 54688, 54704, 54720, 54736, 54752, 54768, 54848, 54864, 54880, 54896, 54912, 54928, 54944, 54960, 54976, 54992, 55008, 55024, 55104, 55120, 55136, 55152, 55168, 55184, 55200, 55216, 55232, 55248, 55264, 55280, 55360, 55376, 55392, 55408, 55424, 55440, 55456, 55472, 55488, 55504, 55520, 55536, 55616, 55632, 55648, 55664, 55680, 55696, 55712, 55728, 55744, 55760, 55776, 55792, 55872, 55888, 55904, 55920, 55936, 55952, 55968, 55984, 56000, 56016, 56032, 56048, 56128, 56144, 56160, 56176, 56192, 56208, 56224, 56240, 56256, 56272, 56288, 56304, 56384, 56400, 56416, 56432, 56448, 56464, 56480, 56496, 56512, 56528, 56544, 56560, 56640, 56656, 56672, 56688, 56704, 56720, 56736, 56752, 56768, 56784, 56800, 56816 };
  
  public static final String[] sPcCodeRangeKorea = { "C9A1 - C9FE", "FEA1 - FEFE", "8FA1 - A0FE" };
  
  /**
   * Inclusive numeric forms of the strings, e.g. {51617, 51710} is 0xC9A1–0xC9FE.
   */
  public static final int[][] PcCodeRangeSetKorea = { { 51617, 51710 }, { 65185, 65278 }, { 36769, 41214 } };
  
  public static final String[] sHostCodeRangeKorea = { "D441 - DDFE" };
  
  public static final int[][] HostCodeRangeSetKorea = { { 54337, 56830 } };
  
  /**
   * Cursor for EnumeratePCcode: posX is the row of PcToHostTableIndex, posY the column 0–15.
   */
  public int posX;
  
  public int posY;
  
  /**
   * codePageId 1; the bounds setters are called only after initTable has filled the range sets.
   */
  public UDCKorea()
  {
    codePageId = 1;
    initTable();
    setPcCodeBounds();
    setHostCodeBounds();
  }
  
  public void initTable()
  {
    this.sPcCodeRange = new String[sPcCodeRangeKorea.length];
    System.arraycopy(sPcCodeRangeKorea, 0, this.sPcCodeRange, 0, sPcCodeRangeKorea.length);
    this.PcCodeRangeSet = new int[PcCodeRangeSetKorea.length][];
    for (int i = 0; i < PcCodeRangeSetKorea.length; i++) {
      // Rows are sized from the first range's length, so every range pair must have the same
      // width.
      this.PcCodeRangeSet[i] = new int[PcCodeRangeSetKorea[0].length];
    }
    for (int i = 0; i < PcCodeRangeSetKorea.length; i++) {
      System.arraycopy(PcCodeRangeSetKorea[i], 0, this.PcCodeRangeSet[i], 0, PcCodeRangeSetKorea[0].length);
    }
    this.sHostCodeRange = new String[sHostCodeRangeKorea.length];
    System.arraycopy(sHostCodeRangeKorea, 0, this.sHostCodeRange, 0, sHostCodeRangeKorea.length);
    this.HostCodeRangeSet = new int[HostCodeRangeSetKorea.length][];
    for (int i = 0; i < HostCodeRangeSetKorea.length; i++) {
      this.HostCodeRangeSet[i] = new int[HostCodeRangeSetKorea[0].length];
    }
    for (int i = 0; i < HostCodeRangeSetKorea.length; i++) {
      System.arraycopy(HostCodeRangeSetKorea[i], 0, this.HostCodeRangeSet[i], 0, HostCodeRangeSetKorea[0].length);
    }
    this.pcIndexLength = PcToHostTableIndexKorea.length;
    this.hostIndexLength = HostToPcTableIndexKorea.length;
    this.PcToHostTableIndex = new int[this.pcIndexLength];
    this.HostToPcTableIndex = new int[this.hostIndexLength];
    System.arraycopy(PcToHostTableIndexKorea, 0, this.PcToHostTableIndex, 0, this.pcIndexLength);
    System.arraycopy(HostToPcTableIndexKorea, 0, this.HostToPcTableIndex, 0, this.hostIndexLength);
    this.PcToHostTable = new int[this.pcIndexLength][];
    for (int i = 0; i < this.pcIndexLength; i++) {
      this.PcToHostTable[i] = new int[16];
    }
    this.PcToUniTable = new int[this.pcIndexLength][];
    for (int i = 0; i < this.pcIndexLength; i++) {
      this.PcToUniTable[i] = new int[16];
    }
    this.HostToPcTable = new int[this.hostIndexLength][];
    for (int i = 0; i < this.hostIndexLength; i++) {
      this.HostToPcTable[i] = new int[16];
    }
    // Resetting the cursor makes pairing start again at the 0xC9A0 row.
    this.posX = 0;
    this.posY = 0;
    int pcCodeIndex = 0;
    for (int i = 0; i < this.hostIndexLength; i++) {
      for (int j = 0; j < 16; j++)
      {
        int hostCode = this.HostToPcTableIndex[i] + j;
        if (!isValidHostCode(hostCode))
        {
          this.HostToPcTable[i][j] = 0;
        }
        else
        {
          // Example: the first valid host code 0xD441 gets 0xC9A1. Host rows skip trail 0x80, so
          // the 94th host code 0xD49F takes 0xC9FE, and 0xD4A0 opens the block at 0xFEA1.
          int pcCode = EnumeratePCcode();
          this.HostToPcTable[i][j] = pcCode;
          FillPcToUniTable(pcCode, pcCodeIndex, this.PcToUniTable);
          pcCodeIndex++;
          FillPcToHostTable(pcCode, hostCode, this.PcToHostTable);
        }
      }
    }
  }
  
  /**
   * Accepts trail bytes 0x41–0xFD except 0x80 under lead bytes 0xD4–0xDD: 10 × 188 = 1880 codes.
   */
  public boolean isValidHostCode(int hostCode)
  {
    int hostCodeByte1 = (hostCode & 0xFF00) >> 8;
    int hostCodeByte2 = hostCode & 0xFF;
    if (hostCodeByte2 < 65) {
      return false;
    }
    if (hostCodeByte2 > 253) {
      return false;
    }
    if (hostCodeByte2 == 128) {
      return false;
    }
    if ((hostCodeByte1 < 212) || (hostCodeByte1 > 221)) {
      return false;
    }
    return true;
  }
  
  /**
   * Returns the next valid PC code in walk order, leaving posY one past the returned column. It
   * has no end check, so it must not be called more than 1880 times after a reset.
   */
  public int EnumeratePCcode()
  {
    if (this.posY == 16)
    {
      this.posY = 0;
      this.posX += 1;
    }
    int pcCode = 0;
    for (;;)
    {
      pcCode = this.PcToHostTableIndex[this.posX] + this.posY;
      if (isValidPcCode(pcCode)) {
        break;
      }
      this.posY += 1;
      if (this.posY == 16)
      {
        this.posY = 0;
        this.posX += 1;
      }
    }
    this.posY += 1;
    return pcCode;
  }
  
  /**
   * Accepts lead byte 0xC9, 0xFE or 0x8F–0xA0 with trail bytes 0xA1–0xFE: 20 × 94 = 1880 codes.
   * Column 0 of every row (trail 0xA0) is skipped.
   */
  public boolean isValidPcCode(int pcCode)
  {
    int pcCodeByte1 = (pcCode & 0xFF00) >> 8;
    int pcCodeByte2 = pcCode & 0xFF;
    if ((pcCodeByte1 == 201) || (pcCodeByte1 == 254) || ((pcCodeByte1 >= 143) && (pcCodeByte1 <= 160)))
    {
      if ((pcCodeByte2 < 161) || (pcCodeByte2 > 254)) {
        return false;
      }
      return true;
    }
    return false;
  }
}
