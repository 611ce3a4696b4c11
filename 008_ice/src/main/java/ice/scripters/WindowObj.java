/*
 * Script window for one viewport: document, location and navigator are answered here, and other
 * reads, writes and method calls go to the viewport's current pilot. The pilot is looked up on
 * every access, so a new page is seen without rebuilding the object. navigator is set from outside
 * after construction. Assigning location loads a page through the pilot's storm, addressed by this
 * viewport's id.
 */
package ice.scripters;

import ice.pilots.html4.ThePilot;
import ice.storm.DynEnv;
import ice.storm.DynamicObject;
import ice.storm.Pilot;
import ice.storm.Viewport;

/**
 * The script "window" object of a viewport.
 */
public class WindowObj extends DynamicObject {

    final Viewport theView;
    final LocationObj location = new LocationObj(this);
    NavigatorObj navigator;

    public WindowObj(Viewport view) {
        this.theView = view;
    }

    /**
     * document, location and navigator; other names are the pilot's.
     */
    public Object getDynamicValue(String name, DynEnv env) {
        Pilot p = theView.getPilot();
        if ("document".equals(name)) {
            // Only the HTML pilot gives a document; any other pilot, or no pilot, gives null.
            return p instanceof ThePilot ? ((ThePilot) p).getDocumentObject() : null;
        }
        if ("location".equals(name)) {
            return location;
        }
        if ("navigator".equals(name)) {
            return navigator;
        }
        // With no pilot, every other name is unknown and reads as null.
        return p == null ? null : p.getDynamicValueOnWindow(this, name, env);
    }

    /**
     * Setting location loads the URL.
     */
    public int setDynamicValue(String name, Object value, DynEnv env) {
        if ("location".equals(name)) {
            setLocation(env.toStr(value));
            // 1 tells the caller the name was taken; a 0 from the no-pilot branch lets the caller
            // store it elsewhere.
            return 1;
        }
        Pilot p = theView.getPilot();
        return p == null ? 0 : p.setDynamicValueOnWindow(this, name, value, env);
    }

    public Object execDynamicMethod(String name, Object[] args, DynEnv env) {
        Pilot p = theView.getPilot();
        return p == null ? super.execDynamicMethod(name, args, env) : p.execDynamicMethodOnWindow(this, name, args, env);
    }

    /**
     * Loads the URL into this window, resolved against the current base.
     */
    public void setLocation(String url) {
        Viewport vp = theView;
        String base = vp.getBaseUrl();
        if (base != null && vp.getPilot() != null) {
            // A relative URL is resolved against the viewport's base by the pilot's URL master;
            // without a base it is passed on unchanged.
            url = vp.getPilot().getUrlMaster().resolve(base, url);
        }
        // The load is requested with this viewport's id, so the page replaces this window's
        // content.
        vp.getPilot().getStorm().renderContent(url, null, vp.getId());
    }

    /**
     * Writes the arguments to standard error.
     */
    static void script_debug(Object[] args, DynEnv env) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; args != null && i < args.length; i++) {
            // Arguments are joined without separators, and a null argument is appended as the text
            // null.
            sb.append(env.toStr(args, i));
        }
        System.err.println(sb);
    }
}
