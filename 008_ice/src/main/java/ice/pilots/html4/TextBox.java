package ice.pilots.html4;

import ice.debug.Debug;
import ice.util.Defs;
import ice.util.JavaVersion;
import ice.util.alg.Bidi;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.text.BreakIterator;
import java.util.StringTokenizer;

/**
 * This is the Box version of a DTextNode
 *
 */
class TextBox extends CSSBox
{
    /**
     * The font used to paint this box
     */
    private Font font = null;
    /**
     * The TextNode for this box
     */
    private DTextNode textNode;
    /**
     * The break widths for this box. See CSSBox for explanation
     */
    private int breakWidths[];
    /**
     * The current space width
     */
    private int spaceWidth = 0;
    /**
     * The size of the lower part of the font
     */
    private int descent;
    /**
     * The size of the upper part of the font
     */
    private int ascent;
    /**
     * The size of the entire line which uses this text box, taking into account
     * line height
     */
    private int lineHeight;

    private boolean useJava12Drawing = JavaVersion.isV12orGreater();

    private BreakIterator sentenceIterator;
    private int sentenceCount;
    private int wordCount;

    private static final boolean testAllGlyphs;
    static {
	boolean b = Defs.sysPropertyBoolean("ice.pilots.html4.testallglyphs", true);
	if (!JavaVersion.isV12orGreater()) {
	    b = false;
	}
	testAllGlyphs = b;
    }


