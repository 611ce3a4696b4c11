/*
 * Holds the settings of a system-command workflow activity as node properties: command text,
 * iteration mode, destination, continue-on-failure, iteration target and execute-at.
 * _setPropertiesFromDef reads these from a definition keyed by numeric ids,
 * promptForActivityParameters edits them in a dialog, and getDefFromProperties writes them back,
 * with the optional keywords packed after the destination. Static support flags, set by
 * _postProcessExtensions from a shared extension table, decide which keywords are parsed and
 * emitted, which defaults apply and which activity version is reported. getRequiredAttrGroups
 * scans the command for attribute references and records whether the target syntax was used, which
 * getActivityVersion then reads. Two static tables translate between definition event contexts and
 * link condition names.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.Attribute;
import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.security.InvalidParameterException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/*
 * This class implements the GUI dialog implementation for the SystemCommand
 * activity type.
 */

class SystemCommandActivityNode extends ActivityNodeBase {
	static Unit unit = null;

    /**
     * Character sets for the command scan in getRequiredAttrGroups. ALPHA has only lowercase
     * letters because the scan runs on a lowercased copy of the command. ALPHA_NUMERIC_SPECIAL
     * adds underscore and "/-%" as the characters allowed after the group-to-attribute period and
     * inside an attribute name.
     */
    public static final String ALPHA   = "abcdefghijklmnopqrstuvwxyz";
    public static final String NUMERIC = "0123456789";
    public static final char UNDERSCORE = '_';
    private static final String SPECIAL = "/-%";
    public static final char ASTERISK  = '*';
    public static final String ALPHA_NUMERIC = ALPHA+NUMERIC;
    public static final String ALPHA_NUMERIC_UNDERSCORE = ALPHA+NUMERIC+UNDERSCORE;
    private static final String ALPHA_NUMERIC_SPECIAL = ALPHA+NUMERIC+UNDERSCORE+SPECIAL;


    /*
	 	A table from the context of an event and the name of the condition that that event maps to.
	*/
	static PropertySet EC2Cond = new PropertySet();
	/**
	 * Reverse of EC2Cond, but with only two entries, so all five contexts that map to "Error" come
	 * back as "*OTHERS". For example, "*FAILURE" translated to a condition and back yields
	 * "*OTHERS".
	 */
	static PropertySet Cond2EC = new PropertySet();
    static final String COND_ACTION_SUCCEEDED = "Action succeeded";
    static final String COND_ERROR = "Error";


    static {
		EC2Cond.putProperty("*SUCCESS","Action succeeded");
		EC2Cond.putProperty("*ALWAYS",COND_ERROR);
		EC2Cond.putProperty("*PROBLEM",COND_ERROR);
		EC2Cond.putProperty("*NOACT",COND_ERROR);
		EC2Cond.putProperty("*FAILURE",COND_ERROR);
		EC2Cond.putProperty("*OTHERS",COND_ERROR);

		Cond2EC.putProperty("Action succeeded","*SUCCESS");
		Cond2EC.putProperty(COND_ERROR,"*OTHERS");
		}

	static final String CONT_ON_FAILURE_KEYWORD = "CONT";
	static final String ITERATION_ACTIVITY_KEYWORD = "ITER";
	static final String EXEC_AT_ACTIVITY_KEYWORD = "EXEC";
    /**
     * Shared by every instance: the first node built stores its rules element here, and every
     * later node uses that element for its icons, for getRulesPE and for the rules name written
     * into the definition.
     */
    static PropertyElement _activityRules = null;

    /**
     * Keyed by keyword; _postProcessExtensions reads the CONT and ITER entries and expects each to
     * be a Hashtable holding a "version" VersionHandler.
     */
    private static Hashtable _CMSExtensions     = new Hashtable();

	/**
	 * Static, so one setting applies to all nodes at once; both flags and versions are assigned
	 * only in _postProcessExtensions.
	 */
	public static boolean CONT_ON_FAILURE_SUPPORTED = false;
	public static VersionHandler CONT_ON_FAILURE_VERSION = null;

