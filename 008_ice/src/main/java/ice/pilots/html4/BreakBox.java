package ice.pilots.html4;

import java.awt.FontMetrics;

class BreakBox extends CSSBox {

    private boolean hasBreak = false;
    private int descent;
    private int ascent;

    BreakBox(DElement element, CSSAttribs attribs, CSSLayout layout) {
	super(element, attribs, layout);
	numBreaks = 1;
	totalWidth = 1;
	FontMetrics fm = attribs.getFontMetrics();
	descent = fm.getDescent();
	// Ascent is height minus descent, so it includes leading. Height 16 with descent 4 gives 12,
	// and the pair sums back to 16.
	ascent = fm.getHeight() - descent;
    }

    // Release the reference to the DOM element.
    void dispose() {
	super.dispose();
	element = null;
    }

    DNode getDomNode() {
	return element;
    }

    int calcBreaks() {
	return 1;
    }

    int getBreaks(int[] breaks, int lineGap) {

	hasBreak = false;

	if (lineGap == 0) {
	    if (parentBox instanceof BlockBox) {
		// if first one, only insert a break if the parent is not of element type 14
		DNode parentNode = parentBox.getDomNode();
		if (parentNode == null || parentNode.getNameId() != 14) {
		    // If the first item, insert a break.
		    hasBreak = true;
		}
	    } else if (parentBox instanceof InlineBox) {
		// Only if the first item.
		if (((InlineBox)parentBox).first == this) {
		    hasBreak = true;
		}
	    } else {
		// All other parent types, like text box.
		hasBreak = true;
	    }
	} else {
	    // Only break if the preceding entry is also a break.
	    if (breaks[lineGap - 1] < 0) {
		hasBreak = true;
	    }
	}

	// A negative entry marks this slot as a break. A later BreakBox reads it at lineGap - 1 and
	// then counts as a break itself.
	breaks[lineGap] = -1;

	return 1;

    }

    long getChunkDescentAscent(int line, int px, LineBox layoutBox) {
	// For a break that counts, report the font's descent and ascent
	// so the line gets the proper font height; otherwise contribute nothing.
	if (hasBreak) {
	    return CSSBox.wrapDescentAscent(descent, ascent, descent + ascent);
	} else {
	    return 0;
	}

    }

}
