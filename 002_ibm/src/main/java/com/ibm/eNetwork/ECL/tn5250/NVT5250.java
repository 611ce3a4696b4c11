package com.ibm.eNetwork.ECL.tn5250;

import com.ibm.eNetwork.ECL.DataStream;
import com.ibm.eNetwork.ECL.ECLConnection;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.NVT;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.jni.HODKerberos;
import com.ibm.eNetwork.HOD.jni.JNILoader;

import java.util.Properties;
import java.util.Vector;

public class NVT5250 extends NVT
{
  /**
   * These are queued data stream pieces waiting for flush(). pendingBytes is their total length.
   */
  Vector elements = new Vector();
  int pendingBytes = 0;

  // User variable tables, indexed into userVarNames

  // SBCS sign on group
  // SSLD - Sign On, Logoff, Device Name

  static final int[] varTable0
    = { 0, 1, 2, 3 };

  // DBCS sign on group

  static final int[] varTable1
    = { 0, 1, 2, 3 };

  // Service group
  // SSLD, MessageQ, Font, Form Feed, Buffer Size, Transform

  static final int[] varTable2
    = { 0, 4, 5, 6, 7, 8, 9 };

  // DBCS Service group
  // SSLD, MessageQ, Form Feed, IGC Feature, Transform

  static final int[] varTable3
    = { 0, 4, 5, 7, 17, 9 };

  // Printer group
  // SSLD, MessageQ, Font, Buffer Size, Transform, Model, Drawers, ASCII 899, Customizing Object

  static final int[] varTable4
    = { 0, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16 };

  // DBCS Printer group
  // SSLD, MessageQ, Font, Buffer Size, Transform, Model, Drawers, Customizing Object

  static final int[] varTable5
    = { 0, 4, 5, 6, 8, 9, 10, 11, 12, 13, 15, 16 };

  // Sign on group with Kerberos SSO enabled for TN5250e
  // SSLD, TICKET

  static final int[] varTable6
    = { 0, 1, 2, 3, 18 };

  // DBCS sign on group with Kerberos SSO enabled for TN5250e
  // SSLD, TICKET

  static final int[] varTable7
    = { 0, 1, 2, 3, 18 };

  // IBM user names given to user variables

  static final String[] userVarNames
    = { "DEVNAME",
      "KBDTYPE",
      "CODEPAGE",
      "CHARSET",
      "IBMMSGQNAME",
      "IBMMSGQLIB",
      "IBMFONT",
      "IBMFORMFEED",
      "IBMBUFFERSIZE",
      "IBMTRANSFORM",
      "IBMMFRTYPMDL",
      "IBMPPRSRC1",
      "IBMPPRSRC2",
      "IBMENVELOPE",
      "IBMASCII899",
      "IBMWSCSTNAME",
      "IBMWSCSTLIB",
      "IBMIGCFEAT",
      "IBMTICKET" };

  // Session group, selects the user variable table
  //
  // 0 - SBCS sign on group
  // 1 - DBCS sign on group
  // 2 - SBCS service group
  // 3 - DBCS service group
  // 4 - SBCS printer group
  // 5 - DBCS printer group
  // 6 - SBCS sign on group with Kerberos SSO enabled for TN5250e
  // 7 - DBCS sign on group with Kerberos SSO enabled for TN5250e
  private int sessionGroup = 0;

  // Kerberos passticket return codes

  public static final int       KERB_NOT_AVAILABLE = -1;
  public static final int       KERB_CLIENT_CREDENTIALS_NOT_FOUND = -2;
  public static final int       KERB_SERVICE_TICKET_NOT_FOUND = -3;
  public static final int       KERB_SERVER_CANNOT_BE_CONTACTED = -4;
  public static final int       KERB_BUFFER_OVERFLOW = -5;
  public static final int       KERB_UNSUPPORTED_FUNCTION = -6;
  public static final int       KERB_INVALID_HANDLE = -7;
  public static final int       KERB_INTERNAL_ERROR = -8;
  public static final int       KERB_COMMUNICATIONS_ERROR = -9;

