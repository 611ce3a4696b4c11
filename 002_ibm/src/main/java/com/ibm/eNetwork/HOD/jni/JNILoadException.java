package com.ibm.eNetwork.HOD.jni;

/**
 * A native support library could not be loaded.
 */
public class JNILoadException extends RuntimeException
{
   /**
    * Unchecked, so callers of loadFiles need not declare it.
    */
   public JNILoadException(String message)
   {
      super(message);
   }
}
