package ice.storm;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Shows one page or image in a window: java ice.storm.Main URL-or-file
 */
public class Main {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: ice.storm.Main URL-or-file");
            System.exit(2);
        }
        File f = new File(args[0]);
        String url = f.exists() || args[0].indexOf(':') < 0 ? f.toURI().toString() : args[0];
        StormBase base = new StormBase();
        // page scripts: the pilot asks for "javascript" in SCRIPT and for "ECMAScript" in handlers
        Scripter js = new ice.scripters.JSScripter();
        // Both names map to one engine instance.
        base.addScripter("javascript", js);
        base.addScripter("ecmascript", js);
        Viewport vp = new Viewport(base, "_top");
        final JFrame frame = new JFrame(url);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        vp.setContainer(frame.getContentPane());
        frame.setSize(800, 600);
        frame.setVisible(true);
        // picks the pilot for the content type (ice.pilots.html4.ThePilot for HTML), puts its
        // component in the window and parses the content
        base.renderViewportContentFully(new ContentLoader(url, (String) null), vp);
        // Lays the window out again once the pilot's component is in it.
        SwingUtilities.invokeLater(frame::validate);
    }
}
