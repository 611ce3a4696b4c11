/*
 * Models an option whose selected state follows its attribute until setSelected is called, after
 * which the set value wins until resetSelected. Its value falls back to its collapsed text.
 */
package ice.pilots.html4;

/**
 * An OPTION of a SELECT.
 */
public class DOptionElement extends DElement {

    private boolean selected;
    private boolean selectedSet;

    DOptionElement(DDocument d) {
        super(d, 63);
    }

    public boolean getSelected() {
        // Before any set, selected means attribute 98 is present; resetSelected returns to that
        // rule.
        return selectedSet ? selected : getAttribute(98) != null;
    }

    public void setSelected(Boolean b) {
        selected = b.booleanValue();
        selectedSet = true;
        doc.mutate();
    }

    public void resetSelected() {
        selectedSet = false;
    }

    /** The option's text with blanks collapsed. */
    public String getText() {
        return getInnerText().trim().replaceAll("\\s+", " ");
    }

    public void setText(String text) {
        // Every child is removed first, so the new text node becomes the only child.
        while (first != null) {
            removeDChild(first);
        }
        appendChild(doc.createDTextNode(text));
    }

    public String getValue() {
        String v = getAttribute(114);
        return v != null ? v : getText();
    }

    public void setValue(String v) {
        setAttribute(114, v);
    }
}
