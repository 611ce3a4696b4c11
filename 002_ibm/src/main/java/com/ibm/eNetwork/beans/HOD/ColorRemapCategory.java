/*
 * Named group of attributes; the array is stored and returned as given, not copied.
 */
package com.ibm.eNetwork.beans.HOD;

public class ColorRemapCategory
{
  private String name = null;
  private ColorRemapAttribute[] attributes = null;
  
  public ColorRemapCategory(String value, ColorRemapAttribute[] ar) 
  {
    name = value;
    attributes = ar;
  }

  public ColorRemapAttribute[] getAttributes()
  {
    return attributes;
  }

  public String getName()
  {
    return name;
  }

}
