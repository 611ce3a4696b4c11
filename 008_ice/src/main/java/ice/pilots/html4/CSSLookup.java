/*
 * Maps CSS property names and keywords to the integer ids the rest of the engine tests, turns the
 * text of one declaration into CSSDecl values, and writes a declaration into a CSSAttribs.
 * parseDeclaration strips "!important", finds the property id and either expands a shorthand
 * through side, four or the background loop, or hands a single value to value, which sorts it into
 * a keyword id or one of the negative value kinds. apply later takes one decl at a time and
 * converts lengths to pixels at the given zoom through px, length and computeFontSize. Both tables
 * are filled in the static initializer and only read afterwards.
 */
package ice.pilots.html4;

import java.awt.Color;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * CSS property and keyword ids, declaration parsing and applying declarations to a style.
 * A declaration's type is a keyword id (value null) or one of the negative value kinds below.
 */
final class CSSLookup {

    /** Value kinds. */
    static final int STRING = -1, LENGTH = -2, PERCENT = -3, COLOR = -4, NUMBER = -5, EM = -6,
            URL = -7, LIST = -8, COUNTERS = -13;

    // property ids the matcher and layout test by number
    static final int CONTENT = 34, COUNTER_INCREMENT = 35, COUNTER_RESET = 36, FONT_SIZE = 46,
            VISIBILITY = 97;

    /**
     * List-style-type keyword ids from the lists table below (disc is 97, so lower-roman lands on
     * 102), which CSSCounters.format switches on.
     */
    static final int LIST_LOWER_ROMAN = 102, LIST_UPPER_ROMAN = 103, LIST_LOWER_ALPHA = 105,
            LIST_UPPER_ALPHA = 107;

    /**
     * Property names to Integer ids; lookups lower-case the name, so every key is stored in lower
     * case.
     */
    private static final Hashtable props = new Hashtable();
    /**
     * Keyword names to Integer ids, looked up the same case-insensitive way.
     */
    private static final Hashtable keywords = new Hashtable();

    private static void p(String name, int id) {
        props.put(name, Integer.valueOf(id));
    }

    private static void k(String name, int id) {
        keywords.put(name, Integer.valueOf(id));
    }

