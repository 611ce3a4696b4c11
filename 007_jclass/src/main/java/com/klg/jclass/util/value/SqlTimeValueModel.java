package com.klg.jclass.util.value;

import java.sql.Time;

/**
 * SqlTimeValueModel -- AbstractValuModel of java.sql.Time type.
 * It does nothing but Sets and returns a single java.sql.Time value.
 */


public class SqlTimeValueModel extends AbstractValueModel {

   /* SqlTime Class */
   static Class sqlTimeClass; 

   /** 
     * Creates new SqlTimeValueModel 
     */
   public SqlTimeValueModel() {
      super();
   }
   
   /**
     * Creates new SqlTimeValueModel with an initial value.
     */
   public SqlTimeValueModel(Time d) {
      super();
      // The given java.sql.Time becomes the initial value once the base constructor has finished.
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
    * @return Class the value class of java.sql.Time
    *
    */
   public Class getValueClass() { 
      // On first use the class is loaded by name and cached in the static field. A missing class
      // surfaces as NoClassDefFoundError.
      return ( sqlTimeClass!=null ? sqlTimeClass : (sqlTimeClass=classForName("java.sql.Time")));
   }

}
