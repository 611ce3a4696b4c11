package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLRecoNotify;
import com.ibm.eNetwork.ECL.ECLScreenDesc;
import com.ibm.eNetwork.ECL.ECLScreenReco;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.MacroTracer;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.screenreco.event.ECLRecoDebugEvent;
import com.ibm.eNetwork.ECL.screenreco.event.ECLRecoDebugListener;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugActionEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugListener;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugStartEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugStopEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroErrorEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroLoopEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroLoopListener;
import com.ibm.eNetwork.beans.HOD.event.MacroPromptEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroRecoDebugEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroRuntimeListener;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Drives one macro run on its own thread. Each recognized screen description arrives in
 * NotifyEvent, that screen's actions are played, and then only that screen's next screens plus
 * every transient screen are registered for recognition.
 */
class PlayThread extends Thread implements ECLRecoNotify, ECLRecoDebugListener {
  protected Macro mMacro;
  private NCoDMsgLoader nls;
  private Vector transientScreens = new Vector();
  private boolean running = false;

  private int playState = 0; // initial state

  private boolean awaitingStartScreen = false;

  private boolean mPause = false; // is playthread paused

  private boolean disposed = false;

  // Vector containing registered descriptions on current level of reco
  private Vector registeredScreens;
  // MacroNextScreens instance that was last registered
  protected MacroNextScreens pendingNxtScrns;

  // The MacroScreen instance currently being processed
  private MacroScreen currentScreen;

  // The last non transient screen processed
  // This is used to stop timers. At the end of macro, the current screen
  // is often transient since an action prompt was the last action executed.
  // This gets the last non transient screen.
  private MacroScreen lastNonTransientScreen;

  // ECLScreenReco instance and mutex used to simulate synchronous calls
  private ECLScreenReco screenReco;
  private SimpleMutex mutex;

  // True if macro recognition debugging is taking place.
  private boolean debugging;
  // Match result of the last screen comparison reported to debug listeners
  boolean lastMatch;

