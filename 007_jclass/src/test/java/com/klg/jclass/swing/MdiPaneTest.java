/*
 * Runs the MDI pane in a real window holding three documents, and skips itself when no display is
 * available. withPane builds the window, its menu bar with the window menu, and the frames, runs
 * the body on the event thread, then disposes the window; a checked exception from the body is
 * carried out of the event thread and rethrown. The test cascades, tiles and arranges icons, reads
 * the Window menu, and checks that maximizing merges the frame's menu bar into the window's and
 * that unmaximizing puts everything back.
 */
package com.klg.jclass.swing;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import com.klg.jclass.swing.util.LayoutButtonBox;

import org.junit.jupiter.api.Test;

class MdiPaneTest {

    /**
     * A functional interface that may throw, so bodies can call setIcon and setSelected, which
     * throw PropertyVetoException.
     */
    interface Body { void run(JFrame window, JCMDIPane pane, JCMDIFrame[] docs) throws Exception; }

    // a window holding an MDI pane with three documents, each with its own menu bar
    static void withPane(Body body) throws Exception {
        // An assumption aborts the test instead of failing it where JFrame cannot be created.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // A one-element array because the lambda cannot assign a local; errors such as failed
        // assertions are not caught here but leave invokeAndWait wrapped in
        // InvocationTargetException.
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            JFrame window = new JFrame("MDI");
            try {
                JMenuBar bar = new JMenuBar();
                bar.add(new JMenu("File"));
                bar.add(new JCMDIWindowMenu());
                window.setJMenuBar(bar);
                JCMDIPane pane = new JCMDIPane();
                window.add(pane);
                JCMDIFrame[] docs = new JCMDIFrame[3];
                for (int i = 0; i < 3; i++) {
                    docs[i] = new JCMDIFrame("Doc" + (i + 1), true, true, true, true);
                    JMenuBar own = new JMenuBar();
                    own.add(new JMenu("Edit" + (i + 1)));
                    docs[i].setMDIMenuBar(own);
                    docs[i].setSize(150, 100);
                    docs[i].setVisible(true);
                    pane.add(docs[i]);
                }
                window.setSize(500, 400);
                window.setVisible(true);
                body.run(window, pane, docs);
            } catch (Exception e) {
                failure[0] = e;
            } finally {
                // Disposing in finally closes the window even when the body fails.
                window.dispose();
            }
        });
        if (failure[0] != null) throw failure[0];
    }

    /**
     * getItem answers null for a separator, recorded as "-".
     */
    static List<String> texts(JMenu menu) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < menu.getItemCount(); i++) t.add(menu.getItem(i) == null ? "-" : menu.getItem(i).getText());
        return t;
    }

    @Test
    void cascadeTileArrangeMaximizeAndWindowMenu() throws Exception {
        withPane((window, pane, docs) -> {
            pane.cascadeWindows();
            Rectangle a = docs[0].getBounds(), b = docs[1].getBounds(), c = docs[2].getBounds();
            // the frontmost (last added) frame is the top-left one, each next one 15 right, 20 down
            assertEquals(0, c.x);
            assertEquals(0, c.y);
            assertEquals(15, b.x - c.x);
            assertEquals(20, b.y - c.y);
            // Doc1 is two steps from the front, so its x is 2 × 15 = 30, and cascaded frames are
            // 80% of the pane width, truncated.
            assertEquals(30, a.x);
            assertEquals((int)(0.8 * pane.getWidth()), a.width);

            pane.tileWindowsHorizontally();
            assertEquals(pane.getWidth(), docs[0].getWidth());
            // Tiled horizontally, each frame spans the full width and three heights fill the pane,
            // within 3 pixels for rounding.
            assertEquals(3 * docs[0].getHeight(), pane.getHeight(), 3);

            docs[0].setIcon(true);
            docs[1].setIcon(true);
            // Arranging puts the two icons in one row along the pane's bottom edge.
            pane.arrangeIcons();
            JInternalFrame.JDesktopIcon[] icons = pane.getAllIconifiedFrames();
            assertEquals(2, icons.length);
            assertEquals(icons[0].getY(), icons[1].getY());
            assertEquals(pane.getHeight(), icons[0].getY() + icons[0].getHeight());

            // the Window menu lists the actions and the frames
            JMenu windows = pane.getWindowsMenuFromMenuBar();
            assertEquals("Window", windows.getText());
            assertEquals(KeyEvent.VK_W, windows.getMnemonic());
            List<String> items = texts(windows);
            assertEquals(List.of("Cascade", "Maximize", "Tile Horizontally", "Tile Vertically", "Arrange Icons", "-"),
                         items.subList(0, 6));
            // Six entries for the actions and separator plus one per frame gives 9.
            assertEquals(9, items.size());
            assertTrue(items.get(6).endsWith("Doc3") || items.get(6).endsWith("Doc1"));

            // maximizing puts the frame's menu bar in the window's, with the Window menu kept
            docs[2].setSelected(true);
            Component content = docs[2].getContentPane();
            pane.maximize(docs[2]);
            assertTrue(pane.isMaximized());
            Component[] bar = window.getJMenuBar().getComponents();
            // The merged bar holds the frame's own menu, then the window menu, then a box of
            // restore, iconify and close buttons.
            assertEquals("Edit3", ((JMenu)bar[0]).getText());
            assertTrue(bar[1] instanceof JCMDIWindowMenu);
            assertTrue(bar[2] instanceof LayoutButtonBox, "restore/iconify/close buttons");
            assertEquals("Undo Maximize", texts(pane.getWindowsMenuFromMenuBar()).get(1));
            // the frame's content fills the pane, and the window title names the frame
            assertSame(pane.maximizedPanel, SwingUtilities.getAncestorOfClass(javax.swing.JPanel.class, content));
            assertEquals(pane.getSize(), pane.maximizedPanel.getSize());
            // The window title becomes the window's title, a dash, then the frame's title.
            assertEquals("MDI - Doc3", window.getTitle());

            pane.unmaximize();
            assertFalse(pane.isMaximized());
            // Unmaximizing restores the two original menus, the Maximize item and the content's
            // place inside its frame.
            assertEquals(2, window.getJMenuBar().getComponentCount());
            assertEquals("Maximize", texts(pane.getWindowsMenuFromMenuBar()).get(1));
            assertSame(docs[2], SwingUtilities.getAncestorOfClass(JInternalFrame.class, content));
        });
    }
}
