/*
 * Builds fixed tables that pair host double-byte codes 0x6941–0x72EA with PC codes 0xF040–0xF9FC.
 * It also converts codes between host, PC, a decimal row-and-column JIS value and a linear host
 * Han number. The constructor runs initTable, which walks every valid host code in ascending order
 * and gives each one the next valid PC code from EnumeratePCcode. Both directions are stored
 * through inherited fill helpers. Conversions chain through the PC code: JIS and PC are related by
 * arithmetic, Han and host by a fixed offset, and 0 marks a missing mapping at each step.
 */
package com.ibm.eNetwork.ECL.util.dbcs;

public class UDCJapan
  extends UDCDbcs
{
  /**
   * PC-side row bases, one per group of 16 codes, from 0xF040 to 0xF9F0. EnumeratePCcode walks
   * them in this order, so the order decides which PC code each host code receives.
   */
  public static final int[] PcToHostTableIndexJapan = {61504, 61520, 61536, 61552, 61568, 61584, 61600, 61616, 61632, 61648, 61664, 61680, 61760, 61776, 61792, 61808, 61824, 61840, 61856, 61872, 61888, 61904, 61920, 61936, 62016, 62032, 62048, 62064, 62080, 62096, 62112, 62128, 62144, 62160, 62176, 62192, 62272, 62288, 62304, 62320, 62336, 62352, 62368, 62384, 62400, 62416, 62432, 62448, 62528, 62544, 62560, 62576, 62592, 62608, 62624, 62640, 62656, 62672, 62688, 62704, 62784, 62800, 62816, 62832, 62848, 62864, 62880, 62896, 62912, 62928, 62944, 62960, 63040, 63056, 63072, 63088, 63104, 63120, 63136, 63152, 63168, 63184, 63200, 63216, 63296, 63312, 63328, 63344, 63360, 63376, 63392, 63408, 63424, 63440, 63456, 63472, 63552, 63568, 63584, 63600, 63616, 63632, 63648, 63664, 63680, 63696, 63712, 63728, 63808, 63824, 63840, 63856, 63872, 63888, 63904, 63920, 63936, 63952, 63968, 63984 };
  
  /**
   * Host-side row bases starting at 0x6940. initTable visits them in order and tests each of the
   * 16 codes in a row with isValidHostCode.
   */
  public static final int[] HostToPcTableIndexJapan = { 26944, 26960, 26976, 26992, 27008, 27024, 27040, 27056, 27072, 27088, 27104, 27120, 27200, 27216, 27232, 27248, 27264, 27280, 27296, 27312, 27328, 27344, 27360, 27376, 27456, 27472, 27488, 27504, 27520, 27536, 27552, 27568, 27584, 27600, 27616, 27632, 27712, 27728, 27744, 27760, 27776, 27792, 27808, 27824, 27840, 27856, 27872, 27888, 27968, 27984, 28000, 28016, 28032, 28048, 28064, 28080, 28096, 28112, 28128, 28144, 28224, 28240, 28256, 28272, 28288, 28304, 28320, 28336, 28352, 28368, 28384, 28400, 28480, 28496, 28512, 28528, 28544, 28560, 28576, 28592, 28608, 28624, 28640, 28656, 28736, 28752, 28768, 28784, 28800, 28816, 28832, 28848, 28864, 28880, 28896, 28912, 28992, 29008, 29024, 29040, 29056, 29072, 29088, 29104, 29120, 29136, 29152, 29168, 29248, 29264, 29280, 29296, 29312, 29328, 29344, 29360, 29376, 29392, 29408 };
  
  public static final String[] sPcCodeRangeJapan = { "F040 - F9FC" };
  
  /**
   * Numeric form of the string range, inclusive: 61504 is 0xF040 and 63996 is 0xF9FC.
   */
  public static final int[][] PcCodeRangeSetJapan = { { 61504, 63996 } };
  
  public static final String[] sHostCodeRangeJapan = { "6941 - 72EA" };
  
  /**
   * 26945 is 0x6941 and 29418 is 0x72EA, the first and last codes isValidHostCode accepts.
   */
  public static final int[][] HostCodeRangeSetJapan = { { 26945, 29418 } };
  
  /**
   * Cursor for EnumeratePCcode: posX picks a row of PcToHostTableIndex and posY a column 0–15.
   * initTable resets both before pairing.
   */
  public int posX;
  
  public int posY;
  
  public int[] HostHanTableIndex;
  
  public int[] JisTableIndex;
  
  /**
   * codePageId 0; the bounds setters are called only after initTable has copied the range sets
   * into the inherited fields.
   */
  public UDCJapan()
  {
    codePageId = 0;
    initTable();
    setPcCodeBounds();
    setHostCodeBounds();
  }
  
  public void initTable()
  {
    this.sPcCodeRange = new String[sPcCodeRangeJapan.length];
    System.arraycopy(sPcCodeRangeJapan, 0, this.sPcCodeRange, 0, sPcCodeRangeJapan.length);
    this.PcCodeRangeSet = new int[PcCodeRangeSetJapan.length][];
    for (int i = 0; i < PcCodeRangeSetJapan.length; i++) {
      // Each row is sized from the first range's length (a low and high pair), so every range pair
      // must have that same width.
      this.PcCodeRangeSet[i] = new int[PcCodeRangeSetJapan[0].length];
    }
    for (int i = 0; i < PcCodeRangeSetJapan.length; i++) {
      System.arraycopy(PcCodeRangeSetJapan[i], 0, this.PcCodeRangeSet[i], 0, PcCodeRangeSetJapan[0].length);
    }
    this.sHostCodeRange = new String[sHostCodeRangeJapan.length];
    System.arraycopy(sHostCodeRangeJapan, 0, this.sHostCodeRange, 0, sHostCodeRangeJapan.length);
    this.HostCodeRangeSet = new int[HostCodeRangeSetJapan.length][];
    for (int i = 0; i < HostCodeRangeSetJapan.length; i++) {
      this.HostCodeRangeSet[i] = new int[HostCodeRangeSetJapan[0].length];
    }
    for (int i = 0; i < HostCodeRangeSetJapan.length; i++) {
      System.arraycopy(HostCodeRangeSetJapan[i], 0, this.HostCodeRangeSet[i], 0, HostCodeRangeSetJapan[0].length);
    }
    this.pcIndexLength = PcToHostTableIndexJapan.length;
    this.hostIndexLength = HostToPcTableIndexJapan.length;
    this.PcToHostTableIndex = new int[this.pcIndexLength];
    this.HostToPcTableIndex = new int[this.hostIndexLength];
    System.arraycopy(PcToHostTableIndexJapan, 0, this.PcToHostTableIndex, 0, this.pcIndexLength);
    System.arraycopy(HostToPcTableIndexJapan, 0, this.HostToPcTableIndex, 0, this.hostIndexLength);
    // Each row of the three lookup tables holds 16 entries, one for each code from its index base
    // to base + 15.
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
    this.posX = 0;
    this.posY = 0;
    // Counts the pairs made so far and gives FillPcToUniTable the sequential position of each PC
    // code.
    int pcCodeIndex = 0;
    for (int i = 0; i < this.hostIndexLength; i++) {
      for (int j = 0; j < 16; j++)
      {
        // Codes failing the check keep 0, e.g. 0x6940, the first code in row 0, whose trail byte
        // 0x40 is rejected.
        int hostCode = this.HostToPcTableIndex[i] + j;
        if (!isValidHostCode(hostCode))
        {
          this.HostToPcTable[i][j] = 0;
        }
        else
        {
          // Example: host 0x6941 gets 0xF040. Host rows have 190 valid trail bytes but PC rows
          // only 188, so host 0x69FD already receives 0xF140.
          int pcCode = EnumeratePCcode();
          this.HostToPcTable[i][j] = pcCode;
          FillPcToUniTable(pcCode, pcCodeIndex, this.PcToUniTable);
          pcCodeIndex++;
          FillPcToHostTable(pcCode, hostCode, this.PcToHostTable);
        }
      }
    }
    try
    {
      // Entry i is (1056 + i) * 10, i.e. 10560 + 10i, so getHostHanByIndex(hi, lo) gives 10560 +
      // 10·hi + lo. 248 rows reach 13039, covering the Han bounds 10561–13034.
      this.HostHanTableIndex = new int[248];
      for (int i = 0; i < 248; i++) {
        this.HostHanTableIndex[i] = ((0x420 + i) * 10);
      }
      this.JisTableIndex = new int[200];
      for (int i = 0; i < 200; i++) {
        // Entry i is 9500 + 10i; 200 rows span 9500–11499. Values outside the JIS bounds, such as
        // 9500, are rejected later by isValidJisCode.
        this.JisTableIndex[i] = ((0x3B6 + i) * 10);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Accepts trail bytes 0x41–0xFE under lead bytes 0x69–0x71, but only 0x41–0xEA under lead 0x72.
   * That gives 9·190 + 170 = 1880 codes, the same count as the PC side.
   */
  public boolean isValidHostCode(int hostCode)
  {
    int hostCodeByte1 = (hostCode & 0xFF00) >> 8;
    int hostCodeByte2 = hostCode & 0xFF;
    if ((hostCodeByte2 <= 64) || (hostCodeByte2 > 254)) {
      return false;
    }
    if ((hostCodeByte1 >= 105) && (hostCodeByte1 < 114)) {
      return true;
    }
    return (hostCodeByte2 <= 234) && (hostCodeByte1 == 114);
  }
  
  /**
   * Returns the next valid PC code after the previous one, scanning row by row. posY is left one
   * past the returned column, and the check at the top handles a call that ended on column 15.
   * There is no end check, so callers must not ask for more than the 1880 valid PC codes;
   * initTable asks for exactly that many.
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
   * Accepts lead bytes 0xF0–0xF9 and trail bytes 0x40–0xFC except 0x7F: 10 × 188 = 1880 codes.
   */
  public boolean isValidPcCode(int pcCode)
  {
    int pcCodeByte1 = (pcCode & 0xFF00) >> 8;
    int pcCodeByte2 = pcCode & 0xFF;
    if ((pcCodeByte1 < 240) || (pcCodeByte1 > 249)) {
      return false;
    }
    if (pcCodeByte2 == 127) {
      return false;
    }
    if ((pcCodeByte2 < 64) || (pcCodeByte2 > 252)) {
      return false;
    }
    return true;
  }
  
  public int searchMapedValueHost2Jis(int Host)
  {
    int Pc = searchMapedValueHost2Pc(Host);
    if (Pc == 0) {
      return 0;
    }
    return mapPc2Jis(Pc);
  }
  
  public int searchMapedValueHostHan2Pc(int Host)
  {
    Host = mapHostHan2Host(Host);
    if (Host == 0) {
      return 0;
    }
    return searchMapedValueHost2Pc(Host);
  }
  
  /**
   * No zero check is needed after the PC lookup, because mapPc2Jis returns 0 for 0.
   */
  public int searchMapedValueHostHan2Jis(int Host)
  {
    Host = mapHostHan2Host(Host);
    if (Host == 0) {
      return 0;
    }
    Host = searchMapedValueHost2Pc(Host);
    return mapPc2Jis(Host);
  }
  
  public int searchMapedValuePc2HostHan(int Pc)
  {
    int Host = searchMapedValuePc2Host(Pc);
    if (Host == 0) {
      return 0;
    }
    return mapHost2HostHan(Host);
  }
  
  public int searchMapedValueJis2Host(int Jis)
  {
    int Pc = mapJis2Pc(Jis);
    if (Pc == 0) {
      return 0;
    }
    return searchMapedValuePc2Host(Pc);
  }
  
  /**
   * No zero check before the last step either, since mapHost2HostHan turns 0 into 0.
   */
  public int searchMapedValueJis2HostHan(int Jis)
  {
    int Pc = mapJis2Pc(Jis);
    if (Pc == 0) {
      return 0;
    }
    int Host = searchMapedValuePc2Host(Pc);
    return mapHost2HostHan(Host);
  }
  
  /**
   * hi selects a row of HostToPcTable and lo a column 0–15; a stored 0 marks an invalid host code
   * and is returned as is.
   */
  public int Host2JisByIndex(int hi, int lo)
  {
    int Pc = this.HostToPcTable[hi][lo];
    if (Pc == 0) {
      return Pc;
    }
    return mapPc2Jis(Pc);
  }
  
  public int HostHan2PcByIndex(int hi, int lo)
  {
    int hanCode = getHostHanByIndex(hi, lo);
    int Host = mapHostHan2Host(hanCode);
    if (Host == 0) {
      return 0;
    }
    return mapHost2Pc(Host);
  }
  
  public int HostHan2JisByIndex(int hi, int lo)
  {
    int Pc = HostHan2PcByIndex(hi, lo);
    if (Pc == 0) {
      return 0;
    }
    return mapPc2Jis(Pc);
  }
  
  public int Jis2HostHanByIndex(int hi, int lo)
  {
    int Host = Jis2HostByIndex(hi, lo);
    if (Host == 0) {
      return 0;
    }
    return mapHost2HostHan(Host);
  }
  
  /**
   * Example: (0, 0) gives 9500, whose column 0 fails isValidJisCode, so the result is 0. (0, 1)
   * gives 9501, which maps to PC code 0xF040.
   */
  public int Jis2HostByIndex(int hi, int lo)
  {
    int Jis = getJisByIndex(hi, lo);
    if (!isValidJisCode(Jis)) {
      return 0;
    }
    int Pc = mapJis2Pc(Jis);
    if (Pc == 0) {
      return 0;
    }
    return mapPc2Host(Pc);
  }
  
  public int Pc2HostHanByIndex(int hi, int lo)
  {
    int Host = getHostCodeByIndex(hi, lo);
    if (Host == 0) {
      return 0;
    }
    return mapHost2HostHan(Host);
  }
  
  int getHostHanByIndex(int hi, int lo)
  {
    return this.HostHanTableIndex[hi] + lo;
  }
  
  int getJisByIndex(int hi, int lo)
  {
    return this.JisTableIndex[hi] + lo;
  }
  
  /**
   * A JIS value is row*100 + col, with rows from 95 and columns 1–94. The linear position row*94 +
   * col is split into 188 trail bytes per lead byte, starting at 0x40. Example: 9601 gives pos 94,
   * lead 0xF0 and trail 158, bumped past 0x7F to 0xF09F; 11494 gives pos 1879 and 0xF9FC.
   */
  int mapJis2Pc(int Jis)
  {
    int row = Jis / 100 - 95;
    int col = Jis % 100 - 1;
    int pos = row * 94 + col;
    int p1 = pos / 188 + 240;
    int p2 = pos % 188 + 64;
    int Pc = p1 << 8;
    Pc += p2;
    // second byte 0x7F is not a valid PC code and is skipped
    if ((0xFF & Pc) >= 127) {
      Pc++;
    }
    if (!isValidPcCode(Pc)) {
      return 0;
    }
    return Pc;
  }
  
  /**
   * Reverses mapJis2Pc: trail bytes above 0x7E lose one to close the gap. So 0xF09F gives pos 94,
   * row 1, col 0 and 9601. Any input other than 0 should be a valid PC code, since it is not
   * checked here.
   */
  int mapPc2Jis(int Pc)
  {
    if (Pc == 0) {
      return 0;
    }
    int p1 = (0xFF00 & Pc) >> 8;
    int p2 = 0xFF & Pc;
    int pos;
    if (p2 <= 126) {
      pos = (p1 - 240) * 188 + (p2 - 64);
    } else {
      pos = (p1 - 240) * 188 + (p2 - 64) - 1;
    }
    int row = pos / 94;
    int col = pos % 94;
    int Jis = row + 95;
    Jis *= 100;
    Jis += col + 1;
    return Jis;
  }
  
  /**
   * Han codes are host codes shifted by a fixed offset: 10561 maps to 0x6941 and 13034 to 0x72EA.
   * Han numbers are contiguous while host trail bytes skip, so a value such as 10751 lands on
   * 0x69FF and returns 0.
   */
  int mapHostHan2Host(int hanCode)
  {
    int Host = hanCode - 10561;
    Host += 26945;
    if (!isValidHostCode(Host)) {
      return 0;
    }
    return Host;
  }
  
  /**
   * Reverse offset with no validity check; 0 passes through as 0.
   */
  int mapHost2HostHan(int Host)
  {
    if (Host == 0) {
      return 0;
    }
    int hanCode = Host - 26945;
    hanCode += 10561;
    return hanCode;
  }
  
  /**
   * An invalid Han code becomes host 0, and isValidHostCode rejects 0 because its trail byte is 0.
   */
  public boolean isValidHostHanCode(int hanCode)
  {
    return isValidHostCode(mapHostHan2Host(hanCode));
  }
  
  /**
   * Checks only the decimal form: rows 95–114 and columns 1–94, 20 × 94 = 1880 values.
   */
  public boolean isValidJisCode(int jis)
  {
    int rowJis = jis / 100;
    int colJis = jis % 100;
    if ((rowJis < 95) || (rowJis > 114)) {
      return false;
    }
    if ((colJis < 1) || (colJis > 94)) {
      return false;
    }
    return true;
  }
  
  public int getJisCodeLowBound()
  {
    return 9501;
  }
  
  public int getJisCodeUpBound()
  {
    return 11494;
  }
  
  public int getHostHanCodeLowBound()
  {
    return 10561;
  }
  
  public int getHostHanCodeUpBound()
  {
    return 13034;
  }
}