  public static final String kerbErrorStrings[] = {
    // 0
    "SSO_SUCCESS",

    // 1          
    "KERB_NOT_AVAILABLE",

    // 2           
    "KERB_CLIENT_CREDENTIALS_NOT_FOUND",

    // 3
    "KERB_SERVICE_TICKET_NOT_FOUND",

    // 4
    "KERB_SERVER_CANNOT_BE_CONTACTED",

    // 5
    "KERB_BUFFER_OVERFLOW",

    // 6
    "KERB_UNSUPPORTED_FUNCTION",

    // 7
    "KERB_INVALID_HANDLE",

     // 8
    "KERB_INTERNAL_ERROR",

    // 9
    "KERB_COMMUNICATIONS_ERROR"
  };

  private String deviceName;
  private String messageQueue;
  private String hostCodePage;
  private String hostCharSet;
  private String keyboardType;
  private String messageLibrary;

  //
  // Printer options
  //

  private String hostFont;
  private boolean hostTransform = false;
  private boolean useCustomizingObject = false;
 
  private String printerModel;
  private byte drawer1;
  private byte drawer2;
  private byte envelopeHopper;

  // ASCII code page 899 option
  private boolean ascii899 = false;

  private String customizingObject;
  private String customizingLibrary;

  // IGC feature code for DBCS sessions
  private String igcFeature;

  // TN5250e SSO Host name for retrieving Kerberos ticket
  private String sessionHost;

  // Flag indicates Workstation ID was sent during NEW ENVIRON IS
  private boolean workstationIdSet = false;

  //
  // Auto-configuration data
  //

  private AutoDeviceName5250 autoDeviceName = null;

  // Session trace flags
  public static final short FUNCTION_TRACE = 0x0001;
  public static final short DEBUG_TRACE = 0x0002;

  public NVT5250(String NVTType, ECLSession session, ECLPS aux_params, DataStream stream)
  {
    super(NVTType,session,aux_params,stream);

    //
    // Create an AutoDeviceName5250 object
    //
    autoDeviceName = new AutoDeviceName5250(session);

    //
    // Process the device options for this session
    //
    readDeviceOptions(session);

    StatusDisplay(FUNCTION_TRACE, "NVT5250 Exit");
  }

  private void readDeviceOptions(ECLSession session)
  {
    CodePage codePage = session.getCodePage();
    boolean DBCSsession = codePage.IsDBCSsession();
    boolean bKerberosSSO = false;

    Properties props = session.getProperties();
    String value = props.getProperty("ssoEnabled");
    if (ECLSession.SESSION_ON.equals(value))
    {
      value = props.getProperty("ssoUseKerberosPassticket");
      if (ECLSession.SESSION_ON.equals(value))
      {
        bKerberosSSO = true;
        sessionHost = props.getProperty("SESSION_HOST");
      }
    }

    //
    // This code performs the following functions:
    // 1. obtains host names for code page and character set
    // 2. obtains keyboard names for the host
    // 3. initializes sesion group based on options
    // 4. initializes printer specific data
    // 5. initializes message queue data
    //
    if (sessionType == 6)
    {
      // Printer session

      //
      // Message queue
      //
      messageQueue = session.getProperties().getProperty("messageQueue");
      messageLibrary = session.getProperties().getProperty("messageLibrary");

      if (DBCSsession)
      {
        // DBCS service group
        sessionGroup = 3;
      }
      else
      {
        // SBCS service group
        sessionGroup = 2;
      }

      props = session.getProperties();

      //
      // Font for the host
      //
      hostFont = props.getProperty("hostFont");
      
      // Use host transform for a printer session
      hostTransform = true;

      // Printer group
      sessionGroup = DBCSsession? 5 : 4;

      //
      // Printer customizing object
      //
      useCustomizingObject = props.getProperty("useCustomizingObject").equals("true");
      if (useCustomizingObject)
      {
        printerModel = "*WSCST";
        customizingObject = props.getProperty("customizingObject");
        customizingLibrary = props.getProperty("customizingLibrary");
      }
      else
      {
        printerModel = props.getProperty("printerModel");
        customizingObject="*NONE";
      }

      //
      // ASCII Code Page
      //
      if (!DBCSsession)
      {
        ascii899 = props.getProperty("asciiCodePage899").equals("true");
      }

      //
      // Input hopper value
      //
      drawer1 = toByte(props.getProperty("drawer1"));
      drawer2 = toByte(props.getProperty("drawer2"));

      //
      // Envelope hopper value
      //

      envelopeHopper = toByte(props.getProperty("envelopeHopper"));
    }

    else
    {
      // Display session

      // Obtain host codepage name and character set name
      String stringArray[] = new String[2];
      // The array gives the character set first and the code page second.
      stringArray = session.getCodePage().getHostCodePage_CharSet();
      hostCharSet  = stringArray[0];
      hostCodePage = stringArray[1];

      // Sign on keyboard type
      String keyString = session.getProperties().getProperty("codePageKey");
      keyboardType = session.getCodePage().getKbdType(keyString);

      if (!bKerberosSSO)
      {
        // Sign on group
        sessionGroup = DBCSsession? 1 : 0;
      }
      // Sign on group with Kerberos SSO enabled for TN5250e
      else
      {
        sessionGroup = DBCSsession? 7 : 6;
      }
    }

    // Determine IGC feature code
    if (DBCSsession)
    {
      if (codePage.IsJapan())
      {
        igcFeature = "2424J0";
      }
      else if (codePage.IsKorea())
      {
        igcFeature = "2424K0";
      }
      else if (codePage.IsChina())
      {
        igcFeature = "2424S0";
      }
      else if (codePage.IsTaiwan())
      {
        igcFeature = "2424C0";
      }
    }

    StatusDisplay(DEBUG_TRACE,
      "getHostDeviceOptions : sessionGroup=" + sessionGroup +
        " devName=" + deviceName +
       " codePage=" + hostCodePage +
        " charSet=" + hostCharSet + 
       " queName=" + messageQueue +
       " libName=" + messageLibrary +
       " fontName=" + hostFont +
       " bHostTransform=" + hostTransform +
       " prtModel=" + printerModel +
       " drawer1=" + drawer1 +
       " drawer2=" + drawer2 +
       " envelope=" + envelopeHopper +
       " bASCII899=" + ascii899 +
       " cobjName=" + customizingObject +
       " clibName=" + customizingLibrary +
       " IGCFeature=" + igcFeature);
  }

