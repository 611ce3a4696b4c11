package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.beans.HOD.event.BlinkRemapEvent;
import com.ibm.eNetwork.beans.HOD.event.BlinkRemapListener;

import java.awt.Color;
import java.util.Properties;
import java.util.Vector;

public class BlinkRemapModel extends com.ibm.eNetwork.beans.HOD.HODBean {

    private Vector listeners = new Vector();

    // current blink state
    int state = BlinkRemapModel.OFF_HOST_COLOR;
    // current mapped blink color, -1 when no color is mapped
    long color = -1;
    // if the cursor is in the blinking field or not
    boolean cursorState = false;

    //
    // this mask use to separate between foreground and background color
    //
    public final static long FG_R_MASK      = 0x0000000000FF0000L;
    public final static long FG_G_MASK      = 0x000000000000FF00L;
    public final static long FG_B_MASK      = 0x00000000000000FFL;
    /**
     * Background components sit 32 bits above the foreground ones, matching the offset used in
     * toRGB. The top byte is left for the blink type constants.
     */
    public final static long BG_R_MASK      = 0x00FF000000000000L;
    public final static long BG_G_MASK      = 0x0000FF0000000000L;
    public final static long BG_B_MASK      = 0x000000FF00000000L;

    /**
     * Only OFF_MAPPED_COLOR makes the model keep a mapped color.
     */
    public final static int  BLINK          = 0;
    public final static int  OFF_HOST_COLOR = 1;
    public final static int  OFF_MAPPED_COLOR  = 2;
    //
    // blink default mapping, no need to set any color attribute
    //
    public final static long DEFAULT_BLINK  = 0xF000000000000000L;
    //
    // blink mapped, need to set color attribute
    //
    public final static long MAPPED_BLINK   = 0xF100000000000000L;
    /**
     * remap treats these like MAPPED_BLINK: state, color and cursor are taken from the data.
     */
    public final static long MAPPED_INIT_BLINK = 0xF200000000000000L;
    public final static long MAPPED_CANCEL_BLINK = 0xF300000000000000L;
    //
    // the model state is left unchanged, the data is only passed on
    // to the listeners
    //
    public final static long MAPPED_IGNORE_BLINK = 0xF400000000000000L;
    
    public final static String BLINK_REMAP_MODEL_TRACE_NAME = "BlinkRemapModel_Trace";

    public final static String BLINK_STATE_PROPERTY = "blinkState";
    public final static String BLINK_CURSOR_PROPERTY = "blinkCursor";
    public final static String BLINK_COLOR_PROPERTY = "blinkColor";
    
    // foreground color used when no blink color is mapped
    public static Color DEFAULT_BLINK_COLOR = Color.orange;


    public String getTraceName() {

        return BLINK_REMAP_MODEL_TRACE_NAME;
    }

    public synchronized void addBlinkRemapListener(
        BlinkRemapListener listener
    ) {
        listeners.addElement(listener);
    }

    public synchronized void removeBlinkRemapListener(
        BlinkRemapListener listener
    ) {
        listeners.removeElement(listener);
    }

    /**
     * Sends the remap data to a snapshot of the registered listeners.
     *
     * @param data
     */
    private void notifyListeners(BlinkRemapData data) {
        
        // Listeners are copied under the lock so one can add or remove listeners during a callback
        // without affecting this round. Each listener gets its own event.
        int i = 0;
        Vector v;

        synchronized (this) {
            v = (Vector) listeners.clone();
        }

        while (i < v.size()) {
            ((BlinkRemapListener) v.elementAt(i)).remapBlink(
                    new BlinkRemapEvent(this, data));

            i++;
        }
    }

    // perform the blink mapping
    public void remap(BlinkRemapData data) {

            // The model state stays untouched, but listeners are still told.
            if ( data.getMappedType() == (BlinkRemapModel.MAPPED_IGNORE_BLINK )) {
                // don't do anything, simply send the remap data to all the listeners
                notifyListeners(data);
                return;
                
            } else {

		if (data.getMappedType() == BlinkRemapModel.DEFAULT_BLINK) {
                        color = -1;
                        state = BlinkRemapModel.OFF_HOST_COLOR;
                        cursorState = false;
                } else {
                        state = data.getState();

                        // A state outside these three, such as -1 from the short BlinkRemapData
                        // constructor, is stored but leaves color as it was.
                        switch(state) {
                            case BlinkRemapModel.BLINK:
                            case BlinkRemapModel.OFF_HOST_COLOR:
                                color = -1;
                            break;
                            case BlinkRemapModel.OFF_MAPPED_COLOR:
                                color = data.getColor();
                            break;
                        }
			cursorState = data.getCursorState();
                }
                      
                notifyListeners(data);

            }
    }

    protected void init() {}

    protected Properties initDefaults() {

        return new Properties();
    }

    /**
     * Packs the color components; background colors are stored 32 bits higher.
     *
     * @param foreground
     * @param r
     * @param g
     * @param b
     *
     * @return long
     */
    public static long toRGB(boolean foreground, int r, int g, int b) {

        // "+" binds tighter than "<<", so each shift is 8*n+offset. For example,
        // toRGB(true,255,128,0) is 0xFF8000, and the background form is 0x00FF800000000000.
        // Components are not masked, so values above 255 spill into the next component.
        long rgb = 0;
        long lr = (long) r;
        long lg = (long) g;
        long lb = (long) b;
        int offset = 0;

        if (!foreground)
            offset = 32;

        rgb = (lr << 8 * 2 + offset) + (lg << 8 * 1 + offset) + (lb << 8 * 0
                                                             + offset);

        return rgb;
    }
    
    public static long toRGB(boolean foreground, Color color) {

        int offset = 0;

        if (!foreground)
            offset = 32;

        return ((long) color.getRed() << 8 * 2 + offset)
               + ((long) color.getGreen() << 8 * 1 + offset)
               + ((long) color.getBlue() << 8 * 0 + offset);
    }

    /**
     * Unpacks the foreground or background color components.
     *
     * @param foreground
     * @param RGB
     *
     * @return int[]
     */
    public static int[] fromRGB(boolean foreground, long RGB) {

        // The inverse of toRGB: 0x00FF800000000000 read as background gives {255,128,0}. The masks
        // clear the top byte, so the signed shift never brings in sign bits.
        int rgbValues[] = new int[3];

        if (foreground) {
            rgbValues[0] = (int) ((RGB & BlinkRemapModel.FG_R_MASK) >> 8 * 2);
            rgbValues[1] = (int) ((RGB & BlinkRemapModel.FG_G_MASK) >> 8 * 1);
            rgbValues[2] = (int) ((RGB & BlinkRemapModel.FG_B_MASK) >> 8 * 0);
        } else {
            rgbValues[0] = (int) ((RGB & BlinkRemapModel.BG_R_MASK) >> 8 * 6);
            rgbValues[1] = (int) ((RGB & BlinkRemapModel.BG_G_MASK) >> 8 * 5);
            rgbValues[2] = (int) ((RGB & BlinkRemapModel.BG_B_MASK) >> 8 * 4);
        }

        return rgbValues;
    }

    public int getState() {
        return state;
    }
    
    public Color getColor(boolean foreground) {
        // -1 means no mapped color, so orange foreground on black is used.
        if (color == -1)
            return foreground ? DEFAULT_BLINK_COLOR : Color.black;
        else
        {
            int RGB[] = BlinkRemapModel.fromRGB(foreground, color);
            return new Color(RGB[0], RGB[1], RGB[2]);
        }
    }
    
    public boolean getCursorState() {
        return cursorState;
    }
}
