/*
 * Runs a subclass's doit on its document only while the viewport still reports the document id
 * recorded at construction; a stale action is skipped with a trace, and postToEventThread queues
 * the action on the event thread.
 */
package ice.pilots.html4;

import ice.debug.Debug;
import ice.storm.Viewport;

public abstract class DocAction implements Runnable {
	private DDocument document;
	private Viewport  viewport;
	private int documentId;
	
	public DocAction(DDocument doc) {
		document = doc;
		viewport = doc.getPilot().getPilotViewport();
		documentId = viewport.getDocumentId();
	}
	/**
	 * Uses the given id instead of the viewport's current one, so run calls doit only while the
	 * viewport reports that id.
	 */
	public DocAction(DDocument doc, int documentId) {
		document = doc;
		viewport = doc.getPilot().getPilotViewport();
		this.documentId = documentId;
	}

	public boolean validId() {
	    return documentId == viewport.getDocumentId();
	}

	public final void run() {
		if (validId())
			 doit(document);
		else {
			if (Debug.trace) Debug.trace("Old id");
		}
	}
		
	public final void postToEventThread(long time) {
	    if (viewport != null)
			document.getPilot().getStorm().runOnEventThreadLater(this, time);
	}
	
	protected abstract void doit(DDocument doc);
}
