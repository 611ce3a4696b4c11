/*
 * Decodes inbound 3270 records byte by byte and builds the replies, screen reads and aid messages
 * sent back to the host. receiveData drives processWSF, whose wsf_state follows structured-field
 * framing and counts each field body down in wsflen. 3270 data goes to process3270DS, whose state
 * walks the command, WCC, orders and operands into calls on ps, while processWSFfid reuses that
 * same state field for field ids and bodies. Query replies are chosen by flags in qreplylist and
 * assembled by QueryReplyObject. Outbound data leaves through sendData, and endOfRecord must run
 * after each record to unlock the keyboard and reset parsing.
 */
package com.ibm.eNetwork.ECL.tn3270;

import com.ibm.eNetwork.ECL.DataStream;
import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.ObjectCtrlIntf;
import com.ibm.eNetwork.ECL.Transport;
import com.ibm.eNetwork.ECL.event.ECLPSEvent;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.PkgCapability;
import com.ibm.eNetwork.beans.HOD.event.TransportEvent;

import java.lang.reflect.Method;
import java.awt.Toolkit;

public class DS3270 extends DataStream
{
  /**
   * Bit masks tested against the WCC byte in processWCC; the reset bit is also tested there and in
   * the st_wcc step as the literal 0x40.
   */
  protected static final short WCC_RESET = (short) 64;
  protected static final short WCC_RESERVED = 48;
  protected static final short WCC_START = (short) 8;
  protected static final short WCC_ALARM = (short) 4;
  protected static final short WCC_RESTORE = (short) 2;
  protected static final short WCC_RMDT = (short) 1;

  /**
   * Bits of the header data_type that receiveHeaderData turns into rmdtFlag and restoreFlag for
   * endOfRecord to act on.
   */
  protected static final short request_bit_SDI = 1;
  protected static final short request_bit_KRI = 2;

  /**
   * Structured-field ids matched by the st_init case of processWSFfid; an id with no case there,
   * such as SF_SETORIG or SF_ACTIVATE, sends the field to st_wsfskip so its body is jumped over.
   */
  protected static final short SF_RESET = (byte) 0x00;
  protected static final short SF_READ = (byte) 0x01;
  protected static final short SF_ERASE = (byte) 0x03;
  protected static final short SF_LOADPS = (byte) 0x06;
  protected static final short SF_SETREPLY = (byte) 0x09;
  protected static final short SF_SETORIG = (byte) 0x0B;
  protected static final short SF_CREATE = (byte) 0x0C;
  protected static final short SF_DESTORY = (byte) 0x0D;
  protected static final short SF_ACTIVATE = (byte) 0x0E;
  /**
   * SF_TWO makes processWSFfid read a second id byte in st_wsftwo and match it against the SF2_
   * codes below.
   */
  protected static final short SF_TWO = 0x0F;
  protected static final short SF_TWO2 = 0x10;
  protected static final short SF_O3270DS = 0x40;
  protected static final short SF_SCS = 0x41;
  protected static final short SF_SELECT = 0x4A;
  protected static final short SF_PRABS = 0x4B;
  protected static final short SF_PRREL = 0x4C;
  protected static final short SF_HFTP = 0xD0;

  /**
   * Second id bytes read in st_wsftwo: the object codes continue to st_wsfpid only when graphics
   * is on, SF2_BEGIN always does, the others listed there are skipped, and an unlisted byte leaves
   * the state at st_wsftwo so the next byte is read as an id again.
   */
  protected static final short SF2_SETMSR = 1;
  protected static final short SF2_DEST = 2;
  protected static final short SF2_SELCOLOR = 4;
  protected static final short SF2_LDCOLOR = 5;
  protected static final short SF2_LDLINE = 7;
  protected static final short SF2_MODPART = 0x0A;
  protected static final short SF2_OBJDATA = 0x0F;
  protected static final short SF2_OBJPICT = 0x10;
  protected static final short SF2_OBJCONTROL = 0x11;
  protected static final short SF2_OEM = 0x1F;
  protected static final short SF2_CHAIN = 0x21;
  protected static final short SF2_TEXT = 0x71;
  protected static final short SF2_IPDS = 0x83;
  protected static final short SF2_SETPRINT = 0x84;
  protected static final short SF2_BEGIN = 0x85;
  protected static final short SF2_TYPE1 = 0xC1;

 /**
  * Operation bytes of a read-partition field, read in st_wsfrp after the partition id.
  */
 protected static final short RP_QUERY = 2;
  protected static final short RP_QUERYLIST = 3;
  protected static final short RP_RMA = 110;
  protected static final short RP_RB = 242;
  protected static final short RP_RM = 246;

  /**
   * RPQL_MASK keeps the top two bits of the query-list byte, and st_wsfrpq compares the result
   * with the three type values. Example: 0x85 masked gives 0x80, which is RPQL_QUERY_ALL.
   */
  protected static final short RPQL_MASK = 0xC0;
  protected static final short RPQL_LIST_ONLY = 0;
  protected static final short RPQL_QE_LIST = 0x40;
  protected static final short RPQL_QUERY_ALL = 0x80;

  /**
   * Values stored in qr_elem.qr_send_flag; newreply_send adds a reply only for elements holding
   * RPQL_SEND_YES.
   */
  protected static final short RPQL_SEND_NO = 0;
  protected static final short RPQL_SEND_YES = 1;

  protected static final short PID_00 = 0;
  protected static final short PID_FF = 0xFF;

  /**
   * States of process3270DS and processWSFfid, both held in state. processWSFfid switches on state
   * and hands every value it has no case for to process3270DS, so the values here and in the next
   * group must stay distinct, or a 3270 step would be taken for a structured-field step.
   */
  protected static final short st_init = 0;
  protected static final short st_wcc = 1;
  protected static final short st_ord = 2;
  protected static final short st_fa = 3;
  protected static final short st_buffaddr = 4;
  protected static final short st_buffaddr2 = 5;
  protected static final short st_ge = 6;
  protected static final short st_ra = 7;
  protected static final short st_ge2 = 8;
  protected static final short st_xant = 9;
  protected static final short st_xf = 10;
  protected static final short st_mouse = 11;
  protected static final short st_image = 12;
  protected static final short st_sfe = 13;
  protected static final short st_av = 14;
  protected static final short st_val = 15;
  protected static final short st_sa = 16;
  protected static final short st_sa_val = 17;
  protected static final short st_mf = 18;
  protected static final short st_wsf = 19;
  protected static final short st_wsflen = 20;
  protected static final short st_wsfid = 21;
  protected static final short st_wsfpid = 22;
  protected static final short st_wsfrp = 23;
  protected static final short st_wsferase = 24;
  protected static final short st_wsfsrm = 25;
  protected static final short st_3270ds = 26;
  protected static final short st_wsfgraph = 27;
  protected static final short st_wsfgraph2 = 28;
  protected static final short st_wsfgdata = 29;
  protected static final short st_wsfskip = 30;
  protected static final short st_eor = 31;
  protected static final short st_hftp = 32;
  protected static final short st_wsftwo = 33;
  protected static final short st_wsffile = 34;
  protected static final short st_wsfscs = 35;

  /**
   * st_wsf_normal and st_wsf_cmd are held only in wsf_state; the other three are structured-field
   * steps held in state.
   */
  protected static final short st_wsf_normal = 50;
  protected static final short st_wsf_cmd = 51;
  protected static final short st_create = 52;
  protected static final short st_wsfrpq = 53;
  protected static final short st_wsfrpql = 54;


  // six-bit buffer address codes
  static final short ebcdicAddrTable[] = new short[64];
  /**
   * Sixty-four address codes each. When extendedAddr is 0 and bufferSize is below 4095, an address
   * a goes out as table[(a >> 6) & 0x3F] followed by table[a & 0x3F], and x2bin reverses the ASCII
   * table by search.
   */
  static final short asciiAddrTable[] = new short[64];

  /**
   * asciiToEbcdic converts field attributes and attribute values in ascii_mode; ebcdicToAscii
   * converts the aid before it is sent in ascii_mode.
   */
  static final short asciiToEbcdic[] = new short[256];
  static final short ebcdicToAscii[] = new short[256];

  protected static final int FMH_1_LENGTH = 6;

  static
  {
    for (int i = 0; i < 64; i++)
    {
      ebcdicAddrTable[i] = (short) ((short) "".charAt(i) & 0xFF);
      asciiAddrTable[i] = (short) ((short) "".charAt(i) & 0xFF);
    }
    for (int i = 0; i < 256; i++)
    {
      asciiToEbcdic[i] = (short) ((short) "".charAt(i) & 0xFF);
      ebcdicToAscii[i] = (short) ((short) "".charAt(i) & 0xFF);
    }
  }

  /**
   * is_printer_session picks between summary reply variants in newreply_send; lu_type selects the
   * reply layouts in QueryReplyObject, with 1, 2 and 3 handled there and any other value using
   * psnvt3270pintf.
   */
  protected boolean is_printer_session;
  protected int lu_type = 2;
  protected PSNVT3270PIntf psnvt3270pintf;
  protected static final short QR_SUMMARY = 0x80;
  protected static final short QR_USABLEAREA = 0x81;
  protected static final short QR_ALPHAPART = 0x84;
  protected static final short QR_CHARSETS = 0x85;
  protected static final short QR_COLOR = 0x86;
  protected static final short QR_HIGHLIGHT = 0x87;
  protected static final short QR_REPLYMODES = 0x88;
  protected static final short QR_FIELDOUTL = 0x8C;
  protected static final short QR_DBCSASIA = 0x91;
  protected static final short QR_DISTDATAM = 0x95;
  protected static final short QR_AUXDEVICE = 0x99;
  protected static final short QR_BEGIN_END = 0x9F;
  protected static final short QR_DEVCHAR = 0xA0;
  protected static final short QR_IMPPART = 0xA6;
  protected static final short QR_TRANSPAR = 0xA8;
  protected static final short QR_SEGMENT = 0xB0;
  protected static final short QR_PROCEDURE = 0xB1;
  protected static final short QR_LINETYPE = 0xB2;
  protected static final short QR_PORT = 0xB3;
  protected static final short QR_GRCOLOR = 0xB4;
  protected static final short QR_GRSYMSET = 0xB6;

  /**
   * Send flags for the query reply, one element per code, all starting at RPQL_SEND_NO. The flags
   * persist across host queries: RP_QUERYLIST clears them with qr_set, while RP_QUERY only adds
   * through set3270ReplyCodes before masking. newreply_send walks the array in this order, so the
   * order of the replies follows it.
   */
  public qr_elem qreplylist[] = {new qr_elem(QR_USABLEAREA, 0),
      new qr_elem(QR_ALPHAPART, 0), new qr_elem(QR_CHARSETS, 0), new qr_elem(QR_COLOR, 0),
      new qr_elem(QR_HIGHLIGHT, 0), new qr_elem(QR_REPLYMODES, 0), new qr_elem(QR_FIELDOUTL, 0),
      new qr_elem(QR_DBCSASIA, 0), new qr_elem(QR_DISTDATAM, 0), new qr_elem(QR_AUXDEVICE, 0),
      new qr_elem(QR_BEGIN_END, 0), new qr_elem(QR_DEVCHAR, 0), new qr_elem(QR_IMPPART, 0),
      new qr_elem(QR_TRANSPAR, 0), new qr_elem(QR_SEGMENT, 0), new qr_elem(QR_PROCEDURE, 0),
      new qr_elem(QR_LINETYPE, 0), new qr_elem(QR_PORT, 0), new qr_elem(QR_GRCOLOR, 0),
      new qr_elem(QR_GRSYMSET, 0), new qr_elem(QR_SUMMARY, 0)};
  /**
   * Mask for qr_AND, paired with qreplylist by index and not by code, so the two arrays must list
   * codes in the same order. A YES flag survives only where this array holds 1: QR_COLOR stays,
   * while QR_BEGIN_END, QR_TRANSPAR and all graphics codes are dropped even when set3270ReplyCodes
   * marked them.
   */
  public final qr_elem[] queryEquiv = {new qr_elem(QR_USABLEAREA, 1), new qr_elem(QR_ALPHAPART, 1),
      new qr_elem(QR_CHARSETS, 1), new qr_elem(QR_COLOR, 1),
      new qr_elem(QR_HIGHLIGHT, 1), new qr_elem(QR_REPLYMODES, 1),
      new qr_elem(QR_FIELDOUTL, 1), new qr_elem(QR_DBCSASIA, 1),
      new qr_elem(QR_DISTDATAM, 1), new qr_elem(QR_AUXDEVICE, 1),
      new qr_elem(QR_BEGIN_END, 0), new qr_elem(QR_DEVCHAR, 1),
      new qr_elem(QR_IMPPART, 1), new qr_elem(QR_TRANSPAR, 0),
      new qr_elem(QR_SEGMENT, 0), new qr_elem(QR_PROCEDURE, 0),
      new qr_elem(QR_LINETYPE, 0), new qr_elem(QR_PORT, 0), new qr_elem(QR_GRCOLOR, 0),
      new qr_elem(QR_GRSYMSET, 0), new qr_elem(QR_SUMMARY, 1)};

  /**
   * Sixty-four bytes indexed by the low six bits of a field attribute when sendBuffer writes
   * attributes inbound. Example: attribute 0xE1 gives index 0x21, that is 33, and the byte sent is
   * 0x61; negative entries are bytes above 0x7F, so index 1 sends 0xC1.
   */
  public final byte[] attr_conversion_table = {0x40, -63, -62, -61, -60, -59, -58, -57, -56, -55,
      0x4A, 0x4B, 0x4C, 0x4D, 0x4E, 0x4F, 0x50, -47, -46, -45, -44, -43, -42, -41, -40, -39, 0x5A, 0x5B, 0x5C,
      0x5D, 0x5E, 0x5F, 0x60, 0x61, -30, -29, -28, -27, -26, -25, -24, -23, 0x6A, 0x6B, 0x6C,
      0x6D, 0x6E, 0x6F, -16, -15, -14, -13, -12, -11, -10, -9, -8, -7, 0x7A, 0x7B, 0x7C, 0x7D,
      0x7E, 0x7F};

  /**
   * process3270DS only ever sets suppressClearEvent to true, and only when
   * enableClearEventSuppression, read from eclPS at construction, is on.
   */
  public boolean suppressClearEvent;
  protected boolean enableClearEventSuppression;

