package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;

/**
 * A RasterFont represents the user's selected font.
 *
 * <p>These files are loaded into the byte array <strong>fontData</strong>.
 * </p>
 *
 * <p>Since the raster files contain only one type of character set for the
 * given kind of font (e.g. IBM Courier, APL Courier), some methods from the
 * AWT Font class must be duplicated, which is done here.
 */
public class RasterFont
{

  /**
   * Font file contents following the 6-byte file header.
   */
  private byte[] fontData;

  /**
   * Offset of each character's glyph bitmap in fontData.
   */
  private int[] glyphOffsets;

  /**
   * Glyph cell size in pixels.
   */
  protected int height, width;

  /**
   * Rows above the baseline within the cell. getDescent returns height minus this value, so a
   * height of 16 with an ascent of 12 gives a descent of 4.
   */
  private int ascent;

  // starting char of font
  private int firstChar;
  // ending char of font
  private int lastChar;

  /**
   * table of foreground colors, with each entry a hashtable of background
   * colors, pointing to an image.
   */
  protected Hashtable fontImages;

  /**
   * table of memory images for transparent colors. They are indexed by
   * foreground color.
   */
  protected Hashtable transImages;

  /**
   * image byte data used to recolor the image.
   */
  protected int[] imageData;

  /**
   * Used only when an opaque color image is made, since makeImage copies into an image created by
   * this component. The factory sets it through setComponent; the String constructor leaves it
   * null.
   */
  protected Component component;

  /**
   * Flag set if OS is UNIX, which has a different way to handle colors.
   */
  protected static boolean isUNIX = false;

  /**
   * File name of the font.
   */
  private String fileName;
  
  /**
   * store font base based on code page as hashtable for performance
   */
  private static Hashtable fontBaseMap = null;

  /**
   * Factory Method for a RasterFont object.
   *
   * @param  fileName  the file name
   */
  public static RasterFont createRasterFont(String fileName,
    Component comp, int fontType)
  {
    // This is a fallback only, because every branch below overwrites it.
    String loadName = RasterFont.class.getName();
    RasterFont rf;

    // Recomputed on every factory call. A '/' separator counts as UNIX, which makes every color
    // image opaque.
    isUNIX = (File.separatorChar == '/');
    try {
      // The first three characters of the file name pick the class, so they must match the
      // prefixes used in getFontBaseMap. A name shorter than three characters throws here, and the
      // factory returns null.
      if ((fileName.substring(0,3).equals("ibm"))
          || (fileName.substring(0,3).equals("apl"))) {
        loadName = RasterFont.class.getName();
      }
      else {
        final String packageName = "com.ibm.eNetwork.beans.HOD.";
        if (fileName.substring(0,3).equals("tha")) {
          loadName = packageName + "THAI.RasterFontTha";  // For Thai fonts
        } else if (fileName.substring(0,3).equals("heb")) {
          loadName = packageName + "BIDI.RasterFontHeb";  // For Hebrew fonts
        } else if (fileName.substring(0,3).equals("arb")) {
          loadName = packageName + "BIDI.RasterFontArb";  // For Arabic fonts
        } else if (fileName.substring(0,3).equals("avt")) {
          loadName = packageName + "BIDI.RasterFontArbVT";// For VT Arabic fonts
        } else {
          loadName = packageName + "RasterFont";
        }
      }

      // Reflection needs the public no-arg constructor. Any failure here, including a font that
      // cannot be found, makes the factory return null instead of throwing.
      rf = (RasterFont) Class.forName(loadName).newInstance();
      rf.constructFont(fileName);
      rf.setComponent(comp);
    } catch (Exception ex) {
	    rf = null;
    }
    return rf;
  }

