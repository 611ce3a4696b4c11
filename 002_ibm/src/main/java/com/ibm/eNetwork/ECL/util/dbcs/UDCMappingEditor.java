/*
 * Runs an editor window for user-defined character mappings between host, host hankaku, PC and JIS
 * codes, all backed by one UDCDbcs table held in udc_dbcs. The frameStatus mode chosen from the
 * Set menu decides three things: which table ScrollCanvas lists through getUDCTableIndexS and
 * getUDCValueByIndexS, how a cell click is read, and how an edit is written back. An edit flows
 * from popChangeDialog through processChangeValue and processConfirm to confirmChange. A search
 * flows through getChangeValue and processSearchValue, which moves the highlight box by calling
 * resetScrollCanvas. processCodePageID turns a codepage string into a locale-specific table and a
 * new editor frame, and file commands save or load that table in the udctransl directory.
 */
package com.ibm.eNetwork.ECL.util.dbcs;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HFileDialog;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.common.gui.HMenu;
import com.ibm.eNetwork.HOD.common.gui.HMenuBar;
import com.ibm.eNetwork.HOD.common.gui.HMenuItem;
import com.ibm.eNetwork.HOD.common.gui.HScrollbar;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JMenu;

/**
 * The frame is its own window, scrollbar and menu listener, so every menu item is routed through
 * actionPerformed by its action command string, and both scrollbars feed adjustmentValueChanged.
 */
class UDCMappingEditor extends HFrame implements WindowListener, AdjustmentListener, ActionListener {

  /**
   * Assigned only by main and shared by every instance through the static field.
   */
  static Environment env;

  /**
   * Display modes stored in frameStatus, each naming the set listed in rows and the set shown in
   * the cells. Modes other than HOST_2_PC and PC_2_HOST cast the table to UDCJapan, and their menu
   * items are only added when getLocal() returns 0.
   */
  static final int HOST_2_PC = 0;
  static final int HOST_2_JIS = 1;
  static final int HOSTHAN_2_PC = 2;
  static final int HOSTHAN_2_JIS = 3;
  static final int JIS_2_HOSTHAN = 4;
  static final int JIS_2_HOST = 5;
  static final int PC_2_HOSTHAN = 6;
  static final int PC_2_HOST = 7;

  HMenuBar menubar;
  HScrollbar horz;
  HScrollbar vert;
  ScrollCanvas scrollcanvas;
  CodepageSelectDialog codepageDlg;
  UDCDbcs udc_dbcs;
  UDCChangeDialog changeDialog;
  UDCChangeDialog searchDialog;
  UDCMappingEditorHelp helpDialog;
  ConfirmDialog confirmdlg;
  HFileDialog fileDlgSaveAs;
  HFileDialog fileDlgOpen;
  String fileName;
  HMenuItem saveFile;
  HMenuItem saveasFile;
  /**
   * Set true by init and the h2p command and false by the p2h command; the other mode commands
   * leave it as it was.
   */
  boolean bHostToPc;
  /**
   * Cleared at the start of processSearchValue and set only by a search*IndexRow_Reset method that
   * finds its row in the index table.
   */
  boolean bFind;

  /**
   * Current display mode; init starts it at HOST_2_PC and only the Set menu commands change it
   * afterwards.
   */
  int frameStatus;

  /**
   * Owner of the change dialog; main first stores a bare editor here, and processCodePageID
   * replaces it with the fully built frame.
   */
  static HFrame mainFrame;
  static String MRI_FILE = "UDC";
  /**
   * Supplies the localized menu, title and button strings from the message set named by MRI_FILE.
   */
  static NCoDMsgLoader msgLoader = new NCoDMsgLoader(MRI_FILE);

  /**
   * Builds an empty frame without running init, so udc_dbcs, the menus and scrollcanvas stay null;
   * main uses it only to own the codepage selection dialog.
   */
  public UDCMappingEditor() {
    super();
  }

  /**
   * The table is stored before init because init reads it for the locale check and the vertical
   * scroll range; the window listener makes closing refresh the index and exit.
   */
  public UDCMappingEditor(String title, UDCDbcs dbcs) {
    super(title);
    udc_dbcs = dbcs;
    init(udc_dbcs);
    addWindowListener(this);
  }

