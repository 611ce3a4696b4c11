package ice.pilots.html4;

import ice.storm.ContentLoader;
import ice.storm.DynEnv;
import ice.storm.Pilot;
import ice.storm.Viewport;
import ice.util.alg.HashArray;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLFormElement;

public class DFormElement extends DElement implements HTMLFormElement
{
    /**
     * Built on first use by getFormList and kept for the life of the form.
     */
    private DFormList formList;

    /**
     * This is part of the FORM elements subtree hack -- contains
     * controls from this form that have been seen.
     */
    Vector hackedControls = null;
    
    private int counter = 0;

    protected DFormElement(DDocument d, int nid) {
        super(d, nid);
    }

    /**
     * Walks up from node itself. A node whose tagId is 32 but is not a DFormElement is skipped.
     */
    static DFormElement parentForm(DNode node) {
        for ( ; null != node; node = node.parent) {
            if ( 32 == node.tagId  &&
                 node instanceof DFormElement ) {
                return (DFormElement) node;
            }
        }
        return null;
    }

    /**
     * This is part of the FORM elements subtree hack -- contains
     * controls from this form that have been seen.
     */
    void addHackElement(DElement elem) {
        // Duplicates are skipped so a control re-added by the parser is recorded only once.
        if ( null == hackedControls ) {
            hackedControls = new Vector();
        }
        if ( ! hackedControls.contains(elem) ) {
            hackedControls.addElement(elem);
        }
        if ( elem instanceof FormTypeElement ) {
            ((FormTypeElement)elem).setHackForm(this);
        }
    }

    private DFormList getFormList() {
        if ( null == formList ) {
            formList = new DFormList(this);
        }
        return formList;
    }

    public HTMLCollection getElements() {
        return getFormList();
    }

    public int getLength() {
        return getFormList().getLength();
    }

    /**
     * This is part of the "form elements subtree" hack.
     */
    void recordHackedControls(HashArray map, Vector vctr) {
      // Controls removed from the document are pruned here while iterating, so m is stepped back
      // to revisit the slot that shifted into place.
      if ( null == hackedControls ) {
          return;
      }
      for (int m = 0; m < hackedControls.size(); m++) {
          DNode node = (DNode) hackedControls.elementAt(m);
          DNode inDoc = node;
          // Climbs parents until the owning document is reached; reaching null means the node is
          // detached.
          for ( ; doc != inDoc && null != inDoc;) {
              inDoc = inDoc.getParentDNode();
          }
          if ( null == inDoc ) {
              // Control is no longer in the document; drop it.
              hackedControls.removeElementAt(m);
              m -= 1;
              continue;
          }
          getFormList().recordFormControl(node, map, vctr);
      }
    }


    public String getAcceptCharset() { return null; }
    public void setAcceptCharset(String v) {}

    public String getAction() { return getAttribute(5); }
    public void setAction(String v) { setAttribute(5, v); }

    /**
     * With no enctype attribute this falls back to "application/x-www-form-urlencoded". setEnctype
     * ignores its argument, so scripts cannot change this value.
     */
    public String getEnctype() {
        String enctype = getAttribute(39);
        if ( null != enctype ) {
            return enctype;
        }
        return "application/x-www-form-urlencoded";
    }
    public void setEnctype(String v) {}
        
    public String getMethod() { return getAttribute(61); }
    public void setMethod(String v) { setAttribute(61, v); }

    public String getTarget() { return getAttribute(108); }
    public void setTarget(String v) { setAttribute(108, v); }


    /**
     * Is this a file post?  In other words, does this form have
     * controls with TYPE=FILE?
     */
    boolean isFilePost() {
        DFormList controls = getFormList();
        for (int i = 0; i < controls.getLength(); i++) {
            FormTypeElement cntrl = (FormTypeElement)controls.item(i);
            String type = cntrl.getAttribute(111);
            if ( type != null &&
                 type.equalsIgnoreCase("file") ) {
                return true;
            }
        }
        return false;
    }

    /**
     * With exactly one text or password input, the form submits without events. With several, the
     * first enabled submit or image input is clicked instead. Returning true tells the caller to
     * consume the key event.
     */
    boolean submitUsingSubmitkey() {
        HTMLCollection controls = getElements();
        if ( controls == null ) {
            return false;
        }
        int len = controls.getLength();
        if ( len == 0 ) {
            return false;
        }

        int textCount = 0;
        for (int i = 0; i < controls.getLength(); i++) {
            DNode node = (DNode) controls.item(i);
            if ( node.getNameId() == 47         &&
                 ( "text".equalsIgnoreCase(
                         ((DInputElement)node).getType() ) ||
                   "password".equalsIgnoreCase(
                         ((DInputElement)node).getType() ) ) ) {
                textCount += 1;
                // Counting stops at 2 because only 0, 1 or many matter.
                if ( textCount > 1 ) {
                    break;
                }
            }
        }
        if ( textCount == 0 ) {
            return false;
        }
        else if ( textCount == 1 ) {
            submit(true);
            return true;  // True in this case = consume event
        }
        //
        // Search for 1st SUBMIT or IMAGE element.
        //
        for (int i = 0; i < controls.getLength(); i++) {
            DNode node = (DNode) controls.item(i);
            if ( node.getNameId() == 47  &&
                 ( "image".equalsIgnoreCase(
                            ((DInputElement)node).getType()) ||
                   "submit".equalsIgnoreCase(
                            ((DInputElement)node).getType()) ) &&
                 ( ! ((DInputElement)node).getDisabled() ) ) {
                ((DInputElement)node).click();
                return true;  // Treat as consume.
            }
        }
        return false;
    }

