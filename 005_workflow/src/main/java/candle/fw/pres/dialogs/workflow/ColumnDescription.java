/*
 * Immutable record of one table column's settings: its display name, the key it reads from a
 * prototype property set, its value class, the values used for an empty cell and for a new row,
 * and the renderer and editor classes. The values are fixed in the constructor and only read back
 * through getters, and toString returns the column name.
 */
package candle.fw.pres.dialogs.workflow;

/**
 * Description of columns in a table:
 * column name, key in prototype set, data
 * type, default empty value, default new
 * value, cell renderer, cell editor.
 */
class ColumnDescription
{
  private String _colName;
  private String _keyName;
  private Class  _colClass;
  private String _defaultValue;
  private String _defaultNewValue;
  private Class  _cellRenderer;
  private Class  _cellEditor;

  /**
   * No argument is checked, so a null is stored as given and returned by the matching getter.
   */
  ColumnDescription(String colName,
                    String keyName,
                    Class  colClass,
                    String defaultValue,
                    String defaultNewValue,
                    Class  cellRenderer,
                    Class  cellEditor)
  {
    _colName         = colName;
    _keyName         = keyName;
    _colClass        = colClass;
    _defaultValue    = defaultValue;
    _defaultNewValue = defaultNewValue;
    _cellRenderer    = cellRenderer;
    _cellEditor      = cellEditor;
  }

  public String toString()
  {
    return _colName;
  }
  public Class getColClass()
  {
    return _colClass;
  }
  public Class getCellEditor()
  {
    return _cellEditor;
  }
  public String getKeyName()
  {
    return _keyName;
  }
  public Class getCellRenderer()
  {
    return _cellRenderer;
  }
  public String getDefaultValue()
  {
    return _defaultValue;
  }
  public String getDefaultNewValue()
  {
    return _defaultNewValue;
  }
}
