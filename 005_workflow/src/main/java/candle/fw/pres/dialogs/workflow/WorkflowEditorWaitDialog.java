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
 * A dialog for entering data into a WorkflowEditorWaitNode instance on the
 * workflow tree.
 */
public class WorkflowEditorWaitDialog extends DialogAdapter implements KfwIds {
    /**
     * Key under which the delay, in seconds, is stored in the pool.
     */
    public static final String DELAYKEY = "Delay";

    private static Bundle _bundle = KfwBundle.getBundle();
    /**
     * A static panel, so all instances share one panel and one handler.
     */
    private static CPanel _panel = _bundle.getPanel("KFWwfp07", false);

    private PBasedPanelDataPool _pool;
    private WorkflowEditorWaitPanelHandler _handler;
    private boolean _okPressed = false;

    static Unit unit = (Unit) null;

    /*
     * @param owner container
     */
    public WorkflowEditorWaitDialog(Container owner, JComponent pcomp,
            PBasedPanelDataPool pool, boolean applyFirst) throws Exception {

        // The third argument differs by one with applyFirst; its meaning is set by DialogAdapter.
        super(owner, true, applyFirst ? 3 : 2, true);

        if (pool != null) {
            _pool = pool;
        } else
            throw new InstantiationException(
                    "Null pool passed to dialogue constructor");

        if (_panel.getClassHandler() != null) {
            _handler = (WorkflowEditorWaitPanelHandler) _panel
                    .getClassHandler();
        } else
            throw new InstantiationException("Class handler not found");

        // the handler needs access to controlling dlg (for cleanup and other)
        _handler.completePanelInitialization(this);

        Dimension screenSize = dialog.getToolkit().getScreenSize();
        // Kept off screen until packing and positioning are done.
        dialog.setLocation(-1000, -1000);

        setTitle(_bundle.getString("KFWwfdt007"));

        setResizable(true);

        layoutClientPane();

        dialog.setModal(true);

        // update the client in high priority forground mode
        UIFeedbackMgr.setForegroundBusy(owner, true, true, false);
        // Always true here, so end() is reached only if this method is overridden.
        boolean rc = updateClientFromModel();
        UIFeedbackMgr.setForegroundBusy(owner, false, true, false);

        if (rc == false) { // if we recd cancel request return
            end();
        }

        getWindow().pack();
        _panel.afterDataLoaded();

        // set the location
        Point location;
        // The dialog opens below the given component, which must be showing on screen.
        if (pcomp != null) { // parent supplied
            Rectangle r = pcomp.getBounds();
            int compWidth = r.width;
            int compHeight = r.height;
            location = new Point(pcomp.getLocationOnScreen());
            location.y += compHeight;
        } else {
            Dimension windowSize = getWindow().getSize();

            // Caps the window at 80 percent of the screen in each dimension before centring it.
            if (windowSize.width > (screenSize.width * 0.8))
                windowSize.width = (int) (screenSize.width * 0.8);
            if (windowSize.height > (screenSize.height * 0.8))
                windowSize.height = (int) (screenSize.height * 0.8);

            getWindow().setSize(windowSize);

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
     * The wait handler never throws IllegalStateException, so OK always stores the delay and
     * closes.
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

        // The pool must not be used after cleanup.
        _pool = null;
    }

    // should we take new screen data
    public boolean okPressed() {
        return _okPressed;
    }

}
