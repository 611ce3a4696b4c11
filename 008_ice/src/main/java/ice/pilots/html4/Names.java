/*
 * Maps tag and attribute names to small integer ids and back. Tag ids come from a fixed table.
 * Attribute ids come from a fixed table plus names added on first lookup, whose name and namespace
 * are kept in two parallel vectors indexed by id minus 124. The methods that add or read those
 * vectors are synchronized on the instance.
 */
package ice.pilots.html4;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Tag and attribute ids. The HTML 4.01 elements and attributes are numbered from 1 in
 * alphabetical order, then a few extensions; other attribute names get ids from 124 up as they
 * are met, with the namespace they came in.
 */
public class Names {

    /**
     * Index 0 is null so that id 0 means no tag; getNumTags counts that slot too.
     */
    static final String[] TAGS = {null,
        "a", "abbr", "acronym", "address", "applet", "area", "b", "base", "basefont", "bdo",
        "big", "blockquote", "body", "br", "button", "caption", "center", "cite", "code", "col",
        "colgroup", "dd", "del", "dfn", "dir", "div", "dl", "dt", "em", "fieldset",
        "font", "form", "frame", "frameset", "h1", "h2", "h3", "h4", "h5", "h6",
        "head", "hr", "html", "i", "iframe", "img", "input", "ins", "isindex", "kbd",
        "label", "legend", "li", "link", "map", "menu", "meta", "noframes", "noscript", "object",
        "ol", "optgroup", "option", "p", "param", "pre", "q", "s", "samp", "script",
        "select", "small", "span", "strike", "strong", "style", "sub", "sup", "table", "tbody",
        "td", "textarea", "tfoot", "th", "thead", "title", "tr", "tt", "u", "ul",
        "var", "embed", "marquee"};

    /**
     * Holds 123 names at ids 1 to 123, so the array length is 124, which is also the first id
     * given to an added name.
     */
    static final String[] ATTRS = {null,
        "abbr", "accept-charset", "accept", "accesskey", "action", "align", "alink", "alt", "archive", "axis",
        "background", "bgcolor", "border", "cellpadding", "cellspacing", "char", "charoff", "charset", "checked", "cite",
        "class", "classid", "clear", "code", "codebase", "codetype", "color", "cols", "colspan", "compact",
        "content", "coords", "data", "datetime", "declare", "defer", "dir", "disabled", "enctype", "face",
        "for", "frame", "frameborder", "headers", "height", "href", "hreflang", "hspace", "http-equiv", "id",
        "ismap", "label", "lang", "language", "link", "longdesc", "marginheight", "marginwidth", "maxlength", "media",
        "method", "multiple", "name", "nohref", "noresize", "noshade", "nowrap", "object", "onblur", "onchange",
        "onclick", "ondblclick", "onfocus", "onkeydown", "onkeypress", "onkeyup", "onload", "onmousedown", "onmousemove", "onmouseout",
        "onmouseover", "onmouseup", "onreset", "onselect", "onsubmit", "onunload", "profile", "prompt", "readonly", "rel",
        "rev", "rows", "rowspan", "rules", "scheme", "scope", "scrolling", "selected", "shape", "size",
        "span", "src", "standby", "start", "style", "summary", "tabindex", "target", "text", "title",
        "type", "usemap", "valign", "value", "valuetype", "version", "vlink", "vspace", "width", "bordercolor",
        "framespacing", "hidden", "onresize"};

    /** Namespace of HTML names, compared ignoring case. */
    static final int HTML = 5;

    /**
     * Lower-case tag name to Integer id.
     */
    private final Hashtable tagIds = new Hashtable();
    /**
     * Built-in and added attribute names to Integer id; added names are stored under their
     * namespace-dependent key.
     */
    private final Hashtable attrIds = new Hashtable();
    /**
     * The added name with id 124 + i sits at index i, and its namespace sits at the same index in
     * extraNamespaces.
     */
    private final Vector extraAttrs = new Vector();
    private final Vector extraNamespaces = new Vector();

    public Names() {
        for (int i = 1; i < TAGS.length; i++) {
            tagIds.put(TAGS[i], Integer.valueOf(i));
        }
        for (int i = 1; i < ATTRS.length; i++) {
            attrIds.put(ATTRS[i], Integer.valueOf(i));
        }
    }

    public int getNumTags() {
        return TAGS.length;
    }

    /** Upper-case tag name, or null for an unknown id. */
    public String getTagName(int id) {
        return id > 0 && id < TAGS.length ? TAGS[id].toUpperCase() : null;
    }

    /** 0 for a name not in the table. */
    public int getTagId(String name) {
        Integer i = (Integer) tagIds.get(name.toLowerCase());
        return i == null ? 0 : i.intValue();
    }

    /**
     * The id of an attribute name; a new name gets the next free id in the namespace given.
     */
    public synchronized int getAttrId(int namespace, String name) {
        // HTML names are folded to lower case; names in other namespaces keep their case in the
        // key.
        String key = namespace == HTML ? name.toLowerCase() : name;
        Integer i = (Integer) attrIds.get(key);
        if (i == null) {
            // Falls back to the lower-cased name, so a built-in attribute such as href gets its
            // built-in id in any namespace or case.
            i = (Integer) attrIds.get(name.toLowerCase());
        }
        if (i == null) {
            extraAttrs.addElement(key);
            extraNamespaces.addElement(Integer.valueOf(namespace));
            // Ids follow the vector size: the first added name becomes 124 and the next 125,
            // matching the index id - 124 used by getAttrName. The table is keyed by name alone,
            // so a name met again under another namespace returns the id and namespace recorded
            // the first time.
            i = Integer.valueOf(123 + extraAttrs.size());
            attrIds.put(key, i);
        }
        return i.intValue();
    }

    public synchronized String getAttrName(int id) {
        if (id > 0 && id < ATTRS.length) {
            return ATTRS[id];
        }
        int x = id - 124;
        return x >= 0 && x < extraAttrs.size() ? (String) extraAttrs.elementAt(x) : null;
    }

    public synchronized int getAttrNamespaceId(int id) {
        int x = id - 124;
        // Built-in ids and ids never handed out both report the HTML namespace.
        return x >= 0 && x < extraNamespaces.size() ? ((Integer) extraNamespaces.elementAt(x)).intValue() : HTML;
    }
}
