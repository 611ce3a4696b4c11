/*
 * Describes the circular gauge bean's editable properties and its icons to the JCBeanInfo
 * superclass. Each entry in the properties table pairs a bean property name with a display name
 * and a description. Both of those strings are fetched from LocaleBundle by the same key. Each
 * entry also carries either a property editor class name, as for needle style, tick style, type
 * and direction, or null where no custom editor is given. Because the table is built by a static
 * initializer, every LocaleBundle lookup runs once when the class is loaded, so the labels follow
 * the locale in effect at that moment.
 */
package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.beans.JCBeanInfo;
import com.klg.jclass.beans.JCPropertyDescriptor;
import com.klg.jclass.swing.gauge.beans.resources.LocaleBundle;

/**
 * BeanInfo class for JCCircularGaugeBean
 */
public class JCCircularGaugeBeanBeanInfo extends JCBeanInfo {
    /**
      * <code>PropertyDescriptor</code>s array
     */
    protected static final JCPropertyDescriptor[] properties = {
	new JCPropertyDescriptor (LocaleBundle.string ("about"), LocaleBundle.string ("about"), "about", false, 0, "com.klg.jclass.swing.gauge.beans.AboutEditor"),
	new JCPropertyDescriptor (LocaleBundle.string ("needleStyle"), LocaleBundle.string ("needleStyle"), "needleStyle", false, 0, "com.klg.jclass.swing.gauge.beans.CircularNeedleStyleEditor"),
	new JCPropertyDescriptor (LocaleBundle.string ("autoTickGeneration"), LocaleBundle.string ("autoTickGeneration"), "autoTickGeneration", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("centerColor"), LocaleBundle.string ("centerColor"), "centerColor", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("cenerRadius"), LocaleBundle.string ("cenerRadius"), "centerRadius", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("drawTickLabels"), LocaleBundle.string ("drawTickLabels"), "drawTickLabels", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("drawTickMarks"), LocaleBundle.string ("drawTickMarks"), "drawTickMarks", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("tickFont"), LocaleBundle.string ("tickFont"), "tickFont", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("needleInteractionType"), LocaleBundle.string ("needleInteractionType"), "needleInteractionType", false, 0, "com.klg.jclass.swing.gauge.beans.CircularNeedleInteractionEditor"),
	new JCPropertyDescriptor (LocaleBundle.string ("needleValue"), LocaleBundle.string ("needleValue"), "needleValue", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("needleLength"), LocaleBundle.string ("needleLength"), "needleLength", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("needleInnerExtent"), LocaleBundle.string ("needleInnerExtent"), "needleInnerExtent", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("needleOuterExtent"), LocaleBundle.string ("needleOuterExtent"), "needleOuterExtent", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("needleWidth"), LocaleBundle.string ("needleWidth"), "needleWidth", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("needleColor"), LocaleBundle.string ("needleColor"), "needleColor", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("paintCompleteBackground"), LocaleBundle.string ("paintCompleteBackground"), "paintCompleteBackground", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("scaleColor"), LocaleBundle.string ("scaleColor"), "scaleColor", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("scaleExtent"), LocaleBundle.string ("scaleExtent"), "scaleExtent", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("scaleMax"), LocaleBundle.string ("scaleMax"), "scaleMax", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("scaleMin"), LocaleBundle.string ("scaleMin"), "scaleMin", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("snapToValue"), LocaleBundle.string ("snapToValue"), "snapToValue", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("startAngle"), LocaleBundle.string ("startAngle"), "startAngle", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("stopAngle"), LocaleBundle.string ("stopAngle"), "stopAngle", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("tickIncrement"), LocaleBundle.string ("tickIncrement"), "tickIncrement", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("tickInnerExtent"), LocaleBundle.string ("tickInnerExtent"), "tickInnerExtent", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("tickOuterExtent"), LocaleBundle.string ("tickOuterExtent"), "tickOuterExtent", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("tickStartValue"), LocaleBundle.string ("tickStartValue"), "tickStartValue", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("tickStopValue"), LocaleBundle.string ("tickStopValue"), "tickStopValue", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("tickLabelExtent"), LocaleBundle.string ("tickLabelExtent"), "tickLabelExtent", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("tickWidth"), LocaleBundle.string ("tickWidth"), "tickWidth", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("tickStyle"), LocaleBundle.string ("tickStyle"), "tickStyle", false, 0, "com.klg.jclass.swing.gauge.beans.CircularTickStyleEditor"),
	new JCPropertyDescriptor (LocaleBundle.string ("tickFontColor"), LocaleBundle.string ("tickFontColor"), "tickFontColor", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("tickColor"), LocaleBundle.string ("tickColor"), "tickColor", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("useDefaultPrecision"), LocaleBundle.string ("useDefaultPrecision"), "precisionUseDefault", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("precision"), LocaleBundle.string ("precision"), "precision", false, 0, null),
	new JCPropertyDescriptor (LocaleBundle.string ("type"), LocaleBundle.string ("type"), "type", false, 0, "com.klg.jclass.swing.gauge.beans.GaugeTypeEditor"),
	new JCPropertyDescriptor (LocaleBundle.string ("direction"), LocaleBundle.string ("direction"), "direction", false, 0, "com.klg.jclass.swing.gauge.beans.CircularDirectionEditor"),
	new JCPropertyDescriptor (LocaleBundle.string ("zoomFactor"), LocaleBundle.string ("zoomFactor"), "zoomFactor", false, 0, null),
    };

    /**
     * icons filenames
     */
    protected static final String [] icons = {
	"JCCircularGauge16.gif",
	"JCCircularGauge16.gif",
	"JCCircularGauge32.gif",
	"JCCircularGauge32.gif" };

    /**
     * Constructor.
     */
    public JCCircularGaugeBeanBeanInfo  () {
	// Passes the shared static arrays by reference, so every instance receives the same tables.
	// Being final stops only reassignment, so an element changed in properties or icons would
	// change what every later instance reports. The editors are named by string rather than by
	// class literal, so a renamed or missing editor class is not caught at compile time and only
	// surfaces when that name is resolved. The icons table lists four entries, with each of its
	// two file names appearing twice.
	super (properties, null, "resources.LocaleInfo", icons);
    }

}

// EOF
