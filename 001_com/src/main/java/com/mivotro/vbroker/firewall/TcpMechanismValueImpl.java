/*
 * Holds a TCP firewall mechanism, made of a host, a port and tagged components, and converts it to
 * and from a FirewallMechanism whose profile data is a CDR encapsulation under tag 1. Decoding
 * reads the byte-order flag, then the TcpFirewallMechanism. It turns each raw component into a
 * component value through the registry factory for its tag. Encoding reverses this, turning every
 * component back into a tagged component.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueFactory;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.EntityRegistryImpl;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.INTERNAL;
import org.omg.Firewall.FirewallMechanism;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.TcpFirewallMechanism;
import org.omg.Firewall.TcpFirewallMechanismHelper;
import org.omg.Firewall.TcpMechanismValue;

public class TcpMechanismValueImpl 
          extends    TcpMechanismValue 
          implements Cloneable {

    ORB _orb;

    public TcpMechanismValueImpl(ORB orb) {
	_orb = orb;
    }
    
    public TcpMechanismValueImpl(ORB orb, EntityRegistry factories, FirewallMechanism mechanism) {
	_orb = orb;
	InputStream in  = _orb.create_cdr_input_stream(mechanism.profile_data);
	// The first boolean sets the byte order for the rest of the encapsulation.
	in.byteOrder(in.read_boolean());
	TcpFirewallMechanism result = TcpFirewallMechanismHelper.read(in);
	host = result.host;
	port = result.port;
	in.destroy();
	    
	// The array keeps the decoded order and length, so an empty component list gives an empty
	// array.
	components = new ComponentValue[result.components.length];
	for (int i = 0; i< result.components.length; i++) {
	    // An entry whose tag has no registered factory is kept raw.
	    ComponentValueFactory factory = factories.getComponentFactory(result.components[i].tag);
	    if (factory != null) 
		components[i] = factory.create(result.components[i]);
	    else
		components[i] = EntityRegistryImpl.decode(_orb, result.components[i]);
	} //end of for (int i = 0; i< result.components.length; i++)
    }
        
    public int tag() {
	return 1;
    }

    public FirewallMechanism toFirewallMechanism() {
	TaggedComponent[] values = new TaggedComponent[components.length];
	for (int i = 0; i < components.length; i++) 
	    values[i] = components[i].toTaggedComponent();
	TcpFirewallMechanism mechanism = 
	    new TcpFirewallMechanism(host,port,values);
	OutputStream out = _orb.create_cdr_output_stream();
	out.write_boolean(false/*big endian*/);
	TcpFirewallMechanismHelper.write(out,mechanism);
	// Using tag() keeps the stored tag at 1, matching what this class reports.
	FirewallMechanism result = new FirewallMechanism(tag(),out.toByteArray());
	out.destroy();
		
	return result;
    }
    
    public String prettyPrint() {
	// With components A and B this yields TcpMechanism[host=h, port=p, A, B]; with no components
	// the text ends in ", ]" because the separator after the port is always added.
	StringBuffer result = new StringBuffer("TcpMechanism[");

	result.append("host=");
	result.append(host);
	result.append(", port=");
	result.append(port);
	result.append(", ");
	
	for (int i = 0; i< components.length; i++) {
	    if (i != 0) 
		result.append(", ");
	    result.append(components[i].prettyPrint());
	}		    
	result.append("]");
	return result.toString();
    }
    
    public MechanismValue copy() {
	try {
	    TcpMechanismValueImpl copy     = (TcpMechanismValueImpl)this.clone();
	    // the clone shares the array, so give the copy its own
	    copy.components = new ComponentValue[components.length];
	    for (int i = 0; i < components.length; i++) 
	       copy.components[i] = components[i].copy();
	    return copy;
	}
	catch (CloneNotSupportedException e) {
	    throw new INTERNAL();
	}	   
    }

}
