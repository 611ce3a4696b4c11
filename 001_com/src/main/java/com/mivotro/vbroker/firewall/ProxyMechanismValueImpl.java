/*
 * Holds a firewall proxy mechanism, an IOR naming a GIOP proxy, and converts it to and from the
 * FirewallMechanism form, whose profile data is a CDR encapsulation of that IOR under tag 0.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.INTERNAL;
import org.omg.Firewall.FirewallMechanism;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.ProxyMechanismValue;

public class ProxyMechanismValueImpl 
          extends    ProxyMechanismValue 
          implements Cloneable {

    ORB _orb;

    public ProxyMechanismValueImpl(ORB orb) {
	_orb = orb;
    }
    
    public ProxyMechanismValueImpl(ORB orb, EntityRegistry factories, FirewallMechanism mechanism) {
	_orb                     = orb;
	InputStream in  = _orb.create_cdr_input_stream(mechanism.profile_data);
	// The leading boolean is the encapsulation's byte-order flag and must be applied before the
	// IOR is read.
	in.byteOrder(in.read_boolean());      	
	IOR iorValue = IORHelper.read(in);
	ior    = new IORValueImpl(_orb,iorValue);
	in.destroy();
    }

    public FirewallMechanism toFirewallMechanism() {
	OutputStream out = _orb.create_cdr_output_stream();
	out.write_boolean(false/*big endian*/);
	IORHelper.write(out,ior.toIOR());
	// The literal tag 0 agrees with what tag() reports.
	FirewallMechanism mechanism = new FirewallMechanism(0,out.toByteArray());
	out.destroy();
	return mechanism;
    }
    
    public int tag() {
	return 0;
    }
    
    public String prettyPrint() {
	StringBuffer buffer = new StringBuffer();
	buffer.append("      ProxyMechanism[").append("\n");
	buffer.append(ior.prettyPrint());
	buffer.append("      ]");
	return buffer.toString();
    }

    public MechanismValue copy() {	
	try {
	    // clone copies fields shallowly, so the IOR is copied separately to keep the two values
	    // from sharing it.
	    ProxyMechanismValueImpl copy     = (ProxyMechanismValueImpl)this.clone();
	    copy.ior = ior.copy();
	    return copy;
	}
	catch (CloneNotSupportedException e) {
	    throw new INTERNAL();
	}	   
    }
}
