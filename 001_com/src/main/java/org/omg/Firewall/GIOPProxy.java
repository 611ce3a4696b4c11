/*
 * Joins the GIOPProxy operations to a CORBA object reference and adds _bind.
 */
package org.omg.Firewall;

public interface GIOPProxy extends GIOPProxyOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {

    void _bind();
}
