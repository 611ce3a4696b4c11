package com.klg.jclass.util.value;

import java.sql.Date;

/**
 * SqlDateValueModel -- AbstractValuModel of java.sql.Date type.
 * It does nothing but Sets and returns a single java.sql.Date value.
 */


public class SqlDateValueModel extends AbstractValueModel {

   /* java.sql.Date Class */
   static Class sqlDateClass; 

   /** 
     * Creates new SqlDateValueModel 
     */
   public SqlDateValueModel() {
      super();
   }
   
   /**
     * Creates new SqlDateValueModel with an initial value.
     */
   public SqlDateValueModel(Date d) {
      super();
      // The initial value is stored only after the superclass constructor has run. The argument is
      // a java.sql.Date, not a java.util.Date.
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
    * @return Class the value class of java.sql.Date
    */
   public Class getValueClass() { 
      // The class is looked up lazily and cached in a static field shared by all instances. A
      // concurrent first call just repeats the same lookup.
      return ( sqlDateClass!=null ? sqlDateClass : (sqlDateClass=classForName("java.sql.Date")));
   }

}
