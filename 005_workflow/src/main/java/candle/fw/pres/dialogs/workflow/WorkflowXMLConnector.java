package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMNode;
import ilog.views.sdm.swing.IlvSDMUndoManager;
import ilog.views.sdm.util.IlvXMLConnector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// A hack/extension of IlvXMLConnector

class WorkflowXMLConnector extends IlvXMLConnector {

	// value property that is transported on the clipboard
	protected static Hashtable _values = new Hashtable();
	
	protected WorkflowEditorPanelHandler _handler=null;
	
    public WorkflowXMLConnector(WorkflowEditorPanelHandler handler){
        _handler=handler;
    }
	
	// overridden to put all floating parts onto the clipboard
    protected void buildDOM(Document d, IlvSDMModel m, Enumeration e) {

        if (e==null)
            return;

        Element rootElement=d.createElement(getRootElementTag());
        d.appendChild(rootElement);

        // Extracts links.
        Vector linksVector=new Vector(); // list on links to look at
        Hashtable hash=new Hashtable(); // table of objects that we will copy if they point to some object that we will copy
        // Keys in _values from an earlier copy are discarded here, so pasting older clipboard text
        // falls back to plain strings.
        _values.clear();
      
        while (e.hasMoreElements()) {
            Object t=e.nextElement();
            if (t instanceof IlvDefaultSDMNode) {
                IlvDefaultSDMNode node=(IlvDefaultSDMNode)t;
                hash.put(node.getID(), node);
                if (t instanceof IlvDefaultSDMLink) {
                    linksVector.addElement(node);
                }
            }
        }

        for (int i=0; i<linksVector.size();i++) {
            IlvDefaultSDMLink link=(IlvDefaultSDMLink)linksVector.elementAt(i);
            String fromId=link.getFrom().getID();
            String toId=link.getTo().getID();

            // A link is dropped when either end is not being copied; only a link with both ends copied
            // is kept.
            if (!hash.containsKey(fromId) || !hash.containsKey(toId)) {
                // Objects to link are not in the list.
                // Removes this link
                hash.remove(link.getID());
            }
        }

        // Hashtable order is arbitrary, so the order of elements in the XML does not follow
        // selection order.
        addObjects(d,m,hash.elements(),rootElement);
    }

    private void addObjects(Document d, IlvSDMModel m, Enumeration e, Element parent) {

        if (e==null)
            return;

        while(e.hasMoreElements()) {
            Object t=e.nextElement();
            boolean isLink=m.isLink(t);
            String tag=m.getTag(t);
            if (tag==null) {
                if (isLink)
                    tag="link";
                else tag="node";
            }

            Element child;
            if (getOutputFormat() == LOOSE_FORMAT) {
                child=d.createElement(tag);
                if (isLink)
                    child.setAttribute("islink","true");
            }
            else {
                if (isLink)
                    child=d.createElement("link");
                else
                    child=d.createElement("node");

                child.setAttribute("type",tag);
            }

            child.setAttribute("id",m.getID(t));

            // Write the properties as property elements.
            String[] properties=m.getObjectPropertyNames(t);
            for(int i=0;i<properties.length;i++) {
                String propName=properties[i];
                Object obj=m.getObjectProperty(t, propName);

                if (obj==null) {
                    continue;
                }

                // Value is stored by a single string to preserve interoperability with xml
                String value;
                if (obj instanceof String) { // if it is a string, transmit it as is
                	value = obj.toString();
                } else { // if it is something else, we will put on the clipboard the link to this object instead of the object
                	// this example string is purely for the purpose of providing a unique text identifier
                	value = m.getTag(t) + ":" + m.getID(t) + ":" + propName;
                	_values.put(value, obj);
                }


                Element property=d.createElement("property");
                property.setAttribute("name",propName);
                property.appendChild(d.createTextNode(value));
                child.appendChild(property);
            }

            if (isLink) {
                Object o=m.getFrom(t);
                if (o!=null) {
                    String id=m.getID(o);
                    if (id!=null)
                        child.setAttribute("from",id);
                }
                o=m.getTo(t);
                if (o!=null) {
                    String id=m.getID(o);
                    if (id!=null)
                        child.setAttribute("to",id);
                }
            }

            // now add tree below
            parent.appendChild(child);
            // recursive call for it's children
            addObjects(d,m,m.getChildren(t),child);
        }
    }
    
    /**
     * Overridden so that an activity added while operation 2 is in progress
     * first prompts for its parameters, and is only added if that succeeds.
     * <P>
     * Activities added while operation 1 is in progress are added as they are;
     * during any other operation they are rejected. Objects that are not
     * activities are always added.
     */
    protected void addObject(Object object,Object parent){
        
    	boolean activityOK = false;
    	WorkflowPolicyModel model=(WorkflowPolicyModel)((IlvSDMUndoManager.UndoSDMModel)getModel()).getFilteredModel();
    	// if it is an activity, then call the node to set the activity parameters
    	if (object instanceof ActivityNodeBase){
    		ActivityNodeBase node = (ActivityNodeBase)object;

    		// A drop asks the user for the activity's parameters, and the node is added only
    		// if that returns true or throws nothing.
    		if (model.getOperationInProgress() == WorkflowPolicyModel.DropInProgress) {
    			try {
    				_handler.setCursorBusy(true);
    				activityOK = node.promptForActivityParameters(model, false);
				} catch (Exception e) {
					System.out.println("Unable to prompt for activity parameters for node type <" + node.getClass().getName() + ">: " + e.toString());
					activityOK = false;
				} finally {
					_handler.setCursorBusy(false);
				}
    			
    		} else if (model.getOperationInProgress() != WorkflowPolicyModel.PasteInProgress) {
    			System.out.println("Unexpected operation in progress : not paste nor drop <" + model.getOperationInProgress() + ">");
    			activityOK = false;
    		} else {
    			activityOK = true;
    		}
    	} else {
    		activityOK = true; // not an activity: add it
    	}
    	if (activityOK) {
    		super.addObject(object, parent);
    	}
    }

	/* (non-Javadoc)
	 * @see ilog.views.sdm.util.IlvXMLConnector#getNonStringValueFromClipboard(java.lang.Object, java.lang.String, java.lang.String)
	 */
	protected Object getNonStringValueFromClipboard(Object node, String propName, String text) {
  		WorkflowPolicyModel model=(WorkflowPolicyModel)((IlvSDMUndoManager.UndoSDMModel)getModel()).getFilteredModel();
  		Object result = null;
  		// Outside a paste the result is null.
  		if (model.getOperationInProgress() == WorkflowPolicyModel.PasteInProgress) { // non-string values are only restored during a paste
        	// The text must match the tag/property shape written by addObjects and still be in
        	// _values; otherwise the raw text becomes the value.
        	if (text.startsWith(model.getTag(node) + ":") && text.endsWith(":"+ propName) && _values.containsKey(text)) {
        		result = _values.get(text);
        	} else {
        		result = text;
        	}
		}
        return result;
	}
}
