package com.klg.jclass.swing.gauge;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The JCCenter draws a circular disc centered in the middle of circular 
 * gauges. Can also be used to draw images in the middle of the gauge 
 * (see setImage()).
 * 
 * @see JCCircularScale
 */
public class JCCenter extends JComponent implements java.io.Serializable
{
    static final long serialVersionUID = -1082954384206749087L;
    
    protected JCCircularScale scale; 
    protected java.awt.Image  image;
    protected java.awt.Color  foreground = Color.black;
    protected boolean         scaleImage = true;
    protected double          radius = 0.1;

    public JCCenter(JCCircularScale s)
    {
        super();
        this.scale        = s;
        setForeground(foreground);
    }
        
    public JCCenter(JCCircularScale s, Color c, double radius)
    {
        super();
        this.scale        = s;
        this.radius       = radius;
        setForeground(c);
    }

    public JCCenter(JCCircularScale s, Color c, Image img)
    {
        super();
        this.scale        = s;
        this.image        = img;
        setForeground(c);
    }

    protected void drawDisc(Graphics g)
    {
        g.fillArc(0, 0, getWidth(),getHeight(), 0 ,360);
    }

    protected void drawImage(Graphics g, Image img, Rectangle area)
    {
        // A fresh JLabel serves as the image observer.
        JLabel _label = new JLabel();

        if (scaleImage)
        {
            int x = area.x;
            int y = area.y;
            int w = area.width;
            int h = area.height;
	        // Scaled drawing fills the given area. The foreground color fills the image's
	        // transparent pixels.
	        g.drawImage(img, x, y, w, h, getForeground(), _label);
        }
        else
        {
	        // Unscaled drawing uses the image's own size at the area's corner.
	        g.drawImage(img, area.x, area.y, getForeground(), _label);
        }
    }

    protected Shape getCenterShape()
    {
        Shape shape = null; 
        JCCircularGauge cGauge = scale.getCircularGauge();
        double startAngle = GaugeUtil.normalizeAngle(scale.getStartAngle());
        double stopAngle  = GaugeUtil.normalizeAngle(scale.getStopAngle());

        // If we want the complete background, start from 
        // the gauge type's start angle.
        if (scale.getPaintCompleteBackground())
            startAngle = cGauge.getGaugeType().getStartAngle();
        
        // Make the stop angle follow the start angle.
        if (startAngle >= stopAngle)
        {
            // Stop is moved past start so the loop below runs forward. For example, start 300 and
            // stop 60 become 300 to 420.
            stopAngle += 360;
        }

        // Compute the center of this component as well 
        // as the width and height of the circular gauge.
        int dW, dH, pX, pY;
        Rectangle centerRegion = getBounds(); 
        
        // Gauge types other than these get a pie-slice polygon
        // instead of a complete disc.
        if ((cGauge.getGaugeType() != JCCircularGauge.GaugeType.FULL_CIRCLE && 
             cGauge.getGaugeType() != JCCircularGauge.GaugeType.TOP_HALF_CIRCLE &&
             cGauge.getGaugeType() != JCCircularGauge.GaugeType.LEFT_HALF_CIRCLE)
            )
        {
            // Points are stored as (radius, angle) pairs.
            Polygon region = new Polygon();		
            // The arc is sampled every 3 degrees, and the exact stop angle is added after the
            // loop.
            double incAngle = 3.0;
            double currentAngle = startAngle;
            
            // Radius of the center in pixels.
            double radius = this.radius*scale.getRadius();
	
            while (currentAngle < stopAngle)
            {
                // Polygon serves as storage for (radius, angle) pairs. Its int coordinates
                // truncate the radius to whole pixels and the angle to whole degrees.
                region.addPoint((int)radius,(int)currentAngle);
                currentAngle += incAngle;
            }
            // Add the last point.
            region.addPoint((int)radius,(int)stopAngle);
	
            // Set the clip by using a polygon.
            dW = cGauge.getGaugeArea().getBounds().width;
            dH = cGauge.getGaugeArea().getBounds().height;
            pX = centerRegion.x + getWidth()/2;  
            pY = centerRegion.y + getHeight()/2;
            Polygon clipRegion = new Polygon();
            // Starting and ending at the center makes the polygon a closed pie slice.
            clipRegion.addPoint(pX,pY);  
            
            // Transform the polar points into the 
            // corresponding polygon.
            for (int i = 0; i < region.npoints; i++)
            {
                // Degrees are turned into radians with 3.14 as pi. The y term is subtracted
                // because screen y grows downward.
                int pointX = pX + (int)(region.xpoints[i] * Math.cos(region.ypoints[i] * 3.14/180));
                int pointY = pY - (int)(region.xpoints[i] * Math.sin(region.ypoints[i] * 3.14/180));
	    	
                // Points are held to the gauge area's width and height on the high side only.
                if (pointX > dW)
                    pointX = dW;
                if (pointY > dH)
                    pointY = dH;

                clipRegion.addPoint(pointX,pointY);
            }
	    
            // Close the polygon at the center.
            clipRegion.addPoint(pX,  pY); 
            shape = clipRegion;
        }
        // Otherwise, just create a disk centered in the 
        // component.
        else
        {
            Ellipse2D.Double disc = new Ellipse2D.Double();
            disc.setFrame
                (centerRegion.x, 
                 centerRegion.y, 
                 getWidth(), 
                 getHeight());
            shape = disc;
        }
        return shape;
    }

