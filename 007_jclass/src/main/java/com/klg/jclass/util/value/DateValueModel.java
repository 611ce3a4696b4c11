package com.klg.jclass.util.value;

import java.util.Date;

/**
 * DateValueModel -- AbstractValuModel of Date type.
 * It does nothing but Sets and returns a single Date value.
 */


public class DateValueModel extends AbstractValueModel {

   /* Date Class */
   static Class dateClass; 

   /** 
     * Creates new DateValueModel 
     */
   public DateValueModel() {
      super();
   }
   
   /**
     * Creates new DateValueModel with an initial value.
     */
   public DateValueModel(Date d) {
      super();
      // The value is set only after the superclass constructor finishes, so the base state exists
      // before the first value is stored.
      setValue(d);
   }
   
   /* Loads a class by name, rethrowing a missing class as NoClassDefFoundError */
   static Class classForName(String name) { 
      Class kl;
      try { kl=Class.forName(name); }
      catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      return kl;
   }
   
   /**
    * @return Class the value class of java.util.Date
    */
   public Class getValueClass() { 
      // The class is looked up on first call and cached in a static field. If two threads race
      // here, both get the same Class object, so the repeated assignment is harmless.
      return ( dateClass!=null ? dateClass : (dateClass=classForName("java.util.Date")));
   }

}
