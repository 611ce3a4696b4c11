/*
 * Turns mouse activity on a host Screen into cursor moves, graphics clicks and URL selections.
 * mouseEvent stores the Screen's current ECLPS in aPS on each press or release before anything
 * else uses it. A release then goes to mouseDown, which depending on the show-URLs mode and the
 * click count may call checkForURL. checkForURL builds a URL from the word under the click and
 * fires a URL_SELECTED ScreenEvent. While a box selection is active, boxSelected/boxUnSelected set
 * a flag that makes mouseEvent ignore all mouse events.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.SessionAccessor;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.beans.HOD.event.ScreenEvent;
import com.ibm.eNetwork.beans.HOD.event.ScreenListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseEvent;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseListener;

import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class MouseMgr implements ScreenMouseListener, ScreenListener {

  private String className = this.getClass().getName();
  protected ECLPS aPS;
  protected Screen screen;
  private boolean boxActive = false;
  /**
   * oldCurRow1/Col1 hold the cursor before the latest click and oldCurRow2/Col2 the one before
   * that, so a double click can put the cursor back where it was before its first click.
   */
  protected int oldCurCol1 = -1;
  protected int oldCurRow1 = -1;
  protected int oldCurCol2 = 0;
  protected int oldCurRow2 = 0;
  private Environment env = Environment.createEnvironment();

  /**
  * Creates a MouseMgr object for the specified Screen object.
  * The MouseMgr object captures mouse clicks and manages behavior
  * associated with those clicks.
  *
  * @param screen Specifies the Screen object from which events are generated.
  */
  public MouseMgr(Screen screen) {
    this.screen = screen;
  }

  /**
   * Drops ideographic spaces (0x3000) and SO/SI controls (0x0e, 0x0f), URL-encodes each DBCS
   * character, copies the rest, then trims the result.
   */
  public String trimSoSiString(String strUrl) { // full-width support
    StringBuffer sb = new StringBuffer();
    int cnt = 0;
    int myLen = strUrl.length();
    for (int i = 0;i < myLen;i++) {
      if ((strUrl.charAt(i) == 0x3000) || ((strUrl.charAt(i) == 0x0e) || (strUrl.charAt(i) == 0x0f))) {
        cnt++;
      }
      else if (CodePage.IsDBCSChar(strUrl.charAt(i))){
        sb.append(URLEncoder.encode(String.valueOf(strUrl.charAt(i))));
        // The character that follows a DBCS character is skipped, not appended.
        i++;
      }
      else sb.append(strUrl.charAt(i));
    }
    return new String(sb).trim();
  }

  public boolean checkForURL(int row, int col) {
    // look at the url string
    int startPos = 0;
    int endPos;
    int size = aPS.GetSize();
    // Sized one past the presentation space; if GetScreen throws, the buffer stays all zero
    // characters and the scan finds no blanks.
    char[] data = new char[size+1];

    try {
      aPS.GetScreen(data, data.length, 1, size, 1);
    }
    catch (Exception e) {}

    String dataStr = new String(data).toUpperCase();
    int target = -1;
    try {
      target = aPS.ConvertRowColToPos(row, col);
    }
    catch (Exception e) {
      return false;
    }

    // target is a 1-based position, so the clicked cell is data[target-1]; clicking a blank means
    // no URL.
    if (data[target-1] == ' ') {
      return false;
    }
    endPos = size;
    target--; // positions are 1-based, the buffer is 0-based

    // The backward scan stops before index 0, so startPos stays 0 when the word begins the screen.
    for (int i=target;i>0;i--) {
      if (data[i]==' ') { startPos = i+1;break; }
    }
    for (int i=target;i<size;i++) {
      if (data[i]==' ') { endPos = i;break; }
    }

    while (data[startPos]=='"'||data[startPos]=='('||data[startPos]==')'||data[startPos]=='<' || data[startPos]=='>'|| data[startPos]==':'|| data[startPos]==';'|| data[startPos]==','|| data[startPos]=='\'' || data[startPos]=='.') startPos++;

    while (data[endPos-1]=='"'||data[endPos-1]==')'||data[endPos-1]=='('||data[endPos-1]=='<'||data[endPos-1]=='>'||data[endPos-1]==','||data[endPos-1]=='\''|| data[endPos-1]==':'|| data[endPos-1]==';' || data[endPos-1]=='.') endPos--;

    // Leading and trailing quotes, brackets and punctuation have been stripped; fewer than 4
    // remaining characters cannot form a URL.
    if ((endPos-startPos)<4) return false;

    String selectedURL = new String(String.valueOf(data).substring(startPos,endPos));

    selectedURL = trimSoSiString(selectedURL);
    if (selectedURL.length() < 3) return false;

    String httpStr = selectedURL.substring(0,3).toUpperCase();

    if (httpStr.equals("WWW") || httpStr.equals("W3.")) selectedURL = ("http://").concat(selectedURL);
    else {
      String tmpStr = selectedURL.toUpperCase();
      if (tmpStr.startsWith("FTP.")) {
        selectedURL = ("ftp://").concat(selectedURL);
      }
      else {// check to see if we have a "file:\\(c|C):\" pattern
        if (tmpStr.length() > 7) {
          if (tmpStr.startsWith("FILE://") && selectedURL.charAt(7) != '/') {
            int index1 = tmpStr.indexOf("/", 7); // look for 1st '/'
            int index2 = tmpStr.indexOf("\\", 7); // look for 1st '\'
            if ((index1 == -1 || index1 > index2) && index2 != -1) index1 = index2;  // Pick first separator

            if (index1 != -1) {
              char separator = selectedURL.charAt(index1-1);
              if ( separator == ':' || separator == '|') {
                // found a separator immediately following the drive letter, build url
                 selectedURL = new StringBuffer().append("file:///").append(selectedURL.substring(7)).toString();
              }
            }
          }
        }
      }
    }

    URL url;
    try {
      url = new URL(selectedURL);
    } catch (MalformedURLException e) {
      //If there is an invalid URL, retry with the text starting at the first "www."
      int start;
      if ((start = selectedURL.indexOf("www.")) == -1) {
        return false;
      }
      try {
        url = new URL("http://" + selectedURL.substring(start));
      } catch (MalformedURLException mfe) {
        return false;
      }
    }

    try {
      // Exceptions from listeners are ignored; any URL that parsed returns true.
      screen.fireScreenEvent(new ScreenEvent(screen, ScreenEvent.URL_SELECTED, url));
    } catch (Exception exc) {}
    return true;
  }

  protected void mouseDown(int col, int row, int x, int y, int modifiers, int clickCount) {

    // Shifts the cursor history before this click can move the cursor.
    oldCurRow2 = oldCurRow1;
    oldCurCol2 = oldCurCol1;
    oldCurRow1 = aPS.GetCursorRow();
    oldCurCol1 = aPS.GetCursorCol();
    boolean dontMoveCursor = false;
    String url_setting    = screen.getShowURLsMode();
    boolean disableURLs   = url_setting.equals("disableURLs");
    boolean uColor_URLs   = url_setting.equals("underlineURLs");
    boolean button_URLs   = url_setting.equals("buttonURLs");
    boolean IsProtected  = false;
    boolean isHallscript = (aPS.sessiontype == 3);

    if (!disableURLs && !isHallscript && screen.getHideUnprotectedURLsMode()) {
      try {
        // The flag is set when the clicked field is unprotected; a missing field list or field
        // leaves it false.
        if (!aPS.GetFieldList().FindField(row,col).IsProtected()) IsProtected = true;
      }
      catch (ECLErr e) {}
    }

    // A multi-click checks for a URL when URLs are disabled or the flag is set; any click checks
    // when the flag is clear and URLs are underlined or shown as buttons.
    if ( (clickCount > 1 && (disableURLs || (IsProtected)) ||
          (clickCount >= 1) && ((!IsProtected) &&
            (uColor_URLs || button_URLs)))) {

      if (checkForURL(row, col)) {
        dontMoveCursor = true;

        try {
          if (SessionAccessor.GetGraphicsOnPS(aPS)) {
            SessionAccessor.mouseClicked(aPS, x, y, modifiers, clickCount);
          }
          else {
            // A multi-click restores the cursor from before its first click, a single click the
            // one from just before it, so the URL click leaves the cursor unmoved.
            if (clickCount > 1 && (disableURLs || (IsProtected))) {
              aPS.SetCursorPos(oldCurRow2, oldCurCol2);
            }
            else {
              aPS.SetCursorPos(oldCurRow1, oldCurCol1);
            }

          }

          // Drops the URL click from the history so the next click sees the earlier position.
          oldCurRow1 = oldCurRow2;
          oldCurCol1 = oldCurCol2;
        }
        catch (Exception e) {}
        return;
      }
    }
    try {
      if (SessionAccessor.GetGraphicsOnPS(aPS)) {
        SessionAccessor.mouseClicked(aPS, x, y, modifiers, clickCount);
      }
      else {

        // The CursorMovementState property controls whether a mouse click
        // may move the cursor to the clicked position.

        boolean cursorMovementState = screen.getBooleanProperty("CursorMovementState");

        // The cursor moves only when the property allows it and the session's canCursorMoveByMouse
        // accepts the target cell.
        if (cursorMovementState && dontMoveCursor==false)
        {
            if (SessionAccessor.canCursorMoveByMouse(aPS, row, col))
              aPS.SetCursorPos(row,col);
        }
      }

      // In light pen mode every handled click that gets this far also sends the cursor-select key.
      if (screen.isLightPenMode()) aPS.SendKeys("[cursel]");
    }
    catch (Exception e) {}
  }

  public void boxSelected(ScreenEvent e) {
    boxActive = true;
  }

  public void boxUnSelected(ScreenEvent e) {
    boxActive = false;
  }

  public void URLSelected(ScreenEvent e) {}

  public void mouseEvent(ScreenMouseEvent e) {
    // A box selection owns the mouse, so presses and releases are ignored until boxUnSelected.
    if (boxActive) return;

    switch (e.getMouseEvent().getID()) {

      case MouseEvent.MOUSE_PRESSED:
        switch (e.getComponent()) {
          case 3:
            // aPS is refreshed here on every handled press and release, and mouseDown depends on
            // it being set.
            if ((aPS = screen.ps) != null) {
              try {
                if (SessionAccessor.GetGraphicsOnPS(aPS)) {
                  SessionAccessor.mousePressed(aPS,e.getX(),e.getY(),e.getMouseEvent().getModifiers());
                }
              }
              catch (Exception exInner){}
            }
            break;
        }
        break;

      case MouseEvent.MOUSE_RELEASED:
        switch (e.getComponent()) {
          case 3:
            if ((aPS = screen.ps) != null) {
              // A popup-trigger release is left for the popup menu unless graphics are on.
              if (e.getMouseEvent().isPopupTrigger() && !SessionAccessor.GetGraphicsOnPS(aPS)) break;
              mouseDown(e.getCol(), e.getRow(), e. getX(), e.getY(), e.getMouseEvent().getModifiers(),e.getClickCount());
            }
            break;
        }
        break;

    }
  }
}
