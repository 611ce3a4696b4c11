/*
 * Extends Socket but sends every socket operation through JNI methods in the sockutil library,
 * using the int descriptor sd that native_create returns. The static initialize must run first,
 * since it loads the library that every native method needs and reads an optional pause used by
 * select. A connecting instance is built by init, which creates, resolves and connects. The nested
 * streams read and write through the same descriptor and pass the Java-side timeout on each read.
 * close and processRemove share connectionLock: a failed native close queues the socket in
 * removeList, and the next select retries it.
 */
package com.ibm.websphere.socket;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Class for managing Sockets.
 */
public class NativeSocket extends Socket
{
	// declare native methods

	// debugging method
	public static native void native_debug(boolean set);

	//	 select wakeup function
	public static native void native_wakeup(int selectorSocket);

	// native init method
	public static native void native_init(int mode);

	// clientid methods
	public static native byte[] getclientid();

	// inherit socket methods
	public static native byte[] givesocket(int sock, byte[] clientId);

	// inherit socket methods
	public static native NativeSocket takesocket(int sock, byte[] clientId);

	//	 native create method
	private native int native_create();

	//	 native accept method
	private native int native_accept(int sock, NativeSocket acceptSocket);

	//	 native bind method
	private native int native_bind(int sock, String hostName, int port);

	//	 native close method
	private native int native_close(int sock);

	//	 native listen method
	private native int native_listen(int sock, int backlog);

	//	 native connect method
	private native int native_connect(int sock, String hostname, int port);

	//	 native setSoTimeout method
	private native int native_setsotimeout(int timeout, int sock);

	//	 native getSoTimeout method
	private native int native_getsotimeout(int sock);

	//	 native write methods
	private synchronized native int native_write(int sock, byte[] bytes, int off, int len);
	/**
	 * Writes the whole array; both OutputStream.write(byte[]) and write(int) end here, and a
	 * negative return becomes an IOException.
	 */
	private synchronized native int native_write(int sock, byte[] bytes);
	/**
	 * Gives no return code, so write(int) writes its byte through native_write instead.
	 */
	private synchronized native void native_int_write(int sock, int bytes);

	//	 native read methods
	private native int native_read(int sock, byte[] bytes, int sleep);
	/**
	 * Takes the read timeout on every call; a return of 0 is read by
	 * InputStream.read(byte[],int,int) as either a timeout or end of stream.
	 */
	private native int native_read(int sock, byte[] bytes, int off, int len, int sleep);

	/**
	 * Its result goes back unchanged from InputStream.read(), with no mapping of zero or negative
	 * codes.
	 */
	private native int native_readbyte(int sock, int readTimeout);
	private native long native_skip(long sock);
	/**
	 * A negative result is turned into an IOException by InputStream.available.
	 */
	private native int native_available(int sock);

	//	 native select method
	private static native int native_select(int nfds, int[] lSet, int count, int[] wSet, int timeout);
	private static native void native_select1(int nfds, int[] lSET1, int[] lSET2, int[] lSET3, int[] time, int set);
	private native Object native_getOption(int optid); 

	//	 native socket selector number
	private int selector; 

	// selector sleep period
	static long sleep = -1;  

	//	 initializer
	public static synchronized void initialize(int mode)
	{
		// Repeated calls return at once; the method is static synchronized, so two threads cannot
		// both load the library and call native_init.
		if (inited)
			return;

		if (debug)
			System.out.println("initing socket390: version 1.0");

		// Must run before any native method in this class is called, including the static
		// native_debug used by setDebug; otherwise the JVM throws UnsatisfiedLinkError.
		System.loadLibrary("sockutil");


		// When set, the value is the number of milliseconds select sleeps before each native
		// select. For example "50" pauses 50 ms, while a value that cannot be parsed, such as
		// "abc", prints the stack trace and resets sleep to -1, which means no pause.
		String sd1 = System.getProperty("com.ibm.hod.nativesocketsleep");
		if (sd1 != null)
		{

			try
			{
				sleep = Long.parseLong(sd1);
			}
			catch (Exception d)
			{
				d.printStackTrace();
				sleep = -1; 

			}

		}

		// inited becomes true only after native_init returns normally, so if it throws, a later
		// call runs the whole setup again.
		native_init(mode);
		inited = true;
	}

	private static boolean inited = false;

