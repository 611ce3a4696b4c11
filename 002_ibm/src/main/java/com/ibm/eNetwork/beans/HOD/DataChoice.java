package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.awt.ChoiceSelector;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.IntegerComparator;
import com.ibm.eNetwork.HOD.common.QuickSorter;
import com.ibm.eNetwork.HOD.common.gui.HChoice;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Choice data whose shown labels and stored values are kept in parallel: keys[i] and values[i]
 * describe the item at choice index i, so every list rebuild must refill both vectors and the
 * HChoice together.
 */
public class DataChoice extends Data implements java.awt.event.ItemListener
{
    private ChoiceSelector choiceSelector;
    private HChoice choice;
    private Vector values;
    private Vector keys;
    private String previousValue;
    private String previousKeyValue;
    /**
     * Set once any value repeats in the list; from then on the key is also stored in the
     * properties so the right duplicate can be found again.
     */
    private boolean keyed;
    private boolean sort;
    private boolean showValue;
    private boolean translate;
    private boolean unix;
    private String bundle;
    /**
     * Constructor for a choice list data that is key-less, properties that 
     * must have sorted values.
     * @param text The text name of the field.
     * @param propertyName The name of the property to be associated with this
     * data.
     * @param properties The properties to be shown in the choice, they must 
     * be sortable, they must be strings.
     * @param baseDialog The base dialog to be used for NLS purposes.
     */
    public DataChoice(String text, 
                      String propertyName,
                      Enumeration properties,
                      boolean sort,
                      Environment baseDialog)
    {
        super(text, propertyName, baseDialog);
        init(sort, false, false, "hod");

        // The list can only be loaded after init, because loadList clears and fills the HChoice
        // that init creates.
        loadList(properties);
        previousValue = "";
        previousKeyValue = "";
    }

    /**
     * Constructor for a choice list data that has keys, the keys are arbitrary
     * but in most usage they will be integers.  This makes up the choices a bit
     * more complex.  The key value is used as the value of the data object.  If
     * a key is not required, that is if the values of the properties are 
     * guaranteed to be unique, then the other constructor can be used.
     * @param text The text name of the field.
     * @param propertyName The name of the property to be associated with this
     * data.
     * @param properties The properties to be shown in the choice, their keys 
     * must not matter but they must be sortable, the values must be strings
     * @param sort Whether to sort these properties or not
     * @param showValue choose whether you want to see the values along with the descriptions
     * @param baseDialog The base dialog to be used for NLS purposes.
     */
    
    public DataChoice(String text, 
                      String propertyName,
                      Properties properties,
                      boolean sort,
                      boolean showValue,
                      Environment baseDialog)
    {
        this(text, propertyName, properties, sort, showValue, true, baseDialog);
    }

        
    /**
     * Constructor for the special attributes such as translate and showvalue.
     * @param text The text name of the field.
     * @param propertyName TThe current value of the item will be stored into when the getProperties call is made for easy access
     * @param properties the items to be shown on the List
     * @param sort Whether to sort these properties or not
     * @param showValue Select whether you want to see the value updated beside each key
     * @param translate Try to translate each key in the names file
     * @param baseDialog The dialog to be used for NLS purposes.
     */
     
    public DataChoice(String text, 
                      String propertyName,
                      Properties properties,
                      boolean sort,
                      boolean showValue,
                      boolean translate,
                          Environment baseDialog)
    {
        this(text, propertyName, properties, sort, showValue, translate, baseDialog, "hod");
    }
    
    /**
     * Constructor for the special attributes such as translate and showvalue along with the bundle name.
     * @param text The text name of the field.
     * @param propertyName The current value of the item will be stored into when the getProperties call is made for easy access
     * @param properties the items to be shown on the List
     * @param sort Whether to sort these properties or not
     * @param showValue Select whether you want to see the value updated beside each key
     * @param translate Try to translate each key in the names file
     * @param baseDialog The dialog to be used for NLS purposes.
     * @param bundle The bundle to be used when translating.
     */
    public DataChoice(String text, 
                      String propertyName,
                      Properties properties,
                      boolean sort,
                      boolean showValue,
                      boolean translate,
                          Environment baseDialog, String bundle)
    {
        super(text, propertyName, baseDialog, bundle);
        init(sort, showValue, translate,bundle);

        loadList(properties);
        previousValue = "";
        previousKeyValue = "";
    }

    
    
