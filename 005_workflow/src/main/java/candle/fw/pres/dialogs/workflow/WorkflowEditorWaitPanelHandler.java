package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.DurationSpinner;
import candle.kjr.trace.Unit;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * Handler for the wait node dialog, the dlg that takes a value for the delay.
 */

public class WorkflowEditorWaitPanelHandler extends CPanelBaseHandler
        implements KfwIds {
    private static Bundle _bundle = KfwBundle.getBundle();

    private WorkflowEditorWaitDialog _theDialog;
    private PBasedPanelDataPool _thePool;

    private static Unit unit = (Unit) null;

    /**
     * Seconds: 10 is the spinner minimum and 300, five minutes, the default.
     */
    public static final int MIN_DELAY = 10; // i.e. 10 sec
    public static final int DFLT_DELAY = 300; // i.e. 5 min

    // controls
    private DurationSpinner _delaySpinner;

    public WorkflowEditorWaitPanelHandler() {
    }

    // extended for specific initialization
    public void beforePanelBuilt(CPanelDialog dlg) {
        super.beforePanelBuilt(dlg);
    }

    // extended for specific initialization
    public void afterPanelBuilt() {
        super.afterPanelBuilt();
        _delaySpinner = (DurationSpinner) tPanel.getComponent("DelaySpinner");

        _delaySpinner.setMinDuration(MIN_DELAY);
    }

    // extended for specific initialization
    public void afterDataLoaded() {
    }

    // called before panel is made visible
    // data model represented by pool
    public void setData(Object data) {
        if (data instanceof PBasedPanelDataPool) {
            // save a pointer to data
            _thePool = (PBasedPanelDataPool) data;

            // set the delay
            _setDelay();
        }
    }

    // set the delay, default if none in the pool
    private void _setDelay() {
        int delay = DFLT_DELAY;

        // get the delay value from pool
        Integer dInteger = (Integer) _thePool
                .getInitialValue(WorkflowEditorWaitDialog.DELAYKEY);

        // A missing delay gives 300 seconds.
        if (dInteger != null)
            delay = dInteger.intValue();

        _delaySpinner.setDuration(delay);
    }

    // called when panel data is supposed to be obtained
    // data pool model represents model
    public void getData() {
        // set the delay into the pool
        _thePool.setCurrentValue(WorkflowEditorWaitDialog.DELAYKEY,
                new Integer(_delaySpinner.getDuration()));
    }

    /**
     * ensure the cleanup of part panels etc.
     */
    public void cleanup() {
        super.cleanup();
        // Clearing tPanel guards against cleaning the panel twice.
        if (tPanel != null) {
            tPanel.cleanup();
            tPanel = null;
        }
    }

    public void completePanelInitialization(WorkflowEditorWaitDialog dlg) {
        _theDialog = dlg;
    }

    public Component getInitialFocusComponent() {

        // default to the spinner itself
        Component firstComp = _delaySpinner;

        // now loop through the components of the spinner, counting its
        // text fields
        int compCount = 0;
        int fieldCount = 0;
        // Counts JTextField children of the spinner and stops at the third one.
        while (compCount < _delaySpinner.getComponentCount()
                && fieldCount < 3) {
            if (_delaySpinner.getComponent(compCount) instanceof JTextField) {
                fieldCount += 1;
            }
            compCount += 1;
        }

        // found three text fields, use the third one as focus component
        if (fieldCount == 3)
            firstComp = _delaySpinner.getComponent(compCount - 1);

        return firstComp;
    }
}
