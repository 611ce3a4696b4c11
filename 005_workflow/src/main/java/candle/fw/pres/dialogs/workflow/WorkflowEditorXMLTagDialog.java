/*
 * Shows a modal dialog that edits workflow XML tag data held in a panel data pool. It uses a panel
 * loaded from the resource bundle together with that panel's class handler. Construction wires the
 * handler to the dialog, lays out the panel, loads the pool into it, then packs and positions the
 * window. OK copies the panel's data back into the pool and records the press, cancel just ends
 * the dialog, and the handler can trigger either through actionPerformed. cleanup releases the
 * handler and the pool.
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

import javax.swing.JButton;
import javax.swing.JComponent;

public class WorkflowEditorXMLTagDialog
   extends DialogAdapter
   implements KfwIds, ActionListener
{
   public static final String XMLTAGKEY="Tag";

   private static Bundle _bundle = KfwBundle.getBundle();
   /**
    * The panel is fetched per instance from the shared bundle, and its class handler must be a
    * WorkflowEditorXMLTagPanelHandler.
    */
   private CPanel _panel = _bundle.getPanel("KFWwfp0c",false);
   private PBasedPanelDataPool _pool;
   private WorkflowEditorXMLTagPanelHandler _handler;
   /**
    * Set only after getData succeeds in doOK, and read through okPressed.
    */
   private boolean _okPressed = false;

   static Unit unit = null;


   public WorkflowEditorXMLTagDialog(Container parent,
                                     JComponent launchingComp,
                                     PBasedPanelDataPool pool,
                                     boolean gateway) throws Exception
   {
      // The gateway flag picks the value passed to DialogAdapter: 11 when true, 10 when false.
      super(parent, true, gateway? 11: 10, true);
      Unit u = null;
      // A null pool, or a panel without a class handler, aborts construction with
      // InstantiationException.
      if (pool == null)
         throw new InstantiationException("Null pool passed to dialogue constructor");
      _pool = pool;
      if (_panel.getClassHandler() == null)
         throw new InstantiationException("Class handler not found");
      _handler = (WorkflowEditorXMLTagPanelHandler) _panel.getClassHandler();
      _handler.completePanelInitialization(this,gateway);
      Dimension diaSize;
      diaSize = dialog.getToolkit().getScreenSize();
      // The window is parked off screen until it has been packed and setSuitableLocation places
      // it.
      dialog.setLocation(-1000,-1000);
      setTitle(_bundle.getString("KFWwfxt001"));
      setResizable(true);
      layoutClientPane();
      dialog.setModal(true);
      // The parent shows a busy state only while the pool is loaded into the panel.
      UIFeedbackMgr.setForegroundBusy(parent,true,true,false);
      boolean success = updateClientFromModel();
      UIFeedbackMgr.setForegroundBusy(parent,false,true,false);
      // A failed load ends the dialog, though construction still goes on to pack and position it.
      if (!success)
      {
         end();
      }
      getWindow().pack();
      _panel.afterDataLoaded();
      Point point;
      // With a launching component, the anchor is that component's screen position moved down by
      // its height. Example: a component at (100,200) that is 30 pixels high gives (100,230).
      if (launchingComp != null)
      {
         Rectangle rect = launchingComp.getBounds();
         int dialogWidth=rect.width;
         int dialogHeight=rect.height;

         point = new Point(launchingComp.getLocationOnScreen());
         point.y += dialogHeight;
 
      }
      else
      {
         // Without one, the packed size is capped at 80% of the screen in each direction and the
         // dialog is centred. Example: on a 1000x800 screen, a 900x500 dialog becomes 800x500 at
         // (100,150).
         Dimension maxSize = getWindow().getSize();
         Dimension dialogSize = maxSize;
         if (dialogSize.width > diaSize.width * .80)
            dialogSize.width = (int)(diaSize.width * .80);
         if (dialogSize.height > diaSize.height * .80)
            dialogSize.height = (int)(diaSize.height * .80);
         getWindow().setSize(dialogSize);
         int explorerWidth=dialogSize.width;
         int explorerHeight=dialogSize.height;
         point = new Point((diaSize.width-explorerWidth)/2,
                           (diaSize.height-explorerHeight)/2);
      }
      setSuitableLocation(point,null);
   }


   protected Component getInitialFocusComponent()
   {
      return _handler.getInitialFocusComponent();
   }

   
   private void layoutClientPane()
   {
      Unit u = null;
      if (_panel != null)
          getClientPane().add(_panel, BorderLayout.CENTER);
   }

   public void editHelp(EditEvent evt)
   {
      Unit u = null;
      HelpManager.loadTopic( "kfw.dialog.workfloweditorxmltag", null);
   }

   public void doOK()
   {
      Unit u = null;
      try
      {
         // An IllegalStateException from getData keeps the dialog open with a beep. Any other
         // exception is swallowed, and the dialog closes with _okPressed still false.
         updateModelFromClient();
         _okPressed = true;
      }
      catch(IllegalStateException ise)
      {
         Toolkit.getDefaultToolkit().beep();
         return;
      }
      catch(Exception e) {}
      end();
   }

   public void doCancel()
   {
      Unit u = null;
      end();
   }

   public boolean updateClientFromModel() throws Exception
   {
      Unit u = null;
      // Always reports success once setData returns; a failing setData surfaces as an exception
      // from the constructor.
      _panel.setData(_pool);
      return true;
   }

   public void updateModelFromClient()
   {
      Unit u = null;
      _panel.getData();
   }

   public JButton getOKButton()
   {
      // Buttons 1 and 2 of the inherited button panel are taken as OK and cancel.
      return buttonPanel.getButton(1);
   }

   public JButton getCancelButton()
   {
      return buttonPanel.getButton(2);
   }

   public void cleanup()
   {
      Unit u = null;

      // The handler is released before the superclass cleanup, and the window is then hidden and
      // closed and the pool dropped.
      _handler.cleanup();
      _handler = null;
      super.cleanup();
      setVisible(false);
      close();
      _pool = null;
   }

   public void exit()
   {
   }

   public boolean okPressed() {return _okPressed;}

   public void repack() {getWindow().pack();}

   public void actionPerformed(java.awt.event.ActionEvent ae)
   {
      String actionName=ae.getActionCommand();

      // Commands are compared with ==, so they match only when the handler sends the very same
      // OKPRESSED or CANCELPRESSED string objects.
      if(actionName==WorkflowEditorXMLTagPanelHandler.OKPRESSED)
          doOK();
      else if(actionName==WorkflowEditorXMLTagPanelHandler.CANCELPRESSED)
          doCancel();
   }
}
