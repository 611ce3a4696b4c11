package ice.net;

import java.util.EventObject;

/**
 * Sent by an AuthenticationManager (the source) about one Authentication.
 * Type 1: the server asked for credentials.
 */
public class AuthenticationEvent extends EventObject {

    /**
     * Only type 1 is described: the server asked for credentials.
     */
    private final int type;
    private final Authentication authentication;

    public AuthenticationEvent(int type, Authentication authentication, AuthenticationManager manager) {
        // The manager is the event source, returned by getSource.
        super(manager);
        this.type = type;
        this.authentication = authentication;
    }

    public int getType() {
        return type;
    }

    public Authentication getAuthentication() {
        return authentication;
    }
}
