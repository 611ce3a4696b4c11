package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.intf.PrinterDriverIntf;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Wraps a printer driver created by reflection and keeps a state number: 0 stopped, 1 started, 2
 * open, 3 data written, 4 closed by the client. Result codes are 0 for success, 1 when the call
 * cannot be processed, and -1 for an internal error.
 */
public class MacroPrinterDriver implements PrinterDriverIntf
{
  protected PrinterDriverIntf pdWork=null;
  protected ECLSession eclSession=null;

  protected int state=0;
  protected int mostRecentResult=0;
  protected int mostRecentRC=0;
  
  static Class eclSessionClass;  // used for BeanUtil.createInstance()
  static Class propertiesClass;  // used for BeanUtil.createInstance()

  public MacroPrinterDriver(ECLSession eclSession)
  {
    this(eclSession,eclSession.getProperties());
  }

  public MacroPrinterDriver(ECLSession eclSession, Properties propertiesIn)
  {
    try {
      switch (eclSession.getSessionType())
      {
        default:
          Object[] objP = new Object[2]; // BeanUtil.createInstance() parameters
          Class[] classP = new Class[2]; // BeanUtil.createInstance() parameters
          classP[0] = (eclSessionClass == null) ?
            (eclSessionClass = loadClass("com.ibm.eNetwork.ECL.ECLSession")) :
            eclSessionClass;
          objP[0] = eclSession;
          classP[1] = (propertiesClass == null) ?
            (propertiesClass = loadClass("java.util.Properties")) : propertiesClass;
          objP[1] = propertiesIn;
          pdWork=(PrinterDriverIntf)BeanUtil.createInstance
            ("com.ibm.eNetwork.beans.HOD.pd3270.PD3270Work", objP, classP);
          // Set before state becomes 1, so a failure here also leaves the driver stopped.
          setSessionLUType(2); // printer LU type
        state=1;
          mostRecentResult=0;
          mostRecentRC=0;
          break;
      }//switch
    }
    catch (Exception e)
    {
        System.out.println("Exception "+e);
      state=0;
      mostRecentResult=-1;
      mostRecentRC=0;
    }
  }

  public void setSessionType(String sessionType)
  {
        if (pdWork!=null) {
      pdWork.setSessionType(sessionType);
        }
  }

  public void setSessionLUType(int sessionLUType)
  {
        if (pdWork!=null) {
      pdWork.setSessionLUType(sessionLUType);
        }
  }

  public void setProperties(Properties propertiesIn)
  {
        if (pdWork!=null) {
      pdWork.setProperties(propertiesIn);
        }
  }
  
  public Properties getProperties()
  {
        if (pdWork!=null){
          return pdWork.getProperties();
        }
        else{
          return null;
        }
  }

  public int writePrinter(ECLPS ps, int posUpperLeftPSrow, int posUpperLeftPScol,
    int h, int w) throws Exception
  {
    int result=1;
    boolean writeIt=false;

    switch(state)
    {
      case 0: // stopped
        result=1; // cannot process call
        writeIt=false;
        break;

      // A started or closed driver is opened before writing. An exception from openPrinter leaves
      // this method, and mostRecentResult is not updated.
      case 1: // started
      case 4: // client closed printer
        if(openPrinter()==true)
        {
          writeIt=true;
          result=0; // rc
        }
        else
        {
          result=1; // cannot process call
          writeIt=false;
        }
        break;

      case 2: // open
      case 3: // wrote data
        writeIt=true;
        break;
    }
    if(writeIt==true)
    {
      try
      {
        mostRecentRC=pdWork.writePrinter(ps, posUpperLeftPSrow, posUpperLeftPScol, h, w);
        if(mostRecentRC==0) // rc
        {
          result=0;
          state=3; // wrote data
        }
        else // any other rc than successful
        {
          result=1; // cannot process call
        }
      }
      catch (Exception e)
      {
        result=-1; // internal error
        System.out.println("Exception ="+e);
      }
    }
    mostRecentResult=result;
    return(result);
  }

