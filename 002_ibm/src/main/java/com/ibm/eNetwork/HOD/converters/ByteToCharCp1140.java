/*
 * Decodes as the Cp037 converter does, except table slot 0x1F yields the euro sign.
 */
package com.ibm.eNetwork.HOD.converters;

public class ByteToCharCp1140 extends ByteToCharCp037{
  
  public ByteToCharCp1140(){
    super();
    byteToCharTable[0x1F]='\u20ac';
  }

  public String getCharacterEncoding(){
    return "Cp1140";
  }

}
