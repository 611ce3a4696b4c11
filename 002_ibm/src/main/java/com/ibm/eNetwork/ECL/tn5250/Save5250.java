package com.ibm.eNetwork.ECL.tn5250;

// save the State for each of the loaded screens and restore when needed

public class Save5250 {
  private char[] SaveTextPlane;
  private char[] SaveHostPlane;
  private char[] SaveFieldPlane;
  private char[] SaveExfieldPlane;
  private char[] SaveColorPlane;
  private char[] SaveColorAttributesPlane;
  private char[] SaveDBCSPlane;
  private char[] SaveNLSPlane;
  private char[] SaveGridPlane;             /* for grid lines */
  private FFT5250 SaveFFT;
  
  private int SaveCursorSBA; 
  private int SaveHomePos;
  private boolean SaveInsertMode;
  private boolean SaveKeyboardLocked;
  
  // conditions needed to restore keyboard locks and states
  private short SavePendingAID;
  private short SavePendingRead;
  
  private boolean dbcs = false;     // for when using a DBCS code page
  private int SaveScreenSize;
  
  /**
   * Snapshot of a whole presentation space plus cursor, keyboard lock, insert mode and pending
   * read/AID state; the FFT is kept as passed, not copied.
   */
  public Save5250(PS5250 ps, FFT5250 fft, int cursorsba, int homepos,
                  boolean insert, boolean keylocked,
                  short pendingread, short pendingaid) {
    // Saves every cell from position 0, so the snapshot always covers the full current screen
    // size.
    this(ps, homepos, 0, ps.GetSize());
    
    // set the global variables with the values passed in
    SaveFFT = fft;
    SaveCursorSBA = cursorsba;
    SaveInsertMode = insert;
    SaveKeyboardLocked = keylocked;
    SavePendingAID = pendingaid;
    SavePendingRead = pendingread;
  }
  
  /**
   * Copies size cells starting at index startrow, so startrow is a flat cell offset, not a row
   * number; startrow+size must not exceed the plane lengths.
   */
  protected Save5250(PS5250 ps, int homepos, int startrow, int size) {
    // first size the arrays
    SaveTextPlane = new char[ size ];   
    SaveHostPlane = new char[ size ];
    SaveFieldPlane = new char[ size ];
    SaveExfieldPlane = new char[ size ];
    SaveColorPlane = new char[ size ];
    SaveColorAttributesPlane = new char[ size ]; 
    
    // DBCS based save and restore planes
    // only allocate these if we are in a DBCS code page
    if (ps.getCodePage().IsDBCSsession()) {
      SaveDBCSPlane = new char[ size ];   
      SaveNLSPlane = new char[ size ];
      dbcs = true;
    }
    
    // The grid snapshot is taken only if the screen had a grid plane at save time.
    if (ps.GridPlane != null) {
      SaveGridPlane = new char[ size ];
    }
      // just do direct array copies
    for (int i=0; i<size; i++) {
      SaveTextPlane[i] = ps.TextPlane[i+startrow];
      SaveHostPlane[i] = ps.HostPlane[i+startrow];
      SaveFieldPlane[i] = ps.FieldPlane[i+startrow];
      SaveExfieldPlane[i] = ps.ExfieldPlane[i+startrow];
      SaveColorPlane[i] = ps.ColorPlane[i+startrow];
      SaveColorAttributesPlane[i] = ps.ColorAttributesPlane[i+startrow];
      
      if (dbcs) {
      	SaveDBCSPlane[i] = ps.DBCSPlane[i+startrow];
      	SaveNLSPlane[i] = ps.NLSPlane[i+startrow];
      }
      if (ps.GridPlane != null) {
      	SaveGridPlane[i] = ps.GridPlane[i+startrow];
      }
    }
    
    // Set the home position
    SaveHomePos = homepos;
    
    SaveScreenSize = size;
  } /*************************************************************/
  /**
   * Writes the snapshot back at the same offset; size must not exceed the saved length or the
   * target plane.
   */
  void restorePlanes(PS5250 ps, int startrow, int size) {
    // just do direct array copies
    int i;
    // Creating the grid plane first keeps the grid copy below from writing into a null array.
    if ( (SaveGridPlane != null) && (ps.GridPlane == null) ) {
      ps.setGridLine((short)0,0);
    }
    for (i=0; i<size; i++) {
      ps.TextPlane[i+startrow] = SaveTextPlane[i];
      ps.HostPlane[i+startrow] = SaveHostPlane[i];
      ps.FieldPlane[i+startrow] = SaveFieldPlane[i];
      ps.ExfieldPlane[i+startrow] = SaveExfieldPlane[i];
      ps.ColorPlane[i+startrow] = SaveColorPlane[i];
      ps.ColorAttributesPlane[i+startrow] = SaveColorAttributesPlane[i];
      ps.UpdatePlane[i+startrow] = 0x1;  // start with updated
      
      // field attribute support
      if ( ((SaveHostPlane[i] & ~0xff) != 0) ) {
      	ps.ExfieldPlane[i+startrow] = 0x1;
	      ps.UpdatePlane[i+startrow] =(char) 0x0201;  // start with updated
      }
      if (dbcs) {
      	ps.DBCSPlane[i+startrow] = SaveDBCSPlane[i];
      	ps.NLSPlane[i+startrow] = SaveNLSPlane[i];
      }
      if (SaveGridPlane != null) {
      	ps.GridPlane[i+startrow] = SaveGridPlane[i];
      }
    }
  } /*********************************************************************************************/
  // getters
  FFT5250 getFFT() {
    return SaveFFT;
  }
  int getCursorSBA() {
    return SaveCursorSBA;
  }
  
  int getHomePos() {
    return SaveHomePos;
  }
  
  boolean isInsertMode() {
    return SaveInsertMode;
  }
  
  boolean isKeyboardLocked() {
    return SaveKeyboardLocked;
  }
  
  short getPendingAID() {
    return SavePendingAID;
  }
  
  short getPendingRead() {
    return SavePendingRead;
  }
}
