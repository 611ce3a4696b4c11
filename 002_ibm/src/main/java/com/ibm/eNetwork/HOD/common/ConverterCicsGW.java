package com.ibm.eNetwork.HOD.common;

public class ConverterCicsGW extends ConverterBase {

  static final String COPYRIGHT_NOTICE = "Licensed Materials - Property of Acme Software\n" //$NON-NLS-1$
      + "5648-D70\n" //$NON-NLS-1$
      + "(C)Copyright Acme Software 1997, 2002.  All Rights Reserved\n" //$NON-NLS-1$
      + "US Government Users Restricted Rights - Use, duplication\n" //$NON-NLS-1$
      + "or disclosure restricted by GSA ADP Schedule Contract with\n" //$NON-NLS-1$
      + "Acme Software.\n\n"; //$NON-NLS-1$

  private String codepage;

  private short[] sbToUniTable = new short[256];

  private boolean converterAvailable = true;

  // codes for DB dup and FM fields
  protected static final char DBDUP = (char) 0xe01c;

  protected static final char DBFM = (char) 0xe01e;

  /** builds the single byte table for the given code page
	  @param cp an IANA code page name
	  */
  public void fakeConstructor(String cp) {
    codepage = cp;

    for (int i = 0; i < 256; i++) {
      try {
        sbToUniTable[i] = reqSB2UNI((short) i);
      } catch (HODUnsupportedCodepageException e) {
        converterAvailable = false;
      }
      if (!converterAvailable)
        break;
    }
  }

  /** converts single byte to Unicode, through the current code page
  	  @param c single byte value to be converted
  	  @return Unicode character value of c
  	*/

  public short convSB2UNI(short c) {

    if (converterAvailable) {
      return sbToUniTable[c];
    } else
      return c;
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
      try {
        bTemp = str1.getBytes(codepage);
      } catch (HODUnsupportedCodepageException e) {
        str1 = new StringX("@"); //$NON-NLS-1$
        System.out.println("Unsupported Converter : " + codepage); //$NON-NLS-1$
      }
      tempByte = (short) bTemp[0];

    } else {
      tempByte = cc;
    }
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
    short retVal;

    if (db[0] == 0x00 && db[1] == 0x00)
      return 0;
    else {
      if (db[0] == 0x00 && db[1] == 0x0C
          || ((db[0] == 0x00 && db[1] == 0x0D)
              || ((db[0] == 0x00 && db[1] == 0x15) || (db[0] == 0x00
              && db[1] == 0x19)))) {
        return (short) db[1];
      } else {
        if (db[0] == 0x00 && db[1] == 0x1C) {
          return -8164; // DBDUP
        } else {
          if (db[0] == 0x00 && db[1] == 0x1E) {
            return -8162; // DBFM
          } else {
            DBbyte[0] = db[0];
            DBbyte[1] = db[1];
            try {
              str1 = new StringX(DBbyte, codepage);
            } catch (HODUnsupportedCodepageException e) {
              str1 = new StringX("@"); //$NON-NLS-1$
              System.out.println("Unsupported Converter : " + codepage); //$NON-NLS-1$
            }
            try {
              retVal = ((short) str1.charAt(0));
            } catch (StringIndexOutOfBoundsException e) {
              retVal = 0x0040;
              System
                  .out
                  .println(" DB2UNI - Unsupported Converter : " //$NON-NLS-1$
                      + codepage);
            }
            return retVal;
          }
        }
      }
    }
  }

  public short reqSB2UNI(short c) throws HODUnsupportedCodepageException {
    byte[] bTemp = new byte[1];
    StringX str1;
    short retVal;

    bTemp[0] = (byte) c;

    if (c == 0x0E || c == 0x0F) {
      return c;

    } else {
      try {
        str1 = new StringX(bTemp, codepage);
      } catch (HODUnsupportedCodepageException e) {
        str1 = new StringX("@"); //$NON-NLS-1$
        System.out.println("Unsupported Converter : " + codepage); //$NON-NLS-1$
        throw e;
      }
      try {
        retVal = ((short) str1.charAt(0));
      } catch (StringIndexOutOfBoundsException e) {
        retVal = 0x0040;
      }
      return retVal;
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

    temp[0] = 0x40;
    temp[1] = 0x40;

    if (cc == -8164) {
      temp[0] = 0x00;
      temp[1] = 0x1C; // DBDUP
      return temp;
    }
    if (cc == -8162) {
      temp[0] = 0x00;
      temp[1] = 0x1E; // DBFM
      return temp;
    }

    cTemp[0] = (char) cc;
    StringX str1 = new StringX(cTemp);
    try {
      bTemp = str1.getBytes(codepage);
    } catch (HODUnsupportedCodepageException e) {
      System.out.println("CodePage not supported");
      return temp;
    }
    int len = bTemp.length;
    if (len < 2) {
      System.out
          .println(" UNI2DB - Singlebyte processed: " + codepage); //$NON-NLS-1$
    }
    for (i = 0; i < len; i++) {
      temp[i] = bTemp[i];
      if (temp[i] < 0)
        temp[i] = (byte) (256 + temp[i]);
    }

    return temp;

  }

}
