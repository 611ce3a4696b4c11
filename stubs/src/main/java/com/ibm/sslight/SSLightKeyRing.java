// Stands in for com.ibm.sslight.SSLightKeyRing of the SSLight toolkit (not served by any
// registry): a class that hands the SSL layer its key ring data.
package com.ibm.sslight;

public interface SSLightKeyRing {
    String getKeyRingData();
}
