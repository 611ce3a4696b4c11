/*
 * Records a user's work on a host terminal session as a macro and turns it back into macro text. A
 * macro is a list of screens, each with recognition descriptors, actions and links to next
 * screens, held in a MacroScreens object. Recording works like this: key, mouse, selection and
 * insert calls run processScreenBoundary, then flushInput, and then add actions to the current
 * screen; endScreen moves a finished screen into the list. setMacro runs text through MacroParser,
 * and getMacro formats the screens back to text. play starts a PlayThread, and stop, pause and
 * play are redirected to whichever macro MacroContextManager reports as playing. Every state
 * change goes through the integer STATE property and is reported to runtime listeners; errors are
 * reported through fireErrorEvent, which also sets the state passed to it.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLConstants;
import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLField;
import com.ibm.eNetwork.ECL.ECLFieldList;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLScreenDesc;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.MacroTracer;
import com.ibm.eNetwork.ECL.MacroTracerListener;
import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.bidi.HODbidiOrder;
import com.ibm.eNetwork.ECL.bidi.HODbidiShape;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.screenreco.ECLSDAttrib;
import com.ibm.eNetwork.ECL.screenreco.ECLSDBlock;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCursor;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCustom;
import com.ibm.eNetwork.ECL.screenreco.ECLSDFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDInputFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDOIA;
import com.ibm.eNetwork.ECL.screenreco.ECLSDString;
import com.ibm.eNetwork.ECL.screenreco.ECLScreenDescriptor;
import com.ibm.eNetwork.ECL.screenreco.event.ECLCustomRecoListener;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.common.Tools;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;
import com.ibm.eNetwork.beans.HOD.event.CommEvent;
import com.ibm.eNetwork.beans.HOD.event.CommListener;
import com.ibm.eNetwork.beans.HOD.event.GUIEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroCustomActionListener;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugListener;
import com.ibm.eNetwork.beans.HOD.event.MacroErrorEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroExtractCoordListener;
import com.ibm.eNetwork.beans.HOD.event.MacroLoopListener;
import com.ibm.eNetwork.beans.HOD.event.MacroParseEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroParseListener;
import com.ibm.eNetwork.beans.HOD.event.MacroParseStat;
import com.ibm.eNetwork.beans.HOD.event.MacroRuntimeListener;
import com.ibm.eNetwork.beans.HOD.event.MacroStateEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroTickTockListener;
import com.ibm.eNetwork.beans.HOD.event.ScreenEvent;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseEvent;
import com.ibm.eNetwork.beans.HOD.event.ScreenMouseListener;
import com.ibm.eNetwork.beans.HOD.event.SendKeyEvent;
import com.ibm.eNetwork.beans.HOD.event.SendKeyListener;
import com.ibm.eNetwork.beans.HOD.macro.parser.MacroParser;
import com.ibm.hi.customizer.beans.CustomTerminal;

import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugActionEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugStartEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugStopEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroRecoDebugEvent;
import java.io.StringReader;

/**
 * Implements the send-key, comm and screen-mouse listener interfaces so one instance can be
 * registered on a session or terminal and receive the connection, keystroke and mouse events that
 * drive recording and state changes.
 */
public class Macro extends HODBean implements SendKeyListener, CommListener, ECLConstants, HODConstants, ScreenMouseListener
{ 
    /**
     * Shared by every instance. It is read and incremented only inside the synchronized nextId, so
     * concurrent constructors get distinct ids.
     */
    static int idCounter = 0;     // provides unique ids for macros  
    /**
     * initECL reads this key from the session properties. The text "true", in any letter case,
     * turns macroMode on; any other value turns it off; a missing key leaves it unchanged.
     */
    public static final String MACROMODE                    = "MACROMODE";  // property indicates macro mode should be turned on
    boolean macroMode = false;
    /**
     * Property keys stored through HODBean's setProperty family. Several setters also copy their
     * value into macScreens, and the matching getters read it back from macScreens, not from the
     * property.
     */
    public static final String NAME                         = "macroName";
    public static final String MACRO_FILE_NAME              = "macroFilename";
    public static final String DESCRIPTION                  = "macroDescription";
    public static final String AUTHOR                       = "macroAuthor";
    public static final String DATE                         = "macroDate";
    public static final String STANDARD_TIMEOUT             = "standardTimeout";
    public static final String PAUSE_TIME                   = "pauseTime";
    public static final String INITIAL_PROMPT               = "initialPrompt";
    public static final String RECORD_UI                    = "recordUI";
    public static final String STATE                        = "state";
    public static final String CODE                         = "code";
    public static final String INITIAL_SCREEN_BOUNDARY      = "initialScreenBoundary";
    public static final String FINAL_SCREEN_BOUNDARY        = "finalScreenBoundary";
    public static final String EMPTY                        = "empty";
    public static final String APPLICATION_ID               = "Application_ID";
    public static final String CERTIFICATE                  = "Certificate";

    public static final String ELFUSERID                  = ")USR.ID(";
    public static final String ELFPASSWORD                = ")PSS.WD(";

    /**
     * Stored as a boolean property by setMacroConverted and mirrored into
     * macScreens.setConvertedForVariables; isMacroConverted reads the macScreens copy.
     */
    public static final String CONVERTED                    = "hasBeenConverted";

    /**
     * Values held in the STATE integer property. defaults() starts every macro at
     * STATE_DISCONNECTED. The switch statements in record, playThis, clear, getMacro and setMacro
     * accept or ignore calls by these exact values.
     */
    public final static int STATE_STOPPED         = 1;
    public final static int STATE_PLAYING         = 2;
    public final static int STATE_RECORDING       = 3;
    public final static int STATE_PLAY_PAUSED     = 4;
    public final static int STATE_RECORD_PAUSED   = 5;
    public final static int STATE_EMPTY           = 6;
    public final static int STATE_DISCONNECTED    = 7;
    public final static int STATE_PLAY_ERROR      = 8;
    public final static int STATE_RECORD_ERROR    = 9;
    public final static int STATE_INTERNAL_ERROR  = 10;
    public final static int STATE_USER_ERROR      = 11;

    /**
     * Bit flags tested with a bitwise AND in grabScreenDesc. Passing 3 (1 | 2) captures both the
     * top and the bottom lines of the screen.
     */
    public final static int CAPTURE_TOP           = 1;   // Bit positions
    public final static int CAPTURE_BOTTOM        = 2;

    protected static final String XFER = "xfer.";
    /**
     * Keystrokes gathered since the last flush. sendKeys appends to it. flushInput, endScreen and
     * record reset it to an empty string after its text has been moved into an input action or
     * dropped.
     */
    private String recordedKeys = new String("");
    /**
     * The last status reported by CommEvent. CommEvent compares it with 1, 2 and 5 to decide
     * whether to stop an active macro or bind to the session.
     */
    private int commStatus;         // Gets set at CommEvent
    /**
     * Set by flushInput(true) once a keystroke batch contains an AID key. The next recording call
     * consumes it in processScreenBoundary, which closes the current screen and opens a new linked
     * one.
     */
    private boolean pendingBoundary = false;
    /**
     * True from beginScreen until endScreen has added the screen to macScreens, so that repeated
     * endScreen calls add it only once.
     */
    private boolean screenOpen = false;
    /**
     * Raised by setUnrecordedText while it sends keys, so that the keystroke and mouse callbacks
     * that sending produces are not recorded.
     */
    private boolean sendingUnrecorded = false;
    private MacroParser parser;
    private boolean inToString = false;   // guards toString against recursion

    /**
     * Listener lists are created empty in initMacro, emptied in dispose and can be swapped
     * wholesale by setListeners. The fire paths clone a list before iterating it, so a listener
     * may add or remove listeners during a callback.
     */
    protected Vector tickTockListeners;
    protected Vector loopListeners;    
    protected Vector extractCoordListeners;    
    protected Vector runtimeListeners;
    protected Vector debugListeners;    
    protected Vector custActListeners;
    protected Vector parseListeners;

    /**
     * The macro being recorded or played. Any property setter creates it if it is missing.
     * parseMacro and setParsedMacro replace it, and every replacement re-reads macVars from it.
     */
    protected MacroScreens macScreens;
    protected MacroScreen currMacScrn;            // currently recording screen
    protected MacroActionInput currMacInp;        // current input    
    /**
     * Non-null from the moment playThis starts a play until cleanup or killPlayThread disposes of
     * it. pauseThis and the resume branch of playThis dereference it without a null check.
     */
    protected PlayThread playThread;
    /**
     * One timer shared by all macros. It is started once in the static block.
     * clearTimer(playThread) removes only the entries belonging to a given play thread.
     */
    protected static MacroTimer timer = new MacroTimer(); // used for pauses
    protected MacroDebugReporter mDebugReporter;
    /**
     * Set by fireErrorEvent just before it changes state, so that a STATE_PLAY_ERROR state event
     * carries the line that failed.
     */
    protected String errLine;
    /**
     * Prompt handler used during play. setPrompts replaces it only while the state is
     * STATE_PLAYING.
     */
    protected MacroPrompts macPrompts;

    public  NCoDMsgLoader nls;
    /**
     * The platform line separator, used to rejoin lines in setMacroArray and in
     * setMacro(BufferedReader) before parsing.
     */
    protected String NL;
    /**
     * Attached to every MacroStateEvent built in setState, so listeners can see which screen was
     * playing when the state changed.
     */
    protected MacroScreen mCurrPlayScreen;
    public Terminal mTerm;
    protected boolean mSkipNulls;
    /**
     * Optional starting point for the next play, set by the playThis overloads that take a screen
     * name and cleared by stop, cleanup and resetStartWiths. When both are null, the play has no
     * explicit start screen or action.
     */
    protected MacroScreen mStartWithScreen;
    protected MacroAction mStartWithAction;
    /**
     * Bound by initECL. Most recording methods and all negative-coordinate conversions dereference
     * these, so a session must be bound before recording or before passing negative rows or
     * columns.
     */
    public ECLSession eclSess;
    public ECLPS eclPS;
    /** The PS event mode screen recognition registers with while the macro plays. */
    int psOwnerTag = 2;
    private ECLErr lastECLErr; // Last error received, passed in the play error
                               // state event

    int psEventType;
    int id;  // id to use as macroID in tracer

    protected MacroVariables macVars;  // this is copied to from scrns once parsed

	/**
	 * Set true in initMacro and set false at the end of playThis.
	 */
	private boolean playStarted;

    /**
     * Maps a chain ID to the Macro that plays for it. parseMacro rebuilds it from the parser's
     * chained IDs, and clone shares the same table with the copy.
     */
    private Hashtable chainedMacros;
    /**
     * Ancestor macros in a chain, with the direct parent first. containsIDnName searches it so
     * that a macro that is already loaded is reused instead of being loaded again.
     */
    private Vector parseHistory;
    /**
     * MacroVariables of the ancestors, with the most recent first. parseMacro hands it to the
     * parser when useVarHistory is true.
     */
    private Vector varHistory;
    private boolean useVarHistory;
    /**
     * Source of the text of chained macros. When it is null, addChainedMacros returns without
     * loading anything.
     */
    private MacroIOProvider ioProvider;

	/**
	 * Falls back to the macro name whenever it is null or blank, both in setChainID and in
	 * getChainID.
	 */
	private String chainID;

	/**
	 * Error ids carried by MacroErrorEvent. throwException passes them through, and
	 * logExceptionEntry always uses EID_M_INTERNAL_ERR.
	 */
	public static final int EID_M_INTERNAL_ERR               = 1;  
	public static final int EID_INVALID_PARM                 = 2;  
	public static final int EID_M_MISSING_SD                 = 3;  
	public static final int EID_M_INVALID_NS                 = 4;  
	public static final int EID_M_TIMED_OUT                  = 5;  
	public static final int EID_M_RECO_LIMIT_NOGOTO          = 6;  
	public static final int EID_M_RECO_LIMIT_GOTO_NOTFOUND   = 7;  
	public static final int EID_MACRO_COMMWAIT_FALSE         = 8;  
	public static final int EID_MACRO_PROMPT_ERR             = 9;  
	public static final int EID_M_CONNECTION_DOWN            = 10;  
	
	static
    {
        // Runs once when the class loads, so the shared timer is running before any macro pauses.
        timer.start();
    }

    static synchronized int nextId()
    {
		// Post-increment returns the old value, so the first macro created gets id 0 and the next
		// one gets 1.
		return idCounter++;
    }

    public int getMacroID()
    {
		return id;
    }

	////////////////////////////////////////////////////////////////////////////
	//
	//  CONSTRUCTORS
	//
	////////////////////////////////////////////////////////////////////////////