  /**
   * Factory method for creating a raster font.
   *
   * @param   model          the LUTypes.IBM3278_a or LUTypes.APL3270.
   * @param   rows           number of screen rows.
   * @param   cols           number of screen columns.
   * @param   codepage       name of the codepage.
   * @param   comp           a component to draw on.
   */
  public static RasterFont createRasterFont(String model, int rows, int cols,
        String codepage, Component comp)
  {
    RasterFont rf;
    int fontType;
    String baseName;
    String cs = null;   // columns string.
    String rs = null;   // rows string.

    // convert rows and columns to strings and pad front with zero's.
    rs = Integer.toString(rows);
    // Pads to two digits, so rows 5 and cols 80 give "05" and "80". Values of 100 or more produce
    // three digits.
    if (rows < 10) { rs = "0" + rs; }
    cs = Integer.toString(cols);
    if (cols < 10) { cs = "0" + cs; }


    // For example, APL3270 at 24 by 80 loads "ibm2480a.fnt", while any other model with code page
    // "037" loads "ibm2480s.fnt".
    if (model.equals("APL3270")) {
      baseName = "ibm" + rs + cs + "a.fnt";
    } else {
      baseName = getFontBase(codepage);
      // A code page missing from the map yields no font.
      if (baseName == null)     // unable to determine font base name
        return null;
      baseName += rs + cs + "s.fnt";
    }

    fontType = (rows < 11) ? 0x00 : 0x01;   // add in the font type.
    rf = createRasterFont(baseName, comp, fontType);  // call common method

    return rf;
  } // end createRasterFont

  // Determine font base name based on code page
  public static String getFontBase(String codepage)
  {
	  String fontBase;
	  try {
	    // Hashtable rejects a null key with NullPointerException, and the catch turns that into a
	    // null result, the same as for an unknown code page.
	    fontBase = (String)getFontBaseMap().get(codepage);
    } catch (Exception e) {
	    fontBase = null;
    }
	  return fontBase;
  }
  
  // get stored font base hashtable to determine font base based on code page
  private static Hashtable getFontBaseMap()
  {
	  // Built once, on first use. Keys are code page numbers as strings. Each value is a
	  // three-letter prefix that also selects the font class in createRasterFont, so a new prefix
	  // needs a matching branch there.
	  if (fontBaseMap == null) {
		  fontBaseMap = new Hashtable(64);
		  fontBaseMap.put("037", "ibm");
		  fontBaseMap.put("273", "ibm");
		  fontBaseMap.put("274", "ibm");
		  fontBaseMap.put("275", "ibm"); // Brazilian (CP 275)
		  fontBaseMap.put("277", "ibm"); // Danish and Norwegian (CP 277)
		  fontBaseMap.put("278", "ibm"); // Finnish and Swedish (CP 278)
		  fontBaseMap.put("280", "ibm"); // Italian (CP 280)
		  fontBaseMap.put("284", "ibm");
		  fontBaseMap.put("285", "ibm");
		  fontBaseMap.put("297", "ibm"); // French (CP 297)
		  fontBaseMap.put("500", "ibm"); // International 5 (CP 500)
		  fontBaseMap.put("819", "ibm"); // Latin 1 (CP 819)
		  fontBaseMap.put("871", "ibm"); // Icelandic (CP 871)
		  fontBaseMap.put("924", "ibm"); // Latin 9 plus euro symbol (CP 924)
		  fontBaseMap.put("1047", "ibm"); // Open Systems Roman Latin OS/390 (CP 1047)
		  fontBaseMap.put("1140", "ibm"); // CP 037 includes euro symbol in position 159 (also known as 0x9F). (CP 1140)
		  fontBaseMap.put("1141", "ibm"); // CP 273 includes euro symbol in position 159 (also known as 0x9F). (CP 1141)
		  fontBaseMap.put("1142", "ibm"); // CP 277 includes euro symbol in position 159 (also known as 0x9F). (CP 1142)
		  fontBaseMap.put("1143", "ibm"); // CP 278 includes euro symbol in position 159 (also known as 0x9F). (CP 1143)
		  fontBaseMap.put("1144", "ibm"); // CP 280 includes euro symbol in position 159 (also known as 0x9F). (CP 1144)
		  fontBaseMap.put("1145", "ibm"); // CP 284 includes euro symbol in position 159 (also known as 0x9F). (CP 1145)
		  fontBaseMap.put("1146", "ibm"); // CP 285 includes euro symbol in position 159 (also known as 0x9F). (CP 1146)
		  fontBaseMap.put("1147", "ibm"); // CP 297 includes euro symbol in position 159 (also known as 0x9F). (CP 1147)
		  fontBaseMap.put("1148", "ibm"); // CP 500 includes euro symbol in position 159 (also known as 0x9F). (CP 1148)
		  fontBaseMap.put("1149", "ibm"); // CP 871 includes euro symbol in position 159 (also known as 0x9F). (CP 1149)
		  
		  fontBaseMap.put("420", "arb"); // Arabic (CP 420)
		  fontBaseMap.put("424", "heb"); // Hebrew (CP 424)
		  fontBaseMap.put("803", "heb"); // EBCDIC Hebrew (CP 803)
		  fontBaseMap.put("838", "tha"); // IBM EBCDIC-Thai (CP 838)
		  fontBaseMap.put("856", "heb"); // Hebrew (CP 856)
		  fontBaseMap.put("864", "arb"); // Arabic (CP 864)
		  fontBaseMap.put("916", "heb"); // IBM Latin-8, ISO8859-8 (CP 916)
		  fontBaseMap.put("1134", "heb");
		  fontBaseMap.put("1349", "heb");
		  fontBaseMap.put("449", "avt");
		  fontBaseMap.put("1089", "avt");
		  fontBaseMap.put("874", "tha"); // Thai (CP 874)
		  fontBaseMap.put("1160", "tha"); // Thai (CP 1160)
	  }
	  return fontBaseMap;
  }