    /**
     * Get the possible values for the choice.
     * @return a Vector containing the possible values for the choice.
     */
    public Vector getValues()
    {
        if (values == null)
            values = new Vector();
        
        return values;
    }

    /**
     * Get the keys for the possible values in the choice.
     * @return a Vector containing Strings for each key.
     */
    protected Vector getNLSStrings()
    {
        if (keys == null)
            keys = new Vector();
        
        return keys;
    }

    public void setUnix(boolean unix)
    {
        this.unix = unix;
    }

    

    public void loadList(Properties properties)
    {
        // On Unix the first item is selected before the list is cleared, which fires a change
        // event while the old values still match the old items.
        if (BaseEnvironment.isUnix())
            selectItem(0);

        // The items, keys and values are rebuilt together; leaving either vector from an earlier
        // load would break the index match with the choice.
        choice.removeAll();

        values = new Vector();
        keys = new Vector();
        
        if (sort)
        {
            Enumeration e = properties.propertyNames();
            while (e.hasMoreElements())
            {
                String key = (String) e.nextElement();
                
                keys.addElement(key);
                values.addElement(properties.getProperty(key));
            }
            
            // Sorting rebuilds both vectors and adds the items itself, so the loop above only
            // collects the pairs without adding anything to the choice.
            sort();
        }
        else
        {
            Enumeration e = properties.propertyNames();
            while (e.hasMoreElements())
            {
                String key = (String) e.nextElement();
                addChoice(key, properties.getProperty(key), showValue, translate);
            }
        }
        
        // Selecting index 0 fires itemStateChanged, so listeners see the first item as the new
        // value; on an empty list nothing is selected and nothing fires.
        selectItem(0);
    }
    
    /**
     * Load the names and values that have already been prepared, then select the given value.
     * @param properties The new list of items we should set up showing
     * @param defaultStr default string to show
     */
    
    public void loadList(Properties properties, String defaultStr)
    {
        if (BaseEnvironment.isUnix())
            selectItem(0);

        choice.removeAll();

        values = new Vector();
        keys = new Vector();
        
        if (sort)
        {
            Enumeration e = properties.propertyNames();
            while (e.hasMoreElements())
            {
                String key = (String) e.nextElement();
                
                keys.addElement(key);
                values.addElement(properties.getProperty(key));
            }
            
            sort();
        }
        else
        {
            Enumeration e = properties.propertyNames();
            while (e.hasMoreElements())
            {
                String key = (String) e.nextElement();
                addChoice(key, properties.getProperty(key), showValue, translate);
            }
        }
        
        // Unlike the other loaders this one selects the given value, falling back to the first
        // item when defaultStr is null or not in the list.
        setValue(defaultStr);
    }

    public void loadList(Enumeration properties)
    {
        if (BaseEnvironment.isUnix())
            selectItem(0);

        choice.removeAll();

        values = new Vector();
        keys = new Vector();
        
        if (sort)
        {
            while (properties.hasMoreElements())
            {
                String key = (String) properties.nextElement();
                
                keys.addElement(key);
                // Here each string is both its key and its value, so the list shows the value text
                // itself.
                values.addElement(key);
            }
            
            sort();
        }
        else
        {
            while (properties.hasMoreElements())
            {
                String key = (String) properties.nextElement();
                // With no values, labels are neither translated nor prefixed.
                addChoice(key, key, false, false);
            }
        }
        
        selectItem(0);
    }
    
    /**
     * Initialize this object.
     */
     private void init(boolean sort, boolean showValue, boolean translate, String bundle)
     {
        this.sort = sort;
        this.showValue = showValue;
        this.translate = translate;
        this.bundle = bundle;
        choice = new HChoice();
        choiceSelector = new ChoiceSelector(this, choice);
        
        //listen to itself so that future value changes can be
        //seen through to notify whatever finessing is necessary
        choice.addItemListener(this);

        previousValue = "";
        previousKeyValue = "";
    }
    
    /**
     * Set the preferred size of the choice list.
     */
    public void setPreferredSize(Dimension d)
    {
        choice.setPreferredSize(d);
    }
    
    /**
     * Get the preferred size of the choice field.
     * @return the preferred size of the choice.
     */
    public Dimension getPreferredSize()
    {
        return choice.getPreferredSize();
    }
    
