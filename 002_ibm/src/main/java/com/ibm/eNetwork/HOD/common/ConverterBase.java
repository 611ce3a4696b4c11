package com.ibm.eNetwork.HOD.common;

/**
 * Very basic functions here, just enough to make
 * the JAVA environment usable.
*/
public class ConverterBase implements ConverterInterface {
  protected String codepage;

  /**
   * Initialize the code page name here
    @param cp a code page name, of which the first 3 characters are kept
	*/
  public void fakeConstructor(String cp) {
    codepage = cp.substring(0, 3);
  }

  /**
   * converts character to Unicode.
   * @param c character to be converted
   * @return Unicode character value of 'c'
   */
  public short convSB2UNI(short c) {
    return 0x3f;
  }

  /**
   * converts a Unicode character to a single byte.
   * @param z Unicode character to be converted
   * @return single byte value corresponding to 'z'
   */
  public short convUNI2SB(short z) {
    return 0x3f;
  }

  public short convDB2UNI(byte[] db) {
    return 0x3f;
  }

  public byte[] convUNI2DB(short z) {
    return new byte[] { 0x3f };
  }

  //////////////////////////////////////////////////////////////////////////////////////////
  //
  // PC stuff
  //
  //////////////////////////////////////////////////////////////////////////////////////////

  /**
   * @return the PC code page names
   */
  public String[] listPCCodePage() {

    return new String[1];
  }

  /** set the PC code page if recognised, result viewable
   * using get PC code page
   * @param codepage IANA code page name
   */
  public void setPCCodePage(String codepage) {
    return;
  }

  /** set the alt-View code page
   * @param codepage an IANA code page
   */
  public void setAltViewCodePage(String codepage) {
    return;
  }

  /**
   * @return the current PC code page
   */

  public String getPCCodePage() {
    String cp;
    cp = "  ";
    return cp;
  }

  /** set pc file type */
  public void setPCFileType(boolean fileType) {
    return;
  }

  /** set pc file orientation */
  public void setPCFileOrientation(boolean fileOrientation) {
    return;
  }

  /** set host file orientation */
  public void setHostFileOrientation(boolean fileOrientation) {
    return;
  }

  /** LAM-ALEF expansion */
  public void setLamAlefExpand(boolean lamAlefExpand) {
    return;
  }

  /** LAM-ALEF compression */
  public void setLamAlefCompress(boolean lamAlefCompress) {
    return;
  }

  /** symmetric swap */
  public void setSymSwap(boolean symSwap) {
    return;
  }

  /** round trip */
  public void setRoundTrip(boolean roundTrip) {
    return;
  }

  /** numerals selection */
  public void setNumerals(String numeralsShape) {
    return;
  }

  public void convBuffH2P(byte[] b, int row, int len) {
    return;
  }

  public void convBuffP2H(byte[] b, int row, int len) {
    return;
  }

  public byte[] convBuffChar2Byte(char[] cc, int Off, int len) {
    return new byte[len];
  }

  public char[] convBuffByte2Char(byte[] bc, int Off, int len) {
    return new char[len];
  }

  public void setJapanJISOrder(boolean ordering) {
    return;
  }

  public void setJapanIBMSelected(boolean ordering) {
    return;
  }

  public void convGB2UNI(
    byte[] cbSrc,
    int nSrc,
    int nSize,
    char[] ucDst,
    int nDst,
    int nDstSize) {
    return;
  }

  public int convUNI2GB(
    char[] ucSrc,
    int nSrc,
    int nSize,
    byte[] cbDst,
    int nDst,
    int nDstSize) {
    return 0;
  }

}