  /**
   * Builds the menus, canvas and scrollbars around the given table, then sizes, centers and shows
   * the frame, so the frame is visible as soon as the constructor returns.
   */
  void init(UDCDbcs dbcs) {
    // Refreshes the udctransl directory index at startup; UpdateUDCIndex only prints a failure and
    // carries on.
    UpdateUDCIndex("udctransl" + java.io.File.separator);
    bHostToPc = true;
    frameStatus = HOST_2_PC;
    menubar = new HMenuBar();
    setMenuBar(menubar);
    JMenu filemenu = new HMenu(msgLoader.get("UDC_FILE"));
    JMenu setmenu = new HMenu(msgLoader.get("UDC_SET"));
    JMenu searchmenu = new HMenu(msgLoader.get("UDC_SEARCH"));
    JMenu helpmenu = new HMenu(msgLoader.get("UDC_HELP"));
    menubar.add(filemenu);
    menubar.add(setmenu);
    HMenuItem mNew = new HMenuItem(msgLoader.get("UDC_FILE_NEW"));
    mNew.addActionListener(this);
    mNew.setActionCommand("New");
    HMenuItem mOpen = new HMenuItem(msgLoader.get("UDC_FILE_OPEN"));
    mOpen.addActionListener(this);
    mOpen.setActionCommand("Open");
    saveFile = new HMenuItem(msgLoader.get("UDC_FILE_SAVE"));
    saveFile.addActionListener(this);
    saveFile.setActionCommand("Save");
    saveasFile = new HMenuItem(msgLoader.get("UDC_FILE_SAVEAS"));
    saveasFile.addActionListener(this);
    saveasFile.setActionCommand("SaveAs");
    HMenuItem mExit = new HMenuItem(msgLoader.get("UDC_EXIT"));
    mExit.addActionListener(this);
    mExit.setActionCommand("Exit");

    filemenu.add(mNew);
    filemenu.add(mOpen);
    filemenu.add(saveFile);
    filemenu.add(saveasFile);
    filemenu.addSeparator();
    filemenu.add(mExit);

    // The command strings h2p to p2h are matched in actionPerformed to set frameStatus, e.g. hh2j
    // selects HOSTHAN_2_JIS.
    HMenuItem menuItem6 = new HMenuItem(msgLoader.get("UDC_HOST2PC"));
    menuItem6.addActionListener(this);
    menuItem6.setActionCommand("h2p");
    HMenuItem menuItem7 = new HMenuItem(msgLoader.get("UDC_HOST2JIS"));
    menuItem7.addActionListener(this);
    menuItem7.setActionCommand("h2j");
    HMenuItem menuItem8 = new HMenuItem(msgLoader.get("UDC_HOSTHAN2PC"));
    menuItem8.addActionListener(this);
    menuItem8.setActionCommand("hh2p");
    HMenuItem menuItem9 = new HMenuItem(msgLoader.get("UDC_HOSTHAN2JIS"));
    menuItem9.addActionListener(this);
    menuItem9.setActionCommand("hh2j");
    HMenuItem menuItem10 = new HMenuItem(msgLoader.get("UDC_JIS2HOSTHAN"));
    menuItem10.addActionListener(this);
    menuItem10.setActionCommand("j2hh");
    HMenuItem menuItem11 = new HMenuItem(msgLoader.get("UDC_JIS2HOST"));
    menuItem11.addActionListener(this);
    menuItem11.setActionCommand("j2h");
    HMenuItem menuItem12 = new HMenuItem(msgLoader.get("UDC_PC2HOSTHAN"));
    menuItem12.addActionListener(this);
    menuItem12.setActionCommand("p2hh");
    HMenuItem menuItem13 = new HMenuItem(msgLoader.get("UDC_PC2HOST"));
    menuItem13.addActionListener(this);
    menuItem13.setActionCommand("p2h");

    // Japanese-only conversions are shown when the locale id is 0
    setmenu.add(menuItem6);
    if (dbcs.getLocal() == 0) {
      setmenu.add(menuItem7);
      setmenu.add(menuItem8);
      setmenu.add(menuItem9);
    }
    setmenu.addSeparator();
    if (dbcs.getLocal() == 0) {
      setmenu.add(menuItem10);
      setmenu.add(menuItem11);
      setmenu.add(menuItem12);
    }
    setmenu.add(menuItem13);

    // Each search command passes its own operation code to getChangeValue and the search dialog:
    // searchhost 0, shosth 1, searchpc 2, searchjis 3.
    HMenuItem item_hostSearch = new HMenuItem(msgLoader.get("UDC_SEARCH_HOST"));
    item_hostSearch.addActionListener(this);
    item_hostSearch.setActionCommand("searchhost");
    HMenuItem item_hosthanSearch = new HMenuItem(msgLoader.get("UDC_SEARCH_HOSTHAN"));
    item_hosthanSearch.addActionListener(this);
    item_hosthanSearch.setActionCommand("shosth");
    HMenuItem item_pcSearch = new HMenuItem(msgLoader.get("UDC_SEARCH_PC"));
    item_pcSearch.addActionListener(this);
    item_pcSearch.setActionCommand("searchpc");
    HMenuItem item_jisSearch = new HMenuItem(msgLoader.get("UDC_SEARCH_JIS"));
    item_jisSearch.addActionListener(this);
    item_jisSearch.setActionCommand("searchjis");

    searchmenu.add(item_hostSearch);
    if (dbcs.getLocal() == 0)
      searchmenu.add(item_hosthanSearch);
    searchmenu.addSeparator();
    searchmenu.add(item_pcSearch);
    if (dbcs.getLocal() == 0)
      searchmenu.add(item_jisSearch);

    HMenuItem item = new HMenuItem(msgLoader.get("UDC_HELP_HELP"));
    helpmenu.add(item);
    item.addActionListener(this);
    item.setActionCommand("Help");

    // The preferred size is taken after only the File and Set menus are attached and before the
    // canvas exists. The setSize call below then adds the canvas and scrollbar sizes to this base.
    pack();
    int framewidth = getPreferredSize().width;
    int frameheight = getPreferredSize().height;
    menubar.add(searchmenu);
    menubar.add(helpmenu);

    scrollcanvas = new ScrollCanvas(this);
    horz = new HScrollbar(Adjustable.HORIZONTAL);
    // Host and PC modes use columns 0 to 18 and rows up to the host index length minus 6;
    // actionPerformed sets these ranges again for each mode.
    horz.setMaximum(18);
    horz.setMinimum(0);
    horz.addAdjustmentListener(this);

    vert = new HScrollbar(Adjustable.VERTICAL);
    vert.setMaximum(dbcs.hostIndexLength - 6);
    vert.setMinimum(0);
    vert.addAdjustmentListener(this);

    // The grid numbers only fix relative placement: the canvas fills the top-left area and takes
    // all extra space through its weights. The vertical bar sits to its right at column 481 and
    // the horizontal bar below it at row 321, both with zero weight.
    GridBagLayout gridbag = new GridBagLayout();
    setLayout(gridbag);
    GridBagConstraints c = new GridBagConstraints();

    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(0, 0, 0, 0);
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 480; //frame canvas
    c.gridheight = 320;
    c.weighty = 1;
    c.weightx = 1;
    add(scrollcanvas, c);

    c.gridx = 481;
    c.gridy = 0;
    c.gridwidth = 15; //vertical scrollbar
    c.gridheight = 320;
    c.weighty = 0;
    c.weightx = 0;
    add(vert, c);

    c.gridx = 0;
    c.gridy = 321;
    c.gridwidth = 480; //horizontal scrollbar
    c.gridheight = 15;
    add(horz, c);

    setSize(new Dimension(framewidth + vert.getPreferredSize().width + scrollcanvas.getPreferredSize().width,
                          frameheight + horz.getPreferredSize().height + scrollcanvas.getPreferredSize().height));

    // The frame cannot be resized and is centered on screen; e.g. a 600x400 frame on a 1920x1080
    // screen is placed at (660, 340).
    setResizable(false);
    Dimension size = getSize();
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
    show();
  }

  /**
   * Starts the program with a bare editor and a codepage selection dialog owned by it; no table or
   * working editor exists until processCodePageID runs.
   */
  public static void main(String[] args) {
    env = new Environment();
    mainFrame = new UDCMappingEditor();
    String s = msgLoader.get("SELECT_CP_DLG_TITLE");
    new CodepageSelectDialog(mainFrame, s).show();
  }

  // operation codes: 0 host, 1 host hankaku, 2 PC, 3 JIS
  public void popChangeDialog(int i, int j) {
    // Reads the cell at row i, column j for the current mode. index is the cell's source code, and
    // mappedValue is its current target code, 0 when the cell is unmapped. intTemp is the value
    // preset in the dialog and falls back to the target set's low bound when the cell is unmapped.
    // For host rows the source code is the row index plus j, e.g. row index 0x4140 and j 3 give
    // 0x4143.
    int intTemp = 0;
    int mappedValue = 0;
    int index = 0;
    int operation = 0;
    boolean b = false;
    UDCJapan myUDCJapan = null;

    switch (frameStatus) {

      case HOST_2_PC:
        operation = 2;
        index = getUDC().getHostIndex(i) + j;
        intTemp = mappedValue = getUDC().getPcCodeByIndex(i, j);
        // Only a cell holding a valid source code sets b; for any other cell b stays false and the
        // click opens nothing.
        b =  getUDC().isValidHostCode(index);
        if (b && intTemp == 0)
          intTemp = getUDC().getPcCodeLowBound();
        break;

      case HOST_2_JIS:
        myUDCJapan = (UDCJapan) getUDC();
        operation = 3;
        index = getUDC().getHostIndex(i) + j;
        intTemp = mappedValue = myUDCJapan.Host2JisByIndex(i, j);
        b = getUDC().isValidHostCode(index);
        if (b && intTemp == 0)
          intTemp = myUDCJapan.getJisCodeLowBound();
        break;

      case HOSTHAN_2_PC:
        operation = 2;
        index = ((UDCJapan) getUDC()).getHostHanByIndex(i, j);
        intTemp = mappedValue = ((UDCJapan) getUDC()).HostHan2PcByIndex(i, j);
        b =  ((UDCJapan) getUDC()).isValidHostHanCode(index);
        if (b && intTemp == 0)
          intTemp = getUDC().getPcCodeLowBound();
        break;

      case HOSTHAN_2_JIS:
        operation = 3;
        index = ((UDCJapan) getUDC()).getHostHanByIndex(i, j);
        intTemp = mappedValue = ((UDCJapan) getUDC()).HostHan2JisByIndex(i, j);
        b = ((UDCJapan) getUDC()).isValidHostHanCode(index);
        if (b && intTemp == 0)
          intTemp = ((UDCJapan) getUDC()).getJisCodeLowBound();
        break;

      case JIS_2_HOSTHAN:
        operation = 1;
        index = ((UDCJapan) getUDC()).getJisByIndex(i, j);
        intTemp = mappedValue = ((UDCJapan) getUDC()).Jis2HostHanByIndex(i, j);
        b = ((UDCJapan) getUDC()).isValidJisCode(index);
        if (b && intTemp == 0)
          intTemp = ((UDCJapan) getUDC()).getHostHanCodeLowBound();
        break;

      case JIS_2_HOST:
        operation = 0;
        index = ((UDCJapan) getUDC()).getJisByIndex(i, j);
        intTemp = mappedValue = ((UDCJapan) getUDC()).Jis2HostByIndex(i, j);
        b = ((UDCJapan) getUDC()).isValidJisCode(index);
        if (b && intTemp == 0)
          intTemp = ((UDCJapan) getUDC()).getHostCodeLowBound();
        break;

      case PC_2_HOSTHAN:
        operation = 1;
        // The PC row index is masked to its upper twelve bits before the column is added, e.g.
        // 0xF045 & 0xFFF0 gives 0xF040, and column 5 then gives 0xF045.
        index = (getUDC().getPcIndex(i) & 0xFFF0) + j;
        intTemp = mappedValue = ((UDCJapan) getUDC()).Pc2HostHanByIndex(i, j);
        b =  ((UDCJapan) getUDC()).isValidPcCode(index);
        if (b && intTemp == 0)
          intTemp = ((UDCJapan) getUDC()).getHostHanCodeLowBound();
        break;

      case PC_2_HOST:
        operation = 0;
        index = (getUDC().getPcIndex(i) & 0xFFF0) + j; 
        intTemp = mappedValue = getUDC().getHostCodeByIndex(i, j);
        b = getUDC().isValidPcCode(index);
        if (b && intTemp == 0)
          intTemp = getUDC().getHostCodeLowBound();
        break;
    }

    if (b) {
      // The change dialog is created on first use and reused; later calls only reset its
      // parameters. It is owned by the static mainFrame.
      if (changeDialog == null) {
        changeDialog = new UDCChangeDialog(mainFrame, "Change Mapping", index, intTemp, mappedValue, operation);
      }
      else {
        changeDialog.setParam(index, intTemp, mappedValue, operation);
      }
      changeDialog.show();
    }
  }

