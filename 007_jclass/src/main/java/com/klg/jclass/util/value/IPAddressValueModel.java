package com.klg.jclass.util.value;

import com.klg.jclass.util.JCIPAddress;

/**
 * IPAddressValueModel -- AbstractValueModel of JCIPAddress type.
 */


public class IPAddressValueModel extends AbstractValueModel {

   /* JCIPAddress Class */
   static Class jcipAddressClass; 

   /** 
     * Creates new IPAddressValueModel
     */
   public IPAddressValueModel() { super(); }
   
   /**
     * Creates new IPAddressValueModel with an initial value.
     */
   public IPAddressValueModel(JCIPAddress d) {
      super();
      // The value is stored after super() completes, so the model starts out holding this address.
      // A null argument is passed straight through.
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
    * @return Class the value class of com.klg.jclass.util.JCIPAddress
    */
   public Class getValueClass() { 
      // The class is resolved by name once and then cached. If the JCIPAddress class cannot be
      // found, this throws NoClassDefFoundError instead of a checked exception.
      return ( jcipAddressClass!=null ? jcipAddressClass : (jcipAddressClass=classForName("com.klg.jclass.util.JCIPAddress")));
   }

}
