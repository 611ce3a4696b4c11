package com.klg.jclass.cell;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a data class name and a kind ("text", "spin", "popup", "label"; null for the default)
 * to the names of its cell editor and renderer classes.
 */
public class EditorRendererRegistry {
    /**
     * Created on the first call to getCentralRegistry.
     */
    private static EditorRendererRegistry central;

    protected Map editors = new HashMap();
    protected Map renderers = new HashMap();

    /**
     * Synchronized so two first calls at once still share one instance.
     */
    public static synchronized EditorRendererRegistry getCentralRegistry() {
        if (central == null) central = new EditorRendererRegistry();
        return central;
    }

    protected static String key(String dataClass, String kind) {
        // E.g. "java.lang.Integer" with "spin" gives "java.lang.Integer/spin"; a null kind gives
        // the bare class name, the default entry.
        return kind == null ? dataClass : dataClass + "/" + kind;
    }

    public void addClass(String dataClass, String kind, String editorClass, String rendererClass) {
        // A later call with the same class and kind replaces both names.
        editors.put(key(dataClass, kind), editorClass);
        renderers.put(key(dataClass, kind), rendererClass);
    }

    public String getEditorClassName(String dataClass, String kind) {
        // Null when nothing is registered for that exact kind; there is no fallback to the default
        // kind.
        return (String)editors.get(key(dataClass, kind));
    }

    public String getRendererClassName(String dataClass, String kind) {
        return (String)renderers.get(key(dataClass, kind));
    }
}
