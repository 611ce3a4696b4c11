/*
 * Records per-viewport navigation as trees of entries, one tree per top-level viewport, where each
 * node holds a viewport history id, a URL, optional post data and a state snapshot. goingSomewhere
 * is fed each load; it rebuilds the current tree through updateEntries and pushes the previous
 * tree onto the back stack of the top-level viewport. goBack and goForward move trees between the
 * back and forward stacks, and restoreEntry reloads only the viewports whose content differs.
 * Loads started by the manager itself are remembered in _lastURLs so they are not recorded as new
 * navigation. propertyChange ties this to asynchronous loading: snapshots are captured when a
 * request starts, applied when loading ends, and child entries are restored once the parent
 * viewport signals them.
 */
package ice.storm;

import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 *  Simple navigation history that keeps back and forward stacks of
 *  viewport entry trees.
 *
 */
public class PseudoHistoryManager implements HistoryManager {

    /**
     * Node of an entry tree: children form a singly linked list from first to last through next,
     * and parent points back up.
     */
    private static class PseudoViewport implements HistoryEntry {
        String historyId;
        String url;
        Object snapshot;
        byte[] postData;
        PseudoViewport first, parent, last, next;

        PseudoViewport(String historyId, String url) {
            this.url = url;
            this.historyId = historyId;
        }

        public String getURL() { return url; }
        public void   setURL(String url) { this.url = url; }
        public void setPostData(byte[] data) { this.postData = data; }

        /**
         * Clears the references held by this node so that a discarded entry no longer keeps its
         * URL, post data or snapshot reachable.
         */
        void dispose() {
            PseudoViewport c = first;

            while (c != null) {
                c.dispose();
                c = c.next;
            }
            first = null;
            last = null;
            parent = null;
            next = null;
            snapshot = null;
            postData = null;
            url = null;
        }

        /**
         * Splices with into the sibling position of replaceME, taking over its next link, and
         * moves first or last when replaceME sat at either end; nothing is linked when this node
         * has no children or either argument is null.
         */
        void replaceChild(PseudoViewport replaceME, PseudoViewport with) {
            if (first==null || replaceME == null || with == null) {
                return;
            }
            with.parent = this;
            if (first != replaceME) {
                PseudoViewport prev = first;
                PseudoViewport iter = prev.next;

                while (iter != null) {
                    if (replaceME == iter) {
                        with.next = replaceME.next;
                        prev.next = with;
                        break;
                    }
                    prev = iter;
                    iter = iter.next;
                }
            } else {
                with.next = replaceME.next;
                first = with;
            }
            if (last == replaceME) {
                last = with;
            }
        }

        /**
         * Appends at the tail in constant time via last; next is reset so that a node taken from
         * another list does not drag its old siblings along.
         */
        void addChild(PseudoViewport vp) {
            vp.parent = this;
            if (first==null) {
                last = vp;
                first = vp;
                vp.next = null;
            } else {
                vp.next = null;
                last.next = vp;
                last = vp;
            }
        }

        public String toString() {
            return super.toString()+" "+historyId+" "+url;
        }
    }

    /**
     * Upper bound on both stacks unless the setters change it; getStack enforces it.
     */
    private final int DEFAULT_HISTORY_SIZE = 50;

