/*
 * A mutable box for one activation record, null until set.
 */
package com.mivotro.vbroker.poa;

public final class ActivationRecordHolder {

    public ActivationRecord ar;

    public ActivationRecordHolder() {
    }

    public ActivationRecordHolder(ActivationRecord ar) {
        this.ar = ar;
    }
}
