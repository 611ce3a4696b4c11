package com.ibm.eNetwork.HOD.common;

import java.util.Hashtable;

public class Converter3252 extends ConverterBase {

  static final String COPYRIGHT_NOTICE = "Licensed Materials - Property of Acme Software\n" //$NON-NLS-1$
      + "5648-D70\n" //$NON-NLS-1$
      + "(C)Copyright Acme Software 1996, 2002.  All Rights Reserved\n" //$NON-NLS-1$
      + "US Government Users Restricted Rights - Use, duplication\n" //$NON-NLS-1$
      + "or disclosure restricted by GSA ADP Schedule Contract with\n" //$NON-NLS-1$
      + "Acme Software.\n\n"; //$NON-NLS-1$

  protected String codepage;

  protected HODCharToByteConverter ctbConverter;

  private short[] sbToUniTable = null;

  // single byte to Unicode tables shared by code page name
  static Hashtable tableCache = new Hashtable();

  private short[] altSbToUniTable = null;

  private boolean converterAvailable = true;

  private boolean altViewActive = false;

  /** sets up the converters for the given code page
	  @param cp an IANA code page name
	  */
  public void fakeConstructor(String cp) {
    codepage = cp;

    try {
      ctbConverter = HODCharToByteConverter.getConverter(codepage);
    } catch (HODUnsupportedCodepageException e) {
      converterAvailable = false;
      System.out.println("Converter3252.fakeConstructor : no matched Converter!!"); //$NON-NLS-1$
    }

    initSB2UNITable(codepage);

  }

  /** alt-View code page selected
	  @param cp an IANA code page name
	  */
  public void setAltViewCodePage(String cp) {
    if (cp.equals(codepage)) {
      altViewActive = false;
    } else {
      altViewActive = true;
    }
    initSB2UNITable(cp);
  }

  public synchronized void initSB2UNITable(String cp) {
    boolean alt = false;
    if (!cp.equals(codepage)) {
      alt = true;
      // the alt table is kept only while the alt code page stays the same
      if (altSbToUniTable != null && altSbToUniTable == tableCache.get(cp))
        return;
      altSbToUniTable = (short[]) tableCache.get(cp);
      if (altSbToUniTable != null)
        return;
    } else {
      if (sbToUniTable != null)
        return;
      sbToUniTable = (short[]) tableCache.get(cp);
      if (sbToUniTable != null)
        return;
    }

    short[] table = new short[256];

    HODByteToCharConverter bCon = null;
    try {
      bCon = HODByteToCharConverter.getConverter(cp);
    } catch (HODUnsupportedCodepageException e) {
      converterAvailable = false;
      System.out.println("Converter3252.fakeConstructor : no matched Converter!!"); //$NON-NLS-1$
      return;
    }

    for (int i = 0; i < 256; i++) {
      table[i] = reqSB2UNI(bCon, (short) i);
      if (!converterAvailable)
        break;
      if (alt)
        altSbToUniTable = table;
      else
        sbToUniTable = table;

      tableCache.put(cp, table);
    }
  }

  /** converts single byte to Unicode, through the current code page
  	  @param c single byte value to be converted
  	  @return Unicode character value of c
  	*/

  public short convSB2UNI(short c) {

    if (converterAvailable) {
      return (altViewActive ? altSbToUniTable[c] : sbToUniTable[c]);
    } else
      return 0x3f;
  }

  /** converts Unicode to single byte character through the current code page.
  	 @param cc Character to be converted
  	 @return single byte value for character entered
  	*/

  public short convUNI2SB(short cc) {

    byte[] bTemp = new byte[1];
    char[] tempStr = new char[1];
    int tempByte;
    short c;
    if (converterAvailable) {
      tempStr[0] = (char) cc;
      StringX str1 = new StringX(tempStr);

      bTemp = str1.getBytes(ctbConverter);

      if (cc != 0x0E && bTemp[0] == 0x0E)
        tempByte = (short) 0xFE;
      else
        tempByte = (short) bTemp[0];

    } else
      tempByte = 0x3f;
    if (tempByte < 0)
      tempByte = (short) (256 + tempByte);
    c = (short) (tempByte);
    return c;

  }

