package com.ibm.eNetwork.beans.HOD;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The blinker thread
 **/
public class Blink extends Thread {

  int delay=500;
  boolean on=true;
  Graphics graphics=null;

  RasterFont rf=null;

  int counter=0;

  // set of texts that should blink
  Hashtable texts = new Hashtable();
 
  /**
   * The thread starts in the constructor, so every instance begins blinking at once and never
   * stops.
   */
  Blink() {
    // start the blinker thread
    try { 
      this.setName("Blinker Thread");
    }
    catch (Exception e) {
      // don't do nothing
    }
    start();
  }

  // add a text to the table if not added before
  synchronized void addText(ScreenText text) {
    if (texts.get(text)==null) {
      texts.put(text,text);
    }
  }

  // remove eventually the text from the table
  synchronized void removeText(ScreenText text) {
    texts.remove(text);
  }

  // run for ever. call the update() method every delay.
  public synchronized void run() {
    // wait releases the monitor, so addText and removeText only get in between rounds. The table
    // cannot change while update enumerates it.
    while (true) {
      // wait for 'delay' ms or until interrupted
      try { 
	wait(delay); 
      } 
      catch (java.lang.InterruptedException e) {
      }
      update();
      //  switch on/off from iteration to iteration
      on=!on;
    }
  }

  // call blink() method every ScreenText known
  private void update() {
    for (Enumeration e= texts.elements(); e.hasMoreElements();) {
      ScreenText text = (ScreenText)e.nextElement();
      try {
        text.blinkRepaint(on);
      }
      catch (Exception ex) {
        System.out.println("Received exception in update");
      }
    }
  }

}