    public Component getDataField()
    {
        if (unix)
            return choiceSelector;
        else
            return choice;
    }

    public HChoice getChoice()
    {
        if (unix)
            return choiceSelector.getChoice();
        else
            return choice;
    }
    
    public void setDataFieldEnabled(boolean que)
    {
        if (unix)
            choiceSelector.setEnabled(que);
        else
            choice.setEnabled(que);
    }

    /**
     * Add a key listener to the choice.
     * @param l KeyListener
     */
    public void addKeyListener(KeyListener l)
    {
        super.addKeyListener(l);
        choice.addKeyListener(l);
    }

    /**
     * Remove a key listener from the choice.
     * @param l KeyListener
     */
    public void removeKeyListener(KeyListener l)
    {
        super.removeKeyListener(l);
        choice.removeKeyListener(l);
    }
    
    /**
     * Register an ItemListener such that selection and deselection of the objects
     * within the choice list can be monitored.
     * @param l The ItemListener being added.
     */
    public void addItemListener(ItemListener l)
    {
        if (unix)
            choiceSelector.getChoice().addItemListener(l);
        else
            choice.addItemListener(l);
    }
        
    /**
     * Appends one entry to keys, values and the choice at the same position, so the three stay
     * index-aligned.
     */
    private void addChoice(String key, String property, boolean showValue, boolean translate)
    {
        keys.addElement(key);
        
        // The duplicate check runs before the append, so a value counts as repeated only when an
        // earlier entry already holds it.
        if (!keyed && values.indexOf(property) != -1)
            keyed = true;
        
        values.addElement(property);
        
        String addKey = "";
        if(translate)
            addKey = super.env.getMessage(bundle, key);
        else
            addKey = key;
        
        if(showValue)
        {
            // With showValue the label is the value followed by the label text, for example "1
            // Printer".
            choice.addItem(property + " " + addKey);
        }
        else
        {
            choice.addItem(addKey);
        }
    }
    
    /**
     * Set the values of Data from properties.
     * @param prop The properties from which the value should be obtained.
     */
    public void setProperties(Properties prop)
    {
        if (prop.getProperty(getPropertyName()) != null)
        {
            // Keyed lists restore by both value and key, since the value alone may match more than
            // one item.
            if (keyed)
                setValue(prop.getProperty(getPropertyName()),
                         prop.getProperty(getPropertyName() + "Key"));
            else
                setValue(prop.getProperty(getPropertyName()));
        }
            
        super.setProperties(prop);
    }
    
    /**
     * Get the Data values as Properties.
     * @return A properties object containing the value of this data with the
     * property name.
     */
    public Properties getProperties()
    {
        // getValue and getKeyValue read index 0 when nothing is selected, so an empty list makes
        // these lookups throw.
        properties.put(getPropertyName(), getValue());
        
        if (keyed)
            properties.put(getPropertyName() + "Key", getKeyValue());
        
        return (super.getProperties());
    }
    
    /**
     * Set the current value of the Data, this may not work for all Data 
     * objects.  In any case, it will be better used for initialization.
     * @param value Set this data to the provided value, if there are multiple
     * objects using the same value, this will simply find the first one it can 
     * match.
     */
    public void setValue(String value)
    {
        if (value != null)
        {
            for (int i=0; i<values.size(); i++)
            {
                if (value.equals((String)values.elementAt(i)))
                {
                    // Only the first matching index is selected; later duplicates of the same
                    // value can only be reached through setValue(value, key).
                    selectItem(i);

                    previousValue = value;
                    previousKeyValue = "";
                    
                    return;
                }
            }
        }
        
        //if we get here than the item wasn't found
        selectItem(0);
    }

    /**
     * Get the current value of the Data.
     * @return The value of the selected item.
     */
    public String getValue()
    {
        return (String)values.elementAt(getSelectedIndex());
    }

    /**
     * Get the previous value of the Data.
     * @return the previous value of the Data.
     */
    public String getPreviousValue()
    {
        return previousValue;
    }

    /**
     * Get the previous Key value of the Data.
     * @return the previous Key value of the Data.
     */
    public String getPreviousKeyValue()
    {
        return previousKeyValue;
    }
    
