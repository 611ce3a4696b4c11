/*
 * Shows a cell value as HTML by prefixing its string form with "<html>" so the inherited label
 * renders the markup. Null is passed through and shown as empty text.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;

import java.awt.Component;

/**
  A cell renderer that shows html content.
 */
public class JCHTMLCellRenderer
    extends JCLabelCellRenderer
{
    public Component getRendererComponent(JCCellInfo ci, Object value,
                                          boolean selected)
    {
        // first, update the contents
        if (value == null) {
            return super.getRendererComponent(ci, value, selected);
        } else {
            StringBuffer s = new StringBuffer("<html>");
            s.append(value);
            return super.getRendererComponent(ci, s.toString(), selected);
        }
    }
}
