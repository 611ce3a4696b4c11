/*
 * A form text area whose value is either an explicitly set string or, when none is set, its inner
 * text. setValue and reset both call doc.mutate, and recordData adds the name and value to the
 * form data when the control is named and not disabled.
 */
package ice.pilots.html4;

/**
 * A TEXTAREA; its default value is its text.
 */
public class DTextAreaElement extends DElement implements FormTypeElement {

    private String value;
    private DFormElement hackForm;

    DTextAreaElement(DDocument d) {
        super(d, 82);
    }

    public String getValue() {
        // A null value means nothing was set, so the element's current text serves as the default.
        return value != null ? value : getInnerText();
    }

    public void setValue(String v) {
        value = v;
        doc.mutate();
    }

    public boolean getDisabled() { return getAttribute(38) != null; }
    public boolean getReadOnly() { return getAttribute(89) != null; }

    public void reset() {
        // Back to null so that getValue falls back to the inner text; painterChange then repaints
        // the control.
        value = null;
        doc.mutate();
        painterChange();
    }

    public void dispatchChange() {
        dispatchEvent(doc.createDOMEvent(18));
    }

    public void dispatchSelection(int start, int end) {
        dispatchEvent(doc.createDOMEvent(17));
    }

    public void setHackForm(DFormElement form) {
        hackForm = form;
    }

    public void recordData(FormSubmitData data, Object submitter) {
        // Controls without a name, and disabled ones, add nothing.
        if (getName() != null && !getDisabled()) {
            data.add(getName(), getValue());
        }
    }
}
