package candle.fw.pres.dialogs.workflow;

import candle.fw.help.ICEBrowserLoader;
import candle.fw.model.Authorizer;
import candle.fw.model.ModelEvent;
import candle.fw.model.ModelSelectListener;
import candle.fw.model.OperationException;
import candle.fw.model.PBased;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertySet;
import candle.fw.model.QueryModelMgr;
import candle.fw.model.RequestException;
import candle.fw.model.RequestFactory;
import candle.fw.model.RequestNotSupportedException;
import candle.fw.model.SystemStateMgr;
import candle.fw.model.User;
import candle.fw.model.UserManager;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionAdapterEvent;
import candle.fw.pres.ActionAdapterListener;
import candle.fw.pres.ActionDispatcher;
import candle.fw.pres.ActionListDefinition;
import candle.fw.pres.CNPClientMgr;
import candle.fw.pres.FrameMgr;
import candle.fw.pres.ResImage;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.Splash;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.adapters.FrameAdapter;
import candle.fw.pres.adapters.ToolBarAdapter;
import candle.fw.pres.dialogs.LogonDialog;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.util.CNPGlobalAppContext;
import candle.fw.util.FailedOperationException;
import candle.kjr.JR_AppContext;
import candle.kjr.help.HelpManager;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.ConnectException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

//===========================================
// Class: WorkflowEditor
//===========================================

public class WorkflowEditor extends JApplet implements ModelSelectListener, Authorizer, KfwIds, ActionAdapterListener
{
  /**
   * Trace unit; never assigned in this class, so it stays null.
   */
  static Unit unit = null;
    //===================================================
    //----------------------
    // Private variables
    //----------------------
    private Container _contentPane = null;
    private Container _rootAncestor = null;
    private JFrame _frame = null;
    private FrameAdapter _frameAdapter = null;
    private JTable _policyDetails = null;

    private static final int _CNPMode        = 1;
    private static final int _standAloneMode = 2;
    private static final int _appletMode     = 3;

    /**
     * Defaults to CNP mode; main() switches to stand-alone and init() to applet before initApp()
     * runs, so the last entry point called decides isApplet().
     */
    private static int _appMode = _CNPMode;

    private static final int SPLASH_DURATION = 15;

    private static Container _splashFrame = null;
    private static Splash _splash = null;
    private static LogonDialog _logonDialog = null;

    private static final Bundle _bundle = KfwBundle.getBundle();
    private static final String _terminationPage = "exit.html";

