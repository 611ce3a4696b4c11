package com.klg.jclass.field;

import com.klg.jclass.field.plaf.MetalPopupFieldUI;
import com.klg.jclass.field.plaf.MotifPopupFieldUI;
import com.klg.jclass.field.plaf.WindowsPopupFieldUI;
import com.klg.jclass.field.validate.JCPopupListener;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.field.validate.PopupFieldEditor;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;

import javax.swing.ComboBoxEditor;
import javax.swing.UIManager;

/**
 * An editable combo field whose popup is the validator's popup editor (e.g. a date chooser).
 */
public class JCPopupField extends JCComboField implements JCValueListener {
    protected PopupFieldEditor popupEditor;
    /**
     * Kept in a field so setPopupEditor can remove this same listener from an old editor; a
     * committed value becomes the field's value.
     */
    protected JCPopupListener commitListener = e -> setValue(e.getValue());

    public JCPopupField() {
        this(null, null);
    }

    public JCPopupField(Class dataClass, JCValidator validator) {
        super(dataClass, validator);
        // Without a validator there is no popup editor until setPopupEditor.
        if (field.getValidator() != null) setPopupEditor(field.getValidator().createPopupComponent());
    }

    /** Installs the popup-field UI of the current look and feel, keeping the field's editor. */
    public void updateUI() {
        // The superclass constructor already calls this before popupEditor is set; setUI may
        // install another editor, so the current one is saved.
        ComboBoxEditor ed = getEditor();
        String id = UIManager.getLookAndFeel().getID();
        // Chosen by look-and-feel ID; any other ID gets the Metal UI.
        if ("Windows".equals(id)) setUI(new WindowsPopupFieldUI(popupEditor));
        else if ("Motif".equals(id)) setUI(new MotifPopupFieldUI(popupEditor));
        else setUI(new MetalPopupFieldUI(popupEditor));
        // Null during the superclass constructor's call.
        if (ed != null) setEditor(ed);
    }

    public PopupFieldEditor getPopupEditor() { return popupEditor; }

    /** Shows pe in the popup; a value it commits becomes the field's value. */
    public void setPopupEditor(PopupFieldEditor pe) {
        // Removed first, so an old editor no longer sets this field's value.
        if (popupEditor != null) popupEditor.removePopupListener(commitListener);
        popupEditor = pe;
        if (pe != null) pe.addPopupListener(commitListener);
        // The UI is rebuilt because the UIs take the popup editor in their constructors.
        updateUI();
    }

    public void valueChanging(JCValueEvent e) { }

    /** Shows the new value in the popup editor. */
    public void valueChanged(JCValueEvent e) {
        // A null event or missing popup editor is ignored.
        if (popupEditor != null && e != null) popupEditor.setValue(e.getNewValue());
    }
}
