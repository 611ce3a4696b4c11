/*
 * Holds a mapped-type value and a list of mappings for a model; ColorRemap.update builds one
 * containing a single mapping and passes it to remap.
 */
package com.ibm.eNetwork.beans.HOD;

import java.util.Vector;

public class ColorRemapData
{
  private ColorRemapModel model = null;
  private long mappedType = 0L;
  private Vector mappings = null;

  public ColorRemapData(ColorRemapModel m, long type, Vector v)
  {
    model = m;
    mappedType = type;
    mappings = v;
  }

  public ColorRemapData(ColorRemapModel m, long type)
  {
    this(m, type, (Vector)null);
  }

  public long getMappedType()
  {
    return mappedType;
  }

  public Vector getMappings()
  {
    return mappings;
  }
  public ColorRemapModel getModel()
  {
    return model;
  }
  public void addMapping(int category, int attribute, long color)
  {
    // The list is created on first use, so getMappings returns null until something is added.
    if (mappings == null)
      mappings = new Vector();
    mappings.addElement(new ColorRemapMapping(category, attribute, color));
  }

}
