/*
 * Drives the policy table and the workflow diagram area of the workflow editor dialog. setData
 * fills one table row per policy, building each cell from a column description, and a second,
 * parallel model keeps the last-saved value of every cell. Each row's wfmBitSet in column 0
 * records which columns differ from those saved values: editingStopped sets and clears its bits as
 * cell editors finish, and _savePolicyChanges turns the set bits into property sets sent through
 * WorkflowEditor.makeRequest. Toolbar events and workflow opening run on a worker thread kept in
 * WorkflowEditorDialog.workerThread, so long steps post UI work with invokeLater or invokeAndWait.
 * Diagrams open as internal frames on an SDM desktop pane and are matched to rows by policy name.
 * The calls must come in this order: afterPanelBuilt, then completePanelConstruction (which
 * creates the palette that afterDataLoaded resizes), then setData.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.FW_Utility;
import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertySet;
import candle.fw.model.UserManager;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionAdapterEvent;
import candle.fw.pres.ActionAdapterListener;
import candle.fw.pres.ResImage;
import candle.fw.pres.ResString;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.WindowAdapter;
import candle.fw.pres.Workspace;
import candle.fw.pres.adapters.AbstractCellEditor;
import candle.fw.pres.adapters.ToolBarAdapter;
import candle.fw.pres.dialogs.DistributionPanelHandler;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.util.FailedOperationException;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.util.Colors;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.gui.IlvSDMDesktopPane;
import ilog.views.sdm.gui.IlvSDMDocument;
import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMDocumentViewInterface;
import ilog.views.sdm.gui.IlvSDMGrapherView;
import ilog.views.sdm.gui.IlvSDMInternalFrame;
import ilog.views.sdm.gui.IlvSDMStatusBar;
import ilog.views.sdm.gui.IlvSDMToolBar;
import ilog.views.sdm.gui.event.IlvSDMActiveDocumentViewListener;
import ilog.views.sdm.interactor.IlvMakeSDMNodeInteractor;
import ilog.views.sdm.swing.IlvSDMUndoManager;
import ilog.views.sdm.util.IlvSDMUtilitiesFactory;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**********************************************************************************
 * PURPOSE
 * -------
 * Handler class for WorkflowEditorPanel, which handles most of the Workflow Editor
 * UI.
 */
