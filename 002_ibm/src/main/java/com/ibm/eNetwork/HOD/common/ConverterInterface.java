/*
 * Declares the conversion contract that a session uses: fakeConstructor sets the host code page
 * first, and then single-character conversions between host single or double bytes and Unicode, PC
 * code page selection, bidi and Arabic shaping flags, whole-buffer conversions and GB conversions
 * build on that code page. ConverterBase supplies fixed-value defaults (0x3f or empty results) for
 * every method, so subclasses override only what they support.
 */
package com.ibm.eNetwork.HOD.common;

/**
 * base converter interface
 */

public interface ConverterInterface {

  public void fakeConstructor(String cp);

  public short convSB2UNI(short c);

  public short convUNI2SB(short z);

  public short convDB2UNI(byte[] db);

  public byte[] convUNI2DB(short z);

  public String[] listPCCodePage();

  public void setPCCodePage(String cp);

  public String getPCCodePage();

  public void setAltViewCodePage(String cp);

  public void setPCFileType(boolean fileType);

  public void setPCFileOrientation(boolean fileOrientation);

  public void setHostFileOrientation(boolean fileOrientation);

  public void setLamAlefExpand(boolean lamAlefExpand);

  public void setLamAlefCompress(boolean lamAlefCompress);

  public void setSymSwap(boolean symSwap);

  public void setRoundTrip(boolean roundTrip);

  public void setNumerals(String numeralsShape);

  public void convBuffH2P(byte[] b, int row, int len);

  public void convBuffP2H(byte[] b, int row, int len);

  public byte[] convBuffChar2Byte(char[] cc, int Off, int len);

  public char[] convBuffByte2Char(byte[] bc, int Off, int len);

  public void setJapanJISOrder(boolean ordering);

  public void setJapanIBMSelected(boolean ordering);

  /**
   * Writes into ucDst and returns nothing, while convUNI2GB returns an int.
   */
  public void convGB2UNI(
    byte[] cbSrc,
    int nSrc,
    int nSize,
    char[] ucDst,
    int nDst,
    int nDstSize);
  public int convUNI2GB(
    char[] ucSrc,
    int nSrc,
    int nSize,
    byte[] cbDst,
    int nDst,
    int nDstSize);

}
