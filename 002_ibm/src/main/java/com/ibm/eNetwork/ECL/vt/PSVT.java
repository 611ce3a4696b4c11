package com.ibm.eNetwork.ECL.vt;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;

/**
 * The VT (ASCII) presentation space. The VT emulation is not in this part: this type only
 * names the printer object ECLSession.getVTPrintObject asks it for, and cannot be created.
 */
public abstract class PSVT extends ECLPS
{
   protected PSVT(ECLSession session)
   {
      super(session);
   }

   public abstract Object getPD();
}