  protected void process_outbound(short[] buffer, int offset, int length)
  {
    StatusDisplay(FUNCTION_TRACE, "process_outbound Entry");

    // Entries 0 and 25 are the BINARY and EOR options. Unless both are in state 9, outbound text
    // is wrapped as a 5250 data stream here. It is built as a header, the text, and an
    // insert-cursor order, then handed to the local data stream.
    if ((optstate[0] != 9) && (optstate[25] != 9))
    {
      aPS.lockKeyboard(8);
      NVT_initialize_outbound();
      NVT_process_outbound(buffer,offset,length);
      NVT_terminate_outbound();

      flush();
      process_EOR(true);
    }
    else
    {
      // BINARY or EOR option is in state 9

      updateWorkstationId();
      super.process_outbound(buffer, offset, length);
    }

    StatusDisplay(FUNCTION_TRACE, "process_outbound Exit");
  }

  protected void NVT_initialize_outbound()
  {
    StatusDisplay(FUNCTION_TRACE, "NVT_initialize_outbound Entry");

    int len = 0;
    short[] buf = new short[11];

    buf[len++] = 0x04;
    buf[len++] = 0x11;
    buf[len++] = 0x00;
    buf[len++] = 0x08;

    // Write the cursor address
    buf[len++] = 0x11;
    buf[len++] = address1st();
    buf[len++] = address2nd();

    // At position 0 the cursor address is set a second time after a 0x40 byte. buf is sized 11 to
    // hold this longest form.
    if (CursorPos == 0)
    {
      buf[len++] = 0x40;
      buf[len++] = 0x11;
      buf[len++] = address1st();
      buf[len++] = address2nd();
    }

    SendToDS(buf, 0, len);

    StatusDisplay(FUNCTION_TRACE, "NVT_initialize_outbound Exit");
  }

  protected void NVT_terminate_outbound() {
    StatusDisplay(FUNCTION_TRACE, "NVT_terminate_outbound Entry");

    int len = 0;

    short[] buf = new short[3];

    buf[len++] = 0x13;
    buf[len++] = address1st();
    buf[len++] = address2nd();

    SendToDS(buf,0,len);
    // Keeps CursorPos inside the screen after the text has advanced it past the end.
    CursorPos = CursorPos % (base_rows * base_cols);

    StatusDisplay(DEBUG_TRACE,"CursorPos="+CursorPos);
    StatusDisplay(FUNCTION_TRACE, "NVT_terminate_outbound Exit");
  }

