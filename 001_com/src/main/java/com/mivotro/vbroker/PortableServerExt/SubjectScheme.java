/*
 * Mutable holder that groups the interface, delivery and address schemes with an interface id; the
 * fields are public and unchecked, so any of them may be null.
 */
package com.mivotro.vbroker.PortableServerExt;

/**
 * IDL struct: how an observer reaches a subject.
 */
public final class SubjectScheme implements org.omg.CORBA.portable.IDLEntity {

    public SubjectInterfaceScheme interface_scheme;
    public SubjectDeliveryScheme delivery_scheme;
    public SubjectAddressScheme address_scheme;
    public String interface_id;

    /**
     * Leaves all four fields null until they are assigned.
     */
    public SubjectScheme() {
    }

    public SubjectScheme(SubjectInterfaceScheme interface_scheme, SubjectDeliveryScheme delivery_scheme,
                         SubjectAddressScheme address_scheme, String interface_id) {
        this.interface_scheme = interface_scheme;
        this.delivery_scheme = delivery_scheme;
        this.address_scheme = address_scheme;
        this.interface_id = interface_id;
    }

    public String toString() {
        // The enum fields print as their numbers, e.g. interface=1, delivery=0.
        return "SubjectScheme{interface=" + interface_scheme + ", delivery=" + delivery_scheme + ", address="
            + address_scheme + ", id=" + interface_id + "}";
    }
}
