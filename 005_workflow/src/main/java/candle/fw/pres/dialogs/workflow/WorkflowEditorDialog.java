/*
 * Builds and runs the workflow (policy) editor dialog. The constructor shows a small wait dialog
 * and starts a worker thread that downloads the workflow rules once per class. That thread then
 * builds the panel from the resource bundle, creates the diagram document controller, hands the
 * dialog to the panel's WorkflowEditorPanelHandler, loads the policy list into a data pool, and
 * finally sizes and shows the window. Static state is shared by every instance: the rules, the
 * server versions, the user permissions, the wait dialog and the worker thread. The worker thread
 * also keeps Apply, OK and Cancel from overlapping a running load or save. Most
 * IlvSDMApplicationInterface callbacks are empty; the controller, actions, title, table views and
 * select interactor are real.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.model.UserManager;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.WindowAdapter;
import candle.fw.pres.Workspace;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.util.CNPAppContextMgr;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.JR_Utility;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.AugmentedImageIcon;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import ilog.views.interactor.IlvSelectInteractor;
import ilog.views.sdm.gui.IlvSDMApplicationInterface;
import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMTableView;
import ilog.views.sdm.gui.action.IlvSDMAction;
import ilog.views.sdm.gui.action.IlvSDMNotifiedAction;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * A DialogAdapter that also serves as the diagram application for the document controller, which
 * is created with this object passed as both of its arguments.
 */
public class WorkflowEditorDialog extends DialogAdapter implements KfwIds, IlvSDMApplicationInterface {
    // Attribute IDs for use in property sets  (similar to KfwIds)

    // "Parent ID" is used to avoid clashes for attribute values with the same name
    public static final String POLICY = "POLICY";         // Parent type (name)
    /**
     * Request keys are passed to WorkflowEditor.makeRequest with POLICY as the parent type.
     * POLICY_LIST is used both to fetch the policy details and as the key for that data in the
     * panel's data pool.
     */
    public static final String POLICY_LIST = "16900";         // List of policies
    public static final String POLICY_WORKFLOW = "16901";         // String - Workflow 
    public static final String POLICY_WORKFLOW_RULES = "16902";         // Rules containing all W/F dependencies, Property set [ Action, PropertySet [ prop1, val1, prop2, val2, ...]]
    public static final String POLICY_SIT_ATTR_GROUPS = "16903";         // String - Vector of groups containing Vector of SIT_ATTR_INFO
    public static final String POLICY_WORKGROUP_LIST = "16904";         // Vector of workgroup: Property Set [ name, of workgroups]
    public static final String POLICY_DISTRIBUTION = "16905";         // String - Distribution info
    public static final String POLICY_CMS_DISTRIBUTION = "16906";   // Array [] - Distribution info
    public static final String SERVER_VERSION = "16907";         // Version information
    public static final String POLICY_UPDATE = "16909";         // Sets input without triggering undo
    public static final String POLICY_ADD = "16910";         // New policy
    public static final String POLICY_DELETE = "16911";         // Action only
    public static final String POLICY_START = "16912";         // Input is Propset[ appName, List of names of selected policies to start]
    public static final String POLICY_STOP = "16913";         // Input is Propset[ appName, List of names of selected policies to stop]
    public static final String POLICY_DEF_BUNDLE = "16916";
    public static final String WORKGROUP_NAME = "16960";         // String
    public static final String WORKGROUP_ESCALATION = "16961";         // String
    public static final String RULES_ACTIVITY_NODE_CLASS = "16970";
    public static final String RULES_ACTIVITY_PALETTE_TAB = "169701";
    public static final String RULES_ACTIVITY_PALETTE_ORDER = "169702";
    public static final String RULES_ACTIVITY_PALETTE_COLOUR = "169703";
    public static final String RULES_ACTIVITY_CMS_VERSION = "169704";
    public static final String RULES_ACTIVITY_ORDER_IN_TAB = "169705";
    public static final String RULES_ACTIVITY_IMAGE = "169706";         // Image icon
    public static final String RULES_ACTIVITY_IMAGE_STILL = "169707";         // Image icon
    public static final String RULES_ACTIVITY_CMS_EXTENSIONS = "169708";
    public static final String RULES_ACTIVITY_NAME = "CNP_CLIENT_ACTIVITY_NAME";         // ActivityName
    public static final String RULES_ACTIVITY_NAME_FONT = "CNP_CLIENT_FONT";
    public static final String ACTIVITY_PARAMETERS = "16971";         // Propset key- String
    public static final String EMITTER_MANAGED_SYSTEM = "16972";         // String
    public static final String ACTIVITY_PARM_DEFAULT_VALUE = "16973";         // String
    public static final String ACTIVITY_PARM_VALUES = "16974";         // String
    public static final String EMITTER_PARM_SELOPT = "16975";         // String
    public static final String EMITTER_PARM_SELOPT_ATTRLIST = "16976";         // String
    public static final String EMITTER_AFFINITY = "16977";         // String
    public static final String ACTIVITY_PARM_NAME = "16978";         // String - KXA Action ID
    public static final String ACTIVITY_STATE = "16980";         // String
    public static final String ACTIVITY_ENABLED = "16981";         // Action only - enable
    public static final String ACTIVITY_DISABLED = "16982";         // Action only - disable
    /**
     * Property keys looked up inside the property set returned by the SERVER_VERSION request.
     */
    public static final String CMS_VERSION_KEY = "16990";
    public static final String CNP_SERVER_VERSION_KEY = "16991";
    public static final String POLICY_CORRELATION_MODE = "CORRELATION_MODE";
    public static final String POLICY_ASSIGNED_DISTRIBUTION = "ASSIGNED_NODES";

