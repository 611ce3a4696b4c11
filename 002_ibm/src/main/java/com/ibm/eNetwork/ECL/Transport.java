/*
 * Manages one host connection for an emulator session, from connect to teardown. open() runs
 * register(), which goes through initialize(), connectToHosts() and connectSocket(): connectSocket
 * builds a plain, SSL, proxied or native socket, turns each failure into a negative status code
 * and an OIA code, and on success takes the socket's streams. After a status of 0 the instance is
 * added as a job to a thread manager, which calls needToRun() and execute(); execute reads into
 * transportBuffer and passes the bytes to receive(), while send() writes to the same socket. A
 * read failure, end of stream or expired idle timeout leads to terminate(), which clears the
 * screen, closes the sockets and reports an inactive status with a restartable flag. SLP lookup,
 * backup hosts and a later TLS upgrade through secureSocket() change which host and which streams
 * are in use.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.tn3270.PS3270;
import com.ibm.eNetwork.ECL.trace.ECLLogInterface;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.proxy.HODProxySocketFactory;
import com.ibm.eNetwork.proxy.HODSocksAuthProtocolIntf;
import com.ibm.eNetwork.security.intf.HODSSLIntf;
import com.ibm.eNetwork.security.intf.HODSSLSessionIntf;
import com.ibm.eNetwork.security.intf.SSHIntf;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.Vector;

/**
 * Base class for all Transport classes, TN3270, TN5250, etc...
 *
 */
public class Transport extends Job
{

   // protected
   /**
    * the Java object for the current ECL Session
    */
   protected ECLSession    session;

   /**
    * DataStream object for this Transport
    */
   protected DataStream aDS;

   /**
    * PS object for this Transport
    */
   protected ECLPS aPS;

   /**
    * OIA object for this Transport
    */
   protected ECLOIA oia;

   /**
    * CodePage object for this Transport
    */
   protected CodePage           cp;

   /**
    * SLP support object for this Transport
    */
   protected SLPBase            slp;

   /**
    * java socket.
    */
   private Socket               socket;

   /**
    * Set only when isNative is true; connectSocket creates it, and register attaches it to the
    * selector of the native thread manager it picks.
    */
   private HODNativeSocket nativeSocket;

   /**
    * Created by secureSocket around the existing plain socket; after finishSecureSocket the
    * streams come from it, and terminateLocked closes it before the plain socket.
    */
   private Socket               sslSocket;

   /**
    * Input stream for the connection
    */
   private InputStream          inputStream;

   /**
    * Output stream for the connection
    */
   private OutputStream         outputStream;

   /**
    * Flag to indicate if this Tranport is registered with
    * <code>com.ibm.eNetwork.ECL.ThreadManager</code>.
    *
    * @see ThreadManager
    */
   protected boolean             registeredWithThreadManager=false;

   /**
    * The TCP/IP host name of the host to which this Transport is attempting
    * to connect.  This variable will be different from originalHost when we
    * use the 3270 randomization feature.
    *
    * @see #originalHost
    */
   protected String   host;

   /**
    * The host name as configured in the session, before randomization.
    * This string is saved to display the user the correct host that we
    * were attempting to connect to in the case of connection error.
    */
   protected String   originalHost;

   /**
    * The TCP/IP port to which this Transport is attempting to connect.
    */
   protected int      port;

   protected boolean current_lastWasFF = false;

   protected boolean previous_lastWasFF;

    /**
    * Restartable connection flag.  This will be set TRUE if we got
    * disconnected by a communication error.  This will be set FALSE if
    * we got disconnected by a negotiation.  Various error conditions
    * also affect the value of this variable.
    */
   protected boolean  isRestartable=true;

   /**
    * Set to the result of the SLP lookup: true when SLP found a host.
    *
    * @see #tryNextHost
    */
   protected boolean  hostFound=false;

   /**
    * TRUE while the next SLP host should be tried.
    */
    protected boolean  tryNextHost=false;

   /**
    * Tells us if user wants to force a session disconnect when receiving
    * an alert from the host.
    */
   protected boolean  forceDisconnect=false;

   /**
    * The value stored in the OIA as the reason we terminated.
    */
   protected int endingOIA=659;

   /**
    * Binary transmission mode flag.
    */
   protected boolean binary;

   /**
    * Flag to indicate that this Transport is in the middle of terminating.
    */
   protected  boolean terminating;

   /**
    * Read buffer size.
    */
   public static final int BUFSIZE=10000;  

   protected static boolean trace=false;

   /**
    * Label chosen from the connection type by init_tpN.
    */
   protected String tpN="TRANS  ";
   protected static int CLASS_ID = 3;
   /**
    * Also used as the prefix of ECLErr ids and as the lock object in register that guards creation
    * of the shared thread manager.
    */
   protected static String CLASS_NAME = "Transport";
   protected ECLLogInterface logRASObj;

   /**
    * randomizer for the 3270 host randomization
    */
   protected static Random randomGen = new Random();

   /**
    * This object will cause a new HODSSLIntf to be created the first time
    * it is referenced.
    *
    * @see com.ibm.eNetwork.security.intf.HODSSLIntf
    */
   protected HODSSLIntf eclSSLIntf=null;

   /**
    * SSH interface for this Transport, if any.
    *
    * @see com.ibm.eNetwork.security.intf.SSHIntf
    */
   protected SSHIntf ssh=null;

   /**
    * One manager shared by every non-native Transport; register creates it lazily and creates it
    * again if its thread is no longer alive.
    */
   protected static ThreadManagerIntf nonNativeThreadManager = null;
   /**
    * The manager this instance was added to; removeJob is called on it during terminate and
    * restart.
    */
   protected  ThreadManagerIntf threadManager = null;

   /**
    * for execute() to read into
    */
   protected byte [] transportBuffer = new byte[BUFSIZE];

   /**
    * Read timeout in milliseconds for Java sockets, so a blocked read in execute ends with
    * InterruptedIOException about every 100 ms and the idle timeout can be measured.
    */
   static int soTimeout=100;

   /**
    * Counts empty polls in needToRun; when it reaches 0 a run is forced and it goes back to 100.
    */
   private int retryCounter = 100;

   protected static Vector SSLIntf;

