package com.ibm.eNetwork.HOD.common.gui;

/**
 * <p>Redefinition of the standard <tt>Label</tt> class allowing creation of an association flag between a label and
 * field. The user may call setAccessDesc() to set a more complete description for screen readers.
 * </p>
 */
public class HLabel extends javax.swing.JLabel {
    public final static int CENTER = javax.swing.SwingConstants.CENTER;
    public final static int LEFT = javax.swing.SwingConstants.LEFT;
    public final static int RIGHT = javax.swing.SwingConstants.RIGHT;
    /**
     * Returned by isOpaque instead of the JComponent flag, and false unless set in the
     * constructor.
     */
    private boolean opaque = false;

    public HLabel() {
        this("", LEFT, false); //$NON-NLS-1$
    }

    public HLabel(String label) {
        this(label, LEFT, false);
    }

    public HLabel(String label, boolean opaque) {
        this(label, LEFT, opaque);
    }

    public HLabel(String p1, int p2) {
        this(p1, p2, false);
    }

    public HLabel(String p1, int p2, boolean opaque) {
        super(p1, p2);
        this.opaque = opaque;
    }

    /**
     * Creates an association with this HLabel and an Object. Only Components are associated; anything else is
     * ignored.
     */
    public void createAssociation(Object assoc) {
        // Only Components can be associated as the labeled field; any other object is silently
        // ignored.
        if (!(assoc instanceof java.awt.Component)) {
            return;
        }
        super.setLabelFor((java.awt.Component) assoc); // we're a JLabel
    }

    public void setAlignment(int align) {
        super.setHorizontalAlignment(align);
    }

    /**
     * Paints the JLabel, then gives subclasses a chance to paint through myPaint.
     */
    public void paintComponent(java.awt.Graphics g) {
        super.paintComponent(g);

        // Subclasses draw over the finished label through myPaint.
        myPaint(g);
    }

    protected void myPaint(java.awt.Graphics g) {
    }

    protected void awtPaint(java.awt.Graphics g) {

    }

    public void setAccessDesc(java.lang.String t) {
        super.getAccessibleContext().setAccessibleDescription(t);
    }

    /**
     * setOpaque does not change this result; only the constructor argument does.
     */
    public boolean isOpaque() {
        return opaque;
    }
}
