/*
 * Shows an HTML select element as a Swing combo box and keeps the two in step. The element drives
 * it through the SelectPainter callbacks: a change to the option list rebuilds the model, a
 * selection change copies the element's selected index into the combo, and an attribute change
 * refreshes the enabled state and font. While these programmatic changes run, the model's
 * ignoreItemChange flag is raised so they are not written back to the element. AWT input goes
 * through docView.onComponentEvent before the combo's own handling, and DOM events sent back
 * through handleEvent run the plain Swing handling and mark the default as done.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.CSSAttribs;
import ice.pilots.html4.DAttr;
import ice.pilots.html4.DElement;
import ice.pilots.html4.DOMEvent;
import ice.pilots.html4.DOMUIEvent;
import ice.pilots.html4.DOptionElement;
import ice.pilots.html4.DSelectElement;
import ice.pilots.html4.ObjectBox;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.border.Border;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

class FormSelectChoice extends JComboBox implements DSelectElement.SelectPainter, Movable, EventListener {


    /**
     * Fills the combo from the element's options and selects the element's current option before
     * the component tree is validated.
     */
    FormSelectChoice(DocView docView, DElement sel) {
	this.docView = docView;
	selectElement = (DSelectElement)sel;
	rebuildModel();
	validateTree();
    }

    public void paintComponent(Graphics g) {
	if (isVisible()) {
	    super.paintComponent(g);
	} else {
	    // When hidden, the selected text is painted by hand with the font's descent as the
	    // baseline offset. A null selection is painted as empty text.
	    String option = (getSelectedItem() == null) ? "" : (String)getSelectedItem();
	    FontMetrics fm = g.getFontMetrics();
	    fm = getFontMetrics(getFont());
	    int ofs = fm.getDescent();

	    // fill bg
	    g.setColor(Color.lightGray);
	    g.fill3DRect(0, 0, getBounds().width, getBounds().height, true);

	    // draw text
	    g.setColor(Color.black);
	    g.drawString(option, 5, (getBounds().height/2)+ofs);

	    // draw arrow
	    g.setColor(Color.darkGray);
	    // The arrow starts 10 pixels right of the text's width, with its top edge at a third of
	    // the height; a height of 24 and text 60 wide give the triangle (70,8), (80,8), (75,13).
	    int y = getBounds().height/3;
	    int x = fm.stringWidth(option) + 10;
	    g.fillPolygon(
			  new int[] { x, x+10, x+5 },
			  new int[] { y, y, y+5, }, 3);
	}
    }
 
    // Picks a font tested against the text of every option.
    void updateFont() {
	// Any Throwable is caught and ignored, so a failed lookup leaves the current font in place.
	try {
	    if (box != null) {
		int len = model.getSize();
		StringBuffer sb = new StringBuffer();
		for (int cnti = 0; cnti < len; cnti++) {
		    String option = (String)model.getElementAt(cnti);
		    sb.append(option);
		}
		CSSAttribs attrs = box.getCSSAttribs();
		// All option texts are joined so the tested font must cover every option and not only the
		// shown one; options "A" and "B" are tested as "AB".
		currentFont = attrs.getTestedFont(sb.toString());
		if (!(currentFont.equals(getFont()))) {
		    setFont(currentFont);
		}
	    }
	} catch (Throwable t) {
	}
    }
    
    /**
     * Both listeners move to the new model. The flag is raised during setModel and updateEnabled
     * so neither change is reported as a user choice, and syncSelection then applies the element's
     * index.
     */
    private void rebuildModel() {
	// The model being replaced stops listening, so its stale choice is not written to the element.
	if (model != null) {
	    removeActionListener(model);
	    removeFocusListener(model);
	}
	model = new ChoiceModel(selectElement);
	model.ignoreItemChange = true;
	addActionListener(model);
	addFocusListener(model);
	setModel(model);
	updateEnabled();
	model.ignoreItemChange = false;
	syncSelection();
    }
    
    private void syncSelection() {
	model.ignoreItemChange = true;
	// An index of -1, or one at or past the item count, leaves the combo's current selection as it
	// is.
	int index = selectElement.getSelectedIndex();
	if ((index >= 0) && (index < getItemCount())) {
	    setSelectedIndex(index);
	    repaint();
	}
	model.ignoreItemChange = false;
    }

    private void updateEnabled() {
	setEnabled(!selectElement.getDisabled());
    }
    
    public void onElementAttrChange(DElement el, DAttr attr) {
	updateEnabled();
	updateFont();
    }
    
    public void onOptionSelectionChange() {
	syncSelection();
    }
    
    public void onOptionAttrChange(DOptionElement option, DAttr attr) {
    }
    
    /**
     * An added or removed option needs a new model, and with it a fresh selection.
     */
    public void onOptionStructChange() {
	rebuildModel();
    }
    
    public void dispose() {
	Container parent = getParent();
	if (parent != null) {
	    parent.remove(this);
	}
    }

    /**
     * Once attached to a layout box, the model is rebuilt so the combo shows the element's options
     * and selection as they are at that moment.
     */
    public void setBox(ObjectBox box) {
	this.box = box;
	docView.checkAwtTree(box, this);
	if (box != null) {
	    rebuildModel();
	}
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
 
    /**
     * Focus traversal keys are off, so Tab arrives as a key event in processEvent and goes to the
     * document view instead of moving focus.
     */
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

    public void addNotify() {
	super.addNotify();
	// Lets the focus manager pass focus on to the HTML container.
	setNextFocusableComponent(getParent());
    }
	

    public void draw(Graphics g) {
    }

    public void syncDom(int x, int y, boolean vis) {
	setLocation(x, y);
	setVisible(vis);
    }

    /**
     * Up and down keys pass this combo as the third argument to onComponentEvent, and other events
     * pass null. Enter first calls model.sync(). The combo handles the event itself only when the
     * document view returns true.
     */
    protected void processEvent(AWTEvent e) {
	FormSelectChoice fsc = null;
	if (e instanceof KeyEvent) {
	    KeyEvent evt = (KeyEvent)e;
	    int keyCode = evt.getKeyCode();
	    if ((keyCode == KeyEvent.VK_UP) || (keyCode == KeyEvent.VK_DOWN)) {
		fsc = this;
	    }
	    if (keyCode == KeyEvent.VK_ENTER) {
		model.sync();
	    }
	}
	if (docView.onComponentEvent(this, e, fsc)) {
	    super.processEvent(e);
	}
    }

    /**
     * Events of type id 22 are dropped. Any other event is expected to be a DOMUIEvent carrying an
     * AWT event, which goes to JComboBox.processEvent directly so the document view is not
     * consulted a second time.
     */
    public void handleEvent(Event evt) {
	int tid = ((DOMEvent)evt).getTypeId();
	if (tid == 22) {
	    return;
	}
	DOMUIEvent domEvent = (DOMUIEvent)evt;
	AWTEvent e = (AWTEvent)domEvent.getSystemEvent();
	super.processEvent(e);
	domEvent.setDefaultDone();
    }


    public void setBorderVisible(boolean vis) {
	if (! vis) {
	    setBorder(null);
	} else {
	    setBorder(defaultBorder);
	}
    }

    public void setFontHints(CSSAttribs attrs) {
	updateFont();
    }

    private DocView docView;
    private DSelectElement selectElement;
    private ObjectBox box;
    private ChoiceModel model;
    /**
     * Read from the look and feel at construction so setBorderVisible(true) can put it back after
     * it has been cleared.
     */
    private Border defaultBorder = getBorder();
    private Font currentFont;
    
    
}
