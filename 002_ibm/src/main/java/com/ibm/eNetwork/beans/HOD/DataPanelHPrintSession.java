/*
 * Builds the settings editor for one host print session: a tree of section names on the left and,
 * on the right, a card-style pane that shows the panel filed under the selected section's label.
 * The constructor chooses the sections from the session type (5250 printer or not), the simple
 * flag and package capabilities, then links dependent panels through setupSlaves. Each node is
 * stored in nodeNames with its localized label, and that label is also the key in the right pane,
 * so selecting a node both switches the page and picks the help context. Bean binding, data
 * commits and property transfer fan out to whichever child panels were created.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODRightPane;
import com.ibm.eNetwork.HOD.common.PkgCapability;
import com.ibm.eNetwork.HOD.common.gui.HScrollPane;
import com.ibm.eNetwork.HOD.common.gui.HSplitPane;
import com.ibm.eNetwork.HOD.common.gui.HTree;
import com.ibm.eNetwork.HOD.common.gui.HTreeListener;
import com.ibm.eNetwork.HOD.common.gui.HTreeNode;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JSplitPane;

public class DataPanelHPrintSession extends DataPanel implements HTreeListener, PropertyChangeListener {

    /**
     * Child panels stay null when their section is not built for this session type, simple flag or
     * package; members that use them either check for null or rely on the construction rules noted
     * below.
     */
    private DataPanelConnection dpconn;
    public   DataPanelProxy dpproxy;
    private DataPanelSecurity dpsecurity;

    private DataPanelHPrint dpHPrint;
    private DataPanelLanguageJava2 dplanguage;
    private HPrintPanel hPrintPanel;

    public DataPanelConSLP dpconSLP;
    public DataPanelPreferences dppref;
    public DataPanelStartOption dpso;
    public DataPanel5250PrtOS400 dpOS400;
    public DataPanelBackupServer dpbackupserver;

    private boolean is5250;
    private String  sessionType;
    private Config config;
    /**
     * Holds one page per section, keyed by the same localized label that nodeNames stores for the
     * matching tree node.
     */
    private HODRightPane rightPane = new HODRightPane();
    /**
     * Maps each HTreeNode to its label; nodeSelected reads it to find the page and help context,
     * and done passes it to setDefaultNode.
     */
    private Hashtable nodeNames = new Hashtable();
    private HTreeNode parentNode = null;
    private HTreeNode currentNode = null;
    private HTree tree;
    /**
     * Scratch value reused by every add method to carry the label just created into the tree,
     * nodeNames and the right pane.
     */
    private String label;
    private String defaultLabel = "";
    private boolean simple;
    /**
     * Starts at 0, the same value as HID_HP_CONNECTION, and keeps it until nodeSelected matches a
     * label.
     */
    private int helpContext = 0;

	/**
	 * Help context IDs 0 to 10, one for each section label that nodeSelected recognises.
	 */
	public static final int HID_HP_CONNECTION = 0;
	public static final int HID_HP_SESSION_OS400 = 1;
	public static final int HID_HP_BACKUP_SERVER = 2;
	public static final int HID_HP_PROXY_SERVER = 3;
	public static final int HID_HP_SSL_TLS = 4;
	public static final int HID_HP_SLP = 5;
	public static final int HID_HP_PREFERENCES = 6;
	public static final int HID_HP_START_OPTION = 7;
	public static final int HID_HP_LANGUAGE = 8;
	public static final int HID_HP_PRINTER = 9;
	public static final int HID_HP_PAGE_SETUP = 10;

    public DataPanelHPrintSession(String sessionName, String sessionType,
        Environment env, Config config, boolean simple) {

        super(env, false);
        this.sessionType = sessionType;
        this.config = config;
        this.simple = simple;
        // Every later branch keys on this flag: 5250 sessions get the OS400 panel and no language
        // or DataPanelHPrint panel, while all other types get both of those.
        this.is5250 = sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR);

        setLayout(new BorderLayout());

        // create the tree for the left side
        tree = new DataPanelHPrintSessionClosure(this, this, sessionName);

        // Order sets the tree's top-level order: Connection, then Preferences (unless simple),
        // then the printer sections.
        if (is5250) {
            /* Connection */
            addSessionPanels();

            /* Preferences */
            if (!simple)
                addPreferences();

            /* Printer Device Mapping */
            add5250Printer();
        } else {
            // Not 5250: dplanguage is created on both sides of the simple test (under Preferences
            // or as a top-level node), so it is never null here; setupSlaves, setData,
            // setProperties and getDataObject rely on this.
            addSessionPanels();

            /* Preferences */
            if (!simple)
                addPreferences();
            else
                addLanguage();

            /* Printer Device Mapping */
            add3270Printer();

			// Replaces nothing: add3270Printer fills dpHPrint, and this fills hPrintPanel, so both
			// printer panels exist for non-5250 sessions.
			add3270PageSetup();
        }

        // create a split pane to hold the tree and the right side
        HScrollPane sp = new HScrollPane(tree, HScrollPane.SCROLLBARS_AS_NEEDED);
        JSplitPane splitPane = new HSplitPane(HSplitPane.HORIZONTAL_SPLIT, sp,
            rightPane);
        // A resize weight of 1.0 gives all extra width to the left, tree side of the split when
        // the panel grows.
        splitPane.setResizeWeight(1.0);
        add(splitPane, BorderLayout.CENTER);

        // expand the whole tree
        done();

        // show the first pane
        rightPane.show(this.defaultLabel);

        // Runs last because linking needs every child panel to exist already.
        setupSlaves();

    }

    /**
     * Builds the Connection top-level node and hangs the optional connection-related pages beneath
     * it; backup server is always added, while proxy, SSL/TLS and SLP each depend on a package
     * capability check.
     */
    private void addSessionPanels() {
        /* Connection */
        dpconn = new DataPanelConnection(sessionType, env, config, this, simple);
        label = env.nls("KEY_CONNECTION"); //$NON-NLS-1$
        parentNode = tree.addNode(null, label);
        nodeNames.put(parentNode, label);
        rightPane.add(label, dpconn);

        if (is5250) {
            dpOS400 = new DataPanel5250PrtOS400(env, this);
            label = env.nls("KEY_SESSION_OS400"); //$NON-NLS-1$
            currentNode = tree.addNode(parentNode, label);
            nodeNames.put(currentNode, label);
            rightPane.add(label, dpOS400);
        }

        dpbackupserver = new DataPanelBackupServer(sessionType, env);
        label = env.nls("KEY_BACKUP_SERVER"); //$NON-NLS-1$
        currentNode = tree.addNode(parentNode, label);
        nodeNames.put(currentNode, label);
        rightPane.add(label, dpbackupserver);

        // Capability numbers 145, 7 and 23 gate the proxy, security and SLP pages; setProperties
        // and getProperties repeat check 7 in place of a null test on dpsecurity.
        if (PkgCapability.hasSupport(145)) {
            dpproxy = new DataPanelProxy(sessionType, env);
            label = env.nls("KEY_PROXY_SERVER"); //$NON-NLS-1$
            currentNode = tree.addNode(parentNode, label);
            nodeNames.put(currentNode, label);
            rightPane.add(label, dpproxy);
        }

        if (PkgCapability.hasSupport(7)) {
            dpsecurity = new DataPanelSecurity(sessionType, env);
            label = env.nls("KEY_SSL_TLS"); // Security //$NON-NLS-1$
            currentNode = tree.addNode(parentNode, label);
            nodeNames.put(currentNode, label);
            rightPane.add(label, dpsecurity);
            // Gives the security panel the connection panel's protocol choice, so both work on one
            // choice object.
            dpsecurity.setProtocol(dpconn.getDataChoiceProtocol());
        }

        // Only true when the capability-7 block above created the security panel, so the protocol
        // choice is changed only in that case.
        if (dpsecurity != null)
            ((DataChoice) (dpconn.getDataChoiceProtocol())).setValue("2"); //$NON-NLS-1$

        if (PkgCapability.hasSupport(23)) {
            dpconSLP = new DataPanelConSLP(sessionType, env, config, this);
            label = env.nls("KEY_SLP"); //$NON-NLS-1$
            currentNode = tree.addNode(parentNode, label);
            nodeNames.put(currentNode, label);
            rightPane.add(label, dpconSLP);
        }
    } // addSessionPanels

    /**
     * The constructor calls this only when simple is false, so the else branch below runs only if
     * a caller invokes it directly on a simple panel; it then adds a Preferences node built with
     * the two-argument constructor and no child nodes, and refreshes the tree itself because done
     * has already run.
     */
    public void addPreferences() {
        if (!simple) {
            /* Preferences */
            dppref = new DataPanelPreferences(sessionType, env, config, this, false);
            label = env.nls("KEY_PREFERENCES"); //$NON-NLS-1$
            parentNode = tree.addNode(null, label);
            nodeNames.put(parentNode, label);
            rightPane.add(label, dppref);

            dpso = new DataPanelStartOption(sessionType, env, config, this);
            label = env.nls("KEY_START_OPTION"); //$NON-NLS-1$
            currentNode = tree.addNode(parentNode, label);
            nodeNames.put(currentNode, label);
            rightPane.add(label, dpso);

            // 5250 sessions get no language page here, and addLanguage is not called for them
            // either.
            if (!is5250) {
                dplanguage = new DataPanelLanguageJava2(sessionType, env,
                    config, this);
                label = env.nls("KEY_LANGUAGE"); //$NON-NLS-1$
                currentNode = tree.addNode(parentNode, label);
                nodeNames.put(currentNode, label);
                rightPane.add(label, dplanguage);
            }
        } else {
            /* Preferences */
            dppref = new DataPanelPreferences(sessionType, env);
            label = env.nls("KEY_PREFERENCES"); //$NON-NLS-1$
            parentNode = tree.addNode(null, label);
            nodeNames.put(parentNode, label);
            rightPane.add(label, dppref);

            // expand the whole tree
            tree.expandAll();
            tree.updateUI();
        } // if
    } // addPreferences

    /**
     * Used by the non-5250 simple path, where Language becomes a top-level node instead of a child
     * of Preferences.
     */
    public void addLanguage() {
        dplanguage = new DataPanelLanguageJava2(sessionType, env, config, this);
        label = env.nls("KEY_LANGUAGE"); //$NON-NLS-1$
        parentNode = tree.addNode(null, label);
        nodeNames.put(parentNode, label);
        rightPane.add(label, dplanguage);
    } // addLanguage

    /**
     * For 5250 the printer section is an HPrintPanel, while add3270Printer uses DataPanelHPrint
     * under the same KEY_PRINTER label.
     */
    public void add5250Printer() {
        hPrintPanel = new HPrintPanel(sessionType, env, this);
        label = env.nls("KEY_PRINTER"); //$NON-NLS-1$
        parentNode = tree.addNode(null, label);
        nodeNames.put(parentNode, label);
        rightPane.add(label, hPrintPanel);
    } // add5250Printer

    public void add3270Printer() {
        dpHPrint = new DataPanelHPrint(sessionType, env, this);
        label = env.nls("KEY_PRINTER"); //$NON-NLS-1$
        parentNode = tree.addNode(null, label);
        nodeNames.put(parentNode, label);
        rightPane.add(label, dpHPrint);
    } // add3270Printer

    public void add3270PageSetup() {
        hPrintPanel = new HPrintPanel(sessionType, env, this);
        label = env.nls("KEY_PAGE_SETUP"); //$NON-NLS-1$
        parentNode = tree.addNode(null, label);
        nodeNames.put(parentNode, label);
        rightPane.add(label, hPrintPanel);
    } // add3270PageSetup

    /**
     * Links dependent panels after construction; the OS400 and SLP panels are cast back from their
     * DataPanel-typed getters.
     */
    private void setupSlaves() {
        getDataPanelConnection().setSlaves();
        if (!is5250) {
            // Safe to dereference only because every non-5250 path creates dplanguage.
            getDataPanelLanguage().setSlaves();
        }
        if (is5250) {
            ((DataPanel5250PrtOS400)getDataPanelOS400Options()).setSlaves();
        }
        if (dpconSLP != null)
            ((DataPanelConSLP)getDataPanelConSLP()).setSlaves();
    } // setupSlaves

    /**
     * No named objects are exposed; every name returns null.
     */
    public Object getNamedObject(String name) {
        return null;
    }

    public int getHelpContext() {
        return helpContext;
    }

    /**
     * Called once from the constructor after all nodes are added; hiding the root leaves the
     * top-level sections as the visible roots, with handles to expand them.
     */
    public void done() {
        tree.done();
        // set the default node
        tree.setDefaultNode(nodeNames, this.defaultLabel);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.expandAll();
        tree.updateUI();
    } // done

    /**
     * Assigns the bean field on each existing child first, and only afterwards calls the
     * children's setObject, so sibling beans are already set when any child's setObject runs; the
     * superclass is bound after the children.
     */
    public void setObject(Object o) {
        if (dpconn != null)
            dpconn.bean = o;
        if (dpproxy != null)
            dpproxy.bean = o;
        if (dpsecurity != null)
            dpsecurity.bean = o;
        if (dpHPrint != null)
            dpHPrint.bean = o;
        if (dplanguage != null)
            dplanguage.bean = o;
        if (hPrintPanel != null)
            hPrintPanel.bean = o;
        if (hPrintPanel != null)
            hPrintPanel.setObject(o);
        if (dppref != null)
            dppref.bean = o;
        if (dpso != null)
            dpso.bean = o;
        if (dpconSLP != null)
            dpconSLP.bean = o;
        if (dpOS400 != null)
            dpOS400.bean = o;

        if (dpproxy != null)
            dpproxy.setObject(o);

        if (dplanguage != null)
            dplanguage.setObject(o);

        if (dppref != null)
            dppref.setObject(o);

        if (dpso != null)
            dpso.setObject(o);

        if (dpconSLP != null)
            dpconSLP.setObject(o);

        if (dpOS400 != null)
            dpOS400.setObject(o);

        super.setObject(o);

        if (o instanceof HostPrintTerminal) {
            HostPrintSession hostSession = ((HostPrintTerminal) o).session;
        } else {
            Session session = (Session) o;
        }
    }

    /**
     * Commits the children in a fixed order; if one throws PropertyVetoException, the panels
     * before it have already committed and the rest are skipped. dpconn and hPrintPanel are called
     * without a null test because every constructor path creates them.
     */
    public void setData() throws PropertyVetoException {
        dpconn.setData();
        if (dpproxy != null)
            dpproxy.setData();
        if (!is5250) {
            dpHPrint.setData();
            dplanguage.setData();
        }
        hPrintPanel.setData();
        if (dpbackupserver != null)
            dpbackupserver.setData();
        if (dppref != null)
            dppref.setData();
        if (dpso != null)
            dpso.setData();
        if (dpconSLP != null)
            dpconSLP.setData();
        if (dpOS400 != null)
            dpOS400.setData();
    }

    public void propertyChange(PropertyChangeEvent e) {
    }

    /**
     * The superclass receives the properties before any child does.
     */
    public void setProperties(Properties props) {
        super.setProperties(props);
        dpconn.setProperties(props);
        if (dpproxy != null)
            dpproxy.setProperties(props);
        // Same capability test that created dpsecurity, so dpsecurity is non-null whenever this is
        // true.
        if (PkgCapability.hasSupport(7))
            dpsecurity.setProperties(props);
        if (dpbackupserver != null)
            dpbackupserver.setProperties(props);
        if (dppref != null)
            dppref.setProperties(props);
        if (dpso != null)
            dpso.setProperties(props);
        if (dpconSLP != null)
            dpconSLP.setProperties(props);
        if (dpOS400 != null)
            dpOS400.setProperties(props);
        if (!is5250) {
            dpHPrint.setProperties(props);
            dplanguage.setProperties(props);
        }
        hPrintPanel.setProperties(props);
    }

    /**
     * Asks each panel in turn and returns the first non-null match, so if two panels know the same
     * name, the earlier one in this order wins; returns null when no panel knows the name.
     */
    public Data getDataObject(String name) {
        Data data = null;

        data = dpconn.getDataObject(name);
        if (data != null) return data;

        if (dppref != null) {
            data = dppref.getDataObject(name);
            if (data != null) return data;
        }

        if (dpso != null) {
            data = dpso.getDataObject(name);
            if (data != null) return data;
        }

        if (dpconSLP != null) {
            data = dpconSLP.getDataObject(name);
            if (data != null) return data;
        }

        if (dpOS400 != null) {
            data = dpOS400.getDataObject(name);
            if (data != null) return data;
        }

        if (dpproxy != null) {
            data = dpproxy.getDataObject(name);
            if (data != null) return data;
        }

        if (!is5250) {
            data = dpHPrint.getDataObject(name);
            if (data != null) return data;

            data = dplanguage.getDataObject(name);
            if (data != null) return data;
        }

        // Called without a null test: dpbackupserver and hPrintPanel are created on every
        // construction path.
        data = dpbackupserver.getDataObject(name);
        if (data != null) return data;

        data = hPrintPanel.getDataObject(name);
        if (data != null) return data;

        return null;
    }

    /**
     * The children's return values are discarded; the Properties returned is the one
     * super.getProperties() gives after all child calls have run.
     */
    public Properties getProperties() {
        dpconn.getProperties();
        if (dpproxy != null)
            dpproxy.getProperties();
        if (PkgCapability.hasSupport(7))
            dpsecurity.getProperties();
        if (!is5250) {
            dpHPrint.getProperties();
            dplanguage.getProperties();
        }
        hPrintPanel.getProperties();
        if (dpbackupserver != null)
            dpbackupserver.getProperties();
        if (dppref != null)
            dppref.getProperties();
        if (dpso != null)
            dpso.getProperties();
        if (dpconSLP != null)
            dpconSLP.getProperties();
        if (dpOS400 != null)
            dpOS400.getProperties();
        return super.getProperties();

    }

    public DataPanelConnection getDataPanelConnection() {
        return dpconn;
    }

    protected void setHostCodePagePreviousValue() {
        dpconn.setHostCodePagePreviousValue();
    }

    public HPrintPanel getHPrintPanel() {
        return hPrintPanel;
    }

    public DataPanelHPrint getDataPanelHPrint() {
        return dpHPrint;
    }

    public DataPanelLanguageJava2 getDataPanelLanguage() {
        return dplanguage;
    }

    public DataPanel getDataPanelConSLP() {
        return dpconSLP;
    }

    public DataPanel getDataPanelPreferences() {
        return dppref;
    }

    public DataPanel getDataPanelStartOptions() {
        return dpso;
    }

    public DataPanel getDataPanelOS400Options() {
        return dpOS400;
    }

    public DataPanel getDataPanelBackupServer() {
        return dpbackupserver;
    }

    /**
     * Resolves the node back to its label, sets the matching help context and shows the page with
     * that label.
     */
    public void nodeSelected(HTreeNode node) {
        if (node == null)
            return;

        String tmpStr = (String) nodeNames.get(node);

        // Labels compare case-insensitively against fresh translations, so if two keys translated
        // to the same text, the earlier branch would win. A label that matches no branch leaves
        // helpContext unchanged, but its page is still shown.
        if (tmpStr != null) {
            if (tmpStr.equalsIgnoreCase(env.nls("KEY_CONNECTION"))) { // $NON-NLS-1$
                helpContext = HID_HP_CONNECTION;
            } else if (tmpStr.equalsIgnoreCase(env.nls("KEY_SESSION_OS400"))) { // $NON-NLS-1$
                helpContext = HID_HP_SESSION_OS400;
            } else if (tmpStr.equalsIgnoreCase(env.nls("KEY_BACKUP_SERVER"))) { // $NON-NLS-1$
                helpContext = HID_HP_BACKUP_SERVER;
            } else if (tmpStr.equalsIgnoreCase(env.nls("KEY_PROXY_SERVER"))) { // $NON-NLS-1$
                helpContext = HID_HP_PROXY_SERVER;
            } else if (tmpStr.equalsIgnoreCase(env.nls("KEY_SSL_TLS"))) { // $NON-NLS-1$
                // Shows the security panel's extra component only when the shared protocol choice
                // is not SSL, then sends the panel a synthetic focus-gained event. dpsecurity is
                // non-null here because the SSL/TLS node exists only when that panel was created.
                dpsecurity.getdph().setVisible(!dpsecurity.getDataChoiceProtocol().isSSL());
                dpsecurity.focusGained(new FocusEvent(this, FocusEvent.FOCUS_GAINED));
                helpContext = HID_HP_SSL_TLS;
            } else if (tmpStr.equalsIgnoreCase(env.nls("KEY_SLP"))) { // $NON-NLS-1$
                helpContext = HID_HP_SLP;
            } else if (tmpStr.equalsIgnoreCase(env.nls("KEY_PREFERENCES"))) { // $NON-NLS-1$
                helpContext = HID_HP_PREFERENCES;
            } else if (tmpStr.equalsIgnoreCase(env.nls("KEY_START_OPTION"))) { // $NON-NLS-1$
                helpContext = HID_HP_START_OPTION;
            } else if (tmpStr.equalsIgnoreCase(env.nls("KEY_LANGUAGE"))) { // $NON-NLS-1$
                helpContext = HID_HP_LANGUAGE;
            } else if (tmpStr.equalsIgnoreCase(env.nls("KEY_PRINTER"))) { // $NON-NLS-1$
                helpContext = HID_HP_PRINTER;
            } else if (tmpStr.equalsIgnoreCase(env.nls("KEY_PAGE_SETUP"))) { // $NON-NLS-1$
                helpContext = HID_HP_PAGE_SETUP;
            }
            // Runs for any label found in nodeNames, after the help context has been updated.
            rightPane.show(tmpStr);
        } // END: if
    } // nodeSelected

} // public class DataPanelHPrintSession extends DataPanel
