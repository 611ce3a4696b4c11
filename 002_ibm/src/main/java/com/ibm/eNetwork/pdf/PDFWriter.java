package com.ibm.eNetwork.pdf;

import com.ibm.eNetwork.HOD.common.CodePage;

/**
 * The PDF side of host printing: the font a PDF print job uses by default for a host code page.
 * SBCS code pages print in Courier; DBCS ones in the standard CJK font of their language.
 */
public class PDFWriter
{
   public static String getDefaultFontByCP(int codePage)
   {
      // The code page is compared as its decimal string.
      String cp = Integer.toString(codePage);
      if (CodePage.isJAPANCodePage(cp))
         return "HeiseiMin-W3";
      if (CodePage.isKOREACodePage(cp))
         return "HYSMyeongJo-Medium";
      // Japanese and Korean code pages go by CodePage's tests; the Chinese ones are matched by
      // number here.
      if (cp.equals("935") || cp.equals("1388"))
         return "STSong-Light";
      if (cp.equals("937") || cp.equals("1371"))
         return "MSung-Light";
      return "Courier";
   }
}
