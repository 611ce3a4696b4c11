/*
 * Supplies a client engine bid that reaches a target through a firewall GIOP proxy, which is named
 * by a proxy IOR. The constructors fix which target profile is used. When a TCP mechanism is
 * given, they append it as a firewall component to the proxy's IIOP profiles. connect binds the
 * proxy under policy overrides and wraps its underlying GIOP connection in a FirewallConnection,
 * while getConnector builds a FirewallProtocolConnector instead; both pass their connection to
 * setCSIv2ServiceContext. Bids hash and compare by proxy IOR alone.
 */
package com.mivotro.vbroker.firewall;

import com.borland.security.support.gatekeeper.Manager;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnection;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.BiDirPolicy.BIDIRECTIONAL_POLICY_TYPE;
import org.omg.BiDirPolicy.BidirectionalPolicyHelper;
import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.Firewall.ComponentValue;
import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.GIOPProxyHelper;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.ProxyMechanismValue;
import org.omg.Firewall.TcpMechanismValue;
import org.omg.IOP.TAG_INTERNET_IOP;

public class ProxyBid implements ManagedClientEngineBid 
{
        
    ORB                   _orb;     
    /**
     * Index into _ior.profiles of the profile this bid targets; the constructor may move it to the
     * first IIOP profile.
     */
    int                   _index;
    int                   _bid;
    IORValue              _ior;
    IORValue              _proxy;
    ClientConnectionManager _manager;
    org.omg.CORBA.Object  _target;
    ClientEngine          _engine;
    GIOPProxy             gatekeeper;

    public ProxyBid(ORB orb, 
	     ClientConnectionManager manager,
	     ClientEngine engine,
	     IORValue proxy,
	     int index,
	     IORValue ior,
	     org.omg.CORBA.Object target,
	     int bid) {
	
	_orb      = orb;
	_proxy    = proxy;
	_index    = index;
	_ior      = ior;
	_manager  = manager;
	_target   = target;
	_engine   = engine;
	_bid      = bid;
	
	// for this vendor profile tag, use the first IIOP profile instead
	if (ior.profiles[index].tag() == 1447645953)
	    for (int i = 0; i < ior.profiles.length; i++) 
		if (ior.profiles[i].tag() == TAG_INTERNET_IOP.value) {
		    // Only the first IIOP match is taken; if the IOR has no IIOP profile, _index keeps the
		    // value passed in.
		    _index = i;
		    break;
		}
    }

    ProxyBid(ORB orb, 
	     ClientConnectionManager manager,
	     ClientEngine engine,
	     TcpMechanismValue tcpMechanism,
	     ProxyMechanismValue proxyMechanism,
	     int index,
	     IORValue ior,
	     org.omg.CORBA.Object target,
	     int bid) {
	// _proxy becomes proxyMechanism.ior itself, so the component appended below changes the
	// profiles of the caller's mechanism in place.
	this(orb,manager,engine,proxyMechanism.ior,index,ior,target,bid);
	
	if (tcpMechanism != null) {
	    
	    // The TCP mechanism is wrapped as the sole mechanism of one firewall component, and every
	    // IIOP profile of the proxy IOR then receives that component.
	    ComponentValue component = new ComponentImpl(_orb);	 
	    component.mechanisms     = new MechanismValue[1];
	    component.mechanisms[0]  = tcpMechanism;
	    
	    for (int i = 0; i < proxyMechanism.ior.profiles.length; i++) 
		if (_proxy.profiles[i].tag() == TAG_INTERNET_IOP.value) {
		    ProfileBodyValue profileBody = (ProfileBodyValue)_proxy.profiles[i];
		    profileBody.components = addComponent(profileBody.components,
						      component);
		}
	} //end of if

    }

    private com.mivotro.vbroker.IOP.ComponentValue[] addComponent(
          com.mivotro.vbroker.IOP.ComponentValue[] src, 
          ComponentValue dm) {
	
	// Returns a new array one longer than src, with dm last: two components give three, with dm at
	// index 2, and an empty array gives just dm; a null src throws NullPointerException.
	com.mivotro.vbroker.IOP.ComponentValue[] dst = 
              new com.mivotro.vbroker.IOP.ComponentValue[src.length + 1];
	System.arraycopy(src,0,dst,0,src.length);
	dst[src.length] = dm;
	return dst;
    }

