/*
 * The UDC mapping editor is driven through Swing for a chosen code page, and its table is checked
 * before and after a cell is edited in the change dialog. For 937 the edited table is saved and
 * deserialized again. For 1388 an out-of-range code brings up a notice that is closed, after which
 * the cell and the dialog field must hold the old value. Each test is skipped without a display,
 * and the opened editor is kept in a field so close() disposes it on the event thread.
 */
package com.ibm.eNetwork.ECL.util.dbcs;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The code page chosen opens its table; a cell edited through the change dialog is saved and read back. */
@Timeout(60)
class UDCMappingEditorTest {
  UDCMappingEditor editor;

  @AfterEach
  void close() throws Exception {
    if (editor != null) SwingUtilities.invokeAndWait(editor::dispose);
  }

  /**
   * processCodePageID is run on a throwaway editor, which is then disposed; the editor for the
   * code page is read from the static mainFrame and stored for close().
   */
  UDCMappingEditor open(String codepage) throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    UDCMappingEditor owner = new UDCMappingEditor();
    SwingUtilities.invokeAndWait(() -> owner.processCodePageID(codepage, null));
    owner.dispose();
    return editor = (UDCMappingEditor) UDCMappingEditor.mainFrame;
  }

  /** Types the target into the cell's change dialog and presses OK. */
  void change(int row, int col, String target) throws Exception {
    // invokeLater queues the dialog without holding this thread, which then polls until the dialog
    // is showing.
    SwingUtilities.invokeLater(() -> editor.popChangeDialog(row, col));
    while (editor.changeDialog == null || !editor.changeDialog.isShowing()) Thread.sleep(20);
    SwingUtilities.invokeAndWait(() -> {
      editor.changeDialog.field.setText(target);
      // An ActionEvent whose command is the dialog's okstring is handled as a press of OK.
      editor.changeDialog.actionPerformed(new java.awt.event.ActionEvent(this, 0, editor.changeDialog.okstring));
    });
  }

  @Test
  void taiwanCellEditedSavedAndReadBack(@TempDir Path dir) throws Exception {
    UDCDbcs table = open("937").udc_dbcs;
    assertTrue(table instanceof UDCTaiwan);
    // For 937 row 0's host index plus one is 0xD041, and cell (0,1) starts mapped to PC code
    // 0xFA40.
    assertEquals(0xD041, table.getHostIndex(0) + 1);
    assertEquals(0xFA40, table.getPcCodeByIndex(0, 1));

    change(0, 1, "A0FE");   // a free PC code: applied at once
    assertEquals(0xA0FE, table.getPcCodeByIndex(0, 1));
    // The reverse lookup from the new PC code 0xA0FE gives the same host code 0xD041, so the edit
    // updated both directions of the mapping.
    assertEquals(0xD041, table.searchMapedValuePc2Host(0xA0FE));
    assertFalse(editor.changeDialog.isShowing());

    String file = dir.resolve("tw.gtt").toString();
    table.saveUDC(file);
    // The file is read as a gzip stream of one serialized UDCDbcs object.
    try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(file)))) {
      UDCDbcs back = (UDCDbcs) in.readObject();
      assertEquals(0xA0FE, back.getPcCodeByIndex(0, 1));
      assertEquals(3, back.codePageId);
    }
  }

  @Test
  void codeOutsideTheRangeIsRefusedAndTheDialogReset() throws Exception {
    UDCDbcs table = open("1388").udc_dbcs;
    // The original code is kept so the checks after the refusal can compare against it.
    int before = table.getPcCodeByIndex(0, 1);
    SwingUtilities.invokeLater(() -> editor.popChangeDialog(0, 1));
    while (editor.changeDialog == null || !editor.changeDialog.isShowing()) Thread.sleep(20);
    // the refusal notice is modal: press its button from a later event
    SwingUtilities.invokeLater(() -> {
      editor.changeDialog.field.setText("1234");
      editor.changeDialog.actionPerformed(new java.awt.event.ActionEvent(this, 0, editor.changeDialog.okstring));
    });
    // The notice is found by polling every window for a showing NotifyDialog, since no reference
    // to it is held here.
    java.awt.Window notice = null;
    while (notice == null) {
      for (java.awt.Window w : java.awt.Window.getWindows())
        if (w instanceof NotifyDialog && w.isShowing()) notice = w;
      Thread.sleep(20);
    }
    java.awt.Window n = notice;
    SwingUtilities.invokeAndWait(() -> n.setVisible(false));
    // The pause lets the event thread finish the refusal after the notice hides.
    Thread.sleep(200);
    assertEquals(before, table.getPcCodeByIndex(0, 1));
    // The field must show the old code as upper-case hex, e.g. 0xa0fe becomes "A0FE".
    SwingUtilities.invokeAndWait(() -> assertEquals(Integer.toHexString(before).toUpperCase(), editor.changeDialog.field.getText()));
  }
}
