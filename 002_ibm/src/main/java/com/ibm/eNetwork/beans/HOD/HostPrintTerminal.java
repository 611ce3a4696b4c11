package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.HODSSLCESourceIntf;
import com.ibm.eNetwork.HOD.HODSSLCommEventIntf;
import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.CenterLayout;
import com.ibm.eNetwork.HOD.awt.HODDialog;
import com.ibm.eNetwork.HOD.awt.LabelPanel;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODLocaleInfo;
import com.ibm.eNetwork.HOD.common.PkgCapability;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.help.HelpEvent;
import com.ibm.eNetwork.HOD.help.HelpListener;
import com.ibm.eNetwork.HOD.help.HelpSource;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.event.CommListener;
import com.ibm.eNetwork.beans.HOD.event.OIAEvent;
import com.ibm.eNetwork.beans.HOD.event.OIAListener;
import com.ibm.eNetwork.beans.HOD.event.PrintJobEvent;
import com.ibm.eNetwork.beans.HOD.event.PrintJobListener;
import com.ibm.eNetwork.security.intf.HODSSLIntf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Composite bean which contains the components needed to make a host print
 * session to the local printer.
 *
 * @see HODPanelBean
 * @see HostPrintSession
 */
public class HostPrintTerminal extends HODPanelBean implements
                    ActionListener, OIAListener, HelpSource,
                    Runnable, WindowListener, PrintJobListener, SessionInterface
                    {

/**
 * Property Name which triggers property change event to set the visible
 * status of the PA1 Key Button property. Value must be a String "true" or "false"
 */
   public static final String PA1_VISIBLE = "pa1KeyVisible";

/**
 * Property Name which triggers property change event to set the visible
 * status of the PA2 Key Button property. Value must be a String "true" or "false"
 */
   public static final String PA2_VISIBLE = "pa2KeyVisible";

/* Property name which triggers events to show and hide graphics portion of
 * bean.  Value must be a String "true" or "false" */
   public static final String GRAPHICS_VISIBLE = "graphicsVisible";

  /**
  *   Printer STATUS property
  *   PRINTER READY state
  */
   protected static final int STATE_PRINTER_READY = 0x00800000 ;

 /**
  *   Printer STATUS property
  *   PRINTER BUSY state
  */
   protected static final int STATE_PRINTER_BUSY = 0x01000000 ;

 /**
  *   Printer STATUS property
  *   PRINTER IN USE state
  */
   protected static final int STATE_PRINTER_INUSE = 0x02000000 ;

 /**
  *   Printer STATUS property
  *   PRINTER ERROR state
  */
   protected static final int STATE_PRINTER_ERROR = 0x04000000 ;
   
   /**
  *   Printer STATUS property
  *   PRINTER PAPEROUT state
  */
   protected static final int STATE_PRINTER_PAPEROUT = 0x08000000 ;
   
   /**
  *   Printer STATUS property
  *   PRINTER TIMEDOUT state
  */
   protected static final int STATE_PRINTER_TIMEDOUT = 0x10000000 ;
   
   /**
  *   Printer STATUS property
  *   PRINTER CANCELING state
  */
   protected static final int STATE_PRINTER_CANCELING = 0x20000000 ;
   
   /**
  *   Printer STATUS property
  *   Printer state
  */
   protected static final int STATE_PRINTER = 0x3f800000 ;

  private final boolean initialized = true ;

  public static final String OIA_VISIBLE = "OIAVisible";

/**
 * Property Name which triggers property change event to set the Code Page
 * of the Print Session. Value must be one of the IBMDode CCSIDs.
 */
   public static final String CODE_PAGE = "codePage";

/**
 * Property Name which triggers property change event to set the Session
 * Type (LU personality type). Value must be one of the Type values.
 */
   public static final String SESSION_TYPE = "sessionType";

    private ScreenOIA oiaPanel;

    private Component hostButton;
    private HButton sessionButton;
    private HButton printJobButton;
    private HButton deviceStatusButton;
    private HLabel sessionStatusLabel;
    private HLabel printJobLabel;
    private HLabel deviceStatusLabel;
    private Component destinationButton;
    private HPanel iconPanel;
    private Image printerImage;
    private HPanel centerPanel;
    private HPanel hostPanel;
    private HPanel sessionPanel;
    private HPanel sessionWrapper;
    private HPanel printJobPanel;
    private HPanel printJobWrapper;
    private HPanel deviceStatusPanel;
    private HPanel deviceStatusWrapper;
    private HPanel destinationPanel;
    private HPanel buttonPanel;

    private Frame parentFrame;

    /**
     * Holds the DataPanel auto update flag from before a dialog opened, and is restored in
     * closeDialog.
     */
    private boolean isAutoUpdate;  // Remember autoUpdate settings.

    private HDialog dialog;
    private DataPanelHPrint hprintDataPanel;
    private DataPanelLanguage languageDataPanel;
    private HPrintPanel hprintPanel;
    private HPanel dialogButtonPanel;
    private HButton okButton;
    private HButton cancelButton;
    private HButton defaultsButton;
    private HButton helpButton;
    private String[] formatPropertyNames =
      { "charsPerInch", "linesPerInch",
        "maxLinesPerPage", "maxCharsPerLine",
        "drawFieldAttr", "printerFontCodePage",
        "intervTime", "concatTime",
        "termTime", "pdfPaperSize",
        "pdfPaperOrientation" };
    private String[] generalPropertyNames =
      { "useWindowsPrinter", "useWindowsDefaultPrinter",
        "usePDT", "printDestination",
        "separateFiles", "suppressNullLines",
        "printNullsAsSpaces", "suppressAutoNewlineCR",
        "suppressAutoNewlineNL", "ignoreFFFirstPos",
        "FFTakesPrintPos", "formFeedPosition",
        "bestFit", "ignoreAttr",
        "SCSSense", "inheritParms",
        "tractor", "useAdobePDF",
        "viewJobInBrowser", "RTLFile",
        "NumericSwap", "SymmetricSwap" };
    private String[] namePropertyNames =
      { "windowsPrinterName", "PDTFile",
        "printerName", "printFileName",
        "faceName", "pdfFont" };
	private String[] timePropertyNames =
	  { "intervTime" };
    private String[] optionPropertyNames5250 =
      { "useWindowsPrinter", "useWindowsDefaultPrinter",
        "printDestination", "separateFiles" };
    private String[] namePropertyNames5250 =
      { "windowsPrinterName", "printerName",
        "printFileName" };

  private HPrintCanvas hostCanvas;
  private HPrintCanvas hostLinkCanvas;
  private HPrintCanvas workstationCanvas;
  private HPrintCanvas workstationLinkCanvas;
  private HPrintCanvas printerCanvas;

    private HButton sessionHelpButton;
    private HButton pa1Button;
    private HButton pa2Button;
    private HButton cancelJobButton;

    private HButton bottomHelpButton;
    private HButton dialogCancelJobButton;
    private HButton retryButton;
    private HButton continueButton;

    /**
     * Read during field initialization, before the constructor body runs.
     */
    private boolean graphicsShown = getBooleanProperty(GRAPHICS_VISIBLE);
    private boolean constructed = false;
    private boolean printJobInProgress = false;

    // 1 connected, 2 comm check, 3 programmer error, 4 disconnected
    private int sessionState = 0;

    private boolean printTransform;
    private boolean is5250;
    // 1 connected, 4 disconnected
    private int topState = 0;
    /**
     * Last value passed to setBottomLineState.
     */
    private int bottomState = 0;

    private Environment env = Environment.createEnvironment();

    private HODDialog alertDialog;
    private HODDialog messageDialog;
    private String fileNameText;
    /**
     * Compared with printFileName to detect when the property changed.
     */
    private String lastFileProperty; //if this changes, we update fileNameText.
    private String className = this.getClass().getName();
    private HelpListener helpListener = null;
    private EventAdapter eventAdapter;
    private int helpContext = 0;
    NCoDMsgLoader MSG;

    HostPrintSession session;  // access to methods is encapsulated by this bean

	private static int threadCount = 0;

    /**
     * At most one queued command. It is guarded by this object's monitor.
     */
    private String pendingCommand;
    private Thread worker;
    /**
     * Checked by the worker loop without a lock. After it is set, the worker stops once it wakes.
     */
    private boolean stopRequested;

    /**
     * Cached text of the destination, compared to detect destination changes.
     */
    private String destinationText;

    public static final String[] HostPrintTerminalProperties = SessionProperties.HostPrintTerminalProperties;

   /**
    * class implementing HODSSL interface
    */
    private HODSSLIntf sslIntf = null; 

/**
 * Constructor accepting the session properties. This is the constructor to
 * use to create a bean via javabeans interfaces such as instantiate()  or
 * a Serializable object.
 */
    public HostPrintTerminal( Properties props )
                  throws PropertyVetoException {
      super( props );
      initialize( false );

      if (isAutoConnect())
         startCommunication();
    }

  /**
   * Constructor to use when creating a bean via new.  Properties must
   * be set afterwards by either setting each property or calling
   * setProperties(Properties).
   */
    public HostPrintTerminal() {
      initialize( true );
    }

    /**
     * Disposes the session first, then stops the worker. The worker gets 200 ms after the
     * interrupt to leave its wait before it is stopped by force.
     */
    public void dispose() {

      session.dispose();

      stopRequested = true;
      worker.interrupt();
	  try {
		worker.join(200);
	  } catch (InterruptedException ie) {
	  }
	  if (worker.isAlive())
      worker.stop();
	  worker = null;

      // Detaches the shared event adapter from the three panels and their direct children. These
      // must be the same panels that addMouseListeners used, or listeners stay attached.
      removeMouseListeners(iconPanel);
      removeMouseListeners(centerPanel);
      removeMouseListeners(buttonPanel);
    }

    public Dimension getPreferredSize() {
      return new Dimension( new Dimension( 420, 400 ) );
    }

    /**
     * Builds the whole UI and starts the worker thread. The Mac print data is prepared first
     * because it can write properties the later steps read. The parts are added to the
     * BorderLayout as West graphics, Center status and South buttons.
     */
    void initialize( boolean hideHelp ) {
		//Mac only
		if (BaseEnvironment.isMac()) {
			preparePrintDialogData();
			DataPanel.setAutoUpdate(isAutoUpdate);
			hprintPanel = null;
			hprintDataPanel = null;
		}

      pendingCommand = null;
      stopRequested = false;
      // Each bean gets its own worker. threadCount only gives the threads distinct names. It is
      // static and not synchronized, so two names can repeat under concurrent construction, which
      // affects nothing else.
      worker = new Thread(this);
	  try {
		worker.setName("HostPrintTerminal - " + threadCount++);
	  } catch (Exception e) {}
      worker.start();

	  // Session type "6" marks 5250. The print transform is in effect only for 5250 with
	  // hostPrintTransform "true", and it disables the page properties dialog.
	  printTransform = getProperty(SESSION_TYPE).equals("6") && getProperty("hostPrintTransform").equals("true");
      is5250 = getProperty(SESSION_TYPE).equals("6");

      okButton = new HButton(env.nls("KEY_OK"));
      okButton.addActionListener(this);

      cancelButton = new HButton(env.nls("KEY_CANCEL"));
      cancelButton.addActionListener(this);

      defaultsButton = new HButton(env.nls("KEY_DEFAULTS_CAP"));
      defaultsButton.addActionListener(this);

      helpButton = new HButton(env.nls("KEY_HELP"));
      helpButton.addActionListener(this);

      dialogButtonPanel = new HPanel();
      dialogButtonPanel.add(okButton);
      dialogButtonPanel.add(cancelButton);
      dialogButtonPanel.add(defaultsButton);
	// The dialog help button is added only when the package supports feature 105. The same check
	// guards the panel help button.
	if (PkgCapability.hasSupport(105))
	  dialogButtonPanel.add(helpButton);

      addHelpListener( env );
      eventAdapter = new EventAdapter(this);
      MSG = new NCoDMsgLoader("hod");
      oiaPanel = null;
      setLayout(new BorderLayout(0, 0));

      this.setBackground(Color.white);

      buildGraphicsPanel();
      // iconPanel is always built, even when hidden, so displayGraphics and the refresh methods
      // can add it later without rebuilding.
      if ( graphicsShown )
        add( "West", iconPanel );

      buildStatusPanel();
      add( "Center", centerPanel );

      buildButtonPanel( hideHelp );
      add( "South", buttonPanel );

      validate();
      doLayout();
      repaint();
      // Set only after all panels exist. setGraphicsVisible checks it, so the layout is not
      // rebuilt during construction.
      constructed = true;

	  if (BaseEnvironment.isMac())
		  setMinimumSize( new Dimension(25, 25));
    }

    /**
     * Attaches the shared event adapter to the panel and to its direct children only. Components
     * nested deeper get no listener.
     */
    private void addMouseListeners( HPanel panel ) {
      Component[] compList = panel.getComponents();
      panel.addMouseListener( eventAdapter );
      for ( int i = 0; i < panel.getComponentCount() ; i++ )
        compList[i].addMouseListener( eventAdapter );
    }

    private void removeMouseListeners( HPanel panel ) {
      Component[] compList = panel.getComponents();
      panel.removeMouseListener( eventAdapter );
      for ( int i = 0; i < panel.getComponentCount() ; i++ )
        compList[i].removeMouseListener( eventAdapter );
    }

    /**
     * Picks the destination icon from the raw property strings. The printer icon shows for a
     * Windows printer on Windows, for printDestination "true", or on the Mac when the file name
     * contains "lpr". Anything else shows the file icon. A missing property parses as false,
     * except printFileName on the Mac.
     */
    private Image getDestinationImage() {
      return env.getImage(
        (BaseEnvironment.isWindows() && Boolean.valueOf((String)super.properties.get( "useWindowsPrinter" )).booleanValue())    ?
          "printer.gif"                                                                           :
        (Boolean.valueOf((String)super.properties.get( "printDestination" )).booleanValue())       ?
          "printer.gif"                                                                           :
        (BaseEnvironment.isMac() && ((String)super.properties.get( "printFileName" )).indexOf( "lpr" ) != -1) ?
          "printer.gif"                                                                           :
        /* else */
          "file.gif"                                                                              );
    }

    private void buildGraphicsPanel() {

        Image host = env.getImage( "host.gif" );
        Image ws = env.getImage( "workstation.gif" );
        printerImage = getDestinationImage();

        iconPanel = new HPanel();
        iconPanel.setBackground( SystemColor.window );
        // Five rows, in this order: host, host link, workstation, workstation link, printer.
        // setTopLineState and setBottomLineState color these canvases by role.
        iconPanel.setLayout( new GridLayout( 5, 1 ) );

        hostCanvas = new HPrintCanvas( host, new Dimension( 50, 50 ), 0 );
        hostCanvas.setToolTipText(getHost()); 
        iconPanel.add( hostCanvas );

        hostLinkCanvas = new HPrintCanvas();
        iconPanel.add( hostLinkCanvas );

        workstationCanvas = new HPrintCanvas( ws, new Dimension( 32, 32 ), 1 );
        iconPanel.add( workstationCanvas );

        workstationLinkCanvas = new HPrintCanvas();
        iconPanel.add( workstationLinkCanvas );

        printerCanvas = new HPrintCanvas( printerImage, new Dimension( 32, 32 ), 2 );
        iconPanel.add( printerCanvas );

        // Starts with the host link shown as disconnected and the local link as connected, until
        // OIA and print job events say otherwise.
        setTopLineState(4);
        setBottomLineState(1);
        addMouseListeners( iconPanel );
    }

    private void buildStatusPanel() {

      // With graphics shown the grid has a fifth row for the host name. Without graphics only the
      // session, job, device and destination rows remain.
      if (graphicsShown)
        centerPanel = new HPanel(new GridLayout(5, 1));
      else
        centerPanel = new HPanel(new GridLayout(4, 1));

      centerPanel.setBackground(SystemColor.window);

      hostPanel = new HPanel(new CenterLayout(1));
      hostPanel.setBackground(SystemColor.window);

      hostButton = new HButton(getHost());
      ((HButton)hostButton).setBorderPainted(false);
      ((HButton)hostButton).setBackground(SystemColor.window);
      hostPanel.add(hostButton);

      if ( graphicsShown )
        centerPanel.add( hostPanel );

      sessionPanel = new HPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
      sessionPanel.setBackground(SystemColor.window);

      sessionButton = new HButton(env.nls("KEY_SESSION_COLON"));
      sessionButton.setBorderPainted(false);
      sessionButton.setBackground(SystemColor.window);
      sessionButton.setAccessName(env.nls("KEY_SESSION_COLON") + env.nls("KEY_PRINT_DISCONNECTED"));
      sessionPanel.add(sessionButton);

      sessionHelpButton = new HButton(env.nls("KEY_QUESTION_MARK"));
      sessionHelpButton.addActionListener(this);
      sessionHelpButton.setBackground(Color.cyan);

      sessionStatusLabel = new HLabel(env.nls("KEY_PRINT_DISCONNECTED"), true);
      sessionState =  4;
      sessionStatusLabel.setBackground(Color.red);
      sessionStatusLabel.setAlignment(0);
      sessionPanel.add(sessionStatusLabel);

      sessionWrapper = new HPanel(new CenterLayout(1));
      sessionWrapper.setBackground(SystemColor.window);
      sessionWrapper.add(sessionPanel);
      centerPanel.add(sessionWrapper);

      printJobPanel = new HPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      printJobPanel.setBackground(SystemColor.window);

      printJobButton = new HButton(env.nls("KEY_PRINT_JOB_COLON"));
      printJobButton.setBorderPainted(false);
      printJobButton.setBackground(SystemColor.window);
      printJobButton.setAccessName(env.nls("KEY_PRINT_JOB_COLON") + env.nls("KEY_PRINT_NONE"));
      printJobPanel.add(printJobButton);

      printJobLabel = new HLabel(env.nls("KEY_PRINT_NONE"), true);
      printJobLabel.setBackground(Color.white);
      printJobLabel.setAlignment(0);
      printJobPanel.add(printJobLabel);

      printJobWrapper = new HPanel(new CenterLayout(1));
      printJobWrapper.setBackground(SystemColor.window);
      printJobWrapper.add(printJobPanel);
      centerPanel.add(printJobWrapper);

      deviceStatusPanel = new HPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
      deviceStatusPanel.setBackground(SystemColor.window);

      deviceStatusButton = new HButton(env.nls("KEY_PRINT_DEVSTAT_COLON"));
      deviceStatusButton.setBorderPainted(false);
      deviceStatusButton.setBackground(SystemColor.window);
      deviceStatusButton.setAccessName(env.nls("KEY_PRINT_DEVSTAT_COLON") + env.nls("KEY_PRINT_READY"));
      deviceStatusPanel.add(deviceStatusButton);

      deviceStatusLabel = new HLabel(env.nls("KEY_PRINT_READY"), true);
      deviceStatusLabel.setBackground(Color.green);
      deviceStatusLabel.setAlignment(0);
      deviceStatusPanel.add(deviceStatusLabel);

      deviceStatusWrapper = new HPanel(new CenterLayout(1));
      deviceStatusWrapper.setBackground(SystemColor.window);
      deviceStatusWrapper.add(deviceStatusPanel);
      centerPanel.add(deviceStatusWrapper);

      destinationPanel = new HPanel(new CenterLayout(1));
      destinationPanel.setBackground(SystemColor.window);

      // The file name is remembered only when printing to a file. Otherwise fileNameText stays
      // null until a file destination is chosen.
      if (!super.properties.get("printDestination").equals("true"))  {
        fileNameText = (String)super.properties.get("printFileName");
      }

      // lastFileProperty tracks the printFileName value last seen, so getDestinationText can tell
      // when the property changed and fileNameText must be reloaded.
      lastFileProperty = fileNameText;

      destinationButton = new HButton(getDestinationText( graphicsShown ));
      ((HButton)destinationButton).setBorderPainted(false);
      ((HButton)destinationButton).setBackground(SystemColor.window);
      destinationPanel.add(destinationButton);
      centerPanel.add(destinationPanel);
      addMouseListeners( centerPanel );

    }

    private void buildButtonPanel( boolean hideHelp ) {

      buttonPanel = new HPanel(new BorderLayout());
      buttonPanel.setBackground(SystemColor.window);

      pa1Button = new HButton(env.nls("KEY_PA1"));
      pa1Button.addActionListener(this);
      pa1Button.setBackground(Color.cyan);

      pa2Button = new HButton(env.nls("KEY_PA2"));
      pa2Button.addActionListener(this);
      pa2Button.setBackground(Color.cyan);

      cancelJobButton = new HButton(env.nls("KEY_CANCEL_JOB"));
      cancelJobButton.addActionListener(this);
      cancelJobButton.setBackground(Color.cyan);

      bottomHelpButton = new HButton(env.nls("KEY_HELP"));
      bottomHelpButton.addActionListener(this);
      bottomHelpButton.setBackground(Color.cyan);

      LabelPanel topPanel = new LabelPanel();
      topPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );
	  // The PA1 and PA2 buttons are added only when the package supports features 113 and 114.
	  // Their visibility then follows the stored "true"/"false" property, and they keep their
	  // place in the layout.
	  if (PkgCapability.hasSupport(113)) {
		if (super.properties.get(PA1_VISIBLE).equals("true")) {
		  pa1Button.setVisible( true );
		} else
		  pa1Button.setVisible( false );
		topPanel.add(pa1Button);
	  }

	  if (PkgCapability.hasSupport(114)) {
			if (super.properties.get(PA2_VISIBLE).equals("true")) {
			  pa2Button.setVisible( true );
			} else
			  pa2Button.setVisible( false );
			topPanel.add( pa2Button );
	  }

	  if (PkgCapability.hasSupport(112))
		topPanel.add(cancelJobButton);

	  if (!hideHelp && PkgCapability.hasSupport(105))
		topPanel.add(bottomHelpButton);
	  topPanel.setBackground(SystemColor.window);
      buttonPanel.add("North", topPanel);

      oiaPanel = new ScreenOIA( new Font("Courier", Font.PLAIN, 12) );
      // oiaPanel is created even when it is not shown, so setOIAVisible can toggle it and OIAEvent
      // always has a target.
      if (isOIAVisible())
        buttonPanel.add( "South", oiaPanel );

      addMouseListeners( buttonPanel );
    }

  public HButton getCancelJobBtn() {
     return cancelJobButton;
  }

  public HButton getHelpBtn() {
     return bottomHelpButton;
  }

  /**
   * The first row button depends on the layout: the host name when graphics are shown, otherwise
   * the session label.
   */
  public HButton getFirstIconWordsBtn() {
    if ( graphicsShown ) {
      return (HButton)hostButton;
    } else {
      return sessionButton;
    }
  }

  // Return all Iconwords buttons.
  public Vector getIconWordsBtns() {
    Vector iconWordsBtns = new Vector();

    addIconWordsButton( iconWordsBtns, hostButton );
    addIconWordsButton( iconWordsBtns, sessionButton );
    addIconWordsButton( iconWordsBtns, printJobButton );
    addIconWordsButton( iconWordsBtns, deviceStatusButton );
    addIconWordsButton( iconWordsBtns, destinationButton );

    return iconWordsBtns;
  }

  /**
   * Skips null and non-HButton components, so the vector holds only HButtons that exist.
   */
  private void addIconWordsButton( Vector iconWordsBtns, Component btn) {
    if ( iconWordsBtns == null || (btn == null) || !(btn instanceof HButton) ) {
      return;
    }

    iconWordsBtns.addElement(btn);
  }


  /**
   * Builds the destination text and caches it in destinationText, which later calls compare
   * against to detect changes. With graphics shown the prefix label is dropped, and only a leading
   * space is kept.
   */
  private String getDestinationText( boolean graphicsShown ) {

	if (BaseEnvironment.isWindows() && (Boolean.valueOf((String)super.properties.get("useWindowsPrinter")).booleanValue())) {
	  String winPrinter = (String)super.properties.get("windowsPrinterName");
	  // An empty or blank Windows printer name, or the use-default flag, falls back to the system
	  // default printer name.
	  if (winPrinter == null || winPrinter.trim().equals("") || Boolean.valueOf((String)super.properties.get("useWindowsDefaultPrinter")).booleanValue()) {
        winPrinter = new DataPanelHPrint(env).getDefaultPrinterName();
	  }
	  destinationText = (graphicsShown? "" : env.nls("KEY_PRINTER_COLON")) + " "  +winPrinter;
    } else if (super.properties.get("printDestination").equals("true")) {
	  destinationText = (graphicsShown? "" : env.nls("KEY_PRINTER_COLON")) + " "  +super.properties.get("printerName");
   } else {
      String currentFileName = (String)super.properties.get("printFileName");
      // fileNameText is reloaded only when printFileName differs from the last seen value. A file
      // name set from a print job event therefore survives until the property itself changes.
      if( currentFileName != null && !currentFileName.equals( lastFileProperty )) {
        lastFileProperty = currentFileName;
        fileNameText = currentFileName;
      }
      destinationText = (graphicsShown? "" : env.nls("KEY_FILE_COLON")) + " " + fileNameText;
      // When the name is empty and there is no prefix, " " + "" trims to nothing, so "default.prn"
      // is shown instead. With a prefix the label is never empty and this does not apply.
      if ( destinationText.trim().length() == 0 )  {
        destinationText = "default.prn";
      }
    }
    return destinationText;
  }

  /**
   * The label and tooltip are updated only when the connected host differs from the configured
   * one, for example after a backup host was used.
   */
  private void updateHostDisplay() {

    String hostName = ((Session)session).getECLSession().GetHost();
    if ( this.getHost().compareTo (hostName) != 0 ) {
      hostCanvas.setToolTipText(hostName);
      ((HButton)hostButton).setLabel(hostName);
    }

  }

    /**
     * Rebuilds the center grid with 5 or 4 rows. Its rows are removed and added again in the same
     * order, and mouse listeners are moved to the new grid. A call that matches the current state
     * returns at once.
     */
    public void displayGraphics ( boolean show ) throws PropertyVetoException {


      if (show) {
        if (graphicsShown)
          return;

        remove( centerPanel );
        removeMouseListeners( centerPanel );
        centerPanel.remove( destinationPanel );
        centerPanel.remove( deviceStatusWrapper );
        centerPanel.remove( printJobWrapper );
        centerPanel.remove( sessionWrapper );
        centerPanel.remove( hostPanel );

    centerPanel = new HPanel(new GridLayout(5, 1));

    // The host button is replaced rather than relabelled, so it shows the current host.
    hostPanel.remove(hostButton);

    hostButton = new HButton(getHost());
    ((HButton)hostButton).setBorderPainted(false);
    ((HButton)hostButton).setBackground(SystemColor.window);
    hostPanel.add(hostButton);
        centerPanel.add( hostPanel );

        centerPanel.add( sessionWrapper );
        centerPanel.add( printJobWrapper );
        centerPanel.add( deviceStatusWrapper );
        destinationPanel.remove( destinationButton );

          // The destination label comes from getDestinationLabel, which has no prefix. This is
          // unlike the button built in buildStatusPanel.
          destinationButton = new HButton(getDestinationLabel());
          ((HButton)destinationButton).setBorderPainted(false);
          ((HButton)destinationButton).setBackground(SystemColor.window);
          destinationPanel.add(destinationButton);
        centerPanel.add( destinationPanel );
        addMouseListeners( centerPanel );
    add( "West", iconPanel );
        add( "Center", centerPanel );
        graphicsShown = true;
        setBooleanProperty( GRAPHICS_VISIBLE, graphicsShown );
        sessionButton.requestFocus();
        validate();
        doLayout();
        repaint();

      } else {
        if ( !graphicsShown )
          return;

        remove( centerPanel );
        removeMouseListeners( centerPanel );
        remove( iconPanel );
        centerPanel.remove( destinationPanel );
        centerPanel.remove( deviceStatusWrapper );
        centerPanel.remove( printJobWrapper );
        centerPanel.remove( sessionWrapper );
        centerPanel.remove( hostPanel );

    centerPanel = new HPanel(new GridLayout(4, 1));

        centerPanel.add( sessionWrapper );
        centerPanel.add( printJobWrapper );
        centerPanel.add( deviceStatusWrapper );
        destinationPanel.remove( destinationButton );

          destinationButton = new HButton(getDestinationLabel());
          ((HButton)destinationButton).setBorderPainted(false);
          ((HButton)destinationButton).setBackground(SystemColor.window);
          destinationPanel.add(destinationButton);
        centerPanel.add( destinationPanel );
        addMouseListeners( centerPanel );
        add( "Center", centerPanel );
        graphicsShown = false;
        // The raw property is set to "false" before the bean setter, so any reader that sees the
        // property change already finds the stored value updated.
        super.properties.put(GRAPHICS_VISIBLE, "false");
        setBooleanProperty( GRAPHICS_VISIBLE, graphicsShown );
        sessionButton.requestFocus();
        validate();
        doLayout();
        repaint();

      }
    }

    /**
     * Only states 1 and 4 exist here: 1 paints the host link green with no X, and any other value
     * paints it red with an X. Repaint is skipped when the state is unchanged.
     */
    private void setTopLineState (int state) {
      if (state == 1) {
        if (topState != 1) {
          hostCanvas.setLineColor(Color.green);
          hostLinkCanvas.setLineColor(Color.green);
          hostLinkCanvas.setXOn(false);
          workstationCanvas.setTopLineColor(Color.green);
          topState = 1;
        }
      } else {
        if (topState != 4) {
          hostCanvas.setLineColor(Color.red);
          hostLinkCanvas.setLineColor(Color.red);
          hostLinkCanvas.setXOn(true);
          workstationCanvas.setTopLineColor(Color.red);
          topState = 4;
        }
      }
	  validate();
    }

    /**
     * Always repaints, even when the state is unchanged, because refreshDestination and
     * refreshIconPanel call it to color a newly created printer canvas.
     */
    private void setBottomLineState (int state) {
      if (state == 1) {
        workstationCanvas.setBottomLineColor(Color.green);
        workstationLinkCanvas.setLineColor(Color.green);
        workstationLinkCanvas.setXOn(false);
		printerCanvas.setLineColor(Color.green);
      } else {
        workstationCanvas.setBottomLineColor(Color.red);
        workstationLinkCanvas.setLineColor(Color.red);
        workstationLinkCanvas.setXOn(true);
		printerCanvas.setLineColor(Color.red);
      }
   	  // The last requested state is stored as given, so the refresh methods can apply it again to
   	  // a rebuilt canvas.
   	  bottomState = state;
	  validate();
    }

    /**
     * The panel is hidden while its children are swapped, so no half-built row is painted. The
     * help button, when wanted, goes before the status label.
     */
    private void setSessionStatus(String status, Color color, boolean helpButton) {
      updateHostDisplay();

      sessionPanel.setVisible(false);
      sessionPanel.remove(sessionStatusLabel);
      sessionPanel.remove(sessionHelpButton);
      sessionStatusLabel.setText(status);
      sessionButton.setAccessName(env.nls("KEY_SESSION_COLON") + status);
      sessionStatusLabel.setBackground(color);
      if (helpButton)  {
        sessionPanel.add(sessionHelpButton);
      }
      sessionPanel.add(sessionStatusLabel);
      sessionPanel.setVisible(true);
      doLayout();
      validate();
      repaint();
    }

    private void setPrintJobStatus(String status, Color color) {
      printJobPanel.setVisible(false);
      printJobPanel.remove(printJobLabel);
      printJobLabel.setText(status);
      printJobButton.setAccessName(env.nls("KEY_PRINT_JOB_COLON") + status);
      printJobLabel.setBackground(color);
      printJobPanel.add(printJobLabel);
      printJobPanel.setVisible(true);
      doLayout();
      validate();
    }

    private void setDeviceStatus(String status, Color color) {
      deviceStatusPanel.setVisible(false);
      deviceStatusPanel.remove(deviceStatusLabel);
      deviceStatusLabel.setText(status);
      deviceStatusButton.setAccessName(env.nls("KEY_PRINT_DEVSTAT_COLON") + status);
      deviceStatusLabel.setBackground(color);
      deviceStatusPanel.add(deviceStatusLabel);
      deviceStatusPanel.setVisible(true);
      doLayout();
      validate();
    }

    /**
     * Maps one OIA change onto the session line and the top connection line. It is synchronized
     * because OIA events and the other UI updates can arrive on different threads.
     */
    private synchronized void handleOIAState(long state, long mask, String printerNum) {

      // True when the changed mask has any bit inside 0x7fe0. (mask & ~0x7fe0) removes those bits,
      // so the result differs from mask only if one of them was set. For example, mask 0x80 gives
      // 0 != 0x80 and takes the comm check branch, while mask 0x4 stays 0x4 and takes the else
      // branch.
      if ((mask & ~0x7fe0L) != mask) {
        // The change touches the communication check bits.
        switch ((new Long(state)).intValue() & 0x7fe0 ) {

          // 128 is bit 0x80 of the new state. This shows a comm check with the printer number and
          // a help button, and sets sessionState to 2, which the help button later maps to help
          // context 1.
          case 128: {
            setTopLineState(4);
            setSessionStatus(env.nls("KEY_COMM_CHK") + " " + printerNum, Color.red, true);
            sessionState = 2;
            break;
          }

          // 256 is bit 0x100. This shows a program check and sets sessionState to 3.
          case 256: {
            setTopLineState(4);
            setSessionStatus(env.nls("KEY_PROG_CHK") + " " + printerNum, Color.red, true);
            sessionState = 3;
            break;
          }

          // No check bit is set in the new state, or more than one is. The line is forced to
          // disconnected only when this change did not touch bit 0x100 and the session is not
          // already shown as connected. The label is rewritten only if it does not already say
          // disconnected.
          default: {
            if (( mask & 0x100L) == 0L && sessionState != 1) {
              setTopLineState(4);
              if (sessionState != 4) {
                setSessionStatus(env.nls("KEY_PRINT_DISCONNECTED"), Color.red, false);
                sessionState = 4;
              }
            }
            break;
          }
        }
      } else {
        // The mask has no check bits, so it is matched as a whole value. A mask that combines
        // several of 4, 8 and 16 matches no case and is ignored.
        switch ((new Long(mask)).intValue()) {

          // Mask 4 turns the session to connected only for printerNum "*" or "p". Any other value
          // leaves the display unchanged.
          case 4:
            if (!printerNum.equals("*") && !printerNum.equals("p"))
              break;
            setTopLineState(1);
            if (sessionState != 1) {
              setSessionStatus(env.nls("KEY_PRINT_CONNECTED"), Color.green, false);
              sessionState = 1;
            }
            break;

          // Unlike case 4, this repaints the label even when the session is already shown as
          // connected.
          case 8:
            setTopLineState(1);
            setSessionStatus(env.nls("KEY_PRINT_CONNECTED"), Color.green, false);
            sessionState = 1;
            break;

          case 16:
            setTopLineState(4);
            if (sessionState != 4) {
              setSessionStatus(env.nls("KEY_PRINT_DISCONNECTED"), Color.red, false);
              sessionState = 4;
            }
            break;

          default:
            break;
        }
      }
    }

    /**
     * The session is created lazily for beans made with the no-argument constructor. It must exist
     * before the listener forwarding below, which calls it directly.
     */
    private void createSession() {
      session = new HostPrintSession(this, super.properties);
      addPropertyChangeListener( this );
      session.addOIAListener(this);
      session.addPrintJobListener(this);
    }

    /**
     * The session is created before the super call because property setters forward to the
     * session.
     */
    public void setProperties (Properties props) throws PropertyVetoException {

      if (session == null)
        createSession();

      super.setProperties(props);
      className = this.getClass().getName();

    }

	/**
	 * Listeners are registered both here and on the session, so changes made by either one reach
	 * the caller.
	 */
	public void addVetoableChangeListener(VetoableChangeListener l) {

      super.addVetoableChangeListener(l);
      session.addVetoableChangeListener(l);
    }

	public void removeVetoableChangeListener(VetoableChangeListener l) {

      super.removeVetoableChangeListener(l);
      session.removeVetoableChangeListener(l);
    }

	public void addPropertyChangeListener(PropertyChangeListener l) {
      super.addPropertyChangeListener(l);
      session.addPropertyChangeListener(l);
    }

	public void removePropertyChangeListener(PropertyChangeListener l) {
      super.removePropertyChangeListener(l);
      session.removePropertyChangeListener(l);
    }

    /**
     * Add a communications event listener.
     *
     *  @param listener          the CommListener or null if cancelling.
     */
     public void addCommListener (CommListener listener) {
       session.addCommListener (listener);
     }

  /**
   * Registers HostSessionBean to receive events from the OIA.
   */
  public void addOIAListener (OIAListener listener) {
    session.addOIAListener (listener);
  }

    /**
     * Remove a communications event listener.
     *
     *  @param listener          the CommListener or null if cancelling.
     */
     public void removeCommListener (CommListener listener) {
       session.removeCommListener (listener);
      }

  /**
   * Removes and unregisters HostSessionBean from receiving
   * communication events from the OIA.
   */
  public void removeOIAListener (OIAListener listener) {
    session.removeOIAListener (listener);
  }

    /**
     * Opens communication session with host.
     *
     * Communication should be opened by calling this method prior to the Bean
     * sending or receiving data with its host connection.
     *
     * @see     #stopCommunication
     */
    public void startCommunication () {
      boolean ssl = isSSL();
      boolean certProvided = isSSLCertificateProvided();
      boolean certPrompted = isSSLCertificatePrompted();
      boolean promptBeforeConnect = isSSLCertificatePromptBeforeConnect();
      boolean promptNeeded = false;
      boolean continueTest = true;

      // Decide whether the client certificate must be prompted for before connecting
      if (!certPrompted && ssl && certProvided && promptBeforeConnect) {
        boolean eachConnect = getSSLCertificatePromptHowOften().equals("SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT");
        boolean firstConnect = getSSLCertificatePromptHowOften().equals("SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT");
        boolean onlyOnce = getSSLCertificatePromptHowOften().equals("SESSION_SSL_CERTIFICATE_PROMPT_ONLY_ONCE");
        boolean inURL = getSSLCertificateSource().equals("SESSION_SSL_CERTIFICATE_IN_URL");
        boolean inCSP = getSSLCertificateSource().equals("SESSION_SSL_CERTIFICATE_IN_CSP");

        if (eachConnect) {
          promptNeeded = true;
        } else if (firstConnect) {
          if (inURL) {
            String certURL = getSSLCertificateURL();
            if (certURL != null && !certURL.equals("")) {
              if (getHODSSLIntf() != null)
                promptNeeded = !sslIntf.isPasswordCached(certURL);
              else
                promptNeeded = true;
            } else {
              promptNeeded = true;
            }
          } else if (inCSP) {
            if (getHODSSLIntf() != null)
              promptNeeded = !sslIntf.isSessionPrompted(getSessionName());
            else
              promptNeeded = true;
          }
        } else if (onlyOnce) {
          if (inURL) {
            String certURL = getSSLCertificateURL();
            String certPassword = getSSLCertificatePassword();
            String certHash = getSSLCertificateHash();
            if (certURL != null && !certURL.equals("")) {
              if ((certPassword == null || certPassword.equals(""))
                  && (certHash == null || certHash.equals("")))
                promptNeeded = true;
            } else {
              promptNeeded = true;
            }
          } else if (inCSP) {
            String certHash = getSSLCertificateHash();
            if (certHash == null || certHash.equals(""))
              promptNeeded = true;
          }
        }
      }

      // Both prompt classes are loaded by name at run time. If loading or the prompt itself
      // throws, continueTest stays true, so the connection proceeds without the prompt.
      if (promptNeeded) {
        try {
          HODSSLCESourceIntf source = (HODSSLCESourceIntf) Class.forName("com.ibm.eNetwork.HOD.ssl.HODSSLCESourceImplHPTerminal").newInstance();
          source.setSource(this);
          continueTest = ((HODSSLCommEventIntf) Class.forName("com.ibm.eNetwork.HOD.ssl.HODSSLCommEventImpl").newInstance())
                           .handleCommEventOK(null, Environment.createEnvironment(), null, source);
        } catch (Exception e) {}
      }

      // A false result from the prompt handler means the user declined, so the session is not
      // started.
      if (continueTest) {
        session.startCommunication();
      }
      // else we don't initialize/connect
    }

    /**
     * Closes communication session with host.
     *
     * Communication should be stopped by calling this method prior to the
     * Bean breaking its session connection or prior to the application
     * being stopped.
     *
     * @see     #startCommunication
     */
    public void stopCommunication () {
      session.stopCommunication();
    }

    /**
     * Automatically connects to the host.
     *
     * Autoconnect should be used to automatically start host communications when
     * a bean is first activated.
     * @see     #isAutoConnect
     * @see     #isAutoReconnect
     */
    public void setAutoConnect(boolean b) throws PropertyVetoException
    {
      session.setAutoConnect(b);
    }

    /**
     * Automatically reconnects to the host.
     *
     * Valid values are:
     * <#def SESSION_AUTORECONNECT_OFF></#def>Do not Automatically reconnect.
     * <#def SESSION_AUTORECONNECT_ON></#def>Automatically reconnect.
     * @see     #isAutoConnect
     * @see     #isAutoReconnect
     */
    public void setAutoReconnect(boolean b) throws PropertyVetoException
    {
      session.setAutoReconnect(b);
    }
    
    /**
     * Get the Autoconnect property.
     *
     * @return The autoConnect value.
     * @see #setAutoConnect
     */
    public boolean isAutoConnect()
    {
      return session.isAutoConnect();
    }

    /**
     * Get the Autoreconnect property.
     *
     * @return The Autoreconnect value.
     * @see #setAutoReconnect
     */
    public boolean isAutoReconnect()
    {
      return session.isAutoReconnect();
    }

