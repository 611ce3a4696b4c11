package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.bidi.HODbidiAttribute;
import com.ibm.eNetwork.ECL.bidi.HODbidiOrder;
import com.ibm.eNetwork.ECL.bidi.HODbidiShape;
import com.ibm.eNetwork.ECL.screenreco.ECLSDAttrib;
import com.ibm.eNetwork.ECL.screenreco.ECLSDBlock;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCondition;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCursor;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCustom;
import com.ibm.eNetwork.ECL.screenreco.ECLSDFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDInputFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDOIA;
import com.ibm.eNetwork.ECL.screenreco.ECLSDString;
import com.ibm.eNetwork.ECL.screenreco.ECLSDVarUpdate;
import com.ibm.eNetwork.ECL.screenreco.ECLScreenDescriptor;
import com.ibm.eNetwork.ECL.screenreco.event.ECLCustomRecoEvent;
import com.ibm.eNetwork.ECL.screenreco.event.ECLCustomRecoListener;
import com.ibm.eNetwork.ECL.screenreco.event.ECLRecoDebugEvent;
import com.ibm.eNetwork.ECL.screenreco.event.ECLRecoDebugListener;
import com.ibm.eNetwork.ECL.trace.ECLLogInterface;
import com.ibm.eNetwork.HOD.common.CodePage;

import java.util.Enumeration;
import java.util.Vector;
import java.util.Hashtable;
import com.ibm.eNetwork.HOD.common.HODThread;
import java.util.Date;

/**
 * Static Screen recognition engine. This class will add/remove screens and appropriately look for them.
 */
public class ECLScreenReco {
    /**
     * Screen recognition constructor.
     */
    public ECLScreenReco() {
        init();
    }

    /**
     * Screen recognition constructor.
     *
     * @param active
     *            Active.
     */
    public ECLScreenReco(boolean active) {
        init();
        this.active = active;
    }

    /**
     * Screen recognition constructor.
     *
     * @param active
     *            Active.
     */
    public ECLScreenReco(boolean active, ECLRecoNotify pNotify, ECLSession eclSession) {

        init();

        this.active = active;
        registerRecoListener(pNotify, eclSession);
    }

    /**
     * Set ID.
     *
     * @param id
     *            Id.
     */
    public void setID(int id) {
        this.id = id;
    }

    /**
     * Get MacroID.
     *
     * @return ID
     */
    public int getMacroID() {
        return this.id;
    }

    /**
     * Set Macro Mode.
     *
     * @param macro_mode
     *            Macro Mode.
     */
    public void setMacroMode(boolean macro_mode) {
        this.macroMode = macro_mode;
    }

    /**
     * Register the reco listener.
     *
     * @param eclRecoNotify
     *            The listener to be registered.
     */
    public void registerRecoListener(ECLRecoNotify eclRecoNotify, ECLSession eclSession) {
        this.recoDispatcher = new EventDispatcher(this, "ECLScreenRecoEvent", eclSession);
        recoDispatcher.addListener(eclRecoNotify);
    }

    /**
     * Performs cleanup when this object is no longer needed. The call to <code>dispose()</code> allows the objects used by this object to be
     * reclaimed for use by other objects.
     */
    public void dispose() {
        if (this.debugDispatcher != null) {
            this.debugDispatcher.dispose();
        }
        if (this.recoDispatcher != null) {
            this.recoDispatcher.dispose();
        }
        debugListeners.removeAllElements();
        sdNotifies.removeAllElements();
    }

    /**
     * Constructor initializer.
     */
    private void init() {
        initDefaults();

        activeScreens = new Vector();
        screenNotify = new ECLScreenNotify(this);
        oiaNotify = new OIANotify(this);
        sdNotifies = new Vector(0);
        debugListeners = new Vector(0);
        active = true;
    }

    /**
     * Sets default values; there are none to set.
     */
    private void initDefaults() {
    }

    /**
     * Set Trace Level.
     *
     * @param T
     *            Level.
     */
    public static void setTraceLevel(Integer T) {
        traceLevel = T.intValue();
        trace = traceLevel >= 1;
    }

    /**
     * Get Trace Level.
     *
     * @return Level
     */
    public static Integer getTraceLevel() {
        return new Integer(traceLevel);
    }

    /**
     * Register a screen into the engine. This screen will be added to all active presentation spaces. The listener supplied will be called when
     * the screen is found.
     *
     * @param pDesc
     *            The screen description.
     * @param pNotify
     *            The listener class to be notified when the screen is found.
     * @see ECLScreenDesc
     * @see ECLRecoNotify
     */
    public void RegisterScreen(ECLScreenDesc pDesc, ECLRecoNotify pNotify) {

        RegisterScreen(pDesc, pNotify, true);
    }

