/*
 * Holds one pilot and its lazily made component inside an AWT container, along with the location,
 * base URL, properties, zoom, stop flag and child frames. Each viewport registers itself by name
 * with its StormBase on construction. StormBase drives a load by firing "contentLoading" events,
 * installing a pilot with setPilot, and bracketing the parse with onload blockers. When the
 * blocker count returns to zero, the pilot's onLoadingDone runs.
 */
package ice.storm;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A window or frame that holds one pilot at a time, with its location and its child frames.
 */
public class Viewport {

    /**
     * The counter is shared by all viewports and bumped under the class lock. The third viewport
     * made gets the history id "vp3" and, when it is given no name, the name "_vp3".
     */
    private static int counter;

    protected StormBase storm;
    protected Pilot pilot;
    protected Container container;
    private Component pilotComponent;
    private final String name;
    private final String historyId;
    private Viewport parent;
    private final Vector children = new Vector();
    private final Hashtable properties = new Hashtable();
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private String baseUrl;
    private String locationUrl;
    private int documentId;
    private int zoom = 256;
    private boolean stopRequested;
    private int onloadBlockers;
    private boolean frameArrayMember;

    public Viewport(StormBase storm, String name) {
        this.storm = storm;
        synchronized (Viewport.class) {
            counter++;
            this.historyId = "vp" + counter;
            this.name = (name != null) ? name : "_vp" + counter;
        }
        // Registering here puts the viewport in StormBase's name table. A later viewport with the
        // same name replaces this one in that table.
        storm.addViewport(this);
    }

    public String getId() {
        return name;
    }

    public String getHistoryId() {
        return historyId;
    }

    /**
     * Changes whenever a new document is put in the viewport.
     */
    public int getDocumentId() {
        return documentId;
    }

    public Pilot getPilot() {
        return pilot;
    }

    /**
     * Disposes the previous pilot and drops its component before taking the new pilot. It then
     * bumps documentId, so getDocumentId differs from any value read earlier.
     */
    public void setPilot(Pilot pilot) {
        if (this.pilot != null) {
            removePilot();
        }
        this.pilot = pilot;
        pilot.storm = storm;
        pilot.viewport = this;
        documentId++;
    }

    public void removePilot() {
        removePilotComponent();
        if (pilot != null) {
            pilot.dispose();
            pilot = null;
        }
    }

    /**
     * The pilot's component, created on first use.
     */
    public Component getPilotComponent() {
        // The component is added to the container only if a container is set when the component is
        // created. Setting a container afterwards does not add an existing component.
        if (pilotComponent == null && pilot != null) {
            pilotComponent = pilot.createComponent();
            if (pilotComponent != null && container != null) {
                container.add(pilotComponent);
                container.validate();
            }
        }
        return pilotComponent;
    }

    public void removePilotComponent() {
        if (pilotComponent != null && pilotComponent.getParent() != null) {
            pilotComponent.getParent().remove(pilotComponent);
        }
        pilotComponent = null;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void addChild(Viewport child) {
        child.parent = this;
        children.addElement(child);
    }

    public Viewport getParent() {
        return parent;
    }

    /**
     * The top viewport of this one's tree.
     */
    public Viewport getContextViewport() {
        Viewport v = this;
        while (v.parent != null) {
            v = v.parent;
        }
        return v;
    }

    public String getBaseUrl() {
        return baseUrl != null ? baseUrl : locationUrl;
    }

    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    public URL getBaseURL() {
        try {
            return getBaseUrl() == null ? null : new URL(getBaseUrl());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String getLocation() {
        return locationUrl;
    }

    public void setLocationUrl(String url) {
        locationUrl = url;
        // A new location drops any base URL set for the previous document. getBaseUrl then falls
        // back to the new location until setBaseUrl is called again.
        baseUrl = null;
    }

    public void setProperty(String key, String value) {
        // Hashtable refuses null values, so a null value removes the key instead.
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setFrameArrayMember() {
        frameArrayMember = true;
    }

    public boolean isFrameArrayMember() {
        return frameArrayMember;
    }

    /**
     * Fixed point, 256 = 100%.
     */
    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    public void stop() {
        stopRequested = true;
    }

    /**
     * Counts something the onload event waits for; returns the tag it gets.
     */
    public synchronized int addOnloadBlocker(Object blocker) {
        // The tag is only the new count, not an identity. Two blockers get the tags 1 and 2, and
        // removeOnloadBlocker ignores which tag it is given.
        return ++onloadBlockers;
    }

    /**
     * Takes back a blocker's tag; when none is left, the pilot hears that loading is done.
     */
    public void removeOnloadBlocker(int tag) {
        synchronized (this) {
            // Removals made while the count is zero are ignored. Only the removal that takes the
            // count from 1 to 0 goes on, and the pilot is notified outside the lock.
            if (onloadBlockers == 0 || --onloadBlockers > 0) {
                return;
            }
        }
        if (pilot != null) {
            pilot.onLoadingDone();
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    void firePropertyChange(String name, Object oldValue, Object newValue) {
        // The location is stored before listeners run, so they can read the new value from
        // getLocation.
        if ("location".equals(name) && newValue instanceof String) {
            setLocationUrl((String) newValue);
        }
        // a new load clears a stop asked of an earlier one (a stop asked after this holds) and its blockers
        if ("contentLoading".equals(name) && "request".equals(newValue)) {
            stopRequested = false;
            onloadBlockers = 0;
        }
        changes.firePropertyChange(name, oldValue, newValue);
    }

    public void dispose() {
        // Children are disposed first and recursively, and each unregisters itself from StormBase.
        // This viewport then drops its pilot and its own entry.
        for (int i = 0; i < children.size(); i++) {
            ((Viewport) children.elementAt(i)).dispose();
        }
        children.removeAllElements();
        removePilot();
        storm.removeViewport(this);
    }
}