    /**
     * Runs once when the class loads, before any window is built, so every component gets the
     * system look and feel; a failure is only printed and the default stays.
     */
    static
    {
      // set the look and feel to the system default!

      try
      {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch(Exception exception)
      {
        System.out.println("EXCEPTION: setting default L&F: " + exception.toString());
      }
    }

    //===================================================
    //----------------------
    // Public Methods
    //----------------------

    /**
     * Returns true if the current application is an applet.
     */
    public boolean isApplet()
    {
        return (_appMode == _appletMode);
    }


    /**
     * The main method.
     *
     */
    public static void main(String[] args) throws InstantiationException
    {
      // create a new WorkFlowEditor (app) object.

      _appMode = _standAloneMode;

      WorkflowEditor ace = new WorkflowEditor();
      ace.initApp();
    }

    //================================================
    /**
     * Gets called on startup if it's an applet.
     *
     * Implements Applet.init();
     */
    public void init()
    {
        _appMode = _appletMode;

        initApp();
    }

    /**
     * Shared startup for main() and init(). It returns at once if the client manager is already
     * initialized, so a second entry does nothing.
     */
    private void initApp()
    {
      if (CNPClientMgr.isInitialized())
         return;

      SystemStateMgr.setStartupInProgress(true);

      // Environment setup comes before the UI and splash so that a browser client has registered
      // the applet before any window exists.
      initializeEnvironment();
      initializeUI();

      HelpManager.initialize(new ICEBrowserLoader());
      showSplash(SPLASH_DURATION);

      // Marks the splash busy while the logon dialog runs; the finally block clears busy state
      // even when logon throws, and logon exceptions are otherwise swallowed.
      UIFeedbackMgr.setForegroundBusy(_splash, true);

      try
      {
        logon();
      }
      catch(Exception exception)
      {
      }
      finally
      {
        SystemStateMgr.setForegroundBusy(false);
      }

      // Sends a synthetic key press to the splash, which is the same path a user key takes to
      // close it early. The null check matters because SplashListener may already have cleared
      // _splash.
      if (_splash != null)
         _splash.keyPressed(new KeyEvent(new Panel(), 0, 
                    0L, 0, 0));
    }

    /**
     * Prompts the user with the startup dialog.
     */
    public void logon()
    {
        // Create and realize the logon dialog.  Add waiting, listeners

        _logonDialog = new LogonDialog((Container)SwingUtilities.getRoot(this),
                                       CNPGlobalAppContext.getProperty("USER"),
                                       CNPGlobalAppContext.getProperty("-12100"),
                                       CNPGlobalAppContext.getProperty("cnp.authorization.newUserPattern"),
                                       this);

        // Registers this editor so that modelSelected() fires once logon succeeds and can tear the
        // dialog down.
        _logonDialog.addModelSelectListener(this);
     
        _logonDialog.run();
    }

    /**
     * Authorizes a user to a system.
     *
     * Implements Authorizer.authorize()
     */
    public Object authorize(Object host)
             throws SecurityException, FailedOperationException, ConnectException
    {
        return authorize(host, null);
    }


    /**
     * Authorizes a user to a system.
     *
     * Implements Authorizer.authorize()
     */
    public Object authorize(Object host, Component parent)
             throws SecurityException, FailedOperationException, ConnectException
    {
      // Authorization succeeds only when the request yields a User that holds the policy modify
      // permission. Every failure path cleans up the request before throwing.
      User user = null;

      // Only PBased hosts carry the host id and credential properties read below; anything else,
      // including null, is rejected.
      if (host == null || !(host instanceof PBased))
          throw new IllegalArgumentException();

      PBased pbased = (PBased)host;

      PBasedRequest request = null;
      Object result = null;

      try
      {
        // Keep a reference to the query model manager during the logon attempt.

        QueryModelMgr mgr = QueryModelMgr.make();

        // Try to create and execute the request.

        String host_id = (String)pbased.getProperty("-1020");

        // Request additional user/password information

        PropertySet additionalInput = null;

        // Credentials are passed on only when present; the set is created lazily, so it stays null
        // when neither id nor password is given.
        Object userId = pbased.getProperty("-12100");

        if (userId != null)
        {
            additionalInput = new PropertySet();
            additionalInput.putProperty("-12100", userId);
        }

        Object userPw = pbased.getProperty("-12103");

        if (userPw != null)
        {
            if (additionalInput == null)
                additionalInput = new PropertySet(1);
            additionalInput.putProperty("-12103", userPw);
        }


        // The request must also carry the User, so the module can read the id and password from
        // it.
        request = RequestFactory.makeRequest("USER", 0, "USER", host_id, additionalInput);

        // Set the user into the request, so the module can retrieve the ID and password if needed

        request.setUser(new User(host_id, (String)pbased.getProperty("-12103")));

        request.execute();
      }
      catch(InstantiationException ie)
      {
        if (request != null)
            request.cleanup();
        // A communications failure of some sort -- could not connect!
        throw new ConnectException();
      }
      catch(RequestException exception)
      {
          // The request failed; it may still have produced a user.

          result = request.getResult();

          // A RequestException is not fatal by itself: if the request still produced a User,
          // control falls through to the checks below.
          if (result == null || !(result instanceof User))
          {
              // Didn't authorize user!
              if (request != null)
                  request.cleanup();

              throw new SecurityException();
          }
      }
      catch(Exception exception)
      {
          // Some other failure occurred while attempting to process the request.
          if (request != null)
              request.cleanup();
          throw new FailedOperationException(exception.toString());
      }

      // Reached after success or a tolerated RequestException, so the result type is checked again
      // here.
      result = request.getResult();
      if (result == null || !(result instanceof User))
      {
          // Didn't authorize user!

          request.cleanup();

          throw new SecurityException();
      }

                // A valid user without policy modify rights is refused, even though the host
                // accepted the logon.
                user = (User)result;		
		
      // Ensure that the user is allowed to modify policies

            if (!(user.isPermitted("KFW/POLICY/*/MODIFY")))
      {
          request.cleanup();
          throw new SecurityException();
      }

      // If the user is permitted admin mode, mark the user as an admin.

      if ((user.isPermitted("KFW/WORKSPACE/*/ADMINMODE")))
      {
          user.putProperty("-12104", true);
      }

      // Set the current user into the user manager

      UserManager.setCurrentUser(user);


      // The user is installed as current only after every check has passed.
      return user;
    }

    /**
     * Does nothing!
     *
     * Implemenets ModelSelectListener.modelOpened()
     */
    public void modelOpened(ModelEvent event)
    {
    }

    /**
     * Invoked when a new model has been selected.
     *
     * Implements ModelSelectListener.modelSelected()
     */
    public void modelSelected(ModelEvent event)
    {
      // function is never assigned, so the print in the FrameMgr catch would throw
      // NullPointerException if that branch ran.
      Function function = null;

      // The dialog is detached and ended before the editor opens, so a second selection event
      // cannot reach it.
      _logonDialog.removeModelSelectListener(this);
      _logonDialog.end();
      _logonDialog = null;

      try
      {
          new WorkflowEditorDialog(null, null,null).setVisible(true);
      }
      catch(Exception exception)
      {
          JOptionPane.showMessageDialog(null, exception.toString(), "Initialization failure", JOptionPane.ERROR_MESSAGE);
      }
      finally
      {
          // The finally block always calls terminate(). A stand-alone client exits here via
          // System.exit, so the FrameMgr code below runs only for browser clients.
          SystemStateMgr.setStartupInProgress(false);
          terminate();
      }


      FrameMgr manager = null;

      try
      {
        manager = new FrameMgr();
      }
      catch(InstantiationException exception)
      {
        function.print("Exception caught while trying to instantiate the FrameMgr: " +
                       exception.toString());
      }
    }

	//===================================================
    /**
     * Terminate the current application. For stand-alone clients, calls
     * System.exit(). For browser clients, displays the termination page.
     */
    public void terminate()
    {
        // The shutdown flag is set before cleanup so other components can see the application is
        // closing.
        SystemStateMgr.setShutdownInProgress(true);

        if (CNPGlobalAppContext.isBrowserClient())
        {
            cleanup();
            try
            {
                // The exit page is resolved against the applet code base; a malformed URL or a
                // missing applet context is ignored.
                URL url = new URL(getCodeBase() + _terminationPage);
                getAppletContext().showDocument(url);
            }
            catch (Exception e)
            {
            }
         
        }
        else
            System.exit(0);
    }

	//===================================================
    /**
     * Clean up -- release system and Java resources.
     */
    public void cleanup()
    {
      if (_logonDialog != null)
      {
        _logonDialog.cleanup();
        _logonDialog = null;
      }

        _splash = null;
        _splashFrame = null;
    }

    //======================================================
    /**
     * Initialize environment-specific characteristics. If the application
     * is running as a browser client then register the applet, and tell the
     * system that the system event queue check should be defeated.
     */
    private void initializeEnvironment()
    {
        if (CNPGlobalAppContext.isBrowserClient())
        {
            JR_AppContext.setApplet(this);
            // Browser clients tag the root pane with this client property so the system event
            // queue check is skipped.
            getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
        }
    }

    //======================================================
    /**
     * Initialize UI-specific characteristics.
     */
    private void initializeUI()
    {
        // ToolTipManager is shared across the whole JVM, so these delays apply to every component,
        // not just this editor.
        ToolTipManager manager = ToolTipManager.sharedInstance();

        // Show tool tips after half a second and never dismiss them on a timer.

        manager.setInitialDelay(500);
        manager.setReshowDelay(500);
        // Integer.MAX_VALUE milliseconds, about 24.8 days, in effect keeps tooltips up until the
        // mouse leaves.
        manager.setDismissDelay(Integer.MAX_VALUE);
    }


    private void _initializeToolBar() 
    {
       System.out.println("Start of toolbar init");
      ActionDispatcher dispatcher = new ActionDispatcher();
      // Only four of the ten slots are filled; the numeric ids must match the ids added to
      // toolbarList below.
      ActionAdapter adapter[] =new ActionAdapter[10];
 
      dispatcher.addListener(this);
 
      adapter[0] = new ActionAdapter(dispatcher,315, new ResourceGroup("REFRESH")); 
      adapter[0].setEnabled(true);
      dispatcher.addAction(adapter[0]);
      adapter[1] = new ActionAdapter(dispatcher,999, new ResourceGroup("START")); 
      adapter[1].setEnabled(true);
      dispatcher.addAction(adapter[1]);
      adapter[2] = new ActionAdapter(dispatcher,998, new ResourceGroup("STOP")); 
      adapter[2].setEnabled(true);
      dispatcher.addAction(adapter[2]);
      adapter[3] = new ActionAdapter(dispatcher,997, new ResourceGroup("New")); 
      adapter[3].setEnabled(true);
      dispatcher.addAction(adapter[3]);
      ActionListDefinition toolbarList = new ActionListDefinition();

      // Toolbar order: refresh, separator, start and stop, separator, new. Each id must already be
      // registered with the dispatcher.
      toolbarList.addAction(315);
      toolbarList.addSeparator();
      toolbarList.addAction(999);
      toolbarList.addAction(998);
      toolbarList.addSeparator();
      toolbarList.addAction(997);

      ToolBarAdapter toolbar = ToolBarAdapter.make(dispatcher,toolbarList);


      // Needs _frameAdapter to be non-null; it is not assigned anywhere in this class.
      _frameAdapter.setToolBar(toolbar, true);
      System.out.println("End of toolbar init");
 
    }


     /**
       * Perform a specific action at some point in code. This interface
         * will be called as part of an automatic callback when an action is 
            * performed in a menu or button bar.
              */
    public void actionPerformed(ActionAdapterEvent aev)
    {
      // The busy state set here is undone by the refresh call after the switch; an exception
      // inside the switch would leave the frame busy.
      UIFeedbackMgr.setForegroundBusy((Component)_frameAdapter.getComponent(), true, false, false);

      switch(aev.getAction())
      {
          // refresh does nothing yet.
          case 315:
             break;
          default:
             System.out.println("Action performed : "+aev.getAction());
             break;
      }

      UIFeedbackMgr.refreshForegroundBusy((Component)_frameAdapter.getComponent(), false);
      
    }
    //===================================================
    /**
     * Makes a request.
     * @param resource The resource to which the request refers.
     * @param operation The operation to be applied to the resource.
     * @param type The meta-type of object to which the resource refers.
     * @param data The input parameters required to perform the action.
     */
    public static Object makeRequest(String resource,
                                     int operation,
                                     String type,
                                     PropertySet data)
                         throws RequestNotSupportedException, OperationException
    {
        PBasedRequest request = null;

        // With no data, the four-argument factory overload is used; the host id is always empty
        // here.
        if (data == null)
            request = RequestFactory.makeRequest(resource, operation, type, "");
        else
            request = RequestFactory.makeRequest(resource, operation, type, "", data);

        request.execute();
        Object result = request.getResult();

        // a query operation returning a null result is treated as an error.

        if (operation == 0)
        {
            if (result == null)
            {
                throw new NullPointerException("WorkflowEditor.makeRequest: NULL result returned for " +
                                               resource +
                                               " request; operation => " +
                                               operation +
                                               "; object type => " +
                                               type);
            }
        }

        return result;
    }

    public URL getDocumentBase()
    {
        URL result = null;

        try
        {
            // _rootAncestor is never assigned in this class, so this branch always falls to the
            // file URL unless it is set elsewhere.
            if ( _rootAncestor instanceof JApplet )
            {
                result = super.getDocumentBase();
            }
            else
            {
                // The URL constructor can throw MalformedURLException; in that case the method
                // returns null.
                result = new URL("file://.");
            }
        }
        catch ( Exception e )
        {
            //ignore.
        }

        return result;
    }

	// Show the splash screen.
	public void showSplash(int duration)
	{   
		// create the splash frame with invisibility (no titlebar etc).
		_splashFrame = new JFrame();
		// The splash needs an owner frame, and that frame is never shown, so no title bar appears.
		_splashFrame.setVisible(false);
		
		// create the splash screen.
		_splash = new Splash(_splashFrame,
	    					 ResImage.getImage("SPLASH"),
	    					 duration,
	    					 new SplashListener());
	    // Brings the splash in front of other windows once it has been created.
	    _splash.toFront();
    }

	// We're listening for the splash screen to close.
    private class SplashListener implements ActionListener
    {                               
        /**
         * The splash timer may fire off the event thread, so the statics are cleared on the event
         * dispatch thread to keep them consistent with Swing code.
         */
        public void actionPerformed(final ActionEvent event)
        {
            if (!SwingUtilities.isEventDispatchThread())
            {
               // Ensure the dismissSplash method executes on the event thread.
               SwingUtilities.invokeLater(new Runnable() {
                  public void run()
                  {
                      dismissSplash();
                  }
               });
            }
            else
            {
                dismissSplash();
            }
        }
        
        public void dismissSplash()
        {
           // clean up the reference so we don't leak.
           _splash       = null;
           _splashFrame  = null;
        }
    }

    private void _launchWFM(String policyBaseName)
    {
      System.out.println("Launching wfm for "+policyBaseName);
    }

    private void _initWFMFrame()
    {
       _frame= new JFrame();
    }
}
