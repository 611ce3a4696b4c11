package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.beans.HOD.event.GUIListener;

import java.net.URL;

/**
 * The SessionAccessor class provides static methods that allow a BDK customer
 * to access some ECLSession and some ECLPS methods that
 * are protected in the ECLSession class and the ECLPS class, respectively.
 * <p>These static methods are:
 * <ul>
 * <li><code>getCodePage(ECLSession eclSession)</code></li>
 * <li><code>getCodeBase(ECLSession eclSession)</code></li>
 * <li><code>clearRect(ECLPS ps, int row, int col, int numRows,
 * int numCols)</code></li>
 * <li><code>copyRect(ECLPS ps, char[] buffer, int row, int col,
 * int numRows, int numCols)</code></li>
 * <li><code>pasteRect(ECLPS ps, String buffer)</code></li>
 * <li><code>pasteRect(ECLPS ps, String buffer, int row, int col)</code></li>
 * <li><code>pasteRect(ECLPS ps, String buffer, int startRow, int startCol,
 * int endRow, int endCol)</code></li>
 * <li><code>setCharacterSize(ECLPS ps, int charWidth, int charHeight)</code></li>
 * <li><code>GetGraphicsOnPS(ECLPS ps)</code></li>
 * <li><code>programmableMouseButtonExists(ECLPS ps)</code></li>
 * </ul>
 */

public class SessionAccessor {


 /**
 * Return the CodePage object used by the ECLSession specified.
 * @param eclSession The ECLSession object being referenced.
 * @return the code page object used by the ECLSession specified.
 */

  public final static CodePage getCodePage(ECLSession eclSession) {
    // Passes the call through to ECLSession, which is not public there.
    return eclSession.getCodePage();
  };


 /**
 * Return the URL of the applet/program that is running
 * @param eclSession The ECLSession object being referenced.
 * @return a URL which represents the location of the applet
 * or program that is running.
 */



public final static URL getCodeBase(ECLSession eclSession) {
  return eclSession.getCodeBase();
}

/****************************************************************************
 * ECLPS Methods - support protected in ECLPS
 ***************************************************************************/

//************** Clipboard support *********************************//

/**
 * Clears a rectangular area on the underlying PS
 * @param ps The ECLPS object
 * @param startRow The row
 * @param startCol The column
 * @param numRows The number of rows
 * @param numCols The number of columns
 */

public final static void clearRect(ECLPS ps, int startRow, int startCol,
                                   int numRows, int numCols) {
  ps.clearRect(startRow, startCol, numRows, numCols);
};


/**
 * Copies the data from the specified rectangular area into the clipboard
 * @param ps The ECLPS object
 * @param buffer A char array holding the data
 * @param startRow The row
 * @param startCol The column
 * @param numRows The number of rows
 * @param numCols The number of columns
 */

public final static int copyRect(ECLPS ps, char[] buffer, int startRow,
                                 int startCol, int numRows, int numCols) {
  return ps.copyRect(buffer, startRow, startCol, numRows, numCols);

};

/**
 * Pastes the clipboard into the current cursor position
 * @param ps The ECLPS object
 * @param buffer A String to hold the data
 * @return The length of the string written to the PS
 */

public final static int pasteRect(ECLPS ps, String buffer) throws ECLErr {
  return ps.pasteRect(buffer);
};


/**
 * Pastes the clipboard into the specified cursor position
 * @param ps The ECLPS object
 * @param buffer A String to hold the data
 * @param startRow The row
 * @param startCol The column
 */

public final static void pasteRect(ECLPS ps, String buffer, int startRow,
                                   int startCol) throws ECLErr {
  ps.pasteRect(buffer, startRow, startCol);
};


/**
 * Pastes the clipboard into a rectangular area of the PS
 * @param ps The ECLPS object
 * @param buffer A String to hold the data
 * @param startRow The row
 * @param startCol The column
 * @param endRow The number of rows
 * @param endCol The number of columns
 * @return The length of the string written to the PS
 */

public final static int pasteRect(ECLPS ps, String buffer, int startRow,
                                  int startCol, int endRow, int endCol)
                                  throws ECLErr {

  return ps.pasteRect(buffer, startRow, startCol, endRow, endCol);
};


