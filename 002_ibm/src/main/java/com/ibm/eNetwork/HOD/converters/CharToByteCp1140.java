/*
 * Encodes as the Cp037 converter does, except for the euro sign: input holding one is copied,
 * every U+20AC in the copy becomes 0xA4, and the copy is passed to the Cp037 conversion.
 */
package com.ibm.eNetwork.HOD.converters;

import com.ibm.eNetwork.HOD.common.HODCharConversionException;

public class CharToByteCp1140 extends CharToByteCp037{

  public String getCharacterEncoding(){
    return "Cp1140";
  }

  public int convert(char[] inputBuffer, int inputOffset, int inputLength,
        byte[] outputBuffer, int outputOffset, int outputLength)
        throws HODCharConversionException{
    int end = inputLength;  // used in the for loop for efficiency..
    for (int i=inputOffset; i<end; i++){
      if (inputBuffer[i]==0x20ac){
        int l = inputLength-inputOffset;
        // A lone euro sign is written directly as byte 0x9F and counts as one byte.
        if (l==1){
          outputBuffer[outputOffset] = (byte)0x9f;
          return 1;
        }
        // The scan stopped at the first euro sign, so none lie before j and replacing from j
        // onward covers them all.
        int j = i-inputOffset;
        char[] inputArr = new char [l];
        System.arraycopy(inputBuffer, inputOffset, inputArr, 0, l);
        inputArr[j] = 0xa4;
        for (int k=j+1; k<l; k++)
          if (inputArr[k]==0x20ac)
            inputArr[k] = 0xa4;

        return super.convert(inputArr,0, l, outputBuffer, outputOffset, outputLength);
      }
    }
    //we get here only if there are no euro signs in this input
    return super.convert(inputBuffer, inputOffset, inputLength, outputBuffer,
                         outputOffset, outputLength);
  }
}
