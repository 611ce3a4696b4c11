package com.ibm.eNetwork.ECL.print;

/**
 * The printer a print job names does not exist.
 */
public class NoSuchPrinterException extends Exception {
	public NoSuchPrinterException(String printer) {
		// The message is the printer name as given.
		super(printer);
	}
}