	public static boolean ITERATION_ACTIVITY_SUPPORTED = false;
	public static VersionHandler ITERATION_ACTIVITY_VERSION = null;

	/**
	 * Set by getRequiredAttrGroups when a target:group reference is found and read by
	 * getActivityVersion, so the reported version follows the most recent scan.
	 */
	private boolean _targetedSyntaxUsed = false;


	public SystemCommandActivityNode(String nodeName, PropertySet properties, PropertyElement activityRules) {
        // The extension table goes to the base constructor only while _activityRules is still
        // null, which is true only for the first node built; later nodes pass null.
        super(nodeName, properties, (_activityRules == null ? _CMSExtensions : null), activityRules);

        if (_activityRules == null)
            _activityRules = activityRules;
        _setIconsFromRules(_activityRules);
	}

    /**
     * A null or empty command gives the generic label. A "message:" command longer than 20
     * characters keeps characters 8 to 19, the twelve after the prefix, followed by "...". Any
     * other command longer than 12 characters keeps its first 12, so "restart_server_now" becomes
     * "Take action: restart_serv...". Shorter commands are appended unchanged.
     */
    private String _getName(String command)
    {
        String name;

        if (command == null || command.length() == 0)
        {
            name = "Take action or Write message";
        }
        else if (command.startsWith("message:"))
        {
            String prefix = "Write message: ";

            if (command.length() > 20)
            {
                name = prefix+command.substring(8,20)+"...";
            }
            else
            {
                name = prefix+command;
            }
        }
        else
        {
            String prefix = "Take action: ";

            if (command.length() > 12)
            {
                name = prefix+command.substring(0,12)+"...";
            }
            else
            {
                name = prefix+command;
            }
        }

        return name;
    }

    /**
     * With no model, the property and the derived name are written directly. With a model, the
     * change goes through undoable calls and is skipped when the value is unchanged; this needs
     * the current Command to be non-null, since it is compared with equals. The next two setters
     * follow the same pattern.
     */
    private void _setCommand(String command, WorkflowPolicyModel model)
    {
        if (model == null)
        {
            setProperty("Command", command);
            setProperty("name", _getName(command));
        }
        else
        {
            if (!((String) getProperty("Command")).equals(command))
            {
                model.setUndoableObjectProperty(this, "Command", command);
                model.setUndoableObjectProperty(this, "name", _getName(command));
            }
        }
    }

    private void _setAutosOpt(String autosOpt, WorkflowPolicyModel model)
    {
        if (model == null)
        {
            setProperty("AutosOpt", autosOpt);
        }
        else
        {
            if (!((String) getProperty("AutosOpt")).equals(autosOpt))
            {
                model.setUndoableObjectProperty(this, "AutosOpt", autosOpt);
            }
        }
    }

    private void _setDestination(String destination, WorkflowPolicyModel model)
    {
        if (model == null)
        {
            setProperty("Destination", destination);
        }
        else
        {
            if (!((String) getProperty("Destination")).equals(destination))
            {
                model.setUndoableObjectProperty(this, "Destination", destination);
            }
        }
    }

    private void _setContOnFailure(String contOnFailure, WorkflowPolicyModel model)
    {
        if (model == null)
        {
            setProperty("ContOnFailure", contOnFailure);
        }
        else
        {
            if (!((String) getProperty("ContOnFailure")).equals(contOnFailure))
            {
                model.setUndoableObjectProperty(this, "ContOnFailure", contOnFailure);
            }
        }
    }

