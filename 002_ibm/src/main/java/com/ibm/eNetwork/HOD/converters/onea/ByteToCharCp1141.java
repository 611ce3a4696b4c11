/*
 * Decodes bytes the way the Cp273 converter does, except that one table entry decodes to the Euro
 * sign U+20AC.
 */
package com.ibm.eNetwork.HOD.converters.onea;

public 
class ByteToCharCp1141 extends ByteToCharCp273
{
    public ByteToCharCp1141()
    {
        byteToCharTable[31] = '\u20AC';  // 9F
    }
    public String getCharacterEncoding()
    {
        return "Cp1141";
    }
        
}
