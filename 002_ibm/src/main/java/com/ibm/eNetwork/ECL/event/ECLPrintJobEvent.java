package com.ibm.eNetwork.ECL.event;

/**
 * This class defines an interface for printer session related events.
 */

public class ECLPrintJobEvent extends ECLEvent
	{
	/**
	 * Event types are single bits, so a listener may test them with a mask.
	 */
	public static final int EHPE_PRINT_JOB_STARTED = 0x01; //PD print job has started
	public static final int EHPE_PRINT_JOB_COMPLETED = 0x02; //PD print job has completed
	public static final int EHPE_PRINT_JOB_ERROR = 0x04; //PD print job had an error
	public static final int EHPE_PRINT_JOB_PRINTER_READY = 0x08; //printer is ready (not inuse)
	public static final int EHPE_PRINT_JOB_PRINTER_BUSY =  0x10; //printer is busy (status reported)
	public static final int EHPE_PRINT_JOB_PRINTER_INUSE =  0x20; //printer is in use (by self or others)
	public static final int EHPE_PRINT_JOB_PRINTER_CANCELING =  0x40; //printer is being cancelled
	public static final int EHPE_PRINT_JOB_STATUS_UPDATE = 0x80; //PD print job status update (delta status)
    
    /**
     * Event codes are plain numbers, not bits, and they overlap the type values; read them only
     * together with the type.
     */
    public static final int EHPE_PRINT_JOB_NO_CODE = 0x00; //No event code for event
    /**
     * These codes are what getEventCode returns, mostly for the error type.
     */
    public static final int EHPE_PRINT_JOB_ERROR_INTERV_REQUIRED = 0x01; //PD print job requires operator intervention
    public static final int EHPE_PRINT_JOB_ERROR_INTERV_PRINTER = 0x02; //PD print job requires printer attention (eg, power on)
    public static final int EHPE_PRINT_JOB_ERROR_INTERV_FILE = 0x03; //PD print job requires intervention by shared device
    public static final int EHPE_PRINT_JOB_ERROR_INTERV_LPT = 0x04; //PD print job requires intervention by local LPT device
    public static final int EHPE_PRINT_JOB_ERROR_PRINTER_NOTFOUND = 0x05; //Can't find the selected printer
    public static final int EHPE_PRINT_JOB_ERROR_PRINTER_NONE_INSTALLED = 0x06; //No printers are installed
    public static final int EHPE_PRINT_JOB_ERROR_PRINTER_NOTFOUNDANDLOCKED = 0x07; //Selected printer not found and SelectablePrinters flag is locked
    public static final int EHPE_PRINT_JOB_ERROR_PRINTER_CHANGETODEFAULT = 0x08; //Printer changed to default printer
    public static final int EHPE_PRINT_JOB_ERROR_PRINTER_PAPEROUT = 0x09; //Printer has detected paper-out
    public static final int EHPE_PRINT_JOB_ERROR_PRINTER_TIMEDOUT = 0x0A; //Printer has reported time out error
    public static final int EHPE_PRINT_JOB_ERROR_PDT_NOTFOUND = 0x0B; //PDT not found - unable to print correctly - operator intervention required
	
	/**
	 * Holds one of the EHPE_PRINT_JOB_* type bits.
	 */
	protected int type;
	/**
	 * Holds one of the codes from NO_CODE to PDT_NOTFOUND.
	 */
	protected int code;
	/**
	 * Extra reason text; the two-argument constructor sets an empty string instead of null.
	 */
	protected String extraInformation;

//-----------------------------------------------------------------------------------------
// This constructor takes the following:
//	Object source the object type which fired the event
//	int type the type of event this instance represents
//	int code an identifier for the specific type of event
//	String extraInformation some extra reason text that defines the event
//-----------------------------------------------------------------------------------------
	public ECLPrintJobEvent( Object source, int type, int code, String extraInformation )
    {
        super(source);
	    this.type = type;
        this.code = code;
        this.extraInformation = extraInformation;
    }

//-----------------------------------------------------------------------------------------
// This constructor sets the event type and leaves the event code and the extra
// information unspecified.
//-----------------------------------------------------------------------------------------
	public ECLPrintJobEvent( Object source, int type )
    {
        super(source);
	    this.type = type;
        // A type-only event has no specific code, so NO_CODE is used.
        this.code = EHPE_PRINT_JOB_NO_CODE;
        this.extraInformation = "";
    }

//-----------------------------------------------------------------------------------------
// This method returns the event type.
//-----------------------------------------------------------------------------------------
	public int getEvent()
    {
	    return type;
    }

//-----------------------------------------------------------------------------------------
// This method returns the event code.
//-----------------------------------------------------------------------------------------
	public int getEventCode()
    {
	    return code;
    }

//-----------------------------------------------------------------------------------------
// This method returns the extra information text of the event.
//-----------------------------------------------------------------------------------------
	public String getEventExtraInformation()
    {
	    return extraInformation;
    }
}