    /**
     * Unlike the setters above, null is a legal value here; with a model, a change between null
     * and a string, or between two different strings, is recorded as undoable.
     */
    private void _setIterationActivity(String iterationActivity, WorkflowPolicyModel model)
    {
		// Note: We return without setting/updating the property if the new value and the property
		// entry are both null.
		String currentIterArg = (String) getProperty("IterationActivity");
		if (currentIterArg != null || iterationActivity != null)
		{
			if (model == null)
			{
				setProperty("IterationActivity", iterationActivity);
			}
			else
			{
				if (currentIterArg == null || iterationActivity == null || !currentIterArg.equals(iterationActivity))
				{
					model.setUndoableObjectProperty(this, "IterationActivity", iterationActivity);
				}
			}
		}
    }

    /**
     * Same null-aware pattern as _setIterationActivity, applied to the "ExecuteAt" property.
     */
    private void _setExecAtActivity(String execAtActivity, WorkflowPolicyModel model)
    {
		// Note: We return without setting/updating the property if the new value and the property
		// entry are both null.
		String currentExecAtArg = (String) getProperty("ExecuteAt");
		if (currentExecAtArg != null || execAtActivity != null)
		{
			if (model == null)
			{
				setProperty("ExecuteAt", execAtActivity);
			}
			else
			{
				if (currentExecAtArg == null || execAtActivity == null || !currentExecAtArg.equals(execAtActivity))
				{
					model.setUndoableObjectProperty(this, "ExecuteAt", execAtActivity);
				}
			}
		}
    }

    private String _getCommand() { return((String) getProperty("Command")); }
    private String _getAutosOpt() { return((String) getProperty("AutosOpt")); }
    private String _getDestination() { return((String) getProperty("Destination")); }
    private String _getContOnFailure() { return((String)getProperty("ContOnFailure")); }
    private String _getIterationActivity() { return((String)getProperty("IterationActivity")); }
    private String _getExecAtActivity() { return((String)getProperty("ExecuteAt")); }

    /**
     * Copies the current values and three choice lists (activities, attribute groups and managed
     * systems fetched from the editor) into a data pool, then shows the dialog. If OK was pressed
     * once setVisible returns, every pooled value is written back. model must be non-null even
     * when sync is false, because the lists come from it; sync only chooses undoable writes
     * through the model over direct writes. Returns true only on OK.
     */
    public boolean promptForActivityParameters(WorkflowPolicyModel model, boolean sync)
        throws Exception
    {
        boolean ok = false;

		PBasedPanelDataPool pool = new PBasedPanelDataPool();

        // System Command Activity Related
        pool.setInitialValue("Command", _getCommand());
        pool.setInitialValue("AutosOpt", _getAutosOpt());
        pool.setInitialValue("Destination", _getDestination());
        pool.setInitialValue("ContOnFailure", _getContOnFailure());
        pool.setInitialValue("IterationActivity", _getIterationActivity());
        pool.setInitialValue("ExecuteAt", _getExecAtActivity());
        pool.setInitialValue("ActivityList", model.getProviderList());
        pool.setInitialValue("AttrGroups", model.getAttrGroupsFromModel());
        pool.setInitialValue("DestinationList", (PBased) WorkflowEditor.makeRequest("MANAGEDSYSTEMS", 0, "-16601", null));

        WorkflowEditorActionDialog dlg = new WorkflowEditorActionDialog(null, null, pool, model.isEditable());

        dlg.setVisible(true);

        if (dlg.okPressed())
        {
            _setCommand((String) pool.getCurrentValue("Command"), (sync ? model : null));
            _setAutosOpt((String) pool.getCurrentValue("AutosOpt"), (sync ? model : null));
            _setDestination((String) pool.getCurrentValue("Destination"), (sync ? model : null));
            _setContOnFailure((String) pool.getCurrentValue("ContOnFailure"), (sync ? model : null));
            _setIterationActivity((String) pool.getCurrentValue("IterationActivity"), (sync ? model : null));
            _setExecAtActivity((String) pool.getCurrentValue("ExecuteAt"), (sync ? model : null));

            if (sync)
            {
                // Do not turn off model adjustments if called with "sync" == false.
                model.setUndoModelAdjusting(false);
            }

            ok = true;
        }

        return ok;
    }

