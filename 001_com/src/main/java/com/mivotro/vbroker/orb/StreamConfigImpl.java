/*
 * Holds one connection's stream settings, which readers and writers query: the capabilities
 * object, the two transmission code sets, the peer's SendingContext code base and a map from
 * repository id to the peer's code base URL. The four boolean options are not per connection; they
 * are read from static fields of ImmutableStreamConfigImpl, so every instance reports the same
 * values. A connection gets its own copy through clone, which duplicates the capabilities but
 * shares the code base and the URL map.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.properties.PropertyManager;
import java.util.HashMap;
import org.omg.SendingContext.RunTime;

/**
 * The stream configuration of one connection: negotiated code sets, capabilities and the peer's
 * code base.
 */
public class StreamConfigImpl implements StreamConfig, Cloneable {

    private static boolean _setStreamCapabilities = true;

    private Capabilities _capabilities;
    /**
     * Default char and wide-char transmission code sets, used until setTCSC and setTCSW store
     * other values.
     */
    private int _tcsc = 0x00010001;
    private int _tcsw = 0x00010109;
    private RunTime _codeBase;
    private HashMap _peerCodeBaseUrlMap;

    public StreamConfigImpl(Capabilities capabilities, PropertyManager pm) {
        _capabilities = capabilities;
    }

    /**
     * Package-private default that starts with stream-level capabilities when the caller supplies
     * none.
     */
    StreamConfigImpl() {
        _capabilities = Capabilities.createStreamLevelCapabilities();
    }

    public static void setStreamCapabilities(boolean on) {
        _setStreamCapabilities = on;
    }

    public Capabilities getCapabilities() {
        return _capabilities;
    }

    public void setCapabilities(Capabilities capabilities) {
        _capabilities = capabilities;
    }

    public int getTCSC() {
        return _tcsc;
    }

    public void setTCSC(int tcsc) {
        _tcsc = tcsc;
    }

    public int getTCSW() {
        return _tcsw;
    }

    public void setTCSW(int tcsw) {
        _tcsw = tcsw;
    }

    /**
     * A process-wide setting shared by every instance, like the three below.
     */
    public boolean enableNullString() {
        return ImmutableStreamConfigImpl._enableNullString;
    }

    public boolean autolocateStubs() {
        return ImmutableStreamConfigImpl._autoLocateStubs;
    }

    public boolean typecodeIndirection() {
        return ImmutableStreamConfigImpl._tcIndirection;
    }

    public boolean tc3xAlignment() {
        return ImmutableStreamConfigImpl._tc3xAlignment;
    }

    public RunTime getCodeBase() {
        return _codeBase;
    }

    public void setCodeBase(RunTime codeBase) {
        _codeBase = codeBase;
    }

    public void setPeerCodeBaseUrlMap(HashMap map) {
        _peerCodeBaseUrlMap = map;
    }

    /**
     * Null both when no map has been set and when the map has no entry for repId.
     */
    public String getPeerCodeBaseURL(String repId) {
        return _peerCodeBaseUrlMap == null ? null : (String) _peerCodeBaseUrlMap.get(repId);
    }

    /**
     * The capabilities are cloned, so changes made to one copy's capabilities object do not show
     * in the other; the code base and the URL map stay shared.
     */
    public Object clone() {
        try {
            StreamConfigImpl c = (StreamConfigImpl) super.clone();
            c._capabilities = (Capabilities) _capabilities.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            // Not reached, since the class implements Cloneable.
            throw new InternalError();
        }
    }
}
