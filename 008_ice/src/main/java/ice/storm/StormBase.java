package ice.storm;

import ice.debug.Debug;
import ice.util.alg.Session;

import java.awt.EventQueue;
import java.util.Hashtable;

/**
 * The browser core: it keeps the viewports, picks a pilot for each content type and renders
 * content into a viewport.
 */
public class StormBase {

    private final Hashtable viewports = new Hashtable();
    private final Hashtable scripters = new Hashtable();
    private final Session session = new Session();
    private final PilotFactory pilotFactory = new PilotFactory();
    private final HistoryManager historyManager = new PseudoHistoryManager(this);
    private String media = "swing";

    public Session getSession() {
        return session;
    }

    public PilotFactory getPilotFactory() {
        return pilotFactory;
    }

    /**
     * The component kind the pilots make: "swing", "awt" or "none".
     */
    public void setMedia(String media) {
        this.media = media;
    }

    public HistoryManager getHistoryManager() {
        return historyManager;
    }

    void addViewport(Viewport vp) {
        viewports.put(vp.getId(), vp);
        vp.addPropertyChangeListener(historyManager);
    }

    void removeViewport(Viewport vp) {
        viewports.remove(vp.getId());
    }

    public Viewport findViewportByName(String name) {
        return name == null ? null : (Viewport) viewports.get(name);
    }

    public Viewport findViewportByHistoryId(String hid) {
        for (java.util.Enumeration e = viewports.elements(); e.hasMoreElements();) {
            Viewport vp = (Viewport) e.nextElement();
            if (vp.getHistoryId().equals(hid)) {
                return vp;
            }
        }
        return null;
    }

    /**
     * "_self" or null names the given viewport, "_parent" its parent (itself at the top); an
     * unknown name gets a new top viewport.
     */
    Viewport findOrCreateViewport(String name, Viewport self) {
        if (name == null || name.length() == 0 || "_self".equals(name)) {
            return self;
        }
        if ("_top".equals(name)) {
            return self.getContextViewport();
        }
        if ("_parent".equals(name)) {
            return self.getParent() != null ? self.getParent() : self;
        }
        Viewport vp = findViewportByName(name);
        return vp != null ? vp : new Viewport(this, name);
    }

    /**
     * A "javascript:..." location runs in the viewport instead of loading.
     */
    public void renderContent(String url, String post, String viewportId) {
        Scripter s = getScripterForCodeLocation(url);
        if (s != null) {
            s.evalCodeLocation(findViewportByName(viewportId), url);
            return;
        }
        ContentLoader loader = new ContentLoader(url, (String) null);
        if (post != null) {
            loader.setPostData("application/x-www-form-urlencoded", post.getBytes());
        }
        renderContent(loader, viewportId);
    }

    public void renderContent(ContentLoader loader, String viewportId) {
        Viewport vp = findViewportByName(viewportId);
        if (vp == null) {
            vp = new Viewport(this, viewportId);
        }
        renderViewportContent(loader, vp);
    }

    /**
     * Loads on a thread of its own.
     */
    public void renderViewportContent(final ContentLoader loader, final Viewport vp) {
        Thread t = new Thread("render " + vp.getId()) {
            public void run() {
                renderViewportContentFully(loader, vp);
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /**
     * Loads and parses in the calling thread; a pilot that does not serve the type is replaced.
     * The history manager hears of the request before and of the end after.
     */
    public void renderViewportContentFully(ContentLoader loader, Viewport vp) {
        vp.firePropertyChange("contentLoading", loader, "request");
        historyManager.goingSomewhere(loader, vp.getId());
        try {
            String type = loader.getContentType();
            PilotInfo info = pilotFactory.findPilotInfo(type);
            if (info == null) {
                // a failed load with no pilot for its type (none named, none guessed) fails here with its exception
                loader.getInputStream();
                if (Debug.trace) Debug.trace("No pilot for " + type);
                return;
            }
            Pilot pilot = vp.getPilot();
            if (pilot == null || !pilot.getClass().getName().equals(info.getClassName())) {
                pilot = (Pilot) Class.forName(info.getClassName()).getDeclaredConstructor().newInstance();
                vp.setPilot(pilot);
                pilot.init(media);
                runOnEventThread(vp::getPilotComponent);
            } else {
                // clearing takes the old page's controls out of the window, so it runs there too
                Pilot cleared = pilot;
                runOnEventThread(() -> cleared.clear(type));
            }
            // the parse holds the onload event back, as a layout it starts does
            int onloadTag = vp.addOnloadBlocker(loader);
            pilot.parse(loader);
            vp.firePropertyChange("contentLoading", null, "end");
            vp.removeOnloadBlocker(onloadTag);
        } catch (Exception e) {
            if (Debug.ex) Debug.ex(e);
            System.err.println("Could not load " + loader.getLocation() + ": " + e);
            vp.firePropertyChange("contentLoading", null, "error");
        }
    }

    public void clearViewportContent(String type, Viewport vp) {
        Pilot p = vp.getPilot();
        if (p != null) {
            p.clear(type);
        }
    }

    public void sendViewportMessage(Viewport vp, String name, Object oldValue, String newValue) {
        vp.firePropertyChange(name, oldValue, newValue);
    }

    public void addScripter(String lang, Scripter s) {
        s.init(this);
        scripters.put(lang.toLowerCase(), s);
    }

    /**
     * No script engine is built in: null unless one was added.
     */
    public Scripter getScripter(String lang) {
        return lang == null ? null : (Scripter) scripters.get(lang.toLowerCase());
    }

    /**
     * The scripter for a "lang:code" location such as "javascript:...".
     */
    public Scripter getScripterForCodeLocation(String location) {
        int i = location == null ? -1 : location.indexOf(':');
        return i <= 0 ? null : getScripter(location.substring(0, i));
    }

    public boolean isMimeTypeEnabled(String type) {
        return pilotFactory.findPilotInfo(type) != null;
    }

    public boolean isEventThread() {
        return EventQueue.isDispatchThread();
    }

    private void runOnEventThread(Runnable r) throws Exception {
        if (isEventThread()) {
            r.run();
        } else {
            EventQueue.invokeAndWait(r);
        }
    }

    public void runOnEventThreadLater(final Runnable r, long delay) {
        if (delay <= 0) {
            EventQueue.invokeLater(r);
            return;
        }
        javax.swing.Timer t = new javax.swing.Timer((int) delay, e -> r.run());
        t.setRepeats(false);
        t.start();
    }
}
