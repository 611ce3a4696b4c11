/*
 * Gathers the inputs for a font choice made through a WinPrintHelper. The setters supply the
 * helper, the printer name and the previous font name; showNativeDialog asks the helper for a
 * font, and getSelectedFaceName reports it.
 */
package com.ibm.eNetwork.beans.HOD;

public class WinFontDialog extends NativeDialog  {
    private WinPrintHelper winPrintHelper;
    private String selectedFont;
    private String printerName;
    private String preFontName;

    private DataPanelHPrint dataPanelHPrint;

    @Override
    public void showNativeDialog() {
        // Without a helper the call returns at once and keeps any earlier selection.
        if (winPrintHelper == null) {
            return;
        }
        this.selectedFont = winPrintHelper.getFont(printerName, preFontName);
    }
    
    @Override
    public void traceOut(int level, String writeData) {
        if (dataPanelHPrint == null) {
            return;
        }
    }
    
    public void setWinPrintHelper(WinPrintHelper wPH) {
        this.winPrintHelper = wPH;
    }
    
    public void setDataPanelHPrint(DataPanelHPrint dPHP) {
        this.dataPanelHPrint = dPHP;
    }
    
    public void setPrinterName(String name) {
        this.printerName = name;
    }
    
    public void setPreFontName(String preName){
        this.preFontName = preName;
    }
    
    public String getSelectedFaceName() {
        // Callers get an empty string instead of null when no font has been stored.
        return selectedFont == null ? "" : selectedFont;
    }
}