    /**
     * Return the image drawn by this center.
     * 
     * @return The image drawn by this center. 
     */
    public Image getImage()
    {
        return this.image;
    }

    public Dimension getPreferredSize()
    {
        // The cast comes before doubling, so the size is always even. For example, scale radius
        // 105 times 0.1 gives 10.5, then 10, then 20.
        int minValue = (int)(scale.getRadius() * radius)*2;
        return new Dimension(minValue,minValue);
    }
    
    /**
     * Return the radius of this center.
     * 
     * @return The radius of this center.The value is
     * relative to the radius of the parent circular scale. 
     */
    public double getRadius()
    {
        return radius;
    }

    /**
     * Return the scale that owns this center.
     * 
     * @return The scale that owns this center. 
     */
    public JCCircularScale getScale()
    {
        return scale;
    }

    /**
     * Whether the image drawn by this center will be scaled.
     * 
     * @return If the image drawn by this center will be scaled.
     */
    public boolean getScaleImage()
    {
        return scaleImage;
    }

    public void paintComponent(Graphics g)
    {
        // Nothing is painted for an empty or inverted scale range, or for a zero radius with no
        // image.
        if (!isVisible() || scale == null)
            return;
        if (scale.getMin() >= scale.getMax())
            return;
        if (radius <= 0 && image == null)
            return;
        
        Graphics canvas = g.create();
        Rectangle centerRegion = getBounds();
        // getCenterShape and the fill use the bounds' x and y, so shifting back by them puts the
        // drawing at the component's origin.
        canvas.translate(-centerRegion.x, -centerRegion.y);
        
        // Back up the current clip
        Shape clip = g.getClip(); 

        // Clip the drawing to our shape.
        canvas.setClip(getCenterShape());
      
        // Now paint the whole area of the center.
        if (image != null)
        {
            if (scaleImage)
                drawImage(canvas, image, centerRegion);
            else
                drawImage(canvas, image, centerRegion);
        }
        else
            canvas.fillArc(centerRegion.x, centerRegion.y, getWidth(),getHeight(), 0 ,360);
        
        // Set the clip back to the original shape
        g.setClip(clip);

        // Dispose of the graphics we used during painting.
        canvas.dispose();
    }


    /**
     * Requests the display to repaint itself if the gauge
     * has repainting enabled.
     */
    public void redraw()
    {
        // The scale's gauge must be set, or this throws NullPointerException.
        if (scale.getGauge().getRepaintEnabled())
            repaint();
    }

    /**
     * Set the image to be drawn onto the JCCenter. 
     * If scaling
     * is set to true, the default, the image
     * will be scaled to fit the component. 
     * 
     * If an image is set on this property, it is used in place of the default
     * disk representing the center.
     * 
     * @param img The image to draw in the center.
     */
    public void setImage(java.awt.Image img)
    {
        this.image   = img;
        redraw();
    }

    /**
     * Set the radius of this center.
     * Value is relative to the radius of the parent circular scale.
     * <p>Values less than or equal to 0 are set to 0.
     *         
     * @param d  The radius of this center. 
     */
    public void setRadius(double d)
    {
        // NaN is not caught by this test and is stored as is.
        if (d <= 0.0)
            d = 0;
        this.radius = d;
        // revalidate rather than repaint, because the preferred size depends on the radius.
        revalidate();
    }

    /**
     * Set whether an image drawn onto the center should be
     * scaled to fit the component that draws
     * the object.
     * 
     * @param scaled If set to true, the image will be 
     * scaled automatically.
     */
    public void setScaleImage(boolean scaled)
    {
        scaleImage = scaled;
        redraw();
    }

}