  // PlayThread constructor. Sets up attributes and registers the PS attached
  // to the macro.
  PlayThread(Macro pMacro) {
    ECLSession.macroTracer.macroTracerMessage(1, pMacro.id, new Date().toString()," PlayThread.PlayThread", "HOD_MACRO_TRACER_PLAYING_MACRO", new Object[] {pMacro.getMacroName()});

    boolean success = false;
    try {
      setName("Macro_PlayThread");

      mMacro = pMacro; // set macro instance attribute
      nls = mMacro.nls;
      // Create new ECLScreenReco instance and register the PS
      if (mMacro.macroMode) {
      // In macro mode the reco gets this object and the session, and the debug listener is not
      // added in run or removed in dispose.
      screenReco = new ECLScreenReco(false, this, mMacro.eclSess);
      }else{
      screenReco = new ECLScreenReco(false);
      }

      if (mMacro.macScreens != null && mMacro.eclSess != null &&
        mMacro.eclSess.GetOIA() != null)
      mMacro.eclSess.GetOIA().setOIAEventDelay(mMacro.macScreens.getDelayIfNotEnhancedTN());

	  //If tracer is on set macro id on the Reco
      if(ECLSession.macroTracer.isMacroTracerOn()){
      	screenReco.setID(mMacro.id);
      }

      screenReco.setMacroMode(mMacro.macroMode);

      screenReco.AddPS(mMacro.eclPS, mMacro.psOwnerTag);

      // Reads macScreens without a null check, unlike the OIA delay above, so here it must not be
      // null.
      mMacro.eclPS.SetSuppressClearEvent(mMacro.macScreens.isSuppressClearEvent());

      success = true;

      mPause = false; // not paused

      mutex = new SimpleMutex();
    }
    catch (Exception e) {
      // The PS is removed only when setup got past the point where success is set, so a failure
      // after AddPS detaches it again.
      if (success == true)
        screenReco.RemovePS(mMacro.eclPS, mMacro.psOwnerTag);
      mMacro.logExceptionEntry("Macro.PlayThread(Macro): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
  }

  // dispose
  public void dispose() {
    // The disposed flag is never set in this class, so this guard only works if something else
    // sets it.
    if (disposed) // don't run dispose twice
      return;

    boolean success = false;
    try {
      // kill the PlayThread
      if (isAlive() && running)
        interrupt(); // interrupt this thread
      // clear any screen timers
      Macro.timer.clearTimer(this);
      fireMacroDebug(false);
      // After this point a failure in the teardown does not remove the PS again in the catch
      // block.
      success = true;
      // Deregister the PS from the ECLSession
      screenReco.RemovePS(mMacro.eclPS, mMacro.psOwnerTag);
      // UnRegister all the ScreenDescriptions
      screenReco.SetActive(false);
      screenReco.UnregisterAllScreens();
      if(!mMacro.macroMode)
      screenReco.RemoveECLRecoDebugListener(this);
      screenReco.dispose();
    }
    catch (Exception e) {
      // Make sure PS detached in case an error occurred before it was
      // removed in the try block.
      if (success == false && mMacro.eclPS != null)
        screenReco.RemovePS(mMacro.eclPS, mMacro.psOwnerTag);
      mMacro.logExceptionEntry("Macro.PlayThread.dispose(): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
  }

  // Run. Initialize screenReco and set playState to go.
  public void run() {
    try {
      running = true;
      playState = 2; // playing
      if(!mMacro.macroMode)
      screenReco.AddECLRecoDebugListener(this); // Screen recognition debugging
      mMacro.macPrompts.clearPromptValues(); // Clear prompt values
      // A cancelled initial prompt ends the run before any screen is registered. Clearing the
      // current screen lets the stop report the macro's first screen.
      if (checkInitPrompt() == true) {
        mMacro.mCurrPlayScreen = null; // so the getName will return the actual first screen in the macro
        mMacro.stop();
        return;
      }
      fireMacroDebug(true);
      initReco(); // start the recognition process
      // DoReco only starts recognition, so running goes back to false as soon as initReco returns.
      // From then on screens are handled on the callbacks from ECLScreenReco.
      running = false;
    }
    catch (Exception e) {
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.run(): " +
                             nls.get("KEY_M_INTERAL_ERR"), e,
                             8);
    }
  }

  // Pause. Set mPause, pause timers and stop auto-notify
  public void pause() {
    try {
      mPause = true;
      Macro.timer.pauseTimer(this);
      screenReco.SetActive(false);
    }
    catch (Exception e) {
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.pause(): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
  }

  // Play. Clear mPause, resume timers and auto-notify if paused
  public void play() {
    try {
      if (mPause == true) {
        Macro.timer.resumeTimer(this);
        screenReco.SetActive(true);
        screenReco.DoReco();
      }
      mPause = false;
    }
    catch (Exception e) {
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.play(): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
  }

  private void addTransientDescriptions() {
    for (int i = 0; i < transientScreens.size(); i++) {
      ECLScreenDesc scrnDesc = (ECLScreenDesc) transientScreens
                               .elementAt(i);
      registeredScreens.addElement(scrnDesc);
    }
  }

  private void registerTransientScreens(boolean fNotify) {
    for (int i = 0; i < transientScreens.size(); i++) {
      ECLScreenDesc scrnDesc = (ECLScreenDesc)transientScreens.elementAt(i);
      screenReco.RegisterScreen(scrnDesc, this, false);
      registeredScreens.addElement(scrnDesc);
    }
  }
  // initReco.  Clear all the screen descriptions and register all the start
  // screens.
  private void initReco() {
    try {
      screenReco.UnregisterAllScreens(); // unregister all the nextscreens
      registeredScreens = new Vector(); // make sure registerecScreen vect is empty

      resetRecoIncrement();
      // Timers stay paused while the screens are registered. Any timer started in between only
      // starts running at resumeTimer below.
      Macro.timer.pauseTimer(this); // suspend the timer  for now,
                                    // if started it just gets started again

      ECLScreenDesc scrnDesc = null; // the description we are going to register
      MacroScreen macroScreen = null; // current macroscreen

      // gather transient screens into transientScreens vector
      // MUST ALWAYS RUN, not just with no start screen
      for (Enumeration e = mMacro.macScreens.screens(); e.hasMoreElements(); ) {
        macroScreen = (MacroScreen)e.nextElement();
        if (!macroScreen.isTransient())
          continue; // check if screen is, if not, move onward
        // get transient descriptions
        scrnDesc = macroScreen.getDescription();
        transientScreens.addElement(scrnDesc);
      }

      // If the current macroscreen is null get the first macroscreen names in macro list box
      if ( mMacro.mStartWithScreen == null ) {
        // get the start screen description, if exists and set the new screen
        for (Enumeration e = mMacro.macScreens.screens(); e.hasMoreElements(); ) {
          macroScreen = (MacroScreen)e.nextElement();
          macroScreen.setLoopEventFired(false);
          scrnDesc = macroScreen.getDescription();
          if (scrnDesc == null) {
            ECLSession.macroTracer.macroTracerMessage(1, mMacro.id, new Date().toString()," PlayThread.initReco", "HOD_MACRO_TRACER_ERROR_DESC_MISSING", new Object[] {macroScreen.getName()});
            fireErrorEvent(macroScreen.getName() + ": " +
              nls.get("KEY_M_MISSING_SD"), 3);
            mMacro.mCurrPlayScreen = macroScreen;
            mMacro.stop();
            continue; // move onto next Screen desc
          }

          // 1)register any non-start macro screen screendescriptions that exists,
          if (!mMacro.macScreens.containsStartScreen()) {
            ECLSession.macroTracer.macroTracerMessage(1, mMacro.id, new Date().toString()," PlayThread.initReco", "HOD_MACRO_TRACER_REGISTRING_SCREEN", new Object[] {scrnDesc.GetName()});
            screenReco.RegisterScreen(scrnDesc, this, false); // register descriptions
              registeredScreens.addElement(scrnDesc);
            continue; // move onto next Screen desc
          }

          // 2)register any define start screens otherwise
          if (macroScreen.isStartScreen()) {
            ECLSession.macroTracer.macroTracerMessage(1, mMacro.id, new Date().toString()," PlayThread.initReco", "HOD_MACRO_TRACER_REGISTRING_START_SCREEN", new Object[] {scrnDesc.GetName()});
            screenReco.RegisterScreen(scrnDesc, this, false); // register descriptions
            registeredScreens.addElement(scrnDesc);

            // Start the timeout associated with this start screen
            startTimer(macroScreen.getNextScreens(), macroScreen.getName());
            awaitingStartScreen = true;
          }
        }
      }
      else { // start from the requested screen
         // register the description on the start screen
        scrnDesc = mMacro.mStartWithScreen.getDescription();
        ECLSession.macroTracer.macroTracerMessage(1, mMacro.id, new Date().toString()," PlayThread.initReco", "HOD_MACRO_TRACER_PLAYING_SCREEN", new Object[] {scrnDesc.GetName()});
        screenReco.RegisterScreen(scrnDesc, this, false); // register descriptions
        registeredScreens.addElement(scrnDesc);
        // start the timer for this screen
        // only if not start with from recolimit, otherwise we might go into
        // an infinite loop
        if (!Macro.timer.timerExists(this, mMacro.mStartWithScreen.getName()))
           startTimer(mMacro.mStartWithScreen.getNextScreens(), mMacro.mStartWithScreen.getName());
      }

      // Register Transient screens
      registerTransientScreens(false); // init registered screens vector

      // Start auto-notify and start reco
      screenReco.SetActive(true);
      Macro.timer.resumeTimer(this); // resume any pending timers
      // Recognition is made active before the timers resume and before DoReco checks the current
      // screen, so a screen already showing is matched at once.
      screenReco.DoReco(); // initialize recognition process
    }
    catch (Exception e) {
      // An interrupt from dispose() shows up here as InterruptedException. It is not treated as an
      // error, so dispose is not run again.
      if (!(e instanceof InterruptedException)) {
        // stop the thread
        dispose();
        mMacro.logExceptionEntry("Macro.PlayThread.initReco(): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
      }

    }
  }

  // clearReco.
  private void clearReco(MacroScreen pMacroScreen) {
    try {
      // if this isTransient, don't clear recognition queue, it happens manually
      if (pMacroScreen.isTransient())
        return;
      for (int index = 0; index < registeredScreens.size(); index++)
        screenReco.UnregisterScreen((ECLScreenDesc)registeredScreens
                                    .elementAt(index), this);
      registeredScreens.removeAllElements(); // clear the registeredScreens vector
      // Clears the vector in place and keeps the same instance, because addTransientDescriptions
      // and nextReco add to this same vector.
      registeredScreens.trimToSize();
    }
    catch (Exception e) {
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.clearReco(MacroScreen): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
  }

  // nextReco
  private void nextReco(MacroNextScreens pNextScreens, MacroScreen pMacroScreen) {
    try {
      // set the current list of nextscreens
      pendingNxtScrns = pNextScreens;
      lastNonTransientScreen = pMacroScreen;

      ECLScreenDesc scrnDesc = null;
      for (Enumeration e = pNextScreens.nextScreens();
           e.hasMoreElements(); ) {
        MacroScreen ms = (MacroScreen)e.nextElement();
        // An unknown next screen fires an error and stops the macro, but the loop still goes on
        // and may still register the screen's description.
        if (mMacro.macScreens.getByName(ms.getName()) == null) {
          ECLSession.macroTracer.macroTracerMessage(1, mMacro.id, new Date().toString()," PlayThread.initReco", "HOD_MACRO_TRACER_ERROR_SCREEN_MISSING", new Object[] {ms.getName()});
          fireErrorEvent(nls.get("KEY_M_INVALID_NS") + ": " + ms.getName(),
                         4);
          mMacro.stop();
        }

        // If the next macroscreen is not transient, Register
        // any new descriptions associated only with the next macro screen
        // in list
        if (!ms.isTransient()) {
          scrnDesc = ms.getDescription();
          if (scrnDesc != null) { // if the new screeen, Register it
            registeredScreens.addElement(scrnDesc); // add to the vector list
            continue;
          }
          // the next screen has no description
          ECLSession.macroTracer.macroTracerMessage(1, mMacro.id, new Date().toString()," PlayThread.initReco", "HOD_MACRO_TRACER_ERROR_SCREEN_DESC_MISSING", new Object[] {ms.getName()});
          fireErrorEvent(pMacroScreen.getName() +
              ": " + nls.get("KEY_M_MISSING_SD"),
              3);
          mMacro.stop();
        }
      }
      // register the transient screens
      addTransientDescriptions();

      // register the registered screens
      screenReco.RegisterScreen(registeredScreens, this, true);
    }
    catch (Exception e) {
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.nextReco(MacroNextScreens,MacroScreen): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
  }

  // playActions. Plays all the actions on the currentScreen.
  private void playActions(MacroActions pActions, MacroScreen pCurrScrn) {
    // Clone the MacroActions instance we got in
    // we need to do this so we can set the macro attribute in the
    // MacroActionIf without actually changing the original MacroActions
    // for editing and other such purposes
	MacroActions acts = (MacroActions)pActions.clone();
    // mCurrPlayScreen is set to pCurrScrn because it is needed
    // to get the pauseTime
    mMacro.mCurrPlayScreen = pCurrScrn;  // used to get pauseTime, key sequence, etc
    try {
      MacroPrompts prompts;

      // only if it is a promptall screen do we actually fire
      // the prompt event (now overridden for the initial prompt
      // since there will never be a prompt all screen after that)
      if (acts.isPromptAll() && !mMacro.isInitialPrompt()) {
        // Try and load up all the prompts that are on this screen
        prompts = new MacroPrompts(mMacro);
        // The same actions are loaded once for every action on the screen, so with n actions each
        // prompt is added n times. Whether the duplicates are kept depends on MacroPrompts.add.
        for (int i = 0; i < acts.size(); i++) {
          loadPrompts(prompts,acts);
        }
        // If there are any prompts fire event
        if (!(prompts.isEmpty())) {
          if (firePromptEvent(prompts)) {
            mMacro.stop();
            return;
          }
        }
      }
      int i = 0;
      MacroAction als;
      int pauseTime;

      // if we are debugging, actions from the current screen should start
      // with the one selected
      if (mMacro.mStartWithAction != null && mMacro.mStartWithScreen != null) {
        // set the index to the startwith position
        i = mMacro.mStartWithScreen.getActions().indexOf(mMacro.mStartWithAction);
        // If the start-with action is not on this screen, playback starts from the first action.
        // The start-with settings are reset so they apply only once.
        if (i == -1) i = 0; // incase we did not find it
        mMacro.resetStartWiths(); // reset the start with's
      }

      // pause time set for macro screen
      pauseTime = pCurrScrn.getPauseTime();
      // A negative pause time on the screen means none is set, so the macro-wide pause time is
      // used.
      if (pauseTime < 0)
        // no in between screen pause time set, get extra pause time
        pauseTime = mMacro.getPauseTime();

      for (; i < acts.size(); i++) {
        als = acts.get(i);
        // An if can resolve to further ifs, so expansion repeats until index i holds a plain
        // action. The bound check covers an if at the end of the list that resolved to nothing.
        while ( als instanceof MacroActionIf ) {
           setIfActions((MacroActionIf)als, acts, i);
           if ( i >= acts.size() )
               break;
           als = acts.get(i);
        }

        // Some settings that need to be set before the actions can be
        // executed.
        prepAction(als);

        // Debug support. Fire debug action event.
        if (fireMacroDebugAction(als, acts, pCurrScrn)) {
          if (als instanceof MacroActionCustom) {
            ECLSession.macroTracer.macroTracerMessage(1, mMacro.id, new Date().toString()," PlayThread.playActions", "HOD_MACRO_TRACER_EXEC_CUSTOM_ACTION", new Object[] {new Integer(i), pCurrScrn.getName()});
          }
          else {
            ECLSession.macroTracer.macroTracerMessage(1, mMacro.id, new Date().toString()," PlayThread.playActions", "HOD_MACRO_TRACER_EXEC_ACTION", new Object[] {new Integer(i), pCurrScrn.getName()});
          }
          // Chaining to another macro ends this run. The screen timer is stopped and the mutex
          // released before execute, because control does not come back to this screen.
          if ( als instanceof MacroActionPlayMacro ) {
            mMacro.stopThisForChain();
            // must cancel timer here
            Macro.timer.stopTimer(this, mMacro.mCurrPlayScreen.getName());
            mutex.release();
            als.execute();
            return;
          }
          als.execute();

          // stop executing prompts if prompt was cancelled
          if (mMacro.checkPromptCancelled &&
            als instanceof MacroActionPrompt &&
            ((MacroActionPrompt)als).isCancelled()) {
            break;
          }
        }

        // Pause for half the pause time after input and prompt actions
        if (i < acts.size() - 1 &&
          (als instanceof MacroActionInput ||
          als instanceof MacroActionPrompt) )
          Thread.sleep(pauseTime/2);
      }

      // if the screen is a stop screen, terminate macro
      if (currentScreen.isStopScreen()) {
        mMacro.stop();
        mutex.release();
        return;
      }
      // in these macro states, do not register the next screens
      if (mMacro.getState() == Macro.STATE_PLAY_ERROR ||
        mMacro.getState() == Macro.STATE_STOPPED) {
        mutex.release();
        return;
      }

      // Register all the next screens upon completion of all the actions
      //Since the pausetime needs to be honored between the screens
      Thread.sleep(pauseTime);
      // If the current macroscreen is not transient, Register
      // the next screens with reco. Otherwise complete by
      // registering existing descriptions.
      if (!currentScreen.isTransient()) {
        nextReco(currentScreen.getNextScreens(), currentScreen);
        // start the timer for the next set of screens
        startTimer(pendingNxtScrns, currentScreen.getName());
      }
      else {
        // Registration for a transient screen. Its own screens stay registered because clearReco
        // skipped it, so only the transient descriptions are added again before re-registering.
        addTransientDescriptions();
        screenReco.RegisterScreen(registeredScreens, this, true);
      }
      mutex.release();
    }
    catch (VariableException ex) {
      mMacro.stop();
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.playActions(MacroActions,MacroScreen): " + ex.getMessage(), ex,
                               8);
    }
    catch (Exception e) {
      mMacro.stop();
      if (!(e instanceof InterruptedException)) {
        dispose();
        mMacro.logExceptionEntry("Macro.PlayThread.playActions(MacroActions,MacroScreen): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
      }

    }
  }

  // startTimer.
  private void startTimer(MacroNextScreens pNxtScrns, String screenName) {
    try {
      // determine the timeout
      // MS nextScreen timeout has precendence over Macro reco timeout
      int timeout = pNxtScrns.getTimeout();
      // A timeout of 0 or less on the next screens falls back to the timeout set for the macro. If
      // that is also 0 or less, no timer starts.
      if (timeout <= 0)
        timeout = mMacro.macScreens.getTimeout();

      if (timeout > 0)
        Macro.timer.startTimer(this, mMacro.getMacroName(), screenName, timeout);
    }
    catch (Exception e) {
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.startTimer(MacroNextScreens,String): " +
                             nls.get("KEY_M_INTERAL_ERR"), e,
                             8);
    }
  }

  // reached reco timeout
  public void timeout(String screenName) {
    // Timer callback. It is ignored unless the macro is still in state 2, so a timer that fires
    // after a stop or an error does nothing.
    if (mMacro.getState() != Macro.STATE_PLAYING)
      return;

    if (MacroTracer.macroTracerOn) {
      ECLSession.macroTracer.macroTracerMessage(1, mMacro.id, new Date().toString()," PlayThread.timeout", "HOD_MACRO_TRACER_ERROR_TIMEOUT", new Object[0]);
      try {
        // The buffer is one char larger than the presentation space so GetString has room for a
        // terminator.
        char[] scrn = new char[mMacro.eclPS.GetSize()+1];
        mMacro.eclPS.GetString(scrn, scrn.length );
        ECLSession.macroTracer.macroTracerMessage(1, mMacro.id, new Date().toString()," PlayThread.timeout", "HOD_MACRO_TRACER_SCREEN", new Object[] {new String(scrn)});
    	} catch(ECLErr e) {}
    }

    mMacro.cleanup(false);
    fireErrorEvent(nls.get("KEY_M_TIMED_OUT") + ": (Screen: " + screenName + ")",
                   5);
    mMacro.stop();
  }

  // reached reco timeout
  public void timeout(String macName, String screenName) {
    if (mMacro.getState() != Macro.STATE_PLAYING)
      return;

    if (MacroTracer.macroTracerOn) {
      ECLSession.macroTracer.macroTracerMessage(1, mMacro.id, new Date().toString()," PlayThread.timeout", "HOD_MACRO_TRACER_ERROR_TIMEOUT", new Object[0]);
      try {
        char[] scrn = new char[mMacro.eclPS.GetSize()+1];
        mMacro.eclPS.GetString(scrn, scrn.length );
        ECLSession.macroTracer.macroTracerMessage(1, mMacro.id, new Date().toString()," PlayThread.timeout", "HOD_MACRO_TRACER_SCREEN", new Object[] {new String(scrn)});
    	} catch(ECLErr e) {}
    }

    mMacro.cleanup(false);
    fireErrorEvent(nls.get("KEY_M_TIMED_OUT") + ": (Macro=" + macName + ", Screen=" + screenName + ")",
                   5);
    mMacro.stop();
  }

  // prepAction.
  protected void prepAction(MacroAction pAction) {
    pAction.setOwner(mMacro);
    pAction.setECLSession(mMacro.eclSess);
    pAction.setRuntimeListeners(mMacro.runtimeListeners);
    if (pAction instanceof MacroActionPrompt)
      ((MacroActionPrompt)pAction).setPrompts(mMacro.macPrompts);
    else if (pAction instanceof MacroActionCustom)
      ((MacroActionCustom)pAction).setListeners(mMacro.custActListeners);
    else if (pAction instanceof MacroActionBoxSelect) 
      ((MacroActionBoxSelect)pAction).setTerminal(mMacro.mTerm);
   }

  // setIfActions.
  // This method replaces an if action with the actions it resolved to
  protected void setIfActions(MacroActionIf pActionIf, MacroActions pActions, int i) {
      // The if actions Vector is updated by the check method
      // It will contain the macroactions that we will need to do
      Vector vectifactions = pActionIf.getActions();

      // Removes the if action and inserts its resolved actions at position i, in order, so the
      // caller's next read at index i gets the first resolved action. If the if resolved to
      // nothing, the action that followed it moves up into position i. For example, [A, If, C] at
      // i=1 resolving to [X, Y] becomes [A, X, Y, C].
      pActions.remove(pActionIf);
      for (int j = 0; j < vectifactions.size(); j++)
        pActions.add(i+j, (MacroAction)vectifactions.elementAt(j));
  }

  // checkInitPrompt.
  private boolean checkInitPrompt() {
    MacroPrompts prompts;
    boolean prompted = false;
    try {
      // only if it is a prompt all screen do we actually fire
      // the prompt event
      if (mMacro.isInitialPrompt()) {
        prompts = new MacroPrompts(mMacro);
        for (int i = 0; i < mMacro.macScreens.size(); i++)
          loadPrompts(prompts,mMacro.macScreens.get(i).getActions());
        if (!(prompts.isEmpty()))
          prompted = firePromptEvent(prompts);
      }
    }
    catch (Exception e) {
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.checkInitPrompt(): " +
                             nls.get("KEY_M_INTERAL_ERR"), e,
                             8);
    }
    return prompted;
  }

  /**
    * checkLoopEvent - fires the loop event to the client.  Needed for timer, to
    *                   allow client to reset timers etc.
    */
  private void checkLoopEvent(MacroScreen pMacScrn) {
    // Fires at most once per screen, and only for screens with a reco limit. The flag is set only
    // after a listener has been called, so with no listeners it is never set.
    if (!pMacScrn.isLoopEventFired() && pMacScrn.getRecoLimit() > 0) {
      try {
        // Create a clone of the Vector in case it gets modified
        // during this loop.
        Vector listeners = (Vector)mMacro.loopListeners.clone();
        MacroLoopEvent loopEvent = new MacroLoopEvent(mMacro, pMacScrn);
        // Listeners are called from the last one to the first, over a copy of the vector, so a
        // listener can add or remove listeners during the loop.
        for (int i = listeners.size() - 1; i >= 0; --i) {
          // Only once for each screen
          ((MacroLoopListener)listeners.elementAt(i)).macroLoopEvent(loopEvent);
          pMacScrn.setLoopEventFired(true);
        }
      }
      catch (Exception e) {
        dispose();
        mMacro.logExceptionEntry("Macro.PlayThread.checkInitPrompt(): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
      }
    }
  }

  // loadPrompts.
  private boolean loadPrompts(MacroPrompts pMacroPrompts, MacroActions pMacroActions) {
    boolean prompted = false;
    try {
      for (int i = 0; i < pMacroActions.size(); i++) {
        MacroAction act = pMacroActions.get(i);
        if (act instanceof MacroActionPrompt) {
          pMacroPrompts.add((MacroActionPrompt)act);
          prompted = true;
        }
        else if (act instanceof MacroActionIf) {
        	// load unconditional prompts also, so try the ifacts first
        	MacroAction ifact = null;
      		Vector v = ((MacroActionIf)act).getIfActions();
      		if (v != null) {
      		  for (int v2 = 0; v2 < v.size(); v2++) {
      		    // Go through the actions
      		    ifact = (MacroAction)v.elementAt(v2);
      		    if (ifact instanceof MacroActionPrompt) {
      		      pMacroPrompts.add((MacroActionPrompt)ifact);
                prompted = true;
              }
      		  }
      		}

      		// now check the else actions
     		v = ((MacroActionIf)act).getElseActions();
      	if (v != null) {
      		for (int v2 = 0; v2 < v.size(); v2++) {
      		  // Go through the actions
      		 ifact = (MacroAction)v.elementAt(v2);
      		 if (ifact instanceof MacroActionPrompt) {
      		     pMacroPrompts.add((MacroActionPrompt)ifact);
                 prompted = true;
           		}
      		  }
      	}
        }
      }
    }
    catch (Exception e) {
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.loadPrompts(MacroPrompts,MacroActions): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
    return prompted;
  }

  // verifyNextScreen.
  // In case scrn is transient.  We will compare the last non-transient screen
  // with the list of nextScreens, and allow it as a next screen
  // If not, we allow it as a recognizable screen, startAgain on current screen
  // this gets called before returning from NotifyEvent
  private boolean verifyNextScreen() {
    boolean foundScrn = false;
    try {
      // if current scrn is transient,
      // all current pendingNxtScrns (including transient ones?)
      // are valid, including any transient ones specified in macro.
      if (currentScreen.isTransient()) {
        foundScrn = true;
      } else if (pendingNxtScrns == null || pendingNxtScrns.size() == 0) {
        // if no nextscreens specified, allow for every screen
        foundScrn = true;
      } else {
        // for any non transient screen, it must be listed within the
        // current nextscreens list of transient or non-transient description
        // Find the description in the list
        for (Enumeration e = pendingNxtScrns.nextScreens(); e.hasMoreElements(); ) {
          MacroScreen ms = (MacroScreen)e.nextElement();
          if (currentScreen.getName().equals(ms.getName())) {
            foundScrn = true;

            // stop the timer at this point
            Macro.timer.stopTimer(this, lastNonTransientScreen.getName());
            break;
          }
        }
      }
    }
    catch (Exception e) {
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.verifyNextScreen(MacroScreen): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
    return foundScrn;
  }

  // incrementRecoIncrement.
  // Here we increment the recoincrement on a MacroScreen?
  // Yes, since this gets called for every screen we have been at
  // whenever NotifyEvent() is execd.
  private void incrementRecoIncrement() {
    int inc = currentScreen.getRecoIncrement();
    inc++;
    currentScreen.setRecoIncrement(inc);
  }

  // resetRecoIncrement.
  // Called by init reco, set reco increment logic to zero
  private void resetRecoIncrement() {
    try {
      for (int i = 0; i < mMacro.macScreens.size(); i++)
          mMacro.macScreens.get(i).setRecoIncrement(0);
    }
    catch (Exception e) {
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.resetRecoIncrement(): " +
                            nls.get("KEY_M_INTERAL_ERR"), e,
                            8);
    }
  }

  // handleRecoLimit
  private boolean handleRecoLimit() {
    // check to make sure that the parse thread has not already been killed
    if (disposed)
      return true;

    boolean reachedLimit = false;
    try {
      // allow for multiple tries and then quit
      int recoLimit = currentScreen.getRecoLimit();
      // A limit of 0 or less means no limit. When the count reaches the limit, the count goes back
      // to 0 and playback jumps to the recoGoto screen, and the goto screen's own limit is checked
      // recursively. This always returns true whenever the limit was reached, even when it stopped
      // the macro.
      if (recoLimit > 0 && currentScreen.getRecoIncrement() >= recoLimit ) {
        // reset recoincrement
        MacroScreen currScrn = currentScreen;
        currScrn.setRecoIncrement(0);
        String gotoScreen = currScrn.getRecoGoto();
        // get screen to goto if user forgot then, error, else move
        // to that screen
        if (gotoScreen != null && gotoScreen.length() != 0 ) {
          // get the new macroscreen, it better be there
          if (mMacro.macScreens.contains(gotoScreen)) {
            currScrn = mMacro.macScreens.getByName(gotoScreen); // get the new screen descriptiomn
            // set the new current MacroScreen
            // clear out all the recognition stuff, update our pointer to the scrn
            clearReco(currentScreen); // clear all current screenmanagers in playthread's registeredscreens vector
            currentScreen = currScrn; // set current screen to this new screen
            // update recovalue
            incrementRecoIncrement(); // increment link to max retries
            // check for increment again, if reached max retries try again
            if (!handleRecoLimit()) {
              playActions(currScrn.getActions(), currScrn); // start playing actions
            }
          } else {
        	fireErrorEvent("Recolimit reached, but goto screen specified not in macro, macro terminating.",
                         7);
        	mMacro.stop();
          }
        }
        else {
          fireErrorEvent("Recolimit reached, but goto screen not provided, macro terminating.",
                         6);
          mMacro.stop();
        }
        reachedLimit = true;
      }
    }
    catch (Exception e) {
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.handleRecoLimit(MacroScreen): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
    return reachedLimit;
  }

  // fireErrorEvent. Used to fire any error events.
  protected void fireErrorEvent(String pErrorString, int pID) {
    try {
      // Create a clone of the Vector in case it gets modified
      // during this loop.
      Vector listeners = (Vector)mMacro.runtimeListeners.clone();
      MacroErrorEvent errorEvent = new MacroErrorEvent(mMacro, pErrorString, pID);

      for (int i = listeners.size() - 1; i >= 0; --i) {
        ((MacroRuntimeListener)listeners.elementAt(i)).macroErrorEvent(errorEvent);
      }
      // Record the error on the macro and set its state.
      mMacro.errLine = pErrorString;
      // Every error event puts the macro in state 8, after the listeners have been told.
      mMacro.setState(8);
    }
    catch (Exception e) {
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.fireErrorEvent(String): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
  }

  // firePromptEvent.
  protected boolean firePromptEvent(MacroPrompts pPrompts) {
    boolean stop = false;
    try {
      // Create a clone of the Vector in case it gets modified
      // during this loop.
      Vector listeners = (Vector)mMacro.runtimeListeners.clone();
      MacroPromptEvent promptEvent = new MacroPromptEvent(mMacro, pPrompts);

      for (int i = listeners.size() - 1; i >= 0; --i) {
        ((MacroRuntimeListener)listeners.elementAt(i)).macroPromptEvent(promptEvent);
        // Any listener that cancels stops the macro, even if later listeners do not cancel.
        if (promptEvent.getCancel()) {
          stop = true;
        }
      }
    }
    catch (Exception e) {
      dispose();
      mMacro.logExceptionEntry("Macro.PlayThread.firePromptEvent(MacroPrompts): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
    return stop;
  }

  // NotifyEvent.
  // This method is the one that gets the event when one of the registered
  // screen descriptions is recognized. It will then take the appropriate
  // action on the currentscreen.  It also makes a synchronous call to get the
  // nxtscreens and only allows the NotifyEvent from the next screens.
  // It will play ALL the actions on the current screen.
  public synchronized void NotifyEvent(ECLPS ps, ECLScreenDesc scrnDesc) {
    try {
      // While paused, recognitions are dropped, not queued. play() runs DoReco again so the screen
      // currently showing is checked.
      if (mPause) {
        return;
      }

     // A recognition that arrives after the macro has left the playing state, state 2, tears down
     // this thread.
     if (mMacro.getState() != Macro.STATE_PLAYING) {
        dispose();
        return;
      }

      // Held from the moment a screen is recognized until its actions finish and the next screens
      // are registered. Every normal exit from playActions and handleRecoLimit releases it, so any
      // new early return on this path must release it too or later recognitions will block.
      mutex.acquire();

      String scrnName = scrnDesc.GetName();
      currentScreen = mMacro.macScreens.getByName(scrnName);
      mMacro.mCurrPlayScreen = currentScreen; // set the current playing screen

      //Macro screen is the start screen we where waiting for
      if (awaitingStartScreen && currentScreen.isStartScreen() ) {
        awaitingStartScreen = false;
        // clear start screen timer
        Macro.timer.clearTimer(this);
      }
      // Verify that the recognized screen is specified as a nextscreen
      // or is a transient screen
      else if (!verifyNextScreen()) {
        fireErrorEvent(nls.get("KEY_M_INVALID_NS") + ": " + currentScreen.getName(),
                            4);
        mMacro.stop();
        return;
      }

      // is current screen is  transient this attribute doesn't all matter
      if (!currentScreen.isTransient())
      lastNonTransientScreen = currentScreen;

      checkLoopEvent(currentScreen);
      incrementRecoIncrement();

      // When the limit is hit, handleRecoLimit has already moved to the goto screen and played it,
      // or stopped the macro. If dispose ran during that, return at once without releasing the
      // mutex.
      if (handleRecoLimit()) {
        if (disposed)
          return;
        mutex.release();
        return;
      }

      // the recolimit was not reached so we have to go ahead and do the reco
      clearReco(currentScreen);
      playActions(currentScreen.getActions(), currentScreen);
    }
    catch (Exception e) {
      if (!(e instanceof InterruptedException)) {
        dispose();
        mMacro.logExceptionEntry("Macro.PlayThread.NotifyEvent(ECLPS,ECLScreenDesc): " +
                               nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
      }
    }
  }

  // NotifyStop.
  public void NotifyStop(ECLScreenDesc ps, int n) {
  }

  // NotifyError.
  public void NotifyError(ECLPS ps, ECLScreenDesc scrn, ECLErr err) {
    dispose();
    mMacro.logExceptionEntry("Macro.PlayThread.NotifyError(ECLPS,ECLScreenDesc,ECLErr):" +
                             "Error in Macro ECLRecoNotify object: " +
                             scrn.GetName() + ": " +
                             nls.get("KEY_M_INTERAL_ERR"), err,
        10);
  }

  public void Compared(ECLRecoDebugEvent pevent) {
  	if (debugging == false){
      return;
    }
    try {
      String localESDName = pevent.GetDescription().GetName();
      if (localESDName == null) {
        mMacro.logExceptionEntry("Macro.PlayThread.Compared(ECLRecoDebugEvent): " + nls.get("KEY_M_INTERAL_ERR") +
                                 ", ECLScreenDesc name = " + localESDName, null, 8);
        return;
      }

      MacroScreen localMS = mMacro.macScreens.getByName(localESDName);
      MacroRecoDebugEvent mrevent = new MacroRecoDebugEvent(mMacro, pevent, mMacro.macScreens, localMS);
      mrevent.setMatch(pevent.IsMatch());
      // With no debug listeners, lastMatch keeps its old value and the timers are not touched.
      if(mMacro.debugListeners.size()==0){
        return;
      }
      lastMatch = pevent.IsMatch();
      Vector listenerList = (Vector)mMacro.debugListeners.clone();
      // suspend timer while waiting for user to pause/resume playback
      Macro.timer.pauseTimer(this);
      mMacro.mDebugReporter.screensCompared(mrevent);
      for (int i = listenerList.size() - 1; i >= 0; --i) {

        ((MacroDebugListener)listenerList.elementAt(i)).screensCompared(mrevent);
      }

      Macro.timer.resumeTimer(this);
    }
    catch (Exception e) {
      mMacro.logExceptionEntry("Macro.PlayThread.Compared(ECLRecoDebugEvent): " + nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
  }
  private boolean fireMacroDebug(boolean startDebugging) {
    boolean deleteListener = true;
    try {
      Vector listenerList = (Vector)mMacro.debugListeners.clone();
      if (startDebugging) {
        debugging = true;
        mMacro.mDebugReporter.macroDebugStart(new MacroDebugStartEvent(mMacro));
      } else {
        debugging = false;
        mMacro.mDebugReporter.macroDebugStop(new MacroDebugStopEvent(mMacro));
      }
      for (int i = listenerList.size() - 1; i >= 0; --i) {
        MacroDebugListener ml = (MacroDebugListener)listenerList.elementAt(i);

        if (startDebugging) {
          ml.macroDebugStart(new MacroDebugStartEvent(mMacro));
        } else {
          ml.macroDebugStop(new MacroDebugStopEvent(mMacro));
        }
      }
    }
    catch (Exception e) {
      mMacro.logExceptionEntry("Macro.PlayThread.fireMacroDebug(boolean): " + nls.get("KEY_M_INTERAL_ERR"), e,
                               8);
    }
    return deleteListener;
  }

  private boolean fireMacroDebugAction(MacroAction pAction, 
                                       MacroActions pActions,
                                       MacroScreen pMS) {
    boolean valid = true;
    try {
      Vector listenerList = (Vector)mMacro.debugListeners.clone();
      MacroDebugActionEvent mevent = new MacroDebugActionEvent(mMacro, pAction, pActions,pMS,0);
      mMacro.mDebugReporter.executeAction(mevent);
      for (int i = listenerList.size() - 1; i >= 0; --i) {
        ((MacroDebugListener)listenerList.elementAt(i)).executeAction(mevent);
        // Only the last listener notified, which is index 0, decides the result. A veto set by an
        // earlier listener counts only if the event object keeps it. With no listeners the action
        // always runs.
        valid = mevent.isExecuteAction();
      }
    }
    catch (Exception e) {
      mMacro.logExceptionEntry(
          "Macro.PlayThread.fireMacroDebugActionEvent(MacroAction,,): " +
          nls.get("KEY_M_INTERAL_ERR"),
          e, 8);
    }
    return valid;
  }

}