    private int backHistorySize = DEFAULT_HISTORY_SIZE;
    private int forwardHistorySize = DEFAULT_HISTORY_SIZE;
    protected StormBase _base;
    /**
     * Back stacks keyed by the history id of a top-level viewport, each a Stack of entry trees
     * with the most recent on top; all nested viewports of a page share their root's stack.
     */
    private Hashtable _backStacks = new Hashtable();
    /**
     * Forward stacks, with the same keying and order as _backStacks; goingSomewhere empties all of
     * them when a new location is recorded.
     */
    private Hashtable _forwardStacks = new Hashtable();
    /**
     * Current entry tree per top-level history id; nested viewports have no key here and are found
     * inside their root's tree.
     */
    private Hashtable _currentEntries = new Hashtable();
    /**
     * CurrentRecord of the last location and post data reported by goingSomewhere, stored under
     * the viewport name passed to it and read back by that name or by Viewport.getId().
     */
    private Hashtable _currentLocations = new Hashtable();
    /**
     * Entries whose children are restored only when their viewport's property change signals it,
     * keyed by history id.
     */
    private Hashtable _pendingEntries = new Hashtable();
    /**
     * Entries whose snapshot is applied when their viewport's content loading ends, keyed by
     * history id.
     */
    private Hashtable _snapshotEntries = new Hashtable();
    /**
     * URLs of loads started by restoreEntry and renderTree, keyed by viewport id; goingSomewhere
     * treats a matching load as history navigation rather than a new entry.
     */
    private Hashtable _lastURLs = new Hashtable();


    public PseudoHistoryManager(StormBase base) {
        _base = base;
    }

    /**
     * Takes effect lazily, the next time getStack touches a stack; a smaller value trims only one
     * entry per call.
     */
    public void setBackHistorySize(int backHistorySize) {
        this.backHistorySize = backHistorySize;
    }

    public void setForwardHistorySize(int forwardHistorySize) {
        this.forwardHistorySize = forwardHistorySize;
    }

    public int getBackHistorySize() {
        return backHistorySize;
    }

    public int getForwardHistorySize() {
        return forwardHistorySize;
    }

    // ---------------------------------------------------------------------

    public HistoryEntry[] getEntries(String viewportName,
                                     Hashtable stacks) {
        // Returns null when no viewport has that name; otherwise the root's stack from oldest
        // (index 0) to most recent. The lookup goes through getStack, so it may also create an
        // empty stack or drop the oldest entry.
        HistoryEntry [] entries = null;
        Viewport targetVp = _base.findViewportByName(viewportName);
        Vector stack = getStack(targetVp, stacks);

        if (stack != null) {
            int count = stack.size();
            entries = new HistoryEntry[count];
            for (int i = 0; i < count; i++) {
                entries[i] = (HistoryEntry)(PseudoViewport)stack.elementAt(i);
            }
        }
        return entries;
    }

    public HistoryEntry[] getBackEntries(String viewportName) {
        return getEntries(viewportName, _backStacks);
    }

    public HistoryEntry[] getForwardEntries(String viewportName) {
        return getEntries(viewportName, _forwardStacks);
    }

    // ---------------------------------------------------------------------

    private String[] getHistory(String viewportName,
                                Hashtable stacks) {
        // Same traversal as getEntries but yields only the url of each tree root, oldest first;
        // null for an unknown viewport name.
        String [] uris = null;
        Viewport targetVp = _base.findViewportByName(viewportName);
        Vector stack = getStack(targetVp, stacks);

        if (stack != null) {
            int count = stack.size();
            uris = new String[count];
            for (int i = 0; i < count; i++) {
                uris[i] = ((PseudoViewport)stack.elementAt(i)).url;
            }
        }
        return uris;
    }

    public String[] getForwardHistory(String viewportName) {
        return getHistory(viewportName, _forwardStacks);
    }

    public String[] getBackHistory(String viewportName) {
        return getHistory(viewportName, _backStacks);
    }

    // ---------------------------------------------------------------------

    private HistoryEntry insertEntry(String viewportName,
                                     String uri,
                                     int depth,
                                     Hashtable stacks) {
        // The new entry is a single node with the target viewport's own history id, while the
        // stack belongs to its top-level root. depth counts from the bottom (oldest) and is
        // clamped to the size: with 3 entries, depth 10 becomes 3, so the entry lands on top and
        // is the next one popped.
        HistoryEntry entry = null;
        Viewport targetVp = _base.findViewportByName(viewportName);
        String hid = targetVp.getHistoryId();
        Vector stack = getStack(targetVp, stacks);

        if (stack != null) {
            depth = Math.min(depth, stack.size());
            entry = (HistoryEntry)new PseudoViewport(hid, uri);
            stack.insertElementAt(entry, depth);
        }
        return entry;
    }