    /**
     * Constructs a text box for the specified text node
     */
    TextBox(DTextNode dom, CSSLayout parent)
    {
	super(parent);
	textNode = dom;
    }
    /**
     * Cleans up all references and memory buffers used
     * by this TextBox
     */
    void dispose() {
	super.dispose();
	breakWidths = null;
    }
    /**
     * Returns true if there is no text in this text box
     */
    boolean isEmpty()
    {
	return textNode.isEmpty();
    }
    /**
     * Returns the DOM node corresponding to this text box (normally
     * a DTextNode)
     */
    DNode getDomNode()
    {
        return textNode;
    }
    /**
     * Returns the number of break points in this box, computing them
     * on first use.
     */
    int calcBreaks()
    {
	// If not yet computed
	if (spaceWidth == 0)
	    computeBreaks();
	return numBreaks;
    }
    /**
     * Writes the line breaks for this TextBox into the specified array
     * starting at the specified index. The array "returns" the break information
     * in the same way as in the documentation in CSSBox.
     * @return The number of line breaks (which always equals the number returned by
     * calcBreaks())
     */
    int getBreaks(int array[], int index)
    {
	// Copies exactly numBreaks entries; the caller must have sized the array from calcBreaks(),
	// and breakWidths must already exist, so calcBreaks() has to run first.
	System.arraycopy(breakWidths, 0, array, index, numBreaks);
	return numBreaks;
    }
    /**
     * Returns the descent and ascent sizes for this text box.
     */
    long getChunkDescentAscent(int startWidth, int chunkWidth, LineBox box)
    {
	// Whitespace-only or empty non-preformatted text contributes no height to the line;
	// preformatted text keeps its metrics even when empty.
	if (!textNode.isPre && isEmpty())
	    return 0;
	else
	    return CSSBox.wrapDescentAscent(descent, ascent, lineHeight);
    }
    /**
     * Calculates the various sizes such as break points, etc., for this box.
     */
    private final void computeBreaks()
    {
	// Reverse the text if the parent element requests right-to-left direction
	if (parentBox.element != null && parentBox.element.tagId == 10 &&
	       parentBox.css.directionFlag == 1)
	    textNode.reverseText();

	FontMetrics fm;
	// The box shares its parent's attributes, so font, wrapping and line height follow the
	// enclosing inline element.
	css = parentBox.css;
	// Set the font
	font = css.getFont();
	fm = css.getFontMetrics();
	if (TextBox.testAllGlyphs) {
	    // Swaps in a font chosen to cover the whole text, then refreshes the metrics so that
	    // widths match the font actually used for painting.
	    font = css.getTestedFont(textNode.text, 0, textNode.text.length-1);
	    fm = css.getFontMetrics();
	}

	// If no wrapping, then no breaks... pretend there are none as we'll treat this
	// as a giant unbreakable word.
	if ((css.misc & 4) != 0)
	    numBreaks = 0;
	else
	    numBreaks = textNode.numBreaks;

	// With wrapping off this is a zero-length array, so the whole text becomes one unbreakable run
	// measured only by totalWidth.
	breakWidths = new int[numBreaks];

	char text[] = textNode.text;
	int widths[];
	int breaks[] = textNode.breakOffset;
	int currentWidth = 0;
	int breakIndex;
	int charIndex;
	int i;

	descent = fm.getDescent();
	ascent = fm.getAscent();
	// Rescales ascent and descent so that their sum equals the CSS font size, keeping the font's
	// own ratio between them.
	long l = calculateCompressedFontSize(ascent, descent, css.font_size);
	descent = CSSBox.unwrapDescent(l);
	ascent = CSSBox.unwrapAscent(l);
	// The extra 1 pixel counts the baseline row itself, so a line is one pixel taller than ascent
	// plus descent.
	lineHeight = calculateLineHeight(css, (ascent + descent + 1));

	// A nonzero space width also marks the breaks as computed, which is the test calcBreaks()
	// relies on.
	spaceWidth = fm.charWidth(' ');

	// If a preformatted node, then the widths are accumulated character
	// by character up to each break point
	if (textNode.isPre)
	{
	    widths = css.getFontCharWidths();

	    // Widths accumulate across breaks, so each entry is the width from the start of the text
	    // up to that break, not the width of a single segment.
	    for (breakIndex = charIndex = 0; breakIndex<numBreaks; breakIndex++)
	    {
		// Get the index of the current text to add to the array
		i = breaks[breakIndex];
		if (i<0)
		    i = -i;
		for (; charIndex<i; charIndex++)
		    // If the char is not an ASCII char, then use direct lookup into font for char width
		    if (text[charIndex] >= widths.length) {
			currentWidth += fm.charWidth(text[charIndex]);
		    }
		    // Take care of newline chars... otherwise words increments charwidth
		    else if (text[charIndex] == '\n') {
			// A newline counts as one pixel so that a break after it still gets a distinct width.
			currentWidth++;
		    }
		    // Normal.
		    else {
			currentWidth += widths[text[charIndex]];
		    }
		// breaks[breakIndex] might be negative (indicating the end of a word)
		// Therefore we take the absolute value of this to get the width
		if (breaks[breakIndex]<0)
		    breakWidths[breakIndex] = -currentWidth;
		else
		    breakWidths[breakIndex] = currentWidth;
	    }
	    // Add the widths of the characters after the last break
	    for (; charIndex<text.length; charIndex++)
		if (text[charIndex] >= widths.length) {
		    currentWidth += fm.charWidth(text[charIndex]);
		}
		else {
		    currentWidth += widths[text[charIndex]];
		}

	    // Characters after the final break are included, so totalWidth covers the whole text even
	    // though the last break does not.
	    totalWidth = currentWidth;
	}
	else
	{
	    // Normal text node... no final breaks to worry about here
	    for (breakIndex = 0; breakIndex<numBreaks; breakIndex++)
	    {
		// Take absolute in case of negative (word characters)
		i = breaks[breakIndex];
		if (i < 0) {
		    i = -i;
		}
		// Measures the whole prefix each time rather than adding segment widths, which keeps
		// kerning and rounding consistent with how drawChars renders the prefix.
		currentWidth = fm.charsWidth(text, 0, i);
		if (breaks[breakIndex]<0)
		    breakWidths[breakIndex] = -currentWidth;
		else
		    breakWidths[breakIndex] = currentWidth;
	    }
	    totalWidth = fm.charsWidth(text, 0, text.length);
	}
    }

