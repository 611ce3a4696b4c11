/*
 * Carries one DOM event through dispatch: its document, its numeric type from TYPES, the target
 * and the node now handling it, mouse coordinates and the originating AWT input event. Flags
 * record stopped propagation, a cancelled default and a default already performed, so code running
 * after the listeners can decide what to do. initEvent sets the type name and its id together,
 * keeping the two in step.
 */
package ice.pilots.html4;

import ice.storm.DynamicObject;

import java.awt.event.InputEvent;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

/**
 * A DOM event; its type is an id into TYPES.
 */
public class DOMEvent extends DynamicObject implements Event {

    /**
     * Slot 0 is null so that 0 can mean an unknown type; every other id is the index of its name.
     */
    static final String[] TYPES = {null,
        "click", "dblclick", "mousedown", "mouseup", "mouseover", "mousemove", "mouseout",
        "keypress", "keydown", "keyup", "abort", "error", "load", "unload", "resize", "scroll",
        "select", "change", "submit", "reset", "focus", "blur", "DOMFocusIn", "DOMFocusOut",
        "DOMSubtreeModified", "DOMNodeInserted", "DOMNodeRemoved", "DOMAttrModified", "CSSModified",
        "goto"};

    DDocument doc;
    int typeId;
    DNode target;
    DNode currentNode;
    DNode relatedNode;
    /** Document coordinates of a mouse event. */
    int posX, posY;
    /** The node an image map's area sends the event on to. */
    DNode nodeAfterMap;
    boolean stopped;
    private String type;
    private boolean bubbles = true;
    private boolean cancelable = true;
    private boolean cancelled;
    private boolean defaultDone;
    private EventListener action;
    private InputEvent systemEvent;
    /**
     * Taken when the event object is built, not when it is dispatched.
     */
    private final long timeStamp = System.currentTimeMillis();

    DOMEvent(DDocument doc, int typeId) {
        this.doc = doc;
        this.typeId = typeId;
        // Ids outside 1 to TYPES.length - 1 leave the type name null.
        this.type = typeId > 0 && typeId < TYPES.length ? TYPES[typeId] : null;
        // Events with these four ids are created non-bubbling; initEvent can change that.
        if (typeId == 13 || typeId == 14 || typeId == 21 || typeId == 22) {
            bubbles = false;
        }
    }

    /** The type id for a type name, 0 when unknown. */
    static int typeIdOf(String type) {
        // Starts at 1 to skip the null slot; an unknown or null name returns 0.
        for (int i = 1; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return i;
            }
        }
        return 0;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Copies the mouse position, related node and system event, leaving type, target and flags as
     * they are.
     */
    protected void copyUIDataFrom(DOMEvent ev) {
        posX = ev.posX;
        posY = ev.posY;
        relatedNode = ev.relatedNode;
        systemEvent = ev.systemEvent;
    }

    public void initEvent(String type, boolean canBubble, boolean cancelable) {
        this.type = type;
        this.typeId = typeIdOf(type);
        this.bubbles = canBubble;
        this.cancelable = cancelable;
    }

    public String getType() {
        return type;
    }

    public EventTarget getTarget() {
        return target;
    }

    public EventTarget getCurrentTarget() {
        return currentNode;
    }

    public short getEventPhase() {
        // Reports AT_TARGET while the current node is the target and BUBBLING_PHASE otherwise.
        return currentNode == target ? AT_TARGET : BUBBLING_PHASE;
    }

    public boolean getBubbles() {
        return bubbles;
    }

    public boolean getCancelable() {
        return cancelable;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void stopPropagation() {
        stopped = true;
    }

    public void preventDefault() {
        // A non-cancelable event ignores preventDefault, so isDefaultCancelled stays false.
        if (cancelable) {
            cancelled = true;
        }
    }

    public boolean isDefaultCancelled() {
        return cancelled;
    }

    public boolean isDefaultDone() {
        return defaultDone;
    }

    public void setDefaultDone() {
        defaultDone = true;
    }

    /** What the default action runs first, e.g. the key handling of a form control. */
    public void setAction(EventListener action) {
        this.action = action;
    }

    public EventListener getAction() {
        return action;
    }

    public void setSystemEvent(InputEvent e) {
        systemEvent = e;
    }

    public InputEvent getSystemEvent() {
        return systemEvent;
    }
}