/**
 * This property Defines the PS host code page (CCSID) to be used for
 * this session.  if "-1" is specified, this property will return to
 * the default code page for the language in which the session is operating.
 * Changing this value will only be in effect the
 * next time the bean establishes a new port.
 * @param codePage The Code Page (CCSID)
 * @exception PropertyVetoException Thrown when the property could
 * not be changed.
 */
    public void setCodePage( String codePage )
                            throws PropertyVetoException {
      session.setCodePage(codePage);
    }

 /**
  * Gets the Code Page (CCSID)
  * @return The Code Page (CCSID)
  */
    public String getCodePage() {
      return session.getCodePage();
    }

	 /**
     * Indicates that communication is started.
     *
     * The bean does not necessarily have a contact with the host.  It only
     * indicates that the communication has been initialized.
     *
     * @return The commStarted value.
     */
    public boolean isCommStarted() {
      return session.isCommStarted();
    }

 /**
  * The current status is indicated by one of the following values:
  * <#def SESSION_COMM_STATUS_UNDEFINED></#def>Status is undefined
  * <#def SESSION_COMM_STATUS_INITIALIZING></#def>Connection not yet established.
  * <#def SESSION_COMM_STATUS_CONNECTED></#def>Connected to host.
  * <#def SESSION_COMM_STATUS_DISCONNECTED></#def>Disconnected from host.
  *
  */
    public int getCommStatus() {
      return session.getCommStatus();
    }

	public void setCommStatus(int status) {
	}

  /**
   * if a device name is provided in LUName
   * returns true and the given
   * device name when connected to a printer
   *  if LUName is not defined the system generates a device name
   * and will return false (assumed not ready until connected)
   * @return The deviceNameReady value.
   * @see #getDeviceName
   * @see #isWorkstationIDReady
   * @see #getWorkstationID
   * @see #isCommStarted
   */
  public boolean isDeviceNameReady() {
    return session.isDeviceNameReady();
   }

  /**
   * returns the device name being used by the
   * printer session. A device name is generated by the
   * system if one is not provided in LUName.
   * @return The deviceName value.
   * @see #isWorkstationIDReady
   * @see #getWorkstationID
   */
  public String getDeviceName() {
     return session.getDeviceName();
  }

 /**
  * returns true if the workstation ID associated with
  * your printer is available. Or false otherwise. This is
  * an emulator prompt supported only for SCS sessions.
  * The system generates a workstation ID and if a workstation ID
  * is provided within the Device name,
  * workstationID is defined after the first print.
  * @see #getWorkstationID
  * @return The workstationIDReady value.
  */
  public boolean isWorkstationIDReady() {
     return session.isWorkstationIDReady();
   }

 /**
  * returns the workstationID of your printer.
  * This is an emulator prompt supported only for SCS sessions.
  * If you pass both the workstation ID and device names to this bean in the
  * name of your printer in the format devicename@workstationID.
  * Otherwise, the value returned after the first print is successful
  * should be used in later sessions.
  * While the value of this property is not valid when the bean is constructed,
  * It can be set as soon as the the property is available.
  * @see #isWorkstationIDReady
  * @return The workstationID value.
  */
  public String getWorkstationID() {
     return session.getWorkstationID ();
   }

  /**
    * Defines which Backup host to connect to when first GW fails.
    * Changing this value will only be in effect the
    * next time the bean establishes a new Session.
    * @param String the Host Backup1
    * @see #getHostBackup1
    * @exception PropertyVetoException Thrown when the property could
    * not be changed.
    */
    public void setHostBackup1( String host )
           throws PropertyVetoException {
              session.setHostBackup1(host);
     }

  /**
   * gets the first back up host name for printer EPs.
   * @see #setHostBackup1
   * @return The first backupHost value.
   */
    public String getHostBackup1() {
      return session.getHostBackup1();
     }

  /**
    * Defines which Backup host to connect to when 2of3 GW fails.
    * Changing this value will only be in effect the
    * next time the bean establishes a new Session.
    * @param String the Host Backup2
    * @see #getHostBackup2
    * @exception PropertyVetoException Thrown when the property could
    * not be changed.
    */
    public void setHostBackup2( String host )
           throws PropertyVetoException {
              session.setHostBackup2(host);
     }

  /**
   * gets the second back up host name for printer EPs.
   * @see #setHostBackup2
   * @return The second backupHost value.
   */
    public String getHostBackup2() {
      return session.getHostBackup2();
     }

  /**
    * Define port for host backup1 in case 1of3 GW fails.
    * Changing this value will only be in effect the
    * next time the bean establishes a new Session.
    * @param int
    * @see #getPortBackup1
    * @exception PropertyVetoException Thrown when the property could
    * not be changed.
    */
     public void setPortBackup1( int port )
           throws PropertyVetoException {
              session.setPortBackup1(port);
     }

  /**
  * Returns the port number for the primary backup host when establishing connection thru a Gateway server.
  * @see #setPortBackup1
  * @see #setHostBackup1
  * @see #setHostBackup2
  * @see #setPortBackup2
   * @return int
  */

    public int getPortBackup1() {
      return session.getPortBackup1();
    }
  /**
    * Define port for host backup2 in case 2of3 GW fails.
    * Changing this value will only be in effect the
    * next time the bean establishes a new Session.
    * @param int
    * @see #getPortBackup2
    * @see #setPortBackup1
    * @exception PropertyVetoException Thrown when the property could
    * not be changed.
    */
     public void setPortBackup2( int port )
           throws PropertyVetoException {
              session.setPortBackup2(port);
     }

  /**
    * Returns the port number for the secondary backup host when establishing
    * connection thru a Gateway server.
    * @see #setPortBackup2
    * @see #setHostBackup1
    * @see #setHostBackup2
    * @see #setPortBackup1
    * @return int
    */
    public int getPortBackup2() {
      return session.getPortBackup2();
     }

 /**
  * gets the first backup logical unit name for printer EPs.
  * @see #setLUNameBackup1
  * @return The firstBackupLUName value.
  */
    public String getLUNameBackup1() {
      return session.getLUNameBackup1();
     }
     /*
    * Defines which Backup lu name to connect to when 2of3 GW fails.
    * Changing this value will only be in effect the
    * next time the bean establishes a new Session.
    * @param String the lunameBackup1.
    * @see #setLUNameBackup1
    * @see #getLUNameBackup2
    * @see #setLUNameBackup2
    * @exception PropertyVetoException Thrown when the property could
    * not be changed.
    */
    public void setLUNameBackup1( String lu )
            throws PropertyVetoException {
              session.setLUNameBackup1(lu);
     }

 /**
  * gets the second backup logical unit name for printer EPs.
  * @see #setLUNameBackup2
  * @return The secondBackupLUName value.
  */
    public String getLUNameBackup2() {
      return session.getLUNameBackup2();
     }
     /*
    * Defines which Backup lu name to connect to when 2of3 GW fails.
    * Changing this value will only be in effect the
    * next time the bean establishes a new Session.
    * @param String the lunameBackup2.
    * @see #setLUNameBackup2
    * @see #getLUNameBackup1
    * @see #setLUNameBackup1
    * @exception PropertyVetoException Thrown when the property could
    * not be changed.
    */
    public void setLUNameBackup2( String lu )
           throws PropertyVetoException {
              session.setLUNameBackup2(lu);
     }