    static {
        // Ids follow position: these names get 1 to 33, so background is 1, border 7,
        // border-bottom 8 and color 33; each side's shorthand is followed by its colour, style and
        // width at +1, +2 and +3, which side relies on.
        String[] names = {"background", "background-attachment", "background-color", "background-image",
            "background-position", "background-repeat", "border", "border-bottom", "border-bottom-color",
            "border-bottom-style", "border-bottom-width", "border-collapse", "border-color", "border-left",
            "border-left-color", "border-left-style", "border-left-width", "border-right", "border-right-color",
            "border-right-style", "border-right-width", "border-spacing", "border-style", "border-top",
            "border-top-color", "border-top-style", "border-top-width", "border-width", "bottom",
            "caption-side", "clear", "clip", "color"};
        for (int i = 0; i < names.length; i++) {
            p(names[i], i + 1);
        }
        p("content", CONTENT);
        p("counter-increment", COUNTER_INCREMENT);
        p("counter-reset", COUNTER_RESET);
        // cursor to font-stretch take 37 to 45 (display 39, float 41, font-family 43), leaving 46
        // for font-size.
        String[] names2 = {"cursor", "direction", "display", "empty-cells", "float", "font", "font-family",
            "font-size-adjust", "font-stretch"};
        for (int i = 0; i < names2.length; i++) {
            p(names2[i], 37 + i);
        }
        p("font-size", FONT_SIZE);
        // font-style to vertical-align take 47 to 90 in order: height 50, line-height 53, margin
        // 58 with its sides 59 to 62, padding 72 with 73 to 76, position 80, top 88.
        String[] names3 = {"font-style", "font-variant", "font-weight", "height", "left", "letter-spacing",
            "line-height", "list-style", "list-style-image", "list-style-position", "list-style-type", "margin",
            "margin-bottom", "margin-left", "margin-right", "margin-top", "max-height", "max-width", "min-height",
            "min-width", "outline", "outline-color", "outline-style", "outline-width", "overflow", "padding",
            "padding-bottom", "padding-left", "padding-right", "padding-top", "page-break-after",
            "page-break-before", "page-break-inside", "position", "quotes", "right", "table-layout",
            "text-align", "text-decoration", "text-indent", "text-transform", "top", "unicode-bidi",
            "vertical-align"};
        for (int i = 0; i < names3.length; i++) {
            p(names3[i], 47 + i);
        }
        p("visibility", VISIBILITY);
        // white-space 98, width 99, word-spacing 100, z-index 101.
        String[] names4 = {"white-space", "width", "word-spacing", "z-index"};
        for (int i = 0; i < names4.length; i++) {
            p(names4[i], 98 + i);
        }

        k("left", 1); k("center", 2); k("right", 3); k("justify", 130);
        k("fixed", 6); k("none", 8); k("auto", 9); k("inherit", 10);
        k("top", 16); k("bottom", 17); k("baseline", 140); k("middle", 144); k("sub", 141);
        k("super", 142); k("text-top", 143); k("text-bottom", 145);
        // display keywords run from 40 (inline) to 55 (table-caption), the range apply accepts for
        // display.
        String[] display = {"inline", "block", "list-item", "run-in", "compact", "marker", "table",
            "inline-table", "table-row-group", "table-header-group", "table-footer-group", "table-row",
            "table-column-group", "table-column", "table-cell", "table-caption"};
        for (int i = 0; i < display.length; i++) {
            k(display[i], 40 + i);
        }
        // disc to upper-latin take 97 to 108, the range getListStyle and the list-style cases of
        // apply accept.
        String[] lists = {"disc", "circle", "square", "decimal", "decimal-leading-zero", "lower-roman",
            "upper-roman", "lower-greek", "lower-alpha", "lower-latin", "upper-alpha", "upper-latin"};
        for (int i = 0; i < lists.length; i++) {
            k(lists[i], 97 + i);
        }
        k("visible", 120); k("hidden", 121); k("collapse", 122);
        k("static", 124); k("relative", 125); k("absolute", 126);
        // dotted to outset take 150 to 157, the range side and apply treat as a border style.
        String[] borders = {"dotted", "dashed", "solid", "double", "groove", "ridge", "inset", "outset"};
        for (int i = 0; i < borders.length; i++) {
            k(borders[i], 150 + i);
        }
        k("normal", 160); k("bold", 161); k("italic", 162); k("oblique", 163); k("bolder", 164);
        k("lighter", 165); k("underline", 166); k("overline", 167); k("line-through", 168);
        k("both", 169); k("ltr", 170); k("rtl", 171); k("pointer", 172); k("default", 173);
        k("crosshair", 174); k("move", 175); k("text", 176); k("wait", 177); k("help", 178);
        k("transparent", 179); k("repeat", 180); k("repeat-x", 181); k("repeat-y", 182);
        k("no-repeat", 183); k("scroll", 184); k("always", 185); k("avoid", 186);
        k("thin", 187); k("medium", 188); k("thick", 189);
        String[] sizes = {"xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large"};
        for (int i = 0; i < sizes.length; i++) {
            // Size keywords sit under a "size:" prefix so font-size medium (193) stays apart from
            // the border width medium (188); value adds the prefix only for font-size.
            k("size:" + sizes[i], 190 + i);
        }
        k("smaller", 197); k("larger", 198);
    }

    private CSSLookup() {
    }

    static int propertyId(String name) {
        Integer i = (Integer) props.get(name.toLowerCase());
        // 0 marks an unknown name, which parseDeclaration drops.
        return i == null ? 0 : i.intValue();
    }

    static int keywordId(String name) {
        // 0 means no keyword; keyword ids are positive and the value kinds negative, so a CSSDecl
        // type never confuses the two.
        Integer i = (Integer) keywords.get(name.toLowerCase());
        return i == null ? 0 : i.intValue();
    }

    /** A list-style-type keyword's id, 100 (decimal) when unknown. */
    static int getListStyle(String name) {
        int k = keywordId(name.trim());
        // Accepts disc to upper-latin (97 to 108) or none (8); anything else, e.g. "foo", becomes
        // decimal (100).
        return k >= 97 && k <= 108 || k == 8 ? k : 100;
    }

