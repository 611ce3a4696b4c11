/*
 * Holds one static short, shared class-wide rather than per instance.
 */
package com.ibm.eNetwork.ECL.tn5250;

class ds_parms {
  static short value;
}
