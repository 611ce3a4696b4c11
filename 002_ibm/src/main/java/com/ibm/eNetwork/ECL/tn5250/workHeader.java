package com.ibm.eNetwork.ECL.tn5250;

/**
 * A class for the CDT-Work Station Header.
 */
public class workHeader {

  short headerField1;
  short headerField2;
  short headerField3;
  short headerField4;
  /**
   * Miscellaneous flags.
   */
  public short miscFlags1;
  short headerField5;
  /**
   * Header flags.
   */
  public short flags1;
  /**
   * Length field.
   */
  public short dslength;
  short headerField6;
  /**
   * Op code.
   */
  public short Opcode;
}
