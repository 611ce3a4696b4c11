/*
 * Builds a session's settings as a tree of named sections whose panels share one right pane.
 * addSection links each tree node to its panel through the section name, and nodeSelected uses
 * that name to show the panel. The constructor adds the sections that the session type and
 * capabilities allow, shows the connection section and then sets the slave links. The data methods
 * forward to each existing section in panels() order, so this panel acts as one DataPanel over all
 * of them.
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
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Settings panel for a display session (3270 "1", 5250 "2", VT "3", CICS "4"), laid out as the
 * host print session panel is: a tree of sections on the left, the section's panel on the right.
 * Connection, backup servers, proxy, security and (5250) SLP, the associated printer (3270),
 * history and printer (VT), and language; addScreen and addPreferences add those sections.
 */
public class DataPanelSession extends DataPanel implements HTreeListener
{
    private DataPanelConnection dpconn;
    private DataPanelBackupServer dpbackupserver;
    private DataPanelProxy dpproxy;
    private DataPanelSecurity dpsecurity;
    private DataPanelConSLP dpconSLP;
    private DataPanelConAssocPrinter dpAssocPrt;
    /**
     * A plain DataPanel built here only for VT sessions with history support; null otherwise.
     */
    private DataPanel dphistory;
    private HPrintPanel hPrintPanel;
    private DataPanelLanguage dplanguage;
    private DataPanelScreen dpscreen;
    private DataPanelScreenFont dpscreenfont;
    private DataPanelPreferences dppref;

    private String sessionType;
    private Config config;
    private boolean simple;
    private HODRightPane rightPane = new HODRightPane();
    /**
     * Maps each tree node to its section name; nodeSelected and the tree's default node read it.
     */
    private Hashtable nodeNames = new Hashtable();
    private HTree tree;
    /**
     * The name of the section added last; addSessionPanels reads it right after adding the
     * connection section to fill defaultLabel.
     */
    private String label;
    private String defaultLabel;

    public DataPanelSession(String sessionName, String sessionType, Environment env, Config config, boolean simple)
    {
        super(env, false);
        this.sessionType = sessionType;
        this.config = config;
        this.simple = simple;
        setLayout(new BorderLayout());
        tree = new HTree(this, sessionName);

        addSessionPanels();
        // Language is added after the type-specific sections, so it comes after them in the tree.
        dplanguage = new DataPanelLanguage(sessionType, env, config, this);
        addSection(null, env.nls("KEY_LANGUAGE"), dplanguage);

        HScrollPane sp = new HScrollPane(tree, HScrollPane.SCROLLBARS_AS_NEEDED);
        HSplitPane splitPane = new HSplitPane(HSplitPane.HORIZONTAL_SPLIT, sp, rightPane);
        splitPane.setResizeWeight(1.0);
        add(splitPane, BorderLayout.CENTER);
        // done runs once all constructor sections exist, and the connection section is shown first
        // because defaultLabel holds its name.
        done();
        rightPane.show(defaultLabel);

        // Slave links are set once every section is built. The SLP panel exists only for 5250
        // sessions with that capability, hence the null check.
        dpconn.setSlaves();
        dplanguage.setSlaves();
        if (dpconSLP != null)
            dpconSLP.setSlaves();
    }

    private void addSessionPanels()
    {
        dpconn = new DataPanelConnection(sessionType, env, config, this, simple);
        // Connection is the parent node of the backup server section and of the optional proxy,
        // security, SLP and associated printer sections.
        HTreeNode connection = addSection(null, env.nls("KEY_CONNECTION"), dpconn);
        // label still holds the connection name here, since addSection has just set it.
        defaultLabel = label;

        dpbackupserver = new DataPanelBackupServer(sessionType, env);
        addSection(connection, env.nls("KEY_BACKUP_SERVER"), dpbackupserver);

        if (PkgCapability.hasSupport(145)) {
            dpproxy = new DataPanelProxy(sessionType, env);
            addSection(connection, env.nls("KEY_PROXY_SERVER"), dpproxy);
        }
        if (PkgCapability.hasSupport(7)) {
            dpsecurity = new DataPanelSecurity(sessionType, env);
            addSection(connection, env.nls("KEY_SSL_TLS"), dpsecurity);
            // Security reads the connection panel's protocol choice, so the connection panel must
            // be built before this call.
            dpsecurity.setProtocol(dpconn.getDataChoiceProtocol());
        }
        if (sessionType.equals(ECLSession.SESSION_TYPE_5250_STR) && PkgCapability.hasSupport(23)) {
            dpconSLP = new DataPanelConSLP(sessionType, env, config, this);
            addSection(connection, env.nls("KEY_SLP"), dpconSLP);
        }
        if (sessionType.equals(ECLSession.SESSION_TYPE_3270_STR)) {
            dpAssocPrt = new DataPanelConAssocPrinter(env);
            addSection(connection, env.nls("KEY_ASSOCIATED_PRINTER"), dpAssocPrt);
        }
        // VT sessions get top-level history and printer sections instead; the printer section is
        // added without a capability check.
        if (sessionType.equals(ECLSession.SESSION_TYPE_VT_STR)) {
            if (PkgCapability.hasSupport(22)) {
                dphistory = new DataPanel(env);
                dphistory.addData(new DataBoolean("KEY_HISTORY", "History", "KEY_YES", "KEY_NO", env, null, null));
                dphistory.addData(new DataChoice("KEY_HISTORY_SIZE", "HistorySize", listed(Session.list(ECLSession.SESSION_HISTORY_SIZE_16,
                                                 ECLSession.SESSION_HISTORY_SIZE_32, ECLSession.SESSION_HISTORY_SIZE_64,
                                                 ECLSession.SESSION_HISTORY_SIZE_128, ECLSession.SESSION_HISTORY_SIZE_256,
                                                 ECLSession.SESSION_HISTORY_SIZE_512)),
                                                 true, false, env));
                addSection(null, env.nls("KEY_HISTORY"), dphistory);
            }
            hPrintPanel = new HPrintPanel(sessionType, env, this);
            addSection(null, env.nls("KEY_PRINTER"), hPrintPanel);
        }
    }

