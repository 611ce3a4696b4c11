package com.klg.jclass.swing.gauge;

import com.klg.jclass.util.JCNumberUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The JCAbstractTick class is the base class for the ticks
 * drawn on a JCScale.
 * 
 * @see JCScale
 */
public abstract class JCAbstractTick extends JComponent implements JCTick, java.io.Serializable
{
    static final long serialVersionUID   = 6997480289846291634L;

    protected JCScale        scale;
    protected boolean        automatic      = true;
    protected double         startValue;
    protected double         stopValue ;
    protected double         incrementValue = 10;
    protected boolean        precisionUseDefault  = true;
    protected int            precision      = 0;
    protected double         tickWidth      = 2.0;
    protected boolean        reversed       = false;

    protected boolean        drawLabels     = true;
    protected boolean        drawTicks      = true;
    protected double         labelExtent    = 0.8 ;
    /* used only for circular tick */
    protected double         innerExtent    = 0.85;
    protected double         outerExtent    = 1.0 ;

    protected Color          tickColor      = Color.black;
    protected JCTickStyle    tickStyle      = JCTickStyle.LINE;
    protected Color          fontColor      = Color.black;
    protected JCLabelGenerator labelGenerator;

    /**
     * Construct a default JCAbstractTick.
     * 
     * @param s  The parent scale.
     * @param st The starting value.
     * @param sp The stopping value.
     */
    public JCAbstractTick(JCScale s, double st, double sp)
    {
        // Other fields keep their defaults and no font is set; calcTicks then measures with a
        // fallback font.
        super();
        scale        = s;
        startValue   = st;
        stopValue    = sp;
    }
    
    /**
     * Create a JCAbstractTick to be placed on a JCScale. 
     * 
     * @param s                  The parent scale.
     * @param automatic          Whether the start and stop values should be computed
     *                           automatically.
     * @param st                 The start value of the tick values to display 
     *                           on the tick scale.
     * @param sp                 Upper bound for the ticks displayed 
     *                           on the tick scale.
     * @param inc                The increment value between ticks. If two
     *                           tick labels have values of 0.1 and 0.2 respectively,
     *                           the increment value is 0.1.
     * @param precisionSpecified Whether the precision should be calculated 
     *                           automatically.
     * @param prec               If precisionSpecified is set to false, this 
     *                           specifies the precision of the number
     *                           shown by the tick labels.
     * @param tickWidth          The "width" of the tick.
     * @param drawLabels         Whether the labels should be drawn.
     * @param drawTicks          Whether the ticks should be drawn.
     * @param labelExtent        For circular gauges the label's distance,
     *                           as a fraction of the radius.
     * @param innerExtent        For circular gauges the tick inner extent.
     * @param outerExtent        For circular gauges the tick outer extent.
     * @param tickColor          The tick color.
     * @param tickStyle          The tick style (Line, Triangle, etc).
     * @param labelFont          The font used for the labels.
     * @param labelColor         The color to apply to the label text.
     */
    public JCAbstractTick(JCScale  s,
                          boolean  automatic,
                          double   st,
                          double   sp,
                          double   inc,
                          boolean  precisionSpecified,
                          int      prec,
                          double   tickWidth,
                          boolean  drawLabels,
                          boolean  drawTicks,
                          double   labelExtent,
                          double   innerExtent,
                          double   outerExtent,
                          Color    tickColor,
                          JCTickStyle tickStyle,
                          Font     labelFont,
                          Color    labelColor)
    {

        this.scale = s;
        this.automatic = automatic;
        this.startValue = st;
        this.stopValue  = sp;
        this.incrementValue = inc;
        // The argument is stored as is, so passing true means the precision is computed
        // automatically.
        this.precisionUseDefault = precisionSpecified;
        this.precision  = prec;
        this.tickWidth  = tickWidth;
        this.drawLabels = drawLabels;
        this.drawTicks  = drawTicks;
        this.labelExtent= labelExtent;
        this.innerExtent= innerExtent;
        this.outerExtent= outerExtent;
        this.tickColor  = tickColor;
        this.tickStyle  = tickStyle;
        this.fontColor  = labelColor;
        this.setFont(labelFont);
    }

