/*
 * Keeps three application-wide state flags in static fields, each starting false, so one setter
 * call changes the flag for every caller in the program.
 */
package candle.fw.model;

/**	SystemStateMgr holds the application's state flags.
*/
public class SystemStateMgr {
	private static boolean startupInProgress;
	private static boolean shutdownInProgress;
	private static boolean foregroundBusy;

	public static void setStartupInProgress(boolean b) {
		startupInProgress = b;
	}
	public static void setShutdownInProgress(boolean b) {
		shutdownInProgress = b;
	}
	public static void setForegroundBusy(boolean b) {
		foregroundBusy = b;
	}
}
