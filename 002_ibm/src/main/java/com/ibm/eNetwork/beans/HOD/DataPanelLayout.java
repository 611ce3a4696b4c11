package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.awt.LabelPanel;
import com.ibm.eNetwork.HOD.common.gui.HCheckbox;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.common.gui.HLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Vector;

/**
 *  This layout is used by the DataPanels to position the data fields and their
 *  labels.
 */
class DataPanelLayout implements LayoutManager
{
    private int labelWidth   = 150;
    private int dataWidth    = 225;
    private int maxHeight    = 0;
    private int adminWidth   = 0;
    private int gap          = 5;
    private int rowGap       = 4;
    private static int spaceWidth = -1;
    private static Font spaceFont = null;
    private boolean uniformHeight = true;
    private DataPanel dataPanel;
    //------------------------------------------------------------------------
    /**
     *  Constructor for the DataPanelLayout object
     *
     *@param  dataPanel  DataPanel that will be laid out with this layout
     *                   manager
     */

    public DataPanelLayout(DataPanel dataPanel)
    {
       this.dataPanel = dataPanel;
    }
    //------------------------------------------------------------------------
    /**
     *  Lays out same height objects
     *
     *@param  dataPanel  DataPanel that will be laid out with this layout
     *                   manager
     *@param  equalHeights  true to give every row the maximum height
     */
    public DataPanelLayout(DataPanel dataPanel, boolean equalHeights)
    {
       this(dataPanel);
       uniformHeight = equalHeights;
    }

    //------------------------------------------------------------------------
    /**
     *  Constructor for the DataPanelLayout object
     *
     *@param  dataPanel  DataPanel that will be laid out with this layout
     *                   manager
     *@param  gap        Horizontal space between components
     *@param  rowGap     Vertical space between components
     */

    public DataPanelLayout(DataPanel dataPanel, int gap, int rowGap)
    {
       this.dataPanel = dataPanel;
       this.gap       = gap;
       this.rowGap    = rowGap;
    }
    //------------------------------------------------------------------------
    /**
     *  Not used by this layout
     *
     *@param  name  name of the component
     *@param  comp  component being added
     */

