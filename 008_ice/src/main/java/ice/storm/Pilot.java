/*
 * Base class for pilots that show one content type in a viewport: subclasses make the component
 * and parse a loader, and may override the other hooks, whose defaults do nothing or return null
 * or 0. The storm and viewport fields are set from outside this class; the helpers pass through to
 * the viewport and give null or do nothing while it is unset, and renderContent resolves a link
 * and hands it to the storm.
 */
package ice.storm;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;

/**
 * Shows one kind of content in a viewport. The viewport hands the pilot its browser and itself
 * (Viewport.setPilot); the browser calls init, createComponent and parse.
 */
public abstract class Pilot {

    /**
     * Needed by getUrlMaster, findOrCreateViewport and renderContent, which use it without a null
     * check.
     */
    StormBase storm;
    Viewport viewport;
    private String media;

    /**
     * Keeps the component kind the storm passes, such as 'swing', for subclasses to read through
     * getMedia.
     */
    public void init(String media) {
        this.media = media;
    }

    public abstract Component createComponent();

    public abstract void parse(ContentLoader loader) throws IOException;

    public StormPrinter createPrinter() {
        return null;
    }

    public void clear(String contentType) {
    }

    /**
     * Called once the load's onload blockers are gone.
     */
    public void onLoadingDone() {
    }

    public void dispose() {
    }

    public String getMedia() {
        return media;
    }

    public StormBase getStorm() {
        return storm;
    }

    public Viewport getPilotViewport() {
        return viewport;
    }

    public String getViewportId() {
        return viewport == null ? null : viewport.getId();
    }

    public Container getViewportContainer() {
        return viewport == null ? null : viewport.getContainer();
    }

    public Object getViewportProperty(String key) {
        return viewport == null ? null : viewport.getProperty(key);
    }

    public UrlMaster getUrlMaster() {
        return UrlMaster.get(storm.getSession());
    }

    public void refreshViewport() {
        Component c = viewport == null ? null : viewport.getPilotComponent();
        if (c != null) {
            // invalidate marks the layout stale so the next validation lays it out again; repaint
            // then asks for a fresh paint.
            c.invalidate();
            c.repaint();
        }
    }

    public void viewportBecameActive() {
        firePropertyChange("viewport", null, "active");
    }

    public Viewport findOrCreateViewport(String name) {
        return storm.findOrCreateViewport(name, viewport);
    }

    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        if (viewport != null) {
            viewport.firePropertyChange(name, oldValue, newValue);
        }
    }

    public void renderContent(String url, String post, String target) {
        String resolved = url;
        if (viewport != null && viewport.getBaseUrl() != null) {
            // A link is resolved against the viewport's base URL when it has one; otherwise the
            // url goes on as given.
            resolved = getUrlMaster().resolve(viewport.getBaseUrl(), url);
        }
        // No target keeps the load in this viewport; a target name goes through the storm's rules,
        // so '_self' means this viewport and an unknown name makes a new one.
        storm.renderContent(resolved, post, target == null ? getViewportId() : findOrCreateViewport(target).getId());
    }

    public Object getSnapshot() {
        return null;
    }

    public void applySnapshot(Object snapshot) {
    }

    public Object getDynamicValueOnWindow(DynamicObject window, String key, DynEnv env) {
        return null;
    }

    public int setDynamicValueOnWindow(DynamicObject window, String key, Object value, DynEnv env) {
        return 0;
    }

    public Object execDynamicMethodOnWindow(DynamicObject window, String name, Object[] args, DynEnv env) {
        return null;
    }
}
