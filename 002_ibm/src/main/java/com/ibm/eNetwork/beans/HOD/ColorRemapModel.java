package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.beans.HOD.event.ColorRemapEvent;
import com.ibm.eNetwork.beans.HOD.event.ColorRemapListener;

import java.awt.Color;
import java.util.Properties;
import java.util.Vector;

/**
 * The Host On Demand Color Remap Model
 * <P>
 * Supports MVC desgin where the model is managed by the controller,
 * the ColorRemap class, and notifies viewers of when the model is
 * modified.
 **/
public abstract class ColorRemapModel extends HODBean {

	/**
	 * Mapping type for the host screen's text
	 **/
	public static final int TEXT = 0;

	/**
	 * Mapping type for the host screen's OIA
	 **/
	public static final int OIA = 1;

	/**
	 * Mapped type which restores the default colors
	 **/
	public static final long DEFAULT_COLOR          = 0xf000000000000000L;

	/**
	 * Mapped type when text attributes are changed
	 **/
	public static final long MAPPED_COLOR          = 0xf100000000000000L;

	/**
	 * Mapped type when Color Remap is initialized
	 **/
	public static final long MAPPED_INIT_COLOR     = 0xf200000000000000L;

	/**
	 * Mapped type when the Color Remap dialog is canceled
	 **/
	public static final long MAPPED_CANCEL_COLOR   = 0xf300000000000000L;

	/**
	 * Mapped type whose mappings are ignored
	 **/
	public static final long MAPPED_IGNORE_COLOR   = 0xf400000000000000L;

	/**
	 * Mapped type for Background Color
	 **/
	public static final long BACKGROUND_COLOR      = 0xf500000000000000L;


	/* Constants representing color codes */

	/** mask for red value in foreground color */
    static final long FG_R_MASK     = 0xff0000L;

	/** mask for green value in foreground color */
    static final long FG_G_MASK     = 0xff00L;

	/** mask for blue value in foreground color */
    static final long FG_B_MASK     = 0xffL;

	/** mask for red value in background color */
    static final long BG_R_MASK     = 0xff000000000000L;

	/** mask for green value in background color */
    static final long BG_G_MASK     = 0xff0000000000L;

	/** mask for blue value in background color */
    static final long BG_B_MASK     = 0xff00000000L;

	/** constant to indicate that attribute is not OIA attribute */
    public static final int NOT_OIA_ATTRIBUTE = 0;

	/** constant to indicate that attribute is the foreground color
	 * of an OIA attribute */
	public static final int OIA_FG_ATTRIBUTE = 1;

	/** constant to indicate that attribute is the background color
	 * of an OIA attribute */
	public static final int OIA_BG_ATTRIBUTE = 2;

    /**
     * OIA segment ids as passed to getOIAIndex; each subclass turns them into flat color slots.
     */
    static public final int OIA_STATUS          = 0;

    static public final int OIA_INFORMATION     = 1;

	static public final int OIA_ATTENTION       = 2;

	static public final int OIA_ERRORS          = 3;

	static public final int OIA_BACKGROUND      = 4;

	/** custom blue color used to represent some of the host colors */
    public static final Color CUSTOMBLUE = new Color(0x78, 0x90, 0xf0);

        // Vector of ColorRemapListener objects
    private Vector listeners = new Vector();

	// array of all the categories of color remap attributes,
	// set in init
    private ColorRemapCategory[] categories = null;

    private ColorRemap colorRemap = null;

	/** Array of currently mapped foreground colors */
    Color[] fgColors = null;

	/** Array of currently mapped background colors */
    Color[] bgColors = null;

    /**
     * Init the Color Remap Model with a set of categories - called by
     * the implementing class, e.g. @see ColorRemapModel3270
     **/
    protected void init(ColorRemapCategory[] categories) {
        this.categories = categories;  // save local copy

        int numAttributes = 0;

        // compute attribute array size
        for (int catIndex = 0; catIndex < this.categories.length; ++catIndex) {
            // Both color arrays hold one slot per attribute across all categories in order; for
            // 3270 that is 4+9+17+5+1 = 36.
            numAttributes += this.categories[catIndex].getAttributes().length;
        }
        fgColors = new Color[numAttributes];
        bgColors = new Color[numAttributes];

        // Needs categories set first and fills every slot, so no entry stays null after init.
        setDefaultColors();

    } // init()

