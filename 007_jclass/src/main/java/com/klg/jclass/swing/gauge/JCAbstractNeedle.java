/*
 * Needle indicator that adds ChangeListener notification and an interaction type to the base
 * indicator. Length is the outer extent and needle width is the indicator width, so those
 * accessors delegate. setValue is overridden so that, on a real change, listeners are notified
 * when sendEvents is on before the repaint. One ChangeEvent with this needle as its source is
 * reused for every notification.
 */
package com.klg.jclass.swing.gauge;

import com.klg.jclass.util.JCListenerList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class JCAbstractNeedle extends JCAbstractIndicator implements JCNeedle {
    static final long serialVersionUID = 3489006543322509139L;
    
    /**
     * The list of registered listeners for ChangeEvents
     */
    protected JCListenerList changeListeners = null;
    protected ChangeEvent changeEvent = new javax.swing.event.ChangeEvent(this);

    protected boolean sendEvents = true;
    protected InteractionType interactionType = InteractionType.NONE;
    
    /**
     * Defaults the style to ARROW instead of the indicator's RECTANGLE.
     */
    public JCAbstractNeedle(JCScale scale) {
        super(scale);
        value = scale.getMin();
        indicatorStyle = JCIndicatorStyle.ARROW;
    }

    /**
     * The needle spans from the centre outward: inner extent 0 and the length as the outer extent.
     */
    public JCAbstractNeedle(Color color, double needleWidth, JCScale scale, InteractionType interactionType,
            boolean visible, double length, JCIndicatorStyle needleStyle, double value) {
        super(color, needleWidth, scale, visible, 0.0, length, needleStyle, value);
        this.interactionType = interactionType;
    }
        
    /**
     * The interaction type stays NONE.
     */
    public JCAbstractNeedle(Color color, double needleWidth, JCScale scale, boolean visible,
            double innerExtent, double outerExtent, JCIndicatorStyle needleStyle, double value) {
        super(color, needleWidth, scale, visible, innerExtent, outerExtent, needleStyle, value);
    }

    /**
     * Add a listener to be notified of ChangeEvents.
     * @param l ChangeListener to insert
     */
    public void addChangeListener(javax.swing.event.ChangeListener l) {
        // JCListenerList.add returns the list to keep, so the field, null until the first add, is
        // replaced on each call.
        changeListeners = JCListenerList.add(changeListeners, l);
    }

    public InteractionType getInteractionType() {
        return interactionType;
    }

    public double getLength() {
        return outer_extent;
    }
    
    public JCIndicatorStyle getNeedleStyle() {
        return indicatorStyle;
    }
    
    public double getNeedleWidth() {
        return getIndicatorWidth();
    }

    public Dimension getPreferredSize() {
        return scale.getGauge().getGaugeArea().getPreferredSize();
    }

    public boolean getSendEvents() {
        return sendEvents;
    }

    public abstract void paint(Graphics g);
    
    /**
     * Remove the given ChangeListener.
     * @param l ChangeListener to remove
     */
    public void removeChangeListener(javax.swing.event.ChangeListener l) {
        changeListeners = JCListenerList.remove(changeListeners, l);
    }

    /**
     * Send a Change event to all the listeners.
     * @param e ChangeEvent to post.
     */
    public void sendChangeEvent(javax.swing.event.ChangeEvent e) {
        // Delivers the given event to each listener in turn; sendEvents is not checked here, only
        // in setValue.
        Enumeration enumeration = JCListenerList.elements(changeListeners);
        while (enumeration.hasMoreElements()) {
            ((javax.swing.event.ChangeListener) enumeration.nextElement()).stateChanged(e);
        }
    }

    /**
     * Stored without a redraw.
     */
    public void setInteractionType(InteractionType interactionType) {
        this.interactionType = interactionType;
    }

    public void setLength(double length) {
        setOuterExtent(length);
    }

    public void setNeedleStyle(JCIndicatorStyle needle_style) {
        this.indicatorStyle = needle_style;
        redraw();
    }

    public void setNeedleWidth(double needle_width) {
        setIndicatorWidth(needle_width);
    }

    public void setSendEvents(boolean sendEvents) {
        this.sendEvents = sendEvents;
    }

    public void setValue(double value) {
        double oldValue = this.value;
        this.value = GaugeUtil.clamp(value, scale.getMin(), scale.getMax());
        if (oldValue!=this.value) {
            // Listeners hear of the change before the repaint is requested.
            if (sendEvents) {
                sendChangeEvent(changeEvent);
            }
            redraw();
        }
    }

    /**
     * Type-safe constants: the private constructor limits instances to the four fields, which are
     * compared by identity.
     */
    public static class InteractionType implements Serializable {
        private InteractionType() {}
        
        public static final InteractionType NONE = new InteractionType();
        public static final InteractionType DRAG = new InteractionType();
        public static final InteractionType CLICK = new InteractionType();
        public static final InteractionType CLICK_DRAG = new InteractionType();
    }
}
