package com.mivotro.vbroker.IOP;

/**
 * A decoded tagged component of an IIOP profile.
 */
public interface ComponentValue {

    int tag();

    ComponentValue copy();

    TaggedComponent toTaggedComponent();

    /**
     * In the implementations shown, a template matches on tag alone.
     */
    boolean matchesTemplate(ComponentValue template);

    String prettyPrint();
}
