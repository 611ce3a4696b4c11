/*
 * Shows a modal dialog for editing one workflow action through a panel loaded from the resource
 * bundle, whose class handler does the field-level work. The constructor ties the panel, its
 * handler and the caller's data pool together, loads the pool into the panel, packs the window and
 * then places it below an anchor component or centred on screen. The handler is given this dialog
 * as its action listener, so its OK and Cancel reports arrive in actionPerformed and are routed to
 * doOK or doCancel. Callers read okPressed afterwards and call cleanup to release the handler and
 * pool.
 */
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

//=====================================================================================

public class WorkflowEditorActionDialog extends DialogAdapter implements KfwIds, ActionListener
{
  public static final String COMMANDKEY = "Command";
  public static final String AUTOSOPTKEY = "AutosOpt";
  public static final String DESTINATIONKEY = "Destination";
  public static final String DESTINATIONLISTKEY = "DestinationList";
  public static final String ATTRIBUTEGROUPSKEY = "AttrGroups";
  public static final String CONTONFAILUREKEY = "ContOnFailure";
  /**
   * The three values defined for the ContOnFailure setting are OFF, Y and N.
   */
  public static final String CONTONFAILURE_NOTSUPPORTED = "OFF";
  public static final String CONTONFAILURE_YES  = "Y";
  public static final String CONTONFAILURE_NO   = "N";
  public static final String ITERATIONACTIVITYKEY = "IterationActivity";
  public static final String ACTIVITYLISTKEY = "ActivityList";
  public static final String EXECUTEATKEY = "ExecuteAt";


  private static Bundle _bundle = KfwBundle.getBundle();

  /**
   * Field initialisers run after the superclass constructor and before the constructor body, so
   * the panel already exists when the constructor checks its class handler.
   */
  private CPanel _panel = _bundle.getPanel("KFWwfp02", false);

  private PBasedPanelDataPool _pool;

  private WorkflowEditorActionPanelHandler _handler;

  /**
   * Becomes true only when the panel data is written back without an exception, so it stays false
   * after Cancel or after a failed OK.
   */
  private boolean _okPressed = false;
    static Unit unit = null;
//-----------------------------------------------------------------------------------------------------

  public WorkflowEditorActionDialog(Container  parent,
                                    JComponent anchor,
                                    PBasedPanelDataPool pool,
                                    boolean readOnly)
                           throws Exception
  {
    super(parent, true, 0, true);
    // The null pool is rejected before the panel handler is set up, so the handler never sees a
    // dialog without data.
    if (pool == null)
        throw new InstantiationException("Null pool passed to dialogue constructor");

    _pool = pool;

    // when the panel is finally constructed completePanelInitialization() will be called.
    // check the sanity of this.

    if (_panel.getClassHandler() == null)
        throw new InstantiationException("Class handler not found");

    // The cast requires the panel's class handler to be a WorkflowEditorActionPanelHandler;
    // passing this dialog lets the handler report button presses back to actionPerformed.
    _handler = (WorkflowEditorActionPanelHandler)_panel.getClassHandler();
    _handler.completePanelInitialization(this, readOnly);

    // Screen size is read once here and used later both to cap the window at 80% of the screen and
    // to centre it.
    Dimension dim = dialog.getToolkit().getScreenSize();

    // Make it "invisible", to avoid a having the user see it jumping around 
    // on the screen.
       dialog.setLocation(-1000,-1000); 

    setTitle(_bundle.getString("KFWwfsc009"));

    setResizable(true);

    layoutClientPane();

    dialog.setModal(true);

    // The parent shows as busy only while the pool is copied into the panel, and the busy state is
    // cleared straight after.
    UIFeedbackMgr.setForegroundBusy(parent, true, true, false);

    boolean modelLoaded = updateClientFromModel();

    UIFeedbackMgr.setForegroundBusy(parent, false, true, false);

    // updateClientFromModel as written here always returns true, so this end() is reached only if
    // a subclass reports a failed load.
    if (!modelLoaded)
        end();

    // Set it size according to the preference
    getWindow().pack();
    _panel.afterDataLoaded();

    // Set it a suitable size

    Point startingPoint = null;

    // An anchor must be showing on screen, because getLocationOnScreen needs a displayed component
    // to return a position.
    if (anchor != null)
    {
        Rectangle rect = anchor.getBounds();
        int w = rect.width;
        int h = rect.height;

        // Use the anchor location as a reference point
        startingPoint = new Point(anchor.getLocationOnScreen());
        // The dialog's top-left corner goes just below the anchor: an anchor at screen position
        // (100, 50) that is 20 pixels high gives (100, 70).
        startingPoint.y += h;
    }
    else
    {
        // Try the normal default dimension
        Dimension d = getWindow().getSize();

        // On a 1280 x 1024 screen, a packed size of 1200 x 600 is cut to 1024 wide, because 1200 >
        // 1024, while the height of 600 stays under 819 and is kept.
        if (d.width > dim.width*0.8)
        {
            d.width = (int)(dim.width*0.8);
        }
        if (d.height > dim.height*0.8)
        {
            d.height = (int)(dim.height*0.8);
        }

        getWindow().setSize(d);

        // Continuing the example, the 1024 x 600 window is centred at ((1280-1024)/2,
        // (1024-600)/2) = (128, 212).
        startingPoint = new Point((dim.width-d.width)/2,
                                  (dim.height-d.height)/2);
    }

    setSuitableLocation(startingPoint,
                        null);
  }

