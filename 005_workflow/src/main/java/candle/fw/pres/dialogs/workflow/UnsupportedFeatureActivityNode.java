package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwIds;

import java.security.InvalidParameterException;

import javax.swing.JOptionPane;

/**
 * This class is the catch-all classification for the workflow activitynode.
 * It handles activities that cannot be recognized by the installed editor
 * and only informs the user that the activity is unsupported.
 */
class UnsupportedFeatureActivityNode extends ActivityNodeBase implements KfwIds
{

	/** the nodes over all PropertyElement as built by the FW **/
	PropertyElement 			_activityRules;
	
	/**
	 * This is a constructor of the class. Sets up the node such that it can display the appropriate message when 
	 * the user chooses to modify this node from the canvas.
	 * 
	 * @param id         this is the id of the node
	 * @param model      this is a map of properties that are used to draw this node on the canvas
	 * @param activityRules this is the rules as a PropertyElement that were used to create the node
	 * 
	 */
	public UnsupportedFeatureActivityNode(String id, PropertySet model, PropertyElement activityRules) throws InstantiationException
	{
		super(id, model);
		//is this one of the old nodes?
		if(activityRules==null) activityRules = WorkflowEditorDialog.getRulesForActivity((String)model.getProperty("16956"));
		_activityRules = activityRules;
		
		//make the name something more meaningful to explain what is going on with this list node
		setProperty("name", _activityRules.getName() );
		
		//set the tooltip to reflect that the version of this activity does not match.
		PropertySet nodeRulesPropertySet = (PropertySet)_activityRules.getValue();
		//get the name
		String DisplayName = (String)nodeRulesPropertySet.getProperty("169704", "Unknown");
		// The tooltip and the prompt dialog use the same two bundle strings, with the display name
		// or the activity version placed between them.
		setProperty("tooltiptext", WorkflowPolicyModel.bundle.getString("KFWwftt004") + DisplayName + ">. " + WorkflowPolicyModel.bundle.getString("KFWwftt006"));
				
		//set up the icon of the activityNode
		nodeRulesPropertySet.putProperty("169706", "../kg0039b.gif");

		// remove the background color
		nodeRulesPropertySet.removeProperty("169707");
		// Icons are taken from the rules only after the icon entry has been replaced and the
		// background color removed.
		_setIconsFromRules(_activityRules);
		
		//add the CSS class for unsupported nodes
		setProperty("CSSclass", ((String)getProperty("CSSclass")) + " unsupported");
		
	}
	
	/**
	 * The tag adds the activity name, so unsupported nodes of different activities get distinct
	 * tags.
	 */
	public String getTag()
	{
		//returns the tag of the base node extended by the activity name
		return (super.getTag() + "."+ _activityRules.getName());
	}

	/**
	 * Display a dialog message saying that the activity is unsupported in this release.
	 *
	 */
	public boolean promptForActivityParameters(WorkflowPolicyModel model, boolean isUndoRedo) throws Exception
	{
		JOptionPane.showMessageDialog(null, WorkflowPolicyModel.bundle.getString("KFWwftt004")+ getActivityVersion() +  
											">. " + WorkflowPolicyModel.bundle.getString("KFWwftt006"),
											WorkflowPolicyModel.bundle.getString("KFWwfdt00r"), JOptionPane.INFORMATION_MESSAGE);
		
		// False is always returned because nothing is ever edited, so callers make no changes to
		// the model.
		return false;
	}
	
	@Override
	public String promptForLinkType(String cond, boolean linkExists)
	{
		//do no translation
		return null;
	}
	
    @Override
	protected void _setPropertiesFromDef(PropertySet def)
		throws InvalidParameterException {
			//do nothing
	}
	
	@Override
	public String translateConditionFromDef(String cond)
	{
		//do nothing
		return "";
	}
	
	@Override
	public String translateConditionToDef(String condition)
	{
		//do nothing
		return "";
	}
	
	@Override
	public PropertySet getDefFromProperties()
	{
		//do nothing
		return null;
	}
	
	@Override
	public void resetPrototypeDefaults()
	{
		//do nothing
	}

	/**
	 * returns the nodes over all property Element as built by the FW
	 * @return the nodes over all property Element as built by the FW
	 */
	@Override
	public PropertyElement getRulesPE()
	{
		return _activityRules;
	}

}
