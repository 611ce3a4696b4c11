/*
 * Describes JCLinearGaugeBean to bean tools: a static table of property descriptors, a list of
 * icon file names and a resource name go to the JCBeanInfo superclass from the no-argument
 * constructor. Each descriptor names one bean property and gets its label text from LocaleBundle
 * by key. Five properties name an editor class by its fully qualified name, and the rest pass
 * null. The int-valued ones among them, needleStyle, needleInteractionType, tickStyle and
 * direction, are indices that JCLinearGaugeBean turns into style, interaction and direction
 * objects through its lookup arrays.
 */
package com.klg.jclass.swing.gauge.beans;

import com.klg.jclass.beans.JCBeanInfo;
import com.klg.jclass.beans.JCPropertyDescriptor;
import com.klg.jclass.swing.gauge.beans.resources.LocaleBundle;

/**
 * Adds no methods of its own: its behaviour comes from JCBeanInfo, fed by the two static arrays
 * and the constructor arguments.
 */
public class JCLinearGaugeBeanBeanInfo extends JCBeanInfo {
    /**
     * Each entry passes the same LocaleBundle key twice, then the property name, false, 0, and an
     * editor class name or null. Property names follow the JavaBeans accessor pattern, so
     * needleValue pairs with getNeedleValue and setNeedleValue on the bean. Nothing checks these
     * strings at compile time, so renaming an accessor means renaming its string here too. Editor
     * class names are plain strings as well, so moving or renaming an editor class needs the
     * matching string updated. In precisionUseDefault the LocaleBundle key, useDefaultPrecision,
     * differs from the property name; in the other entries they are the same. The LocaleBundle
     * lookups run once, when this class is initialized, and every instance shares the resulting
     * descriptor objects.
     */
    protected static final JCPropertyDescriptor[] properties = {	
        new JCPropertyDescriptor(
            LocaleBundle.string("about"), 
            LocaleBundle.string("about"), 
            "about", 
            false, 
            0, 
            "com.klg.jclass.swing.gauge.beans.AboutEditor"),
		
        new JCPropertyDescriptor(
            LocaleBundle.string("needleStyle"), 
            LocaleBundle.string("needleStyle"), 
            "needleStyle", 
            false, 
            0, 
            "com.klg.jclass.swing.gauge.beans.LinearNeedleStyleEditor"),

        new JCPropertyDescriptor(
            LocaleBundle.string("autoTickGeneration"), 
            LocaleBundle.string("autoTickGeneration"), 
            "autoTickGeneration", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("drawTickLabels"), 
            LocaleBundle.string("drawTickLabels"), 
            "drawTickLabels", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("drawTickMarks"), 
            LocaleBundle.string("drawTickMarks"), 
            "drawTickMarks", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("tickFont"), 
            LocaleBundle.string("tickFont"), 
            "tickFont", 
            false, 
            0, 
            null),

		new JCPropertyDescriptor(
            LocaleBundle.string("needleInteractionType"), 
            LocaleBundle.string("needleInteractionType"), 
            "needleInteractionType", 
            false, 
            0, 
            "com.klg.jclass.swing.gauge.beans.LinearNeedleInteractionEditor"),

        new JCPropertyDescriptor(
            LocaleBundle.string("needleValue"), 
            LocaleBundle.string("needleValue"), 
            "needleValue", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("needleLength"), 
            LocaleBundle.string("needleLength"), 
            "needleLength", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("needleInnerExtent"), 
            LocaleBundle.string("needleInnerExtent"), 
            "needleInnerExtent", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("needleOuterExtent"), 
            LocaleBundle.string("needleOuterExtent"), 
            "needleOuterExtent", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("needleWidth"), 
            LocaleBundle.string("needleWidth"), 
            "needleWidth", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("needleColor"), 
            LocaleBundle.string("needleColor"), 
            "needleColor", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("scaleColor"), 
            LocaleBundle.string("scaleColor"), 
            "scaleColor", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("scaleExtent"), 
            LocaleBundle.string("scaleExtent"), 
            "scaleExtent", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("scaleMax"), 
            LocaleBundle.string("scaleMax"), 
            "scaleMax", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("scaleMin"), 
            LocaleBundle.string("scaleMin"), 
            "scaleMin", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("snapToValue"), 
            LocaleBundle.string("snapToValue"), 
            "snapToValue", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("tickIncrement"), 
            LocaleBundle.string("tickIncrement"), 
            "tickIncrement", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("tickInnerExtent"), 
            LocaleBundle.string("tickInnerExtent"), 
            "tickInnerExtent", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("tickOuterExtent"), 
            LocaleBundle.string("tickOuterExtent"), 
            "tickOuterExtent", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("tickStartValue"), 
            LocaleBundle.string("tickStartValue"), 
            "tickStartValue", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("tickStopValue"), 
            LocaleBundle.string("tickStopValue"), 
            "tickStopValue", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("tickLabelExtent"), 
            LocaleBundle.string("tickLabelExtent"), 
            "tickLabelExtent", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("tickWidth"), 
            LocaleBundle.string("tickWidth"), 
            "tickWidth", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("tickStyle"), 
            LocaleBundle.string("tickStyle"), 
            "tickStyle", 
            false, 
            0, 
            "com.klg.jclass.swing.gauge.beans.LinearTickStyleEditor"),

        new JCPropertyDescriptor(
            LocaleBundle.string("tickFontColor"), 
            LocaleBundle.string("tickFontColor"), 
            "tickFontColor", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("tickColor"), 
            LocaleBundle.string("tickColor"), 
            "tickColor", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("useDefaultPrecision"),
            LocaleBundle.string("useDefaultPrecision"), 
            "precisionUseDefault", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("precision"), 
            LocaleBundle.string("precision"), 
            "precision", 
            false, 
            0, 
            null),

        new JCPropertyDescriptor(
            LocaleBundle.string("direction"), 
            LocaleBundle.string("direction"), 
            "direction", 
            false, 
            0, 
            "com.klg.jclass.swing.gauge.beans.LinearDirectionEditor"),

        new JCPropertyDescriptor(
            LocaleBundle.string("zoomFactor"), 
            LocaleBundle.string("zoomFactor"), 
            "zoomFactor", 
            false, 
            0, 
            null)
    };

    /**
     * Only two distinct file names appear here, and each one fills two of the four positions
     * handed to JCBeanInfo.
     */
    protected static final String [] icons = {
        "JCLinearGauge16.gif",
        "JCLinearGauge16.gif",
        "JCLinearGauge32.gif",
        "JCLinearGauge32.gif"
    };
    
    /**
     * Bean introspection creates BeanInfo classes through a public no-argument constructor, so
     * this constructor must stay public and take no arguments. Every instance is built from the
     * same static arrays.
     */
    public JCLinearGaugeBeanBeanInfo() {
        // The properties and icons arrays are passed as references, so JCBeanInfo receives the
        // shared static arrays themselves rather than copies. The second argument is null, and the
        // third is the resource name resources.LocaleInfo.
        super(properties, null, "resources.LocaleInfo", icons);
    }
    
}
