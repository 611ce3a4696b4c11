/*
 * Translates the presentational attributes of a DOM element into fields of a CSSAttribs record,
 * choosing what to apply by the element's numeric tagId in apply. Each case calls some of the
 * private helpers (direction, alignment, size, padding, colour), and each helper reads one
 * attribute, parses it and writes a field. Most helpers leave a field untouched when the attribute
 * is absent or not recognised, so earlier values survive. Lengths pass through scaledLength, which
 * scales positive values by pixels_per_EM and returns Integer.MIN_VALUE for a missing value. Where
 * two steps write the same field, the later one wins, so the call order inside a case matters.
 */
package ice.pilots.html4;

import ice.util.alg.CharKit;

import java.awt.Color;

/**
 * Maps HTML element-specific attributes (e.g. {@code align}, {@code bgcolor},
 * {@code width}) to equivalent CSS properties and writes them into the
 * {@link CSSAttribs} record.
 */
final class HtmlToCss {

    /**
     * Called once per element with the record to fill. css is read only by the table-cell case,
     * which climbs two parent boxes. pixels_per_EM is passed through to every length conversion
     * and font-size lookup.
     */
    static void apply(DElement elem, CSSAttribs attr, CSSBox css, int pixels_per_EM){
        switch (elem.tagId){
            case 1: // anchor
                // Link colours apply only when attribute 46 is present; the element is then cast
                // to DAnchorElement to pick the visited or unvisited colour held by the document.
                if (elem.getAttribute(46)!=null){
                    String val;
                    if ( ((DAnchorElement)elem).getVisited() ){
                        val = elem.doc.getVlinkColor();
                    } else {
                        val = elem.doc.getLinkColor();
                    }
                    // A missing document colour, or one parseColor rejects (returns null), leaves
                    // the inherited attr.color unchanged.
                    if (val!=null ){
                        char[] chars = val.toCharArray();
                        Color color = CSSUtil.parseColor(chars, 0, chars.length);
                        if (color!=null ) attr.color = color;
                    }
                }
                break;
            case 2:
            case 3:
            case 10:
            case 12:
            case 18:
            case 19:
            case 24:
            case 29:
            case 43:
            case 50:
            case 66:
            case 67:
            case 69:
            case 73:
            case 75:
            case 77:
            case 78:
            case 91:
                // These tags only carry a direction attribute to map.
                direction(elem, attr);
                break;
            case 5:{
                sizeAttribs(elem, attr, pixels_per_EM);
                paddingAttribs(elem, attr, pixels_per_EM);
                floatAlign(elem, attr);
                break;
            }
            // Both axes follow the same pattern. A non-negative scaled length becomes padding on
            // both sides, and a length of exactly 0 also zeroes the margins on that axis, so an
            // explicit 0 removes all spacing. A negative (percentage) value sets nothing.
            case 13:
                direction(elem, attr);
                backgroundColorAttr(elem, attr);
                colorAttr(elem, attr, 109);
                {
                    String back = elem.getAttribute(11);
                    // The attribute image is used only if no background image has already been set
                    // on the record.
                    if (back!=null && attr.background_image==null){
                        attr.background_image = back;
                    }
                    int len = scaledLength(elem, 58, pixels_per_EM);
                    if (len>=0 ){
                        attr.padding_left = len;
                        attr.padding_right = len;
                    }
                    if (len==0){
                        attr.margin_left = 0;
                        attr.margin_right = 0;
                    }
                    len = scaledLength(elem, 57, pixels_per_EM);
                    if (len>=0 ){
                        attr.padding_top = len;
                        attr.padding_bottom = len;
                    }
                    if (len==0){
                        attr.margin_top = 0;
                        attr.margin_bottom = 0;
                    }
                    // These four attributes are looked up by name through the document's Names
                    // table instead of fixed ids. They run after attributes 58 and 57, so each one
                    // overrides the padding of a single side. Example: attribute 58 gives 8 for
                    // left and right, and leftmargin 0 then resets only padding_left to 0.
                    Names names = elem.doc.getDom().getStormData().names;
                    len = scaledLength(elem, names.getAttrId(3, "topmargin"), pixels_per_EM);
                    if (len>=0 ) attr.padding_top = len;
                    len = scaledLength(elem, names.getAttrId(3, "bottommargin"), pixels_per_EM);
                    if (len>=0 ) attr.padding_bottom = len;
                    len = scaledLength(elem, names.getAttrId(3, "leftmargin"), pixels_per_EM);
                    if (len>=0 ) attr.padding_left = len;
                    len = scaledLength(elem, names.getAttrId(3, "rightmargin"), pixels_per_EM);
                    if (len>=0 ) attr.padding_right = len;
                }
                break;
            case 14:{ // clear
                String clear = elem.getAttribute(23);
                if (clear!=null ){
                    if (clear.equalsIgnoreCase("left") ){
                        // Bits 4 and 8 are ORed into do_floats, so earlier bits (such as 1 and 2
                        // from floatAlign) are kept. Any other clear value adds nothing.
                        attr.do_floats|=4;
                    } else if (clear.equalsIgnoreCase("right") ){
                        attr.do_floats|=8;
                    } else if (clear.equalsIgnoreCase("both") ||
                        clear.equalsIgnoreCase("all") ){
                        attr.do_floats|=(4 | 8);
                    }
                }
                break;
            }
            case 16:
                textAlign(elem, attr);
                break;
            case 20:
                textAlign(elem, attr);
                verticalAlign(elem, attr, 113);
                backgroundColorAttr(elem, attr);
                sizeAttribs(elem, attr, pixels_per_EM);
                break;
            case 21:
                textAlign(elem, attr);
                verticalAlign(elem, attr, 113);
                backgroundColorAttr(elem, attr);
                sizeAttribs(elem, attr, pixels_per_EM);
                break;
            case 26:
                direction(elem, attr);
                textAlign(elem, attr);
                backgroundColorAttr(elem, attr);
                break;
            case 31:{ // font
                colorAttr(elem, attr, 27);
                String face = elem.getAttribute(40);
                if (face!=null && face.length()!=0){
                    attr.font_family = attr.sdata.fontCache.getFontFamilyId(face);
                }
                String size = elem.getAttribute(100);
                if (size!=null ){
                    int i = 0, l = size.length();
                    i = CharKit.trimStart(size, i, l);
                    l = CharKit.trimEnd(size, i, l);
                    if (i!=l ){
                        int c = size.charAt(i);
                        if (c=='+' || c=='-') {
                            // relative size, based on the default size 3
                            int s = CSSUtil.parseInt(size, i+1, l, Integer.MIN_VALUE);
                            if (s!=Integer.MIN_VALUE){
                                if (c=='-') s = -s;
                                s+=3;
                                attr.font_size = attr.sdata.fontCache.getFontSizeAbs(s, pixels_per_EM);
                            }
                        } else {
                            // An unsigned value is absolute. 0 is raised to 1 and a parse failure
                            // (-1) or negative value is ignored.
                            int s = CSSUtil.parseInt(size, i, l, -1);
                            if (s>=0){
                                if (s==0) s = 1;
                                attr.font_size = attr.sdata.fontCache.getFontSizeAbs(s, pixels_per_EM);
                            }
                        }
                    }
                }
                break;
            }
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                textAlign(elem, attr);
                break;
            case 42:
                // Centring is the default here; textAlign overrides it only when attribute 6 is
                // present.
                attr.text_align = 2; // center
                textAlign(elem, attr);
                sizeAttribs(elem, attr, pixels_per_EM);
                break;
            case 45:
            case 60:{
                // This attribute is looked up by its string name. The value "true", in any case,
                // clears bit 1 of misc; any other value keeps it.
                String hidden = elem.getAttribute("hidden");
                if ( hidden!=null && hidden.equalsIgnoreCase("true") ){
                    attr.misc &= ~1;
                }
                sizeAttribs(elem, attr, pixels_per_EM);
                paddingAttribs(elem, attr, pixels_per_EM);
                floatAlign(elem, attr);
                break;
            }
            case 46:
                sizeAttribs(elem, attr, pixels_per_EM);
                paddingAttribs(elem, attr, pixels_per_EM);
                floatAlign(elem, attr);
                // Both attributes feed the same field, and 113 is applied last. When both hold a
                // recognised keyword, 113 decides.
                verticalAlign(elem, attr, 6);
                verticalAlign(elem, attr, 113);
                break;
            case 47:
                direction(elem, attr);
                textAlign(elem, attr);
                sizeAttribs(elem, attr, pixels_per_EM);
                break;
            case 53:
                {
                    String type = elem.getAttribute(111);
                    if (type!=null ){
                        // The fallback 99 is stored whenever the attribute exists but matches none
                        // of the checks. A one-character value is matched case-sensitively, so
                        // only "A" maps to upper alpha. The four- and six-character words are
                        // compared ignoring ASCII case after a quick first-letter test.
                        int pt = 99;
                        int len = type.length();
                        if (len==1 ){
                            if (type.charAt(0)=='A') pt = CSSLookup.LIST_UPPER_ALPHA;
                        } else if (len==4 ){
                            char c = type.charAt(0);
                            if (c=='D' || c=='d'){
                                if (CharKit.equalsIgnoreAsciiCase("disc", type) ) pt = 97;
                            } else if (c=='N' || c=='n'){
                                if (CharKit.equalsIgnoreAsciiCase("none", type) ) pt = 8;
                            }
                        } else if (len==6){
                            char c = type.charAt(0);
                            if ((c=='C' || c=='c') && CharKit.equalsIgnoreAsciiCase("circle", type) ) {
                                pt = 98;
                            }
                        }
                        attr.listStyleType = (byte)pt;
                    }
                    break;
                }
            case 61: {
                String type = elem.getAttribute(111);
                if (type!=null  && type.length()>0){
                    int pt;
                    // Only the first character decides, and it is case-sensitive. Example: "iv"
                    // gives lower roman, "1" or any other start gives 100. An empty value is
                    // skipped by the length test above.
                    switch (type.charAt(0)){
                        case 'i':
                            pt = CSSLookup.LIST_LOWER_ROMAN; break;
                        case 'I':
                            pt = CSSLookup.LIST_UPPER_ROMAN; break;
                        case 'a':
                            pt = CSSLookup.LIST_LOWER_ALPHA; break;
                        case 'A':
                            pt = CSSLookup.LIST_UPPER_ALPHA; break;
                        default:
                            pt = 100;
                    }
                    attr.listStyleType = (byte)pt;
                }
                break;
            }
            case 64:
                direction(elem, attr);
                textAlign(elem, attr);
                break;
            case 79: { // table
                String back = elem.getAttribute(11);
                if (back!=null ){
                    attr.background_image = back;
                }
                direction(elem, attr);
                sizeAttribs(elem, attr, pixels_per_EM);
                floatAlign(elem, attr);
                backgroundColorAttr(elem, attr);
                // With attribute 15 present, a non-negative scaled length becomes the spacing on
                // both axes. Without it, spacing defaults to 3, but only on non-synthetic
                // elements; synthetic ones get no spacing value from here.
                if (elem.getAttribute(15)!=null){
                    int len = scaledLength(elem, 15, pixels_per_EM);
                    if (len>=0 ){
                        attr.border_spacing_x = len;
                        attr.border_spacing_y = len;
                    }
                } else {
                    if (!elem.getSynthetic()){
                        attr.border_spacing_x = 3;
                        attr.border_spacing_y = 3;
                    }
                }
                // A border value that parseInt cannot read (its -1 default) or that is negative
                // becomes 1. With no attribute the width stays 0. Styles are set to 155 on all
                // four sides either way.
                int len = 0;
                String borwidth = elem.getAttribute(13);
                if (borwidth!=null ){
                    len = CSSUtil.parseInt(borwidth, -1);
                    if (len<0) len = 1;
                }
                attr.border_top_style = 155;
                attr.border_bottom_style = 155;
                attr.border_left_style = 155;
                attr.border_right_style = 155;
                attr.border_top_width = len;
                attr.border_bottom_width = len;
                attr.border_left_width = len;
                attr.border_right_width = len;
                break;
            }
            case 80:
            case 83:
            case 85:
                textAlign(elem, attr);
                verticalAlign(elem, attr, 113);
                break;
            case 81:
            case 84: { // table cells
                String back = elem.getAttribute(11);
                if (back!=null ){
                    attr.background_image = back;
                }
                // The mere presence of attribute 67 sets bit 8 of misc, whatever its value.
                if (elem.getAttribute(67)!=null){
                    attr.misc |= 8;
                }
                direction(elem, attr);
                textAlign(elem, attr);
                verticalAlign(elem, attr, 113);
                sizeAttribs(elem, attr, pixels_per_EM);
                backgroundColorAttr(elem, attr);
                // cell -> row -> row group -> table
                DElement table = (DElement)elem.getParentDNode().getParentDNode().getParentDNode();
                String borwidth = table.getAttribute(13);
                int border = 0;
                if (borwidth!=null ){
                    border = CSSUtil.parseInt(borwidth, -1);
                    if (border<0) border = 1;
                }
                // A table with a positive border gives every cell a one-pixel, style-154 border on
                // all sides, whatever the table's border width. The border colour is copied from
                // the background colour of the box two levels up, when that colour is set.
                if (border>0){
                    attr.border_top_style = 154;
                    attr.border_bottom_style = 154;
                    attr.border_left_style = 154;
                    attr.border_right_style = 154;
                    attr.border_top_width = 1;
                    attr.border_bottom_width = 1;
                    attr.border_left_width = 1;
                    attr.border_right_width = 1;
                    Color tableBg = css.getParentBox().getParentBox().css.background_color;
                    if (tableBg!=null){
                        attr.border_top_color = tableBg;
                        attr.border_bottom_color = tableBg;
                        attr.border_left_color = tableBg;
                        attr.border_right_color = tableBg;
                    }
                }
                // Attribute 14 is read from the table, not the cell, and applied to all four
                // sides. Because this runs after sizeAttribs and the border code, it replaces any
                // padding set earlier for the cell.
                int len = scaledLength(table, 14, pixels_per_EM);
                if (len>=0 ){
                    attr.padding_top = len;
                    attr.padding_bottom = len;
                    attr.padding_left = len;
                    attr.padding_right = len;
                }
                break;
            }
            case 87:
                textAlign(elem, attr);
                verticalAlign(elem, attr, 113);
                backgroundColorAttr(elem, attr);
                break;
            case 93:
                sizeAttribs(elem, attr, pixels_per_EM);
                backgroundColorAttr(elem, attr);
                break;
            case 95:
                attr.misc |= 4;
                break;
            default:
                break;
        }
    } 
    /**
     * Only "rtl" (1) and "ltr" (2) are mapped, ignoring case; other values leave directionFlag
     * unchanged.
     */
    private static void direction(DElement element, CSSAttribs attr){
        String val = element.getAttribute(37);
        if (val!=null){
            if (val.equalsIgnoreCase("rtl")){
                attr.directionFlag = 1;
            } else if (val.equalsIgnoreCase("ltr")){
                attr.directionFlag = 2;
            }  
        }
    }
    /**
     * Unlike most helpers, any present value that is not right, center or middle falls back to 1,
     * so an unrecognised alignment still overwrites text_align.
     */
    private static void textAlign(DElement elem, CSSAttribs attr){
        String align = elem.getAttribute(6);
        if (align!=null ){
            if (align.equalsIgnoreCase("right") ){
                attr.text_align = 3;
            } else if (align.equalsIgnoreCase("center") ||
                align.equalsIgnoreCase("middle") ){
                attr.text_align = 2;
            } else {
                attr.text_align = 1;
            }
        }
    }
    /**
     * The attribute id is a parameter so the same keyword mapping can serve attribute 6 or 113. An
     * unrecognised keyword leaves vertical_align_type unchanged.
     */
    private static void verticalAlign(DElement elem, CSSAttribs attr, int atAttr){
        String valign = elem.getAttribute(atAttr);
        if (valign!=null ){
            if (valign.equalsIgnoreCase("top") ){
                attr.vertical_align_type = 16;
            } else if (valign.equalsIgnoreCase("bottom") ){
                attr.vertical_align_type = 17;
            } else if (valign.equalsIgnoreCase("middle") ){
                attr.vertical_align_type = 144;
            } else if (valign.equalsIgnoreCase("baseline") ){
                attr.vertical_align_type = 140;
            }
        }
    }
    /**
     * Left and right add float bits 1 and 2; center instead sets bit 0x40 of misc. These are ORs,
     * so bits never get cleared here.
     */
    private static void floatAlign(DElement elem, CSSAttribs attr){
        String align = elem.getAttribute(6);
        if (align!=null){
            if (align.equalsIgnoreCase("right")){
                attr.do_floats|=2;
            } else if ( align.equalsIgnoreCase("left") ){
                attr.do_floats|=1;
            } else if (align.equalsIgnoreCase("center")){
                attr.misc|=0x40;
            }
        }
    }
    private static void sizeAttribs(DElement elem, CSSAttribs attr, int pixels_per_EM){
        // negative lengths other than MIN_VALUE are percentages
        int width = scaledLength(elem, 119, pixels_per_EM);
        if (width>=0 ){
            attr.width = width;
            attr.percentage_flag&=~0x100000;
        } else if (width!=Integer.MIN_VALUE ){
            attr.width = -width;
            attr.percentage_flag|=0x100000;
        }
        int height = scaledLength(elem, 45, pixels_per_EM);
        if (height>=0 ){
            attr.height = height;
            attr.percentage_flag&=~8;
        } else if (height!=Integer.MIN_VALUE ){
            attr.height = -height;
            attr.percentage_flag|=8;
        }
    }
    /**
     * Only strictly positive results are used, so zero and percentage values of attributes 48 and
     * 118 leave padding unchanged.
     */
    private static void paddingAttribs(DElement elem, CSSAttribs attr, int pixels_per_EM){
        int hspace = scaledLength(elem, 48, pixels_per_EM);
        if (hspace>0 ){
            attr.padding_left = hspace;
            attr.padding_right = hspace;
        }
        int vspace = scaledLength(elem, 118, pixels_per_EM);
        if (vspace>0 ){
            attr.padding_top = vspace;
            attr.padding_bottom = vspace;
        }
    }
    /**
     * An unparseable colour (parseColor returns null) keeps the previous background colour.
     */
    private static void backgroundColorAttr(DElement elem, CSSAttribs attr){
        String bgcolor = elem.getAttribute(12);
        if (bgcolor!=null ){
            char[] chars = bgcolor.toCharArray();
            Color color = CSSUtil.parseColor(chars, 0, chars.length);
            if (color!=null ) attr.background_color = color;
        }
    }
    private static void colorAttr(DElement elem, CSSAttribs attr, int atAttr){
        String color = elem.getAttribute(atAttr);
        if (color!=null ){
            char[] chars = color.toCharArray();
            Color temp = CSSUtil.parseColor(chars, 0, chars.length);
            if (temp!=null ) attr.color = temp;
        }
    }
    /**
     * Returns Integer.MIN_VALUE when the attribute is absent or parseLength rejects it. Zero and
     * negative values are returned unscaled. Positive values are multiplied by pixels_per_EM and
     * shifted right by 8. Example: 512 with pixels_per_EM 16 gives 8192 >> 8 = 32.
     */
    private static int scaledLength(DElement elem, int atAttr, int pixels_per_EM){
        String attrValue = elem.getAttribute(atAttr);
        if (attrValue==null){
            return Integer.MIN_VALUE;
        }
        int len = CSSUtil.parseLength(attrValue);
        if (len==Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        } else if (len>0 ){
            len = (len*pixels_per_EM)>>8;
        }
        return len;
    }
}
