package com.klg.jclass.swing.gauge;

import com.klg.jclass.swing.JCVersion;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.legend.JCGridLegend;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.LegendComponentLayout;
import com.klg.jclass.util.legend.LegendComponentLayoutUser;

import java.awt.Component;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Abstract implementation of a gauge.
 */
public abstract class JCGauge
    extends JComponent
    implements MouseListener, MouseMotionListener, LegendComponentLayoutUser, Serializable
{
    static final long serialVersionUID = 1763099717300034832L;
    
    //--------------------------------------------------------
    // Instance Variables
    //--------------------------------------------------------
    protected JCGaugeArea	    gaugeArea;
    protected JComponent            header;
    protected JComponent            footer;
    protected JCLegend              legend;
    protected JCScale               scale;
    protected Vector                indicators;
    protected Vector                needles;
    protected JCListenerList        pickListeners = null;
    protected JCNeedle              draggedNeedle = null;
    protected boolean               snapToValue = false;

    protected boolean               repaintEnabled = true;

    /**
     * Integer.MAX_VALUE in each hint field marks it as unset for the legend layout.
     */
    protected Rectangle gaugeAreaLayoutHints   = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    protected Rectangle legendLayoutHints      = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    protected Rectangle headerLayoutHints      = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    protected Rectangle footerLayoutHints      = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    
    protected Image                 image = null;
    protected boolean               scaleImage = true;

    /** Construct an empty gauge. */
    public JCGauge()
    {
	super();
        init();
    }
    
    /**
     * Updates the gauge with to take account of a new indicator
     * @param indicator The indicator that was added.
     */
    public void addIndicator(JCAbstractIndicator indicator)
    {
        // The component is added to both the list and the gauge area, and removeIndicator keeps
        // the two in step.
        indicators.addElement(indicator);
	gaugeArea.add(indicator);
    }

    /**
     * Updates the gauge with to take account of a new indicator
     * @param indicator The indicator that was added.
     * @param index The index at which the indicator is added.
     */
    public void addIndicator(JCAbstractIndicator indicator, int index)
    {
	// The index applies only to the gauge area's child order. The vector always appends.
	indicators.addElement(indicator);
        gaugeArea.add(indicator, index);
    }
    
    /**
     * Updates the gauge with to take account of a new needle
     * @param needle The needle that was added.
     */
    public void addNeedle(JCAbstractNeedle needle)
    {
	needles.addElement(needle);
        gaugeArea.add(needle);
    }

    /**
     * Updates the gauge with to take account of a new needle
     * @param needle The needle that was added.
     * @param index The index at which the needle is added.
     */
    public void addNeedle(JCAbstractNeedle needle, int index)
    {
	// As with indicators, the index affects only the child order in the gauge area.
	needles.addElement(needle);
        gaugeArea.add(needle, index);
    }
    
    /**
     * Adds a pick listener.
     * @param l The pick listener to be added
     */
    public void addPickListener(JCGaugePickListener l)
    {
	// The listener list is rebuilt each time, so the field has to be reassigned. It starts out
	// null.
	pickListeners = JCListenerList.add(pickListeners, l);
    }

    /**
     * Adds a range to the scale.
     * @param range The range to be added.
     */
    public void addRange(JCRange range)
    {
	scale.addRange(range);
    }

   /**
    * Adds a range to the scale.
    * @param range The range to be added.
    * @param index The index at which the range is added
    */
   public void addRange(JCRange range, int index)
   {
       scale.addRange(range, index);
   }

   /**
    * Adds a tick to the gauge
    * @param tick The tick to be added
    */
   public void addTick(JCTick tick)
   {
       scale.addTick(tick);
   }

   /**
    * Adds a tick to the gauge
    * @param tick The tick to be added
    * @param index The index at which the tick is added
    */
   public void addTick(JCTick tick, int index)
   {
       scale.addTick(tick, index);
   }

    /**
     * Returns a string containing the gauge version
     * @return A string containing the gauge version
     */
    public String getAbout()
    {
        return JCVersion.getVersionString();
    }

    /**
     * Returns the gauge area. The gauge area is the JComponent that
     * is used to place indicators and needles. Overridable
     * for subclasses.
     *
     * @return The gauge area
     */
    public JComponent getComponentArea()
    {
        return getGaugeArea();
    }
    
    /**
     * Returns the height available for drawing
     * @return The height available for drawing
     */
    public int getDrawingAreaHeight()
    {
	// getDrawingAreaHeight and getDrawingAreaWidth subtract the insets and clamp at 0, so a
	// component smaller than its border reports 0 rather than a negative size.
	int offset = 0;
	Insets i = getInsets();
	if (i != null) offset = i.top+i.bottom;
	return Math.max(0, getSize().height - offset);
    }

    /**
     * Returns the width available for drawing
     * @return The width available for drawing
     */
    public int getDrawingAreaWidth()
    {
	int offset = 0;
	Insets i = getInsets();
	if (i != null) offset = i.left+i.right;
	return Math.max(0, getSize().width - offset);
    }
    
    /**
     * Returns the gauge footer
     * @return The gauge footer
     */
    public JComponent getFooter() { return footer; }
    
    /**
     * Returns the gauge area
     * @return The gauge area
     */
    public JCGaugeArea getGaugeArea() { return gaugeArea; }

    /**
     * Returns the gauge header
     * @return The gauge header
     */
    public JComponent getHeader() { return header; }

    /**
     * Returns the background image
     * @return The background image
     */
    public Image getImage() { return image; }

    /**
     * Returns a list of indicators that currently indicate a value
     * on the gauge
     * @return A list of indicators that currently indicate a value
     */
    public Vector getIndicators() { return indicators; }

    /**
     * Returns the layout hints for a given component.
     * @param comp The component to get the hints for.
     */
    public Rectangle getLayoutHints(JComponent comp)
    {
	if (comp == gaugeArea) return gaugeAreaLayoutHints;
	else if (comp == legend) return legendLayoutHints;
	else if (comp == header) return headerLayoutHints;
	else if (comp == footer) return footerLayoutHints;
	else return null;
    }

    /**
     * Returns the legend
     * @return The legend
     */
    public JCLegend getLegend() { return legend; }

    
    /**
     * Returns a list of needles that currently mark a value
     * on the gauge.
     * @return The current needle list
     */
    public Vector getNeedles() { return needles; }

    /**
     * Return the list of all defined ranges.
     * @return The list of all defined ranges.
     */
    public Vector getRanges()
    {
	return scale.getRanges();
    }

    /**
     * Tells whether the gauge is allowed to redraw itself.
     * @return Whether the gauge is allowed to redraw itself.
     */
    public boolean getRepaintEnabled()
    {
	return repaintEnabled;
    }

    /**
     * Returns the gauge's scale
     * @return The gauge's scale
     */
    public JCScale getScale() { return scale; }
    
    /**
     * Tells whether to scale the image or use the image's natural
     * size instead.
     * @return Whether to scale the image or use the image's natural
     *         size instead.
     */
    public boolean getScaleImage()
    {
	return scaleImage;
    }
    
    /**
     * Tells whether to have the indicators and needles snap to values shown when mouse is dragged.
     * @return Whether to have the indicators and needles snap to values shown when mouse is dragged
     */
    public boolean getSnapToValue()
    {
	return snapToValue;
    }
    
    /**
     * Returns the list of ticks that current appear on the scale
     * @return The list of ticks that current appear on the scale
     */
    public Vector getTicks()
    {
	return scale.getTicks();
    }    

    private void init()
    {
	// The gauge is transparent so the background image or parent shows through.
	setOpaque(false);
	setLayout(new LegendComponentLayout());
	
        // The header, footer and legend exist from the start but are hidden. The setters replace
        // them rather than creating them.
        header = new JLabel();
	header.setVisible(false);
	add(header);
        gaugeArea = new JCGaugeArea(this);
        add(gaugeArea);
	footer = new JLabel();
	footer.setVisible(false);
	add(footer);
        legend = new JCGridLegend();
	legend.setVisible(false);
	add(legend);

        indicators = new Vector();
        needles    = new Vector();

	// The gauge listens to its own mouse events to turn clicks and drags into pick events.
	addMouseListener(this);
	addMouseMotionListener(this);
    }

    public void mouseClicked(MouseEvent e) 
    {
	// pick may return null, and that null is passed on to the listeners.
	sendPickEvent(pick(e.getPoint()));
    }
    
    public void mouseDragged(MouseEvent e) 
    {
	sendPickEvent(pick(e.getPoint()));
    }

    public void mouseEntered(MouseEvent e) 
    {
    }
    
    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseMoved(MouseEvent e)
    {
    }
    
    public void mousePressed(MouseEvent e)
    {
    }
    
    public void mouseReleased(MouseEvent e)
    {
	// Releasing the mouse ends any needle drag.
	draggedNeedle = null;
    }
    
    public JCGaugePickEvent pick(Point pt)
    {	   
	JCGaugePickEvent jcgpe = null;

	Component comp = getComponentAt(pt.x, pt.y);
	if (comp == null) return null;
	// The point is converted to the child's coordinates before the scale interprets it.
	Point point = new Point(pt.x - comp.getLocation().x, pt.y - comp.getLocation().y);
	    
	if (comp instanceof JCLegend)
	{
	}
	else if (comp instanceof JCGaugeArea)
	{
            double value = scale.pick(point);
            // Snapping rounds to the nearest whole number. It does not round to the tick
            // increment.
            if (snapToValue) value = Math.round(value);
	    jcgpe = new JCGaugePickEvent(this, comp, value, point);
	    // A value outside the scale gives no event, so the listeners receive null.
	    if (scale.inBounds(jcgpe.getValue()) == false) jcgpe = null;
	}

	return jcgpe;
    }


    /**
     * Redraws the scale.
     */
    public abstract void redraw();

    /**
     * Updates the gauge to remove the indicator
     * @param indicator The indicator to be removed
     */
    public void removeIndicator(JCAbstractIndicator indicator)
    {
        // The contains check makes removing something that was never added a no-op.
        if (indicators.contains(indicator))
	{
	    indicators.removeElement(indicator);
	    gaugeArea.remove(indicator);
	}
    }
    
    /**
     * Updates the gauge to remove the needle
     * @param needle The needle to be removed
     */
    public void removeNeedle(JCAbstractNeedle needle)
    {
        if (needles.contains(needle))
        {
            needles.removeElement(needle);
	    gaugeArea.remove(needle);
        }
    }
    
    /**
     * Removes a pick listener.
     * @param l The pick listener to be removed
     */
    public void removePickListener(JCGaugePickListener l)
    {
	pickListeners = JCListenerList.remove(pickListeners, l);
    }

    /**
     * Remove a range.
     * @param range The range to be removed.
     */
    public void removeRange(JCRange range)
    {
	scale.removeRange(range);
    }

    /**
     * Removes a tick from the gauge.
     * @param tick Tick to be removed.
     */
    public void removeTick(JCTick tick)
    {
	scale.removeTick(tick);
    }

    public void sendPickEvent(JCGaugePickEvent pe)
    {
	// Listeners are called in the order the listener list keeps them.
	Enumeration e = JCListenerList.elements(pickListeners);
	while (e.hasMoreElements())
	    ((JCGaugePickListener)e.nextElement()).pick(pe);
    }

    /**
     * Resets's the gauge's about string. <br>
     * Note: This has no effect
     * @param about The new gauge about string.
     */
    public void setAbout(String about)
    {
        // can't set about for this gauge
    }    
    
    /**
     * Sets the gauge footer
     * @param component The footer to set
     */
    public void setFooter(JComponent component)
    {
	// A null argument is ignored, so there is always a footer. The header, gauge area and legend
	// setters behave the same way.
	if (component == null) return;
        if (footer != null) remove(footer);
	footer = component;
        add(footer);
    }

    /**
     * Sets the gauge area
     * @param gaugeArea The gauge area to set
     */
    public void setGaugeArea(JCGaugeArea gaugeArea)
    {
        if (gaugeArea == null) return;
        // The old component is removed first so the layout never holds two of it.
        if (this.gaugeArea != null) remove(this.gaugeArea);
        this.gaugeArea = gaugeArea;
	add(this.gaugeArea);
    }    

    /**
     * Sets the gauge header
     * @param component The header to set
     */
    public void setHeader(JComponent component)
    {
	if (component == null) return;
        if (header != null) remove(header);
	header = component;
        add(header);
    }

    /**
     * Sets the image to use as the gauge face
     * @param image The image of the gauge face
     */
    public void setImage(Image image)
    {
	this.image = image;
	// Changing the image or the scaling mode triggers a full redraw.
	redraw();
    }

    /**
     * Sets the scales used by the gauge's indicators
     * @param indicatorScale The new indicator scale
     */
    protected void setIndicatorScales(JCScale indicatorScale)
    {
        if (indicators == null) return;
	Enumeration e = indicators.elements();
	while(e.hasMoreElements()) ((JCAbstractIndicator)e.nextElement()).setScale(indicatorScale);
    }
    
    /**
     * Sets the legend
     * @param comp The legend to set
     */
    public void setLegend(JCLegend comp)
    {
	if (comp == null) return;
        if (legend != null) remove(legend);
	legend = comp;
        add(legend);
    }    
    
    /**
     * Sets the scales used by the gauge's needles
     * @param needleScale The new needle scale
     */
    protected void setNeedleScales(JCScale needleScale)
    {
        if (needles == null) return;
	Enumeration e = needles.elements();
	while(e.hasMoreElements()) ((JCAbstractNeedle)e.nextElement()).setScale(needleScale);
    }

    /**
     * Sets whether the gauge is allowed to redraw itself.
     * @param repaintEnabled Whether the gauge is allowed to redraw itself.
     */
    public void setRepaintEnabled(boolean repaintEnabled)
    {
	this.repaintEnabled = repaintEnabled;
	// Turning repainting back on repaints at once to pick up changes made while it was off.
	if (repaintEnabled) repaint();
    }

    /**
     * Sets whether to scale the image or use the image's natural
     * size instead.
     * @param scaleImage Whether to scale the image or use the image's natural
     *         size instead.
     */
    public void setScaleImage(boolean scaleImage)
    {
	this.scaleImage = scaleImage;
	redraw();
    }

    /**
     * Sets whether to have the needles and indicators "snap" to
     * the values shown on the scale when the mouse is dragged.
     * Default value is <code>false</code>.
     */
    public void setSnapToValue(boolean snap)
    {
	snapToValue = snap;
    }
}