    /**
     * Compute the precision automatically.
     */
    protected void calcPrecision(double min, double max)
    {
        // True means compute it; false keeps the value given to setPrecision or the constructor.
        if (precisionUseDefault)
        {
            // An empty or inverted range sizes the precision from the magnitude of max alone.
            if (max <= min)
                this.precision = JCNumberUtil.nicePrecision(Math.abs(max));
            else
                this.precision = JCNumberUtil.nicePrecision(max - min);
        }
    }

  // Computes nice start, stop and increment values for the available space.
  protected void calcTicks(Graphics g, int availableSpace)
  {
    double axisMin, axisMax, myInc;
    double niceAxisMin, niceAxisMax;
    double axisSpace; 
    double eps, lastMin, lastMax;
    int    iter, tickSpace;

    axisMin = scale.getMin(); 
    axisMax = scale.getMax();
    
    // Calculate the default precision
    calcPrecision(axisMin, axisMax);

    // Use precision to calc floor of min and ceiling of max
    niceAxisMin = JCNumberUtil.precFloor(this.precision, axisMin);
    niceAxisMax = JCNumberUtil.precCeil(this.precision, axisMax);

    // At extremely small ranges
    if (niceAxisMax <= niceAxisMin) {
        // Each pass sets max afresh to min plus one unit at the current digit, and the unit grows
        // tenfold. With precision 2 it tries +0.01, then +0.1, then +1, until max exceeds min.
        int tmpPrec = this.precision;
        do {
            niceAxisMax = niceAxisMin + Math.pow(10, -tmpPrec);
            tmpPrec--;
        } while (niceAxisMax <= niceAxisMin);
    }

    // Save the desired range
    axisMin = niceAxisMin;
    axisMax = niceAxisMax;

    Font f = getFont();
    if (f == null)
    {
        // The fallback font is only used for measuring here and is never set on the component.
        f = new Font("Helvetica", Font.PLAIN, 10);
    }
    FontMetrics fm = g.getFontMetrics(f);

    // At most three passes
    iter = 0;

    int labelSize, labelLeft, labelRight, labelMax;
    while (true)
    {
        niceAxisMin = JCNumberUtil.precFloor(this.precision, niceAxisMin);
        niceAxisMax = JCNumberUtil.precCeil(this.precision, niceAxisMax);

        // Remember the range this pass starts from
        lastMin = niceAxisMin;
        lastMax = niceAxisMax;

        // Half a unit one digit past the precision, used as the tolerance for comparing doubles.
        // For example, precision 2 gives 0.0005.
        eps = 0.5 * Math.pow(10, -this.precision-1);
        // See how much we need
        axisSpace = niceAxisMax - niceAxisMin;

        // Determine label width
        labelRight = fm.stringWidth(JCNumberUtil.format(niceAxisMax, this.precision));
        labelLeft = fm.stringWidth(JCNumberUtil.format(niceAxisMin, this.precision));
        labelMax = (labelRight > labelLeft) ? labelRight : labelLeft;

        if (drawTicks && drawLabels)
        {
            // Pixels each tick needs: the wider of the tick width and the wider end label. The two
            // end labels stand in for all labels.
            labelSize = Math.max((int)tickWidth, labelMax);
        } else if (drawTicks)
        {
            labelSize = (int)tickWidth;
        } else if (drawLabels)
        {
            labelSize = labelMax;
        } else
        {
            labelSize = 0;
        }

        // See how much space we have
        if (labelSize == 0)
            tickSpace = 0;
        else
            tickSpace = availableSpace / labelSize;

        // Can we fit enough labels (min 1)?
        if (tickSpace <= 0)
        {   
            // A zero increment means either nothing is drawn or not even one label fits. Then the
            // range is only kept non-empty and never snapped.
            myInc = 0;
        } else 
        {   
            // niceNum rounds up, so the increment is at least the span divided by tickSpace. The
            // label count then stays within tickSpace, but only while the quotient is at most ten
            // times 10^p, since nf tops out at 10.
            myInc = niceNum(axisSpace / tickSpace, -
                Math.min(JCNumberUtil.nicePrecision(niceAxisMax - niceAxisMin), this.precision),
                false);
        }
        if (myInc == 0)
        {
            // Avoid an empty range
            if (Math.abs(niceAxisMax - niceAxisMin) < eps)
            {
                niceAxisMax = niceAxisMin + 1;
            }
        } else 
        {
            // Compute the new ranges
            niceAxisMin = myInc * Math.floor(niceAxisMin/myInc);
            niceAxisMax = myInc * Math.ceil(niceAxisMax/myInc);
        }

        // No change from the start of this pass: a nice fit
        if (!(Math.abs(niceAxisMin-lastMin) > eps) && !(Math.abs(niceAxisMax-lastMax) > eps))
        {
            break;
        }

        // Shift min/max to be contained by the desired range;
        // stop when both ends could be shifted
        boolean shifted = true;
        // Trim an end by one increment only if the trimmed range still covers the desired range.
        // The loop stops when both ends were trimmed, or after the third pass (iter 0, 1, 2).
        if (niceAxisMax - myInc >= axisMax)
        {
            niceAxisMax -= myInc;
        } else
        {
            shifted = false;
        }
        if (niceAxisMin + myInc <= axisMin)
        {
            niceAxisMin += myInc;
        } else
        {
            shifted = false;
        }
        if (shifted || iter >= 2)
            break;
    	iter++;
    }
    // This overwrites start, stop and increment whatever the automatic flag says; callers choose
    // when to run it.
    startValue          = niceAxisMin;
    stopValue           = niceAxisMax;
    incrementValue      = myInc;
  }


/** 
 * Rounds a value to a "nice" number (1, 2, 5 or 10 times a power of ten).
 * 
 * @param  x Value to round
 * @param  p Precision
 * @param  round Whether to round to the nearest nice number instead of the next one up
 * @return The rounded (up or down) number
 */
public static double niceNum(double x, int p, boolean round)
{
   double nf;     /* nice, rounded fraction */

   // Zero gives zero. A negative x loses its sign, so the result is never negative.
   if (x == 0)
        return 0.0;

   if (x < 0)
        x = -x;

   double xLog = x / Math.pow(10, p);

   if (round)
   {
        // Round to the nearest of 1, 2, 5 and 10. For example, x 23 and p 1 give xLog 2.3 and a
        // result of 20.
        if (xLog < 1.5) nf = 1;
        else if (xLog < 3) nf=2;
        else if (xLog < 7) nf=5;
        else nf=10;
   } else 
   {
        // Take the next value up. The same x 23 and p 1 give 50. Above 10 the result stays at 10
        // times 10^p.
        if (xLog <= 1) nf = 1;
        else if (xLog <= 2) nf=2;
        else if (xLog <= 5) nf=5;
        else nf=10;
   }
   return nf * Math.pow(10, p);
}