/**
 * Defines the host IP Address or Fully Qualified DNS Name of the host to which to connect.
 * Changing this value will only be in effect the next time the bean establishes a new Session.
 * @param host String The host
 * @exception PropertyVetoException Thrown when the property could not be changed.
 * @see #getHost
 */
    public void setHost (String host)
                        throws PropertyVetoException {
      session.setHost(host);
    }

/**
 * Gets host IP Address or Fully Qualified DNS Name of the host to which to connect.
 * @see #setHost
 * @return The host value.
 */
    public String getHost() {
      return session.getHost();
    }

/**
 * Defines the port of the host to which you connect. For TN3270 or TN5250
 * the default is port 23 (Telnet protocol).
 * Changing this value will only be in effect the
 * next time the bean establishes a new Session.
 * @param port The port
 * @exception PropertyVetoException Thrown when the property could
 * not be changed.
 * @see #getPort
 */

 public void setPort( int port )
                      throws PropertyVetoException {
	   session.setPort(port);
  }

/**
 *
 * Returns the port number of the host you are connected to.
 * @return The port value.
 * @see #setPort
 */
  public int getPort() {
    return session.getPort();
  }

/**
 * Defines the logical unit name name of the host to which you are connected.
 * Changing this value will only be in effect the
 * next time the bean establishes a new Session.
 * @param luName The luName
 * @exception PropertyVetoException Thrown when the property could
 * not be changed.
 * @see #getLUName
 */
    public void setLUName( String luName)
                             throws PropertyVetoException {
	session.setLUName(luName);
    }

