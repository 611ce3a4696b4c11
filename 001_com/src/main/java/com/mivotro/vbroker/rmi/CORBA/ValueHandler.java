package com.mivotro.vbroker.rmi.CORBA;

/**
 * The ORB's RMI-IIOP value handler.
 */
public interface ValueHandler extends javax.rmi.CORBA.ValueHandler {
}