    /**
     * Get the tick's automatic behavior (default : enabled). For example,
     * if automatic is set to true, increment and start/stop 
     * values will be calculated automatically.
     */
    public boolean getAutomatic()
    {
        return automatic;
    }

    /**
     * Retrieve whether tick labels are drawn.  Default is to draw them.  
     * @return Whether the tick labels are drawn.
     */
    public boolean getDrawLabels()
    {
        return drawLabels;
    }

    /**
     * Retrieve whether tick marks are drawn.  Default is to draw them.  
     * @return Whether the tick marks are drawn.
     */
    public boolean getDrawTicks()
    {
        return drawTicks;
    }

    /**
     * Get the font color.
     * 
     * @return  The font color.
     */
    public Color getFontColor()
    {
        return fontColor;
    }

    /**
     * The space between each tick's label. 
     * 
     * @return  The space between each tick's label. 
     */
    public double getIncrementValue()
    {
        return incrementValue;
    }

    /**
     * Retrieve the inner extent(circular gauges only) of the tick.
     * Relative to the radius of the underlying gauge.
     * 
     * @return   The inner extent of the tick.
     */
    public double getInnerExtent()
    {
        return innerExtent;
    }

    /**
     * Retrieve the label extent.  This extent is used to determine 
     * the placement of the tick labels.  Relative to the radius of
     * the underlying gauge.
     * 
     * @return   The extent where the labels will be placed.
     */
    public double getLabelExtent()
    {
        return labelExtent;
    }

