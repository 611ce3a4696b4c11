/*
 * Converts bytes to chars by keeping each byte's low seven bits, recording the stop positions in
 * byteOff and charOff.
 */
package com.ibm.eNetwork.HOD.common;

class ByteToCharDefault extends HODByteToCharConverter
{
   public String getCharacterEncoding()
   {
      return "ASCII7";
   }

   public int convert(byte[] in, int inOffset, int inLength, char[] out,
                      int outOffset, int outLength) throws HODCharConversionException
   {
      int j = outOffset;
      for( int i=inOffset; i<inLength; ++i )
      {
         // outLength is compared as an absolute index into out, not as a count from outOffset.
         if( j>=outLength )
         {
            byteOff = i;
            charOff = j;
            throw new HODCharConversionException();
         }
         // Masking drops the high bit, so byte 0xC1 becomes char 0x41.
         out[j++] = (char)(in[i] & 0x7f);
      }
      byteOff = inLength;
      charOff = j;
      return j - outOffset;
   }

   public int flush(char[] out, int outOffset, int outLength)
   {
      return 0;
   }

   public void reset()
   {
   }
}
