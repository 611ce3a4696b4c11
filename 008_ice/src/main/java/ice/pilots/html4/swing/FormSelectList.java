/*
 * Shows an HTML select element as a scrollable JList, using multiple-interval selection when the
 * element allows several choices and single selection otherwise. Selection flows both ways.
 * syncSelection copies the element's selected options into the list, and valueChanged copies the
 * user's changes back through setSelectedIndexByUser. The updatingSelection flag keeps the second
 * from firing while the first runs. Font and colour changes are passed on to the inner list, and
 * the row height is fixed from the font when the first option has no text.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.CSSAttribs;
import ice.pilots.html4.DAttr;
import ice.pilots.html4.DElement;
import ice.pilots.html4.DOptionElement;
import ice.pilots.html4.DSelectElement;
import ice.pilots.html4.ObjectBox;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FormSelectList extends JScrollPane implements DSelectElement.SelectPainter, ListSelectionListener, Movable {


    /**
     * visSize sets how many rows the viewport shows. The selection listener is added last, so
     * loading the model and the first selection does not call valueChanged.
     */
    FormSelectList(DocView docView, DElement sel, int visSize) {
	this.docView = docView;
	selectElement = (DSelectElement)sel;
	list = new MyList(docView);
	list.setVisibleRowCount(visSize);
	int selType = ListSelectionModel.SINGLE_SELECTION;
	if (selectElement.getMultiple()) {
	    selType = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}
	list.setSelectionMode(selType);
	reloadModel();
	setViewportView(list);
	list.addListSelectionListener(this);
    }

    /**
     * When the first option exists and has text, the row height is left alone. When there are no
     * options or the first text is null, every row is fixed at the font's line height, for example
     * 15 pixels for a font whose height is 15. The null checks cover calls from setFont during
     * superclass construction, before the fields are set.
     */
    private void updateFixedCellHeight() {
	if (selectElement == null) {
	    return;
	}
	DOptionElement opt0 = selectElement.getDOption(0);
	if (opt0 != null) {
	    if (opt0.getText() != null) {
		return;
	    }
	}
	Font f = list.getFont();
	FontMetrics fm = list.getFontMetrics(f);
	int height = fm.getHeight();
	list.setFixedCellHeight(height);
    }

    private void reloadModel() {
	updatingSelection = true;
	OptionListModel model = new OptionListModel(selectElement);
	list.setModel(model);
	updateEnabled();
	updatingSelection = false;
	syncSelection();
    }
    
    /**
     * The list is cleared first, then rebuilt. In multiple mode the options are walked with a
     * running index and each selected one is added as a one-row interval; options 0 and 2 selected
     * give intervals [0,0] and [2,2]. In single mode only getSelectedIndex is used, and -1 leaves
     * the list empty.
     */
    private void syncSelection() {
	updatingSelection = true;
	list.clearSelection();
	if (list.getSelectionMode() != ListSelectionModel.SINGLE_SELECTION) {
	    DOptionElement opt = selectElement.firstDOption();
	    int cnt = 0;
	    while (opt != null) {
		if (opt.getSelected()) {
		    list.addSelectionInterval(cnt, cnt);
		}
		opt = selectElement.nextDOption(opt);
		cnt++;
	    }
	} else {
	    int index = selectElement.getSelectedIndex();
	    if (index >= 0) {
		list.addSelectionInterval(index, index);
	    }
	}
	updatingSelection = false;
    }

    private void updateEnabled() {
	list.setEnabled(!selectElement.getDisabled());
	updateFixedCellHeight();
    }
    
    /**
     * Each option's selected flag is compared with the list row at the same index, and
     * setSelectedIndexByUser is called for every mismatch. If option 0 is selected and the user
     * picks row 2, the calls are with 0 and then 2. The font is refreshed even during programmatic
     * updates.
     */
    public void valueChanged(ListSelectionEvent e) {
	if (!updatingSelection) {
	    DOptionElement opt = selectElement.firstDOption();
	    int cnt = 0;
	    while (opt != null) {
		if (opt.getSelected() != list.isSelectedIndex(cnt)) {
		    selectElement.setSelectedIndexByUser(cnt);
		}
		opt = selectElement.nextDOption(opt);
		cnt++;
	    }
	}
	updateFont();
    }
    
    public void onElementAttrChange(DElement el, DAttr attr) {
	updateEnabled();
    }
    
    public void onOptionStructChange() {
	reloadModel();
    }

    public void onOptionSelectionChange() {
	syncSelection();
    } 
    
    public void onOptionAttrChange(DOptionElement el, DAttr attr) {
    }
    
    /**
     * The inner list can be null here when this is called during JScrollPane construction.
     */
    public void setFont(Font font) {
	super.setFont(font);
	if (list != null) {
	    list.setFont(font);
	}
	updateFixedCellHeight();
    }

    public void setFontHints(CSSAttribs attrs) {
	updateFont();
    }

    private void updateFont() {
	if (list == null) {
	    return;
	}
	if (box != null) {
	    StringBuffer sb = new StringBuffer();
	    ListModel model = list.getModel();
	    // All option strings are joined so the tested font must cover every row.
	    for (int cnti = 0; cnti < model.getSize(); cnti++) {
		String value = model.getElementAt(cnti).toString();
		sb.append(value);
	    }
	    CSSAttribs attrs = box.getCSSAttribs();
	    Font newFont = attrs.getTestedFont(sb.toString());
	    if (!(newFont.equals(getFont()))) {
		setFont(newFont);
	    }
	}
    }

    public void setBackground(Color c) {
	super.setBackground(c);
	if (list != null) {
	    list.setBackground(c);
	}
    }

    public void setForeground(Color c) {
	super.setForeground(c);
	if (list != null) {
	    list.setForeground(c);
	}
    }
    
     

    public void dispose() {
	Container parent = getParent();
	if (parent != null) {
	    parent.remove(this);
	}
    }

    public void setBox(ObjectBox box) {
	this.box = box;
	docView.checkAwtTree(box, this);
	if (box != null) {
	    reloadModel();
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

    public void setBorderVisible(boolean vis) {
	if (! vis) {
	    setBorder(null);
	} else {
	    setBorder(defaultBorder);
	}
    }

    private DocView docView;
    private DSelectElement selectElement;
    private ObjectBox box;
    private JList list;
    /**
     * True while the list is changed from the element, so valueChanged does not write those
     * changes back.
     */
    private boolean updatingSelection;
    private Border defaultBorder = getBorder();
    
    
}
