/*
 * Holds a page's size and its four margins in points, a print scale, flags for scale-to-fit, smart
 * HTML paging and backgrounds, and a list of page decorations. A dirty flag records changes that
 * alter the printable area until a caller clears it.
 */
package ice.storm.print;

import java.util.Vector;

/**
 * Page size and margins in points, scale and paging options. Sides: 0 right, 1 top, 2 left,
 * 3 bottom.
 */
public class StormPageFormat {

    /**
     * By default the page is 595 by 842 points, with a 36-point margin on each side.
     */
    private double pageWidth = 595, pageHeight = 842;
    private final double[] margins = {36, 36, 36, 36};
    private double scale = 1.0;
    private boolean scaleToFit;
    /**
     * The flag starts true, so the first reader does its layout. Changing the size, a margin or
     * scale-to-fit sets it again, and so does setting a different scale.
     */
    private boolean imageableAreaChanged = true;
    private boolean htmlSmartPaging = true;
    private boolean backgroundVisible;
    private final Vector decoration = new Vector();

    public double getPageWidth() {
        return pageWidth;
    }

    public double getPageHeight() {
        return pageHeight;
    }

    public void setPageSize(double width, double height) {
        pageWidth = width;
        pageHeight = height;
        imageableAreaChanged = true;
    }

    /**
     * The side must be 0 to 3, or the array access throws.
     */
    public double getMargin(int side) {
        return margins[side];
    }

    public void setMargin(int side, double value) {
        margins[side] = value;
        imageableAreaChanged = true;
    }

    /** Width of the printed area, in document pixels at the scale. */
    public double getImageableWidth() {
        // With the defaults this is (595 - 36 - 36) / 1.0 = 523. At scale 0.5 the same page holds
        // 1046 document pixels.
        return (pageWidth - margins[0] - margins[2]) / scale;
    }

    public double getImageableHeight() {
        return (pageHeight - margins[1] - margins[3]) / scale;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        if (scale != this.scale) {
            this.scale = scale;
            imageableAreaChanged = true;
        }
    }

    public boolean isScaleToFitEnabled() {
        return scaleToFit;
    }

    public void setScaleToFitEnabled(boolean b) {
        scaleToFit = b;
        imageableAreaChanged = true;
    }

    public boolean hasImageableAreaChanged() {
        return imageableAreaChanged;
    }

    public void setImageableAreaChangedFlag(boolean b) {
        imageableAreaChanged = b;
    }

    public boolean isHtmlSmartPagingEnabled() {
        return htmlSmartPaging;
    }

    public void setHtmlSmartPagingEnabled(boolean b) {
        htmlSmartPaging = b;
    }

    public boolean isBackgroundVisible() {
        return backgroundVisible;
    }

    public void setBackgroundVisible(boolean b) {
        backgroundVisible = b;
    }

    /**
     * Returns the live list, so any decoration added to it belongs to this format.
     */
    public Vector getDecoration() {
        return decoration;
    }
}
