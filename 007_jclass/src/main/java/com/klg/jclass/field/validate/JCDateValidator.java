/*
 * Date-only variant of the date-time validator: its popup chooser hides the time spinner, and its
 * default edit and display formats are the date entries of the locale's DateTimePatterns resource.
 * Entries 4 to 7 serve as the full, long, medium and short date patterns.
 */
package com.klg.jclass.field.validate;

import java.util.Locale;
import java.util.ResourceBundle;

public class JCDateValidator extends JCDateTimeValidator
{
    public JCDateValidator()
    {
        super();
    }

	public JCDateValidator( java.util.Locale theLocale,
		String mask,
		String placeholderChars,
		String[] format,
		boolean allowNulls,
		int detail,
		boolean showTimeSpinner,
		Object theDefaultValue)
	{

	    super(theLocale, mask, placeholderChars, format, allowNulls, detail, showTimeSpinner, theDefaultValue);
    }
		
    public PopupFieldEditor createPopupComponent()
    {
        // The popup's editor component is cast to DateTimeChooser and its time spinner turned off
        // after the parent builds it, whatever showTimeSpinner was passed to the constructor.
        PopupFieldEditor pfe = super.createPopupComponent();
		
		DateTimeChooser dtc = (DateTimeChooser)pfe.getEditorComponent();
        
        dtc.setShowTimeSpinner(false);
        
        return pfe;
    }

    public String[] getDefaultEditFormats(Locale theLocale)
    {
        //get patterns from locale info
		String[]    patterns        = li.getStringArray("DateTimePatterns");
		
		// Four patterns ordered full, long, medium, short; the resource must hold at least eight
		// DateTimePatterns entries or indexing throws ArrayIndexOutOfBoundsException.
		String[] fmtSet = new String[4];
		String fmt1 = patterns[4];
		String fmt2 = patterns[5];
		String fmt3 = patterns[6];
		String fmt4 = patterns[7];

		fmtSet[0] = fmt1;
		fmtSet[1] = fmt2;
		fmtSet[2] = fmt3;
		fmtSet[3] = fmt4;

	    return fmtSet;
    }

    /** Returns the date pattern for the default detail level. */
    public String getDefaultFormat(Locale theLocale)
    {
        // get patterns from locale info
    	ResourceBundle li = ResourceBundle.getBundle("com.klg.jclass.field.resources.LocaleInfo", theLocale);
		// Reads a bundle loaded for theLocale rather than the li field, so the result follows the
		// given locale.
		String[]    patterns        = li.getStringArray("DateTimePatterns");
        String pattern = null;

        // default_detail picks one of DateFormat's four styles, for example MEDIUM maps to entry
        // 6; any other value leaves the pattern null.
        switch(default_detail) {
            case java.text.DateFormat.FULL:
                pattern = patterns[4];
        		break;

            case java.text.DateFormat.LONG:
                pattern = patterns[5];
        		break;

            case java.text.DateFormat.MEDIUM:
                pattern = patterns[6];
               	break;

            case java.text.DateFormat.SHORT:
                pattern = patterns[7];
        		break;
	    }
	    return pattern;
    }
	
}
