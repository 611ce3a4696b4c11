package ice.pilots.html4;

/**
 * A BUTTON: an inline box whose content is laid out in a block of its own.
 */
class ButtonBox extends InlineBox {

    private final BlockBox block;

    ButtonBox(DElement element, CSSAttribs css, CSSLayout layout, byte dynamic) {
        super(element, css, layout, dynamic);
        block = new BlockBox(element, css, layout, dynamic);
        // super.addChild puts the block under the inline box; every later child goes into the
        // block.
        super.addChild(block);
    }

    CSSBox getBlock() {
        return block;
    }

    /**
     * Returns the button, not the block, so the caller keeps adding to the button.
     */
    CSSBox addChild(CSSBox child) {
        block.addChild(child);
        return this;
    }
}
