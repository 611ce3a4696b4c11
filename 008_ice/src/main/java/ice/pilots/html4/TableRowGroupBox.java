/*
 * Keeps, beside the full child list, the first and last TableRowBox added, so children that are
 * not rows never count as rows.
 */
package ice.pilots.html4;

/**
 * A group of table rows (THEAD, TBODY, TFOOT).
 */
class TableRowGroupBox extends TablePartBox {

    CSSBox firstRow, lastRow;

    TableRowGroupBox(DElement element, CSSAttribs css, CSSLayout layout) {
        super(element, css, layout);
    }

    CSSBox addChild(CSSBox child) {
        super.addChild(child);
        if (child instanceof TableRowBox) {
            if (firstRow == null) {
                firstRow = child;
            }
            lastRow = child;
        }
        return this;
    }
}
