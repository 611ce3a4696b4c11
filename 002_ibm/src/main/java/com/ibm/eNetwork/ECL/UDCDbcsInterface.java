package com.ibm.eNetwork.ECL;

/**
 * A user-defined-character table of a DBCS code page.
 */
public interface UDCDbcsInterface {
}
