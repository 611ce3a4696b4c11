package ice.net;

import java.util.Vector;

/**
 * Header fields in the order they were put. Names compare without case.
 */
public class HeaderMap implements Cloneable {

    /**
     * Parallel vectors: entry i of each makes one field, so both always change together.
     */
    private Vector names = new Vector();
    private Vector values = new Vector();

    /**
     * Sets a field, replacing any fields of that name.
     */
    public void putHeader(String name, String value) {
        // Removing first leaves exactly one field of that name, placed last.
        removeHeaders(name);
        addHeader(name, value);
    }

    /**
     * Appends a field, keeping those of the same name.
     */
    void addHeader(String name, String value) {
        names.addElement(name);
        values.addElement(value);
    }

    public void removeHeaders(String name) {
        // Scans from the end so that a removal does not skip the following entry.
        for (int i = names.size() - 1; i >= 0; i--) {
            if (name.equalsIgnoreCase((String) names.elementAt(i))) {
                names.removeElementAt(i);
                values.removeElementAt(i);
            }
        }
    }

    public boolean containsFieldName(String name) {
        // True when at least one field has the name, case ignored.
        return getFieldValues(name).length > 0;
    }

    /**
     * @return the values of all fields of that name, in order; empty if there are none
     */
    public String[] getFieldValues(String name) {
        Vector found = new Vector();
        for (int i = 0; i < names.size(); i++) {
            if (name.equalsIgnoreCase((String) names.elementAt(i))) {
                found.addElement(values.elementAt(i));
            }
        }
        String[] result = new String[found.size()];
        found.copyInto(result);
        return result;
    }

    /** @return the name of field i, or null past the last field */
    public String getFieldName(int i) {
        return (i >= 0 && i < names.size()) ? (String) names.elementAt(i) : null;
    }

    /** @return the value of field i, or null past the last field */
    public String getFieldValue(int i) {
        return (i >= 0 && i < values.size()) ? (String) values.elementAt(i) : null;
    }

    public int getSize() {
        return names.size();
    }

    public void clear() {
        names.removeAllElements();
        values.removeAllElements();
    }

    public Object clone() {
        HeaderMap copy = new HeaderMap();
        // Vector.clone is shallow, but the Strings inside are immutable, so the two maps change
        // independently.
        copy.names = (Vector) names.clone();
        copy.values = (Vector) values.clone();
        return copy;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.size(); i++) {
            // One line per field, each ending in CR LF. An empty map gives "".
            sb.append(names.elementAt(i)).append(": ").append(values.elementAt(i)).append("\r\n");
        }
        return sb.toString();
    }
}
