package com.ibm.eNetwork.HOD.common;

import com.ibm.eNetwork.ECL.ECLSession;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Locale;
import java.util.Properties;

/**
 * The host (EBCDIC) code page of a session: its kind (DBCS, BIDI, Thai, Hindi) and the
 * conversion of host bytes to Unicode and back, done by the JDK's charset of that code page
 * (for a DBCS page the mixed SBCS/DBCS charset, DBCS characters between SO 0x0E and SI 0x0F).
 */
public class CodePage
{
   /**
    * The int lists are matched by number, after trim, so "0930" and " 930" count. The String lists
    * need the exact text: "37" is not Latin1, while "037" is.
    */
   public static final int[] DBCSCodePages = {930, 939, 933, 935, 937, 1364, 1371, 1388, 1390, 1399, 5026, 5035};
   public static final int[] ArabicCodePages = {420};
   public static final int[] HebrewCodePages = {424, 803};
   /**
    * The union of the Arabic and Hebrew pages.
    */
   public static final int[] BIDICodePages = {420, 424, 803};
   public static final int[] ThaiCodePages = {838, 1160};
   public static final String[] HindiCodePages = {"1137"};
   public static final String[] JapanCodePages = {"930", "939", "1390", "1399", "5026", "5035"};
   public static final String[] KoreaCodePages = {"933", "1364"};
   /** The pages that carry the euro sign. */
   public static final String[] EuroCodePages = {"1140", "1141", "1142", "1143", "1144", "1145", "1146", "1147", "1148", "1149",
      "1153", "1154", "1155", "1156", "1157", "1158", "1160", "1164", "1364", "1371", "1388", "1390", "1399"};

   /**
    * SO and SI bracket DBCS bytes for the mixed charsets; SUB stands in for a character the page
    * lacks.
    */
   private static final byte SO = 0x0E, SI = 0x0F, SUB = 0x3F;

   private int codePage;
   private Charset charset;

   public CodePage(ECLSession session, boolean unused)
   {
      this(session.GetCodePage());
   }

   /** A host code page used by a session of the given type (the type is not needed to convert). */
   public CodePage(int codePage, int sessionType, boolean unused)
   {
      this(codePage);
   }

   public CodePage(int codePage)
   {
      this.codePage = codePage;
      charset = charsetFor(codePage);
      // An unknown page converts as 037, but codePage keeps the number asked for, so every kind
      // check still uses that number.
      if (charset == null)
         charset = Charset.forName("IBM037");
   }

   private static Charset charsetFor(int codePage)
   {
      // Names are tried in order and the first one the runtime supports wins. For 37, "IBM0" + 37
      // gives "IBM037".
      String[] names = {"IBM" + codePage, "x-IBM" + codePage, "IBM0" + codePage, "Cp" + codePage};
      for (int i = 0; i < names.length; ++i)
         if (Charset.isSupported(names[i]))
            return Charset.forName(names[i]);
      return null;
   }