    /**
     * A null or empty condition preselects "Action succeeded" and flags the choice as a default;
     * the shared prompt receives Cond2EC to map conditions.
     */
    public String promptForLinkType(String linkCondition, boolean allowChange)
        throws Exception
    {
        boolean defaultSelection = false;

        if (linkCondition == null || linkCondition.length() < 1)
        {
        	defaultSelection = true;

            linkCondition = COND_ACTION_SUCCEEDED;
        }

        return(_promptForLinkType(linkCondition, Cond2EC, allowChange, defaultSelection));
    }

    public String translateConditionFromDef(String def)
    {
        String translatedString = (String) EC2Cond.getProperty(def);

        return translatedString;
    }

    public String translateConditionToDef(String cond)
    {
        String translatedString = (String) Cond2EC.getProperty(cond);

        return translatedString;
    }

    /**
     * Prototype defaults: empty command, mode and destination. ContOnFailure is "Y" when supported
     * and "OFF" otherwise. The iteration target and execute-at are empty strings when iteration is
     * supported; otherwise they are null, which leaves already-null properties untouched.
     */
    public void resetPrototypeDefaults()
    {
        _setCommand("", null);
        _setAutosOpt("", null);
        _setDestination("", null);
        _setContOnFailure((CONT_ON_FAILURE_SUPPORTED ? "Y" : "OFF"), null);
        _setIterationActivity((ITERATION_ACTIVITY_SUPPORTED ? new String() : null), null);
        _setExecAtActivity((ITERATION_ACTIVITY_SUPPORTED ? new String() : null), null);
    }