    /**
     * Supplies the strings, images and the panel definition used throughout this dialog.
     */
    Bundle _bundle = KfwBundle.getBundle();
    /**
     * Created from the bundle on the worker thread. cleanup() clears it.
     */
    CPanel _panel;

    /**
     * Downloaded once and shared by every dialog instance. The static accessors below need a
     * successful _downloadWorkflowRules first, because until then this is null.
     */
    private static PropertySet _rules;  // todo - destroy when app destroyed.
    /**
     * Replaced with a new pool each time updateClientFromModel runs.
     */
    private PBasedPanelDataPool _pool;
    /**
     * Taken from the panel's class handler. Cancel, Apply and OK all delegate their change
     * tracking and saving to it.
     */
    WorkflowEditorPanelHandler _handler;

    private Workspace _ws;

    /**
     * Both permissions are read once, when the class is initialized, for the user current at that
     * moment. They pick the constructor's DialogAdapter argument and the state of the read-only
     * check boxes.
     */
    public static boolean USER_CAN_MODIFY = UserManager.getCurrentUser().isPermitted("KFW/POLICY/*/MODIFY");
    public static boolean USER_CAN_START = UserManager.getCurrentUser().isPermitted("KFW/POLICY/*/START_STOP");

    // Managed data objects
    public static JDialog plsWaitDialog;
    /**
     * Shared with every instance. The constructor refuses a second start while both the worker
     * thread and the wait dialog are non-null.
     */
    public static JLabel waitLabel;
    /**
     * Runs either the initial load or one save. Cancel, Apply and OK check isAlive() on it to
     * avoid overlapping work.
     */
    public static Thread workerThread;

    private static final String _workflowCSSFile = "/candle/fw/resources/styles/workflow/workflow.css";

    /**
     * Stays null until _makeDocumentController runs on the worker thread. hideTableView and
     * getDocumentController depend on it.
     */
    private IlvSDMDocumentController _controller = null;
    /**
     * Keyed by each action's Action.NAME value. An action added later under the same name replaces
     * the earlier entry in this map.
     */
    private HashMap _actions = new HashMap(20);
    private Vector _notifiedActions = new Vector(5);

    // VERSION INFORMATION
    public static final VersionHandler WFE_VERSION = new VersionHandler("04.00.00");
    public static VersionHandler CMS_VERSION = null;
    public static VersionHandler CNPS_VERSION = null;

    static Unit unit = null;

    /**
     * Constructor for WorkflowEditorDialog.
     */
    public WorkflowEditorDialog(Frame frame, JComponent comp, PBasedPanelDataPool pool) {
        // Passes a null workspace, which is then stored in the data pool under "WORKSPACE".
        this(frame, comp, pool, null);
    }


