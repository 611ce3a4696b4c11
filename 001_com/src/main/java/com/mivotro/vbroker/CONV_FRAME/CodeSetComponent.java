/*
 * Holds a native code set id and its conversion ids, read and written in CDR as a ulong followed
 * by a length-prefixed ulong sequence.
 */
package com.mivotro.vbroker.CONV_FRAME;

/**
 * CONV_FRAME::CodeSetComponent: a native code set and the ones it converts to.
 */
public final class CodeSetComponent {

    public int native_code_set;
    /**
     * Defaults to an empty array so that write sends a zero count for a default-built component.
     */
    public int[] conversion_code_sets = new int[0];

    public CodeSetComponent() {
    }

    public CodeSetComponent(int native_code_set, int[] conversion_code_sets) {
        this.native_code_set = native_code_set;
        this.conversion_code_sets = conversion_code_sets;
    }

    static CodeSetComponent read(org.omg.CORBA.portable.InputStream in) {
        CodeSetComponent c = new CodeSetComponent();
        c.native_code_set = in.read_ulong();
        // The count read sets the array size; a ulong above the int range reads as negative and
        // throws NegativeArraySizeException.
        c.conversion_code_sets = new int[in.read_ulong()];
        in.read_ulong_array(c.conversion_code_sets, 0, c.conversion_code_sets.length);
        return c;
    }

    void write(org.omg.CORBA.portable.OutputStream out) {
        out.write_ulong(native_code_set);
        out.write_ulong(conversion_code_sets.length);
        out.write_ulong_array(conversion_code_sets, 0, conversion_code_sets.length);
    }

    public String toString() {
        // Shows only the native id, in hex; for example 0x00010001 prints as native=0x10001.
        return "CodeSetComponent{native=0x" + Integer.toHexString(native_code_set) + "}";
    }
}