    public HistoryEntry addToBackHistory(String viewportName,
                                         String uri,
                                         int depth) {
        return insertEntry(viewportName, uri, depth, _backStacks);
    }

    public HistoryEntry addToForwardHistory(String viewportName,
                                            String uri,
                                            int depth) {
        return insertEntry(viewportName, uri, depth, _forwardStacks);
    }

    // ---------------------------------------------------------------------

    public void clearAllHistories() {
        // Disposes every entry on every stack, then empties the per-viewport tables; the current
        // trees and current locations stay, so viewports keep their present state but lose their
        // history.
        Enumeration vals = _backStacks.elements();
        while (vals.hasMoreElements()) {
            Stack oneStack = (Stack)vals.nextElement();
            disposeStack(oneStack);
        }
        vals = _forwardStacks.elements();
        while (vals.hasMoreElements()) {
            Stack oneStack = (Stack)vals.nextElement();
            disposeStack(oneStack);
        }
        _backStacks.clear();
        _forwardStacks.clear();
        _lastURLs.clear();
        _pendingEntries.clear();
        _snapshotEntries.clear();
    }

    public void clearHistoryForViewport(Viewport vp) {
        // Either lookup may find nothing; disposeStack accepts null.
        String hid = vp.getHistoryId();
        Stack backStack = (Stack)_backStacks.get(hid);
        Stack fwdStack = (Stack)_forwardStacks.get(hid);

        disposeStack(backStack);
        disposeStack(fwdStack);
        _backStacks.remove(hid);
        _forwardStacks.remove(hid);
        _lastURLs.remove(hid);
        _pendingEntries.remove(hid);
        _snapshotEntries.remove(hid);
    }

    private void disposeStack(Stack s) {
        if (s == null) {
            return;
        }
        // Pops until empty so the stack object itself is left empty as well as its entries
        // disposed.
        while (!s.isEmpty()) {
            PseudoViewport oneVp = (PseudoViewport)s.pop();
            if (oneVp != null) {
                oneVp.dispose();
            }
        }
    }

    public String getCurrentLocation(String viewportName) {
        // Null until goingSomewhere has recorded a location under this key.
        CurrentRecord record = (CurrentRecord)_currentLocations.get(viewportName);
        if (record == null) {
            return null;
        }
        return record.loc;
    }

    private byte[] getCurrentPostData(String viewportName) {
        CurrentRecord record = (CurrentRecord)_currentLocations.get(viewportName);
        if (record == null) {
            return null;
        }
        return record.postData;
    }

    public void reload(String viewportName) {
        Viewport target = _base.findViewportByName(viewportName);
        PseudoViewport entry = (PseudoViewport)_currentEntries.get(
            target.getHistoryId());

        // No entry means nothing has been recorded under this history id, so there is nothing to
        // reload.
        if (entry == null) {
            return;
        }
        // Snapshots are captured first so that the state of every viewport in the tree is read
        // before renderTree starts new loads, and they are applied afterwards.
        captureSnapshots(entry);
        renderTree(entry);
        restoreSnapshots(entry);
    }