/**
 * Returns the logical unit name name of the host you are connected to.
 * @return The logicalUnit value.
 * @see #setLUName
 */
    public String getLUName() {
	return session.getLUName();
    }

    public Session getSession() {
        return session;
    }

/**
 * Defines the session name (Logical Name or Model Number) for the host session that you connect to.
 * Changing this value will only be in effect the
 * next time the bean establishes a new Session.
 * @param sessionName The sessionName.
 * @exception PropertyVetoException Thrown when the property could
 * not be changed.
 * @see #getSessionName
 */
    public void setSessionName (String sessionName)
                            throws PropertyVetoException {
	session.setSessionName(sessionName);
    }

/**
 * Returns the session name (Logical or Other Name) for the host session that you are connected to.
 * @return The sessionName value.
 * @see #setSessionName
 */
    public String getSessionName() {
      return session.getSessionName();
    }

/**
 * Defines the session ID for the print session.
 * Changing this value will only be in effect the
 * next time the bean establishes a new Session.
 * @param sessionID The sessionID.
 * @exception PropertyVetoException Thrown when the property could
 * not be changed.
 * @see #getSessionID
 */
    public void setSessionID (String sessionID)
                            throws PropertyVetoException {
	session.setSessionID(sessionID);
    }

/**
 * Returns the session ID for the print session.
 * @return The sessionID value.
 * @see #setSessionID
 */

    public String getSessionID() {
       return session.getSessionID();
     }

/**
 * Defines the ECLPS conditional size property for thing like the PF key percentage size.
 * Changing this value will only be in effect the
 * next time the bean establishes a new Session.
 * @param size The conditional size .
 * @exception PropertyVetoException Thrown when the property could
 * not be changed.
 * @see #getScreenSize
 */
    public void setScreenSize(String size)
                            throws PropertyVetoException {
      session.setScreenSize(size);
    }

/**
 * Returns the screen size for the session that you are connected to.
 * @return The screenSize value.
 * @see #setScreenSize
 */
    public String getScreenSize() {
        return session.getScreenSize();
    }

/**
 * Defines the LU type.
 * Changing this value will only be in effect the
 * next time the bean establishes a new Session.
 * The Session Type may return a different type from that set.
 * This would indicate the value was invalid and has been
 * changed to a valid value by the bean for this type of bean.
 * @param type The emulator type definition.
 * @exception PropertyVetoException Thrown when the property could
 * not be changed.
 * @see #getSessionType
 */
    public void setSessionType( String type )
                               throws PropertyVetoException {
      session.setSessionType(type);
    }

/**
 * Returns the session type for the session to which  you are connected
 * @return The session type value.
 * @see #setSessionType
 */
    public String getSessionType() {
      return session.getSessionType();
    }

/**
 * Returns Eclipslib Session Object
 * @return Eclipslib Jbean
 */
    public ECLSession getECLSession() {
      return session.getECLSession();
    }

   /**
    * Indicates whether the Security Level for the session
    * is SSL is enabled.
    *
    * Valid values are:
    * <#def SESSION_SSL_ENABLED></#def>SSL is enabled for the session
    * <#def SESSION_SSL_DISABLED></#def>SSL is disabled for the session
    *
    * @return The SSL value
    * @see #setSSL
    */
	public boolean isSSL() {
		return session.isSSL();
	}

   /**
    * Sets whether the Security Level for the session
    * is SSL is enabled.
    * Changing this value will only be in effect the next
    * time the bean establishes a new Session.
    *
    * @param value New value for the SSL
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #isSSL
    */
	public void setSSL(boolean value) throws PropertyVetoException {
		session.setSSL(value);
	}
	 
   /**
    * Indicates the security protocol to be used when SSL
    * is enabled.
    *
    * Valid values are:
    * <#def SESSION_SECURITY_PROTOCOL_AUTO></#def>protocol set automatically
    * <#def SESSION_SECURITY_PROTOCOL_SSL_3_0></#def>SSL 3.0 protocol
    * <#def SESSION_SECURITY_PROTOCOL_TLS_1_0></#def>TLS 1.0 protocol
	* <#def SESSION_SECURITY_PROTOCOL_TLS_1_1></#def>TLS 1.1 protocol
	* <#def SESSION_SECURITY_PROTOCOL_TLS_1_2></#def>TLS 1.2 protocol
    *
    * @return The security protocol to use
    * @see #setSecurityProtocol
    */
	public String getSecurityProtocol() {
		return session.getSecurityProtocol();
	}
	    
   /**
    * Sets the security protocol to be used when SSL
    * is enabled.
    * Changing this value will only be in effect the next
    * time the bean establishes a new Session.
    *
    * Valid values are:
    * <#def SESSION_SECURITY_PROTOCOL_AUTO></#def>protocol set automatically
    * <#def SESSION_SECURITY_PROTOCOL_SSL_3_0></#def>SSL 3.0 protocol
    * <#def SESSION_SECURITY_PROTOCOL_TLS_1_0></#def>TLS 1.0 protocol
	* <#def SESSION_SECURITY_PROTOCOL_TLS_1_1></#def>TLS 1.1 protocol
	* <#def SESSION_SECURITY_PROTOCOL_TLS_1_2></#def>TLS 1.2 protocol
    *
    * @param value New value for the protocol
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #getSecurityProtocol
    */
	public void setSecurityProtocol(String value) throws PropertyVetoException {
		session.setSecurityProtocol(value);
	}
	    
   /**
    * Indicates whether well-known certificate authorities will be trusted. 
    * The set of well-known certificate authorities is defined by the
    * SSL implementation.
    *
    * Valid values are:
    * <#def SESSION_SSL_WELL_KNOWN_TRUSTED_CAS_TRUST></#def>the application will trust
    * any certificate signed by a certificate authority listed as well-known
    * <#def SESSION_SSL_WELL_KNOWN_TRUSTED_CAS_NOT_TRUST></#def>the application will not 
    * trust any certificate signed by a certificate authority listed as well-known
    *
    * @return The well-known certificate authority behavior.
    * @see #setIgnoreWellKnownTrustedCAs
    */
	public boolean isIgnoreWellKnownTrustedCAs() {
		return session.isIgnoreWellKnownTrustedCAs();
	}
	    
   /**
    * Sets whether well-known certificate authorities will be trusted. 
    * The set of well-known certificate authorities is defined by the
    * SSL implementation.
    * If this property is set to false, the application
    * will trust any certificate signed by a certificate authority listed as 
    * well-known. 
    * If this property is set to true, the application will not trust any
    * certificate signed by a certificate authority listed as well-known. Instead
    * trust will be limited to certificates that match the certificates provided 
    * by applying customizable trust rules via the HOD Local Settings.
    *
    * Valid values are:
    * <#def SESSION_SSL_WELL_KNOWN_TRUSTED_CAS_TRUST></#def>the application will trust
    * any certificate signed by a certificate authority listed as well-known
    * <#def SESSION_SSL_WELL_KNOWN_TRUSTED_CAS_NOT_TRUST></#def>the application will not 
    * trust any certificate signed by a certificate authority listed as well-known
    *
    * @param value New value for well-known certificate authority behavior.
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #isIgnoreWellKnownTrustedCAs
    */
	public void setIgnoreWellKnownTrustedCAs(boolean value) throws PropertyVetoException {
		session.setIgnoreWellKnownTrustedCAs(value);
	}
	    
   /**
    * Indicates if the server's identity should be verified.
    * The server's identity is verified by checking its certificate
    * presented during SSL negotiations.
    *
    * Valid values are:
    * <#def SESSION_SSL_SERVER_AUTH_ENABLED></#def>the server's identity will be verified
    * <#def SESSION_SSL_SERVER_AUTH_DISABLED></#def>the server's identity will not be verified
    *
    * @return whether server's identity should be verified
    * @see #setSSLServerAuthentication
    */
	public boolean isSSLServerAuthentication() {
		return session.isSSLServerAuthentication();
	}
	
   /**
    * Sets if the server's identity should be verified. 
    * The server's identity is verified by checking its certificate
    * presented during SSL negotiations.
    * Changing this value will only be in effect the next
    * time the bean establishes a new Session.
    *
    * Valid values are:
    * <#def SESSION_SSL_SERVER_AUTH_ENABLED></#def>the server's identity will be verified
    * <#def SESSION_SSL_SERVER_AUTH_DISABLED></#def>the server's identity will not be verified
    *
    * @param value New value indicating if server's identity should be verified
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #isSSLServerAuthentication
    */
	public void setSSLServerAuthentication(boolean value) throws PropertyVetoException {
		session.setSSLServerAuthentication(value);
	}
	
   /**
    * Indicates whether the client has been added to the Browser keyring.
    * This is needed for client authentication.
    *
    * Valid values are:
    * <#def SESSION_SSL_BROWSER_KEYRING_ADDED_TRUE></#def>the client has been added
    * <#def SESSION_SSL_BROWSER_KEYRING_ADDED_FALSE></#def>the client has not been added
    *
    * @return The Browser keyring status
    * @see #setSSLBrowserKeyringAdded
    */
	public boolean isSSLBrowserKeyringAdded() {
		return session.isSSLBrowserKeyringAdded();
	}
	
   /**
    * Sets whether the client has been added to the Browser keyring. 
    * This is needed for client authentication.
    * Changing this value will only be in effect the next
    * time the bean establishes a new Session.
    *
    * Valid values are:
    * <#def SESSION_SSL_BROWSER_KEYRING_ADDED_TRUE></#def>the client has been added
    * <#def SESSION_SSL_BROWSER_KEYRING_ADDED_FALSE></#def>the client has not been added
    *
    * @param value New value for the Browser keyring status
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #isSSLBrowserKeyringAdded
    */
	public void setSSLBrowserKeyringAdded(boolean value) throws PropertyVetoException {
		session.setSSLBrowserKeyringAdded(value);
	}

   /**
    * Indicates whether a client certificate is provided. This is
    * used for client authentication.
    *
    * Valid values are:
    * <#def SESSION_SSL_CERTIFICATE_TRUE></#def>certificate is provided
    * <#def SESSION_SSL_CERTIFICATE_FALSE></#def>certificate is not provided
    *
    * @return currently set value
    * @see #setSSLCertificateProvided
    */
	public boolean isSSLCertificateProvided() {
		return session.isSSLCertificateProvided();
	}
	
   /**
    * Sets whether a client certificate is provided. This is
    * used for client authentication.
    * Changing this value will only be in effect the next
    * time the bean establishes a new Session.
    *
    * Valid values are:
    * <#def SESSION_SSL_CERTIFICATE_TRUE></#def>certificate is provided
    * <#def SESSION_SSL_CERTIFICATE_FALSE></#def>certificate is not provided
    *
    * @param value New value for the certificate provided status
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #isSSLCertificateProvided
    */
	public void setSSLCertificateProvided(boolean value) throws PropertyVetoException {
		session.setSSLCertificateProvided(value);
	}

   /**
    * Indicates what client certificate is currently active. The client
    * certificate may be provided through the HOD Local Settings or
    * through MS IE. This is used for client authentication.
    *
    * Valid values are:
    * <#def SESSION_SSL_CERTIFICATE_IN_URL></#def>the client certificate resides 
    *      in a UNIX based keyring file
    * <#def SESSION_SSL_CERTIFICATE_IN_CSP></#def>the client certificate resides 
    *      in an MS CSP certificate store
    *
    * @return currently set value
    * @see #setSSLCertificateSource
    */
	public String getSSLCertificateSource() {
		return session.getSSLCertificateSource();
	}
	
   /**
    * Sets which client certificate is active. The client certificate may
    * be provided through the HOD Local Settings or through MS IE. This
    * is used for client authentication.
    * Changing this value will only be in effect the next
    * time the bean establishes a new Session.
    *
    * Valid values are:
    * <#def SESSION_SSL_CERTIFICATE_IN_URL></#def>the client certificate resides 
    *      in a UNIX based keyring file
    * <#def SESSION_SSL_CERTIFICATE_IN_CSP></#def>the client certificate resides 
    *      in an MS CSP certificate store
    *
    * @param value New value for which client certificate is active
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #getSSLCertificateSource
    */
	public void setSSLCertificateSource(String value) throws PropertyVetoException {
		session.setSSLCertificateSource(value);
	}
	
   /**
    * Indicates current URL of the client certificate. This is
    * used for client authentication.
    *
    * @return currently set value
    * @see #setSSLCertificateURL
    */
	public String getSSLCertificateURL() {
		return session.getSSLCertificateURL();
	}
	
   /**
    * Sets URL of the client certificate. This is
    * used for client authentication.
    * Changing this value will only be in effect the next
    * time the bean establishes a new Session.
    *
    * @param value New value for URL of the client certificate
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #getSSLCertificateURL
    */
	public void setSSLCertificateURL(String value) throws PropertyVetoException {
		session.setSSLCertificateURL(value);
	}
	
   /**
    * Indicates current password to use when checking the certificate.
    * This is used for client authentication.
    *
    * @return currently set value
    * @see #setSSLCertificatePassword
    */
	public String getSSLCertificatePassword() {
		return session.getSSLCertificatePassword();
	}
	
   /**
    * Sets the password to use when checking the certificate.
    * This is used for client authentication.
    * Changing this value will only be in effect the next
    * time the bean establishes a new Session.
    *
    * @param value New value for the certificate password
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #getSSLCertificatePassword
    */
	public void setSSLCertificatePassword(String value) throws PropertyVetoException {
		session.setSSLCertificatePassword(value);
	}

   /**
    * Indicates current name of the client certificate. This is
    * used for client authentication.
    *
    * valid values are:
    * <#def SESSION_SSL_CERTIFICATE_NAME_DEFAULT></#def>no certificate is selected
    *
    * @return currently set value
    * @see #setSSLCertificateName
    */
	public String getSSLCertificateName() {
		return session.getSSLCertificateName();
	}
	
   /**
    * Sets the name of the client certificate. This is
    * used for client authentication.
    * Changing this value will only be in effect the next
    * time the bean establishes a new Session.
    *
    * valid values are:
    * <#def SESSION_SSL_CERTIFICATE_NAME_DEFAULT></#def>no certificate is selected
    *
    * @param value New value for the client certificate
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #getSSLCertificateName
    */
	public void setSSLCertificateName(String value) throws PropertyVetoException {
		session.setSSLCertificateName(value);
	}
	
   /**
    * Indicates current how often to prompt for the certificate. This is
    * used for client authentication.
    *
    * valid values are:
    * <#def SESSION_SSL_CERTIFICATE_PROMPT_DEFAULT></#def>prompt for the certificate in the default manner
    * <#def SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT></#def>prompt for the certificate before every connect
    * <#def SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT></#def>prompt for the certificate before the first connect
    * <#def SESSION_SSL_CERTIFICATE_PROMPT_ONLY_ONCE></#def>prompt for the certificate one time
    *
    * @return currently set value
    * @see #setSSLCertificatePromptHowOften
    */
	public String getSSLCertificatePromptHowOften() {
		return session.getSSLCertificatePromptHowOften();
	}
	
   /**
    * Sets how often to prompt for the certificate. This is
    * used for client authentication.
    * Changing this value will only be in effect the next
    * time the bean establishes a new Session.
    *
    * valid values are:
    * <#def SESSION_SSL_CERTIFICATE_PROMPT_DEFAULT></#def>prompt for the certificate in the default manner
    * <#def SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT></#def>prompt for the certificate before every connect
    * <#def SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT></#def>prompt for the certificate before the first connect
    * <#def SESSION_SSL_CERTIFICATE_PROMPT_ONLY_ONCE></#def>prompt for the certificate one time
    *
    * @param value New value for how often to prompt for the certificate
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #getSSLCertificatePromptHowOften
    */
	public void setSSLCertificatePromptHowOften(String value) throws PropertyVetoException {
		session.setSSLCertificatePromptHowOften(value);
	}
	
   /**
    * Indicates if the certificate is prompted for before the connect. This is
    * used for client authentication.
    *
    * Valid values are:
    * <#def SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT_TRUE></#def>the certificate is prompted for before the connect
    * <#def SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT_FALSE></#def>the certificate is prompted for during the connect
    *
    * @return whether the certificate is prompted for before the connect
    * @see #setSSLCertificatePromptBeforeConnect
    */
	public boolean isSSLCertificatePromptBeforeConnect() {
		return session.isSSLCertificatePromptBeforeConnect();
	}
	
   /**
    * Sets if the certificate is prompted for before the connect. This is
    * used for client authentication.
    * Changing this value will only be in effect the next
    * time the bean establishes a new Session.
    *
    * Valid values are:
    * <#def SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT_TRUE></#def>the certificate is prompted for before the connect
    * <#def SESSION_SSL_CERTIFICATE_PROMPT_BEFORE_CONNECT_FALSE></#def>the certificate is prompted for during the connect
    *
    * @param value New value indicating if the certificate is prompted for before the connect
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #isSSLCertificatePromptBeforeConnect
    */
	public void setSSLCertificatePromptBeforeConnect(boolean value) throws PropertyVetoException {
		session.setSSLCertificatePromptBeforeConnect(value);
	}

   /**
    * Indicates current hash of the client certificate. This is
    * used for client authentication.
    *
    * @return currently set value
    * @see #setSSLCertificateHash
    */
	public String getSSLCertificateHash() {
		return session.getSSLCertificateHash();
	}
	
   /**
    * Sets the hash of the client certificate. This is
    * used for client authentication.
    * Changing this value will only be in effect the next
    * time the bean establishes a new Session.
    *
    * @param value New value for the certificate hash
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #getSSLCertificateHash
    */
	public void setSSLCertificateHash(String value) throws PropertyVetoException {
		session.setSSLCertificateHash(value);
	}

   /**
    * A client certificate can come from 2 sources. A user can
    * navigate to the certificate here or the certificate may have
    * been selected in the IE browser. This state information 
    * is used for client authentication.
    *
    * valid values are:
    * <#def SESSION_SSL_CERTIFICATE_PROMPTED_TRUE></#def>true
    * <#def SESSION_SSL_CERTIFICATE_PROMPTED_FALSE></#def>false
    *
    * @return currently set value
    * @see #setSSLCertificatePrompted
    */
	public boolean isSSLCertificatePrompted() {
		return session.isSSLCertificatePrompted();
	}
	
   /**
    * Indicates whether a browser certificate has been accessed. This is
    * used for client authentication.
    *
    * valid values are:
    * <#def SESSION_SSL_CERTIFICATE_PROMPTED_TRUE></#def>true
    * <#def SESSION_SSL_CERTIFICATE_PROMPTED_FALSE></#def>false
    *
    * @param value New value for the certificate prompted status
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #isSSLCertificatePrompted
    */
	public void setSSLCertificatePrompted(boolean value) throws PropertyVetoException {
		session.setSSLCertificatePrompted(value);
	}

   /**
    * Indicates if the certificate password may be remembered
    * once it is supplied. User is given a choice at cert password
    * prompt.
    * This is used for client authentication.
    *
    * Valid values are:
    * <#def SESSION_SSL_CERTIFICATE_REMEMBER_TRUE></#def>the certificate is remembered once opened
    * <#def SESSION_SSL_CERTIFICATE_REMEMBER_FALSE></#def>the certificate is not remembered once opened
    *
    * @return whether the certificate is remembered once opened
    * @see #setSSLCertificateRemembered
    */
	public boolean isSSLCertificateRemembered() {
		return session.isSSLCertificateRemembered();
	}
	
   /**
    * Sets if the certificate is remembered once opened. This is
    * used for client authentication.
    * Changing this value will only be in effect the next
    * time the bean establishes a new Session.
    *
    * Valid values are:
    * <#def SESSION_SSL_CERTIFICATE_REMEMBER_TRUE></#def>the certificate is remembered once opened
    * <#def SESSION_SSL_CERTIFICATE_REMEMBER_FALSE></#def>the certificate is not remembered once opened
    *
    * @param value New value indicating if the certificate is remembered once opened
    * @throws PropertyVetoException If the property change is vetoed.
    * @see #isSSLCertificateRemembered
    */
	public void setSSLCertificateRemembered(boolean value) throws PropertyVetoException {
		session.setSSLCertificateRemembered(value);
	}
	
   /**
    * Indicates the type of proxy used.
    *
    * valid values are:
    * <#def SESSION_PROXY_TYPE_NONE></#def>use no proxy
    * <#def SESSION_PROXY_TYPE_HTTP></#def>use Http proxy
    *
    * @return the proxyType
    * @see #setProxyType
    */
	public String getProxyType() {
		return session.getProxyType();
	}
	
   /**
    * Sets the type of proxy used. Changing this value will only 
    * be in effect the next time the bean establishes a new 
    * Session
    *
    * valid values are:
    * <#def SESSION_PROXY_TYPE_NONE></#def>use no proxy
    * <#def SESSION_PROXY_TYPE_HTTP></#def>use Http proxy
    *
    * @param value the new proxyType
    * @see #getProxyType
    */
	public void setProxyType(String value) throws PropertyVetoException {
		session.setProxyType(value);
	}
	
   /**
    * Indicates the name of the proxy server.
    *
    * @return the Name of the proxy server
    * @see #setProxyServerName
    */
	public String getProxyServerName() {
		return session.getProxyServerName();
	}
	
   /**
    * Sets the name of the proxy server. Changing this value will only 
    * be in effect the next time the bean establishes a new 
    * Session
    *
    * @param value the new name of the proxy server
    * @see #getProxyServerName
    */
	public void setProxyServerName(String value) throws PropertyVetoException {
		session.setProxyServerName(value);
	}


   /**
    * Indicates the port of the proxy server.
    *
    * @return the port or proxy
    * @see #setProxyServerPort
    */
	public int getProxyServerPort() {
		return session.getProxyServerPort();
	}
	
   /**
    * Sets the port of the proxy server. Changing this value will only
    * be in effect the next time the bean establishes a new 
    * Session
    *
    * @param value the new port of the proxy server
    * @see #getProxyServerPort
    */
	public void setProxyServerPort(int value) throws PropertyVetoException {
		session.setProxyServerPort(value);
	}

   /**
    * Indicates the IDs of the proxy user.
    *
    * @return the proxy user IDs
    * @see #setProxyUserID
    */
	public String getProxyUserID() {
		return session.getProxyUserID();
	}
	
   /**
    * Sets the IDs of the proxy user. Changing this value will only 
    * be in effect the next time the bean establishes a new 
    * Session
    *
    * @param value the new IDs of the proxy user
    * @see #getProxyUserID
    */
	public void setProxyUserID(String value) throws PropertyVetoException {
		session.setProxyUserID(value);
	}

   /**
    * Indicates the password of the proxy user.
    *
    * @return the proxy user password
    * @see #setProxyUserPassword
    */
	public String getProxyUserPassword() {
		return session.getProxyUserPassword();
	}
	
   /**
    * Sets the password of the proxy user. Changing this value will only 
    * be in effect the next time the bean establishes a new 
    * Session
    *
    * @param value the new password of the proxy user
    * @see #getProxyUserPassword
    */
	public void setProxyUserPassword(String value) throws PropertyVetoException {
		session.setProxyUserPassword(value);
	}
	
   /**
    * Indicates the authentication method used when there is a proxy 
    * between the client and the destination gateway.
    *
    * valid values are:
    * <#def SESSION_PROXY_AUTHEN_METHOD_NONE></#def>use none
    * <#def SESSION_PROXY_AUTHEN_METHOD_BASIC></#def>use BASIC
    *
    * @return the authentication method
    * @see #setProxyAuthenMethod
    */
	public String getProxyAuthenMethod() {
		return session.getProxyAuthenMethod();
	}
	
   /**
    * Sets the authentication method used when there is a proxy 
    * between the client and the destination gateway. Changing this value 
    * will only be in effect the next time the bean establishes a new 
    * Session
    *
    * valid values are:
    * <#def SESSION_PROXY_AUTHEN_METHOD_NONE></#def>use none
    * <#def SESSION_PROXY_AUTHEN_METHOD_BASIC></#def>use BASIC
    *
    * @param value the new authentication method
    * @see #getProxyAuthenMethod
    */
	public void setProxyAuthenMethod(String value) throws PropertyVetoException {
		session.setProxyAuthenMethod(value);
	}


