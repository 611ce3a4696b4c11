package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.cell.Utilities;
import com.klg.jclass.util.swing.JCWordWrap;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import javax.swing.SwingConstants;

/** A Cell Renderer that word-wraps text to the width of the cell.
 */
public class JCWordWrapCellRenderer implements JCLightCellRenderer
{

    protected Utilities utilities = new Utilities();

    protected boolean drawClipArrowOutline = true;

    // --- INSTANCE INTERFACE ---

    public void draw(Graphics g, JCCellInfo ci, Object value, boolean selected)
    {
        // no painting if no value
        // or if the string is empty
        if (value == null) {
            return;
        }
        String s = value.toString();
        // Empty text draws nothing, and no clip arrows are shown for it.
        if (s == null || s.length() == 0) {
            return;
        }

        Rectangle cellDim = ci.getDrawingArea();

        // configure the graphics object for text drawing
        g.setFont(ci.getFont());
        FontMetrics fm = g.getFontMetrics();
        g.setColor(selected ? ci.getSelectedForeground() : ci.getForeground());

        // try to fit the text to the cell
        s = JCWordWrap.replace(s, "\n", " ");
        // The last argument is false only for right-aligned cells; other alignments pass true.
        String wrapText = JCWordWrap.wrapText(s, fm, cellDim.width,
                                              "\n",
                                              ci.getHorizontalAlignment() != SwingConstants.RIGHT);

        // test for multi-lined text
        boolean multi = false;
        // Computed over the whole wrapped string, newlines included.
        int actualWidth = fm.stringWidth(wrapText);
        if (wrapText.indexOf('\n') != -1) {
            multi = true;
        }

        if (multi) {
            // determine where to start drawing the string based on alignment
            int startX = 0;
            // Baseline of the first line is one font height down, less 4. Example: height 16 gives
            // baseline 12.
            int startY = fm.getHeight() - 4;
            int startDY = fm.getHeight();
            int vertAlign = ci.getVerticalAlignment();

            // check if the text is multilined - if yes then draw each
            // line starting at the correct point
            int totalHeight = getHeight(fm, wrapText);

            if (vertAlign == SwingConstants.CENTER) {
                // totalHeight counts one font height per line. Example: cell 60, three lines of 16
                // gives 48, so lines move down 6.
                startY += (cellDim.height - totalHeight) / 2;
            } else if (vertAlign == SwingConstants.BOTTOM) {
                startY += (cellDim.height - totalHeight);
            }

            int hAlignment = ci.getHorizontalAlignment();

            // split the string into its logical lines, parse through
            // and draw
            StringTokenizer t = new StringTokenizer(wrapText, "\n", false);
            while (t.hasMoreTokens()) {
                // Lines are trimmed so leading or trailing spaces left by wrapping do not shift
                // the alignment.
                String theLine = t.nextToken().trim();

                // LEFT and other alignments keep startX from the previous line, which stays 0 as
                // only these branches change it.
                if (hAlignment == SwingConstants.CENTER) {
                    startX = (cellDim.width - fm.stringWidth(theLine)) / 2;
                } else if (hAlignment == SwingConstants.RIGHT) {
                    startX = (cellDim.width - fm.stringWidth(theLine));
                }

                g.drawString(theLine, startX, startY);
                startY += startDY;
            }
        } else {
            // determine where to start drawing the string based on alignment
            int startX = 0;
            // Single line: same baseline rule as above, adjusted by one line height for vertical
            // alignment.
            int startY = fm.getHeight() - 4;

            // do horizontal alignment
            switch (ci.getHorizontalAlignment()) {
                case SwingConstants.RIGHT:
                    startX += (ci.getDrawingArea().width - fm.stringWidth(
                                                                          wrapText));
                    break;

                case SwingConstants.CENTER:
                    startX += (ci.getDrawingArea().width - fm.stringWidth(
                                                                          wrapText)) / 2;
                    break;
            }

            // do vertical alignment
            switch (ci.getVerticalAlignment()) {
                case SwingConstants.CENTER:
                    startY += (ci.getDrawingArea().height - fm.getHeight()) / 2;
                    break;

                case SwingConstants.BOTTOM:
                    startY += (ci.getDrawingArea().height - fm.getHeight());
                    break;
            }

            g.drawString(wrapText, startX, startY);
        }

        // find whether the string is too long - if so
        // draw the clip arrows
        Dimension actualDim = getPreferredSize(g, ci, wrapText);
        // The preferred size is measured from the already wrapped text; rewrapping it gives the
        // same lines. Arrows appear only for overflow with clip hints on.
        if ((actualDim.width > cellDim.width ||
             actualDim.height > cellDim.height) &&
            ci.getClipHints() != 0) {
                Utilities.drawClipArrows(g, ci, actualDim, 4, drawClipArrowOutline);
        }
    }

    /**
     * One line plus one per newline, so a trailing newline adds an empty line. Example: "a\nb" at
     * height 16 gives 32.
     */
    public int getHeight(FontMetrics fm, String s)
    {
        if (s == null || s.length() == 0) {
            return 0;
        }
        int lines = 1;
        for (int i = 0; i < s.length(); i++) {
            lines += (s.charAt(i) == '\n') ? 1 : 0;
        }
        return fm.getHeight() * lines;
    }

    public Dimension getPreferredSize(Graphics g, JCCellInfo ci, Object value)
    {
        if (value == null) {
            return null;
        }

        String s = value.toString();
        if (s == null || s.length() == 0) {
            // Empty text gives a zero size, unlike null, which gives null.
            return new Dimension(0, 0);
        }

        FontMetrics fm = g.getFontMetrics();
        // Wrapping uses the current drawing area width, so the height grows as the cell narrows.
        int width = ci.getDrawingArea().width;

        s = JCWordWrap.replace(s, "\n", " ");
        s = JCWordWrap.wrapText(s, fm, width, "\n",
                                     ci.getHorizontalAlignment() != SwingConstants.RIGHT);

        return new Dimension(getWidth(fm, s), getHeight(fm, s));
    }

    /**
     * Width of the widest line. Example: "ab\nabcd" gives the width of "abcd".
     */
    public int getWidth(FontMetrics fm, String s)
    {
        if (s == null || s.length() == 0) {
            return 0;
        }

        if (s.indexOf('\n') != -1) {
            // the width is that of the widest line
            int w = 0, left = 0, right = 0;
            while ((right = s.indexOf('\n', left)) != -1) {
                w = Math.max(w, fm.stringWidth(s.substring(left, right)));
                left = right + 1;
            }
            // The segment after the last newline is measured separately, as the loop stops on the
            // final break.
            return Math.max(w, fm.stringWidth(s.substring(left, s.length())));
        } else {
            return fm.stringWidth(s);
        }
    }
}