    /**
     * The command (16954) and iteration mode (16957) are required and are checked and set in that
     * order, so a missing mode throws after the command has already been stored.
     */
    protected void _setPropertiesFromDef(PropertySet properties)
    {
        String cmd = (String) properties.getProperty("16954");
        if (cmd == null || cmd.length() == 0)
        {
            throw new InvalidParameterException("Command parameter is missing");
        }
        else
        {
            _setCommand(cmd, null);
        }

        String autosOpt = (String) properties.getProperty("16957");
        if (autosOpt == null || autosOpt.length() == 0)
        {
            throw new InvalidParameterException("Iteration mode parameter is missing");
        }
        else
        {
            _setAutosOpt(autosOpt, null);
        }

        // Initialize all possible dest parameters. All may not be used depending on the Iteration Mode and whether
        // or not ContOnFailure and IterationActivity are supported.
        String destinationParams = (String) properties.getProperty("16950");
        String destinationTarget = null;
        // Unlike resetPrototypeDefaults, a parsed definition starts ContOnFailure at "N" when
        // supported, and only an explicit CONT=Y changes it.
        String contOnFailure = CONT_ON_FAILURE_SUPPORTED ? "N" : "OFF";
        String iterationActivity = ITERATION_ACTIVITY_SUPPORTED ? new String() : null;
        String execAt = ITERATION_ACTIVITY_SUPPORTED ? new String() : null;

        if (destinationParams != null && destinationParams.length() > 0)
        {
	        StringTokenizer st = new StringTokenizer(destinationParams);

	        // Parse out the destination and any other options present.

	        if (st.hasMoreTokens())
	        {
                // The first whitespace-separated token is always the destination; each later token
                // is tested as a keyword=value option.
                destinationTarget = st.nextToken();

	            if (st.hasMoreTokens())
	            {
                    String nonDestParams = null;

                    while (st.hasMoreTokens())
                    {
                       String param = st.nextToken();

	                    // Parse any CMS command parameters that are present. Only check keywords indicated enabled by the current version.
                       if (CONT_ON_FAILURE_SUPPORTED || ITERATION_ACTIVITY_SUPPORTED)
                       {
	                        // Only tokens that split into exactly two parts count as options, e.g.
	                        // "ITER=grp"; "ITER" or "A=B=C" fall through. A known keyword whose
	                        // feature is unsupported, or an unknown keyword, is kept as
	                        // unrecognized text.
	                        StringTokenizer pt = new StringTokenizer(param, "=");

	                        if (pt.countTokens() == 2)
	                        {
	                            String tokenName = new String(pt.nextToken());

	                            if (CONT_ON_FAILURE_SUPPORTED && tokenName.equalsIgnoreCase(CONT_ON_FAILURE_KEYWORD))
	                            {
	                                String tokenValue = new String(pt.nextToken());
	                                // A CONT value other than Y (case ignored) keeps the default.
	                                contOnFailure = (tokenValue.equalsIgnoreCase("Y") ? "Y" : contOnFailure);
	                                continue;
	                            }
	                            else if (ITERATION_ACTIVITY_SUPPORTED)
	                            {
	                                if (tokenName.equalsIgnoreCase(ITERATION_ACTIVITY_KEYWORD))
	                                {
	                                    iterationActivity = new String(pt.nextToken());
	                                    continue;
	                                }
	                                else if (tokenName.equalsIgnoreCase(EXEC_AT_ACTIVITY_KEYWORD))
	                                {
	                                    execAt = new String(pt.nextToken());
	                                    continue;
	                                }
	                            }
                           }
                        }

                       // Each unrecognized token is collected with a leading space. With both
                       // features supported, "*AUTOSLT CONT=Y ITER=grp extra" yields destination
                       // "*AUTOSLT", ContOnFailure "Y", iteration "grp" and leftover " extra".
                       nonDestParams = (nonDestParams == null) ? new String() : nonDestParams;
                       nonDestParams = nonDestParams.concat(new StringBuffer(" ").append(param).toString());
                    }

                    // Update the properties with the param(s) that we didn't recognize.

                    if (nonDestParams != null)
                    {
                        // Stores the leftover text on this node so getDefFromProperties can append
                        // it again; when nothing is left over, the stored value is not changed.
                        setProperty("16950", nonDestParams);
                    }
	            }
	        }
        }

        // Checked after parsing, so a missing or empty 16950 also fails here; the options are
        // applied only once a destination exists.
        if (destinationTarget == null || destinationTarget.length() == 0)
        {
            throw new InvalidParameterException("Destination parameter is missing");
        }

        _setDestination(destinationTarget, null);
        _setContOnFailure(contOnFailure, null);
        _setIterationActivity(iterationActivity, null);
        _setExecAtActivity(execAt, null);
    }

    /**
     * Inverse of _setPropertiesFromDef: copies the rules name, command and mode, then rebuilds
     * 16950 as destination, options and leftover text. Needs a non-null iteration mode, and
     * non-null iteration and execute-at values whenever iteration is supported.
     */
    public PropertySet getDefFromProperties()
    {
    	Object alternateDest = null;

        PropertySet defProps = super.getDefFromProperties();

        defProps.putProperty("16956", _activityRules.getName());
        defProps.putProperty("16954", _getCommand());

        String autosOpt = _getAutosOpt();
        defProps.putProperty("16957", autosOpt);

        boolean autosYes = autosOpt.equals("*YES");

        alternateDest = (String) getProperty("16950");

        StringBuffer destTgtBuf = new StringBuffer(_getDestination());

	    // CONT and ITER are emitted only when the mode is "*YES"; CONT is written even when its
	    // value is "N" or "OFF".
	    if (autosYes)
	    {
	        if (CONT_ON_FAILURE_SUPPORTED)
            {
	            destTgtBuf.append(new StringBuffer(" ").append(CONT_ON_FAILURE_KEYWORD).append('=').append(_getContOnFailure()).toString());
            }

	        if (ITERATION_ACTIVITY_SUPPORTED && _getIterationActivity().length() > 0)
            {
	            destTgtBuf.append(new StringBuffer(" ").append(ITERATION_ACTIVITY_KEYWORD).append('=').append(_getIterationActivity().toString()).toString());
            }
		}

	    // EXEC depends on the "*AUTOSLT" destination, not on the mode.
	    if (ITERATION_ACTIVITY_SUPPORTED && _getDestination().equals("*AUTOSLT"))
	    {
	        if (_getExecAtActivity().length() > 0)
            {
	            destTgtBuf.append(new StringBuffer(" ").append(EXEC_AT_ACTIVITY_KEYWORD).append('=').append(_getExecAtActivity().toString()).toString());
            }
		}

	    // The leftover text already begins with a space. Destination "*AUTOSLT", mode "*YES",
	    // ContOnFailure "Y", iteration "grp", empty execute-at and leftover " extra" give
	    // "*AUTOSLT CONT=Y ITER=grp extra".
	    if (alternateDest != null)
	    {
	        destTgtBuf.append((String) alternateDest);
	    }

        defProps.putProperty("16950", destTgtBuf.toString());

        return(defProps);
    }

