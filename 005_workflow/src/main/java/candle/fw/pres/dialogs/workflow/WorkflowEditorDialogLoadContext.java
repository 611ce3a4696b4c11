package candle.fw.pres.dialogs.workflow;

import java.text.DateFormat;

/**
 * What the loading stages of the editor dialog report through: the dialog
 * and the time format of the wait messages.
 */
class WorkflowEditorDialogLoadContext
{
    final WorkflowEditorDialog dialog;
    /**
     * Formats the time that starts every wait message.
     */
    final DateFormat df;

    WorkflowEditorDialogLoadContext(WorkflowEditorDialog dialog, DateFormat df)
    {
        this.dialog = dialog;
        this.df = df;
    }
}