    static long calculateCompressedFontSize(int ascent, int descent, int fontSize) {
	int d;
	int a;
	// For example, ascent 12, descent 4 and font size 16 give d = round(16 / (1 + 3)) = 4 and a =
	// 12. A zero descent makes the ratio infinite, so d becomes 0.
	d = Math.round((float)fontSize / (1 + (float)ascent / (float)descent));
	a = fontSize - d;
	return CSSBox.wrapDescentAscent(d, a, 0);
    }

    static int calculateLineHeight(CSSAttribs css, int size) {
	int h = 0;
	// Calculate line height
	if ((css.percentage_flag & 0x200000) > 0)
	    h = ((css.line_height * size) / 100);
	else
	    if (css.line_height != 0)
		h = css.line_height;
	    else
		h = size;
	return h;
    }


    /**
     * Counts the characters, words or sentences of this box for the given
     * access type, records the starting offset of this box and advances the counter.
     * @return the number of items of the given type in this box
     */
    public int getCount(int accessType, Point counter) {
        switch (accessType) {
        case 1: // characters
            _startingCharOffset = counter.x;
            counter.x += textNode.text.length;
            return textNode.text.length;
        case 2: // words
            _startingWordOffset = counter.x;
	    if (wordCount == 0) {
		// NOTE: if it is the case that there is just whitespace in this node, return 0
		// which means no words in the node.
		String text = new String(textNode.text);
		// Whitespace-only text counts as zero words. wordCount stays 0, so it is recounted on
		// every call.
		if (text.trim().length() == 0) {
		    return 0;
		}
		
		// Only the space character separates words; tabs and newlines stay inside tokens.
		StringTokenizer st = new StringTokenizer(text, " ");
		while (st.hasMoreElements()) {
		    st.nextElement();
		    wordCount++;
		}
	    }
            counter.x += wordCount;
            return wordCount;
        case 3: // sentences
            _startingSentenceOffset = counter.x;
	    if (sentenceIterator == null) {
		String text = new String(textNode.text);
		sentenceIterator = BreakIterator.getSentenceInstance();
		sentenceIterator.setText(text);

		sentenceIterator.first();
		int offBound = sentenceIterator.next();
		while (offBound != BreakIterator.DONE) {
		    sentenceCount++;
		    offBound = sentenceIterator.next();
		}
		// If there are no words, then sentence count should be zero; See note above.
		if (text.trim().length() == 0) {
		    sentenceCount = 0;
		}
	    }
            counter.x += sentenceCount;
            return sentenceCount;
        default:
            throw new UnsupportedOperationException("Unsupported Access type: " + accessType);
        }
    }
    
    /**
     * Advances the counter exactly as getCount does, so sibling boxes get consistent offsets. For
     * words and sentences, it relies on counts that getCount has already cached.
     */
    CSSBox findChildByIndex_r(int accessType, int index, Point counter) {
        switch (accessType) {
        case 1: // characters
            _startingCharOffset = counter.x;
            counter.x += textNode.text.length;
	    if (_startingCharOffset <= index && index < counter.x) {
		return this;
	    }
	    break;
        case 2: // words
            _startingWordOffset = counter.x;
            counter.x += wordCount;
	    if (_startingWordOffset <= index && index < counter.x) {
		return this;
	    }
	    break;
        case 3: // sentences
            _startingSentenceOffset = counter.x;
            counter.x += sentenceCount;
	    if (_startingSentenceOffset <= index && index < counter.x) {
		return this;
	    }
	    break;
        default:
	    break;
        }
	return null;
    }

