/*
 * Declares back and forward history for each viewport, keyed by viewport name, with navigation and
 * queries. StormBase subscribes one instance to each Viewport it registers, so the manager hears
 * every property change that viewport fires. StormBase also calls goingSomewhere before each load.
 */
package ice.storm;

import java.beans.PropertyChangeListener;

/**
 * Back and forward history per viewport; it follows the viewports' property changes.
 */
public interface HistoryManager extends PropertyChangeListener {
    HistoryEntry[] getBackEntries(String viewportName);

    HistoryEntry[] getForwardEntries(String viewportName);

    String[] getBackHistory(String viewportName);

    String[] getForwardHistory(String viewportName);

    HistoryEntry addToBackHistory(String viewportName, String uri, int depth);

    HistoryEntry addToForwardHistory(String viewportName, String uri, int depth);

    void clearAllHistories();

    void clearHistoryForViewport(Viewport vp);

    String getCurrentLocation(String viewportName);

    void reload(String viewportName);

    void goBack(String viewportName);

    void goBack(String viewportName, int numSteps);

    void goForward(String viewportName);

    void goForward(String viewportName, int numSteps);

    /**
     * StormBase calls this right after the viewport fires its "contentLoading" request event,
     * before the content type is read.
     */
    void goingSomewhere(ContentLoader loader, String viewportName);

    boolean canGoBack(String viewportName);

    boolean canGoForward(String viewportName);
}