    /**
     * Get the label generator.
     * 
     * @return  The label generator.
     */
    public JCLabelGenerator getLabelGenerator()
    {
        return labelGenerator;
    }

    /**
     * Retrieve the outer extent(circular gauges only) of the tick.
     * Relative to the radius of the underlying gauge.
     * 
     * @return   The outer extent of the tick.
     */
    public double getOuterExtent()
    {
        return outerExtent;
    }

    /**
     * Get the desired precision of the displayed tick values.
     * 
     * @return  The desired precision of the displayed tick values.
     */
    public int getPrecision()
    {
        return precision;
    }

    /**
     * Get whether the precision of the displayed tick values is calculated automatically.
     * 
     * @return  Whether the precision of the displayed tick values is calculated automatically.
     */
    public boolean getPrecisionUseDefault()
    {
        return precisionUseDefault;
    }

    /**
     * Get the parent scale.
     */
    public JCScale getScale()
    {
        return scale;
    }

    /**
     * The start value for displaying ticks on the 
     * associated scale.
     * 
     * @return  The start value for displaying ticks on the 
     * associated scale.
     */
    public double getStartValue()
    {
        return startValue;
    }

    /**
     * The stop value for displaying ticks on the 
     * associated scale.
     * 
     * @return  The stop value for displaying ticks on the 
     * associated scale.
     */
    public double getStopValue()
    {
        return stopValue;
    }

    /**
     * Get the color used to draw the tick.
     * 
     * @return The color used to draw the tick.
     */
    public Color getTickColor()
    {
        return tickColor;
    }

    /**
     * Get the style of the tick.
     * 
     * @return The style of the tick.
     */
    public JCTickStyle getTickStyle()
    {
        return tickStyle;
    }

    /**
     * Retrieve the tick width.
     * 
     * @return   The tick width.
     */
    public double getTickWidth()
    {
        return tickWidth;
    }

    /**
     * Whether the ticks and labels are reversed (inverted) with respect to the
     * way that the items are drawn on the gauge.
     * 
     * @return  Whether the ticks and labels are reversed.
     */
    public boolean isReversed()
    {
        return reversed;
    }

    /**
     * Paints this container's children only when labels are drawn.
     */
    public void paintChildren(Graphics g)
    {
        // Label children are hidden whenever drawLabels is false.
        if (drawLabels)
            super.paintChildren(g);
    }

    /**
     * Redraw this tick; calls redraw(false).
     */
    public void redraw()
    {
        redraw(false);
    }

    /**
     * Redraw this tick. Does nothing here; subclasses override it.
     * 
     * @param onlyIfParentNotNull Flag passed on to subclass implementations.
     */
    public void redraw(boolean onlyIfParentNotNull)
    {
    }
    /**
     * Redraw the labels that the scale displays along the 
     * tick marks. Does nothing here; subclasses override it.
     */
    public void redrawLabels()
    {
    }

    /**
     * Set this scale's automatic behavior (default : enabled). For example,
     * if automatic is set to true, increment and start/stop 
     * values will be calculated automatically.
     */
    public void setAutomatic(boolean automatic)
    {
        // No redraw here; the flag only matters to whoever runs calcTicks.
        this.automatic = automatic;
    }

