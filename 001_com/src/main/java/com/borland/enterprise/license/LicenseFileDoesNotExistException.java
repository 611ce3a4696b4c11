package com.borland.enterprise.license;

/**
 * Thrown by LicenseManager when no licence file could be found or read.
 */
public class LicenseFileDoesNotExistException extends Exception {

  /**
   * Carries no message or cause; callers can tell this case apart only by its type.
   */
  public LicenseFileDoesNotExistException() {
  }
}
