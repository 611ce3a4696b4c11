package com.klg.jclass.field;

import com.klg.jclass.field.plaf.MetalPopupFieldUI;
import com.klg.jclass.field.plaf.MotifPopupFieldUI;
import com.klg.jclass.field.plaf.WindowsPopupFieldUI;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.field.validate.PopupFieldEditor;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;

import javax.swing.JComboBox;
import javax.swing.UIManager;

/**
 * An editable combo box whose popup is the validator's popup editor (e.g. a date chooser).
 */
public class JCPopupField extends JComboBox implements JCValueListener {
    protected Field field;
    protected PopupFieldEditor popupEditor;

    public JCPopupField() {
        this(null, null);
    }

    public JCPopupField(Class dataClass, JCValidator validator) {
        super();
        setEditable(true);
        field = new Field(this, validator);
        if (dataClass != null) field.setClass(dataClass);
        if (field.getValidator() != null) setPopupEditor(field.getValidator().createPopupComponent());
    }

    /** Installs the popup-field UI of the current look and feel. */
    public void updateUI() {
        String id = UIManager.getLookAndFeel().getID();
        if ("Windows".equals(id)) setUI(new WindowsPopupFieldUI(popupEditor));
        else if ("Motif".equals(id)) setUI(new MotifPopupFieldUI(popupEditor));
        else setUI(new MetalPopupFieldUI(popupEditor));
    }

    public PopupFieldEditor getPopupEditor() { return popupEditor; }

    public void setPopupEditor(PopupFieldEditor pe) {
        popupEditor = pe;
        updateUI();
    }

    public void setValue(Object value) { field.setValue(value); }

    public Object getValue() { return field.getValue(); }

    public void commitEdit() { field.commitEdit(); }

    public void valueChanging(JCValueEvent e) { }

    /** Shows the new value in the popup editor. */
    public void valueChanged(JCValueEvent e) {
        if (popupEditor != null && e != null) popupEditor.setValue(e.getNewValue());
    }
}