    /**
     * Set whether tick labels ar drawn.
     * @param value  Whether the tick labels should be drawn.
     */
    public void setDrawLabels(boolean value)
    {
        this.drawLabels = value;
        redraw();
    }

    /**
     * Set whether tick marks are drawn.
     * @param value  Whether the tick marks should be drawn.
     */
    public void setDrawTicks(boolean value)
    {
        this.drawTicks = value;
        redraw();
    }

    /**
     * Set the color used to draw the labels.
     * 
     * @param fc The color used to draw the labels.
     */
    public void setFontColor(Color fc)
    {
        this.fontColor = fc;
        redraw(true);
    }

    /**
     * Set the space between each tick's label. 
     * 
     * @param inc  The space between each tick's label. 
     */
    public void setIncrementValue(double inc)
    {
        this.incrementValue = inc;
        redraw(true);
    }

    /**
     * Set the inner extent (used with circular gauges).
     * 
     * @param value  The inner extent value (used with circular gauges).
     */
    public void setInnerExtent(double value)
    {
        this.innerExtent = value;
        redraw();
    }

    /**
     * Set the label extent.  This extent is used to determine 
     * the placement of the tick labels, relative to the radius
     * of the underlying gauge.
     * 
     * @param value   The extent where the labels will be placed.
     */
    public void setLabelExtent(double value)
    {
        this.labelExtent = value;
        redraw(true);
    }

    /**
     * Set the generator that produces labels for the scale.
     * 
     * @param lg Generator itself.
     */
    public void setLabelGenerator(JCLabelGenerator lg)
    {
        // No redraw here; the new generator takes effect at the next repaint.
        this.labelGenerator = lg;
    }

    /**
     * Set the outer extent (used with circular gauges).
     * 
     * @param value  The outer extent value (used with circular gauges).
     */
    public void setOuterExtent(double value)
    {
        this.outerExtent = value;
        redraw();
    }

    /**
     * Set the precision of the displayed tick values.
     * 
     * @param p   The precision of the displayed tick values.
     */
    public void setPrecision(int p)
    {
        precision = p;
        redraw();
    }

    /**
     * Set (turned on by default) whether the tick label precision 
     * is calculated automatically or taken from setPrecision.
     * 
     * @param value  Whether the tick label precision is calculated automatically.
     */
    public void setPrecisionUseDefault(boolean value)
    {
        this.precisionUseDefault = value;
        redraw();
    }

    /**
     * Reverse the way that ticks and labels are being drawn.
     * 
     * @param value  Whether the ticks and labels order should be reversed on the scale.
     */
    public void setReversed(boolean value)
    {
        this.reversed = value;
        redraw();
    }

    /**
     * Set the start value for displaying ticks on the 
     * associated scale.
     * 
     * @param v  The start value.
     */
    public void setStartValue(double v)
    {
        startValue = v; 
        redraw(true);
    }

    /**
     * Set the stop value for displaying ticks on the 
     * associated scale.
     * 
     * @param v  The stop value.
     */
    public void setStopValue(double v)
    {
        stopValue = v;
        redraw(true);
    }

    /**
     * Set the color used to draw the tick.
     * 
     * @param tc The color used to draw the tick.
     */
    public void setTickColor(Color tc)
    {
        this.tickColor = tc;
        redraw();
    }

    /**
     * Set the style of the tick. 
     * Determined by the shape that the tick will take.
     * 
     * @param s   The tick style (Line, Triangle, etc). Default
     *            set to JCTickStyle.LINE.
     */
    public void setTickStyle(JCTickStyle s)
    {
        this.tickStyle = s;
        redraw();
    }

    /**
     * Set the tick width.
     * 
     * @param value The tick width (default 2).
     */
    public void setTickWidth(double value)
    {
        this.tickWidth = value;
        redraw();
    }

}
