/*
 * Shows a modal dialog in which the user picks attributes for a workflow step through a
 * bundle-loaded panel and its class handler. The constructor checks the pool and handler, loads
 * the pool into the panel, packs the window and places it below an anchor or centred on screen. OK
 * and Cancel arrive through editOK and editCancel; OK copies the panel data back into the pool
 * before closing. Callers then read okPressed, may fetch the OK button for the handler's use, and
 * call cleanup to release the handler and pool.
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

import javax.swing.JButton;
import javax.swing.JComponent;

//=====================================================================================

public class WorkflowEditorAttributeSelectionDialog extends DialogAdapter implements KfwIds
{
  public static final String ATTR_GROUPS = "AttrGroups";
  public static final String SELECTED_ATTRS = "SelectedAttrs";

  private static Bundle _bundle = KfwBundle.getBundle();

  /**
   * This initialiser runs before the constructor body, so the class-handler check there can
   * already use the panel.
   */
  private CPanel _panel = _bundle.getPanel("KFWwfp0a", false);

  private PBasedPanelDataPool _pool;

  private WorkflowEditorAttributeSelectionPanelHandler _handler;

  /**
   * Stays false unless editOK writes the panel data back without any exception.
   */
  private boolean _okPressed = false;
  static Unit unit = null;
//-----------------------------------------------------------------------------------------------------

  public WorkflowEditorAttributeSelectionDialog(Container  parent,
                                                JComponent anchor,
                                                PBasedPanelDataPool pool,
                                                boolean readOnly)
                           throws Exception
  {
    // The read-only flag selects the third superclass argument, 11 when read-only and 10
    // otherwise.
    super(parent, true, readOnly?11:10, true);


    // A null pool is refused before any panel or handler setup is done.
    if (pool == null)
        throw new InstantiationException("Null pool passed to dialogue constructor");

    _pool = pool;

    // when the panel is finally constructed completePanelInitialization() will be called.
    // check the sanity of this.

    if (_panel.getClassHandler() == null)
        throw new InstantiationException("Class handler not found");

    // The panel's class handler must be a WorkflowEditorAttributeSelectionPanelHandler; it
    // receives this dialog and the read-only flag.
    _handler = (WorkflowEditorAttributeSelectionPanelHandler)_panel.getClassHandler();
    _handler.completePanelInitialization(this, readOnly);

   

    // The screen size is kept for the 80% size limit and for centring further down.
    Dimension dim = dialog.getToolkit().getScreenSize();

    // Make it "invisible", to avoid a having the user see it jumping around 
    // on the screen.
       dialog.setLocation(-1000,-1000); 

    setTitle(_bundle.getString("KFWwfdt00c"));

    setResizable(true);

    layoutClientPane();

    dialog.setModal(true);

    // The parent is marked busy only for the time the pool takes to load into the panel.
    UIFeedbackMgr.setForegroundBusy(parent, true, true, false);
    boolean modelLoaded = updateClientFromModel();

    UIFeedbackMgr.setForegroundBusy(parent, false, true, false);
 
    // As written here, updateClientFromModel always returns true, so end() is called only if a
    // subclass reports a failed load.
    if (!modelLoaded)
        end();

    // Set it size according to the preference
    getWindow().pack();
    _panel.afterDataLoaded();

    // Set it a suitable size

    Point startingPoint = null;

    if (anchor != null)
    {
        Rectangle rect = anchor.getBounds();
        int w = rect.width;
        int h = rect.height;

        // Use the anchor location as a reference point
        startingPoint = new Point(anchor.getLocationOnScreen());
        // With the anchor shown at screen position (40, 200) and 25 pixels high, the dialog's
        // corner lands at (40, 225), just under it.
        startingPoint.y += h;
    }
    else
    {
        // Try the normal default dimension
        Dimension d = getWindow().getSize();

        // A packed 900 x 700 window on an 800 x 600 screen becomes 640 x 480, since both sides
        // exceed 80%.
        if (d.width > dim.width*0.8)
        {
            d.width = (int)(dim.width*0.8);
        }
        if (d.height > dim.height*0.8)
        {
            d.height = (int)(dim.height*0.8);
        }

        getWindow().setSize(d);

        // In that example the window is centred at ((800-640)/2, (600-480)/2) = (80, 60).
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
      HelpManager.loadTopic("kfw.dialog.workfloweditorselattr", null);
   }

// This is called when 'OK' is pressed
//-----------------------------------------------------------------------------------------------------

  public void editOK(EditEvent event)
  {
    try
    {
       // An IllegalStateException from reading the panel leaves the dialog open after a beep;
       // other exceptions are dropped and the dialog closes with okPressed still false.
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

  public void editCancel(EditEvent event)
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
      // The handler is released last, after the window is hidden and closed and the pool reference
      // dropped.
      _handler.cleanup();
      _handler = null;

  }

  public boolean okPressed()
  {
    return _okPressed;
  }

  public void repack()
  {
      getWindow().pack();
  }

  public JButton getOKButton()
  {
     // Returns the button at index 1 of the inherited button panel.
     return buttonPanel.getButton(1);      
  }
}
