/*
 * Turns CSS-style family names, styles and sizes into AWT fonts and font metrics, caching the
 * metrics by packed family, style and size. init runs once on first use: it reads the screen
 * resolution, loads the platform family names and indexes them case-insensitively. It also
 * resolves a table of name fragments, extendable through a system property, to family ids.
 * getFontFamilyId resolves a name or a comma list to an index into fontNames, and getFontMetrics,
 * setFontMetrics and addFontMetrics fill the metrics cache for such an index. getTestedFont
 * searches for a family able to draw given text and writes the chosen family back into the
 * caller's attributes. getFontSizeAbs and getFontSizeRel derive sizes in 1/256 fixed point.
 */
package ice.pilots.html4;

import ice.debug.Debug;
import ice.util.Defs;
import ice.util.alg.CharKit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.lang.reflect.Method;
import java.util.Hashtable;

//---------------------------------------------------------------------------
// FontCache
//---------------------------------------------------------------------------

/**
 * For retrieving FontMetrics objects based on family, style, and size.
 */

public class FontCache {

    private String baseFontFamily = "Serif";
    /**
     * Base size that getFontSizeAbs scales from.
     */
    int baseFontSize = 10;
    /**
     * Lower limit applied by getFontSizeRel, and by getFontSizeAbs whenever its scale is not
     * 0x0100.
     */
    int minFontSize = 4;
    /**
     * Both are indices into fontNames, set at the end of init. Until then both are 0.
     */
    private int defaultFamilyId = 0, sansSerifFamily = 0;
    private float screenResolution = 120.0f;
    /**
     * Size factors in 1/256 units, one per index 0..7 of getFontSizeAbs; 256 leaves the base size
     * unchanged.
     */
    private final int[] sizeScales = new int[] {256,307,369,442,531,637,764,850};

    // family-style-size -> FontMetrics
    private Hashtable metricsCache = new Hashtable();

    // Pairs of (name fragment, family name)
    private String[] fontMapping = new String [] {
        "monospace", "Monospaced",
        "sansserif", "SansSerif",
        "sans-serif", "SansSerif",
        "helvetica", "SansSerif",
        "arial",     "SansSerif",
        "serif",     "Serif"
    };

    /**
     * Number of distinct families kept in cachedFonts before that list starts over.
     */
    private int familyCacheSize = 5;        // Number of families to cache.
    // Avoid making a font every single time.
    private Font[] cachedFonts = new Font[familyCacheSize];

    /**
     * Family id for each fragment pair in fontMapping, at index pair/2. A pair whose family is not
     * known stays 0, which is the first name in fontNames.
     */
    private int[] mappedFamilyIds;

    /**
     * Known family names. A family id is an index into this array.
     */
    private String[] fontNames;

    /**
     * Lower-cased family name to its index in fontNames.
     */
    private Hashtable familyIdsByName;

    /** Whether the cache has been initialized. */
    private boolean initialized;

    /**
     * Fixed when the object is created, so setting the property later has no effect on this cache.
     */
    private boolean traceFonts = Debug.trace && Defs.sysPropertyBoolean("ice.pilots.html4.traceFonts");

    //---------------------------------------------------------------------
    // getAvailableFontFamilies
    //---------------------------------------------------------------------

    String[] getAvailableFontFamilies() {
        // The array itself is returned, and it is null until init has run.
        return fontNames;
    }

    //---------------------------------------------------------------------
    // logFamilies
    //---------------------------------------------------------------------

    private void logFamilies(String[] fontNames) {
        int nameCount = fontNames.length;
        StringBuffer buf = new StringBuffer();
        buf.append("Known families: " + nameCount);
        for(int i=0; i!=nameCount; i++) {
            buf.append("\n\t").append(fontNames[i]);
        }
        if(Debug.trace) {Debug.trace(buf.toString());}
    }

    //---------------------------------------------------------------------
    // logFontMetrics
    //---------------------------------------------------------------------

