package ice.pilots.html4.swing;

import ice.pilots.html4.DOptionElement;
import ice.pilots.html4.DSelectElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultComboBoxModel;

/**
 * The options of a SELECT shown in a combo box; a choice made by the user is written back to
 * the element (on action, and when the focus leaves).
 */
class ChoiceModel extends DefaultComboBoxModel implements ActionListener, FocusListener {

    private final DSelectElement select;
    /** Set while the code changes the selection, so it is not taken for the user's. */
    boolean ignoreItemChange;

    /**
     * Items are the option texts in order, so an item's index is the option's index.
     */
    ChoiceModel(DSelectElement select) {
        this.select = select;
        for (int i = 0; i < select.getLength(); i++) {
            addElement(((DOptionElement) select.item(i)).getText());
        }
    }

    /** Writes the shown choice to the element. */
    void sync() {
        // The code's own selection changes are not written back as the user's.
        if (ignoreItemChange) {
            return;
        }
        // getIndexOf finds the first equal text, so options with the same text resolve to the
        // first. An unchanged choice writes nothing.
        int i = getIndexOf(getSelectedItem());
        if (i >= 0 && i != select.getSelectedIndex()) {
            select.setSelectedIndexByUser(i);
        }
    }

    public void actionPerformed(ActionEvent e) {
        sync();
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        sync();
    }
}
