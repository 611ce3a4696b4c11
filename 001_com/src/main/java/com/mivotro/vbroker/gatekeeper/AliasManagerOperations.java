/*
 * Declares the alias-manager operations layered on the firewall GIOP proxy operations, so an
 * implementer must supply both sets. Several results come back through holder parameters rather
 * than return values.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;
import org.omg.Firewall.GIOPProxyOperations;
import org.omg.Firewall.ProxyMode;

public interface AliasManagerOperations 
               extends GIOPProxyOperations {

    /**
     * Returns a reference and also reports a count through the IntHolder.
     */
    org.omg.CORBA.Object       new_target2(org.omg.CORBA.Object reference,
					  ProxyMode mode,
					  IntHolder count);
    
    org.omg.CORBA.Object       locate(String nameofferingproxy,
				      String nameofbsorbcomponent,
				      String protocolcomponent,
				      boolean expertmode);
    
    org.omg.CORBA.Object       find(String targetserverregularinterface,
				    byte[] req,
				    String children,
				    short delegatemode);
    
    org.omg.CORBA.Object       importOrbProxyAs(org.omg.CORBA.Object name,
						String[] channels,
						boolean keepmanager);
    
    org.omg.CORBA.Object       exportWebServerAs(org.omg.CORBA.Object target,
						 String[] includes,
						 int timeout);
    
    void                       deactivateWebServer(org.omg.CORBA.Object name);

    void                       getEnv(StringHolder name1,
				      StringHolder name2,
				      StringHolder type);
    
    /**
     * Reports a host name and a port through the holders.
     */
    void                       getEndpoint(StringHolder hostname,
				           IntHolder port);
    
    /**
     * Returns the callback endpoint as a tagged profile rather than through host and port holders.
     */
    TaggedProfile              getCallbackEndpoint();

    void                       registerPassThruChannel(PassThruChannelFactory factory);

}
