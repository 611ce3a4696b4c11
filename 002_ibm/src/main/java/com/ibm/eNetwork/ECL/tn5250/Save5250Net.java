package com.ibm.eNetwork.ECL.tn5250;

import com.ibm.eNetwork.ECL.trace.ECLLogInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;
import java.util.zip.Deflater;

//save the State for each of the loaded screens and restore when needed
public class Save5250Net implements Serializable {

   /**
    * Transient, so serialization writes only the saved arrays and values; restoreState must attach
    * a live ps and ds before restoreScreen runs.
    */
   transient PS5250 ps=null;
   transient DS5250 ds=null;

   char[] SaveHostPlane;
   
   char[] SaveGridPlane;           // for grid lines
   boolean[] SavePushButtonGridPlane;

   // for when we are in a DBCS session
   char[] SaveNLSPlane;
   
   FFT5250 SaveFFT;
   int SaveCursorSBA;
   int SaveHomePos;
   boolean SaveInsertMode;
   boolean SaveKeyboardLocked;
   // conditions needed to restore keyboard locks and states
   short SavePendingAID;
   short SavePendingRead;
   boolean dbcs = false;     				 // for when using a DBCS code page
   int SaveScreenSize;
   //Save Extension Fields
   Extension5250Interface SaveEx5250;
   int SaveStartRow;
   int SaveStartCol;
   int SaveWidth;
   int SaveDepth;

	// Save DS5250 Extended state

	int SaveSOH_msgline_num;
	int SaveWTD_IC_addr;
	Vector SavePMBEventList;
	byte SaveSOH_Byte5;
	byte SaveSOH_Byte6;
	byte SaveSOH_Byte7;
	char[] SaveTextPlane;
	char[] SaveUnicodePlane;

   public Save5250Net() {
   }

   /**
    * Full-screen save: a 1920-cell screen is 80x24, any other size is taken as 132x27.
    */
   public Save5250Net(PS5250 ps, DS5250 ds) {
      this.ps=ps;
      this.ds=ds;
      SaveScreenSize = this.ps.GetSize();
      SaveStartRow = 1;
      SaveStartCol = 1;
      SaveWidth = (SaveScreenSize == 1920) ? 80 : 132;
      SaveDepth = (SaveScreenSize == 1920) ? 24 : 27;
      captureState();
   }

   /**
    * Region save; startrow and startcol are 1-based and the region must lie inside the current
    * screen.
    */
   public Save5250Net(PS5250 ps, DS5250 ds, int startrow, int startcol, int width, int depth) {
      this.ps=ps;
      this.ds=ds;
      SaveScreenSize = this.ps.GetSize();
      SaveStartRow = startrow;
      SaveStartCol = startcol;
      SaveWidth = width;
      SaveDepth = depth;
      captureState();
   }

