package com.ibm.eNetwork.HOD.awt;

import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HCanvas;
import com.ibm.eNetwork.HOD.common.gui.HCheckbox;
import com.ibm.eNetwork.HOD.common.gui.HDialog;
import com.ibm.eNetwork.HOD.common.gui.HPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * An AWT modal dialog box
 *
 **/
public class HODDialog extends HDialog implements ActionListener, WindowListener {
    /**
     * Parallel to buttonIndexes: element i of each describes the same button, so both must always
     * be appended together.
     */
    private Vector buttons = new Vector();
    private Vector buttonIndexes = new Vector();
    private HCanvas spacer;
    private HPanel buttonPanel;
    private HPanel checkboxPanel;
    private HPanel southPanel;
    private String text;
    private boolean stayOpen;
    /**
     * Stays -1 until a button with an index is activated; closing the window leaves it unchanged.
     */
    private int exitCode = -1;

    /**
     * Constructor -- user text, parent Frame.
     * An HCanvas is added on the west side as a spacer.
     */
    public HODDialog(String txt, Frame parent) {
        super(parent, true);
        text = txt;
        stayOpen = false;
        addWindowListener(this);
        spacer = new HCanvas();
		// The 200-pixel-wide, 1-pixel-high canvas enforces a minimum dialog width on the west
		// side.
		spacer.setSize(200,1);
		spacer.setBackground(SystemColor.control);
        southPanel = new HPanel(new BorderLayout());
        buttonPanel = new HPanel();
        checkboxPanel = new HPanel();
        setBackground(SystemColor.control);
        add("West", spacer);
        add("South", southPanel);
    }

    /**
     * Constructor -- user text, parent Frame, bStayOpen.
     * If bStayOpen is true the dialog is not disposed when a button is activated.
     */
    public HODDialog(String txt, Frame parent, boolean bStayOpen) {
        super(parent, true);
        text = txt;
        stayOpen = bStayOpen;
        addWindowListener(this);
        spacer = new HCanvas();
		spacer.setSize(200,1);
		spacer.setBackground(SystemColor.control);
        southPanel = new HPanel(new BorderLayout());
        buttonPanel = new HPanel();
        checkboxPanel = new HPanel(new FlowLayout(FlowLayout.LEFT));
        southPanel.add("North", checkboxPanel);
        southPanel.add("South", buttonPanel);
        setBackground(SystemColor.control);
        add("West", spacer);
        add("South", southPanel);
    }

    public HODDialog(String txt, HDialog parent) {
        super(parent, true);
        text = txt;
        stayOpen = false;
        addWindowListener(this);
        spacer = new HCanvas();
        spacer.setSize(200,1);
        spacer.setBackground(SystemColor.control);
        southPanel = new HPanel(new BorderLayout());
        buttonPanel = new HPanel();
        checkboxPanel = new HPanel();
        setBackground(SystemColor.control);
        add("West", spacer);
        add("South", southPanel);
    }

    public HODDialog(String txt, HDialog parent, boolean bStayOpen) {
        super(parent, true);
        text = txt;
        stayOpen = bStayOpen;
        addWindowListener(this);
        spacer = new HCanvas();
        spacer.setSize(200,1);
        spacer.setBackground(SystemColor.control);
        southPanel = new HPanel(new BorderLayout());
        buttonPanel = new HPanel();
        checkboxPanel = new HPanel(new FlowLayout(FlowLayout.LEFT));
        southPanel.add("North", checkboxPanel);
        southPanel.add("South", buttonPanel);
        setBackground(SystemColor.control);
        add("West", spacer);
        add("South", southPanel);
    }

    /**
     * Only takes effect if called before the dialog is first shown, since the text is read in
     * addNotify.
     */
    public void setText(String txt) {
        this.text = txt;
    }
	
    /**
     * add the north (top) panel in the addNotify() method (after the class
     * was constructed), once the dialog has a peer for getFontMetrics
     */
    public void addNotify() {
        super.addNotify();
        // The text panel is built here because font metrics are only reliable once the peer
        // exists; each addNotify call adds a fresh panel, replacing the previous one in the
        // "North" region.
        add("North", AWTUtil.createTextPanel(text, getFontMetrics(getFont()), 400, 500));
    }

    /**
     * Add button w/o a return index
     */
    public void addButton(HButton b) {
        addButton(b, -1);
    }
    /**
     * Add button w/ a return index. If a button is activated, getExitCode()
     * will return the return index specified for the button.
     */
    public void addButton(HButton b, int index) {
        buttonPanel.add(b);
        buttons.addElement(b);
        buttonIndexes.addElement(new Integer(index));
        // BorderLayout holds one component per region, so re-adding buttonPanel at "South" keeps
        // it the only one there; with the two-argument constructors it also puts the panel in
        // place on first use.
        southPanel.add("South", buttonPanel);
        b.addActionListener(this);
    }

    /**
     * Add button w/o a return index
     */
    public void addButton(Button b) {
        addButton(b, -1);
    }
    /**
     * Add button w/ a return index. If a button is activated, getExitCode()
     * will return the return index specified for the button.
     */
    public void addButton(Button b, int index) {
        buttonPanel.add(b);
        buttons.addElement(b);
        buttonIndexes.addElement(new Integer(index));
        southPanel.add("South", buttonPanel);
        b.addActionListener(this);
    }

    public void addCheckbox(HCheckbox c) {
        checkboxPanel.add(c);
        // Re-adding at "North" is what places the checkbox panel when the two-argument
        // constructors were used, since they never add it to southPanel.
        southPanel.add("North", checkboxPanel);
    }

/////////////////////////
// action event methods
/////////////////////////

    public void actionPerformed(ActionEvent e) {
        int index;
        index = buttons.indexOf(e.getSource());
        // indexOf compares by equals, so the same button added twice always maps to its first
        // index.
        if (index >= 0)
            exitCode = ((Integer)buttonIndexes.elementAt(index)).intValue();
        // With stayOpen the dialog remains visible and a later button press overwrites exitCode.
        if (!stayOpen)
            dispose();
    }

/////////////////////////
// window listener methods
/////////////////////////

    public void windowOpened(WindowEvent e) {
        // Make focus go to default button - 1st button on dialog
        Component[] components = buttonPanel.getComponents();
        // An empty button panel is legal; focus is then left where the window puts it.
        if (components.length > 0)
            components[0].requestFocus();
    }
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    /**
     * Closing always disposes, even with stayOpen set.
     */
    public void windowClosing(WindowEvent e) {
        dispose();
    }
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

    public int getExitCode() {
    	return exitCode;
    }
}
