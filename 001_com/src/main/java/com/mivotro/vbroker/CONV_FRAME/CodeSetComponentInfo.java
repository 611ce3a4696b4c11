/*
 * Pairs the component for char data with the one for wchar data; the no-argument constructor
 * leaves both null.
 */
package com.mivotro.vbroker.CONV_FRAME;

/**
 * CONV_FRAME::CodeSetComponentInfo: code sets for char and wchar data.
 */
public final class CodeSetComponentInfo {

    public CodeSetComponent ForCharData;
    public CodeSetComponent ForWcharData;

    public CodeSetComponentInfo() {
    }

    public CodeSetComponentInfo(CodeSetComponent forChar, CodeSetComponent forWchar) {
        ForCharData = forChar;
        ForWcharData = forWchar;
    }
}
