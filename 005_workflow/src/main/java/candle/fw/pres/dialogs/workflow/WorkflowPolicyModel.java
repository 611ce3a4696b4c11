/*
 * Holds a workflow policy as a diagram model, with one activity node per activity definition and
 * links that carry each connection's condition. The constructor takes the definitions from pending
 * updates, from an empty list, or from a "POLICY" server request. It builds each node by
 * reflection from its type's rule, then rebuilds the links by parsing every node's predecessor
 * spec. recordModelChanges checks the edited graph for versions, required attribute groups,
 * mutually exclusive paths, unconnected choice nodes and *FIRST *ALWAYS collisions. On success it
 * copies the node definitions back into the pending updates and notifies the handler. Validation
 * results show as a good/bad token in each node's CSS class, which a property listener clears
 * again whenever the node is edited.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;
import ilog.views.sdm.graphic.IlvGeneralLink;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMNode;
import ilog.views.sdm.model.IlvMutableSDMLink;
import ilog.views.sdm.swing.IlvSDMUndoManager;

import java.lang.reflect.Constructor;
import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

/**
 * Only ActivityNodeBase nodes and IlvDefaultSDMLink links may be added, as addObjectImpl enforces;
 * the KfwIds constants come in through the interface.
 */
public class WorkflowPolicyModel
	extends IlvDefaultSDMModel
	implements KfwIds
{
    static Unit unit = null;

	// Global conditions for links ...
	public final static String 	EC_SUCCESS	= "*SUCCESS";
	public final static String	EC_TRUE		= "*TRUE";
	public final static String	EC_FALSE	= "*FALSE";
	public final static String	EC_CHOICE	= "*CHOICE";
	public final static String	EC_TIMEOUT	= "*TIMEOUT";
	public final static String	EC_ALWAYS	= "*ALWAYS";
	public final static String	EC_PROBLEM	= "*PROBLEM";
	public final static String	EC_FAILURE	= "*FAILURE";
	public final static String	EC_NOACT	= "*NOACT";
	public final static String	EC_OTHERS	= "*OTHERS";
	/**
	 * Compared verbatim with a node's rebuilt predecessor spec in recordModelChanges; while
	 * loading, the *FIRST token alone ends a node's predecessor list.
	 */
	public final static String	FIRST_ALWAYS = "*FIRST *ALWAYS";
	/**
	 * Keys into the request and activity property sets; ACTIVITY_TYPESTR, ACTIVITY_ACTINFO and
	 * ACTIVITY_PREDSPECS are read while loading a policy.
	 */
	public final static String POLICY_SIT_NAMES	= "16915";
	public final static String ACTIVITY_ACTINFO = "16950";
	public final static String ACTIVITY_ACTNAME = "16951";
	public final static String	ACTIVITY_ATTRIBUTES = "16952";
	public final static String	ACTIVITY_CCTKEY = "16953";
	public final static String	ACTIVITY_CMD = "16954";
	public final static String	ACTIVITY_PREDSPECS = "16955";
	public final static String	ACTIVITY_TYPESTR = "16956";
	public final static String	ACTIVITY_AUTOSOPT = "16957";
	public final static String	ACTIVITY_ACTINFO2 = "16958";

	/**
	 * Prefix for reflective node creation: a class name such as "WaitOnSituation" resolves to
	 * candle.fw.pres.dialogs.workflow.WaitOnSituationActivityNode.
	 */
	public final static String	CLASS_PATH			= "candle.fw.pres.dialogs.workflow.";
	public final static String	IMAGE_PATH			= "/candle/fw/resources/images/workflow/";
	public final static String	CSS_PROPERTY_NAME	= "name";
	/**
	 * Node property holding space-separated style tokens; setObjectState swaps only the GOOD or
	 * BAD token inside it.
	 */
	public final static String	CSS_PROPERTY_CSSCLASS	= "CSSclass";
	public final static String	CSS_PROPERTY_ICON	= "Icon";
	public final static String	CSS_PROPERTY_ICON_STILL = CSS_PROPERTY_ICON + "-still";
	public final static String	CSS_PROPERTY_TOOLTIPTEXT = "tooltiptext";
	public final static String	CONDITION_PROPERTY_NAME	= "condition";
	public final static String	DISABLED			= "disabled";
	public final static String	UNSUPPORTED			= "unsupported";
	public final static String	GOOD				= "good";
	public final static String	BAD					= "bad";
	/**
	 * Node property that receives the text of the last validation message raised against that
	 * node.
	 */
	public final static String	VALIDATION_ERRORS	= "errors";
	public final static String UNSUPPORTED_FEATURE_CLASS = "UnsupportedFeature";	// don't translate
	public final static String ACTIVITY_RULES_KEY 	= "Rules";						// don't translate

		// Activity Definition Keys
	public final static String	DISPLAYNAME_KEY 	= "DisplayName";	// don't translate
	public final static String	TAG_KEY				= "Tag";			// don't translate
	public final static String 	LAYOUT_KEY			= "Layout";			// don't translate
		// Parameter prompt keys

			public final static String OPTIONAL_KEY 			= "Optional";
			public final static String LIST_KEY				= "List";
			public final static String GROUP_KEY				= "Group";
			public final static String MULTIPLE_KEY 			= "Multiple";
			public final static String SAVE_KEY 				= "SaveValue";

    // constants for Web Services
	public final static String  SOAP_ACTIVITY_TYPE              = "SOAP";  // don't translate
	/**
	 * Key inside a SOAP activity's parsed ACTIVITY_ACTINFO table whose value replaces "SOAP" as
	 * the activity type used for rule lookup.
	 */
	public final static String  ACTIVITY_TYPESTR_KEY            = "_TYPE"; // don't translate
    public final static String  ITERATION_ACTIVITY_KEY          = "_ITER_ACT"; // don't translate
 	
	/**
	 * Read as the activity source when it is non-empty, and overwritten with the new definitions
	 * when recordModelChanges succeeds.
	 */
	private UpdatedWorkflowDefinitions _unsavedChanges;
	private WorkflowEditorPanelHandler _handler;
	private String _policyName;
	/**
	 * Passed along with the policy name when asking the handler for the correlation mode.
	 */
	private int _rowHint;
	/**
	 * Cleared when loading meets an inconsistency; bad predecessor entries clear it without
	 * throwing, so a model can load yet report false here.
	 */
	private boolean _isModelOK = true;

	static {
		// Runs once when the class loads; a failure to switch to the system look and feel is only
		// printed and does not stop class loading.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.out.println("EXCEPTION: setting default L&F: " + e.toString());
		}
	}
	// Model operation constants
	public static final int NoOperation = 0;
	public static final int PasteInProgress = 1;
	public static final int DropInProgress = 2;
	/**
	 * While DropInProgress, setObjectProperty ignores every property except "x" and "y".
	 */
	private int _operationInProgress = NoOperation;
	public static final Bundle bundle = KfwBundle.getBundle();
	/**
	 * Must be set through setUndoModel before setUndoableObjectProperty or setUndoModelAdjusting
	 * is called, because both dereference it.
	 */
	private IlvSDMUndoManager.UndoSDMModel _undoModel;
    /**
     * Filled lazily by makeNewObjectForClass and reused for every later reflective constructor
     * lookup.
     */
    static Class  stringClass  = null;
    static Class  propertySetClass = null;
    static Class  propertyElementClass = null;
	
	public WorkflowPolicyModel(UpdatedWorkflowDefinitions wfUpdates, 
				WorkflowEditorPanelHandler handler, 
				boolean useEmpty, 
				int row)  throws InstantiationException 
	{
		Array wfAttributes = null;
		setEditable(WorkflowEditorDialog.USER_CAN_MODIFY);

		// Save a reference to our handler
		_unsavedChanges = wfUpdates;
		_handler = handler;
		_policyName = wfUpdates.getPolicyName();
		_rowHint = row;

		// Pending updates take priority over useEmpty, and the server is asked only when neither
		// applies; a fetch failure becomes an InstantiationException carrying its text.
		if (wfUpdates.size() > 0) {
			wfAttributes = wfUpdates;
		}
		else if (useEmpty) {
			wfAttributes = new Array();
		}
		else {
			try {
				wfAttributes = getWorkflowForPolicy(_policyName);
			}
			catch (Exception e) {
				String messageText = e.toString();
				throw new InstantiationException(messageText);
			}
		}
		// The listener is registered only after the nodes and links exist, so the property writes
		// made while loading never reach it.
		_createModelFromActivities(wfAttributes);
		_addSDMPropertyChangeListener();
	}

	/**
	 * Sends the policy name under key "16941" in a "POLICY" request and expects an Array of
	 * activity property sets back; a null reply counts as an error.
	 */
	public static Array getWorkflowForPolicy(String policyName) 
		throws Exception
	{
        PropertySet properties = null;
        Array wfAttributes = null;
        String messageText = null;

		// Go get the policy definition ...
		properties = new PropertySet(1);
		properties.putProperty("16941", policyName);
		try {
				wfAttributes = (Array) WorkflowEditor.makeRequest("POLICY", 
						0,
						"16901",
						properties);
				if (wfAttributes == null) {
					messageText = "Error : policy <" + policyName +
						"> contains no activities";
					throw new Exception(messageText);
				}
		} catch(Exception e) {
			messageText = "Error";
			messageText += ": exception caught while executing getWorkflowForPolicy request for <";
			messageText += policyName + ">: ";
			messageText += e.toString();
			throw new Exception(messageText);
		}
		
		return wfAttributes;
	}

	/**
	 * Works in two passes: first a node for every definition, then links from each node's
	 * predecessor spec, because a spec can name any activity in the policy, including one defined
	 * later.
	 */
	private void _createModelFromActivities(Array wfAttributes) 
		throws InstantiationException
	{
		Enumeration activities = null;
		Enumeration objs = null;
    	IlvDefaultSDMNode node = null;
		IlvDefaultSDMLink link = null;
    	PropertySet wfAttrs = null;
    	String wfActivity = null;
		String typeStr = null;
		String webServicesData = null;
		String messageText = null;
		String className = null;
		String cond = null;
		PropertyElement ruleElement = null;
		StringTokenizer preds = null;
		WorkflowEditorWebServicesPanelHandler.HashtableFormatted webServicesPropertiesTable = null;
		
		activities = wfAttributes.elements();
		while (activities.hasMoreElements()) {
			wfAttrs = (PropertySet) activities.nextElement();
			typeStr = (String) wfAttrs.getProperty(ACTIVITY_TYPESTR);
			if (typeStr == null) {
				_isModelOK = false;
				messageText = "Error: activity type property missing <";
				messageText += ACTIVITY_TYPESTR;
				messageText += "> in policy <";
				messageText += _policyName + ">";
				throw new InstantiationException(messageText);
			}
			// A SOAP activity stores its real type in the formatted string under ACTIVITY_ACTINFO,
			// so it is parsed and the _TYPE entry becomes the type used for the rule lookup below.
			if (typeStr.equals(SOAP_ACTIVITY_TYPE)) {
				webServicesData = (String) wfAttrs.getProperty(ACTIVITY_ACTINFO);
				if ((webServicesData == null) || (webServicesData.length() == 0)) {
					_isModelOK = false;
					messageText = "Error: Web Services <";
					messageText += ACTIVITY_ACTINFO;
					messageText += "> missing in policy <";
					messageText += _policyName + ">";
					throw new InstantiationException(messageText);
				}
				// Parse the web services attrs from their formatted String
				webServicesPropertiesTable = new WorkflowEditorWebServicesPanelHandler.HashtableFormatted();
				webServicesPropertiesTable.fromString(webServicesData);
				// Recast the ACTIVITY_TYPESTR as the _TYPE value which is really the
				// activity type
				typeStr = (String) webServicesPropertiesTable.get(ACTIVITY_TYPESTR_KEY);
				if ((typeStr == null) || (typeStr.length() == 0)) {
					_isModelOK = false;
					messageText = "Error: activity type missing from <";
					messageText += ACTIVITY_ACTINFO;
					messageText += "> in policy <";
					messageText += _policyName + ">";
					throw new InstantiationException(messageText);
				}					
			}	
			// The rule for the type names the node class under key "16970"; a missing rule or
			// class name aborts loading with InstantiationException.
			ruleElement = WorkflowEditorDialog.getRulesForActivity(typeStr);
			if (ruleElement == null) {
				_isModelOK = false;
				messageText = "Error: can't find rule for activity type <";
				messageText += typeStr;
				messageText += "> in policy <";
				messageText += _policyName + ">";
				throw new InstantiationException(messageText);
			}
			className = (String) ((PropertySet) 
				ruleElement.getValue()).getProperty("16970");
			if (className == null) {
				_isModelOK = false;
				messageText = "Error: can't find class rule for activity type <";
				messageText += typeStr;
				messageText += "> in policy <";
				messageText += _policyName + ">";
				throw new InstantiationException(messageText);
			}
			// Each definition's properties and rule go to the node constructor unchanged, and the
			// node is added with no graphic value or constraint.
			node = makeNewObjectForClass(className, wfAttrs, ruleElement);
			addObject(node, null, null);
		}

		// Traverse through the collection of activities, creating link objects
		objs = getObjects();
		while (objs.hasMoreElements()) {
			node = (IlvDefaultSDMNode) objs.nextElement();
			if (node instanceof IlvMutableSDMLink) {
				continue;
			}
			// Extract "PredSpec" properties
			preds = new StringTokenizer((String) getObjectProperty(node, ACTIVITY_PREDSPECS));
			while (preds.hasMoreTokens()) {
				wfActivity = preds.nextToken();
				// *FIRST marks a node with no predecessors, so nothing after it is parsed.
				if (wfActivity.equals("*FIRST")) {
					break;
				}
				// An ID without a following condition token ends parsing, and no link is created
				// for it.
				if (!preds.hasMoreTokens()) {
					break;
				}
				ActivityNodeBase activity = (ActivityNodeBase) getObject(wfActivity);
				// An unknown predecessor ID marks the model not OK; its condition token is
				// consumed so the next pair stays aligned.
				if (activity == null) {
					// React to missing activity
					_isModelOK = false;
					// Skip activity spec
					preds.nextElement();
					continue;
				}
				// The predecessor translates the stored condition into its editor form; on null
				// the token is already consumed, so parsing simply moves to the next pair.
				cond = activity.translateConditionFromDef(preds.nextToken());
				if (cond == null) {
					// React to missing condition
					_isModelOK = false;
					continue;
				}
				// The link is added before its ends and condition are set, and runs from the
				// predecessor to the current node.
				link = new IlvDefaultSDMLink("connector");
				addObject(link, null, null);
				setFrom(link, activity);
				setTo(link, node);
				setObjectProperty(link, CONDITION_PROPERTY_NAME, cond);
			} 
		}
		return;
	}

	/**
	 * Validates the whole graph and returns true only when every check passes; only then are the
	 * pending updates replaced and the handler told that editing stopped. Errors collect into one
	 * dialog text and mark the offending nodes BAD.
	 */
	public boolean recordModelChanges(IlvSDMEngine engine) {
		// Resource bundle keys for status, dialog and error texts.
		final String InvokedLater = "KFWwfmsg00x";
		final String PolicyAccepted = "KFWwfmsg00c";
		final String PolicyRejected = "KFWwfmsg014";
		final String InvalidModel = "KFWwfdt00o";
		final String ExceptionEncountered = "KFWwfmsg013";
		final String NoActivities = "KFWwfmsg00y";
		final String VersionError = "KFWwfmsg01k";
		final String VersionTooOld = "KFWwfmsg01l";
		final String NotConnected = "KFWwfmsg00z";
		final String Choice = "KFWwfmsg011";
		final String MustUseChoice = "KFWwfmsg010";
		final String FirstAlways = "KFWwfmsg012";

		String public_errmsg = new String();
		Enumeration e_objects = null;
    	Array wfActivitiesDefList = new Array();
    	Array activityNodes = new Array();
    	MessageBuffer val_errmsg = new MessageBuffer();
		Array linkList = new Array();
    	ActivityNodeBase node = null;
		Array foundChoiceNodes = new Array();
		PcyCorrelationMode pcm = null;
		boolean correlationEnabled = true;
		String statusMsg = null;
		final WorkflowPolicyModel thisModel = this;
    	PropertySet attrGroupsByNode = new PropertySet();
		Array requiredAttrGroups = null;
        boolean isModelValid = true;
		VersionHandler maxVersion = null;
		VersionHandler activityVersion = null;
		int newVersionVR = 0;

		// The busy cursor is reset at the end on every path, because the validation below catches
		// its own exceptions instead of letting them escape.
		_handler.setCursorBusy(true);
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					_handler.setDialogStatusMsg(bundle.getString(InvokedLater) +
						thisModel._policyName + ">");
				}
			}
		);

		// Retrieve the correlation mode
		pcm = _handler.getCorrelationModeForPolicy(_policyName, _rowHint);
		// With no correlation mode on record, correlation is treated as enabled; only a mode of
		// PCM_UNCORR disables it.
		if (pcm != null) {
			correlationEnabled = (pcm.getCorrelationMode() != PcyCorrelationMode.PCM_UNCORR);
		}
		try {
			// First pass: sort objects into usable links and activity nodes, and collect choice
			// nodes, required attribute groups and versions.
			e_objects = getObjects();
			// Compile error buffer for public error message handling
			while (e_objects.hasMoreElements()) {
				IlvDefaultSDMNode ndIterator = (IlvDefaultSDMNode) e_objects.nextElement();
				if (ndIterator instanceof IlvMutableSDMLink) {
					IlvDefaultSDMLink tempLink = (IlvDefaultSDMLink) ndIterator;
					// Links missing either end, or whose two ends return the same ID reference,
					// stay out of linkList and so add no predecessor spec.
					if (tempLink.getFrom() != null && 
						tempLink.getTo() != null &&
						tempLink.getFrom().getID() != tempLink.getTo().getID())
					{
						linkList.add(ndIterator);
					}
				} else {
					// Each node starts out GOOD and its predecessor specs are reset, so the link
					// walk below rebuilds them from the current links only.
					setObjectState(ndIterator, GOOD);
					node = (ActivityNodeBase) ndIterator;
					node.initPredSpecs();
					activityNodes.add(ndIterator);
                    // If this is a choice node, add it to the list
                    if (node instanceof UserChoiceActivityNode) {
                        foundChoiceNodes.add(ndIterator);
                    }
					// Pick up groups this activity requires from predecessors on links
					requiredAttrGroups = node.getRequiredAttrGroups();
					if (requiredAttrGroups != null) {
						attrGroupsByNode.putProperty(ndIterator.getID(), requiredAttrGroups);
					}
					// and the max version level
					activityVersion = new VersionHandler(node.getActivityVersion());
					newVersionVR = activityVersion.getVersionVR();
					// A version whose getVersionVR returns Integer.MAX_VALUE is rejected with
					// VersionError; a value above CMS_VERSION's is rejected with VersionTooOld.
					if (newVersionVR == Integer.MAX_VALUE) {
						isModelValid = false;
						final String errMsg = 
							("<" + node.getID() + "> : <" + node.getProperty(CSS_PROPERTY_NAME) + ">: ")
							+ bundle.getString(VersionError);
						public_errmsg += errMsg;
						node.setProperty(VALIDATION_ERRORS, errMsg);
						setObjectState(node, BAD);
					} else if (newVersionVR > WorkflowEditorDialog.CMS_VERSION.getVersionVR()) {
						isModelValid = false;
						final String errMsg = 
							("<" + node.getID() + "> : <" + node.getProperty(CSS_PROPERTY_NAME) + ">: ")
							+ bundle.getString(VersionTooOld);
						public_errmsg += errMsg;
						node.setProperty(VALIDATION_ERRORS, errMsg);
						setObjectState(node, BAD);
					} else if (maxVersion == null || 
								(activityVersion.getVersionVRM() > maxVersion.getVersionVRM()))
					{
						// Only nodes that pass the version checks compete, by VRM, for maxVersion,
						// which becomes the policy's version on commit.
						maxVersion = activityVersion;
					}
				}
			}
            // Must have one or more nodes to be valid
            if (activityNodes.size() < 1 ) {
                // An empty model fails here; this also guarantees maxVersion is non-null whenever
                // the commit below runs.
                isModelValid = false;
                public_errmsg += bundle.getString(NoActivities);
            }
			// Make sure all required situations or policies are available on links
			if (!attrGroupsByNode.isEmpty() && 
				!_verifyRequiredAttrsAvailable(attrGroupsByNode, linkList, val_errmsg)) 
			{
				isModelValid = false;
				public_errmsg += (val_errmsg.getMessage());
			}
			// Runs even when the attribute check failed, so all path errors are reported too.
			if (!_verifyNoMutuallyExclusivePaths(engine, activityNodes, val_errmsg)) {
				isModelValid = false;
				public_errmsg += (val_errmsg.getMessage());
			}
            // Build predspecs as we walk links
			e_objects = linkList.elements();
			// Each usable link appends "fromID condition" to its target's predecessor spec, with
			// the condition turned back into definition form by the source node.
			while (e_objects.hasMoreElements()) {
				IlvDefaultSDMLink link = (IlvDefaultSDMLink) e_objects.nextElement();
				ActivityNodeBase toNode = (ActivityNodeBase) link.getTo();
				ActivityNodeBase fromNode = (ActivityNodeBase) link.getFrom();
				toNode.setPredSpec(fromNode.getID() + " " + 
					fromNode.translateConditionToDef((String) link.getProperty(CONDITION_PROPERTY_NAME)));
				// A choice node leaves foundChoiceNodes only through an outgoing link whose
				// condition it accepts as a choice link; other links leave it listed.
				if (foundChoiceNodes.contains(fromNode)) {
					if ((fromNode) instanceof UserChoiceActivityNode) {
						UserChoiceActivityNode usrNode = (UserChoiceActivityNode) fromNode;
						if (!usrNode.isChoiceLink((String) link.getProperty(CONDITION_PROPERTY_NAME))) {
							continue;
						}
					}
					foundChoiceNodes.remove(fromNode);
				}
			}
            // If we found any choice nodes not connected to their :actinfo's, complain
            if (foundChoiceNodes.size() > 0) {
                // Choice nodes still listed have no choice link leaving them, so each one is
                // marked BAD with its own message.
                isModelValid = false;
                e_objects = foundChoiceNodes.elements();
                while (e_objects.hasMoreElements()) {
                    node = (ActivityNodeBase) e_objects.nextElement();
                    final String errMsg = 
						("<" + node.getID() + "> : <" + node.getProperty(CSS_PROPERTY_NAME) + ">: ")
						+ bundle.getString(NotConnected) + 
							(
							(node instanceof UserChoiceActivityNode) ? bundle.getString(Choice) : "" 
							) 
						+ bundle.getString(MustUseChoice);
                    public_errmsg += errMsg;           
                    node.setProperty(VALIDATION_ERRORS, errMsg);
                    setObjectState(node, BAD);
                }
            }
			// Check for collisions with the *FIRST *ALWAYS spec			
			e_objects = activityNodes.elements();
			while (e_objects.hasMoreElements()) {
				node = (ActivityNodeBase) e_objects.nextElement();
				// With correlation enabled, a node whose rebuilt spec is exactly "*FIRST *ALWAYS"
				// is rejected unless it waits on a situation; with no correlation mode on record,
				// correlation counts as enabled.
				if (correlationEnabled &&
					node.getPredSpec().equals(FIRST_ALWAYS) &&
					!(node instanceof WaitOnSituationActivityNode)) 
				{
					isModelValid = false;
					final String errMsg = 
						("<" + node.getID() + "> : <" + node.getProperty(CSS_PROPERTY_NAME) + ">: ")
						+ bundle.getString(FirstAlways);
					public_errmsg += errMsg;
					node.setProperty(VALIDATION_ERRORS, errMsg);
					setObjectState(node, BAD);
				}
				// Definitions are gathered only while the model is still valid; after the first
				// error the partial list is never committed.
				if (isModelValid) {
                	wfActivitiesDefList.add(node.getDefFromProperties());
				}
			}
		} catch(Exception e) {
			// Any exception during validation rejects the model and adds its text to the dialog
			// instead of propagating.
			isModelValid = false;
			public_errmsg += bundle.getString(ExceptionEncountered) +
				e.toString();
			e.printStackTrace();
		}

		if (isModelValid) {
			// Commit: the pending definitions are replaced wholesale, and the version handler is
			// swapped only when the highest activity VRM differs from the current one.
			_unsavedChanges.clear();
			_unsavedChanges.copy(wfActivitiesDefList);
			if (maxVersion.getVersionVRM() != _unsavedChanges.getVersionHandler().getVersionVRM()) {
				_unsavedChanges.setVersionHandler(maxVersion);
			}
			_handler.editingStopped(new ChangeEvent(this));
			statusMsg = bundle.getString(PolicyAccepted);
		} else {
			statusMsg =	bundle.getString(PolicyRejected) + 
				_policyName + ">";
		}
		
		final String fmsg = statusMsg;
		SwingUtilities.invokeLater(
		new Runnable() { 
			public void run() {
				_handler.setDialogStatusMsg(fmsg);
			}
		});
		// The error dialog is modal and shows every message gathered by all the checks above.
		if (!isModelValid) {
			JOptionPane.showMessageDialog(
				null,
				public_errmsg,
				bundle.getString(InvalidModel), 
				JOptionPane.ERROR_MESSAGE);
		}
		_handler.setCursorBusy(false);
		return isModelValid;
	}

	public UpdatedWorkflowDefinitions getWorkflow() {
		return _unsavedChanges;
	}

	/**
	 * Any change to an activity node other than its position or CSS class clears its good/bad
	 * token, so stale results disappear once the node is edited. Skipping CSSclass matters because
	 * setObjectState writes that property, which would otherwise fire this listener again.
	 */
	private void _addSDMPropertyChangeListener() {
		Function unit = null;
		addSDMPropertyChangeListener(new SDMPropertyChangeListener() {
			public void propertyChanged(final SDMPropertyChangeEvent evt) {
				if ((!evt.getPropertyName().equals("x")) && 
					(!evt.getPropertyName().equals("y")) &&
					(evt.getObject() instanceof IlvDefaultSDMNode) &&
					(!(evt.getObject() instanceof IlvDefaultSDMLink)) &&
					!evt.getPropertyName().equals(WorkflowPolicyModel.CSS_PROPERTY_CSSCLASS)) 
				{
					setObjectState((IlvDefaultSDMNode) evt.getObject(), "");
					}
			}
		});
	}
	
	/**
	 * Rebuilds the CSS class without any GOOD or BAD token and appends newState. For example
	 * "start bad" with GOOD becomes "start good", and with "" becomes "start". A node with no CSS
	 * class is left alone, and the property is written only if the text changed.
	 */
	public void setObjectState(final IlvDefaultSDMNode anAct, final String newState) {
		final String props = (String) anAct.getProperty(CSS_PROPERTY_CSSCLASS);
		if (props != null) {
			String newStateList = new String();
			StringTokenizer st = new StringTokenizer(props);
			while (st.hasMoreTokens()) {
				final String oldState = st.nextToken();
				if (!oldState.equals(GOOD) && !oldState.equals(BAD)) {
					newStateList = newStateList + oldState + " ";
				}
			}
			newStateList = (newStateList + newState).trim();
			if (!newStateList.equals(props)) {
				// Writes on the event dispatch thread directly and otherwise waits for it;
				// exceptions from the wait are ignored, which leaves the state unchanged.
				if (SwingUtilities.isEventDispatchThread()) {
					setObjectProperty(anAct, CSS_PROPERTY_CSSCLASS, newStateList);
				}
				else {
					final String fNewState = newStateList;
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								setObjectProperty(anAct, CSS_PROPERTY_CSSCLASS, fNewState);
							}
						});
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Loads the node class named CLASS_PATH + className + "ActivityNode" and calls its (String,
	 * PropertySet, PropertyElement) constructor with className, props and rule. Any reflective
	 * failure is printed and rethrown as InstantiationException.
	 */
	public static ActivityNodeBase makeNewObjectForClass(String className, PropertySet props, PropertyElement rule) 
		throws InstantiationException 
	{
        Class[]  classArgs = new Class[3];
		Class   rtnClass = null;
        Constructor constructor = null;
		ActivityNodeBase rtnObject = null;
        Object[]  actualArgs = new Object[3];

	        // These lookups sit outside the try, so a missing class here escapes as the
	        // NoClassDefFoundError raised by classForName rather than as InstantiationException.
	        classArgs[0] = (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass;
	        classArgs[1] = (propertySetClass == null) ? (propertySetClass = classForName("candle.fw.model.PropertySet")) : propertySetClass;
	        classArgs[2] = (propertyElementClass == null) ? (propertyElementClass = classForName("candle.fw.model.PropertyElement")) : propertyElementClass;
			
		try {
	            rtnClass = Class.forName(CLASS_PATH + className + "ActivityNode");

	            constructor = rtnClass.getConstructor(classArgs);
	            actualArgs[0] = className;
	            actualArgs[1] = props;
				actualArgs[2] = rule;
	            rtnObject = (ActivityNodeBase) constructor.newInstance(actualArgs);
    	}
		catch (Exception e) {
	            e.printStackTrace();
	            throw new InstantiationException(e.toString());
    	}
        return rtnObject;
	}

	/**
	 * Every add, including those made while loading, passes through here; other object types are
	 * refused with InvalidParameterException.
	 */
	protected void addObjectImpl(Object obj, Object value, Object constraint) {
		if (!(obj instanceof ActivityNodeBase) && !(obj instanceof IlvDefaultSDMLink)) {
			throw new InvalidParameterException("Node does not inherit from base class");
		}
		super.addObjectImpl(obj, value, constraint);
	}

	/** Creates a new activity node; a '.' in the name separates the class name from the activity type.
	 * @return java.lang.Object
	 * @param objName java.lang.String
	 */
	public Object createNode(String objName) {
	    Object rtnObject = null;
		PropertySet wfAttrs = null;
		String typeName = null;
		int dotIndex = -1;
		
	    try {
			// For "Foo.Bar" the class name is "Foo" and the type "Bar" goes under
			// ACTIVITY_TYPESTR; a name without a dot is passed with null properties. Neither call
			// supplies a rule.
			dotIndex = objName.indexOf('.');
			if (dotIndex > -1) {
				typeName = objName.substring(dotIndex + 1);
				objName = objName.substring(0, dotIndex);
				wfAttrs = new PropertySet(1);
				wfAttrs.putProperty(ACTIVITY_TYPESTR, typeName);
			}		
	        rtnObject = WorkflowPolicyModel.makeNewObjectForClass(objName, wfAttrs, null);
	    }
	    catch (Exception e) {
			// If reflective creation fails, the superclass's default node for an empty name is
			// returned instead.
			rtnObject = super.createNode("");
	    }
	    return rtnObject;
	}
	/** This method will retrieve the attribute groups defined
		for all situations referenced in the policy model.
	 * @return com.objectspace.jgl.Array
	 */
	public Array getAttrGroupsFromModel() {
		// Collects each distinct situation name from wait-on-situation and evaluate-situation
		// nodes, then asks the server for their attribute groups in a single request.
		Array situations = new Array();
		Array attrGroups = null;
		Object element = null;
		Enumeration elements = getObjects();
		String sitName = null;
		while (elements.hasMoreElements()) {
			element = elements.nextElement();
			if (element instanceof WaitOnSituationActivityNode) {
				sitName = ((WaitOnSituationActivityNode) element).getSituationName();
			} else if (element instanceof EvaluateSituationActivityNode) {
				sitName = ((EvaluateSituationActivityNode) element).getSituationName();
			} else {
				continue;
			}
			if (!situations.contains(sitName)) {
				situations.add(sitName);				
			}
		}
		// Returns null both when no situation nodes exist and when the request fails, since the
		// exception is swallowed.
		if (situations.size() > 0) {
			PropertySet parms = new PropertySet(1);
			parms.putProperty(POLICY_SIT_NAMES, situations);
			try {
				attrGroups = (Array) WorkflowEditor.makeRequest("POLICY", 0, "16903", parms);
			} catch (Exception e) {}
		}
		return attrGroups;
	}
	/** There are a number of rules in place, enforced by this method, 
		which define what is and isn't legal in linkage of activities in a model.
	 * @param engine ilog.views.sdm.IlvSDMEngine
	 * @param fromGr ilog.views.IlvGraphic
	 * @param target ilog.views.IlvGraphic
	 */
	public boolean linkIsValid(IlvSDMEngine engine, IlvGraphic fromGr, IlvGraphic target) {
	    IlvGraphicEnumeration grEnum = null;
	    IlvGeneralLink origLink = null;
		
		boolean isValid = true;
	    // A second link between the same two graphics is refused. Otherwise the link is refused if
	    // fromGr can be reached from target, since it would close a cycle: with A->B present, a
	    // new B->A fails because link A->B ends at B.
	    IlvGrapher grapher = engine.getGrapher();
	    if (grapher.isLinkBetween(fromGr, target)) {
			JOptionPane.showMessageDialog(null, bundle.getString("KFWwfmsg015"),
				bundle.getString("KFWwfdt00p"), JOptionPane.ERROR_MESSAGE);
			isValid = false;
			return isValid;
	    } else {
			grEnum = grapher.getLinksFrom(target);
			while (grEnum.hasMoreElements()) {
				origLink= (IlvGeneralLink) grEnum.nextElement();
				if (findNodeOnPath(grapher, origLink, fromGr)) {
					isValid = false;
					JOptionPane.showMessageDialog(null, bundle.getString("KFWwfmsg016"),
						bundle.getString("KFWwfdt00p"), JOptionPane.ERROR_MESSAGE);
					break;
				}
			}
		}
	    return isValid;
	}
	/** This method recursively walks any links proceding from the link
		passed in as a parameter, looking for the node represented by the
		graphic passed in as a parameter.
	 * @return boolean
	 * @param grapher ilog.views.IlvGrapher
	 * @param startLink ilog.views.sdm.graphic.IlvGeneralLink
	 * @param targetGr ilog.views.IlvGraphic
	 */
	public boolean findNodeOnPath(IlvGrapher grapher, IlvGeneralLink startLink, IlvGraphic targetGr) {
		// Depth-first search that tests both ends of each link and then follows the links leaving
		// its destination. It keeps no visited set, so it terminates only when the links it
		// follows form no cycle.
		IlvGeneralLink newLink = null;
		IlvGraphicEnumeration grEnum = null;
		boolean found = false;
	
		// Does either end of this link have the targetGr?
		if ((startLink.getFrom() == targetGr) || 
			(startLink.getTo() == targetGr))
		{
			found = true;
		} else {
			// If not, then recurse down this path ...
			grEnum = grapher.getLinksFrom((IlvGraphic) startLink.getTo());
			while (grEnum.hasMoreElements()) {
				newLink = (IlvGeneralLink) grEnum.nextElement();
				found = findNodeOnPath(grapher, newLink, targetGr);
				if (found) {
					break;
				}
			}
		}
		return found;
	}
	/** This method asks the handler for the list of
		currently defined policies.
	 */
	public String[] getPolicyList() {
		return _handler.getPolicyList();
	}
	/**
	 * @return boolean
	 */
	public boolean isModelOK() {
		return _isModelOK;
	}
	/**
	  * This method insures all nodes present in the model have all of the required props available
	  *	on incoming links, given a starting set of property requirements currently marked on the nodes.
	  * 
	  * Conditional links and properties provided by conditional inputs (choice) must be taken into account.
	  *		so the route that is provided (or not provided) can be tracked, and to distinguish between choice
	  *		conditions.
	  */
	private boolean _verifyRequiredAttrsAvailable(PropertySet attrNeeds, 
										Array linkList,
										MessageBuffer msg)
	{
		// For each node with requirements it walks upstream one frontier at a time, letting each
		// provider cancel the requirements its link condition satisfies. Whatever remains when no
		// new provider can be found is reported on the node.
		boolean isOK = true;
		String node = null;
		PropertyElement attr = null;
		String errMsg = new String();

		Enumeration attrGroups = attrNeeds.propertyElements();
		// for each node in the list ...
		while (attrGroups.hasMoreElements()) {
			attr = (PropertyElement) attrGroups.nextElement();
			node = attr.getName();
			Array attrsRequired = (Array) attr.getValue();
			Array providerList = new Array();
			Array conditionList = new Array();
			Array upstreamNodes = new Array();
			Array visitedNodes = new Array();
			// seed the visitedNodes with the starting node
			visitedNodes.add((ActivityNodeBase) getObject(node));
			while (!attrsRequired.isEmpty()) {
				// build a list of all nodes providing inputs to nodes representated by objects in visitedNodes
				Enumeration links = linkList.elements();
				while (links.hasMoreElements()) {
					IlvDefaultSDMLink link = (IlvDefaultSDMLink) links.nextElement();
					// A link qualifies if it ends in the frontier or at a provider already found
					// in this scan, so ancestors further up can be collected in the same round.
					// Each source is taken once per required node, with the condition of the first
					// qualifying link.
					if (
						(visitedNodes.contains((ActivityNodeBase) link.getTo())
						|| providerList.contains((ActivityNodeBase) link.getTo())
						)
						&& !upstreamNodes.contains((ActivityNodeBase) link.getFrom()))
					{
						providerList.add((ActivityNodeBase) link.getFrom());
						conditionList.add((String) link.getProperty(CONDITION_PROPERTY_NAME));
						upstreamNodes.add((ActivityNodeBase) link.getFrom());
					}
				}
				if (!providerList.isEmpty()) {
					visitedNodes.clear();
					for (int i = 0; (!attrsRequired.isEmpty()) && (i < providerList.size()); i++) {
						ActivityNodeBase iterator = (ActivityNodeBase) providerList.at(i);
						// Provisions depend on the condition of the link through which the
						// provider was found; a null result cancels no requirement.
						Array provisions = iterator.getProvidedAttrGroups((String) conditionList.at(i));
						if (provisions != null) {
							// build an entirely new set of required provision objects from what we currently need
							Array newAttrsRequired = new Array();
							while (!attrsRequired.isEmpty()) {
								RequiredGroup currReq = (RequiredGroup) attrsRequired.popFront();
								// A requirement bound to a named activity is kept for later unless
								// this provider has that ID.
								if (currReq.activityName() != null && 
									!currReq.activityName().equals(iterator.getID())) {
										newAttrsRequired.add(currReq);
									continue;
								}
								// A "*" group is met by any non-empty provision list, a named
								// group only if it is listed, and a null group by any non-null
								// provision list, since it is never re-added.
								if (
									(currReq.group() != null) &&
									(
									(!currReq.group().equals("*") && !provisions.contains(currReq.group())) ||
										(	(currReq.group().equals("*")) && 
											(provisions.isEmpty()) )
										)
									)
								{
									newAttrsRequired.add(currReq);
								}
							}
							attrsRequired = newAttrsRequired;
						}
						// Every provider examined joins the next frontier, whether or not it
						// satisfied anything.
						visitedNodes.add(iterator);
					}
					providerList.clear();
					conditionList.clear();
				} else {
					break;	// no more links to traverse ...
				}
			}

			if (!attrsRequired.isEmpty()) {
				isOK = false;
				String reqList = new String();
				for (int i = 0; i < attrsRequired.size(); i++) {
					RequiredGroup currReq = (RequiredGroup) attrsRequired.at(i);
					// Builds a quoted, comma-separated list; a null group shows a bundle text, and
					// a bound activity name is appended after another bundle text.
					reqList = reqList + ((i > 0) ? ", \"" : "\"") + 
						((currReq.group() != null) ? (currReq.group()) : 
								bundle.getString("KFWwfmsg01j")) + "\"";
					if (currReq.activityName() != null) {
						reqList = reqList + bundle.getString("KFWwfmsg01i") + 
							"\"" + currReq.activityName() + "\"";
					}
				}
				ActivityNodeBase badNode = (ActivityNodeBase) getObject(node);
				String errMsg2 = "<" + node + "> : <" + 
					badNode.getProperty(CSS_PROPERTY_NAME) + ">: "
				  + ((attrsRequired.size() > 1) ? bundle.getString("KFWwfmsg018") : bundle.getString("KFWwfmsg017"))
				  + reqList + "\n";
				errMsg = errMsg + errMsg2;
				badNode.setProperty(VALIDATION_ERRORS, errMsg2);
				setObjectState(badNode, BAD);
			}
		}
		if (!isOK) {
			msg.setMessage(errMsg);
		}
		return isOK;
	}
	/**
	 * Rejects a node with more than one input when two of those inputs can come from exclusive
	 * branches of one ancestor. Example: A->B on *TRUE and A->C on *FALSE, with B and C both
	 * leading to D. Walking up from D reaches A through A->B, and sibling A->C also reaches D, so
	 * D is marked BAD.
	 */
	private boolean _verifyNoMutuallyExclusivePaths(IlvSDMEngine engine, Array nodes, MessageBuffer msg) {
		boolean isValid = true;
		String errMsg = new String();
		IlvGraphic currentGraphic = null;
		IlvGrapher grapher = engine.getGrapher();
		ActivityNodeBase currentNode = null;
		for (int i = 0; i < nodes.size(); i++) {
			ActivityNodeBase iterator = (ActivityNodeBase) nodes.at(i);
			currentGraphic = engine.getGraphic(iterator, false);
			// Does it have multiple links to it?
			if (grapher.getLinksToCount(currentGraphic) > 1) {
				IlvGraphic fromNodeGraphic = null;
				ActivityNodeBase fromNode = null;
				String fromNodeCondition = null;
				IlvGeneralLink testLink = null;
				String testNodeCondition = null;
				IlvGraphicEnumeration linkList = grapher.getLinksTo(currentGraphic);
				// More than one input to this node - find ones coming from parent nodes w/children
				Array linkProcessingQueue = new Array();
				Array parentsFound = new Array();
				while (linkList.hasMoreElements()) {
					linkProcessingQueue.add(linkList.nextElement());
				}
				while (!linkProcessingQueue.isEmpty()) {
					IlvGeneralLink currentLink = (IlvGeneralLink) linkProcessingQueue.popFront();
					fromNodeGraphic = currentLink.getFrom();
					// check the paths starting at each parent only once
					if (grapher.getLinksFromCount(fromNodeGraphic) > 1 && !parentsFound.contains(fromNodeGraphic)) {
						parentsFound.add(fromNodeGraphic);
						fromNode = (ActivityNodeBase) engine.getObject(fromNodeGraphic);
						// The condition compared is that of the link through which the walk
						// reached this ancestor, which may lie several levels above the checked
						// node.
						fromNodeCondition = (String) ((IlvDefaultSDMLink) engine.getObject(currentLink)).getProperty(CONDITION_PROPERTY_NAME);
						linkList = grapher.getLinksFrom(fromNodeGraphic);
						while (linkList.hasMoreElements()) {
							testLink = (IlvGeneralLink) linkList.nextElement();
							if (testLink == currentLink) {
								continue;
							}
							// every other outgoing link of a choice node is exclusive of this one
							boolean isExclusive = fromNode instanceof UserChoiceActivityNode;
							testNodeCondition = null;
							if (!isExclusive) {
								testNodeCondition = (String) ((IlvDefaultSDMLink) engine.getObject(testLink)).getProperty(CONDITION_PROPERTY_NAME);
								// links with differing conditions are exclusive
								isExclusive = !fromNodeCondition.equals(testNodeCondition);
							}
							if (isExclusive && findNodeOnPath(grapher, testLink, currentGraphic)) {
								isValid = false;
								currentNode = (ActivityNodeBase) engine.getObject(currentGraphic);
								String errMsg2 = "<" + 
									currentNode.getID() + "> : <" + 
									currentNode.getProperty(CSS_PROPERTY_NAME) +
									bundle.getString("KFWwfmsg019");
								if (fromNode instanceof UserChoiceActivityNode) {
									errMsg2 = errMsg2 + bundle.getString("KFWwfmsg01a") +
										fromNode.getID() + ">" + "\n";
								} else {
									errMsg2 += bundle.getString("KFWwfmsg01b") +
										fromNode.getID() + ">" + ": \"" + fromNodeCondition +
											bundle.getString("KFWwfmsg01c") + testNodeCondition + "\"" + "\n";
								}
								errMsg += errMsg2;
								currentNode.setProperty(VALIDATION_ERRORS, errMsg2);
								setObjectState(currentNode, BAD);
							}
						}		
					}
					// continue traversing upwards ...
					linkList = grapher.getLinksTo(fromNodeGraphic);
					while (linkList.hasMoreElements()) {
						linkProcessingQueue.add(linkList.nextElement());
					}
				}
			}
		}
		if (!isValid) {
			msg.setMessage(errMsg);
		}
		return isValid;
	}
	/**
	 * Returns the previous operation so a caller can restore it after a paste or drop.
	 */
	public int setOperationInProgress(int operation) {
		int currentOp = _operationInProgress;
		_operationInProgress = operation;
		return currentOp;
	}
	public int getOperationInProgress() {
		return _operationInProgress;
	}
	public void setUndoModel(IlvSDMUndoManager.UndoSDMModel undo) {
		_undoModel = undo;
	}
	/**
	 * Leaves the undo model in adjusting mode; nothing here turns it back off.
	 */
	public void setUndoableObjectProperty(Object obj, String prop, Object value) {
		setUndoModelAdjusting(true);
		_undoModel.setObjectProperty(obj, prop, value);
	}
	public void setUndoModelAdjusting(boolean setting) {
		if (_undoModel.isAdjusting() != setting) {
			_undoModel.setAdjusting(setting);
		}
	}
	/**
	 * Every property write, including setObjectState's CSS class updates, goes through here, so
	 * during a drop only position changes take effect and the rest are silently dropped.
	 */
	public void setObjectProperty(Object obj, String prop, Object value) {
		if ((_operationInProgress == DropInProgress)) {
			if (!(prop.equals("x") || prop.equals("y"))) {
				return;
			}
		}
		super.setObjectProperty(obj, prop, value);
	}
	/**
	 * @param baseID String
	 * @return String
	 */
	public String allocID(String baseID) {
		// Example: "x.Step12" becomes "Step" before allocation. A name made only of digits is kept
		// whole, because arraySize reaches 0.
		final String digits = new String("0123456789"); 
		String newId = baseID;
		// drop any prefix up to a '.', then trim all digits off the end
		if (newId != null) {
			int dotIndex = newId.indexOf('.');
			if (dotIndex > -1) {
				newId = newId.substring(dotIndex + 1);
			}
			int arraySize = newId.length();
			while ((arraySize > 0) && (digits.indexOf(newId.charAt(arraySize - 1)) > -1)) {
				arraySize--;
			}
			if ((arraySize > 0) && (arraySize < newId.length())) {
				newId = newId.substring(0, arraySize);
			}
		}	 
		// allocate a new activity name from the super class
		newId = super.allocID(newId);
		// must be no more than 29 chars; truncate and reallocate if necessary
		int arrayEnd = newId.length() - 2;
		while (newId.length() > (29)) {
			newId = super.allocID(newId.substring(0, arrayEnd));
			arrayEnd --;
		}
		return newId;
	}
	/**
	 * @return java.util.Vector
	 */
	public Vector getProviderList() {
		// Wraps every situation-based and web services activity node in a DataProvider, in model
		// order.
		Vector providers = new Vector();
		Enumeration elements = getObjects();
		Object element = null;
		while (elements.hasMoreElements()) {
			element = elements.nextElement();
			if (	(element instanceof WaitOnSituationActivityNode) ||
					(element instanceof EvaluateSituationActivityNode) ||
					(element instanceof WebServicesActivityNode)) 
			{
				providers.add(new DataProvider((ActivityNodeBase) element));
			}
		}
		return providers;
	}
	/**
	 * @param string java.lang.String
	 */
	public void changePolicyName(String string) {
		// Only the name used in messages and the correlation-mode lookup changes; the pending
		// updates keep their own policy name.
		_policyName = string;
	}

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
     * used in expressions without a try.
     */
    static Class classForName(String className) {
        Class theClass = null;

        try {
            theClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

        return theClass;
    }
}
