package com.borland.security.support.gatekeeper;

/**
 * The gatekeeper's CSIv2 support ("VBGatekeeperCSI").
 */
public interface Manager extends org.omg.CORBA.Object {

    BidHelper getBidHelper();

    /** marks up connections made through the gatekeeper */
    interface BidHelper {
        /**
         * Receives the target, its IOR value and the connection that was opened for it.
         */
        void markUp(org.omg.CORBA.Object target, com.mivotro.vbroker.IOP.IORValue ior,
                    com.mivotro.vbroker.ProtocolEngine.ProtocolConnection connection);
    }
}
