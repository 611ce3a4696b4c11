/*
 * Pairs a short array with an offset and length, stored unchecked.
 */
package com.ibm.eNetwork.ECL.tn5250;

class aQueueElement {
  short[] data;
  int offset;
  int length;
  public aQueueElement(short[] data, int offset, int length) {
    this.data = data;
    this.offset = offset;
    this.length = length;
  }
}