    public WorkflowEditorDialog(final Frame frame, final JComponent comp, PBasedPanelDataPool pool, Workspace ws) {
        super(frame, false, USER_CAN_MODIFY ? 15 : 10, true);

        _ws = ws;

        // Only returns when both statics are still set from another dialog. The object is still
        // constructed, but no load is started for it.
        if (workerThread != null && plsWaitDialog != null) {
            System.out.println("Error: Workflow Editor is already active; start request ignored");
            return;
        }

        // Marks the parent frame busy. The worker thread's finally block clears it, whether the
        // load succeeds or fails.
        UIFeedbackMgr.setForegroundBusy(frame, true, true, false);

        // Non-modal, so this constructor returns and the worker thread runs while the wait dialog
        // is up.
        plsWaitDialog = new JDialog(frame, false);

        AugmentedImageIcon bigIcon = new AugmentedImageIcon(_bundle.getImage("KFWwfb000_ICON"));
        // Overlays a small glyph image on the large icon at offset 4,11.
        bigIcon.setGlyph(AugmentedImageIcon.createGlyph(_bundle.getImage("KFWd049"), 4, 11));

        DateFormat tf = DateFormat.getTimeInstance();
        waitLabel = new JLabel(bigIcon);
        waitLabel.setFont(new Font(_bundle.getString("font0001"), Font.PLAIN, 12));
        JPanel myPanel = new JPanel();
        myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
        myPanel.setBorder(BorderFactory.createEmptyBorder(20, 6, 20, 6));
        myPanel.add(Box.createVerticalGlue());
        myPanel.add(waitLabel, BorderLayout.CENTER);
        myPanel.add(Box.createVerticalGlue());
        plsWaitDialog.getContentPane().add(myPanel);
        plsWaitDialog.setTitle(_bundle.getString("KFWwfdt00d"));
        waitLabel.setText(tf.format(new Date()) + _bundle.getString("KFWwfmsg001"));
        // The dialog is packed while the first message is shown, so its size fits that text. The
        // second message then replaces it.
        plsWaitDialog.pack();
        waitLabel.setText(tf.format(new Date()) + _bundle.getString("KFWwfmsg002"));
        // Read once here. It positions the wait dialog and sizes the main window later in the
        // worker thread.
        Dimension screenSize = dialog.getToolkit().getScreenSize();

        // Keeps the main dialog off screen while it is being built. Closing is routed away from
        // the default handling so it can go through the window listener instead.
        dialog.setLocation(-1000, -1000);
        dialog.setModal(false);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        // Puts the wait dialog's top-left corner at 30% of the screen width and 20% of its height.
        // For example, a 1280x1024 screen gives (384, 204).
        plsWaitDialog.setLocation(new Point((int) (screenSize.width * 0.3), (int) (screenSize.height * 0.2)));
        plsWaitDialog.setVisible(true);
        UIFeedbackMgr.setForegroundBusy(plsWaitDialog, true, true, false);

        // The order of steps matters: the panel must exist before layoutClientPane and before its
        // class handler is fetched, and the controller is created before the handler completes the
        // panel. Each progress message is posted to the event thread with invokeLater, carrying a
        // load context with this dialog and the time format.
        workerThread = new Thread() {
            public void run() {
                _addUserAuthPanel((JPanel) dialog.getContentPane());
                setTitle(_bundle.getString("KFWwfdt000"));
                setResizable(true);

                try {
                    _downloadWorkflowRules();
                    SwingUtilities.invokeLater(new WorkflowEditorDialogBuildingPanelMessage(new WorkflowEditorDialogLoadContext(WorkflowEditorDialog.this, tf)));
                    _panel = _bundle.getPanel("KFWwfp00", false);
                    layoutClientPane();
                    SwingUtilities.invokeLater(new WorkflowEditorDialogBuildingEditorMessage(new WorkflowEditorDialogLoadContext(WorkflowEditorDialog.this, tf)));

                    _makeDocumentController();
                    SwingUtilities.invokeLater(new WorkflowEditorDialogLoadingPoliciesMessage(new WorkflowEditorDialogLoadContext(WorkflowEditorDialog.this, tf)));


                    // A panel without a class handler is reported through the catch below, like
                    // any other load failure.
                    if (_panel.getClassHandler() == null)
                        throw new InstantiationException("Class handler not found");
                    _handler = (WorkflowEditorPanelHandler) _panel.getClassHandler();
                    _handler.completePanelConstruction(WorkflowEditorDialog.this);
                    SwingUtilities.invokeLater(new WorkflowEditorDialogStartingMessage(new WorkflowEditorDialogLoadContext(WorkflowEditorDialog.this, tf)));

                    // end() runs only when loading the model returns false.
                    if (!updateClientFromModel()) end();

                    getWindow().pack();

                    // Size to most of the screen and center it
                    _panel.afterDataLoaded();
                    getWindow().pack();
                    // The window is 95% of the screen and centred. For example, 1280x1024 gives
                    // 1216x972 at (32, 26).
                    Dimension size = new Dimension((int) (screenSize.width * 0.95), (int) (screenSize.height * 0.95));
                    getWindow().setSize(size);
                    Point newLoc = new Point((screenSize.width - size.width) / 2,
                            (screenSize.height - size.height) / 2);

                    setSuitableLocation(newLoc, null);
                    setVisible(true);
                    // Lets the handler do work that needs the window to be on screen already.
                    _handler.afterDialogVisible();
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString(),
                            _bundle.getString("KFWwfmsg006"), JOptionPane.ERROR_MESSAGE);
                    // Clearing the thread lets a later constructor start a load, because its guard
                    // needs both statics to be non-null.
                    workerThread = null;
                    e.printStackTrace();
                } finally {
                    // Runs after success or failure, so the wait dialog is always hidden and both
                    // busy states are cleared.
                    plsWaitDialog.setVisible(false);
                    UIFeedbackMgr.setForegroundBusy(frame, false, true, false);
                    UIFeedbackMgr.setForegroundBusy(plsWaitDialog, false, true, false);
                }
            }
        };
        workerThread.start();
    }

    /**
     * Searches the container tree depth first for the adapter's button panel. When found, it
     * replaces the button panel with a panel that has the user and permission display on the west
     * and the original buttons on the east. The new panel is added at SOUTH of the container where
     * the buttons were. The result stops the search in the caller's loop as soon as a nested call
     * finds the panel.
     */
    final boolean _addUserAuthPanel(JPanel dialogPanel) {
        boolean found = false;
        Component[] comps = dialogPanel.getComponents();
        for (int i = 0; i < dialogPanel.getComponentCount() && !found; i++) {
            if ((comps[i] instanceof JPanel)) {
                JPanel myPanel = (JPanel) comps[i];
                if (myPanel == getButtonPanel().getComponent()) {
                    dialogPanel.remove(myPanel);
                    JPanel myPanel2 = new JPanel(new BorderLayout());
                    JPanel myPanel3 = new WorkflowEditorDialogTopInsetPanel(this, new FlowLayout(FlowLayout.LEFT, 5, 0));
                    String userName = UserManager.getCurrentUser().getName();
                    // Falls back to the user id when the display name is null or empty.
                    if (userName == null || userName.length() == 0)
                        userName = UserManager.getCurrentUser().getUserId();
                    myPanel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), userName,
                            TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,
                            new Font(_bundle.getString("font0007"), Font.PLAIN, 12),
                            new Color(0x99, 0x00, 0x00)));
                    myPanel3.add(new JLabel(_bundle.getString("KFWwfl001")));
                    JCheckBox checkBox = new JCheckBox("", USER_CAN_MODIFY);
                    // Disabled, so the check boxes only display the permissions read at class
                    // initialization.
                    checkBox.setEnabled(false);
                    myPanel3.add(checkBox);
                    myPanel3.add(new JLabel(_bundle.getString("KFWwfl002")));
                    checkBox = new JCheckBox("", USER_CAN_START);
                    checkBox.setEnabled(false);
                    myPanel3.add(checkBox);
                    myPanel2.add(myPanel3, BorderLayout.WEST);
                    myPanel2.add(myPanel, BorderLayout.EAST);
                    dialogPanel.add(myPanel2, BorderLayout.SOUTH);
                    found = true;
                } else
                    found = _addUserAuthPanel(myPanel);
            }
        }
        return (found);
    }

