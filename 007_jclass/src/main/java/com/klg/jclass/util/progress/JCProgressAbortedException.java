package com.klg.jclass.util.progress;

/**
  * JCProgressAbortedException Class
  * Signals that a progress action, e.g. a thread, was aborted.
  */
  
public class JCProgressAbortedException extends Exception {

   /* process aborted */
   protected String processName=null;
   
   /* constructor */
   public JCProgressAbortedException() { this(null,null);}
      
   /**
    * The process name is left null; only the two-argument constructor sets it.
    */
   public JCProgressAbortedException(String msg) { this(msg,null); }

   /**
    * Both shorter constructors delegate here, so this is the one place the message and process
    * name are stored.
    */
   public JCProgressAbortedException(String msg, String pname) { 
      super(msg);
      processName=pname;
   }
   
   /**
    * Returns null unless a process name was given at construction.
    */
   public String getProcessName() {
      return processName;
   }
   
}
