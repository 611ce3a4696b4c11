package com.ibm.eNetwork.HOD.common;

public class Converter3252BIDI extends Converter3252 {

  private boolean pcFileType = true;

  private boolean pcFileOrientation = true;

  private boolean hostFileOrientation = true;

  /** sets up the converters for the given code page
	  @param cp an IANA code page name
	  */
  public void fakeConstructor(String cp) {
    super.fakeConstructor(cp);
  }

  /** converts char buffer to byte array
  	  @param cc character buffer
  	  @return byte array
  	*/
  public byte[] convBuffChar2Byte(char[] cc, int Off, int len) {
    return super.convBuffChar2Byte(cc, Off, len);
  }

  /** converts a byte array to unichar buffer through the current code page.
  	  @param bc byte array
  	  @param Off offset to begin translation
  	  @param len length of byte array to translate
  	  @return unicode character buffer
  	  */
  public char[] convBuffByte2Char(byte[] bc, int Off, int len) {
    return super.convBuffByte2Char(bc, Off, len);
  }

  /** set pc file type */
  public void setPCFileType(boolean fileType) {
    pcFileType = fileType;
  }

  /** set pc file orientation */
  public void setPCFileOrientation(boolean fileOrientation) {
    pcFileOrientation = fileOrientation;
  }

  /** set host file orientation */
  public void setHostFileOrientation(boolean fileOrientation) {
    hostFileOrientation = fileOrientation;
  }

  /** converts PC bytes in place to host single bytes through
	  convUNI2SB.  No data is returned.
	  @param b bytes array of data, coded in PC format
	  @param row offset of the first byte to be converted
	  @param len length of data
	 */
  public void convBuffP2H(byte[] b, int row, int len) {
    for (int x = row; x < row + len; x++) {
      b[x] = (byte) convUNI2SB((short) b[x]);
    }

  }

}
