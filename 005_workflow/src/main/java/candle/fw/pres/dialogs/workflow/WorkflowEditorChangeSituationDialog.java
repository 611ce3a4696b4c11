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
 * Dialog for choosing a situation and whether it is to be started or stopped
 * 
 */
public class WorkflowEditorChangeSituationDialog extends DialogAdapter implements KfwIds
{
  public static final String SITUATIONLISTKEY = "SituationList";
  public static final String SITUATIONNAMEKEY = "SituationName";  
  public static final String ACTIONTYPEKEY = "Action";  // *ACTIVE (start) or *INACTIVE (stop)
  
	private static  Bundle   _bundle    = KfwBundle.getBundle();
	/**
	 * The panel is loaded once and shared by all instances of this dialog, so its handler holds
	 * the state of the most recent one.
	 */
	private static  CPanel   _panel = _bundle.getPanel("KFWwfp05", false);	
	private PBasedPanelDataPool  _pool;
	private WorkflowEditorChangeSituationPanelHandler _handler;

	private boolean _okPressed = false;

	static Unit                  unit               = null;

	/**
	 * Constructor for the UI dialog
	 */
	public WorkflowEditorChangeSituationDialog(Container parentForModality, JComponent source,
						PBasedPanelDataPool thePool, boolean hasOKButton) 
					throws Exception
	{
		// button set depends on whether an OK button is wanted
		super(parentForModality, true, (hasOKButton ? 3 : 2), true);

		if (thePool != null)	
		{
			_pool = thePool;
			if (_panel.getClassHandler() != null)
			{
			  _handler = (WorkflowEditorChangeSituationPanelHandler) _panel.getClassHandler();
			  _handler.completePanelInitialization( this, hasOKButton );
			  // The screen size is read here and used later to centre or clamp the dialog.
			  Dimension screenSize = this.dialog.getToolkit().getScreenSize();
			  // The dialog is parked off screen while it is laid out and filled, and moved into
			  // place at the end.
			  dialog.setLocation(-1000, -1000);
			  setTitle (_bundle.getString ("KFWwfdt005"));
			  setResizable (true);
			  
				layoutClientPane();
				
				dialog.setModal (true);
				// The parent shows busy only while the pool is copied into the controls.
				UIFeedbackMgr.setForegroundBusy (parentForModality, true, true, false);
				boolean updated = updateClientFromModel ();
				UIFeedbackMgr.setForegroundBusy (parentForModality, false, true, false);
				if (!updated)
				{
					end ();
				}
				// Packing happens after the data is loaded so the size fits the list contents.
				getWindow().pack();
				
				_panel.afterDataLoaded();
				
				Point location;
				if (source != null) {
	        // dialog popup will be placed directly below the source component
				  Rectangle sourceRect = source.getBounds();
				  int w = sourceRect.width;
				  int h = sourceRect.height;
				
				  // The popup's top left corner sits at the source's screen position, moved down
				  // by its height; for example, a source at y=100 with h=20 gives y=120.
				  location = new Point(source.getLocationOnScreen());
				  location.y += h;
				}
				else {
				  Dimension clientSize = getWindow().getSize();
				
				  // Size is limited to 80% of the screen; for example, a 1920x1080 screen caps the
				  // dialog at 1536x864.
				  if (clientSize.width > (screenSize.width * 0.8)) {
				    clientSize.width = (int) (screenSize.width * 0.8);
				  }
				  if (clientSize.height > (screenSize.height * 0.8)) {
				    clientSize.height = (int) (screenSize.height * 0.8);
				  }
				
				  getWindow().setSize(clientSize);
				
				  // dialog popup will be centered on the screen
				  location = new Point((screenSize.width-clientSize.width)/2,(screenSize.height-clientSize.height)/2);
				}
				setSuitableLocation(location,null);
				
				return;
			}

			// Throw exception if can't resolve class handler
			
			throw new InstantiationException ("Class handler not found");
		}
		
		// Reached only when thePool is null; a missing class handler throws above instead.
		throw new InstantiationException ("Null pool passed to dialogue constructor");
	}

	protected Component getInitialFocusComponent()
	{
		return _handler.getInitialFocusComponent();
	}
	
	/**
	 * Method for adding the panel to the client pane
	 *  
	 */
	private void layoutClientPane()
	{
		if (_panel != null)
		{
			getClientPane().add(_panel,BorderLayout.CENTER);
		}
	}

	/**
	 * Method for responding to the help button press; does nothing
	 * 
	 * @param editEvent
	 *            EditEvent object fired by editor classes
	 */
	public void editHelp(EditEvent editEvent)
	{
	}
	
	/**
	 * Method for responding to the OK button press
	 * 
	 * @param editEvent
	 *            EditEvent object fired by editor classes
	 */
	public void editOK(EditEvent editEvent)
	{
		// _okPressed becomes true only when getData succeeds. Other exceptions are ignored and the
		// dialog still ends, leaving _okPressed false.
		try {
      updateModelFromClient();
      _okPressed = true;
		}
		catch (IllegalStateException e) {
				Toolkit.getDefaultToolkit().beep();
        return;  // do not end() without a valid selection
    }
		catch (Exception e) {
		}
		this.end();
	}
	
	/**
	 * Method for responding to the Cancel button press
	 * 
	 * @param editEvent
	 *            EditEvent object fired by editor classes
	 */
	public void editCancel(EditEvent editEvent)
	{
		end();
	}

	/**
	 * Method for populating the controls on the dialog
	 * 
	 * @return if it returns false, then end() will be called to destroy this
	 *         dialog
	 */
	public boolean updateClientFromModel() throws Exception
	{
		_panel.setData(_pool);
		
		return (true);
	}

	/**
	 * Method for persisting the new data on the dialog
	 *  
	 */
	public void updateModelFromClient()
	{
		_panel.getData();		
		
		return;
	}

	public void cleanup()
	{
		super.cleanup();
		setVisible(false);
		close();
		_pool = null;
	}

	/**
	 * @return Returns the _okPressed.
	 */
	public boolean okPressed()
	{
		return _okPressed;
	}
	
  public JButton getOKButton() {
    // Button index 1 of the button panel is taken to be OK.
    return this.buttonPanel.getButton(1);
  } 	
}
