/*
 * Builds a working copy of a Data source holding only its "custom" group functions, applying the
 * source's code-page flags first and giving each copied function attribute 2 if the source marks
 * it as a default function, else 1.
 */
package com.ibm.eNetwork.beans.HOD.keyremap.ui;

import com.ibm.eNetwork.beans.HOD.keyremap.Data;

import java.util.Enumeration;

public class CustomFunctionData extends Data
{

	private Data sourceData = null;


	private String codePageFlags = null;

	public CustomFunctionData(Data sourceData)
	{
		this.sourceData = sourceData;
		this.codePageFlags = sourceData.getCodePageFlags();
		applyCodePageFlags();

		Enumeration e = sourceData.functions();
		while (e.hasMoreElements())
		{
			String function = (String)e.nextElement();
			String group = sourceData.getGroup(function);

			if (group.equals("custom"))
			{
				int attributes = 0;
				if (sourceData.isDefaultFunction(function))
					attributes = 2;
				else
					attributes = 1;

				String MRIKey = sourceData.getFunctionMRIKey(function);
				addFunction(function,getCodePageFlags(),group,MRIKey,attributes);
			}
		}
	}

	/**
	 * Each letter found anywhere in the flag string turns on one inherited flag; missing letters
	 * leave their flag unchanged, and a null string returns before any check.
	 */
	private void applyCodePageFlags(){
		// Apply characteristics
	    if (codePageFlags == "" || codePageFlags == null)
		    return;
		if (codePageFlags.indexOf("B") != -1) {
			isBIDI = true;
		}
		if (codePageFlags.indexOf("D") != -1) {
			isDBCS = true;
		}
		if (codePageFlags.indexOf("E") != -1) {
			isEuro = true;
		}
		if (codePageFlags.indexOf("H") != -1) {
			isHindi = true;
		}
		if (codePageFlags.indexOf("T") != -1) {
			isThai = true;
		}
		if (codePageFlags.indexOf("J") != -1) {
			isJapan = true;
		}
		if (codePageFlags.indexOf("K") != -1) {
			isKorea = true;
		}
	}


}
