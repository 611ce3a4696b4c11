package com.ibm.eNetwork.HOD.converters.onea;

import com.ibm.eNetwork.HOD.common.HODCharConversionException;

/**
 * Overwriting CharToByteCp280().
 *            - handle the Euro sign (U+20AC)
 */
public 
class CharToByteCp1144 extends CharToByteCp280
{

    public String getCharacterEncoding()
    {
        return "Cp1144";
    }
    /**
     * Requires: char array with start and end, and a maximum number of output bytes.
     * Effects: convert a char array into a byte array,
     *          returns the number of converted bytes.
     * Exceptions: HODCharConversionException from the base converter.
     * Notes: Euro signs are replaced by U+00A4 before conversion;
     *        a lone Euro sign is written as 0x9F.
     */

    public int convert(char[] unicode, int start, int end, byte[] bo, int outStart, int outAvailable)
        throws HODCharConversionException
    {
       
        // Only the first Euro sign found triggers the rewrite; later ones are handled inside the
        // copy, so the loop returns on its first hit.
        for (int i=start; i<end; i++) {
            if (unicode[i] == '\u20AC') {
                int n = end - start;
                if (n == 1) {  // only a Euro sign, no other char processing needed
                    bo[outStart] = (byte)0x9F;
                    return 1;
                }
                else {  // processing other chars
                    int newstart = i - start;
                    // The caller's array is copied so that replacing Euro signs never alters the
                    // caller's data; the copy covers only start to end, so indexes shift by start.
                    char[] newunicode = new char[n];
                    System.arraycopy(unicode, start, newunicode, 0, n);
                    
                    newunicode[newstart] = '\u00A4';
                    for (int j=newstart+1; j<n; j++)
                        if (newunicode[j] == '\u20AC')
                            newunicode[j] = '\u00A4';
                    
                    // The base converter sees a copy indexed from 0, so its charOff is relative to
                    // the copy rather than to the caller's array.
                    return super.convert(newunicode, 0, n, bo, outStart, outAvailable);
                }
            }
        }
        
        return super.convert(unicode, start, end, bo, outStart, outAvailable);
    }
}
