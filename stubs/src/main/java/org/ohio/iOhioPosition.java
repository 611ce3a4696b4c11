// Stands in for the OHIO (Open Host Interface Objects) host-access interfaces, package org.ohio,
// which no registry serves. A position on the host screen: row and column, both 1-based.
package org.ohio;

public class iOhioPosition {
    private final int row;
    private final int column;

    public iOhioPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
