/*
 * Decodes EBCDIC bytes that mix single-byte and double-byte characters into chars, switching modes
 * on shift-out 0x0E and shift-in 0x0F. Single bytes come from singleByteToChar, or from getUnicode
 * past its length, and byte pairs come from getUnicode's two-level tables, which subclasses fill
 * in. Shift state and a lead byte cut off at the buffer end persist across convert calls, so a
 * stream should end with flush, while reset clears both.
 */
package com.ibm.eNetwork.HOD.converters;

import com.ibm.eNetwork.HOD.common.HODByteToCharConverter;
import com.ibm.eNetwork.HOD.common.HODCharConversionException;

abstract public class ByteToCharDBCS_EBCDIC extends HODByteToCharConverter{ 
  private int shiftState = 0; //0 for single byte mode, != 0 for D.B. mode.
  private boolean hasPendingByte = false;
  private byte pendingByte;

  protected String singleByteToChar;
  protected short  [] index1;
  protected String index2;
  protected String index2a;
  protected int mask1;
  protected int mask2;
  protected int shift;

  public int flush(char[] outputBuffer, int outputOffset, int outputLength)
      throws HODCharConversionException{
    // A leftover lead byte means the input ended mid-pair; state is cleared before throwing so the
    // converter can be reused.
    if (hasPendingByte){
      reset();
      badInputLength = 0;
      throw new HODCharConversionException();
    }
    reset();
    return 0;
  }
   
  public int convert( byte[] inputBuffer, int inputOffset, int inputLength, 
      char[]outputBuffer, int outputOffset, int outputLength) 
      throws HODCharConversionException{ 
    char outputChar = 0xfffd;
    byte[] inputArr = inputBuffer;
    char[] outputArr = outputBuffer;
    int numProcessed = 0;
    charOff = outputOffset;
    byteOff = inputOffset;
    int currentByte;

    while (byteOff < inputLength){
      if (!hasPendingByte){
        currentByte = inputArr[byteOff] & 0xff;
        numProcessed = 1;
      }
      else{
        // A lead byte held from the previous call was not read from this buffer, so numProcessed
        // is 0 and its trail byte is read at byteOff itself.
        currentByte = pendingByte;
        hasPendingByte = false;
        numProcessed = 0;
      }

      if (currentByte==0xe){  //shift out.
        if (0==shiftState)
          shiftState = 1;
        else{
          badInputLength =1;
          throw new HODCharConversionException();
        }
        byteOff += numProcessed;
      }
      else if (currentByte==0xf){
        if (1==shiftState)
          shiftState = 0;
        else{
          badInputLength =1;
          throw new HODCharConversionException();
        }
        byteOff += numProcessed;
      }
      else{
        // pendingByte is a signed byte, so a held lead such as 0x81 comes back as -127; adding 256
        // restores 0x81.
        if (currentByte < 0) currentByte += 256;
 
        if (0==shiftState){  // s.b. mode
          if (singleByteToChar.length()>currentByte)
            outputChar = singleByteToChar.charAt(currentByte);
          else
            outputChar = getUnicode(currentByte);
        }
        else{  // D.B. mode
          if ((currentByte<0x40) || (currentByte>0xfe)){
            if (subMode){
              ++numProcessed;
              outputChar = subChars[0];
            }
            else {
              badInputLength = 1;
              throw new HODCharConversionException();
            }
          }
          else{
            // The lead byte is the last one available, so it is kept for the next call and nothing
            // is written for it yet.
            if ((byteOff+numProcessed) >= inputLength){
              pendingByte = (byte)currentByte;
              hasPendingByte = true;
              byteOff += numProcessed;
              break;
            } 
            else{
              int secondByte = inputArr[byteOff+numProcessed]&0xff;
              if (secondByte<0) secondByte += 256;   
              ++numProcessed;
              if (((currentByte == 0x40) && (secondByte == 0x40))   ||
                  ((secondByte <= 0xfe) && (secondByte >= 0x41))){
                // The pair forms one table index, e.g. lead 0x42 and trail 0x81 give 0x42*256+0x81
                // = 0x4281.
                outputChar = getUnicode(currentByte*256+secondByte);
              }
              else if (subMode){
                outputChar = subChars[0];
              }
              else {
                badInputLength = 2;
                throw new HODCharConversionException();
              }
            }
          }
        }//end D.B. mode.
        // 0xFFFD marks an unmapped code; badInputLength then counts the bytes of that character.
        if (outputChar==0xfffd){
          if (subMode)
            outputChar = subChars[0];
          else{
            badInputLength = numProcessed;
            throw new HODCharConversionException();
          }
        }
        if (charOff >= outputLength)
          throw new HODCharConversionException();
        outputArr[charOff++] = outputChar;
        byteOff += numProcessed;
      }//end else (not shift in or out).
    }//end while.

    return charOff-outputOffset;
  }
  
  /**
   * The high bits, masked by mask1 and moved down by shift, pick a block start from index1, and
   * the low bits under mask2 are added; positions from 15000 on are read from index2a when it
   * exists. A zero entry for a nonzero code counts as unmapped.
   */
  protected char getUnicode(int indexToTable){
    int index = index1[(indexToTable & mask1)>>shift];
    index += (indexToTable & mask2);
    char answer;
      if (index2a != null  && index >= 15000 )
	  answer = index2a.charAt(index-15000);
      else
	  answer = index2.charAt(index);
    if (0==answer  && indexToTable != 0)
      answer = 0xfffd;
    return answer;
  }

  public void reset(){
    byteOff = 0;
    charOff = 0;
    shiftState=0;
    hasPendingByte = false;
  }
}
