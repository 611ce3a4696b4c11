/*
 * Runs a pilot download on a separate thread. The constructor stores the pilot, URL, callback,
 * scripter and document id, and run() hands all of them unchanged to the pilot's do_download,
 * wrapped in a BoxedCode that SecurityKit runs as privileged code.
 */
package ice.pilots.html4;

import ice.storm.Scripter;
import ice.util.security.BoxedCode;
import ice.util.security.SecurityKit;

/**
 * Thread that runs a download of the pilot with privileges.
 *
 */

class ThePilotDownloadThread extends Thread
{
    private final String url;
    private final Object callback;
    private final Scripter scripter;
    private final int documentId;
    private final ThePilot pilot;

    ThePilotDownloadThread(ThePilot pilot, String url, Object callback, Scripter scripter, int documentId)
    {
        this.pilot = pilot;
        this.url = url;
        this.callback = callback;
	this.scripter = scripter;
	this.documentId = documentId;
    }

    /**
     *  Runs the download as privileged code.
     */
    public void run()
    {
	SecurityKit.doPrivileged(new BoxedCode() {
	    public Object run() {
		// The download runs on this thread, so the caller of start() does not wait for it.
		pilot.do_download(url, callback, scripter, documentId);
		return null;
	    }
	});
    }
}
