package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.WindowAdapter;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.DurationSpinner;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handler for the user choice node dialog, the dlg that takes values for the
 * message, work group, escalation group and time out. It populates the
 * lists of work groups and escalation groups, and the other fields.
 */

public class WorkflowEditorUserChoicePanelHandler extends CPanelBaseHandler
        implements KfwIds {
    private static Bundle _bundle = KfwBundle.getBundle();

    private WorkflowEditorUserChoiceDialog _theDialog;
    private PBasedPanelDataPool _thePool;

    private static Unit unit = (Unit) null;

    /**
     * Display labels that stand in for the stored values ALLUSERS and NOUSERS; the two pairs must
     * stay in step in every mapping below.
     */
    public static final String EVERY_GROUP = "Every group";
    public static final String NO_GROUPS = "No groups";

    public static final String ALLUSERS = "*ALLUSERS";
    public static final String NOUSERS = "*NONE";

    /**
     * Durations are in seconds, so 60 is one minute and 300 is five minutes.
     */
    public static final int MIN_TIMEOUT = 60; // i.e. 1 min
    public static final int DFLT_TIMEOUT = 300; // i.e. 5 min

    // controls
    private JTextField _messageText;
    private JList _workGroupList;
    private JList _escalationList;
    private DurationSpinner _escalationSpinner;

    public WorkflowEditorUserChoicePanelHandler() {
    }

    // extended for specific initialization
    public void beforePanelBuilt(CPanelDialog dlg) {
        super.beforePanelBuilt(dlg);
    }

    // extended for specific initialization
    public void afterPanelBuilt() {
        super.afterPanelBuilt();
        _messageText = (JTextField) tPanel.getComponent("MessageText");
        _workGroupList = (JList) tPanel.getComponent("WorkGroupList");
        _escalationList = (JList) tPanel.getComponent("EscalationList");
        _escalationSpinner = (DurationSpinner) tPanel
                .getComponent("EscalationSpinner");

        _workGroupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        _escalationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Lower bound of the spinner; a pool value below 60 is handed to the spinner as it is and
        // the spinner decides what to do with it.
        _escalationSpinner.setMinDuration(MIN_TIMEOUT);
    }

    // extended for specific initialization
    public void afterDataLoaded() {
    }

    // called before panel is made visible
    // data model represented by pool
    public void setData(Object data) {
        // Data of any other type is ignored and leaves the controls unchanged.
        if (data instanceof PBasedPanelDataPool) {
            // save a pointer to data
            _thePool = (PBasedPanelDataPool) data;

            // set the message into the appropriate text field
            _setMessage();

            // set the values for the group selection lists
            _setGroups();

            // set the timeout
            _setTimeout();
        }
    }

    // set the message
    private void _setMessage() {

        // insert value for property MESSAGE into message text box
        String message;
        message = (String) _thePool
                .getInitialValue(WorkflowEditorUserChoiceDialog.MESSAGEKEY);

        if (message != null && message.length() > 0)
            _messageText.setText(message);
        else
            _messageText.setText(""); // empty by default

    }

    // get the values for the group and escalatrion vectors
    private void _setGroups() {

        int grpListSize = 0;

        // The group list is a JGL Array of PBased items, one per work group; null or empty gives
        // only the built in entries.
        Array grpList = (Array) _thePool
                .getInitialValue(WorkflowEditorUserChoiceDialog.GROUPLISTKEY);
        if (grpList != null && grpList.size() > 0)
            grpListSize += grpList.size();

        // Work group list is EVERY_GROUP followed by the groups, for example 3 groups give 4
        // entries; the escalation list also has NO_GROUPS, giving 5.
        WorkGroup[] wgList = new WorkGroup[grpListSize + 1]; // +1 for first
                                                             // item
        String[] egList = new String[grpListSize + 2]; // +2 for first and
                                                       // second item

        // add the all users option
        WorkGroup group = new WorkGroup(EVERY_GROUP, NO_GROUPS);
        wgList[0] = group;
        egList[0] = new String(EVERY_GROUP);
        egList[1] = new String(NO_GROUPS);

        int count = 0;
        // create a list of the available groups for display in the
        // escalation group list
        if (grpList != null) {
            for (Enumeration e = grpList.elements(); e.hasMoreElements(); count++) {
                PBased pbb = (PBased) e.nextElement();
                // Each group supplies its name and its escalation group under these property keys.
                String name = (String) pbb.getProperty("16960");
                String escalGroup = (String) pbb.getProperty("16961");
                wgList[count + 1] = new WorkGroup(name, escalGroup);
                egList[count + 2] = name;
            }
        }

        // set the list data
        _workGroupList.setListData(wgList);
        _escalationList.setListData(egList);

        // get the and workgroup from the pool and restore selection
        String wg = (String) _thePool
                .getInitialValue(WorkflowEditorUserChoiceDialog.WORKGROUPKEY);

        // “Every group” is mapped to *ALLUSERS. “No groups” maps to *NONE.
        if (wg != null && wg.length() != 0) {
            // Only ALLUSERS is mapped here, since NO_GROUPS is not among the work group entries.
            if (wg.equals(ALLUSERS))
                wg = EVERY_GROUP;

            for (int i = 0; i < wgList.length; i++) {
                // WorkGroup.equals accepts a String, so a stored name matches its entry; if no
                // entry matches, nothing is selected.
                if (wgList[i].equals(wg)) {
                    _workGroupList.setSelectedValue(wgList[i], true);
                    break;
                }
            }
        } else {
            // always set at least the first item, as it is sensible level 1
            // default
            _workGroupList.setSelectedIndex(0);
            _workGroupList.ensureIndexIsVisible(0);
        }

        // get the escalgroup from the pool
        String escalGroup = (String) _thePool
                .getInitialValue(WorkflowEditorUserChoiceDialog.ESCALGROUPKEY);
        if (escalGroup != null && escalGroup.length() > 0) {
            // “Every group” is mapped to *ALLUSERS. “No groups” maps to *NONE.
            if (escalGroup.equals(ALLUSERS))
                escalGroup = EVERY_GROUP;
            else if (escalGroup.equals(NOUSERS))
                escalGroup = NO_GROUPS;
            // setSelectedValue does nothing when the value is not in the list, leaving the
            // escalation list unselected.
            _escalationList.setSelectedValue(escalGroup, true);
        }
    }

    // set the default timeout
    private void _setTimeout() {
        int timeout = DFLT_TIMEOUT;

        // get the timeout value from pool
        Integer toInteger = (Integer) _thePool
                .getInitialValue(WorkflowEditorUserChoiceDialog.TIMEOUTKEY);

        if (toInteger != null)
            timeout = toInteger.intValue();

        // A missing timeout gives 300 seconds.
        _escalationSpinner.setDuration(timeout);
    }

    // called when panel data is supposed to be obtained
    // data pool model represents model
    public void getData() {
        // ensure entry of a message and a work group
        if (_messageText.getText().length() < 1
                || _workGroupList.isSelectionEmpty()
                || _escalationList.isSelectionEmpty()) {
            // All three fields are required; the exception tells the dialog to beep and stay open.
            JOptionPane
                    .showMessageDialog(
                            WindowAdapter
                                    .getFrame((Container) _theDialog
                                            .getComponent()),
                            "What is the message, work group and escalation group of this User Choice?",
                            "Incomplete dialogue",
                            JOptionPane.QUESTION_MESSAGE);
            throw new IllegalStateException("Required parameters missing");
        }

        // set the message text into the pool
        _thePool.setCurrentValue(WorkflowEditorUserChoiceDialog.MESSAGEKEY,
                _messageText.getText());

        // set the work group selected into the pool
        _thePool.setCurrentValue(WorkflowEditorUserChoiceDialog.WORKGROUPKEY,
                _translateGroupName(_workGroupList.getSelectedValue()
                        .toString()));

        // set the escalation group selected into the pool
        _thePool.setCurrentValue(WorkflowEditorUserChoiceDialog.ESCALGROUPKEY,
                _translateGroupName((String) _escalationList.getSelectedValue()));

        // set the escalation timeout into the pool
        _thePool.setCurrentValue(WorkflowEditorUserChoiceDialog.TIMEOUTKEY,
                new Integer(_escalationSpinner.getDuration()));
    }

    /**
     * Any other name is returned unchanged; a null name throws NullPointerException.
     */
    private String _translateGroupName(String name) {
        if (name.equals(EVERY_GROUP))
            name = ALLUSERS;
        else if (name.equals(NO_GROUPS))
            name = NOUSERS;
        return name;
    }

    /**
     * ensure the cleanup of part panels etc.
     */
    public void cleanup() {
        super.cleanup();
        // Clears tPanel so a repeated cleanup does not clean the panel twice.
        if (tPanel != null) {
            tPanel.cleanup();
            tPanel = null;
        }
    }

    public void completePanelInitialization(WorkflowEditorUserChoiceDialog dlg) {
        _theDialog = dlg;

        // noew associate a listener on the work group and escal list
        _workGroupList.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    // Choosing a work group moves the escalation list to that group's escalation
                    // group, which overwrites any manual escalation choice made earlier.
                    public void valueChanged(ListSelectionEvent e) {
                        if (e.getValueIsAdjusting() == false) {
                            // only do something when finished adjusting
                            WorkGroup wg = (WorkGroup) _workGroupList
                                    .getSelectedValue();
                            if (wg != null) { // better be
                                // change the escalation list selected item
                                _escalationList.setSelectedValue(
                                        wg.getEscalationGroup(), true);
                            }
                        }
                    }
                });
    }

    // at the last minute specify initial focus component
    public java.awt.Component getInitialFocusComponent() {
        return _messageText;
    }

    // ////////////////////////////////////////////////////////////////////////
    private class WorkGroup {
        private String _workGroup;
        private String _escalGroup;

        /**
         * The escalation group is held in display form, so it can be matched against the
         * escalation list; a null escalGroup throws NullPointerException.
         */
        private WorkGroup(String workGroup, String escalGroup) {
            _workGroup = workGroup;

            // map from AXXAPI name
            if (escalGroup.equals(ALLUSERS))
                escalGroup = EVERY_GROUP;
            else if (escalGroup.equals(NOUSERS))
                escalGroup = NO_GROUPS;
            _escalGroup = escalGroup;
        }

        public String toString() {
            return _workGroup;
        }

        public String getEscalationGroup() {
            return _escalGroup;
        }

        // next is crucial to determine selected item of the list
        public boolean equals(Object other) {
            if (other instanceof String) {
                if (_workGroup.equals((String) other))
                    return true;
            } else if (other instanceof WorkGroup) {
                if (_workGroup.equals(other.toString()))
                    return true;
            }
            return false;
        }
    }
}
