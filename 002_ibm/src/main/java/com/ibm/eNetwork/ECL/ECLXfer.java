package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLXferListener;

import java.lang.reflect.Constructor;
import java.net.URL;

/**
  * The ECLXfer object is used to transfer files between a PC workstation
  * running the Java applet and a remote host computer system to which the
  * PC is connected.
  */
public class ECLXfer
{
    /**
     * Stays null when the reflective construction fails. Every public method then does nothing and
     * returns a default value (0, false or null).
     */
    private XferWorkIntf xferWork = null;

    /**
    * Constructor for the ECLXfer object.
    *
    */
    public ECLXfer( ECLSession session,
                    Boolean bidiSupport
                  )
    {
        // The session code base, a fixed Integer of 1 and this object are the four arguments
        // passed to the worker constructor.
        URL v            = session.getCodeBase();
        Integer major    = new Integer(1);

        String className;
        // The bidi flag selects which worker class is loaded by name. A null Boolean would throw
        // here, before the try block.
        if ( bidiSupport.booleanValue() == true )
          className = new String( "com.ibm.eNetwork.ECL.xfer.XferBIDI" );
        else
          className = new String( "com.ibm.eNetwork.ECL.xfer.XferWork" );

        try
        {
          Object object[]    = { this, session, v, major };
          // The Class objects are cached in static fields on first use. The order must match the
          // worker constructor signature (ECLXfer, ECLSession, URL, Integer) and the argument
          // array above.
          Class  classObject[]= { classECLXfer   != null ? classECLXfer   : (classECLXfer   = loadClass("com.ibm.eNetwork.ECL.ECLXfer"   )),
                                  classECLSession!= null ? classECLSession: (classECLSession= loadClass("com.ibm.eNetwork.ECL.ECLSession")),
                                  classURL       != null ? classURL       : (classURL       = loadClass("java.net.URL"          )),
                                  classInteger   != null ? classInteger   : (classInteger   = loadClass("java.lang.Integer"     )) };

          Class xfworkClass  = Class.forName( className );
          // getConstructor finds only a public constructor with exactly these parameter types. If
          // none matches, an exception is thrown and handled below.
          Constructor ct     = xfworkClass.getConstructor( classObject);

          xferWork = (XferWorkIntf) ct.newInstance( object );
        }
        catch(Exception e)
        {
          // Any failure is printed and swallowed, so the object is still built, but without a
          // worker.
          System.out.println( "ECLXfer::failed " + e);
        }
    }

     /**
       * Method to send a file between the PC and the host. This is equivalent
       * to a file "upload".
       *
       * @param    filePC The source file on the workstation. This string
       *           should include both the local workstation path and file name.
       * @param    fileHost The destination file on the host computer system.
       * @param    options The file transfer options. These options depend on
       *           the host system to which the PC is connected.
       * @exception ECLErr thrown if there is an error during this process.
       */
     public void SendFile(String filePC, String fileHost, String options)
        throws ECLErr
     {
       if( xferWork != null )
         xferWork.SendFile( filePC, fileHost, options );
     }

     /**
       * Method to receive a file between the PC and the host. This is equivalent
       * to a file "download".
       *
       * @param    fileHost The source file on the host.
       * @param    filePC The destination file on the workstation. This string
       *           should include both the local workstation path and file name.
       * @param    options The file transfer options. These options depend on
       *           the host system to which the PC is connected.
       * @exception ECLErr thrown if there is an error during this process.
       */
     public void ReceiveFile   (String fileHost, String filePC, String options)
       throws ECLErr
     {
       if( xferWork != null )
         xferWork.ReceiveFile( fileHost, filePC, options );
     }

     /**
       * Method to cancel a file transfer.
       */
     public void Cancel()
     {
       if( xferWork != null )
         xferWork.Cancel();
     }


    /**
      * Registers the ECLXferListener, <tt>xfl</tt>.  The ECLXferListener allows an
      * object to be notified of changes in the file transfer state without
      * continually having to poll to determine the file transfer state.
      *
      * @param xfl        The ECLXferListener to register.
      */
     public void RegisterXferEvent(ECLXferListener xfl)
     {
       if( xferWork != null )
         xferWork.RegisterXferEvent( xfl );
     }


    /**
      * Unregisters an ECLXferListener from receiving file transfer related events.
      *
      * @param xfl        The ECLXferListener to unregister.
      * @see  com.ibm.eNetwork.ECL.event.ECLXferListener
      */
    public void UnregisterXferEvent(ECLXferListener xfl)
    {
      if( xferWork != null )
        xferWork.UnregisterXferEvent( xfl );
    }