    String getText(int accessType, int index, AccessPosition nextAccessPos) {
	int start = 0;
	int end = textNode.text.length;
	int i;
        switch (accessType) {
        case 1: // characters
	    nextAccessPos._characterInDoc = index;
	    // Convert from document char offset to node char offset
	    i = index - _startingCharOffset;

	    nextAccessPos._wordInDoc = getWordFromCharIdx(i) + _startingWordOffset;
	    nextAccessPos._sentenceInDoc = _startingSentenceOffset + getSentenceFromCharIdx(i);
	    
	    return String.valueOf(textNode.text[i]);
        case 2: // words
	    // Convert from doc index to node index
	    i = index - _startingWordOffset;
	    if (index > _startingWordOffset) {
		// A word runs from the previous break offset to the next one; the first word starts at 0
		// and the last ends at the text length.
		start = Math.abs(textNode.breakOffset[i - 1]);
	    }
	    if (i < textNode.breakOffset.length) {
		end = Math.abs(textNode.breakOffset[i]);
	    }

	    nextAccessPos._wordInDoc = index;
	    // Convert from node to doc index
	    nextAccessPos._characterInDoc = start + _startingCharOffset;

	    nextAccessPos._sentenceInDoc = _startingSentenceOffset + getSentenceFromCharIdx(start);
	    return String.valueOf(textNode.text, start, end - start);
        case 3: // sentences
	    if (sentenceIterator == null) {
		String text = new String(textNode.text);
		sentenceIterator = BreakIterator.getSentenceInstance();
		sentenceIterator.setText(text);
	    }
	    // Convert from doc index to node index
	    i = index - _startingSentenceOffset;

	    sentenceIterator.first();
	    // next(i) from the first boundary yields the start of sentence i, and next(i + 1) yields
	    // its end.
	    start = sentenceIterator.next(i);
	    sentenceIterator.first();
	    end = sentenceIterator.next(i + 1);

	    nextAccessPos._characterInDoc = start + _startingCharOffset;
	    nextAccessPos._sentenceInDoc = index;
	    nextAccessPos._wordInDoc = getWordFromCharIdx(start) + _startingWordOffset;

	    return String.valueOf(textNode.text, start, end - start);
        default:
            throw new UnsupportedOperationException("Unsupported Access type: " + accessType);
        }
    }  

    int getStartingCharacterOffset() {
	return _startingCharOffset;
    }

    int getWordFromCharIdx(int idx) {
	// There are no breaks in this node!
	if (numBreaks == 0) {
	    return 0;
	}

	int start = 0;
	int end = 0;
	for (int i = 0; i < numBreaks; i++) {
	    if (i > 0) {
		start = Math.abs(textNode.breakOffset[i - 1]);
	    }
	    end = Math.abs(textNode.breakOffset[i]);
	    // Break offsets are taken as absolute values, since a word end is stored negative.
	    if ((idx >= start) && (idx < end)) {
		return i;
	    }
	}
	// Check the boundary
	if ((idx >= textNode.breakOffset[numBreaks-1]) && (idx < textNode.text.length)) {
	    // Past the last break, the index falls in the final word.
	    return (wordCount - 1);
	}
	// We shouldn't get here.
	Debug.trace("Char index out of range searching for word? " + idx);
	return 0;
    }

    int getSentenceFromCharIdx(int idx) {
	// Initialize sentence iterator
	if (sentenceIterator == null) {
	    // Fills in the iterator and sentenceCount; the scratch Point keeps the caller's counter
	    // untouched.
	    getCount(3, new Point());
	}
	// Only one sentence in this node
	if (sentenceCount == 1) {
	    return 0;
	}
	
	int start = 0;
	int end = textNode.text.length;
	for (int i = 0; i < sentenceCount; i++) {
	    sentenceIterator.first();
	    start = sentenceIterator.next(i);
	    if (i < (sentenceCount - 1)) {
		sentenceIterator.first();
		end = sentenceIterator.next(i + 1);
	    }
	    else {
		end = textNode.text.length;
	    }

	    if ((idx >= start) && (idx < end)) {
		return i;
	    }
	}

	Debug.trace("Char index out of range searching for sentence? " + idx);
	return 0;
    }
    

