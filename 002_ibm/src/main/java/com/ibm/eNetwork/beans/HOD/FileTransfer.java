package com.ibm.eNetwork.beans.HOD;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The file transfer bean; here only the code page list that file transfer actions of macros
 * default to.
 */
public class FileTransfer
{
   /**
    * The PC code pages a transfer with a host code page can use: the Windows code page of the
    * host code page's script.
    */
   public static Enumeration listPCCodePages(String hostCodePage)
   {
      Vector v = new Vector();
      String[][] pairs = {{"420", "1256"}, {"424", "1255"}, {"838", "874"}, {"870", "1250"}, {"875", "1253"},
                          {"930", "932"}, {"939", "932"}, {"933", "949"}, {"935", "936"}, {"937", "950"},
                          {"1025", "1251"}, {"1026", "1254"}, {"1112", "1257"}, {"1122", "1257"}};
      for (int i = 0; i < pairs.length; ++i)
         if (pairs[i][0].equals(hostCodePage))
            v.addElement(pairs[i][1]);
      if (v.isEmpty())
         v.addElement("1252");
      return v.elements();
   }
}
