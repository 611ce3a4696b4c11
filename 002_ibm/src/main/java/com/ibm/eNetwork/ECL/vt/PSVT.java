package com.ibm.eNetwork.ECL.vt;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;

/**
 * The VT (ASCII) presentation space. The VT emulation is not in this part: this type only
 * names the printer object ECLSession.getVTPrintObject asks it for, and cannot be created: its
 * public constructor lets ECLSession.loadPS find it and report the failure as for any PS it
 * can't load.
 */
public abstract class PSVT extends ECLPS
{
   public PSVT(ECLSession session)
   {
      super(session);
   }

   /**
    * Returned as Object, so callers cast it to the printer type they expect.
    */
   public abstract Object getPD();
}
