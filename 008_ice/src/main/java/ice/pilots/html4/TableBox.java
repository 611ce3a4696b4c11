/*
 * Lays out a table in two passes over its row groups, rows and cells. The first pass counts
 * columns, measures each single-span cell's preferred width, and picks column widths that fit the
 * available or given width. The second pass places each row group, row and cell, sizing cells to
 * their spanned columns and rows to their tallest cell. addChild wraps rows and cells added
 * straight to the table in anonymous row groups and rows, so layout only sees that nesting.
 */
package ice.pilots.html4;

import java.util.Vector;

/**
 * A table: row groups, rows and cells below it; colWidth holds the column widths.
 */
class TableBox extends TablePartBox {

    /** Rows in order, each a Vector of its cells. */
    private Vector rows() {
        Vector rows = new Vector();
        // Only children that are row groups are searched, and only their row children are
        // collected.
        for (CSSBox g = first; g != null; g = g.next) {
            if (g instanceof TableRowGroupBox) {
                for (CSSBox r = ((TableRowGroupBox) g).first; r != null; r = r.next) {
                    if (r instanceof TableRowBox) {
                        rows.addElement(r);
                    }
                }
            }
        }
        return rows;
    }

    /**
     * Columns get the width their widest cell asks for, shrunk to fit; rows are as high as
     * their highest cell. Cells are spaced by border-spacing.
     */
    void layout(int availWidth, int availHeight, FloatManager fm) {
        Vector rows = rows();
        int sp = css.border_spacing_x;
        int cols = 0;
        for (int r = 0; r < rows.size(); r++) {
            int n = 0;
            for (CSSBox c = ((TableRowBox) rows.elementAt(r)).first; c != null; c = c.next) {
                // A cell counts its colspan and any other child counts one column; the widest row
                // sets the column count.
                n += c instanceof TableCellBox ? ((TableCellBox) c).colspan : 1;
            }
            cols = Math.max(cols, n);
        }
        int[] want = new int[cols];
        for (int r = 0; r < rows.size(); r++) {
            int col = 0;
            for (CSSBox c = ((TableRowBox) rows.elementAt(r)).first; c != null; c = c.next) {
                int span = c instanceof TableCellBox ? ((TableCellBox) c).colspan : 1;
                if (c instanceof BlockBox) {
                    BlockBox b = (BlockBox) c;
                    // Each block is laid out at a very large width to measure it. A set, non-AUTO
                    // width with the tested percentage_flag bit clear is used as is; otherwise the
                    // block's preferred width is used.
                    b.layoutContent(100000, fm);
                    int pw = b.css.width >= 0 && b.css.width != CSSAttribs.AUTO && (b.css.percentage_flag & 8) == 0
                            ? b.outerWidth(0) : b.preferredWidth();
                    // Spanning cells add nothing to the wanted widths.
                    if (span == 1 && col < cols) {
                        want[col] = Math.max(want[col], pw);
                    }
                }
                col += span;
            }
        }
        // The fixed parts are the table's own edges plus one spacing before each column and one
        // after the last; for example, 3 columns at spacing 2 take 8 pixels.
        int edges = leftEdge() + rightEdge() + sp * (cols + 1);
        int sum = 0;
        for (int i = 0; i < cols; i++) {
            sum += want[i];
        }
        int tableWidth = css.width == CSSAttribs.AUTO ? Math.min(availWidth, sum + edges) : outerWidth(availWidth);
        int avail = Math.max(0, tableWidth - edges);
        colWidth = new int[cols];
        for (int i = 0; i < cols; i++) {
            // A zero total shares the space equally, and an auto table that fits keeps the wanted
            // widths. Otherwise each width is scaled by avail / sum: wanted 100 and 300 in 200
            // pixels become 50 and 150, and a fixed table wider than needed scales them up.
            colWidth[i] = sum == 0 ? avail / Math.max(1, cols) : (sum <= avail && css.width == CSSAttribs.AUTO
                    ? want[i] : want[i] * avail / sum);
        }
        width = tableWidth;
        int y = topEdge() + sp;
        for (CSSBox g = first; g != null; g = g.next) {
            g.ox = leftEdge();
            g.oy = y;
            int gy = 0;
            if (g instanceof TableRowGroupBox) {
                for (CSSBox r = ((TableRowGroupBox) g).first; r != null; r = r.next) {
                    int x = sp, col = 0, rh = 0;
                    for (CSSBox c = ((TablePartBox) r).first; c != null; c = c.next) {
                        int span = c instanceof TableCellBox ? ((TableCellBox) c).colspan : 1;
                        int cw = 0;
                        // A cell's width is its spanned columns plus the spacing between them,
                        // clipped at the column count: span 2 over 50 and 150 at spacing 2 gives
                        // 202.
                        for (int k = col; k < Math.min(cols, col + span); k++) {
                            cw += colWidth[k] + (k > col ? sp : 0);
                        }
                        if (c instanceof BlockBox) {
                            ((BlockBox) c).layoutContent(cw, fm);
                        }
                        c.ox = x;
                        c.oy = 0;
                        rh = Math.max(rh, c.height);
                        x += cw + sp;
                        col += span;
                    }
                    // A second loop is needed so that every cell in the row, including cells laid
                    // out before a taller one, gets the row's height.
                    for (CSSBox c = ((TablePartBox) r).first; c != null; c = c.next) {
                        c.height = rh;
                    }
                    r.ox = 0;
                    r.oy = gy;
                    r.width = tableWidth - leftEdge() - rightEdge();
                    r.height = rh;
                    gy += rh + sp;
                }
            }
            // A child that is not a row group gets height 0 and adds nothing to y.
            g.width = tableWidth - leftEdge() - rightEdge();
            g.height = gy;
            y += gy;
        }
        height = y + bottomEdge();
    }