  /**
   * Required by Class.newInstance in the factory, which then calls constructFont itself.
   */
  public RasterFont() {}

  /**
   * Constructor.
   *
   * @param fileName Name of font file <code>xxxxxxs.fnt</code>
   */
  public RasterFont(String fileName)
    throws IOException
  {
    constructFont(fileName);
  }


  /**
   * Sources are tried in order: class path resource, code base, then file system. loadFont and
   * loadFromFile can throw IOException themselves, which ends the search early. The final check is
   * reached only when a stream was read but rejected.
   */
  protected void constructFont(String fileName) throws IOException
  {
    // Dig the font out of the resource file
    boolean ok = loadFromResource(fileName);

    // Couldn't find it there, dig it out of the codebase
    if (!ok) {
      ok = loadFont(fileName);
    }

    // Still can't find it?  Look directly in the file system
    if (!ok) {
      ok = loadFromFile(fileName);
    }

    // Okay, font is toast
    if (!ok) {
      throw new IOException("Font file not found");
    }

    // Created after loading because makeImage needs width, height and glyphOffsets from the file.
    // A rebuild discards images colored from the previous font.
    fontImages = new Hashtable(64);
    transImages = new Hashtable(64);
    makeImage();
    this.fileName = fileName;
  }

  public void setComponent(Component comp)
  {
    component = comp;
  }

  public int getWidth()     { return width;   }
  public int getHeight()    { return height;  }
  public int getAscent()    { return ascent;  }
  public int getDescent()   { return height - ascent; }
  public int getLeading()   { return 0;       }

  /**
   * Only the opaque cache is cleared; transparent images in transImages stay.
   */
  public void dispose() {
    if (fontImages != null) {
      fontImages.clear();
    }
    System.gc();
  }

  /**
   * Render all 256 characters (<code>char 0 - FF</code>) into memory.
   */
  public void makeImage()
  {
    // Render the glyphs into a width * (height * 256) pixel array
    imageData = new int[width * height * 256];
    // Every glyph is drawn as 0xffffffff on 0 and stacked vertically, so glyph i starts at pixel
    // i*width*height. A 9 by 16 cell gives 36864 pixels. makeColorImage tests for exactly
    // 0xffffffff, so the set-bit color must stay that value.
    for (int i=0;i<256;i++) {
      renderGlyphs(fontData, width, height, glyphOffsets[i], imageData,
        i*width*height, 0xffffffff, 0);
    }
  }

  /**
   * Invoke the fonts rendering method, and setup the Image. Called
   * when lazily adding the needed color image (that is when
   * drawString() is called with a new color.)
   */
  public Image makeColorImage(Color fg, Color bg, boolean opaque)
  {
    // On UNIX the image is always opaque, and a missing background becomes black. A transparent
    // image uses 0 for clear pixels, which is fully transparent ARGB.
    int fgi = fg.getRGB();
    int bgi = 0;
    if (isUNIX) {
      opaque = true;
      if (bg == null) bg = Color.black;
    }
    if (opaque) {
      bgi = bg.getRGB();
    }
    int[] image  = new int[width * height * 256];
    for (int i=0;i<image.length;i++) {
      if (imageData[i] == 0xffffffff) image[i] = fgi;
      else                            image[i] = bgi;
    }
    Image img = makeImage(image, width, height*256, opaque);
    // cache the image
    if (opaque) {
      Hashtable bgTab = (Hashtable) fontImages.get(bg);
      if (bgTab == null) {
        bgTab = new Hashtable(64);
        fontImages.put(bg, bgTab);
      }
      bgTab.put(fg, img);
    } else {
      transImages.put(fg, img);
    }
    return img;
  }

