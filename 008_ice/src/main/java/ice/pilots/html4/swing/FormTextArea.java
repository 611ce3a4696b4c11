/*
 * Shows an HTML textarea element as a scrollable JTextArea. Every edit to the Swing document
 * copies the whole text into the element through setValue. A caret move that selects a non-empty
 * range is reported to the element as ordered start and end offsets. An attribute change reloads
 * the text, editable and enabled states and the font from the element. While the component is
 * hidden, paintComponent draws a framed box with the element's value wrapped by wrapText.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.CSSAttribs;
import ice.pilots.html4.DAttr;
import ice.pilots.html4.DElement;
import ice.pilots.html4.DTextAreaElement;
import ice.pilots.html4.ObjectBox;
import ice.pilots.html4.ObjectPainter;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FormTextArea extends JScrollPane implements ObjectPainter, DocumentListener, CaretListener, Movable {
    
    FormTextArea(DocView docView, DElement el) {
	this.docView = docView;
	textAreaElement = (DTextAreaElement)el;
	// A negative rows or cols value falls back to 3 rows or 20 columns.
	int rows = el.getAttributeAsInt("rows");
	int cols = el.getAttributeAsInt("cols");
	if (rows < 0) {
	    rows = 3;
	}
	if (cols < 0) {
	    cols = 20;
	}
	textArea = new MyTextArea(rows, cols, docView, textAreaElement);
	setViewportView(textArea);
	reloadValue();
	// Listeners are added only after reloadValue, so the initial setText is not copied back to the
	// element; the caret is then moved from the end of the text to the start.
	textArea.getDocument().addDocumentListener(this);
	textArea.addCaretListener(this);
	textArea.setCaretPosition(0);
	doLayout();
	validateTree();
    }
   
    public void paintComponent(Graphics g) {
	if (isVisible()) {
	    super.paintComponent(g);
	} else {
	    g.setColor(Color.darkGray);
	    g.translate(1, 1);
	    g.drawRect(0, 0, getSize().width-2, getSize().height-2);

	    FontMetrics fm = g.getFontMetrics();
	    String value = textAreaElement.getValue();
	    if (value != null) {
		Graphics clippedG = null;
		int y = 0;
		fm = getFontMetrics(getFont());
		// The first line's baseline is at the maximum ascent, and each later line is one font
		// height lower. Drawing stops once the baseline passes the height: with height 40, ascent
		// 12 and line height 15, lines are drawn at 12 and 27 and the next, at 42, is skipped.
		y = fm.getMaxAscent();
		Dimension size = getSize();
		Vector v = wrapText(value, size.width, fm);
		for (Enumeration e = v.elements(); e.hasMoreElements() && (y <= size.height); ) {
		    String token = (String)e.nextElement();
		    g.drawString(token, 0, y);
		    y += fm.getHeight();
		}
		clippedG = null;
	    }
	    g.setClip(0, 0, getSize().width-3, getSize().height-3);
	}
    }
    
    // Splits the text into lines that fit maxWidth, breaking at spaces,
    // at newlines, or inside a word that is too long by itself.
    private Vector wrapText(String value, int maxWidth, FontMetrics fm) {
	String token = value;
	int lastStartPos = 0, startPos = 0, endPos = 0, tmpPos = 0;
	boolean hardReturn = false;
	Vector v = new Vector();
	while (lastStartPos != -1) {
	    // Leading spaces are skipped so a wrapped line does not start with one.
	    while (lastStartPos < token.length() && token.charAt(lastStartPos) == ' ') {
		lastStartPos++;
		if (lastStartPos >= token.length()) {
		    break;
		}
	    }
	    endPos = -1;
	    String subToken = null;
	    // Each pass extends the candidate to the next space or newline, whichever comes first, and
	    // keeps the longest candidate narrower than maxWidth. A newline or the end of the text
	    // ends the search. For "ab cd\nef", when "ab cd" fits, the candidates are "ab" and then
	    // "ab cd", and endPos steps past the newline to 6.
	    for (tmpPos = lastStartPos; tmpPos >= lastStartPos; tmpPos++) {
		hardReturn = false;
		int returnPos = token.indexOf('\n', tmpPos);
		int spacePos = token.indexOf(' ', tmpPos);
		if (returnPos != -1 && (spacePos == -1 || (spacePos != -1 && returnPos < spacePos))) {
		    tmpPos = returnPos;
		    hardReturn = true;
		} else {
		    tmpPos = spacePos;
		}
		String candidate;
		if (tmpPos == -1) {
		    candidate = token.substring(lastStartPos);
		} else {
		    candidate = token.substring(lastStartPos, tmpPos);
		}
		int subTokenWidth = fm.stringWidth(candidate);
		// A candidate that is too wide ends the search, keeping the previous one.
		if (subTokenWidth >= maxWidth) {
		    break;
		} else {		    
		    subToken = candidate;
		    startPos = tmpPos;
		    endPos = tmpPos;
		    if (hardReturn) {
			endPos++;
		    }
		}
		if (tmpPos == -1 || hardReturn) {
		    break;
		}
	    }
	    // No word fits, so it is cut by characters. With maxWidth 20 and 7-pixel characters, two
	    // characters fit (14), and a third would reach 21.
	    if (subToken == null) {
		int subWidth = 0;
		for (tmpPos = lastStartPos; tmpPos < token.length(); tmpPos++) {
		    int charWidth = fm.charWidth(token.charAt(tmpPos));
		    if ((subWidth + charWidth) >= maxWidth) {
			break;
		    } else {
			subWidth += charWidth;
		    }
		}
		if (tmpPos == lastStartPos) {
		    // always consume at least one character so the loop ends
		    tmpPos++;
		}
		subToken = token.substring(lastStartPos, Math.min(tmpPos, token.length()));
		v.addElement(subToken);
		lastStartPos = tmpPos > token.length() ? -1 : tmpPos;
	    } else {
		v.addElement(subToken);
		// A candidate that reached the end of the text leaves endPos at -1, which ends the outer
		// loop.
		lastStartPos = endPos;		
	    }
	}
	return v;
    }
    
    private void reloadValue() {
	updateFont();
	textArea.setEditable(!textAreaElement.getReadOnly());
	textArea.setEnabled(!textAreaElement.getDisabled());
	String value = textAreaElement.getValue();
	if (value != null) {
	    // The text is replaced only when it differs, so a matching value leaves the user's caret
	    // alone; a replacement puts the caret at the end.
	    if (!value.equals(textArea.getText())) {
		textArea.setText(value);
		textArea.setCaretPosition(value.length());
	    }
	}
    }
    
    public void insertUpdate(DocumentEvent e) {
	// The full text is copied on every change, so the element always holds what the area shows.
	textAreaElement.setValue(textArea.getText());
    }
    
    public void removeUpdate(DocumentEvent e) {
	textAreaElement.setValue(textArea.getText());
    }
    
    public void changedUpdate(DocumentEvent e) {
	textAreaElement.setValue(textArea.getText());
    }
    
    public void onElementAttrChange(DElement el, DAttr attr) {
	reloadValue();
    }
    
    public void caretUpdate(CaretEvent evt) {
	int dot = evt.getDot();
	int mark = evt.getMark();
	// Only a real range is reported, ordered low to high: dot 8 and mark 3 give
	// dispatchSelection(3, 8).
	if (dot != mark) {
	    int start, end;
	    if (dot < mark) {
		start = dot;
		end = mark;
	    } else {
		start = mark;
		end = dot;
	    }
	    textAreaElement.dispatchSelection(start, end);
	}
    }


    public void setFont(Font font) {
	super.setFont(font);
	// The text area can be null here when this is called during JScrollPane construction.
	if (textArea != null) {
	    textArea.setFont(font);
	}
    }

    void updateFont() {
	if (textArea == null) {
	    return;
	}
	if (box != null) {
	    CSSAttribs attrs = box.getCSSAttribs();
	    // The font is tested against the element's current value.
	    Font newFont = attrs.getTestedFont(textAreaElement.getValue());
	    if (!(newFont.equals(getFont()))) {
		setFont(newFont);
	    }
	}
    }

    public void setBackground(Color c) {
	super.setBackground(c);
	if (textArea != null) {
	    textArea.setBackground(c);
	}
    }

    public void setForeground(Color c) {
	super.setForeground(c);
	if (textArea != null) {
	    textArea.setForeground(c);
	}
    }
    

    public void dispose() {
	Container parent = getParent();
	if (parent != null) {
	    parent.remove(this);
	}
    }

    /**
     * Unlike the select painters, attaching a box does not reload the value.
     */
    public void setBox(ObjectBox box) {
	this.box = box;
	docView.checkAwtTree(box, this);
    }


    public ObjectBox getBox() {
	return box;
    }
    
    public int getPrefWidth() {
	return getPreferredSize().width;
    }

    public int getPrefHeight() {
	return getPreferredSize().height;
    }
    
    public void setPainterSize(int width, int height) {
	setSize(width, height);
    }
 
    public boolean getFocusTraversalKeysEnabled() {
	return false;
    }

    public boolean isFocusable() {
	return true;
    }

    public boolean isFocusTraversable() {
	return false;
    }

    public boolean isManagingFocus() {
	return true;
    }

    public void draw(Graphics g) {

    }

    public void syncDom(int x, int y, boolean vis) {
	setLocation(x, y);
	setVisible(vis);
    }

    /**
     * The scroll pane's border is kept whatever the caller asks.
     */
    public void setBorderVisible(boolean visible) {
    }

    public void setFontHints(CSSAttribs attrs) {
	updateFont();
    }
   
    private DocView docView;
    private DTextAreaElement textAreaElement;
    private ObjectBox box;
    private JTextArea textArea;
    
    
}