    /**
     * Paints a chunk of an text node box.
     * This method retrieves the appropriate drawing information from the system and
     * draws a chunk of the text as specified by the start and width.  The
     * coordinates must be in box space coordinates.
     * @param g
     *        a Graphics object to paint on
     * @param minWidth
     *        the starting x position of the chunk (in box space)
     * @param maxWidth
     *        the width of the chunk
     */
    void paintChunk(Graphics g, int minWidth, int maxWidth, LineBox lineBox, int lineHeight)
    {
	css = parentBox.css;
	int visibleHeight = ascent + descent;

	// Paint the background
	if (!isEmpty() && parentBox.getType()!=1) {
	    int bgMinWidth = minWidth;
	    int bgMaxWidth = maxWidth;
	    int verticalPadding = css.padding_top + css.padding_bottom;
	    // If it is the first chunk, then extend it to include the left padding,
	    // and if it is the last one, extend it to include the right padding

	    if (minWidth == 0) {
		// The first chunk's background extends left over the padding; the width is recomputed from
		// the shifted start.
		bgMinWidth = bgMinWidth - css.padding_left;
		bgMaxWidth = bgMaxWidth - bgMinWidth;
	    }
	    // A chunk ending exactly at totalWidth is the last one, so it also covers the right
	    // padding.
	    if (minWidth + maxWidth == totalWidth)
		bgMaxWidth = bgMaxWidth + css.padding_right;

	    paintBackground(g, g.getClipBounds(), bgMinWidth, 0 - css.padding_top, bgMaxWidth, visibleHeight + verticalPadding, 0);
	    // Paint the borders
	    if (minWidth == 0) {
		bgMinWidth = bgMinWidth - css.border_left_width;
		bgMaxWidth = bgMaxWidth + css.border_left_width;
	    }
	    if (minWidth + maxWidth == totalWidth)
		bgMaxWidth = bgMaxWidth + css.border_right_width;

	    // Borders are painted here only when the parent inline box has a single child
	    if (!((InlineBox)parentBox).hasMoreThanOneChild())
		paintBorders(g, g.getClipBounds(), bgMinWidth, (0 - css.padding_top - css.border_top_width),
			     bgMaxWidth, visibleHeight + verticalPadding + css.border_top_width + css.border_bottom_width,
			     (css.border_top_width > 0 && (css.border_top_style != 8)),
			     (css.border_bottom_width > 0 && (css.border_bottom_style != 8)),
			     (css.border_left_width > 0 && (css.border_left_style != 8))
			     && (minWidth == 0),
			     (css.border_right_width > 0 && (css.border_right_style != 8))
			     && ((minWidth + maxWidth) == totalWidth));
	}


	// Bit 1 of misc controls whether the text is drawn; when it is clear, only the background and
	// borders are painted.
	if ((css.misc & 1) == 0)
	    return;

	int breakStartIndex = 0;
	int breakEndIndex = textNode.text.length;
	int cw;
	int i = 0;
	if (minWidth != 0) {
	    for (i = 0; i<numBreaks; i++) {
		cw = breakWidths[i];
		// The break width (negative for word ends) must match the chunk start
		if ((cw<0 && cw == -minWidth || cw>=0 && cw == minWidth)) {
		    breakStartIndex = textNode.breakOffset[i];
		    if (breakStartIndex<0)
			breakStartIndex = -breakStartIndex;
		    break;
		}
	    }
	}
	// If at the end of the breaks, the user is trying to start a chunk
	// where a chunk start overlaps with the previous chunk's end, so reset
	// to zero to allow this to happen.
	if (i == numBreaks)
	    i = 0;
	if (minWidth+maxWidth != totalWidth) {
	    for (; i<numBreaks; i++) {
		cw = breakWidths[i];
		if ((cw<0 && cw == -(minWidth + maxWidth) || cw>=0 && cw == (minWidth + maxWidth))) {
		    breakEndIndex = textNode.breakOffset[i];
		    if (breakEndIndex<0) {
			breakEndIndex = -breakEndIndex;
		    }
		    char c = textNode.text[breakEndIndex - 1];
		    // If the end of the chunk is a space or a newline char then move back by 1
		    // to disregard that space character
		    if (c == ' ' || c == '\n')
			breakEndIndex--;
		    break;
		}
	    }
	} else
	    // Drop the trailing character when the last break ends a word at the total width
	    if (numBreaks>0 && (breakWidths[numBreaks - 1] == -totalWidth))
		breakEndIndex--;

	// Nothing remains to draw, for example when a chunk contains only the space that was dropped.
	if (breakStartIndex >= breakEndIndex)
	    return;

	// Only do a font change if absolutely necessary
	if (g.getFont() != font)
	    g.setFont(font);

	boolean highlight = false;

	// If text is highlighted, then draw differently than normal text
	if (cssLayout.somethingSelected && cssLayout.selection.isInside(textNode)) {
	    // When the selection spans the whole node, the chunk is filled and drawn in highlight
	    // colours; a selection that starts or ends here is handled below.
	    if (cssLayout.selection.startContainer != textNode && cssLayout.selection.endContainer != textNode) {
		g.setColor(SystemColor.textHighlight);
		g.fillRect(minWidth, 0, maxWidth, visibleHeight);
		g.setColor(SystemColor.textHighlightText);
	    }
	    else {
		// The highlighting is dealt with at the end separately
		highlight = true;
		g.setColor(css.color);
	    }
	}
	else {
	    g.setColor(css.color);
	}

	// Painting code
	char chars[] = textNode.text;
	if (useJava12Drawing || (textNode.doc.charsetId == 0))
	    g.drawChars(chars, breakStartIndex, (breakEndIndex-breakStartIndex), minWidth, ascent);
	else
	    drawBidiChars(g, breakStartIndex, breakEndIndex, minWidth, ascent);

	// Add underline, overlines, or strike through
	if ((css.text_decoration & 1) != 0) {
	    int y = (visibleHeight - 1);
	    g.drawLine(minWidth, y, (minWidth + maxWidth), y);
	}
	if ((css.text_decoration & 4) != 0) {
	    int y = 1;
	    g.drawLine(minWidth, y, (minWidth + maxWidth), y);
	}
	if ((css.text_decoration & 2) != 0) {
	    int y = this.lineHeight - 2;
	    // Puts the strike-through roughly halfway up the line: a lineHeight of 22 gives y = 20 +
	    // (1 - 20) / 2 = 11.
	    y = y + (1 - y) / 2;
	    g.drawLine(minWidth, y, (minWidth + maxWidth), y);
	}
	if ((css.misc & 2) != 0) {
	    cssLayout.outlinePainter.addRectangle(this, minWidth, -1, maxWidth, visibleHeight);
	}
	// The highlight figures out once where the start and end selections
	// are, computes a new graphics context for drawing the highlight, then it highlights the span
	// by setting the clipping area.
	if (highlight) {
	    int sbi = breakStartIndex;
	    int ebi = breakEndIndex;
	    int m = minWidth;
	    int x2 = minWidth + maxWidth;
	    int minAdjust = m;
	    // Find out where text is broken up and where highlight starts and ends
	    FontMetrics fm = css.getFontMetrics();
	    // Painting highlighting of the text
	    char text[] = textNode.text;
	    if (cssLayout.selection.startContainer == textNode) {
		sbi = cssLayout.selection.startOffset;
		if (sbi >= breakEndIndex) {
		    return;
		}
		if (sbi > breakStartIndex) {
		    minAdjust = fm.charsWidth(text, 0, sbi);
		}
		else
		    sbi = breakStartIndex;
	    }
	    
	    if (cssLayout.selection.endContainer == textNode) {
		ebi = cssLayout.selection.endOffset;
		if (ebi <= breakStartIndex) {
		    return;
		}
		if (ebi<breakEndIndex) {
		    x2 = fm.charsWidth(text, 0, ebi);
		}
		else
		    ebi = breakEndIndex;
	    }
	    
	    if (sbi<ebi) {
		maxWidth = x2 - minAdjust;
		// Uses a copy of the graphics context so the clip and colours set for the highlight do not
		// leak to the caller.
		g = g.create();
		g.setClip(minAdjust, 0, maxWidth, visibleHeight);
		g.setColor(SystemColor.textHighlight);
		g.fillRect(minAdjust, 0, maxWidth, visibleHeight);
		g.setColor(SystemColor.textHighlightText);
		if (useJava12Drawing || (textNode.doc.charsetId == 0))
		    g.drawChars(chars, breakStartIndex, (breakEndIndex-breakStartIndex), minWidth, ascent);
		else
		    drawBidiChars(g, breakStartIndex, breakEndIndex, minWidth, ascent);
		g.dispose();
	    }
	}
    }

