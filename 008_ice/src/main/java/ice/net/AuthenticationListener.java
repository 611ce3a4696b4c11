package ice.net;

import java.util.EventListener;

/**
 * Told when a server asks for credentials; it fills in the user name and password of the event's
 * Authentication, or gives it up.
 */
public interface AuthenticationListener extends EventListener {

    /**
     * Receives the AuthenticationManager as the event source.
     */
    void onAuthenticationEvent(AuthenticationEvent event);
}
