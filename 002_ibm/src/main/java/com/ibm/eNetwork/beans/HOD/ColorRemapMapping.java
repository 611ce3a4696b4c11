/*
 * One mapping: category index, attribute index and color value; the constructor with no arguments
 * leaves all three at -1.
 */
package com.ibm.eNetwork.beans.HOD;

public class ColorRemapMapping
{
  private int category = -1;
  private int attribute =  -1;
  private long defaultColor = -1;

  public ColorRemapMapping()
  {
  }

  public ColorRemapMapping(int cat, int sub, long color) 
  {
    category = cat;
    attribute = sub;
    defaultColor = color;
  }

  public int getCategory()
  {
    return category;
  }

  public int getAttribute()
  {
    return attribute;
  }

  public long getColor()
  {
    return defaultColor;
  }

}