    private boolean updateEntries(String targetHistoryId, String urlHint) {
        Viewport targetVp = _base.findViewportByHistoryId(
            targetHistoryId);
        // Walks to the root: parent keeps the first step up (the direct parent) and ancestor ends
        // at the top-level viewport; isTopLevel stays true only when the target has no parent.
        Viewport ancestor = targetVp, parent = null;
        boolean isTopLevel = true;

        while (ancestor.getParent() != null) {
            ancestor = ancestor.getParent();
            if (isTopLevel) {
                parent = ancestor;
            }
            isTopLevel = false;
        }

        PseudoViewport entry = null;
        // New node for the target; it starts without children, so for a top-level target the whole
        // previous tree is superseded.
        entry = new PseudoViewport(targetHistoryId, urlHint);
        // Post data of the load already recorded by goingSomewhere is copied onto the entry so
        // that restoring it sends the same request body.
        byte[] opd = getCurrentPostData(targetVp.getId());
        String targetLoc = getCurrentLocation(targetVp.getId());

        // nothing to record if the location is unchanged and only the
        // second post data lookup found data
        if (targetLoc != null && targetLoc.equals(urlHint) &&
            getCurrentPostData(targetVp.getId()) != null &&
            opd == null) {
            return false;
        }
        if (opd != null) {
            entry.postData = opd;
        }
        if (isTopLevel) {
            _currentEntries.put(targetHistoryId, entry);
        } else {
            // Nested target: its entry must sit under its parent's entry inside the root's tree,
            // so missing levels are created first.
            PseudoViewport topLevelEntry = getCurrentEntry(
                ancestor.getHistoryId());

            // Recursing on the root takes the top-level branch and just stores a one-node tree.
            if (topLevelEntry == null) {
                // recursively walk up to make sure all ancestor viewports
                // have a history entry
                updateEntries(ancestor.getHistoryId(),
                              getCurrentLocation(ancestor.getId()));
                topLevelEntry = getCurrentEntry(ancestor.getHistoryId());
            }

            PseudoViewport parentEntry =
                findEntry(topLevelEntry, parent.getHistoryId(),
                          true);

            // Parent entry missing: recursing on the parent creates it, and any levels above,
            // before it is looked up again.
            if (parentEntry == null) {
                updateEntries(parent.getHistoryId(),
                              getCurrentLocation(parent.getId()));
                parentEntry = findEntry(topLevelEntry, parent.getHistoryId(),
                                        true);
            }

            PseudoViewport existEntry = findEntry(parentEntry,
                                                  targetHistoryId,
                                                  true);

            // The target already has an entry, so this is a further navigation inside the nested
            // viewport. The root tree is copied and changed in the copy, leaving the old tree
            // intact for the back stack; the copy keeps only ids, URLs and shape. Example: page T
            // with frame F at a navigates F to b; the copy T{F:b} becomes current while
            // goingSomewhere pushes the old T{F:a}, which goBack can restore.
            if (existEntry != null) {
                PseudoViewport tmp = copyTree(topLevelEntry);
                PseudoViewport tmpParent =
                    findEntry(tmp, parent.getHistoryId(), true);
                replaceEntry(tmpParent,
                             findEntry(tmpParent, targetHistoryId, true),
                             entry);
                _currentEntries.put(ancestor.getHistoryId(), tmp);
            } else {
                // First entry for this nested viewport: the current tree is changed in place
                // rather than copied.
                attachEntry(parentEntry, entry);
            }
        }
        return true;
    }

    private PseudoViewport getCurrentEntry(String hid) {
        PseudoViewport res = null;
        // Null when the history id belongs to no viewport.
        Viewport target = _base.findViewportByHistoryId(hid);

        if (target == null) {
            return null;
        }
        res = (PseudoViewport)_currentEntries.get(hid);
        // Only top-level ids are keys, so a nested id falls back to its root's whole tree; callers
        // use findEntry to reach the node itself.
        if (res == null) {
            // walk up to the top and try that viewport history id
            Viewport tmp = target;
            while (tmp.getParent() != null) {
                tmp = tmp.getParent();
            }
            res = (PseudoViewport)_currentEntries.get(tmp.getHistoryId());
        }
        return res;
    }