public class WorkflowEditorPanelHandler
    extends CPanelBaseHandler
    implements CellEditorListener,
               ManagerContentChangedListener,
               ilog.views.event.InteractorListener,
               ActionAdapterListener,
               ListSelectionListener,
               IlvSDMActiveDocumentViewListener,
               KfwIds
{
    /**
     * Shared resource bundle for the whole class. Every user-visible string comes from it, and so
     * do the column headings, which also act as the table's column identifiers in
     * _initializeTableRenderersAndEditors.
     */
    static final Bundle     _bundle     = KfwBundle.getBundle();

    /**
     * Plain 12-point font whose face name comes from the bundle. Here it is only applied to the
     * palette title label built in completePanelConstruction.
     */
    private static final Font _tableFont = new Font(_bundle.getString("font0001"),Font.PLAIN,12);

    // Policy property keys

    private static final String POLICY_AFFINITIES = "16930";
    /**
     * Keys under which policy values are read from each PBased with getProperty and written into
     * the PropertySet sent to the server. The column descriptions below pair each table column
     * with one of these keys.
     */
    private static final String POLICY_AUTOSTART  = "16931";
    private static final String POLICY_COMPOPT    = "16932";
    private static final String POLICY_HUB        = "16933";
    private static final String POLICY_LMTRESTART = "16934";
    private static final String POLICY_LOCFLAG    = "16935";
    private static final String POLICY_LSTCCSID   = "16936";
    private static final String POLICY_LSTDATE    = "16937";
    private static final String POLICY_LSTRELEASE = "16938";
    private static final String POLICY_LSTUSRPRF  = "16939";
    private static final String POLICY_OBJECTLOCK = "16940";
    /**
     * Public key for the policy name. It is used by the undo, edit and name columns, and as the
     * single entry of the property sets built for distribution lookup, deletion and start/stop
     * requests.
     */
    public  static final String POLICY_PCYNAME    = "16941";
    private static final String POLICY_PCYOPT     = "16942";
    private static final String POLICY_QIBSCOPE   = "16943";
    private static final String POLICY_SOURCE     = "16944";
    private static final String POLICY_TEXT       = "16945";
    private static final String POLICY_DISTRIBUTED = "16946";

    // Toolbar button indices

    private static final int DETAILS_TOOLBAR_START_POLICY  = 1;
    /**
     * Ids given to the ActionAdapter constructors in _createDetailsToolbar, one per
     * details-toolbar button. Together with the start id, they let the action carried in the event
     * tell the buttons apart.
     */
    private static final int DETAILS_TOOLBAR_STOP_POLICY   = 2;
    private static final int DETAILS_TOOLBAR_NEW_POLICY    = 3;
    private static final int DETAILS_TOOLBAR_COPY_POLICY   = 4;
    private static final int DETAILS_TOOLBAR_DELETE_POLICY = 5;
    private static final int DETAILS_TOOLBAR_REFRESH_LIST  = 6;

    // Default values for Policy definition information

    private static final String       DefaultPCYOpt     = "YN3";

    // The order of this array determines the order of the columns in the table.
    // Be sure to know what you're doing if you change it! All the indices work
    // off the columns in this table.

    private static final ColumnDescription [] _PolicyDetailsColumns =
    {
        new ColumnDescription
        (
           _bundle.getString("KFWwf020"),                     // Undo changes; 0
           POLICY_PCYNAME ,                                   // Policy name keyword
           candle.fw.pres.dialogs.workflow.wfmBitSet.class,            // Column class
           "",                                                // Default initial value
           "",                                                // Default new-policy value
           candle.fw.pres.dialogs.workflow.UndoJButtonCellRenderer.class, // Cell renderer class
           WorkflowEditorDialog.USER_CAN_MODIFY ?                     // Cell editor class
               candle.fw.pres.dialogs.workflow.UndoJButtonCellEditor.class :
               null
        ),
        new ColumnDescription
        (
           _bundle.getString("KFWwf021"),                     // Edit workflow; 1
           POLICY_PCYNAME ,                                   // Policy name keyword
           candle.fw.pres.dialogs.workflow.UpdatedWorkflowDefinitions.class, // Column class
           "",                                                // Default initial value
           "",                                                // Default new-policy value
           candle.fw.pres.dialogs.workflow.EditJButtonCellRenderer.class, // Cell renderer class
           candle.fw.pres.dialogs.workflow.EditJButtonCellEditor.class    // Cell editor class
        ),
        new ColumnDescription
        (
           _bundle.getString("KFWwf010"),                     // Policy name; 2
           POLICY_PCYNAME ,                                   // Policy name keyword
           candle.fw.pres.dialogs.workflow.PolicyNameString.class,            // Column class
           "",                                                // Default initial value
           "",                                                // Default new-policy value
           null,                                              // Cell renderer class
           WorkflowEditorDialog.USER_CAN_MODIFY ?                     // Cell editor class
               candle.fw.pres.dialogs.workflow.StringCellEditor.class :
               null
        ),
        new ColumnDescription
        (
           _bundle.getString("KFWwf011"),                     // Policy distribution; 3
           POLICY_DISTRIBUTED,                                // Policy distribution keyword
           candle.fw.pres.dialogs.workflow.PolicyDistributor.class,           // Column class
           "",                                                // Default initial value
           "N",                                               // Default new-policy value
           candle.fw.pres.dialogs.workflow.PolicyDistributorCellRenderer.class, // Cell renderer class
           candle.fw.pres.dialogs.workflow.PolicyDistributorCellEditor.class      // Cell editor class
        ),
        new ColumnDescription
        (
           _bundle.getString("KFWwf012"),                     // Auto-start; 4
           POLICY_AUTOSTART,                                  // Auto-start keyword
           candle.fw.pres.dialogs.workflow.YesNoBoolean.class,                  // Column class
           "",                                                // Default initial value
           "*YES",                                            // Default new-policy value
           candle.fw.pres.dialogs.workflow.YesNoBooleanCellRenderer.class,      // Cell renderer class
           WorkflowEditorDialog.USER_CAN_MODIFY ?                              // Cell editor class
               candle.fw.pres.dialogs.workflow.YesNoBooleanCellEditor.class:
               null
        ),
        new ColumnDescription
        (
           _bundle.getString("KFWwf013"),                     // Save results; 5
           POLICY_PCYOPT,                                     // Policy options keyword
           candle.fw.pres.dialogs.workflow.SaveResultsBoolean.class,            // Column class
           "",                                                // Default initial value
           DefaultPCYOpt,                                     // Default new-policy value
           candle.fw.pres.dialogs.workflow.YesNoBooleanCellRenderer.class,      // Cell renderer class
           WorkflowEditorDialog.USER_CAN_MODIFY ?                              // Cell editor class
               candle.fw.pres.dialogs.workflow.YesNoBooleanCellEditor.class :
               null
        ),
        new ColumnDescription
        (
           _bundle.getString("KFWwf014"),                     // Correlation mode; 6
           POLICY_PCYOPT,                                     // Policy options keyword
           candle.fw.pres.dialogs.workflow.PcyCorrelationMode.class,            // Column class
           "",                                                // Default initial value
           DefaultPCYOpt,                                     // Default new-policy value
           null,                                              // Cell renderer class
           WorkflowEditorDialog.USER_CAN_MODIFY ?                              // Cell editor class
               candle.fw.pres.dialogs.workflow.PcyCorrelationCellEditor.class :
               null
        ),
        new ColumnDescription
        (
           _bundle.getString("KFWwf015"),                     // LMT restart; 7
           POLICY_LMTRESTART,                                 // "LMT Restart" keyword
           candle.fw.pres.dialogs.workflow.YesNoBoolean.class,                  // Column class
           "",                                                // Default initial value
           "N",                                               // Default new-policy value
           candle.fw.pres.dialogs.workflow.YesNoBooleanCellRenderer.class,      // Cell renderer class
           WorkflowEditorDialog.USER_CAN_MODIFY ?                              // Cell editor class
               candle.fw.pres.dialogs.workflow.YesNoBooleanCellEditor.class :
               null
        ),
        new ColumnDescription
        (
           _bundle.getString("KFWwf016"),                     // Compiler options; 8
           POLICY_COMPOPT,                                    // Compiler options keyword
           candle.fw.pres.dialogs.workflow.YesNoBoolean.class,                  // Column class
           "",                                                // Default initial value
           "*YES",                                            // Default new-policy value
           candle.fw.pres.dialogs.workflow.YesNoBooleanCellRenderer.class,      // Cell renderer class
           WorkflowEditorDialog.USER_CAN_MODIFY ?                              // Cell editor class
               candle.fw.pres.dialogs.workflow.YesNoBooleanCellEditor.class :
               null
        ),
        new ColumnDescription
        (
           _bundle.getString("KFWwf017"),                     // Descriptive text; 9
           POLICY_TEXT,                                       // Descriptive text keyword
           java.lang.String.class,                            // Column class
           "",                                                // Default initial value
           _bundle.getString("KFWwfb001_TEXT"),               // Default new-policy value
           null,                                              // Cell renderer class
           WorkflowEditorDialog.USER_CAN_MODIFY ?                              // Cell editor class
               StringCellEditor.class :
               null
        ),
        new ColumnDescription
        (
           _bundle.getString("KFWwf022"),                     // Version of policy definition; 10
           POLICY_LSTRELEASE,                                 // Last release keyword
           candle.fw.pres.dialogs.workflow.VersionHandler.class,                // Column class
           VersionHandler.UNKNOWN,                            // Default initial value
           "",                                                // Default new-policy value
           null,                                              // Cell renderer class
           null                                               // Cell editor class
        ),
        new ColumnDescription
        (
           _bundle.getString("KFWwf018"),                     // Last user; 11
           POLICY_LSTUSRPRF,                                  // User profile ID keyword
           java.lang.String.class,                            // Column class
           "",                                                // Default initial value
           UserManager.getCurrentUser().getUserId(),          // Default new-policy value
           null,                                              // Cell renderer class
           null                                               // Cell editor class
        ),
        new ColumnDescription
        (
           _bundle.getString("KFWwf019"),                     // Last modified; 12
           POLICY_LSTDATE,                                    // Last update date keyword
           candle.fw.pres.dialogs.workflow.CandleDate.class,            // Column class
           "",                                                // Default initial value
           "",                                                // Default new-policy value
           null,                                              // Cell renderer class
           null                                               // Cell editor class
        )
    };

    // Specifications for the policy save confirmation prompt

    private static final String[] _SavePolicyOptions1 =
    {
       _bundle.getString("KFWwf060"),   // Yes
       _bundle.getString("KFWwf061"),   // Yes to All
       _bundle.getString("KFWwf062")    // No
    };

    /**
     * Two-choice prompt used when _savePolicyChanges saves a single row, where "Yes to All" has no
     * meaning. Here index 1 is "No".
     */
    private static final String[] _SavePolicyOptions2 =
    {
       _bundle.getString("KFWwf060"),   // Yes
       _bundle.getString("KFWwf062")    // No
    };

    /**
     * Return index of showOptionDialog for the first option, "Yes", which comes first in both
     * option arrays.
     */
    private static final int OPTIONDIALOG_YES          = 0;
    /**
     * Index 1 means "Yes to All" only in the three-option array. In the two-option array the same
     * index is "No", so _savePolicyChanges accepts it as "Yes to All" only when it is not in
     * single-row mode.
     */
    private static final int OPTIONDIALOG_YESTOALL     = 1;

    /**
     * Static, so it is shared by every handler instance and set through setEventModifiers.
     * _openWFEForPolicy tests only its ALT_MASK bit: with Alt held, the table is not shrunk, and
     * an already active view is not re-highlighted.
     */
    private static int _eventModifiers = 0;


    // Misc variables


    private PolicyDetailsTableModel _policyDetailsTableModel = new PolicyDetailsTableModel(this,_PolicyDetailsColumns);
    /**
     * Holds the last-saved value object for every cell, row-aligned with the main model. Undo
     * copies from it and change detection compares against it. When rows are loaded or added, both
     * models hold the very same cell objects, so any code that changes a cell object in place must
     * first give this model its own copy, as the distribution and correlation branches of
     * editingStopped do.
     */
    private PolicyDetailsTableModel _revertToSavedValues     = new PolicyDetailsTableModel();

    // The dialog and pool

    private WorkflowEditorDialog _theDialog = null;
    /**
     * Data pool received by setData; cleanup drops it.
     */
    private PBasedPanelDataPool  _thePool   = null;

    // Version information panel

    private boolean  _versionInfoShowing = true;
    /**
     * Preferred size of the version panel measured while the details are visible.
     * _toggleVersionInfoState switches between this size and the collapsed one.
     */
    private Dimension _versionExpandedDim;
    /**
     * Same width as the expanded size, with the height measured after the details panel is hidden.
     */
    private Dimension _versionCollapsedDim;

    // Unit for tracing

    private static Unit   unit = null;

    /**
     * These components are looked up by name from the built panel in afterPanelBuilt, and the rest
     * of the handler uses them without null checks.
     */
    private javax.swing.JSplitPane       _mainSplitPane;
    /**
     * Package-visible, so helper classes in this package can reach the policy table directly.
     */
    JTable      _policyDetailsTable;
    private javax.swing.JScrollPane      _policyDetailsScrollPane;
    private javax.swing.JPanel           _policyDetailsPanel;
    private javax.swing.JPanel           _workflowEditorPanel;
    private javax.swing.JPanel           _policyDetailsToolbarPanel;

    private javax.swing.JPanel           _versionInfoPanel;
    private javax.swing.JPanel           _versionDetailsPanel;
    private javax.swing.JLabel           _WFEVersionLabel;
    private javax.swing.JLabel           _WFEVersion;
    private javax.swing.JLabel           _CNPServerVersionLabel;
    private javax.swing.JLabel           _CNPServerVersion;
    private javax.swing.JLabel           _CMSVersionLabel;
    private javax.swing.JLabel           _CMSVersion;
    private javax.swing.JLabel           _versionShowHideLabel;

    /**
     * Document controller taken from the dialog in completePanelConstruction. It owns every open
     * workflow document and gives the active view's engine to _getEngine. It stays null until that
     * call, which is why cleanup checks it.
     */
    IlvSDMDocumentController _controller;
    /**
     * Desktop pane holding one internal frame per open workflow. The frames are found by comparing
     * each document's filename with a policy name.
     */
    private IlvSDMDesktopPane        _mdiPane;
    public WorkflowPalette          _paletteTabbedPane;
    private javax.swing.JPanel           _palettePanel;

    /**
     * Created only when WorkflowEditorDialog.USER_CAN_MODIFY is true and null otherwise, hence the
     * null checks wherever it is registered or removed. _toolBar2 is created unconditionally.
     */
    private IlvSDMToolBar              _toolBar1;
    private IlvSDMToolBar              _toolBar2;
    private IlvSDMStatusBar            _statusBar;
    /**
     * Created on the first call to _setViewFactory and then shared by every grapher view opened
     * afterwards.
     */
    private IlvSDMUtilitiesFactory     _utilitiesFactory;

    // Toolbar actions

    private ActionAdapter _startAction;
    /**
     * Start and stop exist only when USER_CAN_START is true, and new, copy and delete only when
     * USER_CAN_MODIFY is true; otherwise these fields stay null. valueChanged therefore checks the
     * same flags before touching them.
     */
    private ActionAdapter _stopAction;
    private ActionAdapter _newAction;
    private ActionAdapter _copyAction;
    private ActionAdapter _deleteAction;
    private ActionAdapter _refreshAction;

    // The workspace of the main form

    private Workspace _ws = null;

    /**********************************************************************************
     * PURPOSE
     * -------
     * Constructor. Calls super().
     */
    public WorkflowEditorPanelHandler()
    {
        super();
    }

    /**********************************************************************************
     * PURPOSE
     * -------
     * Overrides CPanelBaseHandler.beforePanelBuilt().
     */
    public void beforePanelBuilt
    (
        CPanelDialog thePanel
    )
    {
        super.beforePanelBuilt(thePanel);
    }

    /**********************************************************************************
     * PURPOSE
     * -------
     * Overrides CPanelBaseHandler.afterPanelBuilt().
     * USES      NONE
     */
    public void afterPanelBuilt()
    {
        Function f = null;

        super.afterPanelBuilt();

        // Get the internal components so we can customize them

        _policyDetailsTable = (JTable)tPanel.getComponent("PolicyDetailsTable");
        // Each cast assumes the named component in the panel definition has that Swing type; a
        // different type makes the cast throw ClassCastException.
        _mainSplitPane      = (javax.swing.JSplitPane)tPanel.getComponent("MainSplitPane");
        _policyDetailsScrollPane = (javax.swing.JScrollPane)tPanel.getComponent("PolicyDetailsScrollPane");
        _policyDetailsPanel = (javax.swing.JPanel)tPanel.getComponent("PolicyDetailsPanel");
        _workflowEditorPanel = (javax.swing.JPanel)tPanel.getComponent("WorkflowEditorPanel");
        _policyDetailsToolbarPanel = (javax.swing.JPanel)tPanel.getComponent("PolicyDetailsToolbarPanel");
        _WFEVersionLabel = (javax.swing.JLabel)tPanel.getComponent("WFEVersionLabel");
        _WFEVersion = (javax.swing.JLabel)tPanel.getComponent("WFEVersion");
        _CNPServerVersionLabel = (javax.swing.JLabel)tPanel.getComponent("CNPServerVersionLabel");
        _CNPServerVersion = (javax.swing.JLabel)tPanel.getComponent("CNPServerVersion");
        _CMSVersionLabel = (javax.swing.JLabel)tPanel.getComponent("CMSVersionLabel");
        _CMSVersion = (javax.swing.JLabel)tPanel.getComponent("CMSVersion");
        _versionInfoPanel = (javax.swing.JPanel)tPanel.getComponent("VersionInfoPanel");
        _versionDetailsPanel = (javax.swing.JPanel)tPanel.getComponent("VersionDetailsPanel");
        _versionShowHideLabel = (javax.swing.JLabel)tPanel.getComponent("VersionShowHideLabel");

        // Force the background and grid colors of the table.

        _policyDetailsTable.setBackground(Colors.tableBackground());
        _policyDetailsTable.setGridColor(Colors.tableGrid());
        _policyDetailsTable.setDoubleBuffered(true);
        // The column-description model must be installed before
        // _initializeTableRenderersAndEditors runs. That method finds each column by its heading
        // text, and those headings come from this model.
        _policyDetailsTable.setModel(_policyDetailsTableModel);
        // Turning auto-resize off keeps the widths set by _setColumnWidths. Their sum then sizes
        // the viewport, and the scroll pane shows a horizontal bar when the dialog is narrower.
        _policyDetailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _policyDetailsTable.getTableHeader();

        // Scroll bars appear only when the table exceeds the viewport in that direction.
        _policyDetailsScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _policyDetailsScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        // Renderers and editors are installed per column here, and each editor registers this
        // handler as its CellEditorListener.
        _initializeTableRenderersAndEditors();
        // Sets up the version panel, which starts collapsed.
        _initVersionPanel();

        // completePanelConstruction relies on this BorderLayout, since it adds the toolbars at
        // NORTH, the split pane at CENTER and the status bar at SOUTH.
        _workflowEditorPanel.setLayout(new java.awt.BorderLayout());

        return;
    }

    /**********************************************************************************
     * PURPOSE
     * -------
     * Overrides CPanelBaseHandler.afterDataLoaded().
     * USES      NONE
     */
    public void afterDataLoaded()
    {
        Function f = null;

        // Size the table viewport to the total column width

        _policyDetailsTable.setPreferredScrollableViewportSize
        (new Dimension
                (
                  _setColumnWidths(),
                  _policyDetailsScrollPane.getViewport().getViewSize().height
                )
        );

        // Fix the preferred sizes for the palette panel and its tab pane

        Dimension d = _palettePanel.getPreferredSize();
        // The first palette tab's preferred height is taken off the palette panel's preferred
        // height. For example, a panel preference of 600 pixels and a tab component of 450 pixels
        // leave 150. The palette must already exist, so completePanelConstruction has to run
        // before this method.
        Dimension d2 = _paletteTabbedPane.getComponentAt(0).getPreferredSize();
        d.height -= d2.height;
        _palettePanel.setPreferredSize(d);
        // Lays out the palette tabs again after the size change; the divider listener in
        // completePanelConstruction also calls this.
        _paletteTabbedPane.layoutTab();

        // Update the internal split pane

        _mainSplitPane.resetToPreferredSizes();

        // Clear any lingering selections in the table
        _policyDetailsTable.clearSelection();

        // Make sure we have a listener to process table selection changes

        _policyDetailsTable.getSelectionModel().addListSelectionListener(this);

        // Set the headers to display the column names as tooltips

        MouseMotionListener doTableToolTips = new MouseMotionListener()
                {
                   // Dragging does not update the tooltip; only plain pointer movement does.
                   public void mouseDragged(MouseEvent e)
                   {
                   }

                   // Finds the column under the pointer and puts its heading into the tooltip of
                   // the header's default renderer. A single shared renderer component serves all
                   // columns, so the tooltip is rewritten on every move.
                   public void mouseMoved(MouseEvent e)
                   {
                      TableColumnModel colModel = _policyDetailsTable.getColumnModel();
                      // getColumnIndexAtX returns -1 to the right of the last column. In that case
                      // the tooltip keeps the last heading set.
                      int index = colModel.getColumnIndexAtX(e.getX());

                      if (index >= 0)
                      {
                          // The cast of the header value to String assumes every heading is text,
                          // which holds for the bundle strings used as column names.
                          TableColumn tc = colModel.getColumn(index);
                          ((JComponent)_policyDetailsTable.getTableHeader().getDefaultRenderer()).setToolTipText(new java.lang.String((String)tc.getHeaderValue()));
                      }
                   }
                };
        // The listener goes on the header, not on the table body, so tooltips follow the pointer
        // only over the headings.
        _policyDetailsTable.getTableHeader().addMouseMotionListener(doTableToolTips);

        return;
    }

    /**********************************************************************************
     * PURPOSE
     * -------
     * Overrides CPanelBaseHandler.afterDialogVisible().
     * USES      NONE
     */
    public void afterDialogVisible()
    {
        // Set the split pane initial location to show all rows.

        _setSplitPaneDividerLocation(true);
    }


    /**********************************************************************************
     * PURPOSE
     * -------
     * Resizes the table columns, sets the header renderer for each column and returns
     * the total table width.
     * USES      NONE
     */
    private int _setColumnWidths()
    {
        Function f = null;

        // Running sum of the column widths in pixels; afterDataLoaded uses it as the preferred
        // viewport width.
        int TableWidth = 0;

        // Column widths are fitted first, so the widths summed below are the final ones.
        FW_Utility.resizeTableColumns(_policyDetailsTable,0);

        // Now set the header renderer for each column

        TableColumnModel colModel = _policyDetailsTable.getColumnModel();
        // One renderer instance is shared by every column's header.
        HeaderRenderer hr = new HeaderRenderer();

        int numCols = colModel.getColumnCount();

        for (int i = 0; i < numCols; i++)
        {
            TableColumn tc = colModel.getColumn(i);
            tc.setHeaderRenderer(hr);
            // Example: 13 columns of 80 pixels each give a total of 1040 pixels.
            TableWidth += tc.getWidth();
        }

        return TableWidth;
    }

    /**********************************************************************************
     * PURPOSE
     * -------
     * Overrides CPanelBaseHandler.setData().
     * USES      NONE
     */
    public void setData
    (
       Object theObject
    )
    {
        Function f = null;

        // Any other data object is ignored, leaving the table and pool unchanged.
        if (!(theObject instanceof PBasedPanelDataPool))
            return;

        // dataObject should be the PanelDataPool

        _thePool = (PBasedPanelDataPool) theObject;
        // _thePool is assigned before the superclass call, so it is already set for any work that
        // call triggers.
        super.setData(theObject);

        // Fill the table with the details data

        _fillDetailsTable((Array)_thePool.getInitialValue("16900"));

        // The workspace is kept only to be passed on to the distribution dialog's pool in
        // _promptForPolicyDistribution.
        _ws = (Workspace)_thePool.getInitialValue("WORKSPACE");

        return;
    }

    /**********************************************************************************
     * PURPOSE
     * -------
     * Initialize the renderers and editors for the table cells.
     * USES      NONE
     */

    private void _initializeTableRenderersAndEditors()
    {
        Function f = null;

        // Now set the renderer and editor for each column

        TableColumn tc;
        // Per-column editor instance; each column gets its own, created by reflection from the
        // description.
        TableCellEditor tce;
        // Per-column renderer instance, created the same way.
        TableCellRenderer tcr;

        // The position in _PolicyDetailsColumns equals the model column index, and the bit index
        // in each row's wfmBitSet.
        for (int i = 0; i < _PolicyDetailsColumns.length; i++)
        {
            // Columns with neither a renderer nor an editor class keep the table's defaults and
            // are not looked up.
            if (_PolicyDetailsColumns[i].getCellRenderer() != null || _PolicyDetailsColumns[i].getCellEditor() != null)
            {
                // The heading text is the column identifier, so every heading must be distinct. An
                // unknown identifier makes JTable.getColumn throw IllegalArgumentException.
                tc = _policyDetailsTable.getColumn(_PolicyDetailsColumns[i].toString());

                if (_PolicyDetailsColumns[i].getCellRenderer() != null)
                {
                    try
                    {
                        // Needs a public no-argument constructor. If creation or the cast fails,
                        // the exception is swallowed and the column keeps the default renderer.
                        tcr = (javax.swing.table.TableCellRenderer)_PolicyDetailsColumns[i].getCellRenderer().newInstance();
                        // Button-based renderers are centred in their cell.
                        if (tcr instanceof AbstractButton)
                            ((AbstractButton)tcr).setHorizontalAlignment(AbstractButton.CENTER);
                        tc.setCellRenderer(tcr);
                    }
                    catch (Exception x) {}
                }

                if (_PolicyDetailsColumns[i].getCellEditor() != null)
                {
                    try
                    {
                        // Created the same way as the renderer. If this fails, the column has no
                        // custom editor and its edits never reach editingStopped.
                        tce = (javax.swing.table.TableCellEditor)_PolicyDetailsColumns[i].getCellEditor().newInstance();
                        if (tce instanceof AbstractButton)
                            ((AbstractButton)tce).setHorizontalAlignment(AbstractButton.CENTER);
                        // Every custom editor reports to this handler. editingStopped then tells
                        // them apart by the editor's class.
                        tce.addCellEditorListener(this);
                        tc.setCellEditor(tce);
                    }
                    catch (Exception x) { }
                }
            }

        }

        return;
    }

    /**********************************************************************************
     * PURPOSE
     * -------
     * Fill the table with data
     * USES      NONE
     */
    private void _fillDetailsTable
    (
         Array policyDetailsArray
    )
    {
        Function f = null;

        // A null array leaves the table exactly as it was.
        if (policyDetailsArray != null)
        {
            // Each element must be a PBased, one per policy; anything else throws
            // ClassCastException at the cast below.
            Enumeration enumeration = policyDetailsArray.elements();
            Object theData;
            // Each column class must offer a public constructor taking a single String.
            Class [] sarg = {String.class };
            // Final, so the runnable posted below can fire the change on this model.
            final DefaultTableModel model = (DefaultTableModel)_policyDetailsTable.getModel();
            Vector dataVector = model.getDataVector();
            // The rows are cleared directly in the data vector, so no events fire. The table is
            // notified once, after all rows are rebuilt.
            dataVector.clear();
            // The saved-values model is emptied too, so its rows stay aligned with the main
            // model's rows.
            _revertToSavedValues.setNumRows(0);
            while (enumeration.hasMoreElements())
            {
                PBased policy =  (PBased)enumeration.nextElement();

                // Two vectors, but they receive the same element objects, so both models start out
                // sharing each cell.
                Vector vect = new Vector(_PolicyDetailsColumns.length);
                Vector revert = new Vector(_PolicyDetailsColumns.length);

                // If the constructor for the column class throws an exception, the value
                // is added to the table in text format.

                for (int i = 0; i < _PolicyDetailsColumns.length; i++)
                {
                    try
                    {
                        // Builds the cell from the policy's property text. The column's initial
                        // default is passed to getProperty, so a missing key yields the default;
                        // for example, the version column gets VersionHandler.UNKNOWN.
                        theData =  _PolicyDetailsColumns[i].getColClass().getConstructor(sarg).
                            newInstance(policy.getProperty(_PolicyDetailsColumns[i].getKeyName(),_PolicyDetailsColumns[i].getDefaultValue()));
                    }
                    catch (Exception x)
                    {
                        // Fallback when the column class cannot be built: the raw property text is
                        // stored. It is read without the column's default.
                        theData = new java.lang.String((String)policy.getProperty(_PolicyDetailsColumns[i].getKeyName()));
                    }
                    vect.addElement(theData);
                    revert.addElement(theData);
                }
                // Added straight to the data vector, which keeps the main model silent until the
                // runnable below.
                dataVector.addElement(vect);
                // After both rows are added, the edit cell is linked to the version cell of the
                // same row (next statement). This lets the edit button check whether that version
                // can be edited.
                _revertToSavedValues.addRow(revert);
                ((UpdatedWorkflowDefinitions)vect.elementAt(_policyDetailsTableModel.getEditIndex())).
                    setVersionHandler((VersionHandler)vect.elementAt(_policyDetailsTableModel.getVersionIndex()));
            }

            // Notify the table on the event thread once all rows have been added.

            java.lang.Runnable r = new java.lang.Runnable()
            {
                // Runs on the event thread, after this method has returned.
                public void run()
                {
                    _policyDetailsTable.clearSelection();
                    // A single full-table change event makes the table re-read all rows and
                    // columns.
                    model.newDataAvailable(new javax.swing.event.TableModelEvent(model));
                }
            };
            // Posted rather than run directly because this method can be called from the worker
            // thread, as in _refresh.
            javax.swing.SwingUtilities.invokeLater(r);
        }
        return;
    }

    /**********************************************************************************
     * PURPOSE
     * -------
     * Delegates to the superclass.
     * USES      NONE
     */

    public void getData()
    {
        super.getData();

        return;
    }

    // Cleanup.

    public void cleanup()
    {
        Function f = null;

        // The superclass is cleaned up first; the panel and this handler's references are released
        // afterwards.
        super.cleanup();

        // The panel is cleaned and dropped at most once, because tPanel is nulled here.
        if (tPanel != null)
        {
            tPanel.cleanup();
            tPanel = null;
        }

        _thePool = null;
        _ws      = null;

        // The controller is null when completePanelConstruction never ran; in that case nothing
        // was registered with it.
        if (_controller != null)
        {
            _controller.removeActiveDocumentViewListener(_paletteTabbedPane);
            // Null checks match _initDocumentViewListeners, where _toolBar1 is registered only if
            // it exists.
            if (_toolBar1 != null)
                _controller.removeActiveDocumentViewListener(_toolBar1);
            if (_toolBar2 != null)
                _controller.removeActiveDocumentViewListener(_toolBar2);
            _controller.removeActiveDocumentViewListener(_statusBar);
            _controller.removeActiveDocumentViewListener(this);
            // Detaches the status bar from controller messages, matching _initMessageListeners.
            _controller.removeMessageListener(_statusBar);
        }

        // Toolbar message listeners are removed separately, because they were added to the
        // toolbars, not to the controller.
        if (_toolBar1 != null) _toolBar1.removeMessageListener(_statusBar);
        if (_toolBar2 != null) _toolBar2.removeMessageListener(_statusBar);
    }

    /**
     * Builds the diagram editing area into _workflowEditorPanel: the details toolbar, the desktop
     * pane, the palette, the toolbars and the status bar, and then registers the listeners. It
     * needs the components from afterPanelBuilt and must run before afterDataLoaded, which resizes
     * the palette created here.
     */
    public void completePanelConstruction
    (
        WorkflowEditorDialog theDialog
    )
    throws Exception
    {
        Function f = null;

        // Kept for status messages, dialog parenting and the document base in later calls.
        _theDialog = theDialog;

        // The details toolbar depends only on the permission flags, so it is built before the
        // controller is read.
        _createDetailsToolbar();

        // All documents, views and toolbars below share this controller.
        _controller = _theDialog.getDocumentController();
        // The desktop pane is tied to the controller, and _newDocument later registers it as each
        // frame's internal-frame listener.
        _mdiPane   = new IlvSDMDesktopPane(_controller);

        // Create the palette panel

        _palettePanel = new JPanel(new java.awt.BorderLayout());

		// Text title for the palette

        JPanel textPanel = new JPanel(new java.awt.BorderLayout());
        // Title colours come from the look and feel's active internal-frame title, so the palette
        // heading matches frame title bars.
        textPanel.setBackground( UIManager.getColor("InternalFrame.activeTitleBackground"));
        JLabel lab = new JLabel(_bundle.getString("KFWwf050"));
        lab.setForeground( UIManager.getColor("InternalFrame.activeTitleForeground"));
        lab.setFont(_tableFont);
        textPanel.add(lab,BorderLayout.CENTER);
        _palettePanel.add(textPanel,BorderLayout.NORTH);

        // The document base is passed only when the dialog runs as an applet; otherwise null.
        _paletteTabbedPane  = new WorkflowPalette(_controller, _theDialog.isApplet() ? _theDialog.getDocumentBase() : null, _theDialog);

		// Add the tabbed panel
		_palettePanel.add(_paletteTabbedPane,BorderLayout.CENTER);

        // Create the split pane

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                              _palettePanel,
                                              _mdiPane);

        // One-touch arrows let the user collapse the palette or the diagram side with a single
        // click.
        splitPane.setOneTouchExpandable(true);
        splitPane.setContinuousLayout(true);
        // The divider is made twice its default width.
        splitPane.setDividerSize(splitPane.getDividerSize()*2);
        // Whenever the divider is moved, the palette tabs are laid out again to fit the new width.
        splitPane.addPropertyChangeListener(new PropertyChangeListener()
                    {
                        public void propertyChange(PropertyChangeEvent evt)
                        {
                            // Only LAST_DIVIDER_LOCATION_PROPERTY triggers the relayout; other
                            // property changes are ignored.
                            if (evt.getPropertyName().equals(JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY))
                                _paletteTabbedPane.layoutTab();
                        }
                    }
        );


        // Must run before the toolbar panel is filled, because it creates _toolBar1 and _toolBar2.
        _initToolBars();

        // _toolBar1 is null without modify permission, so only the view toolbar is added then.
        JPanel toolBars = new JPanel(new java.awt.BorderLayout());
        if (_toolBar1 != null) toolBars.add(_toolBar1,BorderLayout.WEST);
        toolBars.add(_toolBar2,BorderLayout.EAST);

        // The status bar is tied to the controller and is the target of the message listeners
        // registered below.
        _statusBar  = new IlvSDMStatusBar(_controller);

        _workflowEditorPanel.add(toolBars, BorderLayout.NORTH);
        _workflowEditorPanel.add(splitPane,     BorderLayout.CENTER);
        _workflowEditorPanel.add(_statusBar,    BorderLayout.SOUTH);

        // Register the view and message listeners

        _initDocumentViewListeners();
        // Message listeners are added after the status bar exists, since it is their target.
        _initMessageListeners();

        // Fires an initial event with no document open, so every view listener registered just
        // above runs once. activeDocumentViewChanged finds no active document at this point and
        // returns without changes.
        _controller.fireActiveDocumentViewChanged(null);

        return;
    }

    /****************************************************************************
     * PURPOSE
     * -------
     * Initializes the version information panel.
     */
    private void _initVersionPanel()
    {
        // Set up the label listener so we can expand/collapse the version details.

        _versionShowHideLabel.addMouseListener(new WorkflowEditorPanelHandlerVersionToggle(this));

        // Now set up panel stuff

        Font lblFont = new Font(_bundle.getString("font0001"),Font.PLAIN,12);
        // Each version is reduced to a comparable int. The label of whichever of the three is
        // lower than another is shown in dark red.
        int wfeV = WorkflowEditorDialog.WFE_VERSION.getVersionVR();
        int cnpsV = WorkflowEditorDialog.CNPS_VERSION.getVersionVR();
        // A peer version equal to Integer.MAX_VALUE is treated as 0. Example: WFE 5, server
        // MAX_VALUE read as 0, CMS 4: WFE stays normal, the server label turns red because 0 < 5,
        // and CMS turns red because 4 < 5. The WFE value gets no such treatment.
        if (cnpsV == Integer.MAX_VALUE) cnpsV = 0;
        int cmsV = WorkflowEditorDialog.CMS_VERSION.getVersionVR();
        if (cmsV == Integer.MAX_VALUE) cmsV = 0;

        _WFEVersionLabel.setFont(lblFont);
        _WFEVersion.setFont(lblFont);
        _WFEVersion.setText(WorkflowEditorDialog.WFE_VERSION.toString());
        // The WFE label is marked when it is lower than either peer.
        if (wfeV < cnpsV || wfeV < cmsV)
            _WFEVersion.setForeground(java.awt.Color.red.darker());

        _CNPServerVersionLabel.setFont(lblFont);
        _CNPServerVersion.setFont(lblFont);
        _CNPServerVersion.setText(WorkflowEditorDialog.CNPS_VERSION.toString());
        // The server label is marked when it is lower than either peer.
        if (cnpsV < wfeV || cnpsV < cmsV)
            _CNPServerVersion.setForeground(java.awt.Color.red.darker());

        _CMSVersionLabel.setFont(lblFont);
        _CMSVersion.setFont(lblFont);
        _CMSVersion.setText(WorkflowEditorDialog.CMS_VERSION.toString());
        // The CMS label is marked when it is lower than either peer.
        if (cmsV < cnpsV || cmsV < wfeV)
            _CMSVersion.setForeground(java.awt.Color.red.darker());

        // Collapsed icon; _toggleVersionInfoState replaces it right below.
        _versionShowHideLabel.setIcon(new ImageIcon(ResImage.getImage("KFWwfb000_ICONKFWwfis002","FW")));
        // Measured while the details panel is still visible, so this is the full height.
        _versionExpandedDim = _versionInfoPanel.getPreferredSize();
        _versionDetailsPanel.setVisible(false);
        // The height is measured again with the details hidden; the width is kept from the
        // expanded size so the panel does not change width.
        _versionCollapsedDim = new Dimension(_versionExpandedDim.width,_versionInfoPanel.getPreferredSize().height);
        // _versionInfoShowing starts true, so this first toggle flips it to false and applies the
        // collapsed state. The panel therefore starts collapsed.
        _toggleVersionInfoState();
    }

    /**
     * Flips between showing and hiding the version details. Each state swaps the icon and tooltip
     * and applies the stored size as both preferred and minimum size, so layout cannot squeeze the
     * panel below the chosen height.
     */
    final void _toggleVersionInfoState()
    {
        _versionInfoShowing = !_versionInfoShowing;

        Dimension d;

        // The showing state uses the expanded size; the hidden state uses the collapsed size.
        if (_versionInfoShowing)
        {
            _versionShowHideLabel.setIcon(new ImageIcon(ResImage.getImage("KFWwfb000_ICONKFWwfis003","FW")));
            d = _versionExpandedDim;
            _versionShowHideLabel.setToolTipText(_bundle.getString("KFWwftt001"));
        }
        else
        {
            _versionShowHideLabel.setIcon(new ImageIcon(ResImage.getImage("KFWwfb000_ICONKFWwfis002","FW")));
            d = _versionCollapsedDim;
            _versionShowHideLabel.setToolTipText(_bundle.getString("KFWwftt002"));
        }

        // Visibility follows the new state before the sizes are applied.
        _versionDetailsPanel.setVisible(_versionInfoShowing);
        _versionInfoPanel.setPreferredSize(d);
        _versionInfoPanel.setMinimumSize(d);
    }

    /*********************************************************************************
     * PURPOSE:
     * --------
     * Sets the XMLConnector and utilitiesFactory to the specified view's engine.
     * USES NONE
     */
    private void _setViewFactory(IlvSDMView theView)
    {
        Function f = null;
        // Every view's engine gets its own XML connector bound to this handler.
        theView.getSDMEngine().setXMLConnector(new WorkflowXMLConnector(this));
        // Created on first use and then reused for all later views.
        if (_utilitiesFactory == null) _utilitiesFactory = new WorkflowEditorPanelHandlerUtilitiesFactory(this);
        theView.setUtilitiesFactory(_utilitiesFactory);
        return;
    }

    /*********************************************************************************
     * PURPOSE:
     * --------
     * Adds the document view listeners for each view that requires it.
     * USES     NONE
     */
    private void _initDocumentViewListeners()
    {
        // The palette follows the active view so it can act on that view.
        _controller.addActiveDocumentViewListener(_paletteTabbedPane);
        if (_toolBar1 != null) _controller.addActiveDocumentViewListener(_toolBar1);
        _controller.addActiveDocumentViewListener(_toolBar2);
        _controller.addActiveDocumentViewListener(_statusBar);
        // This handler is also registered, so activeDocumentViewChanged highlights the matching
        // table row when a frame is activated. cleanup removes each of these listeners again.
        _controller.addActiveDocumentViewListener(this);
    }

    /*********************************************************************************
     * PURPOSE:
     * --------
     * Adds the message listeners for each panel/component that requires it.
     * USES     NONE
     */
    private void _initMessageListeners()
    {
        // The status bar receives messages from the controller and from whichever toolbars exist.
        _controller.addMessageListener(_statusBar);
        if (_toolBar1 != null) _toolBar1.addMessageListener(_statusBar);
        _toolBar2.addMessageListener(_statusBar);
    }

    /*********************************************************************************
     * PURPOSE:
     * --------
     * Sets up the document toolbars.
     * USES     NONE
     */
    private void _initToolBars()
    {
        // Edit tools are created only for users who may modify policies; without this permission
        // _toolBar1 stays null.
        if (WorkflowEditorDialog.USER_CAN_MODIFY)
        {
            // Create the toolbar for the edit tools (only if the user can modify).

            _toolBar1 = new WorkflowEditorPanelHandlerEditToolBar(this,_controller);

            // Separator sizes are given in pixels as width by height.
            _toolBar1.addSeparator(new java.awt.Dimension(6,18));
            // The controller action is looked up by a name taken from the bundle, so the bundle
            // text must match an action name the controller knows.
            _toolBar1.addActionCommand(_controller.getAction(
                                            _bundle.getString("KFWwfb007_S_TEXT")));
            _toolBar1.addSeparator(new java.awt.Dimension(12,18));
            _toolBar1.createEditToolsButtons(false);
        }

        // Create the document toolbar for the SDM and view tools.

        _toolBar2 = new WorkflowEditorPanelHandlerViewToolBar(this,_controller);
        // The view toolbar exists for every user and holds the SDM and view tools.
        _toolBar2.createSDMToolsButtons(false);
        _toolBar2.createViewToolsButtons();

        return;
    }

    /*********************************************************************************
     * PURPOSE:
     * --------
     * Sets up the table toolbar
     * USES     NONE
     */
    private void _createDetailsToolbar()
    {
        // The details toolbar adapter; its component is placed in _policyDetailsToolbarPanel at
        // the end.
        ToolBarAdapter tb = new ToolBarAdapter();
        ResourceGroup  rg = null;

        // Start and stop buttons exist only with start permission.
        if (WorkflowEditorDialog.USER_CAN_START)
        {
            // toolbar icon for Start

            _startAction = new ActionAdapter(this,DETAILS_TOOLBAR_START_POLICY);
            rg = new ResourceGroup("KFWwfb004");
            _startAction.setResourceGroup(rg);
            // Start and stop begin disabled; valueChanged enables them once at least one row is
            // selected.
            _startAction.setEnabled(false);
            tb.addAction(_startAction);

            // toolbar icon for Stop

            _stopAction = new ActionAdapter(this,DETAILS_TOOLBAR_STOP_POLICY);
            rg = new ResourceGroup("KFWwfb005");
            _stopAction.setResourceGroup(rg);
            _stopAction.setEnabled(false);
            tb.addAction(_stopAction);
            tb.addSeparator();
        }

        // New, Copy and Delete exist only with modify permission.
        if (WorkflowEditorDialog.USER_CAN_MODIFY)
        {
            // Mouse listener shared by the New and Copy buttons

            WorkflowEditorPanelHandlerModifierRecorder dtbl = new WorkflowEditorPanelHandlerModifierRecorder(this);

            // toolbar icon for New

            _newAction = new ActionAdapter(this,DETAILS_TOOLBAR_NEW_POLICY);
            rg = new ResourceGroup("KFWwfb001");
            _newAction.setResourceGroup(rg);
            // Inside this branch the flag is true, so New starts enabled: it needs no selected
            // row.
            _newAction.setEnabled(WorkflowEditorDialog.USER_CAN_MODIFY);
            tb.addAction(_newAction);
            // The same recorder listens to the New and Copy buttons; it is given this handler.
            _newAction.getComponent().addMouseListener(dtbl);

            // toolbar icon for Copy

            _copyAction = new ActionAdapter(this,DETAILS_TOOLBAR_COPY_POLICY);
            rg = new ResourceGroup("KFWwfb002");
            _copyAction.setResourceGroup(rg);
            // Copy starts disabled; valueChanged enables it only when exactly one row is selected.
            _copyAction.setEnabled(false);
            tb.addAction(_copyAction);
            _copyAction.getComponent().addMouseListener(dtbl);

            // toolbar icon for Delete

            _deleteAction = new ActionAdapter(this,DETAILS_TOOLBAR_DELETE_POLICY);
            rg = new ResourceGroup("KFWwfb003");
            _deleteAction.setResourceGroup(rg);
            // Delete starts disabled until at least one row is selected.
            _deleteAction.setEnabled(false);
            tb.addAction(_deleteAction);
            tb.addSeparator();
        }

        // Refresh is created for every user and stays enabled.
        _refreshAction = new ActionAdapter(this,DETAILS_TOOLBAR_REFRESH_LIST);
        rg     = new ResourceGroup("KFWwfb006");
        _refreshAction.setResourceGroup(rg);

        tb.addAction(_refreshAction);


        // The adapter's layout component is what actually shows the buttons.
        _policyDetailsToolbarPanel.add((Component)tb.getLayoutComponent());
        // An etched border frames the toolbar panel.
        _policyDetailsToolbarPanel.setBorder(new javax.swing.border.EtchedBorder());

        // Keep the toolbar panel from shrinking below its preferred size

        _policyDetailsToolbarPanel.setMinimumSize(_policyDetailsToolbarPanel.getPreferredSize());

    }

    /*********************************************************************************
     * PURPOSE:
     * --------
     * Returns the appropriate engine object for the active grapher view.
     * USES NONE
     */
    private IlvSDMEngine _getEngine()
    {
        // Returns the engine of whichever view the controller currently reports as active, or
        // whatever the controller gives when no view is active. _openWFEForPolicy relies on the
        // newly created frame already being active.
        return _controller.getActiveDocumentViewEngine();
    }

    /*********************************************************************************
     * PURPOSE:
     * --------
     * Updates any workflow documents to match a change in the corresponding policy name.
     * USES NONE
     */
    private void _updateWFETitle
    (
        java.lang.String oldName,
        java.lang.String newName
    )
    {
        IlvSDMDocument doc;
        Function f = null;

        // Every frame is scanned. Several frames may share the old name, and each one is renamed.
        JInternalFrame frames[] = _mdiPane.getAllFrames();

        for (int i = 0; i < frames.length; i++)
        {
            // Frames on this desktop are assumed to be IlvSDMInternalFrame; another frame type
            // would throw ClassCastException.
            doc = ((IlvSDMInternalFrame)frames[i]).getDocumentView().getDocument();
            // The document filename holds the policy name, so it is compared with the name before
            // the change.
            if (oldName.equals(doc.getFilename()))
            {
                // After the filename, the policy model inside the undo wrapper is told the new
                // name too, so the diagram and the table agree.
                doc.setFilename(newName);
                ((WorkflowPolicyModel)(((IlvSDMUndoManager.UndoSDMModel)doc.getEngine().getModel()).getFilteredModel())).changePolicyName(newName);

                // Restore and select the renamed frame
                try
                {
                    // De-iconifies and selects the renamed frame. A vetoed change only skips that
                    // frame's restore; the rename stays.
                    frames[i].setIcon(false);
                    frames[i].setSelected(true);
                }
                catch (Exception x) { };
            }
        }

        return;
    }

    /*********************************************************************************
     * PURPOSE:
     * --------
     * Closes all views for the specified policy. If promptIfChanged is set and a view
     * has unsaved changes, false is returned without closing it.
     * USES NONE
     */
    public boolean closeViewsForPolicy
    (
        java.lang.String policyName,
        boolean promptIfChanged
    )
    {
        WorkflowDocument doc;
        Function f = null;

        // Stays true when no frame matches or every matching frame closes.
        boolean OK = true;

        JInternalFrame frames[] = _mdiPane.getAllFrames();

        for (int i = 0; i < frames.length; i++)
        {
            // Each frame's document is assumed to be a WorkflowDocument.
            doc = (WorkflowDocument)((IlvSDMInternalFrame)frames[i]).getDocumentView().getDocument();
            if (policyName.equals(doc.getFilename()))
            {
                // With prompting requested, the first changed matching frame stops the loop and
                // false is returned. Frames closed earlier in the loop stay closed.
                if (promptIfChanged && doc.isDocumentChanged())
                {
                    OK = false;
                    break;
                }

                try
                {
                    // The flag marks the close as automatic while the frame closes. The finally
                    // block clears it even when the close throws, and a throw makes the result
                    // false.
                    doc.setAutoCloseInProgress(true);
                    ((IlvSDMInternalFrame)frames[i]).setClosed2(true);
                }
                catch (Exception evt)
                { OK = false; }
                finally { doc.setAutoCloseInProgress(false); }
            }
        }

        return OK;
    }

    /*********************************************************************************
     * PURPOSE:
     * --------
     * Saves the changes to any open view corresponding to the specified policy name.
     * USES NONE
     */

    public boolean _saveWorkflowForPolicy(java.lang.String policyName)
    {
        IlvSDMDocument doc;
        Function f = null;

        // True when no frame matches, when the matching document had no changes, or when the save
        // cleared the changed state.
        boolean OK = true;

        JInternalFrame frames[] = _mdiPane.getAllFrames();

        for (int i = 0; i < frames.length; i++)
        {
            doc = ((IlvSDMInternalFrame)frames[i]).getDocumentView().getDocument();
            // Only the first frame whose filename matches is considered; the loop stops there.
            if (policyName.equals(doc.getFilename()))
            {
                if (doc.isDocumentChanged())
                {
                    doc.saveXML();
                    // If the document still reports changes after saveXML, the save is counted as
                    // failed.
                    if (doc.isDocumentChanged())
                        OK = false;
                }
                break;
            }
        }
        return OK;
    }

    /*********************************************************************************
     * PURPOSE:
     * --------
     * If a view for the specified policy definition isn't open, open one. Otherwise,
     * just activate the corresponding existing document.
     * USES NONE
     */
    final void _openWFEForPolicy
    (
        final UpdatedWorkflowDefinitions policyDef,
        final boolean newPolicy,
        final int rowHint
    )
    {
        Function f = null;

        // Unless Alt is held, shrink the table to two rows
        if ((_eventModifiers & java.awt.event.InputEvent.ALT_MASK) == 0)
        {
            // invokeAndWait throws an Error when called on the event thread, so this method must
            // run on a worker thread, as it does when started from the edit-button handler.
            try
            {
                javax.swing.SwingUtilities.invokeAndWait(new Runnable()
                                                        {
                                                            public void run()
                                                            {
                                                                // Shrinks the table to two visible rows, leaving
                                                                // more room for the diagram.
                                                                _setSplitPaneDividerLocation(false);
                                                            };
                                                        });
            }
            catch(Exception x) { };
        }

        // The policy name identifies the frame: a document's filename equals the name of the
        // policy it shows.
        final java.lang.String policyName = policyDef.getPolicyName();

        // Despite its name, this runnable reports progress: it puts the current time, a message
        // and the policy name into the wait label, and a matching message into the status line.
        java.lang.Runnable reportError = new java.lang.Runnable()
        {
            public void run()
            {
                WorkflowEditorDialog.waitLabel.setText(
                    java.text.DateFormat.getTimeInstance().format(new java.util.Date()) +
                    _bundle.getString("KFWwfmsg009") + policyName + ">");
                // pack resizes the wait dialog to fit the new label text.
                WorkflowEditorDialog.plsWaitDialog.pack();
                _theDialog.setStatus(_bundle.getString("KFWwfmsg00a")+policyName+">");
            }
        };

        javax.swing.SwingUtilities.invokeLater(reportError);

        // Searches the open frames first, so each policy is shown in at most one frame opened
        // here.
        JInternalFrame frames[] = _mdiPane.getAllFrames();

        for (int i = 0; i < frames.length; i++)
        {
            java.lang.String fn = ((IlvSDMInternalFrame)frames[i]).getDocumentView().getDocument().getFilename();

            if (policyName.equals(fn))
            {
                // Copied to a final local so the runnable below can use it.
                final int finalFrameIndex = i;

                java.lang.Runnable makeThisViewCurrent = new java.lang.Runnable()
                {
                    public void run()
                    {
                        // When Alt is not held and the frame's view is already the active one, the
                        // row is re-highlighted by calling activeDocumentViewChanged directly
                        // instead of waiting for a controller event.
                        if ((_eventModifiers & java.awt.event.InputEvent.ALT_MASK) == 0
                                && _controller.getActiveDocumentView() == ((IlvSDMInternalFrame)frames[finalFrameIndex]).getDocumentView()
                                )
                            activeDocumentViewChanged(null);

                        try
                        {
                            // Restores the frame if iconified and selects it; a veto only leaves
                            // it as it was.
                            frames[finalFrameIndex].setIcon(false);
                            frames[finalFrameIndex].setSelected(true);
                        }
                        catch (Exception x) { };

                        _theDialog.setStatus(_bundle.getString("KFWwfmsg00c"));
                    }
                };

                javax.swing.SwingUtilities.invokeLater(makeThisViewCurrent);
                // An existing frame was found, so no new document is created.
                return;
            }
        }

        // Queues the new frame's setup on the event thread; the runnable below is queued after it.
        _newDocument(policyName);

        try
        {
            java.lang.Runnable addIt = new java.lang.Runnable()
            {
                public void run()
                {
                    try
                    {
                        // Installs a new WorkflowPolicyModel for the definition, wrapped in an
                        // undo model that uses the active document's undo manager. The row hint
                        // helps the model find its table row quickly.
                        _getEngine().setModel
                        (new IlvSDMUndoManager.UndoSDMModel(new WorkflowPolicyModel(policyDef,WorkflowEditorPanelHandler.this,newPolicy,rowHint),
                                            _controller.getActiveDocument().getUndoManager())
                        );

                        ((WorkflowPolicyModel)((IlvSDMUndoManager.UndoSDMModel)_getEngine().getModel()).getFilteredModel()).setUndoModel((IlvSDMUndoManager.UndoSDMModel)_getEngine().getModel());
                        // After the model is set, the model gives its undo wrapper a back
                        // reference (the statement above), and then the nodes are laid out.
                        _getEngine().performNodeLayout();
                        _getEngine().getGrapher().addManagerContentChangedListener(WorkflowEditorPanelHandler.this);
                        _getEngine().getModel().addSDMModelListener(_controller.getActiveDocument());
                        // The document listens to both model and property changes. The next
                        // statement lets a new policy close unvalidated only when its definition
                        // already has entries; existing policies may close unvalidated.
                        _getEngine().getModel().addSDMPropertyChangeListener(_controller.getActiveDocument());
                        ((WorkflowDocument)_controller.getActiveDocument()).setOKToCloseUnvalidated((newPolicy) ? policyDef.size() > 0 : true);

                        // A model that reports itself not OK is still shown, but the status line
                        // warns about that policy.
                        boolean modelOK = ((WorkflowPolicyModel)((IlvSDMUndoManager.UndoSDMModel)_getEngine().getModel()).getFilteredModel()).isModelOK();
                        if (modelOK)
                            _theDialog.setStatus(_bundle.getString("KFWwfmsg00c"));
                        else _theDialog.setStatus(_bundle.getString("KFWwfmsg00d")+policyName+">");
                    }
                    catch (Exception x)
                    {
                        // Any failure while building the model closes the new frame and shows the
                        // exception text in the status line.
                        _controller.getActiveDocumentView().getFrame().setClosed(true);
                        final java.lang.String text =  _bundle.getString("KFWwfmsg00e")+policyName+">: "+x.toString();
                        _theDialog.setStatus(text);
                    }
                }
            };
            // The event queue runs posted runnables in order, so _newDocument's runnable has
            // already selected the new frame when this one reads _getEngine() and
            // getActiveDocument(). invokeAndWait also makes this method return only after the
            // model is in place.
            javax.swing.SwingUtilities.invokeAndWait(addIt);
        }
        catch (Exception x)
        {
            // Reached when invokeAndWait itself fails, for example when it is interrupted; the
            // message is posted to the status line.
            final java.lang.String text = _bundle.getString("KFWwfmsg00f")+x.toString();
            java.lang.Runnable set = new java.lang.Runnable()
            {
                public void run()
                {
                    _theDialog.setStatus(text);
                }
            };
            javax.swing.SwingUtilities.invokeLater(set);
        };

        return;
    }

    /*********************************************************************************
     * PURPOSE:
     * --------
     * Get a new grapher view and set up as appropriate, then make the document the
     * active one.
     * See also _makeNewGrapherView().
     * USES NONE
     */
    private void _newDocument
    (
        final java.lang.String policyName
    )
    {
        // Creates the document and view, with this handler's factory, connector and listeners
        // already attached.
        IlvSDMGrapherView gView         = _makeNewGrapherView();
        // The cast holds because _makeNewGrapherView always creates a WorkflowDocument.
        final WorkflowDocument newDoc   = (WorkflowDocument)gView.getDocument();
        final JInternalFrame  iFrame    = (JInternalFrame)gView.getFrame();

        // The desktop pane tracks the frame's internal-frame events.
        iFrame.addInternalFrameListener(_mdiPane);
        // The frame joins the desktop now; it is shown only later, on the event thread.
        _mdiPane.add(iFrame);

        java.lang.Runnable r = new java.lang.Runnable()
        {
            public void run()
            {
                // The filename is set to the policy name, the key every lookup by name in this
                // class compares against.
                newDoc.setFilename(policyName);

                try
                {
                    // Selecting makes the new document the controller's active one, which
                    // _openWFEForPolicy relies on. A veto of selection or maximizing is ignored.
                    iFrame.setSelected(true);
                    iFrame.setMaximum(true);
                }
                catch (Exception x) {};
                iFrame.setVisible(true);
                iFrame.toFront();
            }
        };

        // Posted rather than run directly, so the frame is configured on the event thread in queue
        // order.
        javax.swing.SwingUtilities.invokeLater(r);

        return;
    }

    /*********************************************************************************
     * PURPOSE:
     * --------
     * Make a new grapher view, and returns it. If we're an applet, the appropriate
     * document base (for palette) is set here.
     * See also _newDocument(), which calls this routine.
     * USES NONE
     */
    private IlvSDMGrapherView _makeNewGrapherView()
    {
        // Create the document and its grapher view

        WorkflowDocument newDoc   = new WorkflowDocument(_controller, _theDialog.isApplet() ? _theDialog.getDocumentBase() : null);
        // Opaque move drags the real nodes rather than an outline.
        newDoc.getEngine().setOpaqueMove(true);
        // Read-only users get a non-editable document.
        newDoc.setEditable(WorkflowEditorDialog.USER_CAN_MODIFY);
        IlvSDMGrapherView gView         = new IlvSDMGrapherView(newDoc,
                                                    new IlvSDMInternalFrame());
        IlvSDMView v = gView.getView();
        // Installs the shared utilities factory and a fresh XML connector on the view's engine.
        _setViewFactory(v);
        // Drops from the palette are accepted only with modify permission.
        v.setDropEnabled(WorkflowEditorDialog.USER_CAN_MODIFY);
        // Existing links cannot be reattached to other nodes.
        v.setLinkReconnectionEnabled(false);
        // This handler hears interactor changes; the next statement adds a listener that acts when
        // a frame closes.
        v.addInteractorListener(this);
        ((JInternalFrame)gView.getFrame()).addInternalFrameListener(new WorkflowEditorPanelHandlerLastFrameClosed(this));

        // Returned to _newDocument, which adds the frame to the desktop.
        return gView;
    }


    /*********************************************************************************
     * PURPOSE:
     * --------
     *  Adds the frame to the MDI pane.
     * USES     NONE
     */
    public void addiFrameToDesktop
    (
        JInternalFrame iFrame
    )
    {
        // Adds a frame created elsewhere, with the same desktop-pane listener that _newDocument
        // uses.
        _mdiPane.add(iFrame);
        iFrame.addInternalFrameListener(_mdiPane);
        return;
    }

    /***********************************************************************************
     * PURPOSE:
     *  Set the position of the pane divider between the LHS table and the RHS workflow
     * edit panel so either all rows or two rows are visible.
     * USES     NONE
     */
     final void _setSplitPaneDividerLocation
     (
         boolean full
     )
     {
        // getLocationOnScreen throws IllegalComponentStateException unless the component is
        // showing, which is why the first call waits for afterDialogVisible. A is the table's
        // screen y, and B is its y inside the viewport (negative when scrolled), so A-B is the
        // viewport's screen top. C is the height of the rows to show: all rows, or two.
        int A = (int)_policyDetailsTable.getLocationOnScreen().getY();
        int B = _policyDetailsTable.getY();
        int C = (full) ?      _policyDetailsTable.getRowHeight() * _policyDetailsTable.getRowCount() :
                              _policyDetailsTable.getRowHeight() * 2;
        int D = (int)_mainSplitPane.getLocationOnScreen().getY();
        int E = _mainSplitPane.getDividerSize();

        // The location is the viewport top relative to the split pane, plus the rows, plus one
        // divider width. Example: A=200, B=0, 10 rows of 16 pixels (C=160), D=120, E=8 gives
        // 200-0+160-120+8 = 248.
        _mainSplitPane.setDividerLocation(A-B+C-D+E);
     }

    /*****************************************************************************************
     * PURPOSE: Return true if any documents have been changed.
     * USES     NONE
     */
    public boolean areDocumentsChanged()
    {
        boolean retVal = false;

        // The table model is the PolicyDetailsTableModel installed in afterPanelBuilt.
        PolicyDetailsTableModel model = (PolicyDetailsTableModel)_policyDetailsTable.getModel();
        int undoIndex = model.getUndoIndex();

        for (int i = 0; i < model.getRowCount(); i++)
        {
            wfmBitSet undoData = (wfmBitSet)model.getValueAt(i,undoIndex);

            // A row counts as changed when its bit set has a non-zero length (some column bit is
            // on) or when it is a new policy that was never saved.
            if (undoData.length() > 0 || undoData.isNewPolicy())
            {
                retVal = true;
                break;
            }
        }
        // Diagrams are checked only when no table row has changes.
        if (retVal == false)
            retVal = _controller.areDocumentsChanged();

        return retVal;
    }

    /*****************************************************************************************
     * PURPOSE: Save all policies for which any potential changes have been made. Also save
     *          any changes in associated views. Prompt the user before saving anything if
     *          the flag is set.
     * USES     NONE
     */
    public boolean saveAllChanges
    (
        final boolean closeViews,
        final boolean promptUser
    )
    {
        Function f = null;

        // The result is true when something is left unsaved or failed to save.
        boolean stillHasChanges = true;

        // Posted to the event thread; the wait dialog appears while this thread carries on saving.
        showPleaseWaitDialog(_bundle.getString("KFWwfdt00g"),_bundle.getString("KFWwfmsg00g"));

        // Save any document changes.

        saveAllDocuments(_controller.getAllDocuments(),closeViews);

        // If any diagram still has changes after the save attempt, the table rows are not saved,
        // and true is returned.
        stillHasChanges = _controller.areDocumentsChanged();

        if (!stillHasChanges)
        {
            // Now save the policy changes made in the details table

            java.lang.Runnable beginSave = new java.lang.Runnable()
            {
                // Switches the wait text to the policy-saving message once the diagram saves are
                // done.
                public void run()
                {
                    setCursorBusy(true);
                    WorkflowEditorDialog.waitLabel.setText(java.text.DateFormat.getTimeInstance().format(new java.util.Date())
                        + _bundle.getString("KFWwfmsg00h"));
                    WorkflowEditorDialog.plsWaitDialog.pack();
                    WorkflowEditorDialog.plsWaitDialog.toFront();
                }
            };
            javax.swing.SwingUtilities.invokeLater(beginSave);

            // _savePolicyChanges returns true when an error occurred, so an error also leaves this
            // result true. _refresh reloads the table only on false.
            stillHasChanges = _savePolicyChanges(promptUser,-1);
        }

        // Posted after the earlier runnables, so the wait dialog closes after their updates.
        dismissPleaseWaitDialog();
        return stillHasChanges;
    }

    /**********************************************************************************
     * PURPOSE:  Save all documents in the specified array, and optionally close any views
     *           that were successfully saved.
     * USES NONE
     */
    public void saveAllDocuments
    (
        IlvSDMDocument docs [],
        boolean       closeViews
    )
    {
        // Documents are visited from last to first.
        for (int i = docs.length-1; i >= 0; i--)
        {
            IlvSDMDocument doc = docs[i];
            // Saves only changed documents.
            if (doc.isDocumentChanged())
                doc.saveXML();
            // Views are closed only for documents no longer changed. A document whose save left
            // changes keeps its views open.
            if (closeViews && !doc.isDocumentChanged())
            {
                Enumeration enumeration = doc.getDocumentViews().elements();
                while (enumeration.hasMoreElements())
                {
                    IlvSDMDocumentViewInterface docView = (IlvSDMDocumentViewInterface)enumeration.nextElement();
                    // Every view of the saved document is closed.
                    docView.getFrame().setClosed(true);
                }
            }
        }
        return;
    }

    /***********************************************************************************
     * PURPOSE:
     *  Saves the changed policies of the details table, or a single specified row.
     *  Returns true if errors were encountered, otherwise false.
     * USES     NONE
     */
    private boolean _savePolicyChanges
    (
        boolean promptUser,
        int     onlyOneRow
    )
    {
      int i, bit;
        Function f = null;

        // Any edit in progress is stopped first, so the value in the editor is committed and the
        // row bits are up to date before they are read.
        _stopTableEditing();

        // The index getters give the model column of each field; bit numbers in wfmBitSet use the
        // same indices.
        PolicyDetailsTableModel dm = (PolicyDetailsTableModel)_policyDetailsTable.getModel();
        int undoIndex = dm.getUndoIndex();
        int editIndex = dm.getEditIndex();
        int nameIndex = dm.getNameIndex();
        int distIndex = dm.getDistIndex();
        int autoStartIndex = dm.getAutoIndex();
        int saveIndex = dm.getSaveIndex();
        int corrIndex = dm.getCorrIndex();
        int lmtIndex  = dm.getLimitIndex();
        int srvIndex = dm.getRestartIndex();
        int txtIndex  = dm.getDescIndex();
        int dateIndex = dm.getDateIndex();
        int verIndex  = dm.getVersionIndex();

        boolean errorFound = false;

        int optionResult;
        boolean saveAll = false;
        java.lang.String text = "";

        // A non-negative row selects single-row mode; -1 processes every row.
        boolean singleRow = (onlyOneRow > -1);
        int startRow = (singleRow) ? onlyOneRow : 0;
        // Single-row mode offers no "Yes to All".
        java.lang.String[] validOptions = (singleRow) ? _SavePolicyOptions2 : _SavePolicyOptions1;

        for (i = startRow; i < dm.getRowCount(); i++)
        {
            // In single-row mode the loop starts at that row and stops on the next one. Example:
            // row 3 is processed and the loop breaks at i=4.
            if (singleRow && i != onlyOneRow)
                break;

            // Reset "is changed" flag as appropriate. All new policies are listed as changed
            // so that new properties can be generated.

            wfmBitSet undoData = (wfmBitSet)dm.getValueAt(i,undoIndex);

            // A new policy first gets its distribution bit set on its own bit set when a non-empty
            // list was chosen. The remaining forced bits go on a copy, so the row's stored bits
            // change only if the save succeeds. For an existing policy, an edited workflow also
            // forces the version bit (the following else branch).
            if (undoData.isNewPolicy())
            {
                if (!undoData.get(distIndex))
                {
                    PolicyDistributor pd = (PolicyDistributor)dm.getValueAt(i,distIndex);
                    if (pd.getDistList() != null && !pd.getDistList().isEmpty())
                        undoData.set(distIndex);
                }

                undoData = new wfmBitSet(undoData);
                undoData.set(editIndex);
                undoData.set(nameIndex);
                undoData.set(autoStartIndex);
                undoData.set(saveIndex);
                undoData.set(corrIndex);
                undoData.set(lmtIndex);
                undoData.set(srvIndex);
                undoData.set(txtIndex);
                undoData.set(verIndex);
            }
            else if (undoData.get(editIndex))
                undoData.set(verIndex);

            // Without prompting, or after an earlier "Yes to All", the row is saved with no
            // dialog. Otherwise the dialog's index decides: 0 saves; 1 saves and sets saveAll in
            // multi-row mode; any other index, including -1 for a closed dialog, skips the row.
            if (undoData.length() > 0)
            {
                // Save without asking if not prompting or after "Yes to All"
                if (!promptUser || saveAll || (optionResult = JOptionPane.showOptionDialog
                (                                WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                                                 _bundle.getString("KFWwf063") + undoData.getPolicyName(),
                                                 _bundle.getString("KFWwfdt00a"),
                                                 JOptionPane.YES_NO_CANCEL_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE,
                                                 null,
                                                 validOptions,
                                                 validOptions[0]
                )) == OPTIONDIALOG_YES
                    || (saveAll = (!singleRow && optionResult == OPTIONDIALOG_YESTOALL)))
                {
                    // Status updates go through the event thread
                    final java.lang.String policyName = undoData.getPolicyName();
                    // Posts the "saving" status with this row's policy name.
                    java.lang.Runnable setStatus = new java.lang.Runnable()
                    {
                        public void run()
                        {
                            _theDialog.setStatus(_bundle.getString("KFWwfmsg00i")+policyName+">");
                        }
                    };
                    javax.swing.SwingUtilities.invokeLater(setStatus);

                    // Collect the changed fields of this row
                    boolean rowErrorFound = false;
                    Object tblValue;
                    java.lang.String errorMsg = "";
                    // Collects only the changed fields of this row, keyed by each column's
                    // keyword.
                    PropertySet ppl = new PropertySet();
                    java.lang.String theCompError;

                    // Bit numbers are column indices into _PolicyDetailsColumns.
                    for (bit = 0; bit < undoData.length(); bit++)
                    {
                        if (undoData.get(bit))
                        {
                            ColumnDescription currCol = _PolicyDetailsColumns[bit];
                            tblValue = dm.getValueAt(i,bit);

                            // Plain strings, such as the description, are stored as they are.
                            if (tblValue instanceof java.lang.String)
                            {
                                ppl.putProperty(currCol.getKeyName(),(java.lang.String)tblValue);
                            }
                            else
                            {
                                try
                                {
                                    // Non-string cells must implement ObjectToPropertyInterface.
                                    // ObjToProp returning true resets the cell's own saved state;
                                    // false adds a message naming the column heading.
                                    ObjectToPropertyInterface otpi = (ObjectToPropertyInterface)tblValue;
                                    if (otpi.ObjToProp(ppl,currCol.getKeyName()))
                                        otpi.ResetAfterSave();
                                    else
                                    {
                                        // No way to know what the error is...
                                        theCompError = _bundle.getString("KFWwfmsg023");
                                        java.lang.String [] messageArguments =  { currCol.toString() };

                                        // Messages for several failing columns of one row are
                                        // joined into one text.
                                        errorMsg = errorMsg + MessageFormat.format(theCompError,messageArguments);
                                        rowErrorFound = true;
                                        errorFound    = true;
                                    }
                                }
                                catch (ClassCastException c)
                                {
                                    // A cell whose class cannot write itself replaces any earlier
                                    // message with one naming the policy and the class.
                                    errorMsg = MessageFormat.format(
                                        _bundle.getString("KFWwfmsg024"),
                                        new java.lang.String[]
                                                {
                                                undoData.getPolicyName(),
                                                tblValue.getClass().getName()
                                                }
                                    );
                                    rowErrorFound = true;
                                    errorFound    = true;
                                }
                            }
                         }
                    }

                    // The date column is written for every saved row, changed or not, and only
                    // when no column failed.
                    if (!rowErrorFound)
                    {
                        tblValue = dm.getValueAt(i,dateIndex);
                        ObjectToPropertyInterface otp = (ObjectToPropertyInterface)tblValue;
                        otp.ObjToProp(ppl,_PolicyDetailsColumns[dateIndex].getKeyName());

                        java.lang.String commandCode;

                        // An existing policy also gets the undo column's keyword set to the name
                        // kept in its bit set and is sent with one command code; a new policy is
                        // sent with the other.
                        if (!undoData.isNewPolicy())
                        {
                            ppl.putProperty(_PolicyDetailsColumns[undoIndex].getKeyName(),undoData.getPolicyName());
                            commandCode = "16909";
                        }
                        else
                        {
                            commandCode = "16910";
                        }

                        PropertySet psl = new PropertySet();
                        // The row's property set is nested inside a one-entry outer set, which is
                        // the request payload.
                        psl.putProperty("16916",ppl);
                        try
                        {
                            // Any failure of the request counts as an error for this row and is
                            // reported below.
                            WorkflowEditor.makeRequest("POLICY",1,commandCode,psl);
                        }
                        catch (Exception x)
                        {
                            java.lang.String [] messageArguments = { undoData.getPolicyName(), x.toString() };

                            errorMsg = MessageFormat.format(_bundle.getString("KFWwfmsg025"),messageArguments);
                            rowErrorFound = true;
                            errorFound    = true;
                        }
                    }

                    // On error the bits stay set, so the row still counts as changed and can be
                    // saved again.
                    if (rowErrorFound)
                    {
                        final java.lang.String rowText = errorMsg;
                        java.lang.Runnable setNewStatus = new java.lang.Runnable()
                        {
                            public void run()
                            {
                                _theDialog.setStatus(rowText);
                            }
                        };

                        javax.swing.SwingUtilities.invokeLater(setNewStatus);

                        // The message dialog is modal, so the loop waits for the user before the
                        // next row.
                        JOptionPane.showMessageDialog
                        (
                            WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                            errorMsg,
                            _bundle.getString("KFWwfdt00h")+undoData.getPolicyName()+">",
                            JOptionPane.ERROR_MESSAGE
                        );
                     }
                     else   // Everything is fine
                     {
                        for (bit = 0; bit < undoData.length(); bit++)
                        {
                            if (undoData.get(bit))
                            {
                                // The edit cell is replaced by a fresh definition holding only the
                                // name and the row's version handler.
                                if (bit == editIndex)
                                {
                                    dm.setValueAt
                                    (
                                        new UpdatedWorkflowDefinitions
                                            (undoData.getPolicyName(),
                                             (VersionHandler)dm.getValueAt(i,verIndex)
                                            ),
                                        i,bit
                                    );
                                }
                                // The saved model now holds the current value object, so both
                                // models share that cell again.
                                _revertToSavedValues.setValueAt(dm.getValueAt(i,bit),i,bit);
                                undoData.clear(bit);
                            }
                        }
                        // A new policy is marked saved; later saves of this row send it as an
                        // existing policy.
                        if (undoData.isNewPolicy())
                            undoData.policySaved();

                        // For a new policy this stores the copy with all bits cleared and the
                        // saved mark set.
                        dm.setValueAt(undoData,i,undoIndex);

                        java.lang.Runnable setStatDone = new java.lang.Runnable()
                        {
                             public void run()
                            {
                                _theDialog.setStatus(_bundle.getString("KFWwfmsg00c"));
                            }
                        };
                        javax.swing.SwingUtilities.invokeLater(setStatDone);

                    }
                }
            }
        }

        // True means at least one row failed; rows the user declined are not errors.
        return errorFound;
    }

    /******************************************************************************************
     * PURPOSE: Gets the list of nodes for a policy
     * USES    NONE
     */
     private Array _getPolicyDistribution
     (
        java.lang.String policyName,
        java.lang.String commandId
    )
    {
        Function f = null;

        Array retArray = null;
        PropertySet ppl = null;

        // The request carries only the policy name.
        ppl = new PropertySet(1);
        ppl.putProperty(POLICY_PCYNAME,policyName);

        try
        {
            // Type 0 requests are cast to Array; a non-Array reply would throw ClassCastException,
            // which the catch below also wraps.
            retArray = (Array)WorkflowEditor.makeRequest("POLICY",
                                                         0,
                                                         commandId,
                                                         ppl);
        }
        catch (Exception x)
        {
            java.lang.String message = "Error: can't retrieve policy distribution for <"+policyName+"> : "+x.toString();
            // This method declares no checked exception, so FailedOperationException is unchecked
            // here. _startStopPolicy does not catch it.
            throw new FailedOperationException(message);
        }

        return retArray;
    }

    /******************************************************************************************
     * PURPOSE: Prompts for a policy distribution; "policyName" should be the policy name,
     *          "policy" should be the currently assigned distribution array (or null to
     *          load it). Returns the list if successful, otherwise null. See also
     *          WorkflowEditorPolicyDistributionDialog.
     * USES     NONE
     */
     private Array _promptForPolicyDistribution
     (
         java.lang.String         policyName,
         Array              policy,
         PolicyDistributor  theDistributor,
         char               pcyCorr,
         boolean            isNewPolicy
     )
    {
        Function f = null;
        // Stays null when the dialog is cancelled.
        Array result = null;

        Array assignedNodes;

        // A list already held by the row's distributor is used as it is.
        if (policy != null)
            assignedNodes = policy;
        else
        {
            // Otherwise a saved policy's list is fetched from the server and a new policy starts
            // empty. The list is stored on the distributor passed in, which is the saved baseline
            // from editingStopped, so later comparisons use it.
            if (!isNewPolicy)
                assignedNodes = _getPolicyDistribution(policyName,"16905");
            else assignedNodes = new Array();

            theDistributor.setDistList(assignedNodes);
        }

        // Set up the PanelDataPool and launch the distribution dialog window

        PBasedPanelDataPool pdp = new PBasedPanelDataPool();

        // These pool entries must be in place before setMSLlists, which reads the correlation mode
        // and assigned nodes.
        pdp.setInitialValue("WORKSPACE",_ws);
        pdp.setInitialValue("CORRELATION_MODE",new Character(pcyCorr));
        pdp.setInitialValue("ASSIGNED_NODES",assignedNodes);
        // Adds the assigned, managed-system and list arrays that the distribution dialog shows.
        setMSLlists(pdp);

        try
        {
            WorkflowEditorPolicyDistributionDialog pDist =
                new WorkflowEditorPolicyDistributionDialog(null,null,pdp);
            // The result is read once setVisible returns.
            pDist.setVisible(true);

            if (pDist.okPressed())
            {
                // The dialog's assigned list holds Pairs; only each Pair's first element, the node
                // name, is kept.
                result = new Array();
                Array assignedNodesList = (Array)pdp.getCurrentValue("ASSIGNED_LIST");
                Pair thePair;
                for (Enumeration enumeration = assignedNodesList.elements(); enumeration.hasMoreElements();)
                {
                    thePair = (Pair)enumeration.nextElement();
                    result.add(thePair.first);
                }
            }
        }
        catch (Exception x)
        {
            // Any failure to show or read the dialog is raised as FailedOperationException with
            // the policy name.
            java.lang.String message = "Can't display policy distribution dialogue for "+policyName+": "+x.toString();
            throw new FailedOperationException(message);
        }

        return result;
    }


    /****************************************************************************************
     * PURPOSE: This method populates the three lists of Managed Systems and MSLs.
     * USES     NONE
     */
    protected static void setMSLlists
    (
        PanelDataPool pdp
    )
    {
        // Each entry is a Pair of node name and Integer flag.
        Array assignedList = new Array();         // Ordered list of assigned MS/MSL names with assigned booleans
        Array msList  = new Array();          // List of names of all managed sytems
        Array mslList = new Array();          // List of names of all MSLs
        java.lang.String pdpName1, pdpName2, pdpName3, pName;
        // The correlation mode decides below whether managed systems are offered at all.
        char correlation = ((Character)pdp.getInitialValue("CORRELATION_MODE")).charValue();
        Array assignedNodes = (Array)pdp.getInitialValue("ASSIGNED_NODES");

        // Pool keys for the three arrays stored at the end.
        pdpName1 = "MS_LIST";
        pdpName2 = "MSL_LIST";
        pdpName3 = "ASSIGNED_LIST";
        // Null is passed as the name to GetManagedSystemLists in the next statement.
        pName    = null;

        // Populate AssignedList with Pairs of assigned Mss and MSLs with their assigned booleans

        PBased theParm = ManagedSystemListHelper.GetManagedSystemLists("-16600",pName);

        // Without assigned nodes, the assigned list stays empty.
        if (assignedNodes != null && !assignedNodes.isEmpty())
        {
            int count = 0;
            Integer assignedBool = new Integer(count);
            java.lang.String listItem;

            // We have to determine if the assigned node is an individual managed system.
            // We do this by checking for "*" as the first character in the node name,
            // or if the node name is found in the node list.

            Array msNames = new Array();
            // Names of all listed nodes, taken from each NODELIST entry's property and trimmed, so
            // the matching below ignores surrounding spaces.
            if (theParm != null)
            {
                Enumeration enumeration = (((Sequence)(theParm.getProperty("NODELIST")))).elements();
                while (enumeration.hasMoreElements())
                    msNames.add(((java.lang.String)((PBased)enumeration.nextElement()).getProperty("-1020")).trim());
            }

            // Example: "*X" gets flag 1, a name found in the node names gets 1, and any other name
            // gets 0.
            for (int i = 0, l = assignedNodes.size(); i < l; i++)
            {
                // The node name must be non-empty, because charAt(0) is read next.
                listItem = ((java.lang.String)assignedNodes.at(i)).trim();

                if (listItem.charAt(0) == '*')  // Assume that this is a Managed System
                    assignedBool = new Integer(1);
                else if (msNames.contains(listItem))
                    assignedBool = new Integer(1);
                else assignedBool = new Integer(0);

                // The flag travels with the name to the populate calls and the dialog.
                assignedList.add(new Pair(listItem, assignedBool));
            }
        }

        // When GetManagedSystemLists returned nothing, both available lists are left empty.
        if (theParm != null)
        {
            // Correlation mode PCM_BY_BAG offers no managed systems, only lists.
            if (correlation != PcyCorrelationMode.PCM_BY_BAG) // No managed systems for correlation mode PCM_BY_BAG
                DistributionPanelHandler.populateAvailableList(msList,  (Sequence) theParm.getProperty("-1043"),   assignedList,true);
            else msList.clear();
            // Lists are offered in every correlation mode; the last argument distinguishes this
            // call from the managed-system call.
            DistributionPanelHandler.populateAvailableList(mslList, (Sequence) theParm.getProperty("NODELIST"), assignedList,false);
        }
        else
        {
            msList.clear();
            mslList.clear();
        }


        // All three arrays are stored as initial values, whatever path filled them.
        pdp.setInitialValue(pdpName3, assignedList);
        pdp.setInitialValue(pdpName1, msList);
        pdp.setInitialValue(pdpName2, mslList);
    }

    /*********************************************************************************************
     * PURPOSE:
     * Prompts the user for the node(s) on which a policy should be executed.
     * USES NONE
     */
    private Array _promptForStartStopList
    (
         Array    policyList,
         boolean  isStartCommand
    )
    {
        Function f = null;

        // Null means cancelled or nothing chosen.
        Array         result = null;
        PBasedPanelDataPool    pdp    = new PBasedPanelDataPool();

        // The same pool key carries the offered list in and the chosen list out.
        pdp.setInitialValue("CMSList",policyList);
        // Tells the dialog whether it serves a start or a stop.
        pdp.setInitialValue("16912",new java.lang.Boolean(isStartCommand));

        try
        {
            WorkflowEditorStartStopPolicyDialog ssc =
                new WorkflowEditorStartStopPolicyDialog(null,null,pdp);

            // The result is read once setVisible returns.
            ssc.setVisible(true);

            if (ssc.okPressed())
            {
                result = (Array)pdp.getCurrentValue("CMSList");
                // An empty selection is reported like a cancel, so the caller sends nothing.
                if (result.isEmpty()) result = null;
            }
        }
        catch (Exception x)
        {
            java.lang.String message = "Error: can't display start/stop policy dialogue: "+x.toString();
            // Any failure is raised as FailedOperationException.
            throw new FailedOperationException(message);
        }

        return result;
    }

    /*********************************************************************************************
     * PURPOSE:
     * Allows the user to create a new policy row. We set up name before adding the new row.
     * USES NONE
     */
    final void _addNewPolicy()
    {
        Function f = null;

        showPleaseWaitDialog(_bundle.getString("KFWwfdt00f"),_bundle.getString("KFWwfmsg00j"));

        // Null when any column value could not be built; the error has already been shown.
        Object[] newRow = _makeNewDefaultRow();
        if (newRow != null)
        {
            UpdatedWorkflowDefinitions wfd = null;
            // The base name gets a numeric suffix when taken, such as "New_Policy_1"; null after
            // 1000 tries.
            java.lang.String policyName = _generateCopyName("New_Policy","");
            // The generated name is written into the name cell, the bit set and the edit
            // definition, so lookups by any of them agree.
            if (policyName != null)
            {
                ((PolicyNameString)newRow[_policyDetailsTableModel.getNameIndex()]).setPolicyName(policyName);
                ((wfmBitSet)newRow[_policyDetailsTableModel.getUndoIndex()]).setPolicyName(policyName);
                wfd = (UpdatedWorkflowDefinitions)newRow[_policyDetailsTableModel.getEditIndex()];
                wfd.setPolicyName(policyName);
            }
            // Returns the new row index, or -1 when adding failed.
            int row = _addNewTableRow(newRow);
            // The diagram opens only for a named, added row, and it is opened as a new policy.
            if (row >-1 && wfd != null)
                _openWFEForPolicy(wfd,true,row);
        }
        // Posted after the earlier event-thread work, so it closes the wait dialog after those
        // updates.
        dismissPleaseWaitDialog();

        // _addNewTableRow started editing the name cell; focus goes to that editor after the
        // queued work.
        final java.awt.Component comp = _policyDetailsTable.getEditorComponent();
        if (comp != null)
        {
            java.lang.Runnable requestFocus = new java.lang.Runnable()
            { public void run() { comp.requestFocus(); }};
            javax.swing.SwingUtilities.invokeLater(requestFocus);
        }

        return;
    }

    /*********************************************************************************************
     * PURPOSE:
     * Allows the user to copy a policy row.
     * USES NONE
     */
    final void _copyPolicy
    (
         int row
    )
    {
        Function f = null;

        // The source row's name; its text is the base of the copy's name.
        PolicyNameString currCell = (PolicyNameString)_policyDetailsTableModel.getValueAt(row,_policyDetailsTableModel.getNameIndex());

        showPleaseWaitDialog(_bundle.getString("KFWwfdt00f"),_bundle.getString("KFWwfmsg00k")+currCell.toString()+">");

        Object[] newRow = _makeNewDefaultRow();
        // Tells whether the source policy itself was never saved, in which case there is no server
        // copy of its workflow to load.
        wfmBitSet checkNewRow = (wfmBitSet)_policyDetailsTableModel.getValueAt(row,_policyDetailsTableModel.getUndoIndex());
        java.lang.String policyName;
        UpdatedWorkflowDefinitions wfd = null;

        // An empty source name gives no generated name; the copy keeps the default row's empty
        // name and no diagram is opened.
        if (currCell.toString().length() > 0)
        {
            // Example: "Daily" becomes "Copy_of_Daily", or "Copy_of_Daily_1" when that is taken.
            policyName = _generateCopyName(currCell.toString(),"Copy_of_");
            if (policyName != null)
            {
                ((PolicyNameString)newRow[_policyDetailsTableModel.getNameIndex()]).setPolicyName(policyName);
                ((wfmBitSet)newRow[_policyDetailsTableModel.getUndoIndex()]).setPolicyName(policyName);
                wfd = (UpdatedWorkflowDefinitions)newRow[_policyDetailsTableModel.getEditIndex()];
                wfd.setPolicyName(policyName);

                // The workflow is copied from the source's in-memory definition when it has
                // entries. Otherwise a saved source's workflow is loaded; a failed load leaves the
                // copy empty.
                UpdatedWorkflowDefinitions copyFrom = (UpdatedWorkflowDefinitions)_policyDetailsTableModel.getValueAt(row,_policyDetailsTableModel.getEditIndex());
                if (copyFrom.size() > 0)
                    wfd.copy(copyFrom);
                else if (!checkNewRow.isNewPolicy())
                {
                    try { wfd.copy(WorkflowPolicyModel.getWorkflowForPolicy(currCell.toString())); }
                    catch (Exception x) { };
                }
            }
        }

        // A loaded distribution list is copied into a new Array, so the two rows do not share it.
        PolicyDistributor oldRowDist = (PolicyDistributor)_policyDetailsTableModel.getValueAt(row,_policyDetailsTableModel.getDistIndex());
        PolicyDistributor newRowDist = (PolicyDistributor)newRow[_policyDetailsTableModel.getDistIndex()];

        // When the list was never loaded but the source is distributed, the list is fetched from
        // the server; failures leave the copy without a list.
        if (oldRowDist.getDistList() != null)
            newRowDist.setDistList(new Array(oldRowDist.getDistList()));
        else if (oldRowDist.isDistributed())
        {
            try { newRowDist.setDistList(_getPolicyDistribution(currCell.toString(),"16905")); }
            catch (Exception x) { };
        }

        YesNoBoolean oldRowAuto = (YesNoBoolean)_policyDetailsTableModel.getValueAt(row,_policyDetailsTableModel.getAutoIndex());
        YesNoBoolean newRowAuto = (YesNoBoolean)newRow[_policyDetailsTableModel.getAutoIndex()];
        // The flags, correlation mode, description and version are copied value by value into the
        // new row's own objects.
        newRowAuto.setValue(oldRowAuto.isTrue());

        SaveResultsBoolean oldRowSaves = (SaveResultsBoolean)_policyDetailsTableModel.getValueAt(row,_policyDetailsTableModel.getSaveIndex());
        SaveResultsBoolean newRowSaves = (SaveResultsBoolean)newRow[_policyDetailsTableModel.getSaveIndex()];
        newRowSaves.setValue(oldRowSaves.isTrue());

        PcyCorrelationMode oldRowCorr = (PcyCorrelationMode)_policyDetailsTableModel.getValueAt(row,_policyDetailsTableModel.getCorrIndex());
        PcyCorrelationMode newRowCorr = (PcyCorrelationMode)newRow[_policyDetailsTableModel.getCorrIndex()];
        // The mode is carried over through its text form.
        newRowCorr.changeMode(oldRowCorr.toString());

        YesNoBoolean oldRowLimit = (YesNoBoolean)_policyDetailsTableModel.getValueAt(row,_policyDetailsTableModel.getLimitIndex());
        YesNoBoolean newRowLimit = (YesNoBoolean)newRow[_policyDetailsTableModel.getLimitIndex()];
        newRowLimit.setValue(oldRowLimit.isTrue());

        YesNoBoolean oldRowSrv = (YesNoBoolean)_policyDetailsTableModel.getValueAt(row,_policyDetailsTableModel.getRestartIndex());
        YesNoBoolean newRowSrv = (YesNoBoolean)newRow[_policyDetailsTableModel.getRestartIndex()];
        newRowSrv.setValue(oldRowSrv.isTrue());

        Object oldDesc = _policyDetailsTableModel.getValueAt(row,_policyDetailsTableModel.getDescIndex());
        // The description object is shared between the rows; it is replaced, not changed, when
        // edited.
        newRow[_policyDetailsTableModel.getDescIndex()] = oldDesc;

        VersionHandler oldRowVer = (VersionHandler)_policyDetailsTableModel.getValueAt(row,_policyDetailsTableModel.getVersionIndex());
        VersionHandler newRowVer = (VersionHandler)newRow[_policyDetailsTableModel.getVersionIndex()];
        // The copy takes the source's version, which decides below whether its diagram may be
        // opened.
        newRowVer.copyVersion(oldRowVer);

        row = _addNewTableRow(newRow);
        // The diagram opens only when the row was added, named, and its version can be edited.
        if (row > -1 && wfd != null && newRowVer.canEdit())
            _openWFEForPolicy(wfd,true,row);

        dismissPleaseWaitDialog();

        // Returns focus to the name editor started by _addNewTableRow.
        final java.awt.Component comp = _policyDetailsTable.getEditorComponent();
        if (comp != null)
        {
            java.lang.Runnable requestFocus = new java.lang.Runnable()
            { public void run() { comp.requestFocus(); }};
            javax.swing.SwingUtilities.invokeLater(requestFocus);
        }
    }

    /*********************************************************************************************
     * PURPOSE: Add a new row to the policy details table.
     * USES     NONE
     */
    final private int _addNewTableRow
    (
        final Object [] theDetails
    )
    {
        Function f = null;

        // A mutable holder, because the anonymous runnable can only read final locals; it carries
        // the new row index back out.
        class RowNum
        {
            private int _i;

            public RowNum(int i) { _i = i; };
            public void set(int i) { _i = i; };
            public int get() { return _i; };
        }
        // Stays -1 when there are no details or the event-thread work fails.
        final RowNum row = new RowNum(-1);

        if (theDetails != null)
        {
            try
            {
                // invokeAndWait makes the row index available on return; like the other waits
                // here, it must not be called on the event thread.
                javax.swing.SwingUtilities.invokeAndWait(new java.lang.Runnable()
                {
                    public void run()
                    {
                        // The same array goes into both models, so the new row's cell objects are
                        // shared with the saved copy.
                        _policyDetailsTableModel.addRow(theDetails);
                        _revertToSavedValues.addRow(theDetails);
                        _policyDetailsTable.clearSelection();

                        // Rows are appended, so the new row is the last one.
                        int newRow = _policyDetailsTable.getRowCount()-1;
                        row.set(newRow);

                        // Locate the name cell
                        int col = _policyDetailsTableModel.getNameIndex();
                        // The view index is needed because the user can reorder columns.
                        int viewCNum = _policyDetailsTable.convertColumnIndexToView(col);
                        java.awt.Rectangle r = _policyDetailsTable.getCellRect(newRow,viewCNum,false);


                        // Select the row and start editing the name cell with its text selected.

                        _policyDetailsTable.setRowSelectionInterval(newRow,newRow);
                        // The synthetic click at the name cell's centre with
                        // a click count of 3 starts the editor, and the full name is then
                        // selected.
                        MouseEvent me = new MouseEvent(_policyDetailsTable,MouseEvent.MOUSE_CLICKED,0,0,
                            r.x+(r.width/2), r.y+(r.height/2),3, false);
                        // editCellAt returns true only when an editor starts; the name editor's
                        // component is then assumed to be a StringCellRenderer.
                        if (_policyDetailsTable.editCellAt(newRow,viewCNum,me))
                        {
                            StringCellRenderer fc = (StringCellRenderer)_policyDetailsTable.getEditorComponent();
                            // Selecting from 0 to the text length highlights the whole name, so
                            // typing replaces it.
                            fc.setCaretPosition(0);
                            fc.moveCaretPosition(fc.getText().length());
                        }
                     }
                });
            }
            catch (Exception x) { };
        }

        return row.get();
    }

    /*********************************************************************************************
     * PURPOSE:
     * Creates and returns a new default object array, for the purpose of creating a row to be
     * added to the Policy Definition table.
     * USES    NONE
     */
    private Object [] _makeNewDefaultRow()
    {
        Function f = null;

        // Create a default object array from the default new-policy values

        Class [] sarg = { String.class };
        // One value per column, built from each column's new-policy default.
        Object [] theData = new Object[_PolicyDetailsColumns.length];
        PolicyDetailsTableModel dm = (PolicyDetailsTableModel)_policyDetailsTable.getModel();

        // Example: auto-start gets "*YES", the restart column gets "N", and the last-user column
        // gets the user id read once when the column table was created.
        for (int i = 0; i < _PolicyDetailsColumns.length; i++)
        {
            try
            {
                theData[i] =  _PolicyDetailsColumns[i].getColClass().getConstructor(sarg).
                    newInstance(_PolicyDetailsColumns[i].getDefaultNewValue());
            }
            catch (Exception x)
            {
                // The first column that fails stops the loop: a dialog names the class and the
                // error, and null is returned.
                java.lang.String[] messageArguments = { _PolicyDetailsColumns[i].getColClass().getName(), x.toString() };
                java.lang.String message = MessageFormat.format(_bundle.getString("KFWwfmsg026"),messageArguments);
                JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                                                message, _bundle.getString("KFWwfmsg027"),JOptionPane.ERROR_MESSAGE);
                theData = null;
                break;
            }
        }

        // The edit cell is linked to the version cell of the same new row.
        if (theData != null)
            ((UpdatedWorkflowDefinitions)theData[_policyDetailsTableModel.getEditIndex()]).
                setVersionHandler((VersionHandler)theData[_policyDetailsTableModel.getVersionIndex()]);

        return theData;
    }

    /*********************************************************************************************
     * PURPOSE:
     * Encapsulates the generation of a generic name for new policies to be added
     * to the various tables, or for copied policies.  Names in the policy details table
     * are checked for this name being already taken, and a counter is appended to
     * make the name unique. Returns null if no unique name is found.
     * USES    NONE
     */
    private java.lang.String _generateCopyName
    (
        java.lang.String baseName,
        java.lang.String prefix
    )
    {
        Function f = null;

        int    x;
        // The prefix goes before the base, such as "Copy_of_" + "Daily".
        java.lang.String newPolicyName = prefix + baseName;
        // Names are kept to at most 31 characters.
        final int maxLength = 31;
        int length = newPolicyName.length();

        // Truncate to the maximum length, dropping trailing underscores

        if (length > maxLength)
        {
            // Starting one past the limit makes the first pass cut to 31 characters; further
            // passes drop trailing underscores. Example: a 35-character name whose 31st character
            // is '_' ends up 30 characters long.
            length = maxLength + 1;
            do { length--; newPolicyName = newPolicyName.substring(0,length); }
            while (newPolicyName.endsWith("_"));
        }

        x = 1;
        // The check ignores case, since nameIsUnique lowercases the existing names; -1 excludes no
        // row.
        while (!WorkflowEditorPanelHandler.nameIsUnique(_policyDetailsTableModel,newPolicyName.toLowerCase(),-1))
        {
            // Check the iteration count to avoid an endless loop.

            if (x > 1000)
            { newPolicyName = null; break; } // ...while !unique

            int diff;
            // The suffix is an underscore and the counter, such as "_1" and then "_2".
            java.lang.String pad = "_" + x;

            // length stays the base length, so each try replaces the previous suffix instead of
            // stacking. Example: base 30, "_1" overflows by 1, so length becomes 29 and the name
            // has 31 characters; "_2" fits with 29; "_10" cuts length to 28.
            if ((diff = (maxLength - length - pad.length())) < 0)
                length += diff;
            newPolicyName = newPolicyName.substring(0,length) + pad;
            x++;
        }

        // Null after more than 1000 tries.
        return newPolicyName;
    }


    /*********************************************************************************************
     * PURPOSE:
     * Delete a policy from the table.
     * USES    NONE
     */
    final void _deletePolicy()
    {
        Function f = null;

        // The plural message is used when more than one row is selected.
        java.lang.String confirm = (_policyDetailsTable.getSelectedRowCount() > 1) ?
            _bundle.getString("KFWwfmsg00m") :
            _bundle.getString("KFWwfmsg00l");

        if (JOptionPane.showConfirmDialog(WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                                        confirm,
                                        _bundle.getString("KFWwfdt00i"),
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.QUESTION_MESSAGE
         ) == JOptionPane.YES_OPTION)
        {
            showPleaseWaitDialog(_bundle.getString("KFWwfdt00f"),_bundle.getString("KFWwfmsg00n"));

            // The selected rows come in ascending order.
            int [] selected = _policyDetailsTable.getSelectedRows();
            wfmBitSet undoData;
            // Counts the rows already removed, so later selected indices can be shifted down.
            int numDeleted = 0;

            for (int i = 0; i < selected.length; i++)
            {
                // Example: selection {2,5}: after row 2 is removed, old row 5 is at 4, so 5-1.
                int row = selected[i] - numDeleted;

                // Close all views of the policy before deleting it.

                undoData = (wfmBitSet)_policyDetailsTableModel.getValueAt(row,_policyDetailsTableModel.getUndoIndex());

                // The name kept in the bit set is used for the status text, view closing and the
                // delete request.
                final java.lang.String policyName = undoData.getPolicyName();

                // Status updates go through the event thread
                java.lang.Runnable setStatus = new java.lang.Runnable()
                {
                    public void run()
                    {
                        _theDialog.setStatus(_bundle.getString("KFWwfmsg00o")+policyName+">");
                    }
                };
                // Posts the per-policy status.
                javax.swing.SwingUtilities.invokeLater(setStatus);

                // Views are closed without a prompt; this returns false only when a frame close
                // threw. The row is then kept, and the empty runnable waits until queued
                // event-thread work has run. If that wait fails, the loop stops.
                if (!closeViewsForPolicy(undoData.getPolicyName(),false))
                {
                    java.lang.Runnable syncWithEventThread = new java.lang.Runnable()
                    { public void run()
                    {
                    }};

                    try { javax.swing.SwingUtilities.invokeAndWait(syncWithEventThread); }
                    catch (Exception e) { break; }
                }
                else
                {
                    // A never-saved policy exists only in the table, so no delete request is sent.
                    if (!undoData.isNewPolicy())
                    {
                        PropertySet ppl = new PropertySet(1);
                        ppl.putProperty(POLICY_PCYNAME,undoData.getPolicyName());

                        // Send request to delete

                        try
                        {
                            // A failed delete request is only shown as a warning; the row is still
                            // removed from the table below.
                            WorkflowEditor.makeRequest("POLICY",
                                                       1,
                                                       "16911",
                                                       ppl);
                        }
                        catch(Exception x)
                        {
                            java.lang.String message = _bundle.getString("KFWwfmsg00p")+undoData.getPolicyName()+"> : "+x.toString();

                            JOptionPane.showMessageDialog
                            (        WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                                    message,
                                    _bundle.getString("KFWwfdt00j"),
                                    JOptionPane.WARNING_MESSAGE
                            );
                        }
                    }

                    final int rowToRemove = row;

                    try
                    {
                        // The row is removed on the event thread and the call waits until it is
                        // gone; a failure stops the loop.
                        javax.swing.SwingUtilities.invokeAndWait
                        (new java.lang.Runnable()
                        {
                            public void run()
                            {
                                _policyDetailsTableModel.removeRow(rowToRemove);
                            } }
                        );
                    }
                    catch (Exception x) {
                        break;
                    }

                    // The saved-values row is removed as well, so the two models stay aligned.
                    _revertToSavedValues.removeRow(row);
                    numDeleted++;
                }
            }

            // Status updates go through the event thread
            java.lang.Runnable setStatusAndLabels = new java.lang.Runnable()
            {
                public void run()
                {
                    _theDialog.setStatus(_bundle.getString("KFWwfmsg00c"));
                    // A synthetic selection event recomputes which toolbar buttons are enabled now
                    // that the selection has changed.
                    valueChanged(new ListSelectionEvent(_policyDetailsTable.getSelectionModel(),-1,-1,false));
                }
            };

            javax.swing.SwingUtilities.invokeLater(setStatusAndLabels);

            dismissPleaseWaitDialog();
        }

        return;
    }

    /*********************************************************************************************
     * PURPOSE:
     * Start or stop a policy on one or more systems.
     * USES    NONE
     */
    final void _startStopPolicy
    (
        boolean isStartCommand
    )
    {
        Function f = null;

        java.lang.String commandCode;
        java.lang.String message;
        java.lang.String title;

        // The command code, status prefix and dialog title depend on whether this is a start or a
        // stop.
        if (isStartCommand)
        {
            commandCode = "16912";
            message = _bundle.getString("KFWwfmsg00q");
            title   = _bundle.getString("KFWwfdt00k");
        }
        else
        {
            commandCode = "16913";
            message = _bundle.getString("KFWwfmsg00r");
            title   = _bundle.getString("KFWwfdt00l");
        }

        showPleaseWaitDialog(title,"");

        // Each selected row is handled in turn, with its own prompts.
        int [] selected = _policyDetailsTable.getSelectedRows();
        wfmBitSet undoData;

        for (int i = 0; i < selected.length; i++)
        {
            undoData = (wfmBitSet)_policyDetailsTableModel.getValueAt(selected[i],_policyDetailsTableModel.getUndoIndex());
            final java.lang.String policyName = undoData.getPolicyName();

            // Save any open workflow and pending changes for the policy first.

            java.lang.Runnable setWaitText1 = new java.lang.Runnable()
            {
                public void run()
                {
                    WorkflowEditorDialog.waitLabel.setText(java.text.DateFormat.getTimeInstance().format(new java.util.Date())
                        + _bundle.getString("KFWwfmsg00g"));
                    WorkflowEditorDialog.plsWaitDialog.pack();
                }
            };
            javax.swing.SwingUtilities.invokeLater(setWaitText1);

            // Any changed open diagram of the policy is saved first; the result is not checked.
            _saveWorkflowForPolicy(policyName);

            java.lang.Runnable setWaitText2 = new java.lang.Runnable()
            {
                public void run()
                {
                    setCursorBusy(true);
                    WorkflowEditorDialog.waitLabel.setText(java.text.DateFormat.getTimeInstance().format(new java.util.Date())
                        + _bundle.getString("KFWwfmsg00h"));
                    WorkflowEditorDialog.plsWaitDialog.pack();
                }
            };
            javax.swing.SwingUtilities.invokeLater(setWaitText2);

            // Saves this single row with a prompt. When no error occurs, the bit set is read
            // again, because saving a new policy stores a copy marked as saved, and the check
            // below must see that.
            if (!_savePolicyChanges(true,selected[i]))
                undoData = (wfmBitSet)_policyDetailsTableModel.getValueAt(selected[i],_policyDetailsTableModel.getUndoIndex());

            java.lang.Runnable setStatBls = new java.lang.Runnable()
            {
                public void run()
                {
                    WorkflowEditorDialog.waitLabel.setText(java.text.DateFormat.getTimeInstance().format(new java.util.Date())
                        + _bundle.getString("KFWwfmsg00s"));
                    WorkflowEditorDialog.plsWaitDialog.pack();
                    _theDialog.setStatus(message+policyName+">");
                }
            };
            javax.swing.SwingUtilities.invokeLater(setStatBls);

            // A policy that is still new has no server copy to start or stop, so only an
            // information message is shown.
            if (!undoData.isNewPolicy())
            {
                // The list of systems the policy can run on; an empty list produces the error
                // message below.
                Array cmsList = _getPolicyDistribution(undoData.getPolicyName(),"16906");
                if (cmsList.size() > 0)
                {
                     Array assignedCmsList = _promptForStartStopList(cmsList,isStartCommand);
                     // Null means the user cancelled or chose nothing, so no request is sent.
                     if (assignedCmsList != null)
                     {
                         // The request holds the policy name and the chosen systems.
                         PropertySet ppl = new PropertySet(2);
                         ppl.putProperty(POLICY_PCYNAME,undoData.getPolicyName());
                         ppl.putProperty("16906",assignedCmsList);
                         try
                         {
                            WorkflowEditor.makeRequest("POLICY",
                                                       1,
                                                       commandCode,
                                                       ppl);
                         }
                         catch (Exception x)
                         {
                            // A failed request is shown with the start or stop error prefix, the
                            // policy name and the exception.
                            java.lang.String errorText = ((isStartCommand) ?
                                            _bundle.getString("KFWwfmsg00u") :
                                            _bundle.getString("KFWwfmsg00v")) +
                                                undoData.getPolicyName()+"> : "+x.toString();

                            JOptionPane.showMessageDialog
                            (           WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                                        errorText,
                                        _bundle.getString("KFWwfdt00m"),
                                        JOptionPane.ERROR_MESSAGE
                            );
                         }
                     }
                }
                else
                {
                    JOptionPane.showMessageDialog
                    (        WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                             _bundle.getString("KFWwfmsg00t")+undoData.getPolicyName()+">",
                             _bundle.getString("KFWwfdt00m"),
                             JOptionPane.ERROR_MESSAGE
                    );
                 }
            }
            else
            {
                    JOptionPane.showMessageDialog
                    (        WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                             "<"+undoData.getPolicyName()+
                                _bundle.getString("KFWwfmsg00w"),
                             _bundle.getString("KFWwfdt00m"),
                             JOptionPane.INFORMATION_MESSAGE
                    );
             }
         }

        // Resets the status line after every selected row is handled.
        java.lang.Runnable setStatus = new java.lang.Runnable()
        {
            public void run()
            {
                _theDialog.setStatus(_bundle.getString("KFWwfmsg00c"));
            }
        };
        javax.swing.SwingUtilities.invokeLater(setStatus);

        dismissPleaseWaitDialog();

        return;
    }

    /**
     * Refresh the table contents after saving any changes.
     */
     final void _refresh()
     {
        Function f = null;

        // saveAllChanges closes views, prompts, and returns true when anything is left unsaved or
        // failed; only a clean save reloads the table.
        if (!saveAllChanges(true,true)) // Close views and prompt user
        {
            showPleaseWaitDialog(_bundle.getString("KFWwfdt00n"),_bundle.getString("KFWwfmsg001"));
            try
            {
                // Reloads all rows from the dialog's policy details; any failure is ignored and
                // the wait dialog still closes.
                _fillDetailsTable(_theDialog.getPolicyDetails());
            }
            catch (Exception x) { };
            dismissPleaseWaitDialog();
        }

        return;
    }

    /*********************************************************************************************
     * PURPOSE:
     * Test whether a policy name is unique.
     * USES    NONE
     */
     public static boolean nameIsUnique
     (
         PolicyDetailsTableModel pdm,
         java.lang.String currentName,
         int exceptRow
     )
     {
        Function f = null;

        java.lang.String existingName;
        boolean isUnique = true;
        // Name cells must hold PolicyNameString values, since each one is cast.
        int nameIndex = pdm.getNameIndex();

        for (int i = 0; i < pdm.getRowCount(); i++)
        {
            existingName = ((PolicyNameString)pdm.getValueAt(i,nameIndex)).toString();
            // exceptRow lets a row be checked against the others without matching itself; -1
            // checks every row.
            if (i != exceptRow)
            {
                // currentName must already be lower case. Example: an existing "Daily" matches
                // "daily", so "daily" is not unique.
                if (existingName.toLowerCase().equals(currentName))
                {
                    isUnique = false;
                    break;
                }
            }
        }

        return isUnique;
    }

    /**
     * Stop any editing that may be taking place, if a cell editor is active.
     */
    final void _stopTableEditing()
    {
        Function f = null;

        // Only an active editor is stopped, so the caller reads committed values.
        if (_policyDetailsTable.getCellEditor() != null)
            _policyDetailsTable.getCellEditor().stopCellEditing();

        return;
    }

    // ActionAdapterListener methods

    /*********************************************************************************************
     * PURPOSE: Responds to actions on the toolbar.
     * USES    NONE
     */
    public void actionPerformed
    (
        final ActionAdapterEvent theEvent
    )
    {
        Function f = null;

        // Only one worker runs at a time. While it is alive, a new toolbar event only brings the
        // wait dialog forward, and the event is dropped.
        if (WorkflowEditorDialog.workerThread.isAlive())
        {
            WorkflowEditorDialog.plsWaitDialog.setVisible(true);
            WorkflowEditorDialog.plsWaitDialog.toFront();
        }
        else
        {
            // The new worker gets the event and this handler; it is kept in the dialog's static
            // field for the alive check.
            WorkflowEditorDialog.workerThread = new WorkflowEditorPanelHandlerActionThread(this, theEvent);

            WorkflowEditorDialog.workerThread.start();
        }

        return;
    }

    // ListSelectionListener methods

    /*********************************************************************************************
     * PURPOSE: Handle user changes in table selection.
     * USES    NONE
     */
    public void valueChanged(ListSelectionEvent evt)
    {
        Function f = null;

        // Intermediate events during a drag are skipped; only the final selection counts.
        if (evt.getValueIsAdjusting())
            return;

        int numItemsSelected = _policyDetailsTable.getSelectedRowCount();

        // Copy needs exactly one row; Delete needs at least one.
        if (WorkflowEditorDialog.USER_CAN_MODIFY)
        {
            _copyAction.setEnabled(numItemsSelected == 1);
            _deleteAction.setEnabled(numItemsSelected > 0);
        }

        // Start and stop need at least one selected row.
        if (WorkflowEditorDialog.USER_CAN_START)
        {
            _startAction.setEnabled(numItemsSelected > 0);
            _stopAction.setEnabled(numItemsSelected > 0);
        }

        return;
    }

    // CellEditorListener methods

    /*********************************************************************************************
     *
     * PURPOSE: Process changes made by the user. Most changes are handled here.
     *
     * USES     NONE
     */
    public void editingStopped
    (
        ChangeEvent ce
    )
    {
        Function f = null;

        // Values to share among the code

        int row = -1, col = -1;
        // Reused by each branch for the bit set of the affected row.
        wfmBitSet undoData;
        final PolicyDetailsTableModel dm = (PolicyDetailsTableModel)_policyDetailsTable.getModel();

        int undoIndex = dm.getUndoIndex();
        final int nameIndex = dm.getNameIndex();
        int distIndex = dm.getDistIndex();
        int txtIndex = dm.getDescIndex();
        final int editIndex = dm.getEditIndex();
        int corrIndex = dm.getCorrIndex();
        int verIndex  = dm.getVersionIndex();
        final boolean isNewPolicy;

        // Table editors report their row and column. Other sources, such as WorkflowPolicyModel,
        // leave both at -1 and are matched by policy name instead.
        if (ce.getSource() instanceof AbstractCellEditor)
        {
            AbstractCellEditor aCE = (AbstractCellEditor)ce.getSource();
            row = aCE.getRow();
            col = aCE.getCol();
            // Tells the edit and distribution branches whether the row was never saved.
            isNewPolicy = ((wfmBitSet)dm.getValueAt(row,undoIndex)).isNewPolicy();
        }
        else isNewPolicy = false;

        if (ce.getSource() instanceof YesNoBooleanCellEditor)
        {
            YesNoBooleanCellEditor src = (YesNoBooleanCellEditor)ce.getSource();
            undoData = (wfmBitSet)dm.getValueAt(row,undoIndex);

            // The saved value is the baseline. Example: saved No, user picks Yes, the bit is set;
            // picking No again clears it.
            YesNoBoolean oldData = (YesNoBoolean)_revertToSavedValues.getValueAt(row,col);

            if ((oldData.isTrue() && !src.isTrue()) ||
                (!oldData.isTrue() && src.isTrue()))
            {
                undoData.set(col);
                // The bit set is stored again so the model reports the change to the undo column.
                dm.setValueAt(undoData,row,undoIndex);
            }
            else
            {
                undoData.clear(col);
                dm.setValueAt(undoData,row,undoIndex);
            }
        }

        // Here we handle the Undo button

        else if (ce.getSource() instanceof UndoJButtonCellEditor)
        {
            UndoJButtonCellEditor src = (UndoJButtonCellEditor)ce.getSource();
            // The undo button's value is the row's bit set.
            undoData = (wfmBitSet)src.getCellEditorValue();

            for (int i = 0; i < undoData.length(); i++)
            {
                if (undoData.get(i))
                {
                    // The saved distributor loses its cached list, so the next prompt loads the
                    // list from the server again.
                    if (i == distIndex)
                    {
                        PolicyDistributor pd = (PolicyDistributor)_revertToSavedValues.getValueAt(row,i);
                        pd.setDistList(null);
                    }
                    // Each changed cell gets back its saved object, and its bit is cleared.
                    dm.setValueAt(_revertToSavedValues.getValueAt(row,i),row,i);
                    undoData.clear(i);
                }
            }
            dm.setValueAt(undoData,row,undoIndex);
        }

        // Here we handle the Edit Workflow button.

        else if (ce.getSource() instanceof EditJButtonCellEditor)
        {
            EditJButtonCellEditor src = (EditJButtonCellEditor)ce.getSource();
            final UpdatedWorkflowDefinitions wfd = (UpdatedWorkflowDefinitions)src.getCellEditorValue();
            // The edit button does nothing for an empty name, and it shows a version error when
            // this editor cannot edit that version.
            if (wfd.getVersionHandler().canEdit())
            {
                if (wfd.getPolicyName().length() > 0)
                {
                    // As in actionPerformed, a running worker only brings the wait dialog forward.
                    if (WorkflowEditorDialog.workerThread.isAlive())
                    {
                        WorkflowEditorDialog.plsWaitDialog.setVisible(true);
                        WorkflowEditorDialog.plsWaitDialog.toFront();
                    }
                    else
                    {
                        final int finalRow = row;
                        // A worker thread opens the diagram, so _openWFEForPolicy runs off the
                        // event thread.
                        WorkflowEditorDialog.workerThread = new WorkflowEditorPanelHandlerOpenWorkflowThread(this, wfd, isNewPolicy, finalRow);

                        WorkflowEditorDialog.workerThread.start();
                    }
                }
            }
            else
                JOptionPane.showMessageDialog
                ( WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                                     _bundle.getString("KFWwfmsg01f") +
                                        ((VersionHandler)dm.getValueAt(row,verIndex)) +
                                        _bundle.getString("KFWwfmsg01g") +
                                       WorkflowEditorDialog.WFE_VERSION +
                                        _bundle.getString("KFWwfmsg01h"),
                    _bundle.getString("KFWwfdt00q"),
                    JOptionPane.ERROR_MESSAGE
                );
        }

        // If this is coming from the WorkflowEditor, find the row corresponding to the policy.

        else if (ce.getSource() instanceof WorkflowPolicyModel)
        {
         WorkflowPolicyModel pModel = (WorkflowPolicyModel)ce.getSource();
         // Row and column are -1 here, so the row is found by comparing policy names with each bit
         // set.
         final UpdatedWorkflowDefinitions wfd = pModel.getWorkflow();

         for (int i = 0; i < dm.getRowCount(); i++)
            {
                undoData = (wfmBitSet)dm.getValueAt(i,undoIndex);
                if (wfd.getPolicyName().equals(undoData.getPolicyName()))
                {
                    // The table takes the workflow from the editor, and the edit bit marks the row
                    // as changed.
                    dm.setValueAt(wfd,i,editIndex);
                    undoData.set(editIndex);

                    // Pick up a version change made in the workflow editor.

                    VersionHandler wfdVersion = (VersionHandler)dm.getValueAt(i,verIndex);

                    VersionHandler tmpHandler = wfd.getVersionHandler();
                    // A different version number from the editor replaces the version cell and
                    // marks it changed.
                    if (tmpHandler.getVersionVR() != wfdVersion.getVersionVR())
                    {
                        dm.setValueAt(tmpHandler,i,verIndex);
                        undoData.set(verIndex);
                    }

                    dm.setValueAt(undoData,i,undoIndex);
                    // Only the first row with that name is updated.
                    break;
                }
            }
        }

        // Policy distributor cell editor -- prompt for the managed systems and lists
        // assigned to the selected policy.

        else if (ce.getSource() instanceof PolicyDistributorCellEditor)
        {
            PolicyDistributorCellEditor src = (PolicyDistributorCellEditor)ce.getSource();
            Array policyList;

            // The cursor stays busy during the prompt and is reset after it, even when an
            // exception was caught.
            setCursorBusy(true);
            try
            {
                PolicyDistributor pd = ((PolicyDistributor)dm.getValueAt(row,distIndex));
                PolicyDistributor oldPd = ((PolicyDistributor)_revertToSavedValues.getValueAt(row,distIndex));

                // The current and saved cells still share one distributor, so the saved side gets
                // its own copy before the current one is changed.
                if (pd == oldPd)           // Just in case...
                {
                    oldPd = new PolicyDistributor(pd);
                    _revertToSavedValues.setValueAt(oldPd,row,distIndex);
                }

                java.lang.String pName = ((wfmBitSet)dm.getValueAt(row,undoIndex)).getPolicyName();

                // The current list is passed; it is null until loaded. The saved distributor is
                // passed as the object that receives a freshly loaded list, making it the
                // baseline.
                policyList = _promptForPolicyDistribution(pName,pd.getDistList(),oldPd,((PcyCorrelationMode)dm.getValueAt(row,corrIndex)).getCorrelationMode(),isNewPolicy);

                undoData = (wfmBitSet)dm.getValueAt(row,undoIndex);


                // If our list matches the old one, don't modify anything.

                if (policyList != null && policyList.size() == oldPd.getDistList().size())
                {
                    // Same size and every new element found in the old list counts as unchanged.
                    // Example: {A,B} against {B,A} is unchanged, the cached list is dropped and
                    // the bit is cleared.
                    Array previousList = oldPd.getDistList();
                    boolean thisIsDifferent = false;
                    for (Enumeration e = policyList.elements(); e.hasMoreElements();)
                    {
                        if (!previousList.contains(e.nextElement()))
                        {
                            thisIsDifferent = true;
                            break;
                        }
                    }
                    if (!thisIsDifferent)
                    {
                        policyList = null;
                        pd.setDistList(null);
                        if (undoData.length() > distIndex && undoData.get(distIndex))
                        {
                            undoData.clear(distIndex);
                            dm.setValueAt(undoData,row,undoIndex);
                        }
                    }
                 }

                // A changed list is stored and marked. On cancel or no change, the distributed
                // flag follows whether the baseline list is non-empty (next branches).
                if (policyList != null)    // List not cancelled
                {
                    pd.setDistList(policyList);
                    undoData.set(distIndex);
                    dm.setValueAt(undoData,row,undoIndex);
                }
                else if (oldPd.getDistList() != null && oldPd.getDistList().size() > 0)
                    pd.setValue(true);
                else pd.setValue(false);

                // Resets the status line to the bundle's ready text.
                _theDialog.setStatus(ResString.getString("Ready"));
            }
            catch (Exception x) { _theDialog.setStatus(x.toString()); }
            setCursorBusy(false);
        }

        // Edit name, text

        else if (ce.getSource() instanceof StringCellEditor)
        {
            StringCellEditor src = (StringCellEditor)ce.getSource();

            // If the Name was updated, go ahead and update the details model

                if (col == txtIndex)
                {
                    undoData = (wfmBitSet)dm.getValueAt(row,undoIndex);
                    // The description bit follows whether the edited text differs from the saved
                    // text.
                    if (!((java.lang.String)_revertToSavedValues.getValueAt(row,txtIndex)).equals((java.lang.String)src.getCellEditorValue()))
                        undoData.set(txtIndex);
                    else undoData.clear(txtIndex);
                    dm.setValueAt(undoData,row,undoIndex);
                }
                else if (col == nameIndex)
                {
                    // The new name goes into the bit set, which the save uses as the policy name.
                    java.lang.String newName = ((PolicyNameString)src.getCellEditorValue()).toString();

                    ((wfmBitSet)dm.getValueAt(row,undoIndex)).setPolicyName(newName);

                    // Update the name in the workflow. Note that setPolicyName returns the OLD name;
                    // it is used to find the matching workflow windows.

                    UpdatedWorkflowDefinitions wfd = (UpdatedWorkflowDefinitions)dm.getValueAt(row,editIndex);
                    // The definition is renamed, and any open frame with the old name is renamed
                    // to match.
                    java.lang.String oldName = wfd.setPolicyName(newName);
                    dm.setValueAt(wfd,row,editIndex);

                    _updateWFETitle(oldName,newName);
                }
        }

        // Correlation mode

        else if (ce.getSource() instanceof PcyCorrelationCellEditor)
        {
            PcyCorrelationCellEditor src = (PcyCorrelationCellEditor)ce.getSource();
            undoData = (wfmBitSet)dm.getValueAt(row,undoIndex);

            // The saved mode is the baseline for the correlation bit.
            final PcyCorrelationMode tableEntry = (PcyCorrelationMode)_revertToSavedValues.getValueAt(row,corrIndex);
            PcyCorrelationMode selectedEntry = (PcyCorrelationMode)src.getCellEditorValue();
            // The mode chosen the previous time this editor was used, not the saved mode.
            final PcyCorrelationMode prevSel = src.prevSelection(); // Get the mode from the last time it was set

            if (tableEntry.getCorrelationMode() != selectedEntry.getCorrelationMode())
                undoData.set(corrIndex);
            else undoData.clear(corrIndex);
            dm.setValueAt(undoData,row,undoIndex);

            // Stays null unless the save thread below is started.
            Thread svThread = null;

            // Leaving correlation mode PCM_UNCORR first finishes the row's workflow edit through a
            // synthetic stop event. The save then continues on a separate thread.
            if (prevSel.getCorrelationMode() == PcyCorrelationMode.PCM_UNCORR)
            {
                // Stop the workflow edit for this row first
                final EditJButtonCellEditor cE = ((EditJButtonCellEditor)_policyDetailsTable.getCellEditor(row,editIndex));
                // The edit button's editor is given this row and the current workflow, and the
                // handler is called with it, so this runs the edit-button branch above before the
                // save thread starts.
                cE.setRowCol(row,editIndex);
                cE.setCellEditorValue(dm.getValueAt(row,editIndex));
                this.editingStopped(new ChangeEvent(cE));

                // Now save it in another thread.

                svThread = new WorkflowEditorPanelHandlerRowSaveThread(this, undoData, dm, row, editIndex, prevSel, corrIndex, tableEntry, undoIndex);
                // The save thread gets everything it needs: the bit set, the model, the row, the
                // column indices, and the previous and saved modes.
                svThread.start();
            }

            // For correlation mode PCM_BY_BAG, clear the distribution list of a distributed policy.

            if (selectedEntry.getCorrelationMode() == PcyCorrelationMode.PCM_BY_BAG)
            {
                // distObj is the current distributor; currDObj is the saved one.
                PolicyDistributor distObj   = (PolicyDistributor)dm.getValueAt(row,distIndex);
                PolicyDistributor currDObj = (PolicyDistributor)_revertToSavedValues.getValueAt(row,distIndex);

                // Decides whether there is a distribution to clear. Distributed: true unless a
                // loaded list is empty. Not distributed: true only with a non-empty loaded list.
                // Example: distributed with no list loaded gives true.
                boolean  distFlag = (distObj.isDistributed()) ?
                            (distObj.getDistList() != null && distObj.getDistList().size() <= 0) ? false : true :
                            (distObj.getDistList() != null && distObj.getDistList().size() > 0);

                if (distFlag)
                {
                    // When both models share the object, the saved side gets its own copy, and a
                    // distributed policy's list is loaded into it so Undo can restore it.
                    if (distObj == currDObj)   // Keep a separate copy of the saved distribution
                    {
                        PolicyDistributor savedObj = new PolicyDistributor(distObj);
                        _revertToSavedValues.setValueAt(savedObj,row,distIndex);
                        if (savedObj.isDistributed())
                            savedObj.setDistList(_getPolicyDistribution(undoData.getPolicyName(),"16905"));
                    }
                    // The current distribution is emptied and marked changed.
                    distObj.setDistList(new Array());
                    undoData.set(distIndex);
                    dm.setValueAt(undoData,row,undoIndex);

                    // This thread gets the save thread started above, which is null when none was
                    // started.
                    new WorkflowEditorPanelHandlerSavedMessageThread(this, svThread, undoData).start();
                }
            }
        }
    }

    /*********************************************************************************************
     * PURPOSE:
     * Not used, but implementation is required.
     * USES NONE
     */
    public void editingCanceled(ChangeEvent ce) {
        return;
    }

    // ManagerContentChangedListener methods

    /*********************************************************************************************
     * PURPOSE:
     * Not used, but implementation is required.
     * USES NONE
     */
    public void contentsChanged(ManagerContentChangedEvent ev)
    {
        return;
    }

    // InteractorListener method

    /****************************************************************************************
     * PURPOSE: Not used, but implementation is required.
     * USES     NONE
     */
    public void interactorChanged(ilog.views.event.InteractorChangedEvent evt)
    {
        evt.getOldValue();
        evt.getNewValue();
        if (evt.getNewValue() instanceof IlvMakeSDMNodeInteractor)
        {
        }

        return;
    }

    // IlvSDMActiveDocumentViewListener method(s)

    /****************************************************************************************
     * PURPOSE: Make sure that the active document view is highlighted in the table.
     * USES     NONE
     */
    public void activeDocumentViewChanged
    (
        AWTEvent ev
    )
    {
        // With no active document, for example at the initial event from
        // completePanelConstruction, nothing is selected.
        IlvSDMDocument activeDocument = _controller.getActiveDocument();

        if (activeDocument != null)
        {
            // The document's filename is the policy name matched against each row's bit set.
            java.lang.String fileName = activeDocument.getFilename();

            PolicyDetailsTableModel dm = (PolicyDetailsTableModel)_policyDetailsTable.getModel();
            int undoIndex = dm.getUndoIndex();

            boolean selected = false;
            int newSel = -1;

            // Try the selection first with minimum fuss

            if (_policyDetailsTable.getSelectedRowCount() == 1)
            {
                // A single selected row that already matches is kept, so the selection does not
                // change.
                wfmBitSet selectedRow = (wfmBitSet)dm.getValueAt(_policyDetailsTable.getSelectedRow(),undoIndex);
                if (fileName.equals(selectedRow.getPolicyName()))
                    selected = true;
            }

            if (!selected)
            {
                // Otherwise the first row whose bit set carries that name is selected.
                for (int i = 0; i < dm.getRowCount(); i++)
                {
                    wfmBitSet selectedRow = (wfmBitSet)dm.getValueAt(i,undoIndex);
                    if (fileName.equals(selectedRow.getPolicyName()))
                    {
                        newSel = i;
                        selected = true;
                        break;
                    }
                }
            }

            if (selected)
            {
                // Only a newly found row replaces the selection; a matching existing selection
                // stays as it is.
                if (newSel > -1)
                {
                    _policyDetailsTable.clearSelection();
                    _policyDetailsTable.setRowSelectionInterval(newSel,newSel);
                }
                else newSel = _policyDetailsTable.getSelectedRow();
                // Scrolls so the row's first cell is visible.
                _policyDetailsTable.scrollRectToVisible(_policyDetailsTable.getCellRect(newSel,0,true));
            }
         }

        return;
    }

    /**
     * Returns the name cell text of each row in model order; the array length equals the row
     * count.
     */
    public java.lang.String[] getPolicyList()
    {
        PolicyDetailsTableModel dm = (PolicyDetailsTableModel)_policyDetailsTable.getModel();
        int policyNameIndex = dm.getNameIndex();
        java.lang.String[] pNames = new java.lang.String[dm.getRowCount()];

        for (int i = 0; i < dm.getRowCount(); i++)
            pNames[i] = ((PolicyNameString)dm.getValueAt(i,policyNameIndex)).toString();
        return pNames;
    }

    /**
     *  Toggle foreground busy state.
     */
    public void setCursorBusy(boolean amBusy)
    {
        // Switches the dialog's foreground busy state on or off.
        UIFeedbackMgr.setForegroundBusy((Container)_theDialog.getComponent(),amBusy,true,false);
        return;
    }

    /**
     * Sets the dialog's status text directly on the calling thread.
     */
    public void setDialogStatusMsg(java.lang.String theMessage)
    {
         _theDialog.setStatus(theMessage);
    }

    /**
     * Show a dialog with an icon and busy cursor
     */
    public void showPleaseWaitDialog
    (
        final java.lang.String title,
        final java.lang.String message
    )
    {
        // All of the work is posted to the event thread, so this returns before the dialog
        // appears.
        java.lang.Runnable r = new java.lang.Runnable()
        {
            public void run()
            {
                setCursorBusy(true);
                WorkflowEditorDialog.plsWaitDialog.setTitle(title);
                // The message is prefixed with the current time, like the other wait texts.
                WorkflowEditorDialog.waitLabel.setText(java.text.DateFormat.getTimeInstance().format(new java.util.Date())
                    + message);
                WorkflowEditorDialog.plsWaitDialog.pack();
                // The wait dialog itself also shows the busy cursor before it is made visible.
                UIFeedbackMgr.setForegroundBusy(WorkflowEditorDialog.plsWaitDialog,true,true,false);
                WorkflowEditorDialog.plsWaitDialog.setVisible(true);
            }
        };
        javax.swing.SwingUtilities.invokeLater(r);
    }

    public void dismissPleaseWaitDialog()
    {
        // Posted after earlier runnables, so it closes the dialog after their updates; then the
        // main dialog is brought to the front.
        Runnable r = new java.lang.Runnable()
        {
            public void run()
            {
                setCursorBusy(false);
                UIFeedbackMgr.setForegroundBusy(WorkflowEditorDialog.plsWaitDialog, false,true,false);
                WorkflowEditorDialog.plsWaitDialog.setVisible(false);
                ((JDialog)_theDialog.getComponent()).toFront();
            }
        };
        javax.swing.SwingUtilities.invokeLater(r);
    }

    /**
     * Stores the modifiers in the static field that _openWFEForPolicy tests for Alt.
     */
    public static void setEventModifiers(int theModifiers)
    { _eventModifiers = theModifiers; }

    /**
     * Returns the correlation mode of the named policy, or null when no row has that name.
     */
    public PcyCorrelationMode getCorrelationModeForPolicy
    (
        java.lang.String policyName,
        int              rowHint
    )
    {
        PolicyDetailsTableModel dm = (PolicyDetailsTableModel)_policyDetailsTable.getModel();
        PcyCorrelationMode pcyCorr = null;

        int undoIndex = dm.getUndoIndex();
        int corrIndex = dm.getCorrIndex();

        // A valid hint whose row has that name is used directly. Example: hint 3 with the matching
        // name reads row 3; -1, out-of-range or mismatching hints fall back to the scan.
        if (rowHint > -1 && rowHint < dm.getRowCount())
        {
            if (policyName.equals(((wfmBitSet)dm.getValueAt(rowHint,undoIndex)).getPolicyName()))
                pcyCorr = (PcyCorrelationMode)dm.getValueAt(rowHint,corrIndex);
        }

        if (pcyCorr == null)
        {
            // The scan returns the first row whose bit set carries the name.
            for (int i = 0; i < dm.getRowCount(); i++)
            {
                if (policyName.equals(((wfmBitSet)dm.getValueAt(i,undoIndex)).getPolicyName()))
                {
                    pcyCorr = (PcyCorrelationMode)dm.getValueAt(i,corrIndex);
                    break;
                }
            }
        }
        return pcyCorr;
    }
}