  protected void SendToDS(short[] buf, int offset, int length) {
    StatusDisplay(FUNCTION_TRACE, "SendToDS Entry");

    pendingBytes += length;
    elements.addElement(new aQueueElement(buf,offset,length));

    StatusDisplay(FUNCTION_TRACE, "SendToDS Exit");
  }

  protected short address1st() {
    // Buffer addresses are 1-based. For example, on an 80-column screen position 85 is row 2,
    // column 6.
    CursorPos = CursorPos % (base_rows * base_cols);
    return ((short)((CursorPos/base_cols + 1) & 0xff));
  }

  protected short address2nd() {
    return ((short)((CursorPos % base_cols +1) & 0xff));
  }

  private void flush() {
    short[] controlheader = new short[10];

    StatusDisplay(FUNCTION_TRACE, "flush Entry");

    int len = 0;

    // The 10-byte header counts itself in the record length. For example, 14 queued bytes give 24,
    // written as 0x00 0x18.
    pendingBytes += 10;

    controlheader[len++] = (short)(pendingBytes >> 8 & 0xff);
    controlheader[len++] = (short)(pendingBytes & 0xff);
    controlheader[len++] = 0x12;
    controlheader[len++] = 0xa0;

    // remaining header bytes
    controlheader[len++] = 0x00;
    controlheader[len++] = 0x00;
    controlheader[len++] = 0x04;
    controlheader[len++] = 0x00;
    controlheader[len++] = 0x00;
    controlheader[len++] = 0x02;
    
    // The header must go first, because its length covers the queued elements sent after it. The
    // queue is emptied and pendingBytes is reset so the next record starts at zero.
    aDS.receive(controlheader,0,10);
   
    while (!elements.isEmpty())
    {
      aQueueElement item = (aQueueElement)elements.firstElement();
      elements.removeElement(item);

      StatusDisplay(DEBUG_TRACE, "flush 0" + item.offset + " " + item.length);

      aDS.receive(item.data, item.offset, item.length);
      StatusDisplay(DEBUG_TRACE, "flush 1");
    }

    pendingBytes = 0;

    StatusDisplay(FUNCTION_TRACE, "flush Exit");
  }

  // Handles TERMINAL-TYPE and NEW-ENVIRON subnegotiations.

  protected short process_SB(short state, short[] buf, int offset, int length)
  {
    StatusDisplay(FUNCTION_TRACE, "process_SB in NVT5250");

    short byte1 = buf[offset];

    switch(state) {

    case 0:

      switch(byte1) {

      case 24:  // TERMINAL-TYPE
        return(1);

      case 39:  // NEW-ENVIRON
        return(9);

      default:
        break;
      }
      break;

    case 1:
      switch(byte1) {

      case 0:  // IS
        Process_SB_TERMINAL_TYPE_IS(buf,offset,length-offset);
        break ;

      case 1:  // SEND
        Process_SB_TERMINAL_TYPE_SEND(buf,offset,length-offset);
        break ;

      default:
        break ;
      }

      return(0);

    case 9:

      switch (byte1) {

      case 0:  // IS
        Process_SB_NEW_ENVIRONMENT_IS(buf,offset,length-offset);
        break ;

      case 1:  // SEND
        Process_SB_NEW_ENVIRONMENT_SEND(buf,offset,length-offset);
        break ;

      default:
        break;
      }
      return(0);
    }

    return(0);
  }