    private Stack getStack(Viewport vp, Hashtable stacks) {
        // A null viewport gives null, which callers that check for it use to detect an unknown
        // name.
        if (vp == null) {
            return null;
        }
        // Keyed by the root so that every nested viewport shares its page's history.
        while (vp.getParent() != null) {
            vp = vp.getParent();
        }
        String hid = vp.getHistoryId();
        Stack s = (Stack)stacks.get(hid);

        if (s == null) {
            s = new Stack();
            stacks.put(hid, s);
        } else {
            // The limit is chosen by identity with _backStacks, so any other table uses the
            // forward size.
            int max = stacks == _backStacks ? backHistorySize :
                forwardHistorySize;

            // Trimming is lazy and removes one entry per call: with a limit of 50 a stack can
            // reach 51 after a push, and the next lookup disposes and removes the bottom entry at
            // index 0, leaving 50.
            if (s.size() > max) {
                PseudoViewport oldest = (PseudoViewport)s.elementAt(0);
                if (oldest != null) {
                    // dispose oldest entries to keep the navigation
                    // stack bounded
                    oldest.dispose();
                }
                s.removeElementAt(0);
            }
        }
        return s;
    }

    // ---------------------------------------------------------------------

    public void goBack(String targetViewportName, int numSteps) {
        navigate(targetViewportName, _backStacks, _forwardStacks, numSteps);
    }

    public void goBack(String targetViewportName) {
        goBack(targetViewportName, 1);
    }

    /**
     * Moves up to numSteps trees from stack1 to stack2 and loads the last one reached; goBack
     * passes back then forward stacks and goForward the reverse.
     */
    private void navigate(String targetViewportName,
                          Hashtable stack1,
                          Hashtable stack2,
                          int numSteps) {
        Viewport targetVp = _base.findViewportByName(targetViewportName);
        Stack backStack = getStack(targetVp, stack1);
        // Null only when no viewport has the name, which also guards the getHistoryId call below.
        if (backStack == null) {
            return;
        }
        PseudoViewport cur = getCurrentEntry(targetVp.getHistoryId());
        int steps = 0;

        while (steps < numSteps) {
            // Fewer entries than steps stops early: with 2 back entries and numSteps 3, two are
            // moved and the second one is restored.
            if (backStack.isEmpty()) {
                break;
            }
            PseudoViewport prev = cur;
            cur = (PseudoViewport)backStack.pop();
            // findLiveEntry narrows the popped tree to the first node whose viewport shows
            // something else; null means nothing differs or the viewport is gone, and navigation
            // stops without loading.
            cur = findLiveEntry(cur);
            if (cur == null) {
                return;
            }
            // The tree being left goes to the opposite stack so the move can be undone in the
            // other direction.
            if (prev != null) {
                getStack(targetVp, stack2).push(prev);
            }
            ++steps;
        }
        // Only the last tree reached is loaded; intermediate ones just pass between the stacks.
        if (steps > 0) {
            restoreEntry(cur);
        }
    }

    public void goForward(String targetViewportName) {
        goForward(targetViewportName, 1);
    }

    public void goForward(String targetViewportName, int numSteps) {
        navigate(targetViewportName, _forwardStacks, _backStacks, numSteps);
    }

    // ---------------------------------------------------------------------