    private void logFontMetrics(FontMetrics fm) {
        StringBuffer buf = new StringBuffer();
        buf.append("\n\tfont: ").append(fm.getFont().toString());
        buf.append("\n\tascent: ").append(fm.getAscent());
        buf.append(", descent: ").append(fm.getDescent());
        buf.append(", height: ").append(fm.getHeight());
        buf.append(", max-ascent: ").append(fm.getMaxAscent());
        buf.append(", max-descent: ").append(fm.getMaxDescent());
        buf.append("\n\tmax-advance: ").append(fm.getMaxAdvance());
        buf.append(", test-width: ").append(fm.stringWidth("Hello, world!"));
        if(Debug.trace) {Debug.trace(buf.toString());}
    }

    //---------------------------------------------------------------------
    // init
    //---------------------------------------------------------------------

    void init() {
        if (initialized) {
            return;
        }

        try {
            // Later calls return right away. If the toolkit cannot report a resolution, 120 is
            // used.
            screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
        } catch (Exception e) {
            // Fall back to a default resolution
            screenResolution = 120.0f;
        }

        // GraphicsEnvironment family names are preferred. Toolkit.getFontList plus the addonFonts
        // property is used only if that lookup fails.
        if( !loadFontNamesFromEnvironment() ) {
            loadFontNames();
        }

        if(traceFonts) {
            logFamilies(fontNames);
        }

        // Map lower-cased family names to ids for case-insensitive lookups.

        familyIdsByName = new Hashtable();
        for (int i=0; i<fontNames.length; i++) {
            // Keys are lower-cased so lookups ignore case. If two names differ only in case, the
            // later index wins.
            familyIdsByName.put(CharKit.toLowerCase(fontNames[i]), new Integer(i));
        }

        // append the extra mapping entries to the fontMapping table
        String addonMapping = Defs.sysProperty("ice.pilots.html4.addonFontMapping");
        if (addonMapping != null) {
            // One more entry than the number of commas; an odd count leaves the last fragment
            // without a family, and that fragment is ignored.
            int count = 1;
            // Counting commas sizes the new table. Example: "courier,Monospaced" has one comma, so
            // two slots are added. The fragment becomes "courier" and the family "monospaced",
            // both lower-cased.
            int p = addonMapping.indexOf(',');
            while (p > 0) {
                count++;
                p = addonMapping.indexOf(',', p+1);
            }
            String[] tmp = new String[fontMapping.length + count];
            System.arraycopy(fontMapping, 0, tmp, 0, fontMapping.length);
            int i = 0;
            p = addonMapping.indexOf(',');
            int idx = fontMapping.length;
            while(p > 0) {
                tmp[idx] = addonMapping.substring(i, p).trim();
                tmp[idx] = CharKit.toLowerCase(tmp[idx]);
                i = p+1;
                idx++;
                p = addonMapping.indexOf(',', i);
            }
            tmp[idx] = addonMapping.substring(i).trim();
            tmp[idx] = CharKit.toLowerCase(tmp[idx]);
            fontMapping = tmp;
        }

        // Each pair resolves its family name once here, so getFontFamilyId can use a resolved id
        // directly.
        mappedFamilyIds = new int[fontMapping.length/2];
        int fc0 = 0;
        while (fc0 + 1 < fontMapping.length) {
            Integer fid = (Integer)familyIdsByName.get(CharKit.toLowerCase(fontMapping[fc0+1]));
            if (fid != null) {
                mappedFamilyIds[fc0>>1] = fid.intValue();
            }
            fc0 += 2;
        }

        // The flag is set before the two lookups below, because getFontFamilyId would otherwise
        // call init again.
        initialized = true;

        // The base family goes through the same resolution as any CSS name, so a name that is not
        // found falls back through the fragment table.
        defaultFamilyId = getFontFamilyId(baseFontFamily);
        // While this lookup runs, sansSerifFamily is still 0, so a failed lookup for SansSerif
        // leaves it at 0.
        sansSerifFamily = getFontFamilyId("SansSerif");
    }

    //---------------------------------------------------------------------
    // loadFontNames
    //---------------------------------------------------------------------

