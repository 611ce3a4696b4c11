package com.ibm.eNetwork.beans.HOD.editors;

/** Characters per inch (an int). */
public class CharsPerInchEditor extends IntegerPropertyEditor
{
}
