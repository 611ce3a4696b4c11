/*
 * Sends debug text from the public static helpers, through the private output method, to one sink
 * chosen once when the class loads: a log file opened for appending, a TCP socket, or a console
 * stream. The category flags are read from system properties at load time, and "ice.debug.debug"
 * switches on every category; p and s write whatever the flags say. The trace helper finds its
 * caller's method name by printing a fresh exception's stack trace into characters and parsing the
 * frame lines. The class extends RuntimeException, and s and traceStack create instances of it so
 * the printed stack trace is headed by their message.
 */
package ice.debug;

import java.io.CharArrayWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;

public class Debug extends RuntimeException {

  /**
   * Sink selector set once by init: 1 means the log file, 2 means the socket, 0 means the console.
   */
  private static int mode;
  private static String lineSeparator;
  private static PrintStream console;
  private static String logFile;
  /**
   * Stays null when the connection failed, and is reset to null after a write error, so
   * socket-mode messages are then silently dropped.
   */
  private static OutputStream socketStream;

  /**
   * A flag is true only when its property is exactly "yes" or "true"; all turns on the other four.
   */
  public static final boolean
    all   = isEnabled("ice.debug.debug"),
    trace = all || isEnabled("ice.debug.trace"),
    ex    = all || isEnabled("ice.debug.exception"),
    chk   = all || isEnabled("ice.debug.check"),
    extra = all || isEnabled("ice.debug.extra");

  static {
    // Static initializers run in textual order, so the flags above are already assigned when init
    // tests trace for the banner.
    init();
  }

  private static void init()
  {
    lineSeparator = property("line.separator");
    if (lineSeparator == null) {
      lineSeparator = "\n";
    }
    // When both the file and the socket properties are set, the file property wins.
    String logFileName = property("ice.debug.file");
    String socketAddress = property("ice.debug.socket");
    if (logFileName != null) {
      mode = 1;
      logFile = logFileName;
    }
    else if (socketAddress != null) {
      mode = 2;
      // Expects "host:port"; for "localhost:4444" the host is "localhost" and the port 4444. With
      // no colon, a non-numeric port, or a port outside 1..65535, no connection is tried and the
      // error line below is printed.
      int sep = socketAddress.indexOf(':');
      if (sep >= 0) {
        int port = -1;
        try {
          port = Integer.parseInt(socketAddress.substring(sep + 1));
        }
        catch (NumberFormatException ig) {
        }
        if (0 < port && port <= 65535) {
          String host = socketAddress.substring(0, sep);
          try {
            InetAddress ia = InetAddress.getByName(host);
            Socket socket = new Socket(ia, port);
            try {
              socketStream = socket.getOutputStream();
            }
            catch (IOException ex) {
              ex.printStackTrace(System.out);
              socket.close();
            }
          }
          catch (IOException ex) {
            ex.printStackTrace(System.out);
          }
        }
      }
      if (socketStream == null) {
        System.out.println("ERROR: Failed to connect to socket "
                           +socketAddress);
      }
    }
    else {
      mode = 0;
      // On systems whose file separator is "/", output goes to System.err; otherwise it goes to
      // System.out.
      if ("/".equals(property("file.separator"))) {
        console = System.err;
      }
      else {
        console = System.out;
      }
    }
    if (trace) {
      // The banner is a row of 79 asterisks, printed above and below the time and JVM details.
      char[] banner = new char[79];
      int i = banner.length;
      while (i != 0) {
        banner[--i] = '*';
      }
      StringBuffer sb = new StringBuffer(300);
      sb.append(banner);
      sb.append(lineSeparator);
      Date now = new Date();
      sb.append(now.toString());
      sb.append(lineSeparator);
      sb.append("JVM: ");
      sb.append(property("java.version"));
      sb.append(", ");
      sb.append(property("java.vendor"));
      sb.append(", ");
      sb.append(property("os.name"));
      sb.append(", ");
      sb.append(property("os.version"));
      sb.append(lineSeparator);
      sb.append(banner);
      output(sb.toString());
    }
  }

  /**
   * Returns null both when the property is unset and when getProperty throws, for example a
   * SecurityException, which is a RuntimeException.
   */
  private static String property(String name)
  {
    String result = null;
    try {
      result = System.getProperty(name);
    }
    catch (RuntimeException ex){
    }
    return result;
  }