    private void loadFontNames() {
        // Used when the GraphicsEnvironment lookup fails. Names from the addonFonts property are
        // appended after the toolkit's list, so they receive the highest family ids.
        fontNames = Toolkit.getDefaultToolkit().getFontList();

        String addonFonts = Defs.sysProperty("ice.pilots.html4.addonFonts");
        if (addonFonts != null) {
            // One slot per comma-separated name. Example: "A, B" adds two entries, "A" and "B",
            // both trimmed.
            int count = 1;
            int p = addonFonts.indexOf(',');
            while (p > 0) {
                count++;
                p = addonFonts.indexOf(',', p+1);
            }
            String[] tmp = new String[fontNames.length + count];
            System.arraycopy(fontNames, 0, tmp, 0, fontNames.length);
            int i = 0;
            p = addonFonts.indexOf(',');
            int idx = fontNames.length;
            while(p > 0) {
                tmp[idx] = addonFonts.substring(i, p).trim();
                i = p+1;
                idx++;
                p = addonFonts.indexOf(',', i);
            }
            tmp[idx] = addonFonts.substring(i).trim();
            fontNames = tmp;
        }
    }

    //---------------------------------------------------------------------
    // getTestedFont
    //---------------------------------------------------------------------

    public Font getTestedFont(char[] text, int start, int limit, CSSAttribs attribs) {

        // Candidates are tried in order: the attributes' own font, the remembered families, every
        // known family, and last the default family. The chosen family id is written into
        // attribs.font_family.
        Font testedFont = null;

        // Try the existing family & int:weight&style...
        if (attribs != null) {
            testedFont = attribs.getFont();
            if (canDisplayChars(testedFont, text, start, limit)) {
                return testedFont;
            }
        }

        int c = 0;

        // Check our cached families.
        while (c < cachedFonts.length) {
            if (cachedFonts[c] == null) {
                break;
            }
            testedFont = cachedFonts[c];
            if (canDisplayChars(testedFont, text, start, limit)) {
                // The font is rebuilt through getFontMetrics so it takes the caller's style and
                // size rather than those of the cached font.
                attribs.font_family = getFontFamilyId(testedFont.getFamily());
                testedFont = getFontMetrics(attribs.font_family, attribs.font_style, attribs.font_size).getFont();
                return testedFont;
            }
            c++;
        }

        // Try every known family.
        testedFont = null;
        int fcount = 0;
        while (fcount < fontNames.length) {
            // A font is made for each family in turn, so on success fcount is also the family id.
            testedFont = new Font(fontNames[fcount], attribs.font_style, attribs.font_size);
            if (canDisplayChars(testedFont, text, start, limit)) {
                break;
            }
            testedFont = null;
            fcount++;
        }

        if (testedFont != null) {
            // Registering the metrics under fcount lets later getFontMetrics calls for this
            // family, style and size hit the cache.
            addFontMetrics(fcount, testedFont);
            addCachedFont(testedFont);

            attribs.font_family = fcount;
            return testedFont;
        }

        // Nothing found, so just use the default family.

        testedFont = getFontMetrics(defaultFamilyId, attribs.font_style, attribs.font_size).getFont();
        if (Debug.trace) {
            Debug.p("FontCache could NOT find font for char[] length: " + text.length);
        }
        attribs.font_family = defaultFamilyId;
        return testedFont;
    }

    //---------------------------------------------------------------------
    // getTestedFont
    //---------------------------------------------------------------------

    public Font getTestedFont(String text, CSSAttribs attribs) {

        Font testedFont = null;

        // Try the existing family & int:weight&style...
        testedFont = this.getFontMetrics(attribs.font_family, attribs.font_style, attribs.font_size).getFont();
        if (canDisplayString(testedFont, text)) {
            return testedFont;
        }

        int c = 0;

        // Check our cached families.
        while (c < cachedFonts.length) {
            if (cachedFonts[c] == null) {
                break;
            }
            testedFont = cachedFonts[c];
            if (canDisplayString(testedFont, text)) {
                // Same as the char[] version: the family id is looked up and the font rebuilt with
                // the caller's style and size.
                attribs.font_family = getFontFamilyId(testedFont.getFamily());
                testedFont = this.getFontMetrics(attribs.font_family, attribs.font_style, attribs.font_size).getFont();
                return testedFont;
            }
            c++;
        }

        // Try every known family.
        testedFont = null;
        int fcount = 0;
        while (fcount < fontNames.length) {
            testedFont = new Font(fontNames[fcount], attribs.font_style, attribs.font_size);
            if (canDisplayString(testedFont, text)) {
                break;
            }
            testedFont = null;
            fcount++;
        }

        if (testedFont != null) {
            // The metrics are registered before the font is remembered, mirroring the char[]
            // version.
            addFontMetrics(fcount, testedFont);
            addCachedFont(testedFont);

            attribs.font_family = fcount;
            return testedFont;
        }

        // Nothing found, so just use the default family.

        testedFont = this.getFontMetrics(defaultFamilyId, attribs.font_style, attribs.font_size).getFont();
        if (Debug.trace) {
            Debug.p("FontCache could NOT find font for String length: " + text.length());
        }
        attribs.font_family = defaultFamilyId;
        return testedFont;
    }