    /**
     * get the foreground or background color mappings
     **/
    public Color[] getColorMapArray(boolean foregroundColor) {
        // The live arrays are returned, so changes made by the caller show up in the model.
        return (foregroundColor) ? fgColors : bgColors;
    }

    /**
     * get the array of catagories which define the related attributes
     **/
    public ColorRemapCategory [] getCategories() {
        return categories;
    }

    /**
     * Adds a ColorRemapListener to this Model when the model changes.
     **/
    public synchronized void addColorRemapListener(ColorRemapListener listener) {
        listeners.addElement(listener);
    }

    /**
     * Removes a ColorRemapListener from this Model.
     **/
    public synchronized void removeColorRemapListener(ColorRemapListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Notifies all ColorRemapListeners when the model changes.
     **/
    private void notifyListeners(ColorRemapData data) {

        Vector list;
        synchronized(this) {
            // Listeners are called on a copy taken under the lock, so a listener may add or remove
            // listeners during the callback without upsetting the loop.
            list = (Vector)listeners.clone();             // clone the listeners
        }
        for (int i = 0; i < list.size(); i++) {		      // process listeners to understand changes,
            ColorRemapListener target = (ColorRemapListener)list.elementAt(i);
            try {
                // Each listener gets its own event object; any exception from one listener is
                // swallowed so the rest are still told.
                target.remapColor(new ColorRemapEvent(this, data));
            }
            catch (Exception e) { }
        }
    }

    /**
     * Map the specified data (colors) to the color array,
     * and notify any listeners that the model changed.
     **/
    public void remap(ColorRemapData data) {
        // The colors are updated before listeners hear about it, so a listener reading
        // getColorMapArray sees the new values.
        applyMappings(data);
        notifyListeners(data);
    }

    /**
     * Map attributes from the Screen, OIA, and other areas of the host,
     * and apply new color mappings
     **/
    private void applyMappings(ColorRemapData data) {

        // Ignored mappings change nothing
        if (data.getMappedType() == MAPPED_IGNORE_COLOR) {
            // Ignored mappings are still passed on to listeners by remap, since only applyMappings
            // returns early.
            return;
        }

        // If the color mapping is for default colors,
        // then set the mappings and return
        if (data.getMappedType() == DEFAULT_COLOR) {
            setDefaultColors();
            return;
        }

        Vector mappings = data.getMappings();

        // A null mapping list changes nothing but is still handed to listeners.
        if (mappings == null) {
            return;
        }

        // Both lookups give {-1, -1} when the name is missing; then no mapping matches the screen
        // background branch and every index test against the OIA entry passes.
        int[] screenBGInd    = getCategoryAndAttribute("sBG");
        int[] oiaBGInd       = getCategoryAndAttribute("oOB");

        // Apply each mapping; a screen background mapping is spread
        // to the other backgrounds that are black
        for (int mapIdx = 0; mapIdx < mappings.size(); mapIdx++) {
            ColorRemapMapping curMap = (ColorRemapMapping)mappings.elementAt(mapIdx);
            // A mapping that hits the screen background attribute is not stored at its own slot;
            // it is spread across every other slot whose stored background is currently black.
            if (curMap.getCategory() == screenBGInd[0] && screenBGInd[1] == curMap.getAttribute()) {
                // the screen background is being set;  change the other black backgrounds
                int attInd = 0;
                for (int catIdx = 0; catIdx < categories.length; ++catIdx) {
                    if (catIdx > 0)
                        attInd += categories[catIdx-1].getAttributes().length;
                    for (int attIdx = 0; attIdx < categories[catIdx].getAttributes().length; ++attIdx) {
                        // Only the OIA background slot itself is passed over.
                        if (catIdx == oiaBGInd[0] && attIdx == oiaBGInd[1])
                            continue;  // skip the OIA background entry
                        Long bgColor = new Long(0);
                        try {
                            // Reads the stored property of the bean, not bgColors; with no
                            // ColorRemap bound, or on any failure, the value stays 0 and the slot
                            // is judged black.
                            bgColor = new Long(colorRemap.getLongProperty(categories[catIdx].getAttributes()[attIdx].getPropertyName()));
                        } catch (Exception e) {}
                        int[] newColor = fromRGB(false, bgColor.longValue());
                        Color compBG = new Color(newColor[0], newColor[1], newColor[2]);
                        if (this instanceof ColorRemapModel3270) {
                            // For the 3270 model the graphics category is left out of the
                            // black-background spread.
                            if (catIdx != ColorRemapModel3270.COLOR_REMAP_MODEL3270_GRAPHICS_CATEGORY) {
                                if (compBG.getRGB() == Color.black.getRGB()) {
                                    int[] changedColor = fromRGB(false, curMap.getColor());
                                    // attInd is the running flat offset of category catIdx, built
                                    // up from the earlier category lengths before the inner loop
                                    // starts.
                                    bgColors[attIdx + attInd] = new Color(changedColor[0], changedColor[1], changedColor[2]);
                                }
                            }
                        }
                        else {
                            if (compBG.getRGB() == Color.black.getRGB()) {
                                int[] changedColor = fromRGB(false, curMap.getColor());
                                bgColors[attIdx + attInd] = new Color(changedColor[0], changedColor[1], changedColor[2]);
                            }
                        }
                    }
                }
            }
            else {
                int attNum2 = 0;
                // Flat offset of the mapped category, e.g. 3270 category 2 begins at 4 + 9 = 13.
                for (int catNum = 0; catNum < curMap.getCategory(); catNum++) {
                    attNum2 += categories[catNum].getAttributes().length;
                }
                int[] rgb = fromRGB(true, curMap.getColor());
                fgColors[curMap.getAttribute() + attNum2] = new Color(rgb[0], rgb[1], rgb[2]);
                rgb = fromRGB(false, curMap.getColor());
                // This test uses AND on inequalities, so any mapping in the OIA
                // category or at the OIA background's attribute index keeps its own background as
                // mapped.
                if (curMap.getCategory() != oiaBGInd[0] && curMap.getAttribute() != oiaBGInd[1]) {
                    Color compBG = new Color(rgb[0], rgb[1], rgb[2]);
                    // A black mapped background is swapped for the current screen background
                    // property, so plain text follows the screen color instead of forcing black.
                    if (compBG.getRGB() == Color.black.getRGB()) {
                        Long bgColor = new Long(0);
                        try {
                            bgColor = new Long(colorRemap.getLongProperty("sBG"));
                        } catch (Exception e) {}
                        int[] newColor = fromRGB(false, bgColor.longValue());
                        bgColors[curMap.getAttribute() + attNum2] = new Color(newColor[0], newColor[1], newColor[2]);
                    }
                    else
                        bgColors[curMap.getAttribute() + attNum2] = compBG;
                }
                else {
                    // shares the OIA background's category or attribute index: use the mapped color as is
                    bgColors[curMap.getAttribute() + attNum2] = new Color(rgb[0], rgb[1], rgb[2]);
                }
            }
        }

    } // applyMappings()

    /**
     * Protectected method that can be overriden by subclasses;
     * does nothing by default.
     **/
    protected void init() {

    } // init()

    /**
     * set the default colors for the color remap model
     **/
    private void setDefaultColors() {

        // Flat slot numbering matches init's sizing: the i-th attribute of category c lands at the
        // total attribute count of categories 0..c-1 plus i, so the order of categories must not
        // change between init and here.
        int attInd = 0;    // track the offset into the scalar arrays

        for (int catIdx = 0; catIdx < categories.length; ++catIdx) {
            // grab a pointer to the linear array of attributes
            ColorRemapAttribute [] attribs = categories[catIdx].getAttributes();

            for (int i = 0; i < attribs.length; ++i) {
                // The same packed default yields both the foreground value (low 24 bits) and the
                // background value (bits 32..55); a default built with toRGB(true, ...) therefore
                // gives a black background.
                int[] rgb = fromRGB(true, attribs[i].getDefaultColor());
                fgColors[attInd] = new Color(rgb[0], rgb[1], rgb[2]);
                rgb = fromRGB(false, attribs[i].getDefaultColor());
                bgColors[attInd] = new Color(rgb[0], rgb[1], rgb[2]);
                attInd++;
            }
        }

    } // setDefaultColors()

    /**
     * returns a properties object with default values.
     **/
    protected Properties initDefaults() {
        return(new Properties());
    }

    /* Convert from three integer RGB values into a single 64-bit one
       Format:  0 red  green blue --------------------------------------------- 0 red green blue
    */
    public static long toRGB(boolean foreground, int R, int G, int B) {
        long l_R = R;
        long l_G = G;
        long l_B = B;

        long rgb = 0;
        // Foreground sits in bits 0..23 and background in bits 32..55, e.g. red 0x12, green 0x34,
        // blue 0x56 as background gives 0x0012345600000000.
        long shift = (foreground) ? 0 : 32;

        // Each value is assumed to be 0..255; larger values spill into the next field since they
        // are added without masking.
        rgb = (l_R << (16+shift)) + (l_G << (8+shift)) + (l_B << shift);
        return(rgb);
    }

    /* Convert from a Color into a single 64-bit RGB value
       Format:  0 red  green blue --------------------------------------------- 0 red green blue
    */
    public static long toRGB(boolean foreground, Color color) {
        long l_R = color.getRed();
        long l_G = color.getGreen();
        long l_B = color.getBlue();

        long rgb = 0;
        long shift = (foreground) ? 0 : 32;

        rgb = (l_R << (16+shift)) + (l_G << (8+shift)) + (l_B << shift);
        return(rgb);
    }

    /* Convert from a 64-bit RGB value into a three element integer array
       Format:  0 red  green blue --------------------------------------------- 0 red green blue
    */
    public static int[] fromRGB(boolean foreground, long rgb) {
        int[] color = new int[3];
        long R = 0, G = 0, B = 0;
        if (foreground) {
            R = FG_R_MASK & rgb;
            // Masks keep the result to 0..255 for each field, so flag bits in the top byte such as
            // the MAPPED_* types never leak into a channel.
            color[0] = (int)(R >> 16);
            G = FG_G_MASK & rgb;
            color[1] = (int)(G >> 8);
            B = FG_B_MASK & rgb;
            color[2] = (int)(B);
        }
        else {
            R = BG_R_MASK & rgb;
            // Shifts by 48, 40 and 32 undo the 32-bit background offset used by toRGB.
            color[0] = (int)(R >> (16+32));
            G = BG_G_MASK & rgb;
            color[1] = (int)(G >> (8+32));
            B = BG_B_MASK & rgb;
            color[2] = (int)(B >> 32);
        }

        return(color);
    }

    /**
     * getDataAtScreenPosition
     * This method retrieves the attribute at the specified position.
     * @param ps PS for the current screen
     * @param mappingType color mapping type (text or OIA)
     * @param row row of the screen position
     * @param column column of the screen position
     * @return ColorRemapMapping the attribute information at the specified position
     */
	public ColorRemapMapping getDataAtScreenPosition(ECLPS ps, int mappingType, int row, int column)
    {
		switch (mappingType)   {

            case TEXT:
                if (ps == null)  {
					if (traceLevel >= 2) {
						traceMessage("ColorRemap: PS is null in mouseEvent");
					}
                    return(null);
                }
                try {
                    int rawScreenSize = ps.GetSize();
                    char rawScreen[] = new char[rawScreenSize];
                    // 512 selects the attribute plane of the screen
                    ps.GetScreen(rawScreen, rawScreenSize, 512);
                    int position = ps.ConvertRowColToPos(row, column);
                    // ConvertRowColToPos returns a 1-based position while the array is 0-based.
                    position -= 1;  // 0 vs 1 based addressing

                    char absAttrVal = rawScreen[position];

					int attrStart = 0;
					int attrEnd   = 0;
					int categoryIndex;
                    // Walks the running category boundaries; e.g. for 3270, a value of 15 stops at
                    // category 2 (range 13..29) and gives attribute 2.
                    for (categoryIndex = 0; categoryIndex < categories.length; ++categoryIndex)  {
						attrEnd += categories[categoryIndex].getAttributes().length;
                        if (absAttrVal < attrEnd)
                            break;
						attrStart = attrEnd;
                    }

                    // A value past the last category gives null and a console line in place of an
                    // out-of-range mapping.
                    if (categoryIndex == categories.length)  {
                        System.out.println("ColorRemapModel:" + "invalid index " + (int) absAttrVal + " at screen (" + row + "," + column + ")");
                        return(null);
                    }

                    // The color is -1L because only the position is known here; the caller
                    // supplies the color.
                    return( new ColorRemapMapping(categoryIndex, absAttrVal-attrStart, -1L));
                }
                catch (ECLErr E) {
					if (traceLevel >= 2) {
						traceMessage( "" + E.GetMsgNumber() + ": " + E.GetMsgText());
					}
                }
                break;
            default:
                break;
        }

        return(null);
    }

	/**
	 * 
	 * @param col_type the type of attribute, can be basic, extended, ranked, etc...
	 * @param attribute the integer representing the individual attribute
	 * @return index representing the lookup of the attribute in the big pot
	 **/    
	private int getAttributeIndex(int col_type, int attribute) {
		int ind = 0;
		for (int iTypes = 0; iTypes < col_type; iTypes++) {
			ind += categories[iTypes].getAttributes().length;
		}
		ind += attribute;
		return ind;
	} // getAttributeIndex()

	/**
	 * Determine if attribute is OIA attribute
	 * @param col_type the type of attribute, can be basic, extended, etc.
	 * @param attribute the integer representing the individual attribute which needs to be checked
	 * @return the type of OIA attribute (foreground or background), otherwise,
	 * NOT_OIA_ATTRIBUTE
	 **/    
	public int getOiaAttributeType(int col_type, int attribute) {
		int attInd         = getAttributeIndex(col_type, attribute);
		int startOiaIndex  = getOIAStartIndex();
		int endOiaIndex    = getOIAEndIndex();
		
		// The OIA range is inclusive at both ends, and the background slot inside it counts as a
		// background attribute.
		if (attInd >= startOiaIndex && attInd <= endOiaIndex) {
			if (attInd == getOIABackGroundIndex()) {
				return OIA_BG_ATTRIBUTE;
			} else {
				return OIA_FG_ATTRIBUTE;
			}
		}
		
		// if it hasn't been found yet, then it's not an OIA attribute
		return NOT_OIA_ATTRIBUTE;
	} // getOiaAttributType()
	
	/**
	 * Get OIA color depending on oiaIndex
	 * @param oiaIndex - id of the selected OIA segment
	 **/
	public Color getOIAColor(int oiaIndex) {
		int attInd = getOIAIndex(oiaIndex);
		
		// error checking
		if (attInd == -1) return null;
		
		if (attInd == getOIABackGroundIndex()) {
			return bgColors[attInd];
		} else {
			return fgColors[attInd];
		}
	}

	/** return index of the first element of OIA colors
	 * 
	 * @return index of first element of OIA colors
	 **/
	public abstract int getOIAStartIndex();	
	
	/** return index of the last element of OIA colors
	 * 
	 * @return index of last element of OIA colors
	 **/
	public abstract int getOIAEndIndex();
	
	/** return index of the OIA background color
	 * 
	 * @return index of OIA background color
	 **/
	public abstract int getOIABackGroundIndex();
	
	/** return index of the beginning of the appropriate OIA colors from
	 * the attribute range 
	 * @param oiaIndex the supported values are defined in the concrete sub-classes
	 * @return index of beginning of OIA colors
	 **/
	public abstract int getOIAIndex(int oiaIndex);
	
	/**
	 * Gets the category and attribute index corresponding to the
	 * passed in attribute name.
	 * @param attribName the name of the attribute corresponding to the property
	 *        this ColorRemapAttribute will set on a ColorRemap bean.
	 *        (e.g., "bNU" for 3270)
	 * @return int[] two element array with 0 index being category
	 * and 1 index being attribute index
	 **/
	public int[] getCategoryAndAttribute(String attribName) {
		int numCategories = categories.length;
		int[] returnArray = {-1, -1};
		for (int i = 0; i < numCategories; i++) {
			ColorRemapAttribute[] attributes = categories[i].getAttributes();
			for (int j = 0; j < attributes.length; j++) {
				// The first match in category order wins; names are compared exactly, case
				// included.
				if (attributes[j].getPropertyName().equals(attribName)) {
					returnArray[0] = i;
					returnArray[1] = j;
					return returnArray;
				}
			}
		}
		return returnArray;
	}
	
	/**
	 * Sets the ColorRemap object that is associated with the model.
	 * @param theCRbean the ColorRemap object the model will be bound to.
	*/
	public void setColorRemapObject(ColorRemap theCRbean) {
		colorRemap = theCRbean;
	}
	
} // class ColorRemapModel
