/*
 * A DOM Text node that holds its characters in its own array, together with the offsets where
 * lines may break. isPre is fixed at construction and chooses the break rule. Every editing method
 * builds the full new string and goes through setData, which recomputes the characters and breaks
 * through setChars and then calls doc.mutate.
 */
package ice.pilots.html4;

import org.w3c.dom.DOMException;
import org.w3c.dom.Text;

import java.util.Arrays;

/**
 * A run of text, with the offsets where lines may break (after blanks).
 */
public class DTextNode extends DNode implements Text {

    /**
     * Owned by the node; reverseText changes it in place and leaves breakOffset as it was.
     */
    char[] text;
    /** Break offsets: the index after each blank run that is not at the end; in PRE text, after each newline. */
    int[] breakOffset;
    /**
     * Always equal to breakOffset.length after setChars.
     */
    int numBreaks;
    boolean isPre;

    DTextNode(DDocument doc, char[] text, int off, int len, boolean isPre) {
        super(doc);
        this.isPre = isPre;
        setChars(text, off, len);
    }

    private void setChars(char[] src, int off, int len) {
        // Copies the source, so later changes to the caller's array do not reach the node.
        text = new char[len];
        System.arraycopy(src, off, text, 0, len);
        int[] b = new int[len];
        int n = 0;
        for (int i = 0; i < len; i++) {
            // Without PRE, a break follows the last blank of a run only when a non-blank comes
            // next: "a  b c" (indices 0 to 5) gives breaks 3 and 5, and a trailing blank gives
            // none. With PRE, "x\ny\n" gives breaks 2 and 4.
            if (isPre ? text[i] == '\n' : text[i] == ' ' && i + 1 < len && text[i + 1] != ' ') {
                b[n++] = i + 1;
            }
        }
        // Trims the scratch array, which was sized for the worst case of one break per character.
        breakOffset = Arrays.copyOf(b, n);
        numBreaks = n;
    }

    /** True when the text is only blanks. */
    boolean isEmpty() {
        for (int i = 0; i < text.length; i++) {
            // Any character at or below the space, such as tab, newline or another control
            // character, counts as blank.
            if (text[i] > ' ') {
                return false;
            }
        }
        return true;
    }

    /** Reverses the characters, for right-to-left display. */
    void reverseText() {
        // Swaps from both ends toward the middle; an odd middle character stays in place.
        for (int i = 0, j = text.length - 1; i < j; i++, j--) {
            char c = text[i];
            text[i] = text[j];
            text[j] = c;
        }
    }

    public String getNodeName() {
        return "#text";
    }

    public short getNodeType() {
        return TEXT_NODE;
    }

    public String getNodeValue() {
        return getData();
    }

    public String getData() {
        return new String(text);
    }

    public void setData(String data) {
        setChars(data.toCharArray(), 0, data.length());
        doc.mutate();
    }

    public int getLength() {
        return text.length;
    }

    public String substringData(int offset, int count) {
        // A count running past the end is clipped to the length; a bad offset still throws from
        // substring.
        return getData().substring(offset, Math.min(text.length, offset + count));
    }

    public void appendData(String arg) {
        setData(getData() + arg);
    }

    public void insertData(int offset, String arg) {
        String d = getData();
        setData(d.substring(0, offset) + arg + d.substring(offset));
    }

    public void deleteData(int offset, int count) {
        String d = getData();
        // The end is clipped as in substringData, so an oversized count deletes up to the end.
        setData(d.substring(0, offset) + d.substring(Math.min(d.length(), offset + count)));
    }

    public void replaceData(int offset, int count, String arg) {
        String d = getData();
        setData(d.substring(0, offset) + arg + d.substring(Math.min(d.length(), offset + count)));
    }

    public Text splitText(int offset) {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "splitText");
    }

    public boolean isElementContentWhitespace() {
        return false;
    }

    public String getWholeText() {
        return getData();
    }

    public Text replaceWholeText(String content) {
        setData(content);
        return this;
    }
}
