/*
 * Runs JavaScript for viewports through Rhino. eval, event handlers and callbacks all go through
 * run, which enters a Rhino context in interpreted ES6 mode, and through scope, which builds each
 * viewport's Global on first use. Global falls back to a Dyn around the viewport's WindowObj. Dyn
 * reads and writes page objects through getDynamicValue, setDynamicValue and getSlot using the Env
 * converter, and dynamic methods reach script as Call functions. The scopes table is shared by all
 * viewports; a page request marks an entry FALSE so the next script builds fresh globals.
 */
package ice.scripters;

import ice.storm.DynEnv;
import ice.storm.DynamicObject;
import ice.storm.Scripter;
import ice.storm.StormBase;
import ice.storm.Viewport;

import java.util.Hashtable;
import java.util.function.Function;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.WrapFactory;
import org.mozilla.javascript.Wrapper;

/**
 * The JavaScript scripter; the language itself is Rhino's. Each viewport has a global object
 * that is its window: the script's own names, then window, self, document, location, navigator
 * and the pilot's window names. Page objects are reached through their dynamic members, then
 * their public Java members. A new page in the viewport starts new globals; a script error is
 * written to standard error and the page goes on.
 */
public class JSScripter extends Scripter {

    private NavigatorObj navigator;
    /** Viewport to Global, or to FALSE once its page is gone. */
    private final Hashtable scopes = new Hashtable();
    /**
     * One converter shared by every Dyn and Call, so script values reach page objects in a single
     * form.
     */
    private final DynEnv env = new Env();
    private final WrapFactory wrapFactory = new Wrapping();

    public String scripterName() {
        return "JavaScript";
    }

    public void init(StormBase base) {
        navigator = new NavigatorObj(base);
    }

    public void dispose() {
        scopes.clear();
    }

    public Object eval(Viewport vp, String script, String fileName, int lineNumber) {
        // Returns the script's completion value, or null when the viewport is null or the script
        // throws.
        return run(vp, cx -> cx.evaluateString(scope(cx, vp), script, fileName, lineNumber, null));
    }

    /**
     * @param handler an on... attribute's text, or a function
     * @return false when the handler returned false
     */
    public boolean evalEventHandler(Viewport vp, DynamicObject holder, Object handler, DynamicObject event) {
        Object r = run(vp, cx -> {
            Scriptable scope = scope(cx, vp);
            org.mozilla.javascript.Function f = handler instanceof org.mozilla.javascript.Function
                    ? (org.mozilla.javascript.Function) handler
                    : cx.compileFunction(scope, "function(event) {\n" + handler + "\n}", "event handler", 0, null);
            // Inside the handler, this is the holder wrapped for script, or the global object when
            // there is no holder.
            Scriptable self = holder == null ? scope : (Scriptable) Context.javaToJS(holder, scope);
            return f.call(cx, scope, self, new Object[] {Context.javaToJS(event, scope)});
        });
        // Only a strict Boolean.FALSE cancels; undefined, the null from an error, or any other
        // value counts as true.
        return !Boolean.FALSE.equals(r);
    }

    public boolean evalCallback(Viewport vp, Object target, Object[] args) {
        Object r = run(vp, cx -> {
            Scriptable scope = scope(cx, vp);
            if (!(target instanceof org.mozilla.javascript.Function)) {
                // A target that is not a function is evaluated as source text, and args are
                // ignored on that path.
                return cx.evaluateString(scope, String.valueOf(target), "callback", 1, null);
            }
            Object[] a = new Object[args.length];
            for (int i = 0; i < a.length; i++) {
                a[i] = Context.javaToJS(args[i], scope);
            }
            // Callbacks run with the global object as this.
            return ((org.mozilla.javascript.Function) target).call(cx, scope, scope, a);
        });
        return !Boolean.FALSE.equals(r);
    }

    public Object _unwrap(Object obj) {
        return obj instanceof Wrapper ? ((Wrapper) obj).unwrap() : obj;
    }

    /** No timers run, so there is nothing to hold. */
    public void suspend() {
    }

    public void resume() {
    }

    private Object run(Viewport vp, Function<Context, Object> action) {
        if (vp == null) {
            return null;
        }
        // The execution frame is entered before the Rhino context and left after it, in reverse
        // order, even when the script throws.
        Object frame = enterExecutionFrame(vp);
        Context cx = Context.enter();
        try {
            // Optimization level -1 makes Rhino interpret the script instead of generating
            // classes.
            cx.setOptimizationLevel(-1);
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.setWrapFactory(wrapFactory);
            return action.apply(cx);
        } catch (RuntimeException e) {
            // Runtime errors, Rhino's or others, are printed and swallowed, so a bad script yields
            // null and the caller goes on.
            System.err.println("JavaScript error: " + (e instanceof RhinoException ? e.getMessage() : e.toString()));
            return null;
        } finally {
            Context.exit();
            exitExecutionFrame(frame);
        }
    }

    private Scriptable scope(Context cx, Viewport vp) {
        Object g = scopes.get(vp);
        // A cached Global is reused; a FALSE entry means the page changed, so a new Global
        // replaces it.
        if (g instanceof Global) {
            return (Global) g;
        }
        // Only the first call for a viewport, when the entry is still null, registers the
        // listener, so each viewport gets exactly one.
        if (g == null) {
            vp.addPropertyChangeListener(e -> {
                // A property change whose new value is the string request marks the scope stale.
                if ("request".equals(e.getNewValue())) {
                    scopes.put(vp, Boolean.FALSE);
                }
            });
        }
        Global global = new Global();
        // initSafeStandardObjects gives the standard JavaScript objects without the Java package
        // access that initStandardObjects adds.
        cx.initSafeStandardObjects(global);
        WindowObj window = new WindowObj(vp);
        window.navigator = navigator;
        // The window link is wrapped with the global as its scope, so values it returns are
        // wrapped against this viewport's globals.
        global.window = new Dyn(global, window);
        scopes.put(vp, global);
        return global;
    }

