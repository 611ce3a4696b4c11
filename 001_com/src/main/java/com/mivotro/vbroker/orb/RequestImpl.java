/*
 * Runs a dynamic invocation through the target's stub calls. call() asks _request for a stream,
 * writes the in and inout arguments and any contexts, sends them with _invoke, then reads the
 * result and the inout and out values back into the same Anys. Failures are not thrown to the
 * caller but stored in the environment, which is cleared at the start of each call. invoke and
 * send_oneway run on the caller's thread; send_deferred runs invoke on a daemon thread that
 * get_response joins.
 */
package com.mivotro.vbroker.orb;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_INOUT;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * A DII request, sent through the target's stub methods _request/_invoke.
 */
public class RequestImpl extends org.omg.CORBA.Request {

    private final ObjectImpl _target;
    private Context _ctx;
    private final String _operation;
    private final NVList _arguments;
    private final NamedValue _result;
    private final ExceptionList _exceptions;
    private final ContextList _contexts;
    private final Environment _env = new EnvironmentImpl();
    private Thread _deferred;
    private volatile boolean _done;

    public RequestImpl(ObjectImpl target, Context ctx, String operation, NVList arguments, NamedValue result,
                       ExceptionList exceptions, ContextList contexts) {
        _target = target;
        _ctx = ctx;
        _operation = operation;
        org.omg.CORBA.ORB orb = target._orb();
        // A missing argument list, result, exception list or context list is made by the target's
        // ORB, so later adds always have a list to go into; the default result has an empty name.
        _arguments = arguments != null ? arguments : orb.create_list(0);
        _result = result != null ? result : orb.create_named_value("", orb.create_any(), 0);
        _exceptions = exceptions != null ? exceptions : orb.create_exception_list();
        _contexts = contexts != null ? contexts : orb.create_context_list();
    }

    public org.omg.CORBA.Object target() { return _target; }
    public String operation() { return _operation; }
    public NVList arguments() { return _arguments; }
    public NamedValue result() { return _result; }
    public Environment env() { return _env; }
    public ExceptionList exceptions() { return _exceptions; }
    public ContextList contexts() { return _contexts; }
    public void ctx(Context c) { _ctx = c; }
    public Context ctx() { return _ctx; }

    /**
     * Appends a named value holding a new empty Any and returns that Any for the caller to fill
     * before sending.
     */
    private Any arg(String name, int flags) {
        return _arguments.add_value(name, _target._orb().create_any(), flags).value();
    }

    public Any add_in_arg() { return arg(null, ARG_IN.value); }
    public Any add_named_in_arg(String name) { return arg(name, ARG_IN.value); }
    public Any add_inout_arg() { return arg(null, ARG_INOUT.value); }
    public Any add_named_inout_arg(String name) { return arg(name, ARG_INOUT.value); }
    public Any add_out_arg() { return arg(null, ARG_OUT.value); }
    public Any add_named_out_arg(String name) { return arg(name, ARG_OUT.value); }

    public void set_return_type(TypeCode tc) {
        _result.value().type(tc);
    }

    public Any return_value() {
        return _result.value();
    }

    private void call(boolean response) {
        _env.clear();
        try {
            // Repeats only after a RemarshalException; a reply, a user exception or a thrown
            // system exception ends it.
            while (true) {
                InputStream in = null;
                try {
                    OutputStream out = _target._request(_operation, response);
                    for (int i = 0; i < _arguments.count(); i++) {
                        NamedValue nv = _arguments.item(i);
                        // Arguments go out in list order, and out arguments are skipped because
                        // the server supplies them.
                        if (nv.flags() != ARG_OUT.value) nv.value().write_value(out);
                    }
                    if (_ctx != null && _contexts.count() > 0) out.write_Context(_ctx, _contexts);
                    in = _target._invoke(out);
                    if (response) {
                        // The reply is read in order: first the return value by the result's
                        // TypeCode, then each inout and out argument by its own TypeCode; nothing
                        // is read when no response was asked for.
                        _result.value().read_value(in, _result.value().type());
                        for (int i = 0; i < _arguments.count(); i++) {
                            NamedValue nv = _arguments.item(i);
                            if (nv.flags() != ARG_IN.value) {
                                nv.value().read_value(in, nv.value().type());
                            }
                        }
                    }
                    return;
                } catch (RemarshalException e) {
                    // send again
                } catch (ApplicationException e) {
                    // The exception id is matched against the declared TypeCodes; if none matches,
                    // the Any stays empty and the UnknownUserException still goes to the
                    // environment.
                    Any except = _target._orb().create_any();
                    String id = e.getId();
                    for (int i = 0; i < _exceptions.count(); i++) {
                        if (id.equals(_exceptions.item(i).id())) {
                            except.read_value(e.getInputStream(), _exceptions.item(i));
                            break;
                        }
                    }
                    _env.exception(new UnknownUserException(except));
                    return;
                } finally {
                    // Runs on every pass, including a remarshal; in is still null when _request or
                    // _invoke threw.
                    _target._releaseReply(in);
                }
            }
        } catch (SystemException e) {
            // System and user exceptions from the stub end the call here and are kept in the
            // environment rather than thrown.
            _env.exception(e);
        } catch (org.omg.CORBA.UserException e) {
            _env.exception(e);
        }
    }

    public void invoke() {
        call(true);
        // _done becomes true even when the call failed; env() holds the outcome.
        _done = true;
    }

    public void send_oneway() {
        call(false);
        _done = true;
    }

    /**
     * Each call starts a new thread and replaces the one that get_response waits for; _done is
     * reset first, so poll_response reports false until that invoke ends.
     */
    public synchronized void send_deferred() {
        _done = false;
        _deferred = new Thread(new Runnable() {
            public void run() {
                invoke();
            }
        }, "deferred " + _operation);
        _deferred.setDaemon(true);
        _deferred.start();
    }

    /**
     * Returns at once if nothing was deferred; an interrupt ends the wait early and sets the
     * thread's interrupt flag again.
     */
    public void get_response() {
        Thread t = _deferred;
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean poll_response() {
        return _done;
    }
}
