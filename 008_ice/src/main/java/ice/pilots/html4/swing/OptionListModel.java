package ice.pilots.html4.swing;

import ice.pilots.html4.DOptionElement;
import ice.pilots.html4.DSelectElement;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The options of a SELECT as a list (or combo box) model; selecting an item selects the
 * option.
 */
class OptionListModel extends AbstractListModel implements ComboBoxModel {

    private final DSelectElement select;
    /** Set while the code changes the selection, so it is not taken for the user's. */
    boolean ignoreItemChange;

    OptionListModel(DSelectElement select) {
        this.select = select;
    }

    /**
     * Size and items are read live from the select, so there is no copy to keep in step.
     */
    public int getSize() {
        return select.getLength();
    }

    public Object getElementAt(int i) {
        DOptionElement o = (DOptionElement) select.item(i);
        // A null result means an index past the options.
        return o == null ? null : o.getText();
    }

    public Object getSelectedItem() {
        int i = select.getSelectedIndex();
        return i < 0 ? null : getElementAt(i);
    }

    /**
     * The first option with an equal text is selected. An unmatched or null item selects nothing
     * but still fires.
     */
    public void setSelectedItem(Object item) {
        if (ignoreItemChange) {
            return;
        }
        for (int i = 0; i < getSize(); i++) {
            if (getElementAt(i).equals(item)) {
                select.setSelectedIndexByUser(i);
                break;
            }
        }
        // The -1, -1 range tells combo box listeners that the selection changed.
        fireContentsChanged(this, -1, -1);
    }
}