/**
 * The property is stored even before the OIA panel exists. The panel reads it when it is built.
 */
public void setOIAVisible( boolean visible )
                                        throws PropertyVetoException {
    setBooleanProperty (OIA_VISIBLE, visible);
    if (oiaPanel != null) {
      oiaPanel.setVisible(visible);
      doLayout();
    }
  }

  /**
   * BeanInfo:
   *   @propertyGetterPrefix is
   */
  public boolean isOIAVisible() {
    return getBooleanProperty (OIA_VISIBLE);
  }

  /**
   * @propertyGetter isGraphicsVisible
   * @propertyGetterPrefix is
   */
  public void setGraphicsVisible( boolean visible )
                          throws PropertyVetoException {

    // Before construction finishes only the property is stored. initialize reads it through
    // graphicsShown.
    setBooleanProperty(GRAPHICS_VISIBLE, visible);
    if (constructed) {
      displayGraphics (visible);
    }
  }

  /**
   * BeanInfo:
   *   @propertyGetterPrefix is
   */
  public boolean isGraphicsVisible() {
    return getBooleanProperty(GRAPHICS_VISIBLE);
  }

  /**
   * BeanInfo ignore
   */
  public void setThaiDisplayMode( int displayMode )
                          throws PropertyVetoException {
         session.setThaiDisplayMode(displayMode);
  }

  /**
   * BeanInfo ignore
   */

  public int getThaiDisplayMode() {
        return session.getThaiDisplayMode();
  }

  /**
   * These public actions only queue a command. The work, including any modal dialog, runs on the
   * worker thread.
   */
  public void printTestPage() {
     queueAction("Test");
  }

  /**
   * The destination is refreshed only if it changed since it was last shown. The dialog is shown
   * before the test page key is sent.
   */
  public void tPrintTestPage() {

    if(destinationText != null && !destinationText.equals(getDestinationText( graphicsShown )))
      refreshDestinationText();
    messageDialog =  new HODDialog(env.nls("KEY_PRINT_PAGE_SENT"), parentFrame );
    messageDialog.addButton( new HButton( env.nls("KEY_OK") ));
    messageDialog.setTitle( env.nls("KEY_PRINT_TESTPAGE") );
    messageDialog.pack();
    AWTUtil.center( messageDialog, parentFrame );
    messageDialog.show();

     try {
      ((Session)session).getECLSession().GetPS().SendKeys("[prtestpage]");
     } catch (ECLErr e) {}
  }

  public void ejectPage() {
     queueAction("Eject");
  }

  public void tEjectPage() {

     try {
      ((Session)session).getECLSession().GetPS().SendKeys("[formfeed]");
     } catch (ECLErr e) {}
  }

  public void printerSetup() {
     queueAction("Printer Setup");
  }

  /**
   * Fresh panel data is prepared on every open. hprintPanel is nulled so the OK and Defaults
   * handlers route to the printer setup panel.
   */
  public void tPrinterSetup() {

	preparePrintDialogData();
    hprintPanel = null;

    dialog = new HDialog( AWTUtil.findParentFrame(this), env.nls( "KEY_PRINTER" ), true );
    dialog.addWindowListener(this);
    dialog.setResizable( false );
    dialog.add( "Center", hprintDataPanel );
    dialog.add( "South", dialogButtonPanel );
    dialog.pack();
    AWTUtil.center( dialog );
    dialog.show();
  }

  public void setPageProperties() {
     queueAction("Page Properties");
  }

  /**
   * Page properties are not offered for the 5250 print transform, and the call does nothing in
   * that case.
   */
  public void tSetPageProperties() {
	if (printTransform)
		return;

    preparePrintDialogData();
    hprintDataPanel = null;

    dialog = new HDialog( AWTUtil.findParentFrame(this), env.nls( "KEY_PRINT_PAGEPROP" ), true );
    dialog.addWindowListener(this);
    dialog.setResizable( false );
    dialog.add( "Center", hprintPanel );
    dialog.add( "South", dialogButtonPanel );
    dialog.pack();
    AWTUtil.center( dialog );
    dialog.show();
  }

 /**
   * @propertyGetter isRTLFile
   * @propertyGetterPrefix is
   */
  public void setLanguageProperties(boolean anRTLFile, boolean aNumericSwap, boolean aSymmetricSwap)
                          throws PropertyVetoException {
     queueAction("Language Properties");
     session.setRTLFile(anRTLFile);
     session.setNumericSwap(aNumericSwap);
     session.setSymmetricSwap(aSymmetricSwap);
  }

  public void tLanguageProperties() {

        languageDataPanel = new DataPanelLanguage( getSessionType(), env );
        Data rtlOption = ((DataPanel)languageDataPanel).getDataObject("RTLFile");

	// The panel edits a clone. The live properties change only through OK and
	// setPrinterProperties.
	Properties properties = (Properties)super.properties.clone();
	languageDataPanel.setProperties( properties );
        // Sends a code page change whose source is the RTL option object, so the language panel
        // adjusts its choices to the session's code page.
        PropertyChangeEvent ev = new PropertyChangeEvent(  rtlOption, CODE_PAGE, "", super.properties.get(CODE_PAGE) );
        languageDataPanel.propertyChange (ev);

    dialog = new HDialog( AWTUtil.findParentFrame(this), env.nls( "KEY_PRINT_LANGUAGE_ELLIPSES" ), true );
    dialog.addWindowListener(this);
    dialog.setResizable( false );
    dialog.add( "Center", languageDataPanel );
    dialog.add( "South", dialogButtonPanel );
    dialog.pack();
    AWTUtil.center( dialog );
    dialog.show();
  }

