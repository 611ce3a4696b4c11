package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/** This class adapts the swing tree renderer
 *  to the JClass cell renderer.
 */
public class JCCellRendererToJTree extends AbstractRendererToComponent
    implements TreeCellRenderer
{
    public JCCellRendererToJTree(JCCellRenderer renderer) {
        super(renderer);
    }

    /**
    * @return The component's selected background color
    */
    public Color getSelectedBackground() {
        // Taken from the UI defaults, so a tree's own colors are not consulted.
        return UIManager.getColor("Tree.selectionBackground");
    }

    /**
    * @return The component's selected foreground color
    */
    public Color    getSelectedForeground() {
        return UIManager.getColor("Tree.selectionForeground");
    }

    /**
     * Gets the component to render for a tree cell.
     * @param tree The JTree being rendered
     * @param value The Object stored in the data model at the
     *                     indicated cell 
     * @param selected True if the cell is selected.
     * @param expanded True if the cell is expanded
     * @param leaf True if the cell is a leaf
     * @param row The row number within the tree
     * @param hasFocus True if the cell has focus.
     * @return The component used to paint the cell defined by the parameters.
     */
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        setParentComponent(tree);
        setValue(value);
        // Only selected reaches the renderer; expanded, leaf, row and hasFocus are ignored.
        Component renderedComponent = renderer.getRendererComponent(this, value, selected);
        // Results that are not JComponents are returned without being made opaque or recorded as
        // the renderer component.
        if(renderedComponent instanceof JComponent) {
            ((JComponent)renderedComponent).setOpaque(true);
            setRendererComponent((JComponent)renderedComponent);
        }
        return renderedComponent;

    }

}