    /**
     * Set the value for a choice object.  As the value is a String and may
     * be repeated in values, this will set the choice object based on the key.
     * @param value The value to be set through the key.
     * @param key The key to match against.
     */
    public void setValue(String value, String key)
    {
        if (value != null && key != null)
        {
            // Key and value must both match the same index; if either differs the lookup falls
            // back to value only.
            for (int i=0; i<keys.size(); i++)
            {
                if (key.equals((String)keys.elementAt(i)) &&
                    value.equals((String)values.elementAt(i)))
                {
                    selectItem(i);
                    
                    previousValue = value;
                    previousKeyValue = key;
                    
                    return;
                }
            }
        }

        //if we get here, we did not find the right value, so set it non-keyed
        setValue(value);
    }

    /**
     * Sort the values that will be shown in the choice list.
     */
    private void sort()
    {
        //first we will get the values sorted
        int size = values.size();
        // The values are copied out so the sorter can reorder the array while oldKeys keeps the
        // original positions for the key lookup.
        String[] strs = new String[size];
        values.copyInto(strs);
        Vector oldKeys = keys;
        
        values = new Vector(size);
        keys = new Vector(size);

        //compare as integers only when every value parses as one
        boolean compAsInt = true;
        // One value that does not parse as an integer turns off integer ordering for the whole
        // list, so "10" sorts after "9" only when every value is numeric.
        try
        {
            for (int i=0; i<size; i++)
                Integer.valueOf(strs[i]).intValue();
        }
        catch (NumberFormatException e)
        {
            compAsInt = false;
        }
        
        //ordering maps each sorted position back to the original index of the item
        QuickSorter qs = new QuickSorter();
        if (compAsInt)
            qs.setComparator(new IntegerComparator());
        // strs comes back sorted and ordering[i] gives the original index of strs[i], for example
        // values {"2","0","1"} give strs {"0","1","2"} and ordering {1,2,0}.
        int [] ordering = qs.sort(strs);
        
        for (int i=0; i<size; i++)
        {
            //we will just use the addChoice thing to do the work to the HChoice
            addChoice((String)oldKeys.elementAt(ordering[i]), strs[i], showValue, translate);
        }
    }

    /**
     * Get the value associated with the key for the choice data.
     * @return The value of the key associated to the selected item in
     * the choice data.
     */
    public String getKeyValue()
    {
        return (String)keys.elementAt(getSelectedIndex());
    }
    
    /** Programatially select an item from the choice object
     */
    public void selectItem(int index)
    {
        if (choice.getItemCount() > index && index >= 0)
        {
            // select does not raise an item event by itself, so the event is built here to keep
            // previousValue and listeners up to date.
            choice.select (index);

            //fire the item state change manually
            itemStateChanged(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, values.elementAt(index), ItemEvent.SELECTED));
        }
    }
    
    /** Get the selected itam from the choice object
     * @return Return the selected item, or 0 if nothing is selected
     */
    public int getSelectedIndex()
    {
        int select = choice.getSelectedIndex();
        
        // -1 means nothing is selected and is mapped to 0, so callers always index the vectors;
        // this still fails when the vectors are empty.
        if (select == -1)
            return 0;
        
        return select;
    }

    /**
     * Notification of a change in selection to any of the items in the list,
     * fires a property change from the previous value to the current one.
     */
     public void itemStateChanged(java.awt.event.ItemEvent e)
     {
        // The old value is sent before previousValue is overwritten, so listeners get the value
        // from before this change.
        changes.firePropertyChange(getPropertyName(), previousValue, getValue());
        
        previousValue = getValue();
        previousKeyValue = getKeyValue();
     }
    
    /**
     * Method to set the accessibility description for the object.
     * @param additionalDesc The additional info that will be appended to the original
     *        description of the object.
     */
    public void setAccessDesc(String additionalDesc)
    {
        if(choice != null)
            choice.setAccessDesc(additionalDesc);
        // The access text goes to both components, since either one may be the shown field
        // depending on the unix flag.
        if(choiceSelector != null)
            choiceSelector.setAccessDesc(additionalDesc);
    }

    /**
     * Method to set the accessibility name for the object.
     * @param name Name for the object.
     */
    public void setAccessName(String name)
    {
        if(choice != null)
            choice.setAccessName(name);
        if(choiceSelector != null)
            choiceSelector.setAccessibleName(name);
    }
}
