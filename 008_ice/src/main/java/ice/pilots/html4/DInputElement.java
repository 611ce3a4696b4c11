package ice.pilots.html4;

/**
 * A form INPUT. The current value and checked state start from the attributes and return to
 * them on reset.
 */
public class DInputElement extends DElement implements FormTypeElement {

    /**
     * value null means the attribute gives the value; checkedSet false means the attribute gives
     * the checked state.
     */
    private String value;
    private boolean checked;
    private boolean checkedSet;
    private DFormElement hackForm;

    DInputElement(DDocument d) {
        super(d, 47);
    }

    /** The type in lower case, "text" when absent. */
    public String getType() {
        String t = getAttribute(111);
        return t == null ? "text" : t.toLowerCase();
    }

    public String getValue() {
        // A value set by script or typing hides the attribute until reset or a type change.
        return value != null ? value : getAttribute(114);
    }

    public void setValue(String v) {
        value = v;
        doc.mutate();
    }

    public boolean getChecked() {
        return checkedSet ? checked : getAttribute(19) != null;
    }

    public void setChecked(Boolean b) {
        checked = b.booleanValue();
        checkedSet = true;
        // Only a checked radio button clears the others; unchecking one leaves its group alone.
        if (checked && "radio".equals(getType())) {
            DFormElement f = getDForm();
            String name = getName();
            if (f != null && name != null) {
                // Fields are set directly, not through setChecked, so clearing the others neither
                // recurses nor mutates once per button.
                for (int i = 0; i < f.getLength(); i++) {
                    Object o = f.getElements().item(i);
                    // Buttons match by name within the same form, found through the enclosing form
                    // or the parser's tie.
                    if (o != this && o instanceof DInputElement && name.equals(((DInputElement) o).getName())) {
                        ((DInputElement) o).checked = false;
                        ((DInputElement) o).checkedSet = true;
                        ((DInputElement) o).painterChange();
                    }
                }
            }
        }
        doc.mutate();
        painterChange();
    }

    public boolean getDisabled() { return getAttribute(38) != null; }
    public boolean getReadOnly() { return getAttribute(89) != null; }
    public String getAlt() { return getAttribute(8); }

    /** Most characters allowed, -1 for no limit. */
    public int getMaxLength() {
        String m = getAttribute(59);
        // Passes -1 as the fallback for a value that is not a number.
        return m == null ? -1 : CSSUtil.parseInt(m, -1);
    }

    /** The enclosing form, else the form the parser tied this control to. */
    public DFormElement getDForm() {
        // An enclosing form wins over the one the parser tied this control to.
        for (DNode n = parent; n != null; n = n.parent) {
            if (n instanceof DFormElement) {
                return (DFormElement) n;
            }
        }
        return hackForm;
    }

    public void setHackForm(DFormElement form) {
        hackForm = form;
    }

    public void click() {
        String t = getType();
        boolean was = getChecked();
        // Only a check box or radio button ignores clicks when disabled; other types still
        // dispatch and submit.
        if (("checkbox".equals(t) || "radio".equals(t)) && getDisabled()) {
            return;
        }
        // The state changes before the event is dispatched, so handlers see the new state.
        if ("checkbox".equals(t)) {
            setChecked(Boolean.valueOf(!was));
        } else if ("radio".equals(t)) {
            setChecked(Boolean.TRUE);
        }
        // the default action of a submit or reset button, unless a handler cancelled the click;
        // a cancelled click leaves a check box as it was
        if (!dispatchEvent(doc.createDOMEvent(1))) {
            if ("checkbox".equals(t)) {
                setChecked(Boolean.valueOf(was));
            }
            return;
        }
        if (("submit".equals(t) || "image".equals(t)) && getDForm() != null) {
            getDForm().submitWithEvent(this);
        } else if ("reset".equals(t) && getDForm() != null) {
            getDForm().reset();
        }
    }

    public void reset() {
        value = null;
        // Clearing the flag puts the checked attribute back in charge.
        checkedSet = false;
        doc.mutate();
        painterChange();
    }

    public void dispatchChange() {
        dispatchEvent(doc.createDOMEvent(18));
    }

    public void dispatchSelection(int start, int end) {
        dispatchEvent(doc.createDOMEvent(17));
    }

    /** The type attribute changed: the control is made again at the next layout. */
    public void updateType() {
        value = null;
        doc.mutate();
    }

    /**
     * Successful controls: named, enabled, checked if a check box or radio button, and a submit
     * button only when it is the one that submits.
     */
    public void recordData(FormSubmitData data, Object submitter) {
        String name = getName();
        if (name == null || getDisabled()) {
            return;
        }
        String t = getType();
        if ("checkbox".equals(t) || "radio".equals(t)) {
            if (getChecked()) {
                String v = getValue();
                data.add(name, v == null ? "on" : v);
            }
        } else if ("submit".equals(t) || "image".equals(t)) {
            if (submitter == this) {
                if ("image".equals(t)) {
                    // An image button always sends 0 for both coordinates.
                    data.add(name + ".x", "0");
                    data.add(name + ".y", "0");
                } else {
                    // An unnamed value falls back to "Submit"; a file input sends its value as a
                    // file name.
                    data.add(name, getValue() == null ? "Submit" : getValue());
                }
            }
        } else if ("file".equals(t)) {
            data.addFile(name, getValue());
        } else if (!"reset".equals(t) && !"button".equals(t)) {
            // Text-like and unknown types send an empty string rather than nothing.
            data.add(name, getValue() == null ? "" : getValue());
        }
    }
}
