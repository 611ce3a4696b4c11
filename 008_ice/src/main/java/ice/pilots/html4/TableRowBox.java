package ice.pilots.html4;

/**
 * A table row; its children are cells.
 */
class TableRowBox extends TablePartBox {

    /**
     * Its cells are placed by TableBox.layout, not by the row.
     */
    TableRowBox(DElement element, CSSAttribs css, CSSLayout layout) {
        super(element, css, layout);
    }
}