    public void goingSomewhere(ContentLoader loader, String targetViewportName) {
        if (loader.getRedirected()) {
            return; // ignore the load (it's just a redirect header)
        }
        String loaderUri = loader.getLocation();
        if (loaderUri == null) {
            return;
        }
        // The previous location is read before the record is overwritten so that it can decide
        // below whether this load is a reload.
        String currentURL = getCurrentLocation(targetViewportName);
        _currentLocations.put(targetViewportName,
                              new CurrentRecord(loaderUri, loader.getPostData()));
        Viewport targetVp = _base.findViewportByName(targetViewportName);
        String hid = targetVp.getHistoryId();
        // Taken before updateEntries, which may replace the current tree with a changed copy, so
        // this is the tree as it was before the load.
        PseudoViewport currentEntry = getCurrentEntry(hid);

        // false ends here without touching the stacks or sending the history message.
        if (!updateEntries(hid, loaderUri)) {
            return;
        }
        // A match with a URL put there by restoreEntry or renderTree means the manager itself
        // started this load, so nothing is pushed and forward history survives.
        String lastPendingRedirectURI = (String)_lastURLs.get(
            targetViewportName);

        // suppress duplicate notifications
        if (lastPendingRedirectURI == null ||
            !lastPendingRedirectURI.equals(loaderUri)) {
            // A viewport with no earlier location has nothing to push.
            if (currentURL != null) {
                boolean reload = false;
                // The same URL with the same post data reference (two nulls count) is a reload and
                // adds no history step; equal bytes in different arrays do not count.
                if (currentURL.equals(loaderUri) &&
                    loader.getPostData() == currentEntry.postData) {
                    reload = true;
                }
                if (!reload) {
                    // The pre-load tree goes onto the root's back stack.
                    getStack(targetVp, _backStacks).push(currentEntry);
                    // add it to the back stack so we get its state.
                    // now clear forward history if this is something new
                    Enumeration vals = _forwardStacks.elements();

                    // Forward stacks of all top-level viewports are emptied, not only this one's,
                    // and their entries disposed.
                    while (vals.hasMoreElements()) {
                        Stack oneStack = (Stack)vals.nextElement();
                        while (!oneStack.isEmpty()) {
                            PseudoViewport oneVp = (PseudoViewport)
                                oneStack.pop();
                            oneVp.dispose();
                        }
                    }
                    _forwardStacks.clear();
                }
            }
            // Cleared after a load that did not match, so URLs remembered from earlier restores do
            // not linger.
            _lastURLs.clear();
        }
        // Sent for every load that updateEntries recorded, whether or not a history step was
        // added.
        _base.sendViewportMessage(targetVp, "history", null, "modified");
    }

    public boolean canGoBack(String targetViewportName) {
        // getStack may create an empty stack or trim the oldest entry as a side effect; false for
        // an unknown name.
        Viewport targetVp = _base.findViewportByName(targetViewportName);
        Vector backStack = getStack(targetVp, _backStacks);
        if (backStack == null) {
            return false;
        } else {
            return !backStack.isEmpty();
        }
    }

    public boolean canGoForward(String targetViewportName) {
        Viewport targetVp = _base.findViewportByName(targetViewportName);
        Stack forwardStack = getStack(targetVp, _forwardStacks);
        if (forwardStack == null) {
            return false;
        } else {
            return !forwardStack.isEmpty();
        }
    }

    // ---------------------------------------------------------------------

    public void propertyChange(PropertyChangeEvent evt) {
        Viewport vp = (Viewport)evt.getSource();
        if (vp.getPilot() == null) {
            // no pilot yet, so there is nothing to track
            return;
        }
        String id = vp.getId();
        String hid = vp.getHistoryId();
        String property = evt.getPropertyName();
        // Looked up by viewport id.
        String currentLocation = getCurrentLocation(id);
        // Non-string new values become an empty string so the prefix and equality tests below
        // simply fail.
        String newValue = evt.getNewValue() instanceof String ?
            (String)evt.getNewValue() :
            "";

        // A property whose name starts with "vi" and whose value starts with "ch" is the point at
        // which an entry left pending by restoreEntry gets its children restored, once.
        if (property.startsWith("vi") && newValue.startsWith("ch")) {
            // restore any pending child viewports
            PseudoViewport pv = (PseudoViewport)_pendingEntries.get(hid);
            if (pv != null) {
                restoreChildren(pv);
                _pendingEntries.remove(hid);
            }
        } else if (property.equals("contentLoading")) {
            if (newValue.equals("request")) {
                if (currentLocation == null) {
                    return;
                }
                // capture state before the new content is loaded
                PseudoViewport existingEntry = getCurrentEntry(hid);
                // The event's old value is the previous loader, whose location is compared with
                // the current one.
                ContentLoader oldLoader = (ContentLoader)evt.getOldValue();
                if (oldLoader == null) {
                    return;
                }
                String lastLoaded = oldLoader.getLocation();
                if (currentLocation.equals(lastLoaded)) {
                    // same document again -- no state snapshots.
                    return;
                }
                // Snapshots are stored on the entry nodes themselves, so a tree later reached
                // through the stacks carries them.
                if (existingEntry != null) {
                    captureSnapshots(existingEntry);
                }
            } else if (newValue.equals("end")) {
                // Applies the snapshot registered by restoreEntry and forgets it, so it is applied
                // once per restore.
                PseudoViewport restoreEntry = (PseudoViewport)
                    _snapshotEntries.get(hid);

                if (restoreEntry != null) {
                    restoreSnapshots(restoreEntry);
                    _snapshotEntries.remove(hid);
                }
            }
        }
    }