    public void addLayoutComponent(String name, Component comp) {}
    //------------------------------------------------------------------------
    /**
     *  Not used by this layout
     *
     *@param  comp  component being removed
     */
    public void removeLayoutComponent(Component comp) {}
    //------------------------------------------------------------------------
    /**
     *  Position the label/data fields
     *
     *@param  container  container being laid out
     */
    public void layoutContainer(Container container)
    {
       // Every width and height only grows while measuring, so a zero maxHeight means nothing has
       // been measured yet, and the sizes are worked out before any bounds are set.
       if (maxHeight == 0)	// Assume we need to be updated
          preferredLayoutSize(container);
       int y         = gap;
       int dataCount = 1;
       Vector dataObjects = dataPanel.getDataObjects();
       int size = dataObjects.size();
       Insets  insets = LabelPanel.getInsets(((Component) dataPanel).
         getFontMetrics(dataPanel.getFont()).getHeight(), true, "text");
       String[]    groupNames = new String[size];
       DataGroup[] groups     = new DataGroup[size];
       // One extra slot so a group ending after the last row can be marked. A group's start must
       // name a data object in this panel, or indexOf gives -1 and the array index fails.
       int[] groupEdges = new int[size + 1];
       Vector vg = dataPanel.getGroups();
       int x = gap;
       for (int i = 0; i < vg.size(); i++)
       {
          DataGroup groupItem = (DataGroup) vg.elementAt(i);
          int startIndex = dataObjects.indexOf(dataPanel.getDataObject(
             groupItem.start));
          groups[startIndex] = groupItem;
          groupNames[startIndex] = groupItem.name;
          // Edge codes: a start adds 1 and an end adds 2, so 1 means a group opens, 2 means one
          // closes, and 3 means one closes and the next opens on the same row.
          groupEdges[startIndex] ++;
          groupEdges[startIndex + groupItem.amount] += 2;
          // Once any group exists, every row is shifted right by the left inset, not just the
          // grouped rows.
          x = gap + insets.left;
       }
       for (int index = 0; index < size; index++)
       {
          // Close the previous group (add the bottom inset) before opening a new one on this row,
          // so the bottom inset comes before the top inset.
          if (groupEdges[index] > 1)
          {
             y += insets.bottom;
             groupEdges[index] -= 2;
          }
          if (groupNames[index] != null)
          {
             // Group box height is the top inset plus one row pitch per member. For example,
             // amount 2, maxHeight 20, rowGap 4 and top inset 10 give 10 + 2*24 = 58.
             Rectangle r = new Rectangle(0,y,((Component) dataPanel).
               getSize().width,(insets.top + groups[index].amount *
                (maxHeight + rowGap)));
             groups[index].bounds = r;
          }
          if (groupEdges[index] > 0)
          {
             y += insets.top;
             groupEdges[index]--;
          }
          Data    data      = (Data)dataObjects.elementAt(index);
          // A data field that is a label makes the row wide: the label spans both columns and the
          // data field gets zero width.
          boolean be_wide   = data.getDataField() instanceof HLabel;
          HLabel  labelField   = data.getLabelField();
          int usableHeight = (uniformHeight) ? maxHeight:
              labelField.getPreferredSize().height;
          // A zero preferred size means the component has not been measured yet, so fall back to
          // the common row height.
          if (usableHeight == 0)
             usableHeight = maxHeight;
          labelField.setBounds(x, y, (be_wide ? labelWidth + dataWidth:
             labelWidth), usableHeight);
          Component dataFieldComponent = data.getDataField();
          usableHeight = (uniformHeight) ? maxHeight:
             dataFieldComponent.getPreferredSize().height;
          if (usableHeight == 0)
             usableHeight = maxHeight;
          dataFieldComponent.setBounds(
            x + labelWidth, y, (be_wide ? 0: dataWidth), usableHeight);
          if (DataPanel.isAdmin())
          {
             Component adminField = data.getAdminFieldComponent();
             usableHeight = (uniformHeight) ? maxHeight:
                 adminField.getPreferredSize().height;
             if (usableHeight == 0)
                usableHeight = maxHeight;
             adminField.setBounds(x + labelWidth + dataWidth + gap, y,
                       adminWidth, usableHeight);
          }
          // In non-uniform mode the row advances by the taller of label and data field; the admin
          // field's height is not counted.
          usableHeight = (uniformHeight) ? maxHeight:
             (labelField.getPreferredSize().height <
           dataFieldComponent.getPreferredSize().height) ?
             dataFieldComponent.getPreferredSize().height:
             labelField.getPreferredSize().height;
          y += usableHeight + rowGap;
       }
    }
    //------------------------------------------------------------------------
    /**
     *  Used by the layout manager to determine the minimum size for the
     *  container that is using it.
     *
     *@param  container  container being laid out
     *@return          Minimum size of the container
     */
    public Dimension minimumLayoutSize(Container container)
    {
       return (preferredLayoutSize(container));
    }
    //------------------------------------------------------------------------
    /**
     *  Measures the width of five spaces in the default label font; this is
     *  added to label widths as padding.
     */
    public static void getPadSizing()
    {
       // The font is measured once per JVM and shared by every instance, because spaceFont and
       // spaceWidth are static. A throwaway packed frame gives the label its real default font.
       if (spaceFont == null)
       {
          HFrame f = new HFrame();
          Component x = new HLabel();
          f.add(x);
          f.pack();
          spaceFont = x.getFont();
       }
       Toolkit toolKit = Toolkit.getDefaultToolkit();
       FontMetrics fontMetrics = toolKit.getFontMetrics(spaceFont);
       spaceWidth = fontMetrics.stringWidth("     ");
    }
    //------------------------------------------------------------------------
    /**
     *  Used by the layout manager to determine the preferred size for the
     *  container that is using it.
     *
     *@param  container  container being laid out
     *@return          Preferred size of the container
     */
    public synchronized Dimension preferredLayoutSize(Container container)
    {
       Vector dataObjects = dataPanel.getDataObjects();
       int size = dataObjects.size();
       Dimension componentSize;
       Dimension dim = new Dimension(0, 0);
       int sizeCount = 0;
       Container panelForFinding;
       Component component;
       HFrame frame;
       panelForFinding = null;
       component = null;
       frame = null;
       // -1 marks the pad width as not yet measured.
       if (spaceWidth == -1)
          getPadSizing();
       for (int i = 0; i < size; i++)
       {
          Data data = (Data)dataObjects.elementAt(i);
          boolean be_wide = data.getDataField() instanceof HLabel;
          if (data.isVisible())
          {
             sizeCount++;
             componentSize = data.getLabelField().getPreferredSize();
             // A zero preferred size means the label has no peer yet, so a copy with the same text
             // is packed in a temporary frame to get a real size.
             if (componentSize.equals(dim))
             {
                frame = new HFrame();
                String label = data.getLabelField().getText();
                component = new HLabel(label);
                frame.add("Center", component);
                frame.pack();
                componentSize = component.getSize();
                disposeLater(frame);
                frame = null;
                component = null;
             }
             // Label-only rows are skipped. Within 5 pixels of the current width, the column grows
             // to the label width plus the five-space pad; for example, a 160 label against 150
             // gives 160 + spaceWidth.
             if (!be_wide && (labelWidth <=
                (componentSize.width + 5)))
             {
                labelWidth = componentSize.width + spaceWidth;
             }
             if (maxHeight < componentSize.height)
                maxHeight = componentSize.height;
             componentSize = data.getDataField().getPreferredSize();
             if (componentSize.equals(dim))
             {
                frame = new HFrame();
                component = data.getDataField();
                // Adding the field to the frame takes it out of this panel, so it is put back
                // below at its original position.
                frame.add("Center", component);
                frame.pack();
                componentSize = component.getSize();
                panelForFinding = null;
                disposeLater(frame);
                frame = null;
                component = null;

                // Put the field back into the panel after the frame took it
                int alignWithRespectTo =	(DataPanel.isAdmin()) ?
                  ((i*3)+1) : ((i*2)+1);

                dataPanel.add(data.getDataField(),alignWithRespectTo);
             }
             if (dataWidth < componentSize.width)
                dataWidth = componentSize.width;
             if (maxHeight < componentSize.height)
                maxHeight = componentSize.height;
          }
          if (DataPanel.isAdmin() &&
              (data.getPropertyName() != ""))
          {
             componentSize = data.getAdminFieldComponent().
                    getPreferredSize();
             if (componentSize.equals(dim))
             {
                frame = new HFrame();
                String label = data.getAdminField().getLabel();
                component = new HCheckbox(label);
                frame.add("Center", component);
                frame.pack();
                componentSize = component.getSize();
                disposeLater(frame);
                frame = null;
                component = null;
             }
             if (adminWidth < componentSize.width)
                adminWidth = componentSize.width;
          }
       }
       // Only visible rows count, and there is no row gap after the last one. For example, 3 rows
       // with maxHeight 20, rowGap 4 and gap 5 give 5 + 72 - 4 + 5 = 78 high, and 5+150+225+0+5 =
       // 385 wide.
       Dimension pref = new Dimension(gap + labelWidth +
                        dataWidth + adminWidth + gap,
                        gap + (((maxHeight + rowGap) *
                           sizeCount) - rowGap) +
                        gap);
       int groupCount = dataPanel.getGroups().size();
       Insets  insets = LabelPanel.getInsets(((Component)dataPanel).
         getFontMetrics(dataPanel.getFont()).getHeight(), true, "text");
       int horizontalInsets = insets.left + insets.right;
       // Each group adds a top and a bottom inset; the side insets are added once, however many
       // groups there are.
       int verticalInsets = (insets.top + insets.bottom) *
                  groupCount;
       if (groupCount > 0)
       {
          pref.width += horizontalInsets;
          pref.height += verticalInsets;
       }
       return pref;
    }
    //------------------------------------------------------------------------
    /**
     *  Sets the maxLabelWidth attribute of the DataPanelLayout object
     *
     *@param  labelWidth  The new maxLabelWidth value
     */
    public void setMaxLabelWidth(int labelWidth)
    {
       this.labelWidth = labelWidth;
    }
    //------------------------------------------------------------------------
    /**
     *  Sets the maxDataWidth attribute of the DataPanelLayout object
     *
     *@param  dataWidth  The new maxDataWidth value
     */
    public void setMaxDataWidth(int dataWidth)
    {
       this.dataWidth = dataWidth;
    }
    //------------------------------------------------------------------------
    /**
     *  Disposes a measuring frame on the event thread. Disposing it here, under the tree lock
     *  of a layout pass, would wait for the event thread while it waits for that lock.
     */
    private static void disposeLater(final Frame frame)
    {
       EventQueue.invokeLater(new Runnable() {
          public void run()
          {
             frame.dispose();
          }
       });
    }
}
