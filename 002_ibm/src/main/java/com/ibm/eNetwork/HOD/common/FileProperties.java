package com.ibm.eNetwork.HOD.common;

import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

//
// This class builds upon the Properties class to provide
// additional functionality that is not available from other
// file I/O solutions.
//
// All character translations are encoded by FileIOSupport.java.
// See FileIOSupport.java for list of Escape Sequences and their representations.
//
public class FileProperties
  extends Properties
  implements FileIOInterface
{

// private instance data
  // support variables
  private FileIOSupport ioSupport;

  /**
   * These flags are applied in put() and only affect entries stored after they are set.
   */
  private boolean lowerCaseKeys = false;
  private boolean trimElements = false;
  // Whether decoding also converts \\uXXXX sequences.
  private boolean convertUnicode = false;

  //
  // Constructor that initializes class members.
  //
  public FileProperties(String filename)
  {

    ioSupport = new FileIOSupport(this, filename);

  }

  public FileProperties(URL anURL)
  {

    ioSupport = new FileIOSupport(this, anURL);

  }

  //
  // So, all keys are stored in flattened case.
  public void setLowerCaseKeys(boolean lc)
  {

    lowerCaseKeys = lc;
  }

  //
  // So, all element values are stored trimmed.
  public void setTrimElements(boolean te)
  {

    trimElements = te;
  }

  //
  // So, all unicode character encodings are transformed.
  //
  public void setConvertUnicode(boolean cu)
  {

    convertUnicode = cu;
  }

  //
  // Stores the key/value pair, lower-casing the key and trimming string
  // values when so configured. Returns the previous value for the key.
  //
  public Object put(String key, Object value)
  {

    if (lowerCaseKeys)
      key = key.toLowerCase();
    // Only String values are trimmed. Other value types are stored as given.
    if (trimElements && (value instanceof String))
      value = ((String) value).trim();
    return super.put(key, value);
  }

  //
  // This is basically a wrapper around FileIOSupport.load(). It should
  // return false if the file specified could not be found, or loaded
  // successfully.
  //
  public boolean load()
  {

    // Clearing first means a load replaces the contents rather than merging, and a failed load
    // leaves the object empty.
    clear();
    return ioSupport.load();

  }

  //
  // This is basically a wrapper around FileIOSupport.save(). It should
  // return false if the object could not be saved successfully.
  //
  public boolean save()
  {

    return ioSupport.save();

  }

  //
  // This function attempts to return an estimate of the upper
  // boundary of the data size (assuming all info could be expressed
  // as text only). It is used in getAsText() to allocate enough buffer
  // space, for performance reasons.
  //
  private int sizeEstimate()
  {

    int size = 0;

    Enumeration e = keys();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      String element = getProperty(key);
      // The 10 per entry allows for the "=", the line delimiter and some escape growth.
      // StringBuffer grows anyway if the estimate is low.
      size += key.length() + (element.length() + 10);
    }

    return size;

  }

  //
  // This function reads the key/param pairs from the property file
  // stored in the <filedata> parameter such that the key of the pair
  // is stored as this object's key, and the element goes into
  // the corresponding value.
  //
  public void putAsText(String filedata)
  {

    try {

      // Delimiter characters are not returned, so consecutive delimiters produce no empty tokens.
      // Blank lines are skipped and CR/LF pairs do not create empty lines.
      StringTokenizer lineReader = new
        StringTokenizer(filedata, LINE_DELIMITER, false);

      while (lineReader.hasMoreTokens()) {

        String line = lineReader.nextToken();

        // if it's a comment line, ignore it.
        // Only Java comments with // and # are supported.
        if (line.startsWith("#") || line.startsWith("//"))
          continue;

        try {

          // "=" is returned as a token, so everything after the first "=" is rejoined into the
          // value. For example, "a=b=c" gives key "a" and value "b=c".
          StringTokenizer t = new StringTokenizer(line, "=", true);

          // A line with no "=" becomes a key with an empty value. Only the key is trimmed here;
          // the value is trimmed in put() only when trimElements is set.
          String key = t.nextToken().trim();

          String element = "";

          // Discard "=", it's only in the string so that keys with no elements
          // can be supported.
          if (t.hasMoreTokens())
            t.nextToken();

          while (t.hasMoreTokens())
            element += t.nextToken();

          // Decoding happens after the split on "=". An encoded key therefore cannot contain "=",
          // because encode() does not escape it.
          put(FileIOSupport.decode(key, convertUnicode),
              FileIOSupport.decode(element, convertUnicode));
        } catch (Exception nfe) {
          // One bad element in the file shouldn't screw up the rest of the
          // file.
        }
      }

    } catch (Exception e) {}

  }

  //
  // This function produces a stream of ASCII text that, when read
  // back into this object using putAsText() will return it to its
  // original form.
  //
  //  (Makes use of sizeEstimate() to make processing faster.)
  //
  public String getAsText()
  {

    StringBuffer sb = new StringBuffer(sizeEstimate());

    Enumeration e = keys();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      String element = getProperty(key);
      sb.append(FileIOSupport.encode(key) + "=" +
                FileIOSupport.encode(element) + FileIOInterface.LINE_DELIMITER);
    }

    return sb.toString();

  }

}