  protected void convertLineDrawCharacters(char[] text, int offset, int len)
  {
    int end = offset + len;
    for (int i = offset; i < end; i++) {
      // Only box drawing characters U+2500 to U+257F are touched. Anything in that range other
      // than the three listed becomes '*'. The array is changed in place.
      if ((text[i] >= '\u2500') && (text[i] < '\u2580')) { // IBM BOX DRAW.
        switch (text[i]) {
          case 0x2500:                     // HORIZ. LINE
            text[i] = (char)0x0015;
            break;
          case 0x253C:                     // PLUS
            text[i] = (char)0x002B;
            break;
          case 0x2502:                     // VERT. LINE
            text[i] = (char)0x007C;        // bar character
            break;
          default:
            text[i] = (char)0x002A;        // asterisk
          }
      }
    }
  }

  /* Maps a few characters above 0xFF to their positions in the font. */
  protected void convertCharacters(char[] text, int offset, int len)
  {
    int end = offset + len;

    for (int i = offset; i < end; i++) {
      // Characters up to 0xFF are already font positions. Unlisted characters above 0xFF stay as
      // they are, and drawChars draws them as '?'.
      if (text[i] <= 0x00FF) continue;
      switch (text[i]) {
        // These characters land in the 0x80 to 0x9F slots of the font.
        case 0x20AC: text[i] = (char) 0x0080; break; /* euro */
        case 0xF8D2: text[i] = (char) 0x0097; break;
        case 0xF8D3: text[i] = (char) 0x0096; break;
        case 0x0152: text[i] = (char) 0x008C; break;
        case 0x0153: text[i] = (char) 0x009C; break;
        case 0x0178: text[i] = (char) 0x009F; break;
        case 0x0160: text[i] = (char) 0x008A; break;
        case 0x0161: text[i] = (char) 0x009A; break;
        case 0x017D: text[i] = (char) 0x008E; break;
        case 0x017E: text[i] = (char) 0x009E; break;
      }
    }
  }

  /**
   * Draws a character from the base font.
   */
  public void drawString(String text, int x, int y, Color fg, Color bg,
                         boolean backgroundFilled, Graphics g)
  {
    // toCharArray gives a copy, so the in-place conversion in drawChars does not alter the string.
    drawChars(text.toCharArray(), 0, text.length(), x, y, fg, bg,
      backgroundFilled, g);
  }