  /**
   * Either bar only moves the canvas start row or column and repaints; the table itself is not
   * touched.
   */
  public void adjustmentValueChanged(AdjustmentEvent e) {
    Adjustable source = e.getAdjustable();

    if (source.equals(horz))
      scrollcanvas.setHorizontalStart(e.getValue());
    else
      if (source.equals(vert))
        scrollcanvas.setVerticalStart(e.getValue());
    scrollcanvas.repaint();
  }

  /**
   * Parses the first whitespace-separated token of codepageString as the codepage number, e.g.
   * "937 x" gives 937. It then builds the matching table and a new editor frame, stored in
   * mainFrame. An unlisted number falls to default and creates nothing. A non-numeric token throws
   * NumberFormatException, and an empty string throws NoSuchElementException.
   */
  public void processCodePageID(String codepageString, Properties presentation_spaces) {
    StringTokenizer tokenizer = new StringTokenizer(codepageString);
    int codepageID = Integer.parseInt(tokenizer.nextToken());
    String s = msgLoader.get("UDC_MAP_TITLE");
    switch (codepageID) {
      case 930: // Japanese
      case 939:
      case 1390:
      case 1399:
        udc_dbcs = new UDCJapan();
        // udc_dbcs on this frame is assigned too, but the newly built frame with its own copy of
        // the reference becomes the working editor.
        mainFrame = new UDCMappingEditor(s, udc_dbcs);
        break;

      case 933: // Korea
      case 1364:
        udc_dbcs = new UDCKorea();
        mainFrame = new UDCMappingEditor(s, udc_dbcs);
        break;

      case 937: // Taiwan
      case 1371:
        udc_dbcs = new UDCTaiwan();
        mainFrame = new UDCMappingEditor(s, udc_dbcs);
        break;

      case 1388: // China
        udc_dbcs = new UDCChina();
        mainFrame = new UDCMappingEditor(s, udc_dbcs);
        break;

      default:
        break;
    }
  }

  /**
   * Dispatches on the action command through a chain of separate ifs, so each command string runs
   * only its own block. Mode commands reset the view and the scroll ranges. Search commands preset
   * a search dialog from the selected cell. File commands save, open or clear the table inside
   * udctransl.
   */
  public void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    String fileName_copy;
    int intTemp;

    if (s.equals("h2p")) {
      bHostToPc = true;
      frameStatus = HOST_2_PC;
      // frameStatus must be set before resetScrollCanvas, because that method picks the index
      // table length and column start from the mode.
      scrollcanvas.setHorizontalStart(0);
      scrollcanvas.setVerticalStart(0);
      resetScrollCanvas(0, 0);
      scrollcanvas.repaint();
      vert.setValue(0);
      horz.setValue(0);
      vert.setMaximum(udc_dbcs.hostIndexLength - 6);
      horz.setMaximum(18);
    }
    if (s.equals("h2j")) {
      frameStatus = HOST_2_JIS;
      scrollcanvas.setHorizontalStart(0);
      scrollcanvas.setVerticalStart(0);
      resetScrollCanvas(0, 0);
      scrollcanvas.repaint();
      vert.setValue(0);
      horz.setValue(0);
      vert.setMaximum(udc_dbcs.hostIndexLength - 6);
      horz.setMaximum(18);
    }
    if (s.equals("hh2p")) {
      frameStatus = HOSTHAN_2_PC;
      scrollcanvas.setHorizontalStart(0);
      scrollcanvas.setVerticalStart(0);
      resetScrollCanvas(0, 0);
      scrollcanvas.repaint();
      vert.setValue(0);
      horz.setValue(0);
      // Hankaku and JIS row modes use fixed ranges, 242 or 194 rows and 12 columns, while host and
      // PC row modes derive the row range from the index length.
      vert.setMaximum(242);
      horz.setMaximum(12);
    }
    if (s.equals("hh2j")) {
      frameStatus = HOSTHAN_2_JIS;
      scrollcanvas.setHorizontalStart(0);
      scrollcanvas.setVerticalStart(0);
      resetScrollCanvas(0, 0);
      scrollcanvas.repaint();
      vert.setValue(0);
      horz.setValue(0);
      vert.setMaximum(242);
      horz.setMaximum(12);
    }