    private Object toJS(Object v, Scriptable scope) {
        // VOID becomes undefined and a Method becomes a callable Call, so obj.method() works from
        // script; everything else goes through the wrap factory.
        if (v == DynEnv.VOID) {
            return Undefined.instance;
        }
        if (v instanceof DynEnv.Method) {
            return new Call(scope, (DynEnv.Method) v);
        }
        return Context.javaToJS(v, scope);
    }

    private static Object toJava(Object v) {
        // Wrapped Java objects are unwrapped, script strings of any CharSequence type become
        // String, and undefined becomes null.
        if (v instanceof Wrapper) {
            return ((Wrapper) v).unwrap();
        }
        if (v instanceof CharSequence) {
            return v.toString();
        }
        return v == Undefined.instance ? null : v;
    }

    /** Script values seen as the page objects expect them. */
    private static final class Env extends DynEnv {
        public String toStr(Object o) {
            // undefined, VOID and null all read as null rather than as the string undefined.
            return o == null || o == VOID || o == Undefined.instance ? null : Context.toString(o);
        }

        public boolean toBoolean(Object o) {
            // VOID is false, as undefined is, before Rhino's own truth rules apply.
            return o != VOID && Context.toBoolean(o);
        }
    }

    /** Page objects get a Dyn; strings, numbers and booleans go in as they are. */
    private final class Wrapping extends WrapFactory {
        Wrapping() {
            // With primitive wrapping off, strings, numbers and booleans handed to script stay
            // JavaScript values instead of wrapped Java objects.
            setJavaPrimitiveWrap(false);
        }

        public Scriptable wrapAsJavaObject(Context cx, Scriptable scope, Object obj, Class<?> type) {
            return obj instanceof DynamicObject ? new Dyn(scope, (DynamicObject) obj)
                    : super.wrapAsJavaObject(cx, scope, obj, type);
        }
    }

    /** A page object: its dynamic members and slots first, then its public Java members. */
    private final class Dyn extends NativeJavaObject {
        Dyn(Scriptable scope, DynamicObject o) {
            super(scope, o, o.getClass());
        }

        private DynamicObject dyn() {
            return (DynamicObject) javaObject;
        }

        public boolean has(String name, Scriptable start) {
            // A name is present when the dynamic side answers non-null or the Java class has a
            // public member of that name.
            return dyn().getDynamicValue(name, env) != null || super.has(name, start);
        }

        public Object get(String name, Scriptable start) {
            Object v = dyn().getDynamicValue(name, env);
            // A null from the dynamic side means fall back to the Java member; otherwise the value
            // is converted against the parent scope.
            return v == null ? super.get(name, start) : toJS(v, getParentScope());
        }

        public void put(String name, Scriptable start, Object value) {
            // A zero from setDynamicValue means the page object did not take the name, so the
            // value goes to the Java side.
            if (dyn().setDynamicValue(name, toJava(value), env) == 0) {
                super.put(name, start, value);
            }
        }

        public boolean has(int index, Scriptable start) {
            // Indexes come only from getSlot; the Java side is not consulted for them.
            return dyn().getSlot(index, env) != null;
        }

        public Object get(int index, Scriptable start) {
            Object v = dyn().getSlot(index, env);
            // A missing slot gives NOT_FOUND, which scripts see as undefined.
            return v == null ? NOT_FOUND : toJS(v, getParentScope());
        }
    }

    /** A dynamic method as a script function. */
    private final class Call extends BaseFunction {
        private final DynEnv.Method m;

        Call(Scriptable scope, DynEnv.Method m) {
            // Taking the scope's function prototype gives the Call the usual call and apply.
            super(scope, ScriptableObject.getFunctionPrototype(scope));
            this.m = m;
        }

        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            Object[] a = new Object[args.length];
            for (int i = 0; i < a.length; i++) {
                a[i] = toJava(args[i]);
            }
            // Arguments are unwrapped to Java, the method runs on its target by name, and the
            // result is wrapped back for script.
            return toJS(m.target.execDynamicMethod(m.name, a, env), scope);
        }
    }

    /** The global object: the script's own names, then the window's. */
    private static final class Global extends ScriptableObject {
        /**
         * Set by scope to the Dyn for the viewport's WindowObj.
         */
        Scriptable window;

        public String getClassName() {
            return "Window";
        }

        public boolean has(String name, Scriptable start) {
            return super.has(name, start) || window != null && window.has(name, window);
        }

        public Object get(String name, Scriptable start) {
            Object v = super.get(name, start);
            if (v != NOT_FOUND || window == null) {
                return v;
            }
            // window and self give the global object itself, so window.x and a bare x reach the
            // same binding.
            return "window".equals(name) || "self".equals(name) ? this : window.get(name, window);
        }

        public void put(String name, Scriptable start, Object value) {
            // A name goes to the window only when the globals lack it and the window already has
            // it; so location = url reaches WindowObj, while a new var stays in the globals.
            if (window == null || super.has(name, start) || !window.has(name, window)) {
                super.put(name, start, value);
            } else {
                window.put(name, window, value);
            }
        }
    }
}
