/*
 * Shows the print destination as one sorted choice: windows printer ("0", only when windows is
 * set), other printer ("1") or file ("2"). It converts between that single printTo value and the
 * separate useWindowsPrinter, printDestination and admin flags held in the properties.
 * setProperties folds the flags into a value, and getProperties unfolds the selected value back
 * into flags, so a new choice needs handling in both.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;

public class DataChoicePrintTo extends DataChoice
{
    /**
     * A one-entry placeholder list for the superclass constructor, which loads a list before this
     * constructor builds the real one.
     */
    private static java.util.Properties choices;
    private static String hptBundle;
    private static String winprtBundle;
    private static String propertyName;
    private static String windowsValue;
    private static String printerValue;
    private static String FILE;
    private boolean windows;

    static
    {
        choices = new java.util.Properties();
        choices.put("", "0");
        hptBundle = "hpt";
        winprtBundle = "winprt";
        propertyName = "printTo";
        windowsValue = "0";
        printerValue = "1";
        FILE = "2";
    }

    public DataChoicePrintTo(String name, Environment baseDialog, boolean windows)
    {
        // The values are all integers, so DataChoice sorts them numerically and the entries appear
        // as windows printer, other printer, file.
        super(name, propertyName, choices, true, false, baseDialog);
        this.windows = windows;
        java.util.Properties props = new java.util.Properties();

        //not as many choices in standard environment
        if (windows)
        {
            props.put(baseDialog.getMessage(winprtBundle, "WPIN_WINDOWS_PRINTER"), windowsValue);
            props.put("KEY_PDF_OTHER_PRINTER", printerValue);
        }
        else
        {
            props.put("KEY_PRINTER", printerValue);
        }

        props.put("KEY_FILE", FILE);

        loadList(props);
    }

    public void setProperties(java.util.Properties prop)
    {
        // A missing property, or any text other than "true", parses as false; either admin flag
        // sets printToAdmin before the superclass reads the properties.
        boolean printDestinationAdmin = ((new Boolean(prop.getProperty("printDestinationAdmin"))).booleanValue());
        boolean windowsAdmin = (windows) ? ((new Boolean(prop.getProperty("useWindowsPrinterAdmin"))).booleanValue()) : false;
        
        if (printDestinationAdmin || windowsAdmin)
           prop.put(propertyName + "Admin", new Boolean(true).toString());

        super.setProperties(prop);
            
        boolean pDest = ((new Boolean(prop.getProperty("printDestination"))).booleanValue());
        boolean pWindows = (windows) ? ((new Boolean(prop.getProperty("useWindowsPrinter"))).booleanValue()) : false;
            
        // The windows printer wins over the printer, and file is the fallback; e.g. windows false
        // with printDestination "true" selects "1", while no flags at all select "2".
        setValue
        (
            (pWindows) ? windowsValue :
            (pDest) ? printerValue : FILE
        );
    }
    
    public java.util.Properties getProperties()
    {
        java.util.Properties prop = super.getProperties();
        
        String value = prop.getProperty(propertyName);

        prop.remove(propertyName);

        boolean admin = (new Boolean(prop.getProperty(propertyName + "Admin"))).booleanValue();
        
        prop.remove(propertyName + "Admin");
        // Both admin flags are removed when printToAdmin is not true, so earlier admin flags do
        // not survive.
        if (admin)
        {
            prop.put("useWindowsPrinterAdmin", new Boolean(true).toString());
            prop.put("printDestinationAdmin", new Boolean(true).toString());
        }
        else
        {   
            prop.remove("useWindowsPrinterAdmin");
            prop.remove("printDestinationAdmin");
        }
        
        // pDest here means the windows printer is selected: value "0" writes useWindowsPrinter and
        // printDestination both true, "1" writes false and true, and "2" writes both false.
        boolean pDest = (windows) ? (windowsValue.equals(value)) : false;

        if(windows)
            prop.put("useWindowsPrinter", new Boolean(pDest).toString());
        
        if (!pDest)
            prop.put("printDestination", new Boolean(printerValue.equals(value)).toString());
        else
            prop.put("printDestination", new Boolean("true").toString());
            
        return prop;
    }
    
    public boolean getUseWindowsPrinter()
    {
        return (windows) ? windowsValue.equals(getValue()) : false; 
    }
    
    public boolean getPrintDestination()
    {
        return !getUseWindowsPrinter() && printerValue.equals(getValue());
    }
} //class DataChoicePrintTo Ends...
