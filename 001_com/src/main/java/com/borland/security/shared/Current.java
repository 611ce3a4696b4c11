package com.borland.security.shared;

/**
 * The shared security current ("VBSharedSecurityCurrent").
 */
public interface Current extends org.omg.CORBA.Object {
}
