package com.ibm.eNetwork.ECL.tn3270;

import com.ibm.eNetwork.ECL.DataStream;
import com.ibm.eNetwork.ECL.ECLConnection;
import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;

import java.util.Hashtable;
import java.util.Vector;

/** Handles the TN3270E telnet protocol and provides support for the
 *  standard TN3270 telnet protocol.
 */
public class Telnet3270E extends NVT3270
   {

   protected static final short TN3270E_ASSOCIATE = 0;

   // data type definitions
   protected static final short DATA_TYPE_3270_DATA = 0;
   protected static final short DATA_TYPE_SCS_DATA = 1;
   protected static final short DATA_TYPE_RESPONSE = 2;
   protected static final short DATA_TYPE_BIND_IMAGE = 3;
   protected static final short DATA_TYPE_UNBIND = 4;
   protected static final short DATA_TYPE_NVT_DATA = 5;
   protected static final short DATA_TYPE_REQUEST = 6;
   protected static final short DATA_TYPE_SSCP_LU_DATA = 7;
   protected static final short DATA_TYPE_END_OF_JOB = 8;
   protected static final short DATA_TYPE_BID_REQUEST = 9;

   // response request flag definitions
   protected static final short RESPONSE_FLAG_NO_RESPONSE = 0;
   protected static final short RESPONSE_FLAG_ERROR_RESPONSE = 1;
   protected static final short RESPONSE_FLAG_ALWAYS_RESPONSE = 2;

   // response flag definitions
   protected static final short RESPONSE_FLAG_POSITIVE_RESPONSE = 0;
   protected static final short RESPONSE_FLAG_NEGATIVE_RESPONSE = 1;

   // response data definitions
   protected static final short RESPONSE_DATA_NO_ERROR = 0;
   protected static final short RESPONSE_DATA_INVALID_COMMAND = 0;
   protected static final short RESPONSE_DATA_INTERVENTION_REQ = 1;
   protected static final short RESPONSE_DATA_OPERATION_CHECK = 2;
   protected static final short RESPONSE_DATA_DISCONNECTED = 3;

   static Hashtable deviceNames = new Hashtable();

   protected boolean printer_session;  // printer only session (TN3270E only)
   protected short base_rows,           // size of screen after connect
                   base_cols,
                   alternate_rows,     // size of alternate screen
                   alternate_cols;
   protected ECLSession tn3270eECLSession;
   protected String LUname,            // name of LU to connect to
                    device_type,       // device type information from host
                    device_name;       // device name information from host
   protected boolean assocLU = false;
   protected boolean tn3270e_enabled;  // indicates if TN3270E protocols are active
   protected boolean[] functions;      // contains the negotiated functions
   protected PS3270 ps;                // pointer to the presentation space for negotiation
   protected boolean isNegTLS;
   protected boolean isNegotiateCR = Boolean.valueOf("true").booleanValue();

   // outbound protocol routines use these
   protected int current_state;
   protected static final short STATE_EOR = 0;
   protected static final short STATE_DATA_TYPE = 1;
   protected static final short STATE_REQUEST_FLAG = 2;
   protected static final short STATE_RESPONSE_FLAG = 3;
   protected static final short STATE_SEQUENCE_NUM0 = 4;
   protected static final short STATE_SEQUENCE_NUM1 = 5;
   // the current data mode
   public short current_mode;
   protected static final short MODE_NVT = 0;
   protected static final short MODE_SSCP_LU = 1;
   protected static final short MODE_LU_LU = 2;
   protected boolean mode_SSCP_input_inhibited;
   // received packet info bytes
   protected short data_type, request_flag;
   protected static final short request_bit_SIGNAL = 4;
   protected short response_flag;
   protected int sequence_number;
   protected short response_status,    // negative response status to send
                   response_data;      // response data to send

   protected boolean response_pending = false; // TRUE if waiting to send response

   // inbound protocol routines use these
   protected int bind_index;           // counts bind primitives as they arrive from the host
   private boolean bindReceived;
   protected int inbound_sequence;     // sequence number for packets sent to host
   private ECLSession eclSession;


   public static final short FUNCTION_TRACE = 1;
   public static final short DEBUG_TRACE = 2;



   // constructor
   public Telnet3270E(String host, ECLSession s, ECLPS ps_p, DataStream ds_p)
      {
      super(host, s, ps_p, ds_p);



      tn3270eECLSession = s;
      NVTLocalEcho = Boolean.valueOf(s.getProperties().getProperty("SESSION_NVT_LOCAL_ECHO")).booleanValue();
      isNegotiateCR = s.isNegotiateCResolution();
      LUname = s.getLUName();
      eclSession = s;

      isNegTLS = s.getSSL() && s.getNegotiateTLS();

      //
      // A blank LU name means that no LU is requested.
      //
      if ((LUname != null) && (LUname.equals(" ") || LUname.equals("")))
         LUname = null;

      ps = (PS3270)ps_p;

   } // Telnet3270E constructor

   // initialize the data members not done by the superclass
   public void reset()
      {
      // superclass data members
      super.reset();
      optstate[40] = 1;          // TN3270E option
      base_rows = 24;            // size of screen after connect
      base_cols = 80;
      alternate_rows = 24;       // size of alternate screen
      alternate_cols = 80;
      aDS.setScrSizetoDefault(true);

      // this member
      tn3270e_enabled = false;   // indicates if TN3270E protocols are active
      tpN = "TN3270 ";           // protocol name
      functions = null;

      // outbound protocol operation members
      current_state = STATE_EOR;
      current_mode = MODE_NVT;
      response_status = RESPONSE_FLAG_POSITIVE_RESPONSE;
      response_data = RESPONSE_DATA_NO_ERROR;
      // inbound protocol operation members
      bind_index = 0;
      bindReceived = false;
      inbound_sequence = 0;
      // session members

      mode_SSCP_input_inhibited = false;
      }

   public void terminate()
      {
      if (!printer_session && device_name != null)
         removeDeviceName(device_name, originalHost, port);
      device_name = null;
      super.terminate();
      } // terminate()

   public void send(byte[] data_p, int nbyte)
      {
      // assume packet from keyboard
      send(data_p, nbyte, 2);
      }

   public void send(byte[] data_p,
                    int nbyte,
                    int keytype)
      {
      if (!tn3270e_enabled)
         {
         if (response_pending)
            {
            response_pending = false;
            send_response(response_status, response_data, sequence_number);
            } // if response
         super.send(data_p, nbyte);
         //
         // If local echo, then echo the data to the screen.
         //
         if (NVTLocalEcho &&
             aPS.isNVTmode() &&
             current_mode == MODE_NVT)

            this.receive(data_p, nbyte);
         } // if tn3270e
      else
         {
         // Byte 0 is left free for the data type, chosen below by the current mode, so j starts at
         // 1 and ends at 5, 6 or 7 depending on how many 0xff bytes were doubled.
         byte[] header = new byte[7];
         int j = 1;

         header[j++] = 0;                       // header flag
         header[j++] = 0;                       // device type
         // Each sequence byte equal to 0xff is doubled so the host does not read it as IAC; for
         // example a sequence of 0x01ff yields the bytes 0x01, 0xff, 0xff, which is why the header
         // holds up to 7 bytes.
         header[j++] = (byte)((inbound_sequence >> 8) & 0xff); // sequence number might be '0xff'
         if (((inbound_sequence >> 8) & 0xff) == 0xff)
            header[j++] = (byte)0xff;
         header[j++] = (byte)(inbound_sequence & 0xff); // sequence number might be '0xff'
         if ((inbound_sequence & 0xff) == 0xff)
            header[j++] = (byte)0xff;
         // The sequence number is advanced for every packet sent in TN3270E mode, including NVT
         // and SSCP-LU packets, not only for 3270 data.
         inbound_sequence++;

         switch (current_mode)
            {
            case MODE_NVT:
               header[0] = (byte)DATA_TYPE_NVT_DATA;
               super.send(header, j);

               super.send(data_p, nbyte);

               // IAC EOR
               header[0] = (byte)0xff;
               header[1] = (byte)0xef;
               super.send(header, 2);
               break;
            case MODE_SSCP_LU: // send SNA command data
               header[0] = (byte)DATA_TYPE_SSCP_LU_DATA;
               // SSCP-LU input is rebuilt from the screen buffer before sending, so the header is
               // handed on rather than sent here.
               SCS_process_inbound(data_p, nbyte, header, j);
               break;
            case MODE_LU_LU: // send 3270 data
               // A pending response to the host's last message is sent before new data so the host
               // sees it ahead of this request.
               if (response_pending)
                  {
                  send_response(response_status, response_data, sequence_number);
                  response_pending = false;
                  }
               // get data type
               header[0] = (keytype == 1) ?
                           (byte)DATA_TYPE_SCS_DATA : // SCS data
                           (byte)DATA_TYPE_3270_DATA; // 3270 data
               byte[] newpacket = new byte[j + nbyte];
               System.arraycopy(header, 0, newpacket, 0, j);
               System.arraycopy(data_p, 0, newpacket, j, nbyte);
               super.send(newpacket, j + nbyte);
               break;
            default:
               break;
            }
         } // else tn3270e enabled
      } // send()


   // process a pressed aid key. lots of tn3270e modes make this more difficult
   // than the normal aid key function.
   public int aidkey(short aid)
      {
      if (tn3270e_enabled)
         {
         switch (aid)
            {
            case 109:
               if (current_mode == MODE_SSCP_LU)
               {
               CursorPos = 0;
               aDS.unlock_pending = true;
               ps.unlockKeyboard(8);
               aDS.endOfRecord();
               return 1;
               }
               break;
            case 125:
               if (current_mode == MODE_SSCP_LU)
               {
               if (mode_SSCP_input_inhibited)
                  {
                  ps.unlockKeyboard(8);
                  ps.unlockKeyboard(7);
                  ps.goElsewhere = true;
                  oia.setDoNotEnter(12, 0);
                  return 3;
                  } // if mode_SSCP_input_inhibited
               return 2;
               }
               break;
            case 240:
               {
               // send IAC AO
               byte[] out = new byte[2];
               int m = 0;
               out[m++] = (byte)0xff;
               out[m++] = (byte)0xf5;
               super.send(out, m);
               aPS.clearScreen();
               aDS.unlock_pending = true;
               ps.unlockKeyboard(8);
               aDS.endOfRecord();
               CursorPos = 0;

               // switch between the SSCP-LU and LU-LU modes
               if (current_mode != MODE_SSCP_LU)
                  {
                  current_mode = MODE_SSCP_LU;
                  oia.setReadyConnect(5, "p");
                  }
               else
                  {
                  if (bindReceived)
                     {
                     current_mode = MODE_LU_LU;
                     oia.setReadyConnect(4, "*");
                     }
                  else if (!mode_SSCP_input_inhibited)
                     {
                     ps.unlockKeyboard(8);
                     oia.setReadyConnect(5, "?");
                     mode_SSCP_input_inhibited = true;
                     }
                  else
                     {
                     ps.unlockKeyboard(8);
                     mode_SSCP_input_inhibited = false;
                     oia.setReadyConnect(5, "p");
                     } // if mode_SSCP_input_inhibited
                  }
               return 1;
               }
            case 255:
               if (current_mode == MODE_LU_LU)
               {
               // send IAC IP
               byte[] out = new byte[2];
               int m = 0;
               out[m++] = (byte)0xff;
               out[m++] = (byte)0xf4;
               super.send(out, m);
               aDS.endOfRecord();
               return 1;
               }
               // otherwise handled like any other aid key
            default:
               if (current_mode == MODE_SSCP_LU)
                  /*************************************************************************/
                  /*                                                                       */
                  /*    Any other aid key at a SSCP-LU session is invalid.                 */
                  /*                                                                       */
                  /*************************************************************************/
               {
               ps.unlockKeyboard(8);
               ps.unlockKeyboard(7);
               ps.goElsewhere = true;
               oia.setDoNotEnter(12, 0);
               return 3;
               }// if sscp
               break;
            } // switch aid
            return 0;
         } // if tn3270e_enabled
      else
         {  // do normal aidkey
         return super.aidkey(aid);
         } // else do normal aidkey
      } // aidkey()

   /*
    *       a non-host system can ask for
    *       an certain response status through
    *       this function call.
    */
   public void setResponse(short status, short data)
      {
      response_status = status;
      response_data = data;
      }
   /*
    *       a non-host system can send
    *       an request flag through this
    *       function call.
    */
   public void sendRequest(int request)
      {
      //form packet
      byte[] data = new byte[7];
      int m = 0;

      data[m++] = (byte)DATA_TYPE_REQUEST;
      data[m++] = (byte)request;
      data[m++] = (byte)0;                       // device type
      data[m++] = (byte)((inbound_sequence >> 8) & 0xff); // sequence number
      data[m++] = (byte)(inbound_sequence & 0xff);
      data[m++] = (byte)0xff;                    // IAC EOR
      data[m++] = (byte)0xef;
      switch (current_mode)
         {
         case MODE_NVT:
            break;
         case MODE_SSCP_LU:
            break;
         case MODE_LU_LU:
            if (response_pending)
               {
               send_response(response_status, response_data, sequence_number);
               response_pending = false;
               }
            break;
         default:
            break;
         }
      super.send(data, data.length);
      } // sendRequest()

   private void notifyDataCome()
      {
      // tell the session that data has arrived
      eclSession.set32705250DataCome(true);
      } // notifyDataCome

   // packet receive routines
   // interface to the core session action performing function
   protected void process_outbound(short[] data_p,
                                   int start,
                                   int end)
      {
      if ((sessionType == 1 ||
           sessionType == 5) &&
          !tn3270eECLSession.getContentionResolution())

         aPS.lockKeyboard(7);
      if (!tn3270e_enabled)
         {
         if (isNegTLS && tnNegState != 2)
            {
            isRestartable = true;
            oia.setDoNotEnter(9, 664);
            session.SetCommError(new ECLErr("Telnet3270E(1)",
                                            "ECL0037",
                                            originalHost + ":" + Integer.toString(port)));
            terminate();
            }
         else
            {
            super.process_outbound(data_p, start, end);
            }
         } // if not tn3270e
      else
         {  // negotiation done, look for header
         if (!connReadyEvt)
            {
            session.SetCommStatus(ECLConnection.CONNECTION_READY, true);
            connReadyEvt = true;
            }

         boolean packet_received = false;

         int i = start;
         // Bytes are fed one at a time until a state step consumes the rest of the buffer as
         // payload; that step returns true and stops the loop.
         while (i < end && !packet_received)
            {
            packet_received = process_outbound_state(data_p, i, end);
            i++;
            }
         } // else tn3270e_enabled
      } // process_outbound(byte[], int)

   /*
    *       This is the main function to
    *       process packets from host according to
    *       the TN3270E header
    */
   protected boolean process_outbound_state(short[] data_p, int i, int end)
      {
      boolean packet_received = false;
      // Bytes are stored as shorts and masked to 0..255 so they compare correctly with the header
      // constants.
      short data_byte = (short)(data_p[i] & 0xff);

      switch (current_state)
         {
         case STATE_EOR:                     // expect a data type byte
            /*************************************************************/
            /*    Data type: a byte value indicating the contents of the */
            /*    message.                                               */
            /*************************************************************/
            data_type = data_byte;
            current_state = STATE_DATA_TYPE;
            break;
         case STATE_DATA_TYPE:               // expect a request flag byte
            /*************************************************************/
            /*    Request Flag: A byte value indicating certain response */
            /*    conditions that the receiver may be able to support.   */
            /*************************************************************/
            request_flag = data_byte;
            current_state = STATE_REQUEST_FLAG;
            break;
         case STATE_REQUEST_FLAG:            // expect a response flag byte
            /*************************************************************/
            /*    Response Flag: A byte value indicating whether the     */
            /*    receiver is allowed to respond to this message, and if */
            /*    so, whether the response should be positive or         */
            /*    negative.                                              */
            /*************************************************************/
            response_flag = data_byte;
            current_state = STATE_RESPONSE_FLAG;
            break;
         case STATE_RESPONSE_FLAG:           // expect the high byte of the sequence number
            /*************************************************************/
            /*    Sequence Number: a 16-bit unsigned binary number. If   */
            /*    this message is sent in SSCP-LU orLU-LU mode, the      */
            /*    sequence number is assigned by the sender so that if a */
            /*    negative response is desired, it may refer to the      */
            /*    sequence number of this message.                       */
            /*************************************************************/
            sequence_number = data_byte;
            current_state = STATE_SEQUENCE_NUM0;
            break;
         case STATE_SEQUENCE_NUM0:
            // The byte saved in STATE_RESPONSE_FLAG is the high byte; for example 0x01 followed by
            // 0x2c gives sequence 300.
            sequence_number <<= 8;                  // high byte
            sequence_number += data_byte;
            current_state = STATE_SEQUENCE_NUM1;

            // Actions that depend only on the header run once here, after all five header bytes
            // are read and before any payload arrives.
            switch (data_type)
               {
               case DATA_TYPE_3270_DATA:
                  notifyDataCome();
                  oia.setReadyConnect(4, "*");
                  current_mode = changeMode(current_mode, MODE_LU_LU);
                  aDS.receiveHeader(data_type,
                                    request_flag,
                                    response_flag,
                                    sequence_number);
                  // The response is only marked pending here; it is sent when the record ends or
                  // before the next outbound packet.
                  if (response_flag == RESPONSE_FLAG_ALWAYS_RESPONSE)
                     response_pending = true;
                  break;
               case DATA_TYPE_SCS_DATA:
                  notifyDataCome();
                  current_mode = changeMode(current_mode, MODE_LU_LU);
                  if (response_flag == RESPONSE_FLAG_ALWAYS_RESPONSE)
                     response_pending = true;
                  break;
               case DATA_TYPE_BIND_IMAGE:
                  bind_index = 0;
                  break;
               case DATA_TYPE_UNBIND:
                  oia.setReadyConnect(5, "?");

                  // An UNBIND whose whole buffer ends before a sixth byte has no reason byte, so
                  // it is handled here with reason 1.
                  if (end < 6)
                     process_unbind((short)1);
                  break;
               case DATA_TYPE_NVT_DATA:
                  current_mode = changeMode(current_mode, MODE_NVT);
                  NVT_initialize_outbound();
                  break;
               case DATA_TYPE_SSCP_LU_DATA:
                  notifyDataCome();
                  oia.setReadyConnect(5, "p");
                  current_mode = changeMode(current_mode, MODE_SSCP_LU);
                  mode_SSCP_input_inhibited = false;
                  ps.unlockKeyboard(8);
                  ps.unlockKeyboard(7);
                  SCS_initialize_outbound();
                  break;
               case DATA_TYPE_BID_REQUEST:
                  response_pending = true;
                  process_BID();
                  break;
               default:
                  break;
               } // switch (data_type)
            break;
         case STATE_SEQUENCE_NUM1:
            switch (data_type)
               {
               case DATA_TYPE_3270_DATA:
                  notifyDataCome();
                  aDS.receive(data_p, i, end);
                  packet_received = true;
                  break;
               case DATA_TYPE_SCS_DATA:
                  notifyDataCome();
                  aDS.receive(data_p, i, end);
                  packet_received = true;
                  break;
               case DATA_TYPE_BIND_IMAGE:
                  // Mode switch, screen clear and cursor reset happen only for the first bind; a
                  // second bind is refused in process_bind and leaves the screen alone.
                  if (!bindReceived)
                     {
                     oia.setReadyConnect(4, "*");
                     current_mode = changeMode(current_mode, MODE_LU_LU);
                     aPS.clearScreen();
                     CursorPos = 0;

                     if (response_flag == RESPONSE_FLAG_ALWAYS_RESPONSE)
                        response_pending = true;
                     }
                  // Every byte of a BIND-IMAGE payload comes here one at a time; bind_index counts
                  // its position within the bind.
                  process_bind(data_byte);
                  break;
               case DATA_TYPE_UNBIND:
                  oia.setReadyConnect(5, "?");
                  process_unbind(data_byte);
                  break;
               case DATA_TYPE_NVT_DATA:
                  NVT_process_outbound(data_p, i, end);
                  packet_received = true;
                  break;
               case DATA_TYPE_SSCP_LU_DATA:
                  notifyDataCome();
                  aDS.setScrSizetoDefault(false);
                  SCS_process_outbound(data_p, i, end);
                  packet_received = true;
                  break;
               default:
                  break;
               } // switch (data_type)
            break;
         default:
            break;
         } // switch (current_state)

      return packet_received;
      } // process_outbound_state()

   protected void process_EOR(boolean sendUnlockKB)
      {
      // Data-type specific end-of-record work is done only if the header was fully read, that is
      // when a payload started.
      switch (current_state)
         {
         case STATE_SEQUENCE_NUM1:
            switch (data_type)
               {
               case DATA_TYPE_UNBIND:
                  aPS.endOfRecord();
                  current_state = STATE_EOR;
                  // An UNBIND record returns early so the keyboard-unlock and response steps below
                  // are skipped and the state is reset here instead.
                  return;     // don't send unlock keyboard
               case DATA_TYPE_NVT_DATA:
                  NVT_terminate_outbound();
                  break;
               case DATA_TYPE_SSCP_LU_DATA:
                  SCS_terminate_outbound();
                  break;
               default:
                  break;
               } // switch
            break;
         default:
            break;
         } // switch

      aDS.setToInitState();
      aPS.endOfRecord();

      if (sendUnlockKB && !aDS.unlockPending())
         {
         // mark that an unlock is pending.  this
         // will be cancelled by an aidkey
         // pressed in the ps.
         aDS.unlock_pending = true;
         } // if !aDS.unlock_pending
      aDS.endOfRecord();

      // A response goes out when one was requested, or when the host asked for error responses
      // only and a negative status was set while this record was processed.
      if (response_pending ||
          response_flag == RESPONSE_FLAG_ERROR_RESPONSE && response_status == RESPONSE_FLAG_NEGATIVE_RESPONSE)
         {
         send_response(response_status, response_data, sequence_number);
         response_pending = false;
         } // if response_pending

      // clear out any negative response stuff.
      response_status = RESPONSE_FLAG_POSITIVE_RESPONSE;
      response_data = RESPONSE_DATA_NO_ERROR;

      current_state = STATE_EOR;
      } // process_EOR()

   /**
    * Returns the new mode and switches the presentation space into or out of NVT mode when leaving
    * or entering NVT; the cursor returns to 0 on entering SSCP-LU.
    */
   private short changeMode(short current, short changeto)
      {
      switch (changeto)
         {
         case MODE_NVT:
            switch (current)
               {
               case MODE_SSCP_LU:
               case MODE_LU_LU:
                  ((PSNVT3270)aPS).setNVTmode(true);
                  break;
               default:
                  break;
               } // switch (current)
            break;
         case MODE_SSCP_LU:
            switch (current)
               {
               case MODE_NVT:
                  ((PSNVT3270)aPS).setNVTmode(false);
                  CursorPos = 0;
                  break;
               case MODE_LU_LU:
                  CursorPos = 0;
                  break;
               default:
                  break;
               } // switch (current)
            break;
         case MODE_LU_LU:
            switch (current)
               {
               case MODE_NVT:
                  ((PSNVT3270)aPS).setNVTmode(false);
                  break;
               default:
                  break;
               } // switch (current)
            break;
         default:
            break;
         } // switch (changeto)
      return changeto;
      } // changeMode()

   /*
    *       The following routines process SSCP-LU data messages,
    *       which are converted to and from a 3270 data stream.
    *
    */
   protected void SCS_initialize_outbound()
      {
      // setup control information
      int m = 0;
      // The same five-byte control sequence that starts each SSCP-LU record, with the current
      // cursor position in the last two bytes, is fed through the 3270 data-stream parser.
      short[] b = new short[5];
      b[m++] = 0xf1;
      b[m++] = 0x02;
      b[m++] = 0x11;
      b[m++] = (short)((CursorPos >> 8) & 0xff);
      b[m++] = (short)(CursorPos & 0xff);

      aDS.receive(b, 0, m);
      } // SCS_initialize_outbound()

   /**
    * Converts SSCP-LU characters into 3270 data in blocks of at most 256, keeping CursorPos in
    * step with every byte that takes a screen position.
    */
   protected void SCS_process_outbound(short[] data_p, int i, int end)
      {
      int j, k = i;
      short[] aDS_data = new short[256];
      int null_flag = 0;

      while (k != end)
         {
         j = 0;
         // Each inner pass fills at most one 256-entry block; the outer loop sends it and starts
         // another until all input is used.
         while (k < end && j < aDS_data.length)
            {
            // Values 0x40 through 0xfe are passed through unchanged as printable characters.
            if ((data_p[k] > 0x003f) && (data_p[k] < 0x00ff))
               {   // Printable character...
               aDS_data[j++] = data_p[k];
               k++;
               CursorPos++;

               continue;
               }
            switch (data_p[k])
               {
               case 0x0000:    // null becomes a blank
                  aDS_data[j++] = 0x0040;
                  CursorPos++;
                  k++;

                  break;
               // A backspace is passed on but does not advance CursorPos.
               case 0x0008:    // Backspace...
                  aDS_data[j++] = 0x0008;
                  k++;

                  break;
               // Each pass adds one null and keeps k on the same byte, so 0x15 repeats until the
               // row ends; for example at CursorPos 75 with 80 columns it yields 5 nulls before it
               // is consumed.
               case 0x0015:    // pad with nulls up to the end of the row
                  // null_flag keeps the row end check from matching at once when 0x15 starts at
                  // column 0, so a full row of nulls is written in that case.
                  if (base_cols <= 0 ||
                      (((CursorPos % base_cols) == 0) && (null_flag == 1)))
                     {          // row is full or has no width, consume the character
                     k++;
                     null_flag = 0;

                     continue;
                     }
                  aDS_data[j++] = 0x0000; // Place the null character in the data...
                  CursorPos++;
                  null_flag = 1;

                  break;
               case 0x001e:
                  aDS_data[j++] = 0x005e;
                  k++;
                  CursorPos++;

                  break;
               default:        // Control Character...
                  //
                  // Any other control character is passed on
                  // as 0x5c.
                  //
               {
               aDS_data[j++] = 0x005c;
               CursorPos++;
               k++;

               break;
               } //switch default
               } //switch
            } //while k

         aDS.receive(aDS_data, 0, j);
         } //while k

      } //SCS_process_outbound()


   protected void SCS_terminate_outbound()
      {
      // send SCS terminating control
      int m = 0;
      short[] b = new short[1];
      b[m++] = 0x13;

      aDS.receive(b, 0, m);

      // keep the cursor inside the screen
      int screenSize = base_cols * base_rows;
      if (screenSize > 0)
         CursorPos = CursorPos % screenSize;
      } // SCS_terminate_outbound()


   /**
    * Sends the SSCP-LU input that the user typed, taken from the screen text after the current
    * cursor position and ending at the target cursor.
    */
   protected void SCS_process_inbound(byte[] data_p, int nbyte, byte[] header, int j)
      {
      int findNonNullLoc = 0,
          i = 0,
          targetcurs = 0,
          test;
      // Room for the header, up to 256 data bytes and the two-byte IAC EOR trailer.
      byte[] temp_header = new byte[256 + j + 2];

      // build the temp
      int k = 0;
      while (k < j)
         temp_header[k] = header[k++];

      // skip the first byte
      i++;

      // target cursor address, 6 bits from each of the next two bytes
      targetcurs = (data_p[i++] & 0x3f) << 6;
      targetcurs |= data_p[i++] & 0x3f;

      // Calculate the target cursor.
      // Backspaces don't move the cursor.
      while (findNonNullLoc < CursorPos &&
             i < nbyte)
         {
         if (data_p[i] == 0x0008)
            {   // Ignore it...
            }
         else
            findNonNullLoc++;

         i++;
         }

      test = targetcurs + (i - findNonNullLoc);
      // If the target lies before the current cursor the data is taken to the end of the buffer
      // instead.
      test = targetcurs < CursorPos ? nbyte : test;

      // If the input ends before the cursor position is reached, nothing is sent.
      if (findNonNullLoc == CursorPos)
         {   // Send the data...
         while (i < nbyte &&
                i < test &&
                k < j + 256 &&
                data_p[i] != (byte)0xff) // stop at IAC
            {
            // Null bytes are dropped from the data sent to the host.
            if (data_p[i] != 0x0000)
               temp_header[k++] = data_p[i];
            i++;
            }
         temp_header[k++] = (byte)0xff;   // IAC EOR
         temp_header[k++] = (byte)0xef;

         // The cursor moves to the target address after sending, matching where the host expects
         // input to continue.
         CursorPos = targetcurs;
         super.send(temp_header, k);
         } // if findNonNullLoc

      } // SCS_process_inbound()

   /**
    * Reads one BIND byte per call; only positions 0, 14 and 20 through 24 are used, and any
    * refusal becomes a negative response with a return to SSCP-LU mode.
    */
   protected void process_bind(short data_byte)
      {
      switch (bind_index)
         {
         case 0:
            // A second bind without an unbind between is refused.
            if (bindReceived)
               {
               response_status = RESPONSE_FLAG_NEGATIVE_RESPONSE;
               response_data = RESPONSE_DATA_INVALID_COMMAND;
               current_mode = MODE_SSCP_LU;
               oia.setReadyConnect(5, "p");
               }
            bindReceived = true;

            break;
         // Byte 14 value 0x02 is refused on a printer session; otherwise, with contention
         // resolution agreed, the keyboard is locked.
         case 14:
            if (data_byte == 0x02 && printer_session)
               {
               response_status = RESPONSE_FLAG_NEGATIVE_RESPONSE;
               response_data = RESPONSE_DATA_INVALID_COMMAND;
               current_mode = MODE_SSCP_LU;
               oia.setReadyConnect(5, "p");
               }
            else if (functions[5])// contention resolution
               {
               ps.lockKeyboard(7);
               ps.lockKeyboard(8);
               }
            break;
         case 20:      // primary rows
            // Screen sizes are stored from the bind bytes but only take effect through the size
            // code at position 24, which comes after them.
            base_rows = data_byte;
            break;
         case 21:      // primary columns
            base_cols = data_byte;
            break;
         case 22:      // alternate rows
            alternate_rows = data_byte;
            break;
         case 23:      // alternate columns
            alternate_cols = data_byte;
            break;
         case 24:      // screen size
            // The high bit of the size byte is ignored; codes 0x00 and 0x02 fix both screens at 24
            // by 80 and any code not listed is refused.
            switch (data_byte & 0x007f)
               {
               case 0x00:
               case 0x02:
                  base_rows = 24;
                  base_cols = 80;
                  alternate_rows = 24; // alternates equal base
                  alternate_cols = 80;
                  if (session.useBindScreenSize() &&
                      !((DS3270)aDS).setScreenToBindSize(0,
                                                         base_rows, base_cols,
                                                         alternate_rows, alternate_cols))
                     {
                     response_status = RESPONSE_FLAG_NEGATIVE_RESPONSE;
                     response_data = RESPONSE_DATA_INVALID_COMMAND;
                     current_mode = MODE_SSCP_LU;
                     oia.setReadyConnect(5, "p");
                     } // if ! setScreenToBindSize()
                  break;
               case 0x03:
                  base_rows = 24;
                  base_cols = 80;

                  if (session.useBindScreenSize() &&
                      !((DS3270)aDS).setScreenToBindSize(3,
                                                         base_rows, base_cols, 0, 0))
                     {
                     response_status = RESPONSE_FLAG_NEGATIVE_RESPONSE;
                     response_data = RESPONSE_DATA_INVALID_COMMAND;
                     current_mode = MODE_SSCP_LU;
                     oia.setReadyConnect(5, "p");
                     } // if ! setScreenToBindSize()

                  break;
               case 0x3f:
                  if (session.useBindScreenSize() &&
                      !((DS3270)aDS).setScreenToBindSize(63,
                                                         base_rows, base_cols,
                                                         alternate_rows, alternate_cols))
                     {
                     response_status = RESPONSE_FLAG_NEGATIVE_RESPONSE;
                     response_data = RESPONSE_DATA_INVALID_COMMAND;
                     current_mode = MODE_SSCP_LU;
                     oia.setReadyConnect(5, "p");
                     } // if ! setScreenToBindSize()

                  break;
               case 0x7e:     // alternate equal to primary dimensions
                  // Code 0x7e copies the primary size given at positions 20 and 21 into the
                  // alternate size.
                  alternate_rows = base_rows;
                  alternate_cols = base_cols;

                  if (session.useBindScreenSize() &&
                      !((DS3270)aDS).setScreenToBindSize(126,
                                                         base_rows, base_cols, 0, 0))
                     {
                     response_status = RESPONSE_FLAG_NEGATIVE_RESPONSE;
                     response_data = RESPONSE_DATA_INVALID_COMMAND;
                     current_mode = MODE_SSCP_LU;
                     oia.setReadyConnect(5, "p");
                     } // if ! setScreenToBindSize()
                  break;
               case 0x7f:     // use the specified dimensions
                  if (session.useBindScreenSize() &&
                      !((DS3270)aDS).setScreenToBindSize(127,
                                                         base_rows, base_cols, alternate_rows, alternate_cols))
                     {
                     response_status = RESPONSE_FLAG_NEGATIVE_RESPONSE;
                     response_data = RESPONSE_DATA_INVALID_COMMAND;
                     current_mode = MODE_SSCP_LU;
                     oia.setReadyConnect(5, "p");
                     } // if ! setScreenToBindSize()
                  break;
               default: // invalid
                  response_status = RESPONSE_FLAG_NEGATIVE_RESPONSE;
                  response_data = RESPONSE_DATA_INVALID_COMMAND;
                  current_mode = MODE_SSCP_LU;
                  oia.setReadyConnect(5, "p");
                  break;
               } // switch, end of bind parsing
            break;
         default:
            break;
         } // switch (bind_index)
      // bind_index advances for every byte, whether used or not, so positions stay aligned with
      // the bind layout.
      bind_index++;
      } // process_bind()

   protected void process_unbind(short data_byte)
      {
      // Clearing bindReceived lets the next BIND be accepted.
      bindReceived = false;

      aPS.clearScreen();
      aDS.unlock_pending = true;
      // The keyboard is only unlocked here when contention resolution was agreed, since only then
      // was it locked by a bind or bid.
      if (tn3270eECLSession.getContentionResolution())
         {
         ps.unlockKeyboard(8);
         ps.unlockKeyboard(7);
         }
      aDS.endOfRecord();
      CursorPos = 0; // put cursor in upper left corner
      } // process_unbind()

   /**
    * Sets the response status to a BID; the response itself is sent at end of record because
    * response_pending is already set.
    */
   protected void process_BID()
      {
      // A BID with the signal bit is accepted only when contention resolution was agreed, and then
      // the keyboard is locked.
      if ((request_flag & request_bit_SIGNAL) == request_bit_SIGNAL)
         {
         if (functions[5]) // contention resolution
            {
            response_status = RESPONSE_FLAG_POSITIVE_RESPONSE;
            ps.lockKeyboard(7);
            ps.lockKeyboard(8);
            }
         else
            {
            response_status = RESPONSE_FLAG_NEGATIVE_RESPONSE;
            }
         }
      else
         {
         response_status = RESPONSE_FLAG_NEGATIVE_RESPONSE;

         // Without the signal bit the BID is accepted only under contention resolution and only
         // when the keyboard waits or the screen has no unsent changes.
         if (functions[5] && // contention resolution
             (aPS.islocked_TWAIT() || !ps.isPSModified()))
            {
            response_status = RESPONSE_FLAG_POSITIVE_RESPONSE;
            }
         }
      } // process_BID()

   protected void send_response(short type, short code, int seq)
      {
      // form data
      byte[] data = new byte[10];
      int j = 0;
      data[j++] = (byte)DATA_TYPE_RESPONSE;
      data[j++] = (byte)0;               // flags
      data[j++] = (byte)(type);      // 0x00 means positive
      data[j++] = (byte)((seq >> 8) & 0xff);
      // As in send, each sequence byte equal to 0xff is doubled so it is not read as IAC; this is
      // why the buffer holds 10 bytes.
      if (((seq >> 8) & 0xff) == 0xff)
         data[j++] = (byte)0xff;
      data[j++] = (byte)(seq & 0xff);
      if ((seq & 0xff) == 0xff)
         data[j++] = (byte)0xff;
      data[j++] = (byte)code;        // code
      data[j++] = (byte)0xff;      // IAC EOR
      data[j++] = (byte)0xef;
      super.send(data, j);

      } // send_response()

   // telnet handler
   protected short process_SB(short sbstate, short [] data, int i, int end)
      {
      // Returns the next subnegotiation state: 2 inside TN3270E, 3 after SEND, 4 after
      // DEVICE-TYPE, 5 after FUNCTIONS; other values are left to the superclass.
      short data_byte = data[i];
      // 0=not in sb mode
      switch (sbstate)
         {
         case 0:      // not in SB mode.  look for start
         {
         switch (data_byte)
            {
            case 40:      // TN3270E
               return 2;              // enter tn3270e mode
            default:
               return super.process_SB(sbstate, data, i, end);
            } // switch (data[i])
         } // case 0
         case 2:      // in tn3270e sb mode
         {
         switch (data_byte)
            {
            case 2:       // DEVICE-TYPE
               return 4;
            case 3:       // FUNCTIONS
               return 5;
            case 8:       // SEND
               return 3;
            default:      // ignore unknown primitive
               return super.process_SB(sbstate, data, i, end);
            } // switch (data[i])
         } // case 2
         case 3:      // SEND
         {
         switch (data_byte)
            {
            case 2:       // DEVICE-TYPE
               // The length passed is the bytes from this one up to the end of the buffer.
               Process_SB_TN3270E_SEND_DEVICE_TYPE(data, i, end - i);
               break;

            default:
               break;
            } // switch (data[i])

         return super.process_SB(sbstate, data, i, end);
         } // case 3
         case 4:      // DEVICE-TYPE
         {
         switch (data_byte)
            {
            case 4:       // IS
               processDeviceTypeIs(data, i, end - i);
               break;
            case 6:       // REJECT
               Process_SB_TN3270E_DEVICE_TYPE_REJECT(data, i, end - i);
               break;
            default:
               break;
            } // switch (data[i])

         return super.process_SB(sbstate, data, i, end);
         } // case 4
         case 5:      // FUNCTIONS
         {
         switch (data_byte)
            {
            case 4:       // IS
               processFunctionsIs(data, i, end - i);
               break;

            case 7:       // REQUEST
               processFunctionsRequest(data, i, end - i);
               break;

            default:
               break;
            } // switch (data[i])
         return super.process_SB(sbstate, data, i, end);
         } // case 5
         default:
            break;
         } // switch (sbstate)

      return super.process_SB(sbstate, data, i, end);
      } // process_SB()

   protected void Process_SB_TN3270E_SEND_DEVICE_TYPE(short[] data, int i, int nbyte)
      {
      // reply with a device type request
      if (!assocLU)
         {
         Send_Device_type_Request((short)1);
         }
      else
         {
         Send_Device_type_Request(TN3270E_ASSOCIATE);
         }

      } // Process_SB_TN3270E_SEND_DEVICE_TYPE()

   protected void Process_SB_TN3270E_DEVICE_TYPE_REJECT(short[] data, int i, int nbyte)
      {
      byte[] out = new byte[terminalType.length() + 10];

      if (nbyte == 0)
         {
         return;
         }

      // reason code
      switch (data[4])
         {
         case 0:
         {
         // Reason 0 sends the device type again with code 0 and marks the session as not
         // restartable.
         Send_Device_type_Request((short)0);
         isRestartable = false;
         break;
         }
         case 1:
         {
         endingOIA = 654;
         isRestartable = true;
         break;
         }
         case 3:
         {
         endingOIA = 654;
         isRestartable = true;
         break;
         }
         case 4:
         {
         endingOIA = 654;
         isRestartable = false;
         break;
         }
         case 5:
         {
         endingOIA = 654;
         isRestartable = false;
         break;
         }
         case 7:
         {
         endingOIA = 654;
         isRestartable = false;
         break;
         }
         default:
         {
         endingOIA = 654;
         isRestartable = false;
         break;
         } // case default
         } // switch

      oia.setDoNotEnter(9, endingOIA);

      } // Process_SB_TN3270E_DEVICE_TYPE_REJECT()

   private void processDeviceTypeIs(short[] data, int i, int length)
      {
      // get device type and device name received from host

      StringBuffer buf = new StringBuffer();
      // The first byte is the IS code and is skipped; the rest is device type, then an optional
      // 0x01 and the device name.
      i++;
      for (int j = 1; j < length; j++, i++)
         {
         buf.append((char)data[i]);
         }
      String temp = new String(buf);
      // With no 0x01 the whole text is the device type; with 0x01 first the type stays unchanged;
      // with 0x01 last no name is taken.
      int loc = temp.indexOf((int)'\1');

      if (loc == -1)
         {
         device_type = temp;
         }
      else if (loc == 0)
         {                            // do nothing
         }
      else
         device_type = temp.substring(0, loc);

      if (loc != -1 && loc != temp.length() - 1)
         {
         device_name = temp.substring(loc + 1);
         session.SetDeviceName(device_name);

         session.SetCommStatus(ECLConnection.CONNECTION_DEVICE_NAME_READY, true);

         // Display device names are recorded per host and port so terminate can remove them again.
         if (!printer_session)
            addDeviceName(device_name, originalHost, port);
         }

      // request the functions

      byte[] out = new byte[terminalType.length() + 11];
      int m = 0;

      out[m++] = (byte)0xff;     // IAC
      out[m++] = (byte)0xfa;     // SB
      out[m++] = (byte)40;       // TN3270E
      out[m++] = (byte)3;        // FUNCTIONS
      out[m++] = (byte)7;        // REQUEST

      // Printer sessions ask for functions 0 to 3; display sessions ask for 0, 2, 4 and also 5
      // when contention resolution is enabled.
      if (printer_session)
         {
         out[m++] = (byte)0;
         out[m++] = (byte)1;
         out[m++] = (byte)2;
         out[m++] = (byte)3;
         }
      else
         {
         out[m++] = (byte)0;
         out[m++] = (byte)2;
         out[m++] = (byte)4;
         if (isNegotiateCR)
            {
            out[m++] = (byte)5;  // contention resolution
            }
         } // if printer_session
      out[m++] = (byte)0xff;     // IAC
      out[m++] = (byte)0xf0;     // SE
      super.send(out, m);
      }

   /*
    *       Answers a functions request from the host with IS when the
    *       requested functions are acceptable, otherwise with a REQUEST.
    */
   private void processFunctionsRequest(short[] data, int i, int length)
      {
      // Contention resolution is cleared first and only set again if the reply below agrees to
      // function 5.
      tn3270eECLSession.setContentionResolution(false);

      boolean[] functionsRequested = new boolean[6]; // functions host requesting
      functions = new boolean[6]; // functions computed mutually

      i++;
      for (int j = 1; j <= length - 1; j++, i++)
         {  // set the flag of request function gotten here
         // Codes outside 0 to 5 are ignored, and 5 is ignored unless contention resolution is
         // enabled, so indexing the arrays is always in range.
         if (0 <= data[i] && data[i] <= 5)
            {
            if (data[i] != 5 || isNegotiateCR)
               {
               functionsRequested[data[i]] = true;
               }
            }
         }

      byte[] out = new byte[terminalType.length() + 11];
      int m = 0;

      out[m++] = (byte)0xff;     // IAC
      out[m++] = (byte)0xfa;     // SB
      out[m++] = (byte)40;       // TN3270E
      out[m++] = (byte)3;        // FUNCTIONS

      int result = 4;            // IS
      if (printer_session)
         {
         // A printer session sends REQUEST to counter any offer of function 4 or 5; otherwise it
         // agrees with IS and TN3270E becomes active.
         if (functionsRequested[4] || functionsRequested[5])
            {
            out[m++] = (byte)7;  // REQUEST
            result = 7;
            }
         else
            {
            out[m++] = (byte)4;  // IS
            tn3270e_enabled = true;
            TN3270E_partner = true;
            if (sessionType == 5)
               tpN = "TN3270E";
            }
         if (functionsRequested[0])
            {
            out[m++] = (byte)0;
            functions[0] = true;
            }
         if (functionsRequested[1])
            {
            out[m++] = (byte)1;
            functions[1] = true;
            }
         if (functionsRequested[2])
            {
            out[m++] = (byte)2;
            functions[2] = true;
            }
         if (functionsRequested[3])
            {
            out[m++] = (byte)3;
            functions[3] = true;
            }
         }
      else
         {  // not a printer session
         // A display session counters any offer of function 1 or 3; the agreed functions are still
         // listed after the code.
         if (functionsRequested[1] || functionsRequested[3])
            {
            out[m++] = (byte)7;  // REQUEST
            result = 7;
            }
         else
            {
            out[m++] = (byte)4;  // IS
            tn3270e_enabled = true;
            TN3270E_partner = true;
            tpN = "TN3270E";
            }
         if (functionsRequested[0])
            {
            out[m++] = (byte)0;
            // Function 0 offered to a display session is stored in slot 3, not slot 0.
            functions[3] = true;
            }
         if (functionsRequested[2])
            {
            out[m++] = (byte)2;
            functions[2] = true;
            }
         if (functionsRequested[4])
            {
            out[m++] = (byte)4;
            functions[4] = true;
            }
         if (functionsRequested[5])
            {
            out[m++] = (byte)5;
            // Contention resolution takes effect only when the reply is IS.
            if (result == 4)
               {
               tn3270eECLSession.setContentionResolution(true);
               functions[5] = true;
               }
            }
         } // if printer_session, we are done
      out[m++] = (byte)0xff;     // IAC
      out[m++] = (byte)0xf0;     // SE
      super.send(out, m);
      } // processFunctionsRequest()

   private void processFunctionsIs(short[] data, int i, int length)
      {
      // When TLS must be negotiated first and that has not finished, TN3270E agreement ends the
      // session instead of starting it.
      if (isNegTLS && tnNegState != 2)
         {
         isRestartable = true;
         oia.setDoNotEnter(9, 664);
         session.SetCommError(new ECLErr("Telnet3270E(2)",
                                         "ECL0037",
                                         originalHost + ":" + Integer.toString(port)));
         terminate();
         }
      else
         {

         tn3270e_enabled = true;
         TN3270E_partner = true;

         if (sessionType == 5 ||
             sessionType == 1)
            tpN = "TN3270E";

         if (printer_session)
            {
            oia.setReadyConnect(5, "p");
            if (functions == null)
               functions = new boolean[6]; // no functions computed yet
            aDS.unlock_pending = true;
            aDS.endOfRecord();
            }
         else if (!connReadyEvt)
            {
            boolean[] functionsRequested = new boolean[6]; // functions the host agreed to
            functions = new boolean[6]; // functions computed mutually

            i++;
            for (int j = 1; j <= length - 1; j++, i++)
               {
               if ((0 <= data[i]) && (data[i] <= 5))
                  {
                  if (data[i] != 5 || isNegotiateCR)
                     {
                     functionsRequested[data[i]] = true;
                     }
                  } // set flag for function requested
               }

            if (functionsRequested[5])
               {
               tn3270eECLSession.setContentionResolution(true);
               functions[5] = true;
               }

            session.SetCommStatus(ECLConnection.CONNECTION_READY, true);
            connReadyEvt = true;
            // A display session starts in SSCP-LU mode with input inhibited until data from the
            // host arrives.
            current_mode = changeMode(current_mode, MODE_SSCP_LU);

            SCS_initialize_outbound();
            oia.setReadyConnect(6, "?");
            mode_SSCP_input_inhibited = true;
            aDS.unlock_pending = true;
            aDS.endOfRecord();
            aPS.endOfRecord();
            } // if !connReadyEvt
         } // if printer_session
      } // processFunctionsIs()

   /*
    *      Send DEVICE-TYPE REQUEST with the terminal type and,
    *      if known, the LU name.
    */
   protected void Send_Device_type_Request(short request)
      {
      // For a non-ASSOCIATE request the LU name is read again from the session, so a changed name
      // is used; a blank name still counts as none.
      if (request != Telnet3270E.TN3270E_ASSOCIATE)
         if (eclSession != null)
            {
            LUname = eclSession.getLUName();
            if ((LUname != null) && (LUname.equals(" ") || LUname.equals("")))
               LUname = null;
            }

      // The buffer holds 5 header bytes, the type, one code byte, the LU name and the 2-byte IAC
      // SE trailer.
      int size = terminalType.length() + 8;
      if (LUname != null)
         {
         size += LUname.length();
         }
      byte[] out = new byte[size];
      int m = 0;

      out[m++] = (byte)0xff;     // IAC
      out[m++] = (byte)0xfa;     // SB
      out[m++] = (byte)40;       // TN3270E
      out[m++] = (byte)2;        // DEVICE-TYPE
      out[m++] = (byte)7;        // REQUEST

      for (int j = 0; j < terminalType.length(); j++)
         out[m++] = (byte)terminalType.charAt(j);
      if (LUname != null)
         {
         // The request code precedes the LU name and is only sent when a name exists.
         out[m++] = (byte)request;
         for (int j = 0; j < LUname.length(); j++)
            out[m++] = (byte)LUname.charAt(j);

         } // if LUname != null
      out[m++] = (byte)0xff;     // IAC
      out[m++] = (byte)0xf0;     // SE
      super.send(out, m);

      } // Send_Device_type_Request()

   // when an LU name is set it is sent as "type@LU"
   /*  SB TTYPE IS Name IAC SE */
   protected void Process_SB_TERMINAL_TYPE_SEND(short[] data_p, int i, int nbyte)
      {
      if (LUname == null)
         {
         super.Process_SB_TERMINAL_TYPE_SEND(data_p, i, nbyte);
         }
      else
         {
         // Room for the 4-byte header, the type, '@', the LU name and IAC SE.
         byte[] out = new byte[terminalType.length() + LUname.length() + 7];
         int m = 0;

         out[m++] = (byte)0xff;  // IAC
         out[m++] = (byte)0xfa;  // SB
         out[m++] = (byte)24;    // TERMINAL-TYPE
         out[m++] = (byte)0;     // IS

         for (int j = 0; j < terminalType.length(); j++)
            out[m++] = (byte)terminalType.charAt(j);
         out[m++] = (byte)64;             // add '@'
         for (int j = 0; j < LUname.length(); j++)
            {
            out[m++] = (byte)LUname.charAt(j);
            }
         out[m++] = (byte)0xff;  // IAC
         out[m++] = (byte)0xf0;  // SE
         super.send(out, m);
         }
      } // Process_SB_TERMINAL_TYPE_SEND()

   protected void setReadyConnect()
      {
      if (!tn3270e_enabled)
         {
         // we need to set the devicename if tn3270e is not present.
         if (LUname != null)
            {
            // Without TN3270E the host sends no device name, so the requested LU name is shown
            // instead.
            device_name = LUname;
            session.SetDeviceName(device_name);
            }
         }
      super.setReadyConnect();
      } // setReadyConnect()

   /**********************************************************************
    **
    **	device names in use, kept per host and port
    **
    **********************************************************************/
   private static void addDeviceName(String name, String host, int port)
      {
      Vector v;

      synchronized (deviceNames)
         {
         // The key joins host and port as text, for example host "h" and port 23 give "h23".
         v = (Vector)deviceNames.get(host + port);
         if (v == null)
            {
            v = new Vector();
            deviceNames.put(host + port, v);
            }
         v.addElement(name);
         } // synchronized
      } // addDeviceName()

   private static void removeDeviceName(String name, String host, int port)
      {
      Vector v;

      synchronized (deviceNames)
         {
         v = (Vector)deviceNames.get(host + port);
         if (v != null)
            {
            // Removes every entry equal to the name; an entry right after a removed one is skipped
            // by the index step.
            for (int j = 0; j < v.size(); j++)
               {
               if (name.equals(v.elementAt(j)))
                  v.removeElementAt(j);
               } // for
            } // if v != null
         } // synchronized
      } // removeDeviceName()

   protected static Vector getDeviceName(String host, int port)
      {
      Vector v;

      synchronized (deviceNames)
         {
         v = (Vector)deviceNames.get(host + port);
         if (v != null)
            {
            // A copy is returned so the caller cannot change the shared list outside the lock.
            v = (Vector)v.clone();
            return v;
            } // if v != null
         else
            return null;
         } // synchronized
      } // getDeviceName()

   public void StatusDisplay(int arg1,
                             String arg2)
      {}

   } // Telnet3270E