   /** The host code pages offered, each under the message key of its language or country (two keys may share a page). */
   private static final String[][] HostCodePages = {{"KEY_US", "037"}, {"KEY_AUSTRIA_GERMANY", "273"},
      {"KEY_DENMARK_NORWAY", "277"}, {"KEY_FINLAND_SWEDEN", "278"}, {"KEY_ITALY", "280"}, {"KEY_SPAIN", "284"},
      {"KEY_UNITED_KINGDOM", "285"}, {"KEY_FRANCE", "297"}, {"KEY_ARABIC", "420"}, {"KEY_HEBREW", "424"},
      {"KEY_BELGIUM", "500"}, {"KEY_THAI", "838"}, {"KEY_LATIN2", "870"}, {"KEY_ICELAND", "871"}, {"KEY_GREEK", "875"},
      {"KEY_JAPAN_KATAKANA", "930"}, {"KEY_JAPAN_KATAKANA_EX", "930"}, {"KEY_KOREA_EX", "933"}, {"KEY_PRC_EX", "935"},
      {"KEY_ROC_EX", "937"}, {"KEY_JAPAN_ENGLISH_EX", "939"}, {"KEY_CYRILLIC", "1025"}, {"KEY_TURKEY", "1026"},
      {"KEY_LITHUANIA", "1112"}, {"KEY_ESTONIA", "1122"}, {"KEY_UKRAINE", "1123"}, {"KEY_US_EURO", "1140"},
      {"KEY_AUSTRIA_GERMANY_EURO", "1141"}, {"KEY_DENMARK_NORWAY_EURO", "1142"}, {"KEY_FINLAND_SWEDEN_EURO", "1143"},
      {"KEY_ITALY_EURO", "1144"}, {"KEY_SPAIN_EURO", "1145"}, {"KEY_UNITED_KINGDOM_EURO", "1146"},
      {"KEY_FRANCE_EURO", "1147"}, {"KEY_BELGIUM_EURO", "1148"}, {"KEY_ICELAND_EURO", "1149"},
      {"KEY_KOREA_EURO", "1364"}, {"KEY_ROC_EURO", "1371"}, {"KEY_PRC_EX_GBK", "1388"},
      {"KEY_JAPAN_KATAKANA_EX_EURO", "1390"}, {"KEY_JAPAN_ENGLISH_EX_EURO", "1399"}};

   /** The host code pages a session of the given type can use (those this runtime converts), by message key. */
   public static Properties codePagesMap(String sessionType)
   {
      Properties p = new Properties();
      // "037" parses to 37, which charsetFor finds as IBM037. A page this runtime lacks drops out,
      // with every key that names it.
      for (int i = 0; i < HostCodePages.length; ++i)
         if (charsetFor(Integer.parseInt(HostCodePages[i][1])) != null)
            p.put(HostCodePages[i][0], HostCodePages[i][1]);
      return p;
   }

   /** The host code page for the default locale's language (country for English and Chinese); 037 otherwise. */
   public static String getLocaleBasedCodePage(String sessionType)
   {
      Locale l = Locale.getDefault();
      String key = l.getLanguage(), country = l.getCountry();
      String cp = key.equals("de") ? "273" : key.equals("fr") ? "297" : key.equals("it") ? "280" : key.equals("es") ? "284"
         : key.equals("ja") ? "939" : key.equals("ko") ? "933" : key.equals("zh") ? (country.equals("TW") ? "937" : "935")
         : key.equals("en") && country.equals("GB") ? "285" : "037";
      // Properties.contains tests the values (page numbers), not the keys; a page the runtime
      // lacks falls back to "037".
      return codePagesMap(sessionType).contains(cp) ? cp : "037";
   }

   /** The code page key of the locale's DBCS host code page (as the code page selection lists them); "" for the others. */
   public static String getLocaleBasedCodePageKey(String sessionType)
   {
      String cp = getLocaleBasedCodePage(sessionType);
      return cp.equals("939") ? "KEY_JAPAN_ENGLISH_EX" : cp.equals("933") ? "KEY_KOREA_EX" : cp.equals("937") ? "KEY_ROC_EX"
         : cp.equals("935") ? "KEY_PRC_EX" : "";
   }

   /** The Latin-1 (CECP) host code pages. */
   public static final String[] Latin1CodePages = {"037", "273", "277", "278", "280", "284", "285", "297", "500", "871",
      "1140", "1141", "1142", "1143", "1144", "1145", "1146", "1147", "1148", "1149"};

   private static boolean in(int[] list, String cp)
   {
      try
      {
         // cp must not be null; text that is not a number gives false instead of throwing.
         int n = Integer.parseInt(cp.trim());
         for (int i = 0; i < list.length; ++i)
            if (list[i] == n)
               return true;
      }
      catch (NumberFormatException e) { }
      return false;
   }

   private static boolean in(String[] list, String cp)
   {
      // A null cp gives false, since String.equals(null) is false.
      for (int i = 0; i < list.length; ++i)
         if (list[i].equals(cp))
            return true;
      return false;
   }