    /**
     * Parses "name: value" from the lexer's text into one declaration, or a chain for shorthands;
     * null for an unknown property or a value that cannot be read.
     */
    static CSSDecl parseDeclaration(StormData sdata, char[] text, int nameStart, int nameLen,
            int valueStart, int valueLen) {
        String name = new String(text, nameStart, nameLen).trim().toLowerCase();
        String value = new String(text, valueStart, valueLen).trim();
        // The priority marker is found case-insensitively and cut off; the declaration keeps no
        // priority.
        int imp = value.toLowerCase().indexOf("!important");
        if (imp >= 0) {
            value = value.substring(0, imp).trim();
        }
        int id = propertyId(name);
        // An unknown property or empty value yields null, so no declaration is kept.
        if (id == 0 || value.length() == 0) {
            return null;
        }
        switch (id) {
            case 7: // border
                // The border shorthand applies the whole value to each side's shorthand (top 24,
                // right 18, bottom 8, left 14), so "1px solid red" yields twelve decls chained in
                // that side order.
                return chain(new CSSDecl[] {side(sdata, 24, value), side(sdata, 18, value),
                    side(sdata, 8, value), side(sdata, 14, value)});
            case 8: case 14: case 18: case 24:
                return side(sdata, id, value);
            // border-color, border-style, border-width, margin and padding expand through four
            // with their top, right, bottom and left ids.
            case 13: return four(sdata, new int[] {25, 19, 9, 15}, value);
            case 23: return four(sdata, new int[] {26, 20, 10, 16}, value);
            case 28: return four(sdata, new int[] {27, 21, 11, 17}, value);
            case 58: return four(sdata, new int[] {62, 61, 59, 60}, value);
            case 72: return four(sdata, new int[] {76, 75, 73, 74}, value);
            case 1: { // background
                CSSDecl chain = null;
                StringTokenizer t = new StringTokenizer(value);
                while (t.hasMoreTokens()) {
                    String v = t.nextToken();
                    int k = keywordId(v);
                    // Each background token is routed by form: a url( token to background-image
                    // (4), a repeat keyword 180 to 183 to background-repeat (6), any other token
                    // to background-color (3).
                    CSSDecl d = v.startsWith("url(") ? value(sdata, 4, v)
                            : k >= 180 && k <= 183 ? value(sdata, 6, v) : value(sdata, 3, v);
                    chain = append(chain, d);
                }
                return chain;
            }
            case COUNTER_INCREMENT:
            case COUNTER_RESET: {
                Vector v = new Vector();
                StringTokenizer t = new StringTokenizer(value);
                while (t.hasMoreTokens()) {
                    String n = t.nextToken();
                    // "none" ends the list, so a bare none yields an empty vector.
                    if ("none".equals(n)) {
                        break;
                    }
                    v.addElement(n);
                    // Each name starts with its default, 0 for a reset and 1 for an increment,
                    // giving the name and Integer pairs CSSCounters reads.
                    v.addElement(Integer.valueOf(id == COUNTER_RESET ? 0 : 1));
                    if (t.hasMoreTokens()) {
                        // When the text after the name reads as a number (anything but the
                        // Integer.MIN_VALUE fallback), that token is consumed and its value
                        // replaces the default.
                        int num = CSSUtil.parseInt(value.substring(value.indexOf(n) + n.length()), Integer.MIN_VALUE);
                        if (num != Integer.MIN_VALUE) {
                            t.nextToken();
                            v.setElementAt(Integer.valueOf(num), v.size() - 1);
                        }
                    }
                }
                return new CSSDecl(id, COUNTERS, v);
            }
            case CONTENT:
                // A quoted content string loses its first and last characters, the quotes.
                if (value.length() >= 2 && (value.charAt(0) == '"' || value.charAt(0) == '\'')) {
                    value = value.substring(1, value.length() - 1);
                }
                return new CSSDecl(id, STRING, value);
        }
        // Every other property is a single value.
        return value(sdata, id, value);
    }

    private static CSSDecl append(CSSDecl chain, CSSDecl d) {
        // A null d leaves the chain unchanged, so a part that yields nothing simply drops out; a
        // non-null d, itself possibly a chain, is hung on the last link.
        if (d == null) {
            return chain;
        }
        if (chain == null) {
            return d;
        }
        CSSDecl l = chain;
        while (l.next != null) {
            l = l.next;
        }
        l.next = d;
        return chain;
    }