  private static boolean isEnabled(String property)
  {
    boolean result = false;
    String property_val = property(property);
    if (property_val != null) {
      if (property_val.equals("yes") || property_val.equals("true")) {
        result = true;
      }
    }
    return result;
  }

  private Debug(String msg) {
    super(msg);
  }

  private static char[] stackTraceChars(Throwable t)
  {
    CharArrayWriter charWriter = new CharArrayWriter();
    PrintWriter pw = new PrintWriter(charWriter);
    t.printStackTrace(pw);
    pw.flush();
    return charWriter.toCharArray();
  }

  public static String getStackPrintoutAsString(Throwable t) {
    CharArrayWriter charWriter = new CharArrayWriter();
    PrintWriter pw = new PrintWriter(charWriter);
    t.printStackTrace(pw);
    pw.flush();
    return charWriter.toString();
  }

  /**
   * Checks whether a stack-trace line looks like "\tat pkg.Cls.run(Cls.java:5)". Trailing
   * whitespace is trimmed, and the last character must be ')'. The scan then goes back to '(' and
   * fails on a second ')'. After that it skips whitespace and reads the method token back to the
   * next whitespace, allowing only letters, digits, '_', '.', '<' and '>'. On success, parameters
   * holds the method name's start and end and the bounds of the text inside the parentheses.
   */
  private static boolean parseFrame(char[] chars, int frameStart,
                                    int frameEnd, int parameters[])
  {
    int i = frameStart, cursor = frameEnd;
    while (i != cursor && chars[cursor - 1] <= ' ') --cursor;
    if (i == cursor) return false;
    if (chars[cursor - 1] != ')') return false;
    int fileInfoEnd = cursor, fileInfoEndMinusOne = fileInfoEnd - 1;
    // Scan backwards from the closing parenthesis to the opening one
    cursor = fileInfoEndMinusOne;
    while (true) {
      if (i ==cursor) return false;
      --cursor;
      if (chars[cursor] == ')') return false;
      if (chars[cursor] == '(') break;
    }
    int fileInfoStart = cursor, fileInfoStartPlusOne = fileInfoStart + 1;
    while (i != cursor && chars[cursor - 1] <= ' ')
    {
      --cursor;
    }
    int methodEnd = cursor;
    while (true) {
      // The token must be preceded by whitespace, such as the space after "at"; a line that starts
      // with the name is rejected.
      if (i == cursor) return false;
      --cursor;
      char c = chars[cursor];
      if (c <= ' ') {
        ++cursor;
        if (cursor == methodEnd) return false;
        int methodStart = cursor;
        parameters[0] = methodStart;
        parameters[1] = methodEnd;
        parameters[2] = fileInfoStartPlusOne;
        parameters[3] = fileInfoEndMinusOne;
        return true;
      }
      if ('a' <= c && c <= 'z' || 'A' <= c && c <= 'Z' || '0' <= c && c <= '9'
          || c == '_' || c == '.' || c == '<' || c == '>')
      {
        continue;
      }
      return false;
    }
  }

  /**
   * Splits the trace into lines at '\n' or '\r'; the empty piece between "\r\n" and the exception
   * header line both fail parseFrame and are skipped. Parsed frames are counted from zero,
   * starting with the method that created ex. Returns the qualified method name, such as
   * "pkg.Cls.run", or null when there are too few frames.
   */
  private static String callerName(RuntimeException ex, int callerShift) {
    char[] data = stackTraceChars(ex);
    int cursor = 0;
    int dataLimit = data.length;
    int[] frameInfos = new int[4];
    while (true) {
      int frameStart = cursor, changePos = dataLimit;
      for ( ; cursor != dataLimit; ++cursor) {
        char c = data[cursor];
        if (c == '\n' || c == '\r') {
          changePos = cursor + 1;
          break;
        }
      }
      cursor = changePos;
      if (parseFrame(data, frameStart, cursor, frameInfos)) {
        if (callerShift == 0) {
          int methodStart = frameInfos[0], methodEnd = frameInfos[1];
          String methodName = new String(data, methodStart,
                                         methodEnd - methodStart);
          return methodName;
        }
        --callerShift;
      }
      // The end test comes after parsing, so a last line without a newline is still examined.
      if (cursor == dataLimit) return null;
    }
  }

