package ice.scripters;

import ice.storm.DynEnv;
import ice.storm.DynamicObject;
import ice.storm.Viewport;

/**
 * The script "window" object of a viewport.
 */
public class WindowObj extends DynamicObject {

    final Viewport theView;

    public WindowObj(Viewport view) {
        this.theView = view;
    }

    /**
     * Loads the URL into this window, resolved against the current base.
     */
    public void setLocation(String url) {
        Viewport vp = theView;
        String base = vp.getBaseUrl();
        if (base != null && vp.getPilot() != null) {
            url = vp.getPilot().getUrlMaster().resolve(base, url);
        }
        vp.getPilot().getStorm().renderContent(url, null, vp.getId());
    }

    /**
     * Writes the arguments to standard error.
     */
    static void script_debug(Object[] args, DynEnv env) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; args != null && i < args.length; i++) {
            sb.append(env.toStr(args, i));
        }
        System.err.println(sb);
    }
}