    //---------------------------------------------------------------------
    // canDisplayChars - calls Font.canDisplayUpTo through reflection
    //---------------------------------------------------------------------

    private boolean canDisplayChars(Font font, char[] text, int start, int limit) {
        try {
            // The call goes through reflection to Font.canDisplayUpTo(char[], int, int). It
            // returns -1 when every character in start..limit can be drawn, or else the index of
            // the first one that cannot.
            Method canDisplayUpTo = font.getClass().getMethod("canDisplayUpTo", new Class[] { text.getClass(), int.class, int.class });
            Integer textIndex = (Integer)canDisplayUpTo.invoke(font, new Object[] { text, new Integer(start), new Integer(limit) });

            if (textIndex.intValue() == -1) {
                return true;
            }
            if (textIndex.intValue() == limit - start) {
                return true;
            }

            // Any character above 0x80 from the failing index on means no.
            for (int c = textIndex.intValue(); c < limit; c++) {
                // Characters up to 0x80 that cannot be drawn do not reject the font. Only a higher
                // character from the failing index onward does.
                if (text[c] > 0x80) {
                    return false;
                }
            }
            return true;
        } catch (Throwable t) {
            if (Debug.trace) {
                Debug.p("canDisplay Exception in char[] test");
            }
            // If the reflective call fails, the font is accepted, so the caller keeps its first
            // candidate.
            return true;
        }
    }

    //---------------------------------------------------------------------
    // canDisplayString - calls Font.canDisplayUpTo through reflection
    //---------------------------------------------------------------------

    private boolean canDisplayString(Font font, String text) {
        try {
            // The single String overload of canDisplayUpTo is called through reflection. -1 means
            // the whole string can be drawn.
            Method canDisplayUpTo = font.getClass().getMethod("canDisplayUpTo", new Class[] { text.getClass() });
            Integer textIndex = (Integer)canDisplayUpTo.invoke(font, new Object[] { text });

            if (textIndex.intValue() == -1) {
                return true;
            }
            if (textIndex.intValue() == text.length()) {
                return true;
            }

            // Any character above 0x80 from the failing index on means no.
            for (int c = textIndex.intValue(); c < text.length(); c++) {
                // As in canDisplayChars, only characters above 0x80 from the failing index onward
                // reject the font.
                if (text.charAt(c) > 0x80) {
                    return false;
                }
            }
            return true;
        } catch (Throwable t) {
            if (Debug.trace) {
                Debug.p("canDisplay Exception in String test");
            }
            // A failed reflective call accepts the font.
            return true;
        }
    }

    //---------------------------------------------------------------------
    // addCachedFont - remember a font whose family was found to work;
    // the cache starts over when it is full.
    //---------------------------------------------------------------------

    private void addCachedFont(Font font) {
        // A family already present is not added twice. When all five slots hold other families, a
        // new array is started that holds only this font.
        String ff = font.getFamily();
        for (int c=0; c<cachedFonts.length; c++) {
            if (cachedFonts[c] == null) {
                cachedFonts[c] = font;
                return;
            } else if (ff.equals(cachedFonts[c].getFamily())) {
                return;
            }
        }
        cachedFonts = new Font[familyCacheSize];
        cachedFonts[0] = font;
    }

    //---------------------------------------------------------------------
    // loadFontNamesFromEnvironment - GraphicsEnvironment family names
    //---------------------------------------------------------------------

