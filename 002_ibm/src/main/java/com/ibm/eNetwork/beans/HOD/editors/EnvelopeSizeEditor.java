package com.ibm.eNetwork.beans.HOD.editors;

/** The envelopes in the hopper, as text. */
public class EnvelopeSizeEditor extends StringPropertyEditor
{
}