   /**
    * Idle limit taken from the session; 0 or less turns off the idle timeout check in execute.
    */
   protected int timeout=0;   //timeout in millisecond
   /**
    * Time of the first read timeout in the current quiet stretch, or 0 when none; any completed
    * read sets it back to 0.
    */
   protected long markTimeout=0;
   /**
    * While non-zero, execute never treats an idle period as expired; changed only under
    * timeoutLock.
    */
   protected int ignoreTimeoutCounter = 0;
   private Object timeoutLock = new Object();
   /**
    * Set when the idle timeout expires; terminateLocked then reports the connection as not
    * restartable unless isRestartableAfterTimeout is true.
    */
   protected boolean wasTimedOut = false;
   protected boolean isRestartableAfterTimeout = false;
   protected boolean isUnix = false;
   /**
    * Decided once at class load by checkNativeSupport.
    */
   protected static boolean isNative = true;
   /**
    * Descriptor of the native socket, or -1 when a Java socket is in use.
    */
   private int fd = -1;

   static {
      // Runs once when the class loads, before any Transport is built, so every instance sees the
      // same isNative value.
      checkNativeSupport();
   }

   /**
    * Native sockets are only used on OS/390 and z/OS when the
    * com.ibm.hod.usenative property is "true".
    */
   private static void checkNativeSupport()
   {
      // Starts false so that any other operating system, or any failed setup below, leaves Java
      // sockets in use.
      isNative = false;
      String osName = System.getProperty("os.name");
      // The name is trimmed and lowercased before each check, so any of four spellings of the z/OS
      // family is accepted regardless of case.
      if (!osName.toLowerCase().trim().startsWith("os/390")
          && !osName.toLowerCase().trim().startsWith("z/os")
          && !osName.toLowerCase().trim().startsWith("os390")
          && !osName.toLowerCase().trim().startsWith("zos"))
         return;
      // Native sockets need this system property set to "true", in any case; any other value or no
      // value keeps Java sockets.
      String useNative = System.getProperty("com.ibm.hod.usenative");
      if (useNative != null && useNative.toLowerCase().equals("true"))
      {
         isNative = true;
         // The count of native thread managers comes from com.ibm.hod.tm; a missing or unparsable
         // value gives 1.
         String tmValue = System.getProperty("com.ibm.hod.tm");
         int numThreadManagers = 1;
         if (tmValue != null) {
            try {
               numThreadManagers = Integer.parseInt(tmValue);
            } catch (Exception e) {
               numThreadManagers = 1;
            }
         }
         try {
            // Any Throwable from setup, not only exceptions, is printed and makes the code fall
            // back to Java sockets.
            ThreadManagerNative.initialize(numThreadManagers, 0);
            System.out.println("Using native sockets");
         } catch (Throwable t) {
            t.printStackTrace();
            isNative = false;
         }
      }
   }

   /**
    * Flag to indicate if we have started a TLS Handshake with the host.
    */
   protected  boolean negotiatingTLS=false;

   /**
    * Flag to indicate if socket has closed.  This gets set to false when
    * the secure socket streams have been set up.
    */
   protected  boolean socketClosed=false;

   /**
    * Server authentication setting taken from the session.
    */
   protected boolean serverAuth=false;

    public boolean epiTransActive = false;
  
   /**
    *  TN3270E connection
    */    
   public boolean TN3270E_partner = false;
   
   /**
    * sslSupport - TRUE if session requires SSL or TLS security
    */
   protected boolean sslSupport=false;
   
   
   /**
    * Creates the Transport for the given session, presentation space and
    * data stream.
    */
   public Transport(ECLSession sess, ECLPS eclps, DataStream dss)
   {
      // The constructor only copies settings; no socket is opened until open() is called.
      isUnix=BaseEnvironment.isUnix();
      session = sess;
      // With SLP the host is unknown until initSLP finds one, so both host strings start empty;
      // otherwise the configured host is trimmed and kept as both the target and the name shown in
      // errors.
      if (session.getSLP())
      {
         slp = loadSLP();
         host = "";
         originalHost = "";
      }
      else
      {
         originalHost = host = session.GetHost().trim();
      }
      port = session.GetPort();
      timeout = session.GetTimeout();

      cp = session.getCodePage();
      aPS = eclps;
      aDS = dss;

      terminating = false;
   }
   /**
    * Called by terminateLocked and restart after the streams have been dropped; does nothing here.
    */
   public void reset()
   {

   }

   public int aidkey(short status)
   {
      return 0;
   }

   /**
    * Registers this Transport with the ThreadManager if it is not already
    * registered.
    */
   public void open()
   {
      // A second open while still registered does nothing, so a live connection is never opened
      // twice.
      if (!registeredWithThreadManager)
         register();
   }

   /**
    * Closes the connection.
    */
   public void close()
   {
      terminate();
   }

   /**
    * Returns TRUE if Transport is connected to the host, FALSE otherwise.
    */
   public boolean isConnected()
   {
      // True only between a successful register (initialize returned 0) and the next
      // terminateLocked or restart, not from the state of the socket itself.
      return registeredWithThreadManager;
   }

   /**
    * Writes len bytes from data; sni decides whether the stream is flushed after the write.
    */
   public void send(byte [] data, int len, boolean sni)
   {
      // With no stream (never connected, or already terminated) nothing is written; the screen is
      // cleared and the keyboard unlocked so the user is not left locked waiting for a reply.
      if (outputStream==null)
      {
         aPS.clearScreen();
         aPS.endOfRecord();
         aPS.unlockKeyboard();
         return ;
      }

      // An IOException here is ignored; a broken connection is instead found by the next read in
      // execute.
      try {
         outputStream.write(data, 0, len);
         if (sni)
            outputStream.flush();
         // After a write the non-native thread manager is told this job can run.
         if(!isNative)
            threadManager.jobCanRun(this);
      } catch(IOException e) {}
      // Sent data is traced only when the macro tracer is on at level 2.
      if (MacroTracer.macroTracerOn)
      {
         if(MacroTracer.macroTracerLevel == 2)
         {
            traceData(true, data, len);
         }
      }
   }

   /**
    * Same as send with flushing on.
    */
   public void send(byte [] buf, int len)
   {
      send(buf, len, true);
   }

   public void sendString(String rdp)
   {
   }

   /**
    * execute passes each chunk it reads here, with len the count of valid bytes at the start of
    * barr; the base version ignores the data.
    */
   public void receive(byte[] barr, int len)
   {
   }

