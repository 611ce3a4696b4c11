package com.ibm.eNetwork.ECL;

abstract public class NVT extends Telnet
{
  static final String LICENSE =
    "Licensed Materials - Property of Example Corp\n5648-D70\n" +
    "(C)Copyright Example Corp. 1996, 2002. All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication\n" +
    "or disclosure restricted by GSA ADP Schedule Contract with\n" +
    "Example Corp.\n\n";

  short[] charMap = new short[96];
  String charTable = "";
  
  protected int CursorPos = 0;
  protected int base_cols = 80, base_rows = 24;
  protected boolean nvtConnReadyEvt = false;
  protected boolean NVTLocalEcho = false;
  
  public final static short FUNCTION_TRACE = 1;
  public final static short DEBUG_TRACE = 2;
  
  public NVT (String term, 
	      ECLSession tps,
	      ECLPS tap,
	      DataStream tds)
  {
    super(term, tps, tap, tds);
    //__________ Initialize character translation table.
    for (int i = 0; i < 95; i++)
      charMap[i] = (short) ((short) charTable.charAt(i) & 0xff);
    
  }
  
  //==========================================================================
  //| reset()
  //| Reset data just like if the link just got connected.
  //=========================================================================
  public void reset()
  {
    nvtConnReadyEvt = false; //This is the first time for NVT after a reset.
    CursorPos = 0;
    aPS.setNVTmode(true);
    super.reset();
  }
  
  
  
  //==========================================================================
  //| Leave NVT mode and process the outbound data, then reset the cursor.
  //=========================================================================
  protected void process_outbound (short[] data, int begin, int end)
  {
    aPS.setNVTmode(false);
    super.process_outbound (data, begin, end);
    CursorPos = 0;
  }
  abstract protected void NVT_initialize_outbound ();
 
  
  // Translates NVT data into a data stream and sends it to the DataStream.
  protected void NVT_process_outbound (short[] data, int begin, int end)
  {
    StatusDisplay(FUNCTION_TRACE, "NVT_process_outbound Entry");
    int indexIn = begin;
    int indexOut = 0, 
      step = 0,
      column = 0,
      lf_pos = 0;
    
    //_____________________________ Fire up a Connect Ready Event ?
    if (!nvtConnReadyEvt)
    {
      session.SetCommStatus(ECLConnection.CONNECTION_READY, true);
      nvtConnReadyEvt = true;
    }
    
    while (indexIn != end)
    {
      short Buffer[] = new short[512];
      indexOut = 0;
      while (indexIn < end && indexOut < Buffer.length)
      {
        // handle displayable chars at the top so that bounds can be checked.
        if (data[indexIn] > 31 && data[indexIn] < 127)
        {
          Buffer[indexOut++] = charMap[data[indexIn++] - 32];
          CursorPos++; // not TAB
          continue;
        }

        switch (data[indexIn])
        {
          case 0x00:            // NUL action.
            indexIn++;
            break;

          case 0x09:            // Tab: send spaces up to the next tab stop.
            if ((CursorPos % 8) == 0 && step == 1)
            {
              indexIn++;
              step = 0;
            }
            else
            {
              Buffer[indexOut++] = 64;
              CursorPos++; // yes: TAB
              step = 1;
            }
            break;

          case 0x08:            // Backspace.
            switch (step)
            {
              case 0: // Back up and send the set buffer address order.
                CursorPos--;
                Buffer[indexOut++] = 0x11;
                ++step;
                break;

              case 1: // 1st cursor address.
                Buffer[indexOut++] = address1st();
                ++step;
                break;

              case 2: // 2nd cursor address.
                Buffer[indexOut++] = address2nd();
                step = 0;
                ++indexIn;
                break;
            }
            break;

          case 0x0A:              // Line Feed Action.
          case 0x0B:              // Line Feed Action.
          case 0x0C:              // Line Feed Action.
            switch (step)
            {
              case 0: // Set buffer address order.
                CursorPos = (CursorPos + base_cols) % (base_cols * base_rows);
                column = 0; /* current column is 0 */
                lf_pos = CursorPos;
                Buffer[indexOut++] = 0x11;
                ++step;
                break;

              case 1: // 1st cursor address.
                CursorPos -= CursorPos % base_cols;
                Buffer[indexOut++] = address1st();
                ++step;
                break;

              case 2: // 2nd cursor address.
                Buffer[indexOut++] = address2nd();
                CursorPos = lf_pos;
                ++step;
                break;

              case 3: // spaces.
                if (column < base_cols)
                {
                  Buffer[indexOut++] = 64; 
                  column++;
                  break;
                }
                ++step;
                break;
              case 4: // Set buffer address order.
                Buffer[indexOut++] = 0x11;
                ++step;
                break;

              case 5: // 1st cursor address.
                Buffer[indexOut++] = address1st();
                ++step;
                break;

              case 6: // 2nd cursor address.
                Buffer[indexOut++] = address2nd();
                step = 0;
                ++indexIn;
                break;
            }
            break;

          case 0x0D:            // Carriage Return.
            switch (step)
            {
              case 0: // Set buffer address order.
                CursorPos -= CursorPos % base_cols;
                Buffer[indexOut++] = 0x11;
                ++step;
                break;
              case 1: // 1st cursor address.
                Buffer[indexOut++] = address1st();
                ++step;
                break;

              case 2: // 2nd cursor address.
                Buffer[indexOut++] = address2nd();
                step = 0;
                ++indexIn;
                break;
            }
            break;

          default:
            indexIn++;
        }
      }
      SendToDS(Buffer, 0, indexOut);
    }
    
    StatusDisplay(FUNCTION_TRACE, "NVT_process_outbound Exit");
  }
  
  abstract protected void NVT_terminate_outbound();
  
  
  // Address to 1st half.
  protected short address1st()
  {
    return (short)((CursorPos >> 8) & 0xff);
  }
  
    // Address to 2nd half.
  protected short address2nd()
  {
    return (short)(CursorPos & 0xff);
  }
  
  protected void SendToDS(short[] data, int start, int end)
  {
    aDS.receive(data, start, end);
  }
  
  
  public void StatusDisplay(int level, String info)
  {
  }

}
