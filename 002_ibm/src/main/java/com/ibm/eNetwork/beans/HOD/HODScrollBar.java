package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.gui.HScrollbar;

public class HODScrollBar extends HScrollbar {
    public final static int DEFAULT_WIDTH = 15;

    private int origin = 0;
    private int extent = 0;
    private int spare  = 0;

    /**
     * Constructs a scroll bar; the arguments are passed
     * unchanged to <code>HScrollbar</code>.
     */
    public HODScrollBar(int kind, int inExtent, int inPageStep, int inUnitIncrement, int panel ) {
	super(kind,inExtent, inPageStep, inUnitIncrement, panel);
    }
   
   /**
    * Returns the width of the scroll bar, or DEFAULT_WIDTH
    * if it has no size yet.
    */
    public int getWidth() {
    	// The size is 0 before layout, so DEFAULT_WIDTH is reported until then.
    	int width = getSize().width;
	    if ( width <= 0 )
    		width = DEFAULT_WIDTH;
    
    	return width;
    }
    
            /**
     * Reset the scroll bar
     * 
     * @param newOrigin the new origin of the view.
     * @param size      the size of the virtual model.
     * @param extent    the size of the extent represented by the scroll bar.
     * 			   Usually the size of the actual window.
     */
    public void updateSize( int newOrigin, int size, int extent ) {
     	int value 		= getValue();
     	int newExtent 	= 0;
     	int minValue 	= 0;
     	// The extent terms cancel, so maxValue = newOrigin + size, e.g. origin 10, size 100 gives
     	// 110. The extent is kept only when maxValue is positive.
     	int maxValue 	= newOrigin + (size - extent) + extent;
     	if (maxValue>0) {
     		newExtent	= extent;
     	}
     	
     	// when the origin changes the value is shifted by
     	// the distance the origin moved
     	if( origin != newOrigin) {
	     	if( origin < newOrigin) {
	     		value = value + (newOrigin - origin);
	     	} else {
	     		value = value - (origin - newOrigin);
	     	}
     	}

     	// A value past the new maximum is moved to maxValue minus the kept extent.
     	if(value > maxValue) {
     		value = maxValue - newExtent;
     	}
     	
     	origin		= newOrigin;
     	this.extent	= maxValue;
     	
     	setValues(value,newExtent,minValue,maxValue);
    }
    
    /**
     * Query the current head position
     *
     */
     public int getPosition() {
     	// Position relative to the origin, e.g. value 25 with origin 10 gives 15.
     	return getValue() - origin;
     }

    public void setPSViewable(){
    	setValue(origin);
    }
}