   private void captureState() {

      SaveFFT=ps.getFieldFormatTable();
      SaveCursorSBA=ps.getCursorPosition();
      SaveHomePos = ps.getHomePos();
      SaveInsertMode = this.ps.isInsertMode();
      SaveKeyboardLocked = this.ps.isKeyboardLocked();
      SavePendingRead = ds.pendingReadCommand;
      SavePendingAID = ds.pendingAidKey;

	// ds fields

	// Extended means Partition add or drop, message lines
	SaveEx5250 = ds.getExtension();
	// The PMB event list is cloned so later changes to the live list do not alter the snapshot.
	if (SaveEx5250 != null) {
		SavePMBEventList = (Vector) ds.getExtension().getPMBEventList().clone();
	}
	SaveSOH_msgline_num = ds.getSohMsgLine();
	SaveWTD_IC_addr = ds.insertCursorAddr;   /* Insert Cursor address from WTD */
	SaveSOH_Byte5 = ds.getSohByte5();
	SaveSOH_Byte6 = ds.getSohByte6();
	SaveSOH_Byte7 = ds.getSohByte7();

      // Saved planes hold only the region, packed row after row; 10 columns by 5 rows gives 50
      // cells.
      int size = SaveWidth * SaveDepth;

      SaveHostPlane = new char[ size ];

      if (this.ps.getCodePage().IsDBCSsession()) {
	   SaveNLSPlane = new char[ size ];
         dbcs = true;
      }

      if ( this.ps.GridPlane!=null ) {
         SaveGridPlane = new char[ size ];
      }

	if ( this.ps.PushButtonGridPlane != null ) {
	    SavePushButtonGridPlane = new boolean[size];
	}
	SaveTextPlane = new char[size];
	SaveUnicodePlane = new char[size];

	// Screen width is inferred from size alone, so only the 80- and 132-column layouts are
	// handled.
	int psScreenWidth = ((SaveScreenSize==1920) ? 80 : 132);
	int offset=0;
	int offsetpsplanes=0;
	// copy the saved region row by row out of the full-screen planes
	for ( int i = 0 ; i < SaveDepth ; i++ ) {
	    	// Start of region row i on the full screen; row 2, column 3 on an 80-column screen
	    	// gives 80*1+2 = 82.
	    	offset = (psScreenWidth * (SaveStartRow + i -1)) + (SaveStartCol-1);
		offsetpsplanes = (SaveWidth * i);
      		System.arraycopy(this.ps.HostPlane, offset, SaveHostPlane, offsetpsplanes, SaveWidth);
      		System.arraycopy(this.ps.TextPlane, offset, SaveTextPlane, offsetpsplanes, SaveWidth);
      		System.arraycopy(this.ps.UnicodePlane, offset, SaveUnicodePlane, offsetpsplanes, SaveWidth);

	      if ( dbcs ) {
	    		System.arraycopy(this.ps.NLSPlane, offset, SaveNLSPlane, offsetpsplanes, SaveWidth);
	      }
	      if ( this.ps.GridPlane != null ) {
		    System.arraycopy(this.ps.GridPlane, offset, SaveGridPlane, offsetpsplanes, SaveWidth);
	      }
	      if (this.ps.PushButtonGridPlane != null) {
		    System.arraycopy(this.ps.PushButtonGridPlane, offset, SavePushButtonGridPlane, offsetpsplanes, SaveWidth);
	      }
       } // end for i

   } // end of captureState

   /**
    * On an IOException the trace is printed and whatever bytes were written so far are returned,
    * possibly none.
    */
   byte[] serialize() {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      try {
         ObjectOutputStream oos = new ObjectOutputStream(baos);
         oos.writeObject(this);
         oos.flush();
      } catch (IOException io) {
         io.printStackTrace();
         System.out.println(io);
      }
      return baos.toByteArray();
   }

	FFT5250 getFFT(ECLLogInterface ec) {
		SaveFFT.applyPlanes(ps, ec);
		return SaveFFT;

	}


   void restoreState(PS5250 ps, DS5250 ds) {
    	this.ps=ps;
    	this.ds=ds;
    	// is this the same screen size?  if not then need to switch the screen sizes
    	if (this.ps.Size!=SaveScreenSize) {  // need to change screen size
		// new size, need to set bit first, then clean out planes
		if (this.ps.Size==1920) this.ps.setSize(5);
		else this.ps.setSize(2);

		this.ps.discardGridPlane();
		this.ds.screenSize = SaveScreenSize;
    	}

    	// Must run before restoreScreen, which uses the ps and ds set here.
    	this.ps.homePos = SaveHomePos;
    	this.ps.fft = SaveFFT;
    	this.ps.insertMode = SaveInsertMode;
    	SaveFFT.setSession(this.ps);
    	// A saved lock is restored with reason 0x0008; the original reason is not kept.
    	if (SaveKeyboardLocked) {
    	    this.ps.lockKeyboard(0x0008);
    	}
    	else {
    	    this.ps.unlockKeyboard();
    	}
    	this.ds.setPending(SavePendingRead, SavePendingAID);
    	this.ds.setSohMsgLine(SaveSOH_msgline_num);
    	this.ds.insertCursorAddr = SaveWTD_IC_addr;
	this.ds.setSohByte5(SaveSOH_Byte5);
	this.ds.setSohByte6(SaveSOH_Byte6);
	this.ds.setSohByte7(SaveSOH_Byte7);
    }