 /**
 * Pastes the clipboard into a rectangular area of the PS. Support for
 * line wrap data
 * @param ps The ECLPS object
 * @param buffer A String to hold the data
 * @param startRow The row
 * @param startCol The column
 * @param endRow The number of rows
 * @param endCol The number of columns
 * @return The length of the string written to the PS
 */

public final static int pasteLineWrap(ECLPS ps, String buffer, int startRow,
                                      int startCol, int endRow, int endCol)
                                      throws ECLErr {
  return ps.pasteLineWrap(buffer, startRow, startCol, endRow, endCol);
};

/**
 * Pastes the clipboard into a rectangular area of the PS.
 * Support for Document mode data
 * @param ps The ECLPS object
 * @param buffer A String to hold the data
 * @param startRow The row
 * @param startCol The column
 * @return The length of the string written to the PS
 */

public final static int pasteInDocMode(ECLPS ps, String buffer, int startRow,
                                       int startCol) throws ECLErr {
  return ps.pasteInDocMode(buffer, startRow, startCol);

};
//************** Graphics support *********************************//

/**
 * Sets the width and height of the graphic charcaters
 * @param ps The ECLPS object
 * @param width The width of the character
 * @param height The height of the character
 */

public final static void setCharacterSize(ECLPS ps, int width, int height) {
  ps.setCharacterSize(width, height);
}

/**
 * Checks for the presence of graphic data in the PS
 * @param ps The ECLPS object
 * @return True if graphic data is present in the plane, False otherwise
 */

public final static boolean GetGraphicsOnPS(ECLPS ps) {
  return ps.GetGraphicsOnPS();
}


//************** MOUSE support and Macro support   *********************************//

/**
 * Check if a programmable mouse button exists
 * @return True if a programmable button exists else false.
 */

public final static boolean programmableMouseButtonExists(ECLPS ps) {
  // A null PS reports false instead of throwing.
  if (ps != null)
    return ps.programmableMouseButtonExists();
  else
    return false;
}

/**
 * Click the mouse with the specified mouse button at the specified
 * row and column.
 * @param ps The ECLPS object
 * @param row The desired row
 * @param col The desired column
 * @param button The button constant
 * @param numClicks The number of times to click (probably not more than 2)
 */

public final static boolean mouseClicked(ECLPS ps, int row, int col,
                                       int button, int numClicks)
                                       throws ECLErr {
    // Passes the call straight to the PS; row, column and button are not checked here.
    return ps.mouseClicked(row, col, button, numClicks);
};

    /**
     * Press the specified mouse button at the specified row and column
     * In general, this will leave the button in the pressed position.
     * The method {@link SessionAccessor#mouseReleased(ECLPS, int, int, int) mouseReleased} must
     * be used to release the button. This allows the user to emulate
     * dragging. This should not be used in general to emulate mouse clicks.
     *
     * @param ps    The ECLPS object
     * @param row   The desired row
     * @param col   The desired column
     * @param button    The mouse button as defined in MouseConstants
     * @see ECLPS.mouseReleased
     */
public final static boolean mousePressed(ECLPS ps, int row, int col,
                                       int button)
                                       throws ECLErr {
    return ps.mousePressed(row, col, button);
};

    /**
     * Drag the mouse to the specified row and column.
     * @param   ps   The ECLPS object
     * @param   row   The desired row
     * @param   col   The desired column
     * @param   button   mouse button
     * @param   set   passed on to the PS
     * @param   isPasteSelect   passed on to the PS
     * @return  the result reported by the PS
     **/

public final static boolean mouseDragged(ECLPS ps, int row, int col,
                                       int button, boolean set, boolean isPasteSelect)
                                       throws ECLErr {
    return ps.mouseDragged(row, col, button, set, isPasteSelect );
};

    /**
     * Release the specified mouse button at the specified row and column
     * This is used to release the mouse button after a call to
     * {@link SessionAccessor#mousePressed(ECLPS, int, int, int) mousePressed}.
     * This allows users to emulate dragging with the mouse.
     *
     * @param ps    The ECLPS object
     * @param row   The desired row
     * @param col   The desired column
     * @param button    The mouse button as defined in MouseConstants
     * @see ECLPS.mousePressed
     */
public final static boolean mouseReleased(ECLPS ps, int row, int col,
                                       int button)
                                       throws ECLErr {
    return ps.mouseReleased(row, col, button);
}
/**
 * Add a mouse listener.  Only one is supported.
 * @param gl    The GUIListener for notification purposes.
 */

 public final static void addGUIListener(ECLPS ps, GUIListener gl) {
  // According to its own Javadoc only one listener is supported.
  ps.addGUIListener(gl);
}
/**
 * Remove the mouse listener.
 */

public final static void removeGUIListener(ECLPS ps) {
  // Takes no listener argument, so it removes whatever listener is registered.
  ps.removeGUIListener();
}
/**
 * Start the macro with the specified identifier.
 * @param macroID   The macro ID
 */
 public final static void StartMacro(ECLPS ps, String macroID)
        throws ECLErr {
    ps.StartMacro(macroID);
};
/**
 * Can cursor move by mouse to this location
 * @param   row The desired row
 * @param   col The desired column
 * @return  True if the Mouse can be moved else False
 */
public final static boolean canCursorMoveByMouse(ECLPS ps, int row, int col) {
    return ps.canCursorMoveByMouse(row, col);
};

} // end SessionAccessor Class
