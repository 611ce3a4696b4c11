package candle.fw.pres.dialogs.workflow;

import java.text.DateFormat;

/**
 * What the loading stages of the editor dialog report through: the dialog
 * and the time format of the wait messages.
 */
class WorkflowEditorDialog$1
{
    final WorkflowEditorDialog dialog;
    final DateFormat df;

    WorkflowEditorDialog$1(WorkflowEditorDialog dialog, DateFormat df)
    {
        this.dialog = dialog;
        this.df = df;
    }
}
