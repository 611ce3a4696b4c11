package com.ibm.eNetwork.beans.HOD.intf;

import com.ibm.eNetwork.beans.HOD.MacroIOProvider;

/**
 * The macro manager as its dialogs see it: where macros are kept (0 the session, 1 the local
 * library, 2 the server library).
 */
public interface MacroManagerIntf
{
   /**
    * macroProviderID is 0, 1 or 2, the three stores listed above.
    */
   public MacroIOProvider getMacroIOProvider(int macroProviderID);
}