    public int bid() {
	return _bid;
    }

    public ProtocolConnection connect(String channel, long timeout) {
	try  {
	    
	    gatekeeper = GIOPProxyHelper.unchecked_narrow(_orb.iorToObject(_proxy));
	    
    	    try {
		
		// Proxy mode 0 and deferred binding are set, and the bidirectional policy value is copied
		// from the target, so the proxy reference follows the target's setting.
		Any proxyMode = _orb.create_any();
		proxyMode.insert_short((short)0);
		Any deferBind = _orb.create_any();
		deferBind.insert_boolean(true);
		Any biDir = _orb.create_any();
		biDir.insert_short(BidirectionalPolicyHelper.narrow(_target._get_policy(BIDIRECTIONAL_POLICY_TYPE.value)).value());
		
		Policy policies[] = { 
		    _orb.create_policy(1447645969, proxyMode),
		    _orb.create_policy(com.mivotro.vbroker.qos.DeferBindPolicyImpl.TYPE, deferBind),
		    _orb.create_policy(BIDIRECTIONAL_POLICY_TYPE.value,  biDir) };
		
		// If any policy cannot be created, PolicyError is swallowed and the reference without
		// overrides is the one bound below.
		gatekeeper = GIOPProxyHelper.narrow(gatekeeper._set_policy_override(policies,SetOverrideType.SET_OVERRIDE)); 
	    }
	    catch (PolicyError ex) {
		// ignored
	    }
	    
	    // Binding comes first so that the delegate holds a real connector whose GIOP connection
	    // can be taken and wrapped; a connector or connection of another type fails a cast and is
	    // reported as CORBA INTERNAL.
	    gatekeeper._bind();	    
	    GIOPProtocolConnector realConnector = ((GIOPProtocolConnector)((DelegateImpl)_orb.getDelegate(gatekeeper)).realConnector(gatekeeper)); 
	    GIOPProtocolConnection connection = (GIOPProtocolConnection)realConnector.getConnection();
	    FirewallConnection result = new FirewallConnection(_orb,connection, _manager, this, gatekeeper);
	    
	    setCSIv2ServiceContext(result);
	    
	    return result;
	}
	catch (ClassCastException ex) {
	    // This connection has to be a GIOP connection
	    throw new INTERNAL("Unexcepted connector type: "+ex.toString());
	} 

    }
    /**
     * Marks the connection through the gatekeeper CSI manager's bid helper for this target and
     * IOR; when the ORB has no VBGatekeeperCSI initial reference, InvalidName is swallowed and
     * nothing is marked.
     */
    public void setCSIv2ServiceContext(ProtocolConnection connection) {
	org.omg.CORBA.Object vbgkcsi = null;

	try {
	    vbgkcsi = _orb.resolve_initial_references("VBGatekeeperCSI");
	}
	catch (InvalidName ex) {
	}
	
	if (vbgkcsi != null)
	    ((Manager)vbgkcsi).getBidHelper().markUp(_target, _ior, connection);
    }

    public ProtocolConnector getConnector(long timeout) {
	// Unlike connect, no proxy is bound here; the connector receives this bid, the target IOR, the
	// chosen profile index and the timeout.
	com.mivotro.vbroker.GIOP.ProtocolConnector result = 
	    new FirewallProtocolConnector(_orb,_manager,this, _ior, _index, timeout);
	
	setCSIv2ServiceContext(result.getConnection());

	return result;
    }
    
    /**
     * Hashes only _proxy, matching equals, so bids through the same proxy IOR compare equal
     * whatever their target or bid value.
     */
    public int hashCode() {
	return _proxy.hashCode();
    }
    
    public boolean equals(Object obj) {
	if (this == obj) 
	    return true;
	
	if (obj instanceof ProxyBid) {
	    ProxyBid bid = (ProxyBid)obj;
	    return _proxy.equals(bid._proxy);
	}
	else 
	    return false;
    }
    
    public org.omg.CORBA.Object target() {
	return _target;
    }
    
    public String transport() {
	return _engine.transport();
    }
    
    public String toString() {
	return getClass().getName()+"[_proxy="+_proxy+"]";
    }
}
