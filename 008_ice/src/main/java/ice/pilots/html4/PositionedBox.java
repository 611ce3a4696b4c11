package ice.pilots.html4;

/**
 * An absolutely or fixed positioned block, laid out against its containing block.
 */
class PositionedBox extends BlockBox {

    /** The box that preceded this one in the flow (its static position). */
    final CSSBox staticPrev;

    PositionedBox(DElement element, CSSAttribs css, CSSLayout layout, byte dynamic, CSSBox staticPrev) {
        super(element, css, layout, dynamic);
        this.staticPrev = staticPrev;
    }

    /** Lays the box out in a containing block of the given size. */
    void layout(int cbWidth, int cbHeight) {
        // An auto left or top counts as 0, so the box starts at the containing block's origin on
        // that axis.
        ox = css.left != CSSAttribs.AUTO ? css.left : 0;
        oy = css.top != CSSAttribs.AUTO ? css.top : 0;
        // The box gets its own FloatManager rather than one from the surrounding flow.
        layout(cbWidth, cbHeight, new FloatManager(0, 0));
    }

    /**
     * Adds to the offsets that layout set; does not lay the box out again.
     */
    void changeTopAndLeft(int dx, int dy) {
        ox += dx;
        oy += dy;
    }
}
