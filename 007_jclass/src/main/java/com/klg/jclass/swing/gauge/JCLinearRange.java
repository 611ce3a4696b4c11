/*
 * Draws a band of a linear scale between startValue and stopValue, either as a filled rectangle or
 * as images. paintComponent clamps the values, returns early on an empty range, turns the scale
 * rectangle into a pixel rectangle with getLinearRangeSize, and then fills it or calls drawImage.
 * When both images are set and scaled, the foreground image covers only the fraction
 * foregroundCoverage of the band, measured along maskOrientation. The setters repaint only when
 * the owning gauge has repainting enabled.
 */
package com.klg.jclass.swing.gauge;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * A class to represent a range within the linear scale.
*/
public class JCLinearRange extends JCAbstractRange {

    /**
     * Only these two values are accepted for maskOrientation, and setMaskOrientation ignores any
     * other value.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    
    protected Image foregroundImage;
    protected Image backgroundImage;
    
    /**
     * Fraction from 0 to 1 of the band over which the foreground image shows; the setter clamps it
     * to that range.
     */
    protected double foregroundCoverage = 0.0;
    protected int maskOrientation = HORIZONTAL;

    public JCLinearRange(Color fgColor, JCLinearScale scale,
                         double startValue, double stopValue, 
                         double innerExtent, double outerExtent) {
        super (fgColor, scale, startValue, stopValue, innerExtent, outerExtent);
    }

    /**
     * If both images are set and scaleImage is off, only the foreground image is drawn, at its
     * natural size. If only one image is set, it is stored in image and drawn.
     */
    protected void drawImage(Graphics g, Rectangle r) {
        JLabel label = new JLabel();
        if (backgroundImage != null && foregroundImage != null) {
            if (scaleImage) {
                g.drawImage(backgroundImage, r.x, r.y, r.width, r.height, getForeground(), label);
                // The current clip is saved so that it can be restored after the foreground is
                // drawn and later painting is not limited to the coverage area.
                Rectangle clip = (Rectangle)g.getClip();
                Rectangle fgRectangle = null;
                switch (maskOrientation) {
                    case HORIZONTAL:
                        // The foreground is clipped from the left edge. For example, a width of
                        // 200 with a coverage of 0.25 shows the leftmost 50 pixels.
                        fgRectangle =  new Rectangle(r.x, r.y, (int)(r.width * foregroundCoverage),
                                              r.height);
                        break;                        
                    case VERTICAL:
                        // The foreground is clipped from the top edge. For example, a height of 80
                        // with a coverage of 0.5 shows the top 40 pixels.
                        fgRectangle =  new Rectangle(r.x, r.y, r.width,
                                              (int)(r.height * foregroundCoverage));
                        break;                        
                }
                g.setClip(fgRectangle);
                g.drawImage(foregroundImage, r.x, r.y, r.width, r.height, getForeground(), label);
                g.setClip(clip);
            } else {
                g.drawImage(foregroundImage, r.x, r.y, getForeground(), label);
            }
        } else {
            // When only one image is set, the background image takes priority over the foreground
            // image.
            if (backgroundImage != null) {
                image = backgroundImage;
            } else if (foregroundImage != null) {
                image = foregroundImage;
            }
            if (scaleImage) {
                g.drawImage(image, r.x, r.y, r.width, r.height, getForeground(), label);
            } else {
                g.drawImage(image, r.x, r.y, getForeground(), label);
            }
        }
    }

    public Image getBackgroundImage() {
        return backgroundImage;
    }

    public double getForegroundCoverage() {
         return foregroundCoverage;
    }

    public Image getForegroundImage() {
        return foregroundImage;
    }
    
    /**
     * This returns the background image, matching setImage, which stores its argument as the
     * background.
     */
    public Image getImage() {
        return backgroundImage;
    }

