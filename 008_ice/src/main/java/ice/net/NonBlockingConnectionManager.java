package ice.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * This class is a subclass of ConnectionManager which creates
 * sockets on a separate thread and gives up on a connection
 * that is not made within the timeout passed to the constructors.
 */
public class NonBlockingConnectionManager extends ConnectionManager {
  /**
   * Per instance, so each manager uses the value given to its own constructor.
   */
  private int timeout = -1;
  public NonBlockingConnectionManager(int timeout_val, 
				      ConnectionManagerSettings settings) {
    super(settings);
    timeout = timeout_val;
  }

  public NonBlockingConnectionManager(int timeout_val, 
				      HttpSession session) {
    super(session);
    timeout = timeout_val;
  }

  /**
   * Shared between the caller and the connecting thread. The caller reads it only after its sleep.
   */
  private class SocketStore {
    public Socket theSocket = null;
    public boolean done = false;
    public boolean abandoned = false;
    public IOException exception = null;
    public SocketStore() { }
  }

  private class CreateSocketThread extends Thread {
    private SocketStore store = null;
    private java.net.InetAddress address = null;
    private int port = -1;

    public CreateSocketThread() { }

    public void setValues(SocketStore store_val, InetAddress address_val, 
			  int port_val) {
      store = store_val;
      address = address_val;
      port = port_val;

    }

    public void run() {
      try {
	store.theSocket = new Socket(address, port);
      } 
      catch (IOException e) {
	store.exception = e;
      }
      // Set in every outcome, so done with no exception means theSocket is non-null.
      synchronized (store) {
        store.done = true;
        if (store.abandoned && store.theSocket != null) {
          try {
            store.theSocket.close();
          } catch (IOException e) { }
        }
      }
    }
  }

  protected Socket createSocket(java.net.InetAddress address, 
				int port) 
    throws IOException {
    SocketStore store = new SocketStore();
    CreateSocketThread createSocket = new CreateSocketThread();
    createSocket.setValues(store, address, port);
    createSocket.start();
    try {
      // Always waits the full timeout, even when the connection completes sooner. An interrupt
      // just ends the wait early.
      Thread.currentThread().sleep(timeout);
    } catch (InterruptedException e) { }
    
    // If the connection is still pending, the caller gives up. The thread keeps running, and any
    // socket it makes later is closed by that thread.
    synchronized (store) {
    if (!store.done) {
      store.abandoned = true;
      throw new IOException("Socket creation timed out!"
			    + address + port);

    }
    else if (store.exception != null) {
	throw store.exception;
    }
    }

    // Read timeout and TCP_NODELAY come from the manager settings. Nagle enabled means TCP_NODELAY
    // is false.
    store.theSocket.setSoTimeout(getSoTimeout());
    store.theSocket.setTcpNoDelay(!isNagleEnabled());
    return store.theSocket;
  }
}
