/*
 * An accessible context that forwards role, state set, index in parent, children and locale to
 * whatever context the subclass returns. Each call fetches that context again, so the subclass may
 * return a different one over time.
 */
package ice.pilots.html4;

import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;

/**
 * An accessible context that answers through another one (getAccessibleContext), so that
 * subclasses override only what they change.
 */
public abstract class AccessibleContextProxy extends AccessibleContext {

    /**
     * Every forwarding method calls this directly, so it must not return null.
     */
    protected abstract AccessibleContext getAccessibleContext();

    public AccessibleRole getAccessibleRole() {
        return getAccessibleContext().getAccessibleRole();
    }

    public AccessibleStateSet getAccessibleStateSet() {
        return getAccessibleContext().getAccessibleStateSet();
    }

    public int getAccessibleIndexInParent() {
        return getAccessibleContext().getAccessibleIndexInParent();
    }

    public int getAccessibleChildrenCount() {
        return getAccessibleContext().getAccessibleChildrenCount();
    }

    public Accessible getAccessibleChild(int i) {
        return getAccessibleContext().getAccessibleChild(i);
    }

    public Locale getLocale() {
        return getAccessibleContext().getLocale();
    }
}
