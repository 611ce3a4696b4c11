package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.jni.JNILoadException;

/**
 * Reaches the Windows printers (default printer, printer fonts) through the native Windows
 * print library. That library is not part of this build: loading it fails, there is no default
 * Windows printer, and a font choice keeps the font it started from.
 */
public class WinPrintHelper
{
    private Environment env;

    public WinPrintHelper(Environment env)
    {
        this.env = env;
    }

    public void loadJNIFiles()
    {
        // Every call throws, so callers loading the library must handle JNILoadException.
        throw new JNILoadException("the Windows print library is not available");
    }

    public String getDefaultPrinterName()
    {
        return "";
    }

    public String getFont(String printerName, String fontName)
    {
        // The requested font comes back unchanged, whatever the printer.
        return fontName;
    }
}
