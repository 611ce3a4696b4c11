package com.ibm.eNetwork.beans.HOD.editors;

/** The form feed position, as text. */
public class FormFeedPositionEditor extends StringPropertyEditor
{
}
