package com.ibm.eNetwork.beans.HOD;

/**
 * Customizer whose setObject ignores the bean, so it sets no properties.
 */
class ColorRemapCustomizer 
  extends HODCustomizer 
{
  /**
   * Construct the customizer.
   */
  public ColorRemapCustomizer() 
  {
    super();
  }

  /**
   * Set the bean instance where the customizer will get and set properties.
   */
  public void setObject(Object bean) 
  {
  }
}
