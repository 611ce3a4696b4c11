package com.klg.jclass.util.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A value shown in an editor (a text field), or drawn by a renderer when not editable, with up
 * and down arrow buttons at its right (and the Up and Down keys) that call spinUp and spinDown.
 */
public abstract class AbstractSpinBox extends JComponent {
    protected JCSpinBoxEditor editor;
    protected JCSpinBoxRenderer renderer;
    protected boolean editable = true;
    /**
     * The buttons exist before the constructor runs, so the constructor can wire them up and lay
     * them out.
     */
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
        // The Up and Down keys work the arrows.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("UP"), "spinUp");
        // The bindings fire while any child, such as the editor's text field, has focus.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("DOWN"), "spinDown");
        // Keys spin only while the matching arrow is enabled, so setArrowsEnabled also turns off
        // the key.
        getActionMap().put("spinUp", new AbstractAction() {
            public void actionPerformed(ActionEvent e) { if (upButton.isEnabled()) spinUp(); }
        });
        getActionMap().put("spinDown", new AbstractAction() {
            public void actionPerformed(ActionEvent e) { if (downButton.isEnabled()) spinDown(); }
        });
        // The editor comes first: rendererView takes its preferred size from the editor component.
        // Field initializers, rendererView among them, have already run, so setRenderer can
        // repaint it.
        setEditor(new TextEditor());
        setRenderer(new TextRenderer());
    }

    public abstract void spinUp();

    public abstract void spinDown();

    /** The value shown; a non-editable box draws it with its renderer. */
    public abstract Object getValue();

    public JCSpinBoxEditor getEditor() { return editor; }

    public void setEditor(JCSpinBoxEditor editor) {
        // The old editor's component is in the box only while editable; otherwise the renderer
        // view fills the centre.
        if (this.editor != null && editable) remove(this.editor.getEditorComponent());
        this.editor = editor;
        // While not editable, the new editor stays out of the box until setEditable(true) adds it.
        if (editable) add(editor.getEditorComponent(), BorderLayout.CENTER);
        revalidate();
    }

    public JCSpinBoxRenderer getRenderer() { return renderer; }

    public void setRenderer(JCSpinBoxRenderer renderer) {
        this.renderer = renderer;
        rendererView.repaint();
    }

    public boolean isEditable() { return editable; }

    /** An editable box shows its editor, another one its value drawn by the renderer. */
    public void setEditable(boolean editable) {
        if (this.editable == editable) return;
        this.editable = editable;
        // Swaps the centre child: the editor component and rendererView are never shown together.
        remove(editable ? rendererView : editor.getEditorComponent());
        add(editable ? editor.getEditorComponent() : rendererView, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /** Paints the renderer's component for the value. */
    protected JComponent rendererView = new JComponent() {
        // Painting through a CellRendererPane draws the renderer's component without it staying a
        // visible child of the box.
        CellRendererPane pane = new CellRendererPane();
        { add(pane); }

        public Dimension getPreferredSize() {
            // This borrows the editor's size so the box keeps its size when editable changes. It
            // needs a non-null editor.
            return editor.getEditorComponent().getPreferredSize();
        }

        protected void paintComponent(Graphics g) {
            // The renderer is asked again on every paint, so it always draws the current
            // getValue().
            Component c = renderer.getComponent(AbstractSpinBox.this, getValue());
            pane.paintComponent(g, c, this, 0, 0, getWidth(), getHeight(), true);
        }
    };

    /** Enables the up and down arrows. */
    protected void setArrowsEnabled(boolean up, boolean down) {
        upButton.setEnabled(up);
        downButton.setEnabled(down);
    }

    /** The default renderer: a label showing the value's text. */
    protected static class TextRenderer extends JLabel implements JCSpinBoxRenderer {
        /**
         * This returns the same label on every call, so use it before asking again.
         */
        public Component getComponent(AbstractSpinBox box, Object value) {
            // A null value shows as empty text.
            setText(value == null ? "" : value.toString());
            setFont(box.getFont());
            return this;
        }
    }

    /** The default editor: a text field showing the item's text. */
    protected static class TextEditor implements JCSpinBoxEditor {
        protected JTextField field = new JTextField();

        public Component getEditorComponent() { return field; }
        /**
         * This returns the raw text; nothing parses it here.
         */
        public Object getItem() { return field.getText(); }
        public void setItem(Object item) { field.setText(item == null ? "" : item.toString()); }
        public void selectAll() { field.selectAll(); }
        public void addActionListener(ActionListener l) { field.addActionListener(l); }
        public void removeActionListener(ActionListener l) { field.removeActionListener(l); }
    }
}