   public static boolean isDBCSCodePage(String cp)  { return in(DBCSCodePages, cp); }
   public static boolean isBIDICodePage(String cp)  { return in(BIDICodePages, cp); }
   public static boolean isARABICCodePage(String cp) { return in(ArabicCodePages, cp); }
   public static boolean isTHAICodePage(String cp)  { return in(ThaiCodePages, cp); }
   public static boolean isHindiCodePage(String cp) { return in(HindiCodePages, cp); }
   public static boolean isJAPANCodePage(String cp) { return in(JapanCodePages, cp); }
   public static boolean isKOREACodePage(String cp) { return in(KoreaCodePages, cp); }
   public static boolean isCHINACodePage(String cp) { return cp.equals("935") || cp.equals("1388"); }
   public static boolean isTAIWANCodePage(String cp) { return cp.equals("937") || cp.equals("1371"); }
   public static boolean isEUROCodePage(String cp)  { return in(EuroCodePages, cp); }
   public static boolean isLatin1CodePage(String cp) { return in(Latin1CodePages, cp); }

   /** A character shown in two cells: CJK, Hangul, full-width forms and user-defined (private use). */
   public static boolean IsDBCSChar(char c)
   {
      // The half-width forms U+FF61-U+FFDC fall between these ranges and count as one cell.
      return (c >= 0x1100 && c <= 0x115F) || (c >= 0x2E80 && c <= 0xA4CF) || (c >= 0xAC00 && c <= 0xD7A3)
          || (c >= 0xE000 && c <= 0xFAFF) || (c >= 0xFE30 && c <= 0xFE4F) || (c >= 0xFF00 && c <= 0xFF60)
          || (c >= 0xFFE0 && c <= 0xFFE6);
   }

   /** A character shown in two cells, on a DBCS code page. */
   public static boolean IsDBCSChar(char c, String cp)
   {
      return isDBCSCodePage(cp) && IsDBCSChar(c);
   }

   /** A character of the Thai block (U+0E00-U+0E7F). */
   public static boolean isThaiUnicode(char c)  { return c >= 0x0E00 && c <= 0x0E7F; }

   /** A Thai combining mark, drawn over or under the character before it. */
   public static boolean isThaiDiacritic(char c)
   {
      return c == 0x0E31 || (c >= 0x0E34 && c <= 0x0E3A) || (c >= 0x0E47 && c <= 0x0E4E);
   }

   public static boolean IsDBCSChar(char c, boolean unicodeField)
   {
      return IsDBCSChar(c);
   }

   /** The PC (ASCII) code pages a printer may use for this host code page's script; null when it has none. */
   public String[] listPCCodePage()
   {
      String cp = cp();
      // The DBCS pages are tested first. Any page not named below, Latin or Hindi, gets the Latin
      // PC list: 037 and 1141 alike.
      if (IsJapan()) return new String[] {"932", "943"};
      if (IsKorea()) return new String[] {"949"};
      if (IsChina()) return new String[] {"936", "1386"};
      if (IsTaiwan()) return new String[] {"950"};
      if (isARABICCodePage(cp)) return new String[] {"864", "1256"};
      if (in(HebrewCodePages, cp)) return new String[] {"862", "1255"};
      if (isTHAICodePage(cp)) return new String[] {"874"};
      if (codePage == 875) return new String[] {"869", "1253"};
      if (codePage == 1025 || codePage == 1123) return new String[] {"866", "1251"};
      if (codePage == 1026) return new String[] {"857", "1254"};
      if (codePage == 870) return new String[] {"852", "1250"};
      if (codePage == 1112 || codePage == 1122) return new String[] {"775", "1257"};
      return new String[] {"437", "850", "858", "1252"};
   }

   public boolean isValidPCCodePage(String pcCodePage)
   {
      String[] list = listPCCodePage();
      for (int i = 0; list != null && i < list.length; ++i)
         if (list[i].equals(pcCodePage))
            return true;
      return false;
   }

