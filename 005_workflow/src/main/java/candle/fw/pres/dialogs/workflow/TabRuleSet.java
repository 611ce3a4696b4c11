/*
 * Collects the activity rules shown on one workflow editor tab, along with the tab's name, order,
 * colour and SDM view. After setView, populateTab sorts the rules by their order property and adds
 * one model object per rule to the view's model. It then adds two anchor nodes joined by a
 * connector and paints the background. _populated limits filling to once per view. Tabs sort by
 * tab order.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Unit;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.awt.Color;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

/*
	This class holds the activity rules (PropertyElements) shown in one tab
	of the workflow editor, together with the tab's name, order, colour and
	the SDM view the rules are placed into.
*/

class TabRuleSet implements Comparable
{
	static Unit unit = null;

	/**
	 * Holds SortedRule wrappers; populateTab sorts this vector in place.
	 */
	Vector _rules = new Vector();
	String _tabName;
	Short _tabOrder;
	Color _tabColour;
	String _tabColourString;
	IlvSDMView _view;
	/**
	 * Cleared by setView, so each newly assigned view is filled exactly once.
	 */
	boolean _populated = false;

    public TabRuleSet(String tabName, Short tabOrder, String tabColour)
    {
		_tabName=tabName;
		_tabOrder=tabOrder;
		_tabColour=convertColour(tabColour);
	}

	public String getTabName()
	{
		return(_tabName);
	}

	public Short getTabOrder()
	{
		return(_tabOrder);
	}

	public IlvSDMView getView()
	{
		return(_view);
	}

	public void setView(IlvSDMView view)
	{
		_view=view;
		_populated=false; // reset, so the tab is repopulated
		}

	public Color getTabColour()
	{
	    return(_tabColour);
	}

	public String getTabColourString()
	{
	    return(_tabColourString);
	}

    /**
     * Tries a static Color field named by the string via reflection, e.g. "red", then an "r/g/b"
     * triple such as "255/128/0", and falls back to white. It also stores the string and the
     * colour in the fields as a side effect.
     */
    public Color convertColour(String string)
    {
    	_tabColourString = string;
    	_tabColour = Color.white ;

    	try {

	    	_tabColour = (Color)Class.forName("java.awt.Color").getDeclaredField(string).get(null);

	    } catch (Exception ex) {

		    StringTokenizer st = new StringTokenizer(string,"/");

		    if (st.countTokens() == 3)
		    {
		    	try {
					int r = Integer.parseInt(st.nextToken());
			    	int g = Integer.parseInt(st.nextToken());
			    	int b = Integer.parseInt(st.nextToken());
			    	_tabColour = new Color(r,g,b);

				} catch (Exception ex2) {
	    			System.out.println("can't convert <"+string+"> to Color; "+ex2.toString());
	    		}
			}
		}

		return(_tabColour);
	}


	public void addRule(PropertyElement rule)
	{
		_rules.add(new SortedRule(rule));
	}

	public int compareTo(Object obj)
	{
	    return(this.getTabOrder().compareTo(((TabRuleSet)obj).getTabOrder()));
	}

	public void populateTab()
	{
		PropertyElement pe = null;

        if (!_populated)
        {
 		    IlvSDMModel model = _view.getModel();

 		    // sort the rules within the tab
 		 	Collections.sort(_rules);
 		    // Collections.sort is stable, so rules with equal order, including all unordered ones,
 		    // keep the order in which they were added.
 		    for (int i=0;i < _rules.size();i++)
 		    {
 		    	pe = ((SortedRule)_rules.elementAt(i)).get(); // get the PropertyElement

    		    PropertySet objProps = (PropertySet)pe.getValue();
				VersionHandler vh = new VersionHandler((String)objProps.getProperty("169704"));

				String clazz = "";

				// The class comes from property 16970 only when the rule's version (169704) is
				// editable and supported by CMS; otherwise, or when 16970 is missing, the rule
				// becomes "UnsupportedFeature".
				if (vh.canEdit() && vh.isSupportedByCMS()) {
					if ((clazz = (String)objProps.getProperty("16970")) == null) {
						clazz = "UnsupportedFeature";
					}
				} else {
					clazz = "UnsupportedFeature";
				}

				try
				{
					model.addObject(WorkflowPolicyModel.makeNewObjectForClass(clazz, null, pe),null,null);
				}
				catch (Exception ex)
				{
	                // If building the named class fails, the rule is retried as
	                // "UnsupportedFeature"; if that also fails, the rule is left off the tab.
	                try
                    {
	                    model.addObject(WorkflowPolicyModel.makeNewObjectForClass("UnsupportedFeature", null, pe), null,null);
                    }
                    catch (Exception ex2)
                    {
                    }
				}
			}

			// add starting and ending anchor points joined by a connector

			IlvDefaultSDMNode node = new IlvDefaultSDMNode("");
			// Fixed anchor pair at (20,50) and (50,90), added after all rule objects.
			node.setProperty("CSSclass","anchor");
			node.setProperty("x","20");
			node.setProperty("y","50");

			model.addObject(node,null,null);

			IlvDefaultSDMNode node1 = new IlvDefaultSDMNode("");
			node1.setProperty("CSSclass","anchor");
			node1.setProperty("x","50");
			node1.setProperty("y","90");

			model.addObject(node1,null,null);

			IlvDefaultSDMLink link = new IlvDefaultSDMLink("connector");
			link.setFrom(node);
			link.setTo(node1);
			model.addObject(link,null,null);

			_view.setBackground(_tabColour);
			_populated=true;
		}
	}

	/**
	 * Wraps a rule with its order; rules without an order get Short.MAX_VALUE and therefore sort
	 * after every ordered rule.
	 */
	class SortedRule implements Comparable
	{
		PropertyElement _pe;
		Short _order;

		public SortedRule(PropertyElement pe)
		{
			_pe=pe;
            PropertySet props=(PropertySet)pe.getValue();
            _order=(Short)props.getProperty("169705",new Short(Short.MAX_VALUE)); // rule order, or .MAX_VALUE
        }
		public int compareTo(Object obj)
		{
		    return(_order.compareTo(((SortedRule)obj)._order));
		}

		public PropertyElement get()
		{
		    return(_pe);
		}
	}

}