	public Macro()
    {
        // Each setter writes its property and copies the value into macScreens, creating
        // macScreens on first use. The state starts as STATE_DISCONNECTED until CommEvent or
        // setSession binds a session.
        try
        {
            // all property set methods will call applicable event fire methods
            id = nextId();
            setMacroName("");
            setMacroDescription("");
            setMacroAuthor("");
            setMacroDate("");
            setStandardTimeout(60000);
            setPauseTime(300);
            setInitialPrompt(true);
            setState(STATE_DISCONNECTED);
            setInitialScreenBoundary(false);
            setFinalScreenBoundary(false);
            setMacroConverted(false);
            // Runs after the setters. initMacro creates macScreens only when it is missing, so the
            // object the setters filled is kept, and macVars is read from it.
            initMacro();
        }
        catch (Exception e)
        {
            // The third argument of logExceptionEntry becomes the new state through
            // fireErrorEvent, so a failure here leaves the macro in STATE_INTERNAL_ERROR.
            logExceptionEntry(new StringBuffer().append("Macro.Macro(): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_INTERNAL_ERROR);
        }
    }

    /**
     * Initial values come from the properties handed to HODBean. Unlike the no-argument
     * constructor, this one does not take an id from nextId.
     */
    public Macro(Properties props) throws PropertyVetoException
    {
        // constants are defined for all initial properties
        super(props);
        initMacro();
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  PUBLIC METHODS
    //
    ////////////////////////////////////////////////////////////////////////////

    public void init()
    {
    }

    /**
     * Resets per-instance runtime state: flags, empty listener lists, prompts, parser, message
     * loader, debug reporter and the built-in application-ID custom action. Both constructors call
     * it last.
     */
    private void initMacro()
    {
        try
        {
            playStarted = true;
            psEventType = 1;
            mSkipNulls = false;
            sendingUnrecorded = false;
            NL = System.getProperty("line.separator");
            tickTockListeners = new Vector(0);
            loopListeners = new Vector(0);
            extractCoordListeners = new Vector(0);
            runtimeListeners = new Vector(0);
            debugListeners = new Vector(0);
            custActListeners = new Vector(0);
            parseListeners = new Vector(0);
            
            macPrompts = new MacroPrompts(this);
            
		    // Keeps a MacroScreens that the setters or initDefaults already created, so the values
		    // they stored are not lost.
		    if (macScreens == null)
                macScreens = new MacroScreens();
			
		    // macVars has to track macScreens. Every place that replaces macScreens (clear,
		    // parseMacro, setParsedMacro) refreshes it in the same way.
		    macVars = macScreens.getVariables();

            // The parser gets a back-reference to this bean before any setMacro call uses it.
            parser = new MacroParser();
            parser.setMacroBean(this);
            // Every error path in the class builds its message from this loader.
            nls = new NCoDMsgLoader("hod");

            screenOpen = false;
            mDebugReporter = new MacroDebugReporter(this, this);
            // include application id action
            addMacroCustomActionListener(new MacroActionCustomApplicationID());

            if (chainedMacros == null)
                chainedMacros = new Hashtable(5);
            // setChainID turns a blank name into the macro name. At this point both are usually
            // empty, and getChainID fills the ID in again once a name exists.
            setChainID(getMacroName());

            useVarHistory = false;
        }
        catch (Exception e)
        {
            logExceptionEntry(new StringBuffer().append("Macro.initMacro(): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_INTERNAL_ERROR);
        }
    }
    
    /**
     * Also pushes the level into MacroVariables through a static call, so variable tracing follows
     * the macro that set a level most recently.
     */
    public void setTraceLevel(int level) throws PropertyVetoException
    {
        super.setTraceLevel(level);
        MacroVariables.setTraceLevel(new Integer(level));
    }

    /**
     * Empties every listener list and drops this macro's entry in MacroContextManager. Any later
     * fire call iterates an empty list.
     */
    public void dispose()
    {
        try
        {
            super.dispose();
            tickTockListeners.removeAllElements();
            loopListeners.removeAllElements();
            extractCoordListeners.removeAllElements();
            runtimeListeners.removeAllElements();
            debugListeners.removeAllElements();
            custActListeners.removeAllElements();
            parseListeners.removeAllElements();
			MacroContextManager.removeMacroContext(this);
        }
        catch (Exception e)
        {
            logExceptionEntry(new StringBuffer().append("Macro.dispose(): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_INTERNAL_ERROR);
        }
    }

    /**
     * Binds the session and its presentation space. It returns false for a null session or on any
     * exception. CommEvent and setSession use the result to decide whether to leave the
     * disconnected state.
     */
    protected boolean initECL(ECLSession s) 
    {
        try
        {
			if (s == null)
                return false;
            this.eclSess = s;

            // The session is tagged with this macro's id only while the tracer is on, so tracer
            // lines can be matched to a macro.
            if (eclSess.macroTracer.isMacroTracerOn())
                eclSess.setMacroID(id);

            String macroModeS = eclSess.getProperties().getProperty(MACROMODE);
            if (macroModeS != null) 
                macroMode = macroModeS.toLowerCase().equals("true");
            
            eclPS = eclSess.GetPS();
            return true;
        }
        catch (Exception e)
        {
            logExceptionEntry(new StringBuffer().append("Macro.initECL(): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_INTERNAL_ERROR);
            return false;
        }
    }

    //
    //  Comm Listener Interface
    //
    public void CommEvent(CommEvent e)
    {
        // Status 1 or 2 during play or record stops the macro. Status 5 binds the session. Every
        // other status only updates commStatus.
        commStatus = e.getCommStatus();

        // a connection change while playing or recording stops the macro
        int state = getState();
        if ((commStatus == 2 || commStatus == 1)&&
                (state == Macro.STATE_PLAYING || state == Macro.STATE_PLAY_PAUSED || state == Macro.STATE_RECORDING || state == Macro.STATE_RECORD_PAUSED)){
            // cleanup sets playThread to null, so the thread is kept in a local variable first and
            // can still fire the connection-down error after cleanup.
            PlayThread tempPlayThread = playThread;
            cleanup(true);
            if(tempPlayThread != null)
                tempPlayThread.fireErrorEvent(nls.get("KEY_M_CONNECTION_DOWN"),EID_M_CONNECTION_DOWN);
            // stop runs after cleanup. With playThread already null, killPlayThread in stopThis
            // has nothing left to dispose of, and the state ends as STATE_STOPPED.
            stop();
            return;
        }

        // Only status 5 continues on to bind the session from the event source.
        if (commStatus != 5)
            return;
	
        Object source = e.getSource();
        boolean next = false;

        // Synchronized so that the eclSess, eclPS and mTerm fields are not reassigned while a
        // synchronized recording method is using them.
        synchronized (this)
        {
            if (source instanceof Session)
            {
                next = initECL(((Session)source).getECLSession());
            }
            else if (source instanceof Terminal)
            {
                next = initECL(((Terminal)source).getECLSession());
                mTerm = (Terminal) source;
            }
            else if (Tools.isInstanceOf(source, "com.ibm.hi.customizer.beans.CustomTerminal"))
            {
                next = initECLFromTerminal(source);
            }
        }

        // macro started in disconnected state, automatically goto next state
        if (next && getState() == Macro.STATE_DISCONNECTED)
        {
            // Runs only from STATE_DISCONNECTED, so a reconnect during an active state does not
            // overwrite it. EMPTY true leads to STATE_EMPTY; otherwise the state becomes
            // STATE_STOPPED.
            if (getBooleanProperty(EMPTY))
                setState(Macro.STATE_EMPTY);
            else
                setState(Macro.STATE_STOPPED);
        }
    }

    private boolean initECLFromTerminal(Object source)
    {
        // Reaches the ECL session through the custom terminal's own session object.
        CustomTerminal ct = (CustomTerminal)source;
        return initECL(ct.getSession().getECLSession());
    }

    //
    // Key stroke event from presentation area
    //
    public void sendKeys(SendKeyEvent event)
    {
        // Keys are recorded only in STATE_RECORDING and not while setUnrecordedText is sending its
        // own keys.
        if (getState() != STATE_RECORDING || sendingUnrecorded)
            return;

        String keys = event.getKeys();

        try 
        {
            synchronized (this)
            {
                // Created lazily with empty text. flushInput or endScreen later sets the text from
                // recordedKeys.
                if (currMacInp == null)
                    currMacInp = new MacroActionInput("", true, true, eclPS);
                // A boundary left pending by an earlier AID key is processed before the new keys
                // are appended, so these keys go to the new screen.
                processScreenBoundary();
                recordedKeys = recordedKeys + keys;
                // An AID key closes the batch. For example, "abc[enter]" becomes one input action
                // "abc[enter]" on the current screen and sets pendingBoundary; the new screen
                // opens on the next recorded event.
                if (containsAidKey(keys)) flushInput(true);
            }
        }
        catch (Exception e)              
        {
            logExceptionEntry(new StringBuffer().append("Macro.sendKeys(SendKeyEvent): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            EID_MACRO_PROMPT_ERR);
        }
    }

    //
    // mouse clicked on presentation area
    //
    public void mouseEvent(ScreenMouseEvent event)
    {
        // Records only when UI recording is on, the state is STATE_RECORDING, no unrecorded send
        // is running and the component value is 3.
        if (!isRecordUI() || getState() != STATE_RECORDING || sendingUnrecorded || event.getComponent() != 3)
            return;

        // Only a single click, of event type 1 and AWT MOUSE_CLICKED, is recorded. Drags, presses
        // and double clicks are dropped.
        if (event.getType() != 1 ||
            event.getClickCount() != 1 ||
            event.getMouseEvent().getID() != MouseEvent.MOUSE_CLICKED) 
        {
            return;
        }

        try
        {
            synchronized (this)
            {
                processScreenBoundary();
                // Pending keystrokes are flushed first, so the input action comes before the click
                // in the action list, as the user did them.
                flushInput(false);
			    // add mouse action
                currMacScrn.getActions().add(new MacroActionMouseClick(event.getRow(), event.getCol()));
            }
        }
        catch (Exception e)               
        {
            logExceptionEntry(new StringBuffer().append("Macro.mouseEvent(ScreenMouseEvent): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            EID_MACRO_PROMPT_ERR);
        }
    }

    //
    // box selection on presentation area
    //
    public void boxSelected(ScreenEvent event)
    {
        // Same gating as mouseEvent. It records the selected rectangle as a MacroActionBoxSelect
        // of type 1.
        if (!isRecordUI() || getState() != STATE_RECORDING || sendingUnrecorded)
            return;
        try
        {
            processScreenBoundary();
            flushInput(false);
            Object source = event.getSource();
            Terminal term =null;
            Screen scrn =null;
            Insets insets =null;
            // The selection rectangle is read from either a Terminal or a Screen source. Any other
            // source leaves insets null, and nothing is added.
            if (source instanceof Terminal)
            {
                term = (Terminal)source;
                insets = term.getSelected(false);
            }
            else if (source instanceof Screen)
            {
                scrn = (Screen)source;
                insets = scrn.getSelected(false);
            }

            // add action to select box
            if (insets != null)
            {
                // The four Insets values (top, left, bottom, right) are passed in that order, with
                // type 1, which is the code this class writes for a select.
                currMacScrn.getActions().add(new MacroActionBoxSelect(insets.top,
                                                                      insets.left,
                                                                      insets.bottom,
                                                                      insets.right,
                                                                      1));   // select
            }
        }
        catch (Exception e)              
        {
            logExceptionEntry(new StringBuffer().append("Macro.boxSelected(ScreenEvent): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            EID_MACRO_PROMPT_ERR);
        }
    }

    //
    // box unselected on presentation area
    //
    public void boxUnSelected(ScreenEvent event)
    {
        // Records a deselect of type 2, preceded by a clipboard input action when the deselect
        // came from a copy, copy-append or cut.
        if (!isRecordUI() || getState() != STATE_RECORDING || sendingUnrecorded)
            return;
        try
        {
            processScreenBoundary();
            flushInput(false);

		    // don't add unselect action if no action precedes it
            MacroActions actions = currMacScrn.getActions();
		    if (actions.size() < 1)
                return;

			// don't add unselect action if preceding action was a mouse click or an unselect
		    MacroAction action = actions.get(actions.size()-1);
			// An unselect right after a mouse click or after another unselect (type 2) is skipped,
			// so repeated deselects collapse into one action.
			boolean add = true;
		    if (action instanceof MacroActionMouseClick)
		        add = false;
		    else if (action instanceof MacroActionBoxSelect)
		    {
		        if (((MacroActionBoxSelect)action).getType() == 2)
		            add = false;
		    }

            if (add)
		    {
                // is this from a clipboard operation
                int unselectedFor = event.getUnselectedFor();
                // -1 means the deselect was not caused by a clipboard operation. Values 0, 1 and 2
                // map to copy, copy-append and cut. Any other value falls through with
                // clipboardOperation still "" and records an input action with empty text.
                if (unselectedFor != -1)
                {
                    // add copy/cut clipboard action
                    String clipboardOperation = "";
                    switch (unselectedFor)
                    {
                        case 0:
                            clipboardOperation = GUIEvent.COPY;
                            break;
                        case 1:
                            clipboardOperation = GUIEvent.COPYAPPEND;
                            break;
                        case 2:
                            clipboardOperation = GUIEvent.CUT;
                            break;
                        default:
                            break;
                    }
                    // The clipboard input action is added before the unselect, so on play the copy
                    // or cut happens while the box is still selected.
                    currMacScrn.getActions().add(new MacroActionInput(clipboardOperation, 0, 0, true, true, eclPS));
                }
                // add unselect action
                currMacScrn.getActions().add(new MacroActionBoxSelect(1,1,-1,-1, 2));
            }
        }
        catch (Exception e)              
        {
            logExceptionEntry(new StringBuffer().append("Macro.boxSelected(ScreenEvent): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            EID_MACRO_PROMPT_ERR);
        }
    }

    /**
     * Records a paste as an input action carrying the paste command, after flushing any pending
     * keystrokes.
     */
    public void paste()
    {
        if (!isRecordUI() || getState() != STATE_RECORDING || sendingUnrecorded)
            return;
        try               
        {
            processScreenBoundary();
            flushInput(false);

            // add paste action
            currMacScrn.getActions().add(new MacroActionInput(GUIEvent.PASTE, 0, 0, true, true, eclPS));
        }
        catch (Exception e)               
        {
            logExceptionEntry(new StringBuffer().append("Macro.paste(ScreenEvent): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            EID_MACRO_PROMPT_ERR);
        }
    }

    /**
     * Same as paste, but records the paste-next command.
     */
    public void pasteNext()
    {
        if (!isRecordUI() || getState() != STATE_RECORDING || sendingUnrecorded)
            return;
        try  
        {
            processScreenBoundary();
            flushInput(false);

            // add paste next action
            currMacScrn.getActions().add(new MacroActionInput(GUIEvent.PASTENEXT, 0, 0, true, true, eclPS));
        }
        catch (Exception e)               
        {
            logExceptionEntry(new StringBuffer().append("Macro.pasteNext(ScreenEvent): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            EID_MACRO_PROMPT_ERR);
        }
    }

    //
    // selection of a recognized URL; not recorded
    //
    public void URLSelected(ScreenEvent event)
    {
        ;
    }

    //
    // Unrecorded user input 
    //
    public synchronized void setUnrecordedText(String text, int row, int col) throws MacroException
    {
        // Unlike the one-argument overload, this one validates its arguments before it checks the
        // state. Only ECLErr is caught here, so the MacroException from throwException reaches the
        // caller.
        try
        {
            // validate parms
            if (text == null)
            {
                throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setUnrecordedText(String,int,int)) text = ").append(text).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
            }
            // Zero is rejected because 1 is the first row and column, and negative values count
            // back from the end. For example, on a 24 by 80 screen, row -1 becomes 24 + (-1) + 1 =
            // 24 and col -80 becomes 1.
            if (row == 0)
            {
                throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setUnrecordedText(String,int,int)) row = ").append(row).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
            }
            if (col == 0)
            {
                throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setUnrecordedText(String,int,int)) col = ").append(col).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
            }

            if (getState() != STATE_RECORDING)
                return;

            // convert negative rows or cols to offset from end of screen
            if (row < 0 || col < 0)
            {
                int rows = eclPS.GetSizeRows();
                int cols = eclPS.GetSizeCols();
                if (row < 0)
                    row = rows + row + 1;
                if (col < 0)
                    col = cols + col + 1;
            }

	        // The flag is raised before SendKeys and lowered in finally, so the keystroke events
	        // this send produces are ignored even if SendKeys throws.
	        sendingUnrecorded = true;
            try
            {
                eclPS.SendKeys(text, row, col);
            }
            finally
            {
                sendingUnrecorded = false;
            }
        }
        catch (ECLErr e)              
        {
            logExceptionEntry(new StringBuffer().append("Macro.setUnrecordedText(String,int,int): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            EID_MACRO_PROMPT_ERR);
        }
    }

    public synchronized void setUnrecordedText(String text) throws MacroException
    {
        // The state is checked before the null check, so a null text passed outside recording
        // returns quietly.
        if (getState() != STATE_RECORDING)
            return;

        // validate parms
        if (text == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setUnrecordedText(String)) text = ").append(text).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        }

        try
        {
            sendingUnrecorded = true;
            // Sends at the current cursor position, because no row or column is given.
            eclPS.SendKeys(text);
        }
        catch (Exception e)
        {
            logExceptionEntry(new StringBuffer().append("Macro.setUnrecordedText(String): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            EID_MACRO_PROMPT_ERR);
        }
        finally
        {
            sendingUnrecorded = false;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  VARIABLE METHODS
    //
    ////////////////////////////////////////////////////////////////////////////

	//
	// initialize the macro variables
	//
    private void initVariables()
    {
        // Binds the macro variables to the session. playThis calls it before starting the play
        // thread.
        if (macVars == null)
            return;

        macVars.initializeVariables(eclSess);
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  RECO LISTENER METHODS
    //
    ////////////////////////////////////////////////////////////////////////////

    public void setCustomRecoListener(ECLCustomRecoListener listener, String id) throws MacroException
    {  
        if (listener == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setCustomRecoListener(ECLCustomRecoListener,String)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        }
        if (id == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setCustomRecoListener(ECLCustomRecoListener,String)) id = ").append(id).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        }
		// Applies the listener to the description of each screen present now. Screens recorded or
		// parsed afterwards do not get it.
		for (int i=0; i < macScreens.size(); i++)
		{
			macScreens.get(i).getDescription().SetCustomListener(listener,id);
		}
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  LISTENER METHODS
    //
    ////////////////////////////////////////////////////////////////////////////

    // 
    // turn macro tracing on/off
    //
    public static void setMacroTracer(boolean on)
    {
        // Static, so it switches the tracer shared through ECLSession for every macro.
        ECLSession.macroTracer.setMacroTracer(on);
    }

    // 
    // get macro tracer state
    //
    public static boolean getMacroTracer()
    {
        return MacroTracer.macroTracerOn;
    }

    //
    // set macro tracer level
    //
    public static void setMacroTracerLevel(int level)
    {
        ECLSession.macroTracer.setMacroTracerLevel(level);
    }

    //
    // get macro tracer level
    //
    public static int getMacroTracerLevel()
    {
        return MacroTracer.macroTracerLevel;
    }

    //
    // add macro tracer listener
    //
    public static void addMacroTracerListener(MacroTracerListener l) throws MacroException
    {
        // Throws directly instead of through throwException, so no error event is fired and the
        // state is not changed.
        if (l == null) throw new MacroException("Null listener: (Macro.addMacroTracerListener(MacroTracerListener))");
        ECLSession.macroTracer.addMacroTracerListener(l);
    }

    //
    // remove macro tracer listener
    //
    public static void removeMacroTracerListener(MacroTracerListener l) throws MacroException
    {
        if (l == null) throw new MacroException("Null listener: (Macro.addMacroTracerListener(MacroTracerListener))");
        ECLSession.macroTracer.removeMacroTracerListener(l);
    }

    //
    // add macro runtime listener
    //
    public synchronized void addMacroRuntimeListener(MacroRuntimeListener listener) throws MacroException
    {
        // throwException fires an error event, sets STATE_USER_ERROR and throws, so a null
        // listener is never added. Adding the same listener twice stores it twice, and it is then
        // called twice per event.
        if (listener == null) 
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.addMacroRuntimeListener(MacroRuntimeListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        runtimeListeners.addElement(listener);
    }

    //
    // remove macro runtime listener
    //
    public synchronized void removeMacroRuntimeListener(MacroRuntimeListener listener) throws MacroException
    {
        if (listener == null) 
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.removeMacroRuntimeListener(MacroRuntimeListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        // Vector.removeElement removes only the first matching entry, so a listener added twice
        // needs two removals.
        runtimeListeners.removeElement(listener);
    }

    //
    // Add macro ticktock listener
    //
    public synchronized void addMacroTickTockListener(MacroTickTockListener listener) throws MacroException
    {
        if (listener == null) 
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.addMacroTickTockListener(MacroTickTockListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        tickTockListeners.addElement(listener);
    }

    //
    // Remove macro ticktock listener
    //
    public synchronized void removeMacroTickTockListener(MacroTickTockListener listener) throws MacroException
    {
        if (listener == null) 
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.removeMacroTickTockListener(MacroTickTockListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        tickTockListeners.removeElement(listener);
    }

    //
    // Add extract coordinate listener
    //
    public synchronized void addMacroExtractCoordListener(MacroExtractCoordListener listener) throws MacroException
    {
        if (listener == null) 
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.addMacroExtractCoordListener(MacroExtractCoordListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        extractCoordListeners.addElement(listener);
    }

    //
    // Remove extract coordinate listener
    //
    public synchronized void removeMacroExtractCoordListener(MacroExtractCoordListener listener) throws MacroException
    {
        if (listener == null) 
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.removeMacroExtractCoordListener(MacroExtractCoordListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        extractCoordListeners.removeElement(listener);
    }

    //
    // Add macro loop listener
    //
    public synchronized void addMacroLoopListener(MacroLoopListener listener) throws MacroException
    {
        if (listener == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.addMacroLoopListener(MacroLoopListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        loopListeners.addElement(listener);
    }

    //
    // Remove Macro loop listener
    //
    public synchronized void removeMacroLoopListener(MacroLoopListener listener) throws MacroException
    {
        if (listener == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.removeMacroLoopListener(MacroLoopListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        loopListeners.removeElement(listener);
    }

    //
    // Add macro parse listener
    //
    public synchronized void addMacroParseListener(MacroParseListener listener) throws MacroException
    {
        if (listener == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.addMacroParseListener(MacroParseListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        parseListeners.addElement(listener);
    }

    //
    // Remove Macro parse listener
    //
    public synchronized void removeMacroParseListener(MacroParseListener listener) throws MacroException
    {
        if (listener == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.removeMacroParseListener(MacroParseListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        parseListeners.removeElement(listener);
    }

    //
    // add macro custom action listener
    //
    public synchronized void addMacroCustomActionListener(MacroCustomActionListener listener) throws MacroException
    {
        if (listener == null) 
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.addMacroCustomActionListener(MacroCustomActionListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        custActListeners.addElement(listener);
    }

    //
    // Remove Macro custom action listener
    //
    public synchronized void removeMacroCustomActionListener(MacroCustomActionListener listener) throws MacroException
    {
        if (listener == null) 
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.removeMacroCustomActionListener(MacroCustomActionListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        custActListeners.removeElement(listener);
    }

    //
    // add macro debug listener
    //
    public synchronized void addMacroDebugListener(MacroDebugListener listener) throws MacroException
    {
        if (listener == null) 
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.addMacroDebugListener(MacroDebugListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        debugListeners.addElement(listener);
    }

    //
    // Remove Macro debug listener
    //
    public synchronized void removeMacroDebugListener(MacroDebugListener listener) throws MacroException
    {
        if (listener == null) 
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.removeMacroDebugListener(MacroDebugListener)) listener = ").append(listener).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        }
        debugListeners.removeElement(listener);
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  PROPERTY MODIFIERS
    //     State Changes via actions already occurred (no state changes here)
    //
    ////////////////////////////////////////////////////////////////////////////

    public void setMacroName(String name) throws PropertyVetoException
    {
        // The property and the macScreens copy are both written. getMacroName reads only the copy,
        // so after parseMacro or setParsedMacro replaces macScreens, the getter shows the parsed
        // name.
        setProperty(NAME, name);
        if (macScreens == null)
            macScreens = new MacroScreens();
        macScreens.setName(name);
    }

    public String getMacroName()
    {
        return macScreens.getName();
    }

    public void setMacroDescription(String desc) throws PropertyVetoException
    {
        setProperty(DESCRIPTION, desc);
        if (macScreens == null)
            macScreens = new MacroScreens();
        macScreens.setDescription(desc);
    }

    public String getMacroDescription()
    {
        return macScreens.getDescription();
    }

    public void setMacroAuthor(String author) throws PropertyVetoException
    {
        setProperty(AUTHOR, author);
        if (macScreens == null)
            macScreens = new MacroScreens();
        macScreens.setAuthor(author);
    }

    public String getMacroAuthor()
    {
        return macScreens.getAuthor();
    }

    public void setMacroDate(String date) throws PropertyVetoException
    {
        setProperty(DATE, date);
        if (macScreens == null)
            macScreens = new MacroScreens();
        macScreens.setDate(date);
    }

    public String getMacroDate()
    {
        return macScreens.getDate();
    }

    /**
     * Mirrored into macScreens. isInitialPrompt reads the copy, as the other metadata getters do.
     */
    public void setInitialPrompt(boolean initialPrompt) throws PropertyVetoException
    {
        setBooleanProperty(INITIAL_PROMPT, initialPrompt);
        if (macScreens == null)
            macScreens = new MacroScreens();
        macScreens.setInitialPrompt(initialPrompt);
    }

    public boolean isInitialPrompt()
    {
        return macScreens.isInitialPrompt();
    }

    public void setSkipNullPrompts(boolean val)
    {
        // A plain field, not a bean property, so it is not part of defaults() or clone.
        mSkipNulls = val;
    }

    public boolean isSkipNullPrompts()
    {
        return mSkipNulls;
    }

    public void setPSEventType(int event)
    {
        psEventType = event;
    }

    public int getPSEventType()
    {
        return psEventType;
    }

    public void setRecordUI(boolean ui) throws PropertyVetoException
    {
        // Stored only as a property. It controls whether mouse, box and paste events are recorded,
        // and whether processScreenBoundary forces a cursor descriptor on new screens (only when
        // it is off).
        setBooleanProperty(RECORD_UI, ui);
    }

    public boolean isRecordUI()
    {
        return getBooleanProperty(RECORD_UI);
    }

    public boolean isEmpty()
    {
        return getBooleanProperty(EMPTY);
    }

    public void setStandardTimeout(int standardTimeout) throws PropertyVetoException
    {
        setIntegerProperty(STANDARD_TIMEOUT, standardTimeout);
        if (macScreens == null)
            macScreens = new MacroScreens();
        macScreens.setTimeout(standardTimeout);
    }

    public int getStandardTimeout()
    {
        return macScreens.getTimeout();
    }

    public void setPauseTime(int pauseTime) throws PropertyVetoException
    {
        setIntegerProperty(PAUSE_TIME, pauseTime);
        if (macScreens == null)
            macScreens = new MacroScreens();
        macScreens.setPauseTime(pauseTime);
    }

    public int getPauseTime()
    {
        return macScreens.getPauseTime();
    }

    public void setState(int state)
    {
        Vector listeners;
		MacroStateEvent e;
        synchronized (this)
        {
            // Setting the same state again returns at once, so listeners never get an event that
            // repeats the current state.
            if (getIntegerProperty(STATE) == state)
                return;
            try
            {
                setIntegerProperty(STATE, state);
            }
            catch (Exception e2)
            {
                logExceptionEntry(new StringBuffer().append("Macro.setState(int): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e2,
                STATE_INTERNAL_ERROR);
                return;
            }

            // call listeners
            listeners = (Vector)runtimeListeners.clone();
            e = new MacroStateEvent(this, state);

            e.setMacroScreen(mCurrPlayScreen);

            // The failing line and the last ECL error are attached only for STATE_PLAY_ERROR.
            // fireErrorEvent and logExceptionEntry set both before they change state.
            if (state == STATE_PLAY_ERROR)
            {
                e.setLine(errLine);
                e.setECLErr(lastECLErr);
            }
        }

        // Iterates in reverse, so the listener registered last is notified first.
        for (int i = listeners.size() - 1; i >= 0; i--)
        {
            ((MacroRuntimeListener)listeners.elementAt(i)).macroStateEvent(e);
        }
    }

    //
    // Sets the state without notifying listeners
    //
    public void setStateForChain(int state)
    {
        // Same write and same-value check as setState, but no state event is fired.
        // stopThisForChain uses it to stop one link of a chain without notifying listeners.
        synchronized (this)
        {
            if (getIntegerProperty(STATE) == state)
                return;
            try
            {
                setIntegerProperty(STATE, state);
            }
            catch (Exception e)
            {
                logExceptionEntry(new StringBuffer().append("Macro.setStateForChain(int): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
                STATE_INTERNAL_ERROR);
                return;
            }
        }
    }

    public int getState()
    {
		// While MacroContextManager records a different macro as playing for this one, callers see
		// that macro's state, so a chain looks like one running macro.
		if (MacroContextManager.containsKeyMacro(this) && MacroContextManager.getMyPlayingMacro(this) != this)
			return (MacroContextManager.getMyPlayingMacro(this).getThisState());
		else
            return getThisState();
    }

    public int getThisState()
    {
        // The state stored on this instance, without the chain redirect in getState.
        return getIntegerProperty(STATE);
    }

    public String getChainID()
    {
		// A null or blank ID is replaced by the current macro name each time it is read, so the ID
		// follows later name changes until a real ID is set.
		if (chainID == null || chainID.trim().equals(""))
		{
		    chainID = getMacroName();
		}
		return chainID;
    }

	public void setChainID(String chainID)
    {
        if (chainID == null || chainID.trim().equals(""))
        {
			this.chainID = getMacroName();
		}
		else
            this.chainID = chainID;
    }

    public int containsIDnName(String ID, String name)
    {
        // Returns the index of the first ancestor whose name and chain ID both match, ignoring
        // case, or -1. For example, history [A(id X), B(id Y)] with ID "y" and name "b" gives 1.
        int out = -1;
        if (parseHistory == null || parseHistory.isEmpty())
            return out;

        for (int i = 0; i < parseHistory.size(); i++)
        {
            if (((Macro)parseHistory.elementAt(i)).getMacroName().equalsIgnoreCase(name) && ((Macro)parseHistory.elementAt(i)).getChainID().equalsIgnoreCase(ID))
            {
                out = i;
                break;
            }
        }
        return out;
    }

	//======================================================================
	/**
	 * Declares a variable type for variable.
	 *
	 * @param name  the Name of the variable
	 * @param type  the Type to declare the variable as
     */
	//======================================================================

	public void defineVariableType(String name, String type)
    {
        // Does nothing while macScreens is null.
        if (macScreens != null)
            macScreens.defineVariableType(name, type);
    }

	//======================================================================
	/**
	 * Declares a custom variable, giving a name the class to handle the variable and
	 * an init string to pass to the constructor
	 *
	 * @param name   the Var name
	 * @param classname the class name of the class to handle the var
	 * @param init      the init parm
     */
	//======================================================================

	public void createVariableCustom(String name, String classname, String init)
    {
        if (macScreens != null)
            macScreens.createVariableCustom(name, classname, init);
    }

    public boolean isInitialScreenBoundary()
    {
        return getBooleanProperty(INITIAL_SCREEN_BOUNDARY);
    }

    public void setInitialScreenBoundary(boolean setting) throws PropertyVetoException
    {
        setBooleanProperty(INITIAL_SCREEN_BOUNDARY, setting);
    }

    public boolean isFinalScreenBoundary()
    {
        return getBooleanProperty(FINAL_SCREEN_BOUNDARY);
    }

    public void setFinalScreenBoundary(boolean setting) throws PropertyVetoException
    {
        setBooleanProperty(FINAL_SCREEN_BOUNDARY, setting);
    }

    public void setMacroConverted(boolean setting) throws PropertyVetoException
    {
        // Also written as a property, while isMacroConverted reads the macScreens copy.
        setBooleanProperty(CONVERTED, setting);
        if (macScreens == null)
            macScreens = new MacroScreens();
        macScreens.setConvertedForVariables(setting);
    }

    public boolean isMacroConverted()
    {
        return macScreens.isConvertedForVariables();
    }

    public void convertForVariables()
    {
        if (macScreens == null)
            macScreens = new MacroScreens();
        macScreens.convertForVariables();
    }

    // ------------------------------------------------------- HODBean overrides
    
    // Returns the macro code
    public String toString()
    {
        String ret;
        
        // A nested call made while getMacro is running returns the placeholder "Macro" instead of
        // recursing. getMacro returns null in several states, so toString can return null.
        if (inToString == false)
        {
            inToString = true;
            ret = getMacro();
            inToString = false;
        }
        else
        {
            ret = new String("Macro");
        }

        return ret;
    }

    // Override for cloning
    public Object clone()
    {
        try
        {
            // The copy is made by formatting this macro and parsing the text again into a new
            // Macro. A null result, which getMacro gives in busy states, becomes "", and setMacro
            // skips parsing for "".
            String macroCode = getMacro();
            if (macroCode == null)
                macroCode = "";
                
            // A new Macro starts in STATE_DISCONNECTED, which setMacro accepts.
            Macro m = new Macro();
            
            m.setMacro(macroCode);
            m.setMacroName(getMacroName());
            m.setMacroDescription(getMacroDescription());
            m.setMacroAuthor(getMacroAuthor());
            m.setMacroDate(getMacroDate());
            m.setStandardTimeout(getStandardTimeout());
            m.setPauseTime(getPauseTime());
            m.setInitialPrompt(isInitialPrompt());
            m.setInitialScreenBoundary(isInitialScreenBoundary());
            m.setFinalScreenBoundary(isFinalScreenBoundary());
            // The chained-macro table, both histories and the IO provider are handed over by
            // reference, so the copy shares them with this macro.
            m.setChainedMacros(getChainedMacros());
            m.setVarHistory(getVarHistory());
            m.setChainID(getChainID());
            m.setParseHistory(getParseHistory());
            m.setMacroIOProvider(ioProvider);
            m.setMacroConverted(isMacroConverted());
            m.setCheckPromptCancelled(checkPromptCancelled);         
            return m;
        }
        catch (Exception e)  
        {
            logExceptionEntry(new StringBuffer().append("Macro.clone(): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_INTERNAL_ERROR);
        }
        // Reached only when a step above threw; the failure has already been logged.
        return null;    
    }
    
    // ---------------------------------------------------------- PUBLIC METHODS
    
    public void clear() 
    {
        // Clearing is allowed only when stopped, disconnected or in a play, record or internal
        // error. STATE_EMPTY, STATE_USER_ERROR and all active states return without change.
        switch (getState())
        {
            case STATE_STOPPED:
            case STATE_DISCONNECTED:
            case STATE_PLAY_ERROR:
            case STATE_RECORD_ERROR:
            case STATE_INTERNAL_ERROR:
                break;
            default:
                return;
        }
        try
        {
            synchronized (this)
            {
                // Emptying the screens and then re-reading macVars keeps variables in step with
                // the emptied macro.
                macScreens.clear();

				macVars = macScreens.getVariables();
				
                setMacroName("");
                setMacroDescription("");
                setMacroDate("");
                setMacroAuthor("");
                setInitialPrompt(true);
                setStandardTimeout(60000);
                setPauseTime(300);
                setBooleanProperty(EMPTY, true);
                setBooleanProperty(INITIAL_SCREEN_BOUNDARY, false);
                setBooleanProperty(FINAL_SCREEN_BOUNDARY, false);
                // A disconnected macro stays disconnected, so the CommEvent bind path can later
                // move it to STATE_EMPTY.
                if (getState() != STATE_DISCONNECTED)
                    setState(STATE_EMPTY);
            }
        }
        catch (Exception e)
        {
            logExceptionEntry(new StringBuffer().append("Macro.clear(): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_INTERNAL_ERROR);
        }

    }

    //
    // Includes playing of all chained macros 
    //
    public void stop()
    {
		// When another macro in the chain is the one playing, that macro is stopped instead of
		// this one.
		if (MacroContextManager.getMyPlayingMacro(this) != null && MacroContextManager.getMyPlayingMacro(this) != this)
		    (MacroContextManager.getMyPlayingMacro(this)).stopThis();
		else
            stopThis();
    }

    protected void stopThis()
    {
        switch (getState())
        {
            case STATE_RECORDING:
            case STATE_RECORD_PAUSED:
                try
                {
                    synchronized (this)
                    {
    			        // Pending keystrokes are flushed into the current screen, which is then
    			        // marked as the stop screen and closed. endScreen acts only in
    			        // STATE_RECORDING.
    			        flushInput(false);

                        currMacScrn.setStopScreen(true);
    			        endScreen();
    			        // make macro not empty
    			        setBooleanProperty(EMPTY, false);
                    }
                }
                catch (Exception e)
                {
                    logExceptionEntry(new StringBuffer().append("Macro.stopThis() [recording state]: ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
                    STATE_INTERNAL_ERROR);
                }
                break;
            case STATE_PLAYING:
            case STATE_PLAY_PAUSED:
                synchronized (this)
                {
                    // The play thread and its timer entries are dropped first. The context entries
                    // for this macro and for its original parent are then removed, so later calls
                    // are no longer redirected.
                    killPlayThread();
                    mStartWithScreen = null;
                    mStartWithAction = null;
					Macro parentmac = MacroContextManager.getMyOriginalMacro(this);
					if (parentmac != null && parentmac != this)
						MacroContextManager.removeMacroContext(parentmac);
					MacroContextManager.removeMacroContext(this);
                }
                break;
            default:
				// Context entries are cleared even when nothing is playing, so a macro that is not
				// active does not keep redirecting.
				Macro parentmac = MacroContextManager.getMyOriginalMacro(this);
				if (parentmac != null && parentmac != this)
					MacroContextManager.removeMacroContext(parentmac);
				MacroContextManager.removeMacroContext(this);
            	break;
        }
        // Runs on every branch, so stopThis ends in STATE_STOPPED and notifies listeners.
        setState(STATE_STOPPED);
    }

	//
    // Does not stop chained macros 
    //
    protected void stopThisForChain()
    {
        // Kills only this macro's play thread and clears its start point. Context entries are left
        // alone, and no state event fires.
        switch (getState())
        {
            case STATE_PLAYING:
            case STATE_PLAY_PAUSED:
                synchronized (this)
                {
                    killPlayThread();
                    mStartWithScreen = null;
                    mStartWithAction = null;
                }
                break;
        }
        setStateForChain(STATE_STOPPED);
    }

    protected void cleanup(boolean killTimer)
    {
        // With killTimer false, the thread's pending timer entries stay registered and only the
        // thread itself is disposed of.
        synchronized (this)
        {
            if (playThread != null)
            {
                if (killTimer) timer.clearTimer(playThread);
                playThread.dispose();
            }
            playThread = null;
            mStartWithScreen = null;
            mStartWithAction = null;
        }
    }

    public void record()
    {
        // Records in append mode, so new screens are linked after any existing ones.
        record(true);
    }

    public void record(boolean appendMode)
    {
        // Recording starts from stopped, empty or error states and resumes from record-paused.
        // Other states, including disconnected, are ignored.
        switch (getState())
        {
            case STATE_STOPPED:
            case STATE_EMPTY:
            case STATE_PLAY_ERROR:
            case STATE_RECORD_ERROR:
            case STATE_INTERNAL_ERROR:
                try
                {
                    if (!appendMode)
                    {
                        macScreens.clear();
                    }
                    // The state is set before beginScreen because beginScreen returns early unless
                    // the state is STATE_RECORDING.
                    setState(STATE_RECORDING);
                    pendingBoundary = false;
                    recordedKeys = "";

                    // The new screen gets a unique name and timeout -1; the boolean arguments mark
                    // it as a start screen and not a stop screen.
                    beginScreen(macScreens.getUniqueName(), 
                                -1,
                                true,  // start screen
                                false); // stop screen           
                    currMacScrn.setStartScreen(true);
                    // When appending to screens that already exist, the new screen is described by
                    // OIA, cursor and field counts, is unmarked as a start screen, and becomes the
                    // next screen of the former last screen, which loses its stop flag.
                    if (appendMode && macScreens.size()>0)
                    {
                        // grab screen desc but don't set as start screen
                        grabScreenDesc(true, true, true, true, false, 0, 0);
                        currMacScrn.setStartScreen(false);

                        // get last screen from existing macro, mark not a stop screen,
                        // link to new screen
                        MacroScreen screen = macScreens.get(macScreens.size()-1);
                        if (screen != null)
                        {
                            screen.setStopScreen(false);
                            screen.getNextScreens().put(currMacScrn);
                        }
                    }
                    else   // grab default screen desc, and set as start screen
                        grabScreenDesc(true, false, false, false, false, 0, 0);
                }
                catch (Exception e)
                {
                    logExceptionEntry(new StringBuffer().append("Macro.record(boolean): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
                    EID_MACRO_PROMPT_ERR);
                }
				break;
            case STATE_RECORD_PAUSED:
            	setState(STATE_RECORDING);
            	break;
            default:
				break; 
        }
    }

    //
    // Includes chained macros
    //
    public void pause()
    {
		// Redirects to the playing macro of the chain whenever one is recorded, which may be this
		// macro itself.
		if (MacroContextManager.getMyPlayingMacro(this) != null)
		    (MacroContextManager.getMyPlayingMacro(this)).pauseThis();
		else
            pauseThis();
    }

    protected void pauseThis()
    {
        switch (getState())
        {
            case STATE_PLAYING:
                synchronized (this)
                {
                    // In STATE_PLAYING a play thread exists, so pause is called on it before the
                    // state changes.
                    playThread.pause();
                }
                setState(STATE_PLAY_PAUSED);
                break;
            case STATE_RECORDING:
                setState(STATE_RECORD_PAUSED);
                break;
            default:
                return;
        }
    }

    public void play(String screenName) throws MacroException
    {
		// Redirected to the chain's playing macro whenever one exists, like play().
		if (MacroContextManager.getMyPlayingMacro(this) != null)
		    (MacroContextManager.getMyPlayingMacro(this)).playThis(screenName);
		else
            playThis(screenName);
    }

    protected void playThis(String screenName) throws MacroException
    {
        // The start screen is cleared before validation, so a rejected name does not leave a stale
        // start point for a later play.
        mStartWithScreen = null;
        if (screenName == null || !macScreens.contains(screenName))
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.playThis(String)) screenName ").append(screenName).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);

        mStartWithScreen = macScreens.getByName(screenName);
        mStartWithAction = null;

        playThis();
    }
    
    public void play(String screenName, int actionNum) throws MacroException
    {
       if (MacroContextManager.getMyPlayingMacro(this) != null)
		    (MacroContextManager.getMyPlayingMacro(this)).playThis(screenName, actionNum);
		else
            playThis(screenName, actionNum);
    }
    
    protected void playThis(String screenName, int actionNum) throws MacroException
    {
        mStartWithScreen = null;
        mStartWithAction = null;
        
        // A null name or one that is not in macScreens throws before any start point is set.
        if (screenName == null || !macScreens.contains(screenName))
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.play(String, int)) screenName ").append(screenName).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        }

        mStartWithScreen = macScreens.getByName(screenName);
        // The index must fall inside the screen's action list. For a screen with 3 actions,
        // indexes 0 to 2 are valid and 3 throws.
        if (actionNum < 0 || mStartWithScreen.getActions().size() <= actionNum)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.play(String, int)) actionIndex ").append(actionNum).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        }
        
        mStartWithAction = mStartWithScreen.getActions().get(actionNum);

        playThis();
    }

    public void play()
    {
		if (MacroContextManager.getMyPlayingMacro(this) != null)
		    (MacroContextManager.getMyPlayingMacro(this)).playThis();
		else
            playThis();
    }

    protected void playThis()
    {
        // request thread access under the Netscape security manager
        try
        {
            // When the security manager setting equals "NS", a thread-access privilege is
            // requested through reflection. Any failure is swallowed, and play continues.
            if (BaseEnvironment.getUseSecurityManager().equals("NS"))
            {
                Class PrivilegeManager = Class.forName("netscape.security.PrivilegeManager");
                Method enablePrivilege = PrivilegeManager.getMethod("enablePrivilege", new Class[]{"".getClass()});
                Object[] params ={"UniversalThreadAccess"};
                enablePrivilege.invoke(PrivilegeManager, params);
            }
        }
        catch (Exception e) {}
        try
        {
            // A new play starts only from stopped or error states; a play-paused macro resumes.
            // STATE_EMPTY, STATE_DISCONNECTED and all other states do nothing.
            switch (getState())
            {
                case STATE_STOPPED:
                case STATE_PLAY_ERROR:
                case STATE_RECORD_ERROR:
                case STATE_INTERNAL_ERROR:
                    // A macro without screens is only traced and returns early, so the state stays
                    // unchanged.
                    if (macScreens.size() == 0)
                    {
                        traceMessage("Macro.playThis() was called, but macro was empty.");
                        return;
                    }
                    // The state is set to STATE_PLAYING before the thread starts, so the thread
                    // and the listeners see it as playing from the first action.
                    setState(STATE_PLAYING);
                    initVariables();   // must be called before thread is started
                    playThread = new PlayThread(this);
                    playThread.start();
                    break;
                case STATE_PLAY_PAUSED:
                    setState(STATE_PLAYING);
                    // Resuming reuses the paused thread instead of starting a new one.
                    playThread.play();
                    break;
                default:
                    break;
            }
        }
        catch (VariableException ve)
        {
            // The value 8 passed as the state equals STATE_PLAY_ERROR, so a failure to start
            // leaves the macro in the play-error state.
            logExceptionEntry(new StringBuffer().append("Macro.playThis(): ").append(ve.getMessage()).toString(), ve,
            EID_MACRO_COMMWAIT_FALSE);
        }
        catch (Exception e)
        {
            logExceptionEntry(new StringBuffer().append("Macro.playThis(): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            EID_MACRO_COMMWAIT_FALSE);
        }
		// Reached after the switch and after a caught error. The early return for an empty macro
		// does not reach it.
		playStarted = false;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  MACRO RECORD METHODS
    //     - Throw exceptions based on incoming parm values.  Silently
    //       return when in wrong state
    //
    ////////////////////////////////////////////////////////////////////////////

    //
    // Insert a new screen desc at the current position
    //
    public synchronized void insertScreenDesc(boolean endCurrent, 
		                                      boolean grabDef, 
		                                      String name, 
		                                      String nextScreen) throws MacroException
	{
        // Inserts a fresh screen description at the current position and, when the name is
        // non-empty, adds a string descriptor for it.
        if (name == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertScreenDesc(boolean,boolean,String,String)) keyword = ").append(name).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        }
        if (getState() != STATE_RECORDING)
            return;
        processScreenBoundary();
        ECLScreenDesc desc = currMacScrn.getDescription();
        ECLSDCursor cursor = desc.GetSDCursor();
        if (cursor != null)
            desc.RemoveDescriptor(cursor);

        // request default descriptors
        grabScreenDesc(true, false, endCurrent, grabDef, false, 0, 0);

        // add the new descriptor
        if (name != null && name.length() != 0)
        {
            // desc is fetched again, because grabScreenDesc replaced currMacScrn's descriptor.
            desc = currMacScrn.getDescription();
            // The name is matched as a string from row 1, column 1 to the end coordinates -1, -1.
            // An empty name adds no string descriptor.
            desc.AddDescriptor(new ECLSDString(name, 1, 1, -1, -1,
                                               true,   // case sensitive
                                               false));  // exact match
        }
    }

    //
    // OIA wait is not supported
    //
    public synchronized void insertOIAWait()
    {
    }

    //
    // No connection wait supported in macros
    //
    public synchronized void insertConnectionWait(int retries, int delay)
    {
    }

    //
    // End of current screen, beginning of a new screen, at current position
    // 
    public synchronized void beginScreen(String name, int timeout, boolean start, boolean stop) throws MacroException
    {
        // Creates a new current screen with an empty action list and no next screens, but does not
        // add it to macScreens. endScreen does that, so callers close the previous screen before
        // calling this.
        if (name == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.beginScreen(String,int)) name = ").append(name).toString(),
            EID_INVALID_PARM, STATE_USER_ERROR);
        }
        if (getState() != STATE_RECORDING)
            return;

        ECLScreenDesc newDesc = new ECLScreenDesc();
        newDesc.SetName(name);

        // create new screen object
        currMacScrn = new MacroScreen(name,                // screen name
                                      newDesc,             // screen descriptor
                                      new MacroActions(),  // actions
                                      new MacroNextScreens(),  // next screens
                                      timeout);

        currMacScrn.setStartScreen(start);
        currMacScrn.setStopScreen(stop);
        // Marks the screen as not yet added, so endScreen adds it exactly once.
        screenOpen = true;
    }

    public synchronized void setCurrentScreenTransient(boolean value) throws MacroException
    {
        if (getState() != STATE_RECORDING)
            return;
        // Applies to the screen being recorded. grabScreenDesc copies this flag into each
        // description it builds later.
        currMacScrn.setTransient(value);
    }

    public synchronized void setCurrentStartScreen(boolean value) throws MacroException
    {
        if (getState() != STATE_RECORDING)
            return;
        currMacScrn.setStartScreen(value);
    }

    public synchronized void setCurrentStopScreen(boolean value) throws MacroException
    {
        if (getState() != STATE_RECORDING)
            return;
        currMacScrn.setStopScreen(value);
    }

    public synchronized void setCurrentScreenName(String newName) throws MacroException
    {
        if (getState() != STATE_RECORDING)
            return;
        if (newName == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setCurrentScreenName(String)) name = ").append(newName).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        currMacScrn.setName(newName);
    }

    //
    // End of current screen, uses defaulted action and nextscreen values
    // 
    public synchronized void endScreen()
    {
        if (getState() != STATE_RECORDING)
            return;
        // Pending keystrokes become the final input action of the screen. When the macro uses
        // variables, the text is converted first.
        if (currMacScrn != null)
        {
    		// save input if any
            if (currMacInp != null) 
            {
                if (recordedKeys != null && recordedKeys.length() > 0)
                {
		            if (macScreens.isUseVars())
			           recordedKeys = MacroVariables.doConvertForVars(recordedKeys);

                    currMacInp.setText(recordedKeys);
                    currMacScrn.addAction(currMacInp);
                }
            }
            // The key buffer is emptied even when no input action was pending, so stray keys do
            // not spill into the next screen.
            recordedKeys = "";
            // add completed screen
            if (screenOpen)
            {
                macScreens.add(currMacScrn);
                screenOpen = false;
            }
        }
    }

    //
    // inserts a new screen descriptor at the current position. 
    //
    public synchronized void insertScreenDesc(boolean OIA, 
		                                      boolean cursorPos, 
		                                      boolean fieldCount, 
		                                      boolean inputFieldCount) 
    {
        // grabScreenDesc replaces the current screen's description with a new one, so descriptors
        // added earlier to this screen are discarded.
        if (getState() != STATE_RECORDING)
            return;
        processScreenBoundary();
        grabScreenDesc(OIA, cursorPos, fieldCount, inputFieldCount, false, 0, 0);
    }

    public synchronized void insertScreenDesc(int captureFlags, int captureLines) 
    {
        // Captures whole lines from the top and/or bottom of the screen, chosen by CAPTURE_TOP and
        // CAPTURE_BOTTOM, as string descriptors; this also replaces the current description.
        if (getState() != STATE_RECORDING)
            return;
        processScreenBoundary();
        grabScreenDesc(false, false, false, false, true, captureFlags, captureLines);
    }

    //
    // Inserts string descriptor for coordinates if possible
    //
    public synchronized void insertScreenDesc(int srow, int scol, int erow, int ecol) throws MacroException
    {   
        // Adds string descriptors read from the live screen for the given rectangle. Negative
        // coordinates count back from the last row or column.
        if (getState() != STATE_RECORDING)
            return;

        // convert negative rows or cols to offset from end of screen
        if (srow < 0 || scol < 0 || erow < 0 || ecol < 0)
        {
            int rows = eclPS.GetSizeRows();
            int cols = eclPS.GetSizeCols();
            if (srow < 0)
                srow = rows + srow + 1;
            if (scol < 0)
                scol = cols + scol + 1;
            if (erow < 0)
                erow = rows + erow + 1;
            if (ecol < 0)
                ecol = cols + ecol + 1;
        }

        // Checked after conversion. On a 24-row screen, srow 20 with erow -6 becomes erow 19,
        // which is less than 20, and throws.
        if (erow < srow)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertScreenDesc(String,int,int,int,int,boolean,boolean, boolean)) erow = ").append(erow).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        if (ecol < scol)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertScreenDesc(String,int,int,int,int,boolean,boolean, boolean)) ecol = ").append(ecol).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        processScreenBoundary();
        try {
            ECLScreenDesc desc = currMacScrn.getDescription();
			char[] buf;
			String text;
			int len;

			// One pass per row. For example, rows 2 to 4 by columns 10 to 19 make three
			// 10-character descriptors, one per row; a single row is read as one rectangle.
			for (int i=0; i < erow-srow+1; i++)
			{
				// if only one row of string use rectangular format
				if (erow == srow)
				{
					len = ecol-scol+1;
					// The buffer has one extra slot, and the same size is given to GetScreenRect,
					// but only the first len characters become descriptor text.
					buf = new char[len+1];
					eclPS.GetScreenRect(buf,
					                    len+1,
					                    srow+i,
					                    scol,
					                    erow,
					                    ecol,
					                    1);
					text = new String(buf,0,len);
					desc.AddDescriptor(new ECLSDString(text, 
					                                   srow+i,
					                                   scol,
					                                   erow,
					                                   ecol,
					                                   true,
					                                   false));
				}
				else  // more than one row create one line strings at each row
				{
					len = ecol-scol+1;
					buf = new char[len+1];
					eclPS.GetScreenRect(buf,
					                    len+1,
					                    srow+i,
					                    scol,
					                    srow+i,
					                    ecol,
					                    1);
					text = new String(buf,0,len);
					desc.AddDescriptor(new ECLSDString(text, 
					                                   srow+i,
					                                   scol,
				                                   srow+i,
					                                   ecol,
					                                   true,
					                                   false));
				}
			}
		}
		catch (Exception e)
        {
            // Errors from reading the screen move the macro to STATE_RECORD_ERROR instead of
            // throwing.
            logExceptionEntry(new StringBuffer().append("Macro.insertScreenDesc(int,int,int,int): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_RECORD_ERROR);
                return;
        }
	}

	//
    // Inserts a string descriptor
    //
    public synchronized void insertSDString(String str, int srow, int scol, boolean case_sens, boolean exact, boolean invert) throws MacroException
    {
        // Adds a string descriptor at a start position. Unlike the rectangular overload, the text
        // is not converted for variables and the coordinates are not converted.
        if (str == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertSDString(String,int,int,boolean,boolean,boolean)) text = ").append(str).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        if (getState() != STATE_RECORDING)
            return;

        processScreenBoundary();
        ECLScreenDesc desc = currMacScrn.getDescription();

        ECLScreenDescriptor string = new ECLSDString(str, srow, scol, case_sens, exact);
        string.SetInvertMatch(invert);
        desc.AddDescriptor(string);
        eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.insertSDString", (new StringBuffer().append("Inserting string: ").append(str).append(" location ").append(srow).append(",").append(scol).append(",casesensitive:").append(case_sens).toString()));
    }

    //
    // Inserts rectangular string descriptor
    //
    public synchronized void insertSDString(String str,
		                                    int srow, 
		                                    int scol, 
		                                    int erow, 
		                                    int ecol, 
		                                    boolean case_sens, 
		                                    boolean exact,
		                                    boolean invert) throws MacroException
    {	
        // Negative coordinates are converted before the state check, so eclPS is read even when
        // the macro is not recording.
        if (str == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertSDString(String,int,int,int,int,boolean,boolean, boolean)) text = ").append(str).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        // convert negative rows or cols to offset from end of screen
        if (srow < 0 || scol < 0 || erow < 0 || ecol < 0)
        {
            int rows = eclPS.GetSizeRows();
            int cols = eclPS.GetSizeCols();
            if (srow < 0)
                srow = rows + srow + 1;
            if (scol < 0)
                scol = cols + scol + 1;
            if (erow < 0)
                erow = rows + erow + 1;
            if (ecol < 0)
                ecol = cols + ecol + 1;
        }

        if (erow < srow)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertSDString(String,int,int,int,int,boolean,boolean, boolean)) erow = ").append(erow).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        if (ecol < scol)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertSDString(String,int,int,int,int,boolean,boolean, boolean)) ecol = ").append(ecol).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        if (getState() != STATE_RECORDING)
            return;

		processScreenBoundary();
        ECLScreenDesc desc = currMacScrn.getDescription();

		// When the macro uses variables, the text is converted before it is stored, matching how
		// recorded keys are stored.
		if (macScreens.isUseVars())
	      str = MacroVariables.doConvertForVars(str);
        ECLScreenDescriptor string = new ECLSDString(str,   
                                                     srow, 
                                                     scol, 
                                                     erow, 
                                                     ecol, 
                                                     case_sens, 
                                                     exact);
        string.SetInvertMatch(invert);   
        desc.AddDescriptor(string);
        eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.insertSDString", (new StringBuffer().append("Inserting String: ").append(str).append(" location ").append(srow).append(",").append(scol).append(",casesensitive:").append(case_sens).toString()));
    }

    //
    // Inserts a block descriptor
    //
    public synchronized void insertSDBlock(String[] str, int row, int col, boolean case_sens, boolean exact, boolean invert) throws MacroException
    {
        // Adds a multi-line block descriptor at a start position. The array is stored as given;
        // only the tracer output joins its lines.
        if (str == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertSDBlock(String[],int,int,boolean,boolean,boolean)) text = ").append(str).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        if (getState() != STATE_RECORDING)
            return;

        processScreenBoundary();
        ECLScreenDesc desc = currMacScrn.getDescription();
        ECLSDBlock block = new ECLSDBlock(row, col, case_sens, exact);
        block.SetStrings(str);
        block.SetInvertMatch(invert);    
        desc.AddDescriptor(block);
		// The joined trace text is built only when the tracer is on at level 2, so other levels
		// skip the string work.
		if (eclSess.macroTracer.isMacroTracerOn() && eclSess.macroTracer.getMacroTracerLevel() == 2)
		{
		    StringBuffer b = new StringBuffer();
		    for (int i=0; i < str.length; i++)
		    {
			    b = b.append( new StringBuffer().append(str[i]).append("\n").toString() );
		    }
			eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.insertSDBlock", (new StringBuffer().append(" inserting string: ").append(new String(b)).append(" location ").append(row).append(",").append(col).append(",casesensitive:").append(case_sens).toString()));
		}
    }

    //
    // Inserts a rectangular block descriptor
    //
    public synchronized void insertSDBlock(String[] str,
		                                   int srow, 
		                                   int scol, 
		                                   int erow, 
		                                   int ecol, 
		                                   boolean case_sens, 
		                                   boolean exact,
		                                   boolean invert) throws MacroException
    {
        // The rectangular block variant: coordinates are converted and validated like the other
        // rectangle methods, and the strings are not converted for variables.
        if (str == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertSDBlock(String[],int,int,int,int,boolean,boolean, boolean)) text = ").append(str).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        // convert negative rows or cols to offset from end of screen
        if (srow < 0 || scol < 0 || erow < 0 || ecol < 0)
        {
            int rows = eclPS.GetSizeRows();
            int cols = eclPS.GetSizeCols();
            if (srow < 0)
                srow = rows + srow + 1;
            if (scol < 0)
                scol = cols + scol + 1;
            if (erow < 0)
                erow = rows + erow + 1;
            if (ecol < 0)
                ecol = cols + ecol + 1;
        }

        if (erow < srow)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertSDBlock(String[],int,int,int,int,boolean,boolean, boolean)) erow = ").append(erow).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        if (ecol < scol)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertSDBlock(String[],int,int,int,int,boolean,boolean, boolean)) ecol = ").append(ecol).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        if (getState() != STATE_RECORDING)
            return;

        processScreenBoundary();
        ECLScreenDesc desc = currMacScrn.getDescription();
        ECLSDBlock block = new ECLSDBlock(srow, 
                                          scol, 
                                          erow, 
                                          ecol, 
                                          case_sens, 
                                          exact);
        block.SetStrings(str);
        block.SetInvertMatch(invert);    
        desc.AddDescriptor(block);
		if (eclSess.macroTracer.isMacroTracerOn() && eclSess.macroTracer.getMacroTracerLevel() == 2)
		{
		    StringBuffer b = new StringBuffer();
		    for (int i=0; i < str.length; i++)
		    {
			    b = b.append( new StringBuffer().append(str[i]).append("\n").toString() );
		    }
			eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.insertSDBlock", (new StringBuffer().append("Inserting block string: ").append(new String(b)).append(" location ").append(srow).append(",").append(scol).append(",casesensitive:").append(case_sens).toString()));

		}
    }

    //
    // add an OIA recognition descriptor to the current screen
    //
    public synchronized void insertSDOIA(int type, boolean optional, boolean invert) throws MacroException
    {
        // Only OIA types 0 and 1 are accepted, and this check comes before the state check.
        if (type != 1 && type != 0)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertSDOIA(int,boolean,boolean)) oiatype = ").append(type).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        if (getState() != STATE_RECORDING)
            return;
        processScreenBoundary();
        ECLScreenDesc desc = currMacScrn.getDescription();
        ECLScreenDescriptor oia = new ECLSDOIA(type, optional);
        oia.SetInvertMatch(invert);
        desc.AddDescriptor(oia);
        eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.insertSDOIA", (new StringBuffer().append("Inserting oia-oiatype: ").append(type).append(",opt: ").append(optional).append(",invertReco: ").append(invert).toString()));
    }

    //
    // add a cursor recognition descriptor to the current screen
    //
    public synchronized void insertSDCursor(int row, int col, boolean optional, boolean invert)
    {
        // The cursor position is stored as given; negative values are not converted here.
        if (getState() != STATE_RECORDING)
            return;
        processScreenBoundary();
        ECLScreenDesc desc = currMacScrn.getDescription();
        ECLScreenDescriptor cur = new ECLSDCursor(row, col, optional);
        cur.SetInvertMatch(invert);
        desc.AddDescriptor(cur);
        eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.insertSDCursor", (new StringBuffer().append("Inserting cursor- row: ").append(row).append(",col: ").append(col).append(",opt: ").append(optional).append(",invertReco: ").append(invert).toString()));
    }

    //
    // Inserts an Attribute descriptor
    //
    public synchronized void insertSDAttrib(char type, 
					                        int row, 
					                        int col, 
					                        int plane, 
					                        boolean optional, 
					                        boolean invert) throws MacroException
    {
        if (getState() != STATE_RECORDING)
            return;

        // The state is checked before the plane check, so an unsupported plane passed outside
        // recording is ignored instead of rejected.
        if (plane != 16 && plane != 32 && plane != 2)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertSDAttrib(char,int,int,int,boolean,boolean)) plane = ").append(plane).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        processScreenBoundary();
        ECLScreenDesc desc = currMacScrn.getDescription();
        ECLScreenDescriptor attrib = new ECLSDAttrib(type, row, col, plane, optional);
        attrib.SetInvertMatch(invert);
        desc.AddDescriptor(attrib);
        eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.insertSDAttrib", (new StringBuffer().append("Inserting attrib: ").append(type).append(",row: ").append(row).append(",col: ").append(col).append(",plane:").append(plane).append(",opt: ").append(optional).append(",invertReco: ").append(invert).toString()));
    }

    //
    // Inserts a fields descriptor
    //
    public synchronized void insertSDFields(int numFields, boolean optional, boolean invert)
    {
        if (getState() != STATE_RECORDING)
            return;
	
        processScreenBoundary();
        ECLScreenDesc desc = currMacScrn.getDescription();
        ECLScreenDescriptor fields = new ECLSDFields(numFields, optional);
        fields.SetInvertMatch(invert);
        desc.AddDescriptor(fields);
        eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.insertSDFields", (new StringBuffer().append("Insert fields-num: ").append(numFields).append(",opt: ").append(optional).append(",invertReco: ").append(invert).toString()));
    }

    //
    // inserts an input fields descriptor
    //
    public synchronized void insertSDInputFields(int numFields, boolean optional, boolean invert)
    {
        if (getState() != STATE_RECORDING)
            return;
		
        processScreenBoundary();
        ECLScreenDesc desc = currMacScrn.getDescription();
        ECLScreenDescriptor input = new ECLSDInputFields(numFields, optional);
        input.SetInvertMatch(invert);
        desc.AddDescriptor(input);
        eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.insertSDInputFields", (new StringBuffer().append("Inserting input fields-num: ").append(numFields).append(",opt: ").append(optional).append(",invertReco: ").append(invert).toString()));
    }

    //
    // Inserts a custom descriptor
    //
    public synchronized void insertSDCustom(ECLCustomRecoListener l, String id, boolean optional) throws MacroException
    {
        // The parameter id hides the field, so the tracer call below uses this.id for the macro
        // id.
        if (l == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertSDCustom(ECLCustomRecoListener,String,boolean)) listener = ").append(l).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        if (id == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertSDCustom(ECLCustomRecoListener,String,boolean)) id = ").append(id).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        if (getState() != STATE_RECORDING)
            return;

        processScreenBoundary();
        ECLScreenDesc desc = currMacScrn.getDescription();
        desc.AddDescriptor(new ECLSDCustom(l, id, optional));
        eclSess.macroTracer.macroTracerMessage(2, this.id, new java.util.Date().toString(), " Macro.insertSDCustom", (new StringBuffer().append("Inserting custom descriptor-id: ").append(id).append(",opt: ").append(optional).toString()));
    }

    //
    // Insert input action at current spot in current screen
    //
    public synchronized void insertInput(String input, boolean wait, boolean searchfromtop)  throws MacroException
    {
        // The raw input is kept for the tracer. The input action stores it unchanged, with row and
        // column 0.
        String convInput = input;
        if (input == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertInput(String,boolean,boolean)) text = ").append(input).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        if (getState() != STATE_RECORDING)
            return;

		processScreenBoundary();
        // Pending keystrokes are flushed before the inserted action, so typed text stays ahead of
        // it in the action list.
        flushInput(false);
        currMacScrn.getActions().add(new MacroActionInput(input,    // input
                                                          0,        // row
                                                          0,        // col
                                                          wait,
                                                          searchfromtop,
                                                          eclPS));
        eclSess.macroTracer.macroTracerMessage(1, id, new java.util.Date().toString(), " Macro.insertInput", "HOD_MACRO_TRACER_INSERTING_TEXT", new Object[] {convInput});
    }

    //
    // Insert input action at specified row,col
    //
    public synchronized void insertInput(String input, int row, int col, boolean wait, boolean searchfromtop) throws MacroException
    {
        // Same as the overload above, but the input is tied to the given row and column.
        String convInput = input;
        if (input == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertInput(String,int,int,boolean,boolean)) text = ").append(input).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        if (getState() != STATE_RECORDING)
            return;

		processScreenBoundary();
        flushInput(false);
        currMacScrn.getActions().add(new MacroActionInput(input,        // input
                                                          row,          // row
                                                          col,          // col
                                                          wait,
                                                          searchfromtop,
                                                          eclPS));
        eclSess.macroTracer.macroTracerMessage(1, id, new java.util.Date().toString(), " Macro.insertInput", "HOD_MACRO_TRACER_INSERTING_TEXT", new Object[] {convInput});
    }

    //
    // Inserts a message action at current spot in current screen.
    //
    public synchronized void insertMessage(String message, String title) throws MacroException
    {
        // Message and title may be empty but not null; both are stored as given.
        if (message == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertMessage(String,String)) msg = ").append(message).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }
        if (title == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertMessage(String,String)) title = ").append(title).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }

        if (getState() != STATE_RECORDING)
            return;
            
        processScreenBoundary();

        flushInput(false);
        currMacScrn.getActions().add(new MacroActionMessage(message,    // msg
                                                          title )); // title
        eclSess.macroTracer.macroTracerMessage(1, id, new java.util.Date().toString(), " Macro.insertMessage", "HOD_MACRO_TRACER_INSERTING_MESSAGE", new Object[] {message, title});
    }

    //
    // Inserts a trace action at a the current spot in the current screen.
    //
    public synchronized void insertTrace(String data, int level) throws MacroException
    {
        if (data == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertTrace(String,int)) data = ").append(data).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }

        if (getState() != STATE_RECORDING)
            return;
            
        processScreenBoundary();

        flushInput(false);
        // The level is stored as given; no range check is applied.
        currMacScrn.getActions().add(new MacroActionTrace(data, level));
        eclSess.macroTracer.macroTracerMessage(1, id, new java.util.Date().toString(), " Macro.insertTrace", "HOD_MACRO_TRACER_INSERTING_TRACE", new Object[] {data, new Integer(level)});
    }

    //
    // insert a custom action at the current spot in the current screen
    //
    public synchronized void insertCustomAction(String argID, String argArgs) throws MacroException
    {
        if (argID == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertCustomAction(String,String)) argID = ").append(argID).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }
        // Custom action arguments may be empty but not null; the ID is stored as given.
        if (argArgs == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertTrace(String,String)) argsArgs = ").append(argArgs).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }

        if (getState() != STATE_RECORDING)
            return;
            
        processScreenBoundary();

        flushInput(false);
        currMacScrn.getActions().add(new MacroActionCustom(argID, argArgs));
        eclSess.macroTracer.macroTracerMessage(1, id, new java.util.Date().toString(), " insertCustomAction", "HOD_MACRO_TRACER_INSERTING_CUSTOM_ACTION", new Object[] {argID, argArgs});
    }

	public synchronized void insertPrompt(String sRow, 
		                                  String sCol, 
		                                  String sLen, 
		                                  String prompt, 
		                                  String defVal,
		                                  boolean hidden) throws MacroException
	{
		// Row, column and length arrive as strings and are parsed with Integer.parseInt after the
		// null checks. A value such as "5" becomes 5, and non-numeric text raises
		// NumberFormatException, which is not a MacroException.
		if (sRow == null)
		{
			throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(String,String,String,String,boolean)) row = ").append(sRow).toString(),
				EID_INVALID_PARM, STATE_USER_ERROR);
		}
		if (sCol == null)
		{
			throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(String,String,String,String,boolean)) col = ").append(sCol).toString(),
				EID_INVALID_PARM, STATE_USER_ERROR);
		}
		if (sLen == null)
		{
			throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(String,String,String,String,boolean)) len = ").append(sLen).toString(),
				EID_INVALID_PARM, STATE_USER_ERROR);
		}
		if (prompt == null)
		{
			throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(String,String,String,String,boolean)) name = ").append(prompt).toString(),
				EID_INVALID_PARM, STATE_USER_ERROR);
		}
		if (defVal == null)   // default value can be blank, but not null
		{
			throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(String,String,String,String,boolean)) value = ").append(defVal).toString(),
				EID_INVALID_PARM, STATE_USER_ERROR);
		}
		if (getState() != STATE_RECORDING)
			return;
            
		processScreenBoundary();

		flushInput(false);
		MacroActions actions = currMacScrn.getActions();

		// The prompt text and the default value are converted for variables; the row, column and
		// length strings are not.
		if (macScreens.isUseVars())
		{
			prompt = MacroVariables.doConvertForVars(prompt);
			defVal = MacroVariables.doConvertForVars(defVal);
		}
		actions.add(new MacroActionPrompt(Integer.parseInt(sRow),
		                                  Integer.parseInt(sCol),
		                                  Integer.parseInt(sLen),
		                                  prompt,
		                                  "",
		                                  defVal,
		                                  hidden,  // hidden text                                       
		                                  false,  // echo chars enabled
		                                  true,   // return row,col
		                                  true));
		eclSess.macroTracer.macroTracerMessage(1, id, new java.util.Date().toString(), " insertPromptAction", "HOD_MACRO_TRACER_INSERTING_PROMPT", new Object[] {sRow, sCol, sLen, prompt, defVal, new Boolean(hidden)});
    }

	public synchronized void insertPrompt(String sRow, 
		                                  String sCol, 
		                                  String sLen, 
		                                  String prompt, 
		                                  String defVal,
		                                  boolean hidden,
		                                  String echo) throws MacroException
	{
		if (sRow == null)
		{
			throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(String,String,String,String,boolean,String)) row = ").append(sRow).toString(),
				EID_INVALID_PARM, STATE_USER_ERROR);
		}
		if (sCol == null)
		{
			throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(String,String,String,String,boolean,String)) col = ").append(sCol).toString(),
				EID_INVALID_PARM, STATE_USER_ERROR);
		}
		if (sLen == null)
		{
			throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(String,String,String,String,boolean,String)) len = ").append(sLen).toString(),
				EID_INVALID_PARM, STATE_USER_ERROR);
		}
		if (prompt == null)
		{
			throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(String,String,String,String,boolean,String)) name = ").append(prompt).toString(),
				EID_INVALID_PARM, STATE_USER_ERROR);
		}
		if (defVal == null)   // default value can be blank, but not null
		{
			throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(String,String,String,String,boolean,String)) value = ").append(defVal).toString(),
				EID_INVALID_PARM, STATE_USER_ERROR);
		}
		// The echo string is only null-checked and passed to the tracer. The stored action just
		// gets its echo flag set to true.
		if (echo == null)
		{
			throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(String,String,String,String,boolean,String)) echoChar = ").append(echo).toString(),
				EID_INVALID_PARM, STATE_USER_ERROR);
		}
        
		if (getState() != STATE_RECORDING)
			return;
            
		processScreenBoundary();

		flushInput(false);
		MacroActions actions = currMacScrn.getActions();

		if (macScreens.isUseVars())
		{
			prompt = MacroVariables.doConvertForVars(prompt);
			defVal = MacroVariables.doConvertForVars(defVal);
		}
		actions.add(new MacroActionPrompt(Integer.parseInt(sRow),
		                                  Integer.parseInt(sCol),
		                                  Integer.parseInt(sLen),
		                                  prompt,
		                                  "",
		                                  defVal,
		                                  hidden,  // hidden text                                           
		                                  true,   // echo chars enabled
		                                  true,   // return row,col
		                                  true));
		eclSess.macroTracer.macroTracerMessage(1, id, new java.util.Date().toString(), " insertPromptAction", "HOD_MACRO_TRACER_INSERTING_PROMPT_1", new Object[] {sRow, sCol, sLen, prompt, defVal, new Boolean(hidden), echo});
	}

    //
    // Insert prompt action at the current spot in the current screen.
    //
    public synchronized void insertPrompt(int row, int col, int len,
                                          String title, String value,
                                          boolean hidden)  throws MacroException
    {
        // The int-coordinate variant: only title and value are checked, and coordinates are stored
        // as given.
        if (title == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(int,int,int,String,String,String,boolean)) name = ").append(title).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        if (value == null)   // default value can be blank, but not null
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(int,int,int,String,String,String,boolean)) value = ").append(value).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        if (getState() != STATE_RECORDING)
            return;
            
        processScreenBoundary();

        flushInput(false);
        currMacScrn.getActions().add(new MacroActionPrompt(row,
                                                           col,
                                                           len,
                                                           title,      // input prompt
                                                           "",      // echo chars prompt
                                                           value,      // input default value 
                                                           hidden,      // hidden text
                                                           false,    // echo chars
                                                           true,       // return row,col
                                                           true)); // column based
        eclSess.macroTracer.macroTracerMessage(1, id, new java.util.Date().toString(), " insertPromptAction", "HOD_MACRO_TRACER_INSERTING_PROMPT", new Object[] {new Integer(row), new Integer(col), new Integer(len), title, value, new Boolean(hidden)});
    }

    //
    // Insert prompt action at the current spot in the current screen,
    // optionally sending the value unrecorded.
    //
    public synchronized void insertPrompt(int row, int col, int len,
                                          String title, String value,
                                          boolean hidden,
                                          boolean echo, 
										  boolean sendValue) throws MacroException
    {
        if (title == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(int,int,int,String,String,String,boolean,boolean,boolean)) name = ").append(title).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }
        if (value == null)   // default value can be blank, but not null
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrompt(int,int,int,String,String,String,boolean,boolean,boolean)) value = ").append(value).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }
        if (getState() != STATE_RECORDING)
            return;
            
        processScreenBoundary();

        flushInput(false);
        currMacScrn.getActions().add(new MacroActionPrompt(row,
                                                           col,
                                                           len,
                                                           title,      // input prompt
                                                           "",      // echo chars prompt
                                                           value,      // input default value 
                                                           hidden,      // hidden text
                                                           echo,    // echo chars                             
                                                           true,       // return row,col
                                                           true)); // column based
		// After the prompt is recorded, its default value is typed onto the screen as unrecorded
		// text, so the screen matches play without adding input actions. The lock is already held
		// and is re-entered.
		if (sendValue)
		{
			setUnrecordedText(value);
		}
        eclSess.macroTracer.macroTracerMessage(1, id, new java.util.Date().toString(), " insertPromptAction", "HOD_MACRO_TRACER_INSERTING_PROMPT_2", new Object[] {new Integer(row), new Integer(col), new Integer(len), title, value, new Boolean(hidden), new Boolean(echo), new Boolean(sendValue)});
    }

    //
    // Set MacroPrompts object.  These pass through macro and are used for
    // all prompting.  Only set while playing.
    //
    public synchronized void setPrompts(MacroPrompts p) throws MacroException
    {
        // A null handler throws in any state; a valid one is accepted only during play.
        if (p == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setPrompts(MacroPrompts)) p = ").append(p).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        if (getState() != STATE_PLAYING)
            return;

        macPrompts = p;
    }

   //
    // Insert run program action at the current spot in the current screen
    //
    public void insertRunProgram(String exe, String args, boolean wait) throws MacroException
    {
        // Not synchronized, unlike most insert methods. It uses the same state check and flush
        // before adding the action.
        if (exe == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertRunProgram(String,String,boolean)) exe = ").append(exe).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }

        if (getState() != STATE_RECORDING)
            return;
            
        processScreenBoundary();
        flushInput(false);
  
        currMacScrn.getActions().add(new MacroActionRunProgram(exe,         // name of exe to run
                                                               args,        // command line
                                                               wait));      // wait for process exit
        
        eclSess.macroTracer.macroTracerMessage(1, id, new java.util.Date().toString(), " insertRunProgram", "HOD_MACRO_TRACER_INSERTING_RUNPROGRAM", new Object[] {exe, args, new Boolean(wait)});
    }
    
    //
    // Insert pause action at the current spot in the current screen
    //
    public void insertPause(long i)
    {
        // Records a pause action with the given duration, stored unchanged.
        if (getState() != STATE_RECORDING)
            return;
            
        processScreenBoundary();
        flushInput(false);
	    
        currMacScrn.getActions().add(new MacroActionPause(i));
        
        eclSess.macroTracer.macroTracerMessage(1, id, new java.util.Date().toString(), " insertPause", "HOD_MACRO_TRACER_INSERTING_PAUSE", new Object[] {new Long(i)});
    }
    
    //
    // Insert perform action at the current spot in the current screen
    //
    public synchronized void insertPerform(String method) throws MacroException
    {
        if (method == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPerform(String)) method = ").append(method).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }

        if (getState() != STATE_RECORDING)
            return;
            
        processScreenBoundary();
        flushInput(false);
	    
        currMacScrn.getActions().add(new MacroActionPerform(method));
        
        eclSess.macroTracer.macroTracerMessage(1, id, new java.util.Date().toString(), " insertPerform", "HOD_MACRO_TRACER_INSERTING_PERFORM", new Object[] {method});
    }

    //
    // Inserts a start print action at a the current spot in the current screen. 
    //  
    public synchronized void insertPrintStart() throws MacroException
    {
        if (getState() != STATE_RECORDING)
            return;
            
        processScreenBoundary();
        flushInput(false);

        currMacScrn.getActions().add(new MacroActionPrintStart());
    }
  
    //
    // Inserts a start print action at a the current spot in the current screen. 
    //   
    public synchronized void insertPrintStart(Properties printOptions) throws MacroException
    {
        if (getState() != STATE_RECORDING)
            return;
            
        processScreenBoundary();
        flushInput(false);

        currMacScrn.getActions().add(new MacroActionPrintStart(printOptions));  
    }
    
    //
    // Inserts a print extract action at a the current spot in the current screen. 
    //
    public synchronized void insertPrintExtract(int startRow, int startCol, int endRow, int endCol) throws MacroException
    {
		// convert negative rows or cols to offset from end of screen
		if (startRow < 0 || startCol < 0 || endRow < 0 || endCol < 0)
		{
		    int rows = eclPS.GetSizeRows();
		    int cols = eclPS.GetSizeCols();
		    if (startRow < 0)
		        startRow = rows + startRow + 1;
		    if (startCol < 0)
		        startCol = cols + startCol + 1;
		    if (endRow < 0)
		        endRow = rows + endRow + 1;
		    if (endCol < 0)
		        endCol = cols + endCol + 1;
		}

		if (endRow < startRow)
		{
		    throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrintExtract(int,int,int,int)) erow = ").append(endRow).toString(),
		        EID_INVALID_PARM, STATE_USER_ERROR);
		}
		if (endCol < startCol)
		{
		    throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPrintExtract(int,int,int,int)) ecol = ").append(endCol).toString(),
		        EID_INVALID_PARM, STATE_USER_ERROR);
		}
		
        if (getState() != STATE_RECORDING)
            return;
            
        processScreenBoundary();
        flushInput(false);

        currMacScrn.getActions().add(new MacroActionPrintExtract(startRow, startCol, endRow, endCol));   
    }
    
    //
    // Inserts a end print action at a the current spot in the current screen. 
    //
    public synchronized void insertPrintEnd() throws MacroException
    {
        // Adds a print-end action to the current screen after processing any pending boundary and
        // flushing keys.
        processScreenBoundary();
        flushInput(false);

        currMacScrn.getActions().add(new MacroActionPrintEnd());    
    }
    
    //
    // Insert a play macro action
    //
    public void insertPlayMacro(String macName, String screenName, String screenAction) throws MacroException
    {
        if (macName == null || macName.trim().equals(""))
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPlayMacro(String,String,String)) macName == null ").toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        // The screen name doubles as the chain ID. When it is blank, the four-argument overload
        // falls back to the macro name; for example, ("B", null, null) gives chain ID "B".
        insertPlayMacro(macName, screenName, screenAction, screenName);
    }

    //
    // Insert a play macro action with a chain id
    //
    public void insertPlayMacro(String macName, String screenName, String screenAction, String chainID) throws MacroException
    {      
        if (macName == null || macName.trim().equals(""))
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertPlayMacro(String,String,String,String)) macName == null ").toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        if (getState() != STATE_RECORDING)
            return;
        // A blank chain ID defaults to the target macro name, so each chained macro without an ID
        // gets its own entry keyed by name.
        if (chainID == null || chainID.trim().equals(""))
            chainID = macName;
		processScreenBoundary();
        flushInput(false);
        currMacScrn.getActions().add(new MacroActionPlayMacro(macName, screenName, screenAction, chainID));
        eclSess.macroTracer.macroTracerMessage(1, id, new java.util.Date().toString(), " insertPlayMacro", "HOD_MACRO_TRACER_INSERTING_PLAYMACRO", new Object[] {new String("")});   
    }

    //
    // insert a transfer action
    //
    public void insertXfer(int direction, 
                           String argHostFile, 
                           String argPCFile,
                           String argOptions,
                           boolean argShowProgress, 
                           int xferType,
                           String host, 
                           String pc, 
                           String tcpip, 
                           String query,
                           String keepCB, 
                           String spool) throws MacroException
    {
        // Delegates with null file names, and the next overload adds -1 for defaultLogon, so every
        // path ends in the full overload.
        insertXfer(direction,
                   argHostFile,
                   argPCFile,
                   argOptions,
                   argShowProgress,
                   xferType, 
                   host,
                   pc, 
                    tcpip, 
                    query,
                    keepCB,
                    spool,
                    null,
                    null,
                    null);
    }

    public void insertXfer(int direction, 
                           String argHostFile, 
                           String argPCFile,
                           String argOptions,
                           boolean argShowProgress, 
                           int xferType,
                           String host, 
                           String pc, 
                           String tcpip, 
                           String query,
                           String keepCB, 
                           String spool,
                           String fileName1,
                           String fileName2,
                           String fileName3) throws MacroException
    {
        insertXfer(direction,
                   argHostFile,
                   argPCFile,
                   argOptions,
                   argShowProgress,
                   xferType, 
                   host,
                   pc, 
                    tcpip, 
                    query,
                    keepCB,
                    spool,
                    fileName1,
                    fileName2,
                    fileName3,
                    -1);
    }

    public void insertXfer(int direction, 
                           String argHostFile, 
                           String argPCFile,
                           String argOptions,
                           boolean argShowProgress, 
                           int xferType,
                           String host, 
                           String pc, 
                           String tcpip, 
                           String query,
                           String keepCB, 
                           String spool,
                           String fileName1,
                           String fileName2,
                           String fileName3,
                           int defaultLogon) throws MacroException
    {
        // Only host file, PC file and options are required. All other strings may be null and are
        // stored as given.
        if (argHostFile == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertXfer(int,String,String,String,boolean,int,String,String,String)) argHostFile = ").append(argHostFile).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }
        if (argPCFile == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertXfer(int,String,String,String,boolean,int,String,String,String)) argPCFile = ").append(argPCFile).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }
        if (argOptions == null)
        {
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertXfer(int,String,String,String,boolean,int,String,String,String)) argOptions = ").append(argOptions).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }
        
        if (getState() != STATE_RECORDING)
            return;

		processScreenBoundary();
        flushInput(false);
        currMacScrn.getActions().add(new MacroActionXfer(direction,         // direction
                                                        argHostFile,       // hostfile 
                                                        argPCFile,         // pcfile
                                                        argOptions,        // options
                                                        argShowProgress,   // show completion
                                                        xferType,          // xfer type   
                                                        host,              // host
                                                        pc,               // pc
                                                        tcpip,             // tcpip
                                                        query,             // query
                                                        keepCB,            // clipboard
                                                        spool,              // spool
	                                                    fileName1,
	                                                    fileName2,
	                                                    fileName3,
                                                        defaultLogon));
    }

    //
    // Extract from present screen
    //
    public synchronized void insertDataExtract(String name, 
		                                       int srow, 
		                                       int scol, 
		                                       int erow, 
		                                       int ecol) throws MacroException  
    {
        // Uses the planes text from the message key KEY_MP_TP as the default.
        insertDataExtract(name, srow, scol, erow, ecol, nls.get("KEY_MP_TP"));
    }

    public synchronized void insertDataExtract(String name, 
		                                       int srow, 
		                                       int scol, 
		                                       int erow, 
		                                       int ecol, 
		                                       String planes) throws MacroException
    {
        // A null name is written to the tracer before the exception, so it appears in the trace
        // even if the caller catches it.
        if (name == null)
        {
            eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.insertDataExtract", " ERROR-Inserting data extract: name = null");
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertDataExtract(String,int,int,int,int, String)) name = ").append(name).toString(),
                 EID_INVALID_PARM, STATE_USER_ERROR);
        }

        if (planes == null)
        {
            eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.insertDataExtract", " ERROR-Inserting data extract: planes = null");
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertDataExtract(String,int,int,int,int,String)) planes = ").append(planes).toString(),
                 EID_INVALID_PARM, STATE_USER_ERROR);
        }

        // convert negative rows or cols to offset from end of screen
        if (srow < 0 || scol < 0 || erow < 0 || ecol < 0)
        {
            int rows = eclPS.GetSizeRows();
            int cols = eclPS.GetSizeCols();
            if (srow < 0)
                srow = rows + srow + 1;
            if (scol < 0)
                scol = cols + scol + 1;
            if (erow < 0)
                erow = rows + erow + 1;
            if (ecol < 0)
                ecol = cols + ecol + 1;
        }

        if (erow < srow)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertDataExtract(String,int,int,int,int)) erow = ").append(erow).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        if (ecol < scol)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.insertSDString(String,int,int,int,int,boolean,boolean, boolean)) ecol = ").append(ecol).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        if (getState() != STATE_RECORDING)
            return;

		processScreenBoundary();
        flushInput(false);
        MacroActions actions = currMacScrn.getActions();
		
		// The variable name is converted when the macro uses variables, like prompt text and
		// recorded keys.
		if (macScreens.isUseVars())
	       name = MacroVariables.doConvertForVars(name);

        actions.add(new MacroActionExtract(srow,         // start row
                                           scol,         // start col
                                           erow,         // end row
                                           ecol,         // end col
                                           name,         // variable name
		                                   planes));
        eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.insertDataExtract", (new StringBuffer().append("Inserting data extract-name:").append(name).append(",srow:").append(srow).append(",scol:").append(scol).append(",erow:").append(erow).append(",ecol:").append(ecol).toString()));
    }

    //
    // Allow a user to assign an existing screen as the next to a target screen
	//    (for linking use in the macrorecorder)
    //
    public synchronized void linkScreens(String target, String toScreen) throws MacroException
    {
        // A timeout of 0 leaves the target's existing next-screen timeout unchanged.
        linkScreens(target, toScreen, 0);
    }

    public synchronized void linkScreens(String target, String toScreen, int timeout) throws MacroException
    {
        if (target == null)
        {
            eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.linkScreens", " ERROR-Linking Screens: screen name = null");
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.linkScreens(String,String,int)) screenName = ").append(target).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }

        if (toScreen == null)
        {
            eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.linkScreens", " ERROR-Linking Screens: next screen name = null");
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.linkScreens(String,String,int)) nextScreenName = ").append(toScreen).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        }

        if (getState() != STATE_RECORDING)
            return;

        eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.linkScreens", (new StringBuffer().append(" Linking screens: playing screen: ").append(target).append(" next screen: ").append(toScreen).toString()));
        
        MacroNextScreens nexts;
        // Both screens must already be in macScreens, so the screen being recorded can be linked
        // only after endScreen has added it.
        if( macScreens.contains(target) && macScreens.contains(toScreen) )
        {
            nexts = macScreens.getByName(target).getNextScreens();
            nexts.put(macScreens.getByName(toScreen));
            if ( timeout != 0 )
                nexts.setTimeout(timeout);
        }
        else
        {
            eclSess.macroTracer.macroTracerMessage(2, id, new java.util.Date().toString(), " Macro.linkScreens", "ERROR-Macro screens must be present in current macro to link");
            throwException("(insertCustomAction(String,String): Macro screens must be present in current macro to link.",
                EID_INVALID_PARM, STATE_USER_ERROR);
        }
    }

    public synchronized void setPrevScreenTimeout(int timeout)
    {
        if (getState() != STATE_RECORDING)
            return;
        
        // Sets the timeout on the screen added most recently, and does nothing when no screen has
        // been added yet.
        int n = macScreens.size();
        if( n != 0 )
            macScreens.get(n-1).getNextScreens().setTimeout(timeout);
    }
    
    public synchronized void setScreenTimeout(String name, int timeout) throws MacroException
    {
        if (getState() != STATE_RECORDING)
            return;
        
        MacroScreen m = macScreens.getByName(name);
        
        // An unknown name throws through throwException, which first moves the state to
        // STATE_USER_ERROR.
        if (m == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setScreenTimeout(String,int)) name = ").append(name).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
       
        m.getNextScreens().setTimeout(timeout);
    }

    public synchronized void setScreenTimeout(int timeout)
    {
        if (getState() != STATE_RECORDING)
            return;
        
        // Applies to the screen being recorded, which endScreen adds later.
        currMacScrn.getNextScreens().setTimeout(timeout);
    }
    
    public synchronized void setEncoding(String encoding)
    {
        // Creates macScreens when it is missing, like the property setters, so the encoding can be
        // set before anything else.
        if (macScreens == null)
           macScreens = new MacroScreens();
        macScreens.setEncoding(encoding);
    }
    
    public synchronized String getEncoding()
    {
        return ((macScreens == null) ? null : macScreens.getEncoding());
    }
    
    public MacroScreens getParsedMacro()
    {
        // Returns a clone, so callers can change the result without touching this macro's screens.
        return (MacroScreens)macScreens.clone();
    }
    
    public void setParsedMacro(MacroScreens ms) throws MacroException
    {
        // A null argument throws even in busy states; a valid one is ignored unless the macro is
        // idle or in an error state.
        if (ms == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setParsedMacro(MacroScreens)) argMS = ").append(ms).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        switch (getState())
        {
            case Macro.STATE_STOPPED:
            case Macro.STATE_EMPTY:
            case Macro.STATE_DISCONNECTED:
            case Macro.STATE_PLAY_ERROR:
            case Macro.STATE_RECORD_ERROR:
            case Macro.STATE_INTERNAL_ERROR:
                break;
            default:
                return;
        }

        // sync macro variables with macro screens
        macScreens = ms;
        macVars = macScreens.getVariables();
        
        try
        {
            setBooleanProperty(EMPTY, false);
        }
        catch (PropertyVetoException pve) {}
        
        // A disconnected macro stays disconnected; otherwise the newly set macro is ready in
        // STATE_STOPPED.
        if (getState() != STATE_DISCONNECTED)
            setState(STATE_STOPPED);
    }

    //
    // Returns the macro code formatted from the current macro screens
    //
    public String getMacro() 
    {        
        // Formats in stopped and error states. STATE_EMPTY gives "". Disconnected gives null when
        // EMPTY is set and formats otherwise. Recording, playing, paused and user-error states
        // give null.
        switch (getState())
        {
            case STATE_STOPPED:
            case STATE_PLAY_ERROR:
            case STATE_RECORD_ERROR:
            case STATE_INTERNAL_ERROR:
                break;
            case STATE_EMPTY:
                return "";
            case STATE_DISCONNECTED:
                if (getBooleanProperty(EMPTY))
                    return null;
                break;
            default:
                return null;          
        }
            
        String macString = null;
        try
        {
            synchronized (this)
            {
                macString = macScreens.format(12, true);
            }
            
            // A null from format becomes "", so only the state checks above produce null.
            if (macString == null)
                macString = "";
			// The text passes through toLogicalOrder, which changes it only when the default
			// locale language is Arabic.
			macString = toLogicalOrder(macString);
            if (traceLevel == 3)
            {
                traceMessage("getMacro() -->");
                traceMessage(macString);
            }
        }
        catch (Exception e)                       
        {
            logExceptionEntry(new StringBuffer().append("Macro.getMacro(OutputStream): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_INTERNAL_ERROR);
        }
        return macString;
    }

    public void getMacro(OutputStream strm) throws MacroException
    {
        if (strm == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.getMacro(OutputStream)) strm = ").append(strm).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        try
        {
            // Uses the platform default charset. When getMacro returns null, the call fails inside
            // the try, and the failure is logged with STATE_INTERNAL_ERROR.
            strm.write(getMacro().getBytes());
        }
        catch (Exception e)                 
        {
            logExceptionEntry(new StringBuffer().append("Macro.getMacro(OutputStream): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_INTERNAL_ERROR);
        }        
    }

    public void getMacro(OutputStream strm, String encoding) throws MacroException
    {
        if (strm == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.getMacro(OutputStream,String)) strm = ").append(strm).append(",encoding = ").append(encoding).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        try
        {
            String macStr = getMacro();
            // A null encoding falls back to the platform default charset. An unknown encoding name
            // fails inside the try and is logged.
            strm.write((encoding == null) ? 
                       macStr.getBytes() :
                       macStr.getBytes(encoding));
        }
        catch (Exception e)   
        {
            logExceptionEntry(new StringBuffer().append("Macro.getMacro(OutputStream): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_INTERNAL_ERROR);
        }        
    }

    public String[] getMacroArray()
    {
        // Unlike getMacro, STATE_EMPTY returns null here because it falls into the default branch.
        switch (getState())
        {
            case Macro.STATE_STOPPED:
            case Macro.STATE_PLAY_ERROR:
            case Macro.STATE_RECORD_ERROR:
            case Macro.STATE_INTERNAL_ERROR:
                break;
            case Macro.STATE_DISCONNECTED:
                if (getBooleanProperty(EMPTY) == true)
                    return null;
                break;
            default:
                return null;          
        }
            
        int startPos;
        int endPos;
        String results[] = null;
        String macString = getMacro();

        if (macString != null)
        {
            Vector macLines = new Vector(0);
            startPos = 0;
            // Only text ended by "\n" is collected, so "a\nb\nc" gives ["a", "b"]. With a "\r\n"
            // separator, each entry keeps its "\r".
            endPos = macString.indexOf("\n");
            while (endPos != -1)
            {
                macLines.addElement(new String(macString.substring(startPos, endPos)));
                startPos = endPos+1;
                endPos = macString.indexOf("\n", startPos);
            }    
            int size = macLines.size();
            results = new String[size];
            for (int i=0; i < size; i++)
            {    
                results[i] = (String)(macLines.elementAt(i));
            }
        }
        return results; 
    }
    
    public void getMacro(PrintWriter wrtr) throws MacroException
    {
        if (wrtr == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.getMacro(PrintWriter)) wrtr = ").append(wrtr).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        // Prints "null" when getMacro returns null.
        wrtr.print(getMacro());
    }

    public void setMacro(String str) throws MacroException
    {
       // Parse errors throw, because ignoreErrors is false.
       setMacro(str, false);
    }

	// Allow the users to set the macro without regard for errors from the parsing routine.
	public void setMacro(String str, boolean ignoreErrors) throws MacroException
    {
        // A null string is rejected unless ignoreErrors is true.
        if (str == null && !ignoreErrors)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setMacro(String,boolean)) str = ").append(str).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        // Parsing is allowed only in idle or error states; other states return without change. An
        // empty string skips parsing but still moves a connected macro to STATE_STOPPED.
        switch (getState())
        {
            case STATE_STOPPED:
            case STATE_EMPTY:
            case STATE_DISCONNECTED:
            case STATE_PLAY_ERROR:
            case STATE_RECORD_ERROR:
            case STATE_INTERNAL_ERROR:
                if (str.length() != 0)
                {
					// lock
                    synchronized (this)
                    {
						// Parsing runs under the lock, so the replacement of macScreens does not
						// interleave with recording methods. With ignoreErrors, a failed parse
						// returns before the state is changed.
						if (!parseMacro(str))
                        {
                            if (ignoreErrors)
                                return;
                            else
                                throwException(new StringBuffer().append(nls.get("KEY_M_INTERAL_ERR")).append(": (Macro.setMacro(String)) str = ").append(str).toString(),
                                EID_M_INTERNAL_ERR, STATE_INTERNAL_ERROR);
                        }
				    }                    
                    
                    try
                    {
                        // A successful parse marks the macro non-empty, so a later CommEvent bind
                        // moves it to STATE_STOPPED instead of STATE_EMPTY.
                        setBooleanProperty(EMPTY, false);
                    }
                    catch (PropertyVetoException pve) {}
                }
                if (getState() != STATE_DISCONNECTED)
                    setState(STATE_STOPPED);
                break;
            default:
                break;
        }
    }

    public void setMacroArray(String[] s) throws MacroException
    {
        if (s == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setMacroArray(String[],boolean)) strArray = ").append(s).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        
        switch (getState())
        {
            case STATE_STOPPED:
            case STATE_EMPTY:
            case STATE_DISCONNECTED:
            case STATE_PLAY_ERROR:
            case STATE_RECORD_ERROR:
            case STATE_INTERNAL_ERROR:
                break;
            default:
                return;
        }

        String macText = new String("");
        for (int i=0; i < s.length; i++)
        {
            // Each element, including the last, is followed by NL, so ["a", "b"] becomes "a" + NL
            // + "b" + NL before parsing.
            macText = macText + s[i] + NL;
        }

        setMacro(macText);

        try
        {
            setBooleanProperty(EMPTY, false);
        }
        catch (PropertyVetoException pve) {}

        if (getState() != STATE_DISCONNECTED)
            setState(STATE_STOPPED);
    } 

    public void setMacro(InputStream strm) throws MacroException
    {
        // A null encoding means the platform default charset.
        setMacro(strm, null);
    }

    public void setMacro(InputStream strm, String encoding) throws MacroException
    {
        if (strm == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setMacro(InputStream,String)) strm = ").append(strm).append(",encoding = ").append(encoding).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        try
        {
            Object percent = null;
            // Reads in chunks of up to 4096 bytes. The buffer grows by 4096 whenever a chunk would
            // overflow it, which is always enough because no chunk exceeds 4096; for example, 4096
            // bytes and then 100 bytes grow it from 4096 to 8192.
            byte[] buffer = new byte[4096];
            byte[] tempArray = new byte[4096];
            int size = 0;
            int result;
            while ((result = strm.read(tempArray, 0, 4096)) > 0)
            {
                if (size + result > buffer.length)
                {
                    byte[] tempBuffer = new byte[buffer.length + 4096];
                    System.arraycopy(buffer, 0, tempBuffer, 0, size);                    
                    buffer = tempBuffer;
                }
                System.arraycopy(tempArray, 0, buffer, size, result);
                size += result;
            }
            
            // An empty stream parses nothing and leaves the state unchanged.
            if (size > 0)
            {
                String macText = null;
                macText = (encoding == null) ?
                          new String(buffer, 0, size) :
                          new String(buffer, 0, size, encoding);
                setMacro(macText);
            }
        }
        catch (Exception e)   
        {
            logExceptionEntry(new StringBuffer().append("Macro.setMacro(InputStream,boolean): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_INTERNAL_ERROR);
        }
    }

    public void setMacro(BufferedReader macReader) throws MacroException
    {
        if (macReader == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setMacro(BufferedReader,boolean)) macReader = ").append(macReader).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);
        
        // Lines are joined with the platform line separator, so line breaks in the source are
        // kept for the parser.
        String macText = new String("");
        try
        {
            String line;
            line = macReader.readLine();
            while (line != null)
            {
                // Each line read gets NL appended, including the last one.
                macText = macText + line + NL;
                line = macReader.readLine();
            }
        }
        catch (Exception e)                     
        {
            logExceptionEntry(new StringBuffer().append("Macro.setMacro(BufferedReader,boolean): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_INTERNAL_ERROR);
        }
        // An empty reader leaves the macro untouched, and a read failure parses whatever lines
        // were read before it.
        if (macText.length() != 0) 
            setMacro(macText);
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  PROTECTED METHODS
    //
    ////////////////////////////////////////////////////////////////////////////

    public String getTraceName()
    {
        // Name this bean reports for tracing.
        return "Macro";
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  PRIVATE METHODS
    //
    ////////////////////////////////////////////////////////////////////////////
    private void linkCurrentScreen()
    {
        // get last screen and tie new screen to it
        MacroScreen curr = macScreens.get(macScreens.size()-1);
        // Relies on endScreen having just appended the previous screen, so the last element is the
        // screen the new current screen follows.
        MacroNextScreens next = curr.getNextScreens();
        next.put(currMacScrn);
    }

    //
    // Builds a new descriptor for the current screen from the presentation space
    //
    private void grabScreenDesc(boolean includeOIA, 
		                        boolean forceCursor, 
								boolean forceNumFields, 
								boolean forceNumInputFields, 
								boolean grabRegionOfInterest,
								int capFlags,
								int capLines)
    {
        // Builds a new description from the live screen and, if no exception occurs, makes it the
        // current screen's description. Descriptors the screen had before are dropped.
        ECLScreenDesc desc = new ECLScreenDesc();
        desc.SetName(currMacScrn.getName());
        desc.SetTransient(currMacScrn.isTransient());
        // Without OIA, the description's OIA descriptor is set to type 0 instead of being removed.
        if (!includeOIA)
            desc.GetSDOIA().SetOIAType(0);
        // A cursor descriptor at the current cursor position is added only when the new
        // description has no cursor descriptors.
        if (forceCursor)
        {
            Vector cursVec = desc.GetSDCursors();
            if (cursVec == null || cursVec.size() == 0)
            {
                desc.AddDescriptor(new ECLSDCursor(eclPS.GetCursorRow(), 
		                                   eclPS.GetCursorCol(), 
		                                   false));
            }
        }

        try
        {
            ECLFieldList fl;
            if (forceNumFields || forceNumInputFields)
            {
                // The field list is fetched once and shared by the field count and the
                // unprotected-field count.
                fl = eclPS.GetFieldList(319);
                if (forceNumFields)
                {
					Vector fields = desc.GetSDFieldsVec();
					if (fields == null || fields.size() == 0)
                        desc.AddDescriptor(new ECLSDFields(fl.GetFieldCount(), 
		                                       false));
				}                                       
                if (forceNumInputFields)
				{
					Vector fields = desc.GetSDInputFieldsVec();
					if (fields == null || fields.size() == 0)
					{    
                        desc.AddDescriptor(new ECLSDInputFields(countUnprotected(fl), 
		                                                false));
					}
				}
            }
            if (grabRegionOfInterest)
            {
                char[] buf;
                String text;
                int cols = eclPS.GetSizeCols();
                
                if ((capFlags & CAPTURE_TOP) == CAPTURE_TOP)
                {
                    // Top capture takes rows 1 to capLines across the full width. For example,
                    // capLines 2 captures rows 1 and 2.
                    for (int i=0; i < capLines; i++)
                    {
                        buf = new char[cols+1];
                        eclPS.GetScreenRect(buf, 
			                                cols+1, 
			                    			i+1, 
			                    			1, 
			                    			i+1, 
			                   		    	cols, 
			                    			1);
                        text = new String(buf,0,cols);
                        desc.AddDescriptor(new ECLSDString(text, 
				                                   i+1,
				                                   1,
				                                   i+1,
				                                   cols,
				                                   true,
				                                   false));
                    }
                }    
                if ((capFlags & CAPTURE_BOTTOM) == CAPTURE_BOTTOM)
                {
                    int rows = eclPS.GetSizeRows();
                    // Bottom capture ends on the last row. With 24 rows and capLines 2, start is
                    // 24 - (2 - 1) = 23, so rows 23 and 24 are captured.
                    int start = rows-(capLines-1);
                    for (int i=0; i < capLines; i++)
                    {
                        buf = new char[cols+1];
                        eclPS.GetScreenRect(buf, 
			                                cols+1, 
			                                start+i, 
			                                1, 
			                                start+i, 
			                                cols, 
			                                1);
                        text = new String(buf,0,cols);
                        desc.AddDescriptor(new ECLSDString(text, 
				                                   start+i,
				                                   1,
				                                   start+i,
				                                   cols,
				                                   true,
				                                   false));
                    }    
                }    
            }
            // Reached only when every step succeeded. On an exception the old description stays,
            // and the state becomes STATE_RECORD_ERROR.
            currMacScrn.setDescription(desc);
        }
        catch (Exception e) 
        {
            logExceptionEntry(new StringBuffer().append("Macro.grabScreenDesc(boolean,boolean,boolean,boolean,boolean,int,int): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_RECORD_ERROR);
        }
    }

    private void flushInput(boolean processPending)
    {
        // Also clears a pending boundary when it is called with false. Callers run
        // processScreenBoundary before this, so a pending boundary has already been consumed by
        // then.
        pendingBoundary = processPending;

        // only create an input action when keys were recorded
        if (currMacInp != null)
        {
            // An input action is added only when keys were recorded. Empty batches add nothing.
            if (recordedKeys != null && recordedKeys.length() > 0)
            {
		        if (macScreens.isUseVars())
			        recordedKeys = MacroVariables.doConvertForVars(recordedKeys);

                currMacInp.setText(recordedKeys);
                currMacScrn.addAction(currMacInp);
                // A new empty input action replaces the one just added, so later keystrokes do not
                // change an action already in the screen.
                currMacInp = new MacroActionInput("", true, true, eclPS);
            }
        }
        recordedKeys = "";
    }

    private int countUnprotected(ECLFieldList fl)
    {
        int count = 0;
        ECLField field =null;

        // The walk stops at the field count or at the first null field, whichever comes first, and
        // counts fields that are not protected.
        field = fl.GetFirstField(0);
        for (int i=0; i < fl.GetFieldCount() && field != null; i++)
        {
            if (! field.IsProtected())
                count++;
            field = fl.GetNextField(field,0);
        }
        return count;
    }

    private boolean containsAidKey(String keys)
    {
        boolean isAid = false;
        // On a VT session, any text containing "[clear]" returns false at once, even when other
        // AID keys are present; for example, "[clear][enter]" returns false.
        if ( eclSess.GetConnType()== ECLSession.SESSION_TYPE_VT &&
            keys.indexOf("[clear]") != -1)
        return false;

        // The check is plain substring matching, so a key name anywhere in the batch counts.
        // "[pf1]" does not match inside "[pf10]" because the closing bracket differs.
        if ( keys.indexOf("[sysreq]") != -1 ||
          keys.indexOf("[attn]") != -1 ||
          keys.indexOf("[clear]") != -1 ||
          keys.indexOf("[enter]") != -1 ||
          keys.indexOf("[enterreset]") != -1 ||
          keys.indexOf("[pa1]") != -1 ||
          keys.indexOf("[pa2]") != -1 ||
          keys.indexOf("[pa3]") != -1 ||
          keys.indexOf("[pf1]") != -1 ||
          keys.indexOf("[pf2]") != -1 ||
          keys.indexOf("[pf3]") != -1 ||
          keys.indexOf("[pf4]") != -1 ||
          keys.indexOf("[pf5]") != -1 ||
          keys.indexOf("[pf6]") != -1 ||
          keys.indexOf("[pf7]") != -1 ||
          keys.indexOf("[pf8]") != -1 ||
          keys.indexOf("[pf9]") != -1 ||
          keys.indexOf("[pf10]") != -1 ||
          keys.indexOf("[pf11]") != -1 ||
          keys.indexOf("[pf12]") != -1 ||
          keys.indexOf("[pf13]") != -1 ||
          keys.indexOf("[pf14]") != -1 ||
          keys.indexOf("[pf15]") != -1 ||
          keys.indexOf("[pf16]") != -1 ||
          keys.indexOf("[pf17]") != -1 ||
          keys.indexOf("[pf18]") != -1 ||
          keys.indexOf("[pf19]") != -1 ||
          keys.indexOf("[pf20]") != -1 ||
          keys.indexOf("[pf21]") != -1 ||
          keys.indexOf("[pf22]") != -1 ||
          keys.indexOf("[pf23]") != -1 ||
          keys.indexOf("[pf24]") != -1 )
        {
            isAid = true;
        }

        return isAid;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  HODBEAN OVERRIDES
    //
    ////////////////////////////////////////////////////////////////////////////
    
        protected Properties initDefaults()
        {
            // Fills macScreens with the same defaults that defaults() stores as properties, so the
            // mirrored values start out equal.
            try
            {
                if (macScreens == null)
                {
                    macScreens = new MacroScreens();
                }
                macScreens.setName("");
                macScreens.setDescription("");
                macScreens.setAuthor("");
                macScreens.setDate("");
                macScreens.setTimeout(60000);
                macScreens.setPauseTime(300);               
                macScreens.setInitialPrompt(true);
            }
            catch (Exception e)                     
            {
                logExceptionEntry(new StringBuffer().append("Macro.initDefaults(): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
                EID_MACRO_PROMPT_ERR);
            }
             
            return defaults();
        }

    public static Properties defaults()
    {
        // All values are strings. FINAL_SCREEN_BOUNDARY and CONVERTED have no default entry here,
        // and EMPTY starts as true.
        Properties defaults = new Properties();                                      
        defaults.put(NAME, "");
        defaults.put(DESCRIPTION, "");
        defaults.put(AUTHOR, "");
        defaults.put(DATE, "");
        defaults.put(STANDARD_TIMEOUT, "60000");
        defaults.put(PAUSE_TIME, "300");                  
        defaults.put(INITIAL_PROMPT, "true");
        defaults.put(STATE, String.valueOf(STATE_DISCONNECTED));
        defaults.put(INITIAL_SCREEN_BOUNDARY, "false");
        defaults.put(EMPTY, "true");
        defaults.put(RECORD_UI, "false");    
        return defaults;
    }

    protected void killPlayThread()
    {
		// Unlike cleanup(false), this also clears the thread's timer entries before disposing of
		// it.
		if (playThread != null)
		{
		    timer.clearTimer(playThread);        
		    playThread.dispose();
		}
		playThread = null;
    }

////////////////////////////////////////////////////////////////////////////
//
//  ERROR HANDLING
//
////////////////////////////////////////////////////////////////////////////

    public void logExceptionEntry(String str, Exception e, int where)
    {
	    // Save last ECL error for the play error state event
        if (e instanceof ECLErr)
          lastECLErr = (ECLErr) e;
        else
          lastECLErr = null;

        // lastECLErr is updated before the event, so a play-error state event built during
        // fireErrorEvent carries this ECL error, or null for other exceptions. A null message
        // fires no event and changes no state.
        if (str != null)
            fireErrorEvent(str, EID_M_INTERNAL_ERR, where);
            
        if (str != null)
            traceMessage(str);

		boolean dumpStack = true;

		if (str != null)
		{
		    // XFER wrapper method exists in MacroActionXfer.java; avoid the
		    // exception dump on it as it is redundant
		    if (str.indexOf("MacroActionXfer.execute(): ") == 0)
                dumpStack = false;
		}
        
        // The stack trace is written both to the trace log and to standard error.
        if (e != null && dumpStack == true)
        {
            traceMessage("Exception dump: ");
            logException("Macro", e);
            e.printStackTrace();
        }

        // At trace level 3, the current macro text is added to the trace after every logged error.
        if (traceLevel == 3)
        {
            traceMessage("Macro Contents:");
            traceMessage(getMacro());
        }
    }

    public void throwException(String message, int id, int state) throws MacroException
    {
        // A null message returns without throwing, so the caller continues past its validation.
        if (message != null)
        {
            fireErrorEvent(message, id, state);
            MacroException me = new MacroException(message);
            traceMessage("MacroException thrown:");
            logException("Macro", me);
            throw me;
        }
    }

    public void fireErrorEvent(String line, int id, int state)
    {
        try
        {
            // The listener list is copied, so listeners can deregister while being notified; they
            // are called last-registered first.
            Vector listeners = (Vector)runtimeListeners.clone();
            MacroErrorEvent mee = new MacroErrorEvent(this, line, id);

            for (int i = listeners.size() - 1; i >= 0; i--)
            {
                ((MacroRuntimeListener)listeners.elementAt(i)).macroErrorEvent(mee);
            }
            // errLine is set before setState, so the state event can carry it. For example,
            // fireErrorEvent("x", 5, 8) sends error id 5, then a STATE_PLAY_ERROR event whose line
            // is "x".
            errLine = line;
            setState(state);
        }
        catch (Exception e)        
        {
            logExceptionEntry(new StringBuffer().append("Macro.fireErrorEvent(String): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_INTERNAL_ERROR);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  PARSE MACRO FROM STRING
    //
    ////////////////////////////////////////////////////////////////////////////

    private boolean parseMacro(String code)
    {
        // Parses code into new screens and resolves chained macros. It returns false and leaves
        // macScreens untouched when the parser reports an error.
        boolean result = false;
        if (traceLevel == 3)
        {
            traceMessage("setMacro input:");
            traceMessage(code);
        }
        // When variable history is on, the parser also gets the ancestor variables, with the most
        // recent first.
        if (useVarHistory)
           parser.setMacro(code, true, varHistory);
        else
           parser.setMacro(code, true);
        if (parser.isError())
            fireParseFailed(parser.getError());
        else
        {
            // The old screens are cleared before the parser's result replaces them, and macVars is
            // re-read to match.
            macScreens.clear();
			macScreens = parser.getParsedMacro();
			macVars = macScreens.getVariables();
            // The parser's map goes from chain ID to macro name. When it is empty, the previous
            // chainedMacros table is kept.
            Hashtable tempCM = parser.getChainedMacroIDs();
            if (tempCM != null && tempCM.size() > 0)
            {
                chainedMacros = new Hashtable(tempCM.size());
                for (Enumeration e1 = tempCM.keys(); e1.hasMoreElements();)
                {
                    boolean useLocal = false;
                    String chainID = new String((String)e1.nextElement());
                    String realName = new String((String)tempCM.get(chainID));
                    // A chain ID that starts with a tab marks the chained macro as one that
                    // receives the variable history.
                    if (chainID.startsWith("\t"))
                        useLocal = true;
                    // An entry naming this macro under its own chain ID maps to this, so a macro
                    // that chains to itself is not loaded again.
                    if (chainID.equalsIgnoreCase(getChainID()) &&
                        realName.equalsIgnoreCase(getMacroName()))
                    {
                        chainedMacros.put(chainID, this);
                        continue;
                    }
                    // A matching ancestor is reused: its parse history is rebuilt from this macro
                    // and it receives this macro's variables, which avoids loading the same macro
                    // again in a loop.
                    int whichMacro = containsIDnName(chainID,realName);
                    if ( whichMacro != -1)
                    {
                       ((Macro)parseHistory.elementAt(whichMacro)).setParseHistory(this);
                       ((Macro)parseHistory.elementAt(whichMacro)).setVarHistory(varHistory, macVars);
                       if (useLocal)
                           ((Macro)parseHistory.elementAt(whichMacro)).useVarHistory(true);
                       else
                           ((Macro)parseHistory.elementAt(whichMacro)).useVarHistory(false);
                       chainedMacros.put(chainID,parseHistory.elementAt(whichMacro));
                    }
                    else
                       addChainedMacros(chainID,realName, useLocal);
                }
            }
            result = true;
            fireParseSuccess();
        }
        return result; 
    }

    private void fireParseSuccess()
    {
        try
        {
            // Listeners are called on a cloned list, in reverse order of registration.
            Vector listeners = (Vector)parseListeners.clone();

            for (int i = listeners.size() - 1; i >= 0; i--)
            {
                ((MacroParseListener)listeners.elementAt(i)).parsePassed();
		}
        }    
        catch (Exception e)                
        {
            logExceptionEntry(new StringBuffer().append("Macro.fireParseSuccess(): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e,
            STATE_INTERNAL_ERROR);
        }
    }

    private void fireParseFailed(MacroParseEvent mpe)
    {
        try
        {
            // Every parse listener gets the failure event, and the parse statistics are traced
            // only at trace level 2 or higher.
            Vector listeners = (Vector)parseListeners.clone();

            for (int i = listeners.size() - 1; i >= 0; i--)
  		        ((MacroParseListener)listeners.elementAt(i)).parseFailed(mpe);
	        
		    if (traceLevel >= 2)
            {
                traceMessage("Macro parse failed:");

			    for (Enumeration e = mpe.parseStats(); e.hasMoreElements();)
			    {
                    MacroParseStat mps = (MacroParseStat) e.nextElement();
                    // Each statistic is traced as its message, the macro name, the line number in
                    // parentheses and the line text.
                    traceMessage(new StringBuffer().append(mps.getStatMessage()).append(": ").append(getMacroName()).append("(").append(mps.getLineNum()).append("): ").append(mps.getLineText()).toString());
			    }   
            }
        }   
        catch (Exception e)            
        {
            logExceptionEntry(new StringBuffer().append("Macro.fireParseError(MacroParseEvent): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), e ,
	        STATE_INTERNAL_ERROR);
        }
    }

    private void processScreenBoundary()
    {
        try
        {
            // Does something only when flushInput(true) marked a boundary. The order matters:
            // endScreen must append the finished screen before linkCurrentScreen reads the last
            // element.
            if (pendingBoundary)
            {
                endScreen();
                beginScreen(macScreens.getUniqueName(), 
                            -1,     // default timeout
                            false,  // start screen
                            false); // stop screen
                // A cursor descriptor is forced only when UI recording is off. OIA and both field
                // counts are always captured for screens opened this way.
                grabScreenDesc(true, !isRecordUI(), true, true, false, 0, 0);
                linkCurrentScreen();
                pendingBoundary = false;
            }
        }
        catch (MacroException me)          
        {
            logExceptionEntry(new StringBuffer().append("Macro.processScreenBoundary(): ").append(nls.get("KEY_M_INTERAL_ERR")).toString(), me,
            EID_MACRO_PROMPT_ERR);
        }        
    }
    ////////////////////////////////////////////////////////////////////////////
    //
    //  SESSION BEAN SUPPORT
    //
    ////////////////////////////////////////////////////////////////////////////

    // set the session object that this macro is linked to
    public void setSession(Object session) throws MacroException
    {
        // Binds this macro to a session object that implements SessionInterface. Any other object
        // throws with STATE_USER_ERROR.
        if (session == null)
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setSession(Object)) source = ").append(session).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        if (! (session instanceof SessionInterface))
            throwException(new StringBuffer().append(nls.get("KEY_INVALID_PARM")).append(": (Macro.setSession(Object)) source = ").append(session).toString(),
                EID_INVALID_PARM, STATE_USER_ERROR);

        int id = 0;
        Object Handle = null;
        boolean next = initECL(((SessionInterface)session).getECLSession());

        // When binding succeeds, the macro leaves its current state for STATE_EMPTY or
        // STATE_STOPPED, depending on the EMPTY flag.
        if (next)
        {
            if (getBooleanProperty(EMPTY))
                setState(STATE_EMPTY);
            else
                setState(STATE_STOPPED);
        }
    }

	////////////////////////////////////////////////////////////////////////////
	//
	//  CODE PAGE CONVERSION
	//
	////////////////////////////////////////////////////////////////////////////
	private String toLogicalOrder(String s)
	{
		String result = s;

		// If Java language is Arabic, try Arabic conversion...
		if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar"))
			result = shapeArabic(s);

		return result;
	}

	private String shapeArabic(String s)
	{
		String result = s;
            
		// The text goes through ExpandLamAlef, whose result replaces the buffer, and then through
		// ConvertFEto06, which changes that buffer in place; the final buffer becomes the returned
		// string.
		int len = s.length();
		char buf[] = new char[len];
		s.getChars(0, len, buf, 0);

		HODbidiShape shape = new HODbidiShape();
		HODbidiOrder order = new HODbidiOrder();

		buf = shape.ExpandLamAlef(buf);
		order.ConvertFEto06(buf);

		result = new String(buf);

		return result;
	}

	protected void resetStartWiths()
    {
        // Clears any start screen or action, so the next play begins without an explicit starting
        // point.
        mStartWithScreen = null;
        mStartWithAction = null;
    }

    public void setMacroIOProvider(MacroIOProvider ioManager)
    {
        // Used by addChainedMacros to fetch chained macro text, and copied to every chained macro
        // it creates.
        ioProvider = ioManager;
    }

    public MacroIOProvider getMacroIOProvider()
    {
        return ioProvider;
    }

    protected void setListeners(Vector tickTock,
                                Vector loop, 
                                Vector coord, 
                                Vector runtime,                                 
                                Vector debug,
                                Vector act,
                                Vector parse)
    {
        // The vectors are assigned by reference, so macros given the same vectors share listeners,
        // and dispose on one empties them for all.
        tickTockListeners = tickTock;
        loopListeners = loop;
        extractCoordListeners = coord;
        runtimeListeners = runtime;
        debugListeners = debug;
        custActListeners = act;
        parseListeners = parse;
    }

	protected Vector getTickTockListeners()
    {
        return tickTockListeners;
            
    }						

	protected Vector getLoopListeners()
    {
        return loopListeners;
    }

	protected Vector getExtractCoordListeners()
    {
        return extractCoordListeners;
    }

	protected Vector getRuntimeListeners()
    {
        return runtimeListeners;
    }

 	protected Vector getDebugListeners()
    {
        return debugListeners;
    }

	protected Vector getCustActListeners()
    {
        return custActListeners;
    }

	protected Vector getParseListeners()
    {
        return parseListeners;
    }
	/**
	 * Copied to the clone by clone().
	 */
	protected boolean checkPromptCancelled = false;
	public void setCheckPromptCancelled(boolean val)
	{
		checkPromptCancelled = val;
	}

    protected void addChainedMacros(String chainID, String macName, boolean passAlong)
    {
       Macro tmpMac;
       try
       {
            // Loads a chained macro only when its chain ID is not yet in the table, so each ID is
            // loaded at most once per table.
            if (!chainedMacros.containsKey(chainID))
            {
                if (ioProvider == null)
                    return;
                
                Properties p = ioProvider.getMacro(macName);
                
                if (p == null)
                {
                    // A missing macro is logged with STATE_PLAY_ERROR as the new state, and
                    // nothing is added to the table.
                    logExceptionEntry(nls.get("KEY_MP_MISSING_MACRO", getMacroName()), null, STATE_PLAY_ERROR);
                    return;
                }
                tmpMac = new Macro();        
                tmpMac.setMacroName(macName);
                tmpMac.setChainID(chainID);
                tmpMac.setMacroIOProvider(ioProvider);
                // Parse history and variable history are set before setMacro, because parsing the
                // new macro's own chains reads both.
                tmpMac.setParseHistory(this);
                tmpMac.setVarHistory(varHistory, macScreens.getVariables());
                tmpMac.useVarHistory(passAlong);
                tmpMac.setMacro(p.getProperty(CODE));
                chainedMacros.put(chainID,tmpMac);
            }
       }  
       catch (Exception e)
       {
            // Failures are printed and not rethrown, so the calling parse continues without this
            // entry.
            System.out.println("Macro.addChainedMacros(ID, name, pass): "+" Exception e = "+e);
       }
    }

    protected Macro getChainedMacro(String chainID)
    {
       // Returns null when the ID has no entry.
       if (chainedMacros.containsKey(chainID))
           return ((Macro)chainedMacros.get(chainID));
       else
           return null;
    }


    public Hashtable getChainedMacros()
    {
       return chainedMacros;
    }

    public void setChainedMacros(Hashtable chainedMacros)
    {
       this.chainedMacros = chainedMacros;
    }

    public boolean hasChainedMacros()
    {
        boolean out = true;
        // A null or empty table counts as having no chained macros.
        if ((chainedMacros == null) || (chainedMacros.isEmpty()))
           out = false;
        return out;
    }
    
    public Vector getParseHistory()
    {
        return parseHistory;
    }

    public void setParseHistory(Vector history)
    {
        parseHistory = history;
    }

	public void addParseHistory(Vector history)
    {
        // Appends each ancestor in order. parseHistory must already exist; setParseHistory(Macro)
        // creates it first.
        if (history != null && !history.isEmpty())
        {
            for (int i=0; i<history.size(); i++)
                parseHistory.addElement((Macro)history.elementAt(i));
        }
        else
           return;
    }

	public void setParseHistory(Macro parent)
    {
        if (parent == null)
           return;
        // The direct parent goes first, then its ancestors. If A parses B and B parses C, C's
        // history is [B, A].
        parseHistory = new Vector(5);
        parseHistory.addElement(parent);
        addParseHistory(parent.getParseHistory());
    }

    public void addParseHistory(Macro parent)
    {
        if (parent == null)
            return;
        // Unlike setParseHistory(Macro), this appends to the existing list instead of starting a
        // new one.
        parseHistory.addElement(parent);
        addParseHistory(parent.getParseHistory());
    }
   
    public void setVarHistory(Vector varMacHist, MacroVariables macVar)
    {
        // Prepends ancestor variables in their original order, then macVar at index 0. Starting
        // from [], passing [V1, V2] and V0 gives [V0, V1, V2].
        if (varHistory == null)
            varHistory = new Vector();
        if (varMacHist != null && !varMacHist.isEmpty())
            for (int i=varMacHist.size()-1; i>=0; i--)
                varHistory.insertElementAt((MacroVariables) varMacHist.elementAt(i), 0);
        if (macVar != null)
            varHistory.insertElementAt(macVar,0);
    }

    public void setVarHistory(Vector varVect)
    {
       // Replaces the list by reference; clone uses this, so the copy shares the same list.
       varHistory = varVect;
    }

    public Vector getVarHistory()
    {
       return varHistory;
    }

    public boolean useVarHistory()
    {
       return useVarHistory;
    }

    public void useVarHistory(boolean inputBool)
    {
       useVarHistory = inputBool;
    }


    public void useVarHistory(String inputVal)
    {
       // Compares with the localized choice labels. Any other value leaves the flag unchanged.
       if (inputVal.equalsIgnoreCase(nls.get("KEY_MACGUI_CHC_PLAYMAC_BY_NONE")))
          useVarHistory = false;
       else if (inputVal.equalsIgnoreCase(nls.get("KEY_MACGUI_CHC_PLAYMAC_BY_VAL")))
          useVarHistory = true;
    }

    private MacroPrinterDriver printerDriver = null;
    protected MacroPrinterDriver createMacroPrinterDriver()
    {
        MacroPrinterDriver driver = null;
        // With no session bound, no driver is created and null is returned.
        if (eclSess == null)
        {
            return driver;
        }
        try
        {
            // This overload does not keep the driver in printerDriver, while the overload with
            // properties does.
            driver = new MacroPrinterDriver(eclSess);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return driver;
    }                       
    protected MacroPrinterDriver createMacroPrinterDriver(Properties printProperties)
    {
        MacroPrinterDriver driver = null;
        if (eclSess == null)
        {
            return driver;
        }
        try
        {
            driver = new MacroPrinterDriver(eclSess, printProperties);
            printerDriver = driver;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return driver;
    }                       
    public MacroPrinterDriver getMacroPrinterDriver()
    {
        return printerDriver;
    }     
    public void setMacroPrinterDriver(MacroPrinterDriver driver)
    {
        printerDriver = driver;
    }

/**
 * Writes macro debug events to the macro's trace at trace level 2 and above. A SimpleMutex keeps
 * blocks from different threads from mixing; in executeAction it is held from a screen's first
 * action to its last.
 */
static class MacroDebugReporter implements MacroDebugListener {
	SimpleMutex mutex;

	boolean debugActive;

	Macro mMacro;

	/**
	 * Used only to reach the message loader of the enclosing macro.
	 */
	private final Macro outer;

	MacroDebugReporter(Macro this$0, Macro aMacro) {
		super();
		outer = this$0;
		mMacro = aMacro;
		mutex = new SimpleMutex();
	}

	public void macroDebugStop(MacroDebugStopEvent e) {
		try {
			// Below trace level 2, debug events are ignored.
			if (mMacro.traceLevel < 2) {
				return;
			}

			mutex.acquire();
			// Cleared under the mutex, so screensCompared sees a consistent flag.
			debugActive = false;
			mMacro.traceMessage("----------------------------------------------------------------------");
			mMacro.traceMessage("Macro debug stopping.");
			mMacro.traceMessage("----------------------------------------------------------------------");
			mMacro.traceMessage("");

			mutex.release();
		} catch (Exception _e) {
			// The value 8 passed as the state equals STATE_PLAY_ERROR, so a reporting failure
			// moves the macro to the play-error state.
			mMacro
					.logExceptionEntry(
							"Macro.MacroDebugReporter.macroDebugStop(MacroDebugStopEvent): "
									+ outer.nls
											.get("KEY_M_INTERAL_ERR"),
							_e, 8);
		}
	}

	public void macroDebugStart(MacroDebugStartEvent e) {
		try {
			if (mMacro.traceLevel < 2) {
				return;
			}

			mutex.acquire();
			// While this flag is true, screensCompared may print failure details.
			debugActive = true;
			mMacro.traceMessage("");
			mMacro.traceMessage("----------------------------------------------------------------------");
			mMacro.traceMessage("Macro debug starting.");
			mMacro.traceMessage("----------------------------------------------------------------------");
			mMacro
					.traceMessage("Warning, the screen could have been updated between the screen ");
			mMacro
					.traceMessage("comparison and the trace log addition. For this reason, the actual ");
			mMacro
					.traceMessage("contents of this trace will be slightly out of sync and could      ");
			mMacro
					.traceMessage("indicate a PASS or a FAIL when the opposite is shown in the trace. ");
			mMacro
					.traceMessage("This occurs particulary often with strings. ");
			mMacro.traceMessage("----------------------------------------------------------------------");

			mutex.release();
		} catch (Exception _e) {
			mMacro
					.logExceptionEntry(
							"Macro.MacroDebugReporter.macroDebugStart(MacroDebugStartEvent): "
									+ outer.nls
											.get("KEY_M_INTERAL_ERR"),
							_e, 8);
		}
	}

	public void executeAction(MacroDebugActionEvent pe) {
		try {
			if (mMacro.traceLevel < 2) {
				return;
			}

			// the mutex is held from the first action of a screen until its last
			if (pe.getActionIndex() == 0) {
				mutex.acquire();
				mMacro.traceMessage("");
				mMacro.traceMessage("----------------------------------------------------------------------");
				mMacro.traceMessage(pe.getScreen().getName()
						+ ", matched = true");
				mMacro.traceMessage("----------------------------------------------------------------------");
			}

			mMacro.traceMessage("Macro action executing:");
			mMacro.traceMessage("  Screen Name = " + pe.getScreen().getName());
			mMacro.traceMessage("  Action Index = " + pe.getActionIndex());
			// Each action is formatted with arguments 0 and false, the same call
			// ECLScreenDescriptor uses below for PASS and FAIL lines.
			mMacro.traceMessage("  Action Info = " + pe.getAction().format(0, false));

			if (pe.getActionIndex() == pe.getActions().size() - 1) {
				mMacro.traceMessage("----------------------------------------------------------------------");
				mMacro.traceMessage("");
				mutex.release();
			}
		} catch (Exception _e) {
			mMacro
					.logExceptionEntry(
							"Macro.MacroDebugReporter.executeAction(MacroDebugActionEvent): "
									+ outer.nls
											.get("KEY_M_INTERAL_ERR"),
							_e, 8);
		}
	}

	public void screensCompared(MacroRecoDebugEvent e) {
		try {
			if (mMacro.traceLevel < 2) {
				return;
			}

			// At level 2, non-matching comparisons return here, so failure details are printed
			// only above level 2 and only while debugActive is true.
			if (mMacro.traceLevel == 2 && !e.isMatch()) {
				return;
			}

			mutex.acquire();

			if (!e.isMatch() && debugActive) {
				mMacro.traceMessage("");
				mMacro.traceMessage("----------------------------------------------------------------------");
				mMacro.traceMessage(e.getScreen().getName() + ", matched = "
						+ e.isMatch());
				mMacro.traceMessage("----------------------------------------------------------------------");

				// Each descriptor is printed as PASS or FAIL, and failing ones are followed by
				// what the screen actually held when that is available.
				Vector desc = e.getDescription().GetDescriptors();

				mMacro.traceMessage("  Screen Descriptor Details:");

				for (int i = 0; i < desc.size(); i++) {
					ECLScreenDescriptor d = (ECLScreenDescriptor) desc
							.elementAt(i);
					if (d.IsMatch()) {
						mMacro.traceMessage("    PASS: " + d.Format(0, false));
					} else {
						mMacro.traceMessage("    FAIL: " + d.Format(0, false));

						ECLScreenDescriptor actual = e.getActual(d);

						if (actual != null) {
							if (actual instanceof ECLSDString) {
								// A string descriptor's actual text may span several lines, so it
								// is split and each line is printed indented under ACTUAL.
								String fmt = e.formatSDString((ECLSDString) actual);
								BufferedReader r = new BufferedReader(
										new StringReader(fmt));

								String line = r.readLine();

								mMacro.traceMessage("      ACTUAL: ");

								while (line != null) {
									mMacro.traceMessage("      " + line);
									line = r.readLine();
								}
							} else {
								// Other descriptor types print their actual value on one line,
								// formatted with the second argument true.
								mMacro.traceMessage("      ACTUAL: "
										+ actual.Format(0, true));
							}
						}

					}
				}
				mMacro.traceMessage("----------------------------------------------------------------------");
				mMacro.traceMessage("");
			}

			// Released on every path that acquired it, including comparisons that printed nothing.
			mutex.release();
		} catch (Exception _e) {
			mMacro
					.logExceptionEntry(
							"Macro.MacroDebugReporter.screensCompared(ECLRecoDebugEvent): "
									+ outer.nls
											.get("KEY_M_INTERAL_ERR"),
							_e, 8);
		}
	}
}
}