  boolean pendingInit;
  protected boolean autoSysUnlock;
  /**
   * Set together with unlock_pending when a WCC restore arrives; endOfRecord uses it for the
   * second unlock and clears it.
   */
  boolean aidUnlockPending;
  /**
   * rmdtFlag and restoreFlag come from each record header and are cleared by endOfRecord whatever
   * path it takes.
   */
  boolean rmdtFlag;
  boolean restoreFlag;
  boolean screenFlag;
  boolean queryFlag;
  boolean cursorFlag;
  boolean extendedMode;
  protected boolean graphics;
  boolean dbcsFlag;
  boolean sizeFlag;
  boolean readyFlag;
  boolean objectFlag;
  /**
   * Set after a query reply goes out, so a later 0x06 or 0xF6 command resends reply_send instead
   * of an aid; write and erase commands clear it.
   */
  boolean replyPending;
  /**
   * Marks that this record produced a read reply; while it is set endOfRecord unlocks nothing, and
   * endOfRecord clears it.
   */
  boolean aidResponding;
  /**
   * Alternate size, taken from ps at construction and replaced by setScreenToBindSize; erase
   * commands 0x0D and 0x7E and a nonzero partition-mode byte switch ps to it.
   */
  protected int altcols;
  protected int altrows;
  /**
   * Default size, 24 by 80 until a bind changes it; bufferSize becomes defaultRows * defaultCols
   * whenever ps is switched back to it.
   */
  int defaultCols;
  int defaultRows;
  /**
   * Bytes still owed by the current structured field, counting the byte being processed.
   * processWSF takes two off for the length bytes and subtracts one per call, and at zero reads
   * the next field's length. A handler that consumes many bytes at once sets wsflen to 1 when the
   * field ends or subtracts what it used beyond one. Zero means plain data with no limit.
   */
  protected int wsflen;
  /**
   * Consulted only for fields whose length bytes were zero: with no body bytes left in the buffer,
   * a query list is answered only while this is true.
   */
  protected boolean EndOfRecord = true;
  /**
   * False when the field length bytes were zero, so the field's end comes from the buffer end
   * instead of the count.
   */
  public boolean wsfvalid;
  protected int state;
  protected int wsf_state;
  /**
   * Positions in the current screen size, rows times columns; a decoded address at or above it
   * abandons the record, and it picks the address encoding for outbound data.
   */
  int bufferSize;
  private int initialBufferSize = 1920;
  private int bindBufferSize = 1920;
  int model;

  int psSize;
  int initialCols;
  int initialRows;
  boolean screenSizeSet;
  short aid;
  private boolean altSizeFlag = false;
  /**
   * 0 selects six-bit-pair or 14-bit addresses, 1 plain 16-bit addresses. Only
   * processCreatePartition sets 1, from a low nibble of 1 in its first byte; processWCC,
   * processSetPartitionMode and connectionReset put it back to 0.
   */
  private short extendedAddr = 0;
  /**
   * Set by processSetReplyMode; at 2 sendBuffer adds character attributes, and replyFlags[1] and
   * replyFlags[2] turn on highlight and color in those bytes.
   */
  short replyMode;
  byte[] replyFlags;
  int sessionCounter;

  /**
   * Set only in initializeTelnet for connection type 4; it routes incoming bytes through
   * convertAsciiKey, uses the ASCII address table, and makes sendBuffer and sendAid send without
   * 0xFF doubling.
   */
  protected boolean ascii_mode = false;
  /**
   * True while the current record began with 0x11 or 0xF3; st_wcc and processWCC skip the size
   * reset for such records.
   */
  protected boolean sf;

  public Transport tn;
  char commandCode;
  protected char order;
  protected char ql_type;
  protected char qr_code;
  protected char partid;
  char attrType;
  int bufferAddr;
  boolean tabPending;
  protected int field_len;
  int attrCount;
  private boolean attrPairMode;
  static boolean staticFlag = false;

  protected ECLSession session;
  protected CodePage codepage;

  private ECLPS eclPS;
  private PS3270 ps;

  /**
   * Scratch array for runs of text passed to ps.writeString; receiveData allocates it at the
   * incoming buffer's length, so any run fits.
   */
  short wsfBuffer[];
  StringBuffer textBuf;
  /**
   * Two-byte scratch for the repeat character in st_ra; the second byte is 0 for single-byte
   * characters.
   */
  byte[] dbcsBytes;
  /**
   * objectCtrl holds the graphics object assembled across buffers, objectPending says the next
   * segment starts a new object, and objectMethod is looked up once by processGraphicsObject and
   * reused.
   */
  ObjectCtrlIntf objectCtrl;
  boolean objectPending = false;
  Method objectMethod = null;

  /**
   * Class objects cached on first use by createTransport and processGraphicsObject through
   * loadClass.
   */
  static Class termTypeClass;
  static Class sessionClass;
  static Class eclPSClass;
  static Class dataStreamClass;
  static Class objectCtrlClass;

  /**
   * The order matters: this.ps is set first so model and sizes can be read, and initializeTelnet
   * runs before the aid is set because it can switch on ascii_mode, which picks the aid's initial
   * value.
   */
  public DS3270(ECLSession s, ECLPS ps)
  {
    super(s, ps);

    this.ps = (PS3270) getPS();

    this.model = ps.GetModel();
    this.altcols = ps.GetCols();
    this.altrows = ps.GetRows();
    this.defaultRows = 24;
    this.defaultCols = 80;
    this.bindBufferSize = 1920;
    this.psSize = this.ps.GetSize();
    this.initialCols = this.altcols;
    this.initialRows = this.altrows;
    this.initialBufferSize = this.psSize;
    session = s;

    // A transport is built only when the session has no transport listener; otherwise sendData
    // hands data to the listener, and sendAid and sendAttention test the same condition before
    // calling tn.aidkey.
    if (session.tListener == null)
    {
      initializeTelnet(session, ps);
      session.setTransport(tn);
      aTransport = tn;
    }

    codepage = session.getCodePage();

    eclPS = ps;

    extendedMode = true;
    // On only when the session asks for host graphics and PkgCapability.hasSupport(20) agrees; it
    // gates the graphics query replies, graphics fields and the 0x7E graphics switch.
    graphics = (session.isHostGraphics() && PkgCapability.hasSupport(20));
    state = st_init;
    wsf_state = st_init;
    aid = (ascii_mode ? (short) 0x2D : (short) 0x60);
    replyMode = 0;
    replyFlags = new byte[11];
    altSizeFlag = false;
    extendedAddr = 0;
    sessionCounter = 0;
    readyFlag = true;
    pendingInit = false;
    unlock_pending = false;
    aidUnlockPending = false;
    aidResponding = false;
    rmdtFlag = false;
    restoreFlag = false;
    autoSysUnlock = session.isAutoSysUnlock();
    screenFlag = false;
    queryFlag = false;
    cursorFlag = false;
    sizeFlag = false;
    objectFlag = false;
    dbcsFlag = false;
    replyPending = false;
    attrPairMode = false;
    wsflen = 0;
    bufferSize = this.ps.GetSize();
    initialBufferSize = bufferSize;
    dbcsBytes = new byte[2];

    enableClearEventSuppression = eclPS.IsSuppressClearEvent();
  }

  /**
   * Connection type 4 turns on ascii_mode before createTransport runs.
   */
  protected void initializeTelnet(ECLSession s, ECLPS ps)
  {
    if (4 == session.GetConnType())
    {
      ascii_mode = true;
      createTransport(s, ps, "");
    }
    else if (true == session.getTNEnhanced())
    {
      createTransport(s, ps, "");
    }
    else
    {
      createTransport(s, ps, "");
    }
  }

  /**
   * Builds the transport by reflection through a four-argument constructor taking
   * DataStream.termtab[model], the session, ps and this data stream; the parameter classes are
   * cached in static fields. Any Exception is printed and leaves tn unchanged, but a parameter
   * class that cannot be found raises NoClassDefFoundError from loadClass, which is an Error and
   * escapes this catch.
   */
  private void createTransport(ECLSession s, ECLPS ps, String className)
  {
    try
    {
      Class[] paramTypes =
      {
          (termTypeClass == null) ? (termTypeClass = loadClass(""))
              : termTypeClass,
          (sessionClass == null) ? (sessionClass = loadClass(""))
              : sessionClass,
          (eclPSClass == null) ? (eclPSClass = loadClass(""))
              : eclPSClass,
          (dataStreamClass == null) ? (dataStreamClass = loadClass(""))
              : dataStreamClass};
      Object[] args =
      {
          DataStream.termtab[this.model],
          s,
          ps,this};
      tn = (com.ibm.eNetwork.ECL.Transport) Class.forName("" + className).getConstructor(paramTypes)
          .newInstance(args);
    }
    catch (Exception e)
    {
      System.out.println("" + e.getMessage());
      System.out.println("" + className + "");
      e.printStackTrace();
    }
  }

  /**
   * Makes the next byte be read as a command without touching wsf_state; sendAid uses it before
   * clearing the screen locally.
   */
  public void setToInitState()
  {
    state = st_init;
    wsflen = 0;
  }

  /**
   * Only data_type matters here. Example: data_type 3 sets both rmdtFlag and restoreFlag, 2 sets
   * restoreFlag only.
   */
  protected void receiveHeaderData(short sc, short data_type, short req_flgs, int rsp_flgs)
  {
    rmdtFlag = (request_bit_SDI == (short) (data_type & request_bit_SDI));
    restoreFlag = (request_bit_KRI == (short) (data_type & request_bit_KRI));
  }

  /**
   * Feeds the buffer to processWSF until the returned position reaches size, so each call must
   * return a position past its start. wsfBuffer and textBuf are renewed per call.
   */
  protected int receiveData(short buf[], int start, int size)
  {
    int cur;
    int sflen = size - start;
    wsfBuffer = new short[buf.length];
    textBuf = new StringBuffer();

    for (cur = start; sflen > 0; sflen = (size - cur))
      cur = processWSF(buf, cur, size);

    return cur;
  }

  /**
   * Handles one byte of framing per call and returns the next position; when it delegates it
   * passes start, so the delegate reads the same byte again as its own first byte.
   */
  protected int processWSF(short buf[], int start, int size)
  {
    int cur;
    int sflen = size - start;
    cur = start;
    short c = buf[cur];
    cur++;
    sflen--;
    switch (wsf_state)
    {
    // The first byte of a record picks the framing. Anything other than 0x11 or 0xF3 sets wsflen
    // to 0 and st_wsf_normal, so the whole record is plain 3270 data with no length limit.
    case st_init:
      sf = false;

      // 0x11 and 0xF3 start a structured field
      if (c == 0x11 || c == 0xF3)
      {
        sf = true;
        state = st_init;
        wsf_state = st_wsf_cmd;
      }
      else
      {
        wsflen = 0;
        wsf_state = st_wsf_normal;
        return process3270DS(buf, start, size);
      }
      break;

    // Plain data goes to process3270DS until it is back at st_init, where 0x11 or 0xF3 switches to
    // structured-field framing.
    case st_wsf_normal:
      if (state == st_init)
      {
        if (c == 0x11 || c == 0xF3)
        {
          state = st_init;
          wsf_state = st_wsf_cmd;
        }
      }
      else
        return process3270DS(buf, start, size);

      break;

    // The byte after the command is the high length byte; state is reset so processWSFfid reads
    // the following id fresh. Fields in one record follow each other without a new command byte,
    // so this step also starts every later field.
    case st_wsf_cmd:
      state = st_init;
      field_len = (c << 8);
      wsf_state = st_wsflen;
      break;

    // Example: length bytes 0x00 0x07 give 7, less the two length bytes, so wsflen 5 covers the id
    // and four body bytes. Length 0 means the field runs to the end of the data, marked by wsflen
    // 65536 and wsfvalid false.
    case st_wsflen:
      wsflen = (field_len | c);
      if (wsflen == 0)
      {
        wsflen = 65536;
        wsfvalid = false;
      }
      else
      {
        wsflen -= 2;
        wsfvalid = true;
      }

      wsf_state = st_wsfid;
      break;

    // Covers st_wsfid and every body step. Only one is subtracted per call, whatever processWSFfid
    // consumed. When wsflen reaches exactly 0 the next byte is a length byte; a handler that
    // zeroes wsflen takes it below 0, so framing stays here and the rest of the record passes
    // through to st_eor.
    default:

      cur = processWSFfid(buf, start, size);
      wsflen--;
      if (wsflen == 0) wsf_state = st_wsf_cmd;

    }

    return cur;
  }

