package com.ibm.eNetwork.HOD.jni;

/**
 * Kerberos passticket from the platform's native support, loaded by JNILoader.loadFiles(5).
 */
public class HODKerberos
{
   /**
    * Writes the passticket for host into ticket and its length into size[0]; returns 0 on
    * success.
    */
   public static native int getPassticket(String host, byte[] ticket, int[] size);
}