   void restoreScreen() {
	int psScreenWidth = ((SaveScreenSize==1920) ? 80 : 132);

	int offset = 0;
	int offsetR = 0;

	if ( SaveGridPlane != null ) {
	      if ( ps.GridPlane==null ) {
		   ps.setGridLine(((short)0),0);
	      }
	}

	// restore Text planes

	short[] text;

    	// The text plane of each region row is copied directly, then writeString and
    	// writeStringByUnicode write the row.
    	for (int i=0; i<SaveDepth; i++) {
		text = new short[SaveWidth];
		offset = SaveWidth * i;
		offsetR = (psScreenWidth * (SaveStartRow + i -1)) + (SaveStartCol-1);
		// copies with the offsets of this row
    		System.arraycopy(SaveTextPlane, offset, ps.TextPlane, offsetR, SaveWidth);
		for (int l=0; l<SaveWidth; l++) text[l]=(short)SaveHostPlane[offset+l];
		
		// writeString writes from currSBA, so the position is set to the start of the row first.
		ps.currSBA=offsetR;
        	ps.writeString(text, text.length);

		int type = 0;
		char[] ucstr2 = new char[SaveWidth];
		int ucstr2len = 0;

		// collect runs of Unicode text cells and write each run as one string
		for (int m=0; m<SaveWidth; m++) {
			type = SaveUnicodePlane[offset+m];
			// Cells typed 0x90 or 0x91 start or extend a Unicode run; 0x92 cells neither extend
			// nor end it; any other type flushes it.
			if (0x90 == type || 0x91 == type) {
				if (ucstr2len == 0) ps.currSBA=offsetR+m;
				ucstr2[ucstr2len++] = SaveTextPlane[offset+m];
			}
			else if (0x92 != type && ucstr2len!=0) {
				ps.writeStringByUnicode(ucstr2, ucstr2len);
				ucstr2len=0;
			}
		}
		if (ucstr2len!=0) {
			ps.writeStringByUnicode(ucstr2, ucstr2len);
		}


	      if ( dbcs ) {
	    		System.arraycopy(SaveNLSPlane, offset, ps.NLSPlane, offsetR, SaveWidth);
  			// For DBCS sessions the grid copy is cut to the space left in ps.GridPlane so it does
  			// not run past the array end.
  			int howLong = (ps.GridPlane != null) ? ps.GridPlane.length : 0;
  			if ( ( (SaveGridPlane != null) && ((howLong - offsetR) > SaveWidth) ) ) {
	      		System.arraycopy(SaveGridPlane, offset, ps.GridPlane, offsetR, SaveWidth);
			}
 			else if ( ( (SaveGridPlane != null) && ((howLong-offsetR) > 0 ))  ) {
	      		// don't write past the end of ps.GridPlane
	      		System.arraycopy(SaveGridPlane, offset, ps.GridPlane, offsetR, (howLong-offsetR));
			}
	      }
	      else if ( SaveGridPlane != null ) {
		    System.arraycopy(SaveGridPlane, offset, ps.GridPlane, offsetR, SaveWidth);
	      }
		if ( SavePushButtonGridPlane != null ) {
		    System.arraycopy(SavePushButtonGridPlane, offset, ps.PushButtonGridPlane, offsetR, SaveWidth);
		}

	} // end for-loop

	// set the rest of the ps state 
    	ps.cursorSBA=SaveCursorSBA;

	// ds fields
	if (SaveEx5250 != null) {
		ds.setExtension(SaveEx5250);
		ds.getExtension().setPMBEventList(SavePMBEventList);
	}
    }

   //compresses byte array b
   byte[] compress(byte[] b) {
      // The output buffer is as long as the input; input that does not shrink comes back cut
      // short, and empty input gives an empty result.
      byte[] output = new byte[b.length];
      int compressedLength = 0;
      Deflater compresser = new Deflater();
      compresser.setInput(b, 0, b.length);
      compresser.finish();
      compressedLength = compresser.deflate(output);
      byte[] result = new byte[compressedLength];
      for (int i = 0; i < compressedLength; i++) {
         result[i] = output[i];
      }
      compresser.end();
      compresser = null;
      return result;
   }
}
