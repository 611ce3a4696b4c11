package com.ibm.eNetwork.HOD.jni;

import com.ibm.eNetwork.HOD.common.Environment;

/**
 * Loads the native support libraries of a feature (e.g. 5 = Kerberos). No native library is
 * part of this build, so every load fails with JNILoadException.
 */
public class JNILoader
{
   private Environment env;

   public JNILoader(Environment env)
   {
      this.env = env;
   }

   /**
    * Always throws; callers must catch this and treat the feature as unavailable.
    */
   public void loadFiles(int feature) throws JNILoadException
   {
      throw new JNILoadException("native support " + feature + " is not available");
   }
}
