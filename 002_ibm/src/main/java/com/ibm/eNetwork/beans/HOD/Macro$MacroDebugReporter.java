package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.screenreco.ECLSDString;
import com.ibm.eNetwork.ECL.screenreco.ECLScreenDescriptor;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugActionEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugListener;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugStartEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroDebugStopEvent;
import com.ibm.eNetwork.beans.HOD.event.MacroRecoDebugEvent;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

/**
 * Writes macro debug events to the macro trace when traceLevel is 2 or higher; below that every
 * handler returns at once. The mutex keeps the blocks written by different events from
 * interleaving.
 */
class Macro$MacroDebugReporter implements MacroDebugListener {
	SimpleMutex mutex;

	boolean debugActive;

	Macro mMacro;

	private final Macro outer;

	Macro$MacroDebugReporter(Macro this$0, Macro aMacro) {
		super();
		outer = this$0;
		mMacro = aMacro;
		mutex = new SimpleMutex();
	}

	public void macroDebugStop(MacroDebugStopEvent e) {
		try {
			if (mMacro.traceLevel < 2) {
				return;
			}

			// Start, stop and comparison blocks wait here while a screen's actions are being
			// traced, because executeAction holds the mutex across all of that screen's actions.
			mutex.acquire();
			debugActive = false;
			mMacro.traceMessage("----------------------------------------------------------------------");
			mMacro.traceMessage("Macro debug stopping.");
			mMacro.traceMessage("----------------------------------------------------------------------");
			mMacro.traceMessage("");

			mutex.release();
		} catch (Exception _e) {
			mMacro
					.logExceptionEntry(
							"Macro.MacroDebugReporter.macroDebugStop(MacroDebugStopEvent): "
									+ outer.nls
											.get("KEY_M_INTERAL_ERR"),
							_e, 8);
		}
	}

	public void macroDebugStart(MacroDebugStartEvent e) {
		try {
			if (mMacro.traceLevel < 2) {
				return;
			}

			mutex.acquire();
			debugActive = true;
			mMacro.traceMessage("");
			mMacro.traceMessage("----------------------------------------------------------------------");
			mMacro.traceMessage("Macro debug starting.");
			mMacro.traceMessage("----------------------------------------------------------------------");
			mMacro
					.traceMessage("Warning, the screen could have been updated between the screen ");
			mMacro
					.traceMessage("comparison and the trace log addition. For this reason, the actual ");
			mMacro
					.traceMessage("contents of this trace will be slightly out of sync and could      ");
			mMacro
					.traceMessage("indicate a PASS or a FAIL when the opposite is shown in the trace. ");
			mMacro
					.traceMessage("This occurs particulary often with strings. ");
			mMacro.traceMessage("----------------------------------------------------------------------");

			mutex.release();
		} catch (Exception _e) {
			mMacro
					.logExceptionEntry(
							"Macro.MacroDebugReporter.macroDebugStart(MacroDebugStartEvent): "
									+ outer.nls
											.get("KEY_M_INTERAL_ERR"),
							_e, 8);
		}
	}

	public void executeAction(MacroDebugActionEvent pe) {
		try {
			if (mMacro.traceLevel < 2) {
				return;
			}

			// the mutex is held from the first action of a screen until its last
			if (pe.getActionIndex() == 0) {
				// Acquired only for the first action. The matching release comes in a later call,
				// or in this same call when the screen has a single action.
				mutex.acquire();
				mMacro.traceMessage("");
				mMacro.traceMessage("----------------------------------------------------------------------");
				mMacro.traceMessage(pe.getScreen().getName()
						+ ", matched = true");
				mMacro.traceMessage("----------------------------------------------------------------------");
			}

			mMacro.traceMessage("Macro action executing:");
			mMacro.traceMessage("  Screen Name = " + pe.getScreen().getName());
			mMacro.traceMessage("  Action Index = " + pe.getActionIndex());
			mMacro.traceMessage("  Action Info = " + pe.getAction().format(0, false));

			// The last action of the screen closes the block and frees the mutex taken at index 0.
			if (pe.getActionIndex() == pe.getActions().size() - 1) {
				mMacro.traceMessage("----------------------------------------------------------------------");
				mMacro.traceMessage("");
				mutex.release();
			}
		} catch (Exception _e) {
			mMacro
					.logExceptionEntry(
							"Macro.MacroDebugReporter.executeAction(MacroDebugActionEvent): "
									+ outer.nls
											.get("KEY_M_INTERAL_ERR"),
							_e, 8);
		}
	}

	public void screensCompared(MacroRecoDebugEvent e) {
		try {
			if (mMacro.traceLevel < 2) {
				return;
			}

			// At level 2 only failed comparisons are reported. Above level 2, matched comparisons
			// also take the mutex but print nothing.
			if (mMacro.traceLevel == 2 && !e.isMatch()) {
				return;
			}

			mutex.acquire();

			// Details are written only between a debug start and a debug stop.
			if (!e.isMatch() && debugActive) {
				mMacro.traceMessage("");
				mMacro.traceMessage("----------------------------------------------------------------------");
				mMacro.traceMessage(e.getScreen().getName() + ", matched = "
						+ e.isMatch());
				mMacro.traceMessage("----------------------------------------------------------------------");

				Vector desc = e.getDescription().GetDescriptors();

				mMacro.traceMessage("  Screen Descriptor Details:");

				for (int i = 0; i < desc.size(); i++) {
					ECLScreenDescriptor d = (ECLScreenDescriptor) desc
							.elementAt(i);
					if (d.IsMatch()) {
						mMacro.traceMessage("    PASS: " + d.Format(0, false));
					} else {
						mMacro.traceMessage("    FAIL: " + d.Format(0, false));

						ECLScreenDescriptor actual = e.getActual(d);

						// The actual value may be absent, and then only the FAIL entry appears.
						if (actual != null) {
							if (actual instanceof ECLSDString) {
								String fmt = e.formatSDString((ECLSDString) actual);
								// The formatted string may span several rows, so each row is
								// indented and traced on its own.
								BufferedReader r = new BufferedReader(
										new StringReader(fmt));

								String line = r.readLine();

								mMacro.traceMessage("      ACTUAL: ");

								while (line != null) {
									mMacro.traceMessage("      " + line);
									line = r.readLine();
								}
							} else {
								mMacro.traceMessage("      ACTUAL: "
										+ actual.Format(0, true));
							}
						}

					}
				}
				mMacro.traceMessage("----------------------------------------------------------------------");
				mMacro.traceMessage("");
			}

			mutex.release();
		} catch (Exception _e) {
			mMacro
					.logExceptionEntry(
							"Macro.MacroDebugReporter.screensCompared(ECLRecoDebugEvent): "
									+ outer.nls
											.get("KEY_M_INTERAL_ERR"),
							_e, 8);
		}
	}
}
