/*
 * Checks that the image pilot loads a PNG through a ContentLoader and paints it at the PNG's own
 * size, and that a missing file fails from parse with the loader's FileNotFoundException. Each
 * test attaches the pilot to a viewport, then calls init("awt") and createComponent before parse,
 * in that order. The first test polls paint until the picture shows, because the pixels may arrive
 * after parse returns.
 */
package ice.pilots.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ice.storm.ContentLoader;
import ice.storm.StormBase;
import ice.storm.Viewport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The image pilot loads a PNG by name and paints it at its size. */
@Timeout(60)
class ImagePilotTest {

    @Test
    void showsPngAtItsSize(@TempDir File dir) throws Exception {
        // A solid red 20x10 source, so every pixel inside the image reads 0xff0000 once it is
        // painted.
        BufferedImage src = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        Graphics g = src.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 20, 10);
        g.dispose();
        File png = new File(dir, "red.png");
        ImageIO.write(src, "png", png);

        StormBase base = new StormBase();
        Viewport vp = new Viewport(base, "img");
        ThePilot pilot = new ThePilot();
        vp.setPilot(pilot);
        pilot.init("awt");
        Component c = pilot.createComponent();
        assertTrue(c instanceof ice.pilots.image.awt.TheContainer);
        pilot.parse(new ContentLoader(png.toURI().toURL(), null));

        // The target is larger than the image, and a new TYPE_INT_RGB buffer starts all black, so
        // pixels the image does not cover read 0.
        BufferedImage out = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
        long end = System.currentTimeMillis() + 20000;
        // Paints every 20 ms until pixel (19,9), the image's last column and row, is red, or 20
        // seconds pass. The deadline keeps the loop finite, and the asserts below then report the
        // failure instead of hanging.
        do {
            Graphics og = out.getGraphics();
            pilot.paint(og);
            og.dispose();
            Thread.sleep(20);
        } while ((out.getRGB(19, 9) & 0xffffff) != 0xff0000 && System.currentTimeMillis() < end);
        assertEquals(20, pilot.getWidth());
        assertEquals(10, pilot.getHeight());
        assertEquals(0xff0000, out.getRGB(19, 9) & 0xffffff);
        // Column 25 lies past the image's 20 columns, so it must stay black, which shows the image
        // was not stretched to fill the buffer.
        assertEquals(0, out.getRGB(25, 5) & 0xffffff);
        assertEquals(20, c.getPreferredSize().width);
    }

    /** A missing file reaches the pilot as the loader's exception, not as a null stream. */
    @Test
    void missingFileFailsWithItsException(@TempDir File dir) throws Exception {
        Viewport vp = new Viewport(new StormBase(), "img");
        ThePilot pilot = new ThePilot();
        vp.setPilot(pilot);
        pilot.init("awt");
        pilot.createComponent();
        ContentLoader loader = new ContentLoader(new File(dir, "none.png").toURI().toURL(), null);
        // The type comes from the ".png" name even though the file does not exist; the missing
        // file only shows up when parse reads it.
        assertEquals("image/png", loader.getContentType());
        assertThrows(FileNotFoundException.class, () -> pilot.parse(loader));
    }
}
