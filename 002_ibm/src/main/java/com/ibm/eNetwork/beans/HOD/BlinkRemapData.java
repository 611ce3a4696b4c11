package com.ibm.eNetwork.beans.HOD;

public class BlinkRemapData {
    private BlinkRemapModel model;

    // blink types
    private long mappedType;

    // blink color attribute, this attribute is 
    // not valid from default blink color mapping
    private int state;
                    
    // blink color, this color is going to be applicable
    // only if the blink color state is BlinkRemapModel.OFF_MAPPED_COLOR
    private long color;

    // if the cursor is in the blinking field, or not
    private boolean cursorState;

    /**
     * color is only used by the model when state is BlinkRemapModel.OFF_MAPPED_COLOR.
     */
    public BlinkRemapData(
        BlinkRemapModel model,
        long          mappedType,
        int           state,
        long          color,
        boolean       cursorState
    ) {
        this.model = model;
        this.mappedType = mappedType;
        this.state = state;
        this.color = color;
        this.cursorState = cursorState;
    }

    /**
     * state and color are set to -1, meaning none, and the cursor is outside the field. The model
     * ignores both values for DEFAULT_BLINK and MAPPED_IGNORE_BLINK.
     */
    public BlinkRemapData(
        BlinkRemapModel model,
        long          mappedType
    ) {
        this.model = model;
        this.mappedType = mappedType;
        this.state = -1;
	this.color = -1;
        this.cursorState = false;
    }

    public long getMappedType() {
        return mappedType;
    }
    
    public BlinkRemapModel getModel() {
        return model;
    }

    public int getState() {
        return state;
    }

    public long getColor() {
        return color;
    }

    public boolean getCursorState() {
        return cursorState;
    }
}
