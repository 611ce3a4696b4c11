/*
 * Decodes one byte to one char through byteToCharTable, replacing unmapped entries (0xFFFD) with
 * the substitution char in subMode and throwing otherwise.
 */
package com.ibm.eNetwork.HOD.converters;

import com.ibm.eNetwork.HOD.common.HODByteToCharConverter;
import com.ibm.eNetwork.HOD.common.HODCharConversionException;

abstract public class ByteToCharSingleByte extends HODByteToCharConverter{
  protected char [] byteToCharTable;

  public int flush(char[] outputBuffer, int outputOffset, int outputLength){ 
    charOff = 0; 
    byteOff = 0;
    return 0;
  }

  public int convert( byte[] inputBuffer, int inputOffset, int inputLength, 
                      char[]outputBuffer, int outputOffset, int outputLength)
    throws HODCharConversionException{ 
    char outputChar;

    charOff = outputOffset;
    byteOff = inputOffset;

    while (byteOff < inputLength) {
      // Java bytes are signed, so +128 maps -128..127 to 0..255: byte 0x80 reads slot 0 and byte
      // 0x00 reads slot 128.
      outputChar = byteToCharTable[inputBuffer[byteOff]+128];
      if (outputChar == 0xfffd) {
        if (subMode)
          outputChar = subChars[0];
        else{
          badInputLength = 1;
          throw new HODCharConversionException();
        }
      }
      // Room is checked before each write; on overflow charOff and byteOff show how far conversion
      // got.
      if (charOff >= outputLength){
	throw new HODCharConversionException();
      }
      outputBuffer[charOff] = outputChar;
      ++charOff;
      ++byteOff;
    }
    return charOff-outputOffset; 
  }

  public void reset(){
    charOff = 0;
    byteOff = 0;
  }
}