  /**
   * One step of the 3270 state machine on the byte at start, returning the next position; the
   * command and text steps may consume a whole run of bytes.
   */
  protected int process3270DS(short buf[], int start, int size)
  {
    int sflen = size - start;
    int cur = start;
    short c = buf[cur];
    cur++;
    sflen--;
    int counter;
    int partialcount;

    states: switch (state)
    {
    // In ascii_mode the command byte is mapped by convertAsciiKey first, and an unmapped byte
    // becomes 0xFF, which matches no command and falls into the text case.
    case st_init:
      if (ascii_mode) c = this.convertAsciiKey(c);

      commandCode = (char) c;

      switch (c)
      {

      // These two keep the screen: st_wcc clears it for every other command. DBCS sessions use a
      // separate attribute reset.
      case 0x01:
      case 0xF1:
        if (codepage.IsDBCSsession())
          ps.setAttributeForDBCSWrite();
        else
          ps.setAttribute((short) 0, (short) 0);
        state = st_wcc;
        replyPending = false;
        break;

      // Sends the whole buffer, ib 29, with one less than GetCursorPos as the cursor address;
      // st_eor then drops the rest of the record.
      case 0x02:
      case 0xF2:
        aidResponding = true;
        partialcount = ps.GetCursorPos() - 1;
        sendBuffer(aid, partialcount, 29);
        state = st_eor;
        break;

      // These commands clear the screen in st_wcc and may resize it. Clear-event suppression fires
      // when at most one byte follows the command: a two-byte record of command and WCC leaves
      // sflen at 1.
      case 0x03:
      case 0x05:
      case 0x0D:
      case 0x7E:
      case 0xF5:
        ps.setAttribute((short) 0, (short) 0);
        state = st_wcc;

        replyPending = false;

        if (enableClearEventSuppression && sflen <= 1) suppressClearEvent = true;
        break;

      // With iHostTransferState 1 the inbound buffer is resent and the break leaves state at
      // st_init, so following bytes are read as commands. Otherwise a pending query reply is
      // resent, or the aid goes out with the cursor address.
      case 0x06:
      case 0xF6:
        aidResponding = true;
        if (iHostTransferState == 1)
        {
          hftp.resendInboundDataBufferToHost();
          break;
        }
        else if (replyPending)
        {

          reply_send(altcols, altrows, graphics);

        }
        else
        {
          partialcount = ps.GetCursorPos() - 1;
          sendAid(aid, partialcount);
        }

        state = st_eor;
        break;

      // Sends only modified fields, ib 14, with the current aid.
      case 0x0E:
      case 0x6E:
        aidResponding = true;
        partialcount = ps.GetCursorPos() - 1;
        sendBuffer(aid, partialcount, 14);
        state = st_eor;
        break;

      // Erases unprotected positions and clears modified flags. When fields exist, the cursor goes
      // one past the attribute nextUnprotectedField(0) returns, or to 0 if it returns -1; an
      // unprotected attribute at 80 puts the cursor at 81. The unlock is left pending for
      // endOfRecord.
      case 0x0F:
      case 0x6F:

        ps.setPosition(0);
        ps.eraseUnprotectedTo(bufferSize);
        ps.setAttribute((short) 0, (short) 0);

        ps.reset_mdt();
        counter = ps.firstField();

        if (counter != -1)
        {
          int counter2 = ps.nextUnprotectedField(0);
          if (counter2 != -1)
          {
            ps.setPosition(counter2 + 1);
          }
          else
          {
            ps.setPosition(0);
          }
        }

        ps.setCursor();

        unlock_pending = true;

        aidUnlockPending = true;
        aid = (ascii_mode ? (short) 0x2D : (short) 0x60);
        state = st_eor;

        replyPending = false;
        break;

      // A byte that is no command starts a run of text: the scan begins at that byte and stops at
      // the next byte st_ord acts on, at size, or after wsflen bytes inside a field, since counter
      // starts at wsflen - 1 and the loop runs while it is 0 or more. Example: C1 C2 11 writes two
      // characters and leaves cur on the 0x11. If the first byte is itself such a byte, it is
      // skipped.
      default:

        counter = 0;

        if (wsflen - 1 < 0)
        {
          counter = size;
        }
        else
        {
          counter = wsflen - 1;
        }

        // write plain text up to the next order
        if (!ascii_mode)
        {
          partialcount = cur - 1;
          while (partialcount < size && counter >= 0 && buf[partialcount] != 0x1D
              && buf[partialcount] != 0x3C && buf[partialcount] != 0x29
              && buf[partialcount] != 0x28 && buf[partialcount] != 0x2C
              && buf[partialcount] != 0x13 && buf[partialcount] != 0x05
              && buf[partialcount] != 0x12 && buf[partialcount] != 0x08
              && buf[partialcount] != 0x2B && buf[partialcount] != 0x11)
          {
            counter--;
            partialcount++;
          }
        }
        else
        // ascii_mode
        {
          // The ASCII scan stops on the codes that convertAsciiKey maps to those same orders.
          partialcount = cur - 1;
          while (partialcount < size && counter >= 0 && buf[partialcount] != 0x1D
              && buf[partialcount] != 0x14
              && buf[partialcount] != 0x10
              && buf[partialcount] != 0x1F
              && buf[partialcount] != 0x1A
              && buf[partialcount] != 0x13 && buf[partialcount] != 0x09
              && buf[partialcount] != 0x12 && buf[partialcount] != 0x11)
          {
            counter--;
            partialcount++;
          }
        }

        if (partialcount > cur - 1)
        {
          System.arraycopy(buf, cur - 1, wsfBuffer, 0, (partialcount - (cur - 1)));

          ps.writeString(wsfBuffer, partialcount - (cur - 1));
        }
        else
        {
          partialcount++;
        }

        cur = partialcount;
        sflen = size - cur;

        if (wsflen > 0) wsflen -= cur;

        break;
      }
      break;

    // processWCC runs first, so a reset bit has already cleared altSizeFlag before the resize
    // test. The resize applies only outside structured fields and when altSizeFlag is false or the
    // WCC reset bit is set: 0x05, 0x03 and 0xF5 choose the default size, 0x0D and 0x7E the
    // alternate. Example: default 24 by 80 gives bufferSize 1920.
    case st_wcc:

      processWCC(c);

      if (wsf_state != st_wsf_normal)
      {

        if (graphics && commandCode == 0x7E)
        {
          ps.setGraphicsActive(true);
        }

      }

      if ((!altSizeFlag || (c & 0x40) != 0)
          && sf == false
          && (commandCode == 0x05
              || commandCode == 0x0D || commandCode == 0x03 || commandCode == 0xF5 || commandCode == 0x7E))
      {
        if (commandCode == 0x05 || commandCode == 0x03 || commandCode == 0xF5)
        {
          bufferSize = defaultRows * defaultCols;
          ps.setSize(defaultRows, defaultCols);
        }
        else
        {
          bufferSize = altrows * altcols;
          ps.setSize(altrows, altcols);
        }
        ps.init();
      }

      // The test reduces to: every command except 0x01 and 0xF1 clears the screen.
      if (commandCode != 0x01
          && (!sf || commandCode != 0xF1) && commandCode != 0xF1) ps
          .clearScreen();

      ps.setDefaultSBA();
      state = st_ord;
      break;

    // Each byte here is an order or the start of text. tabPending survives only across consecutive
    // 0x05 orders and is set after text; ps.programTab receives and returns it.
    case st_ord:
      ps.clearAttrPending();

      if (ascii_mode) c = this.convertAsciiKey(c);

      order = (char) c;

      if (c != 0x05) tabPending = false;

      switch (c)
      {
      case 0x05:
        tabPending = ps.programTab(tabPending);
        break states;

      // In ascii_mode 0x08 falls through into the 0x2B case and both break to the text handling,
      // so neither is an order there.
      case 0x08:
        if (!ascii_mode)
        {
          state = st_ge;
          break states;
        }
      case 0x2B:
        if (!ascii_mode)
        {
          state = st_xant;
          break states;
        }
        break;

      // 0x11, 0x12 and 0x3C all read a two-byte address next; order keeps the byte so st_buffaddr2
      // knows what to do with it.
      case 0x11:
        state = st_buffaddr;
        break states;

      case 0x12:
        state = st_buffaddr;
        break states;

      case 0x13:
        ps.setCursor();
        break states;

      case 0x1D:
        state = st_fa;
        break states;

      // These need extendedMode, which this class only ever sets true; without it the rest of the
      // record would be dropped.
      case 0x28:
        state = extendedMode ? st_sa : st_eor;
        break states;

      case 0x29:
        state = extendedMode ? st_sfe : st_eor;
        break states;

      case 0x2C:
        state = extendedMode ? st_mf : st_eor;
        break states;

      case 0x3C:
        state = st_buffaddr;
        break states;

      // Anything not handled above is text, scanned exactly as in the command step.
      default:
        break;
      }

      tabPending = true;

      counter = 0;
      if (wsflen - 1 < 0)
      {
        counter = size;
      }
      else
      {
        counter = wsflen - 1;
      }
      if (!ascii_mode)
      {
        partialcount = cur - 1;
        while (partialcount < size && counter >= 0 && buf[partialcount] != 0x1D
            && buf[partialcount] != 0x3C && buf[partialcount] != 0x29
            && buf[partialcount] != 0x28 && buf[partialcount] != 0x2C
            && buf[partialcount] != 0x13 && buf[partialcount] != 0x05
            && buf[partialcount] != 0x12 && buf[partialcount] != 0x08
            && buf[partialcount] != 0x2B && buf[partialcount] != 0x11)
        {
          counter--;
          partialcount++;
        }
      }
      else
      // ascii_mode
      {
        partialcount = cur - 1;
        while (partialcount < size && counter >= 0 && buf[partialcount] != 0x1D
            && buf[partialcount] != 0x14
            && buf[partialcount] != 0x10
            && buf[partialcount] != 0x1F
            && buf[partialcount] != 0x1A
            && buf[partialcount] != 0x13 && buf[partialcount] != 0x09
            && buf[partialcount] != 0x12 && buf[partialcount] != 0x11)
        {
          counter--;
          partialcount++;
        }
      }

      if (partialcount > cur - 1)
      {
        System.arraycopy(buf, cur - 1, wsfBuffer, 0, (partialcount - (cur - 1)));
        ps.writeString(wsfBuffer, partialcount - (cur - 1));
      }

      else
      {
        partialcount++;
      }

      // The run took partialcount - cur + 1 bytes and processWSF subtracts the last one, so wsflen
      // stays exact. Example: a five-byte run inside a field with wsflen 10 leaves 6 here and 5
      // after processWSF.
      if (wsflen > 0)
      {

        wsflen -= (partialcount - cur);
      }

      cur = partialcount;
      sflen = size - cur;

      break;

    // The attribute byte follows the order; in ascii_mode it is first converted through
    // asciiToEbcdic, indexed by the raw byte.
    case st_fa:
      if (ascii_mode)
      {
        ps.writeAttribute(asciiToEbcdic[buf[cur - 1]], (short) 192);
      }
      else
      {
        ps.writeAttribute(buf[cur - 1], (short) 192);
      }
      state = st_ord;
      break;

    // First address byte; in ascii_mode it is first turned into its six-bit index by x2bin.
    case st_buffaddr:
      if (!ascii_mode) bufferAddr = c;
      else
      // ascii_mode
      bufferAddr = x2bin(c);

      state = st_buffaddr2;
      break;

    // With extendedAddr 0, a first byte whose top two bits are 0 gives a 14-bit address, otherwise
    // the bytes are two six-bit codes. Example: 0x05 then 0x10 gives 0x510, that is 1296; 0xC1
    // then 0x50 gives 1 * 64 + 16 = 80. With extendedAddr 1 both bytes form a plain 16-bit value.
    case st_buffaddr2:
      if (!ascii_mode)
      {
        if (extendedAddr == 0)
        {
          if ((bufferAddr & 0xC0) == 0)
          {
            bufferAddr = ((bufferAddr & 0x3F) << 8) + c;
          }
          else
          {
            bufferAddr = ((bufferAddr & 0x3F) << 6) + (c & 0x3F);
          }
        }
        else
        {
          bufferAddr = (bufferAddr << 8) + c;
        }
      }
      else
      // ascii_mode
      {
        bufferAddr = ((bufferAddr & 0x3F) << 6) + (x2bin(c) & 0x3F);
      }

      // An address beyond the screen drops the rest of the record rather than being wrapped.
      if (bufferAddr >= bufferSize)
      {
        state = st_eor;
      }
      else
      {
        switch (order)
        {
        case 0x11:
          ps.setPosition(bufferAddr);
          state = st_ord;
          break;

        case 0x12:
          ps.eraseUnprotectedTo(bufferAddr);
          state = st_ord;
          break;

        // The repeat character comes next, in st_ra.
        case 0x3C:
          state = st_ra;
          break;

        }
      }
      break;

    case st_ge:

      if (ps.isGraphicsEscapeTableUsed())
        ps.writeChar(c, CodePage.ebc2geuni[c]);
      else
        ps.writeChar(c, CodePage.ebc2ge[c]);

      state = st_ord;
      break;

    // Repeats one character up to bufferAddr. 0x08 in EBCDIC mode defers to st_ge2, which writes
    // through the CodePage ebc2ge tables, and 0xFF and 0x01 are replaced by 0.
    case st_ra:

      if (c == 0x08 && !ascii_mode)
      {
        state = st_ge2;
        break;
      }

      if (c == 0xFF) c = 0;

      if (c == 1) c = 0;

      // In a DBCS field the next byte is examined too. A 0 before an order byte or 0xFF repeats a
      // single byte; a valid DBCS pair, or 0 followed by one of the listed control bytes, repeats
      // the pair and consumes the second byte, taking it off wsflen as well because processWSF
      // counts only one.
      if (codepage.IsDBCSsession() && ps.IsDBCSfield() && sflen >= 1)
      {
        dbcsBytes[0] = (byte) c;
        dbcsBytes[1] = (byte) buf[cur];

        if (c == 0 && (buf[cur] == 0x1D || buf[cur] == 0x3C || buf[cur] == 0x29 || buf[cur] == 0x28
            || buf[cur] == 0x2C || buf[cur] == 0x13 || buf[cur] == 0x05
            || buf[cur] == 0x12 || buf[cur] == 0x08 || buf[cur] == 0x2B
            || buf[cur] == 0x11 || buf[cur] == 0xFF))
        {
          ps.repeatTo(dbcsBytes, codepage.sb2uni(c), bufferAddr, false);
        }
        else if (codepage.IsDBCSEBCDICChar(dbcsBytes))
        {
          ps.repeatTo(dbcsBytes, codepage.db2uni(dbcsBytes), bufferAddr, true);
          cur++;
          sflen--;
          if (wsflen > 0) wsflen--;
        }
        else if ((dbcsBytes[0] == 0 && dbcsBytes[1] == 0)
            || (dbcsBytes[0] == 0 && dbcsBytes[1] == 0x0C)
            || (dbcsBytes[0] == 0 && dbcsBytes[1] == 0x0D)
            || (dbcsBytes[0] == 0 && dbcsBytes[1] == 0x15)
            || (dbcsBytes[0] == 0 && dbcsBytes[1] == 0x19))
        {

          ps.repeatTo(dbcsBytes, buf[cur], bufferAddr, true);
          cur++;
          sflen--;
          if (wsflen > 0) wsflen--;
        }
        else if (dbcsBytes[0] == 0 && dbcsBytes[1] == 0x1C)
        {
          // These two pairs overwrite the second byte in buf with a fixed value before passing it
          // as the character.
          buf[cur] = 10012;
          ps.repeatTo(dbcsBytes, buf[cur], bufferAddr, true);
          cur++;
          sflen--;
          if (wsflen > 0) wsflen--;
        }
        else if (dbcsBytes[0] == 0 && dbcsBytes[1] == 0x1E)
        {
          buf[cur] = 10014;
          ps.repeatTo(dbcsBytes, buf[cur], bufferAddr, true);
          cur++;
          sflen--;
          if (wsflen > 0) wsflen--;
        }
        else if (c == 0x1C)
        {
          // Single 0x1C and 0x1E are written as '*' and ';'.
          ps.repeatTo(dbcsBytes, (short) '*', bufferAddr, false);
        }
        else if (c == 0x1E)
        {
          ps.repeatTo(dbcsBytes, (short) ';', bufferAddr, false);
        }
        else
        {
          ps.repeatTo(dbcsBytes, codepage.sb2uni(c), bufferAddr, false);
        }
      }
      else
      {
        dbcsBytes[0] = (byte) c;
        dbcsBytes[1] = 0;
        if (c == 0x1C)
        {
          ps.repeatTo(dbcsBytes, (short) '*', bufferAddr, false);
        }
        else if (c == 0x1E)
        {
          ps.repeatTo(dbcsBytes, (short) ';', bufferAddr, false);
        }
        else
        {
          ps.repeatTo(dbcsBytes, codepage.sb2uni(c), bufferAddr, false);
        }
      }
      state = st_ord;
      break;

    case st_ge2:

      if (ps.isGraphicsEscapeTableUsed())
        ps.writeChar(c, CodePage.ebc2geuni[c], bufferAddr);
      else
        ps.writeChar(c, CodePage.ebc2ge[c], bufferAddr);
      state = st_ord;
      break;

    // After 0x2B only 0x5C continues; its next byte picks st_mouse, which consumes one byte and
    // returns to orders, or st_image. Any other byte drops the record.
    case st_xant:
      if (c == 0x5C) state = st_xf;
      else
        state = st_eor;
      break;

    case st_xf:
      switch (c)
      {
      case 0x01:
        state = st_mouse;
        break;

      case 0x02:
        state = st_image;
        break;

      default:
        state = st_eor;
        break;
      }
      break;

    case st_mouse:

      state = st_ord;
      break;

    // attrCount type-value pairs follow; with zero pairs the field attribute is written at once.
    case st_sfe:
      ps.initSFEAttribute();
      attrCount = c;

      if (attrCount > 0) state = st_av;
      else
      {
        ps.writeAttribute();
        state = st_ord;
      }
      break;

    case st_av:
      attrType = (char) c;
      state = st_val;
      break;

    // In ascii_mode values of attribute types up to 192 are converted to EBCDIC, and a type 67
    // value of 0 is not applied in DBCS sessions outside pair mode. Example: a count of 2 goes av,
    // val, av, val, then writes the attribute and returns to st_ord.
    case st_val:
      if (ascii_mode && attrType <= 192) c = asciiToEbcdic[c];

      boolean isCursor = false;
      if (attrType == 67 && c == 0)
      {
        isCursor = true;
      }

      // attrPairMode, set by the 0x2C order, uses the three-argument form and closes with a call
      // passing true instead of writeAttribute; it is cleared after the last pair.
      if (attrPairMode)
        ps.setExtendedAttribute((short) attrType, c, false);
      else
      if (!(codepage.IsDBCSsession() && isCursor))
        ps.setExtendedAttribute((short) attrType, c);

      attrCount--;
      if (attrCount > 0)
      {
        state = st_av;
      }
      else
      {
        if (attrPairMode)
          ps.setExtendedAttribute((short) attrType, c, true);
        else
          ps.writeAttribute();
        state = st_ord;
        attrPairMode = false;
      }
      break;

    // Sets one character attribute for the text that follows.
    case st_sa:
      attrType = (char) c;
      state = st_sa_val;
      break;

    case st_sa_val:
      ps.setAttribute((short) attrType, c);
      state = st_ord;
      break;

    case st_mf:
      attrCount = c;
      attrPairMode = true;
      if (attrCount > 0)
      {
        state = st_av;
      }
      else
      {
        ps.writeAttribute(false);
        state = st_ord;
        attrPairMode = false;
      }
      break;

    // Drops the remainder of the record whatever the byte is, and the next record starts at
    // st_init.
    case st_eor:
      counter = 0;
      state = st_init;
      if (c == 0xFF) return size;
      else
        return size;

    default:
      break;
    }

    return cur;
  }

