package ice.pilots.html4;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * The computed style of a box. Lengths are pixels; a negative width or height with its
 * percentage_flag bit is a percentage; AUTO marks an unset length. Keyword values are CSSLookup
 * keyword ids.
 */
public class CSSAttribs {

    /**
     * Negative lengths mean percentages, so test for AUTO before the sign.
     */
    static final int AUTO = -123456;

    /** Left, top, right and bottom of a clip rectangle. */
    static final class Clip {
        int left, top, right, bottom;
    }

    public final StormData sdata;
    public int zoom;

    public Color color = Color.black;
    public Color background_color;
    public String background_image;
    /** 1 repeat-x, 2 repeat-y, 4 fixed. */
    public int background_params = 3;
    public Color border_top_color, border_right_color, border_bottom_color, border_left_color;
    /**
     * 8 is the style that paintSelf draws no border for, whatever the width.
     */
    public int border_top_style = 8, border_right_style = 8, border_bottom_style = 8, border_left_style = 8;
    public int border_top_width, border_right_width, border_bottom_width, border_left_width;
    public int border_spacing_x, border_spacing_y;
    public Color outline_color;
    public int outline_style = 8, outline_width;
    public int margin_top, margin_right, margin_bottom, margin_left;
    public int padding_top, padding_right, padding_bottom, padding_left;
    public int width = AUTO, height = AUTO;
    public int top = AUTO, right = AUTO, bottom = AUTO, left = AUTO;
    public Clip clip;
    public int display = 40;
    public int position = 124;
    /** 1 float left, 2 float right, 4 clear left, 8 clear right. */
    public int do_floats;
    public int z_index;
    public int cursor = -1;
    /** 1 rtl, 2 ltr set explicitly. */
    public int directionFlag;
    public int text_align = 1;
    public byte text_decoration;
    public int text_indent;
    public int vertical_align_type = 140;
    public int line_height;
    public byte listStyleType = 97;
    public int font_family;
    public int font_style;
    public int font_size;
    /** 1 visible, 0x20 visibility inherited, 4 and 8 and 0x40 flags set by HTML attributes. */
    public short misc = 1;
    public int percentage_flag;
    public int page_break_before, page_break_after;

    CSSAttribs(StormData sdata, int zoom) {
        this.sdata = sdata;
        this.zoom = zoom;
        font_family = sdata.fontCache.getDefaultFontFamily();
        // The first font size is absolute size 3 of the font cache at this zoom.
        font_size = sdata.fontCache.getFontSizeAbs(3, zoom);
    }

    /** The initial style of a child of parent: inherited properties are copied. */
    CSSAttribs(StormData sdata, CSSAttribs parent) {
        this.sdata = sdata;
        // Only the properties copied below are inherited; backgrounds, borders, margins, padding,
        // sizes and positions start at their defaults.
        zoom = parent.zoom;
        color = parent.color;
        font_family = parent.font_family;
        font_style = parent.font_style;
        font_size = parent.font_size;
        text_align = parent.text_align;
        text_indent = parent.text_indent;
        line_height = parent.line_height;
        listStyleType = parent.listStyleType;
        cursor = parent.cursor;
        directionFlag = parent.directionFlag;
        border_spacing_x = parent.border_spacing_x;
        border_spacing_y = parent.border_spacing_y;
        // Only the visible bit is inherited, marked 0x20 as such; the HTML attribute flags 4, 8
        // and 0x40 are not passed on.
        misc = (short) ((parent.misc & 1) | 0x20);
    }

    public Font getFont() {
        // The font comes from the cached metrics, so font and metrics match.
        return getFontMetrics().getFont();
    }

    public FontMetrics getFontMetrics() {
        return sdata.fontCache.getFontMetrics(font_family, font_style, font_size);
    }

    public int[] getFontCharWidths() {
        return getFontMetrics().getWidths();
    }

    public Font getTestedFont(String text) {
        return sdata.fontCache.getTestedFont(text, this);
    }

    public Font getTestedFont(char[] text, int start, int limit) {
        return sdata.fontCache.getTestedFont(text, start, limit, this);
    }

    /** 0 before, 1 after: 1 for a forced break (always, left, right), 0 for auto, else the keyword id. */
    public int getPageBreak(int side) {
        return side == 0 ? page_break_before : page_break_after;
    }

    public Color getBackgroundColor() {
        return background_color;
    }

    /** Takes over the background of another box (the root's goes to the canvas). */
    public void stealBackgroundFrom(CSSAttribs other) {
        // The other box loses its color and image so the background is not painted twice; its
        // repeat flags stay.
        background_color = other.background_color;
        background_image = other.background_image;
        background_params = other.background_params;
        other.background_color = null;
        other.background_image = null;
    }
}
