package ice.util;

import ice.debug.Debug;

/** Run by UtilitiesTest in a separate VM. */
public class DebugMain {
    public static void main(String[] args) {
        // UtilitiesTest expects both lines in the log, tagged with this method's name.
        Debug.trace("traced");
        Debug.ex(new IllegalStateException("boom"));
    }
}
