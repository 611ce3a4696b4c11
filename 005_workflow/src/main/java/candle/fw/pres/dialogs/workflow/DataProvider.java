package candle.fw.pres.dialogs.workflow;

import com.objectspace.jgl.Array;

/**
 * Holds the attribute groups provided by an activity
 */
class DataProvider
{
  /**
   * Provider is my name
   */
  private String _activityName;
  /**
   * The provided groups.
   */
  private Array  _groups;

  /**
   * Data type is one of SITUATION_DATA or XML_DATA
   */
  public static final int SITUATION_DATA = 1;
  public static final int XML_DATA       = 2;
  private int _dataType;

  public DataProvider(ActivityNodeBase node)
  {
    _activityName = node.getID();
    // Passing null asks the node for its groups without restricting them to one post-condition.
    _groups = node.getProvidedAttrGroups(null);
    // Web services activities provide XML data; every other node type provides situation data.
    _dataType = node instanceof WebServicesActivityNode?
                                                      XML_DATA :
                                                      SITUATION_DATA;
  }
  public String activityName()
  {
    return _activityName;
  }
  public Array groups()
  {
    return _groups;
  }
  public int dataType()
  {
    return _dataType;
  }
  public String toString()
  {
    return _activityName;
  }

  /**
   * A provider also equals a string holding its activity name
   */
  public boolean equals(Object obj)
  {
    // Lets a provider be found in a collection by activity name alone; any other object falls back
    // to identity comparison.
    if (obj instanceof String)
      return ((String)obj).equals(_activityName);
    else
      return super.equals(obj);
  }
}
