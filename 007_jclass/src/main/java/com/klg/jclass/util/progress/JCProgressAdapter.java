package com.klg.jclass.util.progress;

import java.io.Serializable;

/**
 * JCProgressAdapter Class.
 * Utility Class for using JCProgressListener.
 */
 
public abstract class JCProgressAdapter implements JCProgressListener, Serializable {

   /* process begins */
   public void processingBegin(JCProgressEvent pe) {}
   
   /* process got or returned an error */
   public void processingError(JCProgressEvent pe) {}
   
   /* finishing a unit of the process duration */
   public void processingUnit(JCProgressEvent pe) {}
   
   /* process finished */
   public void processingEnd(JCProgressEvent pe) {}
    
}
