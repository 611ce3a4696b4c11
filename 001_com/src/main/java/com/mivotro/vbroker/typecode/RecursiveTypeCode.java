/*
 * Stands inside a TypeCode for an enclosing TypeCode, so a type can refer to itself. It keeps its
 * own repository id and a delegate TypeCode, which setDelegate can fill after the enclosing
 * TypeCode is built. The kind and structure queries are forwarded to the delegate, while id, type,
 * equal, equivalent and toString are answered here.
 */
package com.mivotro.vbroker.typecode;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

/**
 * A reference from inside a TypeCode back to an enclosing one; it answers for its delegate.
 */
public class RecursiveTypeCode extends TypeCode {

    private final String _recursiveId;
    /**
     * Must be set before kind() or any forwarded query is called, since each of them dereferences
     * it.
     */
    private TypeCode _delegate;

    public RecursiveTypeCode(String id, TypeCode delegate) {
        _recursiveId = id;
        _delegate = delegate;
    }

    public TypeCode getDelegate() {
        return _delegate;
    }

    public void setDelegate(TypeCode delegate) {
        _delegate = delegate;
    }

    /**
     * Shape 1, which TypeCode.type() gives to no kind, lets code that branches on type() tell this
     * reference apart from the TypeCode it points to.
     */
    public int type() {
        return 1;
    }

    public TCKind kind() {
        return _delegate.kind();
    }

    /**
     * Answered from the stored id without consulting the delegate, so it never raises BadKind.
     */
    public String id() throws BadKind {
        return _recursiveId;
    }

    public String name() throws BadKind {
        return _delegate.name();
    }

    public int member_count() throws BadKind {
        return _delegate.member_count();
    }

    public String member_name(int i) throws BadKind, Bounds {
        return _delegate.member_name(i);
    }

    public org.omg.CORBA.TypeCode member_type(int i) throws BadKind, Bounds {
        return _delegate.member_type(i);
    }

    public org.omg.CORBA.Any member_label(int i) throws BadKind, Bounds {
        return _delegate.member_label(i);
    }

    public org.omg.CORBA.TypeCode discriminator_type() throws BadKind {
        return _delegate.discriminator_type();
    }

    public int default_index() throws BadKind {
        return _delegate.default_index();
    }

    public int length() throws BadKind {
        return _delegate.length();
    }

    public org.omg.CORBA.TypeCode content_type() throws BadKind {
        return _delegate.content_type();
    }

    public short member_visibility(int i) throws BadKind, Bounds {
        return _delegate.member_visibility(i);
    }

    public short type_modifier() throws BadKind {
        return _delegate.type_modifier();
    }

    public org.omg.CORBA.TypeCode concrete_base_type() throws BadKind {
        return _delegate.concrete_base_type();
    }

    /** compares by repository id only, so that comparing recursive types ends */
    public boolean equal(org.omg.CORBA.TypeCode tc) {
        try {
            // Example: two references with the same kind and id IDL:Node:1.0 are equal without
            // their members being visited. A tc whose kind has no id raises BadKind here, which
            // gives false.
            return tc.kind().value() == kind().value() && _recursiveId.equals(tc.id());
        } catch (BadKind e) {
            return false;
        }
    }

    public boolean equivalent(org.omg.CORBA.TypeCode tc) {
        // Aliases are not unwound here, unlike TypeCode.equivalent.
        return equal(tc);
    }

    public String toString() {
        // Prints only the id, so printing does not follow the delegate around a cycle.
        return "RecursiveTypeCode{" + _recursiveId + "}";
    }
}
