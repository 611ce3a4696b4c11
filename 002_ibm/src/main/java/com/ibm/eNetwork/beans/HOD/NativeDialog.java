package com.ibm.eNetwork.beans.HOD;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

// Shows a native dialog on its own thread while an invisible modal dummy
// dialog, owned by the parent Frame, blocks the calling thread until the
// native dialog is finished.

public abstract class NativeDialog extends Thread
{
  private String className = this.getClass().getName();

  private Component c;
  private Dialog dummyDialog;
  private boolean dummyKilled;

  abstract void showNativeDialog();
  abstract void traceOut(int level, String s);

  /**
   * A tracing routine for debugging information purpose
   * @hide
   */

  private void trace(String s) {
      // Level 2 is used for every trace line of this class.
      traceOut(2, className + ":" + s);
  }

  /**
  *
  * A Thread, which starts the native dialog showing, and
  * clean up the dummy dialog after it is finished.
  *
  */

  public void run ()
  {
    trace("run() entry to start the native dialog showing thread");
    showNativeDialog();  // show the real native dialog

    // show() starts this thread before it creates and shows the dummy dialog, so the loop polls
    // once a second until the dummy dialog exists and is showing.
    while (dummyDialog == null || !dummyDialog.isShowing())
    {
      trace("dlg == null, not yet the dummy dialog is not created");
      try
      {
        sleep(1000L);
        trace("wait(), wait for the dummy dialog is created");
      }
      catch (InterruptedException e){}
    }

    trace("kill the dummy dialog");
      // The flag is set before dispose so that show() can tell whether its modal show() returned
      // because of this thread.
      dummyKilled = true;
    dummyDialog.dispose();  // kill the dummy dialog

      if(c != null)
      c.requestFocus();
  }

  /**
  *
  * This show() method creates a dummy modal dialog that blocks the
  * caller and hands the native dialog display to its own thread.
  *
  */

  public void show(Component c1)
  {
      this.c = c1;

    trace("show() entry ");

      dummyKilled = false;

      this.start();  // fire the native dialog showing.  It will realize the runable routine.

      Container f = c1.getParent();  // looking for the parent frame
      while (!(f instanceof Frame)) f = f.getParent();
    trace("the parent frame component is " + f.toString());

    dummyDialog = new Dialog((Frame)f);  // create a dummy modal dialog
    dummyDialog.setModal(true);
    dummyDialog.setLocation(-1000, -1000); // invisible the dummy dialog

    trace("dlg.show() to show the dummy dialog");

      dummyDialog.show();               // lock all the rights to this dialog.

      // When the first modal show() returns before the native dialog ends, a second show() blocks
      // again until the thread disposes the dummy dialog.
      if (!dummyKilled) { // the first show() did not block
        dummyDialog.show();
      }

    trace("this.interrupt() to stop the thread");
    // By now the helper thread has closed the dummy dialog and only gives the focus back; the
    // interrupt asks it to end without killing it mid-way.
    this.interrupt();

    trace("return from show()");
  }

}
