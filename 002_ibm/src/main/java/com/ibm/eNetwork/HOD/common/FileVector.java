package com.ibm.eNetwork.HOD.common;

import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

//
// This class builds upon the Vector class to provide
// additional functionality that is not available from other
// file I/O solutions. This includes adding support for Unicode
// files.
//
// There is no limit placed on the length of lines, the number
// of lines, or the number of characters on each line.
//
// All character translations are encoded by FileIOSupport.java.
// See FileIOSupport.java for list of Escape Sequences and their representations.
//
public class FileVector
  extends Vector
  implements FileIOInterface
{

// private instance data
  // support variables
  private FileIOSupport ioSupport;

  // Whether decoding also converts \\uXXXX sequences.
  private boolean convertUnicode = false;

  public FileVector(String filename)
  {

    ioSupport = new FileIOSupport(this, filename);

  }

  public FileVector(URL anURL)
  {

    ioSupport = new FileIOSupport(this, anURL);

  }

  //
  // So, all unicode character encodings are transformed.
  //
  public void setConvertUnicode(boolean cu)
  {

    convertUnicode = cu;
  }

  //
  // This is basically a wrapper around FileIOSupport.load(). It should
  // return false if the file specified could not be found, or loaded
  // successfully.
  //
  public boolean load()
  {

    // Clearing first means a failed load leaves the vector empty rather than holding stale data.
    removeAllElements();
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

    for (int i=0; i < size(); i++) {
      // Every element is assumed to be a String; other types make this cast throw.
      String element = (String) elementAt(i);
      // +5 allows for some possible encoding of the
      // element data.
      size += element.length() + 5;
    }

    return size;

  }

  //
  // This function reads the lines stored in the <filedata> parameter
  // and adds each decoded, trimmed line as an element of this vector.
  //
  public void putAsText(String filedata)
  {

    try {

      StringTokenizer lineReader = new
        StringTokenizer(filedata, LINE_DELIMITER, false);

      while (lineReader.hasMoreTokens()) {

        String line = lineReader.nextToken();

        // if it's a comment line, ignore it.
        // Only Java comments with // and # are supported.
        if (line.startsWith("#") || line.startsWith("//"))
          continue;

        // Each line is trimmed, so leading and trailing spaces in elements do not survive a
        // save/load round trip. Lines beginning with "#" or "//" are dropped on reload.
        addElement(FileIOSupport.decode(line, convertUnicode).trim());
      }

    } catch (Exception e) {}

  }

  //
  // This function produces a stream of ASCII text that, when read
  // back into this vector using putAsText() will return it to its
  // original form.
  //
  //  (Makes use of sizeEstimate() to make processing faster.)
  //
  public String getAsText()
  {

    StringBuffer sb = new StringBuffer(sizeEstimate());

    for (int i = 0; i < size(); i++) {
      String element = (String) elementAt(i);
      sb.append(FileIOSupport.encode(element) + FileIOInterface.LINE_DELIMITER);
    }

    return sb.toString();

  }

}
