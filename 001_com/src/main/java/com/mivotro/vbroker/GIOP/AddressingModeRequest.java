package com.mivotro.vbroker.GIOP;

/**
 * The server needs the target addressed another way (GIOP NEEDS_ADDRESSING_MODE).
 */
public class AddressingModeRequest extends RuntimeException {

    /**
     * The target address discriminator the server asks for: 0 key, 1 profile, 2 IOR.
     */
    public short requested_mode;

    public AddressingModeRequest(short requested_mode) {
        this.requested_mode = requested_mode;
    }
}
