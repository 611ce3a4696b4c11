/*
 * Exposes a select's options as a descendant list of option elements built anew on each call, so
 * each query sees the current tree. Selection is read from the options themselves; selecting by
 * user marks options and dispatches event id 18, and submission records the value of each selected
 * option under the select's name. A painter found through the pilot's object pool is told after
 * reset.
 */
package ice.pilots.html4;

import org.w3c.dom.Node;

/**
 * A SELECT; its options are the OPTION elements inside it, in document order.
 */
public class DSelectElement extends DElement implements FormTypeElement {

    /** The control that shows the select; told when options come or go. */
    public interface SelectPainter extends ObjectPainter {
        void onOptionStructChange();
        void onOptionSelectionChange();
    }

    private DFormElement hackForm;

    DSelectElement(DDocument d) {
        super(d, 71);
    }

    private DNodeList options() {
        // Builds a new list on each call; option elements nested at any depth below the select are
        // included.
        return new DNodeList(this, "option");
    }

    public int getLength() {
        return options().getLength();
    }

    public Node item(int i) {
        return options().item(i);
    }

    public DOptionElement getDOption(int i) {
        return (DOptionElement) options().item(i);
    }

    public DOptionElement firstDOption() {
        return getDOption(0);
    }

    /**
     * Returns the option after o, or null when o is not among the options.
     */
    public DOptionElement nextDOption(DOptionElement o) {
        DNodeList l = options();
        for (int i = 0; i < l.getLength(); i++) {
            if (l.item(i) == o) {
                return (DOptionElement) l.item(i + 1);
            }
        }
        return null;
    }

    public boolean getMultiple() { return getAttribute(62) != null; }
    public boolean getDisabled() { return getAttribute(38) != null; }

    /** The first selected option; without one, a single select shows its first option. */
    public int getSelectedIndex() {
        DNodeList l = options();
        for (int i = 0; i < l.getLength(); i++) {
            if (((DOptionElement) l.item(i)).getSelected()) {
                return i;
            }
        }
        // With no selected option, a single select reports 0 when it has options; a multiple or
        // empty select reports -1.
        return !getMultiple() && l.getLength() > 0 ? 0 : -1;
    }

    /** Selects one option (a single select drops the others) and tells the listeners. */
    public void setSelectedIndexByUser(int index) {
        // An index outside the list selects nothing, and a single select then clears every option.
        DNodeList l = options();
        for (int i = 0; i < l.getLength(); i++) {
            DOptionElement o = (DOptionElement) l.item(i);
            if (i == index) {
                o.setSelected(Boolean.TRUE);
            } else if (!getMultiple()) {
                o.setSelected(Boolean.FALSE);
            }
        }
        // The event is dispatched even when nothing changed.
        dispatchEvent(doc.createDOMEvent(18));
    }

    public SelectPainter getSelectPainter() {
        ObjectPainter p = doc.pilot == null ? null : doc.pilot.objectPool.getNodePainter(this);
        return p instanceof SelectPainter ? (SelectPainter) p : null;
    }

    public void reset() {
        DNodeList l = options();
        for (int i = 0; i < l.getLength(); i++) {
            ((DOptionElement) l.item(i)).resetSelected();
        }
        doc.mutate();
        if (getSelectPainter() != null) {
            getSelectPainter().onOptionSelectionChange();
        }
    }

    public void setHackForm(DFormElement form) {
        hackForm = form;
    }

    public void recordData(FormSubmitData data, Object submitter) {
        String name = getName();
        // A nameless or disabled select contributes nothing.
        if (name == null || getDisabled()) {
            return;
        }
        DNodeList l = options();
        // Counting sel too means a single select with nothing selected still submits its first
        // option's value.
        int sel = getSelectedIndex();
        for (int i = 0; i < l.getLength(); i++) {
            DOptionElement o = (DOptionElement) l.item(i);
            if (o.getSelected() || i == sel) {
                data.add(name, o.getValue());
            }
        }
    }
}
