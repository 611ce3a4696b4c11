/*
 * Shows an HTML select element as a Swing combo box driven by an OptionListModel, and keeps the
 * two in step. A change to the option list rebuilds the model, a selection change copies the
 * element's selected index into the combo, and an attribute change refreshes only the enabled
 * state. While these programmatic changes run, the model's ignoreItemChange flag is raised so they
 * are not written back to the element. The font is tested against the selected option's text
 * alone. Enter keys get no special handling before AWT input goes to docView.onComponentEvent.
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

class FormSelectChoicePre14 extends JComboBox implements DSelectElement.SelectPainter, Movable, EventListener {


    /**
     * Fills the combo from the element's options and selects the element's current option before
     * the component tree is validated.
     */
    FormSelectChoicePre14(DocView docView, DElement sel) {
	this.docView = docView;
	selectElement = (DSelectElement)sel;
	rebuildModel();
	validateTree();
    }

    public void paintComponent(Graphics g) {
	if (isVisible()) {
	    super.paintComponent(g);
	} else {
	    // When hidden, the selected text is painted by hand. A null selection is painted as empty
	    // text.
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
	    // the height; a height of 30 and text 40 wide give the triangle (50,10), (60,10), (55,15).
	    int y = getBounds().height/3;
	    int x = fm.stringWidth(option) + 10;
	    g.fillPolygon(
			  new int[] { x, x+10, x+5 },
			  new int[] { y, y, y+5, }, 3);
	}
    }
 
    // Picks a font tested against the selected option's text.
    void updateFont() {
	if (box != null) {
	    String option = (String)getSelectedItem();
	    CSSAttribs attrs = box.getCSSAttribs();
	    currentFont = attrs.getTestedFont(option);
	    if (!(currentFont.equals(getFont()))) {
		setFont(currentFont);
	    }
	}
    }
    
    /**
     * A new model replaces the old one, with no listeners to move. The flag is raised during
     * setModel and updateEnabled so neither change is reported as a user choice, and syncSelection
     * then applies the element's index.
     */
    private void rebuildModel() {
	model = new OptionListModel(selectElement);
	model.ignoreItemChange = true;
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
    
    /**
     * Here an attribute change touches the enabled state only; the font is updated only through
     * setFontHints.
     */
    public void onElementAttrChange(DElement el, DAttr attr) {
	updateEnabled();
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
     * pass null. The combo handles the event itself only when the document view returns true.
     */
    protected void processEvent(AWTEvent e) {
	FormSelectChoicePre14 fsc = null;
	if (e instanceof KeyEvent) {
	    KeyEvent evt = (KeyEvent)e;
	    int keyCode = evt.getKeyCode();
	    if ((keyCode == KeyEvent.VK_UP) || (keyCode == KeyEvent.VK_DOWN)) {
		fsc = this;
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
    private OptionListModel model;
    /**
     * Read from the look and feel at construction so setBorderVisible(true) can put it back after
     * it has been cleared.
     */
    private Border defaultBorder = getBorder();
    private Font currentFont;
    
    
}