    // ---------------------------------------------------------------------

    private boolean restoreSnapshots(PseudoViewport entry) {
        // Returns true when a snapshot was applied somewhere in this subtree. A node applies its
        // own only when none of its children did, so state goes to the deepest nodes whose
        // viewports still exist; a parent whose child viewports are all gone acts as a leaf.
        boolean res = false;

        PseudoViewport iter = entry.first;
        while (iter != null) {
            res |= restoreSnapshots(iter);
            iter = iter.next;
        }

        if (!res) {
            // this is a leaf in the current viewport state tree.  go and
            // restore the snapshot.
            Viewport vp = _base.findViewportByHistoryId(entry.historyId);
            if (vp != null) {
                res = true;
                vp.getPilot().applySnapshot(entry.snapshot);
            }
        }
        return res;
    }

    //--------------------------------------------------------------------

    private void captureSnapshots(PseudoViewport entry) {

        // Stops at a node whose viewport or pilot is missing, without visiting its children.
        Viewport vp = _base.findViewportByHistoryId(entry.historyId);
        if (vp == null) {
            return;
        }
        Pilot pilot = vp.getPilot();
        if (pilot == null) {
            return;
        }
        Object curSnapshot = pilot.getSnapshot();
        // A null snapshot leaves the previously captured one in place.
        if (curSnapshot != null) {
            entry.snapshot = curSnapshot;
        }

        PseudoViewport iter = entry.first;
        while (iter != null) {
            captureSnapshots(iter);
            iter = iter.next;
        }
    }

    //--------------------------------------------------------------------

    private PseudoViewport findLiveEntry(PseudoViewport top) {
        // Returns the first node, in depth-first order, that does not match what its viewport
        // shows now. Example: back tree T{F:a} while T is loaded with F at b: T matches, F:a does
        // not, so F is returned and only the frame reloads.
        if (top == null) {
            return null;
        }
        PseudoViewport find = null;
        Viewport targetVp = _base.findViewportByHistoryId(top.historyId);
        if (targetVp != null) {
            String existingLoc = getCurrentLocation(targetVp.getId());

            if (existingLoc != null && existingLoc.equals(top.url)) {
                // Post data is compared by reference, so a different array, even with equal bytes,
                // counts as a difference.
                if (getCurrentPostData(targetVp.getId()) !=
                    top.postData) {
                    return top;
                }
                // same location: look through the children for an entry
                // that differs from what is loaded.
                PseudoViewport iter = top.first;
                while (iter != null) {
                    find = findLiveEntry(iter);
                    if (find != null) {
                        break;
                    }
                    iter = iter.next;
                }
            } else {
                return top;
            }
        } // else -- viewport removed.

        // Null when the viewport is gone or no node in the subtree differs.
        return find;
    }

    //--------------------------------------------------------------------

