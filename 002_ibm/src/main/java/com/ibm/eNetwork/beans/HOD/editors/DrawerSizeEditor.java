package com.ibm.eNetwork.beans.HOD.editors;

/** The paper in a drawer, as text. */
public class DrawerSizeEditor extends StringPropertyEditor
{
}