  protected void Process_SB_NEW_ENVIRONMENT_SEND(short[] buf,int offset,int length)
  {
    int     mlen = 0;
    int     i;
    int     j;
    int     k;

    byte[]  cbuf = new byte[16384 + 6];
    byte[]  tmpbuf = new byte[length];

    // Read ENVIRON SEND request and build response

    cbuf[mlen++]=(byte)0xff;
    cbuf[mlen++]=(byte)0xfa;  // SB
    cbuf[mlen++]=(byte)0x27;  // NEW ENVIRON
    cbuf[mlen++]=(byte)0;     // IS

    // Select the user variables for the active session group.
    // User variables not in the table are skipped.

    int userVarTable[];

    switch(sessionGroup)
    {
      case 0:
        userVarTable = varTable0;
        break;

      case 1:
        userVarTable = varTable1;
        break;

      case 2:
        userVarTable = varTable2;
        break;

      case 3:
        userVarTable = varTable3;
        break;

      case 4:
        userVarTable = varTable4;
        break;

      case 5:
        userVarTable = varTable5;
        break;

      case 6:
        userVarTable = varTable6;
        break;

      case 7:
        userVarTable = varTable7;
        break;

      default:
        userVarTable = varTable0;
        break;
    }

    int utlen = userVarTable.length;
    StatusDisplay(DEBUG_TRACE,"userVarTable count="+utlen);

    // Room is always kept for the closing IAC SE
    int limit = cbuf.length - 2;

    // Process the SEND request

    for (i=offset+1; i<offset+length; i++)
    {
      switch(buf[i])
      {
        case 0:
          if (mlen < limit)
            cbuf[mlen++]=0;
          // Copies the VAR name the host asked for until the next control code or the end of the
          // request. i is then stepped back, so the outer loop's i++ lands on that control code
          // and handles it as the next item.
          i++;
          if (i<offset+length && buf[i]!=0 && buf[i]!=3 && buf[i]!=255)
          {
            while (i<offset+length && buf[i]!=1 && buf[i]!=0 && buf[i]!=3 && buf[i]!=255)
            {
              if (mlen < limit)
                cbuf[mlen++]=(byte)buf[i];
              i++;
            }
          }
          i--;
          break;

        case 3:
          i++;
          if (i<offset+length && buf[i]!=0 && buf[i]!=3 && buf[i]!=255)
          {
            boolean varFound=false;
            for (j=0; j<userVarNames.length; j++)
            {
              k=userVarNames[j].length();
              byte[] bv=userVarNames[j].getBytes();
              int m=0;
              while(m<k && i+m<offset+length && bv[m]==buf[i+m]) m++;
              if(m==k){
                // Ignore specified user variables if they are not
                // in the variable table for the session group.
                for (m=0; m<utlen; m++)
                {
                  if (userVarTable[m] == j)
                  {
                    mlen=appendVariable(j,cbuf,mlen);
                    varFound=true;
                    break;
                  }
                }
                // Stops at the first name that matches. In userVarNames no name is a prefix of a
                // later one, so table order decides the match.
                break;
              }
            }
            // A user variable that is unknown, or that is known but not in this group's table, is
            // sent back as its name alone with no value.
            if (!varFound){
              if (mlen < limit)
                cbuf[mlen++]=3;
              while (i<offset+length && buf[i]!=1 && buf[i]!=0 && buf[i]!=3 && buf[i]!=255)
              {
                if (mlen < limit)
                  cbuf[mlen++]=(byte)buf[i];
                i++;
              }
              i--;
            }
          }
          else
          {
            // No name given - send all user variables of the group
            for (k=0; k<utlen; k++)
            {
              mlen=appendVariable(userVarTable[k],cbuf,mlen);
            }
            i--;
          }
          break;
      }
    }

    // terminate the response - IAC SE
    cbuf[mlen++] = (byte)0xff;
    cbuf[mlen++] = (byte)0xf0;

    // Send with binary mode off
    boolean oldbinvar = binary;
    binary = false;
    super.send(cbuf,mlen);

    binary = oldbinvar;
  }

  // Adds a user variable to the reply only when it fits, leaving
  // room for the closing IAC SE
  private int appendVariable(int j, byte[] cbuf, int mlen)
  {
    // The variable is first built in a scratch buffer twice the size of the reply, so an escaped
    // ticket of up to 16384 bytes cannot overrun it. It is copied into the reply only if it fits
    // in full, keeping two bytes for IAC SE. A variable that does not fit is dropped whole rather
    // than cut off partway.
    byte[] vbuf = new byte[2 * cbuf.length];
    int vlen = writeVariable(j, vbuf, 0);
    if (mlen + vlen > cbuf.length - 2)
    {
      return mlen;
    }
    System.arraycopy(vbuf, 0, cbuf, mlen, vlen);
    return mlen + vlen;
  }

