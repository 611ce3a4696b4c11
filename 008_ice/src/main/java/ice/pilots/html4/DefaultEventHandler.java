package ice.pilots.html4;

import org.w3c.dom.events.EventListener;

/**
 * Does the default action of an event (follow a link, move the focus, scroll...) once its
 * listeners have run.
 */
public interface DefaultEventHandler extends EventListener {
}