  public int writePrinter(ECLPS ps) throws Exception
  {
    int result=1;
    boolean writeIt=false;
    // A null screen is rejected before any state change.
    if(ps==null)
      throw(new NullPointerException());

    switch(state)
    {
      case 0: // stopped
        result=1; // cannot process call
        writeIt=false;
        break;

      case 1: // started
      case 4: // client closed printer
        if(openPrinter()==true)
        {
          writeIt=true;
          result=0; // rc
        }
        else
        {
          result=1; // cannot process call
          writeIt=false;
        }
        break;

      case 2: // open
      case 3: // wrote data
        writeIt=true;
        break;
    }
    if(writeIt==true)
    {
      try
      {
        mostRecentRC=pdWork.writePrinter(ps);
        if(mostRecentRC==0) // rc
        {
          result=0;
          state=3; // wrote data
        }
        else // any other rc than successful
        {
          result=1; // cannot process call
        }
      }
      catch (Exception e)
      {
        result=-1; // internal error
        System.out.println("Exception ="+e);
      }
    }
    mostRecentResult=result;
    return(result);
  }

  public synchronized boolean openPrinter() throws Exception
  {
    int result=1;
    boolean openIt=false;

    switch(state)
    {
      case 0: // stopped
        result=1; // cannot process call
        openIt=false;
        break;

      case 1: // started, need to open
        openIt=true;
        break;

      case 2: // already open
        result=0; // rc
        openIt=false;
        break;

      // After a write, the driver is closed before it is opened again. A failed close returns
      // false without reopening, and the state stays 3.
      case 3: // last call was writePrinter
        result=closePrinter();
        if(result==0) // success
        {
          openIt=true;
          break;
        }
        else // anything but success
        {
          openIt=false;
          break;
        }

      case 4: // client closed
        openIt=true;
        break;
    }
    if(openIt==true)
    {
      try
      {
        if(pdWork.openPrinter()==true)
        {
          result=0; // rc
          state=2; // open
        }
        else
        {
          result=1; // cannot process call
        }
      }
      catch (Exception e)
      {
        result=-1; // internal error
        System.out.println("Exception ="+e);
        throw(e);
      }
    }
    mostRecentResult=result;
    return(result==0); // rc
  }

  public synchronized int closePrinter()
  {
    int result=1;
    boolean closeIt=false;
    switch(state)
    {
      case 0: // stopped
        result=1; // cannot process call
        closeIt=false;
        break;

      // States 1 and 4 are already closed, so they succeed without calling the driver.
      case 1: // started, already closed
        result=0; // rc
        closeIt=false;
        break;

      case 2: // open, also implies wrote data
        closeIt=true;
        break;

      case 3: // last call was writePrinter with data wrote, implies open
        closeIt=true;
        break;

      case 4: // client closed printer, already closed
        result=0; // rc
        closeIt=false;
        break;
    }
    if(closeIt==true)
    {
      try
      {
        // A failed or throwing close keeps the current state, so the close can be tried again.
        mostRecentRC=pdWork.closePrinter();
        if(mostRecentRC==0) // rc
        {
          result=0;
          state=4; // client closed printer
        }
        else
        {
          result=1; // cannot process call
        }
      }
      catch (Exception e)
      {
        result=-1; // internal error
        System.out.println("Exception ="+e);
      }
    }
    mostRecentResult=result;
    return(result);
  }
  
 public Properties createDefaultPrinterDriverProperties() {
  	return (pdWork.createDefaultPrinterDriverProperties());
  } 
  
  public Hashtable createPrinterPropertiesTypesAndDefaults() {
  	return (pdWork.createPrinterPropertiesTypesAndDefaults());		
  }  
  
  /***********************************************************************
   *   Performs <i>Class.forName()</i> for the given class name 
   *   and translates from <b>ClassNotFoundException</b> into <b>NoClassDefFoundError</b>.
   *
   *   @param className Class name
   *
   *  ***********************************************************************/ 
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    }
      catch (ClassNotFoundException err) {
        throw new NoClassDefFoundError(err.getMessage());
    }
  }


}
