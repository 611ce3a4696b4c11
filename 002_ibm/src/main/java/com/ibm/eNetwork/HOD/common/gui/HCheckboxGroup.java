/*
 * A ButtonGroup that turns the selected model back into its button by scanning the members, with
 * typed getters that cast the result to HCheckbox or HRadioButton.
 */
package com.ibm.eNetwork.HOD.common.gui;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

public class HCheckboxGroup extends javax.swing.ButtonGroup
{
	public HCheckbox getSelectedHCheckbox()
	{
        AbstractButton abstractButton = getMySelection();
        // If the selected member is some other button type, the cast throws ClassCastException.
        if (abstractButton != null) return (HCheckbox)abstractButton ;
           else return null;		
	}
	
	public HRadioButton getSelectedHRadioButton()
	{
        AbstractButton abstractButton = getMySelection();
        if (abstractButton != null) return (HRadioButton)abstractButton;
           else return null;		
	}
	
	private AbstractButton getMySelection()
	{
		ButtonModel result = super.getSelection();
		AbstractButton abstractButton;
        for (Enumeration e = super.getElements(); e.hasMoreElements() ;){
    	    abstractButton = (AbstractButton)(e.nextElement()) ;
    	    // Models are compared by identity. When nothing is selected, result is null; no member
    	    // model equals null, so the scan ends and null is returned.
    	    if (abstractButton.getModel() == result)
    	       return abstractButton;
    	}
    	return null;

	}

	public void setSelectedCheckbox(HCheckbox box)
	{
	    super.setSelected(box.getModel(),true);
	}
	
	
	public void setSelectedCheckbox(HRadioButton box)
	{
	    super.setSelected(box.getModel(),true);
	}
	

}
