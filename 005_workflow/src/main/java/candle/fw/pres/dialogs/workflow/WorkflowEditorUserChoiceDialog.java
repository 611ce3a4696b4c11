package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;

/**
 * A dialog for entering data into a WorkflowEditorUserChoiceNode instance on
 * the workflow tree.
 */
public class WorkflowEditorUserChoiceDialog extends DialogAdapter implements
        KfwIds {
    // keys into the property pool
    public static final String MESSAGEKEY = "Message";
    /**
     * Keys under which the caller stores the initial values and reads back the current values in
     * the shared pool; the handler uses the same constants.
     */
    public static final String WORKGROUPKEY = "Workgroup";
    public static final String ESCALGROUPKEY = "EscalGroup";
    public static final String TIMEOUTKEY = "Timeout";
    public static final String GROUPLISTKEY = "GroupList";

    private static Bundle _bundle = KfwBundle.getBundle();
    /**
     * The panel is static, so every instance of this dialog shares one panel and one handler; only
     * one can be open at a time without sharing state.
     */
    private static CPanel _panel = _bundle.getPanel("KFWwfp06", false);

    private PBasedPanelDataPool _pool;
    private WorkflowEditorUserChoicePanelHandler _handler;
    private boolean _okPressed = false;

    static Unit unit = (Unit) null;

    /*
     * @param owner container
     */
    public WorkflowEditorUserChoiceDialog(Container owner, JComponent pcomp,
            PBasedPanelDataPool pool, boolean applyFirst) throws Exception {

        // The third argument differs by one depending on applyFirst; the meaning of the number is
        // set by DialogAdapter.
        super(owner, true, applyFirst ? 3 : 2, true);

        if (pool != null) {
            _pool = pool;
        } else
            throw new InstantiationException(
                    "Null pool passed to dialogue constructor");

        // The handler must be a WorkflowEditorUserChoicePanelHandler, or the cast throws
        // ClassCastException before the dialog is shown.
        if (_panel.getClassHandler() != null) {
            _handler = (WorkflowEditorUserChoicePanelHandler) _panel
                    .getClassHandler();
        } else
            throw new InstantiationException("Class handler not found");

        // the handler needs access to controlling dlg (for cleanup and other)
        _handler.completePanelInitialization(this);

        Dimension screenSize = dialog.getToolkit().getScreenSize();
        // Parks the window off screen so that packing and data loading are not seen before the
        // final position is set.
        dialog.setLocation(-1000, -1000);

        setTitle(_bundle.getString("KFWwfdt006"));

        setResizable(true);

        layoutClientPane();

        dialog.setModal(true);

        // update the client in high priority forground mode
        UIFeedbackMgr.setForegroundBusy(owner, true, true, false);
        // setData always returns true here, so end() below is reached only if a subclass overrides
        // it to return false.
        boolean rc = updateClientFromModel();
        UIFeedbackMgr.setForegroundBusy(owner, false, true, false);

        if (rc == false) { // if we recd cancel request return
            end();
        }

        // Packing must follow data loading so that the list contents decide the preferred size.
        getWindow().pack();
        _panel.afterDataLoaded();

        // set the location
        Point location;
        // When a component is given, the dialog opens just below it; getLocationOnScreen throws if
        // that component is not showing.
        if (pcomp != null) { // parent supplied
            Rectangle r = pcomp.getBounds();
            int compWidth = r.width;
            int compHeight = r.height;
            location = new Point(pcomp.getLocationOnScreen());
            location.y += compHeight;
        } else {
            Dimension windowSize = getWindow().getSize();

            // Caps each dimension at 80 percent of the screen; for example a 1280 by 1024 screen
            // allows at most 1024 by 819.
            if (windowSize.width > (screenSize.width * 0.8))
                windowSize.width = (int) (screenSize.width * 0.8);
            if (windowSize.height > (screenSize.height * 0.8))
                windowSize.height = (int) (screenSize.height * 0.8);

            getWindow().setSize(windowSize);

            // Centres the window; with a 1024 wide window on a 1280 screen, x is (1280 - 1024) / 2
            // = 128.
            location = new Point((screenSize.width - windowSize.width) / 2,
                    (screenSize.height - windowSize.height) / 2);
        }
        setSuitableLocation(location, null);

    }

    // at very last minute specify initial focus component
    protected Component getInitialFocusComponent() {
        return _handler.getInitialFocusComponent();
    }

    private void layoutClientPane() {
        // add the panel to the content pane
        Container contentPane = getClientPane();
        if (_panel != null) {
            contentPane.add(_panel, BorderLayout.CENTER);
        }
    }

    public void editHelp(EditEvent ev) {
    }

    /**
     * An IllegalStateException from the handler means required fields are empty; the dialog beeps
     * and stays open, and _okPressed stays false.
     */
    public void editOK(EditEvent ev) {
        try {
            updateModelFromClient();
            _okPressed = true;
        } catch (IllegalStateException ex) {
            Toolkit.getDefaultToolkit().beep();
            return; // don't allow OK
        } catch (Exception e) {
        } // on any other issues (very
          // unlikely) dismiss without
          // changes
        end();
    }

    public void editCancel(EditEvent ev) {
        end();
    }

    public boolean updateClientFromModel() throws Exception {
        // update the panel
        _panel.setData(_pool);
        return true;
    }

    public void updateModelFromClient() {
        // update the model from the panel data
        _panel.getData();
    }

    public void cleanup() {
        super.cleanup();

        // close the dialog
        setVisible(false);

        close();

        // The pool is dropped on close; setData and getData must not be called after cleanup.
        _pool = null;
    }

    // should we take new screen data
    public boolean okPressed() {
        return _okPressed;
    }

}