    private static CSSDecl chain(CSSDecl[] ds) {
        CSSDecl c = null;
        for (int i = 0; i < ds.length; i++) {
            c = append(c, ds[i]);
        }
        return c;
    }

    /** "border-top: 1px solid red": width, style and colour of one side (id of the side's shorthand). */
    private static CSSDecl side(StormData sdata, int sideId, String value) {
        CSSDecl c = null;
        StringTokenizer t = new StringTokenizer(value);
        while (t.hasMoreTokens()) {
            String v = t.nextToken();
            int k = keywordId(v);
            int prop;
            // Each token is classed by form: a border style or none goes to the style, a parsed
            // colour or transparent to the colour, anything else to the width.
            if (k >= 150 && k <= 157 || k == 8) {
                prop = sideId + 2; // style
            } else if (CSSUtil.parseColor(v) != null || k == 179) {
                prop = sideId + 1; // color
            } else {
                prop = sideId + 3; // width
            }
            c = append(c, value(sdata, prop, v));
        }
        return c;
    }

    /** margin, padding, border-width...: one to four values for top, right, bottom, left. */
    private static CSSDecl four(StormData sdata, int[] ids, String value) {
        // One to four values expand as in CSS: "1px 2px" gives top and bottom 1px, right and left
        // 2px; with three values left copies right; more than four gives null.
        String[] v = value.split("\\s+");
        if (v.length == 0 || v.length > 4) {
            return null;
        }
        String top = v[0], right = v.length > 1 ? v[1] : top, bottom = v.length > 2 ? v[2] : top,
                left = v.length > 3 ? v[3] : right;
        return chain(new CSSDecl[] {value(sdata, ids[0], top), value(sdata, ids[1], right),
            value(sdata, ids[2], bottom), value(sdata, ids[3], left)});
    }

    /** One value: keyword, length, percentage, colour, number, url or string. */
    private static CSSDecl value(StormData sdata, int id, String v) {
        String lv = v.toLowerCase();
        // Font-size keywords are tried first under their "size:" key, so medium here is size 193,
        // not the border width 188.
        if (id == FONT_SIZE) {
            int k = keywordId("size:" + lv);
            if (k != 0) {
                return new CSSDecl(id, k, null);
            }
        }
        // font-family keeps its full text, commas included, for apply to split.
        if (id == 43) { // font-family
            return new CSSDecl(id, STRING, v);
        }
        int k = keywordId(lv);
        if (k != 0) {
            return new CSSDecl(id, k, null);
        }
        if (lv.startsWith("url(") && lv.endsWith(")")) {
            String u = v.substring(4, v.length() - 1).trim();
            if (u.length() >= 2 && (u.charAt(0) == '"' || u.charAt(0) == '\'')) {
                u = u.substring(1, u.length() - 1);
            }
            return new CSSDecl(id, URL, u);
        }
        Color c = CSSUtil.parseColor(v);
        // A colour counts only when the text starts with '#', "rgb" or a non-digit, so text
        // beginning with a digit goes on to number parsing.
        if (c != null && (lv.startsWith("#") || lv.startsWith("rgb") || !Character.isDigit(lv.charAt(0)))) {
            return new CSSDecl(id, COLOR, c);
        }
        try {
            if (lv.endsWith("%")) {
                return new CSSDecl(id, PERCENT, Float.valueOf(lv.substring(0, lv.length() - 1)));
            }
            if (lv.endsWith("em")) {
                return new CSSDecl(id, EM, Float.valueOf(lv.substring(0, lv.length() - 2)));
            }
            // An ex is taken as half an em: 2ex becomes 1 em.
            if (lv.endsWith("ex")) {
                return new CSSDecl(id, EM, Float.valueOf(Float.parseFloat(lv.substring(0, lv.length() - 2)) / 2));
            }
            float f;
            // Absolute units convert to px at 96 per inch: 12pt gives 16, 1in 96, 2.54cm 96.
            if (lv.endsWith("px")) {
                f = Float.parseFloat(lv.substring(0, lv.length() - 2));
            } else if (lv.endsWith("pt")) {
                f = Float.parseFloat(lv.substring(0, lv.length() - 2)) * 4 / 3;
            } else if (lv.endsWith("pc")) {
                f = Float.parseFloat(lv.substring(0, lv.length() - 2)) * 16;
            } else if (lv.endsWith("in")) {
                f = Float.parseFloat(lv.substring(0, lv.length() - 2)) * 96;
            } else if (lv.endsWith("cm")) {
                f = Float.parseFloat(lv.substring(0, lv.length() - 2)) * 96 / 2.54f;
            } else if (lv.endsWith("mm")) {
                f = Float.parseFloat(lv.substring(0, lv.length() - 2)) * 96 / 25.4f;
            } else {
                // Without a unit the value is a plain NUMBER, as for line-height 1.5 or
                // font-weight 700.
                return new CSSDecl(id, NUMBER, Float.valueOf(lv));
            }
            return new CSSDecl(id, LENGTH, Float.valueOf(f));
        } catch (NumberFormatException e) {
            return new CSSDecl(id, STRING, v);
        }
    }