    /**
     * Gets the size of the range.
     * @param scale JCLinearScale.
     * @param scaleSize Rectangle.
     */
    public Rectangle getLinearRangeSize(JCLinearScale scale, Rectangle scaleSize) {
        JCLinearScale.Orientation orientation = scale.getOrientation();
        JCAbstractScale.Direction direction = scale.getDirection();
        
        // Cap start & stop vals at min and max.
        double min = scale.getMin();
        double max = scale.getMax();
        double start = GaugeUtil.clamp(startValue, min, max);
        double stop = GaugeUtil.clamp(stopValue, min, max);
 
        // Reverse direction if we need to.
        if (direction.equals(JCAbstractScale.Direction.BACKWARD) ^ orientation == JCLinearScale.Orientation.VERTICAL){
            // The values are mirrored when the scale is BACKWARD and horizontal, or FORWARD and
            // vertical. For example, with min 0 and max 100, a start of 20 becomes 80.
            stop = max - stop + min;
            start = max - start + min;
        }

        // If we've got an image, inner & outer extents not > 1.0
        if (backgroundImage != null || foregroundImage != null) {
            // These assignments cap the stored fields themselves, so the reduced extents remain
            // after this call returns.
            if (innerExtent > 1.0) innerExtent = 1.0;
            if (outerExtent > 1.0) outerExtent = 1.0;
        }
          
        // Translate the val to a pixel location.        
        int x, y, w, h;
        if (orientation == JCLinearScale.Orientation.VERTICAL){
            y = GaugeUtil.valueToPosition(start, min, max, scaleSize.y, scaleSize.y + scaleSize.height);
            int y2 = GaugeUtil.valueToPosition(stop, min, max, scaleSize.y, scaleSize.y + scaleSize.height);
            h = (y2 - y);
            // The extents are fractions of the scale's cross size. For example, a width of 100
            // with inner 0.25 and outer 0.75 gives an x offset of 25 and a w of 50.
            x = (scaleSize.x + (int)(scaleSize.width * innerExtent));
            w = (scaleSize.x + (int)(scaleSize.width * outerExtent)) - x;

            // On a FORWARD vertical scale the values were mirrored, so start 20 and stop 60 became
            // 80 and 40. The rectangle is therefore anchored at the stop position and its height
            // is negated.
            if (direction.equals(JCAbstractScale.Direction.FORWARD)) {
                y = y2;
                h = -h;
            }
        } else {
            x = GaugeUtil.valueToPosition(start, min, max, scaleSize.x, scaleSize.x + scaleSize.width);
            int x2 = GaugeUtil.valueToPosition(stop, min, max, scaleSize.x, scaleSize.x + scaleSize.width);
            w = (x2 - x);
            y = (scaleSize.y + (int)(scaleSize.height * innerExtent));
            h = (scaleSize.y + (int)(scaleSize.height * outerExtent)) - y;

            // On a BACKWARD horizontal scale the values were mirrored, so the rectangle starts at
            // the stop position and its width is negated.
            if (direction.equals(JCAbstractScale.Direction.BACKWARD)) {
                x = x2;
                w = -w;
            }
        }
 
        return new Rectangle(x, y, w, h);
    }

    // Returns the scale as a LinearScale.
    protected JCLinearScale getLinearScale (){ 
        return (JCLinearScale)getScale();
    }

    public int getMaskOrientation() {
        return maskOrientation;
    }

    /**
     * The range takes the scale's preferred size, which is its parent's full size.
     */
    public Dimension getPreferredSize() {
        return getLinearScale().getPreferredSize();
    }

    /**
     * Draws this component.
     * @param g Graphics.
     */
    public void paintComponent(Graphics g){
        JCLinearScale scale = getLinearScale();

        // Return if it's not visible, or if min >= max, innerExtent >= outerExtent, or start >= stop.
        double min = scale.getMin();
        double max = scale.getMax();
        double start = GaugeUtil.clamp(startValue, min, max);
        double stop = GaugeUtil.clamp(stopValue, min, max);
        // The check runs after clamping, so a range lying wholly outside the scale draws nothing.
        // For example, with max 100, a start of 120 and a stop of 150 both clamp to 100.
        if ((isVisible() == false) || (min >= max) || 
            (innerExtent >= outerExtent) || (start >= stop))
            return;

        Rectangle r = scale.getScaleSize();
        Rectangle rangeR = getLinearRangeSize(scale, r);

        // Drawing happens on a copy of the Graphics so that clip changes in drawImage do not
        // affect the caller's Graphics. The copy is disposed afterwards.
        Graphics rg = g.create();
        if (backgroundImage != null || foregroundImage != null) {
            drawImage(rg, rangeR);
        } else {
            // The fill uses whatever colour the Graphics already holds, because no colour is set
            // here.
            rg.fillRect(rangeR.x, rangeR.y, rangeR.width, rangeR.height);
        }
        rg.dispose();
    }
    
    /**
     * Repaints this component if appropriate.
     */
    public void redraw(){
        if (super.getScale().getGauge().getRepaintEnabled() == true ){
            repaint();
        }
    }

    public void setBackgroundImage(Image image) {
        this.backgroundImage = image;
        // image is also set so that the single-image path in drawImage draws this image.
        this.image = this.backgroundImage;
        redraw();
    }

    public void setForegroundCoverage(double foregroundCoverage) {    
        this.foregroundCoverage = foregroundCoverage;    
        // For example, a coverage of 1.3 is stored as 1.0, and -0.2 is stored as 0.0.
        if (this.foregroundCoverage < 0.0)   
            this.foregroundCoverage = 0.0;
        if (this.foregroundCoverage > 1.0)   
            this.foregroundCoverage = 1.0;
        // Coverage only affects drawing when both images are present, so a redraw is requested
        // only in that case.
        if (foregroundImage != null && backgroundImage != null) {
            redraw();
        }
    }

    public void setForegroundImage(Image image) {
        this.foregroundImage = image;
        redraw();
    }

    public void setImage(Image image) {
        // The foreground image is cleared, so drawImage takes the single-image path and draws this
        // image.
        this.image = image;
        this.backgroundImage = image;
        this.foregroundImage = null;
        redraw();
    }

    public void setMaskOrientation(int maskOrientation) {
        if (maskOrientation != HORIZONTAL &&
            maskOrientation != VERTICAL) 
            return;
        this.maskOrientation = maskOrientation;
        if (foregroundImage != null && backgroundImage != null) {
            redraw();
        }
    }
}
