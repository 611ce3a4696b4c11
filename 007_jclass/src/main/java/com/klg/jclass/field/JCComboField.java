package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.ListModel;

/**
 * An editable combo box whose pick list comes from its validator, with auto-completion options;
 * its Field is its model.
 */
public class JCComboField extends JComboBox {
    protected Field field;
    protected boolean autoAppend, autoComplete, autoRefinement, autoSuggest;
    protected String[] prefixList;
    protected ListModel originalPickList;

    public JCComboField() {
        this(null, null);
    }

    public JCComboField(Class dataClass, JCValidator validator) {
        super();
        // Editable so typed text reaches the field.
        setEditable(true);
        // The validator may be null, as from the no-argument constructor.
        field = new Field(this, validator);
        // A null class leaves the field's class unset.
        if (dataClass != null) field.setClass(dataClass);
    }

    /**
     * Hands every selection to the field (the model), also one equal to the last: completion
     * selects the matched item again to refill the typed text.
     */
    public void setSelectedItem(Object item) {
        // JComboBox skips the model when the item equals selectedItemReminder; clearing it forces
        // the hand-over.
        selectedItemReminder = null;
        super.setSelectedItem(item);
    }

    public void setValue(Object value) { field.setValue(value); }

    public Object getValue() { return field.getValue(); }

    /** Shown: the field may beep on invalid input from now on. */
    public void addNotify() {
        super.addNotify();
        // Called after super.addNotify, once the combo box is displayable.
        field.addNotify();
    }

    public void commitEdit() { field.commitEdit(); }

    public boolean isAutoAppend() { return autoAppend; }
    public void setAutoAppend(boolean b) { autoAppend = b; }
    public boolean isAutoComplete() { return autoComplete; }
    public void setAutoComplete(boolean b) { autoComplete = b; }
    public boolean isAutoRefinement() { return autoRefinement; }
    public void setAutoRefinement(boolean b) { autoRefinement = b; }
    public boolean isAutoSuggest() { return autoSuggest; }
    public void setAutoSuggest(boolean b) { autoSuggest = b; }

    /** Prefixes the typed text may start with, ignored when completing. */
    public String[] getPrefixList() { return prefixList; }
    public void setPrefixList(String[] list) { prefixList = list; }

    /** The validator's pick list as it was before refinement replaced it. */
    public ListModel getOriginalPickList() {
        JCValidator v = field.getValidator();
        // originalPickList is set only while a temporary list is shown; otherwise this is the
        // validator's current list, or null without a validator.
        return originalPickList != null ? originalPickList : v == null ? null : v.getPickList();
    }

    /** Shows list (a refined pick list) until restoreOriginalPickList. */
    public void setTemporaryPickList(DefaultListModel list) {
        JCValidator v = field.getValidator();
        if (v == null) return;
        // Only the first temporary list saves the original, so repeated refinements still restore
        // the validator's own list.
        if (originalPickList == null) originalPickList = v.getPickList();
        v.setPickList(list);
        // Range 0 to size - 1; an empty list gives 0 to -1.
        field.fireContentsChanged(field, 0, list.getSize() - 1);
    }

    public void restoreOriginalPickList() {
        JCValidator v = field.getValidator();
        if (v != null && originalPickList != null) {
            v.setPickList(originalPickList);
            field.fireContentsChanged(field, 0, originalPickList.getSize() - 1);
        }
        // Cleared even without a validator, so the next temporary list saves afresh.
        originalPickList = null;
    }
}
