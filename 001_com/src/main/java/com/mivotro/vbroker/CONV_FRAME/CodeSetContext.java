package com.mivotro.vbroker.CONV_FRAME;

/**
 * CONV_FRAME::CodeSetContext: the code sets a client chose.
 */
public final class CodeSetContext {

    /**
     * OSF registry ids, with ulong values held in signed ints.
     */
    public int char_data;
    public int wchar_data;

    public CodeSetContext() {
    }

    public CodeSetContext(int char_data, int wchar_data) {
        this.char_data = char_data;
        this.wchar_data = wchar_data;
    }
}