  public static void p(String msg) {
    output(msg);
  }

  public static void s() {
    s("STACK TRACE");
  }

  public static void s(String msg) {
    Throwable ex = new Debug(msg);
    ex.fillInStackTrace();
    output(getStackPrintoutAsString(ex));
  }

  public static void trace(String msg) {
    if (trace) {
      RuntimeException ex = new RuntimeException();
      ex.fillInStackTrace();
      // Frame 0 is trace itself, where the exception was created, so shift 1 gives the method that
      // called trace; a null result is appended as the text "null".
      String caller = callerName(ex, 1);
      StringBuffer sb = new StringBuffer();
      sb.append('[');
      sb.append(caller);
      sb.append(']');
      sb.append(lineSeparator);
      sb.append("    ");
      sb.append(msg);
      output(sb.toString());
    }
  }

  public static void traceAsIs(String msg) {
    if (trace) {
      output(msg);
    }
  }

  public static void traceStack(String msg) {
    if (trace) {
      Throwable ex = new Debug(msg);
      ex.fillInStackTrace();
      output(getStackPrintoutAsString(ex));
    }
  }

  public static void ex(Throwable exception) {
    if (ex) {
      StringBuffer sb = new StringBuffer();
      sb.append("EXCEPTION: ");
      sb.append(exception);
      sb.append(lineSeparator);
      sb.append(getStackPrintoutAsString(exception));
      output(sb.toString());
    }
  }

  // Platform dependent pieces
  private static void output(String msg)
  {
    if (mode == 1) {
      writeFile(msg);
    }
    else if (mode == 2) {
      OutputStream out = socketStream;
      if (out != null) {
        try {
          // Uses the default charset and always ends with '\n' regardless of lineSeparator. On
          // failure the stream is closed and dropped, so later socket messages are lost.
          out.write(msg.getBytes());
          out.write('\n');
          out.flush();
        }
        catch (IOException ex) {
          ex.printStackTrace(System.out);
          try {
            out.close();
          }
          catch (IOException ex2) {
            ex2.printStackTrace(System.out);
          }
          socketStream = null;
        }
      }
    }
    else {
      // Avoid duplicating \n by first checking
      // if the msg is already terminated with it
      if (!msg.endsWith(lineSeparator)) {
        console.println(msg);
      }
      else {
        console.print(msg);
        // Need to flush since print(msg) preserves the trailing /n
        // and thus there is no automatic flush upon '\n'
        console.flush();
      }
    }
  }

  private final static void writeFile(String msg)
  {
    byte[] data;
    try {
      // Encodes as UTF-8, falling back to the platform default charset if that encoding is
      // unavailable.
      data = msg.getBytes("UTF8");
    }
    catch (UnsupportedEncodingException ex) {
      data = msg.getBytes();
    }
    try {
      // The file is opened in append mode and closed for every message, so no handle is held
      // between calls.
      FileOutputStream os = new FileOutputStream(logFile, true);
      try {
        os.write(data);
        if (!msg.endsWith(lineSeparator)) {
          int N = lineSeparator.length();
          for (int i = 0; i != N; ++i) {
            // write(int) keeps only the low byte of each separator character, which is enough for
            // "\n" and "\r\n".
            os.write(lineSeparator.charAt(i));
          }
        }
      }
      finally {
        os.close();
      }
    }
    catch (IOException ex) {
      // Give up writing exception traces
    }
  }

  public static void bug()
  {
    throw new RuntimeException("***BUG***: SEE SOURCE FOR DETAILS");
  }

  /**
   * Passes only when a <= b <= c; for example (1,2,2) passes, while (3,2,5) throws at the first
   * test.
   */
  public static void checkOrderLE(int a, int b, int c) {
    if (a > b) bug();
    if (b > c) bug();
  }

  public static void checkOrderLE(int a, int b, int c, int d) {
    if (a > b) bug();
    if (b > c) bug();
    if (c > d) bug();
  }

  public static final boolean check = true;
}
