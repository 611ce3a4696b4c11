package com.ibm.eNetwork.beans.HOD.keyremap.ui;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.MultiColumnList;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.HODCollator;
import com.ibm.eNetwork.HOD.common.gui.HChoice;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HMultiColumnList;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.beans.HOD.keyremap.Data;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides a gui selection interface for Mappings, a la tabbed property pages.
 */
public class FunctionSelector extends HPanel implements ItemListener,
    ItemSelectable
{

  private static final Dimension DEFAULT_SIZE = new Dimension(200, 200);

  private BaseEnvironment        environment;
  private Data                   data;
  private CardLayout             cardLayout;
  private HPanel                 cardPanel;
  private HChoice                categoryChoice;
  private ItemListener           itemListener;

  private String                 selectedFunction;
  private MultiColumnList        selectedList;

  /**
   * Group name to a table of function identifier to the Vector of keys mapped to it; an empty
   * Vector marks a function with no key.
   */
  private Hashtable              functionsByGroup;
  /**
   * Keyed by the displayed group title plus the function text, so identical function text in two
   * groups does not collide.
   */
  private Hashtable              functionByLabel;
  /**
   * Key display text to key identifier; two keys with the same display text would overwrite each
   * other here.
   */
  private Hashtable              keyByText;

  /**
   * Group name to its list; card order in cardPanel matches item order in categoryChoice, which
   * itemStateChanged relies on.
   */
  private Hashtable              listsByGroup;

  /**
   * The preferred height is fixed once, from the first list's row height, so later refreshes do
   * not resize the panel.
   */
  private boolean                preferredSizeSet;
  private int                    visibleRows;

  public FunctionSelector(BaseEnvironment environment, Data data)
  {
    this.environment = environment;
    this.data = data;

    categoryChoice = new HChoice();
    categoryChoice.addItemListener(this);

    HPanel categoryPanel = new HPanel();
    BorderLayout borderLayout = new BorderLayout(0, 0);
    borderLayout.setHgap(20);
    categoryPanel.setLayout(borderLayout);

    HLabel label = new HLabel(environment.getMessage("keyremap", "KEY_CATEGORY"));
    label.setAccessDesc(environment.getMessage("keyremap", "KEY_CATEGORY_DESC"));
    categoryPanel.add(label, BorderLayout.WEST);
    categoryPanel.add(categoryChoice, BorderLayout.CENTER);
    label.createAssociation(categoryChoice);

    cardLayout = new CardLayout();
    cardPanel = new HPanel(cardLayout);

    cardPanel.setBackground(SystemColor.control);

    setLayout(new BorderLayout(0, 10));
    add(categoryPanel, BorderLayout.NORTH);
    add(cardPanel, BorderLayout.CENTER);

    preferredSizeSet = false;
    // With the card panel height set to row height times visibleRows, about eleven rows show
    // before scrolling.
    visibleRows = 11;

    refresh();

  }

  /**
   * Used for event broadcast.
   */
  public Object[] getSelectedObjects()
  {
    return new Object[]
      { selectedFunction };
  }

  /**
   * Selects the specific function requested. Caution -- does not refresh the
   * information showing keys that are mapped to this function.
   */
  public void selectFunction(String functionID)
  {
    // Throws if the function's group has no list, since list is then null.
    String group = data.getGroup(data.getMapping(functionID));
    categoryChoice.select(environment.getMessage("keyremap", group));
    // Calling the handler directly is needed because programmatic select does not fire an item
    // event, and the card would not switch.
    itemStateChanged(new ItemEvent(categoryChoice, ItemEvent.ITEM_STATE_CHANGED, categoryChoice.getHSelectedItem(),
            ItemEvent.SELECTED));

    HMultiColumnList list = (HMultiColumnList) listsByGroup.get(group);
    list.deselectAll();
    String text = environment.getMessage("keyremap", Data.getText(functionID, environment));

    String[][] data = list.getData();
    for (int i = 0; i < data.length; i++)
    {
      // Matches on column 1, the key text, so every row whose key text equals the looked-up text
      // is selected.
      if (data[i][1].equals(text))
        list.select(i);
    }
  }

  /**
   * Retrieves the functionIdentifier that is currently selected.
   * 
   * @return String
   */
  public String getSelectedFunction()
  {
    return selectedFunction;
  }

  /**
   * Retrieves the currently-selected key identifier in the list, if any.
   * 
   * @return String
   */
  public String getSelectedKey()
  {
    // selectedList is null before the first category is shown and during refresh, so it is checked
    // first.
    if (selectedList != null && ((HMultiColumnList) selectedList).getSelectedIndex() != -1)
    {
      return (String) keyByText.get(((HMultiColumnList) selectedList).getSelectedRow()[1]);
    }
    return null;
  }

  /**
   * Retrieves a list of the keys mapped to the current function.
   * 
   * @return java.util.Vector
   */
  public Vector getSelectedFunctionKeys()
  {
    // Null means no function is chosen, which differs from an empty Vector for a chosen function
    // with no keys.
    if (selectedFunction == null)
    {
      return null;
    }
    return getFunctionVector(data.getGroup(selectedFunction), selectedFunction);
  }

  /**
   * Completely rebuilds the table linking function and key information.
   */
  public void rebuildInformation()
  {
    Vector functionVector;
    functionsByGroup = new Hashtable();

    // load up all function information, including "empty" functions.
    Enumeration functions = data.functions();
    String function;
    while (functions.hasMoreElements())
    {
      function = (String) functions.nextElement();
      functionVector = getFunctionVector(data.getGroup(function), function);
    }

    // fill the tables with built-in mappings and custom mappings.
    Enumeration keys = data.keys();
    String intern;
    String group;
    String key;
    while (keys.hasMoreElements())
    {
      key = (String) keys.nextElement();
      intern = data.getMapping(key);
      group = data.getGroup(intern);
      // A mapping with no group is replaced by its translated identifier and stored back into
      // data; if translation fails, the key is skipped.
      if (group == null)
      {
        intern = translateMapping(intern);
        if (intern == null)
          continue;
        data.addMapping(key, intern, 1);
        group = data.getGroup(intern);
      }
      functionVector = getFunctionVector(group, intern);
      functionVector.addElement(key);
    }

    // make sure the custom group exists, even when it is empty
    getGroupTable("custom");
  }

  /**
   * Used to refresh-reload all functions and keys that are mapped to them.
   */
  protected void refresh()
  {
    // get current state information
    int selectedCategoryIndex = -1;
    // The category, row and scroll position are saved first so the rebuilt view can restore them.
    int rowIndex = -1;
    int vscroll = -1;
    // Both reads may fail before the first build, for example when selectedList is still null;
    // failure leaves -1, which means nothing to restore.
    try
    {
      selectedCategoryIndex = categoryChoice.getSelectedIndex();
    } catch (Exception e)
    {
    }
    try
    {
      rowIndex = ((HMultiColumnList) selectedList).getSelectedIndex();
      vscroll = ((HMultiColumnList) selectedList).getVerticalScrollValue();
    } catch (Exception e)
    {
    }
    // clear GUI information.
    listsByGroup = new Hashtable();
    functionByLabel = new Hashtable();
    keyByText = new Hashtable();
    // create list information
    rebuildInformation();
    // The old cards and choice items are removed before createList adds new ones, keeping the two
    // in the same order.
    cardPanel.removeAll();
    categoryChoice.removeAll();
    selectedList = null;
    selectedFunction = null;
    // create new choice-card stuff
    Enumeration types = functionsByGroup.keys();
    while (types.hasMoreElements())
    {
      createList((String) types.nextElement());
    }
    // A saved index past the new item count falls back to the first category.
    if (selectedCategoryIndex != -1 && selectedCategoryIndex < categoryChoice.getItemCount())
    {
      categoryChoice.select(selectedCategoryIndex);
    }
    else
      categoryChoice.select(0);

    itemStateChanged(new ItemEvent(categoryChoice, ItemEvent.ITEM_STATE_CHANGED, categoryChoice.getHSelectedItem(),
            ItemEvent.SELECTED));
    // set preferred size
    if (!preferredSizeSet && selectedList != null)
    {
      // A width of 0 lets the BorderLayout decide the width; only the height is set.
      cardPanel.setPreferredSize(new Dimension(0, ((HMultiColumnList) selectedList).getRowHeight() * visibleRows));
      preferredSizeSet = true;
    }
    // restore state settings
    if (rowIndex != -1)
    {
      ((HMultiColumnList) selectedList).setVerticalScrollValue(vscroll);
      ((HMultiColumnList) selectedList).select(rowIndex);

      // Listeners are told again here because restoring the row does not fire a selection event.
      if (itemListener != null)
      {
        itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedFunction,
                ItemEvent.SELECTED));
      }
    }
  }

  /**
   * Used to update all lists' Data.
   */
  public void updateAllLists()
  {
    //remember currently active card state
    String sf = selectedFunction;
    MultiColumnList sl = selectedList;
    // update functions/key references.
    boolean needSelecting = false;
    Enumeration groups = functionsByGroup.keys();
    while (groups.hasMoreElements())
    {
      String type = (String) groups.nextElement();
      fillList(type, (MultiColumnList) listsByGroup.get(type));
    }
    if (sl != selectedList)
    {
      needSelecting = true;
      // restore old state
      selectedList = sl;
      selectedFunction = sf;
    }
    // fire event "broadcast".
    if (selectedList != null && needSelecting)
    {
      setActiveList(selectedList);
    }
  }

  /**
   * Used to update the Data for the current list.
   */
  public void updateCurrentList()
  {
    if (selectedFunction == null || selectedList == null)
    {
      return; // there really isn't anything to update.
    }

    // 1st: redo the function-to-key table for that list.
    fillList(data.getGroup(selectedFunction), selectedList);
    setActiveList(selectedList);
  }

  /**
   * Used to update the Data for the custom list, creating it if necessary.
   */
  public void updateCustomList()
  {
    // If the custom list is missing it is created and filled by createList, so fillList is skipped
    // to avoid filling twice.
    MultiColumnList mcl = (MultiColumnList) listsByGroup.get("custom");
    if (mcl == null)
      createList("custom");

    // fill mcl if it is not null
    if (mcl != null)
      fillList("custom", mcl);
  }

  /**
   * Create and initialize a list associated with the group.
   */
  private void createList(String group)
  {
    MultiColumnList mcl = new MultiColumnList();
    ((HMultiColumnList) mcl).addItemListener(this);

    // fill the new list container with Data.
    fillList(group, mcl);

    // set up the list to be displayed properly and add it.
    ((HMultiColumnList) mcl).setGrid(true);
    ((HMultiColumnList) mcl).setSelectionColumn(0);
    listsByGroup.put(group, mcl);
    String hook = environment.getMessage("keyremap", group);
    categoryChoice.add(hook);
    cardPanel.add(mcl, hook);

  }

  /**
   * Retrieve Data for the group and fill the given list with it.
   */
  private void fillList(String group, MultiColumnList mcl)
  {
    // retrieve info for this group
    Hashtable table = getGroupTable(group);
    // create Titles
    String titles[] = new String[2];
    titles[0] = environment.getMessage("keyremap", group);
    titles[1] = environment.getMessage("keyremap", "KEY_KEY");

    Vector values;
    String value;
    String print;
    String keyText;
    String key;

    // One row per function, or per key when there are several; see countRows.
    String data[][] = new String[countRows(table)][2];
    int index = 0;

    // remember currently selected index
    int selectedIndex = ((HMultiColumnList) mcl).getSelectedIndex();

    Enumeration keys = table.keys();
    while (keys.hasMoreElements())
    {
      key = (String) keys.nextElement();
      values = (Vector) table.get(key);
      print = this.data.getFunctionText(key, environment);
      functionByLabel.put(titles[0] + print, key);
      if (values.size() == 0)
      {
        // A function with no keys still gets a row, with an empty key cell.
        data[index][0] = print;
        data[index][1] = "";
        index++;
      }
      else
      {
        for (int i = 0; i < values.size(); i++)
        {
          value = (String) values.elementAt(i);
          keyText = Data.getText(value, environment);
          keyByText.put(keyText, value);
          data[index][0] = print;
          data[index][1] = keyText;
          index++;
        }
      }
    }

    //save horiz and vert scroll values
    int vVal = ((HMultiColumnList) mcl).getVerticalScrollValue();
    int hVal = ((HMultiColumnList) mcl).getHorizontalScrollValue();
    // set new data
    //set the collator
    if (HODCollator.isLocaleAvailable())
    {
      ((HMultiColumnList) mcl).setComparator(new HODCollator());
    }
    ((HMultiColumnList) mcl).setTitleAndData(titles, data);
    // sort the new data.
    ((HMultiColumnList) mcl).sortDataByColumn(0);
    // deselect all entries (causes --> deactivate and null information)
    ((HMultiColumnList) mcl).deselectAll();
    // now, reselect only, if there was previous selection
    if (selectedIndex >= 0)
    {
      ((HMultiColumnList) mcl).select(selectedIndex);
    }

    //reset horiz and vert scroll values
    ((HMultiColumnList) mcl).setVerticalScrollValue(vVal);
    ((HMultiColumnList) mcl).setHorizontalScrollValue(hVal);

  }

  /**
   * Counts the number of rows the group will be in an MCL.
   */
  private int countRows(Hashtable groupTable)
  {
    // Each function counts as at least one row; for example, key counts 0, 2 and 1 give 1 + 2 + 1
    // = 4 rows.
    int rcnt = 0;
    Enumeration vectors = groupTable.elements();
    while (vectors.hasMoreElements())
    {
      rcnt += Math.max(((Vector) vectors.nextElement()).size(), 1);
    }
    return rcnt;
  }

  /**
   * Retrieve the Hashtable containing information for the group type. Create a
   * new one, if necessary.
   */
  private Hashtable getGroupTable(String group)
  {
    Hashtable table = (Hashtable) functionsByGroup.get(group);
    if (table == null)
    {
      table = new Hashtable();
      functionsByGroup.put(group, table);
    }
    return table;
  }

  /**
   * Retrieve the vector of keys mapped to the function within the group.
   * Create a new one, if necessary.
   * 
   * @return java.util.Vector
   * @param group
   *          java.lang.String
   * @param func
   *          java.lang.String
   */
  private Vector getFunctionVector(String group, String func)
  {
    Hashtable table = getGroupTable(group);
    Vector vect = (Vector) table.get(func);
    if (vect == null)
    {
      vect = new Vector();
      table.put(func, vect);
    }
    return vect;
  }

  /**
   * Set the currently active list in the CardPanel.
   */
  private void setActiveList(MultiColumnList mcl)
  {
    selectedList = mcl;
    String formerFunction;

    formerFunction = selectedFunction;
    // No selected row means no function; listeners get DESELECTED with the previous function.
    if (((HMultiColumnList) selectedList).getSelectedIndex() == -1)
    {
      selectedFunction = null;

      if (itemListener != null)
      {
        itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, formerFunction,
                ItemEvent.DESELECTED));
      }
    }
    else
    {
      // Builds the same title-plus-text key that fillList stored, using the choice label as the
      // group title.
      String key = categoryChoice.getHSelectedItem() + ((HMultiColumnList) selectedList).getSelectedRow()[0];
      selectedFunction = (String) functionByLabel.get(key);

      if (itemListener != null)
      {
        itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedFunction,
                ItemEvent.SELECTED));
      }
    }

    AWTUtil.validateComponent(selectedList);
  }

  /**
   * Register an item listener.
   */
  public void addItemListener(ItemListener listener)
  {
    itemListener = AWTEventMulticaster.add(itemListener, listener);
  }

  /**
   * Unregister an item listener.
   */
  public void removeItemListener(ItemListener listener)
  {
    itemListener = AWTEventMulticaster.remove(itemListener, listener);
  }

  /**
   * Events come from the category choice or from one of the lists. Change the
   * active list and initialize it.
   */
  public void itemStateChanged(ItemEvent event)
  {
    if (event.getSource() == categoryChoice)
    {
      cardLayout.show(cardPanel, categoryChoice.getHSelectedItem());
      // The card index is taken from the choice index, so both must have been filled in the same
      // order.
      setActiveList((MultiColumnList) cardPanel.getComponent(categoryChoice.getSelectedIndex()));
    }
    else if (event.getSource() instanceof MultiColumnList)
    {
      setActiveList((MultiColumnList) event.getSource());
    }
  }

  /**
   * Retrieve the current category (group) of function.
   */
  public String getCategory()
  {
    return categoryChoice.getHSelectedItem();
  }

  /**
   * Set the category (group) displayed.
   */
  public void selectCategory(String group)
  {
    String disp = environment.getMessage("keyremap", group);
    categoryChoice.select(disp);
    itemStateChanged(new ItemEvent(categoryChoice, ItemEvent.ITEM_STATE_CHANGED, categoryChoice.getHSelectedItem(),
            ItemEvent.SELECTED));

  }

  /**
   * Translates a mapping name such as [cut], [copy], [paste], [jump] or
   * [print] into the internal function identifier. Returns null for any other
   * name.
   */
  private String translateMapping(String mapping)
  {
    Hashtable table = new Hashtable();
    // These values are used as function identifiers in data, stored as strings.
    table.put("[cut]", String.valueOf(5));
    table.put("[copy]", String.valueOf(6));
    table.put("[paste]", String.valueOf(7));
    table.put("[jump]", String.valueOf(1));
    table.put("[print]", String.valueOf(35));

    String translated = (String) table.get(mapping);
    if (translated != null)
    {
      return translated;
    }
    else
    {
      return null;
    }
  }

}
