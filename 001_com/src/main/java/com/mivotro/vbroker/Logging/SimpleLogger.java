/*
 * Writes ORB log lines, appended to a file or to System.err, as the level, an optional bracketed
 * key, then the message text. Every public method funnels into print, which also prints a given
 * Throwable's stack trace.
 */
package com.mivotro.vbroker.Logging;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;

/**
 * The ORB's log (resolved as "VBLogger"): to a file (vbroker.orb.logger.output) or System.err.
 */
public class SimpleLogger extends org.omg.CORBA.LocalObject {

    private final PrintStream _out;

    public SimpleLogger(org.omg.CORBA.ORB orb, String output, String catalog) {
        PrintStream out = System.err;
        if (output != null && output.length() > 0) {
            try {
                // Appends with autoflush. If opening the file fails, a note goes to System.err and
                // logging stays on System.err.
                out = new PrintStream(new FileOutputStream(output, true), true);
            } catch (IOException e) {
                System.err.println("Cannot log to " + output + ": " + e);
            }
        }
        _out = out;
    }

    private void print(String level, String key, String msg, Object[] args, Throwable t) {
        // MessageFormat runs only when args is given. For example, level ERR, key k, msg "a {0}"
        // and args {5} print "ERR [k] a 5".
        String text = msg == null ? "" : (args == null ? msg : MessageFormat.format(msg, args));
        _out.println(level + (key == null ? "" : " [" + key + "]") + " " + text);
        if (t != null) t.printStackTrace(_out);
    }

    public void info(String key, String msg) { print("INFO", key, msg, null, null); }
    public void info(String key, String msg, Object[] args) { print("INFO", key, msg, args, null); }
    public void info(String key, String msg, Object[] args, Throwable t) { print("INFO", key, msg, args, t); }
    public void err(String key, String msg, Object[] args) { print("ERR", key, msg, args, null); }
    public void err(String key, String msg, Object[] args, Throwable t) { print("ERR", key, msg, args, t); }
    public void debug(String msg) { print("DEBUG", null, msg, null, null); }

    public void log(int level, String key, String msg, Object[] args, Throwable t) {
        // The numeric level is turned into the printed level text by LogUtil.NumberToString.
        print(LogUtil.NumberToString(level), key, msg, args, t);
    }
}
