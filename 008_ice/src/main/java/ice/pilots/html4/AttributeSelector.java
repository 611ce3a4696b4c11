/*
 * Parses a class or bracketed attribute selector once, then tests elements against it. A class
 * selector behaves as "[class~=name]" and, when DDocument.STRICT is false, compares without case.
 */
package ice.pilots.html4;

import ice.util.alg.CharKit;

/**
 * A class selector (".x") or an attribute selector ("[a]", "[a=v]", "[a~=v]", "[a|=v]").
 */
class AttributeSelector {

    private final String name;
    private final char op;
    private final String value;
    private final boolean isClass;

    /** A class selector. */
    AttributeSelector(String className) {
        name = "class";
        op = '~';
        value = className;
        isClass = true;
    }

    /** The text inside the brackets. */
    AttributeSelector(char[] text, int start, int len) {
        String s = new String(text, start, len);
        int eq = s.indexOf('=');
        if (eq < 0) {
            name = s.trim();
            op = 0;
            value = null;
        } else {
            // The char before '=' picks the operator: "a~=v" gives '~' and name "a", while "a=v"
            // gives '=' and keeps the whole left side as the name.
            char c = eq > 0 ? s.charAt(eq - 1) : 0;
            op = (c == '~' || c == '|') ? c : '=';
            name = s.substring(0, op == '=' ? eq : eq - 1).trim();
            String v = s.substring(eq + 1).trim();
            // Quotes are removed by dropping the first and last characters, so 'x' in quotes
            // becomes x.
            if (v.length() >= 2 && (v.charAt(0) == '"' || v.charAt(0) == '\'')) {
                v = v.substring(1, v.length() - 1);
            }
            value = v;
        }
        isClass = false;
    }

    /** The class name of a class selector, else null. */
    String getClassKey() {
        return isClass ? (DDocument.STRICT ? value : CharKit.toLowerCase(value)) : null;
    }

    boolean match(DElement e) {
        String v = e.getAttribute(name);
        if (v == null) {
            return false;
        }
        if (op == 0) {
            return true;
        }
        // Tabs count as spaces here, and a space on both sides lets "b" match "a b c" but not
        // "ab".
        if (isClass && !DDocument.STRICT) {
            v = CharKit.toLowerCase(v);
            String want = CharKit.toLowerCase(value);
            return (" " + v.replace('\t', ' ') + " ").indexOf(" " + want + " ") >= 0;
        }
        switch (op) {
            case '~':
                return (" " + v + " ").indexOf(" " + value + " ") >= 0;
            case '|':
                // Matches the value itself or the value followed by a hyphen: "en" matches "en"
                // and "en-US" but not "english".
                return v.equals(value) || v.startsWith(value + "-");
            default:
                return v.equals(value);
        }
    }

    public String toString() {
        return isClass ? "." + value : "[" + name + (op == 0 ? "" : (op == '=' ? "=" : op + "=") + value) + "]";
    }
}
