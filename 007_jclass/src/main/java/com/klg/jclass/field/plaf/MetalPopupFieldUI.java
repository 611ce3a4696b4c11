/*
 * Metal combo UI whose createPopup builds a FieldPopup hosting the constructor's editor.
 * setPopupFieldEditor forwards to that popup, so createPopup must have run first; before that,
 * popup is null.
 */
package com.klg.jclass.field.plaf;

import com.klg.jclass.field.validate.PopupFieldEditor;

import java.io.Serializable;

import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class MetalPopupFieldUI extends MetalComboBoxUI implements Serializable {
    transient PopupFieldEditor               popupEditor = null;
    transient FieldPopup                     popup;

    public MetalPopupFieldUI(PopupFieldEditor pe) {
        super();
        popupEditor = pe;
    }


    protected ComboPopup createPopup() {
        popup = new FieldPopup(comboBox, popupEditor);
        return( popup );
    }

    public void setPopupFieldEditor(PopupFieldEditor pe) {
        popupEditor = pe;
        popup.setPopupFieldEditor(pe);
    }
}