    private void restoreEntry(PseudoViewport entry) {
        // Entries whose viewport no longer exists are skipped.
        Viewport vp = _base.findViewportByHistoryId(entry.historyId);

        // register the snapshot of this viewport for restoring once its
        // content has finished loading.
        if (vp != null) {
            if (entry.snapshot != null) {
                _snapshotEntries.put(entry.historyId, entry);
            }

            // Remembers the URL so that goingSomewhere does not record this load as a new
            // navigation.
            _lastURLs.put(vp.getId(), entry.url);
            String existingLoc = getCurrentLocation(vp.getId());
            // The viewport already shows this URL with the same post data reference, so loading it
            // again is unnecessary.
            boolean skipLoad = (existingLoc != null &&
                                existingLoc.equals(entry.url) &&
                                getCurrentPostData(vp.getId()) ==
                                entry.postData);
            if (entry.first != null) { // if it has children
                // With content already in place the children can be restored at once; otherwise
                // the entry waits in _pendingEntries until propertyChange signals its children.
                if (skipLoad) {
                    restoreChildren(entry);
                    return; // don't reload the top-level content since
                            // it's already in place
                }
                _pendingEntries.put(entry.historyId, entry);
            }

            if (!skipLoad) {
                ContentLoader restoreLoader = new ContentLoader(entry.url,
                    entry.first != null);

                // Post data is passed on so the restored request sends the same body.
                if (entry.postData != null) {
                    restoreLoader.setPostData(null, entry.postData);
                }
                _base.renderContent(restoreLoader, vp.getId());
            } // otherwise the content is already there!
        }
    }

    private void restoreChildren(PseudoViewport entry) {
        // Restores each child recursively through restoreEntry, then clears the pending mark for
        // this entry.
        PseudoViewport iter = entry.first;

        while (iter != null) {
            restoreEntry(iter);
            iter = iter.next;
        }
        _pendingEntries.remove(entry.historyId);
    }

    /**
     * Same leaf rule as restoreSnapshots: only the deepest nodes with existing viewports render
     * again, and a parent counts as rendered when any child did.
     */
    private boolean renderTree(PseudoViewport entry) {
        boolean res = false;

        PseudoViewport iter = entry.first;
        while (iter != null) {
            res |= renderTree(iter);
            iter = iter.next;
        }

        if (!res) {
            // this is a leaf in the current viewport state tree.  go and
            // render its content again.
            Viewport vp = _base.findViewportByHistoryId(entry.historyId);
            if (vp != null) {
                res = true;
                // Remembered so that the resulting load is not recorded as a navigation.
                _lastURLs.put(vp.getId(), entry.url);
                _base.renderContent(entry.url, null, vp.getId());
            }
        }
        return res;
    }

    private PseudoViewport copyTree(PseudoViewport entry) {
        // Snapshot and post data stay null in the copy; only the history id, URL and tree shape
        // are copied.
        PseudoViewport res = new PseudoViewport(entry.historyId, entry.url);
        PseudoViewport iter = entry.first;
        while (iter != null) {
            attachEntry(res, copyTree(iter));
            iter = iter.next;
        }
        return res;
    }

    /**
     * Keeps at most one direct child per history id: an existing child with the same id is
     * replaced and disposed, otherwise the entry is appended.
     */
    private void attachEntry(PseudoViewport parent, PseudoViewport entry) {
        if (parent == null || entry == null) {
            return;
        }

        PseudoViewport exist = findEntry(parent, entry.historyId, false);

        if (exist != null) {
            replaceEntry(parent, exist, entry);
        } else {
            parent.addChild(entry);
        }
    }

    private void replaceEntry(PseudoViewport parent,
                              PseudoViewport replaceMe,
                              PseudoViewport with) {
        // replaceChild does nothing when replaceMe is null, and the old node is disposed only
        // after it has been unlinked.
        parent.replaceChild(replaceMe, with);
        if (replaceMe != null) {
            replaceMe.dispose();
        }
    }

    /**
     * Depth-first pre-order search that returns the entry itself when it matches; with deep false
     * only the direct children are checked after that. Null for a null entry or when nothing
     * matches.
     */
    private PseudoViewport findEntry(PseudoViewport entry, String hid,
                                     boolean deep) {
        PseudoViewport res = null;
        if (entry == null) {
            return null;
        }
        if (!hid.equals(entry.historyId)) {
            PseudoViewport iter = entry.first;

            while (iter != null) {
                if (deep) {
                    res = findEntry(iter, hid, deep);
                    if (res != null) {
                        break;
                    }
                } else if (hid.equals(iter.historyId)) {
                    res = iter;
                    break;
                }
                iter = iter.next;
            }
        } else {
            res = entry;
        }
        return res;
    }
}