    /**
     * Register a screen into the engine. This screen will be added to all active presentation spaces. The listener supplied will be called when
     * the screen is found.
     *
     * @param pDesc
     *            The screen description.
     * @param pNotify
     *            The listener class to be notified when the screen is found.
     * @param do1st
     *            Whether the active presentation spaces are checked right away.
     * @see ECLScreenDesc
     * @see ECLRecoNotify
     */
    public void RegisterScreen(ECLScreenDesc pDesc, ECLRecoNotify pNotify, boolean do1st) {

        SDtoNotify sdn;
        Enumeration e;
        ECLPS tempPS = null;

        synchronized (lock) {
            if (id != -1)
                ECLSession.macroTracer.macroTracerMessage(1, id, (new java.util.Date()).toString(), " ECLScreenReco.RegisterScreen",
                        "HOD_MACRO_TRACER_REGISTERING_SCREEN", new Object[] { pDesc.GetName() });

            sdn = new SDtoNotify(this, pDesc, pNotify);
            synchronized (this) { // protect sdNotifies
                sdNotifies.addElement(sdn);
            }

            // Just to make sure it is cleared
            sdn.sd.SetMatch(false);

            screenAlreadyRecoed = false;

            // Check if it matches any active screens
            if (do1st) {
                e = activeScreens.elements();
                while (e.hasMoreElements()) {
                    tempPS = (ECLPS) e.nextElement();
                    try {
                        boolean match = IsMatch(tempPS, sdn.sd, id);

                        if (!macroMode) {
                            dispatchDebugEvent(tempPS, (ECLScreenDesc) sdn.sd.clone(), match);
                        }

                        if (match && sdn.sd.active) {
                            sdn.dispatchEvent(tempPS);
                            if (id != -1)
                                ECLSession.macroTracer.macroTracerMessage(1, id, (new java.util.Date()).toString(), " ECLScreenReco.RegisterScreen",
                                        "HOD_MACRO_TRACER_RECOGNIZED_SCREEN", new Object[] { sdn.sd.GetName() });

                            screenAlreadyRecoed = true;
                        }
                    } catch (com.ibm.eNetwork.ECL.ECLErr err) {
                        if (trace) {
                            logRASObj.logException("ECLScreenReco", err);
                        }
                        throw new RuntimeException(err.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Register a list of screens into the engine. These screens will be added to all active presentation spaces. The listener supplied will be
     * called when a single screen is found.
     *
     * @param pDesc
     *            A vector of screen descriptions
     * @param pNotify
     *            The listener class to be notified when a screen is found.
     * @param do1st
     *            Whether the active presentation spaces are checked right away.
     * @see ECLScreenDesc
     * @see ECLRecoNotify
     */
    public void RegisterScreen(Vector pDesc, ECLRecoNotify pNotify, boolean do1st) {

        SDtoNotify sdn;

        synchronized (lock) {
            ECLScreenDesc pScreenDesc;
            // Build the array
            for (int i = 0; i < pDesc.size(); i++) {
                pScreenDesc = (ECLScreenDesc) pDesc.elementAt(i);

                if (id != -1)
                    ECLSession.macroTracer.macroTracerMessage(1, id, (new java.util.Date()).toString(), " ECLScreenReco.RegisterScreen",
                            "HOD_MACRO_TRACER_REGISTERING_SCREEN", new Object[] { pScreenDesc.GetName() });

                sdn = new SDtoNotify(this, pScreenDesc, pNotify);
                synchronized (this) { // protect sdNotifies
                    sdNotifies.addElement(sdn);
                }

                // Just to make sure it is cleared
                sdn.sd.SetMatch(false);
            }

            screenAlreadyRecoed = false;

            // Check if it matches any active screens
            if (do1st) {
                ECLPS tempPS;
                Enumeration e = activeScreens.elements();
                while (e.hasMoreElements()) {
                    tempPS = (ECLPS) e.nextElement();
                    try {
                        for (int i = 0; i < sdNotifies.size(); i++) {
                            sdn = (SDtoNotify) sdNotifies.elementAt(i);
                            boolean match = IsMatch(tempPS, sdn.sd, id);

                            if (!macroMode) {
                                dispatchDebugEvent(tempPS, (ECLScreenDesc) sdn.sd.clone(), match);
                            }

                            if (match && sdn.sd.active) {
                                if (id != -1)
                                    ECLSession.macroTracer.macroTracerMessage(1, id, (new java.util.Date()).toString(),
                                            " ECLScreenReco.RegisterScreen", "HOD_MACRO_TRACER_RECOGNIZED_SCREEN",
                                            new Object[] { sdn.sd.GetName() });

                                sdn.dispatchEvent(tempPS);
                                screenAlreadyRecoed = true;
                                break;
                            }
                        }
                    } catch (com.ibm.eNetwork.ECL.ECLErr err) {
                        if (trace) {
                            logRASObj.logException("ECLScreenReco", err);
                        }
                        throw new RuntimeException(err.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Unregister a screen from the engine. The listener supplied will no longer be called when the screen is found.
     *
     * @param pDesc
     *            The screen description.
     * @param pNotify
     *            The listener class that was to be notified when the screen is found.
     * @see ECLScreenDesc
     * @see ECLRecoNotify
     */
    public void UnregisterScreen(ECLScreenDesc pDesc, ECLRecoNotify pNotify) {

        synchronized (lock) {
            SDtoNotify sdn;

            synchronized (this) {
                for (int i = sdNotifies.size() - 1; i >= 0; i--) {
                    sdn = (SDtoNotify) sdNotifies.elementAt(i);

                    if (sdn.sd == pDesc && sdn.rn == pNotify) {
                        sdNotifies.removeElementAt(i);
                        if (!macroMode)
                            sdn.stop();
                    }
                }
            }
        }
    }

    /**
     * Add a Presentation space to the reco engine. This method uses the default settings to register the listeners.
     *
     * @param w
     *            The presentation space.
     */
    public void AddPS(ECLPS w) {
        AddPS(w, 2);
    }

    /**
     * Adds an ECLPS object, registering for the given PS event mode.
     *
     * @param w
     *            The presentation space.
     * @param mode
     *            The PS event mode.
     */
    public void AddPS(ECLPS w, int mode) {
        activeScreens.addElement(w);

        try {
            screenNotify.setID(this.id);
            w.RegisterPSEvent(screenNotify, mode);
        } catch (Exception e) {
            if (trace) {
                logRASObj.logException("ECLScreenReco", e);
            }
            throw new RuntimeException(e.getMessage());
        }
        oiaNotify.setID(this.id);
        w.GetParent().GetOIA().RegisterOIAEvent(oiaNotify);
    }

    /**
     * Removes an ECLPS object.
     *
     * @param w
     *            The presentation space.
     */
    public void RemovePS(ECLPS w) {
        RemovePS(w, 2);
    }

    /**
     * Removes an ECLPS object, unregistering the given PS event mode.
     *
     * @param w
     *            The presentation space.
     * @param mode
     *            The PS event mode.
     */
    public void RemovePS(ECLPS w, int mode) {
        activeScreens.removeElement(w);

        w.UnregisterPSEvent(screenNotify, mode);
        w.GetParent().GetOIA().UnregisterOIAEvent(oiaNotify);
    }

    /**
     * Set the debug listener for reco events.
     */
    public void AddECLRecoDebugListener(ECLRecoDebugListener listener) {

        synchronized (this) {
            if (debugDispatcher == null) {
                debugListeners.addElement(listener);
            } else {
                debugDispatcher.addListener(listener);
            }
        }
    }

    /**
     * Remove the debug listener for reco events.
     */
    public void RemoveECLRecoDebugListener(ECLRecoDebugListener listener) {

        synchronized (this) {
            if (debugDispatcher == null) {
                debugListeners.removeElement(listener);
            } else {
                debugDispatcher.removeListener(listener);
            }
        }
    }

    /**
     * Set the active state of the engine.
     *
     * @param activeState
     *            Active.
     */
    public void SetActive(boolean activeState) {
        active = activeState;
    }

    /**
     * Return the state of the engine.
     *
     * @return Active.
     */
    public boolean IsActive() {
        return active;
    }

    /**
     * Start the thread to check all screens one time.
     */
    public void DoReco() {

        if (active) {
            new StaticRecoThread(this, this).start();
        }
    }

    /**
     * Unregister all screens into the engine.
     */
    public void UnregisterAllScreens() {

        synchronized (lock) {
            screenAlreadyRecoed = true;
            SDtoNotify sdn;

            synchronized (this) {
                for (int i = sdNotifies.size() - 1; i >= 0; i--) {
                    sdn = (SDtoNotify) sdNotifies.elementAt(i);
                    if (!macroMode)
                        sdn.stop();
                    sdNotifies.removeElementAt(i);
                }
            }
        }
    }

    /**
     * Check if the screen descriptor matches the PS.
     *
     * @param pPS
     *            The PS to be checked against.
     * @param pDesc
     *            The screen descriptor.
     * @retval true If there is a match.
     * @retval false If there is no match.
     */
    public static boolean IsMatch(ECLPS pPS, ECLScreenDesc pDesc) throws ECLErr {
        return IsMatch(pPS, pDesc, -1);
    }

    public static boolean IsMatch(ECLPS pPS, ECLScreenDesc pDesc, int id) throws ECLErr {
        if (pDesc.useLogic()) {
            Clause treeRoot = pDesc.getClause();
            ScreenEvaluator scrEvaluator = new ScreenEvaluator(trace, logRASObj);

            scrEvaluator.setID(id);
            boolean retVal = treeRoot.evaluate(scrEvaluator, new Object[] { pPS, pDesc });
            pDesc.SetMatch(retVal);

            return retVal;
        }

        Vector nonOptionalVec;
        Vector optionalVec;
        Vector descVec;
        int descVecSize;
        boolean ret = false;
        ECLScreenDesc tempSD;

        nonOptionalVec = new Vector(0);

        // Get the descriptors out of the descriptor
        descVec = pDesc.GetDescriptors();
        descVecSize = descVec.size();
        tempSD = new ECLScreenDesc();
        tempSD.SetName(pDesc.GetName());

        if (pDesc.useVarUpdates) {
            ECLScreenDescriptor tempDesc;

            /*
             * Get the variable update descriptors out of the descriptor. Update all of the variables
             */
            for (int i = 0; i < descVecSize; i++) {
                tempDesc = (ECLScreenDescriptor) descVec.elementAt(i);
                if (tempDesc instanceof ECLSDVarUpdate) {
                    ((ECLSDVarUpdate) tempDesc).Update(pPS);
                }
            }

            // Free the memory now
            nonOptionalVec.removeAllElements();
            nonOptionalVec.trimToSize();
        }

        /*
         * Get all descriptors where their optional field is false. Not optional means that the field has to match.
         */
        for (int i = 0; i < descVecSize; i++) {
            ECLScreenDescriptor tempDesc = (ECLScreenDescriptor) descVec.elementAt(i);
            if (!tempDesc.IsOptional()) {
                nonOptionalVec.addElement(tempDesc);
            }
        }

        /*
         * Only try the non optionals if there are descriptors that need to match
         */
        if (nonOptionalVec.size() != 0) {
            tempSD.SetDescriptors(nonOptionalVec);

            // Check if the screen matches the non optional descriptors
            if (nonOptionalIsMatch(pPS, tempSD)) {
                pDesc.SetMatch(true);
                ret = true;
                if (id != -1)
                    ECLSession.macroTracer.macroTracerMessage(1, id, (new java.util.Date()).toString(), " ECLScreenReco.IsMatch",
                            "HOD_MACRO_TRACER_SCREEN_MATCHED", new Object[] {});
                return ret;
            }
        }

        // Free the memory now
        nonOptionalVec.removeAllElements();
        nonOptionalVec.trimToSize();

        /*
         * Get all descriptors where their optional field is true.
         */
        for (int i = 0; i < descVecSize; i++) {
            ECLScreenDescriptor tempDesc = (ECLScreenDescriptor) descVec.elementAt(i);
            if (tempDesc.IsOptional()) {
                nonOptionalVec.addElement(tempDesc);
            }
        }

        /*
         * No optional descriptors
         */
        if (nonOptionalVec.size() == 0) {
            if (id != -1)
                ECLSession.macroTracer.macroTracerMessage(2, id, (new java.util.Date()).toString(), " ECLScreenReco.IsMatch", " Screen: "
                        + pDesc.GetName() + "  Not Matched");
            return ret;
        }

        tempSD.dispose();

        optionalVec = nonOptionalVec;

        tempSD = new ECLScreenDesc();
        tempSD.SetDescriptors(optionalVec);

        // Check if the screen matches the optional descriptors
        if (optionalIsMatch(pPS, tempSD)) {
            pDesc.SetMatch(true);
            ret = true;
            if (id != -1)
                ECLSession.macroTracer.macroTracerMessage(1, id, (new java.util.Date()).toString(), " ECLScreenReco.IsMatch",
                        "HOD_MACRO_TRACER_SCREEN_MATCHED", new Object[] {});
            return ret;
        }
        if (id != -1)
            ECLSession.macroTracer.macroTracerMessage(2, id, (new java.util.Date()).toString(), " ECLScreenReco.IsMatch", " Screen: "
                    + pDesc.GetName() + " Not Matched");
        return ret;
    }

    /**
     * Check if the screen descriptor matches the PS.
     *
     * @param pPS
     *            The PS to be checked against.
     * @param pDesc
     *            The screen descriptor to look for that all descriptors must match
     * @retval true If there is a match.
     * @retval false If there is no match.
     */
    protected static boolean nonOptionalIsMatch(ECLPS pPS, ECLScreenDesc pDesc) throws ECLErr {

        Vector vec;

        synchronized (pPS) {
            // Just to make sure it is been cleared
            pDesc.SetMatch(false);

            int pSizeRows = pPS.GetSizeRows();
            int pSizeCols = pPS.GetSizeCols();

            // Cursor position
            if (pDesc.useCursor) {

                vec = pDesc.GetSDCursors();

                ECLSDCursor sdc;
                boolean bTemp;
                for (int i = 0; i < vec.size(); i++) {
                    sdc = (ECLSDCursor) vec.elementAt(i);

                    bTemp = true;
                    if (sdc.GetRow() != pPS.GetCursorRow() || sdc.GetCol() != pPS.GetCursorCol()) {
                        bTemp = bTemp & false;
                    }

                    if (!bTemp || sdc.IsInvertMatch()) {
                        if (bTemp || !sdc.IsInvertMatch()) {
                            sdc.SetMatch(false);
                            return false;
                        } else {
                            sdc.SetMatch(true);
                            continue;
                        }
                    }

                    sdc.SetMatch(true);
                }
            }

            // Number of fields
            if (pDesc.useNumFields) {
                vec = pDesc.GetSDFieldsVec();
                ECLSDFields sdf;
                boolean bTemp;
                ECLFieldList list = pPS.GetFieldList(319);
                list.Refresh(319);

                for (int i = 0; i < vec.size(); i++) {
                    sdf = (ECLSDFields) vec.elementAt(i);

                    bTemp = true;
                    if (sdf.GetNum() != list.GetFieldCount()) {
                        bTemp = bTemp & false;
                    }

                    if (!bTemp || sdf.IsInvertMatch()) {
                        if (bTemp || !sdf.IsInvertMatch()) {
                            sdf.SetMatch(false);
                            return false;
                        } else {
                            sdf.SetMatch(true);
                            continue;
                        }
                    }

                    sdf.SetMatch(true);
                }
            }

            // Number of input fields
            if (pDesc.useNumInputFields) {
                vec = pDesc.GetSDInputFieldsVec();
                ECLSDInputFields sdf;
                boolean bTemp;
                ECLFieldList list = pPS.GetFieldList(16);
                list.Refresh(319);
                int selectedFieldCount = 0;

                ECLField tempField = list.GetFirstField(0);
                for (int i = 0; i < list.GetFieldCount() && tempField != null; tempField = list.GetNextField(tempField, 0), i++) {
                    if (!tempField.IsProtected())
                        selectedFieldCount++;
                }

                for (int i = 0; i < vec.size(); i++) {
                    sdf = (ECLSDInputFields) vec.elementAt(i);

                    bTemp = true;
                    if (sdf.GetNum() != selectedFieldCount) {
                        bTemp = bTemp & false;
                    }

                    if (!bTemp || sdf.IsInvertMatch()) {
                        if (bTemp || !sdf.IsInvertMatch()) {
                            sdf.SetMatch(false);
                            return false;
                        } else {
                            sdf.SetMatch(true);
                            continue;
                        }
                    }

                    sdf.SetMatch(true);
                }
            }

            // Text strings
            if (pDesc.useText) {
                int compare;
                ECLSDString sdS;
                int psSize = pPS.GetSize() + 1;

                vec = pDesc.GetSDStrings();
                for (int i = 0; i < vec.size(); i++) {
                    sdS = (ECLSDString) vec.elementAt(i);
                    sdS.SetMatch(true);

                    compare = sdS.GetStringType();

                    if (compare != 1) {
                        boolean bIsMatch;

                        bIsMatch = compareTextInRect(pPS, sdS.GetString(), sdS.GetSRow(), sdS.GetSCol(), sdS.GetERow(), sdS.GetECol(), pSizeRows,
                                pSizeCols, sdS.IsCaseSense(), sdS.IsWrap());

                        if ((!bIsMatch || sdS.IsInvertMatch()) && (bIsMatch || !sdS.IsInvertMatch())) {
                            sdS.SetMatch(false);
                            return false;
                        }
                    } else // compare at a position
                    {
                        boolean bIsMatch;

                        bIsMatch = compareTextAt(pPS, sdS.GetString(), sdS.GetSRow(), sdS.GetSCol(), pSizeRows, pSizeCols, sdS.IsCaseSense());

                        if ((!bIsMatch || sdS.IsInvertMatch()) && (bIsMatch || !sdS.IsInvertMatch())) {
                            sdS.SetMatch(false);
                            return false;
                        }

                    }
                }
            }

            // Text blocks
            if (pDesc.useBlockText) {
                int blockType;
                ECLSDBlock sdB;
                int psSize = pPS.GetSize() + 1;

                vec = pDesc.GetSDBlock();
                for (int i = 0; i < vec.size(); i++) {
                    sdB = (ECLSDBlock) vec.elementAt(i);
                    sdB.SetMatch(true);

                    blockType = sdB.GetBlockType();

                    if (blockType == 1) {
                        boolean bIsMatch = true;

                        // Every line of the block must be at the start column of consecutive rows
                        for (int j = 0; bIsMatch && j < sdB.GetStrings().length; j++) {
                            bIsMatch = compareTextAt(pPS, sdB.GetStrings()[j], sdB.GetSRow() + j, sdB.GetSCol(), pSizeRows, pSizeCols,
                                    sdB.IsCaseSense());
                        }

                        if ((!bIsMatch || sdB.IsInvertMatch()) && (bIsMatch || !sdB.IsInvertMatch())) {
                            sdB.SetMatch(false);
                            return false;
                        }
                    } else {
                        boolean bIsMatch;

                        bIsMatch = compareBlockInRect(pPS, sdB.GetStrings(), sdB.GetSRow(), sdB.GetSCol(), sdB.GetERow(), sdB.GetECol(), pSizeRows,
                                pSizeCols, sdB.IsCaseSense());

                        if ((!bIsMatch || sdB.IsInvertMatch()) && (bIsMatch || !sdB.IsInvertMatch())) {
                            sdB.SetMatch(false);
                            return false;
                        }
                    }
                }
            }

            // Attributes
            if (pDesc.useAttrib) {
                char attrib, attribs[] = new char[1];
                int compare;
                ECLSDAttrib sdA;

                vec = pDesc.GetSDAttribs();
                for (int i = 0; i < vec.size(); i++) {
                    sdA = (ECLSDAttrib) vec.elementAt(i);

                    if (outOfBounds(pSizeRows, pSizeCols, sdA.GetRow(), sdA.GetCol())) {
                        sdA.SetMatch(false);
                        return false;
                    }

                    pPS.GetScreen(attribs, 1, sdA.GetRow(), sdA.GetCol(), 1, sdA.GetPlane());
                    attrib = attribs[0];

                    compare = 1;
                    if (attrib != sdA.GetAttrib())
                        compare = compare & 0;

                    if (compare == 0 || sdA.IsInvertMatch()) {
                        if (compare == 1 || !sdA.IsInvertMatch()) {
                            sdA.SetMatch(false);
                            return false;
                        } else {
                            sdA.SetMatch(true);
                            continue;
                        }
                    }
                    sdA.SetMatch(true);
                }
            }
        }

        // Custom recognition
        if (pDesc.useCustom) {
            ECLSDCustom customDesc;
            boolean ret;
            ECLCustomRecoListener customlistener;

            vec = pDesc.GetSDCustom();

            for (int i = 0; i < vec.size(); i++) {
                customDesc = (ECLSDCustom) vec.elementAt(i);

                ECLCustomRecoEvent new_var = new ECLCustomRecoEvent(customDesc.GetID(), pPS, pDesc);
                ECLCustomRecoEvent customEvent = new_var;

                customlistener = customDesc.GetListener();
                ret = true;

                // The listener may not be set
                if (customlistener != null) {
                    ret = customlistener.DoReco(customEvent);
                }

                if (!ret || customDesc.IsInvertMatch()) {
                    if (ret || !customDesc.IsInvertMatch()) {
                        customDesc.SetMatch(false);
                        return false;
                    } else {
                        customDesc.SetMatch(true);
                        continue;
                    }
                }

                customDesc.SetMatch(true);
            }
        }

        // Conditions
        if (pDesc.useCondition) {
            boolean change;
            ECLSDCondition c;

            vec = pDesc.GetSDConditions();
            for (int i = 0; i < vec.size(); i++) {
                c = (ECLSDCondition) vec.elementAt(i);

                boolean ret;
                ret = c.Evaluate();

                change = true;
                if (!ret)
                    change = change & false;

                if (!change || c.IsInvertMatch()) {
                    if (change || !c.IsInvertMatch()) {
                        c.SetMatch(false);
                        return false;
                    } else {
                        c.SetMatch(true);
                        continue;
                    }
                }
                c.SetMatch(true);
            }
        }

        // OIA state
        ECLSDOIA oia = pDesc.GetSDOIA();
        if (oia != null) {
            oia.SetMatch(true);
            if (oia.GetOIAType() != 0) {
                ECLOIA pOIA;
                int stateWanted;
                int stateGot;

                pOIA = pPS.GetParent().GetOIA();

                stateGot = pOIA.InputInhibited();
                stateWanted = 0; // not inhibited

                if (stateGot != stateWanted && !oia.IsInvertMatch()) {
                    oia.SetMatch(false);
                    return false;
                } else if (stateGot == stateWanted && oia.IsInvertMatch()) {
                    oia.SetMatch(false);
                    return false;
                }
            }
        }

        pDesc.SetMatch(true);

        return true;
    }

    /**
     * Check if the screen descriptor matches the PS.
     *
     * @param pPS
     *            The PS to be checked against.
     * @param pDesc
     *            The screen descriptor to look for of which any descriptor may match
     * @retval true If there is a match.
     * @retval false If there is no match.
     */
    protected static boolean optionalIsMatch(ECLPS pPS, ECLScreenDesc pDesc) throws ECLErr {

        Vector vec;

        synchronized (pPS) {
            // Stays set when an optional descriptor matches
            pDesc.SetMatch(true);

            int pSizeRows = pPS.GetSizeRows();
            int pSizeCols = pPS.GetSizeCols();

            // Cursor position
            if (pDesc.useCursor) {
                vec = pDesc.GetSDCursors();
                ECLSDCursor sdc;
                boolean bTemp;

                for (int i = 0; i < vec.size(); i++) {
                    sdc = (ECLSDCursor) vec.elementAt(i);

                    sdc.SetMatch(true);

                    bTemp = true;
                    if (sdc.GetRow() != pPS.GetCursorRow() || sdc.GetCol() != pPS.GetCursorCol()) {
                        bTemp = bTemp & false;
                    }

                    if (bTemp && !sdc.IsInvertMatch() || !bTemp && sdc.IsInvertMatch()) {
                        return true;
                    }
                    sdc.SetMatch(false);
                }
            }

            // Number of fields
            if (pDesc.useNumFields) {
                ECLSDFields sdf;
                boolean bTemp;
                ECLFieldList list = pPS.GetFieldList(319);
                list.Refresh(319);

                vec = pDesc.GetSDFieldsVec();
                for (int i = 0; i < vec.size(); i++) {
                    sdf = (ECLSDFields) vec.elementAt(i);

                    sdf.SetMatch(true);

                    bTemp = true;
                    if (sdf.GetNum() != list.GetFieldCount()) {
                        bTemp = bTemp & false;
                    }

                    if (bTemp && !sdf.IsInvertMatch() || !bTemp && sdf.IsInvertMatch()) {
                        return true;
                    }
                    sdf.SetMatch(false);
                }
            }

            // Number of input fields
            if (pDesc.useNumInputFields) {
                ECLSDInputFields sdf;
                boolean bTemp;
                ECLFieldList list = pPS.GetFieldList(16);
                list.Refresh(319);
                int selectedFieldCount = 0;

                ECLField tempField = list.GetFirstField(0);
                for (int i = 0; i < list.GetFieldCount() && tempField != null; tempField = list.GetNextField(tempField, 0), i++) {
                    if (!tempField.IsProtected())
                        selectedFieldCount++;
                }

                vec = pDesc.GetSDInputFieldsVec();
                for (int i = 0; i < vec.size(); i++) {
                    sdf = (ECLSDInputFields) vec.elementAt(i);

                    sdf.SetMatch(true);

                    bTemp = true;
                    if (sdf.GetNum() != selectedFieldCount) {
                        bTemp = bTemp & false;
                    }

                    if (bTemp && !sdf.IsInvertMatch() || !bTemp && sdf.IsInvertMatch()) {
                        return true;
                    }
                    sdf.SetMatch(false);
                }
            }

            // Text strings
            if (pDesc.useText) {
                int compare;
                ECLSDString sdS;
                int psSize = pPS.GetSize() + 1;

                vec = pDesc.GetSDStrings();
                for (int i = 0; i < vec.size(); i++) {
                    sdS = (ECLSDString) vec.elementAt(i);

                    sdS.SetMatch(true);

                    compare = sdS.GetStringType();

                    if (compare != 1) {
                        boolean bIsMatch;

                        bIsMatch = compareTextInRect(pPS, sdS.GetString(), sdS.GetSRow(), sdS.GetSCol(), sdS.GetERow(), sdS.GetECol(), pSizeRows,
                                pSizeCols, sdS.IsCaseSense(), sdS.IsWrap());

                        if (bIsMatch && !sdS.IsInvertMatch() || !bIsMatch && sdS.IsInvertMatch()) {
                            return true;
                        }
                        sdS.SetMatch(false);
                    } else // compare at a position
                    {
                        boolean bIsMatch;

                        bIsMatch = compareTextAt(pPS, sdS.GetString(), sdS.GetSRow(), sdS.GetSCol(), pSizeRows, pSizeCols, sdS.IsCaseSense());

                        if (bIsMatch && !sdS.IsInvertMatch() || !bIsMatch && sdS.IsInvertMatch()) {
                            return true;

                        }
                        sdS.SetMatch(false);
                    }
                }
            }

            // Text blocks
            if (pDesc.useBlockText) {
                int blockType;
                ECLSDBlock sdB;
                int psSize = pPS.GetSize() + 1;

                vec = pDesc.GetSDBlock();
                for (int i = 0; i < vec.size(); i++) {
                    sdB = (ECLSDBlock) vec.elementAt(i);
                    sdB.SetMatch(true);

                    blockType = sdB.GetBlockType();

                    if (blockType == 1) {
                        boolean bIsMatch = true;

                        // Every line of the block must be at the start column of consecutive rows
                        for (int j = 0; bIsMatch && j < sdB.GetStrings().length; j++) {
                            bIsMatch = compareTextAt(pPS, sdB.GetStrings()[j], sdB.GetSRow() + j, sdB.GetSCol(), pSizeRows, pSizeCols,
                                    sdB.IsCaseSense());
                        }

                        if (bIsMatch && !sdB.IsInvertMatch() || !bIsMatch && sdB.IsInvertMatch()) {
                            return true;
                        }
                        sdB.SetMatch(false);
                    } else {
                        boolean bIsMatch;

                        bIsMatch = compareBlockInRect(pPS, sdB.GetStrings(), sdB.GetSRow(), sdB.GetSCol(), sdB.GetERow(), sdB.GetECol(), pSizeRows,
                                pSizeCols, sdB.IsCaseSense());

                        if (bIsMatch && !sdB.IsInvertMatch() || !bIsMatch && sdB.IsInvertMatch()) {
                            return true;
                        }
                        sdB.SetMatch(false);
                    }
                }
            }

            // Attributes
            if (pDesc.useAttrib) {
                char attrib, attribs[] = new char[1];
                int compare;
                ECLSDAttrib sdA;

                vec = pDesc.GetSDAttribs();
                for (int i = 0; i < vec.size(); i++) {
                    sdA = (ECLSDAttrib) vec.elementAt(i);
                    sdA.SetMatch(true);

                    if (outOfBounds(pSizeRows, pSizeCols, sdA.GetRow(), sdA.GetCol())) {
                        sdA.SetMatch(false);
                        continue;
                    }

                    pPS.GetScreen(attribs, 1, sdA.GetRow(), sdA.GetCol(), 1, sdA.GetPlane());
                    attrib = attribs[0];

                    compare = 1;
                    if (attrib != sdA.GetAttrib())
                        compare = compare & 0;

                    if (compare == 1 && !sdA.IsInvertMatch() || compare == 0 && sdA.IsInvertMatch()) {
                        return true;
                    }
                    sdA.SetMatch(false);
                }
            }
        }

        // Custom recognition
        if (pDesc.useCustom) {
            ECLSDCustom customDesc;
            boolean ret;
            ECLCustomRecoListener customlistener;
            ECLCustomRecoEvent customEvent;

            vec = pDesc.GetSDCustom();
            for (int i = 0; i < vec.size(); i++) {
                customDesc = (ECLSDCustom) vec.elementAt(i);

                ECLCustomRecoEvent new_var = new ECLCustomRecoEvent(customDesc.GetID(), pPS, pDesc);
                customEvent = new_var;
                customDesc.SetMatch(true);

                customlistener = customDesc.GetListener();
                ret = false;

                // The listener may not be set
                if (customlistener != null) {
                    ret = customlistener.DoReco(customEvent);
                }

                if (ret && !customDesc.IsInvertMatch() || !ret && customDesc.IsInvertMatch()) {
                    return true;
                }
                customDesc.SetMatch(false);
            }
        }

        // Conditions
        if (pDesc.useCondition) {
            ECLSDCondition c;
            int change;
            boolean ret;

            vec = pDesc.GetSDConditions();
            for (int i = 0; i < vec.size(); i++) {
                c = (ECLSDCondition) vec.elementAt(i);

                c.SetMatch(true);

                change = 1;

                ret = c.Evaluate();
                if (!ret)
                    change = change & 0;

                if (change == 1 && !c.IsInvertMatch() || change == 0 && c.IsInvertMatch()) {
                    return true;
                }

                c.SetMatch(false);
            }
        }

        // OIA state
        ECLScreenDescriptor currentDescriptor = pDesc.GetSDOIA();
        if (currentDescriptor != null) {
            currentDescriptor.SetMatch(true);
            ECLOIA pOIA;
            int stateWanted;
            int stateGot;

            pOIA = pPS.GetParent().GetOIA();

            stateGot = pOIA.InputInhibited();
            stateWanted = 0; // not inhibited

            if (stateGot == stateWanted && !currentDescriptor.IsInvertMatch()) {
                return true;
            }

            if (stateGot != stateWanted && currentDescriptor.IsInvertMatch()) {
                return true;
            }

            currentDescriptor.SetMatch(false);
        }

        pDesc.SetMatch(false);
        return false;
    }

    /**
     * Compare text with a PS at a position.
     *
     * @param eclps
     *            The PS to look in.
     * @param text
     *            The text to look for.
     * @param row
     *            The row to check
     * @param col
     *            The col to check
     * @param caseSensitive
     *            Whether the comparison should be case sensitive
     * @retval true The text was found.
     * @retval false The text was not found.
     */
    protected static boolean compareTextAt(ECLPS eclps, String text, int row, int col, boolean caseSensitive) {
        int rowSize = 0;

        return compareTextAt(eclps, text, row, col, eclps.GetSizeRows(), eclps.GetSizeCols(), caseSensitive);
    }

    protected static boolean compareTextAt(ECLPS eclps, String text, int row, int col, int rowSize, int colSize, boolean caseSensitive) {
        char estring[];
        int startPos;
        int i;
        String pTempString;
        boolean ret = false;

        // Translate negative row or col
        if (row < 0) {
            row = rowSize + row + 1;
        }
        if (col < 0) {
            col = colSize + col + 1;
        }

        // Check it is on the screen
        if (outOfBounds(rowSize, colSize, row, col))
            return false;

        int size = text.length();

        if (eclps.GetPSBIDIServices() != null) // BIDI
        {
            size = shapeBIDIString(eclps, text).length();
        }

        // Find the starting position
        startPos = (row - 1) * colSize + col;

        // now ready for searching
        int sSize = size;
        if (eclps.DBCSsession) {
            for (i = 0; i < size; i++)
                if (CodePage.IsDBCSChar(text.charAt(i)))
                    sSize++;
        }
        estring = new char[sSize + 1];
        try {
            eclps.GetString(estring, sSize + 1, startPos, sSize);
        } catch (ECLErr err) {
            return false;
        }

        pTempString = (new String(estring, 0, size));

        if ((caseSensitive == false) && (eclps.GetPSBIDIServices() == null) && (eclps.GetPSVTBIDIServices() == null)) {
            pTempString = pTempString.toLowerCase();
            text = text.toLowerCase();
        }

        if (eclps.GetPSBIDIServices() != null) {
            text = shapeBIDIString(eclps, text);
            if (eclps.getCodePage().IsArabic()) {
                pTempString = shapePSString(eclps, pTempString);
            }
        }
        if (eclps.GetPSVTBIDIServices() != null) {
            HODbidiOrder handler = null;
            handler = new HODbidiOrder();
            if (eclps.getCodePage().IsArabic()) {
                char screenChar[] = pTempString.toCharArray();
                handler.ConvertFEto06(screenChar);
                pTempString = new String(screenChar);
            } else {
                if (eclps.GetPSVTBIDIServices().GetTextTypeDisp() == "VISUAL_DISP") {
                    text = shapeVTBIDIString(eclps, text);
                }
            }
        }
        if (eclps.DBCSsession) {
            pTempString = replaceSpecialSpaces(pTempString);
            text = replaceSpecialSpaces(text);
        }
        if (pTempString.equals(text)) {
            ret = true;
        }

        return ret;
    }

    /**
     * Compare text in within the rect.
     *
     * @param eclps
     *            The PS to be checked against.
     * @param text
     *            The text to look for.
     * @param szRow
     *            Row of where to start looking
     * @param szCol
     *            Column of where to start looking
     * @param eRow
     *            Row of where to stop looking
     * @param eCol
     *            Column of where to stop looking
     * @param caseSensitive
     *            Whether the comparison should be case sensitive
     * @retval true The text was found.
     * @retval false The text was not found.
     */
    protected static boolean compareTextInRect(ECLPS eclps, String text, int szRow, int szCol, int eRow, int eCol, boolean caseSensitive) {
        int rowSize = 0;

        return compareTextInRect(eclps, text, szRow, szCol, eRow, eCol, eclps.GetSizeRows(), eclps.GetSizeCols(), caseSensitive);
    }

    protected static boolean compareTextInRect(ECLPS eclps, String text, int szRow, int szCol, int eRow, int eCol, int rowSize, int colSize,
            boolean caseSensitive) {
        return compareTextInRect(eclps, text, szRow, szCol, eRow, eCol, rowSize, colSize, caseSensitive, false);
    }

    protected static boolean compareTextInRect(ECLPS eclps, String text, int szRow, int szCol, int eRow, int eCol, int rowSize, int colSize,
            boolean caseSensitive, boolean fWrap) {
        int xSize = 0, ySize = 0;
        char estring[];
        String wholeMatchString = "";
        int i, wLengths, posAt;
        String textAt = "";
        boolean ret = false;

        // Force the negative to other value
        if (szRow < 0) {
            szRow += rowSize;
        }
        if (szCol < 0) {
            szCol += colSize;
        }

        // Translate negative row or col
        if (eRow < 0) {
            eRow = rowSize + eRow + 1;
        }
        if (eCol < 0) {
            eCol = colSize + eCol + 1;
        }

        // Checks it is on the screen
        if (outOfBounds(rowSize, colSize, szRow, szCol))
            return false;
        if (outOfBounds(rowSize, colSize, eRow, eCol))
            return false;

        // OK now let's work it out
        // first workout all the positions and sizes
        xSize = eRow - szRow + 1;
        ySize = eCol - szCol + 1;

        // Generate lower case if caseSensitivity is off
        if ((caseSensitive == false) && (eclps.GetPSBIDIServices() == null) && (eclps.GetPSVTBIDIServices() == null))
            text = text.toLowerCase();

        if (eclps.DBCSsession)
            text = replaceSpecialSpaces(text);

        if (eclps.GetPSBIDIServices() != null) {
            text = shapeBIDIString(eclps, text);
        }
        if (eclps.GetPSVTBIDIServices() != null) {
            HODbidiOrder cv = new HODbidiOrder();
            if (eclps.getCodePage().IsArabic() != true) {
                if (eclps.GetPSVTBIDIServices().GetTextTypeDisp() == "VISUAL_DISP") {
                    text = shapeVTBIDIString(eclps, text);
                }
            }
        }
        // now ready for searching
        posAt = (szRow - 1) * colSize + szCol;

        estring = new char[ySize + 1];

        for (i = 0; i < xSize; i++) {
            try {
                eclps.GetString(estring, ySize + 1, posAt, ySize);
            } catch (ECLErr err) {
                break;
            }

            posAt += colSize;
            wLengths = ySize;
            if (eclps.DBCSsession) {
                for (int y = 0; y < estring.length; y++) {
                    if (CodePage.IsDBCSChar(estring[y]))
                        wLengths--;
                }
            }
            textAt = new String(estring, 0, wLengths);

            if ((caseSensitive == false) && (eclps.GetPSBIDIServices() == null) && (eclps.GetPSVTBIDIServices() == null))
                textAt = textAt.toLowerCase();

            if (eclps.DBCSsession)
                textAt = replaceSpecialSpaces(textAt);
            if (eclps.GetPSBIDIServices() != null && eclps.getCodePage().IsArabic()) {
                textAt = shapePSString(eclps, textAt);
            }
            if (eclps.GetPSVTBIDIServices() != null) {
                HODbidiOrder handler = null;
                handler = new HODbidiOrder();
                if (eclps.getCodePage().IsArabic() == true) {
                    char screenChar[] = textAt.toCharArray();
                    handler.ConvertFEto06(screenChar);
                    textAt = new String(screenChar);
                }
            }

            if (fWrap == true) {
                wholeMatchString += textAt;
            } else {
                if (textAt.indexOf(text) != -1) {
                    ret = true;
                    break;
                }
            }
        }
        if (fWrap == true) {
            if (wholeMatchString.indexOf(text) != -1) {
                ret = true;
            }
        }
        return ret;
    }

    // DBCS uses shift codes in/out to denote that data starting at the position following SO must be treated as ASCII chars, and following SI as
    // DBCS
    // chars...
    // The shift codes are special space chars in the ECLPS.GetString()
    // So double length of double-byte chars to insert special space char
    private static String doubleDbcsChars(String s) {
        StringBuffer db_chars = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            if (CodePage.IsDBCSChar(s.charAt(i))) {
                if (s.charAt(i) == '\u3000') // IDEOGRAPHIC_SPACE unicode
                {
                    db_chars.append(' ');
                    db_chars.append(' ');
                } else {
                    db_chars.append(s.charAt(i));
                    db_chars.append(s.charAt(i));
                }
            } else
                db_chars.append(s.charAt(i));
        }
        return new String(db_chars);
    }

    private static String[] getBlockStrings(ECLPS eclps, int szRow, int szCol, int eRow, int eCol, int colSize, int rowSize) {
        String s;
        int xSize, ySize;
        String[] blockStrings;

        s = new String(eclps.getString());
        xSize = eRow - szRow + 1;
        ySize = eCol - szCol + 1;
        blockStrings = new String[xSize];
        for (int k = 0; k < xSize; k++) {
            blockStrings[k] = s.substring((szRow + k - 1) * colSize + szCol - 1, (szRow + k - 1) * colSize + ySize + szCol - 1);

        }
        return (blockStrings);
    }

    protected static boolean compareBlockInRect(ECLPS eclps, String[] text, int szRow, int szCol, int eRow, int eCol, boolean caseSensitive) {
        int rowSize = 0;

        return compareBlockInRect(eclps, text, szRow, szCol, eRow, eCol, eclps.GetSizeRows(), eclps.GetSizeCols(), caseSensitive);
    }

    protected static boolean compareBlockInRect(ECLPS eclps, String[] text, int szRow, int szCol, int eRow, int eCol, int rowSize, int colSize,
            boolean caseSensitive) {
        boolean ret = false;
        int xSize = 0, ySize = 0;

        // Force the negative to other value
        if (szRow < 0) {
            szRow += rowSize;
        }
        if (szCol < 0) {
            szCol += colSize;
        }

        // Translate negative row or col
        if (eRow < 0) {
            eRow = rowSize + eRow + 1;
        }
        if (eCol < 0) {
            eCol = colSize + eCol + 1;
        }

        // Checks it is on the screen
        if (outOfBounds(rowSize, colSize, szRow, szCol))
            return false;
        if (outOfBounds(rowSize, colSize, eRow, eCol))
            return false;

        // OK now let's work it out
        // first workout all the positions and sizes
        xSize = eRow - szRow + 1;
        ySize = eCol - szCol + 1;

        if ((caseSensitive == false) && (eclps.GetPSBIDIServices() == null) && (eclps.GetPSVTBIDIServices() == null)) {
            for (int k = 0; k < text.length; k++)
                text[k] = text[k].toLowerCase();
        }

        if (eclps.DBCSsession) {
            for (int k = 0; k < text.length; k++)
                text[k] = stripShiftCodes(text[k]);
        }

        // Get the rows of screen text to search
        String[] blockStrings;
        blockStrings = getBlockStrings(eclps, szRow, szCol, eRow, eCol, colSize, rowSize);

        if ((caseSensitive == false) && (eclps.GetPSBIDIServices() == null) && (eclps.GetPSVTBIDIServices() == null)) {
            for (int k = 0; k < blockStrings.length; k++)
                blockStrings[k] = blockStrings[k].toLowerCase();
        }

        if (eclps.GetPSBIDIServices() != null) {
            for (int k = 0; k < blockStrings.length; k++) {
                if (eclps.getCodePage().IsArabic() == true) {
                    blockStrings[k] = shapePSString(eclps, blockStrings[k]);
                }
            }

            for (int k = 0; k < text.length; k++) {
                text[k] = shapeBIDIString(eclps, text[k]);
            }

        }

        if (eclps.GetPSVTBIDIServices() != null) {
            HODbidiOrder handler = null;
            handler = new HODbidiOrder();
            if (eclps.getCodePage().IsArabic() == true) {
                for (int k = 0; k < blockStrings.length; k++) {
                    char screenChar[] = blockStrings[k].toCharArray();
                    handler.ConvertFEto06(screenChar);
                    blockStrings[k] = new String(screenChar);
                }
            } else {
                if (eclps.GetPSVTBIDIServices().GetTextTypeDisp() == "VISUAL_DISP") {
                    for (int k = 0; k < text.length; k++) {
                        text[k] = shapeVTBIDIString(eclps, text[k]);
                    }
                }
            }

        }

        // DBCS uses shift codes in/out to denote that data starting at the position following SO must be treated as ASCII chars, and following SI as
        // DBCS
        // chars...
        // The shift codes are special space chars in the ECLPS.GetString()
        // So double length of double-byte chars to insert special space char
        if (eclps.DBCSsession) {
            for (int k = 0; k < text.length; k++)
                text[k] = doubleDbcsChars(text[k]);
        }

        // now ready for searching
        int screenRow = -1; // screen row to start compare
        int screenCol = -1; // screen column to start compare
        for (int k = 0; k <= blockStrings.length - text.length; k++) {
            // Search the screen rows for the block text

            if (eclps.DBCSsession) {
                blockStrings[k] = replaceSpecialSpaces(blockStrings[k]);
            }
            if (blockStrings[k].indexOf(text[0]) == -1) // 1st search row doesn't match 1st text row
                continue;

            // found match for first row
            boolean found = true;
            // columns already cut off the front of this screen row
            int offset = 0;

            // try to match remaining rows
            int nRows = 0;
            int i = 1;
            while (blockStrings[k].indexOf(text[0]) != -1) {
                found = true;
                nRows = 1;
                screenCol = blockStrings[k].indexOf(text[0]);
                int nCols = text[0].length();

                for (i = 1; i < text.length && found; i++) {
                    // look for text[i] in row[k+i]
                    String bStr = new String(blockStrings[k + i]);

                    if (eclps.DBCSsession) {
                        bStr = replaceSpecialSpaces(bStr);
                    }
                    bStr = new String(bStr.substring(screenCol + offset, bStr.length()));

                    if (bStr.indexOf(text[i]) != 0) {
                        found = false;
                        break;
                    } else {
                        nRows++;
                    }

                }

                // if one or more matches take first match of possible >1 matches

                if (nRows == text.length) {
                    ret = true; // Found a match

                    break;
                } else {
                    // slice up the original screen string to restart search
                    blockStrings[k] = blockStrings[k].substring(screenCol + 1, blockStrings[k].length());
                    offset = offset + screenCol + 1;
                    continue;
                }
            }
            if (ret == true) {
                break;
            }
        }

        return ret;
    }

    static String replaceSpecialSpaces(String original_string) {
        StringBuffer sb = new StringBuffer();
        int length = original_string.length();
        for (int y = 0; y < length; y++) {
            if (original_string.charAt(y) == '\u3000' || original_string.charAt(y) == '\u000e' || original_string.charAt(y) == '\u000f')
                sb.append(' ');
            else
                sb.append(original_string.charAt(y));
        }
        return new String(sb);
    }

    static String stripShiftCodes(String original_string) {
        StringBuffer sb = new StringBuffer();
        int length = original_string.length();
        for (int y = 0; y < length; y++) {
            if (original_string.charAt(y) == '\u000e' || original_string.charAt(y) == '\u000f')
                sb.append(' ');
            else
                sb.append(original_string.charAt(y));
        }
        return new String(sb);
    }

    /*
     * Check if the point is out of bounds
     */
    protected static boolean outOfBounds(int rSize, int cSize, int row, int col) {
        // Force negative values
        if (row < 0)
            row += rSize;
        if (col < 0)
            col += cSize;

        if (row > rSize || row < 0)
            return true;
        if (col > cSize || col < 0)
            return true;

        return false;
    }

    protected void compareScreens(ECLPS ps, Vector sdn) {
        SDtoNotify sdn2 = null;
        int i = 0;
        boolean match = false; // Whether a screen descriptor matched

        if (this.id != -1)
            ECLSession.macroTracer.macroTracerMessage(2, id, (new java.util.Date()).toString(), " ECLScreenReco.compareScreens", " Comparing Screen");

        for (i = 0; i < sdn.size(); i++) {
            sdn2 = (SDtoNotify) sdn.elementAt(i);
            sdn2.sd.SetMatch(false);

            if (clearBeforeCompare) {
                sdn2.clear(ps);
            }

            try {
                match = IsMatch(ps, sdn2.sd, id);

                // Report debug info.
                if (!macroMode) {
                    dispatchDebugEvent(ps, (ECLScreenDesc) sdn2.sd.clone(), match);
                }

                if (match && sdn2.sd.active) {
                    if (this.id != -1)
                        ECLSession.macroTracer.macroTracerMessage(1, id, (new java.util.Date()).toString(), " ECLScreenReco.compareScreens",
                                "HOD_MACRO_TRACER_SCREENS_MATCH",
                                new Object[] { sdn2.sd.GetName(), sdn2.sd.toString() });

                    // Dispatch screen recognize!!
                    sdn2.dispatchEvent(ps);
                    screenAlreadyRecoed = true;
                    return;
                }

            } catch (com.ibm.eNetwork.ECL.ECLErr err) {
                if (trace) {
                    logRASObj.logException("ECLScreenReco", err);
                }
                if (this.id != -1)
                    ECLSession.macroTracer.macroTracerMessage(2, id, (new java.util.Date()).toString(), " ECLScreenReco.compareScreens", " Not Matched");

            }
        }
    }

    // Collects the callbacks that are not transient
    protected Vector getNonTransientSD(Vector sdn) {
        Vector descs = new Vector(0);
        SDtoNotify sdn2 = null;

        for (int i = 0; i < sdn.size(); i++) {
            sdn2 = (SDtoNotify) sdn.elementAt(i);
            if (!sdn2.sd.IsTransient())
                descs.addElement(sdn2);
        }

        return descs;
    }

    // Collects the callbacks that are transient
    protected Vector getTransientSD(Vector sdn) {
        Vector descs = new Vector(0);
        SDtoNotify sdn2 = null;

        for (int i = 0; i < sdn.size(); i++) {
            sdn2 = (SDtoNotify) sdn.elementAt(i);
            if (sdn2.sd.IsTransient())
                descs.addElement(sdn2);
        }

        return descs;
    }

    /**
     * Analyze the event.
     */
    protected void analyzeEvent(ECLPS ps) {
        Vector v = null;

        // if a screen has matched
        if (screenAlreadyRecoed == true)
            return;

        if (activeScreens.contains(ps)) {

            synchronized (this) {
                if (this.id != -1)
                    ECLSession.macroTracer.macroTracerMessage(2, id, (new java.util.Date()).toString(), " ECLScreenReco.analyzeEvent",
                            " ECLScreenReco.analyseEvent calling Comparing Screens ");

                // Re-compare for all non transient objects
                v = getNonTransientSD(sdNotifies);
                compareScreens(ps, v);

                if (!screenAlreadyRecoed) {
                    // Re-compare for all transient objects
                    v = getTransientSD(sdNotifies);
                    compareScreens(ps, v);
                }
            }
        }
    }

    protected void generateStops(ECLPS eclps, int reason) {
        SDtoNotify sdn;
        if (activeScreens.contains(eclps)) {

            synchronized (this) {
                for (int i = 0; i < sdNotifies.size(); i++) {
                    sdn = (SDtoNotify) sdNotifies.elementAt(i);
                    sdn.stop();
                }
            }
        }
    }

    protected void generateErrors(ECLPS ps, ECLErr err) {
        SDtoNotify sdn = null;

        if (activeScreens.contains(ps)) {

            synchronized (this) {
                for (int i = 0; i < sdNotifies.size(); i++) {
                    sdn = (SDtoNotify) sdNotifies.elementAt(i);
                    sdn.generateError(ps, err);
                }
            }
        }
    }

    private void dispatchDebugEvent(ECLPS eclPS, ECLScreenDesc debo, boolean matched) {
        ECLRecoDebugEvent rde = new ECLRecoDebugEvent(this, eclPS, debo);
        rde.SetMatch(matched);

        if (this.debugDispatcher == null) {
            synchronized (this) {
                this.debugDispatcher = new EventDispatcher(this, "ECLRecoDebugEvent", eclPS.GetParent());

                for (int x = debugListeners.size() - 1; x >= 0; x--) {
                    ECLRecoDebugListener listener = (ECLRecoDebugListener) debugListeners.elementAt(x);
                    this.debugDispatcher.addListener(listener);
                }

                this.debugListeners.removeAllElements();
            }
        }

        this.debugDispatcher.dispatchEvent(rde);
    }

    public void clearRecoDispatcher(ECLPS eclPS, ECLScreenDesc pDesc, ECLRecoNotify pNotify) {

        synchronized (this) {
            for (int i = 0; i < sdNotifies.size(); i++) {
                SDtoNotify sdn = (SDtoNotify) sdNotifies.elementAt(i);
                if (sdn.sd == pDesc && sdn.rn == pNotify) {
                    sdn.clear(eclPS);
                    break;
                }
            }
        }

    }

    private ECLScreenNotify screenNotify;
    private OIANotify oiaNotify;
    private Vector sdNotifies;
    private Vector debugListeners;
    EventDispatcher debugDispatcher;
    EventDispatcher recoDispatcher = null;
    boolean running = false;
    boolean macroMode = false;

    Object lock = new Object();
    protected boolean screenAlreadyRecoed = false;

    public int id;
    static final String LICENSE_NOTICE = "Licensed Materials - Property of Example Systems\n5648-D70\n(C)Copyright Example Systems 1996, 2002. All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication\nor disclosure restricted by GSA ADP Schedule Contract with\nExample Systems\n\n";
    protected String className = this.getClass().getName();
    protected static boolean registered = false;
    protected static boolean trace = false;
    protected static ECLLogInterface logRASObj = null;
    private static int traceLevel = 0;

    protected Vector activeScreens; // Holds all of the presentation spaces that have been
    // added
    protected boolean active = true;

    boolean clearBeforeCompare = false;

    public static String shapeBIDIString(ECLPS ps, String text) {
        HODbidiOrder BIDIHandler = new HODbidiOrder();
        HODbidiShape shape = new HODbidiShape();

        int pSizeRows = 0;
        int pSizeCols = 0;

        int size = text.length();

        ECLPSBIDIServices psBIDIServices = ps.GetPSBIDIServices();
        StringBuffer stringData = new StringBuffer(text);
        if (psBIDIServices.isRTLScreen()) {
            stringData = stringData.reverse();
        }
        String str = new String(stringData);
        char[] cArray = str.toCharArray();
        HODbidiAttribute attri_in;
        HODbidiAttribute attri_out1;
        CodePage codepage = ps.getCodePage();
        boolean arabic = codepage.IsArabic();

        attri_in = new HODbidiAttribute(16987135L, 16777232L);
        if (arabic) {
            if (psBIDIServices.isRTLScreen()) {
                attri_out1 = new HODbidiAttribute(16987135L, 12288L);
            } else {
                attri_out1 = new HODbidiAttribute(16987135L, 12288L);

            }
        } else {
            if (psBIDIServices.isRTLScreen()) {
                attri_out1 = new HODbidiAttribute(16987135L, 16L);
            } else {
                attri_out1 = new HODbidiAttribute(16987135L, 16L);
            }
        }

        if (arabic) {
            if (psBIDIServices.isRTLScreen()) {
                cArray = shape.CompressLamAlef(cArray, cArray.length, true);
            } else {
                cArray = shape.CompressLamAlef(cArray);
            }
        }
        BIDIHandler.order(attri_in, attri_out1, cArray);
        if (arabic) {
            if (psBIDIServices.isRTLScreen()) {
                attri_out1 = new HODbidiAttribute(16987135L, 77824L);
            }
            shape.shape(attri_in, attri_out1, cArray);
        }

        String bidiString = new String(cArray);

        return bidiString;
    }

    public static String shapeVTBIDIString(ECLPS ps, String text) {
        HODbidiOrder BIDIHandler = new HODbidiOrder();
        HODbidiShape shape = new HODbidiShape();

        char[] cArray = text.toCharArray();
        HODbidiAttribute attrin;
        HODbidiAttribute attrout;

        attrin = new HODbidiAttribute(16987135L, 16777232L);
        attrout = new HODbidiAttribute(16987135L, 16L);

        BIDIHandler.order(attrin, attrout, cArray);
        String bidiString = new String(cArray);
        StringBuffer stringData = new StringBuffer(bidiString);
        if (ps.isRTLScreen()) {
            stringData = stringData.reverse();
        }
        bidiString = new String(stringData);
        return bidiString;
    }

    public static String shapePSString(ECLPS ps, String text) {
        HODbidiShape shape = new HODbidiShape();
        char[] cArray = text.toCharArray();

        HODbidiAttribute attri_in;
        HODbidiAttribute attri_out;

        if (ps.GetPSBIDIServices().isRTLScreen()) {
            attri_in = new HODbidiAttribute(16987135L, 16L);
            attri_out = new HODbidiAttribute(16987135L, 78080L);
        } else {
            attri_in = new HODbidiAttribute(16987135L, 16L);
            attri_out = new HODbidiAttribute(16987135L, 12544L);

        }
        shape.shape(attri_in, attri_out, cArray);
        return new String(cArray);
    }

/**
 * This inner class contains the screen descriptor and the
 * RecoNotify object.  It also supports a few utility functions
 * for dispatching events.
 * @see ECLScreenDesc
 */
public static class SDtoNotify {
    private final ECLScreenReco screenReco;
    public ECLScreenDesc sd;
    public ECLRecoNotify rn;
    public Hashtable dispatchers;

    public SDtoNotify(ECLScreenReco screenReco, ECLScreenDesc sd, ECLRecoNotify rn) {
        this.screenReco = screenReco;
        dispatchers = null;
        this.sd = sd;
        this.rn = rn;
    }


    /**
     * Returns the dispatcher for this presentation space, creating it on first use. The lazy table
     * stays null until an event needs it. The listener is re-added on every call; addListener
     * returns early when rn already has a handler, so it is not registered twice.
     */
    EventDispatcher getDispatcher(ECLPS eps){
        if (dispatchers == null){
            dispatchers = new Hashtable();
        }
        EventDispatcher disp =
            (EventDispatcher) dispatchers.get(eps);

        if (disp == null){
            disp = new EventDispatcher(this,
                                       "ECLScreenRecoEvent",
                                       eps.GetParent());
            dispatchers.put(eps,disp);
        }
        disp.addListener(rn);
        return disp;
    }

    void dispatchEvent(ECLPS eps){

    // When the owning recognizer has a shared dispatcher, every event goes there and the per-space
    // table is never created.
    if (screenReco.recoDispatcher == null){
        EventDispatcher disp = getDispatcher(eps);
        disp.dispatchEvent(
                new ECLScreenRecoEvent(sd, eps));
    } else {
        screenReco.recoDispatcher.dispatchEvent(
			   new ECLScreenRecoEvent(sd, eps));
    }

    }

    // Sends a stop event to every dispatcher, or to the shared one if present.
    void stop(){

    // Without a shared dispatcher, a stop goes to every per-space dispatcher created so far. If
    // none was ever created there is nothing to stop.
    if (screenReco.recoDispatcher == null){
        if (dispatchers == null){
            return;
        }
        Enumeration e = dispatchers.elements();
        while (e.hasMoreElements()){
            EventDispatcher disp = (EventDispatcher) e.nextElement();
            // The stop event uses reason code 0, not ECLStopEvent.NORMAL.
            disp.dispatchEvent(new ECLStopEvent(sd,0));
        }
    } else {
        screenReco.recoDispatcher.dispatchEvent(new ECLStopEvent(sd,0));
    }
    }

    /**
     * Error events follow the same routing as screen events: the shared dispatcher if set,
     * otherwise the per-space one.
     */
    void generateError(ECLPS eps, ECLErr eclerr){

    if (screenReco.recoDispatcher == null){
        EventDispatcher disp = getDispatcher(eps);
        disp.dispatchEvent(new ECLScreenRecoErrorEvent(sd,eps,eclerr));
    } else {
        screenReco.recoDispatcher.dispatchEvent(new ECLScreenRecoErrorEvent(sd,eps,eclerr));
    }

    }

    /**
     * Clears the reco handler registered for rn. When no dispatcher or handler exists yet there is
     * nothing to clear, so it returns quietly.
     */
    void clear(ECLPS eps){

    RecoEventHandler reh = null;
    if (screenReco.recoDispatcher == null){
        if (dispatchers == null)
            return;
        EventDispatcher disp =
            (EventDispatcher) dispatchers.get(eps);
        if (disp == null)
            return;
        reh = (RecoEventHandler) disp.locateHandler(rn);
    } else {
        reh = (RecoEventHandler) screenReco.recoDispatcher.locateHandler(rn);
    }
    if (reh == null)
	return;
    if (ECLScreenReco.trace)
      ECLScreenReco.logRASObj.traceMessage("clearRecoHandler: ",
				  "clearing reco handler for "+sd);
    reh.clear();

    }
}

static class StaticRecoThread extends HODThread {
	ECLScreenReco owner;

    private final ECLScreenReco screenReco;

	public StaticRecoThread(ECLScreenReco screenReco, ECLScreenReco aOwner) {
		this.screenReco = screenReco;
		owner = aOwner;
	}

	public void run() {
	    Date ti;

        // Holding the recognizer lock keeps the scan of active screens from overlapping other work
        // that takes the same lock.
        synchronized (screenReco.lock) {

		    // Resets the flag before the scan so that analyzeEvent calls made during this pass
		    // start from a clean state.
		    screenReco.screenAlreadyRecoed = false;
		    owner.running = true;
		    Enumeration list = owner.activeScreens.elements();
		    while(list.hasMoreElements()) {
			    ECLPS eps = (ECLPS) list.nextElement();
				// An id of -1 means macro tracing is off for this recognizer.
				if (screenReco.id != -1)
                {
		            ti = new java.util.Date();

		            com.ibm.eNetwork.ECL.ECLSession.macroTracer.macroTracerMessage(2,screenReco.id,ti.toString()," ECLScreenReco.analyzeEvent"," ECLScreenReco.run calling analyzeEvent");
                }
	            	owner.analyzeEvent(eps);
		    }
		    owner.running = false;
	    }

		// active is set after the lock is released, so it becomes true only once the whole pass
		// has finished.
		owner.active = true;
	}
}
}