    /**
     * JavaScript access method.
     */
    public void submit() {
        submit((Object)null);
    }
    
    /**
     * Submit with additional submitter info.
     * The submitter parameter allows for additional tracking of what
     * was initially clicked on (in order to support control names).
     */
    void submit(Object submitter) {
        // Submission is deferred to the event thread, so a script calling submit() returns before
        // any navigation happens.
        DocAction action = new DocAction(doc) {
            protected void doit(DDocument d) {
                do_submit(submitter);
            }
        };
        action.postToEventThread(0L);
    }


    /**
     * Actually does the form submission.
     * Called from DocAction context on the event thread.
     */
    void do_submit(Object submitter) {
        Pilot p = getPilot();
        if ( p == null ) return;
        boolean isFilePost = isFilePost();
        // Multipart encoding is used when a file input exists or the enctype asks for it.
        if ( ! isFilePost &&
             "multipart/form-data".equalsIgnoreCase( getEnctype() ) ) {
            isFilePost = true;
        }
        String action = getAttribute(5);
        String method = getAttribute(61);
        boolean isPost =  method != null  &&
                          method.equalsIgnoreCase("POST");
        if ( null == action ) {
            action = "";
        }
        String urlstr = doc.resolveUrl(action);
        // For GET, any query string in the action is dropped, because the form data replaces it
        // below.
        if ( ! isPost ) {
            int qm = urlstr.indexOf('?');
            if ( qm >= 0 ) {
                urlstr = urlstr.substring(0, qm);
            }
        }
        String frameName = getAttribute(108);
        if ( frameName == null ) {
            // use the doc basetarget
            frameName = doc.getBaseTarget();
        }
        //
        // Check if this is a javascript URL
        //
        if ( null != p.getStorm().getScripterForCodeLocation(urlstr) ) {
            p.renderContent(urlstr, null, frameName);
            return;
        }
        //
        // Collect form data
        // 
        FormSubmitData data = new FormSubmitData(isFilePost, isPost);
        recordControlData(data, submitter);
        // Decide what to do with the form data
        //
        if ( isPost ) {
            // create "post" content loader from the action string
            // and the form data
            ContentLoader loader = new ContentLoader(urlstr, null);
            if ( ! data.prepareContentLoader(loader) ) {
                return;
            }
            // set referer in loader
            loader.setReferer(doc.getCurrentLocation());
            // Render using storm
            Viewport v = p.findOrCreateViewport(frameName);
            p.getStorm().renderViewportContent(loader, v);
        }
        else {              // append search part of query string to action
            // append the form data to the action string
            urlstr += "?" + data.toLocationSearchPart();

            p.renderContent(urlstr, null, frameName);
        }
    }
    
    /**
     * JavaScript access method.
     */
    public void reset() {
        DocAction action = new DocAction(doc) {
            protected void doit(DDocument d) {
                do_reset();
            }
        };
        action.postToEventThread(0L);
    }

    /**
     * Reset the form.
     * Called from DocAction context on the event thread.
     */
    public void do_reset() {
        // A cancelled reset event stops every control from being reset.
        DOMEvent event = doc.createDOMEvent(20, this);
        doc.processEvent(event);
        if (event.isDefaultCancelled()) { return; }
        //
        // Get the elements and reset the data.
        //
        HTMLCollection controls = getElements();
        for (int i = 0; i < controls.getLength(); i++) {
            DNode node = (DNode) controls.item(i);
            switch ( node.getNameId() ) {
            // Name ids are checked before the cast because a shared id does not guarantee the
            // class.
            case 47: case 15:
                if ( node instanceof DInputElement ) {
                    ((DInputElement)node).reset();
                }
                break;
            case 71:
                if ( node instanceof DSelectElement ) {
                    ((DSelectElement)node).reset();
                }
                break;
            case 82:
                if ( node instanceof DTextAreaElement ) {
                    ((DTextAreaElement)node).reset();
                }
                break;
            default:
                break;
            }

        }
    }

    /**
     * JavaScript access method.
     */
    public void submit(boolean fSubmitNow) {
        if ( fSubmitNow ) {
            submitWithEvent();
        }
        else {
            submit();
        }
    }
        
