package com.klg.jclass.util.swing;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Makes icons from pixel maps: each string is one row, each character one pixel, drawn in the
 * colour set for that character (others, such as space, stay transparent).
 */
public class JCIconCreator {
    protected int width, height;
    protected Map colors = new HashMap();
    protected String[] pixels;

    /**
     * BufferedImage rejects a width or height of 0 or less when getIcon runs.
     */
    public JCIconCreator(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setColor(char c, Color color) {
        // Setting the same character again replaces its colour.
        colors.put(Character.valueOf(c), color);
    }

    public void setPixels(String[] pixels) {
        this.pixels = pixels;
    }

    public ImageIcon getIcon() {
        // An ARGB image starts with every pixel transparent.
        BufferedImage im = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        if (pixels != null) {
            // Rows past height and characters past width are ignored. Short rows or too few rows
            // leave the rest transparent.
            for (int y = 0; y < Math.min(height, pixels.length); y++) {
                String row = pixels[y];
                for (int x = 0; x < Math.min(width, row.length()); x++) {
                    Color c = (Color)colors.get(Character.valueOf(row.charAt(x)));
                    // The colour's alpha is kept.
                    if (c != null) im.setRGB(x, y, c.getRGB());
                }
            }
        }
        return new ImageIcon(im);
    }

    /** Forgets the colours and pixels. */
    public void clear() {
        // Width and height stay.
        colors.clear();
        pixels = null;
    }

    /** Returns an icon of an encoded image (GIF, JPEG or PNG bytes). */
    public static ImageIcon getIcon(byte[] encodedImage) {
        return new ImageIcon(encodedImage);
    }
}