/**
 * Called at startup before any of the rules can be used.
 */
    final void _downloadWorkflowRules() throws Exception {
        if (_rules == null) {
            String msg = null;
            try {
                _rules = ((PropertySet) WorkflowEditor.makeRequest(POLICY, 0, POLICY_WORKFLOW_RULES, null));
                if (_rules == null) {
                    msg = _bundle.getString("KFWwfmsg00b") + "null";
                }
            } catch (Exception e) {
                msg = _bundle.getString("KFWwfmsg00b") + e.toString();
            }
            if (msg != null) throw new Exception(msg);
        }
    }

    /**
     * Looks up the rule element for one activity name in the shared rules.
     */
    public static PropertyElement getRulesForActivity(String actName) {
        return (_rules.getPropertyElement(actName));
    }

    /**
     * Asks the server again on every call. The result is not cached.
     */
    public Array getPolicyDetails() throws Exception {
        return ((Array) WorkflowEditor.makeRequest(POLICY, 0, POLICY_LIST, null));
    }

    //static constructor
    static
    {
        // Runs once, when the class is loaded, so the version request happens before any dialog
        // exists.
        _initServerVersions();
    }

    /**
     * Called once from the static initializer; sets the class variables with the versions of certain
     * servers, or with empty version info if the request fails (eg we are offline).
     */
    private static void _initServerVersions() {
        // Any failure leaves both versions empty. If the CMS version is set and the next line
        // throws, the catch replaces both with VersionHandler(null).
        try {
            PropertySet verSet = ((PropertySet) WorkflowEditor.makeRequest(POLICY, 0, SERVER_VERSION, null));
            CMS_VERSION = new VersionHandler((String) verSet.getProperty(CMS_VERSION_KEY));
            CNPS_VERSION = new VersionHandler((String) verSet.getProperty(CNP_SERVER_VERSION_KEY));
        } catch (Exception e) {
            CMS_VERSION = new VersionHandler(null);
            CNPS_VERSION = new VersionHandler(null);
        }
    }

    /**
     * Enumerates every element of the shared rules. This needs the download to have succeeded.
     */
    public static Enumeration getRulesEnumeration() {
        return (_rules.propertyElements());
    }


    /**
     * The validation action is registered for the document class loaded by name. Failures are only
     * printed, so the dialog continues with whatever actions were added before the failure.
     */
    final void _makeDocumentController() {
        _controller = new WorkflowEditorDialogDocumentController(this, this);
        try {
            _controller.initActions();
            _controller.addAction(new WorkflowValidationAction(_controller, _bundle),
                    Class.forName("candle.fw.pres.dialogs.workflow.WorkflowDocument"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Actions that need notification are also kept in a list. Adding the same action again
     * replaces the map entry but appends to the list a second time.
     */
    private void _addAction(IlvSDMAction action) {
        _actions.put(action.getValue(Action.NAME), action);
        if (action instanceof IlvSDMNotifiedAction) {
            _notifiedActions.add(action);
        }
    }

    /**
     * Does nothing if the panel was never built.
     */
    final void layoutClientPane() {
        if (_panel != null)
            getClientPane().add(_panel, BorderLayout.CENTER);
    }

    /**
     * From DialogAdapter
     */
    // Help for the editor
    public void editHelp(EditEvent event) {
        HelpManager.loadTopic("kfw.dialog.workfloweditor", null);
    }

    /**
     * Used by the diagram framework to resolve relative resources.
     */
    public URL getDocumentBase() {
        return (getCnpDocumentBase());
    }


    /**
     * A browser client resolves "classes/" against the applet's document base; otherwise a file
     * URL for the current directory is used. Any exception is swallowed, and null is returned.
     */
    public static URL getCnpDocumentBase() {
        URL url = null;
        try {
            if (CNPGlobalAppContext.isBrowserClient()) {
                Applet applet = CNPAppContextMgr.getSafeApplet();
                url = new URL(applet.getDocumentBase(), "classes/");
            } else { // Assume we are an application
                url = new URL("file://.");
            }
        } catch (Exception e) {
        }
        return (url);
    }

    /**
     * Asks for confirmation only when the handler reports unsaved changes. It then waits for any
     * running worker before closing.
     */
    public void editCancel(EditEvent event) {
        int status = 0;

// If the user hits Cancel with unsaved changes - prompt (confirm) them
        if (_handler.areDocumentsChanged()) {

            Frame frame = WindowAdapter.getFrame((Container) getComponent());
            String title = _bundle.getString("KFWwfmsg022");
            status = JOptionPane.showConfirmDialog(frame, _bundle.getString("KFWwfmsg021"), title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (status != JOptionPane.YES_OPTION)
                return;
        }

// If the worker thread is not dead then we must either close or let it end
        if (workerThread != null) {
            // Each time the first option is chosen, the loop waits up to 5 seconds for the worker.
            // It asks again if the worker is still running; any other choice abandons the cancel.
            while (workerThread.isAlive()) {
                plsWaitDialog.setVisible(true);
                plsWaitDialog.toFront();
                Object[] options = {_bundle.getString("KFWwftdot001"), _bundle.getString("KFWwftdot002")};
                status = JOptionPane.showOptionDialog(WindowAdapter.getFrame((Container) getComponent()), _bundle.getString("KFWwfmsg007"),
                        _bundle.getString("KFWwfdt00e"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                        options, options[0]);
                if (status != 0)
                    return;
                else
                {
                    try {
                        workerThread.join(5000);
                    } catch (Exception e) // doesn't matter what...
                    {
                    }
                }
            }
        }

        // Posted to the event thread so close() and end() run after the current event has
        // finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                close(); // Cancel changes
                end();
            }
        });
    }

    /**
     * If a load or save is running, it only brings the wait dialog forward. Otherwise it saves on
     * a new worker thread without closing. A true result from saveAllChanges only triggers a beep.
     */
    public void editApply(EditEvent event) {
        if (workerThread.isAlive()) {
            plsWaitDialog.setVisible(true);
            plsWaitDialog.toFront();
        } else {
            workerThread = new Thread() {
                public void run() {
                    if (_handler.saveAllChanges(false, false))
                        Toolkit.getDefaultToolkit().beep();
                }
            };
            workerThread.start();
        }
    }

    /**
     * Same as Apply, but passes true as the first argument, and it closes and ends the dialog on
     * the event thread only when saveAllChanges returns false.
     */
    public void editOK(EditEvent event) {
        if (workerThread.isAlive()) {
            plsWaitDialog.setVisible(true);
            plsWaitDialog.toFront();
        } else {
            workerThread = new Thread() {
                public void run() {
                    if (_handler.saveAllChanges(true, false))
                        Toolkit.getDefaultToolkit().beep();
                    else {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                close();
                                end();
                            }
                        });
                    }
                }
            };
            workerThread.start();
        }
    }

    /**
     * Lets the dialog's own window listener handle window events, which is needed because the
     * default close operation does nothing.
     */
    public void registerComponentListeners() {
        ((Window) getComponent()).addWindowListener(new WorkflowEditorDialogWindowListener(this));
    }

    /**
     * Builds a fresh pool holding the server's policy details and the workspace, then hands it to
     * the panel. A failed request propagates to the caller. In the shown code this always returns
     * true.
     */
    public boolean updateClientFromModel() throws Exception {
        _pool = new PBasedPanelDataPool();
        _pool.setInitialValue(POLICY_LIST, getPolicyDetails());
        _pool.setInitialValue("WORKSPACE", _ws);
        _panel.setData(_pool);
        return (true);
    }

    public void updateModelFromClient() {
        _panel.getData();
        // the model is updated live
    }

    /**
     * A live worker is only reported with a stack trace; it is not stopped. Clearing the shared
     * statics allows a new editor dialog to start afterwards.
     */
    public void cleanup() {
        if (workerThread != null) {
            if (workerThread.isAlive())
                (new Exception("Worker thread cancelled")).printStackTrace();
            workerThread = null;
        }
        super.cleanup();
        if (_panel != null) {
            _panel.cleanup();
            _panel = null;
        }
        _pool = null;
        if (plsWaitDialog != null) {
            plsWaitDialog.removeAll();
            plsWaitDialog = null;
        }
        waitLabel = null;

        JR_Utility.gc();
    }

    /**
     * Classpath resource path of the stylesheet used for the workflow diagrams.
     */
    public String getDefaultStylesheet() {
        return _workflowCSSFile;
    }

    /**
     * Returns the JOptionPane option chosen in a Yes/No confirmation dialog.
     */
    public int confirmDialog(String message) {
        return JOptionPane.showConfirmDialog((Component) getContainerComponent(), message, "Action Confirmation Dialog", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * The callbacks with empty bodies from here on do nothing in this dialog.
     */
    public void tileFrames() {
    }

    public void cascadeFrames() {
    }

    public void authors() {
    }

    public void about() {
    }

    public void help() {
    }

    public void toggleStatusBar() {
    }

    /**
     * Reports the toggle as enabled even though toggleStatusBar has an empty body.
     */
    public boolean isToggleStatusBarEnabled() {
        return true;
    }

    public boolean isToggleToolBarEnabled(JToolBar toolBar) {
        return true;
    }

    public void toggleToolBar(JToolBar toolBar) {
    }

    /**
     * Closes every table view attached to the active document. This needs the controller and an
     * active document to exist.
     */
    public void hideTableView() {
        Vector views = _controller.getActiveDocument().getDocumentViews();
        for (int v = 0; v < views.size(); v++)
        {
            if (views.elementAt(v) instanceof IlvSDMTableView)
                ((IlvSDMTableView) views.elementAt(v)).close();
        }
    }

    public void showTableView(String position) {
    }

    /**
     * Returns true at the first table view of the active document that is shared.
     */
    private boolean isTableViewOpenedAndShared() {
        Vector views = _controller.getActiveDocument().getDocumentViews();
        for (int v = 0; v < views.size(); v++) {
            if (views.elementAt(v) instanceof IlvSDMTableView &&
                    ((IlvSDMTableView) views.elementAt(v)).isShared())
                return true;
        }
        return false;
    }

    public void hideOverview() {
    }

    public void showOverview() {
    }

    public void newGrapherView() {
    }

    public void newDocument() {
    }

    /**
     * Reports that opening a stylesheet is not available.
     */
    public boolean isOpenCSSEnabled() {
        return false;
    }

    public void savePNG() {
    }

    public void saveIVL() {
    }

    public void saveXMLAs() {
    }

    public boolean isBrowseStyleSelected() {
        return false;
    }

    public void browseStyle() {
    }

    public void openCSS() {
    }

    public void openXML() {
    }

    public void exit() {
    }

    /**
     * Returns null until the worker thread has created the controller.
     */
    public IlvSDMDocumentController getDocumentController() {
        return _controller;
    }

    public boolean isApplet() {
        // True when running as a browser client, the same test getCnpDocumentBase uses.
        return (CNPGlobalAppContext.isBrowserClient());
    }

    public void takeSnapshot() {
    }

    public void activeDocumentViewChanged(AWTEvent e) {
    }

    public void updateActions(AWTEvent e) {
    }

    public IlvSDMAction getAction(String name) {
        // Returns null for a name that was never added.
        return (IlvSDMAction) _actions.get(name);
    }


    // Interface IlvSDMApplicationInterface

    public String getTitle() {
        // Uses the same bundle text as the title set on the worker thread.
        return _bundle.getString("KFWwfdt000");
    }

    public void cascadeCSS() {
    }

    public void openXML(String filename) {
    }

    public void openCSS(String filename) {
    }

    public void cascadeCSS(String filename) {
    }

    public void saveSVG() {
    }

    public void saveBitmap() {
    }

    public void showInspector() {
    }

    public void hideInspector() {
    }

    public void showTreeView() {
    }

    public void hideTreeView() {
    }

    public void initContextualPopup(MouseEvent popupEvent) {
    }

    public JFrame getMainApplicationFrame() {
        // This dialog has no main application frame to offer.
        return null;
    }

    public IlvSelectInteractor createSelectInteractor() {
        // Adds the dialog's double-click listener to each select interactor the framework asks
        // for.
        IlvSelectInteractor selectInteractor = new IlvSelectInteractor();
        selectInteractor.addMouseListener(new WorkflowEditorDialogDoubleClickListener(this));
        return selectInteractor;
    }

}