// NOTE: These event handlers are only used to capture the close event on the dialogs.

  public void windowOpened( WindowEvent e ) {}
  /**
   * Closing a dialog window counts as Cancel: changes are dropped and the auto update flag is
   * restored.
   */
  public void windowClosing( WindowEvent e ) {
    actionPerformed( new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, ""));
  }
  public void windowClosed( WindowEvent e ) {}
  public void windowIconified( WindowEvent e ) {}
  public void windowDeiconified( WindowEvent e ) {}
  public void windowActivated( WindowEvent e ) {}
  public void windowDeactivated( WindowEvent e ) {}

  public boolean isPrintJobInProgress() {
    return printJobInProgress;
  }

    /**
     * The parent frame is known only after the component is in a container. Dialogs opened before
     * this get a null owner.
     */
    public void addNotify() {
      super.addNotify();
      parentFrame = AWTUtil.findParentFrame( this );
    }

  /**
   * Code 6 offers Retry. Code 5 offers Continue unless the Windows printer name is locked by an
   * Admin property, and then offers no second choice. Any other code names the printer or the file
   * as the destination and offers Retry. Every case adds Cancel Job.
   */
  private void showPrintError(int rc) {

    if (rc == 6)  {
      alertDialog = new HODDialog(env.nls("KEY_PRINT_PRINTER_NOTFOUND"), parentFrame );

 	  retryButton = new HButton(env.nls("KEY_RETRY"));
      retryButton.addActionListener(this);
      alertDialog.addButton(retryButton);
    } else if (rc == 5) {
	  if (Boolean.valueOf((String)super.properties.get("windowsPrinterNameAdmin")).booleanValue()) {
        alertDialog = new HODDialog(env.nls("KEY_PRINT_PRINTER_NOTFOUNDANDLOCKED",
  		  (String)super.properties.get("windowsPrinterName")), parentFrame );
	  } else {
        alertDialog = new HODDialog(env.nls("KEY_PRINT_PRINTER_CHANGETODEFAULT",
      	  (String)super.properties.get("windowsPrinterName")), parentFrame );
        continueButton = new HButton(env.nls("KEY_CONTINUE"));
        continueButton.addActionListener(this);
        alertDialog.addButton(continueButton);
	  }
    } else {
      if (super.properties.get("printDestination").equals("true"))  {
        alertDialog = new HODDialog(env.nls("KEY_PRINT_INTERV_PRINTER"), parentFrame );
      } else  {
          alertDialog = new HODDialog(env.nls("KEY_PRINT_INTERV_FILE"), parentFrame );
      }
      retryButton = new HButton(env.nls("KEY_RETRY"));
      retryButton.addActionListener(this);
      alertDialog.addButton(retryButton);
    }

    dialogCancelJobButton = new HButton(env.nls("KEY_CANCEL_JOB"));
    dialogCancelJobButton.addActionListener(this);
    alertDialog.addButton(dialogCancelJobButton);

    alertDialog.setTitle( env.nls("KEY_PRINT_INTERV_REQUIRED") );

    alertDialog.pack();
    AWTUtil.center( alertDialog, parentFrame );
    alertDialog.show();
  }

  public Properties initDefaults () {
    return defaults();
  }

  /**
   * Sets the printer defaults by OS: the Windows printer on Windows, otherwise PDT. The device is
   * "/dev/lp0" when the file separator is "/", else "LPT1". The PDF paper size is "51" for US or
   * Canada country codes and "6" otherwise.
   */
  private static Properties setPrinterDefaults(Properties p) {

    p.put("printDestination", "true");
    p.put("printFileName", "");
    p.put("separateFiles",  "false");
	p.put("useWindowsDefaultPrinter", "true");
    p.put("windowsPrinterName",  "");

    // set default print feature according to OS.
    if(BaseEnvironment.isWindows())  {
      p.put("useWindowsPrinter", "true");
      p.put("usePDT", "false");
    } else  {
      p.put("useWindowsPrinter", "false");
      p.put("usePDT", "true");
    }

    if(System.getProperty("file.separator").equals("/"))  {
      p.put("printerName", "/dev/lp0");
    }  else  {
      p.put("printerName", "LPT1");
    }
    p.put("intervTime", "10");

//pdf printing
	p.put("useAdobePDF", "false");
	p.put("viewJobInBrowser", "false");
	
	//Page size default (diff between US & Other)
	String loc = HODLocaleInfo.getCurrentLocale().getCountry();
	p.put("pdfPaperSize", 
		loc.equals(Locale.US.getCountry()) || loc.equals(Locale.CANADA.getCountry()) ? 
		 "51" : "6");
	p.put("pdfPaperOrientation", "0");
	p.put("pdfFont", "Courier");
    return p;
  }

  /**
   * Adds the printer settings on top of the session defaults, then OIA_VISIBLE "true" from the
   * overload. Session type "5" is the default, so the bean starts as non-5250.
   */
  public static Properties defaults(){

    Properties p = HostPrintSession.defaults();
    p.put(SESSION_TYPE, "5");
    p.put(HostPrintTerminal.PA1_VISIBLE, "false");
    p.put(HostPrintTerminal.PA2_VISIBLE, "false");

    setPrinterDefaults(p);
    p.put ("faceName", CodePage.getDefaultWindowsFont());
    p.put("bestFit", "false");

    return defaults( p );
  }

  /**
   * A null input gets a new Properties, so the result is never null.
   */
  protected static Properties defaults(Properties p ){
    if (p == null )
      p = new Properties();
    p.put (HostPrintTerminal.OIA_VISIBLE, "true");
    return p;
  }

  /**
   * Builds and wires the session the same way as createSession, creating a new one even if one
   * already exists.
   */
  protected void init( ) {
    session = new HostPrintSession(this, super.properties);
    addPropertyChangeListener( this );
    session.addOIAListener(this);
    session.addPrintJobListener(this);
  }

  public String getTraceName(){
    return "PrtTerminal";
  }

  /**
   * Implementation of the OIAListener interface.
   * This method is called whenever an event is received
   * from OIA.
   */
  public void OIAEvent (OIAEvent oe)
  {
    // Events that arrive before the OIA panel exists are dropped entirely, including the status
    // line update.
    if (oiaPanel == null)
       return;
    oiaPanel.update(oe.getNewState(), oe.getChangedMask(), oe.getData());

		handleOIAState (oe.getNewState(), oe.getChangedMask(), oe.getData());
	}

  /**
   * One handler serves the panel buttons, the alert dialog buttons and the setup dialog buttons.
   * Each branch returns as soon as its source matches. The key strings sent to the presentation
   * space must stay as written. ECLErr is swallowed, so a failed send gives no feedback.
   */
  public void actionPerformed( ActionEvent ev ) {

    if (ev.getSource() == cancelJobButton) {
      try {
       ((Session)session).getECLSession().GetPS().SendKeys("[cancelpjob]");
      } catch (ECLErr e) {};
      return;
    }

    if (ev.getSource() == retryButton) {
        try {
         ((Session)session).getECLSession().GetPS().SendKeys("[retryprint]");
        } catch (ECLErr e) {};
        return;
      }

    if (ev.getSource() == continueButton) {
        try {
         ((Session)session).getECLSession().GetPS().SendKeys("[continue]");
        } catch (ECLErr e) {};
        return;
      }

    if(ev.getSource() == pa1Button)  {
        try {
         ((Session)session).getECLSession().GetPS().SendKeys("[pa1]");
        } catch (ECLErr e) {};
        return;
      }

    if(ev.getSource() == pa2Button)  {
        try {
         ((Session)session).getECLSession().GetPS().SendKeys("[pa2]");
        } catch (ECLErr e) {};
        return;
      }

    if (ev.getSource() == dialogCancelJobButton) {
        try {
         ((Session)session).getECLSession().GetPS().SendKeys("[cancelpjob]");
        } catch (ECLErr e) {};
        return;
      }

    // The help context follows the session state: 1 after a comm check (state 2), 2 for any other
    // state.
    if (ev.getSource() == sessionHelpButton) {
      if(sessionState == 2) {
        helpContext = 1;
      } else  {
        helpContext = 2;
      }
      fireHelpEvent();
    return;
    }

    if (ev.getSource() == bottomHelpButton) {
      helpContext = 0;
      fireHelpEvent();
      return;
    }

    // The open dialog is identified by which panel field is non-null. tSetPageProperties nulls
    // hprintDataPanel, tPrinterSetup nulls hprintPanel, and the language dialog leaves both null
    // as closeDialog and initialize clear them. The order of these tests therefore matters: printer
    // setup, then page properties, then language.
    if (ev.getSource() == okButton) {
     Properties vt = null;
       if (hprintDataPanel != null )
        vt = ((DataPanel)hprintDataPanel).getProperties();
       else if (hprintPanel != null )
         vt = (hprintPanel).getProperties();
       else
         vt = ((DataPanel)languageDataPanel).getProperties();

      setPrinterProperties( vt );
      // Only printer setup can change the destination, so only it refreshes the destination icon
      // and button.
      if (hprintDataPanel != null )
        refreshDestinationText();
      closeDialog();
      return;
    }

    if (ev.getSource() == cancelButton) {
      closeDialog();
      return;
    }

    // For printer setup, the defaults are written over a fresh Properties, then every value locked
    // by an "...Admin" property is put back. This way Defaults never resets an administrator-set
    // value.
    if (ev.getSource() == defaultsButton) {
      if (hprintDataPanel != null )
         hprintDataPanel.setProperties(keepAdminProperties(setPrinterDefaults(new Properties())));
      else if (hprintPanel != null )
         hprintPanel.setDefaultPageOptions();
      else
         languageDataPanel.setDefaultOptions();
      return;
    }

    // The help context selects the dialog: 4 for printer setup, 3 for page properties, 5 for
    // language.
    if (ev.getSource() == helpButton) {
        if (hprintDataPanel != null )
           helpContext = 4;
        else if (hprintPanel != null )
           helpContext = 3;
        else
           helpContext = 5;
        fireHelpEvent();
        return;
      }
  }

  /**
   * Always builds the text without a prefix (graphics layout), whatever the current layout is.
   */
  private void refreshDestinationText() {
    refreshDestination(getDestinationText( true ));
  }

  /**
   * Replaces the printer canvas and the destination button instead of updating them, then colors
   * the new canvas again with the stored bottom state.
   */
  private void refreshDestination( String text ) {
    if(iconPanel != null)  {
      iconPanel.remove(printerCanvas);
      printerImage = getDestinationImage();
      printerCanvas = new HPrintCanvas( printerImage, new Dimension( 32, 32 ), 2 );
      iconPanel.add(printerCanvas);
      setBottomLineState (bottomState);
    }
    if(destinationPanel != null)  {
      centerPanel.remove(destinationPanel);
      destinationPanel.remove(destinationButton);
      destinationButton = new HButton(text);
      ((HButton)destinationButton).setBorderPainted(false);
      ((HButton)destinationButton).setBackground(SystemColor.window);
      destinationText = text;
      destinationPanel.add(destinationButton);
      centerPanel.add(destinationPanel);
    }
    // Layout is validated only in the graphics layout. In the text layout the new button appears
    // on the next layout pass.
    if (graphicsShown)
      validate();
  }

  /**
   * Copies the dialog values into the session, one named group at a time, and then into this bean
   * through setProperties. A 5250 session (session type "6") copies only the smaller 5250 lists.
   * Keys missing from vt are skipped, so they keep their current values.
   */
  private void setPrinterProperties(Properties vt) {

    String buf;
    Properties fprop = null;
    try{
      if(!is5250) {
	    fprop = new Properties();
        for(int i = 0; i < formatPropertyNames.length; i++)  {
          buf = formatPropertyNames[i];
          String tmp = vt.getProperty(buf);
          if(tmp != null)  {
            session.setProperty(buf, tmp);
    	    fprop.put(buf, tmp);
          }
        }
      }
      else {
	    fprop = new Properties();
        for(int i = 0; i < timePropertyNames.length; i++)  {
          buf = timePropertyNames[i];
          String tmp = vt.getProperty(buf);
          if(tmp != null)  {
            session.setProperty(buf, tmp);
    	    fprop.put(buf, tmp);
          }
        }
      }

      if(!is5250) {
        for(int i = 0; i < generalPropertyNames.length; i++)  {
          buf = generalPropertyNames[i];
          String tmp = vt.getProperty(buf);
          if(tmp != null)  {
            session.setProperty(buf, tmp);
    	    fprop.put(buf, tmp);
          }
        }
      }
      else {
        for(int i = 0; i < optionPropertyNames5250.length; i++)  {
          buf = optionPropertyNames5250[i];
          String tmp = vt.getProperty(buf);
          if(tmp != null)  {
            session.setProperty(buf, tmp);
    	    fprop.put(buf ,tmp);
          }
        }
      }

      if(!is5250) {
        for(int i = 0; i < namePropertyNames.length; i++)  {
          buf = namePropertyNames[i];
          String tmp = vt.getProperty(buf);
          if(tmp != null)  {
            session.setProperty(buf, tmp);
    	    fprop.put(buf ,tmp);
          }
        }
      }
      else {
        for(int i = 0; i < namePropertyNames5250.length; i++)  {
          buf = namePropertyNames5250[i];
          String tmp = vt.getProperty(buf);
          if(tmp != null)  {
            session.setProperty(buf,tmp);
    	    fprop.put(buf ,tmp);
          }
        }
      }

	// fprop holds exactly the keys copied above, so the bean's own property change events match
	// what the session received.
	setProperties(fprop);
    } catch(Exception e) {
        if ( super.traceLevel >= 2 )
          traceMessage(className + "." + "setPrinterProperties " + e + " occurred" );
      }
  }

 /*
   * Save Admin properties from the current set of printer properties.
   * The returned Properties object is used as the set of properties seen in the GUI screens.
   */
  private Properties keepAdminProperties(Properties vt) {

	if (super.properties.get("printDestinationAdmin") != null) {
	  vt.remove("printDestination");
	  vt.put("printDestination", super.properties.get("printDestination"));
	  vt.put("printDestinationAdmin", super.properties.get("printDestinationAdmin"));
	}
	if (super.properties.get("printFileNameAdmin") != null) {
	  vt.remove("printFileName");
	  vt.put("printFileName", super.properties.get("printFileName"));
	  vt.put("printFileNameAdmin", super.properties.get("printFileNameAdmin"));
	}
	if (super.properties.get("separateFilesAdmin") != null) {
	  vt.remove("separateFiles");
	  vt.put("separateFiles", super.properties.get("separateFiles"));
	  vt.put("separateFilesAdmin", super.properties.get("separateFilesAdmin"));
	}
	if (super.properties.get("useWindowsDefaultPrinterAdmin") != null) {
	  vt.remove("useWindowsDefaultPrinter");
	  vt.put("useWindowsDefaultPrinter", super.properties.get("useWindowsDefaultPrinter"));
	  vt.put("useWindowsDefaultPrinterAdmin", super.properties.get("useWindowsDefaultPrinterAdmin"));
	}
	if (super.properties.get("windowsPrinterNameAdmin") != null) {
	  vt.remove("windowsPrinterName");
	  vt.put("windowsPrinterName", super.properties.get("windowsPrinterName"));
	  vt.put("windowsPrinterNameAdmin", super.properties.get("windowsPrinterNameAdmin"));
	}
	if (super.properties.get("useWindowsPrinterAdmin") != null) {
	  vt.remove("useWindowsPrinter");
	  vt.put("useWindowsPrinter", super.properties.get("useWindowsPrinter"));
	  vt.put("useWindowsPrinterAdmin", super.properties.get("useWindowsPrinterAdmin"));
	}
	if (super.properties.get("usePDTAdmin") != null) {
	  vt.remove("usePDT");
	  vt.put("usePDT", super.properties.get("usePDT"));
	  vt.put("usePDTAdmin", super.properties.get("usePDTAdmin"));
	}
	if (super.properties.get("printerNameAdmin") != null) {
	  vt.remove("printerName");
	  vt.put("printerName", super.properties.get("printerName"));
	  vt.put("printerNameAdmin", super.properties.get("printerNameAdmin"));
	}
	if (super.properties.get("intervTimeAdmin") != null) {
	  vt.remove("intervTime");
	  vt.put("intervTime", super.properties.get("intervTime"));
	  vt.put("intervTimeAdmin", super.properties.get("intervTimeAdmin"));
	}

	return vt;
  }

  /**
   * Builds fresh page and printer panels from a clone of the current properties, so edits in the
   * dialog do not touch the live properties until OK. The DataPanel auto update flag is global, so
   * it is saved here and restored in closeDialog. A second call before closeDialog would save
   * false over the real value.
   */
  private void preparePrintDialogData() {
	//save autoUpdate so we can restore it
	isAutoUpdate = DataPanel.isAutoUpdate();
    DataPanel.setAutoUpdate(false);

    hprintPanel = new HPrintPanel( getSessionType(), env, null );

    hprintDataPanel = hprintPanel.getDataPanelHPrint();

    // The code page and PDF events are sent before setProperties. This lets the panel adjust its
    // choices for this code page and PDF mode before the values are loaded into it.
    PropertyChangeEvent ev2 = new PropertyChangeEvent(  this, CODE_PAGE, "", super.properties.get(CODE_PAGE) );
    hprintPanel.propertyChange (ev2);

    PropertyChangeEvent ev3 = new PropertyChangeEvent(  this, "useAdobePDF", "", super.properties.get("useAdobePDF") );
    hprintPanel.propertyChange (ev3);

	Properties prop = (Properties)super.properties.clone();
	hprintPanel.setProperties (prop);
	hprintDataPanel.setProperties (prop);
	
	// On the Mac the printer panel's Mac defaults are applied and written back to the session at
	// once. The initialize() call on the Mac runs this before any dialog opens.
	if (BaseEnvironment.isMac()) {
		hprintDataPanel.setMacDefaults();
		setPrinterProperties (((DataPanel)hprintDataPanel).getProperties());
	}
  }

  /**
   * Clears both panel fields, so the next OK or Defaults press is routed by whichever dialog sets
   * them again.
   */
  private void closeDialog() {
	dialog.dispose();
	dialog = null;
    hprintPanel = null;
    hprintDataPanel = null;

	//restore the saved autoUpdate setting
    DataPanel.setAutoUpdate(isAutoUpdate);
  }

    /**
     * Add a Help listener to this terminal.
     */
    public void addHelpListener( HelpListener listener ) {
        this.helpListener = listener;
    }

    /**
     * Remove a help listener from this terminal.
     */
    public void removeHelpListener( HelpListener listener ) {
        // only remove if it is the same object - only one help listener can be
        // registered at a time.
        if (helpListener == listener) {
          helpListener = null;
        }
    }

    /**
     * Fires a help event with the current help context.
    */
    public void fireHelpEvent() {
      if (helpListener != null)
        helpListener.helpRequest(new HelpEvent( this, getHelpContext()));
    }

    /**
     * Returns integer ID of current contexual help variable.  The ID
     * is recognized by the HelpListener attached to this event and should
     * be used to fetch the associated help text, or to construct the name
     * of a Javahelp document.
     */
    public int getHelpContext()
    {
        return helpContext;
    }

   /**
    * Only one command can wait at a time. A request made while another is still pending is
    * dropped, not queued behind it. For example, calling printTestPage() twice before the worker
    * wakes prints one test page.
    */
   private synchronized void queueAction (String command) {
       if (pendingCommand == null) {
       pendingCommand = command;
       notify ();
       }
   }

   /**
    * Body of the worker thread started in initialize(). It takes one queued command at a time and
    * runs the matching t* method off the caller's thread, so the caller never waits on a modal
    * dialog. The loop ends only once stopRequested is set and the thread wakes, either from an
    * interrupt or when the wait times out.
    */
   public void run ()
   {
      while (!stopRequested) {
         String workingCommand = null;
         synchronized (this) {
            try {
               // A pending command is checked inside the monitor, so a queueAction that lands
               // between the check and the wait cannot be lost: queueAction needs the same lock
               // before it can call notify.
               if (pendingCommand == null) {
                  // Waits at most 15 * 60 * 1000 = 900000 ms, which is 15 minutes. After a timeout
                  // the loop goes back and checks stopRequested again, so a stop that sets the
                  // flag without interrupting is still seen within 15 minutes.
                  wait (15 * 60 * 1000);
                  continue;
               }
            }
            catch (Exception e) {
            // An InterruptedException from dispose() lands here. The loop then checks
            // stopRequested again instead of running a command.
            continue;
            }
         // The command is taken and cleared under the lock, so only one command is ever held at a
         // time. That one command runs outside the lock, which lets new requests be queued while a
         // modal dialog is open.
         workingCommand = pendingCommand;
         pendingCommand = null;
         }
         // Unknown command strings fall through every branch and are dropped silently. The strings
         // here must match the ones passed to queueAction exactly.
         if (workingCommand != null) {
           if (workingCommand.equals("Test")) {
              tPrintTestPage();
           }
           else if (workingCommand.equals("Eject")) {
              tEjectPage();
           }
           else if (workingCommand.equals("Page Properties")) {
              tSetPageProperties();
           }
           else if (workingCommand.equals("Printer Setup")) {
              tPrinterSetup();
           }
           else if (workingCommand.equals("Language Properties")) {
              tLanguageProperties();
           }
        }
     }
   }
   
   /**
    * Get a reference to the class that implements HODSSL interface
     */
   	private HODSSLIntf getHODSSLIntf() {
  	 
  	  // The SSL helper is loaded lazily and once. If loading fails, this returns null and is tried
  	  // again on the next call.
  	  if (null == sslIntf) {
  	    try {
    	  sslIntf = (HODSSLIntf) Class.forName("com.ibm.eNetwork.security.ssl.HODSSLImpl").newInstance();
  	    } catch(Exception ex) {}
          }

       return sslIntf;
     }
     
     /**
    * Sets the PA1 Key visible
    * @param paVisible        paVisible.
    */  
    public void setPa1KeyVisible( boolean paVisible )
                                        throws PropertyVetoException {
    // The button visibility follows the setter only if the button was added, which depends on
    // package support for feature 113 or 114.
    setBooleanProperty (PA1_VISIBLE, paVisible);
    if (pa1Button != null) {
        pa1Button.setVisible(paVisible);
      validate();
    }
  }

   /**
    * Is PA1 Key visible?
    * Value must be a String "true" or "false"
    * @return         boolean The current settings for PA1Key visible
    * @see             #setPa1KeyVisible
    */

  public boolean isPa1KeyVisible() {
    return getBooleanProperty (PA1_VISIBLE);
  }
  
   /**
    * Sets the PA2 Key visible
    * @param paVisible        paVisible.
    */  
    public void setPa2KeyVisible( boolean paVisible )
                                        throws PropertyVetoException {
    setBooleanProperty (PA2_VISIBLE, paVisible);
    if (pa2Button != null) {
        pa2Button.setVisible(paVisible);
      validate();
    }
  }

   /**
    * Is PA2 Key visible?
    * Value must be a String "true" or "false"
    * @return         boolean The current settings for PA2Key visible
    * @see             #setPa2KeyVisible
    */

  public boolean isPa2KeyVisible() {
    return getBooleanProperty (PA2_VISIBLE);
  }
  
  /**
   * Specifies the length of time (in seconds) the bean waits for a
   * response to multicast request.
   * @param time the amount of time in seconds.
   * @see #setSLPThisScopeOnly
   * @see #isSLPThisScopeOnly
   * @see #setSLPScope
   * @see #getSLPScope
   */
   public void setSLPMaxWaitTime(int time) throws PropertyVetoException {
		session.setSLPMaxWaitTime(time);
	}

  /**
   * Returns the length of time (in seconds) that the bean waits for a
   * response to multicast request.
   * @return time the amount of time in seconds.
   * @see #setSLPThisScopeOnly
   * @see #isSLPThisScopeOnly
   * @see #setSLPScope
   * @see #getSLPScope
   */
   public int getSLPMaxWaitTime() {
		return session.getSLPMaxWaitTime();
	}

   /**
    * Determines whether a search for LUM servers will be restricted just
    * to the locally configured scope.  Normally, if this value is set
    * to false, and no servers are found matching the locally configured
    * DA's scopes, a static scope will be searched for all configured DAs,
    * and the aggregate list of servers found will be returned.  By Setting
    * this value to true, you can limit the search to just the locally
    * configured DA's scopes.
    */
   public void setSLPThisScopeOnly(boolean value) throws PropertyVetoException {
		session.setSLPThisScopeOnly(value);
	}
			
   /**
    * Determines whether a search for LUM servers will be restricted just
    * to the locally configured scope.  Normally, if this value is set
    * to false, and no servers are found matching the locally configured
    * DA's scopes, a static scope will be searched for all configured DAs,
    * and the aggregate list of servers found will be returned.  By Setting
    * this value to true, you can limit the search to just the locally
    * configured DA's scopes.
    */
   public boolean isSLPThisScopeOnly() {
		return session.isSLPThisScopeOnly();
	}
		
   /**
    * The list of service agent scopes used in the LUM server search.
    */
   public void setSLPScope(String value) throws PropertyVetoException {
		session.setSLPScope(value);
	}

   /**
    * The list of service agent scopes used in the LUM server search.
    */
   public String getSLPScope() {
		return session.getSLPScope();
	}
	
   /**
    *  The name of the LUM server to use for all license checks.
    */
   public void setLUMServer(String serverName) throws PropertyVetoException {
		session.setLUMServer(serverName);
	}
	
   /**
    *  The name of the LUM server to use for all license checks.
    */
   public String getLUMServer() {
		return session.getLUMServer();
	}

   public void setSLPAS400Name(String value) throws PropertyVetoException {
		session.setSLPAS400Name(value);
	}
	
   public String getSLPAS400Name() {
		return session.getSLPAS400Name();
	}

   public void setLUMLicensing(String value) throws PropertyVetoException {
		session.setLUMLicensing(value);
	}
	
   public String getLUMLicensing() {
		return session.getLUMLicensing();
	}

   public void setCICSGWCodePage(String codePage) throws PropertyVetoException {
		session.setCICSGWCodePage(codePage);
	}
	
   public String getCICSGWCodePage() {
		return session.getCICSGWCodePage();
	}

   /**
    * The name of the CICS server.
    */
   public void setCICSServerName(String CICSName) throws PropertyVetoException {
		session.setCICSServerName(CICSName);
	}
	
   /**
    * The name of the CICS server.
    */
   public String getCICSServerName() {
		return session.getCICSServerName();
	}
   /**
    * Used by the bean with Telnet-based connections to determine whether
    * to use TN3270 or TN5250 Telnet connections.
    */
   public void setTNEnhanced(boolean value) throws PropertyVetoException {
		session.setTNEnhanced(value);
	}
	
   /**
    * Used by the bean with Telnet-based connections to determine whether
    * to use TN3270 or TN5250 Telnet connections.
    */
   public boolean isTNEnhanced() {
		return session.isTNEnhanced();
	}
	/**
	 * Used by the Telnet terminal bean with Telnet-based connections to 
	 * set the location of authentication servers.
	 */
	public void setServiceMgrHost(String serviceMgrHost) throws PropertyVetoException {
		session.setServiceMgrHost(serviceMgrHost);
	}
	
	/**
	 * Used by the Telnet terminal bean with Telnet-based connections to 
	 * retrieve the location of authentication servers.
	 */
	public String getServiceMgrHost() {
		return session.getServiceMgrHost();
	}

	/**
	 * Used by the Telnet terminal bean with Telnet-based connections to 
	 * be able to set workstationID and create printer session.
	 */
	public void setWorkstationID(String workstationID) throws PropertyVetoException {
		session.setWorkstationID(workstationID);
	}

	/**
	 * Specifies the port that LUM will use when connecting to a host
	 */
	public void setLUMPort( int port )	throws PropertyVetoException {
		session.setLUMPort(port);
	}
										 		 
	/**
	 * Returns the port LUM is using for the session
	 */
	public int getLUMPort() {
		return session.getLUMPort();
	}

	/**
	 * Specifies whether the bean will participate in directory
	 * searches for LUM servers.
	 */
	public void setSLPEnabled( boolean enabled )
                                        throws PropertyVetoException {
		session.setSLPEnabled(enabled);
	}
									
	/**
	 * Returns whether the Directory Agent service is enabled
	 */
	public boolean isSLPEnabled() {
		return session.isSLPEnabled();
	}
	
   /**
    * Used to determine whether to use TN3270 or TN5250 telnet SSL negotiations.
    */
	public void setSSLTelnetNegotiated(boolean value) throws PropertyVetoException {
		session.setSSLTelnetNegotiated(value);
	}
	
   /**
    * Used to determine whether to use TN3270 or TN5250 telnet SSL negotiations.
    */
	public boolean isSSLTelnetNegotiated() {
		return session.isSSLTelnetNegotiated();
	}

  /*
   * Set the numeral shape used on the host
   * Valid values: PS_T_NATIONAL, PS_T_HEBREW, PS_T_ARABIC_CONTEXTUAL
   */
  public void setNumeralShape( String numeralShape )
                          throws PropertyVetoException {
    session.setNumeralShape (numeralShape);
  }

  /*
   * Get the numeral shape used on the host
   * Valid values: PS_T_NATIONAL, PS_T_HEBREW, PS_T_ARABIC_CONTEXTUAL
   */
  public String getNumeralShape( ) {
    return session.getNumeralShape();
  }

  /*
   * Set whether Host Graphics are enabled
   */
  public void setHostGraphics( boolean HostGraphics )
                          throws PropertyVetoException {
    session.setHostGraphics(HostGraphics);
  }

  /*
   * Get whether Host Graphics are enabled
   */
  public boolean isHostGraphics( ) {
    return session.isHostGraphics();
  }

  /*
   * Set whether the NumericFieldLock is enabled
   * When true: User can type numbers only & invalid keys will result in a Beep
   * When false: User can type anything String & no beep or visual indication of error
   */
  public void setNumericFieldLock( boolean NFLock )
                          throws PropertyVetoException {
    session.setNumericFieldLock(NFLock);
  }

  /*
   * Get whether NumericFieldLock is enabled
   * When true: User can enter numbers only & invalid keys will result in a Beep
   * When false: User can enter anything String & no beep or visual indication of error
   */
  public boolean isNumericFieldLock( ) {
    return session.isNumericFieldLock();
  }

  public void setPrintBufferSize( int bufferSize )
                                 throws PropertyVetoException {
    session.setPrintBufferSize(bufferSize);
  }

  public int getPrintBufferSize( ) {
    // Value comes from the session.
    return session.getPrintBufferSize();
  }