  private int writeVariable(int j, byte[] cbuf, int mlen)
  {
    int k;

    // Customizing library is only sent with a customizing object
    if (!useCustomizingObject && j == 16)
    {
      return mlen;
    }

    // Indicate user variable
    cbuf[mlen++] = 3;

    // Write the user variable name
    for (k=0; k<userVarNames[j].length(); k++)
    {
      cbuf[mlen++] = (byte)userVarNames[j].charAt(k);
    }

    // Value indicator
    cbuf[mlen++] = 1;

    switch (j)
    {
    case 0:  // DEVNAME
      StatusDisplay(DEBUG_TRACE,"DEVNAME="+deviceName);

      // The device name is read again from the session on every request, not from the value stored
      // at setup. workstationIdSet is set only when a name was actually sent, which
      // updateWorkstationId later depends on.
      deviceName = session.GetWorkstationID();
      if (deviceName != null)
      {
        deviceName = autoDeviceName.getAutoDeviceName(deviceName);
        deviceName = deviceName.toUpperCase();
        for (k=0; k<deviceName.length(); k++){
          cbuf[mlen++] = (byte)deviceName.charAt(k);
        }
        workstationIdSet = true;
      }

      break;

    case 1:  // KBDTYPE
      if (keyboardType == null){
         keyboardType = "USB";
      }
      StatusDisplay(DEBUG_TRACE,"KBDTYPE="+keyboardType);
        
      for (k=0; k<keyboardType.length(); k++){
        cbuf[mlen++] = (byte)keyboardType.charAt(k);
      }
      break;

    case 2:  // CODEPAGE
      StatusDisplay(DEBUG_TRACE,"CODEPAGE="+hostCodePage);

      // hostCodePage, hostCharSet and igcFeature are set only for display sessions or DBCS
      // sessions. The group tables only ask for them in those sessions, so a null here is not
      // expected.
      for (k=0; k<hostCodePage.length(); k++){
        cbuf[mlen++] = (byte)hostCodePage.charAt(k);
      }
      break;

    case 3:  // CHARSET
      StatusDisplay(DEBUG_TRACE,"CHARSET="+hostCharSet);

      for (k=0; k<hostCharSet.length(); k++){
        cbuf[mlen++] = (byte)hostCharSet.charAt(k);
      }
      break;

    case 4:  // IBMMSGQNAME
      StatusDisplay(DEBUG_TRACE,"IBMMSGQNAME="+messageQueue);

      if (messageQueue != null)
      {
        for (k=0; k<messageQueue.length(); k++)
        {
          cbuf[mlen++] = (byte)messageQueue.charAt(k);
        }
      }

      break;

    case 5:  // IBMMSGQLIB
      StatusDisplay(DEBUG_TRACE,"IBMMSGQLIB="+messageLibrary);

      if (messageLibrary != null)
      {
        for (k=0; k<messageLibrary.length(); k++)
        {
          cbuf[mlen++] = (byte)messageLibrary.charAt(k);
        }
      }

      break;

    case 6:  // IBMFONT
      StatusDisplay(DEBUG_TRACE,"IBMFONT="+hostFont);

      if (hostFont != null)
      {
        for (k=0; k<hostFont.length(); k++)
        {
          cbuf[mlen++] = (byte)hostFont.charAt(k);
        }
      }

      break;

    case 7:  // IBMFORMFEED
      StatusDisplay(DEBUG_TRACE,"IBMFORMFEED");

      // No value is sent

      break;

    case 8:  // IBMBUFFERSIZE
    {
      String strBufSize = "768";
      StatusDisplay(DEBUG_TRACE,"IBMBUFFERSIZE="+strBufSize);

      // Fixed buffer size

      for (k=0; k<strBufSize.length(); k++)
      {
        cbuf[mlen++] = (byte)strBufSize.charAt(k);
      }
      break;
    }

    case 9:  // IBMTRANSFORM
      StatusDisplay(DEBUG_TRACE,"IBMTRANSFORM="+hostTransform);
      
      // Add host transform flag - ASCII characters
      if (hostTransform)
      {
         cbuf[mlen++] = 0x31;  // true
      }
      else
      {
         cbuf[mlen++] = 0x30;  // false
      }

      break;

    case 10:  // IBMMFRTYPMDL
      StatusDisplay(DEBUG_TRACE,"IBMMFRYPMDL="+printerModel);

      if (printerModel != null)
      {
        // Send the model name up to the first '_'

        for (k=0; k<printerModel.length(); k++)
        {
          if (printerModel.charAt(k)!='_')
          {
            cbuf[mlen++] = (byte)printerModel.charAt(k);
          }
          else
          {
          break;
          }
        }
      }

      break;

    case 11:  // IBMPPRSRC1
      // Tray values 0 to 3 collide with the NEW-ENVIRON VAR, VALUE, ESC and USERVAR codes, so they
      // get an ESC prefix. A tray of 0xFF is a signed -1 here and is doubled so it is not read as
      // IAC.
      StatusDisplay(DEBUG_TRACE,"IBMPPRSRC1="+drawer1);

      // Escape values that match NEW-ENVIRON control codes

      if ((drawer1 >= 0) && (drawer1 <= 3))
      {
        cbuf[mlen++] = 2;  // ESC
      }

      // Add byte value of tray to buffer

      cbuf[mlen++] = drawer1;

      // Double an IAC value

      if (drawer1 == -1)
      {
        cbuf[mlen++] = drawer1;
      }

      break;

    case 12:  // IBMPPRSRC2
      StatusDisplay(DEBUG_TRACE,"IBMPPRSRC2="+drawer2);

      // Escape values that match NEW-ENVIRON control codes

      if ((drawer2 >= 0) && (drawer2 <= 3))
      {
        cbuf[mlen++] = 2;  // ESC
      }

      // Add byte value of tray to buffer

      cbuf[mlen++] = drawer2;

      // Double an IAC value

      if (drawer2 == -1)
      {
        cbuf[mlen++] = drawer2;
      }

      break;

    case 13:  // IBMENVELOPE
      StatusDisplay(DEBUG_TRACE,"IBMENVELOPE="+envelopeHopper);

      // Escape values that match NEW-ENVIRON control codes

      if ((envelopeHopper >= 0) && (envelopeHopper <= 3))
      {
        cbuf[mlen++] = 2;  // ESC
      }

      // Add byte value of tray to buffer

      cbuf[mlen++] = envelopeHopper;

      // Double an IAC value

      if (envelopeHopper == -1)
      {
        cbuf[mlen++] = envelopeHopper;
      }

      break;

    case 14:  // IBMASCII899
      StatusDisplay(DEBUG_TRACE,"IBMASCII899="+ascii899);
      
      // ASCII code page 899 is used when this option is true.
      // It is only set for SBCS printer sessions.

      if (ascii899)
      {
        cbuf[mlen++] = 0x31;  // true
      }
      else
      {
        cbuf[mlen++] = 0x30;  // false
      }

      break;

    case 15:  // IBMWSCSTNAME
      StatusDisplay(DEBUG_TRACE,"IBMWSCSTNAME="+customizingObject);

      if (customizingObject != null)
      {
        for (k=0; k<customizingObject.length(); k++)
        {
          cbuf[mlen++] = (byte)customizingObject.charAt(k);
        }
      }

      break;

    case 16:  // IBMWSCSTLIB
      StatusDisplay(DEBUG_TRACE,"IBMWSCSTLIB="+customizingLibrary);

      if (customizingLibrary != null)
      {
        for (k=0; k<customizingLibrary.length(); k++)
        {
          cbuf[mlen++] = (byte)customizingLibrary.charAt(k);
        }
      }

      break;

    case 17:  // IBMIGCFEAT
      StatusDisplay(DEBUG_TRACE,"IBMIGCFEAT="+igcFeature);

      for (k=0; k<igcFeature.length(); k++)
      {
        cbuf[mlen++] = (byte)igcFeature.charAt(k);
      }

      break;

    case 18:  // IBMTICKET
      // Load the Kerberos native support

      try
      {
        // If the native Kerberos support cannot be loaded, IBMTICKET is still sent, but with an
        // empty value.
        new JNILoader(Environment.createEnvironment()).loadFiles(5);
      }
      catch (Exception e)
      {
          e.printStackTrace();
          break;
      }

      // Get the Kerberos ticket

      int errcode;
      byte [] tktBytes = new byte[16384];
      int [] tktSize = new int [1];

      errcode = HODKerberos.getPassticket(sessionHost, tktBytes, tktSize);

      // On success, add the ticket with NEW-ENVIRON escaping

      if (errcode == 0)
      {
        StatusDisplay(DEBUG_TRACE, "IBMTICKET retrieved successfully");

        // Add binary stream to reply buffer

        for (k = 0; k < tktSize[0]; k++)
        {
          byte val = tktBytes[k];
          // The ticket is binary, so a 255 byte would be read as IAC unless it is doubled. Bytes 0
          // to 3 would be read as NEW-ENVIRON control codes unless they are prefixed with ESC. In
          // the worst case this escaping doubles the ticket length, which is why appendVariable
          // builds each variable in a scratch buffer twice the size of the reply.
          if ((val & 0xFF) == 255)
          {
            // Double escape 255 value
            cbuf[mlen++] = val;
            cbuf[mlen++] = val;
          }
          else
          if (((val & 0xFF) == 0) || /* VAR */
              ((val & 0xFF) == 1) || /* VALUE */
              ((val & 0xFF) == 2) || /* ESC */
              ((val & 0xFF) == 3))   /* USERVAR */
          {
            // Send ESC and the unchanged value
            cbuf[mlen++] = 0x02;
            cbuf[mlen++] = val;
          }
          else
          {
            cbuf[mlen++] = val;
          }
        }
      }
      else
      {
        System.out.println("NVT5250 : IBMTICKET getPassticket failed with error " + kerbErrorMessage(errcode));
      }

      break;

    default:

      break;
    }

    return mlen;
  }

