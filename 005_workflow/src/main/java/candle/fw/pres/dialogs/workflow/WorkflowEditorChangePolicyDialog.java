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

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Dialog to enable the user to change the policy for a policy based workflow
 * task
 *
 */

public class WorkflowEditorChangePolicyDialog extends DialogAdapter
        implements KfwIds {

    public WorkflowEditorChangePolicyDialog(Container parentFrame,
                                  JComponent parentComponent,
                                  PBasedPanelDataPool pool,
                                  boolean hasOKButton) throws Exception {

        // The button count grows by one when an OK button is wanted, and getOKButton relies on it
        // being at index 1.
        super(parentFrame, true,
                (hasOKButton ? 3 : 2),
                true);
        if (pool == null)
            throw new InstantiationException(
                    "Null pool passed to dialogue constructor");

        _pool = pool;

        /*
         * Determine the class handle for the panel and get its instance
         */
        if (_panel.getClassHandler() == null)
            throw new InstantiationException("Class handler not found");
        // The panel's class handler must be this handler type, or the cast throws
        // ClassCastException.
        _handler = (WorkflowEditorChangePolicyPanelHandler)(_panel.getClassHandler());
        _handler.completePanelInitialization(this, hasOKButton);

        // determine the screen size before positioning the window
        Dimension scrSize = dialog.getToolkit().getScreenSize();

        // keep the dialog off screen till the end
        dialog.setLocation(
            -1000,
            -1000
        );

        setTitle(_bundle.getString("KFWwfdt004"));
        setResizable(true);
        layoutClientPane();
        dialog.setModal(true);
        UIFeedbackMgr.setForegroundBusy(parentFrame, true, true, false);

        boolean updatedOK = updateClientFromModel();

        // The busy state is cleared before the result is checked, so it is reset even when the
        // dialog ends early.
        UIFeedbackMgr.setForegroundBusy(parentFrame, false, true, false);

        if (!updatedOK)
            end();

        getWindow().pack();
        _panel.afterDataLoaded();

        // Find the position at which to display the dialog by finding the top
        // left corner relative to the top-left corner of the parent JComponent,
        // if any given
        Point point = null;
        Dimension frameSize;

        if (parentComponent != null) {
            Rectangle rect = parentComponent.getBounds();
            int h = rect.width;
            int v = rect.height;

            point = new Point(parentComponent.getLocationOnScreen());
            // With a parent component the dialog's top left sits just under that component, and
            // its size is not capped.
            point.y += v; // place the dialog under the component
        } else {
            frameSize = getWindow().getSize();
            // Without a parent component the dialog is capped at 80% of the screen each way and
            // centred; a 1000-pixel-wide screen caps width at 800 and places it at x 100.
            if (frameSize.width > 0.8*scrSize.width)
                frameSize.width = (int) (0.8*scrSize.width);
            if (frameSize.height > 0.8*scrSize.height)
                frameSize.height = (int) (0.8*scrSize.height);

            getWindow().setSize(frameSize);

            point = new Point(
                (scrSize.width - frameSize.width)/2,
                (scrSize.height - frameSize.height)/2
            );
        }

        setSuitableLocation(point, null);
    }

    protected java.awt.Component getInitialFocusComponent() {
        return _handler.getInitialFocusComponent();
    }

    private void layoutClientPane() {
        if (_panel != null) {
            getClientPane().add(_panel, BorderLayout.CENTER);
        }
    }

    public void editHelp(EditEvent e) {
    }

    public void editOK(EditEvent e) {
        try {
            updateModelFromClient();
            _okPressed = true;
        } catch (IllegalStateException ie) {
            Toolkit.getDefaultToolkit().beep();
            return;
        } catch (Exception exp) {
            // other failures are ignored and the dialog is closed
        }

        end();
    }

    public void editCancel(EditEvent e) {
        end();
    }

    public boolean updateClientFromModel() throws Exception {
        _panel.setData(_pool);
        return true;
    }

    public void updateModelFromClient() {
        _panel.getData();
    }

    public void cleanup() {

        super.cleanup();
        setVisible(false);
        close();
        _pool = null;
    }

    public boolean okPressed() {
        return _okPressed;
    }

    public JButton getOKButton() {
        return buttonPanel.getButton(1);
    }
    /** 
     * Pool of values for this dialogue
     */
    private PBasedPanelDataPool _pool;

    /** 
     * Class handler for this dialogue's contents
     */
    private WorkflowEditorChangePolicyPanelHandler _handler;

    private boolean _okPressed = false;

    /**
     * Basic Strings to identify values sent to and from the
     * dialogue in the dialogue pool
     */
    public static final String 
        POLICYLISTKEY = "PolicyList",
        POLICYNAMEKEY = "PolicyName",
        ACTIONTYPEKEY = "Action";
        
    private static Bundle _bundle = KfwBundle.getBundle();
    /**
     * The panel is static, so every instance of this dialog shares the same panel and handler.
     */
    private static CPanel _panel =
            _bundle.getPanel("KFWwfp04", false);

    static Unit unit;
}