    public int getRenderedLineNumber(int y) {
	if (descent <= 0 || ascent <= 0) {
	    return 0;
	}

	int lineNum = 0;
	int lineAdd = 0;
	for (int i = 0; i < breakWidths.length; i++) {
	    // Assumes one rendered line per break, each line as tall as ascent plus descent.
	    lineAdd += descent + ascent;
	    if (y < lineAdd) {
		break;
	    }
	    lineNum++;
	}
	return lineNum;
    }

    int getCharacterIndex(int x1, boolean start) {
	int strWidth = 0;
	int index = 0;

	FontMetrics fm = css.getFontMetrics();
	char[] chars = textNode.text;

	// Estimate the index proportionally, then walk to the exact position
	index = x1 * chars.length / totalWidth;
	strWidth = fm.charsWidth(chars, 0, index);
	
	if (strWidth == x1) {
	    if (start) {
		// On an exact boundary, a start position reports the character before it and an end
		// position reports the boundary itself.
		return (index - 1);
	    }
	    else {
		return index;
	    }
	}
	else if (strWidth > x1) {
	    for (index = index - 1; index >= 0; index--) {
		strWidth = fm.charsWidth(chars, 0, index);
		if (strWidth <= x1) {
		    if (start) {
			return index;
		    }
		    else {
			return (index + 1);
		    }
		}
	    }
	    return 0;
	}
	else {
	    for (index = index + 1; index < chars.length; index++) {
		strWidth = fm.charsWidth(chars, 0, index);
		if (strWidth >= x1) {
		    if (start) {
			return (index - 1);
		    }
		    else {
			return index;
		    }
		}
	    }
	    // return last string length.
	    return chars.length;
	}
    }

