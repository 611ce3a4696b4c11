package candle.fw.pres.dialogs.workflow;

import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Column indexes and the column list are static, so every instance shares the ones set by the most
 * recently built model.
 */
class PolicyDetailsTableModel extends DefaultTableModel implements KfwIds {
    private static Bundle _bundle;
    private static ColumnDescription[] _PolicyDetailsColumns;
    private static WorkflowEditorPanelHandler _handler;
    private static int _pcyNameIndex = -1;
    private static int _corrIndex = -1;
    private static int _undoIndex = -1;
    private static int _editIndex = -1;
    private static int _distIndex = -1;
    private static int _descIndex = -1;
    private static int _dateIndex = -1;
    private static int _autoIndex = -1;
    private static int _saveIndex = -1;
    private static int _limitIndex = -1;
    private static int _restartIndex = -1;
    private static int _versionIndex = -1;

    public PolicyDetailsTableModel(WorkflowEditorPanelHandler handler, ColumnDescription[] columnNames )
    {
        super(columnNames, 0);
        _bundle = KfwBundle.getBundle();
        _PolicyDetailsColumns = columnNames;
        _handler = handler;
        // Columns are located by their localized header text; a header missing from columnNames
        // leaves its index at -1 from findColumn.
        _pcyNameIndex = findColumn(_bundle.getString("KFWwf010"));         // get column index of policy column
        _corrIndex = findColumn(_bundle.getString("KFWwf014"));            // get column index of correlation icon
        _undoIndex = findColumn(_bundle.getString("KFWwf020"));            // get column index of undo column
        _editIndex = findColumn(_bundle.getString("KFWwf021"));            // get column index of edit column
        _distIndex = findColumn((_bundle.getString("KFWwf011")));           // get column index of distributed column
        _descIndex = findColumn(_bundle.getString("KFWwf017"));            // get column index of description column
        _versionIndex = findColumn(_bundle.getString("KFWwf022"));         // get column index of version column

        _dateIndex = findColumn(_bundle.getString("KFWwf019"));            // get column index of last update column
        _autoIndex = findColumn(_bundle.getString("KFWwf012"));            // get column index of autonomous column
        _saveIndex = findColumn(_bundle.getString("KFWwf013"));            // get column index of save history column
        _limitIndex = findColumn(_bundle.getString("KFWwf015"));           // get column index of limit column
        _restartIndex = findColumn(_bundle.getString("KFWwf016"));         // get column index of restart time column


    }

    /**
     * Only usable after the other constructor has run at least once, since it reads the static
     * column list.
     */
    public PolicyDetailsTableModel()
    {
        super(_PolicyDetailsColumns, 0);
    }

    public Class getColumnClass(int columnIndex) {
        return _PolicyDetailsColumns[columnIndex].getColClass();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // if this column has an editor, then obey
        boolean editCell = false;
        ColumnDescription cd = _PolicyDetailsColumns[columnIndex];
        Class e = cd.getCellEditor();
        if (e != null)
        {
            // special handling for policy name, correlation and undo columns
            if (!(columnIndex == _pcyNameIndex || columnIndex == _corrIndex || columnIndex == _undoIndex))
            {
                editCell = true;
            }
            else
            {
                wfmBitSet undoBits = (wfmBitSet) getValueAt(rowIndex, _undoIndex);
                if (columnIndex == _undoIndex)
                {
                    // Undo is offered only once the row has recorded changes (some bit set).
                    if (undoBits.length() > 0)
                    {
                        editCell = true;
                    }
                }
                else if (columnIndex == _pcyNameIndex)
                {
                    // Only a policy not yet saved may be renamed.
                    if (undoBits.isNewPolicy())
                    {
                        editCell = true;
                    }
                }
                else if (columnIndex == _corrIndex)
                {
                    // Correlation edits depend on the row's version column, which must hold a
                    // VersionHandler.
                    VersionHandler versionHandler = (VersionHandler) getValueAt(rowIndex, _versionIndex);
                    if (versionHandler.canEdit())
                    {
                        editCell = true;
                    }
                }
            }
        }
        return editCell;
    }

    public int getNameIndex()
    {
        return _pcyNameIndex; // get column index of Name column
    }
    public int getCorrIndex()
    {
        return _corrIndex; // get column index of correlation icon
    }
    public int getUndoIndex()
    {
        return _undoIndex; // get column index of undo column
    }
    public int getEditIndex()
    {
        return _editIndex; // get column index of edit column
    }
    public int getDistIndex()
    {
        return _distIndex;
    }
    public int getDescIndex()
    {
        return _descIndex; // get column index of description column
    }
    public int getVersionIndex()
    {
        return _versionIndex; // get column index of version column
    }
    public int getDateIndex()
    {
        return _dateIndex; // get column index of last update column
    }
    public int getAutoIndex()
    {
        return _autoIndex; // get column index of autonomous column
    }
    public int getSaveIndex()
    {
        return _saveIndex; // get column index of save history column
    }
    public int getLimitIndex()
    {
        return _limitIndex; // get column index of limit column
    }
    public int getRestartIndex()
    {
        return _restartIndex; // get column index of restart time column
    }

    public boolean isNewPolicy(int row)
    {
        wfmBitSet undoBits = (wfmBitSet) getValueAt(row, _undoIndex);
        return undoBits.isNewPolicy();
    }
}