   /**
      * Sets the user name, password, host name, port and account number that
      * future requests to host for file transfers will use.
      *
      * @param host       The host name.
      * @param user       The user name.
      * @param pwd        The password.
      * @param acct       The account number.
      * @param port       The port.
      */
    public void SetXferHostUsrPwd( String host, String user, String pwd, String acct, int port)
    {
      if( xferWork != null )
        xferWork.SetXferHostUsrPwd( host, user, pwd, acct, port);
    }

   /**
      * Returns an integer indicating the level of tracing.
      *
      * @return integer indicating level of tracing.
      */
    public Integer getTraceLevel()
    {
      // Defaults to 0 when no worker was created.
      Integer level = new Integer(0);

      if( xferWork != null )
        level = xferWork.getTraceLevel();
      return level;
    }

   protected void dispose()
   {
      if( xferWork != null )
        xferWork.dispose();
   }

    /**
      * Sets the Host codepage.
      */
    public void SetCodePage(String codepage)
    {
      if( xferWork != null )
        xferWork.SetCodePage(codepage);
    }

    /**
      * Gets the Host codepage.
      */
    public String GetCodePage()
    {
      String codepage = null;
      if( xferWork != null )
        codepage = xferWork.GetCodePage();
      return codepage;
    }

    /**
      * Lists available code pages for language.
      */
    public String[] ListCodePages()
    {
      String[] list = null;
      if( xferWork != null )
        list = xferWork.ListCodePages();
      return list;
    }


              /**
      * Sets the PC codepage.
      */
    public void SetPCCodePage(String codepage)
    {
      if( xferWork != null )
        xferWork.SetPCCodePage(codepage);
    }

    /**
      * Gets the PC codepage.
      */
    public String GetPCCodePage()
    {
      String codepage = null;
      if( xferWork != null )
        codepage = xferWork.GetPCCodePage();
      return codepage;
    }

    /**
      * Lists available PC code pages.
      */
    public String[] ListPCCodePages()
    {
      String[] list = null;
      if( xferWork != null )
        list = xferWork.ListPCCodePages();
      return list;
    }



   /**
      * Sets the file transfer timeout value.
      * @param    seconds  the maximum number of seconds that the client will
      *           wait for the host to respond during FTP sessions before
      *           throwing up an error.
      */
    public void SetTimeout(int seconds)
    {
      if( xferWork != null )
        xferWork.SetTimeout( seconds );
    }

    public int GetTimeout()
    {
      // Returns 0 when no worker exists.
      int seconds = 0;
      if( xferWork != null )
        seconds = xferWork.GetTimeout();
      return seconds;
    }


     /**
      * Sets the file transfer MTU size.
      * @param    mtusize  the MTU size.
      */
    public void SetMTUSize(int mtusize)
    {
      if( xferWork != null )
        xferWork.SetMTUSize( mtusize );
    }

    public int GetMTUSize()
    {
      // Returns 0 when no worker exists.
      int mtusize = 0;
      if( xferWork != null )
        mtusize = xferWork.GetMTUSize();
      return mtusize;
    }

    /**
      * Gets the interface to all extended BIDI File Transfer services
      * @return an interface to all extended BIDI services
      */
     public ECLXferBIDIServices GetECLXferBIDIServices()
     {
       ECLXferBIDIServices bidiservices = null;
       if( xferWork != null )
         bidiservices = xferWork.GetECLXferBIDIServices();
       return bidiservices;
     }

    /**
     * Switches cursor integrity on or off.  Any change to this setting will take
     * effect on the next file transfer.
     * @param state <code>true</code> to turn cursor integrity off (cursor is
     *        guaranteed to not move), <code>false</code> to turn cursor integrity on.
     */
    public void SetClear(boolean state)
    {
      if( xferWork != null )
        xferWork.SetClear( state );
    }

    /**
    * Returns the cursor state. If it is set to <code>false</code>, the cursor
    * will move to a clear area before file transfer begins and will be moved
    * back to its previous position after file transfer terminates.
    * @see  #SetClear
    */
    public boolean IsClear()
    {
      boolean state = false;
      if( xferWork != null )
        state = xferWork.IsClear();
      return state;
    }


    /**
    * Returns pointer to parent object of transfer.
    */
    public ECLSession  GetParent()
    {
      ECLSession session = null;
      if( xferWork != null )
          session = xferWork.GetParent();
      return session;
    }


  static Class classECLXfer         = null;
  static Class classECLSession      = null;
  static Class classURL             = null;
  static Class classInteger         = null;


   /**
    * Turns a checked ClassNotFoundException into NoClassDefFoundError. That error is not an
    * Exception, so the constructor's catch does not intercept it.
    */
   static Class loadClass(String className)
   {
       try {
           return Class.forName(className);
       } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
       }
   }

}