   private String cp()                 { return String.valueOf(codePage); }
   public boolean IsDBCSsession()      { return isDBCSCodePage(cp()); }
   public boolean IsBIDIsession()      { return isBIDICodePage(cp()); }
   public boolean IsArabic()           { return isARABICCodePage(cp()); }
   public boolean IsTHAIsession()      { return isTHAICodePage(cp()); }
   public boolean isHindisession()     { return isHindiCodePage(cp()); }
   public boolean IsJapan()            { return codePage == 930 || codePage == 939 || codePage == 1390 || codePage == 1399 || codePage == 5026 || codePage == 5035; }
   public boolean IsJapanUnicodePage() { return codePage == 1390 || codePage == 1399; }
   public boolean IsKorea()            { return codePage == 933 || codePage == 1364; }
   public boolean IsChina()            { return codePage == 935 || codePage == 1388; }
   public boolean IsTaiwan()           { return codePage == 937 || codePage == 1371; }
   public boolean IsTaiwan1371()       { return codePage == 1371; }

   /** A DBCS host character: both bytes in 0x41-0xFE, or the DBCS space 0x4040. */
   public boolean IsDBCSEBCDICChar(byte[] b)
   {
      // Masking reads the bytes unsigned; b must hold at least two.
      int b0 = b[0] & 0xFF, b1 = b[1] & 0xFF;
      return (b0 == 0x40 && b1 == 0x40) || (b0 >= 0x41 && b0 <= 0xFE && b1 >= 0x41 && b1 <= 0xFE);
   }

   private String decode(byte[] bytes)
   {
      // A fresh decoder each call, because a decoder keeps state between uses. Bad input becomes
      // the replacement, so the catch below is only a last resort.
      CharsetDecoder d = charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
                                             .onUnmappableCharacter(CodingErrorAction.REPLACE);
      try
      {
         return d.decode(ByteBuffer.wrap(bytes)).toString();
      }
      catch (CharacterCodingException e)
      {
         return "\uFFFD";
      }
   }

   private byte[] encode(char c)
   {
      CharsetEncoder e = charset.newEncoder();
      // Tested first: the encoder reports unmappable input by throwing.
      if (!e.canEncode(c))
         return null;
      try
      {
         // For a mixed DBCS charset the result may carry SO before and SI after the two DBCS
         // bytes.
         ByteBuffer bb = e.encode(CharBuffer.wrap(new char[] {c}));
         byte[] out = new byte[bb.remaining()];
         bb.get(out);
         return out;
      }
      catch (CharacterCodingException ex)
      {
         return null;
      }
   }

   /** Host byte to Unicode. */
   public short sb2uni(short b)
   {
      String s = decode(new byte[] {(byte) b});
      // An empty result reads as U+FFFD. Characters above U+7FFF come back negative as a short, so
      // mask with 0xFFFF to get the char.
      return (short) (s.length() > 0 ? s.charAt(0) : 0xFFFD);
   }

   /** Unicode to host byte; SUB (0x3F) when the code page has no such character. */
   public int uni2sb(short c)
   {
      byte[] b = encode((char) c);
      // A character that needs more than one byte (a DBCS one) also gives SUB.
      return b != null && b.length == 1 ? b[0] & 0xFF : SUB;
   }

   /** DBCS host character (two bytes) to Unicode. */
   public short db2uni(byte[] b)
   {
      // The SO/SI bracket makes the mixed charset read the pair as one DBCS character, not as two
      // SBCS bytes.
      String s = decode(new byte[] {SO, b[0], b[1], SI});
      return (short) (s.length() > 0 ? s.charAt(0) : 0xFFFD);
   }

   /** Unicode to DBCS host character (two bytes, without SO/SI); null when there is none. */
   public byte[] uni2db(short c)
   {
      byte[] b = encode((char) c);
      if (b == null)
         return null;
      // SO/SI are stripped when present; exactly two bytes must remain, so an SBCS character gives
      // null.
      int start = b.length > 0 && b[0] == SO ? 1 : 0;
      int end = b.length > 0 && b[b.length - 1] == SI ? b.length - 1 : b.length;
      if (end - start != 2)
         return null;
      return new byte[] {b[start], b[start + 1]};
   }

