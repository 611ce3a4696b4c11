package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.PersistentId;
import com.mivotro.vbroker.orb.ServiceId;

import org.omg.CORBA.INTERNAL;

/**
 * Concrete template. make_object needs an instance built with an ORB, because it dereferences
 * _orb.
 */
public class VisiObjectReferenceTemplateImpl extends VisiObjectReferenceTemplate
{
	private com.mivotro.vbroker.orb.ORB _orb;

    public VisiObjectReferenceTemplateImpl() {
	}
    
    public VisiObjectReferenceTemplateImpl(org.omg.CORBA.ORB orb) {
    	_orb = (com.mivotro.vbroker.orb.ORB)orb;
    }

    public VisiObjectReferenceTemplateImpl(String server_id,
					   String orb_id,
					   String[] adapter_name) {	
        m_server_id = server_id;
        m_orb_id = orb_id;
        m_adapter_name = adapter_name;
    }
    
    public VisiObjectReferenceTemplateImpl(com.mivotro.vbroker.orb.ORB orb,
                       String server_id,
                       String orb_id,
                       String[] adapter_name) {
        this._orb = orb;
        m_server_id = server_id;
        m_orb_id = orb_id;
        m_adapter_name = adapter_name;
    }

    /**
     * Returns the server ID.
     * @return The server ID to be used in an object reference.
     *
     */
    public String server_id() {
        return m_server_id;
    }

    /**
     * Returns the ORB ID of this ORB.
     * @return The ORB ID of the ORB.
     */
    public String orb_id() {
        return  m_orb_id;
    }
    
    /**
     * Returns the object adapter name of the object adapter.
     * @return The adapter names of all the ancestor POA's, starting at the top-most
     * ancestor. The last string in the sequence will be the adapter name of  the POA 
     * for which this ObjectReferenceFactory is registered. If this string sequence 
     * is empty, then the object reference is being created for the root POA.
     */
    public String[] adapter_name() {
        return m_adapter_name;
    }
 
    /**
     * Returns an object reference built from the IOR template.
     * @param type_id the repository ID of the object's type.
     * @param key the object key bytes.
     * @return the object reference for the given type and key.
     */
    public org.omg.CORBA.Object make_object(String type_id, byte[] key) {
    	// The key is built first, so an invalid key_type throws before any IOR work is done.
    	ObjectId oid = buildObjectKey(type_id, key);
    	
    	IORValue iorvalue = new IORValueImpl(_orb, ior_template);
    	iorvalue.type_id = type_id;
    	
    	// Only ProfileBodyValue profiles get the new key. Other profiles keep the key from the
    	// template.
    	for(int i = 0; i < iorvalue.profiles.length; i++) {
    		if(iorvalue.profiles[i] instanceof ProfileBodyValue) {
    		    ((ProfileBodyValue)(iorvalue.profiles[i])).object_key = oid;
    		    ((ProfileBodyValue)(iorvalue.profiles[i])).dirty();
    		}
    	}
    	
    	return _orb.iorToObject(iorvalue);
    }

    protected ObjectId buildObjectKey(String type_id, byte[] key) {
    	Object objectKey = null;
    	String keyString = null;
    	
    	try {
			// ISO-8859-1 maps every byte to the char of the same value, e.g. 0xE9 becomes U+00E9,
			// so no byte is lost. A null key fails here, before key_type is checked.
			keyString = new String(key, "8859_1");
		} catch( java.io.UnsupportedEncodingException e) {
			throw new INTERNAL( "Error converting bytearray to string" );
		}
    	
    	switch( key_type ) {
		case SERVICE :
			// SERVICE keys use the raw bytes. Only PERSISTENT uses the string form.
			objectKey = new ServiceId(_orb, full_poa_name, key);
			break;    
		case PERSISTENT :
			objectKey = new PersistentId(_orb, type_id, keyString, full_poa_name);
			break;    
		// TRANSIENT, or any other value, is rejected with INTERNAL.
		default :
			throw new INTERNAL( "Invalid Key type" );
    	}
		
		return (ObjectId)objectKey;  
	}
    
   

}
