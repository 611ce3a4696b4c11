package com.mivotro.vbroker.util;

import java.io.ByteArrayOutputStream;

/**
 * A byte array output stream used by one thread.
 */
public class UnGuardedByteArrayOutputStream extends ByteArrayOutputStream {
}