    /** A length in pixels at the zoom; percentages and unknown kinds give def. */
    private static int px(CSSDecl d, CSSAttribs a, int zoom, int def) {
        switch (d.type) {
            case LENGTH:
            case NUMBER:
                // zoom is a fixed-point scale where 256 means 1:1, so 10px at zoom 512 gives 20.
                return Math.round(((Float) d.value).floatValue() * zoom / 256);
            case EM:
                // em multiplies by the style's current font_size; zoom is not applied here.
                return Math.round(((Float) d.value).floatValue() * a.font_size);
            // thin, medium and thick are 1, 3 and 5 px, without zoom.
            case 187: return 1;
            case 188: return 3;
            case 189: return 5;
        }
        return def;
    }

    /** The font size a font-size declaration gives, from the size in a. */
    static int computeFontSize(StormData sdata, CSSDecl d, CSSAttribs a, int zoom) {
        // xx-small to xx-large (190 to 196) map to absolute sizes 1 to 7 from the font cache.
        if (d.type >= 190 && d.type <= 196) {
            return sdata.fontCache.getFontSizeAbs(d.type - 190 + 1, zoom);
        }
        switch (d.type) {
            // smaller and larger scale by 5/6 and 6/5 with integer division: 12 becomes 10 or 14.
            case 197: return a.font_size * 5 / 6;
            case 198: return a.font_size * 6 / 5;
            case PERCENT: return Math.round(a.font_size * ((Float) d.value).floatValue() / 100);
            case EM: return Math.round(a.font_size * ((Float) d.value).floatValue());
        }
        // Other kinds fall to px, which keeps the current size when the decl is no length.
        return px(d, a, zoom, a.font_size);
    }

    /** Sets a length field's value or, for a percentage, its negative with the flag bit. */
    private static int length(CSSDecl d, CSSAttribs a, int zoom, int bit, int current) {
        // A percentage is stored negated with its bit set in percentage_flag: width 50% becomes
        // -50 with bit 0x8, which CSSBox.outerWidth turns back into half the available width.
        if (d.type == PERCENT) {
            a.percentage_flag |= bit;
            return -Math.round(((Float) d.value).floatValue());
        }
        // auto (9) gives AUTO and clears the bit, so a later pixel value is not read as a
        // percentage.
        if (d.type == 9) {
            a.percentage_flag &= ~bit;
            return CSSAttribs.AUTO;
        }
        int v = px(d, a, zoom, Integer.MIN_VALUE);
        // A value px cannot read leaves the field as it was.
        if (v == Integer.MIN_VALUE) {
            return current;
        }
        a.percentage_flag &= ~bit;
        return v;
    }

    private static Color color(CSSDecl d, Color current) {
        if (d.type == COLOR) {
            return (Color) d.value;
        }
        // transparent (179) clears the colour to null; any other non-colour keeps the current one.
        return d.type == 179 ? null : current;
    }

