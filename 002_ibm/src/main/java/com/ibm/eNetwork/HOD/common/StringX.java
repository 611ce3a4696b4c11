package com.ibm.eNetwork.HOD.common;

/**
 * <code>com.ibm.eNetwork.HOD.common.StringX</code> is an immutable class used to represent sequences of
 * <code>char</code> values.
 *
 *
 */



final public class StringX {

	static final String COPYRIGHT_NOTICE =
		"Licensed Materials - Property of IBM\n"+
		"5648-D70\n"+
		"(C)Copyright IBM Corp. 1996, 2002.  All Rights Reserved\n"+
		"US Government Users Restricted Rights - Use, duplication\n"+
		"or disclosure restricted by GSA ADP Schedule Contract with\n"+
		"IBM Corp.\n\n";


	// Fields

	private char chars[];
	private int offset;
	private int count;


	// converter is assumed to be clean, i.e. have no state

	StringX(byte bytes[], int offset, int length, HODByteToCharConverter converter) {

		// The buffer is sized for the worst case, for example 2 chars per byte times 10 bytes
		// gives 20.
		int max = converter.getMaxCharsPerByte() * length;

		chars = new char[max];
		try {
			count = converter.convert(bytes, offset, offset+length, chars, 0, max);
			// flush writes any characters still held by the converter after the last input byte.
			count += converter.flush(chars,converter.nextCharIndex(), max);
		}
		catch (HODCharConversionException e) {
			//... ignore the invalid bytes that could not be converted
			count = converter.nextCharIndex();
		}

		// The array is trimmed to the exact count, so chars.length equals count and offset stays
		// 0.
		if (count < max) {
			char[] buffer = new char[count];
			System.arraycopy(chars, 0, buffer, 0, count);

			chars = buffer;
		}
	}
	/**
	 * StringX constructor
	 *
	 * Converts String representation of stream(coming from connector) to Unicode String using
	 * the code page specified by codePage parameter
	 *
	 * @param bytes Contains data to be converted
	 * @exception HODUnsupportedCodepageException if codePage is not supported
	 * @param codePage  a string containing name of the code page
	 * @see java.lang.String
	*/

	public StringX(byte bytes[], int offset, int length, String codePage)
  	throws HODUnsupportedCodepageException
	{
		this(bytes, offset, length, HODByteToCharConverter.getConverter(codePage));
	}

	/**
				* StringX constructor
	 *
	 * Converts String representation of stream(coming from connector) to Unicode String using
	 * the code page specified by codePage parameter
	 *
	 * @param bytes Contains data to be converted
	 * @exception HODUnsupportedCodepageException if codePage is not supported
	 * @param codePage  a string containing name of the code page
	 * @see java.lang.String
	 */

	public StringX(byte bytes[], String codePage)
		throws HODUnsupportedCodepageException
	{
		// A null bytes array throws NullPointerException here.
		this(bytes, 0, bytes.length, codePage);
	}

           	/**
	 * creates a StringX holding a copy of the characters of the given string
	 *
	 */

	public StringX(String value)
	{
		count = value.length();
		chars = new char[count];
		value.getChars(0,count,chars,0);
	}



	public StringX(char[] value)
	{
		count = value.length;
		chars = new char[count];
		System.arraycopy(value,0,chars,0,count);
	}



	public StringX(char[] value, int offset, int count)
	{
		chars = new char[count];

		this.count = count;

		System.arraycopy(value,offset,chars,0,count);
	}

	/**
	 * Returns the length of this StringX object.
	 *
	 * @return The number of characters contained in this object.
	 */

	public int length()
	{
		return count;
	}

	/**
	 * returns the character at the specified index
	 *
	 * @exception StringIndexOutOfBoundsException if the index is out of range
	 */


	public char charAt(int index)
	{
		if (index < 0 || index >= count)
			throw new StringIndexOutOfBoundsException(index);

		// offset is added on every access although every constructor leaves it at 0.
		return chars[index+offset];
	}



/**
	 * getBytes(HODCharToByteConverter converter)
	 *
	 *
	 * @param converter A HODCharToByteConverter object used
	 * to covnert the StringX to a byte stream.
	 * @return byte[] corresponding to converted StringX instance
	 */


	public byte[] getBytes(HODCharToByteConverter converter)
	{
		// Resetting first keeps state from an earlier conversion with the same converter out of
		// this result.
		converter.reset();
		byte[] buffer;
		int offset;
		// Worst-case size; for example 3 bytes per char times 4 chars gives 12.
		int max = converter.getMaxBytesPerChar() * count;

		buffer = new byte[max];

		try {
			offset = converter.convert(chars, this.offset, this.offset+count, buffer, 0, max);
			offset += converter.flush(buffer, converter.nextByteIndex(), max);
		}
		catch (HODCharConversionException e) {
			// On a conversion error the bytes already written are kept and the rest is dropped.
			offset = converter.nextByteIndex();
		}

		if (offset < max) {
			byte[] newBuff = new byte[offset];
			System.arraycopy(buffer, 0, newBuff, 0, offset);
			return newBuff;
		}

		return buffer;
	}
	/**
	 * getBytes(String CodePage)
	 *
	 * Retrieves the byte array from the StringX instance.
	 * The mehtod uses the coder specified by the CodeSet parameter.
	 *
	 * @return byte array of character data
	 * @param codeSet a string indicating the code page to be used
	 * to convert UCS2 to bytes
	 * @exception HODUnsupportedCodepageException if codeset is not supported
	 */


	public byte[] getBytes(String codeSet)
		throws HODUnsupportedCodepageException
	{
		return getBytes(HODCharToByteConverter.getConverter(codeSet));
	}
            	/**
	 *  toCharArray()
	 *
	 * Returns a new character array holding a copy of the characters.
	 *
	 * @return a newly allocated character array
	 */


	public char[] toCharArray()
	{
		char[] array = new char[length()];
		getChars(0,array.length,array,0);
		return array;
	}

             	/**
	 * getChars(int srcBegin, int srcEnd, char dst[], int dstBegin)
	 *
	 * Copies a sequence of characters from this StringX object into the destination character array.
	 *
	 * @param srcBegin Start index in the source array (this StringX object)
	 * @param srcEnd End index in the source array (this StringX object)
	 * @param dst Character array to store source array data
	 * @param dstBegin Start index in the destination array
	 * @exception StringIndexOutOfBoundsException Thrown if attempting to read/write outside the
	 * bounds of the String or the character array on which this method operates.
	 */



	public void getChars(int srcBegin, int srcEnd,
							 char[] dst, int dstBegin)
	{
		if (srcBegin < 0 ) {
		 throw new StringIndexOutOfBoundsException(srcBegin);
		}
		if (srcEnd > count) {
		 throw new StringIndexOutOfBoundsException(srcEnd);
		}
		if (srcBegin > srcEnd) {
		 // The reported index is negative here, since srcBegin is greater than srcEnd.
		 throw new StringIndexOutOfBoundsException(srcEnd - srcBegin);
		}
		System.arraycopy(chars, offset + srcBegin, dst, dstBegin, srcEnd - srcBegin);
	}
}