  /**
   * Draw the char(s).
   * @param text - char array containing characters to draw
   * @param offset - offset in text to draw
   * @param len - length of text to draw.
   * @param x, y - coordinates to draw text at.
   * @param fg, bg - foreground and background colors.
   * @param bv - true means draw the background
   * @param g Graphics device
   */
  public void drawChars(char[] text, int offset, int len, int x, int y,
                        Color fg, Color bg, boolean bv, Graphics g)
  {
    Hashtable bgTab;
    Image img = null;

    // get the image of foreground and background colors
    if (bv || isUNIX) {
      // drawChars passes its own bg as the glyph color and its fg as the cell color to
      // makeColorImage. That is why the lookups use fg then bg here, and bg alone for transparent
      // images. On UNIX the opaque cache is searched even when bv is false, because makeColorImage
      // forces opacity there.
      bgTab = (Hashtable) fontImages.get(fg == null ? Color.black : fg);
      if (bgTab != null) {
        img = (Image )bgTab.get(bg);
      }
    } else {
      img = (Image) transImages.get(bg);
    }

    if (img == null) {
      img = makeColorImage(bg, fg, bv);
    }

    // convert the characters to codepage[usable] values.
    convertLineDrawCharacters(text, offset, len);
    convertCharacters(text, offset, len);

    // By this point the two conversions above have rewritten the text array in place. sy is the
    // glyph's top row in the image strip.
    int sy = 0;
    if (bv) {
      // With bv set, fg is the cell fill color, and runs of spaces are painted with it directly
      // instead of copying glyphs.
      g.setColor(fg); // set color

      int i;
      for (i=offset;i<offset+len;i++) {
        char filterChar = text[i];
        // limit char to 0 to 255.
        if (filterChar > 0xff) {
          filterChar = '?';
        }
        // A run of spaces is handled in one step: with width 9, three spaces give one 27-pixel
        // fillRect. i ends on the last space so the loop increment moves to the next character.
        if (filterChar == 0x20) {
          int j = i + 1;
          for (; j < offset + len; j++) {
            if (text[j] != 0x20) break;
          }
          int d = (j - i) * width;
          g.fillRect(x, y, d, height);
          x += d;
          i = j - 1;
        } else {
          // Source rectangle of the glyph in the strip: 'A' (65) with height 16 starts at row
          // 1040. Source and target are the same size, so nothing is scaled.
          sy = filterChar * height;
          g.drawImage(img, x, y, x+width, y+height,
                        0, sy, width, sy+height, null);
          x += width;
        }
      }
    } else {
      for (int i=offset;i<offset+len;i++) {
        char filterChar = text[i];
        // limit char to 0 to 255.
        if (filterChar > 0xff) {
          filterChar = '?';
        }
        sy = filterChar * height;
        // Without a background, spaces draw nothing and only advance x.
        if (filterChar != 0x20) {
          g.drawImage(img, x, y, x+width, y+height,
                        0, sy, width, sy+height, null);
          x += width;
        } else {
          int j = i + 1;
          for (; j < offset + len; j++) {
            if (text[j] != 0x20) break;
          }
          int d = (j - i) * width;
          x += d;
          i = j - 1;
        }
      }
    }
  }

  /**
   * obtains the font filename.
   */
  public String getFileName() {
    return fileName;
  }

  /**
   * Load the requested Raster font from the file system.
   *
   * @param  fileName  name of requested font
   */
  private boolean loadFromFile(String fileName)
    throws IOException
  {
    // A missing file throws rather than returning false.
    File file = new File(fileName);
    if (!file.exists()) {
      throw new IOException(fileName + " does not exist");
    }

    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
    } catch (FileNotFoundException ex) {
      System.out.println(fileName + " not found");
      throw ex;
    }

