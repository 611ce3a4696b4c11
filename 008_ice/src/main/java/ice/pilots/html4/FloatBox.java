/*
 * Wraps a floated element's box so that the wrapper reports zero size, and hands the real content
 * to the enclosing block as a floater. The constructor uses the given box directly when its type
 * is 1, otherwise wraps it in a new BlockBox, and makes that block a child of this box. During
 * line measuring, getChunkDescentAscent walks up to the nearest type-1 ancestor and registers the
 * block there; visibility changes and dispose are passed on to the block.
 */
package ice.pilots.html4;

import java.awt.Point;

class FloatBox extends CSSBox {

    private CSSBox block;


    FloatBox(DElement element, CSSBox refBox) {
        super(element, new CSSAttribs(refBox.cssLayout.sdata, refBox.css), refBox.cssLayout);
        if (refBox.getType() == 1) {
            block = refBox;
        } else {
            // The new BlockBox takes refBox's css and layout, and the value returned by addChild
            // becomes the block.
            block = new BlockBox(element, refBox.css, refBox.cssLayout, (byte) 0);
            block = block.addChild(refBox);
        }
        block.setParentBox(this);
        // The wrapper's own sizes are zero; only the block registered as a floater holds content.
        height = 0;
        width = 0;
        maxWidth = 0;
        minWidth = 0;
        numBreaks = 0;
        totalWidth = 0;
        totalWidth = 1;
    }

    void propagateVisibility(short flags, boolean visible) {
        block.propagateVisibility(flags, visible);
    }

    /**
     * Adds offsets only from the nearest TableCellBox ancestor (including its vadd) or
     * PositionedBox ancestor and hands the rest of the walk to that ancestor's parent or to the
     * ancestor itself; boxes in between add nothing.
     */
    void findAbsolutePosition(Point pos) {
        CSSBox parent = parentBox;

        while (parent != null) {
            if (parent instanceof TableCellBox) {
                pos.x += parent.ox;
                pos.y += parent.oy + ((TableCellBox)parent).vadd;
                if (parent.parentBox != null) {
                    parent.parentBox.findAbsolutePosition(pos);
                }
                break;
            } else if (parent instanceof PositionedBox) {
                parent.findAbsolutePosition(pos);
                break;
            }
            parent = parent.parentBox;
        }
    }
    void   dispose(){
    	super.dispose();
    	element =null;
    	if (block!=null) {
    		block.dispose();
    		block = null;
    	}
    }


    CSSBox getBlock() {
        return block;
    }

    DNode getDomNode() {
	return element;
    }

    int getType() {
        return 2;
    }

    /**
     * Registers the block, not this wrapper, with the enclosing block box and returns 0 so that
     * the float adds no descent or ascent to the line; with no type-1 ancestor, nothing is
     * registered.
     */
    long getChunkDescentAscent(int space, int indent, LineBox currentLine) {
        CSSBox parent = parentBox;

        // find the enclosing block box
        while (parent != null && parent.getType() != 1) {
            parent = parent.parentBox;
        }
        if (parent != null) {
            BlockBox block = (BlockBox)parent;
            block.addFloater(this.block);
        }
        return 0;
    }

    public String toString() {
        DNode node = getDomNode();
        String nodeStr = "NoNode";
        if (node != null) {
            nodeStr = node.toString();
        }
        return "floatbox["+nodeStr+"]";
    }

}
