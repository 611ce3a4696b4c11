package com.ibm.eNetwork.beans.HOD.editors;

/** Lines per inch (an int). */
public class LinesPerInchEditor extends IntegerPropertyEditor
{
}