    /** Applies one declaration (not its chain) to a; parent gives inherit values. */
    static void apply(CSSAttribs a, CSSDecl d, int zoom, CSSAttribs parent) {
        int t = d.type;
        // Dispatches on property id; ids not listed here, the shorthands among them, change
        // nothing.
        switch (d.id) {
            case 3: a.background_color = color(d, a.background_color); break;
            case 4: if (t == URL) a.background_image = (String) d.value; else if (t == 8) a.background_image = null; break;
            case 6:
                // repeat-x 1, repeat-y 2, no-repeat 0 and repeat 3, matching the repeat bits of
                // background_params.
                if (t == 181) a.background_params = 1; else if (t == 182) a.background_params = 2;
                else if (t == 183) a.background_params = 0; else if (t == 180) a.background_params = 3;
                break;
            case 9: a.border_bottom_color = color(d, a.border_bottom_color); break;
            case 10: if (t == 8 || t >= 150 && t <= 157) a.border_bottom_style = t; break;
            case 11: a.border_bottom_width = px(d, a, zoom, a.border_bottom_width); break;
            case 15: a.border_left_color = color(d, a.border_left_color); break;
            case 16: if (t == 8 || t >= 150 && t <= 157) a.border_left_style = t; break;
            case 17: a.border_left_width = px(d, a, zoom, a.border_left_width); break;
            case 19: a.border_right_color = color(d, a.border_right_color); break;
            case 20: if (t == 8 || t >= 150 && t <= 157) a.border_right_style = t; break;
            case 21: a.border_right_width = px(d, a, zoom, a.border_right_width); break;
            // One value sets both the horizontal and the vertical spacing.
            case 22: a.border_spacing_x = a.border_spacing_y = px(d, a, zoom, a.border_spacing_x); break;
            case 25: a.border_top_color = color(d, a.border_top_color); break;
            case 26: if (t == 8 || t >= 150 && t <= 157) a.border_top_style = t; break;
            case 27: a.border_top_width = px(d, a, zoom, a.border_top_width); break;
            case 29: a.bottom = length(d, a, zoom, 0x800, a.bottom); break;
            case 31:
                // clear adds bits 4 and 8 (left, right, both) without removing the other one; only
                // none clears them.
                if (t == 1) a.do_floats |= 4; else if (t == 3) a.do_floats |= 8;
                else if (t == 169) a.do_floats |= 12; else if (t == 8) a.do_floats &= ~12;
                break;
            case 33:
                if (t == COLOR) a.color = (Color) d.value;
                else if (t == 10 && parent != null) a.color = parent.color;
                break;
            case 37:
                // Keywords become AWT cursor constants; auto and default both give the default
                // cursor, and keywords not listed leave the cursor as it was.
                if (t == 172) a.cursor = java.awt.Cursor.HAND_CURSOR;
                else if (t == 173 || t == 9) a.cursor = java.awt.Cursor.DEFAULT_CURSOR;
                else if (t == 174) a.cursor = java.awt.Cursor.CROSSHAIR_CURSOR;
                else if (t == 175) a.cursor = java.awt.Cursor.MOVE_CURSOR;
                else if (t == 176) a.cursor = java.awt.Cursor.TEXT_CURSOR;
                else if (t == 177) a.cursor = java.awt.Cursor.WAIT_CURSOR;
                break;
            // rtl sets 1 and ltr 2, the directionFlag values.
            case 38: if (t == 171) a.directionFlag = 1; else if (t == 170) a.directionFlag = 2; break;
            case 39: if (t == 8 || t >= 40 && t <= 55) a.display = t; break;
            case 41:
                // Both float bits are cleared before one is set, so float: none leaves no float.
                a.do_floats &= ~3;
                if (t == 1) a.do_floats |= 1; else if (t == 3) a.do_floats |= 2;
                break;
            case 43: {
                // Tries each comma-separated family in order, unquoted, and takes the first the
                // font cache knows (id 0 or more); if none is known the family stays.
                String[] fams = ((String) d.value).split(",");
                for (int i = 0; i < fams.length; i++) {
                    String f = fams[i].trim();
                    if (f.length() > 1 && (f.charAt(0) == '"' || f.charAt(0) == '\'')) {
                        f = f.substring(1, f.length() - 1);
                    }
                    int id = a.sdata.fontCache.getFontFamilyId(f);
                    if (id >= 0) {
                        a.font_family = id;
                        break;
                    }
                }
                break;
            }
            case FONT_SIZE: a.font_size = computeFontSize(a.sdata, d, a, zoom); break;
            case 47:
                // italic and oblique both set the italic bit; normal clears it.
                if (t == 162 || t == 163) a.font_style |= java.awt.Font.ITALIC;
                else if (t == 160) a.font_style &= ~java.awt.Font.ITALIC;
                break;
            case 49:
                // bold, bolder or a number of 600 or more sets bold; normal, lighter or a smaller
                // number clears it, so 700 is bold and 400 is not.
                if (t == 161 || t == 164 || t == NUMBER && ((Float) d.value).floatValue() >= 600) a.font_style |= java.awt.Font.BOLD;
                else if (t == 160 || t == 165 || t == NUMBER) a.font_style &= ~java.awt.Font.BOLD;
                break;
            case 50: a.height = length(d, a, zoom, 0x10, a.height); break;
            case 51: a.left = length(d, a, zoom, 0x100, a.left); break;
            case 53:
                // normal is stored as 0; a number or percentage multiplies the font size, so 1.5
                // at 16px gives 24; anything else is a length.
                if (t == 160) a.line_height = 0;
                else if (t == NUMBER) a.line_height = Math.round(((Float) d.value).floatValue() * a.font_size);
                else if (t == PERCENT) a.line_height = Math.round(((Float) d.value).floatValue() * a.font_size / 100);
                else a.line_height = px(d, a, zoom, a.line_height);
                break;
            case 54: case 57:
                // Both list-style and list-style-type accept only a list keyword (97 to 108) or
                // none.
                if (t == 8 || t >= 97 && t <= 108) a.listStyleType = (byte) t;
                break;
            case 59: a.margin_bottom = length(d, a, zoom, 0x40000, a.margin_bottom); break;
            case 60: a.margin_left = length(d, a, zoom, 0x20000, a.margin_left); break;
            case 61: a.margin_right = length(d, a, zoom, 0x10000, a.margin_right); break;
            case 62: a.margin_top = length(d, a, zoom, 0x8000, a.margin_top); break;
            case 68: a.outline_color = color(d, a.outline_color); break;
            case 69: if (t == 8 || t >= 150 && t <= 157) a.outline_style = t; break;
            case 70: a.outline_width = px(d, a, zoom, a.outline_width); break;
            // Padding goes through px directly, so a percentage leaves the padding unchanged.
            case 73: a.padding_bottom = px(d, a, zoom, a.padding_bottom); break;
            case 74: a.padding_left = px(d, a, zoom, a.padding_left); break;
            case 75: a.padding_right = px(d, a, zoom, a.padding_right); break;
            case 76: a.padding_top = px(d, a, zoom, a.padding_top); break;
            // auto gives 0, always or right (3) gives 1 and left (1) is already 1, matching
            // getPageBreak; another keyword such as avoid keeps its id.
            case 77: a.page_break_after = t == 9 ? 0 : t == 185 || t == 3 ? 1 : t; break;
            case 78: a.page_break_before = t == 9 ? 0 : t == 185 || t == 3 ? 1 : t; break;
            // Only fixed (6) and static, relative, absolute (124 to 126) are accepted.
            case 80: if (t == 6 || t >= 124 && t <= 126) a.position = t; break;
            case 82: a.right = length(d, a, zoom, 0x200, a.right); break;
            case 84: if (t == 1 || t == 2 || t == 3 || t == 130) a.text_align = t; break;
            case 85:
                if (t == 166) a.text_decoration |= 1; else if (t == 167) a.text_decoration |= 2;
                else if (t == 168) a.text_decoration |= 4; else if (t == 8) a.text_decoration = 0;
                break;
            case 86: a.text_indent = px(d, a, zoom, a.text_indent); break;
            case 88: a.top = length(d, a, zoom, 0x400, a.top); break;
            case 90: if (t == 16 || t == 17 || t >= 140 && t <= 145) a.vertical_align_type = t; break;
            case VISIBILITY:
                // visible sets bit 1, hidden and collapse clear it; any visibility decl then
                // clears 0x20 to mark the value as set here, not inherited.
                if (t == 120) a.misc |= 1; else if (t == 121 || t == 122) a.misc &= ~1;
                a.misc &= ~0x20;
                break;
            case 99: a.width = length(d, a, zoom, 0x8, a.width); break;
            // z-index takes the number truncated to an int; auto and other keywords leave it.
            case 101: if (t == NUMBER) a.z_index = ((Float) d.value).intValue(); break;
        }
    }
}