    /** Each value under its own name. */
    private static Properties listed(Enumeration values)
    {
        // A value seen twice yields one entry because Properties keys are unique, and the
        // enumeration's order is not kept.
        Properties p = new Properties();
        while (values.hasMoreElements()) {
            Object v = values.nextElement();
            p.put(v, v);
        }
        return p;
    }

    private HTreeNode addSection(HTreeNode parent, String name, java.awt.Component panel)
    {
        label = name;
        HTreeNode node = tree.addNode(parent, name);
        nodeNames.put(node, name);
        // The right pane finds this panel again by name when nodeSelected runs.
        rightPane.add(name, panel);
        return node;
    }

    /** Adds the Screen bean's display and font sections. */
    public void addScreen()
    {
        dpscreen = new DataPanelScreen(sessionType, env);
        // The font section becomes a child of the screen node; done then rebuilds the tree view so
        // the new nodes appear, with connection still the default.
        HTreeNode screen = addSection(null, env.nls("KEY_SCREEN"), dpscreen);
        dpscreenfont = new DataPanelScreenFont(env, config);
        addSection(screen, env.nls("KEY_SCREEN_FONT"), dpscreenfont);
        done();
    }

    public void addPreferences()
    {
        dppref = new DataPanelPreferences(sessionType, env);
        addSection(null, env.nls("KEY_PREFERENCES"), dppref);
        done();
    }

    private void done()
    {
        tree.done();
        tree.setDefaultNode(nodeNames, defaultLabel);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.expandAll();
        tree.updateUI();
    }

    public void nodeSelected(HTreeNode node)
    {
        // A null selection is ignored, and so is any node not added through addSection, such as
        // the root.
        if (node == null)
            return;
        String name = (String) nodeNames.get(node);
        if (name != null)
            rightPane.show(name);
    }

    /** The section panels that hold data, in the order they are searched. */
    private Vector panels()
    {
        Vector v = new Vector();
        // The order decides which section wins when two of them hold the same name, in
        // getDataObject and in getProperties. Absent sections are null and are dropped below. For
        // VT, the printer's inner data panel stands in for the HPrintPanel.
        DataPanel[] all = { dpconn, dpbackupserver, dpproxy, dpsecurity, dpconSLP, dpAssocPrt, dphistory,
                            hPrintPanel == null ? null : hPrintPanel.getDataPanelHPrint(), dplanguage, dpscreen, dpscreenfont, dppref };
        for (int i = 0; i < all.length; i++)
            if (all[i] != null)
                v.addElement(all[i]);
        return v;
    }

    public void setObject(Object o)
    {
        // Every section's bean is set before any section's setObject runs, so a section that reads
        // another section's bean during setObject already sees the new object.
        super.setObject(o);
        Vector v = panels();
        for (int i = 0; i < v.size(); i++)
            ((DataPanel) v.elementAt(i)).bean = o;
        for (int i = 0; i < v.size(); i++)
            ((DataPanel) v.elementAt(i)).setObject(o);
    }

    public void setData() throws PropertyVetoException
    {
        // Each section writes its data in panels() order; a veto from one section stops the loop,
        // and the later sections are not written.
        Vector v = panels();
        for (int i = 0; i < v.size(); i++)
            ((DataPanel) v.elementAt(i)).setData();
    }

    public void setProperties(Properties props)
    {
        super.setProperties(props);
        Vector v = panels();
        for (int i = 0; i < v.size(); i++)
            ((DataPanel) v.elementAt(i)).setProperties(props);
    }

    public Properties getProperties()
    {
        // Sections are merged into the inherited properties field in panels() order, so a later
        // section overwrites an earlier one's value for the same key. Keys merged by earlier calls
        // stay in the field.
        Vector v = panels();
        for (int i = 0; i < v.size(); i++)
            properties.putAll(((DataPanel) v.elementAt(i)).getProperties());
        return properties;
    }

    public Data getDataObject(String name)
    {
        Vector v = panels();
        for (int i = 0; i < v.size(); i++) {
            // The first section holding the name wins; the result is null when none holds it.
            Data data = ((DataPanel) v.elementAt(i)).getDataObject(name);
            if (data != null)
                return data;
        }
        return null;
    }

    public void addKeyListener(KeyListener l)
    {
        // Only the sections that exist now get the listener, so call this after addScreen and
        // addPreferences if their rows should receive keys.
        super.addKeyListener(l);
        Vector v = panels();
        for (int i = 0; i < v.size(); i++)
            ((DataPanel) v.elementAt(i)).addKeyListener(l);
    }

    public DataPanelConnection getDataPanelConnection() { return dpconn; }

    public DataPanelBackupServer getDataPanelBackupServer() { return dpbackupserver; }

    public DataPanelLanguage getDataPanelLanguage() { return dplanguage; }

    public DataPanel getDataPanelHistory() { return dphistory; }

    public DataPanel getDataPanelConAssocPrinter() { return dpAssocPrt; }

    /** A display session has no OS/400 printer options; they belong to 5250 printer sessions. */
    public DataPanel getDataPanelOS400Options() { return null; }

    public HPrintPanel getHPrintPanel() { return hPrintPanel; }

    public DataPanelHPrint getDataPanelHPrint() { return hPrintPanel == null ? null : hPrintPanel.getDataPanelHPrint(); }
}
