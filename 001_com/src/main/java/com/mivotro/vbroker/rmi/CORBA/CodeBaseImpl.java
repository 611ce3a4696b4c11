/*
 * Servant that answers code base queries. Each implementation lookup ignores the repository id and
 * returns the java.rmi.server.codebase system property, read at call time. The value description
 * operations always throw NO_IMPLEMENT.
 */
package com.mivotro.vbroker.rmi.CORBA;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ValueDefPackage.FullValueDescription;
import org.omg.SendingContext.CodeBaseOperations;

/**
 * The run-time code base this process offers its peers: code base URLs from the
 * java.rmi.server.codebase property; value descriptions are not kept.
 */
public class CodeBaseImpl extends org.omg.SendingContext.CodeBasePOA implements CodeBaseOperations {

    /**
     * No interface repository is offered, so callers get null.
     */
    public org.omg.CORBA.Repository get_ir() {
        return null;
    }

    public String implementation(String repId) {
        return System.getProperty("java.rmi.server.codebase");
    }

    public String implementationx(String repId) {
        return implementation(repId);
    }

    /**
     * Gives one entry per repository id, in the same order. Entries are null when the property is
     * unset, and a null array throws at repIds.length.
     */
    public String[] implementations(String[] repIds) {
        String[] r = new String[repIds.length];
        for (int i = 0; i < r.length; i++) r[i] = implementation(repIds[i]);
        return r;
    }

    public FullValueDescription meta(String repId) {
        throw new NO_IMPLEMENT("value descriptions");
    }

    public FullValueDescription[] metas(String[] repIds) {
        throw new NO_IMPLEMENT("value descriptions");
    }

    public String[] bases(String repId) {
        throw new NO_IMPLEMENT("value descriptions");
    }
}
