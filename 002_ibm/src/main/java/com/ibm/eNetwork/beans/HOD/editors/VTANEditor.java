package com.ibm.eNetwork.beans.HOD.editors;

/** VT cursor and keypad mode: on application, off normal. */
public class VTANEditor extends OnOffEditor
{
}