    private boolean loadFontNamesFromEnvironment() {
        try {

            // GraphicsEnvironment is reached through reflection, and any exception, including a
            // missing class, returns false so init falls back to the toolkit list.
            Class geClass = Class.forName("java.awt.GraphicsEnvironment");

            Method geGetLocalGraphicsEnvironment = geClass.getMethod("getLocalGraphicsEnvironment", new Class[] {});
            Method geGetAvailableFontFamilyNames = geClass.getMethod("getAvailableFontFamilyNames", new Class[] {});

            Object ge = geGetLocalGraphicsEnvironment.invoke(null, new Object[] {} );
            fontNames = (String[])geGetAvailableFontFamilyNames.invoke(ge, new Object[] {} );

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //---------------------------------------------------------------------
    // Accessors
    //---------------------------------------------------------------------

    float getScreenResolution() {
        if(!initialized) init();
        return screenResolution;
    }

    /**
     * Triggers init, so the value reflects baseFontFamily rather than the initial 0.
     */
    public int getDefaultFontFamily() {
        if(!initialized) init();
        return defaultFamilyId;
    }

    int getFontFamilyId(String familyName) {

        // An empty name returns sansSerifFamily before init is checked, so before init this is 0.
        if (familyName.equals("")) {
            return sansSerifFamily;
        }

        if (!initialized) {init();}

        int fid = -1;

        // A comma list is tried in order, and the first entry found wins. Example: "Arial,
        // Helvetica, sans-serif" tries Arial, then Helvetica, then the last entry through the
        // substring after the final comma.
        int p = familyName.indexOf(',');
        if (p > 0) {
            int i = 0;
            while(p > 0) {
                String startsWith = familyName.substring(i, p).trim();
                fid = lookupFamily(startsWith);
                if (fid != -1) {
                    break;      // Don't check any more -- CSS lists them in order of preference.
                }
                i = p+1;
                p =  familyName.indexOf(',', i);
            }

            if (fid == -1) {
                if (i < familyName.length()) {
                    fid = lookupFamily(familyName.substring(i));
                }
            }
        } else {
            fid = lookupFamily(familyName);
        }

        // Fall back on the name fragment mapping.
        if (fid == -1) {
            String lowerCase_FamilyName = CharKit.toLowerCase(familyName);
            for (int i = 0; i + 1 < fontMapping.length; i += 2) {
                if (lowerCase_FamilyName.indexOf(fontMapping[i]) >= 0) {
                    fid = mappedFamilyIds[i>>1];
                    break;
                }
            }
        }

        if (fid == -1) {
            // A name matching nothing gets the SansSerif id.
            return sansSerifFamily;
        } else {
            return fid;
        }
    }

    private int lookupFamily(String familyString) {

        familyString = familyString.trim();
        if (familyString.length() == 0) {
            return -1;
        }

        // One pair of surrounding double quotes is removed, so "\"Times New Roman\"" looks up
        // times new roman.
        if (familyString.length() > 1 && (familyString.charAt(0) == '"') &&
                (familyString.charAt(familyString.length()-1) == '"')) {
            familyString = familyString.substring(1, familyString.length()-1);
        }

        String lookupFamilyString = CharKit.toLowerCase(familyString);
        Integer fid = (Integer)familyIdsByName.get(lookupFamilyString);
        if (fid != null) {
            return fid.intValue();
        } else {
            return -1;
        }
    }

    //---------------------------------------------------------------------
    // getFontMetrics
    //---------------------------------------------------------------------

	FontMetrics getFontMetrics(int familyId, int style, int size) {
        if (!initialized) {
            init();
        }

        // Cache the font metrics by family/style/size
        Integer fontSpecify = new Integer(
                (familyId<<18) + (style<<16) + size
        );
        FontMetrics fm = (FontMetrics)metricsCache.get(fontSpecify);
        if (fm != null) {
            return fm;
        }

        // familyId must be a valid index into fontNames, or this throws.
        String fontName = fontNames[familyId];

        Font f = new Font(fontName, style, size);
        fm = Toolkit.getDefaultToolkit().getFontMetrics(f);

        if(traceFonts) {
            this.logFontMetrics(fm);
        }

        metricsCache.put(fontSpecify, fm);
        return fm;
    }

    //---------------------------------------------------------------------
    // setFontMetrics
    //---------------------------------------------------------------------

    void setFontMetrics(CSSAttribs attributes) {
        if (!initialized) {
            init();
        }

        // Cache the font metrics by family/style/size
        Integer fontSpecify = new Integer(
                (attributes.font_family<<18) + (attributes.font_style<<16) + attributes.font_size
        );

        // Only fills the cache for the attributes' family, style and size, using the same key
        // layout as getFontMetrics. Nothing is returned.
        FontMetrics fm = (FontMetrics)metricsCache.get(fontSpecify);
        if (fm == null) {

            String fontName = fontNames[attributes.font_family];

            Font f = new Font(fontName, attributes.font_style, attributes.font_size);
            fm = Toolkit.getDefaultToolkit().getFontMetrics(f);

            if(traceFonts) {
                this.logFontMetrics(fm);
            }

            metricsCache.put(fontSpecify, fm);
        }
    }

    //---------------------------------------------------------------------
    // addFontMetrics
    //---------------------------------------------------------------------

    void addFontMetrics(int familyId, Font f) {
        if (!initialized) {
            init();
        }

        // Cache the font metrics by family/style/size
        Integer fontSpecify = new Integer(
                (familyId<<18) + (f.getStyle()<<16) + f.getSize()
        );

        FontMetrics fm = (FontMetrics)metricsCache.get(fontSpecify);
        if (fm == null) {

            // The metrics come from the given Font itself, so a font found by getTestedFont is
            // cached without being rebuilt by name.
            fm = Toolkit.getDefaultToolkit().getFontMetrics(f);

            metricsCache.put(fontSpecify, fm);

            if(traceFonts) {
                this.logFontMetrics(fm);
            }
        }
    }

    //---------------------------------------------------------------------
    // clear
    //---------------------------------------------------------------------

    void clear() {
        // Only metrics are dropped. Family names, mappings and remembered fonts stay.
        metricsCache.clear();
    }

    //---------------------------------------------------------------------
    // Property Accessors
    //---------------------------------------------------------------------

    void setBaseFontFamily(String baseFontFamily) {
        this.baseFontFamily = baseFontFamily;
        // Before init, the new name is picked up when init resolves defaultFamilyId.
        if (initialized) {
            defaultFamilyId = getFontFamilyId(this.baseFontFamily);
        }
    }

    void setBaseFontSize(int baseFontSize) {
        this.baseFontSize = baseFontSize;
    }

    void setMinFontSize(int minFontSize) {
        this.minFontSize = minFontSize;
    }

	/**
	 * @param index size index, clamped to 0..7
	 */
	int getFontSizeAbs(int index, int scale) {

        if (!initialized) {
            init();
        }

        if (index < 0) {
            // clamp negative indices to 0
            index = 0;
        } else if (index > 7) {
            index = 7;
        }

        // size = baseSize * sizeScales[index] / 0x0100

        int resultSize = (baseFontSize * sizeScales[index]) >> 8;

        if (scale != 0x0100) {
            // Example: 17 with scale 128 gives 17*128 >> 8 = 8. The minimum is enforced only on
            // this scaled path, so an unscaled result is never raised.
            resultSize = resultSize * scale >> 8;
            if (resultSize < minFontSize) {
                resultSize = minFontSize;
            }
        }

    	return resultSize;
	}

	/**
	 * @param increments number of steps up (positive) or down (negative)
	 */
	int getFontSizeRel(int increments, int currentSize) {

        if (!initialized) {
            init();
        }

		if (increments == 0) {
			return currentSize;
		} else if (increments < 0) {

            // for each negative increment, divide by about 1.2

            while (increments < 0) {
                // 0x0133 is 307, so each step divides by about 1.2. Example: 12*256/307 = 10.
                currentSize = currentSize * 0x0100 / 0x0133;
                increments++;
            }

		} else if (increments > 0) {

            // for each increment, multiply by about 1.2

            while (increments > 0) {
                // Example: 12*307 >> 8 = 14. Each further step starts from the truncated result.
                currentSize = (currentSize * 0x0133) >> 8;
                increments--;
            }
		}

        // Both directions are clamped to minFontSize, but increments of 0 returned earlier without
        // the clamp.
        if (currentSize < minFontSize) {
            currentSize = minFontSize;
        }

		return currentSize;
	}
}