  /** converts a double byte to Unicode through the current code page.
  	  @param db Byte array
  	  @return Unicode character value of the double byte
  	*/
  public short convDB2UNI(byte[] db) {
    byte[] DBbyte = new byte[3];
    StringX str1;
    if (db[0] == 0x00 && db[1] == 0x00)
      return 0;
    else {
      if (db[0] == 0x00 && db[1] == 0x0C
          || (db[0] == 0x00 && db[1] == 0x0D)
          || (db[0] == 0x00 && db[1] == 0x15)
          || (db[0] == 0x00 && db[1] == 0x19))
        return (short) db[1];
      else {
        if (db[1] == 0x40) {
          return 0x3000;
        } else {
          if (db[0] == 0x0E)
            return -3;
          else {
            DBbyte[0] = 0x0E;
            DBbyte[1] = db[0];
            DBbyte[2] = db[1];
            try {
              str1 = new StringX(DBbyte, codepage);
            } catch (HODUnsupportedCodepageException e) {
              str1 = new StringX("@"); //$NON-NLS-1$
              System.out.println("Unsupported Converter : " + codepage); //$NON-NLS-1$
            }

            return ((short) str1.charAt(0));
          }
        }
      }
    }
  }

  public short reqSB2UNI(HODByteToCharConverter bCon, short c) {
    byte[] bTemp = new byte[1];
    bTemp[0] = (byte) c;

    if (c == 0x0E || c == 0x0F) {
      return c;

    } else

      return ((short) new StringX(bTemp, 0, bTemp.length, bCon)
          .charAt(0));
  }

  public short reqSB2UNI(String cp, short c) throws HODUnsupportedCodepageException {
    byte[] bTemp = new byte[1];
    StringX str1;
    bTemp[0] = (byte) c;

    if (c == 0x0E || c == 0x0F) {
      return c;

    } else {
      try {
        str1 = new StringX(bTemp, cp);
      } catch (HODUnsupportedCodepageException e) {
        str1 = new StringX("@"); //$NON-NLS-1$
        System.out.println("Unsupported Converter : " + codepage); //$NON-NLS-1$
        throw e;
      }
      return ((short) str1.charAt(0));
    }
  }

  /** converts Unicode to a double byte via the current code page.
  	  @param cc Unicode character
  	  @return double byte value
  	*/

  public byte[] convUNI2DB(short cc) {
    byte[] temp = new byte[2];
    byte[] bTemp = new byte[3];
    char[] cTemp = new char[1];
    int i;

    cTemp[0] = (char) cc;
    StringX str1 = new StringX(cTemp);
    bTemp = str1.getBytes(ctbConverter);

    if (bTemp[0] == 0x0E) {
      for (i = 0; i < 2; i++) {
        temp[i] = bTemp[i + 1];
        if (temp[i] < 0)
          temp[i] = (byte) (256 + temp[i]);
      }
    } else {
      temp[0] = bTemp[0];
      if (temp[0] < 0)
        temp[0] = (byte) (256 + temp[0]);
      temp[1] = 0x00;
    }

    return temp;

  }

  public byte[] convBuffChar2Byte(char[] cc, int Off, int len) {

    byte[] bc;
    if (converterAvailable) {
      StringX str1 = new StringX(cc, Off, len);
      bc = str1.getBytes(ctbConverter);
    } else {
      bc = new byte[len];
      System.out.println("Converter3252 : convBuffChar2Byte => Converter not available"); //$NON-NLS-1$
    }
    for (int i = 0; i < bc.length; i++) {
      if (bc[i] < 0)
        bc[i] = (byte) (bc[i] + 256);
    }

    return bc;
  }

  public char[] convBuffByte2Char(byte[] bc, int Off, int len) {

    StringX str1;
    try {
      str1 = new StringX(bc, Off, len, codepage);
    } catch (HODUnsupportedCodepageException e) {
      str1 = new StringX("@"); //$NON-NLS-1$
      System.out.println("Unsupported Converter : " + codepage); //$NON-NLS-1$
    }

    return str1.toCharArray();
  }

  /**
   * @return a String representing the Character Encoding for the session
   */
  public String getCharacterEncoding() {
    return (ctbConverter == null) ? null : ctbConverter.getCharacterEncoding();
  }

}