   /** The host code page has this character. */
   public boolean isValidChar(char c)
   {
      // A fresh encoder each call, for the same reason as in decode.
      return charset.newEncoder().canEncode(c);
   }

   /** The upper case of c, when the host code page has it; else c. */
   public char toUpper(char c)
   {
      char u = Character.toUpperCase(c);
      // Example: when the page lacks the upper case of a letter, the letter comes back unchanged.
      return isValidChar(u) ? u : c;
   }

   /**
    * Graphic escape (GE 0x08) characters: ebc2ge gives the position in the GE font, which holds
    * the glyphs in host byte order; ebc2geuni the Unicode character. No JDK charset holds the GE
    * set, so those characters read as U+FFFD.
    */
   public static final short[] ebc2ge = new short[256], ebc2geuni = new short[256];
   static
   {
      for (int i = 0; i < 256; ++i)
      {
         // Identity table: the GE font keeps the glyphs in host byte order, so the position is the
         // byte itself.
         ebc2ge[i] = (short) i;
         ebc2geuni[i] = (short) 0xFFFD;
      }
   }

   /** SBCS and DBCS code page of each DBCS host code page. */
   private static final int[][] DBCS_PARTS = {{930, 290, 300}, {939, 1027, 300}, {933, 833, 834},
      {935, 836, 837}, {937, 37, 835}, {1364, 833, 834}, {1371, 1159, 835}, {1388, 836, 837},
      {1390, 290, 300}, {1399, 1027, 300}, {5026, 290, 300}, {5035, 1027, 300}};

   private static final int GCSGID_SBCS = 697, GCSGID_DBCS = 65535;

   private boolean sosiDisplay, altView;
   private String udcTable;

   /**
    * which is 1 for the SBCS part, 2 for the DBCS part. Example: 937 gives 37 and 835; a page not
    * listed, such as 500, gives 500 and 0.
    */
   private int part(int which)
   {
      for (int i = 0; i < DBCS_PARTS.length; ++i)
         if (DBCS_PARTS[i][0] == codePage)
            return DBCS_PARTS[i][which];
      return which == 1 ? codePage : 0;
   }

   private static byte[] gid(int gcsgid, int cpgid)
   {
      // High byte first: gid(697, 37) gives {0x02, 0xB9, 0x00, 0x25}.
      return new byte[] {(byte) (gcsgid >> 8), (byte) gcsgid, (byte) (cpgid >> 8), (byte) cpgid};
   }

   /** Character set and code page global IDs (two bytes each) of the SBCS part. */
   public byte[] getSBGID()  { return gid(GCSGID_SBCS, part(1)); }

   /** Character set and code page global IDs (two bytes each) of the DBCS part. */
   public byte[] getDBGID()  { return gid(GCSGID_DBCS, part(2)); }

   /** First and last ward of the DBCS characters. */
   public byte[] getDBCSSection() { return new byte[] {0x41, (byte) 0xFE}; }

   /** The character set and the code page of the host (SBCS part), as numbers. */
   public String[] getHostCodePage_CharSet()
   {
      return new String[] {String.valueOf(GCSGID_SBCS), String.valueOf(part(1))};
   }

   /** The 5250 keyboard type: the three letters after KEY_ of the code page key, else USB. */
   public String getKbdType(String codePageKey)
   {
      // Example: "KEY_SPAIN" gives "SPA" and "KEY_US_EURO" gives "US_", while "KEY_US" is too
      // short and gives "USB".
      if (codePageKey != null && codePageKey.startsWith("KEY_") && codePageKey.length() >= 7)
         return codePageKey.substring(4, 7);
      return "USB";
   }

   public static String getDefaultWindowsFont() { return "Courier New"; }

   public void applyUDC(String table) { udcTable = table; }

   public void toggleSOSIDisp()     { sosiDisplay = !sosiDisplay; }

   public void toggleAltView()      { altView = !altView; }

}