  protected void Process_SB_NEW_ENVIRONMENT_IS(short[] buf,int offset,int length)
  {
  }

  /**
   * Parses the first two characters of a property as one hex byte, e.g. "0A" gives 0x0A and "FF"
   * gives -1. A null property gives 0, but a string shorter than two characters throws
   * StringIndexOutOfBoundsException. Letters are mapped by their low nibble plus 9, so 'A' or 'a'
   * gives 10, and a non-hex character gives a meaningless digit instead of an error.
   */
  private byte toByte(String number)
  {
    int i;
    byte [] data = new byte[2];

    // Return zero when there is no value defined
    if (number == null)
    {
      return 0;
    }

    // Convert the ASCII characters to hexadecimal
    for (i = 0; i < 2; i++)
    {
      data[i] = (byte) number.charAt(i);

      // Convert ASCII digit
      if (data[i] >= 0x30 && data[i] <= 0x39)
      {
        // Convert to hexadecimal digit
        data[i] &= 0xf;
      }

      // Convert ASCII letter
      else
      {
        // Convert to hexadecimal letter
        data[i] = (byte)((data[i] & 0xf) + 9);
      }

      // Shift 1st digit to left nibble
      if (i == 0)
      {
        data[i] <<= 4;
      }
    }

    // The first digit was already shifted into the high nibble, so OR joins the two digits, e.g.
    // 0xA0 | 0x05 = 0xA5.
    return (byte)(data[0] | data[1]);
  }

