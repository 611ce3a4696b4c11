package com.klg.jclass.swing.gauge;

import com.klg.jclass.util.ServerRenderable;
import com.klg.jclass.util.ServerRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A linear gauge.
 */
public class JCLinearGauge extends JCGauge implements ServerRenderable {
    
    /**
     * The labels that have been added to this gauge.
     */
    protected Vector labels = new Vector();

    // Graphics supplied through setGraphics, returned by getGraphics when set
    private Graphics prevSetGraphics = null;

    /**
     * Builds a horizontal-ready gauge with one scale, one needle and one tick, each tied to that
     * scale. The scale is set without re-adding and then added to the gauge area once by hand.
     */
    public JCLinearGauge() {
        super();
        JCLinearScale scale = new JCLinearScale(this);
        setScale(scale, false);
        addNeedle(new JCLinearNeedle(scale));
        addTick(new JCLinearTick(scale));
        gaugeArea.add(scale);
        setPreferredSize(new Dimension(200, 100));

    }
 
     /**
     *
     * @param useScale whether to create and set a linear scale
     */
    public JCLinearGauge(boolean useScale) {
        // Unlike the no-arg constructor, this adds no needle, tick or preferred size, and with
        // useScale false it leaves the scale unset.
        super();
        if (useScale) {
            JCLinearScale scale = new JCLinearScale(this);
            setScale(scale);
        }
    }

    /**
     * Add a label to this gauge that uses the supplied constraints.
     *
     * @param label component
     * @param constraint the linear constraint
     */
    public void addLabel(JComponent label, LinearConstraint constraint) {
        labels.addElement(label);
        getGaugeArea().add(label, constraint, 0);
    }

    /**
     * Add a label to this gauge that uses the supplied constraints and index.
     *
     * @param label component
     * @param constraint the linear constraint
     * @param index the index
     */
    public void addLabel(JComponent label, LinearConstraint constraint, int index) {
        labels.addElement(label);
        getGaugeArea().add(label, constraint, index);
    }
    
    /**
     * A throwaway JLabel serves as the image observer. The image is stretched to r only when
     * scale-image is on, otherwise drawn at its natural size.
     */
    protected void drawImage(Graphics g, Image image, Rectangle r, Color c) {
        JLabel label = new JLabel();
        if (super.getScaleImage())
            g.drawImage(image, r.x, r.y, r.width, r.height, c, label);
        else
            g.drawImage(image, r.x, r.y, c, label);
    }

    /**
     * Returns the closest needle to a pick event.
     *
     * @param event The specified pick event.
     * @param interactionType The specified interaction type.
     */
    public JCLinearNeedle getClosestNeedle(JCGaugePickEvent event,
                                           JCAbstractNeedle.InteractionType interactionType) {
        JCLinearNeedle currNeedle = null;      
        // Needles are compared in pixel space, not by value, so distance follows the scale's
        // orientation and size.
        int pickPos = valueToPosition(event.getValue());
        for (Enumeration needleEnum = needles.elements(); needleEnum.hasMoreElements(); ) {
            JCLinearNeedle needle = (JCLinearNeedle)needleEnum.nextElement();
            // CLICK_DRAG needles answer both click and drag picks. On equal distance the earlier
            // needle in the list wins, because only a strictly smaller distance replaces it.
            if (needle.getInteractionType() == JCAbstractNeedle.InteractionType.CLICK_DRAG ||
                needle.getInteractionType() == interactionType) {
                if (currNeedle == null) {
                    currNeedle = needle;
                    continue;
                }
                int needlePos = valueToPosition(needle.getValue());
                int currPos   = valueToPosition(currNeedle.getValue());
                int diffNeedle = Math.abs(pickPos - needlePos);
                int diffCurrent = Math.abs(pickPos - currPos);
                if (diffCurrent > diffNeedle) {
                    currNeedle = needle;
                }
            }
        }
        // Null when no needle accepts the given interaction type.
        return currNeedle;
    }

    public Graphics getGraphics() {
        // A Graphics passed to setGraphics takes precedence over the component's own until it is
        // set back to null.
        if (prevSetGraphics == null) {
            return super.getGraphics();
        } else {
            return prevSetGraphics;
        }
    }
    
