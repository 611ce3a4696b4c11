package ice.pilots.html4;

/**
 * A column or column group of a table; it takes no space of its own.
 */
class TableColBox extends CSSBox {

    /**
     * True for a column group, false for a single column.
     */
    final boolean isGroup;

    TableColBox(DElement element, CSSAttribs css, CSSLayout layout, boolean isGroup) {
        super(element, css, layout);
        this.isGroup = isGroup;
    }
}
