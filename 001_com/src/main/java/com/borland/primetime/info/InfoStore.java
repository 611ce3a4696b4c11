package com.borland.primetime.info;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * A store of named values and product keys kept in one file. The store only reads and writes what
 * is in the file: it decodes no serial numbers and issues no keys.
 */
public class InfoStore {

  /**
   * Every key entry is stored as this prefix, the serial number and the entry name. For example,
   * key.1234-AB.password holds the password of serial 1234-AB.
   */
  static final String KEY_PREFIX = "key.";

  /**
   * Null until setFile is called; read reports a null file as not found.
   */
  private File file;
  private final Properties values = new Properties();

  public void setFile(File file) {
    this.file = file;
  }

  public File getFile() {
    return file;
  }

  /**
   * Replaces the whole content with the file's entries. A missing file, or a path that names a
   * directory, throws before anything is cleared, so the previous values stay. A load that fails
   * midway leaves the store cleared and only partly filled.
   */
  public void read() throws IOException {
    if (file == null || !file.isFile())
      throw new FileNotFoundException(String.valueOf(file));
    InputStream in = new FileInputStream(file);
    try {
      values.clear();
      values.load(in);
    }
    finally {
      in.close();
    }
  }

  /**
   * Overwrites the file with every current value. Properties.store still writes a timestamp
   * comment line, and the entries come out in no fixed order.
   */
  public void write() throws IOException {
    OutputStream out = new FileOutputStream(file);
    try {
      values.store(out, null);
    }
    finally {
      out.close();
    }
  }

  public void clear() {
    values.clear();
  }

  public void setValue(String name, String value) {
    values.setProperty(name, value);
  }

  public String getValue(String name) {
    return values.getProperty(name);
  }

  /**
   * The key stored for the given product, or null when the store holds none.
   */
  public Key getKey(int productId) {
    // The first match in the table's iteration order wins. If two serials name the same product,
    // which one is returned is not fixed.
    for (Enumeration e = values.propertyNames(); e.hasMoreElements(); ) {
      String name = (String) e.nextElement();
      if (name.startsWith(KEY_PREFIX) && name.endsWith(Key.PRODUCT)) {
        // Strips the prefix and suffix: key.1234-AB.product gives the serial 1234-AB.
        String serial = name.substring(KEY_PREFIX.length(), name.length() - Key.PRODUCT.length());
        Key k = new Key(this, serial);
        if (k.getProductId() == productId)
          return k;
      }
    }
    return null;
  }

  /**
   * The entry for the given serial number, created with the given password when the store has
   * none. Product and features are whatever the file says for it; nothing is derived from the
   * serial number.
   */
  public Key getKey(String serial, String pw) {
    // A stored password is kept as it is. pw is written only when none exists, and it stays in
    // memory until write is called.
    Key k = new Key(this, serial);
    if (k.getValue() == null)
      k.setValue(Key.PASSWORD, pw);
    return k;
  }
}