	//	 close states
	final static int NOT_OPENED = 0;
	/**
	 * State moves from NOT_OPENED to OPENED in init, then to CLOSED or CLOSE_ATTEMPTED in close.
	 * From CLOSE_ATTEMPTED it becomes CLOSED when the retried close succeeds.
	 */
	final static int OPENED = 1;
	final static int CLOSE_ATTEMPTED = 2;
	final static int CLOSED = 3;

	/**
	 * It defaults to 0 (NOT_OPENED), so close on a socket built with the no-argument constructor
	 * makes no native call.
	 */
	private int state;

	// socket data
	private int sd;        // socket descriptor id 
	/**
	 * Held only on the Java side and sent with every read. Zero means a read returning no data is
	 * reported as end of stream, not as a timeout.
	 */
	private int timeout;	 //	 read time out
	private InetAddress inetAddress;	 //	inet address used by socket

	// Used to synchronized access to socket connections
	static Object connectionLock = new Object();

	//	 default constructor
	public NativeSocket()
	{
	}

	/**
	 * Creates and connects in one step; on failure init has already closed the descriptor before
	 * the exception arrives here.
	 */
	public NativeSocket( String hostname, int port ) throws UnknownHostException, IOException
	{
		init(hostname,port);
	}


	protected void init(String hostname, int port) throws UnknownHostException, IOException
	{
		state = NOT_OPENED;

		int t = native_create();

		// Zero or a negative value is a failure, for example -1 gives "create fd failed : -1", and
		// state stays NOT_OPENED.
		if (t <= 0)
			throw new IOException("create fd failed : " + t);
		state = OPENED;

		sd = t;
		// -1 means no selector id has been set, so close will not call native_wakeup.
		selector = -1; 
		try
		{
			inetAddress = InetAddress.getByName(hostname);
			// Connects by the dotted address string through connect(String,int) rather than by
			// host name.
			connect(inetAddress.getHostAddress() , port);
		}
		catch (IOException e)
		{
			// Releases the new descriptor before rethrowing. UnknownHostException is an
			// IOException, so a name that cannot be resolved also closes it.
			close();
			throw e;
		}
	}

	public InetAddress getInetAddress()
	{
		return inetAddress;
	}

	//	 debug framework

	public static boolean debug = false;

	//	 set debugging
	public static void setDebug( boolean set )
	{
		debug = set; 
		native_debug(set);
	}

	//	 create a native socket
	public void create( boolean stream)
	{
		native_create();
	}

	public void setSelector(int a)
	{ 
		// The id stored here is what close wakes when its native close fails.
		selector = a; 
	}

	//	 bind on socket for server
	public void bind( InetAddress hostAddress , int port ) throws IOException
	{
		if (debug)
			System.out.println("hostAddress :" + hostAddress.getHostAddress()); 

		int bind_rc = native_bind( sd , hostAddress.getHostAddress(), port );

		if (debug)
			System.out.println("bind_rc :" + bind_rc); 
		// Only a return of exactly -1 raises; any other value is taken as success.
		if (bind_rc == -1)
		{

			throw new IOException("Error binding the address");

		}

	}

	//	 connect to the given address
	public void connect( InetAddress hostAddress , int port) throws IOException
	{
		if (debug)
			System.out.println("hostAddress :" + hostAddress.getHostAddress()); 

		if (debug)
			System.out.flush(); 

		// Passes the textual address; any negative code becomes an IOException that carries the
		// code.
		int retcode  = native_connect( sd , hostAddress.getHostAddress(), port );

		if (retcode < 0 )
			throw new IOException("could not connect : " + retcode);

		if (debug)
			System.err.println("retcode :" + retcode);


	}

	//	 connect to the given host address
	public void connect( String hostAddress , int port) throws IOException
	{
		if (debug)
			System.out.println("hostAddress :" + hostAddress); 

		if (debug)
			System.out.flush(); 

		int returncode = native_connect( sd , hostAddress, port );


		if (debug)
			System.out.println("returncode :" + returncode); 
		if (returncode < 0 )
			throw new IOException("could not connect : "  + returncode);

	}

	//	 server listen for clients to connect
	public void listen( int backLog ) throws IOException
	{
		int listen_rc = native_listen( sd , backLog  );
		if (debug)
			System.out.println("listen_rc :" + listen_rc); 

		if (listen_rc < 0 )
			throw new IOException("listen error : " + listen_rc);
	}

	//	 server accept request
	public void accept( NativeSocket accept  ) throws IOException
	{
		// The caller supplies the NativeSocket object, which the native side fills in for the
		// accepted connection.
		int accept_rc = native_accept( sd , accept  );
		if (debug)
			System.out.println("accept_rc :" + accept_rc); 

		if (accept_rc < 0 )
			throw new IOException("accept error : "  + accept_rc);
	}

