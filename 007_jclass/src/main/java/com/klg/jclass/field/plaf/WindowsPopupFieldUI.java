package com.klg.jclass.field.plaf;

import com.klg.jclass.field.validate.PopupFieldEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

/**
 * This is the Windows combo UI, on the public basic combo UI, whose popup is a FieldPopup hosting the given editor.
 */
public class WindowsPopupFieldUI extends BasicComboBoxUI {
    protected PopupFieldEditor popupEditor;
    protected FieldPopup                     popup;

    public WindowsPopupFieldUI(PopupFieldEditor pe) {
        super();
        popupEditor = pe;
    }


    protected ComboPopup createPopup() {
        popup = new FieldPopup( comboBox, popupEditor );
        return( popup );
    }

    /**
     * This requires createPopup to have already run, since popup is dereferenced without a check.
     */
    public void setPopupFieldEditor(PopupFieldEditor pe) {
        popupEditor = pe;
        popup.setPopupFieldEditor(pe);
    }
}
