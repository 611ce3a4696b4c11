/*
 * Unchanging holder that pairs an attribute's name with the property key it is stored under and
 * its default packed color.
 */
package com.ibm.eNetwork.beans.HOD;

public class ColorRemapAttribute
{
  private String name = null;
  private String propertyName = null;
  private long defaultColor = 0L;

  public ColorRemapAttribute(String value, String property, long color) 
  {
    name = value;
    propertyName = property;
    defaultColor = color;
  }

  public String getName()
  {
    return name;
  }

  public String getPropertyName()
  {
    return propertyName;
  }

  public long getDefaultColor()
  {
    return defaultColor;
  }

}