  protected Component getInitialFocusComponent()
  {
      return _handler.getInitialFocusComponent();
  }

  //-----------------------------------------------------------------------------------------------------

  private void layoutClientPane()
  {
    // layout the client portion of this dialogue.
    if (_panel != null) getClientPane().add(_panel, BorderLayout.CENTER);
  }

   /**
    * Handle a request for help.
    */
   public void editHelp( EditEvent evt )
   {
      // Display the help topic for this dialogue.
      HelpManager.loadTopic("kfw.dialog.workfloweditoraction", null);
   }

// This is called when 'OK' is pressed
//-----------------------------------------------------------------------------------------------------

  public void doOK()
  {
    // An IllegalStateException while reading the panel beeps and returns with the dialog still
    // open; any other exception is swallowed and the dialog still closes, with okPressed left
    // false.
    try
    {
        // update the model from the GUI
        updateModelFromClient();
        
        _okPressed = true;
    }
    catch (IllegalStateException e)
    {
        Toolkit.getDefaultToolkit().beep();
        return;
    }
    catch (Exception e)
    {
    }

    // Exit the dialog
    end();
  }

// This is called when 'cancel' is pressed
//-----------------------------------------------------------------------------------------------------

  public void doCancel()
  {
    // Exit the dialog
    end();
  }

//-----------------------------------------------------------------------------------------------------

  public boolean updateClientFromModel() 
                       throws Exception
  {
      _panel.setData(_pool);

    return true;
  }

//-----------------------------------------------------------------------------------------------------

  public void updateModelFromClient()
  {
    _panel.getData();
  }

//=====================================================================================
// EXTENDING DialogAdapter
//=====================================================================================

  public void cleanup()
  {
      super.cleanup();

      setVisible(false);

      close();

      _pool = null;
      // The handler is cleaned up after the window is hidden and closed; a second cleanup call
      // would fail here because _handler is already null.
      _handler.cleanup();
      _handler = null;

  }

  public void exit()
  {
  }

  public boolean okPressed()
  {
    return _okPressed;
  }

  public void repack()
  {
      getWindow().pack();
  }

  /**
   * Invoked when the panel handler reports that OK or Cancel was pressed.
   * This implements the java.awt.event.ActionListener interface.
   */
  public void actionPerformed(ActionEvent event)
  {
      // Commands other than the handler's OKPRESSED and CANCELPRESSED are ignored.
      if (event.getActionCommand() == WorkflowEditorActionPanelHandler.OKPRESSED)
         doOK();
      else if (event.getActionCommand() == WorkflowEditorActionPanelHandler.CANCELPRESSED)
         doCancel();
  }
}