    /**
     * Finds "&" references of the form group.attribute, optionally opened by "{" and optionally
     * preceded by "target:". Returns one RequiredGroup per distinct reference whose attribute
     * resolves, or null if there are none. The scan uses a lowercased copy, but substrings come
     * from the stored command, so names keep their case.
     */
    public Array getRequiredAttrGroups()
    {
        Array requiredAttrGroups = null;
        int beg = 0;
        int end = 0;

        String cmd = _getCommand().toLowerCase();
		// Reset here so the flag describes only this scan.
		_targetedSyntaxUsed = false;

        while (beg < cmd.length() && (beg = cmd.indexOf('&',beg)) > -1)
        {
            beg++;

            // Either alpha or leading { indicates start of attr string
            if (beg < cmd.length() && (ALPHA.indexOf(cmd.charAt(beg)) > -1 || (cmd.charAt(beg) == '{' && ++beg < cmd.length() && ALPHA.indexOf(cmd.charAt(beg)) > -1)))
            {
                boolean validAttrGroup = false;
                boolean colonPresent = false;
                boolean justColon = false;
                int colonPosition = -1;
                final char PERIOD = '.';
                final char COLON = ':';
                end = beg + 1;

                // Letters, digits, underscores and a letter-led first colon keep the scan going;
                // any other stop reaches the break below.
                while (end < cmd.length())
                {
                    if (ALPHA_NUMERIC_UNDERSCORE.indexOf(cmd.charAt(end)) > -1)
                    {
						end++;
						continue;
                    }
		    		else if (cmd.charAt(end) == COLON)
		    		{
		    			// A second colon ends the target.
		    			if (colonPresent)
		   				{
		   					colonPresent = false;
		   				}
						else if (end+1 < cmd.length()) // first colon found
						{
							// A letter after the first colon marks the text before it as a target;
							// the colon and that letter are both skipped.
							if (ALPHA.indexOf(cmd.charAt(end+1)) > -1)
							{
								colonPosition = end;
								colonPresent = true;
								end += 2;
								continue;
							}
							else if (cmd.charAt(end+1) == '/' || cmd.charAt(end+1) == UNDERSCORE)
							{
								// Target given without an attribute group.
								colonPosition = end;
								colonPresent = justColon = true;
								end++;
							}
						}
					}
					else if (cmd.charAt(end) == PERIOD)
                    {
		   				// Ok.  We have stopped on an attr/grp delimiter. So the leadBuf must
		   				// be validly formatted and an attribute name must follow.

                        if (ALPHA_NUMERIC.indexOf(cmd.charAt(end-1)) > -1)
                        {
                        	// The period counts only when a letter or digit precedes it and an
                        	// attribute character follows it.
                        	if ( end+1 < cmd.length() && ((ALPHA_NUMERIC_SPECIAL).indexOf(cmd.charAt(end+1))) > -1)
                        	{
                        		validAttrGroup = true;
                        	}
                        }
                    }

                    break;
				}

				if (validAttrGroup)
                {
                    String iterationActivityString = null;

			    	// With iteration supported, the text before the colon becomes the target and
			    	// the group starts after the colon. Otherwise the target and colon are cut
			    	// from the stored Command, which also renames the node without undo, and end
			    	// moves back by the removed length so it still points at the period.
			    	if (colonPresent)
			    	{
			    		if (ITERATION_ACTIVITY_SUPPORTED)
		    			{
							// Keep the target in front of the colon.
		    				iterationActivityString = _getCommand().substring(beg,colonPosition);
		    				_targetedSyntaxUsed = true;
		    				beg = colonPosition+1;
		    			}
			    		else
			    		{
			    			// Not defined to expect a target so strip and carry on.
			                String tmpCmd = new StringBuffer(_getCommand().substring(0,beg))
			                                        .append(_getCommand().substring(colonPosition+1, _getCommand().length())).toString();
			                _setCommand(tmpCmd, null);
			                cmd = _getCommand().toLowerCase();
			    			end -= ((colonPosition-beg)+1);
			    		}
			    	}

                    // Iteration supported, command "echo &{sys1:Grp.Attr}": "&" is at 5, the brace
                    // makes beg 7, the colon at 11 is followed by a letter, and the period at 15
                    // stops the scan. The target is "sys1", beg becomes 12, the group is "Grp",
                    // and "Attr" is read from 16 up to the brace at 20.
                    String tmpAttrGroupString = _getCommand().substring(beg, end);

                    RequiredGroup reqGrp = new RequiredGroup(iterationActivityString, tmpAttrGroupString);

                    // A reference equal to one already listed is skipped before any attribute
                    // lookup.
                    if (requiredAttrGroups == null || !requiredAttrGroups.contains(reqGrp))
                    {
                        end++;
                        beg = end;

                        // Assume attribute to be valid AlphaNumeric string
                        while (end < cmd.length() && ALPHA_NUMERIC_SPECIAL.indexOf(cmd.charAt(end)) >= 0)
                        {
                            end++;
                        }

                        if (end > beg)
                        {
                            String tmpAttrString = _getCommand().substring(beg, end);

                            try
                            {
                                // The group is listed only when the lookup returns non-null;
                                // lookup exceptions are swallowed, so unknown names simply drop
                                // the reference.
                                if (Attribute.getAttribute(null, tmpAttrGroupString, tmpAttrString) != null)
                                {
                                    if (requiredAttrGroups == null)
                                    {
                                        requiredAttrGroups = new Array();
                                    }

									 requiredAttrGroups.add(reqGrp);
                                }
                            }
                            catch (Exception e)
                            {
                                // Attr Grp/Name not found
                            }
                        }
                        else
                        {
                            // No attribute name; resume the scan from here
                            continue;
                        }
                    }
                }
                else if (justColon && ITERATION_ACTIVITY_SUPPORTED)
                {
                	// Target given without an attribute group
                	String tmpIterAct = _getCommand().substring(beg, colonPosition);
                	// The "target:/" or "target:_" form still sets the targeted flag and adds a
                	// requirement with a null group.
                	_targetedSyntaxUsed = true;
				    RequiredGroup reqGrp = new RequiredGroup(tmpIterAct, null);

                	if (requiredAttrGroups == null || !requiredAttrGroups.contains(reqGrp))
                	{
                		if (requiredAttrGroups == null)
                		{
                			requiredAttrGroups = new Array();
                		}

                		requiredAttrGroups.add(reqGrp);
                    }
                }

                // Resumes the search for the next "&" one character past where the scan stopped.
                beg = end+1;
            }
        }

        // Now, check for required group parm, if supported and specified.
        if (ITERATION_ACTIVITY_SUPPORTED && _getExecAtActivity().length() > 0)
        {
	        // A non-empty execute-at value adds a requirement on that target with group "*".
	        RequiredGroup reqGrp = new RequiredGroup(_getExecAtActivity(), "*");

            if (requiredAttrGroups == null || !requiredAttrGroups.contains(reqGrp))
            {
                if (requiredAttrGroups == null)
                {
                    requiredAttrGroups = new Array();
                }

				 requiredAttrGroups.add(reqGrp);
            }
        }

        return requiredAttrGroups;
    }