//	Print

  public void setUseWindowsPrinter( boolean useWindowsPrinter )
                                       throws PropertyVetoException {
    session.setUseWindowsPrinter(useWindowsPrinter);
	refreshDestinationButton();
	refreshIconPanel();
  }

  public boolean isUseWindowsPrinter() {
    return session.isUseWindowsPrinter();
  }

  public void setUseWindowsDefaultPrinter( boolean useWindowsDefaultPrinter )
                                 throws PropertyVetoException {
    session.setUseWindowsDefaultPrinter(useWindowsDefaultPrinter);
	refreshDestinationButton();
  }

  public boolean isUseWindowsDefaultPrinter( ) {
    return session.isUseWindowsDefaultPrinter();
  }

  public void setWindowsPrinterName( String windowsPrinterName )
                                        throws PropertyVetoException {
    session.setWindowsPrinterName(windowsPrinterName);
	refreshDestinationButton();
  }

  public String getWindowsPrinterName( ) {
    return session.getWindowsPrinterName();
  }

  public void setUsePDT( boolean usePDT )
                                        throws PropertyVetoException {
    session.setUsePDT(usePDT);
  }

  public boolean isUsePDT() {
    return session.isUsePDT();
  }

  public void setPDTFile( String fileName )
                                        throws PropertyVetoException {
    session.setPDTFile(fileName);
  }

  public String getPDTFile( ) {
    return session.getPDTFile();
  }

  public void setUseAdobePDF( boolean useAdobePDF )
                               throws PropertyVetoException {
    session.setUseAdobePDF(useAdobePDF);
  }

  public boolean isUseAdobePDF() {
    return session.isUseAdobePDF();
  }

  public void setViewJobInBrowser( boolean viewJobInBrowser )
                               throws PropertyVetoException {
    session.setViewJobInBrowser(viewJobInBrowser);
  }

  public boolean isViewJobInBrowser() {
    return session.isViewJobInBrowser();
  }
  
  public void setPdfPaperSize( String pdfSize )
        		                        throws PropertyVetoException {
    session.setPdfPaperSize(pdfSize);
  }

  public String getPdfPaperSize( ) {
    return session.getPdfPaperSize();
  }

  public void setPdfPaperOrientation( String orientation )
        		                        throws PropertyVetoException {
    session.setPdfPaperOrientation(orientation);
  }

  public String getPdfPaperOrientation( ) {
    return session.getPdfPaperOrientation();
  }
  
  public void setPdfFont( String font )
        		                        throws PropertyVetoException {
    session.setPdfFont(font);
  }

  public String getPdfFont( ) {
    return session.getPdfFont();
  }
	
  public void setCharsPerInch( int charsPerInch )
                           throws PropertyVetoException {
    session.setCharsPerInch(charsPerInch);
  }

  public int getCharsPerInch( ) {
    return session.getCharsPerInch();
  }

  public void setLinesPerInch( int linesPerInch )
                         throws PropertyVetoException {
    session.setLinesPerInch(linesPerInch);
  }

  public int getLinesPerInch( ) {
    return session.getLinesPerInch();
  }

  public void setMaxCharsPerLine( int maxCharsPerLine )
                           throws PropertyVetoException {
    session.setMaxCharsPerLine(maxCharsPerLine);
  }

  public int getMaxCharsPerLine( ) {
    return session.getMaxCharsPerLine();
  }

  public void setMaxLinesPerPage( int maxLinesPerPage )
                           throws PropertyVetoException {
    session.setMaxLinesPerPage(maxLinesPerPage);
  }

  public int getMaxLinesPerPage( ) {
    return session.getMaxLinesPerPage();
  }

  public void setFaceName( String faceName )
                                throws PropertyVetoException {
    session.setFaceName(faceName);
  }

  public String getFaceName( ) {
    return session.getFaceName();
  }

  public void setSuppressNullLines(boolean suppressNullLines)
                                   throws PropertyVetoException {
    session.setSuppressNullLines(suppressNullLines);
  }

  public boolean isSuppressNullLines() {
    return session.isSuppressNullLines();
  }

  public void setPrintNullsAsSpaces(boolean printNullsAsSpaces)
                                   throws PropertyVetoException {
    session.setPrintNullsAsSpaces(printNullsAsSpaces);
  }

  public boolean isPrintNullsAsSpaces() {
    return session.isPrintNullsAsSpaces();
  }

  public void setSuppressAutoNewlineCR (boolean suppressAutoNewlineCR)
                                   throws PropertyVetoException {
    session.setSuppressAutoNewlineCR (suppressAutoNewlineCR);
  }

  public boolean isSuppressAutoNewlineCR() {
    return session.isSuppressAutoNewlineCR();
  }

  public void setSuppressAutoNewlineNL(boolean suppressAutoNewlineNL)
                               throws PropertyVetoException {
    session.setSuppressAutoNewlineNL(suppressAutoNewlineNL);
  }

  public boolean isSuppressAutoNewlineNL() {
    return session.isSuppressAutoNewlineNL();
  }

  public void setIgnoreFFFirstPos(boolean ignoreFFFirstPos)
                                   throws PropertyVetoException {
    session.setIgnoreFFFirstPos(ignoreFFFirstPos);
  }

  public boolean isIgnoreFFFirstPos() {
    return session.isIgnoreFFFirstPos();
  }

  public void setFFTakesPrintPos(boolean FFTakesPrintPos)
                                   throws PropertyVetoException {
    session.setFFTakesPrintPos (FFTakesPrintPos);
  }

  public boolean isFFTakesPrintPos() {
    return session.isFFTakesPrintPos();
  }

  public void setFormFeedPosition( String anchor )
                          		   throws PropertyVetoException {
    session.setFormFeedPosition (anchor);
  }

  public String getFormFeedPosition() {
    return session.getFormFeedPosition();
  }

  public void setDrawFieldAttr( String drawFieldAttr )
						  			  throws PropertyVetoException {
    session.setDrawFieldAttr(drawFieldAttr);
  }

  public String getDrawFieldAttr() {
    return session.getDrawFieldAttr();
  }

  public void setPrinterFontCodePage( int CodePage )
		  			              throws PropertyVetoException {
    session.setPrinterFontCodePage (CodePage);
  }

  public int getPrinterFontCodePage() {
    return session.getPrinterFontCodePage();
  }

  public void setIntervTime( int Time )
		  			  throws PropertyVetoException {
    session.setIntervTime(Time);
  }

  public int getIntervTime() {
    return session.getIntervTime();
  }

	public void setConcatTime( int Time )
		  			 throws PropertyVetoException {
     session.setConcatTime(Time);
  }

  public int getConcatTime() {
    return session.getConcatTime();
  }

  public void setTermTime( int Time )
		  			 throws PropertyVetoException {
     session.setTermTime (Time);
  }

  public int getTermTime() {
    return session.getTermTime();
  }

  public void setBestFit( boolean useBestFit )
		  		   throws PropertyVetoException {
     session.setBestFit(useBestFit);
  }

  public boolean isBestFit() {
    return session.isBestFit();
  }

  public void setIgnoreAttr( boolean ignoreAttr )
		  		   throws PropertyVetoException {
     session.setIgnoreAttr(ignoreAttr);
  }

  public boolean isIgnoreAttr() {
    return session.isIgnoreAttr();
  }

  public void setSCSSense( boolean useSCSSense )
		  		   throws PropertyVetoException {
     session.setSCSSense(useSCSSense);
  }

  public boolean isSCSSense() {
    return session.isSCSSense();
  }

  public void setInheritParms( boolean inheritParms )
		  		   throws PropertyVetoException {
     session.setInheritParms(inheritParms);
  }

  public boolean isInheritParms() {
    return session.isInheritParms();
  }

  public void setTractor( boolean useTractor )
		  		   throws PropertyVetoException {
     session.setTractor(useTractor);
  }

  public boolean isTractor() {
    return session.isTractor();
  }

  public void setPrinterManufacturer(String printermanufacturer)
			throws PropertyVetoException {
			session.setPrinterManufacturer(printermanufacturer);
		}

 	public String getPrinterManufacturer()	{
 		return session.getPrinterManufacturer();
 	}

  public void setPrinterModel(String printermodel)
			throws PropertyVetoException {
			session.setPrinterModel(printermodel);
		}

 	public String getPrinterModel()	{
 		return session.getPrinterModel();
 	}

    public void setDrawer1( String drawerAvailability )
							 				 throws PropertyVetoException {
    	session.setDrawer1(drawerAvailability);
	}

    public String getDrawer1() {
    	return session.getDrawer1();
	}
	public void setDrawer2( String drawerAvailability )
							 				 throws PropertyVetoException {
    	session.setDrawer2(drawerAvailability);
	}

    public String getDrawer2() {
    	return session.getDrawer2();
	}

	public void setEnvelopeHopper( String measurement)
			throws PropertyVetoException {
			session.setEnvelopeHopper(measurement);
		}

 	public String getEnvelopeHopper()	{
 		return session.getEnvelopeHopper();
 	}

    public void setAsciiCodePage899 ( boolean asciiCodePage899)
								 throws PropertyVetoException {
 			session.setAsciiCodePage899(asciiCodePage899);
 	}
 	public boolean isAsciiCodePage899() {
 			return session.isAsciiCodePage899();
 	}

  public void setMessageQueue( String messageQueue )
                                    throws PropertyVetoException {
    session.setMessageQueue(messageQueue);
  }

    public String getMessageQueue() {
    	return session.getMessageQueue();
    }

  public void setMessageLibrary( String messageLibrary )
                             throws PropertyVetoException {
    session.setMessageLibrary(messageLibrary);
  }
    public String getMessageLibrary() {
    	return session.getMessageLibrary();
    }

  public void setHostFont( String hostFont )
                                throws PropertyVetoException {
    session.setHostFont(hostFont);
  }

  public String getHostFont( ) {
    return session.getHostFont();
  }

  public void setUseCustomizingObject( boolean useCustomizingObject )
                                       throws PropertyVetoException {
    session.setUseCustomizingObject(useCustomizingObject);
  }

  public boolean isUseCustomizingObject() {
    return session.isUseCustomizingObject();
  }

  public void setCustomizingObject ( String customizingObject )
					   throws PropertyVetoException {
		session.setCustomizingObject(customizingObject);
	}

 	public String getCustomizingObject() {
		return session.getCustomizingObject();
	}

	public void setCustomizingLibrary ( String customizingLibrary )
					   throws PropertyVetoException {
		session.setCustomizingLibrary(customizingLibrary);
	}

 	public String getCustomizingLibrary() {
		return session.getCustomizingLibrary();
	}

