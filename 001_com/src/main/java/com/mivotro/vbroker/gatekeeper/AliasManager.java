/*
 * Object type joining the alias operations with the GIOP proxy interface.
 */
package com.mivotro.vbroker.gatekeeper;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.Firewall.GIOPProxy;

public interface AliasManager 
          extends AliasManagerOperations,
	          GIOPProxy,
	          IDLEntity {         
}