    public PropertyElement getRulesPE()
    {
        return(_activityRules);
    }

	/**
	 * The assignment inside each condition stores whether the keyword is present, and the checks
	 * below may clear it. CONT stays supported only when its entry is a table with a non-null
	 * "version" whose VR is at most the CMS version; ITER must also be at most the editor version.
	 */
	protected void _postProcessExtensions()
	{
		if ((CONT_ON_FAILURE_SUPPORTED = _CMSExtensions.containsKey(CONT_ON_FAILURE_KEYWORD)))
		{
			Hashtable extTable = (Hashtable)_CMSExtensions.get(CONT_ON_FAILURE_KEYWORD);
			if (extTable != null)
			{
				CONT_ON_FAILURE_VERSION = (VersionHandler)extTable.get("version");
				if (CONT_ON_FAILURE_VERSION == null || CONT_ON_FAILURE_VERSION.getVersionVR() > WorkflowEditorDialog.CMS_VERSION.getVersionVR())
				{
					CONT_ON_FAILURE_SUPPORTED = false;
				}
			}
			else
			{
				CONT_ON_FAILURE_SUPPORTED = false;
			}
		}

		// A version still null falls back to a handler built from null, so getActivityVersion can
		// always call it.
		if (CONT_ON_FAILURE_VERSION == null)
		{
			CONT_ON_FAILURE_VERSION = new VersionHandler(null);
		}

		if ((ITERATION_ACTIVITY_SUPPORTED = _CMSExtensions.containsKey(ITERATION_ACTIVITY_KEYWORD)))
		{
			Hashtable extTable = (Hashtable)_CMSExtensions.get(ITERATION_ACTIVITY_KEYWORD);
			if (extTable != null)
			{
				ITERATION_ACTIVITY_VERSION = (VersionHandler)extTable.get ("version");
				if (ITERATION_ACTIVITY_VERSION == null || ITERATION_ACTIVITY_VERSION.getVersionVR() > WorkflowEditorDialog.CMS_VERSION.getVersionVR() ||
						ITERATION_ACTIVITY_VERSION.getVersionVR() > WorkflowEditorDialog.WFE_VERSION.getVersionVR())
				{
					ITERATION_ACTIVITY_SUPPORTED = false;
				}
			}
			else
			{
				ITERATION_ACTIVITY_SUPPORTED = false;
			}
		}

		if (ITERATION_ACTIVITY_VERSION == null)
		{
			ITERATION_ACTIVITY_VERSION = new VersionHandler(null);
		}
	}

	/**
	 * Starts from the base version and raises it to the iteration version when an iteration
	 * target, targeted command syntax or execute-at is in use. It is then raised to the
	 * continue-on-failure version when ContOnFailure is "Y" and that version's VRM is higher.
	 */
	public String getActivityVersion()
	{
		VersionHandler tempVersion = new VersionHandler(super.getActivityVersion());

		if (ITERATION_ACTIVITY_SUPPORTED && ((_getIterationActivity().length() > 0) || _targetedSyntaxUsed || (_getExecAtActivity().length() > 0)))
		{
			tempVersion = ITERATION_ACTIVITY_VERSION;
		}

		if (CONT_ON_FAILURE_SUPPORTED && CONT_ON_FAILURE_VERSION.getVersionVRM() > tempVersion.getVersionVRM() && _getContOnFailure().equals("Y"))
		{
			tempVersion = CONT_ON_FAILURE_VERSION;
		}

		return (tempVersion.toString());
	}
}
