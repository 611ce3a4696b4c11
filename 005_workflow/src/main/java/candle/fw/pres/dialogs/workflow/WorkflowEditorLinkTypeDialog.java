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
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Workflow Editor Link Type Dialog Class.
 * <p>This dialog allows inspecting/Editing of the attributes associated with a link, ie, Link Type.
 * 
 * <p>It builds the panel identified by KFWwfp03.
 *
 *
 * @see DialogAdapter
 */

public class WorkflowEditorLinkTypeDialog extends DialogAdapter implements KfwIds
{

	/**
	* Variables for storage in KTM Link Obj
	*/
	public final static String LINKTYPELISTKEY = "LinkTypeList";
	public final static String LINKTYPEKEY = "LinkType";
		public final static String CONDITION = "condition";

       private static Bundle _bundle = KfwBundle.getBundle();
    
       private static CPanel _panel = _bundle.getPanel("KFWwfp03", false);
    
       private PBasedPanelDataPool _pool;
    
       private WorkflowEditorLinkTypePanelHandler _handler ;
    
       private boolean _okPressed = false;
       static Unit unit = null;
       
    public WorkflowEditorLinkTypeDialog(Container parent, JComponent wantHere, PBasedPanelDataPool pool, boolean isEditable)
     	   throws Exception
    {
        // The third argument picks the button set: 3 when the dialog is editable, 2 when it is
        // read-only.
        super(parent, true, isEditable ? 3 : 2, true);

        if (pool!=null)
        {
           // Retain a reference to the space that holds the values for the Link Type object
           _pool = pool;


           // Set up the class handler via the factory
           
           if(_panel.getClassHandler() != null)
           {
               // The handler belongs to the panel, which is static and shared by every instance of
               // this dialog, so each new dialog re-binds it to itself.
               _handler = (WorkflowEditorLinkTypePanelHandler) _panel.getClassHandler();
               _handler.completePanelInitialization(this, isEditable);
           }
           else
           {
              // Handle the error condition
              throw new InstantiationException("Class handler not found");
           }
   
   
           // Set up layout for the pane within the dialog
           Dimension screenSize = dialog.getToolkit().getScreenSize();
           // The dialog is parked off-screen while it is packed, and it is moved to its real spot
           // by setSuitableLocation at the end.
           dialog.setLocation(-1000, -1000);
   
           // Set the title and resize aspects
          
           setTitle(_bundle.getString("KFWwfdt003"));
           setResizable(true);
          
           layoutClientPane();
   
           // Prevent activity on other windows
   
           dialog.setModal( true );
          
           // Set our own busy feedback  
   
           UIFeedbackMgr.setForegroundBusy(parent, true, true, false);
           
           // The busy cursor is cleared only when updateClientFromModel returns. If it throws, the
           // busy state is left set and the exception ends the constructor.
           boolean result = updateClientFromModel();
          
           // Clear our own busy feedback
          
           UIFeedbackMgr.setForegroundBusy(parent, false, true, false);
          
           if (!result)
           {
              end();
           }
          
           // Force the initial size of the window to be full size of Panel with our swing stuff
    
           getWindow().pack();
    
    
           // Activate AFTER data has been loaded & before panel is visible.
    
           _panel.afterDataLoaded(); 
    
          
           Point initLoc;
           if (wantHere != null)
           {
              Rectangle labelBounds = wantHere.getBounds();
              int labelXOffset = labelBounds.width;
              int labelYOffset = labelBounds.height;
               
              // The dialog is placed directly below the given component, aligned with its left
              // edge.
              initLoc = new Point(wantHere.getLocationOnScreen());
              initLoc.y += labelYOffset;
           }
           else
           {
              // Just center the dialog if no other info is available (special case), though we should really cascade it
                         
              Dimension ourDims = getWindow().getSize();
              int ourWidth = ourDims.width;
              int ourHeight = ourDims.height;
          
              // The size is limited to 80% of the screen before centring. Example: on a 1000x800
              // screen, a dialog of 900x500 becomes 800x500 at (100,150).
              if (ourWidth > ((double)screenSize.width) * 0.8)
                 ourWidth = (int) (((double) screenSize.width) * 0.8);
              
              if (ourHeight > ((double) screenSize.height) * 0.8)
                 ourHeight = (int) (((double) screenSize.height) * 0.8);
              
              getWindow().setSize(ourWidth, ourHeight);
              
              initLoc = new Point( (screenSize.width - ourWidth)/2, (screenSize.height - ourHeight)/2);
              
           }
           setSuitableLocation(initLoc, null);
        }
        else
        {
           throw new InstantiationException("Null pool passed to link type dialogue constructor");
        }
    }
    
    /**
      *   Layout the Client Pane
     *
     *  @param  None
     *  @return  Nothing
     */
    private void layoutClientPane()
    {
    	if (_panel != null)
    	{
    		getClientPane().add(_panel, BorderLayout.CENTER);
    	}
    }                                            
  
    
	public void editHelp(EditEvent e)
	{
	  // Stub
	}
    
	public void editOK(EditEvent e)
	{
    	// Set value in panel and fully commit data to model
    	// Note these are straight panel interfaces, not DataModel interfaces
    	try
    	{
    	  // An IllegalStateException from the panel's validation keeps the dialog open and skips
    	  // end(). Any other exception closes the dialog without setting _okPressed.
    	  updateModelFromClient();
      	_okPressed = true;
    	}
    	catch (IllegalStateException ise)
    	{
    	  // Notify user that they coughed it up
    		Toolkit.getDefaultToolkit().beep();
    		return;
    	}
    	catch (Exception ex)
    	{
    	}
        end();
	}
    
	
	public void editCancel(EditEvent e)
	{
	  // Discard any edits to client panel, but just drop all memory of it   
	  end();
	}
    

   /**
    * Initialize the client panel with data from the model.
	* @return true
    */
	public boolean updateClientFromModel()
		throws Exception
	{
	  _panel.setData(_pool);

	  return true;      
	}
    
   /**
    * Gather the data from the client panel and put it in the model.
	* 
	* @return void
	*/
	public void updateModelFromClient()
	{
	  // Pull in data from the attribute panel
	  _panel.getData();

	}
    
 	/**
	* Cleanup after exiting from the dialog box.
    * @param  None
	* @return Nothing
	*/
	public void cleanup()
	{
	  super.cleanup();
	  setVisible(false);
	  close ();
	  _pool = null;
	}
    
/**
  * Was okPressed event generated?
  * @param None
  * @return boolean
  */
	public boolean okPressed()
	{
	  return _okPressed;
	}
  
	public JButton getOKButton()
	{
	  // Index 1 is treated here as the OK button of the button panel.
	  return buttonPanel.getButton(1);
	}
    
}
