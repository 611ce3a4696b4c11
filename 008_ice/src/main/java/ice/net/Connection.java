/*
 * Declares the socket-backed link to a web server that CachedInputStream reads response bytes from
 * and closes when done.
 */
package ice.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public interface Connection {

  public abstract OutputStream getOutputStream();

  public abstract InputStream getInputStream(HttpURLConnection connection) throws IOException;

  public abstract void setSocket(Socket sock) throws IOException;

  public abstract boolean awaitingSocketCreation();

  /**
   * CachedInputStream treats a result of zero or less as end of data and then submits its cache.
   */
  public abstract int read(byte buffer[], int offset, int length) throws IOException;

  public abstract void disconnect() throws IOException;

  /**
   * CachedInputStream.close calls this only after submitting its cache.
   */
  public abstract void close() throws IOException;
}
