/*
 * HFileDialog is shown from its own thread while this thread waits for it to appear and then
 * approves or cancels it on the event thread. After the approval, the selected file comes back
 * split into its name and its directory. Before the dialog has been shown, and after a cancel,
 * nothing is returned.
 */
package com.ibm.eNetwork.HOD.common.gui;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The file dialog shows, and the file approved is returned as directory + name; nothing before a show. */
@Timeout(30)
class HFileDialogTest {

  @Test
  void approvedFileComesBackAsDirectoryAndName(@TempDir Path dir) throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    File f = Files.createFile(dir.resolve("a.txt")).toFile();
    Frame frame = new Frame();
    HFileDialog dialog = new HFileDialog(frame, "Open");
    dialog.setFile(f.getPath());
    // setFile only preselects; file and directory stay null until a selection is approved.
    assertNull(dialog.getFile());
    assertNull(dialog.getDirectory());

    // Showing happens on a separate thread so this one stays free to approve; join waits up to ten
    // seconds for it to finish.
    Thread shower = new Thread(() -> dialog.setVisible(true));
    shower.start();
    while (!dialog.isShowing()) Thread.sleep(20);
    SwingUtilities.invokeAndWait(dialog::approveSelection);
    shower.join(10000);

    assertEquals("a.txt", dialog.getFile());
    // The directory carries a trailing separator, e.g. a folder /tmp/x gives "/tmp/x/".
    assertEquals(dir.toFile().getPath() + File.separator, dialog.getDirectory());
    frame.dispose();
  }

  @Test
  void cancelledDialogReturnsNothing() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    Frame frame = new Frame();
    // The dialog is opened in SAVE mode; cancelling still leaves getFile null.
    HFileDialog dialog = new HFileDialog(frame, "Save", HFileDialog.SAVE);
    Thread shower = new Thread(dialog::show);
    shower.start();
    while (!dialog.isShowing()) Thread.sleep(20);
    SwingUtilities.invokeAndWait(dialog::cancelSelection);
    shower.join(10000);
    assertNull(dialog.getFile());
    frame.dispose();
  }
}