    // Try to in Raster fonts from the given stream
    boolean result = readFontStream(fis);
    fis.close();
    return result;
  }


  /**
   * Loads the font from the /fonts/ resource directory.
   *
   * @param   fileName - Name of font file to load
   *
   * @return  true if font was sucessfully loaded, false otherwise
   */
  private boolean loadFromResource(String fileName)
  {
    // First, let's make sure we have the security privs we need
    try {
      // Asks the Netscape privilege manager through reflection, so no Netscape classes are needed
      // at compile time. Any failure is ignored.
      if ((BaseEnvironment.getUseSecurityManager()).equals("NS")) {
        Class clmgr = Class.forName("netscape.security.PrivilegeManager");
        Class[] clargs = new Class[1];
        clargs[0] = "".getClass();
        Method method = clmgr.getMethod("enablePrivilege", clargs);
        Object[] args = new Object[1];
        args[0] = "UniversalPropertyRead";
        method.invoke(clmgr, args);
      }
    } catch (Exception e) {
      // Don't worry about it.  Guess we aren't using Netscape
    }

    // Second, try to resolve the resource with a class loader
    try {
      // The resource path is absolute: "/fonts/" plus the file name on the class path. Null means
      // not found, and the search falls through to the next source.
      java.io.InputStream fis = RasterFont.class.getResourceAsStream(
        "/fonts/" + fileName);
      boolean ok = false;
      if (null != fis) {
        ok = readFontStream(fis);
        fis.close();
      }
      return ok;
    } catch(Exception e) {
      // Don't do anything quite yet, as we might try some other methods
      // of getting the font.
    }
    return false;
  }


  /**
   * Loads the font from the code base.
   */
  private boolean loadFont(String fname) throws IOException {
    // Only "IE" uses the policy engine. Every other value goes the Netscape route, which asks for
    // privileges only when the value is "NS".
    boolean ok = false;

    // Get the name of the security manager
    if ((BaseEnvironment.getUseSecurityManager()).equals("IE"))
      ok = loadFontIE(fname);
    else
      ok = loadFontNS(fname);

    return ok;
  }


  /** Load the font under the IE security manager */
  private boolean loadFontIE(String fname) throws IOException {

    // For IE, use the policy engine to get the permissions
    try {
      // A failed assert is printed, and the load is tried anyway.
      PolicyEngine.assertPermission(PermissionID.NETIO);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return loadFontFromCodeBase(fname);
  }

  private boolean loadFontNS(String fname) throws IOException {

    // For Netscape, enable it to hit the host

    try {
      if ((BaseEnvironment.getUseSecurityManager()).equals("NS")) {
        Class clmgr = Class.forName("netscape.security.PrivilegeManager");
        Class[] clargs = new Class[1];
        clargs[0] = "".getClass();
        Method method = clmgr.getMethod("enablePrivilege", clargs);
        Object[] args = new Object[1];
        args[0] = "UniversalConnect";
        method.invoke(clmgr, args);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return loadFontFromCodeBase(fname);
  }


  private boolean loadFontFromCodeBase(String fname) throws IOException {
    // Load from the fonts/ directory of the code base
    try {
      // The code base URL is used as a prefix as it stands, so it must end with '/'.
      URL u = Environment.createEnvironment().getCodeBase();
      URL fileu = new URL( u.toString() + "fonts/" + fname);
      java.io.InputStream fis = fileu.openStream();

      boolean ok = readFontStream(fis);
      fis.close();
      return ok;
    } catch(IOException e) {
      // IOException is passed up, which stops constructFont before the file-system attempt. Other
      // exceptions just mean the font was not loaded.
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }


  /**
   * Read a RasterFont from given stream.
   * @param fis Stream to load font from.
   * @return boolean <code>true</code> is load was successful.
   */
  private boolean readFontStream(InputStream fis) throws IOException
  {
    DataInputStream is = new DataInputStream(fis);

    // Read file header
    int v = is.readUnsignedByte(); // Byte 0
    if (v != 0) System.out.println("Not font file");
    v = is.readUnsignedByte();     // Byte 1
    // Only version 2 is accepted. A nonzero byte 0 is reported but still read.
    if (v != 2) {
      System.out.println("Not a version 2.0 font file");
      return false;
    }

    // Bytes 2 - 5: file length, low byte first
    fontData = new byte[
      (is.readUnsignedByte() +  // Byte 2
       is.readUnsignedByte() * 256 +  // Byte 3
       is.readUnsignedByte() * 256 * 256 +  // Byte 4
       is.readUnsignedByte() * 256 * 256 * 256) - 6];  // Byte 5

     // Read the rest of the message (font data)
    try {
      // The stored length counts the 6 header bytes, so fontData gets the rest. Bytes 0x10 0x27
      // 0x00 0x00 give 10000, so 9994 bytes are read. A shorter stream fails here.
      is.readFully(fontData);
    } catch (Exception ex) {
      ex.printStackTrace();
      System.out.println("File not fully read");
      return false;
    }
    // Grab useful parms from header, and read the offset table
    width = (int) fontData[80];
    // Indices into fontData are file offsets minus 6. Width, height and ascent are read as signed
    // bytes, so only values from 0 to 127 come out as stored.
    height = (int) fontData[82];
    ascent = (int) fontData[68];

    // First and last codes are unsigned, from 0 to 255.
    firstChar = toUnsigned(fontData[89]);
    lastChar = toUnsigned(fontData[90]);
    // One more entry than the number of characters is read. glyphOffsets has 258 slots, so
    // firstChar 0 with lastChar 255 (257 entries) still fits.
    int glyphsDefined = lastChar - firstChar + 2;
    glyphOffsets = new int[258];

    for (int i = 0; i < glyphsDefined; i++) {
      // The table starts at 114 with 4 bytes per entry. Only the low 16 bits are used, and 6 is
      // subtracted to turn a file offset into a fontData index.
      glyphOffsets[firstChar + i]
        = readUnsignedShort(fontData, 114+(i*4)) - 6;
    }

    // Characters outside the font's range use the glyph of '?'
    for (int i = 0; i < firstChar; i++) glyphOffsets[i] = glyphOffsets[63];
    // Code 63 must lie between firstChar and lastChar; otherwise its offset is still 0 when
    // copied.
    for (int i = lastChar+1; i<256;i++) glyphOffsets[i] = glyphOffsets[63];

    return true;
  }


  /**
   * Render one glyph bitmap into a pixel array. The bitmap is stored
   * column-wise, one byte holding eight pixels of a row.
   * @param data  (<code>byte[]</code>) - the font data.
   * @param glyphWidth (<code>int</code>) - the width of the glyph.
   * @param glyphHeight (<code>int</code>) - the height of the glyph.
   * @param dataOffset (<code>int</code>) - offset of glyph data
   *                                        in the data array
   * @param pixels (<code>int[]</code>) - the target pixel array.
   * @param pixOffset (<code>int</code>) - offset of the glyph in pixels.
   * @param colorAP   (<code>int</code>) color for set bits.
   * @param colorIP    (<code>int</code>) color for clear bits.
   */
  private void renderGlyphs(
    byte[] data,
    int glyphWidth,
    int glyphHeight,
    int dataOffset,
    int[] pixels,
    int pixOffset,
    int colorAP,
    int colorIP)
  {
    // Rows are padded to whole bytes, so width 9 needs 2 bytes per row.
    int bytesInLine = (glyphWidth + 7) / 8;    // # of bytes per line of a glyph
    int bitsSkipped;
    int fbyte;

    // Bytes are stored by column: all rows of the first 8 pixels, then all rows of the next 8.
    // With width 9 and height 16, byte 16 is row 0 of column 1, and only its top bit is used
    // (count 1).
    for (int i = 0;i<(bytesInLine*glyphHeight);i++) {
      int row = i % glyphHeight;                // what row of the glyph
      int column = i / glyphHeight;             // what byte column of the glyph
      int count = glyphWidth - (8 * column);    // remind how much of line is left
      int bit = (column * 8);

      if (count > 8) count = 8;
      bitsSkipped = 8 - count;
      // The high bit is the leftmost pixel. Low bits beyond the glyph width are skipped.
      for (int b = 7; b >= bitsSkipped; b--) {
          fbyte = ((data[dataOffset + i] >> b) & 0x1) ;
          pixels[pixOffset + bit + (row * glyphWidth)]
              = ((fbyte == 1) ? colorAP : colorIP);
        bit++;
      }
    }
  }


   /**
   * Create an image, using the MemoryImageSource
   * @param pixels (<code>int[]</code>) first argument is the data.
   * @param w (<code>int</code>) second arg is image width.
   * @param h (<code>int</code>) third arg is image height.
   * @param offscreen (<code>boolean</code>) copy into an image of the component.
   */
  protected Image makeImage(int pixels[], int w, int h, boolean offscreen)
  {
    // With setAnimated(false) the pixels are fixed once the image is created.
    MemoryImageSource ips = new MemoryImageSource(w, h, pixels, 0, w);
    Image img = null;
    ips.setAnimated(false);
    img = (Toolkit.getDefaultToolkit()).createImage(ips);
    // Opaque images are copied into a component image, while transparent ones keep the memory
    // image so alpha survives. The copy needs component to be set and valid.
    if (offscreen && this.component != null && this.component.isValid()) {
      Image img2 = component.createImage(w,h);
      Graphics g = img2.getGraphics();
      g.drawImage(img,0,0, null);
      g.dispose();
      return img2;
    } else return img;
  }


  /**
   * Same as b & 0xFF, so -1 gives 255.
   */
  private static final int toUnsigned(byte b)
   {if (b >= 0) {return (int) b;} else {return (256+(int) b);}}

  private static final int readUnsignedShort(byte bytes[], int offset)
  {
    // Low byte first, so 0x34 then 0x12 give 0x1234.
    return toUnsigned(bytes[offset]) + (toUnsigned(bytes[offset + 1]) << 8);
  }

  /**
   * Loads a class by name, turning ClassNotFoundException into
   * NoClassDefFoundError.
   * Parameter className (<code>String</code>) is the name of the class.
   * Return (<code>Class</code> ) returns the class.
   */
  static Class classForName(String className) {
    try {
      // Wraps the checked exception in an Error so callers need no throws clause.
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }


}
