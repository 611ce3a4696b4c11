package ice.storm;

import ice.util.alg.ThreadVar;

/**
 * Base class for script engine implementations.
 *
 */
public abstract class Scripter {
        
    public abstract String scripterName();

    public abstract void init(StormBase base);
    public abstract void dispose();

    public abstract Object eval(Viewport vp, String script, String fileName, 
                                int lineNumber);
    
    public Object evalCodeLocation(Viewport vp, String codeLoc) {
        // Everything up to and including the first ':' is dropped. When there is no ':', indexOf
        // returns -1 and the whole string is evaluated.
        return eval(vp, codeLoc.substring(codeLoc.indexOf(':')+1),
                        "script-as-url", 0);
    }

    public abstract boolean evalEventHandler(Viewport vp, DynamicObject holder,
                                             Object event, DynamicObject eh);
    public abstract boolean evalCallback(Viewport vp, Object target, 
                                         Object [] args);
    public abstract Object _unwrap(Object obj);
    
    public abstract void suspend();
    public abstract void resume();
    /* Execution frames are kept per thread.  Entering pushes a frame for
     * the given viewport and returns the previous frame.
     */
    public final Object enterExecutionFrame(Viewport vp) {
        FrameData fd = new FrameData();
        fd.view = vp;
        // push returns the frame that was current before, or null for the outermost frame, whose
        // nesting level stays 0.
        FrameData ofd = (FrameData)frames.push(fd);
        if (ofd != null) {
            fd.nestingLevel = ofd.nestingLevel+1;
        }
        // The caller must pass this value to exitExecutionFrame, in LIFO order, so that nested
        // frames unwind correctly.
        return ofd; // previous context
    }
    public final void exitExecutionFrame(Object previousFrame) {
        // restore the frame returned by enterExecutionFrame
        frames.restore(previousFrame);
    }
    protected Viewport contextViewport() {
        return contextViewportImpl();
    }    
    static Viewport contextViewportImpl() {
        // Returns null when the current thread has not entered any frame.
        FrameData fd = (FrameData)frames.get();
        return fd == null? null:fd.view;
    }

    private static class FrameData {
        Viewport view;
        int nestingLevel;
    }
    /* Per-thread stack of execution frames, so that one thread's exit
     * does not affect another thread's context.
     */
    private static final ThreadVar frames = ThreadVar.create();

    public static int executionNestingLevel() {
        FrameData fd = (FrameData)frames.get();
        return fd == null? 0: fd.nestingLevel;
    }
}