	//	 Get the file descriptor associated with this socket
	public int getSocketDescriptor()
	{
		return sd;
	}

	//	 close socket
	public void close()
	throws IOException
	{
		// Shared with processRemove, so a retried close and a direct close do not run against the
		// same socket at once.
		synchronized(connectionLock)
		{
			// Returns for sockets that are closed or never opened; CLOSE_ATTEMPTED falls through
			// and tries native_close again.
			if (state == NOT_OPENED || state == CLOSED)
				return; 


			int close_rc = native_close(sd);
			if (close_rc < 0)
			{
				if (debug)
					System.out.println("close failed with " + close_rc + " adding to remove list" + " for sd=" + sd);

				// Queued so that processRemove, run after the next select, calls close once more.
				removeList.addElement(this);

				state = CLOSE_ATTEMPTED;
				// wake a select waiting on this socket's selector
				if( selector != -1)
					native_wakeup(selector);
				return;  } 

			if (debug)
				System.out.println(((state == CLOSE_ATTEMPTED)?"second": "first") + "  attempt succeded for sd=" + sd);
			state = CLOSED;
		}
	}

	public java.io.OutputStream getOutputStream()
	{
		// Each call returns a new, unbuffered stream over the same descriptor.
		return new OutputStream(this);
	}

	public java.io.InputStream getInputStream()
	{
		return new InputStream(this);
	}


	/**
	 * A subclass of FileOutputStream that allows writing
	 * into a native socket.
	 */
	public static class OutputStream extends FileOutputStream
	{
		private boolean isClose; 
		private final NativeSocket socket;

		public OutputStream(NativeSocket s)
		{
			// The superclass gets an unattached FileDescriptor; every write override goes to
			// native_write with socket.sd instead.
			super(new FileDescriptor());
			socket = s;
			isClose = false; 
		}

		/**
		 * Only sets a flag; the socket's descriptor stays open until NativeSocket.close is called.
		 */
		public void close()
		{
			isClose = true; 
		}

		/**
		 * Empty because writes go straight to the native call and nothing is buffered in this
		 * class.
		 */
		public void flush()
		{ 
		}

		public void write( int b )
		throws IOException
		{

			// The cast keeps the low 8 bits, for example 0x1FF is sent as 0xFF.
			write(new byte[] { (byte) b });
		}

		public void write(byte[] b)
		throws IOException
		{
			int ret_code = socket.native_write(socket.sd,b);

			if( ret_code < 0)
				throw new IOException("write failed : " + ret_code);
		}

		public void write(byte[] b, int off, int len)
		throws IOException
		{
			// An empty array or zero length returns without any native call.
			if(b.length == 0 || len==0)
				return;
			if (b == null)
			{
				throw new NullPointerException();
			} 

			if (off < 0)
			{
				throw new IndexOutOfBoundsException("offset is negative");
			}
			else if (len < 0)
			{
				throw new IndexOutOfBoundsException("negative length to write");
			}
			else if (off + len > b.length)
			{
				// For example, with an array of length 10, off 8 and len 5 gives 13 > 10, so the
				// write is refused.
				throw new IndexOutOfBoundsException("write overflow");
			}
			else
			{
				// Only a negative return counts as failure; a non-negative count is not checked
				// further.
				int ret_code=socket.native_write(socket.sd,b, off, len);
				// negative value - throw IO exception
				if( ret_code < 0)
				{
					throw new IOException("write failed : " + ret_code);
				}  
			}




		}
	}

	public static class InputStream extends FileInputStream
	{
		private boolean isClose; 
		private final NativeSocket socket;

		public InputStream(NativeSocket s)
		{
			// Same pattern as OutputStream: an unattached descriptor for the superclass, with
			// reads sent to the native methods.
			super(new FileDescriptor());
			socket  = s;
			isClose = false; 
		}

		public void close()
		{
			// Only marks the stream; the socket itself is not closed.
			isClose = true; 
		}

		public int available()
		throws IOException
		{
			int read_rc = socket.native_available(socket.sd );
			if (read_rc < 0 )
			{
				throw new IOException("available return -1");
			}
			return read_rc;
		}

		public  int read()
		{
			return socket.native_readbyte(socket.sd, socket.timeout);
		}

		public long skip(long n)
		{
			return socket.native_skip(n); 
		}

