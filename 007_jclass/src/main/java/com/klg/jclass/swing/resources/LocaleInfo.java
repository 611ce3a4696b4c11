/*
 * Supplies AbstractBeanLocaleInfo with descriptions for a set of Swing bean properties and one
 * event, handed over through getItems.
 */
package com.klg.jclass.swing.resources;

import com.klg.jclass.beans.AbstractBeanLocaleInfo;

public class LocaleInfo extends AbstractBeanLocaleInfo {
  /**
   * Each Item takes a name, a lookup key and a description text, and here the name and key are
   * identical. The entries mix properties such as model with the InternalFrame event, which uses
   * the same three-argument form.
   */
  protected AbstractBeanLocaleInfo.Item items[] = {
    new AbstractBeanLocaleInfo.Item("frameManipulationStyle", // propName
        "frameManipulationStyle", // propKey
        "Property that controls the style in which internal frames are resized and dragged"),                    // propDesc
    new AbstractBeanLocaleInfo.Item("InternalFrame", // eventName
        "InternalFrame", // eventKey
        "WindowListener for Internal Frames"), // eventDesc
    new AbstractBeanLocaleInfo.Item("selectionForeground", // propName
        "selectionForeground", // propKey
        "Selection foreground"), //propDesc
    new AbstractBeanLocaleInfo.Item("selectionBackground", // propName
        "selectionBackground", // propKey
        "Selection background"), //propDesc
    new AbstractBeanLocaleInfo.Item("prototypeCellValue", // propName
        "prototypeCellValue", // propKey
        "Prototype cell value"), //propDesc
    new AbstractBeanLocaleInfo.Item("fixedCellWidth", // propName
        "fixedCellWidth", // propKey
        "Fixed cell width"), //propDesc
    new AbstractBeanLocaleInfo.Item("fixedCellHeight", // propName
        "fixedCellHeight", // propKey
        "Fixed cell height"), //propDesc
    new AbstractBeanLocaleInfo.Item("model", // propName
        "model", // propKey
        "Model") //propDesc
    };

  /**
   * Property/Event information
   */
  protected AbstractBeanLocaleInfo.Item[] getItems() {
    // Returns this instance's array itself, so a change to one of its elements is seen by later
    // callers.
    return items;
  }
}
