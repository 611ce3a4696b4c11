/*
 * Lists the two built-in pilots in a fixed order and resolves a content type to the first one that
 * serves it. StormBase uses the result to choose a pilot class and to answer isMimeTypeEnabled.
 */
package ice.storm;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The pilots the browser knows: HTML and images.
 */
public class PilotFactory {

    private final Vector infos = new Vector();

    PilotFactory() {
        infos.addElement(new PilotInfo("html4", "ice.pilots.html4.ThePilot", new String[] {"text/html", "text/plain"}));
        infos.addElement(new PilotInfo("image", "ice.pilots.image.ThePilot",
                new String[] {"image/png", "image/gif", "image/jpeg", "image/jpg"}));
    }

    public Enumeration getAllPilotInfos() {
        return infos.elements();
    }

    public PilotInfo findPilotInfo(String type) {
        // A null type finds no pilot, which StormBase treats as having no pilot for the content.
        if (type == null) {
            return null;
        }
        for (int i = 0; i < infos.size(); i++) {
            PilotInfo pi = (PilotInfo) infos.elementAt(i);
            if (pi.serves(type)) {
                return pi;
            }
        }
        return null;
    }
}