  private void updateWorkstationId()
  {
    // Update session workstation ID if IS was
    // processed and a non-empty name was sent

    if (sessionType == 2 &&
        deviceName != null        &&
        !deviceName.equals("")    &&
        workstationIdSet
    )
    {
      // Use the device name sent to the host as the workstation ID
      session.SetWorkstationID(deviceName);

      session.SetCommStatus(ECLConnection.CONNECTION_WORKSTATION_ID_READY, true);
    }
  }

  public void StatusDisplay(int statType, String dispMsg)
  {
    // Only level 3 messages are printed
    if (statType == 3)
    {
      System.out.println("NVT5250 : " + dispMsg);
    }
  }

  private String kerbErrorMessage(int errcode)
  {
    String result = "";

    // The native return codes are negative, so the absolute value is used as an index into
    // kerbErrorStrings, e.g. -5 gives KERB_BUFFER_OVERFLOW. Codes outside the table are reported
    // as KERB_INTERNAL_ERROR.
    if (errcode < 0)
    {
      errcode *= -1;
    }

    if (errcode < kerbErrorStrings.length)
    {
      result = kerbErrorStrings[errcode];
    }
    else
    {
      result = kerbErrorStrings[8];
    }

    return Environment.createEnvironment().getMessage("hod", result);
  }
}
