/*
 * Checked exception carrying either a long sense code or a short error code, depending on the
 * constructor used; the other field stays 0.
 */
package com.ibm.eNetwork.ECL.tn5250;

public class Extension5250Exception extends Exception{
				long senseCode = 0;
				short error_code = 0;		
				public Extension5250Exception(String s,long sensecode) {
								super(s);
								senseCode = sensecode;
				}
				public Extension5250Exception(String s,short errorcode) {
								super(s);
								error_code = errorcode;
				}
				public long getSenseCode(){
								return senseCode;
				}
				public short getErrorCode(){
								return error_code;
				}
   
}
