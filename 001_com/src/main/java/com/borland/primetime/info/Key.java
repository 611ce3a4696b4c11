package com.borland.primetime.info;

/**
 * A product key held in an InfoStore: its serial number, password, product id, feature bits and
 * named values, all as read from the store.
 */
public class Key {

  /**
   * Unlike the other entry names, this one carries its own leading dot, so InfoStore can find
   * product entries with endsWith.
   */
  static final String PRODUCT = ".product";
  static final String PASSWORD = "password";
  private static final String FEATURES = "features";
  private static final String TRIAL = "trial";

  /**
   * Every read and write goes straight to the store; a key holds no values of its own.
   */
  private final InfoStore store;
  private final String serial;

  /**
   * Package-private, so keys are made only within this package.
   */
  Key(InfoStore store, String serial) {
    this.store = store;
    this.serial = serial;
  }

  public String getKey() {
    return serial;
  }

  /** The first numeric segment of the serial number, or -1. */
  public int getSerial() {
    try {
      return Integer.parseInt(serial.split("-")[0].trim());
    }
    catch (NumberFormatException e) {
      return -1;
    }
  }

  /**
   * Null means the store holds no password entry for this serial.
   */
  public String getValue() {
    return getValue(PASSWORD);
  }

  public String getValue(String name) {
    return store.getValue(InfoStore.KEY_PREFIX + serial + "." + name);
  }

  public void setValue(String name, String value) {
    store.setValue(InfoStore.KEY_PREFIX + serial + "." + name, value);
  }

  /**
   * -1 when the product entry is missing or is not a number.
   */
  public int getProductId() {
    return toInt(store.getValue(InfoStore.KEY_PREFIX + serial + PRODUCT));
  }

  /**
   * A missing, unparsable or stored -1 value all read as 0, meaning no feature bits are set.
   */
  public int getFeatures() {
    int f = toInt(getValue(FEATURES));
    return f == -1 ? 0 : f;
  }

  /**
   * Only the exact lower-case text true counts as a trial.
   */
  public boolean isTrial() {
    return "true".equals(getValue(TRIAL));
  }

  /**
   * Null and non-numeric text both map to -1, so a stored -1 cannot be told apart from a missing
   * value.
   */
  private static int toInt(String s) {
    try {
      return s == null ? -1 : Integer.parseInt(s.trim());
    }
    catch (NumberFormatException e) {
      return -1;
    }
  }
}