		public int read(byte[] buffer)
		{
			// Returns the native result as is, without the zero-to-EOF mapping done by the
			// three-argument read.
			return socket.native_read( socket.sd , buffer, socket.timeout );
		}

		public int read(byte[] input, int off, int len)
		throws IOException
		{
			// Returns 0 for an empty array or zero length, before any bounds check.
			if(input.length == 0 || len==0)
				return 0;
			if (input == null)
			{
				throw new NullPointerException();
			}

			if (off < 0)
			{
				throw new IndexOutOfBoundsException("offset is negative");
			}
			else if (len < 0)
			{
				throw new IndexOutOfBoundsException("length to read is negative");
			}
			else if (off + len > input.length)
			{
				throw new IndexOutOfBoundsException("read overflow");
			}
			else
			{
				int ret_code=socket.native_read((socket.sd),input,off,len,socket.timeout);
				// negative value - throw IO exception, zero - time out or EOF
				if( ret_code < 0)
				{
					throw new IOException("read failed " + ret_code); 
				}  
				else if( ret_code==0)
				{
					// A zero return means a timeout when a timeout is set; for example, after
					// setSoTimeout(5000) it raises InterruptedIOException. With timeout 0 it
					// becomes -1, the end-of-stream value callers expect.
					if (socket.timeout>0)
					{
						throw new InterruptedIOException("read timedout");
					}
					else
					{
						ret_code=-1; //negative one means EOF
					}
				}
				return ret_code;
			}



		}

		public void mark(int readLimit)
		{
		}

		public void reset()
		{
		}

		public boolean markSupported()
		{
			// mark and reset above do nothing, and this tells callers not to use them.
			return false;
		}
	}



	public int getSoLinger()
	{
		if (debug)
			System.out.println("getSoLinger-work in progress"); 

		return -1;
	}

	/**
	 * Only stores the value for later reads; native_setsotimeout is not called. A negative value
	 * is rejected before the descriptor is checked.
	 */
	public void setSoTimeout(int timeout)
	throws SocketException
	{
		if (timeout < 0)
			throw new SocketException("bad timeout param " + timeout);

		if (sd <= 0)
			throw new SocketException("bad socket");

		this.timeout =  timeout; 
	}

	public int getSoTimeout()
	throws SocketException
	{
		// sd is 0 or less until init obtains a descriptor, so this throws on an unconnected
		// socket.
		if (sd <= 0)
			throw new SocketException("bad socket");

		return timeout;
	}

	public void setTcpNoDelay (boolean on)
	{
		if (debug)
			System.out.println("setTcpNoDelay-work in progress"); 
	}
	public boolean getTcpNoDelay()
	{
		if (debug)
			System.out.println("getTcpNoDelay-work in progress");

		return false; 
	}


	//	 removelist for removing sockets
	static Vector removeList = new Vector();


	//	 wake up select
	public static void wakeup( int fd )
	{

		native_wakeup(fd); 

	}

	//	 call selector
	public static int select(int nfds, int[] lSet, int count, int[] wSet, int timeout) throws IOException
	{
		int rc;
		// The pause applies only when the property gave a positive value.
		if ( sleep > 0 )
		{	
			try 
			{
				Thread.sleep(sleep);
			}
			catch(Exception v) {}
		}

		rc = native_select(nfds, lSet , count , wSet , timeout); 

		// Runs after every native select, including a timeout that returns 0, so sockets whose
		// close failed are retried promptly.
		processRemove();
		if (rc  == 0)
			return 0; 

		if (debug)
			System.out.println("readLen :" + rc); 

		return rc ;
	}


	//	 process removal
	private static void processRemove() throws IOException
	{
		synchronized(connectionLock)
		{
			int size = removeList.size();

			if (debug)
				System.out.println("removlist size : " + size);

			// close locks connectionLock again while this block already holds it; Java monitors
			// are reentrant, so this does not deadlock.
			for(int i = size - 1; i >= 0; i--)
			{
				NativeSocket tempSock = (NativeSocket)removeList.elementAt(i);
				if (debug)
					System.out.println("processSelect attempting to remov : " + tempSock.sd);
				tempSock.close();
			}
			// Clears the queue after every queued socket has had its close retried.
			removeList.removeAllElements();
		}
	}

	//	 socket options are not implemented
	public Object getOption (int optionId)
	{

		if (debug)
			System.out.println("getOption not implemented");
		// Always null whatever the option id.
		return null; 
	}

	//	 socket options are not implemented
	public void setOption (int optionId,  Object value)
	{

		if (debug)
			System.out.println("setOption not implemented");


	}



}
