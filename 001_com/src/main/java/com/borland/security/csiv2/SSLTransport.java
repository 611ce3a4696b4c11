package com.borland.security.csiv2;

/**
 * Marks the provider of the SSL transport.
 */
public interface SSLTransport {
}
