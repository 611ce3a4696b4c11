package com.klg.jclass.util.value;

import java.sql.Timestamp;

/**
 * SqlTimestampValueModel -- AbstractValuModel of java.sql.Timestamp type.
 * It does nothing but Sets and returns a single java.sql.Timestamp value.
 */


public class SqlTimestampValueModel extends AbstractValueModel {

   /* SqlTimestamp Class */
   static Class sqlTimestampClass; 

   /** 
     * Creates new SqlTimestampValueModel 
     */
   public SqlTimestampValueModel() {
      super();
   }
   
   /**
     * Creates new SqlTimestampValueModel with an initial value.
     */
   public SqlTimestampValueModel(Timestamp d) {
      super();
      // The given java.sql.Timestamp becomes the initial value. This happens after super(), so the
      // model's base state is ready when it is stored.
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
    * @return Class the value class of java.sql.Timestamp
    *
    */
   public Class getValueClass() { 
      // The class is cached statically after the first lookup, so later calls skip Class.forName.
      // A race on the first call assigns the same Class object twice.
      return ( sqlTimestampClass!=null ? sqlTimestampClass : (sqlTimestampClass=classForName("java.sql.Timestamp")));
   }

}
