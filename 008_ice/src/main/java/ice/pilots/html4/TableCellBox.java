package ice.pilots.html4;

/**
 * A table cell; vadd is the offset vertical-align gives its content.
 */
class TableCellBox extends BlockBox {

    int vadd;
    int colspan = 1, rowspan = 1;

    TableCellBox(DElement element, CSSAttribs css, CSSLayout layout) {
        super(element, css, layout, (byte) 0);
        if (element != null) {
            // A missing or bad span gives 1, and 0 or less is raised to 1, so each cell spans at
            // least one column and one row.
            colspan = Math.max(1, CSSUtil.parseInt(element.getAttribute(29), 1));
            rowspan = Math.max(1, CSSUtil.parseInt(element.getAttribute(93), 1));
        }
    }
}