  /**
   * Applies the WCC bits at once, except unlocking: the restore bit only marks unlock_pending and
   * aidUnlockPending and resets the aid, and endOfRecord does the unlock. Modified flags are reset
   * only for 0x01, 0xF1 or '1'; the reset bit clears reply mode, altSizeFlag and extendedAddr only
   * for 0x05, 0xF5, 0x0D and 0x7E outside structured fields.
   */
  protected void processWCC(short c)
  {
    if ((c & WCC_ALARM) > 0)
    {
      ps.ringBell(true);
    }
    if ((c & WCC_RESTORE) > 0)
    {
      unlock_pending = true;
      aidUnlockPending = true;
      aid = (ascii_mode ? (short) 0x2D : (short) 0x60);
    }
    if ((c & WCC_RMDT) > 0)
    {
      if ((commandCode == 0x01) || (sf && commandCode == 0xF1)
          || commandCode == 0xF1 || commandCode == '1')
        ps.reset_mdt();
    }
    if (((c & 0x40) > 0)
        && (!sf)
        && (commandCode == 0x05 || commandCode == 0xF5
            || commandCode == 0x0D || commandCode == 0x7E))
    {
      replyMode = 0;
      altSizeFlag = false;
      extendedAddr = 0;
    }

  }

  /**
   * One step of a structured-field body. state is st_init at each new field id and otherwise names
   * the field step; states with no case here belong to process3270DS. The default return consumes
   * one byte.
   */
  protected int processWSFfid(short buf[], int start, int size)
  {
    int cur = start;
    int sflen = size - start;
    cur++;
    sflen--;
    int partialcount;

    switch (state)
    {
    // Ids that carry a partition id continue in st_wsfpid; SF_ERASE reads its mode byte, and
    // SF_LOADPS and unknown ids are skipped.
    case st_init:
      order = (char) buf[start];
      switch (order)
      {
      case SF_READ:
        state = st_wsfpid;
        break;

      case SF_ERASE:
        state = st_wsferase;
        break;

      case SF_LOADPS:
        state = st_wsfskip;
        if (!graphics) ;
        break;

      case SF_SETREPLY:
        state = st_wsfpid;
        break;

      case SF_CREATE:
        state = st_wsfpid;
        break;

      case SF_TWO:
        state = st_wsftwo;
        break;

      case SF_O3270DS:
        state = st_wsfpid;
        break;

      case SF_SCS:
        state = st_wsfpid;
        break;

      case SF_HFTP:
        state = st_hftp;
        break;

      default:

        state = st_wsfskip;

      }

      break;

    // order still holds the field id, or the second id from st_wsftwo, and picks the body step.
    // The object codes also set objectPending so processGraphicsObject creates a new object.
    case st_wsfpid:
      partid = (char) buf[start];
      switch (order)
      {
      case SF_READ:
        if (partid != PID_FF) ;
        state = st_wsfrp;
        break;

      case SF_SETREPLY:
        if (partid != PID_00) ;
        state = st_wsfsrm;
        break;

      case SF_CREATE:
        if (partid != PID_00) ;
        state = st_create;
        break;

      case SF2_OBJDATA:
      case SF2_OBJPICT:
      case SF2_OBJCONTROL:
        if (partid != PID_00) ;
        state = st_wsfgraph;
        objectPending = true;
        break;

      case SF_O3270DS:
        if (partid != PID_00) ;
        state = st_3270ds;
        break;

      case SF_SCS:
        if (partid != PID_00) ;
        state = st_wsfscs;
        break;

      case SF2_BEGIN:
        if (partid != PID_00) ;
        state = st_wsffile;
        break;

      default:

        state = st_wsfskip;

      }
      break;

    // The keyboard is locked here unless contention resolution is negotiated, and endOfRecord
    // unlocks it. RP_QUERY marks codes through set3270ReplyCodes, masks them with queryEquiv and
    // sends. wsflen is zeroed so processWSF's decrement takes it below 0: the rest of the record
    // then reaches st_eor, and endOfRecord resets both state fields.
    case st_wsfrp:
      aidResponding = true;

      if (session.getContentionResolution() == false) ps.lockKeyboard(7);

      order = (char) buf[start];
      switch (order)
      {
      case RP_QUERY:

        if (iHostTransferState == 1)
        {
          hftp.readPartitionWithQueryReceived();
        }
        set3270ReplyCodes();
        qr_AND(qreplylist, queryEquiv, qreplylist.length);

        newreply_send(altcols, altrows, graphics, qreplylist);
        replyPending = true;

        wsflen = 0;
        state = st_eor;
        break;

      case RP_QUERYLIST:
        // A query list starts from all flags off; st_wsfrpq and st_wsfrpql then mark what to send.
        qr_set(qreplylist, RPQL_SEND_NO, qreplylist.length);
        state = st_wsfrpq;

        break;

      // RP_RMA and RP_RM switch the aid to 0x61 before reading; RP_RB keeps the current aid and
      // sends the whole buffer.
      case RP_RMA:
        aid = 0x61;
        partialcount = ps.GetCursorPos() - 1;
        sendBuffer(aid, partialcount, 14);
        wsflen = 0;
        state = st_eor;
        break;

      case RP_RB:

        partialcount = ps.GetCursorPos() - 1;
        sendBuffer(aid, partialcount, 29);
        wsflen = 0;
        state = st_eor;
        break;

      case RP_RM:
        aid = 0x61;
        partialcount = ps.GetCursorPos() - 1;
        sendAid(aid, partialcount);
        wsflen = 0;
        state = st_eor;
        break;

      default:
        break;

      }
      break;

    case st_wsferase:
      cur = processSetPartitionMode(buf, start, size);
      break;

    case st_wsfsrm:
      cur = processSetReplyMode(buf, start, size);
      break;

    // Resets state and falls into default, so the byte after the partition id is read as a 3270
    // command and later body bytes keep going to process3270DS.
    case st_3270ds:
      state = st_init;

    default:
      cur = process3270DS(buf, start, size);
      break;

    case st_wsfgraph:
      cur = processGraphicsObject(buf, start, size);
      break;

    // Skips the rest of the field. Example: with wsflen 4 and ten bytes after the current one, cur
    // jumps three more and wsflen 1 lets processWSF close the field. With wsflen 10 and only five
    // bytes after the current one, all are consumed and wsflen becomes 5, and processWSF leaves 4
    // for the next buffer.
    case st_wsfskip:

      if (sflen >= wsflen - 1)
      {
        cur += (wsflen - 1);
        sflen -= (wsflen - 1);
        wsflen = 1;
      }
      else
      {
        wsflen -= sflen;
        cur = size;
        sflen = 0;
      }
      break;

    // Without hftp only the current byte is consumed.
    case st_hftp:
      if (hftp != null)
      {
        cur = processFileXfer(buf, start, size);
      }
      break;

    // The second id byte; the partition id is read afterwards in st_wsfpid.
    case st_wsftwo:
      order = (char) buf[start];
      switch (order)
      {
      case SF2_SETMSR:
      case SF2_DEST:
      case SF2_SELCOLOR:
      case SF2_LDCOLOR:
      case SF2_LDLINE:
      case SF2_MODPART:
      case SF2_OEM:
      case SF2_CHAIN:
      case SF2_TEXT:
      case SF2_IPDS:
      case SF2_SETPRINT:
      case SF2_TYPE1:
        state = st_wsfskip;
        break;

      case SF2_OBJDATA:
      case SF2_OBJPICT:
      case SF2_OBJCONTROL:
        if (graphics)
          state = st_wsfpid;
        else
          state = st_wsfskip;
        break;

      case SF2_BEGIN:
        state = st_wsfpid;
        break;

      default:
        break;
      }
      break;

    case st_wsffile:
      cur = processFileData(buf, start, size);
      break;

    case st_wsfscs:
      cur = processSCSData(buf, start, size);
      break;

    case st_create:
      cur = processCreatePartition(buf, start, size);
      break;

    // Decides whether a code list follows. With a known length, more than one byte left means
    // codes follow; with zero length bytes, any bytes left in the buffer do. Otherwise the reply
    // goes out now, and for zero-length fields only while EndOfRecord is true. RPQL_QE_LIST first
    // marks codes masked by queryEquiv; RPQL_QUERY_ALL marks them unmasked and replies at once.
    case st_wsfrpq:

      ql_type = (char) (buf[start] & RPQL_MASK);
      switch (ql_type)
      {
      case RPQL_LIST_ONLY:
        if (wsfvalid)
        {
          if (wsflen > 1)
            state = st_wsfrpql;
          else
          {
            // With no codes listed all flags are still off from qr_set, so newreply_send falls
            // back to its single default reply.
            newreply_send(altcols, altrows, graphics, qreplylist);
            replyPending = true;
            wsflen = 0;
            state = st_eor;
          }
        }
        else
        {
          if (sflen > 0)
            state = st_wsfrpql;
          else if (EndOfRecord)
          {
            newreply_send(altcols, altrows, graphics, qreplylist);
            replyPending = true;
            wsflen = 0;
            state = st_eor;
          }
        }
        break;

      case RPQL_QE_LIST:
        set3270ReplyCodes();
        qr_AND(qreplylist, queryEquiv, qreplylist.length);
        replyPending = true;
        if (wsfvalid)
        {
          if (wsflen > 1)
            state = st_wsfrpql;
          else
          {
            newreply_send(altcols, altrows, graphics, qreplylist);
            replyPending = true;
            wsflen = 0;
            state = st_eor;
          }
        }
        else
        {
          if (sflen > 0)
            state = st_wsfrpql;
          else if (EndOfRecord)
          {
            newreply_send(altcols, altrows, graphics, qreplylist);
            replyPending = true;
            wsflen = 0;
            state = st_eor;
          }
        }
        break;

      case RPQL_QUERY_ALL:
        set3270ReplyCodes();
        newreply_send(altcols, altrows, graphics, qreplylist);
        replyPending = true;
        wsflen = 0;
        state = st_eor;
        break;

      default:
        break;
      }
      break;

    // Each body byte is one requested code, marked only if qr_check3270Code accepts it; state
    // stays here until the last code, when wsflen is 1. Example: two codes arrive with wsflen 2
    // and then 1, and the reply is sent after the second.
    case st_wsfrpql:
      qr_code = (char) buf[start];
      if (qr_check3270Code(qr_code)) qr_update(qreplylist, qr_code, RPQL_SEND_YES,
          qreplylist.length);
      if (wsfvalid)
      {
        if (wsflen > 1) ;
        else
        {
          newreply_send(altcols, altrows, graphics, qreplylist);
          replyPending = true;
          wsflen = 0;
          state = st_eor;
        }
      }
      else
      {
        if (sflen == 0 && EndOfRecord)
        {
          newreply_send(altcols, altrows, graphics, qreplylist);
          replyPending = true;
          wsflen = 0;
          state = st_eor;
        }
      }
      break;
    }

    return cur;
  }

  /**
   * hftp.acceptData returns the position its data ends at. Within the buffer the field is done and
   * wsflen 1 lets processWSF close it; beyond it wsflen becomes ret - size + 1. Example: size 100
   * and ret 130 leave 31, and 30 after processWSF.
   */
  protected int processFileXfer(short buf[], int start, int size)
  {
    int cur = start;
    int sflen = size - start;
    cur++;
    sflen--;
    int ret = hftp.acceptData(buf, wsflen, cur - 1, size);
    if (ret <= size)
    {
      wsflen = 1;
      cur = ret;
      sflen = size - ret;
    }
    else
    {
      wsflen = ret - (size) + 1;
      sflen = 0;
      cur = size;
    }
    return cur;
  }

