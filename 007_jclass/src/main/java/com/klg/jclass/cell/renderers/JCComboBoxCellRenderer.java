/*
 * Renders a cell value as a combo box selection, reusing one component for every cell. Without a
 * values table the value itself is selected as an item. With a table, an Integer value is looked
 * up and the index where it appears is selected, so stored codes can differ from item positions.
 * Font and colors are then taken from the cell info, depending on selection.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCComponentCellRenderer;

import java.awt.Component;

import javax.swing.JComboBox;

public class JCComboBoxCellRenderer extends JComboBox implements JCComponentCellRenderer
{
    /**
     * Parallel to the items: values[i] is the code for item i, and null means values are the items
     * themselves.
     */
    protected int [] values = null;

    public JCComboBoxCellRenderer()
    {
        super();
        values = null;
    }

    public JCComboBoxCellRenderer(Object [] items)
    {
        this(items, null);
    }
    
    public JCComboBoxCellRenderer(Object [] items, int [] vals)
    {
        super(items);
        values = vals;
    }
    
    /**
     * With values {10, 20, 30}, a value of 20 gives 1 and a value of 25 gives -1. Duplicates
     * resolve to the first match, and with no table the value is returned unchanged.
     */
    private int getIndexFromValue(int value)
    {
        if (values == null)
        {
            return value;
        }
        
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] == value)
            {
                return i;
            }    
        }
        return -1;
    }

    public Component getRendererComponent(JCCellInfo ci, Object value, boolean selected)
    {
        // set the selected item based on the value
        if (values == null)
        {
            // The value is applied when nothing is selected or when it differs from the
            // current selection.
            if(getSelectedItem() == null || !getSelectedItem().equals(value))
            {
                setSelectedItem(value);
            }
        }
        else
        {
            if ((value != null) && (value instanceof Integer))
            {
                // An unmatched code passes -1, which clears the JComboBox selection; non-Integer
                // values keep the previous selection.
                setSelectedIndex(getIndexFromValue(((Integer)value).intValue()));
            }
        }
        
        // now update the colors - cell info first, then selection
        setFont(ci.getFont());
        setBackground(selected ? ci.getSelectedBackground() : ci.getBackground());
        setForeground(selected ? ci.getSelectedForeground() : ci.getForeground());
        
        return this;
    }
}