    void findBoundingBox(Rectangle r1) {
	int px = ox;
	CSSBox b = parentBox;

	while (b.parentBox != null) {
	    if (b.getType() == 0) {
		// Type 0 ancestors add their left margin, border, padding and offset; the others add only
		// text_indent.
		px += b.css.margin_left + b.css.border_left_width + b.css.padding_left + b.ox;
	    }
	    else {
		px += b.css.text_indent;
	    }

	    if (b.getType() != 1) {
		b = b.parentBox;
		continue;
	    }
	    BlockBox parent = (BlockBox)b;
	    parent.recordBoundingBoxForInline(r1, px, totalWidth);
		
	    // A zero width means the block did not find this inline, so the rectangle is reset and the
	    // search is handed to the block itself.
	    if (r1.width == 0) {
		// Not found... pass along to the next one
		r1.height = 0;
		r1.width = 0;
		r1.y = 0;
		r1.x = 0;
		parent.findBoundingBox(r1);
	    }
	    else if (b.css.position != 126 && b.css.position != 6) {
		Point p = new Point();
		CSSBox pb = b.parentBox;
		if (pb != null) {
		    pb.findAbsolutePosition(p);
		}
		r1.x += p.x;
		r1.y += p.y;
	    }
	    break;
	}
    }

    private void drawBidiChars(Graphics g, int from, int to, int x, int y) {
	int startIndex = Math.min(from, to);
	int endIndex = Math.max(from, to);

	Bidi bidi = Bidi.createBidi(textNode.doc.charsetId, textNode.text, from, to);

	char[] text = bidi.getChars();
	if (text != null) {
	    FontMetrics fm = g.getFontMetrics();
	    int xoff = x;
	    for (int i = 0; i < text.length; i++) {
		// Bidi-reordered characters are drawn one at a time, advancing by each glyph's width.
		g.drawChars(text, i, 1, xoff, y);
		xoff += fm.charWidth(text[i]);
	    }
	}
    }

    char[] getText() {
	return textNode.text;
    }
}
