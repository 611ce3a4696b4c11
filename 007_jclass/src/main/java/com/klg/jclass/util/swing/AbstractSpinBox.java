package com.klg.jclass.util.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A value shown in an editor (a text field) with up and down arrow buttons at its right that
 * call spinUp and spinDown.
 */
public abstract class AbstractSpinBox extends JComponent {
    protected JCSpinBoxEditor editor;
    protected JCSpinBoxRenderer renderer;
    protected boolean editable = true;
    protected BasicArrowButton upButton = new BasicArrowButton(SwingConstants.NORTH);
    protected BasicArrowButton downButton = new BasicArrowButton(SwingConstants.SOUTH);

    public AbstractSpinBox() {
        setLayout(new BorderLayout());
        JPanel arrows = new JPanel(new GridLayout(2, 1));
        arrows.add(upButton);
        arrows.add(downButton);
        add(arrows, BorderLayout.EAST);
        upButton.addActionListener(e -> spinUp());
        downButton.addActionListener(e -> spinDown());
        setEditor(new TextEditor());
    }

    public abstract void spinUp();

    public abstract void spinDown();

    public JCSpinBoxEditor getEditor() { return editor; }

    public void setEditor(JCSpinBoxEditor editor) {
        if (this.editor != null) remove(this.editor.getEditorComponent());
        this.editor = editor;
        add(editor.getEditorComponent(), BorderLayout.CENTER);
        revalidate();
    }

    public JCSpinBoxRenderer getRenderer() { return renderer; }

    public void setRenderer(JCSpinBoxRenderer renderer) { this.renderer = renderer; }

    public boolean isEditable() { return editable; }

    public void setEditable(boolean editable) {
        this.editable = editable;
        Component c = editor.getEditorComponent();
        if (c instanceof JTextField) ((JTextField)c).setEditable(editable);
    }

    /** Enables the up and down arrows. */
    protected void setArrowsEnabled(boolean up, boolean down) {
        upButton.setEnabled(up);
        downButton.setEnabled(down);
    }

    /** The default editor: a text field showing the item's text. */
    protected static class TextEditor implements JCSpinBoxEditor {
        protected JTextField field = new JTextField();

        public Component getEditorComponent() { return field; }
        public Object getItem() { return field.getText(); }
        public void setItem(Object item) { field.setText(item == null ? "" : item.toString()); }
        public void selectAll() { field.selectAll(); }
        public void addActionListener(ActionListener l) { field.addActionListener(l); }
        public void removeActionListener(ActionListener l) { field.removeActionListener(l); }
    }
}