  /**
   * Passes a graphics object to ps.graphicsServices, through a method looked up once. When the
   * rest of the field is in this buffer, the object is created or extended with wsflen bytes, the
   * method is invoked and wsflen set to 1; otherwise the bytes present, sflen + 1 from start, are
   * handed over and wsflen keeps the remainder. objectPending is cleared so later segments append
   * instead of creating.
   */
  protected int processGraphicsObject(short buf[], int start, int size)
  {
    int pos = start;
    int sflen = size - start;
    pos++;
    sflen--;

    if (objectMethod == null)
    {
      try
      {
        objectMethod = Class.forName("").getMethod(
            "",
            (objectCtrlClass == null) ? (objectCtrlClass = loadClass(""))
                : objectCtrlClass);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    ps.setGraphicsActive(true);

    if (sflen >= wsflen - 1)
    {
      if (objectPending)
      {
        createObjectCtrl(buf, order, start, wsflen, wsflen);
      }
      else
        objectCtrl.AppendObject(buf, start, wsflen);

      Object[] parameters =
      { objectCtrl};
      try
      {
        objectMethod.invoke(ps.graphicsServices, parameters);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      sflen -= (wsflen - 1);
      pos += (wsflen - 1);
      wsflen = 1;
    }
    else
    {
      if (objectPending)
      {
        createObjectCtrl(buf, order, start, wsflen, sflen + 1);
      }
      else
        objectCtrl.AppendObject(buf, start, sflen + 1);

      wsflen -= sflen;
      sflen = 0;
      pos = size;
    }

    objectPending = false;
    return pos;
  }

  /**
   * Creates the object by reflection and gives it the buffer, the field id, the start, the whole
   * field length and the bytes available now; on failure objectCtrl keeps its previous object.
   */
  private void createObjectCtrl(short buf[], char oprtr, int pos, int wsflen, int count)
  {
    try
    {
      objectCtrl = (ObjectCtrlIntf) Class.forName("").newInstance();
      objectCtrl.init(buf, oprtr, pos, wsflen, count);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Consumes only the current byte; the rest of the body returns here one byte per call while
   * processWSF counts wsflen down.
   */
  protected int processSCSData(short buf[], int start, int size)
  {

    int pos = start;
    pos++;
    return pos;
  }

  protected int processFileData(short buf[], int start, int size)
  {

    int pos = start;
    pos++;

    return pos;
  }

  /**
   * Sets the flag of the first element with the given code and reports whether one was found.
   * Codes compare as bytes because qr_elem stores them signed: QR_SUMMARY 0x80 is stored as -128,
   * and (byte) 0x80 is -128 too.
   */
  protected boolean qr_update(qr_elem qrlist[], char replytype, short sendflag, int lengthofsla)
  {
    boolean found = false;

    for (int i = 0; i < lengthofsla; i++)
    {
      if (qrlist[i].qr_type == (byte) replytype)
      {
        qrlist[i].qr_send_flag = (byte) sendflag;
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * Sets every flag in the first lengthofsla elements.
   */
  protected void qr_set(qr_elem qrlist[], short sendflag, int lengthofsla)
  {
    for (int i = 0; i < lengthofsla; i++)
    {
      qrlist[i].qr_send_flag = (byte) sendflag;
    }
  }

  /**
   * Decides which codes a host list may request: a fixed set always, QR_FIELDOUTL and QR_DBCSASIA
   * only in DBCS sessions, QR_DISTDATAM only with iHostTransferState 1, and graphics codes only
   * with graphics. QR_BEGIN_END and QR_DEVCHAR have no case, so a list can never request them.
   */
  protected boolean qr_check3270Code(char replycode)
  {
    boolean valid = false;

    switch (replycode)
    {
    case QR_SUMMARY:
    case QR_USABLEAREA:
    case QR_ALPHAPART:
    case QR_CHARSETS:
    case QR_COLOR:
    case QR_HIGHLIGHT:
    case QR_REPLYMODES:
    case QR_AUXDEVICE:
    case QR_IMPPART:
    case QR_TRANSPAR:
      valid = true;
      break;

    case QR_FIELDOUTL:
    case QR_DBCSASIA:

      if (codepage.IsDBCSsession()) valid = true;
      break;

    case QR_DISTDATAM:

      if (iHostTransferState == 1) valid = true;
      break;

    case QR_SEGMENT:
    case QR_PROCEDURE:
    case QR_LINETYPE:
    case QR_PORT:
    case QR_GRCOLOR:
    case QR_GRSYMSET:

      if (graphics) valid = true;
      break;
    }
    return valid;
  }

  public void endOfRecord()
  {
    /*
     * If we have a pending unlock and (Contention Res is not negotied and we are not responding to an
     * AID), unlock the keyboard and reset the pending flag.
     */

    if (unlock_pending && session.getContentionResolution() == false && !aidResponding)
    {
      ps.unlockKeyboard(7);

      if (autoSysUnlock)
      {
        ps.unlockKeyboard(8);
        aidUnlockPending = false;
      }
      unlock_pending = false;
    }

    /*
     * If we were waiting for an AID unlock and (Contention Res is not negotied and we are not responding
     * to an AID), unlock the keyboard and reset the pending AID flag.
     */
    if (aidUnlockPending && session.getContentionResolution() == false && !aidResponding)
    {
      ps.unlockKeyboard(8);
      aidUnlockPending = false;
    }

    /*
     * If contention resolution is negotiated and the header requested it, unlock the keyboard.
     * The request flags are reset to their initial state in any case.
     */
    if (session.getContentionResolution() && rmdtFlag && !aidResponding)
    {
      ps.unlockKeyboard(7);
      rmdtFlag = false;
      unlock_pending = false;

      if (restoreFlag) ps.setModifyPS(false);

      if (aidUnlockPending || restoreFlag) ps.unlockKeyboard(8);

      restoreFlag = false;
      aidUnlockPending = false;

      // When ps notifies only on unlock, the event for this record is dispatched here.
      if (ps.isNotifyPSEventsOnOIAUnlockOnly()) super.getPSDispatcher().dispatchEvent(
          new ECLPSEvent(ps, 1));
    }

    // Parsing state is reset only when no structured field is still counting down, so a field
    // continuing in the next record keeps its state and wsflen.
    if (wsflen <= 0)
    {
      state = st_init;
      wsf_state = st_init;
      wsflen = 0;
    }

    // The flags from this record are cleared whatever branch ran above.
    aidResponding = false;

    unlock_pending = false;
    rmdtFlag = false;
    restoreFlag = false;

    // Graphics stay active only while an object is still waiting to be created.
    if (graphics)
    {
      if (!objectPending)
      {
        ps.setGraphicsActive(false);
      }
    }
  }

  /**
   * Builds the reply with addReply, which counts each entry in the trailer, from a base set plus
   * graphics, DBCS and file-transfer entries chosen by the same tests set3270ReplyCodes uses, then
   * sends it with 0xFF doubling.
   */
  protected void reply_send(int altCols, int altRows, boolean GRAPHICS_MODE)
  {
    QueryReplyObject qrobj = new QueryReplyObject(this);

    qrobj.addReply("");
    qrobj.addReply("");
    qrobj.addReply("");
    qrobj.addReply("");
    qrobj.addReply("");
    qrobj.addReply("");
    qrobj.addReply("");

    if (GRAPHICS_MODE)
    {
      qrobj.addReply("");
      qrobj.addReply("");
      qrobj.addReply("");
      qrobj.addReply("");
      qrobj.addReply("");
      qrobj.addReply("");

      if (codepage.IsDBCSsession())
      {
        qrobj.addReply("");
      }
      else
      {
        qrobj.addReply("");
      }
    }

    if (codepage.IsDBCSsession())
    {
      qrobj.addReply("");
      qrobj.addReply("");
      qrobj.addReply("");
    }
    else
    {
      qrobj.addReply("");
    }

    if (iHostTransferState == 1)
    {
      qrobj.addReply("");
    }

    byte[] buffer = qrobj.getBytes();

    sendData(true, buffer, buffer.length );

  }

  /**
   * Adds one reply per flagged element, in array order, through addReplyNew, so no trailer is
   * appended; if none is flagged a single fallback reply is sent. qr_code is overwritten with each
   * element's code. The QR_DISTDATAM entry carries the MTU size from session.GetXfer().
   */
  protected void newreply_send(int altCols, int altRows, boolean GRAPHICS_MODE, qr_elem elemlist[])
  {

    QueryReplyObject qrobj = new QueryReplyObject(this);
    boolean noneSent = true;

    for (int i = 0; i < elemlist.length; i++)
    {
      if (elemlist[i].qr_send_flag == RPQL_SEND_YES)
      {
        qr_code = (char) (elemlist[i].qr_type & 0xFF);

        noneSent = false;

        switch (qr_code)
        {

        case QR_SUMMARY:

          if (is_printer_session)
          {
            if (codepage.IsDBCSsession())
            {
              qrobj.addReplyNew("");
            }
            else
            {
              qrobj.addReplyNew("");
            }
          }
          else
          {
            if (codepage.IsDBCSsession())
            {
              qrobj.addReplyNew("");
            }
            else
            {
              qrobj.addReplyNew("");
            }
          }
          break;

        case QR_USABLEAREA:
          qrobj.addReplyNew("");
          break;

        case QR_ALPHAPART:
          qrobj.addReplyNew("");
          break;

        case QR_CHARSETS:
          if (codepage.IsDBCSsession())
          {
            qrobj.addReplyNew("");
          }
          else
          {
            qrobj.addReplyNew("");
          }
          break;

        case QR_COLOR:
          qrobj.addReplyNew("");
          break;

        case QR_HIGHLIGHT:
          qrobj.addReplyNew("");
          break;

        case QR_REPLYMODES:
          qrobj.addReplyNew("");
          break;

        case QR_FIELDOUTL:
          qrobj.addReplyNew("");
          break;

        case QR_DBCSASIA:
          qrobj.addReplyNew("");
          break;

        case QR_DISTDATAM:

          qrobj.addReplyNew(qrobj.insertMTUSize("", session.GetXfer().GetMTUSize()));
          break;

        case QR_AUXDEVICE:
          qrobj.addReplyNew("");
          break;

        case QR_BEGIN_END:
          qrobj.addReplyNew("");
          break;

        case QR_DEVCHAR:
          qrobj.addReplyNew("");
          break;

        case QR_IMPPART:
          qrobj.addReplyNew("");
          break;

        case QR_TRANSPAR:
          qrobj.addReplyNew("");
          break;

        case QR_SEGMENT:
          qrobj.addReplyNew("");
          break;

        case QR_PROCEDURE:
          qrobj.addReplyNew("");
          break;

        case QR_LINETYPE:
          qrobj.addReplyNew("");
          break;

        case QR_PORT:
          qrobj.addReplyNew("");
          break;

        case QR_GRCOLOR:
          qrobj.addReplyNew("");
          break;

        case QR_GRSYMSET:
          if (codepage.IsDBCSsession())
          {
            qrobj.addReplyNew("");
          }
          else
          {
            qrobj.addReplyNew("");
          }
          break;

        default:
          System.out.println("" + qr_code);
          break;
        }

      }
    }

    if ((noneSent == true))
    {
      qrobj.addReplyNew("");
    }

    byte[] buffer = qrobj.getBytesNew();

    sendData(true, buffer, buffer.length );
  }

  /**
   * Only turns flags on, so flags already set stay set. The base codes are always marked;
   * graphics, DBCS and host-transfer codes only under their conditions.
   */
  protected void set3270ReplyCodes()
  {
    qr_update(qreplylist, (char) QR_SUMMARY, RPQL_SEND_YES, qreplylist.length);
    qr_update(qreplylist, (char) QR_USABLEAREA, RPQL_SEND_YES, qreplylist.length);
    qr_update(qreplylist, (char) QR_IMPPART, RPQL_SEND_YES, qreplylist.length);
    qr_update(qreplylist, (char) QR_COLOR, RPQL_SEND_YES, qreplylist.length);
    qr_update(qreplylist, (char) QR_HIGHLIGHT, RPQL_SEND_YES, qreplylist.length);
    qr_update(qreplylist, (char) QR_REPLYMODES, RPQL_SEND_YES, qreplylist.length);
    qr_update(qreplylist, (char) QR_TRANSPAR, RPQL_SEND_YES, qreplylist.length);
    qr_update(qreplylist, (char) QR_AUXDEVICE, RPQL_SEND_YES, qreplylist.length);
    qr_update(qreplylist, (char) QR_CHARSETS, RPQL_SEND_YES, qreplylist.length);
    qr_update(qreplylist, (char) QR_ALPHAPART, RPQL_SEND_YES, qreplylist.length);
    if (graphics)
    {
      qr_update(qreplylist, (char) QR_SEGMENT, RPQL_SEND_YES, qreplylist.length);
      qr_update(qreplylist, (char) QR_PROCEDURE, RPQL_SEND_YES, qreplylist.length);
      qr_update(qreplylist, (char) QR_LINETYPE, RPQL_SEND_YES, qreplylist.length);
      qr_update(qreplylist, (char) QR_PORT, RPQL_SEND_YES, qreplylist.length);
      qr_update(qreplylist, (char) QR_GRCOLOR, RPQL_SEND_YES, qreplylist.length);
      qr_update(qreplylist, (char) QR_GRSYMSET, RPQL_SEND_YES, qreplylist.length);
    }
    if (codepage.IsDBCSsession())
    {
      qr_update(qreplylist, (char) QR_FIELDOUTL, RPQL_SEND_YES, qreplylist.length);
      qr_update(qreplylist, (char) QR_DBCSASIA, RPQL_SEND_YES, qreplylist.length);
    }
    if (iHostTransferState == 1)
    {
      qr_update(qreplylist, (char) QR_DISTDATAM, RPQL_SEND_YES, qreplylist.length);
    }
  }

  /**
   * Clears each flag in list1 that differs from the flag at the same index in list2; since flags
   * are 0 or 1, a YES survives only where list2 also says YES.
   */
  protected void qr_AND(qr_elem list1[], qr_elem list2[], int size)
  {
    for (int i = 0; i < size; i++)
    {
      if (list1[i].qr_send_flag != list2[i].qr_send_flag)
      {
        list1[i].qr_send_flag = (byte) RPQL_SEND_NO;
      }
    }
  }

  /**
   * Builds a read reply capped near 8192 bytes: the aid, the cursor address, then content chosen
   * by ib. ib 14 and 17 send each modified field as 0x11, the address after its attribute and its
   * nonzero characters; ib 29 sends every field with its attribute. With no fields at all the
   * whole buffer is sent, keeping zero bytes only for ib 29.
   */
  void sendBuffer(short iaid, int partialcount, int ib)
  {
    int sb = 0;
    int slen = 0;
    int limit = 8192;

    byte[] buf = new byte[limit + 10];

    buf[sb++] = (byte) iaid;

    if (!ascii_mode)
    {
      // Example: cursor 1000 on a 1920 screen sends table[15] and table[40], since 1000 = 15 * 64
      // + 40; screens of 4095 positions or more, or extended addressing, send the high and low
      // bytes.
      if (extendedAddr == 0)
      {
        if (bufferSize < 4095)
        {
          buf[sb++] = (byte) ebcdicAddrTable[(partialcount >> 6) & 0x3F];
          buf[sb++] = (byte) ebcdicAddrTable[(partialcount) & 0x3F];
        }
        else
        {
          buf[sb++] = (byte) (partialcount >> 8);
          buf[sb++] = (byte) (partialcount);
        }
      }
      else
      {
        buf[sb++] = (byte) (partialcount >> 8);
        buf[sb++] = (byte) (partialcount);
      }
    }
    else
    {
      buf[sb++] = (byte) asciiAddrTable[(partialcount >> 6) & 0x3F];
      buf[sb++] = (byte) asciiAddrTable[(partialcount) & 0x3F];
    }

    short extatt[] = new short[bufferSize];
    byte extatt_outbound[] = new byte[30];

    short lastsa = 0;
    short sastr = 0;
    int realcount = 0;
    boolean callHighlight = false;
    boolean callColor = false;

    // Reply mode 2 adds character attributes: before each character, ps.generateInboundSA gets the
    // attribute of the previous character and of this one and returns any bytes to insert.
    if (replyMode == 2)
    {
      extatt = ps.getCharAttrBuffer();
      if (replyFlags[2] == 1) callColor = true;
      if (replyFlags[1] == 1) callHighlight = true;
    }

    int fp = ps.firstField();

    if (fp == -1)
    {

      short fieldBuf[] = new short[bufferSize];
      fieldBuf = ps.getBuffer();

      for (int bl = 0; bl < bufferSize; bl++)
      {
        if (ib == 29 || fieldBuf[bl] != 0)
        {

          if (replyMode == 2)
          {

            short tmp = lastsa;
            lastsa = extatt[bl];

            byte[] out = ps.generateInboundSA(tmp, lastsa, callColor, callHighlight);
            if (out.length != 0) for (int xx = 0; xx < out.length; xx++)
              buf[sb++] = out[xx];
          }
          // 0x08 goes before each position ps marks as APL.
          if (ps.isAPL(bl)) buf[sb++] = (byte) 0x8;
          buf[sb++] = (byte) fieldBuf[bl];
        }
      }

    }
    else
    {

      short fieldBuf[] = new short[bufferSize];
      int pos;

      switch (ib)
      {
      case 14:
      case 17:
        fp = ps.firstModifiedField();
        while (fp != -1)
        {
          buf[sb++] = (byte) 0x11;
          if (!ascii_mode)
          {
            if (extendedAddr == 0)
            {
              if (bufferSize < 4095)
              {
                // The address sent is the first data position after the attribute, wrapping: an
                // attribute at 1919 on a 1920 screen gives 0.
                buf[sb++] = (byte) ebcdicAddrTable[((fp + 1) % bufferSize) >> 6 & 0x3F];
                buf[sb++] = (byte) ebcdicAddrTable[(fp + 1) % bufferSize & 0x3F];
              }
              else
              {
                buf[sb++] = (byte) ((fp + 1) % bufferSize >> 8);
                buf[sb++] = (byte) ((fp + 1) % bufferSize);
              }
            }
            else
            {
              buf[sb++] = (byte) ((fp + 1) % bufferSize >> 8);
              buf[sb++] = (byte) ((fp + 1) % bufferSize);
            }
          }
          else
          {
            buf[sb++] = (byte) asciiAddrTable[((fp + 1) % bufferSize) >> 6 & 0x3F];
            buf[sb++] = (byte) asciiAddrTable[(fp + 1) % bufferSize & 0x3F];
          }

          fieldBuf = ps.getFieldContents(fp);
          if (fieldBuf != null)
          {

            for (int bl = 0; bl < fieldBuf.length; bl++)
            {
              if (fieldBuf[bl] != 0)
              {
                if (replyMode == 2)
                {

                  short tmp = lastsa;
                  lastsa = extatt[(fp + bl + 1) % bufferSize];

                  byte[] out = ps.generateInboundSA(tmp, lastsa, callColor, callHighlight);
                  if (out.length != 0) for (int xx = 0; xx < out.length; xx++)
                    buf[sb++] = out[xx];
                }
                if (ps.isAPL((fp + 1 + bl) % bufferSize)) buf[sb++] = (byte) 0x8;

                buf[sb++] = (byte) fieldBuf[bl];
              }
            }

          }
          fp = ps.nextModifiedField(fp);
        }

        break;

      // Data before the first field is read through ps.GetScreen and sent position by position;
      // realcount then counts positions sent, so the loop stops once the whole screen is covered
      // or the buffer nears limit.
      case 29:

        pos = 0;

        if (fp > 0)
        {
          pos = fp;

          char mystring[] = new char[pos + 1];

          try
          {
            ps.GetScreen(mystring, bufferSize, 1, pos, 128);
          }
          catch (ECLErr ex)
          {
          }

          realcount = 0;
          for (int x = 0; x < pos; x++)
          {

            if (replyMode == 2)
            {

              short tmp = lastsa;
              lastsa = extatt[realcount++];

              byte[] out = ps.generateInboundSA(tmp, lastsa, callColor, callHighlight);
              if (out.length != 0) for (int xx = 0; xx < out.length; xx++)
                buf[sb++] = out[xx];
            }
            if (ps.isAPL(x)) buf[sb++] = (byte) 0x8;

            buf[sb++] = (byte) mystring[x];
          }
          realcount = pos;
        }

        while (fp != -1 && sb < limit && realcount < bufferSize)
        {
          // In any reply mode but 0 the attribute goes out in extended form: 0x29, or 0x10 in
          // ascii_mode, the pair count from ps.getExtFieldAttrs, then each type with its value
          // converted through attr_conversion_table. Mode 0 sends the ib byte and the converted
          // attribute.
          if (replyMode != 0)
          {
            if (ascii_mode) buf[sb++] = 0x10;
            else
              buf[sb++] = 0x29;
            byte extfieldatt_ebc[] = new byte[bufferSize];
            byte extfieldatt_ebc_out[] = ps.getExtFieldAttrs(fp);

            int numpairs = buf[sb++] = extfieldatt_ebc_out[0];
            if (sb + (numpairs * 2) + 1 >= limit) break;
            for (int i = 1; i <= (numpairs * 2);)
            {
              buf[sb++] = extfieldatt_ebc_out[i++];

              byte temp = (byte) (extfieldatt_ebc_out[i++] & 0x3f);
              buf[sb++] = attr_conversion_table[temp];

            }
          }
          else
          {
            buf[sb++] = (byte) ib;
            byte temp = (byte) ((byte) ps.getFieldAttribute(fp) & 0x3F);
            buf[sb++] = attr_conversion_table[temp];
          }
          short fielddata[] = ps.getFieldContents(fp);
          realcount++;
          // Stops before a field whose contents would reach limit, or once every position has been
          // counted.
          if (realcount >= bufferSize || fielddata != null && sb + fielddata.length >= limit) break;
          if (fielddata != null)
          {

            int pp = fp;

            for (int df = 0; df < fielddata.length; df++)
            {
              if (replyMode == 2)
              {
                short tmp = lastsa;
                lastsa = extatt[(++pp) % bufferSize];

                byte[] out = ps.generateInboundSA(tmp, lastsa, callColor, callHighlight);
                if (out.length != 0)
                  for (int out_index = 0; out_index < out.length; out_index++)
                    buf[sb++] = out[out_index];
              }
              if (ps.isAPL((fp + 1 + df) % bufferSize)) buf[sb++] = (byte) 0x8;

              buf[sb++] = (byte) fielddata[df];
              realcount++;
              if (realcount >= bufferSize)
              {
                break;
              }

            }

          }

          fp = ps.nextField(fp);
        }

        break;

      }

    }

    // ascii_mode replies go out without 0xFF doubling or the trailing pair.
    if (!ascii_mode)
    {
      sendData(true, buf, sb);
    }
    else
    {
      sendData(false, buf, sb);
    }

  }

  /**
   * Routes outbound data: a transport listener gets it unchanged in a TransportEvent, eStream
   * false sends it raw, and otherwise every 0xFF is doubled and 0xFF 0xEF appended. Example: 7D FF
   * 40 in a three-byte array has one 0xFF, needs room for six, grows by three, doubles to 7D FF FF
   * 40 and goes out as six bytes.
   */
  protected void sendData( boolean eStream, byte[] buf, int bytesSent)
  {
    byte[] temp;

    int count = 0;

    if ( session.tListener != null )
    {
      session.tListener.transportHandler ( new TransportEvent ( this,
          "", buf, bytesSent ));
    }
    else if ( eStream == false )
    {
      tn.send( buf, bytesSent );
    }
    else
    {
      count = countFF ( buf, bytesSent );

      if ( buf.length < bytesSent + 2 + count )
      {
        temp = sizeuparray ( buf, 2 + count );
        buf = temp;
      }
      bytesSent = doubleFF ( buf, bytesSent );

      buf[bytesSent++] = ( byte ) 0xFF;
      buf[bytesSent++] = ( byte ) 0xEF;

      tn.send( buf, bytesSent );
    }
  }

  /**
   * Doubles each 0xFF in place, moving bytes toward the end from the last one down to the first
   * 0xFF, so the buffer needs count spare bytes after length; returns the new length. Example: A
   * FF B with length 3 becomes A FF FF B, length 4.
   */
  protected int doubleFF ( byte[] buffer, int length )
  {
    int count = 0;
    int index = 0;
    int temp = 0;
    int start = 0;

    for ( int datapos = 0; datapos < length; datapos++ )
    {
      if ( buffer[datapos] == ( byte ) 0xFF )
      {
        if ( start == 0 )
        {
          start = datapos;
        }
        count++;
      }
    }

    if ( count > 0 )
    {
      temp = ( length - 1 ) + count;

      for ( int datapos = length - 1; datapos >= start; datapos-- )
      {
        if ( buffer[datapos] == ( byte ) 0xFF )
          buffer[temp--] = buffer[datapos];
        buffer[temp--] = buffer[datapos];

      }

      return ( length + count );
    }
    else
    {
      return ( length );
    }
  }

  /**
   * Counts the 0xFF bytes among the first length bytes, for sizing the doubled output.
   */
  protected int countFF ( byte[] buffer, int length )
  {
    int count = 0;
    int index = 0;

    for ( int i = 0; i < length; i++ )

    {
      if ( buffer[i] == ( byte ) 0xFF )
      {
        count++;
      }
    }
    return ( count );
  }

  /**
   * Returns a copy with length extra zero bytes at the end; callers must use the returned array.
   */
  protected byte[] sizeuparray ( byte[] buffer, int length )
  {
    byte[] temp = null;

    temp = new byte[( buffer.length + length )];

    for ( int i = 0; i < buffer.length; i++ )
    {
      temp[i] = buffer[i];
    }

    buffer = temp;
    return temp;
  }

  /**
   * Sends an aid and whatever data it needs. The keyboard is locked first, and tn.aidkey can end
   * the call: 1 records the aid only, 3 sends nothing, 2 asks for a full buffer read. In EBCDIC
   * mode aids 0x6D, 0x6C, 0x6E, 0x6B, 0xF0 and 0x7E send only the aid byte, plus the cursor and
   * modified field addresses for 0x7E; other aids read modified fields, ib 17, or the whole
   * buffer. The aid is then recorded and the keyboard unlocked unless contention resolution is
   * negotiated.
   */
  protected void sendAid(short aid, int translated)
  {
    byte[] clientBuffer = new byte[200];
    int cptr = 0;

    if (aid != 0xF0)
    {
      ps.lockKeyboard(7);
    }

    if (commandCode != 0x06 && commandCode != 0xF6)
    {
      ps.lockKeyboard(8);
    }

    boolean markfield = false;

    if (session.tListener == null)
    {
      switch (tn.aidkey(aid))
      {
      case 1:
        setAid(aid);

        return;

      case 2:
        markfield = true;
        break;

      case 3:
        return;
      }
    }

    if (ascii_mode)
    {
      aid = ebcdicToAscii[aid];

      if (!tn.epiTransActive && aid == 0x5F)
      {
        this.setToInitState();

        eclPS.endOfRecord();
        unlock_pending = true;
        endOfRecord();

        eclPS.clearScreen();
      }

      // These ASCII aids send a short message ending in the aid byte, preceded by the cursor and
      // modified field addresses for 0x7E; other ASCII aids read modified fields.
      if (aid == 0x5F || aid == 0x25 || aid == 0x3E || aid == 0x2C || aid == 0x7E)
      {

        if (aid == 0x7E)
        {

          if (extendedAddr == 0)
          {
            if (bufferSize < 4095)
            {
              clientBuffer[cptr++] = (byte) asciiAddrTable[(translated >> 6) & 0x3F];
              clientBuffer[cptr++] = (byte) asciiAddrTable[(translated) & 0x3F];
            }
            else
            {
              clientBuffer[cptr++] = (byte) (translated >> 8);
              clientBuffer[cptr++] = (byte) (translated);
            }
          }
          else
          {
            clientBuffer[cptr++] = (byte) (translated >> 8);
            clientBuffer[cptr++] = (byte) (translated);
          }

          int fp = ps.firstModifiedField();
          while (fp != -1)
          {
            clientBuffer[cptr++] = 0x11;
            if (extendedAddr == 0)
            {
              if (bufferSize < 4095)
              {
                clientBuffer[cptr++] = (byte) asciiAddrTable[((fp + 1) % bufferSize) >> 6 & 0x3F];
                clientBuffer[cptr++] = (byte) asciiAddrTable[((fp + 1) % bufferSize) & 0x3F];
              }
              else
              {
                clientBuffer[cptr++] = (byte) ((fp + 1) % bufferSize >> 8);
                clientBuffer[cptr++] = (byte) ((fp + 1) % bufferSize);
              }
            }
            else
            {
              clientBuffer[cptr++] = (byte) ((fp + 1) % bufferSize >> 8);
              clientBuffer[cptr++] = (byte) ((fp + 1) % bufferSize);
            }
            fp = ps.nextModifiedField(fp);
          }
        }

        clientBuffer[cptr++] = (byte) aid;
        sendData( false, clientBuffer, cptr );
      }
      else
      {
        sendBuffer(aid, translated, 17);
      }

    }
    else
    {

      if (aid == 0x6D || aid == 0x6C || aid == 0x6E || aid == 0x6B || aid == 0xF0 || aid == 0x7E)
      {

        // With a transport and tn.TN3270E_partner set, aid 0xF0 sends the two bytes 0xFF 0xF5 raw
        // instead of an aid.
        if (session.tListener == null && aid == 0xF0 && tn.TN3270E_partner)
        {
          clientBuffer[cptr++] = (byte) 0xFF;
          clientBuffer[cptr++] = (byte) 0xF5;
          sendData( false, clientBuffer, cptr );
        }
        else
        {

          clientBuffer[cptr++] = (byte) aid;

          if (aid == 0x7E)
          {
            if (extendedAddr == 0)
            {
              if (bufferSize < 4095)
              {
                clientBuffer[cptr++] = (byte) ebcdicAddrTable[(translated >> 6) & 0x3F];
                clientBuffer[cptr++] = (byte) ebcdicAddrTable[(translated) & 0x3F];
              }
              else
              {
                clientBuffer[cptr++] = (byte) (translated >> 8);
                clientBuffer[cptr++] = (byte) (translated);
              }
            }
            else
            {
              clientBuffer[cptr++] = (byte) (translated >> 8);
              clientBuffer[cptr++] = (byte) (translated);
            }

            int mdt = ps.firstModifiedField();
            while (mdt != -1)
            {
              clientBuffer[cptr++] = 0x11;
              if (extendedAddr == 0)
              {
                if (bufferSize < 4095)
                {
                  clientBuffer[cptr++] = (byte) ebcdicAddrTable[((mdt + 1) % bufferSize) >> 6 & 0x3F];
                  clientBuffer[cptr++] = (byte) ebcdicAddrTable[((mdt + 1) % bufferSize) & 0x3F];
                }
                else
                {
                  clientBuffer[cptr++] = (byte) ((mdt + 1) % bufferSize >> 8);
                  clientBuffer[cptr++] = (byte) ((mdt + 1) % bufferSize);
                }
              }
              else
              {
                clientBuffer[cptr++] = (byte) ((mdt + 1) % bufferSize >> 8);
                clientBuffer[cptr++] = (byte) ((mdt + 1) % bufferSize);
              }
              mdt = ps.nextModifiedField(mdt);
            }
          }
          sendData( true, clientBuffer, cptr );
        }
      }
      else
      {
        if (markfield)
          sendBuffer(aid, translated, 29);
        else
          sendBuffer(aid, translated, 17);
      }
    }

    setAid(aid);

    if (session.getContentionResolution() == false) ps.unlockKeyboard(7);
  }

  /**
   * Sends the 0x88 aid with the first 56 characters of xstring, cols as one byte, the click
   * address, and each modified field's address and nonzero characters. xstring must hold at least
   * 56 characters and the message must fit in bufferSize bytes. Addresses use the EBCDIC table and
   * the message is always sent with 0xFF doubling, even in ascii_mode.
   */
  public void sendMouseAid(int cols, char[] xstring, int clickpos)
  {
    int cptr = 0;

    byte[] clientBuffer = new byte[bufferSize];

    ps.lockKeyboard(7);
    ps.lockKeyboard(8);

    clientBuffer[cptr++] = (byte) 0x88;

    for (int i = 0; i < 56; i++)
    {
      clientBuffer[cptr++] = (byte) xstring[i];
    }

    clientBuffer[cptr++] = (byte) cols;

    if (extendedAddr == 0)
    {
      if (bufferSize < 4095)
      {
        clientBuffer[cptr++] = (byte) ebcdicAddrTable[(clickpos >> 6) & 0x3F];
        clientBuffer[cptr++] = (byte) ebcdicAddrTable[(clickpos) & 0x3F];
      }
      else
      {
        clientBuffer[cptr++] = (byte) (clickpos >> 8);

        clientBuffer[cptr++] = (byte) (clickpos);
      }
    }
    else
    {
      clientBuffer[cptr++] = (byte) (clickpos >> 8);
      clientBuffer[cptr++] = (byte) (clickpos);
    }

    short fieldBuf[] = new short[bufferSize];

    int fp = ps.firstModifiedField();
    while (fp != -1)
    {
      clientBuffer[cptr++] = 0x11;
      if (extendedAddr == 0)
      {
        if (bufferSize < 4095)
        {
          clientBuffer[cptr++] = (byte) ebcdicAddrTable[((fp + 1) % bufferSize) >> 6 & 0x3F];

          clientBuffer[cptr++] = (byte) ebcdicAddrTable[((fp + 1) % bufferSize) & 0x3F];
        }
        else
        {
          clientBuffer[cptr++] = (byte) ((fp + 1) % bufferSize >> 8);
          clientBuffer[cptr++] = (byte) ((fp + 1) % bufferSize);
        }
      }
      else
      {
        clientBuffer[cptr++] = (byte) ((fp + 1) % bufferSize >> 8);
        clientBuffer[cptr++] = (byte) ((fp + 1) % bufferSize);
      }

      fieldBuf = ps.getFieldContents(fp);
      if (fieldBuf != null)
      {
        for (int bl = 0; bl < fieldBuf.length; bl++)
        {
          if (fieldBuf[bl] != 0) clientBuffer[cptr++] = (byte) fieldBuf[bl];
        }

      }
      fp = ps.nextModifiedField(fp);

    }

    sendData( true, clientBuffer, cptr );

    if (session.getContentionResolution() == false) ps.unlockKeyboard(7);
  }

  void setAid(short key)
  {
    aid = key;
  }

  /**
   * Maps ASCII order and command codes onto the EBCDIC values the switches in process3270DS test,
   * so both modes share one set of cases. Example: 9 becomes 0x05 and reaches the case calling
   * ps.programTab. Anything unmapped becomes 0xFF, which no case matches, so it goes to text
   * handling, which reads the raw bytes from buf.
   */
  short convertAsciiKey(short incoming)
  {
    switch (incoming)
    {
    case 31:
      return 0x28;

    case 17:
      return 0x11;

    case 18:
      return 0x12;

    case 19:
      return 0x13;

    case 49:
      return 0xF1;

    case 50:
      return 0xF2;

    case 16:
      return 0x29;

    case 9:
      return 0x5;

    case 53:
      return 0xF5;

    case 54:
      return 0xf6;

    case 63:
      return 0x6F;

    case 61:
      return 0x7e;

    case 62:
      return 0x6e;

    case 20:
      return 0x3c;

    case 26:
      return 0x2c;

    case 29:
      return 0x1d;
    }

    return 0xFF;
  }

  /**
   * Returns the index of n in asciiAddrTable, or 64 when it is not there; the address step masks
   * with 0x3F, so such a code counts as 0.
   */
  protected int x2bin(short n)
  {
    int i;

    for (i = 0; i < 64; i++)
    {
      if (n == asciiAddrTable[i]) break;
    }
    return i;
  }

  /**
   * With a transport in EBCDIC mode the keyboard is locked and tn.aidkey(0xFF) consulted, and a
   * result of 3 returns with the keyboard still locked. Every other path unlocks it, unless
   * contention resolution is negotiated.
   */
  void sendAttention()
  {
    int n;

    if (session.tListener == null)
    {
      if (ascii_mode) n = 1;
      else
      {

        if (session.getContentionResolution() == false) ps.lockKeyboard(7);

        n = tn.aidkey((short) 0xFF);
        if (n == 3) return;
      }
    }

    if (session.getContentionResolution() == false) ps.unlockKeyboard(7);
    return;
  }

  /**
   * A first byte of 0, 1 or 2 becomes replyMode and clears replyFlags 1 to 6. In mode 2 each
   * further body byte, bounded by wsflen and the buffer, sets the flag for its letter: 'A' sets
   * replyFlags[1], read by sendBuffer for highlight, and 'B' replyFlags[2], read for color. wsflen
   * 1 lets processWSF end the field after this call.
   */
  private int processSetReplyMode(short[] buf, int start, int size)
  {
    int pos = start;
    int sflen = wsflen;

    if ((size - start) > 0)
    {
      if (buf[pos] <= 2)
      {
        replyFlags[1] = 0;
        replyFlags[2] = 0;
        replyFlags[3] = 0;
        replyFlags[4] = 0;
        replyFlags[5] = 0;
        replyFlags[6] = 0;
        replyMode = buf[pos++];
        sflen--;
      }

      if (replyMode == 2) for (; (pos < size) && (sflen > 0); pos++)
      {
        sflen--;
        if (buf[pos] == 'A') replyFlags[1] = 1;
        if (buf[pos] == 'B') replyFlags[2] = 1;
        if (buf[pos] == 'C') replyFlags[3] = 1;
        if (buf[pos] == 'D') replyFlags[4] = 1;
        if (buf[pos] == 'E') replyFlags[5] = 1;
        if (buf[pos] == 'F') replyFlags[6] = 1;
      }
    }

    wsflen = 1;

    return pos;
  }

  /**
   * A mode byte of 0 switches ps to the default size, anything else to the alternate; then the
   * screen is cleared and reply mode, altSizeFlag and extendedAddr are reset. state stays
   * st_wsferase, so a further body byte would repeat this.
   */
  private int processSetPartitionMode(short[] buf, int start, int size)
  {

    int pos = start;

    if ((size - start) > 0)
    {
      if (buf[pos++] == 0)
      {
        bufferSize = defaultRows * defaultCols;
        ps.setSize(defaultRows, defaultCols);
      }
      else
      {
        bufferSize = altrows * altcols;
        ps.setSize(altrows, altcols);
      }
      ps.init();
    }

    ps.clearScreen();
    replyMode = 0;
    altSizeFlag = false;
    extendedAddr = 0;

    return pos;
  }

  /**
   * Reads a flag byte, a second byte, then rows and columns as big-endian 16-bit values when
   * present. Sizes that are not positive or exceed 7680 positions fall back to the default: 32 by
   * 80 is kept, 64 by 132, which is 8448, is not. A flag byte with low nibble 1 turns on 16-bit
   * addressing, and altSizeFlag then keeps later erase commands from resizing unless their WCC
   * reset bit is set.
   */
  private int processCreatePartition(short buf[], int start, int size)
  {

    int bufsize = ps.GetSize();

    int pos = start;
    int sflen = wsflen;
    int cookie1 = 0;
    int cookie2;
    short rows = (short) defaultRows;
    short cols = (short) defaultCols;

    if (sflen > 0 && pos < size)
    {
      cookie1 = (byte) buf[pos++];
      sflen--;
    }

    if (sflen > 0 && pos < size)
    {
      cookie2 = (byte) buf[pos++];
      sflen--;
    }

    if (sflen > 1 && pos + 1 < size)
    {

      rows = (short) ((short) ((buf[pos++]) << 8) + (buf[pos++]));

      sflen--;
      sflen--;
    }

    if (sflen > 1 && pos + 1 < size)
    {
      cols = (short) ((short) ((buf[pos++]) << 8) + (buf[pos++]));
      sflen--;
      sflen--;
    }

    if (rows <= 0 || cols <= 0 || rows * cols > 7680)
    {
      rows = (short) defaultRows;
      cols = (short) defaultCols;
    }

    pos += sflen;

    wsflen = 1;

    bufferSize = rows * cols;
    ps.setSize(rows, cols);

    ps.init();

    ps.clearScreen();

    ps.endOfRecord();

    replyMode = 0;
    altSizeFlag = true;

    if ((cookie1 & 0x0f) == 0x01)
    {
      extendedAddr = 1;
    }
    else
    {
      extendedAddr = 0;
    }

    return pos;
  }

  /**
   * With an enhanced session only the stored sizes go back to their initial values and ps is left
   * alone; otherwise ps is switched to the default size if it is not already there.
   */
  public void setScrSizetoDefault(boolean isTNLEnhanced)
  {
    screenSizeSet = false;

    if (isTNLEnhanced)
    {
      defaultRows = 24;
      defaultCols = 80;
      initialBufferSize = psSize;
      altcols = initialCols;
      altrows = initialRows;
    }
    else if (bufferSize != (defaultRows * defaultCols))
    {
      bufferSize = defaultRows * defaultCols;
      ps.setSize(defaultRows, defaultCols);
      ps.init();
      ps.clearScreen();
    }
  }

  /**
   * Starts from the initial sizes, then plu_type adjusts them: 0 and 2 force a 24 by 80 alternate,
   * 3 keeps the initial ps size, 0x3f takes both sizes from the bind, 0x7e only the default and
   * 0x7f only the alternate. A width other than 80 or 132, or an area over 7680, returns false
   * after the fields are updated but before ps is touched.
   */
  public boolean setScreenToBindSize(int plu_type, int defrows_from_bind, int defcols_from_bind,
    int altrows_from_bind, int altcols_from_bind )
  {
    initialBufferSize = psSize;
    this.altcols = initialCols;
    this.altrows = initialRows;
    this.defaultRows = 24;
    this.defaultCols = 80;
    this.bindBufferSize = 1920;

    if ((plu_type == 0) || (plu_type == 2))
    {

      initialBufferSize = 1920;
      altcols = 80;
      altrows = 24;
    }

    if (plu_type == 3)
    {
      initialBufferSize = psSize;
      this.altcols = initialCols;
      this.altrows = initialRows;
    }

    if (plu_type == 0x3f)
    {
      bindBufferSize = defrows_from_bind * defcols_from_bind;
      defaultCols = defcols_from_bind;
      defaultRows = defrows_from_bind;
      initialBufferSize = altrows_from_bind * altrows_from_bind;
      this.altcols = altcols_from_bind;
      this.altrows = altrows_from_bind;
    }

    if (plu_type == 0x7e)
    {
      bindBufferSize = defrows_from_bind * defcols_from_bind;
      defaultCols = defcols_from_bind;
      defaultRows = defrows_from_bind;
    }

    if (plu_type == 0x7f)
    {
      initialBufferSize = altrows_from_bind * altcols_from_bind;
      this.altcols = altcols_from_bind;
      this.altrows = altrows_from_bind;
    }

    screenSizeSet = true;

    if (((altcols != 80) & (altcols != 132)) || ((defaultCols != 80) & (defaultCols != 132)))
    {
      return false;
    }

    if (altcols * altrows > 7680 || defaultCols * defaultRows > 7680)
    {
      return false;
    }

    // ps.init runs while the larger of the two sizes is set, and the default size is set
    // afterwards. Example: default 24 by 80 and alternate 32 by 80 initialize at 32 by 80, then
    // switch to 24 by 80.
    if (altcols * altrows > defaultCols * defaultRows)
    {
      ps.setSize(altrows, altcols);
    }
    else
    {
      ps.setSize(defaultRows, defaultCols);
    }
    ps.init();

    ps.setSize(defaultRows, defaultCols);
    ps.clearScreen();
    return true;
  }

  /**
   * Drops reply mode and partition addressing state, as processSetPartitionMode does, without
   * touching ps.
   */
  public void connectionReset()
  {
    this.replyMode = 0;
    this.altSizeFlag = false;
    this.extendedAddr = 0;
  }

  /**
   * A class that cannot be found becomes NoClassDefFoundError carrying the message; being an
   * Error, it passes through the catch (Exception) blocks around its callers.
   */
  static Class loadClass(String sjClassName)
  {
    try
    {
      return Class.forName(sjClassName);
    }
    catch (ClassNotFoundException loadError)
    {
      throw new NoClassDefFoundError(loadError.getMessage());
    }
  }


  static PS3270 getPs(DS3270 ds)
  {
    return ds.ps;
  }

	/**
	 * QueryReply list definition.
	 */
	public class qr_elem
	{
	    public byte    qr_type;         /* query reply type                  */
	    public byte    qr_send_flag;    /* need to send out on every reset?  */

	    /**
		 * Object creator
		 * @param [in] type    is type of query reply
		 * @param [in] send    indicates if the query reply will be sent every reset
		 */
		qr_elem(int type, int send)
		{
			// Both values are truncated to a byte, so codes above 0x7F are stored negative;
			// qr_update casts the code it looks for to byte to match.
			qr_type	 	   =   (byte)type;
			qr_send_flag  =  (byte)send;
		}
	}


	/**
	 *  The object can be built up internally when the order Query Reply is issued
	 *  from host.
	 */
	public static class QueryReplyObject
	{
		/**
		 * The data stream whose fields, codepage and ps fill in the reply layouts.
		 */
		private final DS3270 ds;

		/**
		 * reply accumulates the reply strings; trailer is appended only by getBytes, after
		 * addReply has kept a count in it.
		 */
		private StringBuffer reply;
		private StringBuffer trailer;
		//
		// reply[] stores a collection of query replies.
		//
	
	    /** creates a query reply object for the given data stream
	     */    
		public QueryReplyObject(DS3270 ds)
		{
			this.ds = ds;
			// The starting text of reply depends on whether lu_type is 1.
			reply = new StringBuffer((ds.lu_type == 1) ? "" : "");
			trailer = new StringBuffer("");
	    }

		
		/**
		 *  Add a replyID to the object thus updating the object.
		 */
		public void addReply(String aReply)
		{
			// Reply strings are compared by reference with ==, so only the very string objects
			// tested here select a builder; any other string is appended as given.
			String R;
			// Rebuild the replyID
	  		if(aReply == "")
				R = this.buildDeviceInfo(aReply);
			else if(aReply == "")
				R = this.buildCodepageInfo(aReply);
			else if(aReply == "")
				R = this.buildCodepageInfo(aReply);
			else if(aReply == "")
				R = this.buildAltSizeInfo(aReply);
			else if(aReply == "")
				R = this.buildFlagInfo(aReply);
			else if(aReply == "")
				R = this.buildCharSizeInfo(aReply);
			else if(aReply == "")
				R = this.buildCharSizeInfo(aReply);
			else
				R = aReply;
			
			int c = trailer.charAt(1);
			c++;
			trailer.setCharAt(1, (char)c); 	//adjust the reply count to be sent.
			trailer.append(R.charAt(3));		//adjust the field length accordingly.
			reply.append(R);					//to query reply[] stored in this object.
			
		}

		/**
		 *  Add a replyID to the object thus updating the object.
		 */
		public void addReplyNew(String aReply)
		{
			// Same builder choice as addReply, without touching the trailer; paired with
			// getBytesNew.
			String R;

			// Rebuild the replyID
	  		if(aReply == "")
				R = this.buildDeviceInfo(aReply);
			else if(aReply == "")
				R = this.buildCodepageInfo(aReply);
			else if(aReply == "")
				R = this.buildCodepageInfo(aReply);
			else if(aReply == "")
				R = this.buildAltSizeInfo(aReply);
			else if(aReply == "")
				R = this.buildFlagInfo(aReply);
			else if(aReply == "")
				R = this.buildCharSizeInfo(aReply);
			else if(aReply == "")
				R = this.buildCharSizeInfo(aReply);
			else
				R = aReply;

			
			reply.append(R);					//to query reply[] stored in this object.
			
		}

		
		
		/**
		 * return the String to byte[] data from current reply[]
		 */
		public byte[] getBytes()
		{
			// Each call appends the trailer again, so a second call would append it twice.
			reply.append(trailer);				//trailer could change because of QueryReply
			return ds.getBytesFromString(reply.toString()); //return a byte array 
		}

		/**
		 * return the String to byte[] data from current reply[]
		 */
		public byte[] getBytesNew()
		{
			return ds.getBytesFromString(reply.toString()); //return a byte array 
		}

	
		 
		/**
		 *  Fills in the device information of the reply.
		 */
		private String buildDeviceInfo(String aReply)
		{
	   		// Patches fixed positions of a copy of the reply by lu_type: 2 writes the alternate
	   		// size, a DBCS flag, the screen resolution and the ps character size; 3 writes fixed
	   		// values with zeros for the size; any other type takes four bytes from psnvt3270pintf.
	   		// Example for 80 by 24: positions 6 and 7 get 0x00 0x50, 8 and 9 get 0x00 0x18, and 21
	   		// and 22 get 1920 as 0x07 0x80.
	   		StringBuffer R = new StringBuffer(aReply);
	   		
			if(ds.lu_type == 2) {
				int resolution;
				if(ds.graphics) {
					setByte(R, 4, (byte)3);
					resolution = Toolkit.getDefaultToolkit().getScreenResolution();
				} else {
					setByte(R, 4, (byte)1);
					resolution = 96;    // Assume 96 dots/inch
				}
				setShort(R, 6, (short)ds.altcols);
				setShort(R, 8, (short)ds.altrows);
				setShort(R, 21, (short)(ds.altcols * ds.altrows) ); 
				if(ds.codepage.IsDBCSsession() == true) {
					setShort(R, 10, (short)1);
				}
				else {
					setShort(R, 10, (short)0);				
				}
						
				setInt(R, 11, 0x00010060);
				// setByte keeps only the low eight bits, so a resolution of 300 is stored as 44.
				setByte(R, 14, (byte)resolution);
	
				setInt(R, 15, 0x00010060);
				setByte(R, 18, (byte)resolution);
					
				int [] CS = ds.ps.getQueryCharacterSize();
				setByte(R, 19, (byte)CS[0]);
				setByte(R, 20, (byte)CS[1]);
				
			} else if(ds.lu_type == 3) {
				setByte(R, 4, (byte)0x11);
				setShort(R, 6, (short)0);
				setShort(R, 8, (short)0);
				setShort(R, 10, (short)0);
				setShort(R, 21, (short)(ds.altcols * ds.altrows) ); 
			
				if(ds.codepage.IsDBCSsession() == true) {
					setInt(R, 11, 0x000100B4);
	
					setInt(R, 15, 0x000100B4);
						
					setByte(R, 19, (byte)0x0F);
					setByte(R, 20, (byte)0x18);
	
				}
				else {
					setInt(R, 11, 0x00010078);
					setInt(R, 15, 0x00010048);
					setByte(R, 19, (byte)0x0D);
					setByte(R, 20, (byte)0x1C);
				}
	
	
			} else {
				setByte(R, 4, (byte)0x1F);
				setInt(R, 6, ds.psnvt3270pintf.getUsableAreaQueryReplyData());
				
				setShort(R, 10, (short)0);
				setShort(R, 21, (short)(0) ); 

				if(ds.codepage.IsDBCSsession() == true) {
					setInt(R, 11, 0x000100B4);
	
					setInt(R, 15, 0x000100B4);
					
					setByte(R, 19, (byte)0x0F);
					setByte(R, 20, (byte)0x18);
				} else {
					setInt(R, 11, 0x00010078);
					setInt(R, 15, 0x00010048);
					setByte(R, 19, (byte)0x0D);
					setByte(R, 20, (byte)0x1C);
				}
				
			}
			
			return R.toString();  
		}

	 	/**
		 *  Info pertaining to double byte characters
		 */
		private String buildCodepageInfo(String aReply)
		{
	   		// Writes the SBCS character set id at 20 to 23 in DBCS sessions and at 16 to 19
	   		// otherwise; DBCS sessions also get the DBCS section at 29 and 30 and its id at 31 to
	   		// 34. Cell sizes come from ps for lu_type 2, with double width for DBCS: a 9 by 16
	   		// cell writes 9 and 16 at 6 and 7, and 18 and 16 at 27 and 28. Other types use fixed
	   		// sizes.
	   		StringBuffer R = new StringBuffer(aReply);
	   		byte []sbgid = new byte[4];
	   		
	   		sbgid = ds.codepage.getSBGID();
	   		if(ds.codepage.IsDBCSsession() == true) {
				//	Single Byte Codeset
	   			setByte(R, 20, sbgid[0]);
				setByte(R, 21, sbgid[1]);
				setByte(R, 22, sbgid[2]);
				setByte(R, 23, sbgid[3]);
						//	Double Byte SubSet
				byte DBCSSection[] = new byte[2];
				DBCSSection = ds.codepage.getDBCSSection();
				setByte(R, 29, DBCSSection[0]);
				setByte(R, 30, DBCSSection[1]); 
						// Double Byte CodeSet
				byte []dbgid = new byte[4];
				dbgid = ds.codepage.getDBGID();
				setByte(R, 31, dbgid[0]);
				setByte(R, 32, dbgid[1]);
				setByte(R, 33, dbgid[2]);
				setByte(R, 34, dbgid[3]); 
				if(ds.lu_type == 2) {
				
					int [] CS = ds.ps.getQueryCharacterSize();
					setByte(R, 6, (byte)CS[0]);
					setByte(R, 27, (byte)(CS[0]*2) );

					setByte(R, 7, (byte)CS[1]);
					setByte(R, 28, (byte)CS[1]);
					
				} else {
				
					setByte(R, 6, (byte)0x0F);
					setByte(R, 27, (byte)0x1E);
	
					setByte(R, 7, (byte)0x18);
					setByte(R, 28, (byte)0x18);
				}
			} else {
				setByte(R, 16, sbgid[0]);	//SBCS element begins here
				setByte(R, 17, sbgid[1]);
				setByte(R, 18, sbgid[2]);
				setByte(R, 19, sbgid[3]);
			
				if(ds.lu_type == 2) {
					int [] CS = ds.ps.getQueryCharacterSize();
					setByte(R, 6, (byte)CS[0]);
					setByte(R, 7, (byte)CS[1]);
				} else {
					setByte(R, 6, (byte)0x09);
					setByte(R, 7, (byte)0x0E);
				}
					
			}
			
			return R.toString();  
		}


	 	/**
		 *  Fills in the base and alternate screen sizes.
		 */
		private String buildAltSizeInfo(String aReply)
		{
	   		// lu_type 2 gets column and row pairs, other types zeros and areas. Example with
	   		// default 24 by 80 and alternate 32 by 80: type 2 writes 80, 24, 80, 32 at 9, 11, 13
	   		// and 15; other types write 0, 1920, 0, 2560.
	   		StringBuffer R = new StringBuffer(aReply);

	   		if(ds.lu_type == 2) {
	   			setByte(R, 7, (byte)1);
				setShort(R, 9, (short)ds.defaultCols );
				setShort(R, 11, (short)ds.defaultRows );
				setShort(R, 13, (short)ds.altcols );
				setShort(R, 15, (short)ds.altrows );
			}
	
			else {
	   			setByte(R, 7, (byte)3);
				setShort(R, 9, (short)0 );
				setShort(R, 11, (short)(ds.defaultCols * ds.defaultRows) );
				setShort(R, 13, (short)0 );
				setShort(R, 15, (short)(ds.altcols * ds.altrows) );

			}
			
			return R.toString();  
		}

	 	/**
		 *  Updates the flag byte reply[6] of the implicit partition reply.
		 */
		private String buildFlagInfo(String aReply)
		{
	   		// Only lu_type 1 and 3 change the flag byte; type 2 keeps the value already in the
	   		// reply.
	   		StringBuffer R = new StringBuffer(aReply);

	   		if(ds.lu_type == 1 || ds.lu_type == 3) {
	   			setByte(R, 6, (byte)6);
			}
			
			return R.toString();  
		}
	

	 	/**
		 *  Fills in the character cell sizes and character set ids.
		 */
	 	private String buildCharSizeInfo(String aReply)
	 	{
	   		// Writes the cell size twice, the SBCS id at 27 to 30, and for DBCS sessions a
	   		// double-width cell at 42 and 43 and the DBCS id at 45 to 48.
	   		StringBuffer R = new StringBuffer(aReply);

	   		byte []sbgid = new byte[4];
	   		sbgid = ds.codepage.getSBGID();
			int [] CS = ds.ps.getQueryCharacterSize();
	
	
			setByte(R, 6, (byte)CS[0]);
			setByte(R, 24, (byte)CS[0]); 
	
			setByte(R, 7, (byte)CS[1]);
			setByte(R, 25, (byte)CS[1]);

			setByte(R, 27, sbgid[0]);	//SBCS element begins here
			setByte(R, 28, sbgid[1]);
			setByte(R, 29, sbgid[2]);
			setByte(R, 30, sbgid[3]);
			
			if(ds.codepage.IsDBCSsession() == true) {
	
				setByte(R, 42, (byte)(CS[0]*2) ); 
				setByte(R, 43, (byte)CS[1]);
	
				byte []dbgid = new byte[4];
				dbgid = ds.codepage.getDBGID();
				setByte(R, 45, dbgid[0]);	//DBCS element begins here
				setByte(R, 46, dbgid[1]);
				setByte(R, 47, dbgid[2]);
				setByte(R, 48, dbgid[3]);
				
			}
	 		return R.toString();  
	 	}
	
	

	 	/**
		 *  Fills in the usable area of the reply.
		 */
	 	private String buildUsableAreaInfo(String aReply, int UA)
	 	{
	   		// Writes the same value into both two-byte fields at 6 and 8.
	   		StringBuffer R = new StringBuffer(aReply);
			
	   		setShort(R, 6, (short)UA);
			setShort(R, 8, (short)UA);
	
			return R.toString();  
	 	}

		/**
		 *  Gives DS3270 access to the usable area reply builder.
		 */
		static String usableAreaInfo(QueryReplyObject replyObject, String aReply, int UA)
		{
			return replyObject.buildUsableAreaInfo(aReply, UA);
		}

	
	 	/**
		 *  private functions.
		 */

		/** The inbound and outbound size limits of the DDM reply: the file transfer MTU size. */
		private String insertMTUSize(String aReply, int mtuSize)
		{
			// Example: an MTU of 1024 writes 0x04 0x00 at positions 6 and 7 and again at 8 and 9.
			StringBuffer R = new StringBuffer(aReply);
			setShort(R, 6, (short)mtuSize);
			setShort(R, 8, (short)mtuSize);
			return R.toString();
		}

		/**
		 * The buffer must already extend past idx, since setCharAt does not grow it.
		 */
		private void setByte(StringBuffer data, int idx, byte aValue)
		{
			data.setCharAt(idx, (char)(aValue&0xff));
		}


		/**
		 * Stores the high byte then the low byte as two chars. The masks drop sign extension, so
		 * values up to 65535 cast to short still come out right: 40000 gives 0x9C and 0x40.
		 */
		private void setShort(StringBuffer data, int idx, short aValue)
		{  
			data.setCharAt(idx, (char)((aValue & 0xff00)>>8));
			data.setCharAt(idx+1, (char)(aValue & 0xff));
		}

		/**
		 * Stores four chars, most significant first: 0x00010060 becomes 0x00, 0x01, 0x00, 0x60.
		 */
		private void setInt(StringBuffer data, int idx, int aValue)
		{  
			data.setCharAt(idx, (char)((aValue & 0xff000000)>>24));
			data.setCharAt(idx+1, (char)((aValue & 0x00ff0000)>>16));
			data.setCharAt(idx+2, (char)((aValue & 0x0000ff00)>>8));
			data.setCharAt(idx+3, (char)(aValue & 0x000000ff));
		}
	}
}
