package com.ibm.eNetwork.HOD.converters;

import com.ibm.eNetwork.HOD.common.HODCharConversionException;
import com.ibm.eNetwork.HOD.common.HODCharToByteConverter;

abstract public
class CharToByteSingleByte extends HODCharToByteConverter {

    protected short index1[];
    protected byte index2[];
    protected int mask1 = 0;
    protected int mask2 = 0;
    protected int shift = 0;
    protected int badInputLength = 0;
    private char pendingHighSurrogate = 0;

    public int flush(byte[] outputArray, int outStart, int outEnd)
        throws HODCharConversionException
    {
        if (pendingHighSurrogate != 0) {
            pendingHighSurrogate = 0;
            badInputLength = 0;
            throw new HODCharConversionException();
        }
        charOff = 0;
        byteOff = 0;
        return  0;
    }

    public int convert(char[] unicode, int start, int end, byte[] bo, int outStart, int outAvailable)
        throws HODCharConversionException
    {
        byte[] singleByte = new byte[1];
            
        charOff = start;
        byteOff = outStart;
        char [] data = unicode;

        // A high surrogate left over from the previous call is always rejected
        if (pendingHighSurrogate != 0) {
            char d1 = pendingHighSurrogate;
            pendingHighSurrogate = 0;
            if (data[start] >= 0xdc00 && data[start] <= 0xdfff) {
                badInputLength = 1;
                throw new HODCharConversionException();
            } 
            badInputLength = 0;
            throw new HODCharConversionException();
        }
            
        while (charOff < end) {
            byte[] outputArray = singleByte;
            int chunkSize = 1;
            int characterSize = 1;
            int charIndex = data[charOff];
                
            if (charIndex >= 0xd800 && charIndex <= 0xdbff) {
                // high surrogate
                if (charOff+1 >= end) {
                    pendingHighSurrogate = data[charOff];
                    break;
                }
                if (data[charOff+1] < 0xdc00 || data[charOff+1] > 0xdfff) {
                    badInputLength = 1;
                    throw new HODCharConversionException();
                }
                // We can only write out a unit of substitution
                if (!subMode) {
                    badInputLength = 2;
                    throw new HODCharConversionException();
                }
                characterSize = 2;
                chunkSize = subBytes.length;
                outputArray = subBytes;
            }
            else if (charIndex >= 0xdc00 && charIndex <= 0xdfff) {
                badInputLength = 1;
                throw new HODCharConversionException();
                
            }
            else {
                outputArray[0] = 
                    index2[index1[(charIndex&mask1)>>shift] + (charIndex&mask2)];
                    
                if (outputArray[0] == 0 && (data[charOff] != '\u0000')) {
                    if (subMode) {
                        chunkSize = subBytes.length;
                        outputArray = subBytes;
                    } else {
                        badInputLength = 1;
                        throw new HODCharConversionException();
                    }
                }
            }
                
            if ((byteOff + chunkSize) > outAvailable) {
                throw new HODCharConversionException();
            }
                
            // Write out the bytes
            for (int i = 0; i < chunkSize; i++) {
                bo[byteOff++] = outputArray[i];
            }
                
            charOff += characterSize;
        }

        return byteOff - outStart;
    }

    public int getMaxBytesPerChar()
    {
        return 1;
    }

    public void reset() {
        // reset the converter to its initial state
        charOff = 0;
        byteOff = 0;
        pendingHighSurrogate = 0;
    }

    public boolean canConvert(char ch) {
        if (index2[index1[(ch&mask1)>>shift] + (ch&mask2)]!= 0) {
            return true;

        } else {
            return ch == '\u0000'; 
        }
    }
}