    /**
     * Empty until layout replaces it with one width per column.
     */
    int[] colWidth = new int[0];

    TableBox(DElement element, CSSAttribs css, CSSLayout layout) {
        super(element, css, layout);
    }

    /** The first row group; rows put straight in the table get an anonymous one. */
    CSSBox getfirstRowGroup() {
        for (CSSBox c = first; c != null; c = c.next) {
            if (c instanceof TableRowGroupBox) {
                return c;
            }
        }
        return null;
    }

    CSSBox addChild(CSSBox child) {
        if (child instanceof TableRowBox) {
            // A row joins the table's last child when that child is a row group; otherwise a new
            // anonymous group is appended. In both cases the table itself is returned.
            CSSBox g = last instanceof TableRowGroupBox ? last : null;
            if (g == null) {
                CSSAttribs a = new CSSAttribs(css.sdata, css);
                a.display = 48;
                g = new TableRowGroupBox(null, a, cssLayout);
                super.addChild(g);
            }
            g.addChild(child);
            return this;
        }
        if (child instanceof TableCellBox) {
            TableRowGroupBox g = (TableRowGroupBox) getfirstRowGroupOrNew();
            // A cell goes into the group's last row, or into a new anonymous row when the group
            // has none.
            CSSBox row = g.lastRow;
            if (row == null) {
                CSSAttribs a = new CSSAttribs(css.sdata, css);
                a.display = 51;
                row = new TableRowBox(null, a, cssLayout);
                g.addChild(row);
            }
            row.addChild(child);
            return this;
        }
        return super.addChild(child);
    }

    private CSSBox getfirstRowGroupOrNew() {
        // Reuses the last child when it is a row group; otherwise appends a new anonymous one.
        if (last instanceof TableRowGroupBox) {
            return last;
        }
        CSSAttribs a = new CSSAttribs(css.sdata, css);
        a.display = 48;
        CSSBox g = new TableRowGroupBox(null, a, cssLayout);
        super.addChild(g);
        return g;
    }
}
