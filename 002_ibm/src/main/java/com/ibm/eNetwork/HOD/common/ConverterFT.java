/*
 * Builds a pair of 256-entry tables for file transfer, one from host single bytes to PC bytes and
 * one back, from one table string per PC code page given to the constructor. fakeConstructor
 * stores the host code page and calls setPCCodePage, which picks a table string and hands it to
 * createFTTables to fill ebc2asc and asc2ebc in place. convSB2UNI and convUNI2SB then just index
 * those arrays. Until a table string has been applied, both arrays stay all zero, so every lookup
 * returns 0.
 */
package com.ibm.eNetwork.HOD.common;

import java.io.UnsupportedEncodingException;

public class ConverterFT extends ConverterBase {
  protected short[] ebc2asc;

  protected short[] asc2ebc;

  protected int sessionType = 2;

  private String[] pcCodePages;

  private String[] tableStrings;

  private String codepage;

  private String pcCodePage;

  public ConverterFT(String[] pcCps, String[] ftFullContent) {
    ebc2asc = new short[256];
    asc2ebc = new short[256];
    this.pcCodePages = pcCps;
    this.tableStrings = ftFullContent;
    // Starts as the first PC code page, so a later fakeConstructor call selects table 0 unless
    // setPCCodePage was given another name.
    pcCodePage = (null == pcCps) ? null : pcCps[0];
  }

  /**
   * With this constructor pcCodePages stays null, so setPCCodePage returns at once and the tables
   * stay zero.
   */
  public ConverterFT() {
    ebc2asc = new short[256];
    asc2ebc = new short[256];
  }

  public void createFTTables(String tInfo) {
    byte[] tabBytes = getBytesFromString(tInfo);
    byte[] asc2ebcTemp = new byte[256];
    byte[] ebc2ascTemp = getBaseBytes();
    byte[] unvebc2ascTemp = invert(ebc2ascTemp);
    short[] ebc2ascTrunc = new short[256];
    short[] asc2ebcTrunc = new short[256];

    // make sure table conforms to the padding character being x'1A'

    if (tabBytes[0x3F] != 0x1A)
      // padding character not at appropriate slot.  replace it.
      for (int x = 0; x < 256; x++)

        if (tabBytes[x] == 0x1A) {
          tabBytes[x] = tabBytes[0x3F];
          tabBytes[0x3F] = (byte) 0x1A;
          break;
        }

    for (int aa = 0; aa < 256; aa++) {
      // Inverts the table; if two slots hold the same byte, the higher index wins and some other
      // entry is left at 0.
      asc2ebcTemp[tabBytes[aa] & 0xFF] = (byte) aa;
    }

    for (int jj = 0; jj < 256; jj++) {
      ebc2ascTrunc[jj] = (short) (tabBytes[unvebc2ascTemp[jj] & 0xFF] & 0xFF);
      asc2ebcTrunc[jj] = (short) (ebc2ascTemp[asc2ebcTemp[jj] & 0xFF] & 0xFF);
    }

    System.arraycopy(ebc2ascTrunc, 0, ebc2asc, 0, 256);
    System.arraycopy(asc2ebcTrunc, 0, asc2ebc, 0, 256);

  }

  public void fakeConstructor(String cp) {
    codepage = cp;
    setPCCodePage(pcCodePage);
  }

  public String[] listPCCodePage() {
    return pcCodePages;
  }

  public void setPCCodePage(String cp) {
    int current = 0;
    int lim;

    if (pcCodePages == null || (pcCodePages.length == 0))
      return;
    lim = pcCodePages.length;

    // Each PC code page needs a table string at the same index; if the counts differ, the current
    // tables are kept.
    if (lim != tableStrings.length)
      return;
    current = lim - 1;
    // Searches from the last entry down to index 1 and stops at 0 even without a match.
    while (current > 0)
      if (!pcCodePages[current].equals(cp))
        current--;
      else
        break;
    // index 0 is used when cp is not found

    pcCodePage = pcCodePages[current];

    createFTTables(tableStrings[current]);

  }

  public String getPCCodePage() {
    return pcCodePage;
  }

  public short convSB2UNI(short c) {
    // Maps a sign-extended byte back into 0..255, so -1 reads slot 255; values outside -256..255
    // throw ArrayIndexOutOfBoundsException.
    return ebc2asc[(c < 0) ? (c + 0x100) : c];
  }

  public short convUNI2SB(short c) {
    return asc2ebc[(c < 0) ? (c + 0x100) : c];
  }

  public void convertToPureTables() {
    byte[] ebc2ascTemp = getBaseBytes();
    byte[] unvebc2ascTemp = invert(ebc2ascTemp);
    short[] asc2ebcTrunc = new short[256];
    short[] ebc2ascTrunc = new short[256];

    for (int jj = 0; jj < 256; jj++) {
      ebc2ascTrunc[jj] = ebc2asc[ebc2ascTemp[jj] & 0xFF];
      asc2ebcTrunc[jj] = (short) (unvebc2ascTemp[asc2ebc[jj]] & 0xFF);
    }

    System.arraycopy(ebc2ascTrunc, 0, ebc2asc, 0, 256);
    System.arraycopy(asc2ebcTrunc, 0, asc2ebc, 0, 256);

  }

  public short[] getIndE2ATable() {
    byte[] ebc2ascTemp = getBaseBytes();
    short[] indE2A = new short[256];

    for (int j = 0; j < 256; j++) {
      indE2A[j] = (short) (ebc2ascTemp[j] & 0xFF);
    }

    return indE2A;
  }

  public short[] getIndA2ETable() {
    byte[] asc2ebcTemp = invert(getBaseBytes());
    short[] indA2E = new short[256];

    for (int j = 0; j < 256; j++) {
      indA2E[j] = (short) (asc2ebcTemp[j] & 0xFF);
    }

    return indA2E;
  }

  protected byte[] getBytesFromString(String s) {
    byte[] result;

    try {
      result = s.getBytes("");
    } catch (UnsupportedEncodingException e) {
      result = new byte[s.length()];
      // Fallback keeps only the low 8 bits of each char.
      for (int x = 0; x < s.length(); x++) {
        result[x] = (byte) s.charAt(x);
      }
    }
    return result;
  }

  private byte[] getBaseBytes() {
    return getBytesFromString("");
  }

  /**
   * Expects at least 256 entries in pre.
   */
  private byte[] invert(byte[] pre) {
    byte[] newb = new byte[256];
    for (int y = 0; y < 256; y++) {
      newb[pre[y] & 0xFF] = (byte) y;
    }
    return newb;
  }

  /**
   * Sets the sessionType
   * @param sessionType The sessionType to set
   */
  public void setSessionType(int sessionType) {
    this.sessionType = sessionType;
  }

}