    if (s.equals("j2hh")) {
      frameStatus = JIS_2_HOSTHAN;
      scrollcanvas.setHorizontalStart(0);
      scrollcanvas.setVerticalStart(0);
      resetScrollCanvas(0, 0);
      scrollcanvas.repaint();
      vert.setValue(0);
      horz.setValue(0);
      vert.setMaximum(194);
      horz.setMaximum(12);
    }
    if (s.equals("j2h")) {
      frameStatus = JIS_2_HOST;
      scrollcanvas.setHorizontalStart(0);
      scrollcanvas.setVerticalStart(0);
      resetScrollCanvas(0, 0);
      scrollcanvas.repaint();
      vert.setValue(0);
      horz.setValue(0);
      vert.setMaximum(194);
      horz.setMaximum(12);
    }
    if (s.equals("p2hh")) {
      frameStatus = PC_2_HOSTHAN;
      scrollcanvas.setHorizontalStart(0);
      scrollcanvas.setVerticalStart(0);
      resetScrollCanvas(0, 0);
      scrollcanvas.repaint();
      vert.setValue(0);
      horz.setValue(0);
      // PC row modes take their vertical range from the PC index length instead of the host one.
      vert.setMaximum(udc_dbcs.pcIndexLength - 6);
      horz.setMaximum(18);
    }
    if (s.equals("p2h")) {
      bHostToPc = false;
      frameStatus = PC_2_HOST;
      scrollcanvas.setHorizontalStart(0);
      scrollcanvas.setVerticalStart(0);
      resetScrollCanvas(0, 0);
      scrollcanvas.repaint();
      vert.setValue(0);
      horz.setValue(0);
      vert.setMaximum(udc_dbcs.pcIndexLength - 6);
      horz.setMaximum(18);
    }
    if (s.equals("searchpc")) {
      // One search dialog is created on first use and shared by all four searches. Each command
      // resets it with its operation code and a start value from the selected cell.
      intTemp = getChangeValue(2);

      if (searchDialog == null) {
        searchDialog = new UDCChangeDialog(this, "Search Dialog", 0, intTemp, 0, 2, false);
        // new PC dialog
      }
      else {
        searchDialog.setParam(0, intTemp, 0, 2, false);
      }
      searchDialog.show();
    }
    if (s.equals("shosth")) {
      intTemp = getChangeValue(1);

      if (searchDialog == null) {
        searchDialog = new UDCChangeDialog(this, "Search Dialog", 0, intTemp, 0, 1, false);
        // new HOSTHAN dialog
      }
      else {
        searchDialog.setParam(0, intTemp, 0, 1, false);
      }
      searchDialog.show();
    }
    if (s.equals("searchjis")) {
      intTemp = getChangeValue(3);

      if (searchDialog == null) {
        searchDialog = new UDCChangeDialog(this, "Search Dialog", 0, intTemp, 0, 3, false);
        // new JIS dialog
      }
      else {
        searchDialog.setParam(0, intTemp, 0, 3, false);
      }
      searchDialog.show();
    }
    if (s.equals("searchhost")) {
      intTemp = getChangeValue(0);

      if (searchDialog == null) {
        searchDialog = new UDCChangeDialog(this, "Search Dialog", 0, intTemp, 0, 0, false);
        // new HOST dialog
      }
      else {
        searchDialog.setParam(0, intTemp, 0, 0, false);
      }
      searchDialog.show();
    }
    if (s.equals("Save")) {
      // With no file name yet, Save posts a SaveAs event to the system queue instead of saving, so
      // the Save As dialog runs after this handler returns.
      if (fileName == null) {
        EventQueue evtQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        evtQueue.postEvent(new ActionEvent(saveasFile, ActionEvent.ACTION_PERFORMED, "SaveAs"));
      }
      else {
        String udctranslDirname = "udctransl" + java.io.File.separator;
        fileName_copy = udctranslDirname + fileName;

        try {
          // The table is written first and the directory index rebuilt afterwards. Each step
          // catches its own exception, so a failed save still lets the index be rebuilt.
          udc_dbcs.saveUDC(fileName_copy);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }

        try {
          UDCDirectory.createUDCDirectory(true, udctranslDirname);
        }
        catch (Exception exIO) {
          exIO.printStackTrace();
        }
      }
    }
    if (s.equals("SaveAs")) {
      if (fileDlgSaveAs == null) {
        // The save dialog is built with mode 1 and the open dialog below with mode 0; both start
        // in udctransl with a *.gtt filter.
        fileDlgSaveAs = new HFileDialog(this, msgLoader.get("UDC_FILE_SAVEAS"), 1);
      }
      fileDlgSaveAs.setFile("*.gtt");
      String udctranslDirname = "udctransl" + java.io.File.separator;
      fileDlgSaveAs.setDirectory(udctranslDirname);
      fileDlgSaveAs.show();
      fileName_copy = fileDlgSaveAs.getFile();
      // A null name means the dialog was cancelled; nothing is saved and the earlier fileName is
      // kept.
      if (fileName_copy != null) {
        fileName = fileName_copy;
        fileName_copy = udctranslDirname + fileName_copy;

        try {
          udc_dbcs.saveUDC(fileName_copy);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }

        try {
          UDCDirectory.createUDCDirectory(true, udctranslDirname);
        }
        catch (Exception exIO) {
          exIO.printStackTrace();
        }
      }
    }
    if (s.equals("Open")) {
      // Offers to save the current table first; a return of -1 from fileNotify stops the open.
      if ( -1 == fileNotify())
        return;

      if (fileDlgOpen == null) {
        fileDlgOpen = new HFileDialog(this, msgLoader.get("UDC_FILE_OPEN"), 0);
      }
      fileDlgOpen.setFile("*.gtt");
      String udctranslDirname = "udctransl" + java.io.File.separator;
      fileDlgOpen.setDirectory(udctranslDirname);
      fileDlgOpen.show();
      fileName_copy = fileDlgOpen.getFile();
      // fileName takes the chosen name, or null when the dialog is cancelled.
      fileName = fileName_copy;
      if (fileName_copy != null) {
        fileName_copy = udctranslDirname + fileName_copy;

        try {
          // s_createUDC returns a new table that replaces udc_dbcs; if it throws, the assignment
          // never happens and the current table is kept.
          udc_dbcs = udc_dbcs.s_createUDC(fileName_copy);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      scrollcanvas.repaint();
    }

    // Rebuilds the directory index and then ends the JVM directly.
    if (s.equals("Exit")) {
      fileName_copy = "udctransl" + java.io.File.separator;
      UpdateUDCIndex(fileName_copy);
      System.exit(0);
    }
    // After the save prompt, the file name is cleared so the next Save asks for one, and initTable
    // empties the table.
    if (s.equals("New")) {
      if ( -1 == fileNotify())
        return;
      if (udc_dbcs != null) {
        fileName = null;
        udc_dbcs.initTable();
        scrollcanvas.repaint();
      }
    }
    if (s.equals("Help")) {
      // The help dialog is built and centered over this frame only on first use; later requests
      // just show it again.
      if (helpDialog == null) {
        helpDialog = new UDCMappingEditorHelp(this, "", true);
        AWTUtil.center(helpDialog, this);
        helpDialog.show();
      }
      else {
        helpDialog.setVisible(true);
      }
    }
  }

  // operation: 0 host, 1 host hankaku, 2 PC, 3 JIS
  public int getChangeValue(int operation) {
    // Derives a search start value from the selected cell. It reads a code at the cell's indexes
    // in the current mode's table and replaces an invalid code with that set's lowest code. It
    // then converts the code to the requested set through the mapping chain. E.g. in HOST_2_PC a
    // JIS request runs mapPc2Jis on the cell's PC code, and a result of 0 becomes the JIS low
    // bound.
    int i = 0;
    int indexX = scrollcanvas.getChangeValueIndexX();
    int indexY = scrollcanvas.getChangeValueIndexY();
    int indexval = 0;
    int MBCS = 0;
    int jis = 0;
    int pc = 0;
    int han = 0;
    int hostCode = 0;

    switch (frameStatus) {

      case HOST_2_PC:
      case HOSTHAN_2_PC: { // either HOST_2_PC or HOSTHAN_2_PC
        // Both PC-target modes read the cell's PC code; an invalid one becomes the low end of the
        // first PC range.
        indexval = getUDC().getPcCodeByIndex(indexX, indexY);
        if ( !getUDC().isValidPcCode(indexval))
          indexval = getUDC().getPcCodeRangeLow(0);

        switch (operation) {

          case 0: {
            i = getUDC().mapPc2Host(indexval);
            if (i == 0)
              i = getUDC().getHostCodeRangeLow(0);
            break;
          }
          case 1: {
            // Host hankaku is reached through host: PC to host first, then host to hankaku.
            MBCS = ((UDCJapan) getUDC()).mapPc2Host(indexval);
            i = ((UDCJapan) getUDC()).mapHost2HostHan(MBCS);
            if (i == 0)
              i = ((UDCJapan) getUDC()).getHostHanCodeLowBound();
            break;
          }
          case 2: {
            i = indexval;
            break;
          }
          case 3: {
            i = ((UDCJapan) getUDC()).mapPc2Jis(indexval);
            if (i == 0)
              i = ((UDCJapan) getUDC()).getJisCodeLowBound();
            break;
          }
        }
        break;
      }

      case HOST_2_JIS:
      case HOSTHAN_2_JIS:
        jis = ((UDCJapan) getUDC()).getJisByIndex(indexX, indexY);
        if ( !((UDCJapan) getUDC()).isValidJisCode(jis))
          jis = ((UDCJapan) getUDC()).getJisCodeLowBound();

        switch (operation) {

          case 0: {
            pc = ((UDCJapan) getUDC()).mapJis2Pc(jis);
            i = getUDC().mapPc2Host(pc);
            break;
          }
          case 1: {
            pc = ((UDCJapan) getUDC()).mapJis2Pc(jis);
            MBCS = getUDC().mapPc2Host(pc);
            i = ((UDCJapan) getUDC()).mapHost2HostHan(MBCS);
            if (i == 0)
              i = ((UDCJapan) getUDC()).getHostHanCodeLowBound();
            break;
          }
          case 2: {
            i = ((UDCJapan) getUDC()).mapJis2Pc(jis);
            break;
          }
          case 3: {
            i = jis;
            break;
          }
        }
        break;

      case JIS_2_HOSTHAN:
      case PC_2_HOSTHAN:
        // Hankaku-target modes read a host hankaku code and reach PC and JIS through its host
        // code.
        indexval = ((UDCJapan) getUDC()).getHostHanByIndex(indexX, indexY);
        if ( !((UDCJapan) getUDC()).isValidHostHanCode(indexval))
          indexval = ((UDCJapan) getUDC()).getHostHanCodeLowBound();

        switch (operation) {

          case 0: {
            i = ((UDCJapan) getUDC()).mapHostHan2Host(indexval);
            break;
          }

          case 1: {
            i = indexval;
            break;
          }

          case 2: {
            hostCode = ((UDCJapan) getUDC()).mapHostHan2Host(indexval);
            i = getUDC().mapHost2Pc(hostCode);
            break;
          }

          case 3: {
            hostCode = ((UDCJapan) getUDC()).mapHostHan2Host(indexval);
            pc = getUDC().mapHost2Pc(hostCode);
            i = ((UDCJapan) getUDC()).mapPc2Jis(pc);
            if (i == 0)
              i = ((UDCJapan) getUDC()).getJisCodeLowBound();
            break;
          }
        }
        break;

      case JIS_2_HOST:
      case PC_2_HOST:
        indexval = getUDC().getHostCodeByIndex(indexX, indexY);
        if ( !getUDC().isValidHostCode(indexval))
          indexval = getUDC().getHostCodeRangeLow(0);

        switch (operation) {

          case 0:
            i = indexval;
            break;

          case 1: {
            i = ((UDCJapan) getUDC()).mapHost2HostHan(indexval);
            if (i == 0)
              i = ((UDCJapan) getUDC()).getHostHanCodeLowBound();
            break;
          }

          case 2: {
            i = getUDC().mapHost2Pc(indexval);
            if (i == 0)
              i = getUDC().getPcCodeRangeLow(0);
            break;
          }

          case 3: {
            pc = getUDC().mapHost2Pc(indexval);
            i = ((UDCJapan) getUDC()).mapPc2Jis(pc);
            if (i == 0)
              i = ((UDCJapan) getUDC()).getJisCodeLowBound();
            break;
          }
        }
        break;
    }
    return i;
  }

  /**
   * Writes a confirmed mapping by converting every value into the host or PC codes the table
   * stores. Host-source modes call changeHostMapping with host codes and a PC target; PC and JIS
   * source modes call changePcMapping with PC codes and a host target. MappedValue is the source
   * already holding the target, 0 when none. E.g. in HOSTHAN_2_JIS both hankaku values pass
   * through mapHostHan2Host and the JIS target through mapJis2Pc.
   */
  public void confirmChange(int ChangeValue, int code, int MappedValue) {
    switch (frameStatus) {
      case HOST_2_PC:
        getUDC().changeHostMapping(ChangeValue, code, MappedValue);
        break;

      case HOST_2_JIS: {
        int PCCode = ((UDCJapan) getUDC()).mapJis2Pc(code);
        getUDC().changeHostMapping(ChangeValue, PCCode, MappedValue);
        break;
      }

      case HOSTHAN_2_PC: {
        ChangeValue = ((UDCJapan) getUDC()).mapHostHan2Host(ChangeValue);
        MappedValue = ((UDCJapan) getUDC()).mapHostHan2Host(MappedValue);
        getUDC().changeHostMapping(ChangeValue, code, MappedValue);
        break;
      }

      case HOSTHAN_2_JIS: {
        ChangeValue = ((UDCJapan) getUDC()).mapHostHan2Host(ChangeValue);
        MappedValue = ((UDCJapan) getUDC()).mapHostHan2Host(MappedValue);
        code = ((UDCJapan) getUDC()).mapJis2Pc(code);
        getUDC().changeHostMapping(ChangeValue, code, MappedValue);
        break;
      }

      case JIS_2_HOSTHAN: {
        ChangeValue = ((UDCJapan) getUDC()).mapJis2Pc(ChangeValue);
        MappedValue = ((UDCJapan) getUDC()).mapJis2Pc(MappedValue);
        code = ((UDCJapan) getUDC()).mapHostHan2Host(code);
        getUDC().changePcMapping(ChangeValue, code, MappedValue);
        break;
      }
      case JIS_2_HOST: {
        ChangeValue = ((UDCJapan) getUDC()).mapJis2Pc(ChangeValue);
        MappedValue = ((UDCJapan) getUDC()).mapJis2Pc(MappedValue);
        getUDC().changePcMapping(ChangeValue, code, MappedValue);
        break;
      }
      case PC_2_HOSTHAN: {
        code = ((UDCJapan) getUDC()).mapHostHan2Host(code);
        getUDC().changePcMapping(ChangeValue, code, MappedValue);
        break;
      }
      case PC_2_HOST:
        getUDC().changePcMapping(ChangeValue, code, MappedValue);
        break;
    }

    // changeDialog is used without a null check, so this must follow popChangeDialog.
    if (confirmdlg != null)
      confirmdlg.setVisible(false);
    changeDialog.setVisible(false);
    scrollcanvas.repaint();
  }

  /**
   * Looks for a source code that already maps to the chosen target code. With none (0) the change
   * is written at once. Otherwise a reused ConfirmDialog is shown with both codes and the current
   * mode.
   */
  public void processConfirm(int ChangeValue, int code) {
    int MappedValue = 0;
    switch (frameStatus) {
      case HOST_2_PC:
        MappedValue = getUDC().searchMapedValuePc2Host(code);
        break;
      case HOST_2_JIS:
        MappedValue = ((UDCJapan) getUDC()).searchMapedValueJis2Host(code);
        break;
      case HOSTHAN_2_PC:
        MappedValue = ((UDCJapan) getUDC()).searchMapedValuePc2HostHan(code);
        break;
      case HOSTHAN_2_JIS:
        MappedValue = ((UDCJapan) getUDC()).searchMapedValueJis2HostHan(code);
        break;
      case JIS_2_HOSTHAN:
        MappedValue = ((UDCJapan) getUDC()).searchMapedValueHostHan2Jis(code);
        break;
      case JIS_2_HOST:
        MappedValue = ((UDCJapan) getUDC()).searchMapedValueHost2Jis(code);
        break;
      case PC_2_HOSTHAN:
        MappedValue = ((UDCJapan) getUDC()).searchMapedValueHostHan2Pc(code);
        break;
      case PC_2_HOST:
        MappedValue = getUDC().searchMapedValueHost2Pc(code);
        break;
    }

    if (MappedValue == 0) {
      confirmChange(ChangeValue, code, MappedValue);
    }
    else {
      if (confirmdlg == null)
        confirmdlg = new ConfirmDialog(this, "Confirm Dialog", ChangeValue, code, MappedValue, frameStatus);
      else
        confirmdlg.setParam(ChangeValue, code, MappedValue, frameStatus);

      confirmdlg.show();
    }
  }

  /**
   * Checks the entered target code against the target set of the current mode. An invalid code
   * shows a notice and puts list_value back into the change dialog; a valid code goes on to
   * processConfirm.
   */
  public void processChangeValue(int ChangeValue, int code, int list_value) {
    switch (frameStatus) {

      case HOST_2_PC:
      case HOSTHAN_2_PC:
        if ( !udc_dbcs.isValidPcCode(code)) {
          NotifyDialog notifyDLG = new NotifyDialog(this, "Notify");
          notifyDLG.show();
          changeDialog.setChangeValue(list_value);
        }
        else
          processConfirm(ChangeValue, code);
        break;

      case HOST_2_JIS:
      case HOSTHAN_2_JIS: {
        if ( !((UDCJapan) getUDC()).isValidJisCode(code)) {
          NotifyDialog notifyDLG = new NotifyDialog(this, "Notify");
          notifyDLG.show();
          changeDialog.setChangeValue(list_value);
        }
        else
          processConfirm(ChangeValue, code);
        break;
      }

      case JIS_2_HOSTHAN:
      case PC_2_HOSTHAN: {
        if ( !((UDCJapan) getUDC()).isValidHostHanCode(code)) {
          NotifyDialog notifyDLG = new NotifyDialog(this, "Notify");
          notifyDLG.show();
          changeDialog.setChangeValue(list_value);
        }
        else
          processConfirm(ChangeValue, code);
        break;
      }

      case JIS_2_HOST:
      case PC_2_HOST: {
        if ( !udc_dbcs.isValidHostCode(code)) {
          NotifyDialog notifyDLG = new NotifyDialog(this, "Notify");
          notifyDLG.show();
          changeDialog.setChangeValue(list_value);
        }
        else {
          processConfirm(ChangeValue, code);
        }
        break;
      }
    }
  }

  // operation: 0 host, 1 host hankaku, 2 PC, 3 JIS
  public void processSearchValue(int ChangeValue, int operation) {
    // Works in two stages. First it checks that the entered code is valid in the set named by
    // operation and has a non-zero mapping. Then it converts the code to the set the current mode
    // lists in its rows and moves the highlight there. On failure it shows a notice and resets the
    // search dialog to that set's low bound.
    boolean bValid = false;
    boolean bFinded = false;
    int i = 0;
    int hostCode = 0;
    int pc = 0;
    int jis = 0;
    int hosthan = 0;
    // Only a search*IndexRow_Reset hit sets this again during this call.
    bFind = false;

    switch (operation) {
      case 2: {

        // Each search sets bFinded when the code has a mapping. A mapped result of 0 counts as not found.
        bValid = getUDC().isValidPcCode(ChangeValue);
        i = getUDC().mapPc2Host(ChangeValue);
        if (i != 0)
          bFinded = true;
        break;
      }

      case 1: {
        bValid = ((UDCJapan) getUDC()).isValidHostHanCode(ChangeValue);
        i = ((UDCJapan) getUDC()).mapHostHan2Host(ChangeValue);
        if (i != 0)
          bFinded = true;
        break;
      }

      case 3: {
        bValid = ((UDCJapan) getUDC()).isValidJisCode(ChangeValue);
        i = ((UDCJapan) getUDC()).mapJis2Pc(ChangeValue);
        if (i != 0)
          bFinded = true;
        break;
      }

      case 0: {
        bValid = getUDC().isValidHostCode(ChangeValue);
        i = getUDC().mapHost2Pc(ChangeValue);
        if (i != 0)
          bFinded = true;
        break;
      }
    }

    if (bValid && bFinded) {

      switch (frameStatus) {
        case HOST_2_PC:
        case HOST_2_JIS:
          switch (operation) {
            case 2: {
              hostCode = getUDC().mapPc2Host(ChangeValue);
              break;
            }

            case 1: {
              hostCode = ((UDCJapan) getUDC()).mapHostHan2Host(ChangeValue);
              break;
            }

            case 0: {
              hostCode = ChangeValue;
              break;
            }

            case 3: {
              pc = ((UDCJapan) getUDC()).mapJis2Pc(ChangeValue);
              hostCode = getUDC().mapPc2Host(pc);
              break;
            }
          }
          // Host-row modes need a host code, e.g. JIS input goes JIS to PC to host first.
          searchHostIndexRow_Reset(hostCode);
          break;

        case HOSTHAN_2_PC:
        case HOSTHAN_2_JIS:
          switch (operation) {
            case 2: {
              i = getUDC().mapPc2Host(ChangeValue);
              hosthan = ((UDCJapan) getUDC()).mapHost2HostHan(i);
              break;
            }

            case 1: {
              hosthan = ChangeValue;
              break;
            }

            case 0: {
              hosthan = ((UDCJapan) getUDC()).mapHost2HostHan(ChangeValue);
              break;
            }

            case 3: {
              pc = ((UDCJapan) getUDC()).mapJis2Pc(ChangeValue);
              hostCode = getUDC().mapPc2Host(pc);
              hosthan = ((UDCJapan) getUDC()).mapHost2HostHan(hostCode);
              break;
            }
          }
          // Hankaku-row modes need a host hankaku code; PC and JIS input pass through host first.
          searchHostHanIndexRow_Reset(hosthan);
          break;

        case JIS_2_HOST:
        case JIS_2_HOSTHAN:
          switch (operation) {
            case 2: {
              jis = ((UDCJapan) getUDC()).mapPc2Jis(ChangeValue);
              break;
            }

            case 1: {
              hostCode = ((UDCJapan) getUDC()).mapHostHan2Host(ChangeValue);
              pc = getUDC().mapHost2Pc(hostCode);
              jis = ((UDCJapan) getUDC()).mapPc2Jis(pc);
              break;
            }

            case 0: {
              pc = getUDC().mapHost2Pc(ChangeValue);
              jis = ((UDCJapan) getUDC()).mapPc2Jis(pc);
              break;
            }

            case 3: {
              jis = ChangeValue;
              break;
            }
          }
          // JIS-row modes need a JIS code; host and hankaku input pass through PC first.
          searchJisIndexRow_Reset(jis);
          break;

        case PC_2_HOST:
        case PC_2_HOSTHAN:
          switch (operation) {
            case 2: {
              i = ChangeValue;
              break;
            }

            case 1: {
              hostCode = ((UDCJapan) getUDC()).mapHostHan2Host(ChangeValue);
              i = getUDC().mapHost2Pc(hostCode);
              break;
            }

            case 0: {
              i = getUDC().mapHost2Pc(ChangeValue);
              break;
            }

            case 3: {
              i = ((UDCJapan) getUDC()).mapJis2Pc(ChangeValue);
              break;
            }
          }
          // PC-row modes need a PC code; hankaku input passes through host first.
          searchPcIndexRow_Reset(i);
          break;
      }
      searchDialog.setVisible(false);

      // A miss leaves the row at the index table length, so the view goes back to the top-left
      // cell.
      if ( !bFind)
        resetScrollCanvas(0, 0);
    }
    else {
      NotifyDialog ndlg;
      // A valid code without a mapping gets a message naming it in upper-case hex, e.g. 0xf1a2
      // shows as <F1A2>; any other failure gets the default notice.
      if (bFinded || bValid == false)
        ndlg = new NotifyDialog(this, "Notify");
      else {
        String s = NotifyDialog.getMsgFromMsgLoader("NOTIFY_DLG_MSG_FIND");
        s = s + "<" + Integer.toHexString(ChangeValue).toUpperCase() + ">";
        ndlg = new NotifyDialog(this, "Notify", s, 1);
      }
      ndlg.show();
      switch (operation) {
        case 2: {
          searchDialog.setChangeValue(getUDC().getPcCodeLowBound());
          break;
        }

        case 1: {
          searchDialog.setChangeValue( ((UDCJapan) getUDC()).getHostHanCodeLowBound());
          break;
        }

        case 0: {
          searchDialog.setChangeValue(getUDC().getHostCodeLowBound());
          break;
        }

        case 3: {
          searchDialog.setChangeValue( ((UDCJapan) getUDC()).getJisCodeLowBound());
          break;
        }
      }
    }
  }

  /**
   * Splits a PC code into its row base, all but the low four bits, and its column, the low four
   * bits; e.g. 0xF1A2 gives row 0xF1A0 and column 2. It then scans PcToHostTableIndex linearly for
   * that row, and a miss leaves i at the array length.
   */
  public void searchPcIndexRow_Reset(int value) {
    int i = 0;

    int locate_indexY = value & 0xFFF0;
    int locate_indexX = value & 0x0000000F;

    // find locate_indexY
    for (i = 0; (i < getUDC().PcToHostTableIndex.length) &&
         (getUDC().PcToHostTableIndex[i] != locate_indexY); i++)
      ;

    if (i < getUDC().PcToHostTableIndex.length) //hit
      bFind = true;

    resetScrollCanvas(i, locate_indexX);
  }

  /**
   * Same split and linear scan as the PC search, against HostToPcTableIndex; e.g. 0x4143 gives row
   * 0x4140 and column 3.
   */
  public void searchHostIndexRow_Reset(int value) {
    int i = 0;

    int locate_indexY = value & 0xFFF0;
    int locate_indexX = value & 0x0000000F;

    // find locate_indexY
    for (i = 0; (i < getUDC().HostToPcTableIndex.length) &&
         (getUDC().HostToPcTableIndex[i] != locate_indexY); i++)
      ;

    if (i < getUDC().HostToPcTableIndex.length) //hit
      bFind = true;

    resetScrollCanvas(i, locate_indexX);
  }

  /**
   * Hankaku codes are split in decimal: the row base is the value rounded down to tens and the
   * column is the last digit, e.g. 1234 gives row 1230 and column 4.
   */
  public void searchHostHanIndexRow_Reset(int value) {
    int i = 0;

    int locate_indexY = (value / 10) * 10;
    int locate_indexX = value % 10;

    // find locate_indexY
    for (i = 0; (i < ( (UDCJapan) getUDC()).HostHanTableIndex.length) &&
         ( (UDCJapan) getUDC()).HostHanTableIndex[i] != locate_indexY; i++)
      ;

    if (i < ( (UDCJapan) getUDC()).HostHanTableIndex.length) //hit
      bFind = true;

    resetScrollCanvas(i, locate_indexX);
  }

  /**
   * JIS codes use the same decimal split as hankaku, e.g. 2157 gives row 2150 and column 7.
   */
  public void searchJisIndexRow_Reset(int value) {
    int i = 0;

    int locate_indexY = (value / 10) * 10;
    int locate_indexX = value % 10;

    // find locate_indexY
    for (i = 0; (i < ( (UDCJapan) getUDC()).JisTableIndex.length) &&
         ( (UDCJapan) getUDC()).JisTableIndex[i] != locate_indexY; i++)
      ;

    if (i < ( (UDCJapan) getUDC()).JisTableIndex.length) //hit
      bFind = true;

    resetScrollCanvas(i, locate_indexX);
  }

  /**
   * Scrolls so that the target row and column are in view and places the highlight box over that
   * cell in pixels, from the canvas cell size and font metrics. Rows are handled in pages of 16.
   * Rows below 16 keep the view at the top. Rows at least 16 from the end start the view two rows
   * above the target. Rows nearer the end pin the view to the last 16 rows.
   */
  public void resetScrollCanvas(int locate_indexY, int locate_indexX) {
    int TableIndex_Length = 0;
    int hori_startX = 0;

    // The index table length of the current mode bounds the vertical placement below.
    switch (frameStatus) {
      case HOST_2_PC:
      case HOST_2_JIS:
        TableIndex_Length = getUDC().HostToPcTableIndex.length;
        break;

      case HOSTHAN_2_JIS:
      case HOSTHAN_2_PC:
        TableIndex_Length = ( (UDCJapan) getUDC()).HostHanTableIndex.length;
        break;

      case JIS_2_HOST:
      case JIS_2_HOSTHAN:
        TableIndex_Length = ( (UDCJapan) getUDC()).JisTableIndex.length;
        break;

      case PC_2_HOSTHAN:
      case PC_2_HOST:
        TableIndex_Length = getUDC().PcToHostTableIndex.length;
        break;
    }

    if (locate_indexY < 16)
    {
      scrollcanvas.setVerticalStart(0);
      vert.setValue(0);
      scrollcanvas.boxLeftTopY = (locate_indexY + 1) * scrollcanvas.cellHeight + scrollcanvas.charDescent;
    }
    else {
      // E.g. with 100 rows, target 50 starts the view at 48 with the box in the third row. Target
      // 90 starts the view at 84 with the box at (16 - 10 + 1) = 7 cell heights, matching its view
      // offset 6 plus one.
      if ( (locate_indexY < (TableIndex_Length - 16)) && locate_indexY >= 16) {
        scrollcanvas.setVerticalStart(locate_indexY - 2);
        vert.setValue(locate_indexY - 2);
        scrollcanvas.boxLeftTopY = 3 * scrollcanvas.cellHeight + scrollcanvas.charDescent;
      }
      else {
        scrollcanvas.setVerticalStart(TableIndex_Length - 16);
        vert.setValue(TableIndex_Length - 16);
        scrollcanvas.boxLeftTopY = (16 - (TableIndex_Length - locate_indexY) + 1) * scrollcanvas.cellHeight +
            scrollcanvas.charDescent;
      }
    }

    // Columns from 8 up shift the view by a start that depends on the mode. E.g. column 9 in a PC
    // mode sits at view column 1, so the box is at 2 cell widths minus half a character width.
    switch (frameStatus) {
      case HOST_2_PC:
      case HOST_2_JIS:
        hori_startX = 8;
        break;
      case HOSTHAN_2_JIS:
      case HOSTHAN_2_PC:
        hori_startX = 2;
        break;
      case JIS_2_HOST:
      case JIS_2_HOSTHAN:
        hori_startX = 2;
        break;
      case PC_2_HOSTHAN:
      case PC_2_HOST:
        hori_startX = 8;
        break;
    }

    if (locate_indexX < 8)
    {
      scrollcanvas.setHorizontalStart(0);
      horz.setValue(0);
      scrollcanvas.boxLeftTopX = (locate_indexX + 1) * scrollcanvas.cellWidth - (int) (0.5 * scrollcanvas.charWidth);
    }
    else {
      scrollcanvas.setHorizontalStart(hori_startX);
      horz.setValue(hori_startX);
      scrollcanvas.boxLeftTopX = ( (locate_indexX - hori_startX) + 1) * scrollcanvas.cellWidth -
          (int) (0.5 * scrollcanvas.charWidth);
    }
    scrollcanvas.resetCurrentValueIndex();
    scrollcanvas.repaint();
  }

  public UDCDbcs getUDC() {
    return udc_dbcs;
  }

  /**
   * Builds the row label. Host and PC rows show the row base without its low hex digit, e.g.
   * 0xF1A0 gives "F1A-". Hankaku and JIS rows show the decimal base divided by ten, e.g. 1230
   * gives "123-".
   */
  public String getUDCTableIndexS(int index) {
    String stemp = new String("");

    switch (frameStatus) {
      case HOST_2_PC:
        stemp = Integer.toHexString(udc_dbcs.HostToPcTableIndex[index] >> 4).toUpperCase() + "-";
        break;

      case HOST_2_JIS:
        stemp = Integer.toHexString(udc_dbcs.HostToPcTableIndex[index] >> 4).toUpperCase() + "-";
        break;

      case HOSTHAN_2_PC:
        stemp = Integer.toString(((UDCJapan) udc_dbcs).HostHanTableIndex[index] / 10) + "-";
        break;

      case HOSTHAN_2_JIS:
        stemp = Integer.toString(((UDCJapan) udc_dbcs).HostHanTableIndex[index] / 10) + "-";
        break;

      case JIS_2_HOSTHAN:
        stemp = Integer.toString(((UDCJapan) udc_dbcs).JisTableIndex[index] / 10) + "-";
        break;

      case JIS_2_HOST:
        stemp = Integer.toString(((UDCJapan) udc_dbcs).JisTableIndex[index] / 10) + "-";
        break;

      case PC_2_HOSTHAN:
        stemp = Integer.toHexString(udc_dbcs.PcToHostTableIndex[index] >> 4).toUpperCase() + "-";
        break;

      case PC_2_HOST:
        stemp = Integer.toHexString(udc_dbcs.PcToHostTableIndex[index] >> 4).toUpperCase() + "-";
        break;
    }
    return stemp;
  }

  /**
   * Builds the cell text: "----" for an empty cell, upper-case hex for host and PC targets, and
   * decimal for hankaku and JIS targets.
   */
  public String getUDCValueByIndexS(int x, int y) {
    String stemp = new String("");
    int intTemp;
    switch (frameStatus) {

      case HOST_2_PC:
        if (udc_dbcs.HostToPcTable[x][y] == 0)
          stemp = "----";
        else
          stemp = Integer.toHexString(udc_dbcs.HostToPcTable[x][y]).toUpperCase();
        break;

      case HOST_2_JIS:
        // The empty test reads the raw HostToPcTable cell before converting to JIS; PC_2_HOSTHAN
        // does the same with PcToHostTable.
        if (udc_dbcs.HostToPcTable[x][y] == 0)
          stemp = "----";
        else
          stemp = Integer.toString( ((UDCJapan) udc_dbcs).Host2JisByIndex(x, y));
        break;

      case HOSTHAN_2_PC:
        intTemp = ( (UDCJapan) udc_dbcs).HostHan2PcByIndex(x, y);
        if (intTemp == 0)
          stemp = "----";
        else
          stemp = Integer.toHexString(intTemp).toUpperCase();
        break;

      case HOSTHAN_2_JIS:
        intTemp = ( (UDCJapan) udc_dbcs).HostHan2JisByIndex(x, y);
        if (intTemp == 0)
          stemp = "----";
        else
          stemp = Integer.toString(intTemp);
        break;

      case JIS_2_HOSTHAN:
        intTemp = ( (UDCJapan) udc_dbcs).Jis2HostHanByIndex(x, y);
        if (intTemp == 0)
          stemp = "----";
        else
          stemp = Integer.toString(intTemp);
        break;

      case JIS_2_HOST:
        intTemp = ( (UDCJapan) udc_dbcs).Jis2HostByIndex(x, y);
        if (intTemp == 0)
          stemp = "----";
        else
          stemp = Integer.toHexString(intTemp).toUpperCase();
        break;

      case PC_2_HOSTHAN:
        if (udc_dbcs.PcToHostTable[x][y] == 0)
          stemp = "----";
        else
          stemp = Integer.toString( ((UDCJapan) udc_dbcs).Pc2HostHanByIndex(x, y));
        break;

      case PC_2_HOST:
        if (udc_dbcs.PcToHostTable[x][y] == 0)
          stemp = "----";
        else
          stemp = Integer.toHexString(udc_dbcs.PcToHostTable[x][y]).toUpperCase();
        break;

    }
    return stemp;
  }

  /**
   * Closing the window rebuilds the directory index, disposes the frame and ends the JVM.
   */
  public void windowClosing(WindowEvent e) {
    String fileName_copy = "udctransl" + java.io.File.separator;
    UpdateUDCIndex(fileName_copy);
    dispose();
    System.exit(0);
  }

  public void windowOpened(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  /**
   * These localized button labels are read by the dialogs through this frame.
   */
  public String getButtonOK() {
    return msgLoader.get("DLG_BUTTON_OK");
  }

  public String getButtonCancel() {
    return msgLoader.get("DLG_BUTTON_CANCEL");
  }

  public String getButtonDefault() {
    return msgLoader.get("DLG_BUTTON_DEFAULT");
  }

  /**
   * Rebuilds the index of the given directory through UDCDirectory; any exception is printed and
   * swallowed, so callers always continue.
   */
  public void UpdateUDCIndex(String filename) {
    try {
      UDCDirectory.createUDCDirectory(true, filename);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Asks whether to save the current table before it is replaced and returns the dialog's code;
   * Open and New treat -1 as cancel.
   */
  int fileNotify() {
    int dialogValue = 0;
    String fileName_copy = null;
    NotifyDialog notifyDLG = new NotifyDialog(this, 
                                              NotifyDialog.getMsgFromMsgLoader("NOTIFY_DLG_TITLE"),
                                              NotifyDialog.getMsgFromMsgLoader("NOTIFY_DLG_MSG_FILESAVE"),
                                              3);
    notifyDLG.show();
    dialogValue = notifyDLG.getReturnCode();

    // 1 means the user chose to save first
    if (dialogValue == 1) {
      // Unlike Save, this calls actionPerformed directly, so the Save As dialog finishes before
      // fileNotify returns and the caller goes on.
      if (fileName == null) {
        actionPerformed(new ActionEvent(saveasFile, ActionEvent.ACTION_PERFORMED, "SaveAs"));
      }
      else {
        fileName_copy = "udctransl" + java.io.File.separator;
        fileName_copy = fileName_copy + fileName;
        try {
          udc_dbcs.saveUDC(fileName_copy);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }

        try {
          UDCDirectory.createUDCDirectory(true, "udctransl" + java.io.File.separator);
        }
        catch (Exception exIO) {
          exIO.printStackTrace();
        }
      }
    }
    return dialogValue;
  }
}
