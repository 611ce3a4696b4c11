/*
 * These tests check that JCSplashScreen shows a dialog centred on the screen for an image icon and
 * drops that dialog once hidden. They also check that it refuses an image path that cannot be
 * loaded and a null icon.
 */
package com.klg.jclass.swing;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class SplashScreenTest {

    @Test
    void showsCentredImageAndGoesAway() throws InterruptedException {
        // On a headless machine the test is skipped, not failed.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // A blank 120 by 80 image, so the dialog must be at least 120 wide.
        JCSplashScreen splash = new JCSplashScreen(new ImageIcon(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB)));
        splash.setVisible(true);
        try {
            assertTrue(splash.dialog.isVisible());
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            // the X server may report the new window at 0,0 for a moment before it settles
            for (int i = 0; i < 40 && splash.dialog.getX() == 0; i++)
                Thread.sleep(50);
            // Centring uses integer division; for example, a 1920 wide screen and a 121 wide
            // dialog give (1920 - 121) / 2 = 899.
            assertEquals((screen.width - splash.dialog.getWidth()) / 2, splash.dialog.getX());
            assertEquals((screen.height - splash.dialog.getHeight()) / 2, splash.dialog.getY());
            assertTrue(splash.dialog.getWidth() >= 120);
        } finally {
            // Hiding in finally keeps a failed assertion from leaving the window on screen.
            splash.setVisible(false);
        }
        // Hiding is expected to clear the dialog field, not just make it invisible.
        assertNull(splash.dialog);
    }

    @Test
    void missingImageIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> new JCSplashScreen("no/such/image.gif"));
        // The cast selects the Icon constructor for the null argument.
        assertThrows(IllegalArgumentException.class, () -> new JCSplashScreen((Icon)null));
    }
}