    /**
     * Submit with an event.
     */
    public void submitWithEvent() {
        submitWithEvent(null);
    }

    /**
     * Unlike submit(), this fires the submit event first, and a script can cancel it. The event is
     * processed synchronously, before the submission is queued.
     */
    void submitWithEvent(Object submitter) {
        DOMEvent event = doc.createDOMEvent(19, this);
        doc.processEvent(event);
        if ( ! event.isDefaultCancelled() ) {
            submit(submitter);
        }
    }

    /**
     * Record the current state of the form's controls,
     * to collect all of the current values of the form controls.
     *
     * @param data the record into which the data is collected.
     */
    private void recordControlData(FormSubmitData data, Object submitter) {
        DFormList controls = getFormList();
        // Hacked controls can outnumber the cached list when controls were added after the list
        // was built, so the list is rebuilt before data is read.
        if (hackedControls != null &&
            (controls.getLength() < hackedControls.size())) {
            //
            // The formList is out of date - update it to include
            // controls that might have been added after it was
            // last created.
            //
            controls.record();
        }
        for (int i = 0; i < controls.getLength(); i++) {
            FormTypeElement cntrl = (FormTypeElement)controls.item(i);
            cntrl.recordData(data, submitter);
        }
    }

    public Object getSlot(int slot, DynEnv env) {
	Node node = getFormList().item(slot);
	if (node != null) return node;
	else return super.getSlot(slot, env);
    }

    /**
     * A named control, then a named image, shadows the built-in properties; a control named
     * "action" hides the action property.
     */
    public Object getDynamicValue(String name, DynEnv env)  {
        // Named controls (and images) of the form are accessible
        // directly as properties.
        Object o = getFormList().script_namedItem(name, env);
        if (o == null) {
            o = (new DNodeList(this, "img")).namedItem(name);
        }
        if (o != null) return o;

	int index = propertyIndex(name);
	if (index < 0) {
	    return env.wrapMethod(this, name);
	}
	else if (index > 0) {
	    return getPropertyValue(index, env);
	}
	else {
	    return super.getDynamicValue(name, env);
	}
    }

    public int setDynamicValue(String name, Object val, DynEnv env)  {
	int index = propertyIndex(name);
	if (index < 0) {
	    return 2;
	}
	else if (index > 0) {
	    return setPropertyValue(index, val, env);
	}
	else {
	    return super.setDynamicValue(name, val, env);
	}
    }

    public Object execDynamicMethod(String name, Object [] args,
				    DynEnv env)
    {
	// Negative indices are the script methods reset (-1) and submit (-2). Positive property names
	// are not methods, so they go to the superclass.
	int index = propertyIndex(name);
	if (index < 0) {
	    return execDynamicMethod(index, args, env);
	}
	else {
	    return super.execDynamicMethod(name, args, env);
	}
    }

    private Object getPropertyValue(int index, DynEnv env) {
        switch (index) {
        case  1: return getAcceptCharset();
        case  2: return getAction();
        case  3: return getElements();
        case  4: return getEnctype();
        case  5: return env.wrapInt(getLength());
        case  6: return getMethod();
        case  7: return getTarget();
        default: return null;
        }
    }

    private int setPropertyValue(int index, Object val, DynEnv env) {
        switch (index) {
        case  1: setAcceptCharset(env.toStr(val)); break;
        case  2: setAction(env.toStr(val)); break;
        // Index 3 (elements) and 5 (length) are read-only and fall through to 2. Enctype is
        // accepted, but its setter has no effect.
        case  4: setEnctype(env.toStr(val)); break;
        case  6: setMethod(env.toStr(val)); break;
        case  7: setTarget(env.toStr(val)); break;
        default: return 2;
        }
        return 1;
    }

    Object execDynamicMethod(int index, Object [] args, DynEnv env) {
        switch (index) {
        case -1: reset(); break;
        case -2: submit(); break;
        }
        // Scripts always receive void, because reset and submit only queue work.
        return env.wrapVoid();
    }

    private static int propertyIndex(String name) {
        int index = 0;
        String cname = null;
        switch (name.length()) {
        case  5: cname = "reset"; index = -1; break;
        case  6:
            switch (name.charAt(0)) {
            case 'a': cname = "action"; index = 2; break;
            case 'l': cname = "length"; index = 5; break;
            case 'm': cname = "method"; index = 6; break;
            case 's': cname = "submit"; index = -2; break;
            case 't': cname = "target"; index = 7; break;
            default: break;
            }
            break;
        case  7: cname = "enctype"; index = 4; break;
        case  8: cname = "elements"; index = 3; break;
        case 13: cname = "acceptCharset"; index = 1; break;
        default: break;
        }
        if (cname != null && (name == cname || name.equals(cname))) {
            return index;
        } else {
            return 0;
        }
    }
}
