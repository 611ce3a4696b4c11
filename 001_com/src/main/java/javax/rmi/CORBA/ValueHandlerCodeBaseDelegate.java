package javax.rmi.CORBA;

import org.omg.SendingContext.CodeBaseOperations;

/**
 * A value handler that can serve the run-time code base of its process.
 */
public interface ValueHandlerCodeBaseDelegate {

    /**
     * The return type is the Operations interface, not a CORBA reference.
     */
    CodeBaseOperations getRunTimeCodeBaseDelegate();
}
