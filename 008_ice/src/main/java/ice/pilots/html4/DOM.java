/*
 * Keeps one DOMImplementation per StormData in a shared table, so repeated getInstance calls with
 * the same StormData return the same object. The documents it makes start in HTML or XML mode, and
 * its style declarations are parsed against its StormData. Creating document types or generic
 * documents is refused with NOT_SUPPORTED_ERR.
 */
package ice.pilots.html4;

import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

/**
 * Makes documents and style declarations; one per browser.
 */
public class DOM implements DOMImplementation {

    /**
     * Keyed by StormData through the key's equals and hashCode; entries are never removed here.
     */
    private static final Hashtable instances = new Hashtable();

    private final StormData sdata;

    private DOM(StormData sdata) {
        this.sdata = sdata;
    }

    /**
     * Synchronized so two threads asking for the same StormData cannot both create and store an
     * instance.
     */
    public static synchronized DOM getInstance(StormData sdata) {
        DOM d = (DOM) instances.get(sdata);
        if (d == null) {
            d = new DOM(sdata);
            instances.put(sdata, d);
        }
        return d;
    }

    public StormData getStormData() {
        return sdata;
    }

    /**
     * @param html true for an HTML document, false for an XML one
     */
    public DDocument createDDocument(ThePilot pilot, boolean html) {
        DDocument d = new DDocument(this, pilot);
        d.setHtmlMode(html);
        return d;
    }

    /**
     * The declarations of a rule, or of an element's style attribute (text may be null).
     */
    public DStyleDeclaration createDStyleDeclaration(Object owner, String text) {
        DStyleDeclaration d = new DStyleDeclaration(owner);
        if (text != null) {
            // Text is parsed only when present, so a null text gives an empty declaration.
            d.parse(sdata, text);
        }
        return d;
    }

    public boolean hasFeature(String feature, String version) {
        // Reports support only for the HTML and Core features, matching the name
        // case-insensitively and ignoring the version.
        return "HTML".equalsIgnoreCase(feature) || "Core".equalsIgnoreCase(feature);
    }

    public DocumentType createDocumentType(String name, String publicId, String systemId) {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "createDocumentType");
    }

    public Document createDocument(String ns, String name, DocumentType type) {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "createDocument");
    }

    public Object getFeature(String feature, String version) {
        return null;
    }
}
