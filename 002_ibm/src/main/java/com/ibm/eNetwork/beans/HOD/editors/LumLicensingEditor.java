package com.ibm.eNetwork.beans.HOD.editors;

/** The LUM licensing setting, as text. */
public class LumLicensingEditor extends StringPropertyEditor
{
}
