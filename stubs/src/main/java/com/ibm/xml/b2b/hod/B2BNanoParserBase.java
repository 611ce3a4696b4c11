// Stands in for com.ibm.xml.b2b.hod.B2BNanoParserBase, a small event-driven XML parser base that no
// registry serves. It hands the parsing to the JDK's SAX parser and reports each element to the
// subclass as a tag name with its attributes in a Hashtable, the text between tags, plus
// warnings, errors and the current line number.
package com.ibm.xml.b2b.hod;

import java.io.StringReader;
import java.util.Hashtable;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class B2BNanoParserBase {
    private Locator locator;

    protected abstract void startElement(String tag, Hashtable atts);

    protected abstract void endElement(String tag);

    /** Text between tags, possibly in several pieces. */
    protected void characters(String text) {
    }

    protected void warning(String msg) {
    }

    protected void error(String msg) {
    }

    protected void fatalError(String msg) {
    }

    public int getLineNumber() {
        return locator == null ? -1 : locator.getLineNumber();
    }

    public void parse(String xml) {
        DefaultHandler handler = new DefaultHandler() {
            public void setDocumentLocator(Locator l) {
                locator = l;
            }

            public void startElement(String uri, String local, String qName, Attributes a) {
                Hashtable atts = new Hashtable();
                for (int i = 0; i < a.getLength(); i++)
                    atts.put(a.getQName(i), a.getValue(i));
                B2BNanoParserBase.this.startElement(qName, atts);
            }

            public void endElement(String uri, String local, String qName) {
                B2BNanoParserBase.this.endElement(qName);
            }

            public void characters(char[] ch, int start, int length) {
                B2BNanoParserBase.this.characters(new String(ch, start, length));
            }

            public void warning(SAXParseException e) {
                B2BNanoParserBase.this.warning(e.getMessage());
            }

            public void error(SAXParseException e) {
                B2BNanoParserBase.this.error(e.getMessage());
            }
        };
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
        } catch (Exception e) {
            fatalError(e.getMessage());
        }
    }
}
