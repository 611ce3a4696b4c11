/*
 * Base component for a range: a span of scale values from startValue to stopValue, drawn between
 * the inner and outer extents and optionally with an image. Each setter stores its field and calls
 * redraw, which is empty here, so subclasses decide how a change repaints.
 */
package com.klg.jclass.swing.gauge;

import java.awt.Color;
import java.awt.Image;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * Defines the behaviors required by a range.
 * A range's color is its foreground color.
 */
 
public abstract class JCAbstractRange extends JComponent implements JCRange, Serializable {

    static final long serialVersionUID = -2632092271480949157L;

    protected JCScale scale;

    protected double innerExtent = 0; 
    protected double outerExtent = 1;
    
    /**
     * Value to start drawing the range on the scale
     */
    protected double startValue;
    /**
     * Value to stop drawing the range on the scale
     */
    protected double stopValue;

    protected String rangeName = null;
    /**
     * Shared by every range. getRangeName takes the next number only for a range that is still
     * unnamed, so numbering follows the order of first calls.
     */
    protected static int rangeCounter = 0;
    
    protected Image image = null;
    /**
     * Whether the image should be scaled
     */
    protected boolean scaleImage = true;
    
    /**
     * Start and stop are stored as given, not ordered or clamped to the scale.
     */
    public JCAbstractRange(Color color, JCScale scale, double start, double stop, double innerExtent, double outerExtent) {    
        setForeground(color);
        this.scale = scale;
        this.innerExtent = innerExtent;
        this.outerExtent = outerExtent;
        startValue = start;
        stopValue = stop;
    }

    public Image getImage() {
        return image;
    }
    
    public double getInnerExtent() {
        return innerExtent;
    }

    public double getOuterExtent() {
        return outerExtent;
    }

    public String getRangeName() {
        if (rangeName == null) {
            // Naming goes through setRangeName, so it also calls redraw; e.g. the first two
            // unnamed ranges asked become Range 0 and Range 1.
            setRangeName("Range " + (rangeCounter++));
        }
        return rangeName;
    }

    public JCScale getScale() {
        return scale;
    }
    
    public boolean getScaleImage() {
        return scaleImage;
    }
    
    public double getStartValue() {
        return startValue;
    }

    public double getStopValue() {
        return stopValue;
    }
    
    public void redraw() {
    }
    
    public void setImage(Image image) {
        this.image = image;
        redraw();
    }

    public void setInnerExtent(double innerExtent) {
        this.innerExtent = innerExtent;
        redraw();
    }

    public void setOuterExtent(double outerExtent) {
        this.outerExtent = outerExtent;
        redraw();
    }
    
    public void setRangeName(String name) {
        rangeName = name;
        redraw();
    }

    /**
     * Sets whether the image should be scaled.
     */
    public void setScaleImage(boolean scaleImage) {
        this.scaleImage = scaleImage;
        redraw();
    }
    
    public void setStartValue(double start_value) {
        startValue = start_value;
        redraw();
    }
        
    public void setStopValue(double stop_value) {
        stopValue = stop_value;
        redraw();
    }
}
