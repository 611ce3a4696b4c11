package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.help.HelpManager;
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
 * A dialog for entering data into a WorkflowEditorWebServicesBaseNode instance
 * on the workflow tree.
 */
public class WorkflowEditorWebServicesDialog extends DialogAdapter implements
        KfwIds {
    private static Bundle _bundle = KfwBundle.getBundle();
    /**
     * Unlike the other dialogs this panel is per instance, so each dialog gets its own panel from
     * the bundle.
     */
    private CPanel _panel = _bundle.getPanel("KFWwfp0b", false);;

    private PBasedPanelDataPool _pool;
    private WorkflowEditorWebServicesPanelHandler _handler;
    private boolean _okPressed = false;

    static Unit unit = (Unit) null;

    /*
     * @param owner container
     */
    public WorkflowEditorWebServicesDialog(Container owner, JComponent pcomp,
            PBasedPanelDataPool pool, boolean applyFirst) throws Exception {

        // This dialog passes 11 or 10 instead of 3 or 2; the meaning is set by DialogAdapter.
        super(owner, true, applyFirst ? 11 : 10, true);

        if (pool != null) {
            _pool = pool;
        } else
            throw new InstantiationException(
                    "Null pool passed to dialogue constructor");

        if (_panel.getClassHandler() != null) {
            _handler = (WorkflowEditorWebServicesPanelHandler) _panel
                    .getClassHandler();
        } else
            throw new InstantiationException("Class handler not found");

        // the handler needs access to controlling dlg (for cleanup and other)
        _handler.completePanelInitialization(this, applyFirst);

        Dimension screenSize = dialog.getToolkit().getScreenSize();
        // Off screen until the final size and position are set.
        dialog.setLocation(-1000, -1000);

        setTitle(_bundle.getString("KFWwfdt00s"));
        setResizable(true);

        layoutClientPane();

        dialog.setModal(true);

        // update the client in high priority forground mode
        UIFeedbackMgr.setForegroundBusy(owner, true, true, false);
        boolean rc = updateClientFromModel();
        UIFeedbackMgr.setForegroundBusy(owner, false, true, false);

        if (rc == false) { // if we recd cancel request return
            end();
        }

        getWindow().pack();

        _panel.afterDataLoaded();

        // set the location
        Point location;
        if (pcomp != null) { // parent supplied
            Rectangle r = pcomp.getBounds();
            int compWidth = r.width;
            int compHeight = r.height;
            location = new Point(pcomp.getLocationOnScreen());
            location.y += compHeight;
        } else {
            Dimension windowSize = getWindow().getSize();

            // Sets a minimum of 600 by 500 before the 80 percent cap, so on a small screen the cap
            // wins; for example on 640 by 480 the result is 512 by 384.
            windowSize.width = Math.max(windowSize.width, 600);
            windowSize.height = Math.max(windowSize.height, 500);

            if (windowSize.width > (screenSize.width * 0.8))
                windowSize.width = (int) (screenSize.width * 0.8);
            if (windowSize.height > (screenSize.height * 0.8))
                windowSize.height = (int) (screenSize.height * 0.8);

            getWindow().setSize(windowSize);

            // Centres the clamped window on the screen.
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

    /**
     * displays the help topic of this dialog
     */
    public void editHelp(EditEvent ev) {
        HelpManager.loadTopic("kfw.dialog.workfloweditorwebservices", null);
    }

    /**
     * allow updating client data model (OK) but only if no exception
     */
    public void editOK(EditEvent ev) {
        // An IllegalStateException keeps the dialog open with a beep; other exceptions close it
        // with _okPressed false.
        try {
            updateModelFromClient();
            _okPressed = true;
        } catch (IllegalStateException ex) {
            /*
             * either insufficient data or wont close anyway because user edit
             * was invalid
             */
            Toolkit.getDefaultToolkit().beep();
            return;
            /* on any other issues (very unlikely) dismiss without changes */
        } catch (Exception e) {
        }
        end();
    }

    public void editCancel(EditEvent ev) {
        end();
    }

    public boolean updateClientFromModel() throws Exception {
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

        _pool = null;

        // Cleans up the handler as well, since the panel belongs to this instance; calling cleanup
        // a second time throws NullPointerException because _handler is already null.
        _handler.cleanup();
        _handler = null;
    }

    // should we take new screen data
    public boolean okPressed() {
        return _okPressed;
    }

    // re do the pack operation
    public void repack() {
        getWindow().pack();
    }

}
