/*
 * Makes a per-character attribute object from the attributes of the box the character sits in. The
 * constructor hands the source to the superclass, then copies the source's background, border,
 * display, height, margin, outline colour, padding, text-decoration and vertical-align fields.
 */
package ice.pilots.html4;

/**
 * The style of one character, as assistive technology reads it: a copy of its box's style.
 */
public class CharacterAttributes extends CSSAttribs {

    CharacterAttributes(CSSAttribs c) {
        // The copy is taken once, at construction, so later changes to c's fields do not show
        // here; object-valued fields still refer to the same objects as c's.
        super(c.sdata, c);
        background_color = c.background_color;
        background_image = c.background_image;
        border_top_color = c.border_top_color;
        border_right_color = c.border_right_color;
        border_bottom_color = c.border_bottom_color;
        border_left_color = c.border_left_color;
        border_top_style = c.border_top_style;
        border_right_style = c.border_right_style;
        border_bottom_style = c.border_bottom_style;
        border_left_style = c.border_left_style;
        border_top_width = c.border_top_width;
        border_right_width = c.border_right_width;
        border_bottom_width = c.border_bottom_width;
        border_left_width = c.border_left_width;
        display = c.display;
        height = c.height;
        margin_top = c.margin_top;
        margin_right = c.margin_right;
        margin_bottom = c.margin_bottom;
        margin_left = c.margin_left;
        outline_color = c.outline_color;
        padding_top = c.padding_top;
        padding_right = c.padding_right;
        padding_bottom = c.padding_bottom;
        padding_left = c.padding_left;
        text_decoration = c.text_decoration;
        vertical_align_type = c.vertical_align_type;
    }
}