    /**
     * Convenience method to get the linear scale component of this gauge.
     */
    public JCLinearScale getLinearScale(){
        // Throws ClassCastException if the scale set through the inherited setter is not a
        // JCLinearScale.
        return (JCLinearScale)getScale();
    }

    public void mouseClicked(MouseEvent me) {
        super.mouseClicked(me);
        
        //find scale value at x,y
        JCGaugePickEvent event = pick(me.getPoint());
        if (event != null) {
            JCLinearNeedle needle = getClosestNeedle(event, JCAbstractNeedle.InteractionType.CLICK);
            if (needle != null) {
                needle.setValue(event.getValue());
                redraw();
            }
        }
    }

    public void mouseDragged(MouseEvent me) {
        // Calls the click handler of the superclass, not a drag handler, so drags also run the
        // base click behaviour.
        super.mouseClicked(me);

        //find scale value at x,y
        JCGaugePickEvent event = pick(me.getPoint());

        if (event != null) {
            // The needle is chosen once per drag and kept in draggedNeedle, so a drag that passes
            // another needle keeps moving the first one.
            if (draggedNeedle == null) {
                draggedNeedle = getClosestNeedle(event, JCAbstractNeedle.InteractionType.DRAG);
            }
            // Update needle.
            if (draggedNeedle != null) {
                draggedNeedle.setValue(event.getValue());
                redraw();
            }
        }
    }

    public void paintComponent(Graphics g) {
        // The fill and image use this component's own coordinates, starting at its origin.
        Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
        g.setColor(getBackground());
        g.fillRect(r.x, r.y, r.width, r.height);

        if (image != null)
            drawImage(g, image, r, getBackground());
        
        // Lays out the gauge area on every paint so the children are placed before super paints
        // them.
        gaugeArea.doLayout();
        
        super.paintComponent(g);
    }

    /**
     * Convenience method to force redraws.
     */
    public void redraw(){
        if (getRepaintEnabled() == true ){
                this.repaint();           
        }
    }

    /**
     * remove a label from this gauge.
     * @param label The label
     */
    public void removeLabel(JComponent label) {
        // Labels not added through addLabel are ignored, so a component added directly to the
        // gauge area is never removed here.
        if (labels.contains(label)) {
            labels.removeElement(label);
            getGaugeArea().remove(label);
        }
    }

    public void serverPaint(Graphics g) {
        ServerRenderer.paintContainer(g, this);
    }

    public Image serverSnapshot() {
        return ServerRenderer.snapshot(this);
    }

    public void setGraphics(Graphics g) {
        prevSetGraphics = g;
        // Passes the same Graphics to the legend so that server rendering draws both to one
        // target.
        getLegend().setGraphics(g);
    }


    /**
     * Sets the new scale for this gauge.
     */
    public void setScale(JCLinearScale scale){
        setScale(scale, true);
    }


    /**
     * The old scale is always removed from the gauge area, but the new one is added only when
     * reAddToGaugeArea is true. The constructor passes false and adds the scale itself.
     */
    public void setScale(JCLinearScale scale, boolean reAddToGaugeArea) {
        // Remove the old if there was one.
        if (this.scale != null)
            gaugeArea.remove((Component)this.scale);
        
        this.scale = scale;
        
        // Add the new.
        if (reAddToGaugeArea)
            gaugeArea.add(scale);
        
        // Set the indicator scales to the new scale.
        setIndicatorScales(scale);
        // Needles and indicators are repointed so they stay tied to the current scale.
        setNeedleScales(scale);
    }

    // Utility for converting a value to a pixel position.
    protected int valueToPosition(double value) {
        // Maps value onto the scale rectangle's y span when vertical and its x span when
        // horizontal. Direction is not applied here, so the result only serves for relative
        // distances.
        JCLinearScale scale = getLinearScale();
        JCLinearScale.Orientation orientation = scale.getOrientation();
        Rectangle r = scale.getScaleSize();
        if (orientation == JCLinearScale.Orientation.VERTICAL)
            return GaugeUtil.valueToPosition(value, 
                                          scale.getMin(), scale.getMax(), 
                                          r.y, r.y + r.height);
        else
            return GaugeUtil.valueToPosition(value, scale.getMin(), scale.getMax(), 
                                          r.x, r.x + r.width);
    }
}