//Language
 public void setRTLFile( boolean RTLFile )
                             throws PropertyVetoException {
    session.setRTLFile(RTLFile);
  }

  public boolean isRTLFile( ) {
    return session.isRTLFile();
  }

  public void setSymmetricSwap( boolean isSymSwap )
                                throws PropertyVetoException {
    session.setSymmetricSwap(isSymSwap);
  }

  public boolean isSymmetricSwap( ) {
    return session.isSymmetricSwap();
  }

  public void setNumericSwap( boolean isNumSwap )
                              throws PropertyVetoException {
    session.setNumericSwap(isNumSwap);
  }

  public boolean isNumericSwap( ) {
    return session.isNumericSwap();
  }

// printing listeners

    public void addPrintJobListener (PrintJobListener listener) {
      session.addPrintJobListener (listener);
    }

  public void removePrintJobListener (PrintJobListener listener) {
      session.removePrintJobListener (listener);
    }

  public void setPrintDestination( boolean isPrinter )
                                   throws PropertyVetoException{
    session.setPrintDestination(isPrinter);
    refreshDestinationButton();
	refreshIconPanel();
  }

  public boolean isPrintDestination() {
    return session.isPrintDestination();
  }

  public void setPrintFileName(String fileName)
                               throws PropertyVetoException{
    session.setPrintFileName (fileName);
    refreshDestinationButton();
  }

  public String getPrintFileName() {
    return session.getPrintFileName();
  }

  public void setSeparateFiles(boolean separateFiles)
                               throws PropertyVetoException {
    session.setSeparateFiles (separateFiles);
  }

  public boolean isSeparateFiles() {
    return session.isSeparateFiles();
  }

  public void setPrinterName( String printerName )
                                   throws PropertyVetoException{
    session.setPrinterName (printerName);
    refreshDestinationButton();
  }

    public String getPrinterName( ) {
    	return session.getPrinterName();
    }

	/**
	 * Whether to print to a file
	 * Valid values are
	 *   <#def PRINTTO_WINDOWS_PRINTER></#def>windows Printer
	 *   <#def PRINTTO_DEFAULT_PRINTER></#def>default Printer
	 *   <#def PRINTTO_DISK_FILE></#def>print to a file in the current directory.
	 */
	public int getPrintTo() {
		return getIntegerProperty("printTo");
	}

	/**
	 * 0 means Windows printer, 1 means direct printer, 2 means file. Other values store printTo
	 * without changing the destination settings.
	 */
	public void setPrintTo(int printTo) throws PropertyVetoException {

		setIntegerProperty("printTo", printTo);
		switch (printTo) {
		 case 0:
			setUseWindowsPrinter(true);
		    setPrintDestination(true);
			break;
		 case 1:
			setUseWindowsPrinter(false);
		  	setPrintDestination(true);
			break;
		 case 2:
		    setUseWindowsPrinter(false);
		    setPrintDestination(false);
			break;
		 default:
		}
	}

	 /**
	  * Reads the event bits in order of precedence: 0x04 error, then 0x10 active (0x20 inside it
	  * means busy), then 0x40 canceling. No bit means idle. Always returns true.
	  */
	 public boolean PrintJobEvent(PrintJobEvent e) {
       int intEvent = e.getEvent();
       int intCode = e.getEventCode();
       String data = e.getEventExtraInformation ();

       // An error marks the job in progress, breaks the local link and opens the intervention
       // dialog with the event code.
       if ((intEvent & 0x04) != 0) {

    	  setPrintJobStatus(env.nls("KEY_PRINT_WAITING"), Color.yellow);
          printJobInProgress = true;
		  setBottomLineState (4);
		  setDeviceStatus(env.nls("KEY_PRINT_ERROR"), Color.red);
          showPrintError(intCode);

      } else if ((intEvent & 0x10) != 0) {

    	String myDestinationText = destinationText;
		if(myDestinationText != null && !myDestinationText.equals(getDestinationText( graphicsShown )))
    	  refreshDestinationText();

		if ((intEvent & 0x20) != 0) {
    	  setPrintJobStatus(env.nls("KEY_PRINT_WAITING"), Color.yellow);
          printJobInProgress = true;
          setBottomLineState (1);
          setDeviceStatus(env.nls("KEY_PRINT_BUSY"), Color.yellow);

	    } else {

		  // Page numbers are listed only without the print transform. A positive code with bit
		  // 0x80 gives, for example, "Page 3". Otherwise the page shows "?".
		  String prtMsg = env.nls(printTransform? "KEY_PRINTING":"KEY_PAGE"); //Print Transform does not list page nums
		  if( !printTransform){
            if ((intEvent & 0x80) != 0 && (intCode > 0)) {
              prtMsg += " " + intCode;
          	} else {
              prtMsg += " "+"?";
			}
          }

          String prtDest = data;
		  // Non-empty extra data names the actual destination, and the button is rebuilt only when
		  // it differs from the shown text. When printing to a file, that data also becomes the
		  // remembered file name.
		  if (prtDest.length() > 0) {
            prtDest = (graphicsShown? "" : env.nls("KEY_PRINTER_COLON")) + prtDest;
    	    if(!prtDest.equals(destinationText))
			  refreshDestination(prtDest);
		  }
		  setPrintJobStatus(prtMsg, Color.green);
          printJobInProgress = true;
          setBottomLineState (1);
          setDeviceStatus(env.nls("KEY_PRINTING"), Color.green);
          if (!super.properties.get("printDestination").equals("true"))  {
            fileNameText = data;
          }
	    }

      } else if ((intEvent & 0x40) != 0 ) {

    	setPrintJobStatus(env.nls("KEY_CANCELING"), Color.yellow);
        printJobInProgress = true;
      } else {

    	setPrintJobStatus(env.nls("KEY_PRINT_NONE"), Color.white);
        printJobInProgress = false;
        setBottomLineState (1);
        setDeviceStatus(env.nls("KEY_PRINT_READY"), Color.green);
     }
	 return true;
   }

	/**
	 * Unlike getDestinationImage, this reads the session getters and ignores the Mac "lpr" rule.
	 */
	private Image getCurrentDestinationImage() {
      return env.getImage(
        (BaseEnvironment.isWindows() && isUseWindowsPrinter() && isPrintDestination())    ?
          "printer.gif"                                                                           :
        (isPrintDestination())       ?
          "printer.gif"                                                                           :
        /* else */
          "file.gif"                                                                              );
    }

	/**
	 * Rebuilds the printer canvas and colors both lines again from the stored states, so the icons
	 * match the connection after the destination changes.
	 */
	void refreshIconPanel() {

		if (iconPanel != null)  {
			iconPanel.remove(printerCanvas);
			printerImage = getCurrentDestinationImage();
			printerCanvas = new HPrintCanvas( printerImage, new Dimension( 32, 32 ), 2 );
			iconPanel.add(printerCanvas);
			setTopLineState(topState);
			setBottomLineState (bottomState);
			doLayout();
			validate();
		}
	}

	void refreshDestinationButton() {

		if(destinationPanel != null)  {
		  destinationPanel.remove(destinationButton);
		  destinationButton = new HButton(getDestinationLabel());
		  ((HButton)destinationButton).setBorderPainted(false);
		  ((HButton)destinationButton).setBackground(SystemColor.window);
		  destinationPanel.add(destinationButton);
		  doLayout();
		  validate();
		}
	}

	/**
	 * Label without a prefix. Blank file names show "default.prn", while a null file name is
	 * returned as null.
	 */
	String getDestinationLabel() {
        if (isPrintDestination()){
          if(BaseEnvironment.isWindows() && isUseWindowsPrinter()) {
            if (isUseWindowsDefaultPrinter()) {
              return new DataPanelHPrint(env).getDefaultPrinterName();
            }
            else {
		      return (getWindowsPrinterName());
            }
		  }
		  else {
            return (getPrinterName());
		  }
		}
	    else {
	      String txt = getPrintFileName();
		  if (txt != null && txt.trim().length() == 0)  {
	    	   txt = "default.prn";
	      }
		  return txt;
	   }
   }

public static class EventAdapter extends MouseAdapter
{
    public void mouseClicked(MouseEvent mouseevent)
    {
        // Only components that cannot take focus pass it on; focusable ones keep the focus the
        // click gave them.
        if(!mouseevent.getComponent().isFocusTraversable())
            terminal.sessionButton.requestFocus();
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        if(!mouseevent.getComponent().isFocusTraversable())
            terminal.sessionButton.requestFocus();
    }

    private final HostPrintTerminal terminal;

    public EventAdapter(HostPrintTerminal hostprintterminal)
    {
        terminal = hostprintterminal;
    }
}
}
