package com.klg.jclass.swing.beans.resources;

import com.klg.jclass.beans.AbstractBeanLocaleInfo;

/** 
 * This class extends AbstractBeanLocaleInfo to provide specific locale 
 * specific localised descriptions for the current component. These
 * descriptions will be used where the relevant property/event/bean Descriptor
 * has not been set.
 */
public class BeanLocaleInfo extends AbstractBeanLocaleInfo {

  /**
   * Each item holds a key, a display name and a description, used only where a descriptor has no
   * text of its own.
   */
  protected AbstractBeanLocaleInfo.Item items[] = {
    new AbstractBeanLocaleInfo.Item("Container", "Container",
        "These Events are posted by the container when a child is added to or removed from it"),
    new AbstractBeanLocaleInfo.Item("background", "background", "Component background color"),
    new AbstractBeanLocaleInfo.Item("foreground", "foreground", "Component foreground color"),
    new AbstractBeanLocaleInfo.Item("font", "font", "Component font")
  }; 

  /**
   * Returns the array itself, so changes made by a caller show up in later lookups.
   */
  protected AbstractBeanLocaleInfo.Item[] getItems() {
    return items;
  }
}