   /**
    * Private method used to register this Transport with the ThreadManager
    * and create the input and ouput streams.
    */
   private void register()
   {
      // Per-connection state is reset before connecting so a timeout or error from an earlier
      // connection does not carry over; 659 is the default ending OIA code.
      wasTimedOut=false;
      isRestartable =true;
      endingOIA=659;
      int status = initialize();
      if (status == 0)
       {
         // Only after initialize returned 0 is the session marked active and the instance added to
         // a thread manager.
         session.SetCommStatus(ECLConnection.CONNECTION_ACTIVE, true);
         if(!isNative) {
            // Locking the static CLASS_NAME string lets only one caller at a time create the
            // shared manager when several transports register at once.
            synchronized(CLASS_NAME) {
               if(nonNativeThreadManager == null ||
                  !nonNativeThreadManager.isAlive())
               {
                  // polltime system property; a negative or unparsable value falls back to 20.
                  int pollPeriod = 20;
                  try {
                     String value = System.getProperty("polltime");
                     if (value != null) pollPeriod = Integer.parseInt(value);
                     if (pollPeriod < 0) pollPeriod = 20;
                  } catch (Exception e) {
                     e.printStackTrace();
                     pollPeriod = 20;
                  }
                  // ylevel system property; when it is missing, negative or unparsable, 0 is used
                  // when Environment.isHOD() is true and 2 otherwise.
                  int yLevel = -1;
                  try {
                     String value = System.getProperty("ylevel");
                     if (value != null) yLevel = Integer.parseInt(value);
                     if (value == null || yLevel < 0) {
                        if(Environment.isHOD())
                           yLevel = 0;
                        else
                           yLevel = 2;
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                     if(Environment.isHOD())
                        yLevel = 0;
                     else
                        yLevel = 2;
                  }
                  // levelpollfactor system property; missing, negative or unparsable gives 1 when
                  // Environment.isHOD() is true and 5 otherwise.
                  int levelPollFactor = -1;
                  try {
                     String value = System.getProperty("levelpollfactor");
                     if (value != null) levelPollFactor =
                        Integer.parseInt(value);
                     if (value == null || levelPollFactor < 0) {
                        if(Environment.isHOD())
                           levelPollFactor = 1;
                        else
                           levelPollFactor = 5;
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                     if(Environment.isHOD())
                        levelPollFactor = 1;
                     else
                        levelPollFactor = 5;
                  }
                  nonNativeThreadManager =
                     new ThreadManager(BUFSIZE, 1, 10, pollPeriod, yLevel,
                                       levelPollFactor);
               }
            }
            threadManager = nonNativeThreadManager;
         } else {
            // Native sockets are spread over the native managers; the socket is attached to the
            // chosen manager's selector before the job is added.
            ThreadManagerNative tm = ThreadManagerNative.getNextThreadManager();
            nativeSocket.setSelector(tm.getSelector());
            threadManager = tm;
         }
         // addJob is guarded so the same instance is never queued twice.
         if (!registeredWithThreadManager)
            threadManager.addJob(this);
         registeredWithThreadManager = true;
      }
      else
      {
         // On a failed connect, terminate reports the session inactive using the isRestartable
         // value that connectSocket chose for the error.
         terminate();
      }
   }

   public int getFd() {
      return fd;
   }

   /**
    * Called by terminateLocked and restart after the socket is released; does nothing here.
    */
   public void cleanup()
   {
   }

   /**
    * Answers the thread manager's poll; for native sockets it always answers false.
    */
   public boolean needToRun() throws Throwable
   {
      if(isNative)
         return(false);
      else
      {
        // Nothing runs while terminating, before registration or without a stream.
        if(!terminating && registeredWithThreadManager && inputStream != null)
        {
           // A run is forced after 100 empty polls in a row, so execute's read, and with it the
           // idle timeout and end-of-stream checks, still happens when available() reports 0.
           if (retryCounter <= 0) {
              retryCounter = 100;
              return(true);
           } else {
              // If available() throws, the poll answers true so execute's read can meet the error
              // and end the connection.
              try {
                 if (inputStream.available() <= 0) {
                    retryCounter --;
                    return(false);
                 }
              } catch(Exception e) {}
              retryCounter = 100;
              return(true);
           }
        } else
           return(false);
      }
   }

   /**
    * Performs initialization activities for this Tranport.  Sets up the
    * streams so the Transport will be able to receive input and other
    * activities.
    *
    * @return 0 if initialization succeeded, negative value otherwise
    */
   protected synchronized int initialize()
   {
      // SLP lookup comes first so the host it finds is what gets randomized below.
      if (session.getSLP())
          initSLP();

      // Only letter case changes, so the host name still names the same host; in the non-SLP case
      // connectToHosts then sets host from each configured slot.
      host = randomize(originalHost);
      oia = session.GetOIA();
      int connectStatus=0;

      //For browsers that use a permission mgr,
      //we need the enablePrivilege call
      try {
         // The security manager setting "IE" takes its own path; "NS" asks a PrivilegeManager for
         // connect rights, loaded by reflection so the class is needed only when that setting is
         // in effect.
         if (ECLSession.getUseSecurityManager().equals("IE")) {
            return(initializeIE());
         } else if (ECLSession.getUseSecurityManager().equals("NS")) {
            Class pm = Class.forName("netscape.security.PrivilegeManager");
            Class [] param = new Class[1];
            param[0] = "".getClass();
            Method meth = pm.getMethod("enablePrivilege", param);
            Object [] args = new Object[1];
            args[0] = "UniversalConnect";
            meth.invoke(pm, args);
         }
      } catch (Throwable t) {
         System.out.println("Caught Exception: " +t );
      }
      connectStatus = connectToHosts();
      return connectStatus;
   }

   private synchronized int initializeIE()
   {
      try{
         // A failed permission assertion is only printed; connectToHosts still runs.
         PolicyEngine.assertPermission(PermissionID.NETIO);
      } catch (Throwable t) {
         System.out.println("Caught Exception: " +t );
      }
      return connectToHosts();
   }

   /**
    * When true, connectToHosts starts with the slot after lastHostIndex instead of the primary
    * host.
    */
   private boolean isConnectToNextServer=false;

   public void setConnectToNextServer(boolean connectToNext)
   {
     isConnectToNextServer = connectToNext;
   }

   public boolean isConnectToNextServer()
   {
     return isConnectToNextServer;
   }

   /**
    * Index of the host slot that last connected.
    */
   private int lastHostIndex = 0;

   /**
    * Tries host slots in order and returns the status of the last attempt, or -1 when nothing was
    * tried.
    */
   private synchronized int connectToHosts()
   {
      int connectStatus=-1;
      boolean savedRestartable = isRestartable;
      if (session.getSLP()) {
         // With SLP there are no backup slots; connectSocket uses the host that SLP picked.
         return connectSocket();
      } else {
         // Example: with next-server set and lastHostIndex 2, lp is 3, the loop does not run and
         // -1 is returned.
         int lp = isConnectToNextServer() ? (lastHostIndex + 1) : 0;
         // primary host followed by the backup hosts
         for (int i = lp; i < 3; i++) {
            // The session is pointed at each slot before trying it so error text and later
            // reconnects name the host actually tried.
            session.setBackupIndex(i);
            String theHost = session.getHost(i);
            theHost = (theHost == null) ? "" : theHost.trim();
            host = theHost;
            port = session.getPort(i);
            session.SetHost(host);
            session.SetPort(port);
            // Empty slots are skipped without a connect attempt.
            if (host.length() != 0) {
               originalHost = host;
               // isRestartable is restored before each try so a failure on an earlier host does
               // not decide the flag for this one.
               isRestartable = savedRestartable;
               connectStatus = connectSocket();
               // The first success stops the loop, records the slot and starts the session's
               // timeout checker.
               if (connectStatus == 0) {
                  lastHostIndex = i;
                  session.startTimeoutChecker();
                  break;
               }
            }
         }
      }
      return connectStatus;
   }

   /**
    * Connect this transport to the host.  This makes creates the
    * Socket object, checks if SLP is active and handles any necessary
    * look ups via SLP.  It also handles all ECL errors and sets the
    * status of the socket.
    *
    * @return 0 on success, negative value otherwise.
    */
   private synchronized int connectSocket()
   {
      // Returns 0 on success; failures give -1 (no socket), -3 to -9 for ECL errors, -10 unknown
      // host, -11 I/O error and -12 other errors, with -12 also used for SSL errors in the 300 to
      // 350 range and for failing to get the streams.
      int connectStatus=0;
      Socket l_sock = null;
      try
      {
         //the ready message for 'connect to host'
         oia.setDoNotEnter(9, 657);
         oia.setReadyConnect(1, "M");
         oia.setReadyConnect(2, String.valueOf(session.GetName()));
         oia.setReadyConnect(6, "?");

         sslSupport = session.getSSL();
         serverAuth = session.getServerAuth();

         // SLP without a found host gives no socket, which leads to the -1 path below and
         // resetSLP.
         if ((session.getSLP()) && (!hostFound))
            l_sock = socket = null;
         else if (sslSupport && (!session.getNegotiateTLS()))
         {
            // Establish this new connection under SSL
            HODSSLIntf sslIntf = getHODSSLIntf();
            // A missing proxy type or the browser default means a direct socket; any other value
            // goes through HODProxySocketFactory.
            String connectVia = (String)session.getProperties().get("SESSION_PROXY_TYPE");
            if ((connectVia == null) || connectVia.equals("SESSION_PROXY_BROWSER_DEFAULT"))
            {
               if(!isNative) {
                  //standard java socket
                  nativeSocket = null;
                  l_sock = socket = sslIntf.createSocket();
                  fd = -1;
               } else {
                  //native java socket
                  nativeSocket = new HODNativeSocket(this, host, port);
                  l_sock = socket = sslIntf.createSocket(nativeSocket,
                                                         (short)0);
                  fd = nativeSocket.getSocketDescriptor();
               }
            }
            else
            {
               HODProxySocketFactory.init(session);
               l_sock = socket =
                  sslIntf.createSocket(HODProxySocketFactory.createSocket(host,
                                                                          port));
            }
            // The read timeout is set only on Java sockets; native sockets are left without it.
            if((!isNative)&&(l_sock != null))
               l_sock.setSoTimeout(soTimeout);
         }
         else
         {
            //standard java socket
            String connectVia = (String)session.getProperties().get("SESSION_PROXY_TYPE");
            if ((connectVia==null) || connectVia.equals("SESSION_PROXY_BROWSER_DEFAULT"))
            {
               if(!isNative) {
                  l_sock = socket = new Socket(host, port);
                  nativeSocket = null;
                  fd = -1;
               } else {
                  nativeSocket = new HODNativeSocket(this, host, port);
                  l_sock = socket = nativeSocket;
                  fd = nativeSocket.getSocketDescriptor();
               }
            }
            else
            {
               HODProxySocketFactory.init(session);
               l_sock = socket = HODProxySocketFactory.createSocket(host, port);
            }
            if((!isNative)&&(l_sock != null))
               l_sock.setSoTimeout(soTimeout);
         }
         // A null socket fails with -1; under SLP resetSLP moves on to the next SLP host.
         if (l_sock == null)
         {
            if (session.getSLP())
            {
               resetSLP();
            }
            connectStatus=-1;
         }
         else if (session.isTCPNODELAY())
         {
            // Turning off Nagle's algorithm sends small writes such as single keystrokes at once
            // instead of batching them.
            l_sock.setTcpNoDelay(true);
         }
      }
      catch (ECLErr ee)
      {
         // Each ECL message number gets its own status and OIA code; under SLP most branches call
         // resetSLP, which records its own error and moves to the next host, instead of marking
         // the error final.
         if (ee.GetMsgNumber() == 7 /* ECL#CCTERR */)
         {
            if (session.getSLP())
            {
               resetSLP();
            }
            else
            {
               isRestartable = false;
	       if (oia != null)
	          oia.setDoNotEnter(9, 663);
               session.SetCommError(ee);
            }
            connectStatus = -3;

         }
         else if (ee.GetMsgNumber() == 8 /* ECL#AFTERR */)
         {
            if (session.getSLP())
            {
               resetSLP();
            }
            // forceDisconnect works once: it makes this failure non-restartable and is cleared for
            // the next connect.
            if (forceDisconnect)
            {
               isRestartable = false;
               setForceDisconnect(false);  //reset for future
            }
            else
               isRestartable = true;
	    if  (oia != null)
               oia.setDoNotEnter(9, 664);
            session.SetCommError(ee);
            connectStatus = -4;
         }
         else if (ee.GetMsgNumber() == 9 /* ECL#ACRERR */)
         {
	    if (oia != null)
	       oia.setDoNotEnter(9, 662);
            if (session.getSLP())
            {
               resetSLP();
            }
            else
            {
               isRestartable = false;
               session.SetCommError(ee);
            }
            connectStatus = -5;
         }
         else if (ee.GetMsgNumber() == 30 /*ECL#SOCKLIBNULL*/)
         {
            if (oia != null)
               oia.setDoNotEnter(9,
                                 665);
            if (session.getSLP())
            {
               resetSLP();
            }
            else
            {
               isRestartable = false;
               session.SetCommError(ee);
            }
            connectStatus = -6;
         }
         else if (ee.GetMsgNumber() == 31 /*ECL#CCIPSMATCHERR*/)
         {
            if (oia != null)
               oia.setDoNotEnter(9,
                                 666);
            if (session.getSLP())
            {
               resetSLP();
            }
            else
            {
               isRestartable = false;
               session.SetCommError(ee);
            }
            connectStatus = -7;
         }
         else if (isClientAuthErr(ee.GetMsgNumber()))
         {
             // A client authentication error stops further SLP hosts and is never restartable; if
             // the connection had already started it is returned as 0, so the caller goes on as if
             // connected.
             if (session.getSLP()) 
                tryNextHost = false;

             isRestartable = false;
             session.SetCommStatus(ECLConnection.CONNECTION_INACTIVE, isRestartable);
             session.SetCommError(ee);

            // Mark this as informational if we have reached CONNECT state
            if (session.IsCommStarted())
               connectStatus = 0;
            else
            {
	       if (oia != null)
                  oia.setDoNotEnter(9, 664);
               isRestartable = false;
               connectStatus = -8;
            }
         }
         else if ((ee.GetMsgNumber() >=300) && (ee.GetMsgNumber() <=350))
         {
              // Here we handle the SSLv3 Errors
              switch(ee.GetMsgNumber())
              {
                 default:
                    isRestartable=false;
                break;
              }
              session.SetCommStatus(ECLConnection.CONNECTION_INACTIVE, isRestartable);
              session.SetCommError(ee);
              connectStatus = -12;
         }
         else //default handler for ECLExceptions
	 {
	    if (oia != null)
	       oia.setDoNotEnter(9, 659);
            session.SetCommError(ee);
            if (session.getSLP())
               resetSLP();
            connectStatus = -9;
         }
      }
      catch (UnknownHostException uhe)
      {
         // Under SLP the next SLP host is tried; otherwise the error names the configured host and
         // port, not the case-randomized one.
         if (session.getSLP())
         {
             resetSLP();
         }
         else
         {
             ECLErr ee = new ECLErr(CLASS_NAME+":1",
                                    "ECL0101",
                                    originalHost,
                                    Integer.toString(port));
             session.SetCommError(ee);
             isRestartable = false;
         }
         connectStatus = -10;
      }
      catch (IOException ioe)
      {
         if(session.getSLP()) {
            resetSLP();
         } else {
           // A plain I/O failure is restartable unless forceDisconnect asked otherwise, which is
           // consumed here.
           if (forceDisconnect)
            {
               isRestartable = false;
               setForceDisconnect(false);  //reset for future
            }
            else
               isRestartable = true;
            ECLErr ee = new ECLErr(CLASS_NAME+":2",
                                    "ECL0101",
                                    originalHost,
                                    Integer.toString(port));
            session.SetCommError(ee);
           }
         connectStatus = -11;
      }
      catch (Exception e)  //default handler for Java Exceptions
      {
	 if (session.getSLP())
         {
             resetSLP();
         }
         else
         {
            ECLErr ee = new ECLErr(CLASS_NAME+":3",
                                    "ECL0101",
                                    originalHost,
                                    Integer.toString(port));
            session.SetCommError(ee);
         }
         connectStatus = -12;
      }
      // Streams are taken only after a 0 status; the OIA connect markers are skipped when the
      // session is TN enhanced.
      if (connectStatus == 0)
      {
         if (false == session.getTNEnhanced())
            oia.setReadyConnect(5, "p");
         try
         {
            oia.setDoNotEnter(9, 658);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            oia.setDoNotEnter(9, 655);
            if (false == session.getTNEnhanced())
               oia.setReadyConnect(4, "*");
         } catch (IOException exception) {
              oia.setDoNotEnter(9, 659);
            if (session.getSLP())
            {
                resetSLP();
            }
           else
           {
             ECLErr ee = new ECLErr(CLASS_NAME+":4",
                                    "ECL0101",
                                    originalHost,
                                    Integer.toString(port));
             session.SetCommError(ee);
           }
           connectStatus = -12;
         }
         // The lock is shown only when the cipher suite name lacks WITH_NULL, which marks suites
         // without encryption; for example a suite named with WITH_NULL_SHA leaves it off.
         if (sslSupport && !session.getNegotiateTLS()
                             && connectStatus == 0)
         {
            String cs = getHODSSLIntf().getCipherSuite();
            if (cs.indexOf("WITH_NULL") == -1)
                //we're encrypting: Set lock in OIA
                oia.setReadyConnect(69, "+");
         }
      }
      return connectStatus;
   }

   /**
    * Terminates this transport.
    */
   protected void terminate()
   {
      // Locks are taken in the order session, then this Transport (terminateLocked is
      // synchronized), then the PS; other code taking these locks together should keep that order
      // to avoid deadlock.
      synchronized(session) {
         terminateLocked();
      }
   }

   synchronized void terminateLocked()
   {
      // While set, execute and needToRun do nothing and the failure path in execute does not call
      // terminate again.
      terminating = true;
      synchronized(aPS)
      {
         // The data stream is stopped even when the transport was never registered.
         aDS.terminate();
         ECLOIA oia = session.GetOIA();
         oia.setReadyConnect(69, " ");
         // Screen and socket teardown happen only while registered, so a second terminate skips it
         // but still reports the status.
         if (registeredWithThreadManager) {
            // Native jobs are removed before the socket closes; non-native ones are removed after
            // the streams are dropped.
            if(isNative) {
               threadManager.removeJob(this);
            }
            aPS.clearScreen();
            aPS.endOfRecord();
            // Connection type 1, the type init_tpN labels TN3270, has its PS unlocked through
            // PS3270 first.
            if(session.GetConnType() ==  1)
               unlockKeyboardForDisconnect();
            aPS.unlockKeyboard();
            oia.setReadyConnect(6, "?");
            oia.setDoNotEnter(9, endingOIA);
            if (sslSocket != null)
            {
               // Close errors are ignored and the reference cleared, so a later terminate or
               // restart does not close it again.
               try { sslSocket.close(); } catch (Exception e) { }
               sslSocket = null;
            }
            if (socket != null) {
               try { socket.close(); } catch (Exception e) { }
               socket = null;
            }
            inputStream = null;
            outputStream = null;
            socketClosed = true;
            // The reset and cleanup hooks run only after the socket and streams are gone.
            reset();
            if (!isNative)
              threadManager.removeJob(this);
            registeredWithThreadManager = false;
            cleanup();
         }
      }
      // Example: after an expired idle timeout with isRestartable true and
      // isRestartableAfterTimeout false, the status is reported as not restartable.
      boolean restartable = isRestartable ;
      if (!isRestartableAfterTimeout) {
         if (wasTimedOut)
            restartable = false;
      }
      session.SetCommStatus(ECLConnection.CONNECTION_INACTIVE, restartable);
      // Cleared last so a later open can connect again.
      terminating = false;
   }


   private void unlockKeyboardForDisconnect()
   {
      ((PS3270)aPS).unlockKeyboard(7);
   }

   /**
    * Each call must be matched by decrIgnoreTimeout; while the count is above 0 the idle timeout
    * cannot expire.
    */
   public void incrIgnoreTimeout() {
      synchronized (timeoutLock) {
         ignoreTimeoutCounter++;
      }
   }

   public void decrIgnoreTimeout() {
      synchronized (timeoutLock) {
         ignoreTimeoutCounter--;
      }
   }

   public boolean getIsRestartableAfterTimeout() {
      return isRestartableAfterTimeout;
   }

   public void setIsRestartableAfterTimeout(boolean val) {
      isRestartableAfterTimeout = val;
   }

   /**
    * Run by the thread manager; reads one chunk of up to BUFSIZE bytes and either hands it to
    * receive or ends the connection.
    */
   public void execute() throws Throwable
   {
      int len=0;

      if (terminating || inputStream == null || socket == null)
         return;

      Exception ioe = null;
      try
      {
         if (!isNative && isUnix) {

         }
         // Any completed read, including end of stream, clears the idle mark and resets the yield
         // level.
         len = inputStream.read(transportBuffer, 0, BUFSIZE);
         markTimeout=0L;
         resetYieldLevel();
      }
      catch (InterruptedIOException ex)
      {
         // A native read timeout is simply ignored.
         if (isNative) {
            return;
         }
         // With no idle limit, a read timeout only raises the yield level so the manager backs
         // off.
         if (timeout<=0) {
            incrYieldLevel();
            return ;
         }
         long tmptime = System.currentTimeMillis();
         // The first timeout of a quiet stretch only records its start time.
         if (markTimeout == 0) {
            markTimeout = tmptime;
            incrYieldLevel();
            return ;
         }
         synchronized (timeoutLock) {
            // Example: timeout 30000 and mark at 1000; a timeout at 20000 (19000 elapsed) returns,
            // one at 31000 (30000 elapsed) expires and is handled as a failed read.
            if ( (ignoreTimeoutCounter != 0) ||
                 ((tmptime - markTimeout) < timeout) ) {
               incrYieldLevel();
               return ;
            }

            // The timeout has expired: treat it as a connection failure
            markTimeout=0L;
            ioe = ex;
            wasTimedOut=true;
         }
      }
      catch (IOException ex)
      {
         // The OIA is updated and the subclass hook runs before the common failure path below.
         oia.setReadyConnect(6, "?");
         ioe = ex;
         workAtSocketIOException();
      }
      catch (NullPointerException npe) 
      {
         // A NullPointerException during the read is handled as a failed read.
         ioe = npe;
      }
      // An error or end of stream (len below 0) ends the connection, unless teardown is already
      // running or the socket is already gone.
      if (ioe != null || len < 0) 
      {
	 oia.setDoNotEnter(9, 659);
         if (socket != null && !terminating) {
            // Under SLP the failure is made restartable and the next SLP host is chosen before
            // terminating.
            if (session.getSLP()) {
               isRestartable = true ;
               resetSLP();
            }
            terminate();
         }
         return;
      }
      // A failure while handling received data is printed only; the connection stays up.
      try
      {
         if (MacroTracer.macroTracerOn)
         {
            if(MacroTracer.macroTracerLevel == 2)
               traceData(false, transportBuffer, len);
         }
         receive(transportBuffer, len);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   protected void workAtSocketIOException() {
   }

   /**
    * Drops the current socket and connects again through open(); unlike terminate it neither
    * clears the screen nor reports an inactive status.
    */
   public void restart()
   {
      if (registeredWithThreadManager)
         threadManager.removeJob(this);
      try
      {
         socket.close();
      }
      catch(IOException ioe) { }
      socket = null;
      inputStream = null;
      outputStream = null;
      cleanup();
      registeredWithThreadManager = false;
      reset();
      // open calls register again, which resets timeout state and runs the whole connect sequence.
      open();
   }

   public static void setTraceLevel(int level) {
   }

   public static int getTraceLevel() {
      return(traceLevel);
   }

   protected static int traceLevel;

   private synchronized void traceData(boolean outData, byte [] buf, int len) {
   }

   /**
    * Changes the case of each character at random; for example "host" can become "HoSt", and an
    * empty string gives an empty string, while null throws NullPointerException on in.length().
    */
   public static String randomize(String in)
   {
      StringBuffer out = new StringBuffer(in.length());
      for (int x = 0 ; x < in.length() ; x++) {
         // nextInt() can be negative, so the remainder is 0, 1 or -1; only 0 gives lower case and
         // both 1 and -1 give upper case.
         if (randomGen.nextInt() % 2 == 0) {
            out.append(Character.toLowerCase(in.charAt(x)));
         }
         else {
            out.append(Character.toUpperCase(in.charAt(x)));
         }
      }
      return out.toString();
   }

   /**
    * Loads the SSL classes by reflection on first use and links them in both directions with the
    * session; on any failure it returns null and the next call tries again.
    */
   public HODSSLIntf getHODSSLIntf()
   {
      if (eclSSLIntf == null)
      {
         try {
            eclSSLIntf = (HODSSLIntf) Class.forName("com.ibm.eNetwork.security.ssl.HODSSLImpl").newInstance();
            HODSSLSessionIntf sessionIntf = (HODSSLSessionIntf) Class.forName("com.ibm.eNetwork.security.ssl.HODSSLECLSessionImpl").newInstance();
            sessionIntf.setSession(session); // set ECL session
            sessionIntf.setHODSSLIntf (eclSSLIntf);  // set the SSL Object
            eclSSLIntf.setSessionIntf(sessionIntf);  // set session Object
         }
         catch (Exception cnfe)
         {
            eclSSLIntf = null;
         }
      }
      return eclSSLIntf;
   }

   public SSHIntf getSSHIntf()
   {
      return ssh;
   }

   /**
    * Do not allow SLP to be null in the calls below.
    */
   protected void initSLP()
   {
      if (slp == null)
         return;

      if (!tryNextHost && !terminating)
      {
         // When a host is found, host and port are read from the session and tryNextHost is set,
         // so later connects use the host chosen by resetSLP instead of a new lookup.
         hostFound = slp.slpStart();
         if (hostFound)
         {
            originalHost = host = session.GetHost();
            port = session.GetPort();
            tryNextHost = true;
         }
      }
   }

   /**
    * Records the error for the failed SLP attempt, then moves on to the next SLP host if there is
    * one.
    */
   protected void resetSLP()
   {
      ECLErr ee;
      // With no host found the error is ECL0102; otherwise ECL0101 names the host and port that
      // failed.
      if (!hostFound)
      {
         ee = new ECLErr(CLASS_NAME+":1", "ECL0102");
      }
      else
      {
         ee = new ECLErr(CLASS_NAME+":5", "ECL0101", host, Integer.toString(port));
      }
      session.SetCommError(ee);

      // The error is recorded even without an SLP object; only the move to the next host needs
      // one.
      if (slp == null)
         return;

      // When no further host is available, SLP retries stop and the host strings become empty.
      if (!slp.slpSetHostPort())  //try next URL
      {
         tryNextHost = false;
         host = "";
         originalHost = "";
      }
      else
      {
         // originalHost keeps the session's case for messages while host gets a random case for
         // the connect.
         originalHost = host = session.GetHost();
         host = randomize(originalHost);
         port = session.GetPort();
         tryNextHost = true;
      }
   }

   protected boolean tryNextSLPHost()
   {
      return tryNextHost;
   }

   protected void setTryNextSLPHost(boolean tryHost)
   {
      tryNextHost = tryHost;
   }

   /**
    * Loads the SLP class by reflection and builds it with the session through its first public
    * constructor; each failure prints a message and leaves null, and the SLP methods then skip the
    * lookup calls.
    */
   protected SLPBase loadSLP()
   {
      Class slpClass = null;
      Object [] slpArgs = new Object[1];
      Object slpImpl = null;
      String slpName = "com.ibm.eNetwork.ECL.slp.SLP";
      slp = null;

      try
      {
         slpClass = Class.forName(slpName);
         slpArgs[0] = session;
         // Use the first public constructor of the SLP class
         Constructor[] allSlpConst = slpClass.getConstructors();
         try
         {
            slp = (SLPBase) allSlpConst[0].newInstance(slpArgs);
         }
         catch(IllegalAccessException ia)
         {
            ECLErr ee = new ECLErr(CLASS_NAME+":1", "ECL0106",slpName);
            System.out.println(ee.GetMsgText());
         }
         catch(InstantiationException ie)
         {
            ECLErr ee = new ECLErr(CLASS_NAME+":1", "ECL0105",slpName);
            System.out.println(ee.GetMsgText());
         }
         catch(InvocationTargetException ti)
         {
            ECLErr ee = new ECLErr(CLASS_NAME+":2", "ECL0105",slpName);
            System.out.println(ee.GetMsgText());
         }
      }
      catch(ClassNotFoundException cnfe)
      {
         ECLErr ee = new ECLErr(CLASS_NAME+":1", "ECL0104",slpName);
         System.out.println(ee.GetMsgText());
      }
      return slp;
   }

   /**
    * Types 1 and 5 share one label, as do 2 and 6; any unknown type gets the default.
    */
   protected void init_tpN(int type) {
      switch(type) {
         case 1:
         case 5:
            tpN = "TN3270 ";
            break;
         case 2:
         case 6:
            tpN = "TN5250 ";
            break;
         case 3:
            tpN = "VT     ";
            break;
         case 4:
            tpN = "TNCICS";
            break;
         default:
            tpN = "TRANS  ";
            break;
      }
   }

   /**
    * Upgrades the already connected plain socket to SSL once TLS has been negotiated, then
    * finishSecureSocket switches to the secure streams.
    */
   protected synchronized int secureSocket()
   {
      HODSSLIntf sslIntf = getHODSSLIntf();
      int connectStatus=0;
      try
      {
         // The "IE" setting uses its own path with no privilege request; "NS" asks for file
         // descriptor read and write rights, and a failed request is ignored.
         if (ECLSession.getUseSecurityManager().equals("IE")) {
            return secureSocketIE(sslIntf, connectStatus);
         }
         else if (ECLSession.getUseSecurityManager().equals("NS")) {
            try {
               Class pm = Class.forName("netscape.security.PrivilegeManager");
               Class [] param = new Class[1];
               param[0] = "".getClass();
               Method meth = pm.getMethod("enablePrivilege", param);
               Object [] args = new Object[1];
               args[0] = "UniversalFdWrite";
               meth.invoke(pm, args);
               args[0] = "UniversalFdRead";
               meth.invoke(pm, args);
            } catch (Exception e) {}
         }

         // Java sockets are wrapped with the one-argument createSocket; native sockets use the
         // form that takes a short as well.
         if(!isNative)
            sslSocket = sslIntf.createSocket(socket);
         else
            sslSocket = sslIntf.createSocket(socket, (short)0);
      }
      catch (IOException ioe)
      {
         // An I/O failure during the upgrade gives -11 with an error naming the configured host;
         // ECL errors are mapped by handleECLErr.
         ECLErr ee = new ECLErr(CLASS_NAME+":6", "ECL0101", originalHost, Integer.toString(port));
         session.SetCommError(ee);
         connectStatus = -11;
      }
      catch (ECLErr ee) {
         connectStatus = handleECLErr(ee);
      }
      return finishSecureSocket(sslIntf, connectStatus);
   }

   /**
    * Does the same wrap and error mapping as secureSocket, without the privilege request.
    */
   private synchronized int secureSocketIE(HODSSLIntf sslIntf, int connectStatus) {
      try
      {
         if(!isNative)
            sslSocket = sslIntf.createSocket(socket);
         else
            sslSocket = sslIntf.createSocket(socket, (short)0);
      }
      catch (IOException ioe)
      {
         ECLErr ee = new ECLErr(CLASS_NAME+":6", "ECL0101", originalHost, Integer.toString(port));
         session.SetCommError(ee);
         connectStatus = -11;
      }
      catch (ECLErr ee) {
         connectStatus = handleECLErr(ee);
      }
      return finishSecureSocket(sslIntf, connectStatus);
   }

   /**
    * Only a 0 status with a secure socket switches the streams, so send and execute use the
    * encrypted connection from then on; negotiatingTLS is cleared on every outcome.
    */
   private synchronized int finishSecureSocket(HODSSLIntf sslIntf, int connectStatus) {
      if (connectStatus == 0 && sslSocket != null)
      {
         if(!isNative) {
            try {
               sslSocket.setSoTimeout(soTimeout);
            } catch(SocketException se) {}
         }
         String cs = sslIntf.getCipherSuite();
         // Same lock rule as in connectSocket, with a null suite name also leaving the lock off.
         if (cs != null && cs.indexOf("WITH_NULL") == -1)
            //we're encrypting: Set lock in OIA
            oia.setReadyConnect(69, "+");
         try
         {
            // must do this AFTER SSL negotation completes and socket already exists
            inputStream = sslSocket.getInputStream();
            outputStream = sslSocket.getOutputStream();
            socketClosed = false;
         }
         catch (Exception e)
         {
            // Failing to get the secure streams gives -12 and keeps the old streams.
            connectStatus = -12;
         }
      }
      negotiatingTLS=false;
      return connectStatus;
   }

   /**
    * Maps an ECL error to the same status codes and OIA codes as connectSocket, except that
    * ECL#AFTERR is always restartable here and there is no 300 to 350 branch, so those numbers get
    * -9.
    */
   protected int handleECLErr(ECLErr ee) {
      int connectStatus = 0;
      if (ee.GetMsgNumber() == 7 /* ECL#CCTERR */)
      {
         if (session.getSLP())
         {
            resetSLP();
         }
         else
         {
            isRestartable = false;
	    if (oia != null)
	       oia.setDoNotEnter(9, 663);
            session.SetCommError(ee);
         }
         connectStatus = -3;

      }
      else if (ee.GetMsgNumber() == 8 /* ECL#AFTERR */)
      {
         if (session.getSLP())
         {
            resetSLP();
         }
         isRestartable = true;
	 if (oia != null)
	    oia.setDoNotEnter(9, 664);
         session.SetCommError(ee);
         connectStatus = -4;
      }
      else if (ee.GetMsgNumber() == 9 /* ECL#ACRERR */)
      {
	 if (oia != null)
	    oia.setDoNotEnter(9, 662);
         if (session.getSLP())
         {
            resetSLP();
         }
         else
         {
            isRestartable = false;
            session.SetCommError(ee);
         }
         connectStatus = -5;
      }
      else if (ee.GetMsgNumber() == 30 /*ECL#SOCKLIBNULL*/)
      {
         if (oia != null)
            oia.setDoNotEnter(9,
                              665);
         if (session.getSLP())
         {
            resetSLP();
         }
         else
         {
            isRestartable = false;
            session.SetCommError(ee);
         }
         connectStatus = -6;
      }
      else if (ee.GetMsgNumber() == 31 /*ECL#CCIPSMATCHERR*/)
      {
         if (oia != null)
            oia.setDoNotEnter(9,
                              666);
         if (session.getSLP())
         {
            resetSLP();
         }
         else
         {
            isRestartable = false;
            session.SetCommError(ee);
         }
         connectStatus = -7;
      }
      else if (isClientAuthErr(ee.GetMsgNumber()))
      {
         if (session.getSLP())
         {
            tryNextHost = false;
         }

         isRestartable = false;
         session.SetCommStatus(ECLConnection.CONNECTION_INACTIVE, isRestartable);
         session.SetCommError(ee);

         // Mark this as informational if we have reached CONNECT state
         if (session.IsCommStarted())
            connectStatus = 0;
         else
         {
	    if (oia != null)
               oia.setDoNotEnter(9, 664);
            isRestartable = false;
            connectStatus = -8;
         }
      }
      else //default handler for ECLExceptions
      {
	 if (oia != null)
	    oia.setDoNotEnter(9, 659);
         session.SetCommError(ee);
         if ( session.getSLP()) {
            resetSLP();
         }
         connectStatus = -9;
      }
      return connectStatus;
   }

   /**
    * Makes the next restartable connect failure non-restartable; connectSocket clears it once
    * used.
    */
   protected void setForceDisconnect(boolean forceDisc)
   {
      forceDisconnect = forceDisc;
   }

   public void setUser(String user) {
   }

   public void setPassword(String password) {
   }

   public void setKeyStorePassword(String password) {
   }

   public void setKeyAliasPassword(String password) {
   }

   /**
    * Called to check if the error number passed is a client authentication
    * error number defined in HODSSLIntf.
    */
   public static boolean isClientAuthErr(int errNum)
   {
      // Linear search; returns true on the first match and false for an empty list.
      boolean retVal = false;
      for (int x=0; x<HODSSLIntf.CLIENT_AUTH_ERRS.length; x++)
         if (HODSSLIntf.CLIENT_AUTH_ERRS[x] == errNum)
            return true;
      return retVal;
   }

   /**
    * Used to determin if the error is a SOCKS V5 Authentication Error.
    */
   public static boolean isSocksV5AuthErr(int errNum)
   {
      // Same search over the SOCKS authentication error list.
      boolean retVal = false;
      for (int x=0; x<HODSocksAuthProtocolIntf.SOCKS_AUTH_ERRS.length; x++)
         if (HODSocksAuthProtocolIntf.SOCKS_AUTH_ERRS[x] == errNum)
            return true;
      return retVal;
   }

   /**
    * Used to determin if the error is a HTTP Proxy Authentication Error.
    */
   public static boolean isHTTPProxyAuthErr(int errNum)
   {
      boolean retVal = false;
      for (int x=0; x<HODSocksAuthProtocolIntf.SOCKS_AUTH_ERRS.length; x++)
         if (HODSocksAuthProtocolIntf.SOCKS_AUTH_ERRS[x] == errNum)
            return true;
      return retVal;
   }

   /**
    * Used to determin if the error is a SSH Host Authentication Error.
    */
   public static boolean isSSHAuthErr(int errNum)
   {
      // Same search over the SSH authentication error list.
      boolean retVal = false;
      for (int x=0; x<SSHIntf.SSH_AUTH_ERRS.length; x++)
         if (SSHIntf.SSH_AUTH_ERRS[x] == errNum)
            return true;
      return retVal;
   }

} //end of class
